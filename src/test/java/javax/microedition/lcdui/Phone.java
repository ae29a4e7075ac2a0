package javax.microedition.lcdui;

import java.io.File;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: starts main.Midlet headless in MicroEmulator on a card folder, and acts as the phone's keys do. */
public class Phone {
    /** The folder that MicroEmulator's FileSystem shows as the memory card e:/ */
    public static File card;

    public static void start() throws Exception {
        File home = File.createTempFile( "phone", "" );
        home.delete();
        card = new File( home, ".microemulator/filesystem/e:" );
        card.mkdirs();
        System.setProperty( "java.awt.headless", "true" );
        System.setProperty( "user.home", home.getPath() );
        Headless.main( new String[] { "--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "main.Midlet" } );
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the events queued so far have run */
    private static void sync() throws InterruptedException {
        final boolean[] done = { false };
        synchronized( done ) {
            display().getDisplay().callSerially( new Runnable() {
                public void run() {
                    synchronized( done ) {
                        done[0] = true;
                        done.notify();
                    }
                }
            } );
            while( !done[0] )
                done.wait();
        }
    }

    /** The shown screen, once the events queued so far, and the screen changes that they queue, have run */
    public static Displayable current() throws InterruptedException {
        sync();
        sync();
        return display().getCurrent();
    }

    /** Presses the command labelled so on the shown screen, as its soft key does */
    public static void press( String label ) throws InterruptedException {
        Displayable d = current();
        Vector commands = d.getCommands();
        for( int i=0; i < commands.size(); i++ ) {
            Command c = (Command)commands.elementAt( i );
            if( c.getLabel().equals( label ) ) {
                display().commandAction( c, d );
                return;
            }
        }
        throw new IllegalArgumentException( "no command " + label + " on " + d.getTitle() );
    }

    /** Selects the item so labelled on the shown list and presses Fire, which fires the list's select command */
    public static void select( String item ) throws InterruptedException {
        List l = (List)current();
        for( int i=0; i < l.size(); i++ )
            if( l.getString( i ).equals( item ) ) {
                l.setSelectedIndex( i, true );
                key( -5 );
                return;
            }
        throw new IllegalArgumentException( "no item " + item + " on " + l.getTitle() );
    }

    public static void key( int code ) {
        display().keyPressed( code );
    }
}
