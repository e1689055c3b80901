/*
 * Implemented by objects that receive TelnetEvent notifications through telnetPerformed.
 */
package com.welvalio.administrator.telnet;

import java.util.EventListener;

public interface TelnetListener extends EventListener
{
  public void telnetPerformed (TelnetEvent evt);
}
