package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.gui.GuiFrame;
import com.welvalio.administrator.gui.html.HtmlFrame;

/**
 * The program started as its users start it: Administrator.main with a configuration.xml in the
 * working folder that points discovery at this machine.
 */
public class MainWindowTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        FileOutputStream out = new FileOutputStream( "configuration.xml" );
        out.write( ("<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer_ip\" VALUE=\"127.0.0.1\" />\n  <PROPERTY NAME=\"oem_msg\" VALUE=\"Dockside\" />\n</XPROPERTIES>\n").getBytes( "ISO-8859-1" ) );
        out.close();
        Administrator.main( new String[ 0 ] );
        long end = System.currentTimeMillis() + 20000;
        while ( !(GuiFrame.frame != null && GuiFrame.frame.isShowing()) && System.currentTimeMillis() < end )
        {
            Thread.sleep( 100 );
        }
    }

    @Test
    public void mainWindowOpensWithItsMenusAndTheHelpFrame() throws Exception
    {
        JFrame frame = GuiFrame.frame;
        assertTrue( frame.isShowing() );
        // The title also names the active internal frame ("... - Help"); oem_msg of configuration.xml
        // is taken with no option.
        assertTrue( frame.getTitle(), frame.getTitle().startsWith( "Dockside Administrator" ) );
        JMenuBar bar = frame.getJMenuBar();
        List<String> menus = new ArrayList<String>();
        for ( int i = 0; i < bar.getMenuCount(); i++ )
        {
            JMenu menu = bar.getMenu( i );
            menus.add( menu.getText() );
            // On Linux the program hides RemoteCom by its own design.
            if ( menu.getText().equals( "RemoteCom" ) )
                assertFalse( menu.isEnabled() );
        }
        assertEquals( "[Admin, Explorer, RemoteCom, Window, Help]", menus.toString() );

        boolean help = false;
        for ( JInternalFrame f : ((JDesktopPane) frame.getContentPane()).getAllFrames() )
            help |= f instanceof HtmlFrame && f.isVisible();
        assertTrue( "help frame at start", help );
    }
}
