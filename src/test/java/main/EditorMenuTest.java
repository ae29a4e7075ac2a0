package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class EditorMenuTest {
    @Test
    public void clearThenQuickSaveWritesAnEmptyMap() throws Exception {
        Phone.start();
        Phone.load( 9 );
        Phone.key( -6 );
        assertEquals( "Menu", Phone.current().getTitle() );
        assertEquals( "Clear Quick Save Main Menu ", Phone.items() );
        Phone.select( "Clear" );
        Phone.select( "Quick Save" );
        assertTrue( Phone.items().startsWith( "Resume..." ) );
        assertArrayEquals( new byte[ 576 ], Phone.saved() );
    }
}
