package com.quaneren.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class Chmod_Advanced extends CustomCodeAction {

  //access to the variables
  Object PathObject;
  String PathInstallDirectory = "-null-";

  String separator = System.getProperty("file.separator");

  String Command0 =  "-null-";
  String Command1 =  "-null-";
  String Command2 =  "-null-";

  public String mark = "<no execution -->Chmod_Advanced>";

  public Chmod_Advanced() {
  }

  public String getInstallStatusMessage() {
    return mark;
  }

  public String getUninstallStatusMessage() {
    return mark;
  }

  public void install(InstallerProxy ip) {

//get the install directory from the Install Variables
// USER_INSTALL_DIR = installation location of the installed product
    PathObject = ip.getVariable("USER_INSTALL_DIR");
    // A null variable makes toString throw here, outside the try, and mark keeps its no-execution
    // text.
    PathInstallDirectory = PathObject.toString();

    // For install directory /opt/app, Command0 becomes "chmod -R +x /opt/app/jre1.2.2/", making
    // everything under the JRE executable.
    String[] cmd0={"chmod -R +x ",PathInstallDirectory,separator+"jre1.2.2"+separator};
    String[] cmd1={"chmod +x ",PathInstallDirectory,separator+"Advanced_Administrator"};
    String[] cmd2={"chmod +x ",PathInstallDirectory,separator+"UninstallerData"+separator+"Uninstall_Administrator"};

    Command0 = cmd0[0] + cmd0[1] + cmd0[2];
    Command1 = cmd1[0] + cmd1[1] + cmd1[2];
    Command2 = cmd2[0] + cmd2[1] + cmd2[2];

    try {
       // exec splits the command on whitespace, so the install path must contain no spaces.
       Process process0 = Runtime.getRuntime().exec(Command0);
                     process0.waitFor();
       Process process1 = Runtime.getRuntime().exec(Command1);
                     process1.waitFor();
       Process process2 = Runtime.getRuntime().exec(Command2);
                     process2.waitFor();
      // Reached only if all three waits return; exit codes are not checked.
      mark = "<execution ok -->Chmod_Advanced>";
	} catch(Exception e) {
		   System.out.println("-Error-Exec-Process->" + e.toString());
	}
  }

  public void uninstall(UninstallerProxy up) {
  }
}
