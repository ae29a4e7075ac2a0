/*
 * Resume... before any map is loaded leaves the main menu shown. After a load, key -7 leaves the
 * editor, and Resume... brings back that same editor instance.
 */
package main;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class ResumeTest {
    @Test
    public void resumeShowsTheLoadedMap() throws Exception {
        Phone.start();
        Phone.select( "Resume..." );
        assertTrue( Phone.items().startsWith( "Resume..." ) );
        Phone.load( 0 );
        Displayable me = Phone.current();
        Phone.key( -7 );
        Phone.select( "Resume..." );
        assertSame( me, Phone.current() );
    }
}
