package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class StartTest {
    @Test
    public void showsMainMenu() throws Exception {
        Phone.start();
        List menu = (List)Phone.current();
        assertEquals( "Menu", menu.getTitle() );
        assertEquals( 4, menu.size() );
        assertEquals( "Resume...", menu.getString( 0 ) );
        assertEquals( "Load...", menu.getString( 1 ) );
        assertEquals( "Save...", menu.getString( 2 ) );
        assertEquals( "Exit...", menu.getString( 3 ) );
    }
}
