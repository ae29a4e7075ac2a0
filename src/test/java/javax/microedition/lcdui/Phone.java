package javax.microedition.lcdui;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: starts main.Midlet headless in MicroEmulator on a card folder of its own, and acts as the phone's keys do. */
public class Phone {
    /** The folder that MicroEmulator's FileSystem shows as the memory card e:/ */
    public static File card;

    /**
     * Each call makes a new temporary home, so every test class that calls it gets its own empty
     * card.
     */
    public static void start() throws Exception {
        File home = Files.createTempDirectory( "phone" ).toFile();
        card = new File( home, ".microemulator/filesystem/e:" );
        card.mkdirs();
        // Both properties must be set before Headless.main, which places the emulated filesystem
        // under user.home.
        System.setProperty( "java.awt.headless", "true" );
        System.setProperty( "user.home", home.getPath() );
        Headless.main( new String[] { "--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "main.Midlet" } );
        // Returns only once the first screen is shown.
        current();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The shown screen, once the events queued so far, and the screen changes that they queue, have run */
    public static Displayable current() throws InterruptedException {
        // Two rounds: the first callSerially runs after the events already queued, and the second
        // runs after any screen changes those events queued.
        for( int i=0; i < 2; i++ ) {
            final CountDownLatch done = new CountDownLatch( 1 );
            display().getDisplay().callSerially( new Runnable() {
                public void run() {
                    done.countDown();
                }
            } );
            // The five-second limit makes a stuck queue fail the test instead of blocking it
            // forever.
            if( !done.await( 5, TimeUnit.SECONDS ) )
                throw new IllegalStateException( "the phone's event queue hangs" );
        }
        return display().getCurrent();
    }

    /** The items of the shown list, each followed by a space */
    public static String items() throws InterruptedException {
        // Throws ClassCastException if the shown screen is not a List.
        List l = (List)current();
        String s = "";
        for( int i=0; i < l.size(); i++ )
            s += l.getString( i ) + " ";
        return s;
    }

    /** Presses the command labelled so on the shown screen, as its soft key does */
    public static void press( String label ) throws InterruptedException {
        Displayable d = current();
        Vector commands = d.getCommands();
        for( int i=0; i < commands.size(); i++ ) {
            Command c = (Command)commands.elementAt( i );
            // Labels must match exactly; the first match wins.
            if( c.getLabel().equals( label ) ) {
                display().commandAction( c, d );
                current();
                return;
            }
        }
        throw new IllegalArgumentException( "no command " + label );
    }

    /** Selects the item so labelled on the shown list and presses Fire, which fires the list's select command */
    public static void select( String item ) throws InterruptedException {
        List l = (List)current();
        for( int i=0; i < l.size(); i++ )
            if( l.getString( i ).equals( item ) ) {
                l.setSelectedIndex( i, true );
                // -5 is the Fire key code, the same as FIRE in EditTest.
                key( -5 );
                return;
            }
        throw new IllegalArgumentException( "no item " + item );
    }

    /**
     * Delivers one key press, then waits for the queue to settle.
     */
    public static void key( int code ) throws InterruptedException {
        display().keyPressed( code );
        current();
    }

    /** Writes the card's file "map", 576 bytes of the tile given, and opens it through Load... */
    public static void load( int tile ) throws Exception {
        // 576 = 24 × 24 tiles of one byte each.
        byte[] map = new byte[ 576 ];
        Arrays.fill( map, (byte)tile );
        // Overwrites any earlier "map", so each call loads fresh content.
        FileOutputStream os = new FileOutputStream( new File( card, "map" ) );
        os.write( map );
        os.close();
        // Must be called from the main menu, where "Load..." is listed.
        select( "Load..." );
        select( "map" );
    }

    /** The map that Save wrote */
    public static byte[] saved() throws Exception {
        return Files.readAllBytes( new File( card, "AvatarMiniMap/citiMap" ).toPath() );
    }
}
