/*
 * Defines event codes and an event type carried by a java.awt.Event subclass, used to report
 * telnet session traffic, errors and requested actions as an integer id plus an optional parameter
 * object. The constants fall into numeric groups: 1000 for raw protocol data, 1100 for login, 1200
 * for errors, 1300 and 1400 for monouser and reboot progress, 1500 for prompts, 1600 for update
 * steps and product types, and 1700 for send and socket actions. The id passed to a constructor is
 * kept in the inherited id field, and getId returns it. getParameters and getSource read back the
 * inherited arg and target fields. At present no two constants share a value, so a switch on getId
 * can tell them all apart.
 */
package com.welvalio.administrator.telnet;

import java.awt.Event;

public class TelnetEvent extends Event {

  /**
   * Raw DATA
   */
  public static final int EVT_RCP_UNKNOW = 1000;
  /**
   * The codes from 1000 to 1008 run without gaps, so a new raw-data code belongs at 1009 or later.
   */
  public static final int EVT_RCP_IAC_DO_XXX = 1001;
  public static final int EVT_RCP_IAC_DONT_XXX = 1002;
  public static final int EVT_RCP_IAC_WILL_XXX = 1003;
  public static final int EVT_RCP_IAC_WONT_XXX = 1004;
  public static final int EVT_RCP_IAC_DO_ECHO = 1005;
  public static final int EVT_RCP_IAC_WILL_STATUS = 1006;
  public static final int EVT_RCP_IAC_DATAMARK = 1007;
  public static final int EVT_RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE = 1008;
  
  /**
   * The login codes are 1100 to 1103, kept apart from the raw-data and error groups.
   */
  public static final int EVT_RCP_LOGIN = 1100;
  public static final int EVT_RCP_PASSWORD = 1101;
  public static final int EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN = 1102;
  public static final int EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD = 1103;

  /**
   * TELNET ERROR
   */
  public static final int EVT_ERROR_UNKNOWN_HOST_EXCEPTION_DONT_KNOW_ABOUT_HOST = 1200;
  /**
   * The error codes run from 1200 to 1211; the next free error value is 1212.
   */
  public static final int EVT_ERROR_IO_EXCEPTION_COULD_NOT_GET_IO_FOR_THE_CONNECTION_TO_HOST = 1201;
  public static final int EVT_ERROR_IO_EXCEPTION_READ_FLOW_SOCKET = 1202;
  public static final int EVT_ERROR_INTERRUPTED_IO_EXCEPTION_READ_FLOW_SOCKET = 1203;
  public static final int EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET = 1204;
  public static final int EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_DEBUG = 1205;
  public static final int EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET = 1206;
  public static final int EVT_ERROR_INTERRUPTED_EXCEPTION_TIMER_CLOSE_SOCKET = 1207;
  public static final int EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET = 1208;
  public static final int EVT_ERROR_PROCESSDATAEVT_DATATYPE_UNKNOWN = 1209;
  public static final int EVT_ERROR_COUNTER_RECONNECTION_SOCKET = 1210;
  public static final int EVT_ERROR_RECEIVED_NO_DATA = 1211;
  
  /**
   * Traitement des données TELNET : RCP
   */
  //Monouser
  public static final int EVT_RCP_CMD_SYSTEM_MONOUSER_GOING_TO_MONOUSER_MODE = 1300;
  /**
   * The monouser and reboot groups each have their own stopping, progress and rebooting codes, so
   * a handler has to accept both sets to follow either sequence.
   */
  public static final int EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOT_PROCESS_STARTING = 1301;
  public static final int EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES = 1302;
  public static final int EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER = 1303;
  public static final int EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOTING_NOW = 1304;
  //Reboot.
  public static final int EVT_RCP_CMD_SYSTEM_REBOOT_REBOOT_PROCESS_STARTING = 1400; 
  public static final int EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES = 1401;
  public static final int EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER = 1402;
  public static final int EVT_RCP_CMD_SYSTEM_REBOOT_REBOOTING_NOW = 1403;
  //Prompt > SystemConfig
  //Prompt < CallConfig
  public static final int EVT_RCP_PROMPT_STANDARD_MODE_NO = 1500; 
  /**
   * The prompt group ends at 1510, but two more prompt codes further down use 1632 and 1633,
   * inside the 1600 range.
   */
  public static final int EVT_RCP_PROMPT_STANDARD_MODE_OK = 1501;
  public static final int EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG = 1502;
  public static final int EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG_MODE_NO = 1503;
  public static final int EVT_RCP_PROMPT_MONOUSER_MODE_NO = 1504;
  public static final int EVT_RCP_PROMPT_MONOUSER_MODE_OK = 1505;
  public static final int EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE = 1506;
  public static final int EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE_MODE_NO = 1507;
  public static final int EVT_RCP_MONOUSER_MODE_STARTED = 1508; 
  public static final int EVT_RCP_PROMPT = 1509; 
  public static final int EVT_RCP_PROMPT_MONO = 1510; 
  /**
   * These two prompt values continue the update numbering after 1631 rather than the 1500 run, so
   * a new update code cannot take them.
   */
  public static final int EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW = 1632;
  public static final int EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW = 1633;
  //UPDATE.
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE = 1600;  
  /**
   * Most update steps come as a general code followed by PART_1 and PART_2 variants with
   * consecutive values, for example LOADING_FILE at 1600, 1601 and 1602.
   */
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1 = 1601;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2 = 1602;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER = 1603;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1 = 1604;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2 = 1605;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE = 1606;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE = 1607;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE = 1608;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE = 1609;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1 = 1610;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2 = 1611;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER = 1612;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1 = 1613;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2 = 1614;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE = 1615;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE = 1616;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE = 1617;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC = 1618;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1 = 1619;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2 = 1620;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK = 1621;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK = 1622;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK = 1623;
  /**
   * The CRC failure codes use 1710 to 1712, after the send codes that end at 1709, so a new send
   * code must skip these values.
   */
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED = 1710;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED = 1711;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED = 1712;
  /**
   * Numbering goes back to the 1600 run here at 1624 and continues to 1631.
   */
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH = 1624;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1 = 1625;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2 = 1626;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE = 1627;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG = 1628;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE = 1629;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW = 1630;
  public static final int EVT_RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING = 1631;
  
  /**
   * Flash sizes (1634 and 1635) and product types (1636 to 1640) come after the two prompt values
   * at 1632 and 1633; the next free value in this range is 1641.
   */
  public static final int EVT_FLASH_4MO = 1634;
  public static final int EVT_FLASH_2MO = 1635;
  
  public static final int EVT_TYPE_PRODUCT_30 = 1636;
  public static final int EVT_TYPE_PRODUCT_300 = 1637;
  public static final int EVT_TYPE_PRODUCT_3000 = 1638;
  public static final int EVT_TYPE_PRODUCT_4000 = 1639;
  public static final int EVT_TYPE_PRODUCT_SUPPORTED = 1640;
  
  
  
  
  /**
   * The action codes run from 1700 to 1709, and 1710 to 1712 are already taken by the CRC
   * failures.
   */
  public static final int EVT_CLOSE_SOCKET = 1700;
  public static final int EVT_SEND_LOGIN = 1701;
  public static final int EVT_SEND_PASSWORD = 1702;
  public static final int EVT_SEND_SYSTEMMONOUSER = 1703;
  public static final int EVT_SEND_SYSTEMREBOOT = 1704;  
  public static final int EVT_SEND_SYSTEMUPDATE = 1705;
  public static final int EVT_SEND_SYSTEMSHOW = 1706;
  public static final int EVT_SEND_SYSTEMCONFIG = 1707;
  public static final int EVT_RECONNECTION_SOCKET = 1708;
  public static final int EVT_SEND_EXIT = 1709;
  
  
  
  /**
   * The Constructor.
   * 
   * @param target         The target Object
   * @param id             The event id
   * @param param          The parameters list
   */
  public TelnetEvent(Object target, int id, Object param) {
    // The param is stored unchanged as the inherited arg, so getParameters returns this same
    // object.
    super(target, id, param);
  }

  /**
   * The Constructor.
   * 
   * @param target         The target Object
   * @param when           The creation time
   * @param id             The event id 
   * @param x              The x Mouse position 
   * @param y              The y Mouse position 
   * @param key            The key code
   * @param modifiers      The event modifiers
   * @param param          The parameters list
   */
  public TelnetEvent(Object target, long when, int id, int x, int y,
    int key, int modifiers, Object param) {
    // Every argument is forwarded, so the mouse position, key and modifier fields keep the values
    // given here.
    super(target, when, id, x, y, key, modifiers, param);
  }
  
  /**
   * The Constructor; only the target and the event id are kept.
   * 
   * @param target         The target Object
   * @param when           The creation time
   * @param id             The event id 
   * @param x              The x Mouse position 
   * @param y              The y Mouse position 
   * @param key            The key code
   * @param modifiers      The event modifiers
   */
  public TelnetEvent(Object target, long when, int id, int x, int y,
    int key, int modifiers) {
    // Only target and id are passed on, so the given when, x, y, key and modifiers are discarded,
    // and getParameters returns null for an event built this way.
    super(target, id, null);
  }

  /**
   * Get the Event ID.
   * 
   * @return   The event id
   */
  public int getId() {
    // Reads the public id field inherited from Event, which is set by whichever constructor was
    // used.
    return id;
  }

  /**
   * Get the parameter list.
   * 
   * @return     The parameteres list
   */
  public Object getParameters() {
    // Returns the inherited arg field with its runtime type unchanged, so a caller has to cast it
    // to whatever the sender passed.
    return arg;
  }

  /**
   * Get the event target.
   * 
   * @return  The target Object
   */
  public Object getSource() {
    // Returns the target given to the constructor.
    return target;
  }
  
}
