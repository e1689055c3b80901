/*
 * Drives the program's ARP window from JUnit. The start method writes configuration.xml and
 * rarp.txt, launches WindowsHost with the ARP service started, finds the Admin > ARP submenu and
 * opens View, so every test finds XARPService.myself ready. All tests share that one window and
 * the one rarp.txt, and each writes the table or service status it needs before it acts. The
 * helpers split work between threads: edt runs a step on the event thread and rethrows its
 * failure, await polls a condition there, and answer finds the open option pane and closes it.
 */
package com.welvalio.administrator.arp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.gui.GuiFrame;

import winhost.WindowsHost;

/**
 * Admin > ARP on the Windows host stand-in: the program started through its launcher with
 * -startXCRARP true, the ARP window and menu used as a user would, the state of the stand-in
 * library (rarp.txt in the working folder) written and read by the tests. The program's dialogs
 * are modal internal frames that pump events on the event thread, so what opens one runs through
 * invokeLater and the test answers it from its own thread.
 */
public class XARPServiceTest
{
    /**
     * Holds the launch dialog's message followed by the status read right after it, as "message 4"
     * or "message 1"; only one test checks it, since the launch happens once.
     */
    static String startedAtLaunch;
    /**
     * The ARP submenu under Admin; it stays null if no such item exists, and menu and state then
     * fail.
     */
    static JMenu arpMenu;

    @BeforeClass
    public static void start() throws Exception
    {
        // Written before main, so the launch reads oem_explorer, oem_start_tftp and
        // oem_start_remotecom as false.
        write( "configuration.xml", "<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer\" VALUE=\"false\" />\n"
                                    + "  <PROPERTY NAME=\"oem_start_tftp\" VALUE=\"false\" />\n"
                                    + "  <PROPERTY NAME=\"oem_start_remotecom\" VALUE=\"false\" />\n</XPROPERTIES>\n" );
        // Status 1 before the launch, so a status of 4 read after the launch dialog shows that
        // -startXCRARP started the service.
        write( "rarp.txt", "[service]\nstatus=1\n" );
        WindowsHost.main( new String[] { "-startXCRARP", "true" } );
        // answer(0) waits for the dialog the launch opens and closes it, and the status is read
        // only after that.
        startedAtLaunch = answer( 0 ) + " " + (read().contains( "status=4" ) ? 4 : 1);
        // Polls until the frame exists and is showing, so the menu bar is taken from a visible
        // frame.
        JMenuBar bar = await( () -> GuiFrame.frame != null && GuiFrame.frame.isShowing() ? GuiFrame.frame.getJMenuBar() : null );
        // Every item of the Admin menu is scanned and the last one named ARP is kept; getItem
        // gives null for entries that are not menu items, such as separators, hence the check.
        for ( int i = 0; i < bar.getMenuCount(); i++ )
            if ( bar.getMenu( i ).getText().equals( "Admin" ) )
                for ( int j = 0; j < bar.getMenu( i ).getItemCount(); j++ )
                    if ( bar.getMenu( i ).getItem( j ) != null && bar.getMenu( i ).getItem( j ).getText().equals( "ARP" ) )
                        arpMenu = (JMenu) bar.getMenu( i ).getItem( j );
        // Opens the ARP window through its menu item; the click runs later on the event thread,
        // and the tests reach the window through XARPService.myself.
        menu( "View..." );
    }

    @Test
    public void viewListsTheTableAndRefreshReadsItAgain() throws Exception
    {
        // One row first, then two: the exact match after the second refresh shows the new rows
        // replace the old ones rather than being appended.
        table( "00:a0:c9:00:00:01=127.0.0.5" );
        assertTrue( XARPService.myself.isShowing() );
        assertEquals( "00:a0:c9:00:00:01=127.0.0.5", shown() );
        table( "00:a0:c9:00:00:01=127.0.0.5\n00:a0:c9:00:00:02=0.0.0.0" );
        assertEquals( "00:a0:c9:00:00:01=127.0.0.5\n00:a0:c9:00:00:02=Unknown", shown() );
    }

    @Test
    public void addStoresAValidEntryAndRefusesABadOneOrOneAlreadyInTheTable() throws Exception
    {
        table( "00:a0:c9:00:00:01=127.0.0.5" );
        // A MAC written without colons and with a space is accepted and stored as lower case with
        // colons: "00A0C9 123456" becomes 00:a0:c9:12:34:56, as the final assertion shows.
        add( "00A0C9 123456", "127.0.0.6", null );
        // Only five parts, so the MAC check refuses it.
        add( "00:a0:c9:12:34", "127.0.0.7", "This MAC address is not valid." );
        add( "00a0c9000007", "127.0.0.5", "This IP address is already given to another MAC address." );
        // This is the MAC added above, written in upper case, so the duplicate is found on the
        // lower-case form with colons.
        add( "00:A0:C9:12:34:56", "127.0.0.7", "This MAC address is already in the table." );
        // A last part of 255 is refused, as theMacAndIpChecks also shows.
        add( "00a0c9000008", "127.0.0.255", "This IP address is not valid." );
        add( "00:A0:C9:AB:CD:EF", "127.0.0.8", null );
        // Only the two accepted entries are added to the original row, in the order they were
        // added.
        assertEquals( "00:a0:c9:00:00:01=127.0.0.5\n00:a0:c9:12:34:56=127.0.0.6\n00:a0:c9:ab:cd:ef=127.0.0.8", entries() );
        assertEquals( entries(), shown() );
    }

    @Test
    public void aDoubleClickOrEditOnTheIpCellSavesAValidUnusedAddressOnly() throws Exception
    {
        table( "00:a0:c9:00:00:01=127.0.0.5\n00:a0:c9:00:00:02=127.0.0.6" );
        edt( () -> {
            // A right press with one click opens the popup, which is then hidden by hand so the
            // next press starts with no popup showing.
            press( 1, MouseEvent.BUTTON3, 1 );
            assertTrue( "a right press opens the popup", XARPService.myself.arpPopup.isVisible() );
            XARPService.myself.arpPopup.setVisible( false );
            // A popup opened by the first press of a double click would take its second press.
            press( 1, MouseEvent.BUTTON1, 1 );
            assertFalse( "no popup on a left press", XARPService.myself.arpPopup.isVisible() );
            // A click count of 2 on the IP cell starts editing it, which edit checks before
            // typing.
            press( 1, MouseEvent.BUTTON1, 2 );
        } );
        // A refused edit ends the editing, so the popup's edit item starts it again before the
        // next try.
        edit( "127.0.0.5", "This IP address is already given to another MAC address." );
        edt( () -> popup( XARPService.myself.editPopupItem ) );
        // 256 is out of range for a part.
        edit( "127.0.0.256", "This IP address is not valid." );
        edt( () -> popup( XARPService.myself.editPopupItem ) );
        edit( "127.0.0.9", null );
        assertEquals( "00:a0:c9:00:00:01=127.0.0.5\n00:a0:c9:00:00:02=127.0.0.9", entries() );
        assertEquals( entries(), shown() );
    }

    @Test
    public void deleteRemovesTheSelectedRowOnceConfirmed() throws Exception
    {
        table( "00:a0:c9:00:00:01=127.0.0.5\n00:a0:c9:00:00:02=127.0.0.6\n00:a0:c9:00:00:03=127.0.0.7" );
        // Row 1, the middle entry, is the target of both attempts.
        edt( () -> XARPService.myself.arpTable.setRowSelectionInterval( 1, 1 ) );
        // Run later, because the click opens a modal dialog that would keep invokeAndWait from
        // returning.
        SwingUtilities.invokeLater( () -> XARPService.myself.JButtonDelEntry.doClick() );
        // Cancel leaves all three rows.
        assertEquals( "Delete the selected entry?", answer( JOptionPane.CANCEL_OPTION ) );
        assertEquals( 3, XARPService.hostData.length );
        // The selection is set again before the popup's delete item is used, the second way to
        // reach the same action.
        edt( () -> XARPService.myself.arpTable.setRowSelectionInterval( 1, 1 ) );
        SwingUtilities.invokeLater( () -> popup( XARPService.myself.delPopupItem ) );
        answer( JOptionPane.OK_OPTION );
        assertEquals( "00:a0:c9:00:00:01=127.0.0.5\n00:a0:c9:00:00:03=127.0.0.7", entries() );
        assertEquals( entries(), shown() );
    }

    @Test
    public void startXcrarpTrueStartsTheServiceAtLaunch()
    {
        // Checks the dialog and the status 4 recorded by the start method.
        assertEquals( "The ARP service is started. 4", startedAtLaunch );
    }

    @Test
    public void startAndStopFromTheWindowAndTheMenuFollowTheService() throws Exception
    {
        // Status 1, so the menu's Start is enabled; menu asserts this before it clicks.
        write( "rarp.txt", "[service]\nstatus=1\n" );
        menu( "Start" );
        assertEquals( "The ARP service is started.", answer( 0 ) );
        // The state string gives the status, then whether the window's Start and Stop are enabled,
        // then the same for the menu's Start and Stop.
        assertEquals( "4 buttons false true menu false true", state() );
        // These window clicks run through edt with no answer call, so while the status matches the
        // action they open no dialog.
        edt( () -> XARPService.myself.JButtonServiceStop.doClick() );
        assertEquals( "1 buttons true false menu true false", state() );
        edt( () -> XARPService.myself.JButtonServiceStart.doClick() );
        assertEquals( "4 buttons false true menu false true", state() );
        menu( "Stop" );
        assertEquals( "The ARP service is stopped.", answer( 0 ) );
        assertEquals( "1 buttons true false menu true false", state() );
        // Started meanwhile from elsewhere: the window's Start gives the service error.
        write( "rarp.txt", "[service]\nstatus=4\n" );
        // Run later, since this Start opens the error dialog.
        SwingUtilities.invokeLater( () -> XARPService.myself.JButtonServiceStart.doClick() );
        assertEquals( "ARP service error : \nThe service is already running.\n(error=1056,exe=STATUS_RUNNING)", answer( 0 ) );
        // After the error, the buttons and the menu follow the status 4 written to the file.
        assertEquals( "4 buttons false true menu false true", state() );
    }

    @Test
    public void theMacAndIpChecks()
    {
        // Six two-digit hex parts joined by colons pass; a part of one or three digits, a dot, or
        // only eleven hex digits fail.
        assertTrue( XARPService.isValidMacAddress( "00:a0:c9:12:34:56" ) );
        assertFalse( XARPService.isValidMacAddress( "0:0a0:c9:12:34:56" ) );
        assertFalse( XARPService.isValidMacAddress( "00:a0:c9:12:345:6" ) );
        assertFalse( XARPService.isValidMacAddress( "00a0c9.23456" ) );
        assertFalse( XARPService.isValidMacAddress( "00a0c912345" ) );
        // Zero is allowed in a middle part but not in the first or last; 255 is refused in the
        // third and last parts; empty, missing or letter parts fail.
        assertTrue( XARPService.isValidIPAddress( "1.0.0.1" ) && XARPService.isValidIPAddress( "254.254.254.254" ) );
        assertFalse( XARPService.isValidIPAddress( "0.1.1.1" ) || XARPService.isValidIPAddress( "1.1.1.0" ) );
        assertFalse( XARPService.isValidIPAddress( "1.1.255.1" ) || XARPService.isValidIPAddress( "1.1.1.255" ) );
        assertFalse( XARPService.isValidIPAddress( "1..2.3" ) || XARPService.isValidIPAddress( "1.2.3" ) || XARPService.isValidIPAddress( "1.2.3.a" ) );
    }

    /** Writes the table to the stand-in's state, then presses Refresh. */
    static void table( String entries ) throws Exception
    {
        // Replaces the whole file, so any [service] status is gone until a test writes it again.
        write( "rarp.txt", "[table]\n" + entries + "\n" );
        // Refresh runs on the event thread and edt waits for it, so the table has been reloaded
        // when this method returns.
        edt( () -> XARPService.myself.JButtonRefresh.doClick() );
    }

    /** Add, the two fields typed, OK; the refusal expected (start of its message) or null. */
    static void add( final String mac, final String ip, String refusal ) throws Exception
    {
        // Run later, since the add window is modal and its event pump would keep invokeAndWait
        // from returning.
        SwingUtilities.invokeLater( () -> XARPService.myself.JButtonAddEntry.doClick() );
        // Waits until addWindow is set and visible, and keeps that window for the typing and the
        // OK click below.
        final XARPService.JInternalAddEntry entry = await( () -> XARPService.myself.addWindow != null && XARPService.myself.addWindow.isVisible() ? XARPService.myself.addWindow : null );
        edt( () -> {
            entry.macTextfield.setText( mac );
            entry.ipTextfield.setText( ip );
        } );
        SwingUtilities.invokeLater( () -> entry.okButton.doClick() );
        // A refusal opens a dialog that answer closes and checks; with no refusal, no dialog is
        // awaited.
        if ( refusal != null )
            assertTrue( mac + " " + ip, answer( 0 ).startsWith( refusal ) );
        // Waits for addWindow to be cleared, which happens after an accepted add and after a
        // refusal alike, so the next call starts with no add window open.
        await( () -> XARPService.myself.addWindow == null ? "" : null );
    }

    /** Types the address into the IP cell being edited and ends the edit. */
    static void edit( final String ip, String refusal ) throws Exception
    {
        final JTable table = XARPService.myself.arpTable;
        edt( () -> {
            // The cell editor must already be open, either from the double click or from the
            // popup's edit item.
            assertTrue( table.isEditing() );
            ((JTextField) table.getEditorComponent()).setText( ip );
        } );
        // Run later, since a refusal shows a modal dialog.
        SwingUtilities.invokeLater( () -> table.getCellEditor().stopCellEditing() );
        if ( refusal != null )
            assertTrue( ip, answer( 0 ).startsWith( refusal ) );
        // Editing has ended whether the address was saved or refused.
        await( () -> table.isEditing() ? null : "" );
    }

    /** A mouse press on the IP cell of the row, as the table gets it. */
    static void press( int row, int button, int clicks )
    {
        JTable table = XARPService.myself.arpTable;
        // Each press lands 5 pixels inside the IP cell of the given row.
        Rectangle cell = table.getCellRect( row, XARPService.ipColumnNumber, true );
        // The modifier mask matches the button, so the table sees the press as a left or right
        // press.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        // dispatchEvent handles the event at once on the calling thread, which must be the event
        // thread; the callers run it through edt.
        table.dispatchEvent( new MouseEvent( table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, cell.x + 5, cell.y + 5, clicks, false, button ) );
    }

    /** A right press on the selected row opens the popup, which closes as its item is clicked. */
    static void popup( JMenuItem item )
    {
        // Presses on the selected row, so a row must be selected first.
        press( XARPService.myself.arpTable.getSelectedRow(), MouseEvent.BUTTON3, 1 );
        XARPService.myself.arpPopup.setVisible( false );
        item.doClick();
    }

    /** Opens Admin > ARP, where the items follow the service, and clicks the item. */
    static void menu( final String item ) throws Exception
    {
        // A one-element array lets the step on the event thread hand the item back to this thread.
        final JMenuItem[] found = new JMenuItem[ 1 ];
        edt( () -> {
            // The menu is selected while its items are read and deselected after, so it does not
            // stay open for the next step.
            arpMenu.setSelected( true );
            for ( int i = 0; i < arpMenu.getItemCount(); i++ )
                if ( arpMenu.getItem( i ) != null && arpMenu.getItem( i ).getText().equals( item ) )
                    found[ 0 ] = arpMenu.getItem( i );
            arpMenu.setSelected( false );
        } );
        // A disabled item would make doClick do nothing, and the following answer would then wait
        // out its 20 s.
        assertTrue( item + " enabled", found[ 0 ].isEnabled() );
        // Clicked later, since Start and Stop here show a dialog that the caller answers.
        SwingUtilities.invokeLater( () -> found[ 0 ].doClick() );
    }

    /** The service status, then Start and Stop enabled in the window and in Admin > ARP once opened. */
    static String state() throws Exception
    {
        // A status of 4 counts as started; anything else is reported as 1.
        final String[] s = { read().contains( "status=4" ) ? "4" : "1" };
        edt( () -> {
            s[ 0 ] += " buttons " + XARPService.myself.JButtonServiceStart.isEnabled() + " " + XARPService.myself.JButtonServiceStop.isEnabled();
            arpMenu.setSelected( true );
            // Items 2 and 3 of the ARP menu are read as Start and Stop, while the menu is selected
            // as in menu.
            s[ 0 ] += " menu " + arpMenu.getItem( 2 ).isEnabled() + " " + arpMenu.getItem( 3 ).isEnabled();
            arpMenu.setSelected( false );
        } );
        return s[ 0 ];
    }

    /** Waits for a dialog, answers it with the option, and gives its message. */
    static String answer( final int option ) throws Exception
    {
        // Finds the first visible internal frame on the desktop whose first component is an option
        // pane.
        final JOptionPane pane = await( () -> {
            // Returns null until the content pane is a desktop pane, so await keeps polling.
            if ( !(GuiFrame.frame.getContentPane() instanceof JDesktopPane) )
                return null;
            for ( JInternalFrame f : ((JDesktopPane) GuiFrame.frame.getContentPane()).getAllFrames() )
                if ( f.isVisible() && f.getContentPane().getComponentCount() > 0 && f.getContentPane().getComponent( 0 ) instanceof JOptionPane )
                    return (JOptionPane) f.getContentPane().getComponent( 0 );
            return null;
        } );
        // Setting the value closes the dialog and ends its event pump, so the handler that showed
        // it returns with that option.
        edt( () -> pane.setValue( option ) );
        // The handler that showed the dialog goes on once it is closed; this waits for its end.
        edt( () -> {} );
        // The message is read after closing; the pane still holds it.
        return pane.getMessage().toString();
    }

    /**
     * Polls the condition on the event thread every 50 ms until it gives a non-null value, for up
     * to 20 s, then returns that value or fails.
     */
    static <T> T await( final Callable<T> found ) throws Exception
    {
        final Object[] value = new Object[ 1 ];
        long end = System.currentTimeMillis() + 20000;
        while ( value[ 0 ] == null && System.currentTimeMillis() < end )
        {
            Thread.sleep( 50 );
            // Nothing is asked before the frame exists, so a condition may use GuiFrame.frame
            // without a null check.
            if ( GuiFrame.frame != null )
                edt( () -> value[ 0 ] = found.call() );
        }
        assertTrue( "waited 20 s", value[ 0 ] != null );
        @SuppressWarnings( "unchecked" )
        T t = (T) value[ 0 ];
        return t;
    }

    /**
     * A Runnable that may throw checked exceptions, for the lambdas given to edt.
     */
    interface Step
    {
        void run() throws Exception;
    }

    /**
     * Runs the step on the event thread and waits for it; anything the step throws, assertion
     * errors included, is rethrown on the test thread so JUnit reports it.
     */
    static void edt( final Step step ) throws Exception
    {
        final Throwable[] failed = new Throwable[ 1 ];
        SwingUtilities.invokeAndWait( () -> {
            try
            {
                step.run();
            }
            catch ( Throwable t )
            {
                failed[ 0 ] = t;
            }
        } );
        // Errors such as AssertionError are rethrown as they are; anything else must be an
        // Exception, since Step declares only those.
        if ( failed[ 0 ] instanceof Error )
            throw (Error) failed[ 0 ];
        if ( failed[ 0 ] != null )
            throw (Exception) failed[ 0 ];
    }

    /** The table as shown, one "mac=ip" line a row. */
    static String shown()
    {
        StringBuilder s = new StringBuilder();
        // Reads the static hostData rows in the window's order and joins them with newlines, with
        // no trailing newline.
        for ( Object[] row : XARPService.hostData )
            s.append( s.length() > 0 ? "\n" : "" ).append( row[ XARPService.macColumnNumber ] ).append( '=' ).append( row[ XARPService.ipColumnNumber ] );
        return s.toString();
    }

    /** The [table] lines of the stand-in's state. */
    static String entries() throws Exception
    {
        // Takes the text after the 8-character "[table]\n" header, cuts it at the next section's
        // '[' if there is one, and trims it: "[table]\na=b\n[service]\n" gives "a=b".
        String s = read().substring( read().indexOf( "[table]\n" ) + 8 );
        return (s.contains( "[" ) ? s.substring( 0, s.indexOf( '[' ) ) : s).trim();
    }

    static String read() throws Exception
    {
        // Read as ISO-8859-1, the same charset that write uses.
        return new String( Files.readAllBytes( Paths.get( "rarp.txt" ) ), "ISO-8859-1" );
    }

    static void write( String name, String text ) throws Exception
    {
        FileOutputStream out = new FileOutputStream( name );
        out.write( text.getBytes( "ISO-8859-1" ) );
        out.close();
    }
}
