/*
 * Exercises the Load... file browser on a card prepared once for the whole class. Folders are
 * listed with a trailing slash and are entered by selecting them. "Trở về" steps back out, and
 * "Hủy bỏ" returns to the main menu. A file removed after listing, a 575-byte file, and a file
 * whose last byte is 50 each give an Alert.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Phone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoadTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        // An empty folder nested one level down, for browsing in and back out.
        new File( Phone.card, "maps/sub" ).mkdirs();
        // Listed when Load... opens, then deleted before it is selected.
        new File( Phone.card, "gone" ).createNewFile();
        // One byte short of the 576 that a map needs.
        FileOutputStream os = new FileOutputStream( new File( Phone.card, "short" ) );
        os.write( new byte[ 575 ] );
        os.close();
        // The right length, but its last byte is 50, an unknown tile.
        os = new FileOutputStream( new File( Phone.card, "bad" ) );
        os.write( new byte[ 575 ] );
        os.write( 50 );
        os.close();
        // Writes and opens "map", so Resume and the browser have a valid map to work with.
        Phone.load( 0 );
    }

    /**
     * Each test starts at the main menu, wherever the previous test left the display.
     */
    @Before
    public void mainMenu() {
        Midlet.instance.returnDisplay();
    }

    @Test
    public void browsesFoldersAndOpensAMap() throws Exception {
        Phone.select( "Load..." );
        assertTrue( Phone.items().contains( "maps/ " ) );
        Phone.select( "maps/" );
        assertEquals( "sub/ ", Phone.items() );
        Phone.select( "sub/" );
        assertEquals( "", Phone.items() );
        Phone.press( "Trở về" );
        assertEquals( "sub/ ", Phone.items() );
        Phone.press( "Trở về" );
        Phone.press( "Trở về" );
        assertTrue( Phone.items().contains( "maps/ " ) );
        Phone.press( "Hủy bỏ" );
        assertTrue( Phone.items().startsWith( "Resume..." ) );
        Phone.select( "Load..." );
        Phone.select( "map" );
        assertTrue( Phone.current() instanceof MapEditor );
    }

    @Test
    public void aFileGoneWhenOpenedShowsAnAlert() throws Exception {
        Phone.select( "Load..." );
        // Deleting the file after the list is built, but before it is chosen, makes the open fail,
        // and the Alert names the file.
        new File( Phone.card, "gone" ).delete();
        Phone.select( "gone" );
        assertTrue( ((Alert)Phone.current()).getString().contains( "gone" ) );
    }

    @Test
    public void aShortMapOrAnUnknownTileShowsAnAlert() throws Exception {
        Phone.select( "Load..." );
        Phone.select( "short" );
        assertTrue( ((Alert)Phone.current()).getString().contains( "Not a map" ) );
        // OK leads back to the file list, so "bad" can be selected without reopening Load....
        Phone.press( "OK" );
        Phone.select( "bad" );
        assertTrue( ((Alert)Phone.current()).getString().contains( "Not a map" ) );
    }
}
