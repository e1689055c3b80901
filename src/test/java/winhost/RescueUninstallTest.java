/*
 * Runs the WindowsHost launcher with -rescue or -uninstall in a JVM of its own, whose working
 * folder is a JUnit temporary folder prepared with registry.reg or remotecom.txt. Each test checks
 * the exit status, the merged output in out.txt and the files left in the folder. The refused
 * uninstall leaves a modal message open, so an AWT Robot presses Enter until the process exits.
 * write and read use ISO-8859-1 on both sides, so the compared texts match byte for byte.
 */
package winhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -rescue and -uninstall as a user runs them on the Windows host stand-in: the launcher in a JVM
 * of its own (each option exits the process), in a fresh working folder holding the state of the
 * registry and of the RemoteCom service.
 */
public class RescueUninstallTest
{
    /**
     * A service section with status and driver set to 4; the uninstall tests check whether these
     * change.
     */
    private static final String SERVICE = "[service]\nstatus=4\ndriver=4\n[parameters]\nlogon=1\nlogfile=rcom.log\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rescueWritesBothRemoteComKeysIntoRcomBackupReg() throws Exception
    {
        String service = "[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\RemoteCOM\\Parameters]\n\"logon\"=\"1\"\n\"logfile\"=\"C:\\\\WINNT\\\\rcom.log\"\n";
        String driver = "[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\DrvRemoteCOM\\Parameters]\n\"Ports\"=\"3\"\n\"BufferSize\"=dword:00001000\n";
        write( "registry.reg", "REGEDIT4\n\n[HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Windows NT\\CurrentVersion]\n\"SystemRoot\"=\"WINNT\"\n\n"
            + service + "\n" + driver );
        Process p = start( "-rescue" );
        assertTrue( p.waitFor( 60, TimeUnit.SECONDS ) );
        assertEquals( 0, p.exitValue() );
        // Only the two RemoteCOM sections under a REGEDIT4 header must land in the backup, without
        // the CurrentVersion section.
        assertEquals( "REGEDIT4\n\n" + service + "\n" + driver, read( "rcomBackup.reg" ) );
    }

    @Test
    public void uninstallStopsTheServiceAndRunsTheUninstaller() throws Exception
    {
        // COM3 with status=1 lets the uninstall go ahead.
        write( "remotecom.txt", SERVICE + "[COM3]\nhostname=127.0.0.2\nstatus=1\n" );
        Process p = start( "-uninstall" );
        assertTrue( p.waitFor( 60, TimeUnit.SECONDS ) );
        assertEquals( 0, p.exitValue() );
        assertTrue( read( "out.txt" ), read( "out.txt" ).contains( "Administrator version" ) );
        // After the uninstall, status and driver of the service section are both 1.
        assertTrue( read( "remotecom.txt" ).startsWith( "[service]\nstatus=1\ndriver=1\n" ) );
        // The uninstaller is launched and not waited for.
        File ran = new File( folder.getRoot(), "UninstallerData/uninstall.log" );
        // Polls up to 5 s, since the uninstaller may write its log after the launcher has exited.
        for ( int i = 0; i < 50 && !ran.exists(); i++ )
            Thread.sleep( 100 );
        assertTrue( "uninstaller ran", ran.exists() );
    }

    @Test
    public void uninstallWithACOMOpenRefusesAndLeavesTheServiceRunning() throws Exception
    {
        // COM3 with status=2 makes the uninstall refuse.
        write( "remotecom.txt", SERVICE + "[COM3]\nhostname=127.0.0.2\nstatus=2\n" );
        Process p = start( "-uninstall" );
        // The COM_OPENED message is modal: the run waits until it is answered (Enter on its OK).
        assertFalse( "waits on the COM_OPENED message", p.waitFor( 5, TimeUnit.SECONDS ) );
        Robot robot = new Robot();
        // Presses Enter every 500 ms, at most 40 times, until the process ends.
        for ( int i = 0; i < 40 && !p.waitFor( 500, TimeUnit.MILLISECONDS ); i++ )
        {
            robot.keyPress( KeyEvent.VK_ENTER );
            robot.keyRelease( KeyEvent.VK_ENTER );
        }
        assertEquals( 0, p.exitValue() );
        assertTrue( read( "out.txt" ), read( "out.txt" ).contains( "Administrator version" ) );
        // A refused uninstall leaves remotecom.txt exactly as written.
        assertEquals( SERVICE + "[COM3]\nhostname=127.0.0.2\nstatus=2\n", read( "remotecom.txt" ) );
        // The 1 s pause gives a late-started uninstaller time to leave its log before the check.
        Thread.sleep( 1000 );
        assertFalse( "uninstaller not run", new File( folder.getRoot(), "UninstallerData/uninstall.log" ).exists() );
    }

    /** The README's command (stubs/winhost/run.sh) with the working folder of this test. */
    private Process start( String option ) throws Exception
    {
        // The build folder is the parent of the working folder; patch, native and classes are
        // taken from it.
        File build = new File( System.getProperty( "user.dir" ) ).getAbsoluteFile().getParentFile();
        ProcessBuilder pb = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java",
            "--patch-module", "java.desktop=" + new File( build, "patch" ), "-Dfile.encoding=ISO-8859-1",
            "-Djava.library.path=" + new File( build, "native" ), "-cp", new File( build, "classes" ).getPath(),
            "winhost.WindowsHost", option );
        // Standard output and error both go to out.txt in the test folder, which the assertions
        // read.
        return pb.directory( folder.getRoot() ).redirectErrorStream( true ).redirectOutput( new File( folder.getRoot(), "out.txt" ) ).start();
    }

    private void write( String name, String text ) throws Exception
    {
        FileOutputStream out = new FileOutputStream( new File( folder.getRoot(), name ) );
        out.write( text.getBytes( "ISO-8859-1" ) );
        out.close();
    }

    private String read( String name ) throws Exception
    {
        return new String( Files.readAllBytes( new File( folder.getRoot(), name ).toPath() ), "ISO-8859-1" );
    }
}
