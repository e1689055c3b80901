/*
 * Runs a telnet session with a device on its own daemon thread. It opens a socket, retries a
 * failed connect a few times, then reads the stream in 256-byte chunks until the connection ends
 * or is closed. Each chunk goes to checkData, which picks a parser from the current Mode and
 * State. The parsers map lower-cased text lines or IAC negotiation bytes to a DataType code, and
 * processDataEvt turns that code into a TelnetEvent for the listeners and moves Mode and State
 * forward. Listeners answer prompts through sendLogin, sendPassword and the sendCMD methods, which
 * write to the same socket, and closeConnection ends the loop and releases the streams.
 */
package com.welvalio.administrator.telnet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Calling start() runs connect on this thread, so reading, parsing and every listener callback
 * caused by incoming data happen here. The send methods write directly to the socket from
 * whichever thread calls them, often from inside a callback on this same thread. DataType and
 * Preceding_DataType are fields shared by all the parsers, so generic words such as "ok", "done"
 * or "crc" are read against the last code that was recognised.
 */
public class Telnet extends Thread{


//******************************************************************************
/**Constantes :**/
//******************************************************************************

    //----------------- TIMEOUT ---------------------
    private static final int TELNET_TIMEOUT = 60*1000;
    
	// States
	public static final int STATE_START				= 0;
	/**
	 * States advance inside processDataEvt. NEGOTIATION lasts until a login prompt, then LOGIN,
	 * then PASSWORD. After the first prompt the session enters a mode-specific state: WAIT_PROMPT
	 * for monouser, or SYSTEM_SHOW, SYSTEM_MONOUSER, SYSTEM_CONFIG or PROMPT for standard.
	 * sendLogin and sendPassword also set LOGIN and PASSWORD.
	 */
	public static final int STATE_NEGOTIATION		= 1;
	public static final int STATE_LOGIN				= 2;
	public static final int STATE_PASSWORD			= 3;
	public static final int STATE_WAIT_PROMPT		= 5;
	public static final int STATE_PROMPT			= 6;
	public static final int STATE_SYSTEM_REBOOT		= 7;
	public static final int STATE_SYSTEM_MONOUSER	= 8;
	public static final int STATE_SYSTEM_UPDATE		= 9;
	public static final int STATE_SYSTEM_CONFIG     = 10;
	public static final int STATE_SYSTEM_SHOW       = 11;
    
    //----------------------------------------
    // DataType List
    //----------------------------------------
    public static final int RCP_UNKNOW                      =   200;
    /**
     * DataType codes come from the parsers and are stored in DataType and Preceding_DataType. 2xx
     * covers negotiation and connection, 3xx login, 4xx prompt, 5xx reboot and 6xx update. In this
     * class they are only compared with each other and never written to the socket.
     */
    public static final int RCP_IAC_DO_XXX                  =   201;
    public static final int RCP_IAC_DONT_XXX                =   202;
    public static final int RCP_IAC_WILL_XXX                =   203;
    public static final int RCP_IAC_WONT_XXX                =   204;
    public static final int RCP_IAC_DO_ECHO                 =   205;
    public static final int RCP_IAC_WILL_STATUS             =   206;
    public static final int RCP_IAC_DATAMARK                =   207;
    public static final int RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE =   208;
    /**
     * The login and password codes are also context for "login incorrect": the text parser uses
     * whichever of the two was seen last to pick the failing step.
     */
    public static final int RCP_LOGIN                       =   300;
    public static final int RCP_PASSWORD                    =   301;
    public static final int RCP_AUTHENTIFICATION_FAIL_LOGIN =   302;
    public static final int RCP_AUTHENTIFICATION_FAIL_PASSWORD =   303;
    
    public static final int RCP_MONOUSER_MODE_STARTED       =   400;
    public static final int RCP_PROMPT                      =   401;
    
    /**
     * These codes report the output of the reboot and monouser commands and are dispatched only in
     * STANDARD/SYSTEM_MONOUSER and MONOUSER/SYSTEM_REBOOT. The progress code stands for any
     * spinner character the text parser finds on a line.
     */
    public static final int RCP_GOING_TO_MONOUSER_MODE      =   500;
    public static final int RCP_REBOOT_PROCESS_STARTING     =   501;
    public static final int RCP_STOPPING_ALL_PROCESSES      =   502;
    public static final int RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER =   503;
    public static final int RCP_REBOOTING_NOW               =   504;
    
    /**
     * Update codes come in three families: whole file, part 1 and part 2.
     * checkTypeData_StringSystemUpdate picks the family from the text "(part 1)" or "(part 2)", or
     * from Preceding_DataType. The FAILED codes are numbered 632-634, after the rest of the run,
     * so numeric order does not follow the order of the update steps.
     */
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE                      = 600;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1               = 601;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2               = 602;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER      = 603;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1= 604;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2= 605;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE                 = 606;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE          = 607;
    public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE          = 608;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC                         = 609;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1                  = 610;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2                  = 611;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK                      = 612;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK               = 613;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK               = 614;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED                  = 632;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED           = 633;
    public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED           = 634;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE                       = 615;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1                = 616;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2                = 617;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER       = 618;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1= 619;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2= 620;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE                  = 621;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE           = 622;
    public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE           = 623;
    public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH                       = 624;
    public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1                = 625;
    public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2                = 626;
    public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE                  = 627;
    public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG             = 628;
    public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE        = 629;
    public static final int RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW                        = 630;
    public static final int RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING        = 631;

    // command telnet
    public static final int CONNECTION                         =    10000;
    public static final int STANDARD                           =    10001;
    public static final int MONOUSER                           =    10002;
    public static final int INFO                               =    10003;
    public static final int UPDATE                             =    10004;
    public static final int CONFIG                             =    10005;

    /**************************************************************************/
    /** les characteres de negociation **/
    /**************************************************************************/
    public static final byte IAC            = (byte)255;    // interpret as command
    /**
     * Telnet negotiation bytes. A negotiation is IAC, a verb (DO, DONT, WILL, WONT) and an option
     * byte. Because they are cast to byte these constants are negative (IAC is -1, DO is -3), so
     * they compare correctly only against other byte values such as buffer elements.
     */
    public static final byte DONT           = (byte)254;
    public static final byte DO             = (byte)253;    // request to do/use
    public static final byte WONT           = (byte)252;
    public static final byte WILL           = (byte)251;
    public static final byte OPT_STATUS     = (byte)5;     //status negociation
    /**
     * A negotiation row of IAC, DO, OPT_ECHO is reported only as a generic DO, because
     * checkTypeData_byte_nego classifies rows by their verb byte alone.
     */
    public static final byte OPT_ECHO       = (byte)1;     //echo negociation (from origin)
    //Data Type négociation
    public static final byte DATAMARK       = (byte)242;    // the data stream portion of a Synch. regarded as data
    
    /**************************************************************************/
    /**Autre ?**/
    /**************************************************************************/
    public static final byte CR             = (byte)13;     // \r     CARRIAGE RETURN
    /**
     * CR and LF are sent together as CR_LF after every command line. checkData looks for either
     * one to decide whether a buffer that starts with IAC also carries text.
     */
    public static final byte LF             = (byte)10;     // \n     LINE FEED
     
    /**************************************************************************/
    /** INFORMATION de la socket Telnet **/
    /**************************************************************************/
    private int Mode;
    /**
     * Set once by connect from MODE_ASK. At the first prompt processDataEvt compares Mode_Ask with
     * the mode the device reached, then uses Cmd_Ask to choose the event to send and the next
     * State.
     */
    private int Mode_Ask;
    private int Cmd_Ask;
    private int State;
    /**
     * DataType holds the code of the current match. Preceding_DataType is the last code that was
     * not RCP_UNKNOW and is updated at the end of processDataEvt. For example, "login incorrect"
     * seen after RCP_LOGIN becomes RCP_AUTHENTIFICATION_FAIL_LOGIN, but after RCP_PASSWORD it
     * becomes the password failure.
     */
    private int DataType;
    private int Preceding_DataType;
    
    //******************************************************************************
    /** Constante redefinie  **/
    //******************************************************************************
    private final int MAXBUFFERSIZE       = 256;
    
    //******************************************************************************
    /** Readers and writers **/
    //******************************************************************************
    private volatile boolean running = false;
    /**
     * The socket and both streams are set by createSocket and released by closeConnection, and
     * they stay null until a connect succeeds. sendData writes to out without a null check, so
     * every send method needs a successful createSocket first. The volatile running flag above is
     * cleared by closeConnection and by a failed read, and every parser and processDataEvt drops
     * input once it is false.
     */
    private Socket socket              = null;
    private DataOutputStream out       = null;
    private DataInputStream in         = null;
    /**
     * Static, so every instance shares it. Each constructor call replaces it and deletes any
     * Telnet.log in the current working directory.
     */
    private static File file;
    
    //******************************************************************************
    /** listeners stuff **/
    //******************************************************************************
    private Vector telnetListeners;

    //******************************************************************************
    /** Test **/
    //******************************************************************************
    private byte[] CR_LF = {CR,LF}; 
    /**
     * connect resets counter and counts reconnect attempts with it. nbReconnect caps those
     * attempts, so a host that never answers gets one first try plus three retries.
     */
    private int counter = 0;
    /**
     * Holds the result of the last createSocket attempt. createSocket also writes false here on
     * failure, through its return statements.
     */
    private boolean isOK = false;
    private int nbReconnect = 3;
    
	//******************************************************************************
	/** debug **/
	//******************************************************************************
	private final long INIT_TIME = System.currentTimeMillis();
    
    //******************************************************************************
    /**Les constructeurs **/
    //******************************************************************************
	String IP;
	String MODE_ASK;
    int PORT;
    
	/**
	 * Only stores the target and prepares the listener list. No socket is opened until the thread
	 * is started and run calls connect, so listeners can be added between construction and start
	 * without missing the first events.
	 */
	public Telnet(String IP, int PORT, String MODE_ASK) {
		// The thread runs in its own new ThreadGroup and is named "Telnet-Thread", which
		// identifies it in thread dumps.
		super(new ThreadGroup("Telnet Group (Bruno)"), "Telnet-Thread");
		
        // Runs on every construction, so creating a second instance deletes the log left by the
        // first. File.delete returns false instead of throwing when the file does not exist.
        file = new File("Telnet.log");
        file.delete();
        
		telnetListeners     = new Vector();
		//BASIQUE :----------------
		this.IP = IP;
		this.MODE_ASK = MODE_ASK;
		this.PORT = PORT;

        // Thread allows setDaemon only before start, so this call cannot move to run. A daemon
        // thread does not keep the JVM alive once all non-daemon threads have ended.
        setDaemon(true);                    // demonize the thread.
	}//END Constructeur
    
    //******************************************************************************
    //                              LISTENER stuff                                  //
    //******************************************************************************
    public void addTelnetListener(TelnetListener evT) {
        // Vector accepts duplicates, so a listener added twice is notified twice per event.
        // notifyTelnetListener works on a copy of the list, so a listener added during a callback
        // is first called on the next event.
        telnetListeners.addElement(evT);
    }
    
    //******************************************************************************
    //                                CHECK DATA TYPE                               //
    //******************************************************************************

    public void checkData(byte[] buff,int nbDataAvailable,int Mode,int State) {
        // Mode and State are the values receiveData read before this buffer, not the live fields.
        // processDataEvt switches on the live fields, so when a line changes Mode (for example at
        // the first prompt), the remaining lines of the same buffer are still parsed by the parser
        // chosen here but are dispatched under the new Mode.
        debug("Telnet :------------- checkData ---------------- START");
        // Decoded with the platform default charset. The parsers search only ASCII substrings, and
        // checkTypeData_byte_nego works on the raw bytes rather than on this string.
        String buffStr = new String(buff);
        debug("Mode :"+ Mode);
        debug("State :"+ State);
        debug("buff.length :"+ buff.length);
 
        // In CONNECTION mode a buffer whose first byte is IAC goes to the negotiation parser. The
        // same read can also hold a banner or prompt after the negotiation bytes, so the text
        // parser also runs when a CR or LF is present. A buffer with its first IAC further in goes
        // only to the text parser.
        if (Mode ==  CONNECTION) {
            if (buff.length <= 0) {
                return;
            }else {
                if (buff[0] == IAC) {
                    checkTypeData_byte_nego(buff,nbDataAvailable);
                    if (buffStr.indexOf(CR) > -1 || buffStr.indexOf(LF)> -1){
                        debug("Telnet :----------- CR or LF DETECTED ----------------");
                        checkTypeData_String(buffStr,nbDataAvailable);
                    }
                } else {
                    checkTypeData_String(buffStr,nbDataAvailable);
                }
            }
        }else if (Mode == STANDARD) {
            // In STANDARD mode only STATE_SYSTEM_SHOW has its own parser. STATE_SYSTEM_CONFIG and
            // every other state fall back to the generic line parser.
            if (State == STATE_SYSTEM_SHOW) {
                checkTypeData_StringSystemShow(buffStr,nbDataAvailable);
   
            } else {
                checkTypeData_String(buffStr,nbDataAvailable);
            }
        } else if (Mode == MONOUSER) {
            // Only MONOUSER mode has parsers for update and config output, because connect sets
            // Mode_Ask to MONOUSER for the UPDATE command.
            if(State == STATE_SYSTEM_SHOW) {
                checkTypeData_StringSystemShow(buffStr,nbDataAvailable);
            
            } else if(State == STATE_SYSTEM_UPDATE) {
                checkTypeData_StringSystemUpdate(buffStr,nbDataAvailable);
            
            } else if(State == STATE_SYSTEM_CONFIG) {
                checkTypeData_StringSystemConfig(buffStr,nbDataAvailable);
            
            }else {
                checkTypeData_String(buffStr,nbDataAvailable);
            }
        }
        // A Mode other than the three tested above drops the buffer without any event.
        debug("Telnet :------------- checkData ----------------- STOP");
    }//END check(byte[] buff)
    
    //******************************************************************************
    //                                   DATA ANALYSE
    //******************************************************************************
    /**
    *   Check READER DATA
    *   RECUPERE LE MESSAGE
    */
    private void checkTypeData_String(String buffStr, int nbDataAvailable) {
        // Splits the buffer into lines and tests each lower-cased line against a fixed list of
        // substrings, firing one event for each test that matches. Several tests can match the
        // same line, and each match updates Preceding_DataType before the next test runs. This
        // parser handles login, prompts, and the monouser and reboot messages.
        debug("Telnet :------------- checkTypeData_String ----- START");
        
        String SEPARATOR        = new String("\n");
        int TOKENISER_LINE  = 0;
        int xLine = 0;
        
        //Controle :----------------
        if (nbDataAvailable <= 0) {
            debug("ERROR :NB DATA ="+nbDataAvailable);
            return;
        } else if (!running) {
            debug("ERROR :RUNNING ="+running);
            return;
        }
        //--------------------------
        StringTokenizer st1=new StringTokenizer(buffStr,SEPARATOR);
        // StringTokenizer with "\n" as its only delimiter skips empty lines, so nbLine counts only
        // non-empty ones. A CR before the LF stays at the end of the line and does not affect the
        // substring tests. Text is not carried over between reads, so a line split across two
        // reads is tested as two fragments.
        int nbLine = st1.countTokens();
        String[]tabLine = new String[nbLine];
        debug("Telnet :-tabLine.length   :<"+tabLine.length+">");
        debug("Telnet :-nbLine           :<"+nbLine+">");
        debug("");
        debug("Telnet :-DEBUT DU TRAITEMENT LIGNE PAR LIGNE:");
        
        for (xLine = 0; xLine < nbLine;xLine++) {
            // Checked for each line because a listener called by an earlier event may have run
            // closeConnection. Once running is false, the remaining lines are skipped.
            if (!running) {
                debug("ERROR :RUNNING ="+running);
                return;
            }
            tabLine[xLine] = st1.nextToken();
            debug("");
            debug("------------------------------------------------");
            debug("Telnet :-Check Line number:<"+xLine+">");
            debug("Telnet :-Line contain     :<"+xLine+">:<"+tabLine[xLine]+">");
            debug("------------------------------------------------");
            // Every pattern below is lower case, so the match ignores the case the device uses.
            tabLine[xLine] = tabLine[xLine].toLowerCase();
                // The same message means a different failure depending on which prompt came last.
                // After a RCP_LOGIN match, processDataEvt sets Preceding_DataType to the login
                // failure code, so the second test on this line no longer matches and only one
                // failure event is sent.
                if (tabLine[xLine].indexOf("login incorrect") >= 0) {
                    if (Preceding_DataType == RCP_LOGIN) {
                        DataType = RCP_AUTHENTIFICATION_FAIL_LOGIN;
                        // Every event from this parser carries the whole buffer rather than the
                        // matching line, so a listener sees all the text of the read each time.
                        processDataEvt(buffStr,nbDataAvailable);
                    }
                    if (Preceding_DataType == RCP_PASSWORD) {
                        DataType = RCP_AUTHENTIFICATION_FAIL_PASSWORD;
                        processDataEvt(buffStr,nbDataAvailable);
                    }
                }
                if (tabLine[xLine].indexOf("telnetd: all network ports in use") >= 0) {
                    DataType = RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                // "password:" is tested before "login:". A single line holding both fires
                // RCP_PASSWORD and then RCP_LOGIN, in that order.
                if (tabLine[xLine].indexOf("password:") >= 0) {
                    DataType = RCP_PASSWORD;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                if (tabLine[xLine].indexOf("login:") >= 0)   { 
                    DataType = RCP_LOGIN;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                if (tabLine[xLine].indexOf("mono user mode started") >= 0) {
                    DataType = RCP_MONOUSER_MODE_STARTED;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                // Any line containing ">>" counts as the device prompt. In PASSWORD state this is
                // where processDataEvt settles the mode and the requested command.
                if (tabLine[xLine].indexOf(">>") >= 0)          {
                    DataType = RCP_PROMPT;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                if ((tabLine[xLine].indexOf("going to monouser mode")) >= 0) {
                    DataType = RCP_GOING_TO_MONOUSER_MODE;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                if ((tabLine[xLine].indexOf("reboot process starting")) >= 0) {
                    DataType = RCP_REBOOT_PROCESS_STARTING;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                if ((tabLine[xLine].indexOf("stopping all processes")) >= 0) {
                    DataType = RCP_STOPPING_ALL_PROCESSES;
                    processDataEvt(buffStr,nbDataAvailable);
                }
                // The else-chain below depends only on this "rebooting now" test, not on the
                // earlier ones. A line without "rebooting now" that contains a backslash, slash,
                // dash or bar is reported as a spinner progress step. For example, "stopping all
                // processes -" fires RCP_STOPPING_ALL_PROCESSES and then a progress event.
                if ((tabLine[xLine].indexOf("rebooting now")) >= 0) {
                    DataType = RCP_REBOOTING_NOW;
                    processDataEvt(buffStr,nbDataAvailable);}

                // Processus Bar '\' ou '/'
                else if (tabLine[xLine].indexOf("\\") >= 0) {
                    DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
                    processDataEvt(buffStr,nbDataAvailable);}
                
                else if (tabLine[xLine].indexOf("/") >= 0)  {
                    DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
                    processDataEvt(buffStr,nbDataAvailable);}
                
                else if (tabLine[xLine].indexOf("-") >= 0)  {
                    DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
                    processDataEvt(buffStr,nbDataAvailable);}
                
                else if (tabLine[xLine].indexOf("|") >= 0)  {
                    DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
                    processDataEvt(buffStr,nbDataAvailable);}

                //TYPE INCONNU ???
                else {
                    // Reached by any line that has none of the spinner characters and no
                    // "rebooting now", including lines already matched above. A lone "login:" line
                    // therefore sends RCP_LOGIN and then RCP_UNKNOW. RCP_UNKNOW never replaces
                    // Preceding_DataType, so it does not disturb the context for the next line.
                    DataType = RCP_UNKNOW;
                    processDataEvt(buffStr,nbDataAvailable);
                }
            }//end for
        debug("Telnet :------------- checkTypeData_String ----- STOP");
    }//END checkTypeData_String

    /**
    *   CHECK STRING CONFIG
    *   RECUPERE LE MESSAGE DE CONFIGURATION DE PARAMETRE TELNET
    */        
    private void checkTypeData_StringSystemConfig(String buffStr, int nbDataAvailable) {
        // Applies the same guards as the other parsers but matches nothing. In MONOUSER mode with
        // STATE_SYSTEM_CONFIG, incoming text therefore produces no listener events.
        debug("Telnet :---- checkTypeData_StringSystemUpdate -- START");
        
        //Controle :----------------
        if (nbDataAvailable <= 0) {
            debug("ERROR :NB DATA ="+nbDataAvailable);
            return;
        }else if (!running) {
            debug("ERROR :RUNNING ="+running);
            return;
        }
        debug("Telnet :---- checkTypeData_StringSystemUpdate -- STOP");
    }//END checkTypeData_StringSystemConfig

    /**
    *   CHECK STRING SHOW
    *   RECUPERE LA VERSION DU PRODUIT
    */        
    private void checkTypeData_StringSystemShow(String buffStr, int nbDataAvailable) {
        // Pulls the first run of digits from the reply to "system show" and reads it as a product
        // number, then gets the flash size from checkSizeMemory. When the number falls in a known
        // range, it sends a product event and a flash event, then closes the session. Otherwise
        // nothing is sent and the connection stays open.
        debug("Telnet :---- checkTypeData_StringSystemShow -- START");
        //Controle :----------------
        if (nbDataAvailable <= 0) {
            debug("ERROR :NB DATA ="+nbDataAvailable);
            return;
        } else if (!running) {
            debug("ERROR :RUNNING ="+running);
            return;
        }
        //--------------------------
        String buffStrMinus = buffStr.toLowerCase();
        String productType  = null;
        // The four start bytes are only placeholders. The digit scan overwrites them from index 0,
        // and vers takes only the first min(len, 4) bytes, so unfilled places never reach the
        // parsed number.
        byte[] productVers  = new byte[4];
            productVers[3]  = (byte)12;
            productVers[2]  = (byte)12;
            productVers[1]  = (byte)12;
            productVers[0]  = (byte)12;
        int productMem      = 0;
        int len             = 0;

        // REMPLI LA CHAINE productVers AVEC LES OCTETS DE LA VERSION
        byte[] buff = new byte[buffStrMinus.length()];
        byte[] wBuff =buffStrMinus.getBytes();
        System.out.println("JULIEN : >"+buffStrMinus);

        // Finds the first digit, stores it and each following digit, and stops at the first
        // non-digit after them. For example, the text "model 300 rev" stores '3', '0', '0', sees
        // the space after the last '0' and stops with len 3, so vers is "300".
        for(int x=0; x<wBuff.length; x++) {
            if (wBuff[x] >= '0' && wBuff[x] <= '9') {
                // Stores at most four digits, but len keeps counting, so a longer run such as
                // "12345" leaves len at 5.
                if (len < productVers.length) productVers[len] = wBuff[x];
                len++;
                System.out.println("x :"+x+" len:"+len);
                
                // Setting x to wBuff.length ends the loop after the current digit. A digit in the
                // last byte ends the loop naturally because there is no x+1 to test.
                if (x+1 <wBuff.length) {
                    if(wBuff[x+1] == ' ') {
                        System.out.println("lenght :"+ x);
                        x = wBuff.length;
                    
                    }else if (wBuff[x+1] <'0'){
                        System.out.println("lenght :"+ x);
                        x = wBuff.length;

                    }else if (wBuff[x+1] >'9') {
                        System.out.println("lenght :"+ x);
                        x = wBuff.length;
                    }
                }
            }
        }
        // a longer number is no known model: len keeps its length, so no case below matches
        String vers = new String(productVers,0,Math.min(len,productVers.length));

        //recuperation de la valeur
        int verNb =-1;
        try{
            // Parses the stored digits. If there were no digits, len is 0 and none of the branches
            // below runs, whatever verNb holds.
            verNb = Integer.parseInt(vers);
        }catch(Exception e){
        }
        System.out.println("JULIEN : VERSION >"+new String(productVers));
        
        
        // Integer division puts every two-digit number from 30 to 59 in the "30" family. For
        // example, 45 / 30 = 1, but 60 / 30 = 2 and 29 / 30 = 0, so those two send nothing.
        if (len == 2) {
            if ( (verNb / 30) == 1) {
                productType = new String("30");
                productMem  = checkSizeMemory(buffStrMinus);
                
                // checkSizeMemory returns only 2 MiB or 4 MiB, so for a number in range exactly
                // one of these two branches always runs.
                if (productMem  == (2*1024*1024)) {
                    notifyTelnetListener
                    (new TelnetEvent(this,TelnetEvent.EVT_TYPE_PRODUCT_30, productType));
                    notifyTelnetListener
                    (new TelnetEvent(this,TelnetEvent.EVT_FLASH_2MO, null));
                    // Called on the reading thread: it sends "exit", blocks this thread for two
                    // seconds, then closes the streams. Because running is already false,
                    // receiveData stops after this buffer.
                    closeConnection(0);
                    
                } else if (productMem == (4*1024*1024)) {
                    productType = new String("30");
                    notifyTelnetListener
                    (new TelnetEvent(this,TelnetEvent.EVT_TYPE_PRODUCT_30, productType));
                    notifyTelnetListener
                    (new TelnetEvent(this,TelnetEvent.EVT_FLASH_4MO, null));
                    closeConnection(0);
                } 
            }
        } //len 2
        
        else if (len == 3) {
            // Three-digit numbers from 300 to 599 make up the "300" family. For example, 599 / 300
            // = 1 and 600 / 300 = 2.
            if ( (verNb / 300) == 1) {
                productType  = new String("300");
                productMem  = checkSizeMemory(buffStrMinus);
                if (productMem  == (2*1024*1024)) {
                    notifyTelnetListener
                    (new TelnetEvent(this,TelnetEvent.EVT_TYPE_PRODUCT_300, productType));
                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_FLASH_2MO, null));
                    closeConnection(0);
                    
                } else if (productMem == (4*1024*1024)) {
                    notifyTelnetListener
                    (new TelnetEvent(this,TelnetEvent.EVT_TYPE_PRODUCT_300, productType));
                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_FLASH_4MO, null));
                    closeConnection(0);
                }
            }
        } //len 3
        else if (len== 4) {
            // Four-digit numbers from 4000 to 7999 are reported as product 4000, always with the 4
            // MB flash event. Every other four-digit number, such as 3000 or 8000, takes the else
            // branch and is reported as 3000 with 2 MB.
            if ( (verNb / 4000) == 1) { 
                // PRODUCT 4000
                productMem  = checkSizeMemory(buffStrMinus);
                productType  = new String("4000");
                notifyTelnetListener
                (new TelnetEvent(this,TelnetEvent.EVT_TYPE_PRODUCT_4000, productType));
                // The flash event here is fixed at 4 MB. productMem is computed above but only
                // appears in the debug output.
                notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_FLASH_4MO, null));
                closeConnection(0);

            } else {
            // PRODUCT 3000
                productType  = new String("3000");
                notifyTelnetListener
                (new TelnetEvent(this,TelnetEvent.EVT_TYPE_PRODUCT_3000, productType));
                notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_FLASH_2MO, null));
                closeConnection(0);
            }
        }
        // These lines also run after closeConnection. For a number outside every range, or one
        // with 0, 1 or more than 4 digits, they are the only effect and the session stays in
        // STATE_SYSTEM_SHOW.
        debug("Result ->Prod vers :<"+vers+">");
        debug("Result ->serie     :<"+productType+">");
        debug("Result ->len       :<"+len+">" );
        debug("Result ->mem       :<"+productMem+">" );
            
        debug("Telnet :---- checkTypeData_StringSystemShow -- STOP");
    }//END checkTypeData_StringSystemShow


    /**
    *   CHECK STRING UPDATE
    *   RECUPERE LE MESSAGE UPDATE DE TELNET
    */        
    private void checkTypeData_StringSystemUpdate(String buffStr, int nbDataAvailable) {
        // Parses the output of "system update", line by line. The order of the tests matters: a
        // test that fires updates Preceding_DataType, so a later test on the same line sees the
        // new context. This lets the "ok", "failed" and "done" words be tied to the CRC or flash
        // step that came just before.
        debug("Telnet :---- checkTypeData_StringSystemUpdate -- START");
        String SEPARATOR      = new String("\n");
        int TOKENISER_LINE  = 0;
        int xLine        = 0;
        
        //Controle :----------------
        if (nbDataAvailable <= 0) {
            debug("ERROR :NB DATA ="+nbDataAvailable);
            return;
        }else if (!running) {
            debug("ERROR :RUNNING ="+running);
            return;
        }
        //split the buffer into the tabLine array
        StringTokenizer st1=new StringTokenizer(buffStr,SEPARATOR);
        int nbLine = st1.countTokens();
        String[]tabLine = new String[nbLine];
        debug("Telnet :-tabLine.length   :<"+tabLine.length+">");
        debug("Telnet :-nbLine           :<"+nbLine+">");
        debug("");
        debug("Telnet :-DEBUT DU TRAITEMENT LIGNE PAR LIGNE:");
        
        for (xLine = 0; xLine < nbLine;xLine++) {
            if (!running) {
                debug("ERROR :RUNNING ="+running);
                return;
            }
            tabLine[xLine] = st1.nextToken();
            debug("");
            debug("------------------------------------------------");
            debug("Telnet :-Check Line number:<"+xLine+">");
            debug("Telnet :-Line contain     :<"+xLine+">:<"+tabLine[xLine]+">");
            debug("------------------------------------------------");
            tabLine[xLine] = tabLine[xLine].toLowerCase();
                // The prompt is tested first, and the device prints it again once the update
                // command has ended.
                if (tabLine[xLine].indexOf(">>")                     >= 0) { DataType = RCP_PROMPT; processDataEvt(buffStr,nbDataAvailable);}
                
                // A loading line picks its family from "(part 1)" or "(part 2)". A line with
                // neither is treated as the single-file load.
                if (tabLine[xLine].indexOf("loading update file")    >= 0) {
                    if (tabLine[xLine].indexOf("(part 1)")           >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else if (tabLine[xLine].indexOf("(part 2)")    >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else { DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                                                                   }
                }

                // "crc" alone does not say which part is checked, so the family comes from the
                // loading step that just finished. If the preceding code is no loading DONE code,
                // no CRC event fires.
                if (tabLine[xLine].indexOf("crc")                    >= 0) { 
                    if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE) { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE) { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE)        { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    }
                }

                // Works for "ok" on the same line as "crc" because the crc test above has already
                // set Preceding_DataType. For example, in "check crc ... ok" after
                // LOADING_FILE_PART_1_DONE, the crc test sends CHECK_CRC_PART_1 and this test then
                // sends CHECK_CRC_PART_1_OK.
                if (tabLine[xLine].indexOf("ok")                     >= 0) {
                    if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1)        { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2) { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC)        { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    }
                }

                // Mirrors the "ok" test. A "failed" line sends an event only when a CRC check code
                // came just before.
                if (tabLine[xLine].indexOf("failed")                 >= 0) {
                    if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1)        { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2) { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC)        { DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED;
                                                                        processDataEvt(buffStr,nbDataAvailable);
                    }
                }
                
                
                // The decode line picks its family the same way as the loading line.
                if (tabLine[xLine].indexOf("decode update file")     >= 0) {
                    if (tabLine[xLine].indexOf("(part 1)")           >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1;
                                                                        processDataEvt(buffStr,nbDataAvailable);                    
                    } else if (tabLine[xLine].indexOf("(part 2)")    >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2;
                                                                        processDataEvt(buffStr,nbDataAvailable);                    
                    } else {DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE;
                                                                        processDataEvt(buffStr,nbDataAvailable);                    
                    }
                }
                
                // Write-to-flash has whole, part 1 and part 2 variants. Only the whole-file and
                // part 2 variants are matched to a "done" below.
                if(tabLine[xLine].indexOf("write to flash")          >= 0) {
                    if (tabLine[xLine].indexOf("(part 1)")           >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1;
                                                                        processDataEvt(buffStr,nbDataAvailable); 
                    }else if (tabLine[xLine].indexOf("(part 2)")     >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2;
                                                                        processDataEvt(buffStr,nbDataAvailable);                    
                    }else {DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH;
                                                                        processDataEvt(buffStr,nbDataAvailable);                    
                    }
                }

                // The previous-config step has a single variant, and its completion comes from the
                // "done" test below.
                if(tabLine[xLine].indexOf("write previous config")   >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG;
                                                                        processDataEvt(buffStr,nbDataAvailable);                   
                }

                // Matches the same text as the generic parser, but in update state it maps to the
                // update reboot code.
                if(tabLine[xLine].indexOf("rebooting now")           >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW;
                                                                        processDataEvt(buffStr,nbDataAvailable);                   
                }


                if(tabLine[xLine].indexOf("read error 2 aborting")   >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING;
                                                                        processDataEvt(buffStr,nbDataAvailable);                   
                }

                // Closes only the flash and previous-config steps. WRITE_FLASH_PART_2 is reported
                // as the whole WRITE_FLASH_DONE. Loading and decode completions come from the "%"
                // test below, where "done" shares a line with a percentage.
                if (tabLine[xLine].indexOf("done")                   >= 0) {
                    if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH)                 { DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE; processDataEvt(buffStr,nbDataAvailable);
                    }else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG){ DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE; processDataEvt(buffStr,nbDataAvailable);
                    }else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2)   { DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE; processDataEvt(buffStr,nbDataAvailable);
                    }
                }

                // Percentage lines are progress for whichever load or decode family came last, and
                // the progress code is itself accepted as context so that repeated lines keep the
                // family. For example: "loading update file (part 1)" sets LOADING_FILE_PART_1,
                // then "40%" gives PROGRESS_NUMBER_PART_1, then "100% done" gives the progress
                // event and then LOADING_FILE_PART_1_DONE.
                if (tabLine[xLine].indexOf("%")                      >= 0) {
                    // LOADING FILE
                    if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER) {
                        DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER;
                        processDataEvt(buffStr,nbDataAvailable);
                        
                        // A "done" on a percentage line fires after the progress event, so the
                        // DONE code becomes Preceding_DataType and the next "crc" line can find
                        // it.
                        if (tabLine[xLine].indexOf("done") >= 0){ DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE; processDataEvt(buffStr,nbDataAvailable);}
                   
                    // DECODE FILE
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER) {
                        DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER;
                        processDataEvt(buffStr,nbDataAvailable);
                        
                        if (tabLine[xLine].indexOf("done") >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE; processDataEvt(buffStr,nbDataAvailable);}

                    //LOADING FILE (part 1)
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1) {
                        DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1;
                        processDataEvt(buffStr,nbDataAvailable);
                        
                        if (tabLine[xLine].indexOf("done") >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE; processDataEvt(buffStr,nbDataAvailable);}

                    //LOADING FILE (part 2)
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2) {
                        DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2;
                        processDataEvt(buffStr,nbDataAvailable);
                        
                        if (tabLine[xLine].indexOf("done") >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE; processDataEvt(buffStr,nbDataAvailable);}
                    //DECODE FILE (part 1)
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1) {
                        DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1;
                        processDataEvt(buffStr,nbDataAvailable);
                        
                        if (tabLine[xLine].indexOf("done") >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE; processDataEvt(buffStr,nbDataAvailable);}

                    //DECODE FILE (part 2)
                    } else if (Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2) {
                        DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2;
                        processDataEvt(buffStr,nbDataAvailable);
                        
                        if (tabLine[xLine].indexOf("done") >= 0) { DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE; processDataEvt(buffStr,nbDataAvailable);}
                    }

                } else {
                    // This else depends only on the "%" test. Every line without a percent sign
                    // also sends RCP_UNKNOW after any events it already fired, and this does not
                    // change Preceding_DataType.
                    DataType = RCP_UNKNOW;
                    processDataEvt(buffStr,nbDataAvailable);
                }
            }//end for
        debug("Telnet :---- checkTypeData_StringSystemUpdate -- STOP");
    }//END checkTypeData_StringSystemUpdate


    /**
    *   CHECK TYPE BYTE
    *   On considere qu'il n'y a seulement que des negociations
    */        
    private void checkTypeData_byte_nego(byte[] buff,int nbDataAvailable) {
        // Handles a buffer that starts with IAC. It cuts the bytes into rows of at most three,
        // each row starting at an IAC. Each row whose second byte is DO, WILL or DONT becomes one
        // event carrying that row. If the text holds "login:", only a login event is sent.
        debug("Telnet :-------------checkTypeData_byte_nego---- START");
 
        String buffStr = new String(buff);
        String buffStrMinus = buffStr.toLowerCase();
        String SEPARATOR = null;
        int TOKENISER_LINE = 0;
        int x,xLine,xLen;
        
        //Controle :----------------
        if (nbDataAvailable <= 0) {
            debug("ERROR :NB DATA ="+nbDataAvailable);
            return;
        }else if (!running) {
            debug("ERROR :RUNNING ="+running);
            return;
        }
        //--------------------------
 
        if(buffStrMinus.indexOf("login:") >= 0) {
            //L'envoie et la recepton du message de login se fait dans la meme addData
            //donc il pourrait y avoir confiction sur le type de donnée
            DataType = RCP_LOGIN;
            // The negotiation bytes in this buffer then produce no events. checkData may still run
            // the text parser when the buffer has a line end, and that parser sees "login:" again.
            // By then State is STATE_LOGIN, which has no RCP_LOGIN case, so listeners get the
            // login event only once.
            processDataEvt(buffStr,nbDataAvailable);
            debug("RECEPT LOGIN");
        }else {
            // One row per IAC and three bytes per row. checkData calls this method only when byte
            // 0 is IAC, so row 0 starts at the buffer's first byte. With reads of at most
            // MAXBUFFERSIZE bytes there can be at most that many IACs, so every row index fits.
            // For example, bytes IAC DO 1 IAC WILL 5 give rows {IAC,DO,1} and {IAC,WILL,5}.
            byte[][] tabLine    = new byte[MAXBUFFERSIZE][3];
            x = 0;
            xLine = 0;
            xLen = 0;
            
            debug("1-buffStr :<"+ buffStr+">");

            for(x=0; x<buff.length; x++) {
                if (buff[x] == IAC) {
                    // The first IAC stays in row 0, which is already being filled. Each later IAC
                    // opens the next row and restarts its column count.
                    ++TOKENISER_LINE;
                    if (TOKENISER_LINE != 1) {
                        xLine=xLine+1;         //preparation du byte[][] d'analyse
                        xLen  = 0;             // remise a zero du next byte[]
                    }
                                                
                    // Bytes after the third in a row are dropped. Longer sequences or text that
                    // follow a three-byte negotiation therefore do not reach the events.
                    if (xLen < 3) {
                        tabLine [xLine][xLen] = buff[x];
                        xLen=xLen+1;
                    }
                } else {
                    if (xLen < 3) {
                        tabLine [xLine][xLen] = buff[x];
                        xLen=xLen+1;
                    }
                }//END if (buff[x] = ..
            }//END for

            debug("--checTypeData_byte_nego ->buffStr :<"+buffStr+">");
            debug("--checTypeData_byte_nego ->buffStr.length() :<"+buffStr.length()+">");

            // xLine is the index of the last row filled, so the row count is one more.
            int nbLine = xLine+1;
            debug("xLine :<"+nbLine+">");

            //create the array holding only the non-zero bytes of each line
            byte[] buffStrLine = null;
            
            //NEGOCIATION :
            for (xLine = 0; xLine < nbLine; xLine++) {
                debug("--------------------------------------------");
                debug("--checTypeData_byte_nego ->line:<"+xLine+">");
                debug("--------------------------------------------");
                int lineLen = 0;
                // Rows start zero-filled, so a row cut short, such as {IAC, DO} from a buffer that
                // ends early, has trailing zero bytes. They are counted out here so the event
                // string does not carry them.
                for(int i=0; i<tabLine[xLine].length;i++){
                    if ((tabLine[xLine][i]) != 0) {
                       lineLen++;
                    }
                }
                buffStrLine = new byte[lineLen];

                //Recreate the good byte[]
                for(int i=0; i<tabLine[xLine].length;i++){
                    if ((tabLine[xLine][i]) != 0) {
                       buffStrLine[i] = tabLine[xLine][i];
                    }
                }
                
                
                // Only the verb byte is checked. Rows with WONT or another command byte send no
                // event, and the option byte is passed on to the listener without being
                // interpreted.
                if(tabLine[xLine][1] == DO) {
                        DataType = RCP_IAC_DO_XXX;
                        String buffStrLine_Str = new String(buffStrLine);
                        debug("buffStrLine ->" + buffStrLine_Str);
                        // The event carries just this row. nbDataAvailable is still the whole
                        // buffer length and is used only by the guard in processDataEvt.
                        processDataEvt(buffStrLine_Str,nbDataAvailable);

                }else if(tabLine[xLine][1] == WILL){
                        DataType = RCP_IAC_WILL_XXX;
                        processDataEvt(new String(buffStrLine),nbDataAvailable);

                }else if(tabLine[xLine][1] == DONT){
                        DataType = RCP_IAC_DONT_XXX;
                        processDataEvt(new String(buffStrLine),nbDataAvailable);
                 }
            }// for (xLine=0;xLine<nbLine;xLine++)
       
        }//END else
        debug("Telnet :-------------checkTypeData_byte_nego----- STOP");
    }//END checkTypeData_byte       


    //******************************************************************************
    //                             Check Size in Memory
    //******************************************************************************       
    private int checkSizeMemory (String buff) {

        // The two searched strings are the byte counts 4*1024*1024 and 2*1024*1024 written in
        // decimal. Text with neither count also returns 2 MiB, so callers only ever get one of
        // these two values.
        if (buff.indexOf("4194304")  >=0)   return (4*1024*1024);
        else if (buff.indexOf("2097152")  >=0)  return (2*1024*1024);
        else                                    return (2*1024*1024);
    }
    //******************************************************************************
    //                                CLONE BUFFER                                  //
    //******************************************************************************
    protected byte[] cloneBuffer(byte[] buff,int sizeBuff) {
        // Copies the first sizeBuff bytes into a new array of exactly that length, so the parser
        // never sees the unused tail of the read buffer. sizeBuff must lie between 0 and
        // buff.length. A larger value throws ArrayIndexOutOfBoundsException and a negative one
        // throws NegativeArraySizeException.
        byte[] clone = null;
        synchronized(this) {
            clone = new byte[sizeBuff];
            for (int x=0; x < sizeBuff; x++) {
                if (x < sizeBuff) {
                    clone[x] = buff[x];
                }
            }
        }//END synchronized
        return clone;
    } //END clonedDatas


    //******************************************************************************
    /**
    *                   fermeture de la socket
    */
    //******************************************************************************
    public void closeConnection(long value) {
        // Stops the session. It clears running, sends "exit" if a stream exists, waits, then
        // closes the input, the output and the socket in that order and reports EVT_CLOSE_SOCKET.
        // value is the wait in milliseconds: 0 means two seconds and a negative value means no
        // wait. For example, closeConnection(500) waits half a second.
        debug("Telnet :-ClOSE SOCKET ...");
        synchronized (this) {
            // Cleared first so that the reading loop stops after its current buffer and the
            // parsers drop any text still being processed.
            running = false;
        }
        // out is null when no connection was ever made, for example when connect gives up, and in
        // that case "exit" is not sent.
        if (out != null) {
            System.out.println("OUT is not null :"+out);
            sendCMD_Exit();
            }
        try {
            debug ("Telnet :-TIMER ...");
            Thread timer = new Thread();
            if (value > 0) {
                Thread.sleep(value);
            }  else if (value == 0) {
                Thread.sleep(2000);
            }
            
        } catch (InterruptedException ie) {
            // An interrupt only cuts the wait short. The closing steps below still run.
            notifyTelnetListener(
                new TelnetEvent(this,
                                TelnetEvent.EVT_ERROR_INTERRUPTED_EXCEPTION_TIMER_CLOSE_SOCKET,
                                ie.getMessage()));
        }

        try {
            System.out.println("Close all...");
            debug ("Telnet :-CLOSE ...");

            // All three closes share one try block, so an IOException from an earlier close skips
            // the later ones and reports EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET instead of
            // EVT_CLOSE_SOCKET.
            if (in!=null) {
                System.out.println("IN is not NULL"+out);
                in.close();
                }
            if (out!=null) {
                System.out.println("OUT is not NULL"+in);
                out.flush(); out.close();
                }
            // If the reading thread is blocked in read when another thread closes the socket, the
            // read fails with a SocketException. The listeners then also receive
            // EVT_ERROR_IO_EXCEPTION_READ_FLOW_SOCKET and EVT_ERROR_RECEIVED_NO_DATA.
            if (socket!=null) {
                System.out.println("SOCKET is not NULL"+socket);
                socket.close();
                }
            debug ("Telnet :-READING LOOP CLOSE ...");
            
            notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_CLOSE_SOCKET,""));
            
        } catch (IOException ioe) {
            notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET,ioe.getMessage()));
        }
    }    //END closeConnection

    //******************************************************************************
    //                                CONNECT (TEST)
    //******************************************************************************  

    public void connect() {

        // Runs on the telnet thread through run. It sets the requested mode, opens the socket with
        // retries, and then stays in receiveData until the loop ends, so it returns only when the
        // session is over.
        debug("Telnet :----------------------------------------------");
        debug("Telnet :----------- ASKING MODE and COMMAND ----------");
        debug("Telnet :----------------------------------------------");
        // A null MODE_ASK throws NullPointerException here, before any socket is opened. An
        // unrecognised text leaves Mode_Ask and Cmd_Ask at their previous values, which are 0 on a
        // new object. With 0, the first prompt in PASSWORD state sends
        // EVT_RCP_PROMPT_STANDARD_MODE_NO and enters STATE_SYSTEM_MONOUSER.
        if (MODE_ASK.compareTo("INFO") == 0) {
            Mode_Ask = STANDARD;
            Cmd_Ask  = INFO;
            debug("Telnet :-Mode_Ask :<STANDARD><"+Mode_Ask+">    Cmd_Ask :<INFO><"+Cmd_Ask+">");
        
        } else if (MODE_ASK.compareTo("STANDARD") == 0) {
            Mode_Ask = STANDARD;
            Cmd_Ask  = 0; 
            debug("Telnet :-Mode_Ask :<STANDARD><"+Mode_Ask+">    Cmd_Ask :<null><"+Cmd_Ask+">");
       
        } else if (MODE_ASK.compareTo("MONOUSER") == 0) {
            Mode_Ask = MONOUSER;
            Cmd_Ask  = 0; 
            debug("Telnet :-Mode_Ask :<MONOUSER><"+Mode_Ask+">    Cmd_Ask :<null><"+Cmd_Ask+">");

        } else if (MODE_ASK.compareTo("UPDATE") == 0) {
            // UPDATE is tied to MONOUSER, which is the only mode whose prompt leads to
            // STATE_SYSTEM_UPDATE and the update parser.
            Cmd_Ask  = UPDATE;
            Mode_Ask = MONOUSER;
            debug("Telnet :-Mode_Ask :<MONOUSER><"+Mode_Ask+">    Cmd_Ask :<UPDATE><"+Cmd_Ask+">");

        } else if (MODE_ASK.compareTo("CONFIG") == 0) { 
            Cmd_Ask  = CONFIG;
            Mode_Ask = STANDARD;
            debug("Telnet :-Mode_Ask :<STANDARD><"+Mode_Ask+">    Cmd_Ask :<CONFIG><"+Cmd_Ask+">");
        }
        
        // ENVOIE DE LA NEGOCIATION
        Mode                  = CONNECTION;
        // Reset on every call so that each session starts from negotiation with no leftover
        // context. running must be true before receiveData, because both the loop and the parsers
        // do nothing while it is false.
        State                 = STATE_NEGOTIATION;
        DataType              = RCP_UNKNOW;
        Preceding_DataType    = RCP_UNKNOW;
        running               = true;
        counter = 0;
        //*********************
        //! CREATE SOCKET :
        isOK = createSocket(IP,PORT);
        //*********************
        if( !isOK ) {
            // Each retry waits 4 seconds, reports EVT_RECONNECTION_SOCKET and tries again. With
            // nbReconnect at 3, a host that never answers is tried 4 times over about 12 seconds
            // of waiting. An interrupt during the wait is only printed and the retry goes ahead.
            while ((counter != nbReconnect) && (!isOK) )
            {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    System.out.println("InterruptedExceptionboolean sleep telnet :"+e.getMessage());
                }
                //connection fail
                notifyTelnetListener(new TelnetEvent(this,
                                                     TelnetEvent.EVT_RECONNECTION_SOCKET,
                                                     ""));
                isOK = createSocket(IP,PORT);
                counter++;
            }
        }
        if( isOK ) { //la connection est etablie
            // Blocks here for the whole session. When the loop ends, connect and run return and
            // the thread finishes.
            receiveData(MAXBUFFERSIZE);
            
        } else { //connection fail            
            notifyTelnetListener(new TelnetEvent(this,
                                    TelnetEvent.EVT_ERROR_COUNTER_RECONNECTION_SOCKET,
                                    null));
            // Called with out still null after a failed first connect, so no "exit" is sent. It
            // still waits two seconds before reporting EVT_CLOSE_SOCKET.
            closeConnection(0);
        }
    }  


    //*********************************************************************
    /** 
    * created a socket:
    */
    //**********************************************************************
    public boolean createSocket(String hostName,int port) {
        // Opens the connection and both streams, then sets the read timeout. It returns true even
        // if setting the timeout fails, because that failure is only reported. On unknown host or
        // I/O failure it reports the error, stores false in isOK and returns false.
        try {
            debug("Telnet :-Creation d'une Socket :");
            debug("Telnet :-IP   :"+hostName);
            debug("Telnet :-Port :"+port);
            // The Socket constructor both resolves the host and connects, so the
            // UnknownHostException and IOException below both come from this line or the stream
            // calls after it.
            socket = new Socket(hostName,port); 
            
            // create readers and writers to the socket:
            debug("Telnet :-Creation d'un flux d'ecriture et de lecture sur la socket...");
            out = new DataOutputStream(socket.getOutputStream()); 
            in  = new DataInputStream(socket.getInputStream());

            //------------------------------------------------
            /** TIMEOUT de la socket en milliseconde          */
            //------------------------------------------------
            try {
                // TELNET_TIMEOUT is 60000 ms. If no byte arrives for a minute, read throws
                // SocketTimeoutException, an InterruptedIOException, and read_And_CloneBuffer then
                // returns null, which ends the reading loop. setSoTimeOut can change this later.
                socket.setSoTimeout(TELNET_TIMEOUT);
                debug ("Telnet : Time Out Read Socket (setSoTimeout):"+socket.getSoTimeout());
            } catch (SocketException se) {
                notifyTelnetListener(
                    new TelnetEvent(this,
                                    TelnetEvent.EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET,
                                    se.getMessage()));
            }
            return true;
            
        } catch (UnknownHostException uhe) {
            notifyTelnetListener(
                new TelnetEvent(this,
                                TelnetEvent.EVT_ERROR_UNKNOWN_HOST_EXCEPTION_DONT_KNOW_ABOUT_HOST,
                                uhe.getMessage()));
            // The assignment also updates the isOK field, so callers that read isOK after this
            // call see the failure.
            return isOK = false;
            
        } catch (IOException ioe) {
            notifyTelnetListener(
                new TelnetEvent(this,
                                TelnetEvent.EVT_ERROR_IO_EXCEPTION_COULD_NOT_GET_IO_FOR_THE_CONNECTION_TO_HOST,
                                ioe.getMessage()));
            return isOK = false;
        }
    }//END createSocket 



    //******************************************************************************
    //                               SYSTEM de DEBUG                                //
    //******************************************************************************

    public void debug(String data) {
    }


	/**
	 * Reports the JVM's current heap size and the free part of it, both in bytes, labelled with
	 * msg. Used memory would be the difference between the two values, which this method does not
	 * compute.
	 */
	public void getExecutionMemory(String msg) {
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		debug(msg+"-MEMORY TOTAL(bytes)-> "+totalMemory);
		debug(msg+"-MEMORY FREE (bytes)-> "+freeMemory);
	}

	public void getExecutionTime(String msg) {
		// Time since this object was built, split into whole seconds and the remaining
		// milliseconds. For example, 12345 ms gives 12 seconds and 345 milliseconds.
		long totalTime = System.currentTimeMillis() - INIT_TIME;
		debug(msg+"-TIME (Second)      -> "+(totalTime / 1000));
		debug(msg+"-TIME (Milli/Sec)   -> "+(totalTime % 1000));
	}



    //******************************************************************************
    //                           Recuperation du MODE                               //
    //******************************************************************************
    public synchronized int getMode() {
        // These getters hold the object's monitor, but the fields are written elsewhere without
        // it, so the value is only a snapshot that may already have changed.
        return Mode;
    }

    //******************************************************************************
    //                          Recuperation de la SOCKET                            //
    //******************************************************************************
    public synchronized Socket getSocket() {
        return socket;
    }
    
    //******************************************************************************
    //                          Recuperation du STATE_2                            //
    //******************************************************************************
    public synchronized int getState_2() {
        return State;
    }
    
    //******************************************************************************
    //                           Notification Listener                             //
    //******************************************************************************

    protected void notifyTelnetListener(TelnetEvent evt) {
        // The list is copied under the lock and iterated outside it. A listener can therefore add
        // or remove listeners during a callback without disturbing this loop, and the change
        // applies from the next event. Listeners run on the calling thread, which is usually the
        // telnet thread.
        Vector list;
        synchronized (this) {
            list = (Vector) telnetListeners.clone();
        }
   
        int listenerNum = list.size();
        for (int i=0; i<listenerNum; i++) {
            ((TelnetListener) list.elementAt(i)).telnetPerformed(evt);
        }
    }

    /**
    *   REACTION
    *   TRANSFORME LE TYPE DE DONNEE RECU EN EVENEMENT TELNET
    */
    private void processDataEvt(String buff, int nbDataAvailable) {
        // Turns the current DataType into a listener event, using the live Mode and State. Some
        // cases also move Mode or State forward. At the end it records DataType as
        // Preceding_DataType unless it is RCP_UNKNOW. A DataType with no case for the current Mode
        // and State sends nothing but is still recorded.
        debug("Telnet :------------- processDataEvt       ----- START");
        
        //Controle :----------------
        byte[] byteBuff = buff.getBytes();
        // This runs after getBytes because byteBuff is needed only for the negotiation debug
        // output below. When running is false the event is dropped and Preceding_DataType is left
        // unchanged.
        if (nbDataAvailable <= 0) {
            return;
        }else if (!running) {
            debug("ERROR :RUNNING ="+running);
            return;
        }
        debug("Telnet :-nbData            :<"+nbDataAvailable+">");
        debug("Telnet :-Mode              :<"+Mode+">");
        debug("Telnet :-Mode_Ask          :<"+Mode_Ask+">");
        debug("Telnet :-State             :<"+State+">");
        debug("Telnet :-DataType          :<"+DataType+">");
        debug("Telnet :-Preceding_DataType:<"+Preceding_DataType+">");
        // For negotiation codes the first three bytes of the row (IAC, verb, option) go to the
        // debug output, but only when the row is complete.
        if ( (DataType == RCP_IAC_DO_ECHO)       ||
             (DataType == RCP_IAC_DO_XXX)        ||
             (DataType == RCP_IAC_DONT_XXX)      ||
             (DataType == RCP_IAC_WILL_STATUS)   ||
             (DataType == RCP_IAC_WILL_XXX)      ||
             (DataType == RCP_IAC_DATAMARK)      ||
             (DataType == RCP_IAC_WONT_XXX) ) {

            if(byteBuff.length >= 3) {
                debug("Telnet :-buffbyte.length ???:<"+byteBuff.length+">");
                debug("Telnet :-buffbyte[0] :<"+byteBuff[0]+">");
                debug("Telnet :-buffbyte[1] :<"+byteBuff[1]+">");
                debug("Telnet :-buffbyte[2] :<"+byteBuff[2]+">");
            }
        }//END if negociation.
        //------------------.
        switch(Mode) {
            // CONNECTION mode covers negotiation, login and password. It ends at the first prompt
            // or the monouser banner, where Mode becomes STANDARD or MONOUSER.
            case CONNECTION:
                switch (State) {
                     case STATE_NEGOTIATION :
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                                break;
                                
                            case RCP_IAC_DO_XXX:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_IAC_DO_XXX,
                                                    buff));
                                break;
                            
                            case RCP_IAC_DONT_XXX:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_IAC_DONT_XXX,
                                                    buff));
                                break;

                            case RCP_IAC_WILL_XXX:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_IAC_WILL_XXX,
                                                    buff));
                                break;

                            case RCP_IAC_DO_ECHO:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_IAC_DO_ECHO,
                                                    buff));
                                break;
                                
                            case RCP_IAC_WILL_STATUS:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_IAC_WILL_STATUS,
                                                    buff));
                                break;

                            case RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE,
                                                    buff));
                                break;
                                
                            case RCP_LOGIN:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_LOGIN,
                                                    buff));
                                // State is assigned after the listeners run, so any State a
                                // listener sets during this callback is replaced. sendLogin sets
                                // the same STATE_LOGIN, so a listener that answers at once does
                                // not conflict.
                                State= STATE_LOGIN;
                                break;


                        }//END switch
                        break;

                     case STATE_LOGIN :
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                                break;
                            case RCP_PASSWORD:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_PASSWORD,
                                                    buff));
                                // sendPassword also sets STATE_PASSWORD. If the device rejects the
                                // login without ever asking for the password, State stays at
                                // STATE_LOGIN.
                                State= STATE_PASSWORD;
                                break;
                            case RCP_AUTHENTIFICATION_FAIL_LOGIN:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN,
                                                    buff));
                                break;
                            case RCP_AUTHENTIFICATION_FAIL_PASSWORD:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD,
                                                    buff));
                                break;
                        }//END switch
                        break;

                    case STATE_PASSWORD:
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                                break;
                            case RCP_AUTHENTIFICATION_FAIL_LOGIN:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN,
                                                    buff));
                                break;
                            case RCP_AUTHENTIFICATION_FAIL_PASSWORD:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD,
                                                    buff));
                                break;
                            // The monouser banner moves the session to MONOUSER/WAIT_PROMPT. The
                            // prompt that follows is handled in the MONOUSER branch, not here.
                            case RCP_MONOUSER_MODE_STARTED:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_MONOUSER_MODE_STARTED,
                                                    buff));
                                this.Mode= MONOUSER;
                                State= STATE_WAIT_PROMPT;
                                break;

                            case RCP_PROMPT:
                                // Reaching a prompt in PASSWORD state means the device came up in
                                // standard mode, so Mode is set first and then compared with
                                // Mode_Ask. For example, with MODE_ASK "MONOUSER", Mode_Ask
                                // differs and Cmd_Ask is 0, so listeners get
                                // EVT_RCP_PROMPT_STANDARD_MODE_NO and State becomes
                                // STATE_SYSTEM_MONOUSER, ready for the output of "system
                                // monouser".
                                this.Mode= STANDARD;
                                if (Mode_Ask != this.Mode) {
                                    System.out.println("this.Mode_Ask :"+Mode_Ask);
                                    // INFO works in either mode, so even when the mode differs
                                    // from the one requested, the session moves straight to
                                    // STATE_SYSTEM_SHOW.
                                    if(Cmd_Ask == INFO) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW,
                                                            buff));
                                        State= STATE_SYSTEM_SHOW;
                                    } else {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_NO,
                                                            buff));
                                        State= STATE_SYSTEM_MONOUSER;
                                    }//END if Cmd_Ask for MODE 
                                    
                                } else {
                                    if(Cmd_Ask == INFO) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW,
                                                            buff));
                                        State= STATE_SYSTEM_SHOW;

                                    } else if(Cmd_Ask == CONFIG) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG,
                                                            buff));
                                        State=STATE_SYSTEM_CONFIG;

                                    } else if(Cmd_Ask == UPDATE) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG_MODE_NO,
                                                            buff));
                                        debug("ERROR :MODE FAIL FOR COMMAND <UPDATE>");
                                        State= STATE_PROMPT;
                                        
                                    } else {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK,
                                                            buff));
                                        State= STATE_PROMPT;
                                    }//END if Cmd_Ask compare for Standard mode
                                }//END if Mode_Ask compare
                            break; //END RCP_PROMPT
                        }//END switch
                        break;

                    default:
                        break;
                }//end switch
                break;
                
            // In STANDARD mode, SYSTEM_SHOW forwards only unparsed text, because
            // checkTypeData_StringSystemShow sends its own product events. SYSTEM_MONOUSER
            // forwards the steps of the switch to monouser. Other states, such as STATE_PROMPT or
            // STATE_SYSTEM_CONFIG, send nothing.
            case STANDARD:
                switch (State) {
                    case STATE_SYSTEM_SHOW:
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                                break;
                        }
                        break;
                        
                    case STATE_SYSTEM_MONOUSER:
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                                break;

                            case RCP_GOING_TO_MONOUSER_MODE:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_GOING_TO_MONOUSER_MODE,
                                                    buff));
                                break;
                            case RCP_REBOOT_PROCESS_STARTING:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOT_PROCESS_STARTING,
                                                    buff));
                                break;
                            case RCP_STOPPING_ALL_PROCESSES:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES,
                                                    buff));
                                break;
                            case RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER,
                                                    buff));
                                break;
                            case RCP_REBOOTING_NOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOTING_NOW,
                                                    buff));
                                break;
                        }
                        break;
                    }//END switch
                break;
                
            // In MONOUSER mode the first prompt again settles the command. STATE_SYSTEM_UPDATE is
            // entered only when monouser was requested with UPDATE.
            case MONOUSER:
                switch (State) {
                    case STATE_WAIT_PROMPT :
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                                break;
                            case RCP_PROMPT:
                                // A mismatch here means monouser was reached while standard was
                                // requested. Unless the command is INFO, the session enters
                                // STATE_SYSTEM_REBOOT to follow the reboot output.
                                if (Mode_Ask != this.Mode) {
                                    System.out.println("this.Mode_Ask :"+Mode_Ask);
                                    
                                    if(Cmd_Ask == INFO) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW,
                                                            buff));
                                        State= STATE_SYSTEM_SHOW;
                                    } else {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_NO,
                                                            buff));
                                        State= STATE_SYSTEM_REBOOT;
                                    }//END if Cmd_Ask for Mode compare
                                    
                                } else {
                                    if(Cmd_Ask == INFO) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW,
                                                            buff));
                                        State= STATE_SYSTEM_SHOW;

                                    } else if(Cmd_Ask == UPDATE) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE,
                                                            buff));
                                        State= STATE_SYSTEM_UPDATE;
                                        
                                    } else if(Cmd_Ask == CONFIG) {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE_MODE_NO,
                                                            buff));
                                        State= STATE_PROMPT;
                                        
                                    } else {
                                        notifyTelnetListener(
                                            new TelnetEvent(this,
                                                            TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK,
                                                            buff));
                                        State= STATE_PROMPT;
                                    }//END if Cmd_Ask compare for MONOUSER mode
                                }//END if Mode_Ask compare
                            break; //END RCP_PROMPT
                        }//END switch
                        break;
                        
                    case STATE_SYSTEM_REBOOT :
                        switch(DataType) {
                        case RCP_UNKNOW:
                            notifyTelnetListener(
                                new TelnetEvent(this,
                                                TelnetEvent.EVT_RCP_UNKNOW,
                                                buff));
                            break;

                        case RCP_REBOOT_PROCESS_STARTING:
                            notifyTelnetListener(
                                new TelnetEvent(this,
                                                TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_REBOOT_PROCESS_STARTING,
                                                buff));
                            break;
                        case RCP_STOPPING_ALL_PROCESSES:
                            notifyTelnetListener(
                                new TelnetEvent(this,
                                                TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES,
                                                buff));
                            break;
                        case RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER:
                            notifyTelnetListener(
                                new TelnetEvent(this,
                                                TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER,
                                                buff));
                            break;
                        case RCP_REBOOTING_NOW:
                            notifyTelnetListener(
                                new TelnetEvent(this,
                                                TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_REBOOTING_NOW,
                                                buff));
                            break;
                        }
                        break;

                    // Each update code maps one-to-one to the event of the same name. State is not
                    // changed here, so the session stays in STATE_SYSTEM_UPDATE until it is
                    // closed.
                    case STATE_SYSTEM_UPDATE :
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                            break;
                            case RCP_PROMPT:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_PROMPT_MONO,
                                                    buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED,buff));
                            break;
                            case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED:
                                    notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED,buff));
                            break;
                            }
                            break;

                    case STATE_SYSTEM_SHOW :
                        switch(DataType) {
                            case RCP_UNKNOW:
                                notifyTelnetListener(
                                    new TelnetEvent(this,
                                                    TelnetEvent.EVT_RCP_UNKNOW,
                                                    buff));
                                break;
                        }//END switch
                        break;
                    }//END switch
                break;

        // A Mode outside the three known values is reported as
        // EVT_ERROR_PROCESSDATAEVT_DATATYPE_UNKNOWN.
        default:
            notifyTelnetListener(
                 new TelnetEvent(this,
                                TelnetEvent.EVT_ERROR_PROCESSDATAEVT_DATATYPE_UNKNOWN,
                                buff));
        }//END switch Mode.
          //Trace la preceding DataType si ce n'est pas RCP_UNKNOW
        debug("Telnet :-INITIALISATION de : Preceding_DataType.");        
        // RCP_UNKNOW is skipped so that unmatched lines between two steps do not erase the context
        // the parsers need. For example, in "crc" followed by a noise line and then "ok", the "ok"
        // is still tied to the CRC step.
        if(DataType != RCP_UNKNOW) {
            Preceding_DataType = DataType;
        }
        debug("Telnet :------------- processDataEvt       ----- STOP");
    }
    
    //******************************************************************************
    //                               Lecture du flux                                //
    //******************************************************************************
    public byte[] read_And_CloneBuffer(DataInputStream in,int sizeByte) {
        // Reads one chunk of at most sizeByte bytes and returns a copy trimmed to the bytes
        // actually read. It returns null at end of stream, on a read timeout or on any other I/O
        // error, and reports those errors first. A null return makes receiveData stop the loop.
        debug("Telnet :------------- Read flux in         ----- START");
        //MEMOIRE :
        byte[] bufferRecept  = new byte[sizeByte];
        byte[] clone_bufferRecept = new byte[sizeByte];
        //-------------------------
        try {
            // read blocks until at least one byte is available, the stream ends (-1) or the
            // timeout expires. The count can be anything from 1 to sizeByte, so one device message
            // may arrive over several reads.
            int sizeOfData  = in.read(bufferRecept);
            debug("sizeOfData Read :<"+sizeOfData+">");
            debug("bufferRecept len:<"+bufferRecept.length+">");
            if (sizeOfData == -1) {
                return null;
            }
            clone_bufferRecept = cloneBuffer(bufferRecept,sizeOfData);
            
        } catch(InterruptedIOException iioe) {
            // A read timeout comes here, because SocketTimeoutException is a subclass of
            // InterruptedIOException. The current timeout is printed for diagnosis.
            notifyTelnetListener(
                new TelnetEvent(this,
                                TelnetEvent.EVT_ERROR_INTERRUPTED_IO_EXCEPTION_READ_FLOW_SOCKET,
                                iioe.getMessage()));
            try {
                System.out.println("getSoTimeOut :"+socket.getSoTimeout());
            } catch(SocketException se) {
                System.out.println("SocketException :"+se.getMessage());
            }
            return null;
        } catch(IOException ioe) {
            notifyTelnetListener(new TelnetEvent(
                this,
                TelnetEvent.EVT_ERROR_IO_EXCEPTION_READ_FLOW_SOCKET,
                ioe.getMessage()));
            return null;
        }//END try
        debug("clone_bufferRecept len -> <"+clone_bufferRecept.length +">");
        debug("Telnet :------------- Read flux in         ----- STOP");        
        return clone_bufferRecept;
    }//END read_And_CloneBuffer

    //******************************************************************************
    //                               Lecture du flux                                //
    //****************************************************************************** 
    //                               READING LOOP                                   //
    //******************************************************************************

    private void receiveData(int sizeByte) {
        // The reading loop runs on the telnet thread. Each pass reads one chunk and hands it to
        // checkData together with the Mode and State current at that moment. The loop ends when
        // closeConnection clears running or a read returns null.
        debug("");
        debug("--------------------------------------------------------------------------");
        debug("--------------------------------- RUNNING --------------------------------");
        debug("-------------------------------------------------------------------START--");
        
        while (running) {
            debug("");
            debug("");
            debug("--------------------------------------------------------------------------");
            debug("--------------------------------- WHILE ----------------------------------");
            debug("-------------------------------------------------------------------START--");
            //MEMOIRE :
            byte[] bufferRecept = new byte[sizeByte];
            //-------------------------
            byte[]clone_bufferRecept = read_And_CloneBuffer(in,bufferRecept.length);

            // A non-null result always has at least one byte, because the -1 case returns null
            // before the copy.
            if ( clone_bufferRecept != null ) {
                debug("result        :<"+new String(clone_bufferRecept)+">");
                debug("result.length :<"+clone_bufferRecept.length+">");
                
                // Mode and State are read here, before parsing, and are fixed for the whole buffer
                // even if an event changes them midway.
                checkData(clone_bufferRecept,clone_bufferRecept.length,Mode,State);

            } else { // connection with server closed or broken
                notifyTelnetListener(
                    new TelnetEvent(this,
                                    TelnetEvent.EVT_ERROR_RECEIVED_NO_DATA,
                                    null));
                // The loop leaves the socket and streams as they are. Only closeConnection closes
                // them.
                running = false;
            }
            debug("--------------------------------------------------------------------------");
            debug("--------------------------------- WHILE ----------------------------------");
            debug("-------------------------------------------------------------------STOP---");
        }//END while
        debug("--------------------------------------------------------------------------");
        debug("--------------------------------- RUNNING --------------------------------");
        debug("-------------------------------------------------------------------STOP---");
    }//END receiveData

    //******************************************************************************
    //                               REMOVE LISTENER
    //******************************************************************************
    public void removeTelnetListener(TelnetListener evT) {
        // Vector removes only the first matching entry, so a listener added twice stays registered
        // once.
        telnetListeners.removeElement(evT);
    }
    //******************************************************************************
    //                                  RUN TELNET
    //******************************************************************************

    public void run() {
        // Thread.start calls this, and the thread ends when connect returns after the session.
        connect();
    }


    //******************************************************************************
    //                           POUR DIFFERENTE COMMANDE
    //******************************************************************************
    //--------------------
    //        EXIT        
    //--------------------
	public void sendCMD_Exit() {
		// Every command is written as two separate writes, the text and then CR_LF, and each write
		// is flushed. The device therefore may receive the line end in a separate packet. The
		// EVT_SEND_EXIT event is sent after both writes, even if a write failed and reported an
		// error.
		debug("Telnet :-Send EXIT :");
        sendData(new String("exit").getBytes());
        sendData(CR_LF);
        //notification pour dire qu'on ce quitte
		notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_EXIT,""));        
	}
    

    //---------------------
    //        CONFIG       
    //---------------------
	public void sendCMD_SystemConfig() {
		// No bytes are written. Listeners only receive EVT_SEND_SYSTEMCONFIG.
		debug("Telnet :-Send SYSTEM CONFIG :");
        //seule la notification est envoyee, aucune commande n'est ecrite sur le produit
		notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMCONFIG,""));
	}

    //--------------------
    //    SYSTEM MONOUSER 
    //--------------------
    // Lance la route de monouser
	public void sendCMD_SystemMonoUser() {
		debug("Telnet :-Send SYSTEM MONOUSER :");
		// The reply is parsed in STANDARD/STATE_SYSTEM_MONOUSER, which that prompt handling sets
		// up before a listener sends this command.
		sendData(new String("system monouser").getBytes());
		sendData(CR_LF);
		notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMMONOUSER,""));
	}


    //--------------------
    //    SYSTEM REBOOT 
    //--------------------
    //execute une commande reboot systeme
	public void sendCMD_SystemReboot() {
		debug("Telnet :-Send SYSTEM REBOOT :");
        // The output of the reboot is followed in MONOUSER/STATE_SYSTEM_REBOOT, which the
        // mismatched monouser prompt enters.
        sendData(new String("system reboot").getBytes());
        sendData(CR_LF);
		notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMREBOOT,""));
	}

    //--------------------
    //     SYSTEM SHOW 
    //--------------------
    // affichage de la version produit
	public void sendCMD_SystemShow() {
		debug("Telnet :-Send SYSTEM SHOW :");
		// The reply goes to checkTypeData_StringSystemShow only if State is STATE_SYSTEM_SHOW when
		// it arrives, and that parser may close the session.
		sendData(new String("system show").getBytes());
		sendData(CR_LF);
		notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMSHOW,""));
	}


    //--------------------
    //    SYSTEM  UPDATE
    //--------------------    
    // execute cmd update sur le produit
	public void sendCMD_SystemUpdate(String nameFile,String serverIP) {
		debug("Telnet :-Send SYSTEM UPDATE :");
		// Sends "system update <nameFile> <serverIP>" as one line, separated by single spaces. A
		// null argument is appended as the text "null" by StringBuffer.
		sendData(new StringBuffer(new String("system update ")).append(nameFile).append(" ").append(serverIP).toString().getBytes());
        sendData(CR_LF);
		notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMUPDATE,""));
	}
    


    //******************************************************************************
    //                                SEND DATA
    //******************************************************************************
    public void sendData(byte[] buff) {
        // Writes the bytes as given and flushes. It needs out from a successful createSocket,
        // because a null out throws NullPointerException, which is not caught here. Write errors
        // are reported as EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET and are not rethrown.
        debug("Telnet :------------- sendData ---------------- START");
        String msg = "";
        try {
            msg = new String(buff);
            debug("Telnet :-Write flux out :");
            
            // A buffer starting with IAC is logged as a three-byte negotiation. The guard on
            // length keeps shorter buffers from indexing past their end.
            if(buff.length >= 3) {
                if(buff[0] == IAC){
                    debug("Telnet :-IAC Negociation :");
                    debug("Telnet :  ->data[0] :<"+buff[0]+">");
                    debug("Telnet :  ->data[1] :<"+buff[1]+">");
                    debug("Telnet :  ->data[2] :<"+buff[2]+">");
                }
            }
            out.write(buff); //envoie les characteres ascii
            out.flush();
            
        } catch (IOException ie) {
            notifyTelnetListener(
                        new TelnetEvent(this,
                                        TelnetEvent.EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET,
                                        ie.getMessage()));
        }
        debug("Telnet :  ->msg :<"+msg+">");
        debug("Telnet :  ->msg.length() :<"+msg.length()+">");
        debug("Telnet :------------- sendData ---------------- STOP");
    }
     
    //-------------------------
    //          LOGIN          
    //-------------------------
    public void sendLogin(String data) { 
        // Sets STATE_LOGIN itself so that the answer to the login is parsed as part of the login
        // step, even when the login is sent before the prompt event arrives.
        debug("Telnet :-Send LOGIN :");
        sendData(data.getBytes());
        sendData(CR_LF);
        State= STATE_LOGIN;
        notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_LOGIN,""));
    }
     
    //--------------------------
    //          PASSWORD        
    //--------------------------
    public void sendPassword(String data) {
        // Sets STATE_PASSWORD so that the next prompt, the monouser banner or "login incorrect" is
        // handled by the PASSWORD branch of processDataEvt.
        debug("Telnet :-Send PASSWORD :");
        sendData(data.getBytes());
        sendData(CR_LF);
        State= STATE_PASSWORD;
        notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_PASSWORD,""));
    } 
    
    //******************************************************************************
    //                                   TIME OUT                                   //
    //******************************************************************************
    public void setSoTimeOut(int timeMinute) {
        // Converts minutes to milliseconds, so 2 gives 120000 ms and 0 means no timeout. Above
        // 35791 minutes the int product overflows to a negative value, which setSoTimeout rejects
        // with IllegalArgumentException, an exception not caught here. socket must be non-null,
        // because synchronizing on null throws NullPointerException.
        int timeMs = 60*1000;
        try {
                synchronized (socket) {
                    socket.setSoTimeout(  timeMs * timeMinute);
                }
                debug ("Telnet : Time Out Read Socket (setSoTimeout):"+socket.getSoTimeout()); 
        } catch (SocketException se) {
            notifyTelnetListener(
                new TelnetEvent(this,
                                TelnetEvent.EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET,
                                se.getMessage()));
        }
    }


}//END TELNET
