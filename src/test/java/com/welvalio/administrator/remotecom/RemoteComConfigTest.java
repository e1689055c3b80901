package com.welvalio.administrator.remotecom;

import static com.welvalio.administrator.remotecom.RemoteComPortsTest.choose;
import static com.welvalio.administrator.remotecom.RemoteComPortsTest.doubleClick;
import static com.welvalio.administrator.remotecom.RemoteComPortsTest.section;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.answer;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.button;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.frame;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.idle;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.later;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.menuItem;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.read;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.state;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RemoteCom > Configuration on the Windows host stand-in (hosts allowed to encrypt, pools and
 * their items) and the key pair made from a port's crypto tab; the test writes the stand-in's
 * state (remotecom.txt) and reads back what the program changed in it and in key/.
 */
public class RemoteComConfigTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        RemoteComPortsTest.startWithTwoHosts( "[service]\nstatus=4\n[COM3]\nhostname=127.0.0.2\nhostPort=1\n"
                                              + "[COM4]\nhostname=127.0.0.3\nhostPort=1\n[pool 1]\nname=PoolA\nitems=127.0.0.2:1\n" );
    }

    @Test
    public void allowedHostsPoolsItemsAndKeyPair() throws Exception
    {
        later( menuItem( "remoteComMenu_text", "remoteComConfigItem_Text" ) );
        RemoteComConfig config = (RemoteComConfig) frame( RemoteComConfig.class );
        config.hostList.setSelectedValue( "127.0.0.2(xc1)", false );
        later( config.addHostToButton );
        // OK saves the hosts from whatever tab is shown.
        config.JTabbedPane1.setSelectedComponent( config.poolPane );
        later( config.okButton );
        idle();
        assertArrayEquals( new String[] { "127.0.0.2" }, RemoteComConfig.getAuthorizedToCrypt() );
        String allowed = read( "key/cryptList.xml" );
        assertTrue( allowed, allowed.contains( "NAME=\"127.0.0.2\" VALUE=\"00:40:9d:00:00:01\"" ) );
        assertFalse( allowed, allowed.contains( "127.0.0.3" ) );

        later( menuItem( "remoteComMenu_text", "remoteComConfigItem_Text" ) );
        config = (RemoteComConfig) frame( RemoteComConfig.class );
        config.JTabbedPane1.setSelectedComponent( config.poolPane );
        assertEquals( "PoolA", config.poolListCombo.getSelectedItem() );
        later( config.addPoolButton );
        choose( "PoolB" );
        assertEquals( "name=PoolB\nitems=\n", section( "pool 2" ) );

        later( config.addItemButton );
        final JInternalChoice choice = (JInternalChoice) frame( JInternalChoice.class );
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                JComboBox host = RemoteComPortsTest.combo( choice );
                host.setSelectedItem( "127.0.0.3" );
                ((JComboBox) host.getParent().getComponent( 3 )).setSelectedItem( "2" );
                button( choice, JInternalChoice.jInternalChoiceBundle.getString( "Ok_Text" ) ).doClick();
            }
        } );
        idle();
        assertEquals( "name=PoolB\nitems=127.0.0.3:2\n", section( "pool 2" ) );
        assertEquals( "127.0.0.3 (2)", config.poolItemTree.getPathForRow( 1 ).getLastPathComponent().toString() );

        config.poolItemTree.setSelectionRow( 1 );
        later( config.delItemButton );
        answer();
        assertEquals( "name=PoolB\nitems=\n", section( "pool 2" ) );
        later( config.delPoolButton );
        answer();
        assertFalse( state().contains( "[pool 2]" ) );
        assertTrue( state().contains( "[pool 1]\nname=PoolA\n" ) );
        later( config.cancelButton );

        // A port's crypto tab: encryption only for the allowed host, and the key pair.
        later( menuItem( "remoteComMenu_text", "remoteComOpenItem_text" ) );
        RemoteComFrame tree = (RemoteComFrame) frame( RemoteComFrame.class );
        RemoteComPort port = doubleClick( tree, "COM4", 4 );
        assertFalse( port.desRadio.isEnabled() );
        later( port.cancelButton );
        port = doubleClick( tree, "COM3", 3 );
        assertTrue( port.desRadio.isEnabled() );
        File pub = new File( "key/pub_" + System.getProperty( "user.name" ) + ".pem" ).getAbsoluteFile();
        File priv = new File( "key/priv_" + System.getProperty( "user.name" ) + ".pem" ).getAbsoluteFile();
        pub.delete();
        priv.delete();
        later( port.generateButton );
        idle();
        assertEquals( pub.getPath(), port.publicTextField.getText() );
        assertTrue( read( pub.getPath() ).startsWith( "-----BEGIN CERTIFICATE-----" ) );
        assertTrue( read( priv.getPath() ).startsWith( "-----BEGIN PRIVATE KEY-----" ) );
        assertEquals( 2048, ((RSAPublicKey) CertificateFactory.getInstance( "X.509" ).generateCertificate( new FileInputStream( pub ) )
                            .getPublicKey()).getModulus().bitLength() );
        // Paths typed into the two fields are the ones the key pair is written to.
        pub = new File( "key/typed_pub.pem" ).getAbsoluteFile();
        priv = new File( "key/typed_priv.pem" ).getAbsoluteFile();
        pub.delete();
        priv.delete();
        port.publicTextField.setText( pub.getPath() );
        port.privateTextField.setText( priv.getPath() );
        later( port.generateButton );
        idle();
        assertEquals( 0, new ProcessBuilder( "openssl", "x509", "-noout", "-in", pub.getPath() ).inheritIO().start().waitFor() );
        assertEquals( 0, new ProcessBuilder( "openssl", "pkey", "-noout", "-in", priv.getPath() ).inheritIO().start().waitFor() );

        // A port the service fails to save or to add keeps its window open after the error.
        write( "remotecom.txt", state().replace( "[COM3]\n" + section( "COM3" ), "" ) );
        later( port.okButton );
        answer();
        assertTrue( port.isShowing() );
        later( port.cancelButton );
        later( menuItem( "remoteComAddMenu_text", "remoteComAddComItem_text" ) );
        choose( "COM 6" );
        choose( RemoteComPort.remoteComPortBundle.getString( "Port_Choice" ) );
        port = RemoteComPortsTest.port( 6 );
        port.textFieldIP.setText( "127.0.0.2" );
        port.portTextField.setText( "2" );
        write( "remotecom.txt", state() + "[COM6]\n" );
        later( port.okButton );
        answer();
        assertTrue( port.isShowing() );
        later( port.cancelButton );
    }
}
