// Stand-in for the installer (InstallAnywhere) running one custom-code action, a host this
// machine lacks: it does the installer's part for that action and no more.
package installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Frame;

/**
 * Usage: <code>java -cp target/classes installer.RunAction ACTION INSTALL_DIR</code>, where
 * ACTION is the action's class name, e.g. <code>Chmod_Xcell</code> or
 * <code>com.quaneren.action.Chmod_Xcell</code>, and INSTALL_DIR the folder the product was
 * installed in.
 */
public class RunAction {

  public static void main(String[] args) throws Exception {
    if (args.length != 2) {
      System.err.println("usage: installer.RunAction ACTION INSTALL_DIR");
      System.exit(1);
    }
    String name = args[0].indexOf('.') < 0 ? "com.quaneren.action." + args[0] : args[0];
    CustomCodeAction action = (CustomCodeAction) Class.forName(name).newInstance();

    InstallerProxy ip = new InstallerProxy();
    ip.setVariable("USER_INSTALL_DIR", args[1]);
    // The reboot actions read these two but show their own fixed texts.
    ip.setVariable("SAMPLE_ACTION_TITLE", "Reboot Now ?");
    ip.setVariable("SAMPLE_ACTION_MESSAGE", "RemoteCOM installation needs to reboot your system.");

    action.install(ip);
    System.out.println(action.getInstallStatusMessage());
    action.uninstall(new UninstallerProxy());

    // A reboot action's install returns while its frame is still shown, and the answer only
    // hides the frame, so AWT would keep the JVM alive: wait for the answer, then exit.
    for (Frame f : Frame.getFrames()) {
      while (f.isVisible()) {
        Thread.sleep(100);
      }
    }
    System.exit(0);
  }
}
