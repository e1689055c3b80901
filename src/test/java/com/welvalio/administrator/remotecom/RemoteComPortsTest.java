/*
 * Drives the RemoteCom tree window, its port windows and the Add and Delete menus through the GUI,
 * using the click, wait and dialog helpers of RemoteComServiceTest. Each test first rewrites
 * remotecom.txt, then acts through queued clicks or key presses, and asserts on the file read back
 * with section and on the tree read with labels. The one-time start and the hosts it finds are
 * shared by all tests in the class, so each test writes its own full state instead of relying on
 * an earlier one. Actions that may raise a modal dialog are queued with invokeLater, so the test
 * thread stays free to answer the dialog with answer or choose.
 */
package com.welvalio.administrator.remotecom;

import static com.welvalio.administrator.remotecom.RemoteComServiceTest.answer;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.button;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.frame;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.idle;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.later;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.menuItem;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.pane;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.state;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.gui.GuiFrame;
import com.welvalio.administrator.gui.GuiInternalDialog;
import com.welvalio.administrator.utility.HostAdmin;

import device.LanDevice;

/**
 * RemoteCom > Open, Add and Delete on the Windows host stand-in, with the device stand-in as two
 * hosts found by the explorer; each test writes the stand-in's state (remotecom.txt) and reads back
 * what the program changed in it.
 */
public class RemoteComPortsTest
{
    /**
     * Property lines that point at the two key files by absolute path; tests match them verbatim
     * after crypt_mode, so the path form and the trailing newline both matter.
     */
    static final String KEYS = "crypt_publickeypath=" + new File( "key/pub.pem" ).getAbsolutePath()
                               + "\ncrypt_privatekeypath=" + new File( "key/priv.pem" ).getAbsolutePath() + "\n";

    @BeforeClass
    public static void start() throws Exception
    {
        // The key files are created empty, since the tests only compare their paths, never their
        // contents.
        new File( "key" ).mkdirs();
        write( "key/pub.pem", "" );
        write( "key/priv.pem", "" );
        startWithTwoHosts( "[service]\nstatus=4\n" );
    }

    @Test
    public void openTreeEditsKeepCryptAndPoolThenDeleteAndInsertKeys() throws Exception
    {
        // COM3 and COM4 sit on different hosts, and COM5 belongs to pool 1, whose items name
        // address:port pairs on both hosts, so each kind of node shows up.
        write( "remotecom.txt", "[service]\nstatus=4\n[system]\ncom=1 2\n[COM3]\nhostname=127.0.0.2\nhostPort=1\n"
               + "[COM4]\nhostname=127.0.0.3\nhostPort=2\ncrypt_mode=2\n" + KEYS
               + "[COM5]\npool_index=1\n[pool 1]\nname=PoolA\nitems=127.0.0.3:1 127.0.0.2:3\n" );
        // Refresh reloads the file just written, and the COM mode item makes the top nodes COMs;
        // idle waits for both queued clicks.
        later( menuItem( "remoteComMenu_text", "remoteComOpenItem_text" ) );
        RemoteComFrame tree = (RemoteComFrame) frame( RemoteComFrame.class );
        later( tree.refreshItem );
        later( tree.modeCOMCheckItem );
        idle();
        // In COM mode the pool label has no space before "(Pool", unlike the IP-mode label later
        // in this test; node() ignores that difference when looking up.
        assertEquals( "[COM3, COM4 (Crypt.: DES 56 bits), COM5(Pool : PoolA)]", labels( tree, false ) );
        assertTrue( labels( tree, true ).contains( "IP 127.0.0.3 (Serial port 2), Status: not connected" ) );

        // An encrypted COM keeps its mode through edit and OK.
        RemoteComPort port = doubleClick( tree, "COM4 (Crypt.: DES 56 bits)", 4 );
        assertTrue( port.desRadio.isSelected() && port.desRadio.isEnabled() );
        later( port.okButton );
        idle();
        assertTrue( state(), section( "COM4" ).contains( "crypt_mode=2\n" ) );

        // A pool COM opens on its pool and saves.
        port = doubleClick( tree, "COM5(Pool : PoolA)", 5 );
        assertEquals( "PoolA", port.poolComboBox.getSelectedItem() );
        // Setting the pool config to MODE_PERMANENT must leave pool_index in place and add a
        // keepAlive line when saved.
        port.comboBoxPoolConfig.setSelectedIndex( RemoteComPort.MODE_PERMANENT );
        later( port.okButton );
        idle();
        assertTrue( state(), section( "COM5" ).contains( "keepAlive=5\n" ) && section( "COM5" ).contains( "pool_index=1\n" ) );

        // Delete on a COM node raises a confirmation that answer accepts; both the file section
        // and the top-level node must be gone.
        key( tree, "COM3", KeyEvent.VK_DELETE );
        answer();
        assertFalse( state().contains( "[COM3]" ) );
        assertFalse( labels( tree, false ).contains( "COM3" ) );

        // Insert on a host: COM3 is free again and is offered first; the new COM may encrypt.
        later( tree.modeIPCheckItem );
        idle();
        key( tree, "IP 127.0.0.3", KeyEvent.VK_INSERT );
        // COM 3 is offered only because the delete above freed it, so these steps depend on the
        // order within this test.
        choose( "COM 3" );
        choose( RemoteComPort.remoteComPortBundle.getString( "Port_Choice" ) );
        port = port( 3 );
        // The new port window is prefilled with the host the Insert key was pressed on.
        assertEquals( "127.0.0.3", port.textFieldIP.getText() );
        assertTrue( port.desRadio.isEnabled() );
        port.portTextField.setText( "4" );
        later( port.desRadio );
        port.publicTextField.setText( new File( "key/pub.pem" ).getAbsolutePath() );
        port.privateTextField.setText( new File( "key/priv.pem" ).getAbsolutePath() );
        later( port.okButton );
        answer();
        // Order is checked: hostname and hostPort open the section, and the key paths follow
        // crypt_mode directly.
        assertTrue( state(), section( "COM3" ).startsWith( "hostname=127.0.0.3\nhostPort=4\n" ) );
        assertTrue( state(), section( "COM3" ).contains( "crypt_mode=2\n" + KEYS ) );
        assertTrue( labels( tree, true ).contains( "IP 127.0.0.3, COM4 (Crypt.: DES 56 bits), IP 127.0.0.3 (Serial port 2), "
                                                   + "Status: not connected, COM5 (Pool : PoolA), IP 127.0.0.3 (Serial port: 1), "
                                                   + "IP 127.0.0.2 (Serial port: 3), Status: not connected, COM3 (Crypt.: DES 56 bits)," ) );

        // The refresh thread (every 15 seconds) shows an edit in the tree without Refresh.
        port = doubleClick( tree, "COM3 (Crypt.: DES 56 bits)", 3 );
        // Choosing no encryption should turn the label into plain "COM3" once the refresh thread
        // runs.
        later( port.noneRadio );
        later( port.okButton );
        String labels = "";
        // Polls for up to 20 seconds, longer than the 15-second refresh, and re-reads all labels
        // every 200 ms; the commas on both sides keep "COM3 (Crypt.: ...)" from matching.
        for ( long end = System.currentTimeMillis() + 20000; !labels.contains( ", COM3, " ) && System.currentTimeMillis() < end; Thread.sleep( 200 ) )
            labels = labels( tree, true );
        assertTrue( labels, labels.contains( ", COM3, " ) );
    }

    @Test
    public void deleteKeyOnAPoolComAndOnAHostRemovesAllTheirNodes() throws Exception
    {
        write( "remotecom.txt", "[service]\nstatus=4\n[system]\ncom=1 2\n[COM3]\nhostname=127.0.0.3\nhostPort=1\n"
               + "[COM4]\nhostname=127.0.0.3\nhostPort=2\n[COM7]\nhostname=127.0.0.2\nhostPort=1\n"
               + "[COM5]\npool_index=1\n[pool 1]\nname=PoolA\nitems=127.0.0.3:3 127.0.0.2:3\n" );
        later( menuItem( "remoteComMenu_text", "remoteComOpenItem_text" ) );
        RemoteComFrame tree = (RemoteComFrame) frame( RemoteComFrame.class );
        later( tree.modeIPCheckItem );
        idle();

        // The pool COM has a node under each of its hosts.
        key( tree, "COM5 (Pool : PoolA)", KeyEvent.VK_DELETE );
        answer();
        // The full preorder must lose COM5 under both hosts, not only the node that was selected.
        assertFalse( labels( tree, true ), labels( tree, true ).contains( "COM5" ) );

        // A host goes with each of its COMs and their windows.
        RemoteComPort port = doubleClick( tree, "COM4", 4 );
        key( tree, "IP 127.0.0.3", KeyEvent.VK_DELETE );
        answer();
        assertFalse( state().contains( "[COM3]" ) || state().contains( "[COM4]" ) );
        // Only the other host stays at the top, with COM7 still under it.
        assertEquals( "[IP 127.0.0.2]", labels( tree, false ) );
        assertFalse( port.isShowing() );
    }

    @Test
    public void addComAndHostThenDeleteThemFromTheMenu() throws Exception
    {
        write( "remotecom.txt", "[service]\nstatus=4\n[system]\ncom=1 2\n[COM3]\nhostname=127.0.0.2\nhostPort=1\n" );
        later( menuItem( "remoteComAddMenu_text", "remoteComAddComItem_text" ) );
        // The COM is picked by its shown text, and the second dialog by the bundle's Port_Choice
        // text, so the step follows the locale.
        choose( "COM 6" );
        choose( RemoteComPort.remoteComPortBundle.getString( "Port_Choice" ) );
        RemoteComPort port = port( 6 );
        port.textFieldIP.setText( "127.0.0.2" );
        port.portTextField.setText( "2" );
        later( port.okButton );
        answer();
        assertTrue( state(), section( "COM6" ).startsWith( "hostname=127.0.0.2\nhostPort=2\n" ) );

        // The host's port count comes from the device: one box per port.
        later( menuItem( "remoteComAddMenu_text", "remoteComAddHostItem_text" ) );
        choose( "127.0.0.3" );
        List<JCheckBox> boxes = new ArrayList<JCheckBox>();
        // Boxes are collected depth first from the option pane's message panel; index 1 is the
        // second box, which the final check finds saved as hostPort=2.
        checkBoxes( (Container) pane().getMessage(), boxes );
        assertEquals( 8, boxes.size() );
        boxes.get( 1 ).setSelected( true );
        answer();
        choose( RemoteComPort.remoteComPortBundle.getString( "Port_Choice" ) );
        // The COM number is chosen by the program here, so the window is found by class and its
        // comNumber names the section.
        port = (RemoteComPort) frame( RemoteComPort.class );
        later( port.okButton );
        answer();
        assertTrue( state(), section( "COM" + port.comNumber ).startsWith( "hostname=127.0.0.3\nhostPort=2\n" ) );

        later( menuItem( "remoteComDelMenu_text", "remoteComDelComItem_text" ) );
        choose( "COM 6" );
        answer();
        assertFalse( state().contains( "[COM6]" ) );

        later( menuItem( "remoteComDelMenu_text", "remoteComDelHostItem_text" ) );
        choose( "127.0.0.3" );
        answer();
        // Deleting the host must remove every mention of its address from the file, while COM3 on
        // the other host stays.
        assertFalse( state().contains( "127.0.0.3" ) );
        assertTrue( state().contains( "[COM3]" ) );
    }

    /**
     * Starts the device stand-in as two hosts and the program on the Windows host stand-in with that
     * state, no host restricted from encrypting, and lets Explorer > Open find the hosts.
     */
    static void startWithTwoHosts( String remotecom ) throws Exception
    {
        LanDevice.start( new LanDevice.Device[] { new LanDevice.Device( "xc1,00:40:9d:00:00:01,127.0.0.2,4100,2.1,16" ),
                                                  new LanDevice.Device( "xc2,00:40:9d:00:00:02,127.0.0.3,4200,1.9,8" ) } );
        new File( "key/cryptList.xml" ).delete();
        RemoteComServiceTest.startOnWindowsHost( remotecom );
        later( menuItem( "explorerMenu_text", "explorerOpenItem_text" ) );
        // Hosts are found in the background, so this polls for up to 10 seconds and does not fail
        // on timeout; later lookups fail instead.
        long end = System.currentTimeMillis() + 10000;
        while ( HostAdmin.getAllIPAddress().length < 2 && System.currentTimeMillis() < end )
            Thread.sleep( 100 );
    }

    /** The lines of the stand-in's state in the section of that name. */
    static String section( String name ) throws Exception
    {
        String text = state();
        // Matching "[name]\n" with its newline keeps "[COM3]" from matching a longer name such as
        // "[COM30]"; a missing section returns "", so contains checks fail rather than throw.
        int at = text.indexOf( "[" + name + "]\n" );
        if ( at < 0 )
            return "";
        // Skips the name plus 3 characters for "[", "]" and "\n"; for "[COM4]\nhostPort=2\n[COM5]"
        // this returns "hostPort=2\n", keeping the newline before the next "[".
        text = text.substring( at + name.length() + 3 );
        return text.indexOf( "\n[" ) < 0 ? text : text.substring( 0, text.indexOf( "\n[" ) + 1 );
    }

    /** The labels of the tree's top nodes, or of all its nodes depth first. */
    static String labels( RemoteComFrame tree, boolean all ) throws Exception
    {
        // Lets queued tree updates land on the event thread before the model is read.
        idle();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.comTree.getModel().getRoot();
        List<Object> labels = new ArrayList<Object>();
        for ( Enumeration<?> e = all ? root.preorderEnumeration() : root.children(); e.hasMoreElements(); )
            labels.add( e.nextElement() );
        // The preorder enumeration starts with the root itself, which is dropped in that case;
        // children() never includes it. The list's toString gives the "[a, b]" form the tests
        // compare.
        return labels.subList( all ? 1 : 0, labels.size() ).toString();
    }

    static DefaultMutableTreeNode node( RemoteComFrame tree, String label )
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.comTree.getModel().getRoot();
        // The first match in preorder wins, so a pool COM under two hosts resolves to the node
        // under the first host.
        for ( Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // The refresh thread writes a COM-mode pool label with a space before "(Pool".
            if ( node.toString().replace( " (Pool", "(Pool" ).equals( label.replace( " (Pool", "(Pool" ) ) )
                return node;
        }
        throw new AssertionError( "no node " + label );
    }

    /** Double-clicks the first leaf of the COM's node and returns the port window it opens. */
    static RemoteComPort doubleClick( final RemoteComFrame tree, String com, int number ) throws Exception
    {
        // The COM node must have a child, since getFirstChild throws NoSuchElementException on a
        // leaf.
        final TreePath leaf = new TreePath( ((DefaultMutableTreeNode) node( tree, com ).getFirstChild()).getPath() );
        // Unlike key(), this waits for the click, so the double-click must not block on a modal
        // dialog; the window is then polled for.
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                tree.comTree.setSelectionPath( leaf );
                // Calls the frame's listener directly with a click count of 2, after selecting the
                // leaf it reads.
                tree.mouseClicked( new MouseEvent( tree.comTree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1 ) );
            }
        } );
        return port( number );
    }

    /** Presses the key on the node; later, as it may open a modal dialog. */
    static void key( final RemoteComFrame tree, String label, final int code ) throws Exception
    {
        final TreePath path = new TreePath( node( tree, label ).getPath() );
        // Queued rather than waited for, since the key may raise a modal dialog; callers follow
        // with answer or choose.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                tree.comTree.setSelectionPath( path );
                tree.keyPressed( new KeyEvent( tree.comTree, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED ) );
            }
        } );
    }

    /** The port window of that COM once it is shown. */
    static RemoteComPort port( int number ) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while ( System.currentTimeMillis() < end )
        {
            for ( JInternalFrame f : ((JDesktopPane) GuiFrame.frame.getContentPane()).getAllFrames() )
                if ( f instanceof RemoteComPort && ((RemoteComPort) f).comNumber == number && f.isShowing() )
                    return (RemoteComPort) f;
            Thread.sleep( 100 );
        }
        throw new AssertionError( "no window COM" + number );
    }

    /** Answers the program's input dialog with that value and OK. */
    static void choose( final String value ) throws Exception
    {
        final GuiInternalDialog dialog = (GuiInternalDialog) frame( GuiInternalDialog.class );
        final String ok = ResourceBundle.getBundle( "com.welvalio.administrator.gui.GuiInternalDialogBundle" ).getString( "okButton_text" );
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                JComboBox combo = combo( dialog );
                // An editable combo takes the text in its editor; otherwise the value must equal
                // one of its entries for the selection to change.
                if ( combo.isEditable() )
                    combo.getEditor().setItem( value );
                else
                    combo.setSelectedItem( value );
                // OK is found by its GuiInternalDialogBundle text and clicked in the same
                // event-thread task as the selection, so nothing runs in between.
                button( dialog, ok ).doClick();
            }
        } );
        idle();
    }

    static JComboBox combo( Container c )
    {
        for ( Component child : c.getComponents() )
        {
            if ( child instanceof JComboBox )
                return (JComboBox) child;
            // Depth first, returning the first combo found; the matching subtree is searched
            // twice, which only costs time.
            if ( child instanceof Container && combo( (Container) child ) != null )
                return combo( (Container) child );
        }
        return null;
    }

    static void checkBoxes( Container c, List<JCheckBox> boxes )
    {
        for ( Component child : c.getComponents() )
        {
            // Collects every check box in depth-first order and does not look inside the check
            // boxes themselves.
            if ( child instanceof JCheckBox )
                boxes.add( (JCheckBox) child );
            else if ( child instanceof Container )
                checkBoxes( (Container) child, boxes );
        }
    }
}
