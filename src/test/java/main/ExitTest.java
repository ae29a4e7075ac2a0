package main;

import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitDestroysTheMidlet() throws Exception {
        Phone.start();
        List menu = (List)Phone.current();
        // Index 3 is "Exit..." in the main menu.
        menu.setSelectedIndex( 3, true );
        // called as the phone does, but not through Phone: the destroyed MIDlet's event queue stops
        Midlet.instance.commandAction( List.SELECT_COMMAND, menu );
        // Once destroyed, the bridge no longer reports this MIDlet as current.
        assertNotSame( Midlet.instance, MIDletBridge.getCurrentMIDlet() );
    }
}
