package com.quaneren.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class Chmod_Xcell extends CustomCodeAction {

  //access to the variables
  Object PathObject;
  String PathInstallDirectory = "-null-";

  String separator = System.getProperty("file.separator");

  String Command0 =  "-null-";
  String Command1 =  "-null-";
  String Command2 =  "-null-";

  public String mark = "<no execution -->Chmod_Xcell>";

  public Chmod_Xcell() {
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

    // For install directory /opt/app, Command2 becomes "chmod +x
    // /opt/app/UninstallerData/Uninstall_Administrator".
    String[] cmd0={"chmod","-R","+x",PathInstallDirectory+separator+"jre1.2.2"+separator};
    String[] cmd1={"chmod","+x",PathInstallDirectory+separator+"Xcell_Administrator"};
    String[] cmd2={"chmod","+x",PathInstallDirectory+separator+"UninstallerData"+separator+"Uninstall_Administrator"};

    Command0 = String.join(" ", cmd0);
    Command1 = String.join(" ", cmd1);
    Command2 = String.join(" ", cmd2);

    try {
       // Each path is one argument, so the install path may contain spaces.
       Process process0 = Runtime.getRuntime().exec(cmd0);
                     int exitCode = process0.waitFor();
       Process process1 = Runtime.getRuntime().exec(cmd1);
                     exitCode |= process1.waitFor();
       Process process2 = Runtime.getRuntime().exec(cmd2);
                     exitCode |= process2.waitFor();
      // Ok only when all three commands exit with 0.
      if (exitCode == 0) {
        mark = "<execution ok -->Chmod_Xcell>";
      }
	} catch(Exception e) {
		   System.out.println("-Error-Exec-Process->" + e.toString());
	}
  }

  public void uninstall(UninstallerProxy up) {
  }

  public void vcInit(){
  }
}
