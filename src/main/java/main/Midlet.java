/*
 * Entry point that owns the main menu and routes between it, the file browser and the map editor.
 * The constructor stores itself and the Display in static fields, which MapEditor uses to return
 * to this menu or show its own list. Menu choices resume the loaded editor, open the browser, save
 * the editor's map or exit. selectedFile, called by the browser, loads the chosen path into a new
 * editor.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet implements CommandListener {
    public static Midlet instance;
    public static Display disp;
    private FileBrowser fb;
    private List menu = new List( "Menu", List.IMPLICIT );
    private MapEditor me;

    public Midlet() {
        instance = this;
        disp = Display.getDisplay( this );
        menu.append( "Resume...", null );
        menu.append( "Load...", null );
        menu.append( "Save...", null );
        menu.append( "Exit...", null );
        menu.setCommandListener( this );
    }

    public void startApp() {
        disp.setCurrent( menu );
    }

    public void pauseApp() {
    }

    public void destroyApp( boolean unconditional ) {
        notifyDestroyed();
    }

    public void selectedFile( String file ) {
        try {
            // The browser passes a path like "e:/dir/name", so the file URL scheme is added here.
            // If loading throws, me keeps the previously loaded editor because the assignment
            // never happens.
            me = MapEditor.loadMap("file:///" + file);
            disp.setCurrent(me);
        } catch( Exception e ) {
            e.printStackTrace();
            alert( e.toString() );
        }
    }

    public void returnDisplay() {
        disp.setCurrent(menu);
    }

    void alert( String s ) {
        Alert al = new Alert( "Alert", s, null, AlertType.INFO );
        // Display.setCurrent with an Alert shows it and returns to the screen that was current
        // once the alert is dismissed.
        disp.setCurrent( al );
    }

    public void commandAction( Command c, Displayable d ) {
        // The selected index decides the action for any command, since the menu's only command is
        // its implicit select.
        switch( menu.getSelectedIndex() ) {
            case 0:
                if( me == null ) return;
                disp.setCurrent( me );
                break;
            case 1:
                // The browser is built once and reused, so it reopens in the last directory
                // visited.
                if( fb == null )
                    fb = new FileBrowser(this);
                disp.setCurrent( fb.getList() );
                break;
            case 2:
                if( me == null )
                    alert( "Load map first" );
                else {
                    try {
                        me.save();
                        alert( "File saved: e:/AvatarMiniMap/citiMap" );
                    } catch( IOException ex ) {
                        ex.printStackTrace();
                        alert( ex.toString() );
                    }
                }
                break;
            case 3:
                destroyApp(true);
                break;
        }

    }
}
