/*
 * Writes configuration.xml into the working folder, starts the program through WindowsHost.main in
 * this JVM and waits up to 20 s for GuiFrame.frame to show. The test then reads the menu bar and
 * the desktop on the event thread: the RemoteCom menu and Admin > ARP must be enabled, and a
 * RemoteComService frame must be iconified with its icon showing. The results are gathered in an
 * array and checked after the event-thread work returns.
 */
package winhost;

import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.gui.GuiFrame;
import com.welvalio.administrator.remotecom.RemoteComService;

/**
 * The program started through the Windows host stand-in, as the README starts it there. Needs the
 * stand-in libraries on java.library.path; the JVM stays "Windows NT" once started, so this class
 * needs a JVM of its own.
 */
public class WindowsHostTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // Written before main starts, so the program reads it from the working folder.
        FileOutputStream out = new FileOutputStream( "configuration.xml" );
        out.write( ("<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer_ip\" VALUE=\"127.0.0.1\" />\n</XPROPERTIES>\n").getBytes( "ISO-8859-1" ) );
        out.close();
        WindowsHost.main( new String[ 0 ] );
        long end = System.currentTimeMillis() + 20000;
        while ( !(GuiFrame.frame != null && GuiFrame.frame.isShowing()) && System.currentTimeMillis() < end )
        {
            Thread.sleep( 100 );
        }
    }

    @Test
    public void remoteComServiceFrameIsBuiltAndTheRemoteComAndArpMenusAreEnabled() throws Exception
    {
        // The anonymous Runnable can only assign into a final array, which carries the three
        // results out of the event thread.
        final boolean[] seen = new boolean[ 3 ];
        // invokeAndWait reads the Swing components on the event thread and returns only once run()
        // has finished.
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                JFrame frame = GuiFrame.frame;
                JMenuBar bar = frame.getJMenuBar();
                for ( int i = 0; i < bar.getMenuCount(); i++ )
                {
                    JMenu menu = bar.getMenu( i );
                    if ( menu.getText().equals( "RemoteCom" ) )
                        seen[ 0 ] = menu.isEnabled();
                    if ( menu.getText().equals( "Admin" ) )
                        for ( int j = 0; j < menu.getItemCount(); j++ )
                            if ( menu.getItem( j ) != null && menu.getItem( j ).getText().equals( "ARP" ) )
                                seen[ 1 ] = menu.getItem( j ).isEnabled();
                }
                for ( JInternalFrame f : ((JDesktopPane) frame.getContentPane()).getAllFrames() )
                    seen[ 2 ] |= f instanceof RemoteComService && f.isIcon() && f.getDesktopIcon().isShowing();
            }
        } );
        assertTrue( "RemoteCom menu enabled", seen[ 0 ] );
        assertTrue( "Admin > ARP enabled", seen[ 1 ] );
        assertTrue( "RemoteCom service frame iconified on the desktop", seen[ 2 ] );
    }
}
