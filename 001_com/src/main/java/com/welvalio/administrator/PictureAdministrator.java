/*
 * Holds the administrator's process-wide settings as static fields: relative paths of images, help
 * pages and native libraries, per-OEM branding texts, and feature switches. The branding and
 * switch fields are mutable and shared by every reader. initialization picks a branding set from
 * an OEM code, and readConfiguration overlays values from an XML properties file in the working
 * directory. writeDefaultConfig saves the current texts and switches back under the default file
 * name. Since the last writer wins, the order in which callers run initialization and
 * readConfiguration decides the final values. isWindowsNT classifies the host system from JVM
 * properties, and rescue uses it to decide whether to dump two registry keys into a .reg file.
 */
package com.welvalio.administrator;

import com.welvalio.administrator.utility.PropertyUtility;
import com.welvalio.administrator.utility.RegistryToJava;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import unnamed.Administrator;

/**
 * Extends Component but declares only static members, so none of its behaviour depends on an
 * instance.
 */
public class PictureAdministrator extends Component
{
	/**
	 * Default configuration file name, resolved against the working directory by readConfiguration
	 * and writeDefaultConfig; only readConfiguration lets a caller-supplied name replace it.
	 */
	public static String  ADMINISTRATOR_CONFIGURATION     = "configuration.xml";
	/**
	 * Image paths are relative and always joined with "/" whatever the platform.
	 * GUIFRAME_MAIN_ICON is the only one in this group that initialization rewrites: it is reset
	 * on every call and switched to another image for OEM code 3.
	 */
	public static String  GUIFRAME_MAIN_ICON              = "picture"+"/"+"administratorOEM.gif";
	public static String  EXPLORERFRAME_MAIN_ICON         = "picture"+"/"+"loupe.gif";
	public static String  EXPLORERFRAME_HOMEICON          = "picture"+"/"+"htmlad.gif";
	public static String  EXPLORERFRAME_XCUNKNOWNICON     = "picture"+"/"+"xcunknow_icon.gif";
	public static String  EXPLORERFRAME_XC30ICON          = "picture"+"/"+"xcunknow_icon.gif";
	public static String  EXPLORERFRAME_XC300ICON         = "picture"+"/"+"xc300_icon.gif";
	public static String  EXPLORERFRAME_XC3000ICON        = "picture"+"/"+"xc3000_icon.gif";
	public static String  EXPLORERFRAME_XC4000ICON        = "picture"+"/"+"xc4000_icon.gif";
	public static String  REMOTECOMFRAME_MAIN_ICON        = "picture"+"/"+"tree.gif";
	public static String  REMOTECOMFRAME_XCELLICON        = "picture"+"/"+"xc300_icon.gif";
	public static String  REMOTECOMFRAME_PORTICON         = "picture"+"/"+"ports.gif";
	public static String  REMOTECOMFRAME_POOLICON         = "picture"+"/"+"pool.gif";
	public static String  REMOTECOMFRAME_CRYPTICON        = "picture"+"/"+"crypt.gif";
	public static String  REMOTECOMFRAME_INFOICON         = "picture"+"/"+"info3.gif";
	public static String  REMOTECOMFRAME_STATEICON        = "picture"+"/"+"ptdiode0.gif";
	public static String  REMOTECOMFRAME_STATEONICON      = "picture"+"/"+"ptdiode2.gif";
	public static String  REMOTECOMFRAME_STATEOFFICON     = "picture"+"/"+"ptdiode.gif";
	/**
	 * The final paths below are compile-time constants, so no OEM choice can alter them.
	 */
	public static final String  REMOTECOMMONITOR_LEDONICON       = "picture"+"/"+"diode.gif";
	public static final String  REMOTECOMMONITOR_LEDICON         = "picture"+"/"+"diode0.gif";
	public static final String  REMOTECOMMONITOR_LEDOFFICON      = "picture"+"/"+"diode2.gif";
	public static final String  REMOTECOMMONITOR_OSCILLOICON      = "picture"+"/"+"oscillo.gif";
	public static final String  REMOTECOMSERVICE_MAIN_ICON       = "picture"+"/"+"remotecom_logo.gif";
	public static final String  REMOTECOMSERVICE_STOP_ON_ICON    = "picture"+"/"+"stop.gif";
	public static final String  REMOTECOMSERVICE_STOP_OFF_ICON   = "picture"+"/"+"stop0.gif";
	public static final String  REMOTECOMSERVICE_APPLY_ON_ICON   = "picture"+"/"+"appliquer.gif";
	public static final String  REMOTECOMSERVICE_APPLY_OFF_ICON  = "picture"+"/"+"appliquer0.gif";
	public static final String  REMOTECOMSERVICE_PLAY_ON_ICON    = "picture"+"/"+"play.gif";
	public static final String  REMOTECOMSERVICE_PLAY_OFF_ICON   = "picture"+"/"+"play0.gif";

	public static final String  REMOTECOMPORT_MAIN_ICON           = "picture"+"/"+"ports.gif";
	public static final String  REMOTECOMPORT_MAIN_POOL_ICON      = "picture"+"/"+"pool.gif";
	public static final String  REMOTECOMPORT_MAIN_CRYPT_ICON     = "picture"+"/"+"crypt.gif";

	public static final String  RARP_STOP_ON_ICON    = "picture"+"/"+"stop.gif";
	public static final String  RARP_STOP_OFF_ICON   = "picture"+"/"+"stop0.gif";
	public static final String  RARP_PLAY_ON_ICON    = "picture"+"/"+"play.gif";
	public static final String  RARP_PLAY_OFF_ICON   = "picture"+"/"+"play0.gif";

	public static final String  ASK_MESSAGE_ICON    = "picture"+"/"+"questions.gif";
	public static final String  WARNING_MESSAGE_ICON  = "picture"+"/"+"warning.gif";
	public static final String  INFORMATION_MESSAGE_ICON    = "picture"+"/"+"information.gif";
	public static final String  ERROR_MESSAGE_ICON   = "picture"+"/"+"erreur.gif";

	/**
	 * initialization rebuilds these branding paths from a per-code picture prefix plus a suffix
	 * field such as GUIFRAME_INFO_NAME.
	 */
	public static String  GUIFRAME_INFO_ICON              = "picture"+"/"+"xcell"+"/"+"Xcell_about.gif";
	public static String  GUIFRAME_INFO_NAME              = "_about.gif";
	/**
	 * Rewritten only for OEM code 1 and for unknown codes; codes 0, 2 and 3 keep whatever value it
	 * held before the call.
	 */
	public static String  GUIFRAME_FOND_ICON              = "picture"+"/"+"xcell"+"/"+"Xcell_bg.jpg";
	private static String  GUIFRAME_FOND_NAME              = "_bg.jpg";
	public static String  SPLASHSCREEN                    = "picture"+"/"+"xcell"+"/"+"Xcell_splash.jpg";
	private static String  SPLASHSCREEN_NAME              = "_splash.jpg";

	public static final String DLL_REMOTECOM            = "remoteComAdmin.dll";
	public static final String DLL_JAVA_REMOTECOM       = "rcomAdm.dll";
	/**
	 * These RARP library names are mutable; OEM code 3 reassigns them to the same values they
	 * start with. The _LIBRARY form holds the base name without the .dll extension.
	 */
	public static String DLL_XCRARP            = "dgrarp32.dll";
	public static String DLL_JAVA_XCRARP       = "dgrarpadm.dll";
	public static String  DLL_JAVA_XCRARP_LIBRARY = "dgrarpadm";

	public static final String DLL_VXD_REMOTECOM_RAWCTRL= "rawctrl.vxd";
	public static final String DLL_VXD_REMOTECOM_REMCOM = "remcom.vxd";
	public static final String DLL_SYS_REMOTECOM        = "drvRemotecom.sys";

	/**
	 * OEM codes handled by initialization, in the same order as the rows of OEM_PRODUCT_LIST.
	 */
	public static final  int OEM_XCELL  = 0;
	public static final  int OEM_BEWAN  = 1;
	public static final  int OEM_ADVANCED = 2;
	public static final  int OEM_DIGI = 3;

	public static final String OEM_XCELL_MSG    = "Corvex";
	private static final  String OEM_BEWAN_MSG    = "NetPlus";
	private static final  String OEM_ADVANCED_MSG = "Advanced Communication Server";
	private static final  String OEM_DIGI_MSG = "Sample Networks";

	public static final String OEM_WEB_XCELL    = "www.corvex.example";
	private static final String OEM_WEB_BEWAN   = "www.partnerlabs.example";
	private static final String OEM_WEB_ADVANCED = "";
	private static final String OEM_WEB_DIGI = "www.samplenetworks.example";

	public static final String OEM_COPYRIGHT_XCELL     = "Copyright (c) Example Vendor (2000-2001)";
	private static final  String OEM_COPYRIGHT_BEWAN    = "Copyright (c) Partner Labs";
	private static final  String OEM_COPYRIGHT_ADVANCED = "";
	public static final String OEM_COPYRIGHT_DIGI = "Copyright (c) Sample Networks 2001";

	/**
	 * Each alias carries a trailing space.
	 */
	public static String OEM_XCELL_PRODUCT_NAME  = "XCELL";
	public static String OEM_BEWAN_PRODUCT_NAME  = "LANBOOSTER";
	public static String OEM_ADVANCED_PRODUCT_NAME  = "ADVANCED";
	public static String OEM_DIGI_PRODUCT_NAME  = "DIGI";
	public static String OEM_XCELL_PRODUCT_ALIAS = "XC ";
	public static String OEM_BEWAN_PRODUCT_ALIAS = "LB ";
	public static String OEM_ADVANCED_PRODUCT_ALIAS = "ACS ";
	public static String OEM_DIGI_PRODUCT_ALIAS = "DG ";

	/**
	 * Built once at class load from the name and alias values current at that moment, one {name,
	 * alias} row per OEM code 0 to 3. Reassigning those static fields later does not change the
	 * strings already stored in this array.
	 */
	public static Object[][] OEM_PRODUCT_LIST = new Object[][] {
																{OEM_XCELL_PRODUCT_NAME,OEM_XCELL_PRODUCT_ALIAS},
																{OEM_BEWAN_PRODUCT_NAME,OEM_BEWAN_PRODUCT_ALIAS},
 																{OEM_ADVANCED_PRODUCT_NAME,OEM_ADVANCED_PRODUCT_ALIAS},
 																{OEM_DIGI_PRODUCT_NAME,OEM_DIGI_PRODUCT_ALIAS}
 																};

	/**
	 * The mutable pair can be redirected, while the _NAME constants keep the default paths.
	 */
	public static String  HELP_FR                       = "help"+"/"+"help_fr.html";
	public static String  HELP_US                       = "help"+"/"+"help_us.html";
	public static final String  HELP_FR_NAME                  = "help"+"/"+"help_fr.html";
	public static final String  HELP_US_NAME                  = "help"+"/"+"help_us.html";

	/**
	 * Folder prefixes per OEM. The _PICT variants add a file-name prefix, to which suffixes such
	 * as "_splash.jpg" are appended to form picture/<folder>/<Prefix>_splash.jpg.
	 */
	public static String XCELL_LOCATION           = "picture"+"/"+"xcell"+"/";
	private static String BEWAN_LOCATION           = "picture"+"/"+"bewan"+"/";
	private static String ADVANCED_LOCATION           = "picture"+"/"+"advanced"+"/";
	private static String DIGI_LOCATION           = "picture"+"/"+"digi"+"/";

	public static String XCELL_LOCATION_PICT           = "picture"+"/"+"xcell"+"/"+"Xcell";
	private static String BEWAN_LOCATION_PICT           = "picture"+"/"+"bewan"+"/"+"Bewan";
	private static String ADVANCED_LOCATION_PICT           = "picture"+"/"+"advanced"+"/"+"Advanced";
	private static String DIGI_LOCATION_PICT           = "picture"+"/"+"digi" + "/" + "Digi";

	public static String OEM_MSG        = OEM_XCELL_MSG;
	public static String OEM_COPYRIGHT  = OEM_COPYRIGHT_XCELL;
	public static String OEM_WEB        = OEM_WEB_XCELL;
	public static String OEM_PRODUCT_NAME = OEM_XCELL_PRODUCT_NAME;
	public static String OEM_PRODUCT_ALIAS = OEM_XCELL_PRODUCT_ALIAS;

	/**
	 * Feature switches with their built-in defaults. readConfiguration can set each one,
	 * initialization resets most of them for OEM codes 2 and 3 only, and writeDefaultConfig
	 * persists all thirteen.
	 */
	public static boolean  OEM_CRYPT    = true;
	public static boolean  OEM_POOL     = true;
	public static boolean  OEM_REMOTECOM= true;
	public static boolean  OEM_XARP     = true;
	public static boolean  OEM_UPDATE   = true;
	public static boolean  OEM_LINUX_UPDATE   = false;
	public static boolean  OEM_LINUX_TFTP   = false;
	public static boolean  OEM_TFTP     = true;
	public static boolean  OEM_EXPLORER = true;
	public static boolean  OEM_START_TFTP = true;
	public static boolean  OEM_START_REMOTECOM = true;
	public static boolean  OEM_START_XARP = false;
	public static boolean  OEM_VERSION_DIGI = false;
	/**
	 * Neither readConfiguration nor writeDefaultConfig touches this directory name.
	 */
	public static String   OEM_TFTP_DIRECTORY     = "transfer";
	/**
	 * Empty by default. It is set verbatim from the oem_linux_tftp_ip entry and saved back by
	 * writeDefaultConfig.
	 */
	public static String   OEM_LINUX_TFTP_IP = "";
	/**
	 * Where the explorer sends its discovery request. The limited broadcast reaches every device
	 * of the local segment.
	 */
	public static String   OEM_EXPLORER_IP = "255.255.255.255";
	/**
	 * Built with the platform separator, so it is ".\transfer\" on Windows and "./transfer/" where
	 * the separator is "/". A configured value replaces it verbatim.
	 */
	public static String   OEM_LINUX_UPDATE_PATH     = "."+System.getProperty("file.separator")+"transfer"+System.getProperty("file.separator");

	public static String   OEM_XC11_NAME_XCELL     = "XC01-XC11-XC11i";
	public static String   OEM_XC11_NAME_DIGI  = "Digi One";
	/**
	 * OEM codes 0, 1 and 2 select the first name; code 3 and unknown codes select the second.
	 */
	public static String   OEM_XC11_NAME    = OEM_XC11_NAME_XCELL;

	// constantes de construction
	private static final String FILE_SEPARATOR      = System.getProperty("file.separator");
	/**
	 * Captured once at class load. readConfiguration and rescue therefore keep using the starting
	 * working directory even if user.dir changes later, whereas writeDefaultConfig reads user.dir
	 * afresh.
	 */
	private static final String FILE_APPLICATION_PATH     = System.getProperty("user.dir");
	/**
	 * Platform line separator, placed between the blocks written by rescue.
	 */
	private static final String SEPARATOR      = System.getProperty("line.separator");
	/**
	 * Sends each entry to Administrator.debug as a "<key>value</key>" line between PROPERTIES
	 * tags, in the table's enumeration order rather than file order. Every key must be a String or
	 * the cast throws ClassCastException, and a null argument fails at keys().
	 */
	public static void debugConfig(Properties properties)
	{
		String sKey;
		String sValue;


		Enumeration key;
		key = properties.keys();
		Administrator.debug("configuration : ");
		Administrator.debug("<PROPERTIES>");
		while (key.hasMoreElements())
		{
			sKey= (String)key.nextElement();
			sValue=properties.getProperty(sKey);
			Administrator.debug("\t<"+sKey+">"+sValue+"</"+sKey+">");
		}
		Administrator.debug("</PROPERTIES>");
	}





	/**
	 * Switches the active branding to one OEM code by overwriting shared static fields; fields a
	 * branch does not assign keep their defaults or the values from a previous call. Codes 2 and 3
	 * also reset feature switches, so running readConfiguration afterwards lets the file override
	 * them, while running it before lets this method undo the file for those switches.
	 */
	public static void initialization(int iOEMType)
	{
		Administrator.debug("OEM INITIALISATION");

		// Reset before the switch so that only code 3 ends up with its own main icon, even when an
		// earlier call chose code 3.
		GUIFRAME_MAIN_ICON = "picture"+"/"+"administratorOEM.gif";
		switch(iOEMType)
		{
			case OEM_XCELL :
				OEM_MSG = OEM_XCELL_MSG;
				// Same pattern in every branch: the code's _PICT prefix plus GUIFRAME_INFO_NAME
				// gives picture/<folder>/<Prefix>_about.gif, and the splash and background paths
				// are built likewise.
				GUIFRAME_INFO_ICON = XCELL_LOCATION_PICT+GUIFRAME_INFO_NAME;
				SPLASHSCREEN = XCELL_LOCATION_PICT+SPLASHSCREEN_NAME;
				OEM_COPYRIGHT = OEM_COPYRIGHT_XCELL;
				OEM_WEB = OEM_WEB_XCELL;
				OEM_XC11_NAME = OEM_XC11_NAME_XCELL;
				OEM_PRODUCT_NAME = OEM_XCELL_PRODUCT_NAME;
				OEM_PRODUCT_ALIAS = OEM_XCELL_PRODUCT_ALIAS;
				break;
			case OEM_BEWAN :
				GUIFRAME_INFO_ICON = BEWAN_LOCATION_PICT+GUIFRAME_INFO_NAME;
			    GUIFRAME_FOND_ICON = BEWAN_LOCATION_PICT+GUIFRAME_FOND_NAME;
				SPLASHSCREEN = BEWAN_LOCATION_PICT+SPLASHSCREEN_NAME;
				OEM_MSG = OEM_BEWAN_MSG;
				OEM_COPYRIGHT = OEM_COPYRIGHT_BEWAN;
				OEM_WEB = OEM_WEB_BEWAN;
			    OEM_XC11_NAME = OEM_XC11_NAME_XCELL;
				OEM_PRODUCT_NAME = OEM_BEWAN_PRODUCT_NAME;	
				OEM_PRODUCT_ALIAS = OEM_BEWAN_PRODUCT_ALIAS;						
				break;
			// Besides branding, code 2 forces a fixed feature set, notably OEM_XARP off. It leaves
			// OEM_REMOTECOM, OEM_LINUX_UPDATE and OEM_START_REMOTECOM untouched.
			case OEM_ADVANCED:
				GUIFRAME_INFO_ICON = ADVANCED_LOCATION_PICT+GUIFRAME_INFO_NAME;
				SPLASHSCREEN = ADVANCED_LOCATION_PICT+SPLASHSCREEN_NAME;
				OEM_MSG = OEM_ADVANCED_MSG;
				OEM_COPYRIGHT = OEM_COPYRIGHT_ADVANCED;
				OEM_WEB = OEM_WEB_ADVANCED;
				OEM_XC11_NAME = OEM_XC11_NAME_XCELL;
				OEM_LINUX_TFTP = false;
				OEM_CRYPT = true;
				OEM_START_TFTP = true;
				OEM_START_XARP = false;
				OEM_XARP=false;
				OEM_UPDATE = true;
				OEM_TFTP = true;
				OEM_EXPLORER = true;
				OEM_VERSION_DIGI = false;
				OEM_POOL = true;
				OEM_PRODUCT_NAME = OEM_ADVANCED_PRODUCT_NAME;
				OEM_PRODUCT_ALIAS = OEM_ADVANCED_PRODUCT_ALIAS
;
				break;
			// Code 3 restores the RARP library names and ends with the same feature set as code 2,
			// except that OEM_XARP is on. It is the only branch that picks a different main icon.
			case OEM_DIGI:
				GUIFRAME_INFO_ICON = DIGI_LOCATION_PICT+GUIFRAME_INFO_NAME;
				SPLASHSCREEN = DIGI_LOCATION_PICT+SPLASHSCREEN_NAME;
				OEM_MSG = OEM_DIGI_MSG;
				OEM_COPYRIGHT = OEM_COPYRIGHT_DIGI;
				OEM_WEB = OEM_WEB_DIGI;
				OEM_XC11_NAME = OEM_XC11_NAME_DIGI;
				DLL_XCRARP = "dgrarp32.dll";
				DLL_JAVA_XCRARP = "dgrarpadm.dll";
				DLL_JAVA_XCRARP_LIBRARY = "dgrarpadm";
				OEM_LINUX_TFTP = false;
				OEM_CRYPT = true;
				OEM_START_TFTP = true;
				OEM_START_XARP = false;
				OEM_XARP=true;
				OEM_UPDATE = true;
				OEM_TFTP = true;
				OEM_EXPLORER = true;
				OEM_VERSION_DIGI = true;
				OEM_POOL = true;
				OEM_VERSION_DIGI = false;
				GUIFRAME_MAIN_ICON = "picture"+"/"+"administrator_digi.gif";
				OEM_PRODUCT_NAME = OEM_DIGI_PRODUCT_NAME;
				OEM_PRODUCT_ALIAS = OEM_DIGI_PRODUCT_ALIAS;

				break;
			// Unknown codes use code 3's texts and picture folder, but they also set the
			// background image, keep the generic main icon, and leave the feature switches and
			// library names alone.
			default:
				OEM_MSG = OEM_DIGI_MSG;
				GUIFRAME_INFO_ICON = DIGI_LOCATION_PICT+GUIFRAME_INFO_NAME;
			    GUIFRAME_FOND_ICON = DIGI_LOCATION_PICT+GUIFRAME_FOND_NAME;
				SPLASHSCREEN = DIGI_LOCATION_PICT+SPLASHSCREEN_NAME;
				OEM_MSG = OEM_DIGI_MSG;
				OEM_COPYRIGHT = OEM_COPYRIGHT_DIGI;
				GUIFRAME_MAIN_ICON = "picture"+"/"+"administratorOEM.gif";
				OEM_WEB = OEM_WEB_DIGI;
			    OEM_XC11_NAME = OEM_XC11_NAME_DIGI;
				OEM_PRODUCT_NAME = OEM_DIGI_PRODUCT_NAME;
				OEM_PRODUCT_ALIAS = OEM_DIGI_PRODUCT_ALIAS;
				break;
		}
	}




	// positive for the NT family, negative for the 9x family, -1 when unknown
	public  static int isWindowsNT()
	{
		String sVersion;
		String sPlateform;
		String sArch;
		// Classification rests on os.name, os.version and os.arch; only an exact "x86"
		// architecture is recognised, so any other architecture returns -1.
		sVersion  = System.getProperty("os.version");
		sPlateform = System.getProperty("os.name");
		sArch = System.getProperty("os.arch");
		Administrator.debug("PictureAdministrator System : "+sPlateform+" "+sVersion);

		// Only the name is upper-cased; the version prefix is matched as reported. For example,
		// name "Windows NT" with version "4.0" gives 4, and version "5.1" gives 2000.
		sPlateform = sPlateform.toUpperCase();
		if (sPlateform.equals("WINDOWS NT") && sArch.equals("x86"))
		{
			// An exact NT name whose version starts with any other digit, such as "6.0", skips the
			// prefix checks below and returns -1.
			if (sVersion.startsWith("3"))
			{
				return 3;
			}
			else if (sVersion.startsWith("4"))
			{
				return 4;
			}
			else if (sVersion.startsWith("5"))
			{
				return 2000;
			}
		}
		else
		{
			// Names other than the exact "WINDOWS NT" are matched by prefix: "Windows XP" gives
			// 2002, and "Windows Me" gives -2000, which is negative like the 95 and 98 codes.
			if (sPlateform.startsWith("WINDOWS 2000") && sArch.equals("x86"))
			{
				return 2000;
			}
			if (sPlateform.startsWith("WINDOWS XP") && sArch.equals("x86"))
			{
				return 2002;
			}
			if (sPlateform.startsWith("WINDOWS 95") && sArch.equals("x86"))
			{
				return -95;
			}
			if (sPlateform.startsWith("WINDOWS 98") && sArch.equals("x86"))
			{
				return -98;
			}
			if (sPlateform.startsWith("WINDOWS ME") && sArch.equals("x86"))
			{
				return -2000;
			}

		}
		return -1;
	}


	/**
	 * Loads an XML properties file through PropertyUtility.loadXMLProps and copies the recognised
	 * entries into the shared switch and text fields. Keys match case-insensitively, and
	 * unrecognised keys are only logged. A missing file is logged and leaves every field
	 * unchanged, because the exception comes before any assignment.
	 */
	public static void readConfiguration(String filename)
	{
		String sKey;
		String sValue 		= null;
		String sLowCaseKey;
		String sFilename	= ADMINISTRATOR_CONFIGURATION;
		if (filename!=null )
		{
			// Names of length 0 or 1 fall back to the default, so "x" reads configuration.xml.
			if (filename.length()>1) sFilename=filename;
		}
		String sInitFilename = sFilename;
		FileInputStream inFile = null;
		String sEntry;
		Properties propertiesXml = new Properties();
		Properties properties = null;
		try
		{
		// The name is always appended to the start-up working directory, so it is read as a path
		// relative to that directory.
		sEntry = FILE_APPLICATION_PATH+FILE_SEPARATOR+sInitFilename;
		inFile =	new FileInputStream(sEntry);
		properties = PropertyUtility.loadXMLProps(inFile,sFilename);
		Administrator.debug("configuration : "+sEntry);
		Administrator.debug("<PROPERTIES>");
		// When the loader yields null, no entry is applied, but the closing tag is still logged.
		if (properties!=null)
		{
			for (Enumeration key = properties.keys();key.hasMoreElements() ; )
			{
				sKey=(String)key.nextElement();
				sValue=properties.getProperty(sKey);
				Administrator.debug("\t<"+sKey+">"+sValue+"</"+sKey+">");
				sLowCaseKey = sKey.toLowerCase();
				// Every boolean entry follows the same rule: only a value equal to "false",
				// ignoring case, turns the switch off, so "no", "0" or an empty value turn it on.
				if (sLowCaseKey.equals("oem_crypt"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_CRYPT = false;
					else OEM_CRYPT = true;
				}
				else if (sLowCaseKey.equals("oem_pool"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_POOL = false;
					else OEM_POOL = true;
				}
				else if (sLowCaseKey.equals("oem_msg"))
				{
					// Text entries such as this one are stored exactly as read, with no trimming
					// or validation; the same holds for the IP and path entries below.
					OEM_MSG = sValue;
				}
				else if (sLowCaseKey.equals("oem_copyright"))
				{
					OEM_COPYRIGHT= sValue;
				}
				else if (sLowCaseKey.equals("oem_web"))
				{
					OEM_WEB= sValue;
				}
				else if (sLowCaseKey.equals("oem_remotecom"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_REMOTECOM = false;
					else OEM_REMOTECOM = true;
				}
				else if (sLowCaseKey.equals("oem_xarp"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_XARP = false;
					else OEM_XARP = true;
				}
				else if (sLowCaseKey.equals("oem_linux_tftp"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_LINUX_TFTP = false;
					else OEM_LINUX_TFTP = true;
				}
				else if (sLowCaseKey.equals("oem_linux_tftp_ip"))
				{
					OEM_LINUX_TFTP_IP = sValue;
				}
				else if (sLowCaseKey.equals("oem_update"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_UPDATE = false;
					else OEM_UPDATE = true;
				}
				else if (sLowCaseKey.equals("oem_linux_update"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_LINUX_UPDATE = false;
					else
					{
						OEM_LINUX_UPDATE = true;
						// Turning Linux update on also forces OEM_UPDATE on. Entries arrive in
						// hashtable order, so it cannot be relied on whether an oem_update=false
						// entry is applied before or after this one.
						OEM_UPDATE = true;
					}
				}
				else if (sLowCaseKey.equals("oem_linux_update_path"))
				{
					OEM_LINUX_UPDATE_PATH= sValue;
				}
				else if (sLowCaseKey.equals("oem_start_tftp"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_START_TFTP = false;
					else OEM_START_TFTP = true;
				}
				else if (sLowCaseKey.equals("oem_start_remotecom"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_START_REMOTECOM = false;
					else OEM_START_REMOTECOM = true;
				}
				else if (sLowCaseKey.equals("oem_start_xarp"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_START_XARP = false;
					else OEM_START_XARP = true;
				}
				else if (sLowCaseKey.equals("oem_tftp"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_TFTP = false;
					else OEM_TFTP = true;
				}
				else if (sLowCaseKey.equals("oem_explorer"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_EXPLORER = false;
					else OEM_EXPLORER = true;
				}
				else if (sLowCaseKey.equals("oem_explorer_ip"))
				{
					OEM_EXPLORER_IP = sValue;
				}
				else if (sLowCaseKey.equals("oem_version_digi"))
				{
					sValue = sValue.toLowerCase();
					if (sValue.equals("false")) OEM_VERSION_DIGI = false;
					else OEM_VERSION_DIGI = true;
				}
			}
		}
		Administrator.debug("</PROPERTIES>");
		}
		catch  (FileNotFoundException fx)
		{
			// Only a missing file is caught here. The finally block closes the stream whether
			// loading succeeded or not, and a failure on close is ignored.
			Administrator.debug("Configuration file not found!!!!!");
		}
		finally
		{
			try
			{
				if (inFile!=null) inFile.close();
			}
			catch (IOException err)
			{

			}
		}
	}

	/**
	 * On the NT family, writes the contents of two service registry keys under HKEY_LOCAL_MACHINE
	 * into rcomBackup.reg in the start-up directory, replacing any earlier file. On the 9x family
	 * and on unknown systems it writes nothing, and it also does nothing when
	 * RegistryToJava.registryToJavaEnable is false.
	 */
	public static void rescue()
	{
		String registryKeyXc30NT = "SYSTEM\\CurrentControlSet\\Services\\RemoteCOM\\Parameters";
		String registryKeyDrvXc30NT = "SYSTEM\\CurrentControlSet\\Services\\DrvRemoteCOM\\Parameters";
		String registryKeyXc30W9X = "SOFTWARE\\DECISION Europe\\RemoteCom";
		String registryKeyDrvXc30W9X = "Enum\\Root\\Remotecom";
		String sContent;
		String sFilename = FILE_APPLICATION_PATH+FILE_SEPARATOR+"rcomBackup.reg";
		String registryKey;
		String registryKeyDrv;
		boolean isEnabled = false;
		FileOutputStream file = null;

		// isWindowsNT is called again for the second test when the first result is not positive.
		// The 9x and fallback branches assign keys but leave isEnabled false, so no file is
		// written for them.
		if (isWindowsNT() > 0)
		{
			registryKey = registryKeyXc30NT;
			registryKeyDrv = registryKeyDrvXc30NT;
			isEnabled = true;
		}
		else if (isWindowsNT() < 0)
		{
			registryKey = registryKeyXc30W9X;
			registryKeyDrv = registryKeyDrvXc30W9X;

			Administrator.debug("Warning: this options is not present for the Windows 9X");
			isEnabled = false;
		}
		else
		{
			registryKey = registryKeyXc30NT;
			registryKeyDrv = registryKeyDrvXc30NT;
			isEnabled = false;
		}

		if (isEnabled == true)
		{
			if (RegistryToJava.registryToJavaEnable == true)
			{

				sContent = RegistryToJava.getRegistryContentKey(RegistryToJava.HKEY_LOCAL_MACHINE,registryKey);
				String sContentDrv =  RegistryToJava.getRegistryContentKey(RegistryToJava.HKEY_LOCAL_MACHINE,registryKeyDrv);
				try
				{
					// The file starts with the REGEDIT4 header, followed by each key's content
					// after a platform line separator. Text is turned into bytes with the platform
					// default charset.
					String sFirstLine = "REGEDIT4\n";
					String sSeparator = SEPARATOR;
					Administrator.debug("Creation of file :"+sFilename);
					file = new FileOutputStream(sFilename);
					file.write(sFirstLine.getBytes());
					file.write(sSeparator.getBytes());
					file.write(sContent.getBytes());
					file.write(sSeparator.getBytes());
					file.write(sContentDrv.getBytes());

				}
				catch (FileNotFoundException ex)
				{
					Administrator.debug("Exception "+ex);
				}
				catch (IOException ex)
				{
					Administrator.debug("Exception "+ex);
				}
				finally
				{
					try
					{
						if (file!=null) file.close();
					}
					catch (IOException err)
					{

					}
				}
			}
		}
	}


	/**
	 * Saves the current texts, switches, IP and path fields, but not the product names or image
	 * paths, as an XML properties file at user.dir plus ADMINISTRATOR_CONFIGURATION, overwriting
	 * it. Switches are written as "TRUE" or "FALSE", which readConfiguration lowercases, so a
	 * saved file reads back to the same values.
	 */
	public static void writeDefaultConfig()
	{

		Properties properties = new Properties();

		properties.put(new String("oem_msg"), new String(OEM_MSG));
		properties.put(new String("oem_copyright"), new String(OEM_COPYRIGHT));
		properties.put(new String("oem_web"), new String(OEM_WEB));
		properties.put(new String("oem_crypt"), new String(OEM_CRYPT?"TRUE":"FALSE"));
		properties.put(new String("oem_pool"), new String(OEM_POOL?"TRUE":"FALSE"));
		properties.put(new String("oem_remotecom"), new String(OEM_REMOTECOM?"TRUE":"FALSE"));
		properties.put(new String("oem_xarp"), new String(OEM_XARP?"TRUE":"FALSE"));
		properties.put(new String("oem_linux_tftp"), new String(OEM_LINUX_TFTP?"TRUE":"FALSE"));
		properties.put(new String("oem_linux_tftp_ip"), new String(OEM_LINUX_TFTP_IP));
		properties.put(new String("oem_update"), new String(OEM_UPDATE?"TRUE":"FALSE"));
		properties.put(new String("oem_linux_update"), new String(OEM_LINUX_UPDATE?"TRUE":"FALSE"));
		properties.put(new String("oem_linux_update_path"), new String(OEM_LINUX_UPDATE_PATH));
		properties.put(new String("oem_start_tftp"), new String(OEM_START_TFTP?"TRUE":"FALSE"));
		properties.put(new String("oem_start_remotecom"), new String(OEM_START_REMOTECOM?"TRUE":"FALSE"));
		properties.put(new String("oem_start_xarp"), new String(OEM_START_XARP?"TRUE":"FALSE"));
		properties.put(new String("oem_tftp"), new String(OEM_TFTP?"TRUE":"FALSE"));
		properties.put(new String("oem_explorer"), new String(OEM_EXPLORER?"TRUE":"FALSE"));
		properties.put(new String("oem_explorer_ip"), new String(OEM_EXPLORER_IP));
		properties.put(new String("oem_version_digi"), new String(OEM_VERSION_DIGI?"TRUE":"FALSE"));

		// The path comes from the live user.dir rather than FILE_APPLICATION_PATH, and any file
		// name passed to readConfiguration is not used here.
		String path  = System.getProperty("user.dir");
		path  += System.getProperty("file.separator");
		path += ADMINISTRATOR_CONFIGURATION;
		PropertyUtility.saveXMLProps(path ,"Private Administrator configuration file ",properties);

	}

}
