/*
 * Lets the user walk directories under the e:/ file root in a list and pick a file. Choosing an
 * entry that ends in '/' appends it to currentDir and relists. Choosing any other entry hands
 * currentDir plus the entry name to the midlet's selectedFile. The back command trims currentDir
 * to its parent, and cancel returns to the midlet's menu.
 */
package main;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class FileBrowser implements CommandListener {
    private Midlet mid;
    private List mList = new List("Chọn thư mục", List.IMPLICIT);
    private Command cmdOK = new Command("OK", Command.OK, 1),
            cmdUp = new Command("Trở về", Command.BACK, 1),
            cmdCancel = new Command("Hủy bỏ", Command.ITEM, 1);
    private String currentDir = "e:/";

    public FileBrowser( Midlet mid ) {
        this.mid = mid;
        mList.addCommand(cmdOK);
        mList.addCommand(cmdCancel);
        mList.addCommand(cmdUp);
        mList.setSelectCommand(cmdOK);
        mList.setCommandListener(this);
        refresh();
    }

    public List getList() {
        return mList;
    }

    public void commandAction( Command c, Displayable d ) {
        if( c == cmdOK ) {
            String selected = mList.getString(mList.getSelectedIndex());
            // Directory entries returned by FileConnection.list end with '/', so the suffix tells
            // folders from files.
            if( selected.endsWith("/") ) {
                currentDir += selected;
                refresh();
            } else
                mid.selectedFile(currentDir + selected);
        } else if( c == cmdUp ) {
            // e:/ is the top level; trimming it would turn "e:/" into "e:", find no '/', and cut
            // the path to an empty string.
            if( currentDir.equals( "e:/" ) ) return;
            // Strip the trailing slash, then cut back to the parent directory
            currentDir = currentDir.substring( 0, currentDir.length() - 1 );
            int pos = currentDir.lastIndexOf( '/' );
            // For "e:/maps/sub/" the trim gives "e:/maps/sub", whose last '/' is at index 7, so
            // the result is "e:/maps/". It keeps the trailing slash that appending a selected
            // folder relies on.
            currentDir = currentDir.substring( 0, pos + 1 );
            System.out.println( currentDir );
            refresh();
        } else if( c == cmdCancel )
            mid.returnDisplay();
    }

    private void refresh() {
        try {
            // Any failure is swallowed and leaves the previous entries on screen, because
            // deleteAll only runs after list has succeeded.
            FileConnection fc = (FileConnection)Connector.open("file:///" + currentDir);
            Enumeration mEnum = fc.list();
            mList.deleteAll();
            while( mEnum.hasMoreElements() )
                mList.append((String)mEnum.nextElement(), null);
        } catch( Exception e ) {}
    }
}
