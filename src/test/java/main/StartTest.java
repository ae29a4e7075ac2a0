/*
 * Starts the phone and checks that the first screen is the menu titled Menu, with its four entries
 * in order.
 */
package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class StartTest {
    @Test
    public void showsMainMenu() throws Exception {
        Phone.start();
        assertEquals( "Menu", Phone.current().getTitle() );
        assertEquals( "Resume... Load... Save... Exit... ", Phone.items() );
    }
}
