/*
 * Save... alerts "Load map first" when no map is loaded. After a map of tile 3 is loaded, it
 * writes 576 bytes to e:/AvatarMiniMap/citiMap and reports that path. Saving again keeps the
 * earlier file as citiMap_<digits>.bak, so the folder holds two files.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class SaveTest {
    @Test
    public void savesTheMapKeepingTheOldFile() throws Exception {
        Phone.start();
        Phone.select( "Save..." );
        assertEquals( "Load map first", ((Alert)Phone.current()).getString() );
        Phone.press( "OK" );
        Phone.load( 3 );
        Phone.key( -7 );
        Phone.select( "Save..." );
        assertEquals( "File saved: e:/AvatarMiniMap/citiMap", ((Alert)Phone.current()).getString() );
        byte[] map = Phone.saved();
        assertEquals( 576, map.length );
        assertEquals( 3, map[ 575 ] );
        Phone.press( "OK" );
        Phone.select( "Save..." );
        String[] files = new File( Phone.card, "AvatarMiniMap" ).list();
        assertEquals( 2, files.length );
        // The order that list() returns is not fixed, so the backup is whichever name is not
        // citiMap.
        String bak = files[0].equals( "citiMap" ) ? files[1] : files[0];
        assertTrue( bak, bak.matches( "citiMap_[0-9]+\\.bak" ) );
        assertEquals( 576, new File( Phone.card, "AvatarMiniMap/" + bak ).length() );
    }
}
