package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Phone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EditTest {
    /**
     * Key codes as the emulator's phone sends them.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static void keys( int code, int times ) throws Exception {
        for( int i=0; i < times; i++ )
            Phone.key( code );
    }

    @Before
    public void mainMenu() {
        Midlet.instance.returnDisplay();
    }

    @Test
    public void arrowsAndPalettePaintTheMap() throws Exception {
        Phone.load( 7 );
        // the palette: LEFT wraps from tile 0 to 49
        Phone.key( '0' );
        Phone.key( LEFT );
        Phone.key( FIRE );
        // from (12, 12): UP wraps to row 23, RIGHT wraps to column 0
        keys( UP, 13 );
        keys( RIGHT, 12 );
        Phone.key( FIRE );
        // DOWN wraps to row 0, LEFT to column 23; in the palette UP goes to 44, RIGHT to 45, DOWN wraps to 0
        Phone.key( DOWN );
        Phone.key( LEFT );
        Phone.key( '0' );
        // The palette keeps the last tile picked, and its rows are 5 wide: 49 - 5 = 44, and 45 + 5
        // = 50 wraps to 0.
        Phone.key( UP );
        Phone.key( RIGHT );
        Phone.key( DOWN );
        // The first FIRE picks tile 0 in the palette; the second paints it on the map.
        Phone.key( FIRE );
        Phone.key( FIRE );
        // -7 leaves the editor for the main menu.
        Phone.key( -7 );
        assertTrue( Phone.items().startsWith( "Resume..." ) );
        Phone.select( "Save..." );
        byte[] map = Phone.saved();
        // Row-major layout: (0, 23) is at 23 * 24 = 552, and (23, 0) is at 23.
        assertEquals( 49, map[ 23 * 24 ] );
        assertEquals( 0, map[ 23 ] );
    }

    /** The colour at (x, y) of the editor painted into an offscreen image */
    private static int pixel( MapEditor me, int x, int y ) {
        Image img = Image.createImage( me.getWidth(), me.getHeight() );
        me.paint( img.getGraphics() );
        int[] rgb = new int[ 1 ];
        img.getRGB( rgb, 0, 1, x, y, 1, 1 );
        // The mask drops the alpha byte, leaving only RGB.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void theViewFollowsTheFocusBox() throws Exception {
        Phone.load( 0 );
        MapEditor me = (MapEditor)Phone.current();
        int w = me.getWidth(), h = me.getHeight();
        // Tiles are 16 pixels, and the red focus box starts in the middle of the screen.
        assertEquals( 0xff0000, pixel( me, (w - 16) / 2, (h - 16) / 2 ) );
        // at (0, 23) the view stops at the map's left and bottom edges
        keys( UP, 13 );
        keys( LEFT, 12 );
        assertEquals( 0xff0000, pixel( me, 0, h - 16 ) );
    }
}
