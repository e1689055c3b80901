// Stand-in for the installer's custom-code action base class (InstallAnywhere API), a host
// this machine lacks. Holds only the members the actions in com.quaneren.action override.
package com.zerog.ia.api.pub;

/**
 * An action the installer creates by its class name and runs during install and uninstall; the
 * installer shows the status messages while it runs the action.
 */
public abstract class CustomCodeAction {

  public abstract void install(InstallerProxy ip);

  public abstract void uninstall(UninstallerProxy up);

  public abstract String getInstallStatusMessage();

  public abstract String getUninstallStatusMessage();
}
