package com.welvalio.administrator.remotecom;

import static com.welvalio.administrator.remotecom.RemoteComServiceTest.frame;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.idle;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.later;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.menuItem;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.read;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.state;
import static com.welvalio.administrator.remotecom.RemoteComServiceTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RemoteCom > Monitor on the Windows host stand-in: the traffic and the modem signals of a running
 * COM are what the test puts into the stand-in's state (remotecom.txt).
 */
public class RemoteComMonitorTest
{
    static File trace = new File( "TraceTest.log" ).getAbsoluteFile();

    @BeforeClass
    public static void start() throws Exception
    {
        trace.delete();
        // COM3 in industrial mode (RTS and CTS known); its signals are DTR and CTS.
        RemoteComServiceTest.startOnWindowsHost( "[service]\nstatus=4\n[COM3]\nhostname=127.0.0.2\nhostPort=4001\n"
                                                 + "syncDataSignal=1\nbufferLength=1024\nstatus=2\nin=ATZ\\r\nout=OK\\r\\n\nmodem=18\n"
                                                 + "[COM4]\nhostname=127.0.0.3\nhostPort=4001\nbufferLength=1024\n" );
    }

    @Test
    public void monitorShowsTrafficAndSignalsPausesFlushesAndWritesTheTrace() throws Exception
    {
        RemoteComMonitor monitor = open( "COM 3", trace );
        waitFor( monitor, "ATZ<0d>", "OK<0d><0a>" );
        assertTrue( monitor.dtrLabel.isEnabled() && monitor.ctsLabel.isEnabled() );
        assertFalse( monitor.rtsLabel.isEnabled() || monitor.dsrLabel.isEnabled() || monitor.cdLabel.isEnabled() );

        // The trace gets what was shown once the monitor has waited for more.
        Thread.sleep( 1200 );
        write( "remotecom.txt", state().replace( "in=\n", "in=ATH\\r\n" ) );
        waitFor( monitor, "ATZ<0d>ATH<0d>", "OK<0d><0a>" );

        later( monitor.pauseButton );
        idle();
        write( "remotecom.txt", state().replace( "in=\n", "in=+++\n" ) );
        Thread.sleep( 500 );
        assertEquals( "ATZ<0d>ATH<0d>", monitor.inTextArea.getText() );
        later( monitor.pauseButton );
        waitFor( monitor, "ATZ<0d>ATH<0d>+++", "OK<0d><0a>" );

        later( monitor.flushButton );
        waitFor( monitor, "", "" );
        later( monitor.closeButton );
        idle();
        assertTrue( monitor.isClosed() );
        String text = read( trace.getPath() );
        assertTrue( text, text.startsWith( "Trace of the monitoring port : COM3" ) );
        assertTrue( text, text.contains( " < ATZ<0d>ATH<0d>" ) );
        assertTrue( text, text.contains( " > OK<0d><0a>" ) );
    }

    @Test
    public void closeBoxStopsTheMonitoring() throws Exception
    {
        final RemoteComMonitor monitor = open( "COM 4", null );
        // What the close box of the frame's title bar calls.
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                monitor.doDefaultCloseAction();
            }
        } );
        write( "remotecom.txt", state().replace( "[COM4]\n", "[COM4]\nin=ATZ\n" ) );
        Thread.sleep( 500 );
        assertTrue( "traffic left for the next monitor", state().contains( "in=ATZ\n" ) );
    }

    /** RemoteCom > Monitor, the COM chosen, with a trace file if one is given. */
    static RemoteComMonitor open( String com, File trace ) throws Exception
    {
        later( menuItem( "remoteComMenu_text", "remoteComMonitorItem_text" ) );
        RemoteComInternalMonitor choice = (RemoteComInternalMonitor) frame( RemoteComInternalMonitor.class );
        choice.comCombo.setSelectedItem( com );
        choice.traceCheck.setSelected( trace != null );
        if ( trace != null )
            choice.JTextFieldFileName.setText( trace.getPath() );
        later( choice.okButton );
        RemoteComMonitor monitor = (RemoteComMonitor) frame( RemoteComMonitor.class );
        assertEquals( "Monitor " + com.replace( " ", "" ), monitor.getTitle() );
        return monitor;
    }

    static void waitFor( RemoteComMonitor monitor, String in, String out ) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        while ( !(monitor.inTextArea.getText().equals( in ) && monitor.outTextArea.getText().equals( out ))
                && System.currentTimeMillis() < end )
            Thread.sleep( 100 );
        assertEquals( in, monitor.inTextArea.getText() );
        assertEquals( out, monitor.outTextArea.getText() );
    }
}
