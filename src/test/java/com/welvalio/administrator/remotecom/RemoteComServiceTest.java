package com.welvalio.administrator.remotecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.gui.GuiFrame;

import winhost.WindowsHost;

/**
 * RemoteCom > Service and Help > About on the Windows host stand-in; the test writes the
 * stand-in's state (remotecom.txt) and reads back what the program changed in it. The JVM stays
 * "Windows NT" once started, so this class needs a JVM of its own.
 */
public class RemoteComServiceTest
{
    static ResourceBundle texts = ResourceBundle.getBundle( "com.welvalio.administrator.gui.GuiFrameBundle" );

    @BeforeClass
    public static void start() throws Exception
    {
        new File( "rcom-test.log" ).delete();
        startOnWindowsHost( "[service]\nstatus=1\n[parameters]\nlogon=1\nlogfile=rcom-test.log\n" );
    }

    @Test
    public void startWithNoComThenStartViewAuditSettingsAndStop() throws Exception
    {
        later( menuItem( "remoteComServiceMenu_text", "remoteComStartItem_text" ) );
        assertTrue( answer().startsWith( texts.getString( "remoteComServiceNoComMessage" ) ) );
        assertTrue( state().contains( "status=1" ) );

        write( "remotecom.txt", state() + "[COM3]\nhostname=127.0.0.2\nhostPort=4001\n" );
        later( menuItem( "remoteComServiceMenu_text", "remoteComStartItem_text" ) );
        assertEquals( texts.getString( "RemoteCom_service_started" ), answer() );
        assertTrue( state().contains( "status=4" ) );

        later( menuItem( "remoteComServiceMenu_text", "remoteComViewItem_text" ) );
        final RemoteComService service = (RemoteComService) frame( RemoteComService.class );
        later( service.viewLogButton );
        idle();
        assertTrue( service.logTextArea.getText().endsWith( "RemoteCom service started\n" ) );
        assertFalse( service.startButton.isEnabled() );

        // "..." opens the audit settings; OK saves them through the service parameters.
        later( service.applyButton );
        RemoteComServiceConfig config = (RemoteComServiceConfig) frame( RemoteComServiceConfig.class );
        later( config.JEnableAuditFile );
        later( config.JButtonok );
        answer();
        assertTrue( state().contains( "logon=0" ) );

        later( service.stopButton );
        assertEquals( texts.getString( "RemoteCom_service_stopped" ), answer() );
        assertTrue( state().contains( "status=1" ) );
        assertTrue( service.startButton.isEnabled() );
        // The audit was turned off: the stop left no line in the log.
        assertFalse( read( "rcom-test.log" ).contains( "stopped" ) );
    }

    @Test
    public void aboutInfoButtonShowsTheRemoteComVersions() throws Exception
    {
        later( menuItem( "helpMenu_text", "aboutItem_text" ) );
        Container about = frame( com.welvalio.administrator.gui.JGUIAbout.class );
        later( button( about, texts.getString( "About_info_Button_text" ) ) );
        JOptionPane pane = pane();
        List<String> labels = new ArrayList<String>();
        for ( Component label : ((Container) pane.getMessage()).getComponents() )
            labels.add( ((JLabel) label).getText() );
        answer();
        assertTrue( labels.toString(), labels.contains( "RemoteCom 3.1.0" ) );
        assertTrue( labels.toString(), labels.contains( "rcomAdm.dll = 3.1.0.0" ) );
    }

    /** Writes the stand-in's state and starts the program as stubs/winhost/run.sh does. */
    static void startOnWindowsHost( String remotecom ) throws Exception
    {
        write( "remotecom.txt", remotecom );
        // Nothing started at start-up, so that no dialog is pending.
        write( "configuration.xml", "<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer_ip\" VALUE=\"127.0.0.1\" />\n"
               + "  <PROPERTY NAME=\"oem_start_tftp\" VALUE=\"false\" />\n"
               + "  <PROPERTY NAME=\"oem_start_remotecom\" VALUE=\"false\" />\n</XPROPERTIES>\n" );
        WindowsHost.main( new String[ 0 ] );
        long end = System.currentTimeMillis() + 20000;
        while ( !(GuiFrame.frame != null && GuiFrame.frame.isShowing()) && System.currentTimeMillis() < end )
            Thread.sleep( 100 );
    }

    static String state() throws Exception
    {
        return read( "remotecom.txt" );
    }

    static String read( String name ) throws Exception
    {
        FileInputStream in = new FileInputStream( name );
        byte[] data = new byte[ in.available() ];
        in.read( data );
        in.close();
        return new String( data, "ISO-8859-1" );
    }

    static void write( String name, String text ) throws Exception
    {
        FileOutputStream out = new FileOutputStream( name );
        out.write( text.getBytes( "ISO-8859-1" ) );
        out.close();
    }

    /** The item of that menu or submenu of the menu bar, both named by their GuiFrameBundle keys. */
    static JMenuItem menuItem( String submenu, String item )
    {
        for ( int i = 0; i < GuiFrame.frame.getJMenuBar().getMenuCount(); i++ )
        {
            JMenu menu = GuiFrame.frame.getJMenuBar().getMenu( i );
            for ( MenuElement e : menu.getPopupMenu().getSubElements() )
            {
                if ( e instanceof JMenu && ((JMenu) e).getText().equals( texts.getString( submenu ) ) )
                    for ( MenuElement sub : ((JMenu) e).getPopupMenu().getSubElements() )
                        if ( ((JMenuItem) sub).getText().equals( texts.getString( item ) ) )
                            return (JMenuItem) sub;
                if ( menu.getText().equals( texts.getString( submenu ) ) && ((JMenuItem) e).getText().equals( texts.getString( item ) ) )
                    return (JMenuItem) e;
            }
        }
        return null;
    }

    /** Clicks later on the event thread: the click may open a modal dialog, which waits there. */
    static void later( final AbstractButton button )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        } );
    }

    static AbstractButton button( Container c, String text )
    {
        for ( Component child : c.getComponents() )
        {
            if ( child instanceof AbstractButton && text.equals( ((AbstractButton) child).getText() ) )
                return (AbstractButton) child;
            if ( child instanceof Container && button( (Container) child, text ) != null )
                return button( (Container) child, text );
        }
        return null;
    }

    /** The shown internal frame of that class on the main window's desktop. */
    static JInternalFrame frame( Class<?> type ) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while ( System.currentTimeMillis() < end )
        {
            for ( JInternalFrame f : ((JDesktopPane) GuiFrame.frame.getContentPane()).getAllFrames() )
                if ( type.isInstance( f ) && f.isShowing() && !f.isIcon() )
                    return f;
            Thread.sleep( 100 );
        }
        throw new AssertionError( "no " + type.getSimpleName() );
    }

    /** The option pane of the dialog shown on the desktop. */
    static JOptionPane pane() throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while ( System.currentTimeMillis() < end )
        {
            for ( JInternalFrame f : ((JDesktopPane) GuiFrame.frame.getContentPane()).getAllFrames() )
                if ( f.isShowing() && f.getContentPane().getComponent( 0 ) instanceof JOptionPane )
                    return (JOptionPane) f.getContentPane().getComponent( 0 );
            Thread.sleep( 100 );
        }
        throw new AssertionError( "no dialog" );
    }

    /** Answers the dialog shown with OK, once the click that opened it is done; returns its text. */
    static String answer() throws Exception
    {
        final JOptionPane pane = pane();
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                pane.setValue( new Integer( JOptionPane.OK_OPTION ) );
            }
        } );
        idle();
        return pane.getMessage().toString();
    }

    /** Returns once the event thread has done what was queued before. */
    static void idle() throws Exception
    {
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
            }
        } );
    }
}
