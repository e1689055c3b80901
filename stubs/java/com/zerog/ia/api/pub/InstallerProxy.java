// Stand-in for the installer's proxy handed to a custom-code action at install time
// (InstallAnywhere API), a host this machine lacks. Holds only getVariable, which the actions
// call, and setVariable, with which the installer (installer.RunAction) sets the variables.
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;

/**
 * The install variables the installer holds, e.g. USER_INSTALL_DIR, the folder the product is
 * installed in.
 */
public class InstallerProxy {

  private final Map<String, Object> variables = new HashMap<String, Object>();

  public void setVariable(String name, Object value) {
    variables.put(name, value);
  }

  /** Returns null for a variable the installer does not hold. */
  public Object getVariable(String name) {
    return variables.get(name);
  }
}
