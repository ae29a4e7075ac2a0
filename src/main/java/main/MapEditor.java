/*
 * Edits a 24 by 24 grid of tile numbers on a full-screen canvas, drawing each tile from a vertical
 * strip image where tile n sits at y = n*16. Instances come only from loadMap, which fills mapData
 * from a file. keyPressed then moves either a focus cell or a tile-picker cursor depending on
 * editorMode, writes the picked tile into mapData, recentres the view through refreshOffset and
 * repaints. paint dispatches on editorMode to the picker grid or the map. A List menu and save
 * write mapData back to a fixed file and return to the Midlet's main menu through its static
 * instance.
 */
package main;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MapEditor extends Canvas implements CommandListener {
    private static final byte EM_SELECT_TILE = 1;
    private static final byte EM_PAINTING = 2;
    /**
     * Map side in tiles; mapData holds mapSize*mapSize = 576 bytes in row-major order, index =
     * row*24 + col.
     */
    private static final byte mapSize = 24;
    /**
     * Tile edge in pixels, both in the strip image and on screen, so the whole map is 24*16 = 384
     * pixels square.
     */
    private static final byte tileSize = 16;
    private int w, h;
    private byte editorMode;
    private byte selectedTileType;
    private Image tileImg;
    /**
     * offset is the map pixel shown at the screen's top-left corner; focus is the cell under the
     * cursor, in tiles.
     */
    private Point offset, focus;
    private byte[] mapData;
    private List menu = new List("Menu", List.IMPLICIT);

    private MapEditor() {
        this.setFullScreenMode( true );
        w = this.getWidth();
        h = this.getHeight();
        try {
            // If the image fails to load, the exception is ignored and tileImg stays null.
            tileImg = Image.createImage( "/main/ct.png" );
        } catch( IOException ex ) {}
        editorMode = EM_PAINTING;
        selectedTileType = 0;
        focus = new Point( 12, 12 );
        // This uses the same centring as refreshOffset but without clamping; the first key handled
        // in painting mode clamps it.
        offset = new Point( focus.x * tileSize - (w - tileSize) / 2,
                focus.y * tileSize - (h - tileSize) / 2 );
        menu.append( "Clear", null );
        menu.append( "Quick Save", null );
        menu.append( "Main Menu", null );
        menu.setCommandListener( this );
    }

    // Centre the view on the focused tile, clamped to the map bounds
    private void refreshOffset() {
        // With a 240-pixel-wide screen and focus.x = 12, offset.x = 192 - (240-16)/2 = 80. With
        // focus.x = 23 it is 368 - 112 = 256, which is clamped to 384 - 240 = 144 so the view
        // stops at the map edge.
        offset.x = focus.x * tileSize - (w - tileSize) / 2;
        offset.y = focus.y * tileSize - (h - tileSize) / 2;
        if( offset.x < 0 ) offset.x = 0;
        else if( offset.x > mapSize * tileSize - w ) offset.x = mapSize * tileSize - w;
        if( offset.y < 0 ) offset.y = 0;
        else if( offset.y > mapSize * tileSize - h ) offset.y = mapSize * tileSize - h;
    }

    public static MapEditor loadMap( String file ) throws IOException {
        MapEditor me = new MapEditor();
        FileConnection fc = (FileConnection)Connector.open( file );
        InputStream is = fc.openDataInputStream();
        me.mapData = new byte[ mapSize * mapSize ];
        // Exactly 576 bytes are read, and each must be 0..49, the number of tiles in the picker.
        // End of stream (-1) also rejects the file, and bytes past the 576th are never read.
        for( int i=0; i < me.mapData.length; i++ ) {
            int b = is.read();
            if( b < 0 || b >= 50 ) {
                // Stream and connection are closed before throwing, so a rejected file leaves
                // nothing open.
                is.close();
                fc.close();
                throw new IOException( "Not a map: " + file );
            }
            me.mapData[i] = (byte)b;
        }
        is.close();
        fc.close();
        return me;
    }

    protected void paint( Graphics g ) {
        switch( editorMode ) {
            case EM_SELECT_TILE:
                drawSelectMenu( g );
                break;
            case EM_PAINTING:
                drawPainting( g );
                break;
        }
    }

    private void drawSelectMenu( Graphics g ) {
        g.setColor( 0 );
        g.fillRect( 0, 0, w, h );
        // The picker is 5 columns by 10 rows; tile 17, for example, is at column 2, row 3.
        Point selected = new Point( selectedTileType % 5, selectedTileType / 5 );
        // Each column advances 19 pixels (the 18-pixel frame plus the one-pixel shift) and each
        // row 19 pixels, so these formulas centre a block of about 95 by 190 pixels.
        int x = (w - (tileSize + 2) * 5 - 4) / 2;
        int y = (h - (tileSize + 2) * 10 - 9) / 2;
        g.translate( x, y );
        y = 0;
        x = 0;
        g.setColor( 0xffffff );
        for( int row=0; row < 10; row++ ) {
            x = 0;
            for( int col=0; col < 5; col++ ) {
                if( row == selected.y && col == selected.x ) {
                    g.setColor( 0xff0000 );
                    g.drawRect( x, y, tileSize + 1, tileSize + 1 );
                    g.setColor( 0xffffff );
                } else
                    g.drawRect( x, y, tileSize + 1, tileSize + 1 );
                x++;
                // Tile number row*5+col is cut from the strip at y = number*16 and drawn one pixel
                // inside its frame.
                g.drawRegion( tileImg, 0, (row * 5 + col) * tileSize, tileSize, tileSize, 0,
                        x, y + 1, 0 );
                x += tileSize + 2;
            }
            y += tileSize + 3;
        }
    }

    private void drawPainting( Graphics g ) {
        // Shifting the origin lets map pixel coordinates be used directly; the whole 384-pixel map
        // is drawn and the screen clips whatever lies outside.
        g.translate( -offset.x, -offset.y );
        g.setColor( 255 );
        for( int row=0; row < mapSize; row++ ) {
            for( int col=0; col < mapSize; col++ ) {
                g.drawRegion( tileImg, 0, mapData[ row * mapSize + col ] * tileSize,
                        tileSize, tileSize, 0, col * tileSize, row * tileSize, 0 );
                // Cells holding value 49, the character code of '1', also get a blue outline.
                if( mapData[ row * mapSize + col ] == '1' )
                    g.drawRect( col * tileSize, row * tileSize, tileSize - 1, tileSize - 1 );
            }
        }
        g.setColor( 0xff0000 );
        g.drawRect( focus.x * tileSize, focus.y * tileSize, tileSize - 1, tileSize - 1 );
    }

    protected void keyPressed( int keyCode ) {
        // The '0' key toggles between painting and picking, and codes -7 and -6 show the main menu
        // and this editor's menu. The same key is still mapped to a game action below.
        if( keyCode == '0' ) {
            if( editorMode == EM_PAINTING )
                editorMode = EM_SELECT_TILE;
            else
                editorMode = EM_PAINTING;
        } else if( keyCode == -7 )
            Midlet.instance.returnDisplay();
        else if( keyCode == -6 )
            Midlet.disp.setCurrent( menu );
        keyCode = this.getGameAction( keyCode );
        switch( editorMode ) {
            case EM_SELECT_TILE:
                switch( keyCode ) {
                    case UP:
                        // Up and down step a whole row of 5 and wrap within 0..49: from 2, up
                        // gives -3 and then 47, the same column in the last row.
                        selectedTileType -= 5;
                        if( selectedTileType < 0 ) selectedTileType += 50;
                        break;
                    case DOWN:
                        selectedTileType += 5;
                        if( selectedTileType >= 50 ) selectedTileType -= 50;
                        break;
                    case LEFT:
                        // Left and right wrap across row ends, from 0 to 49 and from 49 to 0.
                        selectedTileType--;
                        if( selectedTileType < 0 ) selectedTileType += 50;
                        break;
                    case RIGHT:
                        selectedTileType++;
                        if( selectedTileType >= 50 ) selectedTileType -= 50;
                        break;
                    case FIRE:
                        editorMode = EM_PAINTING;
                        break;
                }
                break;
            case EM_PAINTING:
                switch( keyCode ) {
                    case UP:
                        focus.y--;
                        // Focus wraps around the map edges; moving up from row 0 lands on row 23.
                        if( focus.y < 0 ) focus.y = mapSize - 1;
                        break;
                    case DOWN:
                        focus.y++;
                        if( focus.y >= mapSize ) focus.y = 0;
                        break;
                    case LEFT:
                        focus.x--;
                        if( focus.x < 0 ) focus.x = mapSize - 1;
                        break;
                    case RIGHT:
                        focus.x++;
                        if( focus.x >= mapSize ) focus.x = 0;
                        break;
                    case FIRE:
                        // getFocusedID uses the same row-major index as drawPainting and loadMap.
                        mapData[getFocusedID()] = selectedTileType;
                        break;
                }
                // This runs for every key in painting mode, including the key that just switched
                // into it, so the view always follows the focus.
                refreshOffset();
                break;
        }
        this.repaint();
    }

    private int getFocusedID() {
        return focus.x + focus.y * mapSize;
    }

    public void commandAction( Command c, Displayable d ) {
        // Only the menu list's implicit select is handled, and the chosen index picks the action.
        if( c == List.SELECT_COMMAND ) {
            switch( menu.getSelectedIndex() ) {
                case 0:
                    for( int i=0; i < mapData.length; i++ )
                        mapData[i] = 0;
                    break;
                // After a successful save, control falls through into case 2 and returns to the
                // main menu; on failure the alert is shown and the break skips that.
                case 1:
                    try {
                        save();
                    } catch( IOException ex ) {
                        Midlet.instance.alert( ex.toString() );
                        break;
                    }
                case 2:
                    Midlet.instance.returnDisplay();
                    break;
            }
        }
    }

    public void save() throws IOException {
        // The folder is made to exist before the map file inside it is opened.
        FileConnection fc = (FileConnection)Connector.open( "file:///e:/AvatarMiniMap/" );
        if( !fc.exists() )
            fc.mkdir();
        fc.close();
        fc = (FileConnection)Connector.open( "file:///e:/AvatarMiniMap/citiMap" );
        // An existing map is renamed to a timestamped backup. After rename the connection refers
        // to the renamed file, so it is reopened on the original name before create.
        if( fc.exists() ) {
            fc.rename( "citiMap_" + System.currentTimeMillis() + ".bak" );
            fc.close();
            fc = (FileConnection)Connector.open( "file:///e:/AvatarMiniMap/citiMap" );
        }
        fc.create();
        OutputStream os = fc.openOutputStream();
        // Writes the 576 raw bytes in the same layout that loadMap reads back.
        os.write( mapData );
        os.flush();
        os.close();
        fc.close();
    }
}
