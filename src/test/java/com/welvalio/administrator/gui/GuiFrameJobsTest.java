package com.welvalio.administrator.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.explorer.html.JHyperLabel;

import unnamed.Administrator;
import unnamed.CommandLineTest;

/**
 * Jobs of the main window, through Administrator.main. Admin > Exit ends the JVM, so Configuration
 * and exit run in a JVM of their own (main below). The window of this JVM is started with -oem
 * xcell and a configuration.xml whose oem_explorer=false leaves the receiver's UDP port to that
 * other JVM.
 */
public class GuiFrameJobsTest
{
    static GuiFrame frame;

    @BeforeClass
    public static void start() throws Exception
    {
        CommandLineTest.write( new File( "configuration.xml" ), "<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer\" VALUE=\"false\" />\n"
                                                                + "  <PROPERTY NAME=\"oem_linux_tftp\" VALUE=\"TRUE\" />\n</XPROPERTIES>\n" );
        frame = start( new String[] { "-oem", "xcell" } );
    }

    static GuiFrame start( String[] args ) throws Exception
    {
        Administrator.main( args );
        long end = System.currentTimeMillis() + 20000;
        while ( !(GuiFrame.frame != null && GuiFrame.frame.isShowing()) && System.currentTimeMillis() < end )
        {
            Thread.sleep( 100 );
        }
        return (GuiFrame) GuiFrame.frame;
    }

    /** The JVM of its own: Admin > Configuration, its check box turned off, OK, then Admin > Exit. */
    public static void main( String[] args ) throws Exception
    {
        final GuiFrame frame = start( args );
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                frame.configItem.doClick();
                System.out.println( "shown=" + frame.config.helpCheck.isSelected() + " apply=" + frame.config.applyButton.isEnabled() );
                frame.config.helpCheck.doClick();
                frame.config.okButton.doClick();
                frame.exitItem.doClick();
            }
        } );
    }

    @Test
    public void configurationShowsHelpAtStartAndExitSavesItsChange() throws Exception
    {
        File dir = CommandLineTest.folder();
        CommandLineTest.write( new File( dir, ".administrator" ), "#Administrator\nHelp_At_Starting=1\n" );
        CommandLineTest.write( new File( dir, "configuration.xml" ), "<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer_ip\" VALUE=\"127.0.0.1\" />\n</XPROPERTIES>\n" );
        String printed = CommandLineTest.java( dir, 0, GuiFrameJobsTest.class.getName() );
        // Apply stays off until the check box is changed.
        assertTrue( printed, printed.contains( "shown=true apply=false" ) );
        String saved = CommandLineTest.read( new File( dir, ".administrator" ) );
        assertTrue( saved, saved.contains( "Help_At_Starting=0" ) );
    }

    @Test
    public void configurationXmlKeysAreAppliedAtStart() throws Exception
    {
        assertTrue( frame.getTitle(), frame.getTitle().startsWith( "Corvex Administrator" ) );
        assertNull( Administrator.xcellreceiver );
        assertFalse( frame.explorerMenu.isEnabled() );
        // On Linux the TFTP menu is usable only through oem_linux_tftp.
        assertTrue( frame.tftpMenu.isEnabled() );
    }

    @Test
    public void windowMenuListsAnOpenedFrameAndBringsItToFront() throws Exception
    {
        final boolean[] seen = new boolean[ 3 ];
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                frame.helpItem.doClick();
                frame.configItem.doClick();
                seen[ 0 ] = GuiFrame.mainPanel.getPosition( frame.config ) == 0;
                for ( int i = 0; i < frame.windowMenu.getItemCount(); i++ )
                {
                    JMenuItem item = frame.windowMenu.getItem( i );
                    if ( item.getText().equals( frame.html.getTitle() ) )
                        item.doClick();
                }
                seen[ 1 ] = GuiFrame.mainPanel.getPosition( frame.html ) == 0 && frame.html.isSelected();
                seen[ 2 ] = frame.getTitle().equals( "Corvex Administrator - " + frame.html.getTitle() );
            }
        } );
        assertTrue( "Configuration in front once opened", seen[ 0 ] );
        assertTrue( "Help brought to the front by the Window menu", seen[ 1 ] );
        assertTrue( frame.getTitle(), seen[ 2 ] );
    }

    @Test
    public void aboutOpensWithTheOemTexts() throws Exception
    {
        final Map<String, JLabel> labels = new HashMap<String, JLabel>();
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                frame.aboutItem.doClick();
                labels( frame.about, labels );
            }
        } );
        assertTrue( labels.keySet().toString(), labels.containsKey( "Administrator v1.7 f" )
                    && labels.containsKey( "Copyright (c) Example Vendor (2000-2001)" )
                    && labels.containsKey( System.getProperty( "java.vm.name" ) + "  version : " + System.getProperty( "java.vm.version" ) ) );
        assertTrue( labels.get( "www.corvex.example" ) instanceof JHyperLabel );
    }

    static void labels( Container container, Map<String, JLabel> labels )
    {
        for ( Component c : container.getComponents() )
        {
            if ( c instanceof JLabel )
                labels.put( ((JLabel) c).getText(), (JLabel) c );
            if ( c instanceof Container )
                labels( (Container) c, labels );
        }
    }
}
