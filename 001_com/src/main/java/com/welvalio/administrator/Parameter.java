package com.welvalio.administrator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import unnamed.Administrator;

/**
 * The goal of this class is to :
 * <ul>
 * <li>managed all parameters in Administrator,</li>
 * <li>to read the configuration file for administrator,</li>
 * <li>to write the configuration file for administrator.</li>
 * <ul>
  */
public class Parameter {
	
	/**
	 * Written into the first header line by writeParameter.
	 */
	private String version ;
	/** the properties of the VM */
	private static Properties prop = System.getProperties() ;
    /** get the directory path whereis the process VM is launched */
	private String directory_home = prop.getProperty("user.dir") ;
    /** get the separator for this platform */
	private String separator = prop.getProperty("file.separator") ;
    /** get the newline for this platform */
	private String newline = prop.getProperty("line.separator") ;
	/** file name for the parameter for Administrator */
	private final String name = directory_home + separator + ".administrator" ;
	
	/** default value for the help at starting */
	private final boolean Help_At_Starting=true ;
	/** the text identification for the help at starting */
	private final String text_Help_At_Starting = "Help_At_Starting" ;
	/** current value for the help at starting */
	private boolean currentHelp_At_Starting ;
	/** the text identification for this parameter */
	private final String text_LogFile = "LogFile" ;	
	/* default value for the logfile */
	private static String currentLogFile="c:" + System.getProperty("file.separator")
	+ "winnt" + System.getProperty("file.separator")
	+ "system32" + System.getProperty("file.separator")
	+ "rcom.log" ;
	/**
	 * The constructor Parameter()
	 * <UL>
	 * <LI>read a configuration file, if it not found, create it,</LI>
	 * </UL>
	 * 
	*/
	public Parameter(String myversion) {
		version = myversion ;
		Administrator.debug("Lecture du fichier pour la configuration : " + name) ;
		Administrator.debug("os name => "+prop.getProperty("os.name")) ;
		Administrator.debug("os arch => "+prop.getProperty("os.arch")) ;

		// read the configuration file
		try{
		// A missing file is the only case that creates defaults and a new file. Other read errors
		// are swallowed inside readingConfigurationFile, so the file is left untouched.
		readingConfigurationFile() ;
		} catch(FileNotFoundException e) {
		    // set the default value
		    defaultValueFactory() ;
		    // save the configuration
		    writeParameter() ;
		 }
	}
	
/**
 * Only Help_At_Starting is reset. The static log file path keeps whatever value it already has.
 */
public synchronized void defaultValueFactory() {
    currentHelp_At_Starting = Help_At_Starting ;
}
	public boolean getHelp_At_Starting() {
		return currentHelp_At_Starting ;
	}
public static String getLogFile() {
	return currentLogFile ;
}
	private static void main(String[] args) {
		Parameter par = new Parameter("v0.4") ;
		Administrator.debug("help " + par.getHelp_At_Starting()) ;
	}
/**
 * The method readingConfigurationFile()
 * <UL>
 * <LI>read the parameters from the configuration file,</LI>
 * <UL>
 * @throws FileNotFoundException 
 */
	private   synchronized void  readingConfigurationFile() throws FileNotFoundException {
   
		// A FileNotFoundException from here reaches the constructor, which then writes a default
		// file.
		BufferedReader in = new BufferedReader(new FileReader(name)) ;
		String buffer = new String() ;

   try {
Administrator.debug("->File open(read)") ;

   // Lines are parsed only when the first line begins with the 14 characters of "#Administrator",
   // as writeParameter writes it. Otherwise nothing is read and currentHelp_At_Starting keeps the
   // field's initial false, not the default true.
   if ((buffer = in.readLine()) != null && buffer.startsWith("#Administrator")) {
   
   while ((buffer = in.readLine()) != null) {
    	// An empty line is skipped.
    	if (buffer.length() == 0) continue ;
    	switch (buffer.charAt(0)) {
    	case 'H' :
    		// The value character sits one place after the name, skipping '='.
    		// "Help_At_Starting=0" gives false; any other character, or none, gives true. A line
    		// starting with 'H' but another name also gives true.
    		if (buffer.startsWith(text_Help_At_Starting)) {
    			currentHelp_At_Starting = (!buffer.startsWith("0", text_Help_At_Starting.length()+1) ?  true : false) ;
    		}
    		else {
    		    currentHelp_At_Starting = true ;	
    		}
    		break ;
    	case 'L' :
    		if (buffer.startsWith(text_LogFile) && buffer.length() > text_LogFile.length()) {
    			// The value is everything after "LogFile=". It goes into the static field, so
    			// getLogFile sees it for every instance.
    			currentLogFile = buffer.substring(text_LogFile.length() + 1) ;
    		}
    	default :
    	}
    }   
    }
   
Administrator.debug("->File close(read)") ;

} catch (java.io.EOFException e) {
 	  } catch (java.io.IOException e) {  
 	   } finally {
 	     try { in.close() ; } catch (IOException e) {}
 	   }
 
	}
	public void setHelp_At_Starting( boolean b) {
		currentHelp_At_Starting = b;
	}
public static void setLogFile(String s) {
	currentLogFile = s ;
}
/**
 * The method writeParameter()
 * <UL><LI>write in the configuration file  name the parameter ,
 * the file should exist.</LI><UL>
 */
	public synchronized void writeParameter() {


		Administrator.debug("Writting the parameters in a administrator file configuration") ;	
		try { DataOutputStream out=
			new DataOutputStream(new FileOutputStream(name)) ;

Administrator.debug("->File open (write)") ;

        // The leading "#Administrator" must stay, or the next read ignores the whole file.
        String header = "#Administrator CONFIGURATION=>" + version + newline ;
		header += "#Administrator configuration file (" +
		".administrator" + ");" ;
		
		
            // writeBytes keeps only the low byte of each char, so the version and newline must be
            // plain ASCII.
            out.writeBytes(header) ;
        
		out.writeBytes(newline) ;
		out.writeBytes("#this file containt the value of the administrator parameters;") ;
		out.writeBytes(newline) ;
	    // write a parameter text   
		String s = Integer.toString(currentHelp_At_Starting?1:0) ;
		// Writes 1 or 0, matching the reader's test against '0'. Only this parameter is written,
		// and FileOutputStream truncates the file, so a LogFile line in an existing file is
		// dropped here.
		out.writeBytes(new String(text_Help_At_Starting + "=" + s)) ;
		out.writeBytes(newline) ;

		out.close() ;

Administrator.debug("->File close(write)") ;
		}
		catch ( IOException e) {System.err.println("Error in IO : Parameter.writeParamater (" + e+")");}
	}

}
