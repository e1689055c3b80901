/*
 * Keeps the administrator settings: a help-at-start flag per instance and a log file path shared
 * by the whole class. The constructor reads the file ".administrator" in the working directory. If
 * that file does not exist, it sets the defaults and writes a new file. The reader accepts
 * Help_At_Starting and LogFile lines, while writeParameter writes only the help flag, so a log
 * path loaded from the file is not written back.
 */
package com.welvalio.administrator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class Parameter{

	private String version;
	/**
	 * The JVM system properties, fetched once when the class loads and used to build the
	 * configuration file path.
	 */
	private static Properties prop = System.getProperties();
	private String directory_home = prop.getProperty("user.dir"),
			separator = prop.getProperty("file.separator"),
			newline = prop.getProperty("line.separator");

	/**
	 * With user.dir "/opt/app" and separator "/", this is "/opt/app/.administrator". It is fixed
	 * when the instance is created.
	 */
	private final String name = new StringBuffer(String.valueOf(directory_home))
											.append(separator)
											.append(".administrator")
											.toString();

	/**
	 * Default for the flag, used by defaultValueFactory and when an H line is not a
	 * Help_At_Starting line.
	 */
	private final boolean Help_At_Starting = true;
	private final String text_Help_At_Starting = "Help_At_Starting";
	private boolean currentHelp_At_Starting;

	private final String text_LogFile = "LogFile";
	/**
	 * Static, so a LogFile line read by any instance changes the path for the whole class. On
	 * Windows the default builds "c:\winnt\system32\rcom.log".
	 */
	private static String currentLogFile = new StringBuffer("c:") 
								 											 .append(System.getProperty("file.separator"))
																			 .append("winnt")
	 																		   .append(System.getProperty("file.separator"))
																			   .append("system32")
																			   .append(System.getProperty("file.separator"))
																			   .append("rcom.log")
																			   .toString();


	/**
	 * Only a missing file leads to the defaults and a rewrite. A file that exists but lacks the
	 * header, or fails while being read, leaves the flag at false and the file untouched.
	 */
	public Parameter(String ver) {
		version = ver;
		System.out.println(new StringBuffer("Lecture du fichier pour la configuration : ")
															  .append(name)
															  .toString());

		System.out.println(new StringBuffer("os name => ") 
																			.append(prop.getProperty("os.name"))
  																		.toString());
		System.out.println(new StringBuffer("os arch => ") 
																			.append(prop.getProperty("os.arch"))
  																		.toString());

		try {
			readingConfigurationFile();
		} catch (FileNotFoundException e) {
			// The defaults are set first so that the new file records Help_At_Starting=1.
			defaultValueFactory();
			writeParameter();
		}

	}

	/**
	 * Resets only the help flag; the static log path keeps its current value.
	 */
	public synchronized void defaultValueFactory() {
		currentHelp_At_Starting = Help_At_Starting;
	}

	public boolean getHelp_At_Starting() {
		return currentHelp_At_Starting;
	}

	public static String getLogFile() {
		return currentLogFile;
	}

	/**
	 * Being private, it can be called only from within this class.
	 */
	private static void main(String[] args) {
		Parameter param = new Parameter("v0.4");
		System.out.println( new StringBuffer("help ").append(param.getHelp_At_Starting()).toString());
	}

	private synchronized void readingConfigurationFile() throws FileNotFoundException{
		// A missing file throws FileNotFoundException here, before the try, so the finally block
		// runs only once the reader exists.
		BufferedReader dis = new BufferedReader(new FileReader(name));
		String line = new String();

		try {
			System.out.println("->File open(read)");
			// The first line must start with "#Administrator", the header that writeParameter
			// emits; otherwise nothing is read. Empty lines and lines starting with anything but
			// H or L, such as the '#' comment lines, are skipped.
			if (((line = dis.readLine()) != null) && (line.startsWith("#Administrator"))) {
				while((line = dis.readLine()) != null) {
					if (line.length() == 0) continue;
					// Dispatches on the first character alone; a line that starts with neither H
					// nor L falls through the switch unread.
					switch (line.charAt(0)) {
						case 'H':
							if (line.startsWith(text_Help_At_Starting)) {
								 // The +1 skips the '='. Any character but '0', or none, means true, so
								 // "Help_At_Starting=0" gives false and "=1" gives true. A file
								 // with no such line leaves the flag false rather than the default
								 // true.
								 currentHelp_At_Starting = !line.startsWith("0", text_Help_At_Starting.length() + 1);
							} else {
								// Any other line that starts with H resets the flag to true.
								currentHelp_At_Starting = Help_At_Starting;
							}
								break;
						case 'L':
							// The length check needs at least one character after "LogFile". The
							// +1 skips the '=', so "LogFile=d:\x.log" stores "d:\x.log".
							if (line.startsWith(text_LogFile) && line.length() > text_LogFile.length()) {
								 currentLogFile = line.substring(text_LogFile.length() + 1);
							}
								break;
					}
				} // while
			} // if
			// Printed only when reading ended without an IOException, since such errors jump to
			// the catch clauses and are ignored.
			System.out.println("->File close(read)");
		} catch (EOFException e) {
			//! impossible
		} catch(IOException e) {
		} finally {
			try {
				dis.close();
			} catch(IOException e) {
			}
		}
	} // readingConfigurationFile()

	public void setHelp_At_Starting(boolean b) {
		currentHelp_At_Starting = b;
	}
	public static void setLogFile(String s) {
		currentLogFile = s;
	}

	/**
	 * Replaces the whole file with three '#' lines and a Help_At_Starting line. The first line,
	 * for example "#Administrator CONFIGURATION=>v0.4", starts with the "#Administrator" header
	 * that readingConfigurationFile requires. On an IOException the message goes to standard
	 * error.
	 */
	public synchronized void writeParameter() {
		DataOutputStream dos = null;
		String line = new String();
		String pourlire = new String();
		String ecrire = new String();
		System.out.println("Writting the parameters in a administrator file configuration");

		try{
			dos = new DataOutputStream(new FileOutputStream(name));
			System.out.println("->File open (write)");
			//... ecriture du top
			line = new StringBuffer("#Administrator CONFIGURATION=>")
											 .append(version).append(newline)
											 .toString();

			// The line already ends with a newline, so this writes the header line followed by the
			// second comment line. writeBytes keeps only the low byte of each char.
			dos.writeBytes(new StringBuffer(line).append("#Administrator configuration file (").append(".administrator").append(");").toString());
			dos.writeBytes(newline);
			dos.writeBytes("#this file containt the value of the administrator parameters;");
			dos.writeBytes(newline);

			//... ecriture parametre 1 : Help_At_Starting
			line = Integer.toString( currentHelp_At_Starting?1:0);
			pourlire = text_Help_At_Starting;
			ecrire = new StringBuffer(pourlire).append("=").append(line).toString();
			dos.writeBytes(ecrire);
			dos.writeBytes(newline);

			dos.close();
			System.out.println("->File close(write)");
		} catch(IOException ep) {
			System.err.println(new StringBuffer("Error in IO : Parameter.writeParamater (")
											 .append(ep).append(")").toString());
		}

	}
}
