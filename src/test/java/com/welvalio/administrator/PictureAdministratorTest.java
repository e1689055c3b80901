/*
 * Tests write their files into the working folder and set PictureAdministrator's static fields
 * directly, so the fields carry over between tests run in the same JVM. The round trip sets
 * values, writes the file, changes every value, then reads the file, so each assertion passes only
 * if the read restored that value.
 */
package com.welvalio.administrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Administrator;

/**
 * The settings files: what writeDefaultConfig writes, readConfiguration (through
 * XPropertiesReader) reads back; what Parameter reads from .administrator.
 */
public class PictureAdministratorTest
{
    @BeforeClass
    public static void init()
    {
        // Administrator's own start-up applies the default OEM once, before the test sets values.
        Administrator.getProductName();
    }

    @Test
    public void writtenConfigurationReadsBack()
    {
        // The message holds a quote and a backslash, characters the writer escapes as &#34; and
        // \\, so reading it back checks the unescaping in XPropertiesReader.
        PictureAdministrator.OEM_MSG = "Net \"A\" \\ B";
        PictureAdministrator.OEM_LINUX_TFTP_IP = "127.0.0.9";
        PictureAdministrator.OEM_LINUX_UPDATE = true;
        PictureAdministrator.OEM_CRYPT = PictureAdministrator.OEM_POOL = PictureAdministrator.OEM_REMOTECOM = false;
        PictureAdministrator.writeDefaultConfig();
        assertTrue( new File( "configuration.xml" ).exists() );

        // Every field is set to a value different from the written one, so each assertion below
        // shows that the read brought the written value back.
        PictureAdministrator.OEM_MSG = "other";
        PictureAdministrator.OEM_LINUX_TFTP_IP = "";
        PictureAdministrator.OEM_LINUX_UPDATE = false;
        PictureAdministrator.OEM_CRYPT = PictureAdministrator.OEM_POOL = PictureAdministrator.OEM_REMOTECOM = true;
        PictureAdministrator.readConfiguration( "configuration.xml" );
        assertEquals( "Net \"A\" \\ B", PictureAdministrator.OEM_MSG );
        assertEquals( "127.0.0.9", PictureAdministrator.OEM_LINUX_TFTP_IP );
        assertTrue( PictureAdministrator.OEM_LINUX_UPDATE );
        assertFalse( PictureAdministrator.OEM_CRYPT || PictureAdministrator.OEM_POOL || PictureAdministrator.OEM_REMOTECOM );
    }

    @Test
    public void administratorFileWithAnEmptyLineIsRead() throws Exception
    {
        // The header line ends with the same text that is passed to the Parameter constructor
        // below, and an empty line separates it from the one setting.
        FileOutputStream out = new FileOutputStream( ".administrator" );
        out.write( "#Administrator CONFIGURATION=> v1.7 f\n\nHelp_At_Starting=1\n".getBytes( "ISO-8859-1" ) );
        out.close();
        assertTrue( new Parameter( " v1.7 f" ).getHelp_At_Starting() );
    }
}
