package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

import com.welvalio.administrator.gui.GuiFrame;

/**
 * The command line of Administrator.main. The options that print and exit run in a JVM of their
 * own, started in a folder of their own as the README starts the program; -oem opens the window in
 * this JVM.
 */
public class CommandLineTest
{
    @Test
    public void versionHotlineAndAdminhelpPrintTheirTextAndExit0() throws Exception
    {
        File dir = folder();
        String[][] runs = { { "-version", "Sample Networks Administrator version" }, { "-hotline", "Private hotline Function" },
                            { "-adminhelp", "-oem nameOEM" } };
        for ( String[] run : runs )
        {
            String printed = java( dir, 0, "unnamed.Administrator", run[ 0 ] );
            assertTrue( printed, printed.contains( run[ 1 ] ) && printed.contains( "version :" + Administrator.VERSION ) );
        }
    }

    @Test
    public void readconfigKeysAreAppliedAndWriteconfigWritesThem() throws Exception
    {
        File dir = folder();
        write( new File( dir, "Lab.xml" ), "<XPROPERTIES>\n  <PROPERTY NAME=\"oem_msg\" VALUE=\"LabNet\" />\n"
                                            + "  <PROPERTY NAME=\"oem_web\" VALUE=\"www.labnet.example\" />\n</XPROPERTIES>\n" );
        String printed = java( dir, 0, "unnamed.Administrator", "-debug", "-readconfig", "Lab.xml", "-writeconfig" );
        // -debug shows each key read; the banner of -writeconfig already names the OEM read.
        assertTrue( printed, printed.contains( "<oem_web>www.labnet.example</oem_web>" ) && printed.contains( "LabNet Administrator version" ) );
        String written = read( new File( dir, "configuration.xml" ) );
        assertTrue( written, written.contains( "NAME=\"oem_msg\" VALUE=\"LabNet\"" ) && written.contains( "NAME=\"oem_web\" VALUE=\"www.labnet.example\"" ) );
    }

    @Test
    public void oemBewanGivesItsTitleAndHelpItem() throws Exception
    {
        write( new File( "configuration.xml" ), "<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer_ip\" VALUE=\"127.0.0.1\" />\n"
                                                + "  <PROPERTY NAME=\"oem_msg\" VALUE=\"Dockside\" />\n</XPROPERTIES>\n" );
        // OEM names are compared lower-cased; -oem overrides oem_msg of configuration.xml.
        Administrator.main( new String[] { "-oem", "Bewan" } );
        long end = System.currentTimeMillis() + 20000;
        while ( !(GuiFrame.frame != null && GuiFrame.frame.isShowing()) && System.currentTimeMillis() < end )
        {
            Thread.sleep( 100 );
        }
        JFrame frame = GuiFrame.frame;
        assertTrue( frame.getTitle(), frame.getTitle().startsWith( "NetPlus Administrator" ) );
        JMenuBar bar = frame.getJMenuBar();
        JMenu help = bar.getMenu( bar.getMenuCount() - 1 );
        assertEquals( "NetPlus Help", help.getItem( 0 ).getText() );
    }

    /** A new folder in the working folder. */
    public static File folder() throws Exception
    {
        return Files.createTempDirectory( Paths.get( "." ), "run" ).toFile().getAbsoluteFile();
    }

    public static void write( File file, String text ) throws Exception
    {
        FileOutputStream out = new FileOutputStream( file );
        out.write( text.getBytes( "ISO-8859-1" ) );
        out.close();
    }

    public static String read( File file ) throws Exception
    {
        return new String( Files.readAllBytes( file.toPath() ), "ISO-8859-1" );
    }

    /**
     * Runs main of the named class in a JVM of its own, in folder dir, with this JVM's class path
     * and java.desktop patched as the README starts the program; checks its exit status and
     * returns what it printed.
     */
    public static String java( File dir, int status, String main, String... args ) throws Exception
    {
        File classes = new File( Administrator.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
        List<String> command = new ArrayList<String>( Arrays.asList( System.getProperty( "java.home" ) + "/bin/java", "--patch-module",
                "java.desktop=" + new File( classes.getParentFile(), "patch" ), "-Dfile.encoding=ISO-8859-1", "-cp",
                System.getProperty( "java.class.path" ), main ) );
        command.addAll( Arrays.asList( args ) );
        File out = new File( dir, "out.txt" );
        Process process = new ProcessBuilder( command ).directory( dir ).redirectErrorStream( true ).redirectOutput( out ).start();
        boolean ended = process.waitFor( 60, TimeUnit.SECONDS );
        if ( !ended )
            process.destroyForcibly();
        String printed = read( out );
        assertTrue( "still running: " + printed, ended );
        assertEquals( printed, status, process.exitValue() );
        return printed;
    }
}
