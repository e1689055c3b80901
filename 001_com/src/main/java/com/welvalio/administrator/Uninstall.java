/*
 * Stops the remote COM service and then starts the external uninstaller, with helpers that remove
 * files recursively and remove the shortcut directory recorded in an install log. The order
 * matters: uninstall runs the launcher only when stopRemoteComService returns true, which refuses
 * while any port is connected or when stopping fails. Dialog texts come from the shared static
 * bundle, and every method is static.
 */
package com.welvalio.administrator;

import com.welvalio.administrator.remotecom.RemoteComException;
import com.welvalio.administrator.remotecom.RemoteComPort;
import com.welvalio.administrator.remotecom.RemoteComService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import unnamed.Administrator;

public class Uninstall {
	/** the ressourcebundle to make I18N */
	static ResourceBundle uninstallBundle = ResourceBundle.getBundle("com.welvalio.administrator.UninstallBundle") ;

    static String fs=System.getProperty("file.separator") ;

/**
 * Deletes any file or directory recursively.
 * @param	pathname	The directory/file to delete.
 * @return		true if the file or directory itself was deleted.
 */
static public boolean deleteDirectory(String pathname)
{
	// Children are deleted before their directory, because File.delete fails on a non-empty
	// directory; the results of the child deletions are not checked.
	File file = new File(pathname) ;
	String dir = pathname + System.getProperty("file.separator") ;
	if (file.isDirectory())
	{
		// Each child path is built as the directory path plus the separator plus the child's name,
		// so "a" with child "b" recurses on "a/b" on a Unix-like system.
		int	count = file.list().length ;
		String []files = new String[count] ;
		System.arraycopy(file.list(),0,files,0,count) ;
		for (int i = 0; i < count; i++)
		  deleteDirectory(dir + files[i])  ;
		System.gc() ;
		// Returns false if any child survived, since the directory is then not empty.
		return file.delete() ;
	}
	else
	{
		// A plain file is deleted directly; a path that does not exist gives false.
		return file.delete() ;
	}
}	
	
/**
 * Delete this administrator shortcuts menu.
 */
public static void deleteUserShortcuts() {
        // search in the log file the value
        String logfile = System.getProperty(("user.dir")) + 
                                                     System.getProperty("file.separator") + "InstallAnyWhere.log" ;
        // Stays null unless the log holds a USER_SHORTCUTS line, and then nothing is removed.
        String installshortcut = null ;
        
        File f = new File(logfile) ;
       if (f.exists()) {
         try {
            BufferedReader inputStream = 
                          new BufferedReader(new FileReader(f)) ;
            try {
              String s;

              while ((s = inputStream.readLine()) != null) {
                // The text after "USER_SHORTCUTS=" is kept, so "USER_SHORTCUTS=C:\Menu" gives
                // "C:\Menu"; reading continues, so the last matching line wins.
                if (s.startsWith("USER_SHORTCUTS")) installshortcut= new String(s.substring("USER_SHORTCUTS=".length()));
               }
            } catch (IOException ioe) {
              System.out.println("exception on reading, " + ioe);
            }
            
            inputStream.close();
           } catch (FileNotFoundException fnfe) {
            System.out.println("File not found " + fnfe);
           } catch (IOException ioe) {
            System.out.println("IO exception " + ioe);
           }
       
       
        if (installshortcut != null) {
            // remove this directory
            File dir = new File(installshortcut) ;
            // The recorded path is deleted only when it still exists as a directory, never when it
            // is a plain file.
            if (dir.exists() && dir.isDirectory()) {
            Uninstall.deleteDirectory(installshortcut) ;
            }
         
        }
       }
     }
   
/**
 * Launch the command in a exec java method.
 */
static public void launch(String prog) {
    Administrator.debug("Try to launch <"+ prog + ">") ;
    try {
        // The process is not waited on; a single command string is split on whitespace by exec.
        Runtime.getRuntime().exec(prog) ;
      }
      catch(IOException e) {
        Administrator.debug("Error:"+ e) ;
        JOptionPane.showConfirmDialog(
            null,
            e.getMessage(),
            uninstallBundle.getString("RemoteCom_service"),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE) ;
      }
}



   public static void main(String [] arg) {

       Uninstall.uninstall() ;
   }	
   public static boolean stopRemoteComService()
   {
		RemoteComService rcs = null ;
		try
		{
			rcs = new RemoteComService() ;
			// When the service is not enabled, nothing is stopped and the method still returns
			// true, so uninstalling goes ahead.
			if (RemoteComService.remotecomEnable)
			{
				int []ports = RemoteComPort.getPortList() ;
				for (int i = 0; i < ports.length; i++)
				{
					RemoteComPort rcp = new RemoteComPort(ports[i]) ;
					Administrator.debug("port "+ports[i]+"  status="+RemoteComPort.getStatusString(rcp.getStatus())) ;
					// One connected port is enough to abort before stop is called, leaving the
					// service running and blocking the uninstall.
					if (rcp.getStatus() == RemoteComPort.STATUS_CONNECTED)
					{
						JOptionPane.showConfirmDialog(
							null,
							new String(uninstallBundle.getString("COM_OPENED")),
							uninstallBundle.getString("RemoteCom_service"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE) ;
						return false ;
					}
				}
				rcs.stop() ;
			}
			return true ;
		}
		catch(RemoteComException re)
		{
			// A null service means its constructor threw, which is treated as nothing to stop, so
			// uninstalling is allowed.
			if (rcs == null)
			{
				Administrator.debug("Service null") ;
				return true ;
			}

			// A dependency failure, or a stopped executable whose driver is still running, gets
			// the ports-in-use message; any other error shows its message, error code and both
			// statuses.
			if (
				((rcs.getStatus() == RemoteComService.STATUS_STOPPED) && (rcs.getDriverStatus() != RemoteComService.STATUS_STOPPED))
				|| (re.getErrorCode() == RemoteComException.ERROR_SERVICE_DEPENDENCY_FAIL))
			{
				JOptionPane.showConfirmDialog(
					null,
					new String(uninstallBundle.getString("COM_OPENED_SERVICE")),
					uninstallBundle.getString("RemoteCom_service"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE) ;
			}
			else
			{
				JOptionPane.showConfirmDialog(
					null,
					new String(re.getMessage()+" : \n"+
						re.getErrorCodeMsg()+"(error="+re.getErrorCode()+
						",exe="+rcs.getStatus()+
						",drv="+rcs.getDriverStatus()+")"),
					uninstallBundle.getString("RemoteCom_service"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE) ;
			}
			return false ;
		}
		
   }
   /** 
    * Start the uninstall programm from the UninstallerData directory.
    */
   public static void uninstall() {
       // unstall in the UninstallerData
       String exe = "." + fs + fs + "UninstallerData" + fs + fs +"Uninstall_Administrator.exe" ;
       // The relative path starts from the working directory and doubles each separator, giving
       // "." + fs + fs + "UninstallerData" + fs + fs + the executable name.
       if (stopRemoteComService()) launch(exe)  ;     
   }

}
