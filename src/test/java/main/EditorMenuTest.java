/*
 * Opens a map of tile 9 and uses the editor menu that key -6 brings up. Clear followed by Quick
 * Save must write 576 zero bytes and return to the main menu. With a plain file put where the save
 * folder was, Quick Save must show an Alert instead, and its OK leads back to the editor menu.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class EditorMenuTest {
    @Test
    public void clearThenQuickSaveWritesAnEmptyMapOrShowsWhyNot() throws Exception {
        Phone.start();
        Phone.load( 9 );
        Phone.key( -6 );
        assertEquals( "Menu", Phone.current().getTitle() );
        assertEquals( "Clear Quick Save Main Menu ", Phone.items() );
        Phone.select( "Clear" );
        Phone.select( "Quick Save" );
        assertTrue( Phone.items().startsWith( "Resume..." ) );
        assertArrayEquals( new byte[ 576 ], Phone.saved() );
        new File( Phone.card, "AvatarMiniMap/citiMap" ).delete();
        new File( Phone.card, "AvatarMiniMap" ).delete();
        // The save folder's path now names a plain file, so the next write into it fails.
        new File( Phone.card, "AvatarMiniMap" ).createNewFile();
        Phone.select( "Resume..." );
        Phone.key( -6 );
        Phone.select( "Quick Save" );
        assertTrue( Phone.current() instanceof Alert );
        Phone.press( "OK" );
        assertEquals( "Clear Quick Save Main Menu ", Phone.items() );
    }
}
