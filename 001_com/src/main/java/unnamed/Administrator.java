package unnamed;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiFrame;
import com.welvalio.administrator.gui.GuiUtility;

import java.io.File;
import java.net.SocketException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Administrator
{

    /**
     * Loaded during class initialization; if the bundle is missing, the MissingResourceException
     * makes class initialization fail before main runs.
     */
    static ResourceBundle administratorBundle = ResourceBundle.getBundle( "AdministratorBundle" );
    private static boolean DEBUG = false;
    /**
     * Captured at class load; sayTime reports elapsed time relative to it.
     */
    public final static long INIT_TIME = System.currentTimeMillis();

    public static final String COPYRIGHT = "Copyright (c) Example Software 2000";
    public static final String VERSION = "1.7 f";
    /**
     * Stays null unless main takes the OEM_EXPLORER branch.
     */
    public static com.welvalio.net.XcellNetReceive xcellreceiver = null;

    static String productName, copyright;

    /**
     * Runs before main, so OEM_DIGI is the baseline that a configuration file or the -oem option
     * may later replace.
     */
    static
    {
        com.welvalio.administrator.PictureAdministrator.initialization( PictureAdministrator.OEM_DIGI );

        productName = com.welvalio.administrator.PictureAdministrator.OEM_MSG;
        copyright = com.welvalio.administrator.PictureAdministrator.OEM_COPYRIGHT;
    }

    public static void debug( String aString )
    {
        if ( DEBUG )
        {
            System.out.println( aString );
        }
    }   // debug (String)


    private static void debugThread()
    {
        // Thread.enumerate copies at most as many threads as the array holds; any extra threads
        // are silently left out.
        Thread listThread[] = new Thread[ 125 ];
        int n = Thread.enumerate( listThread );
        for ( int i = 0; i < n; i++ )
        {
            debug( "<" + i + ">:" + listThread[ i ].getName() );
        }
    }   // debugThread()


    /**
     * Shows the warning text from the bundle, then ends the process with status 1; main calls it
     * when starting the receiver fails.
     */
    private static void errorAdministratorAlwaysRun()
    {
        GuiUtility.showMessageDialogWarning( administratorBundle.getString( "Always_running" ), administratorBundle.getString( "title_AlwaysRunning" ) );
        System.exit( 1 );
    }   // errorAdministratorAlwaysRun ()


    public static String getCopyright()
    {
        return copyright;
    }   // getCopyright ()


    public static String getProductName()
    {
        return productName;
    }   // getProductName()


    /**
     * Prints the option summary and exits with status 0, so no options after it are handled.
     */
    private static void help()
    {
        System.out.println( "Private hotline Function" );
        System.out.println( "------------------------------" );
        System.out.println( "version :" + Administrator.VERSION );
        System.out.println( "---------------------------" );
        System.out.println( "    -tftp \"IP_ADDR_TFTP\"" );
        System.out.println( "    -update \"path_tftp\"" );
        System.out.println( "    -tftpxcell \"IP_ADDR_tftp\"" );
        System.out.println( "    -remotecom9x \"true/false\"" );
        System.out.println( "    -startTFTP [true|false]" );
        System.out.println( "    -startREMOTECOM [true|false]" );
        System.out.println( "    -startXCRARP [true|false]" );
        System.out.println( "---------------------------" );
        System.out.println( "    -rescue (only on Windows NT/2000)" );
        System.out.println( "    -writeconfig" );
        System.out.println( "    -readconfig \"name of file\"" );
        System.out.println( "---------------------------" );
        System.out.println( "    -debug" );
        System.exit( 0 );
    }   // help()


    /**
     * Same as help, but also lists -oem with its names and -uninstall; also exits with status 0.
     */
    private static void help_admin()
    {
        System.out.println( "Private Administrator Function" );
        System.out.println( "------------------------------" );
        System.out.println( "version :" + Administrator.VERSION );
        System.out.println( "OEM FUNCTION :" );
        System.out.println( "   -oem nameOEM" );
        System.out.println( "   OEM used : " );
        System.out.println( "              xcell" );
        System.out.println( "              bewan" );
        System.out.println( "              advanced" );
        System.out.println( "---------------------------" );
        System.out.println( "    -tftp \"IP_ADDR_TFTP\"" );
        System.out.println( "    -update \"path_tftp\"" );
        System.out.println( "    -tftpxcell \"IP_ADDR_tftp\"" );
        System.out.println( "    -remotecom9x \"true/false\"" );
        System.out.println( "---------------------------" );
        System.out.println( "    -rescue (only on Windows NT/2000)" );
        System.out.println( "    -writeconfig" );
        System.out.println( "    -readconfig \"name of file\"" );
        System.out.println( "    -startTFTP [true|false]" );
        System.out.println( "    -startREMOTECOM [true|false]" );
        System.out.println( "    -startXCRARP [true|false]" );
        System.out.println( "-----------------------------" );
        System.out.println( "    -uninstall" );
        System.out.println( "    -debug" );
        System.exit( 0 );
    }   // help_admin()


    public static void main( String[] args )
    {
        // Runs before switchParameter, so command-line options override values read from the
        // default configuration file.
        readDefaultParameter();
        switchParameter( args );

        subversion();
        sayTime();
        GuiFrame.setAdministratorTheme();

        sayTime();
        // The listener is started before the GUI is built; if its setup throws SocketException or
        // MissingResourceException, the program shows a warning and exits instead of opening the
        // window.
        if ( com.welvalio.administrator.PictureAdministrator.OEM_EXPLORER )
        {
            try
            {
                xcellreceiver = new com.welvalio.net.XcellNetReceive();
                xcellreceiver.start();
            }
            catch ( SocketException mess )
            {
                debug( "" + mess );
                errorAdministratorAlwaysRun();
            }
            catch ( MissingResourceException excep )
            {
                debug( "" + excep );
                errorAdministratorAlwaysRun();
            }
            catch ( ThreadDeath Vdeath )
            {
                // ThreadDeath is rethrown unchanged so that the thread still terminates.
                throw Vdeath;
            }
        }

        sayTime();
        com.welvalio.administrator.gui.GuiFrame myWin = new com.welvalio.administrator.gui.GuiFrame();
        sayTime();
        myWin.show();
    }   // main (String[])


    private static void readDefaultParameter()
    {
        // A missing file is not an error; the OEM values from the static initializer then stay in
        // effect.
        File fdef = new File( com.welvalio.administrator.PictureAdministrator.ADMINISTRATOR_CONFIGURATION );
        if ( fdef.exists() )
            com.welvalio.administrator.PictureAdministrator.readConfiguration( com.welvalio.administrator.PictureAdministrator.ADMINISTRATOR_CONFIGURATION );
        productName = com.welvalio.administrator.PictureAdministrator.OEM_MSG;
        copyright = com.welvalio.administrator.PictureAdministrator.OEM_COPYRIGHT;
    }   // readDefaultParameter()


    /**
     * Logs the time since class load as whole seconds and leftover milliseconds; for 2345 ms this
     * prints "TIME ADMIN= 2 345". The milliseconds are not zero-padded, so 45 ms shows as "0 45".
     */
    public static void sayTime()
    {
        long cur = System.currentTimeMillis() - INIT_TIME;
        debug( "TIME ADMIN= " + (cur / 1000) + " " + (cur % 1000) );
    }


    private static void setParameter( String aM, String aParam )
    {
        // Logged before -debug can take effect, so this line is silent for the -debug option
        // itself and for any option parsed before it.
        debug( "Paramerer <" + aM + " = " + aParam + ">" );
        // Options and values are both lower-cased; the -readconfig file name and the -update path
        // keep their case (aValue), as file names differ by case on Linux. aParam must be
        // non-null; callers pass "" when there is no value.
        aM = aM.toLowerCase();
        String aValue = aParam;
        aParam = aParam.toLowerCase();
        if ( aM.equalsIgnoreCase( "-debug" ) )
        {
            DEBUG = true;
        }
        else if ( aM.equals( "-starttftp" ) )
        {
            // A value of zero or one character means true. Otherwise only the exact text "false"
            // (any case) means false, so "-startTFTP no" still turns the TFTP start on.
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                if ( aParam.equals( "false" ) )
                {
                    PictureAdministrator.OEM_START_TFTP = false;
                }
                else
                {
                    PictureAdministrator.OEM_START_TFTP = true;
                }
            }
            else
            {
                PictureAdministrator.OEM_START_TFTP = true;
            }
        }
        else if ( aM.equals( "-startremotecom" ) )
        {
            // Uses the same rule as -starttftp: a missing value or any value other than "false"
            // means true.
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                if ( aParam.equals( "false" ) )
                {
                    PictureAdministrator.OEM_START_REMOTECOM = false;
                }
                else
                {
                    PictureAdministrator.OEM_START_REMOTECOM = true;
                }
            }
            else
            {
                PictureAdministrator.OEM_START_REMOTECOM = true;
            }
        }
        else if ( aM.equals( "-rescue" ) )
        {
            // Exits with status 0 right away, so options after -rescue are never applied.
            PictureAdministrator.rescue();
            System.exit( 0 );
        }
        else if ( aM.equals( "-startxcrarp" ) )
        {
            // Uses the same true/false rule as -starttftp.
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                if ( aParam.equals( "false" ) )
                {
                    PictureAdministrator.OEM_START_XARP = false;
                }
                else
                {
                    PictureAdministrator.OEM_START_XARP = true;
                }
            }
            else
            {
                PictureAdministrator.OEM_START_XARP = true;
            }
        }
        else if ( aM.equals( "-writeconfig" ) )
        {
            // version() exits after printing the banner, so the program stops once the default
            // configuration has been written.
            PictureAdministrator.writeDefaultConfig();
            version();
        }
        else if ( aM.equals( "-readconfig" ) )
        {
            // A value of two or more characters is passed with its original case. A missing or
            // one-character value passes "".
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                PictureAdministrator.readConfiguration( aValue );
            }
            else
            {
                PictureAdministrator.readConfiguration( "" );
            }
        }
        else if ( aM.equals( "-update" ) )
        {
            // The update flag is set even without a path; a path is stored only if it has at least
            // two characters.
            PictureAdministrator.OEM_UPDATE = true;
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                PictureAdministrator.OEM_LINUX_UPDATE_PATH = aValue;
            }
        }
        else if ( aM.equals( "-remotecom9x" ) )
        {
            // Without a value of two or more characters the setting is left unchanged. Otherwise
            // only "true" (any case) enables it and any other text disables it.
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                if ( aParam.equals( "true" ) )
                {
                    PictureAdministrator.OEM_REMOTECOM = true;
                }
                else
                {
                    PictureAdministrator.OEM_REMOTECOM = false;
                }
            }
        }
        else if ( aM.equals( "-tftp" ) )
        {
            // Without an address the flag becomes true. With an address the flag becomes false and
            // the lower-cased address is stored.
            PictureAdministrator.OEM_LINUX_TFTP = true;
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                PictureAdministrator.OEM_LINUX_TFTP = false;
                PictureAdministrator.OEM_LINUX_TFTP_IP = aParam;
            }
        }
        else if ( aM.equals( "-tftpxcell" ) )
        {
            // Unlike -tftp, the flag stays true even when an address is given; the address is
            // stored lower-cased.
            PictureAdministrator.OEM_LINUX_TFTP = true;
            if ( (aParam != null) && (aParam.length() > 1) )
            {
                PictureAdministrator.OEM_LINUX_TFTP_IP = aParam;
            }
        }
        else if ( aM.equals( "-oem" ) )
        {

            // Names are compared after lower-casing. Any other name selects OEM_DIGI, as at startup.
            if ( aParam.equals( "xcell" ) )
            {
                com.welvalio.administrator.PictureAdministrator.initialization( PictureAdministrator.OEM_XCELL );
            }

            else if ( aParam.equals( "bewan" ) )
            {
                com.welvalio.administrator.PictureAdministrator.initialization( PictureAdministrator.OEM_BEWAN );
            }
            else if ( aParam.equals( "advanced" ) )
            {
                com.welvalio.administrator.PictureAdministrator.initialization( PictureAdministrator.OEM_ADVANCED );
            }
            else
            {
                com.welvalio.administrator.PictureAdministrator.initialization( PictureAdministrator.OEM_DIGI );
            }
        }
        else if ( aM.equalsIgnoreCase( "-uninstall" ) )
        {
            // Ends through version(), so the process exits after the uninstall.
            com.welvalio.administrator.Uninstall.uninstall();
            version();
        }
        // Re-read on every call because -oem or -readconfig may have changed the OEM strings.
        productName = com.welvalio.administrator.PictureAdministrator.OEM_MSG;
        copyright = com.welvalio.administrator.PictureAdministrator.OEM_COPYRIGHT;
    }   // setParameter (String,String)


    /**
     * Prints the banner with the current OEM name. The value it prints depends on the options
     * already applied, which is why main calls it after switchParameter.
     */
    private static void subversion()
    {
        System.out.println();
        System.out.println( com.welvalio.administrator.PictureAdministrator.OEM_MSG + " Administrator version" );
        System.out.println( "------------------------------" );
        System.out.println( "version :" + Administrator.VERSION );
        System.out.println( "------------------------------" );
        System.out.println( COPYRIGHT );
    }   // subversion ()


    private static void switchParameter( String[] args )
    {
        int i, max;

        max = args.length;
        if ( max == 1 )
        {

            String stemp = args[ 0 ].toLowerCase();
            if ( stemp.equals( "-adminhelp" ) )
            {
                help_admin();
            }
            else if ( stemp.equals( "-hotline" ) )
            {
                help();
            }
            else if ( stemp.equals( "-version" ) )
            {
                version();
            }
            else
            {
                setParameter( stemp, "" );
            }
        }
        else
        {
            i = 0;
            while ( i < max )
            {
                String myM, myParm;

                myM = args[ i ].toLowerCase();
                if ( myM.startsWith( "-" ) )
                {
                    i++;
                    if ( i < max )
                    {
                        myParm = args[ i ];
                        // A following token that starts with "-" is not consumed, so the loop
                        // handles it as the next option; this means a value can never begin with
                        // "-".
                        if ( !myParm.startsWith( "-" ) )
                        {
                            setParameter( myM, myParm );
                            i++;
                        }
                        else
                        {
                            setParameter( myM, "" );
                        }
                    }
                    else
                    {
                        setParameter( myM, "" );
                    }
                }
                else
                {
                    // Stray tokens that are not an option's value are skipped without being
                    // applied.
                    i++;
                }
            }
        }
    }   // switchParameter (String[])


    /**
     * Exits with status 0 after the banner, so any remaining options are not processed.
     */
    private static void version()
    {
        subversion();
        System.exit( 0 );
    }   // version()
}   // Administrator
