/*
 * Callback contract through which explorer commands, carried as ExplorerEvent objects, are
 * delivered.
 */
package com.welvalio.administrator.explorer;

public interface ExplorerEventListener {
  public void explorerMessage(ExplorerEvent e);
}
