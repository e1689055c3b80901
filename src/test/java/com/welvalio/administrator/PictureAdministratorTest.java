package com.welvalio.administrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Administrator;

/**
 * The settings file: what writeDefaultConfig writes, readConfiguration (through
 * XPropertiesReader) reads back.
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
        PictureAdministrator.OEM_MSG = "Net \"A\" \\ B";
        PictureAdministrator.OEM_LINUX_TFTP_IP = "127.0.0.9";
        PictureAdministrator.OEM_LINUX_UPDATE = true;
        PictureAdministrator.writeDefaultConfig();
        assertTrue( new File( "configuration.xml" ).exists() );

        PictureAdministrator.OEM_MSG = "other";
        PictureAdministrator.OEM_LINUX_TFTP_IP = "";
        PictureAdministrator.OEM_LINUX_UPDATE = false;
        PictureAdministrator.readConfiguration( "configuration.xml" );
        assertEquals( "Net \"A\" \\ B", PictureAdministrator.OEM_MSG );
        assertEquals( "127.0.0.9", PictureAdministrator.OEM_LINUX_TFTP_IP );
        assertTrue( PictureAdministrator.OEM_LINUX_UPDATE );
    }
}
