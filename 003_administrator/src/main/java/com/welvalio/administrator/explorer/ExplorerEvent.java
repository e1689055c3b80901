package com.welvalio.administrator.explorer;

import java.util.EventObject;

/**
 * This event represents a command (open,refresh,sort,export) send to Explorer from
 * Menu bar or Popup menu. This class enumerates also the command (REFRESH,OPEN,..)
 * and carries an optional argument string.
 */
public class ExplorerEvent extends EventObject {
  /**
   * The command codes are stored as given without checking. arg may be empty for commands that
   * need none.
   */
  public static final int OPEN = 0;
  public static final int REFRESH = 1;
  public static final int SORT_BY_PROD = 2;
  public static final int SORT_BY_IP = 3;
  public static final int SORT_BY_HOSTNAME = 4;
  public static final int SORT_BY_VERSION = 5;
  public static final int SORT_BY_MAC = 6;
  public static final int EXPORT_CSV = 7;
  
  int type;
  String arg;
  
  public ExplorerEvent(Object source,int type,String arg) {
    super(source);
    this.type = type;
    this.arg = arg;
  }
  public String getArg() {
  	return arg;
  }
  public int getType() {
    return type;
  }
}
