/*
 * Runs a telnet session to a device on its own daemon thread, takes it through login into a
 * standard or mono-user shell, and turns each received text or negotiation chunk into TelnetEvent
 * notifications for the registered listeners. run calls connect, which opens the socket with
 * retries and then loops in receiveData. Each chunk goes to checkData, which picks a parser from
 * the current Mode and State. A parser sets the shared DataType field and calls processDataEvt,
 * whose Mode/State/DataType switch sends the event, advances Mode and State, and records
 * Preceding_DataType. Later lines use that record to tell replies such as ok, failed or done
 * apart.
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

import unnamed.Administrator;

/**
 * Extends Thread, so a caller begins the session with start(). Mode, State, DataType and
 * Preceding_DataType are plain fields written by the session thread. The public send methods,
 * getters and closeConnection can be called from other threads.
 */
public class Telnet extends Thread
{
	// modele, modele par defaut, code produit, code taille memoire
	private static final Object[][] PRODUCT_TYPE_ARRAY =
	{
		{"31",	"30",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_30),		new Integer(TelnetEvent.EVT_FLASH_2MO)},
		{"32",	"30",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_30),		new Integer(TelnetEvent.EVT_FLASH_2MO)},
		{"35",	"30",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_30),		new Integer(TelnetEvent.EVT_FLASH_4MO)},
		{"310",	"300",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_300),		new Integer(TelnetEvent.EVT_FLASH_4MO)},

		{"320",	"300",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_300),		new Integer(TelnetEvent.EVT_FLASH_4MO)},
		{"340",	"300",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_300),		new Integer(TelnetEvent.EVT_FLASH_4MO)},
		{"350",	"300",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_300),		new Integer(TelnetEvent.EVT_FLASH_4MO)},
		{"4000",	"4000",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_4000),		new Integer(TelnetEvent.EVT_FLASH_4MO)},
		{"4100",	"4000",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_4000),		new Integer(TelnetEvent.EVT_FLASH_4MO)},
		{"4200",	"4000",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_4000),		new Integer(TelnetEvent.EVT_FLASH_4MO)},

		{"flex",	"FLEX",	new Integer(TelnetEvent.EVT_TYPE_PRODUCT_30),		new Integer(TelnetEvent.EVT_FLASH_4MO)}
	};
	

	/*
	 *  CONSTANTES MODE
	 *  ///////////////////////////////////////////
	 */
	private static final int TELNET_TIMEOUT = 60000;
	
	/**
	 * Values of Mode. CONNECTION lasts from connect until the first shell prompt or the mono-user
	 * banner is parsed; Mode then becomes STANDARD or MONOUSER. checkData and processDataEvt both
	 * branch on it, and connect also uses these values for Mode_Ask.
	 */
	public static final int CONNECTION     = 10000;
    public static final int STANDARD       = 10001;
    public static final int MONOUSER         = 10002;

	/*
	 *  CONSTANTES COMMANDES
	 *  ///////////////////////////////////////////
	 */
    public static final int INFO     = 10003;
	/**
	 * Cmd_Ask values, together with INFO. connect sets Cmd_Ask to 0 when only a mode is requested,
	 * which is why each command test in processDataEvt also checks for 0.
	 */
	public static final int UPDATE     = 10004;
	public static final int CONFIG     = 10005;
    
    /*
     *  CONSTANTES CONNEXTION
     *  ///////////////////////////////////////////
     */  
     public static final int STATE_START                        	    		=0;
     /**
      * Values of State, the step inside the current Mode. connect starts at STATE_NEGOTIATION. The
      * numbers only need to be distinct because processDataEvt switches on them.
      */
     public static final int STATE_NEGOTIATION                    			=1;
     public static final int STATE_LOGIN                          			=2;
     public static final int STATE_PASSWORD                       			=3;
     /**
      * STATE_WAIT_PROMPT is entered when the mono-user banner arrives after the password and waits
      * for the following '>>'. STATE_PROMPT is where the session rests once a prompt has been
      * handled with no command to run.
      */
     public static final int STATE_WAIT_PROMPT                    			=5;
     public static final int STATE_PROMPT                            		=6;
     
     /*
      *  CONSTANTES STATE COMMANDE REBOOT
      *  ///////////////////////////////////////////
      */   
     public static final int STATE_SYSTEM_REBOOT        	  				=7;

     /*
      *  CONSTANTES STATE COMMANDE MONOUSER
      *  ///////////////////////////////////////////
      */   
     		 public static final int STATE_SYSTEM_MONOUSER      	=8;

     /*
      *  CONSTANTES STATE COMMANDE UPDATE
      *  ///////////////////////////////////////////
      */   
     		 public static final int STATE_SYSTEM_UPDATE      		=9;

      /*
       *  CONSTANTES STATE COMMANDE CONFIG
       *  ///////////////////////////////////////////
       */  
     	public static final int STATE_SYSTEM_CONFIG		 			=10;

      /*
       *  CONSTANTES STATE COMMANDE SHOW
       *  ///////////////////////////////////////////
       */ 
     	public static final int STATE_SYSTEM_SHOW				 		=11;
     	
     	     	
    /*
     *  CONSTANTES DETECTION TYPE DATA NEGOCIATION
     *  ///////////////////////////////////////////
     */ 
		public static final int RCP_UNKNOW                             =200;
    	/**
    	 * DataType codes for negotiation sequences. checkTypeData_byte_nego produces only the DO,
    	 * WILL and DONT codes, chosen from the second byte of each IAC triple.
    	 */
    	public static final int RCP_IAC_DO_XXX                         =201;// DO XXX //////			
	    public static final int RCP_IAC_DONT_XXX                       =202;// DONT XXX  //////
	    public static final int RCP_IAC_WILL_XXX                       =203;// WILL XXX //////   
	    public static final int RCP_IAC_WONT_XXX                       =204;// WONT XXX  //////   
	    public static final int RCP_IAC_DO_ECHO                        =205;// DO ECHO  
	    public static final int RCP_IAC_WILL_STATUS                    =206;// WILL STATUS  
	    public static final int RCP_IAC_DATAMARK                       =207;// DATAMARK  //////////////////     
	    /**
	     * Set when a line contains 'telnetd: all network ports in use'. processDataEvt forwards it
	     * only in CONNECTION mode during STATE_NEGOTIATION.
	     */
	    public static final int RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE   =208;// All network ports in use.
	    
		/* ---------------------------
		 *    LISTE DES DATA RECUES
		 * ---------------------------*/
		public static final int RCP_LOGIN								 =300;
		public static final int RCP_PASSWORD							 =301;
		/**
		 * The two failure codes are told apart by Preceding_DataType, that is, by whether the last
		 * classified line was the login prompt or the password prompt.
		 */
		public static final int RCP_AUTHENTIFICATION_FAIL_LOGIN		 =302;
		public static final int RCP_AUTHENTIFICATION_FAIL_PASSWORD		 =303;
		/**
		 * The '>>' prompt is recognised as any line containing two consecutive '>' characters,
		 * whatever else the line holds.
		 */
		public static final int RCP_MONOUSER_MODE_STARTED 				 =400;
		public static final int RCP_PROMPT 							 =401;
		
		
		/* SYSTEM REBOOT 							*/
		/* ---------------------------+++ */
		public static final int RCP_GOING_TO_MONOUSER_MODE				 =500;
		/**
		 * Reboot output codes. RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER is given to any line
		 * containing a backslash, '/', '-' or '|', so it fires on many lines besides progress
		 * output.
		 */
		public static final int RCP_REBOOT_PROCESS_STARTING			 =501;
		public static final int RCP_STOPPING_ALL_PROCESSES				 =502;
		public static final int RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER				 =503;
		public static final int RCP_REBOOTING_NOW										 =504;
		
		/* SYSTEM UPDATE 							*/
		/* ---------------------------+++ */
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE 								=600;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1 							=601;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2 							=602;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER 				=603;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1 			=604;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2 			=605;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE							 	=606;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE						 	=607;
		public static final int RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE						 	=608;
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC 									=609;
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1 							=610;
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2 							=611;
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK 								=612;
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK 							=613;
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK 							=614;
		/**
		 * The FAILED codes take 632 to 634, after
		 * RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING. A new code must avoid every value
		 * already used, because duplicate case labels in processDataEvt do not compile.
		 */
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED 							=632;	             
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED 						=633;	             
		public static final int RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED 						=634;	             
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE 									=615;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1 							=616;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2 							=617;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER 					=618;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1 			=619;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2 			=620;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE								 	=621;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE						 	=622;
		public static final int RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE						 	=623;
		public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH									 	=624;
		public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1							 	=625;
		public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2							 	=626;
		public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE								 	=627;
		public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG						 	=628;
		public static final int RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE					 	=629;
		public static final int RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW									 	=630;
		public static final int RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING					 	=631;		            
	
    /*
     *  CONSTANTES DE NEGOCIATION
     *  ///////////////////////////////////////////
     */  
	    public static final byte IAC         = (byte) 255;
	    public static final byte DONT        = (byte) 254;
	    public static final byte DO          = (byte) 253;
	    public static final byte WONT        = (byte) 252;
	    public static final byte WILL        = (byte) 251;
	    public static final byte OPT_ECHO    = (byte) 1;
	    public static final byte OPT_STATUS  = (byte) 5;
	    public static final byte DATAMARK    = (byte) 242;

	    /*
	     *  CONSTANTES CARACTERE
	     *  ///////////////////////////////////////////
	     */
	        public static final byte CR  		= (byte) 13;
	        /**
	         * CR and LF make up CR_LF, which is written after every command. checkData also
	         * searches for them as chars to find text that follows negotiation bytes.
	         */
	        public static final byte LF  		= (byte) 10;

	    /*
	     *  ATTRIBUTS && ATTRIBUTS && AUTRES
	     *  ///////////////////////////////////////////
	     */  
	        private int Mode;
	        /**
	         * Mode_Ask and Cmd_Ask hold what the caller requested, derived once in connect from
	         * the mode string, while Mode holds where the session actually is. processDataEvt
	         * compares Mode_Ask with Mode at the first prompt to choose between switching shells
	         * and running the command.
	         */
	        private int Mode_Ask;
	        private int Cmd_Ask;
	        /**
	         * Written by processDataEvt, sendLogin and sendPassword. receiveData passes its value
	         * into checkData for each chunk, so the parser choice follows the state reached by the
	         * previous chunk.
	         */
	        private int State;
	        /**
	         * Scratch field shared between the parsers and processDataEvt. A parser stores its
	         * classification here and calls processDataEvt at once, which reads it; the value only
	         * has meaning during that call.
	         */
	        private int DataType;
	        /**
	         * Last DataType other than RCP_UNKNOW that passed through processDataEvt while
	         * running; connect resets it to RCP_UNKNOW. It is updated as soon as an event is
	         * processed, so a later keyword on the same line already sees the new value.
	         */
	        private int Preceding_DataType;
	        
	        /**
	         * Upper bound both for one socket read and for the number of IAC triples collected in
	         * checkTypeData_byte_nego. A read never returns more than 256 bytes, so at most 256
	         * triples can start in one chunk.
	         */
	        private final int MAXBUFFERSIZE= 256;
	        /**
	         * Set true by connect. Cleared by closeConnection, or by receiveData when a read
	         * fails. receiveData loops on it, and every parser and processDataEvt return early
	         * once it is false, so events stop right after a close.
	         */
	        private volatile boolean running 	= false;
	        
		    /*
		     *  ATTRIBUTS De communication avec l'equipement telnet
		     *  ///////////////////////////////////////////
		     */  
	        private Socket socket 				= null;
	        private DataOutputStream out        = null;
	        private DataInputStream in      	= null;
	        /**
	         * Static, so it is shared by every instance; each constructor call deletes Telnet.log
	         * in the working directory.
	         */
	        private static File file            = null;		
	        private Vector telnetListeners;
	        private byte[] CR_LF 				= {CR,LF};
	        /**
	         * Counts reconnection attempts made by connect after the first failed createSocket.
	         * connect resets it to 0 and stops retrying when it reaches nbReconnect.
	         */
	        private int counter 				= 0;
		    /**
		     * Result of the latest createSocket attempt; the catch blocks in createSocket also
		     * write false here directly.
		     */
		    private boolean isOK				= false;
		    /**
		     * Together with the first attempt, this allows at most four connection tries, 4 s
		     * apart, before connect gives up.
		     */
		    private int nbReconnect				= 3;
			
			/**
			 * Creation time in ms, used as the starting point by getExecutionTime.
			 */
			private final long INIT_TIME  = System.currentTimeMillis();
			

			/*
			 *   ATTRIBUT DE CONNEXION
			 *   ///////////////////////////////////////////
			 */	
					String IP;
					/**
					 * Matched exactly and case-sensitively in connect against INFO, STANDARD,
					 * MONOUSER, UPDATE and CONFIG. A null value makes connect throw
					 * NullPointerException at the first compareTo.
					 */
					String MODE_ASK;
					int PORT;

	    /*
	     *                      CONSTRUCTEUR
	     *  ///////////////////////////////////////////
	     */
	    public Telnet(String IP, int PORT, String mode_asked)
		{
	    		// Each instance gets its own new ThreadGroup and the fixed thread name
	    		// Telnet-Thread. The constructor only stores its arguments, so no network activity
	    		// happens until start() runs run().
	    		super(new ThreadGroup("Telnet Group (Bernard)"),"Telnet-Thread");
	    		
		        // Replaces the static file reference and deletes any existing Telnet.log. The
		        // result of delete is ignored, so a missing file is not an error.
		        file = new File("Telnet.log");
		        file.delete();	
            
	            this.telnetListeners = new Vector();
	            this.IP = IP;
	            this.MODE_ASK 		= mode_asked;
	            this.PORT = PORT;
	            
	            // Set here because setDaemon is only allowed before start. A daemon session thread
	            // does not keep the JVM running on its own.
	            this.setDaemon(true);           
		}


	// Ajout d'un ecouteur sur le telnet.
	public void addTelnetListener(TelnetListener listener)
	{
		// Vector.addElement does not check for existing entries, so a listener added twice is
		// notified twice per event. A listener added during a dispatch only sees later events,
		// because notifyTelnetListener works on a snapshot.
		this.telnetListeners.addElement(listener);
	}
	
	// Verifie les donnees recues.
	public void checkData(byte[] buff, int nbData, int mode, int currentState)
	{
		// Dispatches one received chunk to a parser. mode and currentState are the values
		// receiveData read before the call, so a transition made while parsing this chunk only
		// takes effect for the next one; buff is already trimmed to nbData bytes.
		debug("Telnet :"+"------------- checkData ---------------- START");
		/*
		 *  Chaine de caractere recu */
		String msg = new String(buff);
		
		debug("Mode :"+Mode);
		debug("State :"+State);
		debug("buff.length :"+buff.length);
			    
		// In CONNECTION mode, a chunk that starts with IAC is parsed as negotiation triples, and
		// also as text when it contains CR or LF, so a banner arriving in the same read is still
		// classified. IAC bytes further into a text chunk are not parsed as negotiation.
		if(mode == CONNECTION)
		{
			if(buff.length > 0)
			{
				 /* Negociation Processing */
					if(buff[0] == IAC)
					{
						checkTypeData_byte_nego(buff, nbData);
						
						if(msg.indexOf(CR) >= 0 || msg.indexOf(LF) >=0)
						{
							debug("Telnet :"+"----------- CR or LF DETECTED ----------------");
							checkTypeData_String(msg, nbData);
						}
						
					}
					
					/* String Processing */
					else
					{
						checkTypeData_String(msg, nbData);		
					}
			}
		}
		
		else if(mode == STANDARD)
		{
				 // STANDARD mode uses the 'system show' parser only in STATE_SYSTEM_SHOW; every
				 // other state goes through the generic line parser.
				 if(currentState == STATE_SYSTEM_SHOW)
				 {	
					checkTypeData_StringSystemShow(msg, nbData);
				 }
				else
				{
					checkTypeData_String(msg, nbData);
				}												
		}
		else if(mode == MONOUSER)
		{
			 // MONOUSER mode also sends STATE_SYSTEM_UPDATE chunks to the update parser and
			 // STATE_SYSTEM_CONFIG chunks to checkTypeData_StringSystemConfig.
			 if(currentState == STATE_SYSTEM_SHOW)
			 {	
				checkTypeData_StringSystemShow(msg, nbData);
			 }
			 else if(currentState == STATE_SYSTEM_UPDATE)
			  {	
				checkTypeData_StringSystemUpdate(msg, nbData);
			  }
			 else if(currentState == STATE_SYSTEM_CONFIG)
			  	{	 
			    	checkTypeData_StringSystemConfig(msg, nbData);
			  	}
			else
			{
			  checkTypeData_String(msg, nbData);
			}
		}

		debug("Telnet :"+"------------- checkData ----------------- STOP");
	}
	
	/*
	 * Traite chaque ligne String recu.
	 *  ///////////////////////////////////////////
	 */
	private void checkTypeData_String(String buffStr, int nbData)
	{

		debug("Telnet :"+"------------- checkTypeData_String ----- START");
		// Splits the chunk on LF, lower-cases each line and tests every keyword against it. One
		// line can fire several events in order, and each event carries the whole chunk buffStr,
		// not the line. A CR left at the end of a line does not affect the substring tests.
		int index = 0;
		int nbLine = 0;
		
		String delims = "\n";
		
			// Guards shared by all the parsers: nothing is classified for an empty read, or after
			// closeConnection has cleared running.
			if(nbData <= 0)
			{
				debug("ERROR :NB DATA ="+nbData);
				return;
			}
			if(!running)
			{
				debug("ERROR :RUNNING ="+running);
				return;
			}
			// Tri le buffStr de l'equipement
			StringTokenizer parser1 = new StringTokenizer(buffStr, delims);
			// StringTokenizer skips empty tokens, so blank lines and consecutive LFs are not
			// counted. A chunk made only of LFs gives nbLine 0 and no events.
			nbLine = parser1.countTokens();
			String[] buffStrLine = new String[nbLine];
			
			debug("Telnet :"+"-tabLine.length   :<"+buffStrLine.length+">");
			debug("Telnet :"+"-nbLine           :<"+nbLine+">");	
			
			debug("");
			debug("Telnet :"+"-DEBUT DU TRAITEMENT LIGNE PAR LIGNE:");
			//On check chaque ligne du buffStr
		
			for(index=0; index < nbLine; index++ )
			{
				// Checked again for each line because a listener called from processDataEvt can
				// close the session mid-chunk. The remaining lines are then dropped.
				if(!running)
				{
					debug("ERROR :RUNNING ="+running);	
					return;
				}
				
				//On stock dans le tableau, chaque ligne
				buffStrLine[index] = parser1.nextToken();
				debug("");
				debug("------------------------------------------------");
				debug("Telnet :"+"-Check Line number:<"+ index+">" );
				debug("Telnet :"+"-Line contain     :"+"<"+ index+">:"+"<"+buffStrLine[index]+">");
				debug("------------------------------------------------");
				//On le passe en String en minuscule car il peut y avoir une granularité Majuscule <=> Minuscule
				buffStrLine[index] = buffStrLine[index].toLowerCase();	

				/*
				 *   Je test si il y a eu une erreur de mot de passe ou login.
				 *   Cette ligne est testée en premier.
				 */
				if(buffStrLine[index].indexOf("login incorrect") >= 0	)
				{
					// 'login incorrect' is tested before the prompt keywords. Whether it counts as
					// a login or a password failure depends on the previous classified line; if
					// that line was neither prompt, no failure event is sent.
					if(Preceding_DataType == RCP_LOGIN)
					{
						DataType = RCP_AUTHENTIFICATION_FAIL_LOGIN;
						processDataEvt(buffStr,nbData);
						
					}
					if(Preceding_DataType == RCP_PASSWORD)
					{
						DataType = RCP_AUTHENTIFICATION_FAIL_PASSWORD;
						processDataEvt(buffStr,nbData);
					}
						
				}

				if(buffStrLine[index].indexOf("telnetd: all network ports in use") >= 0)
				{
					DataType = RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE;
					processDataEvt(buffStr,nbData);
				}				
				//On test la ligne du telnet Mode login
				if(buffStrLine[index].indexOf("password:") >= 0)
				{
					DataType = RCP_PASSWORD;
					processDataEvt(buffStr,nbData);
				}
				// A line containing both 'password:' and 'login:' fires RCP_PASSWORD first and
				// then RCP_LOGIN, which leaves Preceding_DataType at RCP_LOGIN.
				if(buffStrLine[index].indexOf("login:") >= 0	)
				{
					DataType = RCP_LOGIN;
					processDataEvt(buffStr,nbData);
				}
				/* MODE STANDARD */		
				if(buffStrLine[index].indexOf("mono user mode started") >= 0)
				{
					DataType = RCP_MONOUSER_MODE_STARTED;
					processDataEvt(buffStr,nbData);
				}	
				// Any line containing '>>' is taken as the shell prompt, including other text that
				// happens to contain those characters.
				if(buffStrLine[index].indexOf(">>") >= 0)
				{
					DataType = RCP_PROMPT;
					processDataEvt(buffStr,nbData);
				}

				/* SYSTEM REBOOT */				
		        if(buffStrLine[index].indexOf("going to monouser mode") >= 0)
		        {
		            DataType = RCP_GOING_TO_MONOUSER_MODE;
		            processDataEvt(buffStr,nbData);
		        }					                
		        if(buffStrLine[index].indexOf("reboot process starting") >= 0)
		        {
		            DataType = RCP_REBOOT_PROCESS_STARTING;
		            processDataEvt(buffStr,nbData);
		        }					                
		        if(buffStrLine[index].indexOf("stopping all processes") >= 0)
		        {
		            DataType = RCP_STOPPING_ALL_PROCESSES;
		            processDataEvt(buffStr,nbData);
		        }		
		        // Only this last test has an else chain, so every line without 'rebooting now'
		        // ends with one more event: the progress code if it contains a backslash, '/', '-'
		        // or '|', otherwise RCP_UNKNOW. For example, the line 'login:' sends RCP_LOGIN
		        // then RCP_UNKNOW, and the line 'stopping all processes -' sends
		        // RCP_STOPPING_ALL_PROCESSES then the progress code.
		        if(buffStrLine[index].indexOf("rebooting now") >= 0)
		        {
		            DataType = RCP_REBOOTING_NOW;
		            processDataEvt(buffStr,nbData);
		        }
		        else if(buffStrLine[index].indexOf("\\") >= 0)
		        {
		            DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
					processDataEvt(buffStr,nbData);
		        }
				else if(buffStrLine[index].indexOf("/") >= 0)
				{
					DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
					processDataEvt(buffStr,nbData);
				}
		        else if(buffStrLine[index].indexOf("-") >= 0)
		        {
		            DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
		            processDataEvt(buffStr,nbData);
		        }
		        else if(buffStrLine[index].indexOf("|") >= 0)
		        {
		            DataType = RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER;
		            processDataEvt(buffStr,nbData);
		        }
		        else
				{
					// processDataEvt does not store RCP_UNKNOW in Preceding_DataType, so this
					// trailing event keeps the login or password context for the next line.
					DataType = RCP_UNKNOW;
					processDataEvt(buffStr,nbData);
				}
			}
		debug("Telnet :"+"------------- checkTypeData_String ----- STOP");
	}
	
	private void checkTypeData_StringSystemConfig(String msg, int nbData) 
	{
		debug("Telnet :"+"---- checkTypeData_StringSystemUpdate -- START");
			
			if(nbData <= 0)
			{
				debug("ERROR :NB DATA ="+nbData);
				return;
			}
			if(!running)
			{
				debug("ERROR :RUNNING ="+running);
				return;
			}
			debug("Telnet :"+"---- checkTypeData_StringSystemUpdate -- STOP");
	}

	/**
	 * Extracts the model and flash size from the 'system show' reply and then ends the session.
	 * The model is the space-separated word just before the first word that starts with '(bd'. The
	 * size is the leading digits of the word kept after 'flash'. It sends a product event and a
	 * memory event, then calls closeConnection(0) on this same thread, which waits 2 s before
	 * closing.
	 */
	private void checkTypeData_StringSystemShow(String msg, int nbData) 
	{
		debug("Telnet :"+"---- checkTypeData_StringSystemShow -- START");
 		
		if(nbData <= 0)
		{
			debug("ERROR :NB DATA ="+nbData);
			return;
		}
		if(!running)
		{
			debug("ERROR :RUNNING ="+running);
			return;
		}
		
			/*-----------------------------------------*
			 * Tri le msg de l'equipement, seule la reponse
			 * de "system show" contient "(bd"
			 * *-----------------------------------------*/
		 	msg = msg.toLowerCase();
			// A chunk without '(bd' anywhere is ignored completely, so the relevant part of the
			// reply must arrive within one read of at most 256 bytes.
			if(msg.indexOf("(bd") < 0 )	
			{
				return;
			}	
	
			// dft and codePrd are overwritten on both branches below. Only the 4MO default of
			// codeMem can reach an event, when neither a positive size nor a table row is found.
			String dft = "300";
			int codePrd = TelnetEvent.EVT_TYPE_PRODUCT_300;
			int codeMem = TelnetEvent.EVT_FLASH_4MO;
			
		StringTokenizer parser = new StringTokenizer(msg, " ");
		
		String s = "";
		String prev = "" ;
		if(parser.countTokens() == 0)
			return;
				// The scan stops at the first token that starts with '(bd' and keeps the token
				// before it; for example '... model 4100 (bd ...' gives s = '4100'. If '(bd' is
				// the first token, s becomes the empty string. If '(bd' only appears inside a
				// token, every token is consumed and s is the last one.
				while(parser.hasMoreTokens())
				{
					s = parser.nextToken();
					if(s.startsWith("(bd"))		// le modele est le mot qui precede "(bd"
					{
						s = prev;
						break;
					}
					prev = s;
				}
				
			Object[] product;
			
			// A known model maps to its table row; for example '4100' gives default model '4000'
			// and EVT_TYPE_PRODUCT_4000. An unknown word is sent back as its own default model
			// with EVT_TYPE_PRODUCT_SUPPORTED.
			product = searchDefaultProductInfo(s);
			if(product == null)
			{
				dft = s;
				codePrd = TelnetEvent.EVT_TYPE_PRODUCT_SUPPORTED;
			}
			else
			{
				dft = (String)product[1];
				codePrd = ((Integer)product[2]).intValue();
			}
		// Continues from where the model scan stopped, so a 'flash' word that appears before the
		// model is never seen. If no 'flash' follows, s ends as the last token of the chunk.
		while(parser.hasMoreTokens())
		{
				s = parser.nextToken();
				if(s.equalsIgnoreCase("flash"))
					break;
		}
	
		// Skips one word after 'flash' and keeps the next, so 'flash : 4194304' yields '4194304'.
		// When only one word follows, that word is used.
		if(s.equalsIgnoreCase("Flash"))
		{
			if(parser.hasMoreTokens())
				s = parser.nextToken();
			if(parser.hasMoreTokens())
				s = parser.nextToken();
		}
		// nombre de chiffres en tete du mot
		int xx;
		// xx counts the leading digits of s, so '2097152bytes' gives the prefix '2097152'. With no
		// leading digit the prefix is empty, parseInt throws and flashSize becomes -1; a value
		// beyond int range also ends as -1.
		for(xx = 0; xx < s.length() && Character.isDigit(s.charAt(xx));)
					xx++;	
		int flashSize;
		try{
			flashSize = Integer.parseInt(s.substring(0, xx));
			}
			catch(Exception e){
				flashSize = -1;
			}
	
		// A positive size maps to 2MO only when flashSize/2048000 is 1, that is for 2048000 to
		// 4095999. So 2097152 gives 1 and 2MO, while 4194304 gives 2 and ends as 4MO, like every
		// other positive size. A size of 0 or -1 falls back to the memory code of the table row.
		if(flashSize >0)
		{
			// Test Memory size 	
			if(flashSize/2048000 == 1)
			{
				codeMem = TelnetEvent.EVT_FLASH_2MO;
			}
			else if(flashSize/4096000 == 2)
			{
				codeMem = TelnetEvent.EVT_FLASH_4MO;
			}
			else
			{
				codeMem = TelnetEvent.EVT_FLASH_4MO;
			}
		}
		else if(product != null)
		{
			codeMem = ((Integer)product[3]).intValue();
		}
		// Both events are sent before closeConnection, whose exit command and close events follow.
		// The product event carries dft as its text and the memory event carries null.
		this.notifyTelnetListener(new TelnetEvent(this, codePrd, dft));	
		this.notifyTelnetListener(new TelnetEvent(this, codeMem,null));
		// End Of Session
		this.closeConnection(0);
	}

	/**
	 * Uses the same line splitting as checkTypeData_String but matches the progress output of the
	 * update command. The phase keywords ('loading update file', 'decode update file', 'write to
	 * flash') choose the plain, part 1 or part 2 code from '(part 1)' or '(part 2)' on the line.
	 * 'crc', 'ok', 'failed', 'done' and '%' are read against Preceding_DataType, so the sequence
	 * of lines works as a state machine.
	 */
	private void checkTypeData_StringSystemUpdate(String buffStr, int nbData) 
	{
		debug("Telnet :"+"---- checkTypeData_StringSystemUpdate -- START");
		int index = 0;
		int nbLine = 0;
		
		String delims = "\n";
			
			if(nbData <= 0)
			{
				debug("ERROR :NB DATA ="+nbData);
				return;
			}
			if(!running)
			{
				debug("ERROR :RUNNING ="+running);
				return;
			}
			
			// Tri le buffStr de l'equipement
			StringTokenizer parser1 = new StringTokenizer(buffStr, delims);
			nbLine = parser1.countTokens();
			String[] buffStrLine = new String[nbLine];
			
			debug("Telnet :"+"-tabLine.length   :<"+buffStrLine.length+">");
			debug("Telnet :"+"-nbLine           :<"+nbLine+">");	
			
			debug("");
			debug("Telnet :"+"-DEBUT DU TRAITEMENT LIGNE PAR LIGNE:");
			//On check chaque ligne du buffStr
		
			for(index=0; index < nbLine; index++ )
			{
				if(!running)
				{
					debug("ERROR :RUNNING ="+running);	
					return;
				}
				
				//On stock dans le tableau, chaque ligne
				buffStrLine[index] = parser1.nextToken();
				debug("");
				debug("------------------------------------------------");
				debug("Telnet :"+"-Check Line number:<"+ index+">" );
				debug("Telnet :"+"-Line contain     :"+"<"+ index+">:"+"<"+buffStrLine[index]+">");
				debug("------------------------------------------------");
				//On le passe en String en minuscule car il peut y avoir une granularité Majuscule <=> Minuscule
				buffStrLine[index] = buffStrLine[index].toLowerCase();	

				/*
				 * Recherche de mot clef
				 */
				if(buffStrLine[index].indexOf(">>") >= 0)
				{
					DataType = RCP_PROMPT;
					processDataEvt(buffStr,nbData);
				}
				if(buffStrLine[index].indexOf("loading update file") >= 0)
				{
					if(buffStrLine[index].indexOf("(part 1)") >= 0)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1;
						processDataEvt(buffStr,nbData);
					}
					else if(buffStrLine[index].indexOf("(part 2)") >= 0)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2;
						processDataEvt(buffStr,nbData);
					}
					else
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE;
						processDataEvt(buffStr,nbData);
					}
				}	
				// For example, after 'loading update file (part 1)' and a line '100% done',
				// Preceding_DataType is RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE, so a line
				// containing 'crc' gives CHECK_CRC_PART_1. A 'crc' line after any other step fires
				// nothing here.
				if(buffStrLine[index].indexOf("crc") >= 0)
				{
					if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC;
						processDataEvt(buffStr,nbData);
					}
				}	
				// This is a plain substring test, so any word containing 'ok' counts right after a
				// CRC step. The crc event above has already updated Preceding_DataType, so one
				// line such as 'check crc ... ok' can yield both the CRC code and its OK code.
				if(buffStrLine[index].indexOf("ok") >= 0)
				{
					if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK;
						processDataEvt(buffStr,nbData);
					}
				}
				
				if(buffStrLine[index].indexOf("failed") >= 0)
				{
					if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_CHECK_CRC)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED;
						processDataEvt(buffStr,nbData);
					}
				}
				if(buffStrLine[index].indexOf("decode update file") >= 0)
				{
					if(buffStrLine[index].indexOf("(part 1)") >= 0)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1;
						processDataEvt(buffStr,nbData);
					}
					else if(buffStrLine[index].indexOf("(part 2)") >= 0)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2;
						processDataEvt(buffStr,nbData);
					}
					else
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE;
						processDataEvt(buffStr,nbData);
					}
				}	
				if(buffStrLine[index].indexOf("write to flash") >= 0)
				{
					if(buffStrLine[index].indexOf("(part 1)") >= 0)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1;
						processDataEvt(buffStr,nbData);
					}
					else if(buffStrLine[index].indexOf("(part 2)") >= 0)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2;
						processDataEvt(buffStr,nbData);
					}
					else
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH;
						processDataEvt(buffStr,nbData);
					}
				}
		        if(buffStrLine[index].indexOf("write previous config") >= 0)
		        {
		            DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG;
					processDataEvt(buffStr,nbData);
		        }
				if(buffStrLine[index].indexOf("rebooting now") >= 0)
				{
					DataType = RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW;
					processDataEvt(buffStr,nbData);
				}
				if(buffStrLine[index].indexOf("read error 2 aborting") >= 0)
				{
					DataType = RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING;
					processDataEvt(buffStr,nbData);
				}
				// Tested before the '%' block. 'done' completes only the plain or part 2 flash
				// write and the previous-config write here; for loading and decoding, 'done' is
				// recognised inside the '%' block.
				if(buffStrLine[index].indexOf("done") >= 0)
				{
					if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE;
						processDataEvt(buffStr,nbData);
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE;
						processDataEvt(buffStr,nbData);
					}
				}
					// A '%' line is progress for the current load or decode phase, including that
					// phase's own previous progress code, so repeated progress lines stay in the
					// same phase. If the line also contains 'done', the matching DONE code follows
					// the progress event. For example, Preceding LOADING_FILE_PART_2 and '100%
					// done' send PROGRESS_NUMBER_PART_2 and then LOADING_FILE_PART_2_DONE.
					if(buffStrLine[index].indexOf("%") >= 0)
				{
					if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER;
						processDataEvt(buffStr,nbData);
						if(buffStrLine[index].indexOf("done") >= 0)
						{
							DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE;
							processDataEvt(buffStr,nbData);
						}
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER;
						processDataEvt(buffStr,nbData);
						if(buffStrLine[index].indexOf("done") >= 0)
						{
							DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE;
							processDataEvt(buffStr,nbData);
						}
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1;
						processDataEvt(buffStr,nbData);
						if(buffStrLine[index].indexOf("done") >= 0)
						{
							DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE;
							processDataEvt(buffStr,nbData);
						}
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2;
						processDataEvt(buffStr,nbData);
						if(buffStrLine[index].indexOf("done") >= 0)
						{
							DataType = RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE;
							processDataEvt(buffStr,nbData);
						}
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1;
						processDataEvt(buffStr,nbData);
						if(buffStrLine[index].indexOf("done") >= 0)
						{
							DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE;
							processDataEvt(buffStr,nbData);
						}
					}
					else if(Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2 || Preceding_DataType == RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2)
					{
						DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2;
						processDataEvt(buffStr,nbData);
						if(buffStrLine[index].indexOf("done") >= 0)
						{
							DataType = RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE;
							processDataEvt(buffStr,nbData);
						}
					}
				}		
				else
				{
					// Every line without '%' ends with an RCP_UNKNOW event, which leaves
					// Preceding_DataType unchanged. A '%' line whose predecessor matches no phase
					// sends nothing from this block.
					DataType = RCP_UNKNOW;
					processDataEvt(buffStr,nbData);
				}
			}
			debug("Telnet :"+"---- checkTypeData_StringSystemUpdate -- STOP");
	}
	
	
	/*
	 * Traite chaque ligne Byte recu (IAC pour la Negociation).
	 *  ///////////////////////////////////////////
	 */
	private void checkTypeData_byte_nego(byte[] buff, int nbData)
	{
		// Splits a chunk that begins with IAC into command triples and reports the DO, WILL and
		// DONT ones. The chunk is decoded and lower-cased only to look for 'login:'.
		debug("Telnet :"+"-------------checkTypeData_byte_nego---- START");
		  
			int row =0;
			int column =0;
			int j=0,b=0;
			int i=0;
			int xLine =0;
			String buffStr = new String(buff);
			String buffStrLine = null;
			
			buffStr = buffStr.toLowerCase();

			if(nbData <= 0)
			{
				debug("ERROR :NB DATA ="+nbData);
				return;
			}

			if(!running)
			{
				debug("ERROR :RUNNING ="+running);
				return;
			}
			
			/*
			 *  Je test si la demande de login est deja arrivee.
			 */
			if(buffStr.indexOf("login:") >= 0	)
			{
				// If the login prompt is already in this chunk, negotiation bytes are not reported
				// and the login is classified at once, with the lower-cased chunk as event text.
				// checkData may then run the text parser on the same chunk as well when it
				// contains CR or LF.
				DataType = RCP_LOGIN;
				this.processDataEvt(buffStr,nbData);
				debug("RECEPT LOGIN");
				return;
			}
			
			// une ligne de 3 octets (IAC, commande, option) par sequence
			byte[][] buffxLine3 = new byte[MAXBUFFERSIZE][3];
			debug("1-buffStr :<"+buffStr+">");
			
			/*
			 *  je passe en revu les donnees recuperees
			 */
			for(i=0 ; i<buff.length ; i++)
			{
			    // Each IAC after the first starts a new row, and only the first three bytes from
			    // an IAC onward are kept. For example, FF FD 01 FF FB 03 gives rows {FF,FD,01} and
			    // {FF,FB,03} with xLine 1. Bytes after the third byte of a triple do not enter the
			    // rows.
			    if(buff[i] == IAC) 
			    {
			    	row++;
			        if(row != 1)
			        {
			        	column=0;
			        	xLine++;        
			        }
					if(column<3)
					{
						buffxLine3[xLine][column] = buff[i];
						column++;
					}    
			    }
			    else
			    {
					// Bytes before the first IAC would land in row 0, but checkData only calls
					// this method when buff[0] is IAC.
					if(column<3)
					{
						buffxLine3[xLine][column] = buff[i];
						column++;
					}      
			    }
			}
			debug("--checTypeData_byte_nego ->buffStr :"+"<"+buffStr+">");
			debug("--checTypeData_byte_nego ->buffStr.length() :"+"<"+buffStr.length()+">");
			debug("xLine :"+"<"+(xLine+1)+">");
			
			for(j=0 ; j < (xLine+1); j++ )
			{
				debug("--------------------------------------------");
				debug("--checTypeData_byte_nego ->line:"+"<"+j+">");
				debug("--------------------------------------------");
				// tail counts the non-zero bytes of the row, and buffxLine2 receives them at their
				// original positions; a full triple is copied unchanged.
				int tail = 0;
				for(b=0; b < buffxLine3[j].length; b++)
				{
					if(buffxLine3[j][b] != 0)
					{
						tail++;
					}
				}
				
				byte[] buffxLine2 = new byte[tail];
				for(b=0; b < buffxLine3[j].length; b++)
				{
					if(buffxLine3[j][b] != 0)
					{
						buffxLine2[b] = buffxLine3[j][b];
					}
				}
				
					// The command byte decides the code: DO, WILL and DONT each send an event with
					// the triple as its text, while WONT and other commands send nothing. Each
					// call passes the whole chunk length as nbData.
					if(buffxLine3[j][1] == DO)
					{
						DataType = RCP_IAC_DO_XXX;
						buffStrLine = new String(buffxLine2);
						debug("buffStrLine ->"+buffStrLine);
						this.processDataEvt(buffStrLine,nbData);
					}
					else if(buffxLine3[j][1] == WILL)
					{
						DataType = RCP_IAC_WILL_XXX;
						buffStrLine = new String(buffxLine2);
						this.processDataEvt(buffStrLine,nbData);
					}
					else if(buffxLine3[j][1] == DONT)
					{
						DataType = RCP_IAC_DONT_XXX;
						buffStrLine = new String(buffxLine2);
						this.processDataEvt(buffStrLine,nbData);
					}
			}
			
			debug("Telnet :"+"-------------checkTypeData_byte_nego----- STOP");

	}

	/**
	 * Returns 4194304 when that digit string occurs in the text, and 2097152 in every other case,
	 * whether or not '2097152' itself is present.
	 */
	private int checkSizeMemory(String toTestString) {
		
		if (toTestString.indexOf("4194304") >= 0)
		{
			return 4194304;
		}
		else if(toTestString.indexOf("2097152") >= 0)
		{
			return 2097152;
		}
		return 2097152;

	}
	// =======================================
	//|                     			          |//CLONE DU BUFFER
	// =======================================
	protected byte[] cloneBuffer(byte[] array, int dataLen)
	{
		// Copies the first dataLen bytes into a new array of exactly that length, so callers get a
		// buffer sized to the bytes actually read. dataLen must not exceed array.length.
		byte[] array1 = null;
		
		synchronized(this)
		{
			array1 = new byte[dataLen];
			for(int i=0; i < dataLen; i++)
			{
				if(i<dataLen)
				{
					array1[i] = array[i];
				}
			}
			
			return array1;
		}
	}
	
	/**
	 * Stops the session: clears running, sends 'exit' if the output stream exists, waits, then
	 * closes the input, output and socket and notifies EVT_CLOSE_SOCKET. TimeOut is in ms; 0 waits
	 * the default 2000 ms and a negative value does not wait. If called from another thread while
	 * receiveData is blocked in a read, closing the socket ends that read with an exception, which
	 * is reported before the loop stops.
	 */
	public void closeConnection(long TimeOut)
	{
debug("Telnet :"+"-ClOSE SOCKET ...");
		/*
		 * Stop la boucle loop de reception des data
		 */
			synchronized(this)
			{
				// Cleared first so that no further parser output becomes an event while the exit
				// command and the wait are in progress.
				this.running = false;
			}
			
			if(this.out != null)
			{
				Administrator.debug("OUT is not null :"+out);
				// sendCMD_Exit writes 'exit' plus CR LF and sends EVT_SEND_EXIT. A write error
				// there is reported but does not stop the close.
				sendCMD_Exit();
			}

		/*
		 * attend la fin des communications,
		 * puis "fermer le flux in/out et la sockets"
		 */
			try
			{
				debug("Telnet :"+"-TIMER ...");
				//Attente de 'TimeOut' ms, 2 secondes par defaut
				if(TimeOut > 0)
				{
					Thread.sleep(TimeOut);
				}
				else if(TimeOut == 0)
				{
					Thread.sleep(2000);
				}
			}
			catch(InterruptedException e)
			{
				// An interrupted wait is reported, and the close still goes ahead.
				this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_INTERRUPTED_EXCEPTION_TIMER_CLOSE_SOCKET, e.getMessage()));
			}
			
			try
			{
				Administrator.debug("Close all...");
				debug("Telnet :"+"-CLOSE ...");
				// in is closed before out is flushed. An IOException from any close skips the
				// remaining closes and sends EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET instead of
				// EVT_CLOSE_SOCKET.
				if(in != null )
				{
					Administrator.debug("IN is not NULL"+out);
					in.close();
				}
				if(out != null )
				{
					Administrator.debug("OUT is not NULL"+in);
					out.flush();
					out.close();
				}
				if(socket != null )
				{
					Administrator.debug("SOCKET is not NULL"+socket);
					socket.close();
				}
				
				debug("Telnet :"+"-READING LOOP CLOSE ...");
				//	notify de la fin du mode telnet
				this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_CLOSE_SOCKET,""));
				}
			catch(IOException e)
				{
					this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET, e.getMessage()));	
				}
		}

		
	/**
	 * Runs the whole session on the calling thread. It maps the requested mode string, resets the
	 * session fields, opens the socket with retries and then blocks in receiveData until running
	 * is cleared. It returns only when the session ends or every connection attempt has failed.
	 */
	public void connect()
	{
        debug("Telnet :"+"----------------------------------------------");
	    debug("Telnet :"+"----------- ASKING MODE and COMMAND ----------");
	    debug("Telnet :"+"----------------------------------------------");
		// Mapping: INFO asks for the system-show step in the standard shell; STANDARD and MONOUSER
		// ask for a shell with no command; UPDATE needs the mono-user shell and CONFIG the
		// standard one. An unrecognised string leaves Mode_Ask and Cmd_Ask as they were, which is
		// 0 on a fresh instance.
		if(MODE_ASK.compareTo("INFO") == 0)
		{
			Mode_Ask = STANDARD;
			Cmd_Ask = INFO;
			debug("Telnet :"+"-Mode_Ask :"+"<STANDARD>"+"<"+Mode_Ask+">    Cmd_Ask :"+"<INFO>"+"<"+Cmd_Ask+">");
		}	
		else if(MODE_ASK.compareTo("STANDARD") == 0)
		{
			Mode_Ask = STANDARD;
			Cmd_Ask = 0; 
			debug("Telnet :"+"-Mode_Ask :"+"<STANDARD>"+"<"+Mode_Ask+">    Cmd_Ask :"+"<null>"+"<"+Cmd_Ask+">");
		}						
		else if(MODE_ASK.compareTo("MONOUSER") == 0)
		{
			Mode_Ask = MONOUSER;
			Cmd_Ask = 0;
			debug("Telnet :"+"-Mode_Ask :"+"<MONOUSER>"+"<"+Mode_Ask+">    Cmd_Ask :"+"<null>"+"<"+Cmd_Ask+">");	
		}
		else if(MODE_ASK.compareTo("UPDATE") == 0)
		{
				Cmd_Ask = UPDATE;
				Mode_Ask = MONOUSER;
				debug("Telnet :"+"-Mode_Ask :"+"<MONOUSER>"+"<"+Mode_Ask+">    Cmd_Ask :"+"<UPDATE>"+"<"+Cmd_Ask+">");	

		}
		else if(MODE_ASK.compareTo("CONFIG") == 0)
		{
				Cmd_Ask = CONFIG;
				Mode_Ask = STANDARD;
				debug("Telnet :"+"-Mode_Ask :"+"<STANDARD>"+"<"+Mode_Ask+">    Cmd_Ask :"+"<CONFIG>"+"<"+Cmd_Ask+">");				
		}
			
		/*
		 * Variable boolean d'etat relatif au programme telnet.
		 *  ///////////////////////////////////////////
		 */
		this.Mode = CONNECTION;
		// The fields are reset before the socket opens, so a reused instance starts again from
		// STATE_NEGOTIATION. running must be true before receiveData and the parsers run, because
		// they return at once when it is false.
		this.State = STATE_NEGOTIATION;
	    this.DataType = RCP_UNKNOW;
	    this.Preceding_DataType = RCP_UNKNOW;
	    this.running = true;
		this.counter = 0;
		
		isOK =  createSocket(this.IP,this.PORT);
	    
		/*
		 * En cas d'erreur, nouvelle tentative toutes les 4s, nbReconnect fois
		 */	
		if(!isOK)
		{
			// Retries while fewer than nbReconnect extra attempts have been made. With nbReconnect
			// 3, a host that never answers costs the first attempt plus three more, each after a
			// 4000 ms pause and an EVT_RECONNECTION_SOCKET event.
			while(counter != nbReconnect && !isOK)
			{
				
				try
				{
						// sleep is static, so it pauses whichever thread is running connect; that
						// is the session thread when the session was started through run().
						this.sleep(4000);
				}
				catch(InterruptedException e)
				{
					Administrator.debug("InterruptedException" + "boolean sleep telnet :"+ e.getMessage());
				}
				notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RECONNECTION_SOCKET,""));
				isOK = createSocket(this.IP,this.PORT);
				counter++;
			}
		}
		
	    if(isOK)
		{
			// Blocks here for the whole session.
			receiveData(MAXBUFFERSIZE);//Reception des donnees sur le flux entrant du telnet.
		}
	    else/* ERROR CREATE SOCKET */
        {
        	notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_COUNTER_RECONNECTION_SOCKET, null));
        	// closeConnection(0) still runs after the final failure, so listeners normally receive
        	// EVT_CLOSE_SOCKET after the error event, following a 2 s wait, even though no session
        	// ran.
        	closeConnection(0);
        }
	}

		
		/*
		 * Ouvre la socket et les flux pour la communications
		 * Arguments : 
		 * 'ip' l'adresse ip et
		 * 'port' le port que l'on va allouer pour la session.
		 * ///////////////////////////////////////////////////
		 */
	public boolean createSocket(String ip, int port)
	{
		// Opens the socket and wraps its streams. On success the socket, out and in fields are
		// replaced and the read timeout is set to TELNET_TIMEOUT (60000 ms), so a read that waits
		// a minute for data throws and ends the session loop. A failure to set the timeout is
		// reported, but the call still returns true.
		try
		{			
			debug("Telnet :"+"-Creation d'une Socket :");
			debug("Telnet :"+"-IP   :"+ip);
			debug("Telnet :"+"-Port :"+port);
			
			socket = new Socket(ip,port);//Creation du Socket.
			
			debug("Telnet :"+"-Creation d'un flux d'ecriture et de lecture sur la socket...");
			
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
	
			try
			{ 
				socket.setSoTimeout(TELNET_TIMEOUT);
				debug("Telnet :"+" Time Out Read Socket (setSoTimeout):" + socket.getSoTimeout());
			}
			catch(SocketException e)
			{
				this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET, e.getMessage()));
			}
			
			/*
			 * en cas INSTANCIATION creation 'socket' et des flux ok 
			 */
			return true;
		}
		catch (UnknownHostException e)
		{
			// Host resolution failures and other I/O errors are reported with separate event
			// codes. Both return false so that connect can retry.
			this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_UNKNOWN_HOST_EXCEPTION_DONT_KNOW_ABOUT_HOST, e.getMessage()));
			isOK =false;
			return isOK;
		}
		catch (IOException e)
		{
			this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_IO_EXCEPTION_COULD_NOT_GET_IO_FOR_THE_CONNECTION_TO_HOST, e.getMessage()));
			isOK =false;
			return isOK;
		}
	}


	
	/*------------
	 |DEBUG JVM   |//Debug
	 |------------*/
		public void debug(String msg)
		{
		}
		
		/**
		 * Both helpers report through debug, whose body is empty, so they produce no output as
		 * written.
		 */
		public void getExecutionMemory(String msg)
		{
			debug(msg+"-MEMORY TOTAL(bytes)-> "+Runtime.getRuntime().totalMemory());
			debug(msg+"-MEMORY FREE (bytes)-> "+Runtime.getRuntime().freeMemory());
		}
		
		public void getExecutionTime(String msg)
		{
			// Splits the time elapsed since construction into whole seconds and the remaining ms;
			// 12345 ms gives 12 and 345.
			long execution = System.currentTimeMillis() - INIT_TIME;		
			debug(msg+"-TIME (Second)      -> "+execution/1000);
			debug(msg+"-TIME (Milli/Sec)   -> "+execution%1000);
		}
	/* ------------*/
		
	public synchronized int getMode()
	{
		// These getters take the instance lock, the same lock that closeConnection uses when it
		// clears running.
		return this.Mode;
	}

	public synchronized Socket getSocket()
	{
		return this.socket;
	}
	
	public synchronized int getState_2()
	{
		return this.State;
	}

	// =======================================
	//|                                       |//NOTIFICATION D'EVENEMENTS
	// =======================================	
	protected void notifyTelnetListener(TelnetEvent donneesTelnet)
	{
		Vector listeners;
		int size;
		
		// The listener list is cloned under the instance lock, and listeners are called outside it
		// in registration order, on the caller's thread. A listener can therefore add or remove
		// listeners without disturbing the current dispatch. An exception thrown by a listener
		// stops delivery to the listeners after it.
		synchronized (this) 
		{
			listeners = (Vector) this.telnetListeners.clone();
		}
		size =  listeners.size();
		for(int i=0; i < size; i++)
		{
			TelnetListener listener = (TelnetListener) listeners.elementAt(i);
			listener.telnetPerformed(donneesTelnet);
		}
	}

	//Envoi de la donnée par le Telnet event
	private void processDataEvt(String buffStr, int nbData)
	{
	    // Turns the classification in DataType into a listener event according to Mode and State,
	    // applies any mode or state change, and then records DataType in Preceding_DataType. A
	    // DataType with no case in the current state sends nothing but is still recorded. buffStr,
	    // usually the whole chunk, becomes the event text.
	    debug("Telnet :"+"------------- processDataEvt       ----- START");  	

	    byte[] buff = buffStr.getBytes();
	    
		// Returning here also skips the Preceding_DataType update, so lines processed after a
		// close leave it unchanged.
		if(nbData <= 0)
			return;

	    if(!running)
		{
			debug("ERROR :RUNNING ="+running);
			return;
		}

	    debug("Telnet :"+"-nbData            :"+"<"+nbData+">");
	    debug("Telnet :"+"-Mode              :"+"<"+Mode+">"); 
	    debug("Telnet :"+"-Mode_Ask          :"+"<"+Mode_Ask+">"); 
	    debug("Telnet :"+"-State             :"+"<"+State+">");
	    debug("Telnet :"+"-DataType          :"+"<"+DataType+">");
	    debug("Telnet :"+"-Preceding_DataType:"+"<"+Preceding_DataType+">");
	

	    // The first three bytes are only logged here; buff is not used for anything else.
	    if((DataType == RCP_IAC_DO_ECHO ||
	    	DataType == RCP_IAC_DO_XXX ||
	    	DataType == RCP_IAC_DONT_XXX ||
	    	DataType == RCP_IAC_WILL_STATUS ||
	    	DataType == RCP_IAC_WILL_XXX ||
	    	DataType == RCP_IAC_DATAMARK ||
	    	DataType == RCP_IAC_WONT_XXX)
	        && buff.length >= 3)
	    {
		    debug("Telnet :"+"-buffbyte.length ???:"+"<"+buff.length+">");
		    debug("Telnet :"+"-buffbyte[0] :<"+buff[0]+">");
		    debug("Telnet :"+"-buffbyte[1] :<"+buff[1]+">");
		    debug("Telnet :"+"-buffbyte[2] :<"+buff[2]+">");
	    }


	    switch (Mode) 
	    {
	       /***************************
	        *   CONNECTION MODE
	        **************************/
			case CONNECTION:
			         switch (State) 
			         {
			           /***************************
			            *   NEGOCIATION STATE
			            **************************/
					   case STATE_NEGOTIATION:
			        	 	   // During negotiation only the login prompt changes the state. Every
			        	 	   // other code listed is forwarded as it is, and an RCP_PASSWORD or
			        	 	   // RCP_PROMPT arriving this early is dropped.
			        	 	   switch(DataType)
			        	 	   {
			        	 	       case RCP_IAC_DO_XXX:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_IAC_DO_XXX,buffStr));
			        	 	            break;
			        	 	       case RCP_IAC_WILL_XXX:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_IAC_WILL_XXX,buffStr));
			        	 	            break;
			        	 	       case RCP_IAC_DONT_XXX:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_IAC_DONT_XXX,buffStr));
			        	 	            break;
			        	 	       case RCP_IAC_DO_ECHO:
				        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_IAC_DO_ECHO,buffStr));
				        	 	            break;
			        	 	       case RCP_IAC_WILL_STATUS:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_IAC_WILL_STATUS,buffStr));
		        	 	            	break;
			        	 	       case RCP_UNKNOW:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
			        	 	            break;

			        	 	       case RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE:
			        	 	    	   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE,buffStr));
			        	 	    	   break;
	         
			        	 	       case RCP_LOGIN:
			        	 	    	   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_LOGIN,buffStr));
			     	            	   // ETAT-> Login 
			     	            	   this.State = STATE_LOGIN;
			     	            	   break;
			
			        	 	   }
				               break; 
				           
	                   /***************************
	                    *   LOGIN          STATE
	                    **************************/
		        	   case STATE_LOGIN:

		        		   // In STATE_LOGIN the password prompt moves the session on to
		        		   // STATE_PASSWORD; login failures are reported without changing the
		        		   // state.
		        		   switch(DataType)
		        		   {
			        	       case RCP_UNKNOW:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
			        	 	            
			        	 	            break;
			        	       case RCP_PASSWORD:
													this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PASSWORD,buffStr));
													// ETAT-> Password
													this.State = STATE_PASSWORD;
													
		        		   					break;
		        		   					
		        		   	   case RCP_AUTHENTIFICATION_FAIL_LOGIN:
		                                    this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN, buffStr));
		                                    break;
         
		        		   	   case RCP_AUTHENTIFICATION_FAIL_PASSWORD:

				                       	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD, buffStr));
		        		   		   		break;
		        		   }
		                   break;
		                
	                   /***************************
	                    *   PASSWORD        STATE
	                    **************************/
		        	   case STATE_PASSWORD:		   
		        		   
		        		   switch(DataType)
		        		   {
			        	       case RCP_UNKNOW:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
			        	 	            break;
		        		   		
			        	       case RCP_AUTHENTIFICATION_FAIL_LOGIN:
			                               this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN, buffStr));
 		        		   	    		   break;
			        	       
			        	       case RCP_AUTHENTIFICATION_FAIL_PASSWORD:
					                       this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD, buffStr));
		        		   				   break;
		        		   				   
			        	       // The mono-user banner switches Mode here, and the session waits in
			        	       // STATE_WAIT_PROMPT for the '>>' that follows.
			        	       case RCP_MONOUSER_MODE_STARTED:

			        	       			   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_MONOUSER_MODE_STARTED, buffStr));
			        	       			   this.Mode = MONOUSER;
				        	     	       this.State = STATE_WAIT_PROMPT;
		        		   				   break;
		        		   		   
			        	       // The '>>' prompt means a standard shell. If the mono-user shell
			        	       // was requested (Mode_Ask differs) and the command is not INFO,
			        	       // listeners get PROMPT_STANDARD_MODE_NO and State becomes
			        	       // STATE_SYSTEM_MONOUSER. Otherwise INFO leads to STATE_SYSTEM_SHOW,
			        	       // CONFIG to STATE_SYSTEM_CONFIG, UPDATE to the CONFIG_MODE_NO event
			        	       // with STATE_PROMPT, and no command to STATE_PROMPT. For example,
			        	       // MODE_ASK 'INFO' reaches STATE_SYSTEM_SHOW, so the next chunk goes
			        	       // to checkTypeData_StringSystemShow.
			        	       case RCP_PROMPT:
			        	    	   		this.Mode = STANDARD;
			        	    	   		if(this.Mode_Ask != this.Mode)
			        	    	   		{
			        	    	   			Administrator.debug("this.Mode_Ask :"+this.Mode_Ask);
			        	    	   			if(this.Cmd_Ask != INFO)
			        	    	   			{
			        	    	   				this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_NO,buffStr));
			        	    	   				this.State = STATE_SYSTEM_MONOUSER;
			        	    	   			}
		        	    		   			else if(this.Cmd_Ask != 0 && this.Cmd_Ask == INFO)
		        	    		   			{
		        	    		   				this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW,buffStr));
		        	    		   				this.State = STATE_SYSTEM_SHOW;	        	    	   				
		        	    		   			}
			        	    	   		}
				        	    	else if(this.Cmd_Ask != 0 && this.Cmd_Ask == INFO)
		        	    		   	{
		        	    		    	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW,buffStr));
		        	    		    	this.State = STATE_SYSTEM_SHOW;	        	    	   				
		        	    		   	}
				        	    	else if(Cmd_Ask != 0 && this.Cmd_Ask == CONFIG )
				        	    	{
				        	    		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG,buffStr));
			        	    		   	this.State = STATE_SYSTEM_CONFIG;
				        	    	}
				        	    	else if(Cmd_Ask != 0 && this.Cmd_Ask == UPDATE )
				        	    	{
				        	    		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG_MODE_NO,buffStr));
				        	    		debug("ERROR :MODE FAIL FOR COMMAND <UPDATE>");
			        	    		   	this.State = STATE_PROMPT;
				        	    	}
				        	    	else 
				        	    	{
	        	    				   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK,buffStr));
	 	        	    	   	   	   this.State = STATE_PROMPT;
				        	    	}
				        	    	break;
				        	   }
				        	   
			        	   break; 
			         }
				         break;
	 /***************************
	  *   STANDARD MODE
	  **************************/
		    case STANDARD:	    	
		    	// In STANDARD mode only STATE_SYSTEM_MONOUSER and STATE_SYSTEM_SHOW send events.
		    	// Every code that arrives in another state is recorded without notifying anyone.
		    	switch (State) 
		    	{
	                   /***************************
	                    *   SYSTEM MONOUSER STATE
	                    **************************/
		        	   case STATE_SYSTEM_MONOUSER:
		        		   // Handles the output that follows a request for the mono-user shell.
		        		   // State stays STATE_SYSTEM_MONOUSER while these lines arrive, and Mode
		        		   // is not changed here.
		        		   switch(DataType)
		        		   {
			        	       case RCP_UNKNOW:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
			        	 	            break;
		        		   
			        	       case RCP_GOING_TO_MONOUSER_MODE:
			        	    	   		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_GOING_TO_MONOUSER_MODE,buffStr));
			        	    	   		break;
						           
			        	       case RCP_REBOOT_PROCESS_STARTING:
			        	    	   		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOT_PROCESS_STARTING,buffStr));
			        	    	   		break;
			        		   
			        	       case RCP_STOPPING_ALL_PROCESSES:
			        	    	   		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES,buffStr));
			        	    	   		break;
						   case RCP_REBOOTING_NOW:
							  	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOTING_NOW,buffStr));
							  	break;
					       case RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER:
					    	   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER,buffStr));
					    	   break;
		        		   }
		        		   break;
	                   /***************************
	                    *   SYSTEM INFO SHOW STATE
	                    **************************/
		        	   case STATE_SYSTEM_SHOW:
		        		   // In this state checkData uses checkTypeData_StringSystemShow, which
		        		   // notifies listeners directly rather than through this method.
		        		   switch(DataType)
		        		   	{
	        		   			case RCP_UNKNOW:
	        	 	            		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
	        	 	            		break;
		        		   	}
			        	   		break;	        	   
		    		}
		    		break;
		            
          /***************************
	       *     MONOUSER MODE
	       **************************/
		    case MONOUSER:
		    	switch (State) 
		    	{
				      /***************************
				       *   WAIT PROMPT STATE
				       **************************/
			        	   case STATE_WAIT_PROMPT:
			        		   // Mirrors the standard-shell prompt decision. A mono-user prompt
			        		   // when the standard shell was requested leads to
			        		   // STATE_SYSTEM_REBOOT unless the command is INFO. Otherwise UPDATE
			        		   // enters STATE_SYSTEM_UPDATE, so later chunks go to the update
			        		   // parser; CONFIG sends the UPDATE_MODE_NO event and rests in
			        		   // STATE_PROMPT. For example, MODE_ASK 'UPDATE' gives Mode_Ask
			        		   // MONOUSER and Cmd_Ask UPDATE, so this prompt sends
			        		   // PROMPT_MONOUSER_MODE_OK_CMD_UPDATE.
			        		   switch(DataType)
						  {
						   case RCP_UNKNOW:
							  	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
							  	break;

						   case RCP_PROMPT:
			        	    	   	if(this.Mode_Ask != this.Mode)
			        	    		{
			        	    		   Administrator.debug("this.Mode_Ask :"+this.Mode_Ask);
			        	    		   if(this.Cmd_Ask != INFO)
			        	    			{
				        	    		   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_NO,buffStr));
				        	    		   this.State = STATE_SYSTEM_REBOOT;
			        	    			}
		        	    		   	else if(this.Cmd_Ask != 0 && this.Cmd_Ask == INFO)
			        	    			{
				        	    	   		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW,buffStr));
					        	    	   	this.State = STATE_SYSTEM_SHOW;	        	    	   				
			        	    			}
		        	    		   }
		        	    	   	else if(this.Cmd_Ask != 0 && this.Cmd_Ask == INFO)
			        	    		{
			        	    	   		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW,buffStr));
				        	    	   	this.State = STATE_SYSTEM_SHOW;	        	    	   				
			        	    		}
		        	    	   	else
		        	    	   	{
		        	    	   		if(this.Cmd_Ask != 0 && this.Cmd_Ask == UPDATE)
			        	    			{
			        	    	   			this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE,buffStr));
				        	    			this.State = STATE_SYSTEM_UPDATE;
			        	    			}
		        	    			else if(this.Cmd_Ask != 0 && this.Cmd_Ask == CONFIG)
	        	    				{
	        	    					this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE_MODE_NO,buffStr));
		        	    				this.State = STATE_PROMPT;
		        	    			}	   	        	    	   			
		        	    			else
		        	    			{
								   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK,buffStr));
								   this.State = STATE_PROMPT;
							}
		        	    		}
	        	    			break; 
				    		}
			        	   break;

	                   /***************************
	                    *   SYSTEM REBOOT STATE
	                    **************************/
		        	   case STATE_SYSTEM_REBOOT:
		        		   
		        		   // Reboot output in the mono-user shell. RCP_GOING_TO_MONOUSER_MODE has
		        		   // no case here, so it is dropped.
		        		   switch(DataType)
			        	   {
			        	       case RCP_UNKNOW:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
			        	 	            break;
				        	           
				        	   case RCP_REBOOT_PROCESS_STARTING:
				        		      this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_REBOOT_PROCESS_STARTING,buffStr));
				        		      break;
			        		   
				        	   case RCP_STOPPING_ALL_PROCESSES:
				        		   	  this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES,buffStr));
				        		   	  break;
			        		   
							   case RCP_REBOOTING_NOW:
								  	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_REBOOTING_NOW,buffStr));
						   break;
					       case RCP_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER:
					    	   this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER,buffStr));
					    	   break;
                   
			        	   }
		        	   
				        	   break;
				      
	                   /***************************
	                    *   SYSTEM UPDATE STATE
	                    **************************/
		        	   case STATE_SYSTEM_UPDATE:
		        		   
			        	   // Each update code maps to the event of the same name, and the prompt
			        	   // is reported as EVT_RCP_PROMPT_MONO. None of these cases changes Mode
			        	   // or State, so the session stays in STATE_SYSTEM_UPDATE until it is
			        	   // closed.
			        	   switch(DataType)
			        	   {
			        	       
			        	       case RCP_UNKNOW:
			        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
			        	 	            break;
			        	       
			        	       case RCP_PROMPT:
					        		     this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_PROMPT_MONO,buffStr));
					        	    	 break;
			        	 	            
			   	        	   case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE:
			   	        	    	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE,buffStr));
			   	        	    	break;
			   	        	    	
			   	        	   case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1:
			   	        		   	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1,buffStr));
 							        break;

					        case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2:
								   	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2,buffStr));
			   	        		   	break;
					        
					     case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER,buffStr));

			   	        	    break;
					     	
					     case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1,buffStr));
						    	 break;
					     
					     case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2,buffStr));
						    	 break;
					     
					     case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE,buffStr));
						    	 break;

					     case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE,buffStr));
						    	 break;

					     case RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE,buffStr));
						    	 break;
	
					     case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC,buffStr));
						    	 break;
					     
					     case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1,buffStr));
						    	 break;
						    	 
					     case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2,buffStr));
					    	 	break;	
					    	 
					     case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK,buffStr));
						    	 break;

					     case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK,buffStr));
					    	 	break;	
					    	 
					     case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK,buffStr));
						    	 break;
	
					     case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE,buffStr));
						    	 break;
					     
					     case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1,buffStr));
						    	 break;
						    	 
					     case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2,buffStr));
					    	 	break;	
					    	 
					     case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER,buffStr));
						    	 break;

						case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1:
									this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1,buffStr));
									break;

						case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2:
									this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2,buffStr));
									break;

						case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE:
									this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE,buffStr));
									break;

						case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE:
									this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE,buffStr));
									break;

						case RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE:
									this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE,buffStr));
									break;
					     		
				         case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH:
									this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH,buffStr));
									break;
							    	 
					     case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1,buffStr));
						    	 break;
						    	 
					     case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2,buffStr));
					    	 	break;	
					    	 
					     case RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE,buffStr));
						    	 break;
	
					     case RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG,buffStr));
						    	 break;
						    	 
				     	case RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE:
				     		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE,buffStr));
				     		break;
	
					     case RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW,buffStr));
						    	 break;
						    	 
					     case RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING:
					    	 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING,buffStr));
						    	 break;

						case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED:
							 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED,buffStr));
						    	break;

						case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED:
							 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED,buffStr));
								break;
								
						case RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED:
							 	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED,buffStr));
								break;
			        	   }
		        	   
		        		   break;
				      
			         /***************************
			          *   SYSTEM SHOW STATE
			          **************************/
	        	   case STATE_SYSTEM_SHOW:
	        		   switch(DataType)
			        	 	   {
		        		       case RCP_UNKNOW:
		        	 	            this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_RCP_UNKNOW,buffStr));
		        	 	            break;
		        		   }
	        	   		break;
		    	}
		    	break;

		    // Reached only when Mode holds a value other than the three modes.
		    default:
		    	this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_PROCESSDATAEVT_DATATYPE_UNKNOWN,buffStr));
		    	break;
		}
		debug("Telnet :"+"-INITIALISATION de : Preceding_DataType." );
		// RCP_UNKNOW never replaces the previous code, so the unknown events sent after most lines
		// do not break the sequence checks in the parsers.
		if(DataType != RCP_UNKNOW)
		{
			Preceding_DataType = DataType;
		}	
		debug("Telnet :"+"------------- processDataEvt       ----- STOP");
	
	}

	/**
	 * Performs one blocking read of at most MAXBUFFERSIZE bytes and returns a copy trimmed to the
	 * count read. It returns null at end of stream, on a timeout (InterruptedIOException, which
	 * covers SocketTimeoutException) and on any other I/O error, notifying listeners in the two
	 * error cases. The parameter hides the field of the same name.
	 */
	public byte[] read_And_CloneBuffer(DataInputStream in, int MAXBUFFERSIZE )
	{
		debug("Telnet :"+"------------- Read flux in         ----- START");
		
		byte[] buf = new byte[MAXBUFFERSIZE];
		byte[] buff = new byte[MAXBUFFERSIZE];

		
      try
      {
    	int sizeOfData = in.read(buf);
        
  		debug("sizeOfData Read :"+"<"+sizeOfData+">");
  		debug("bufferRecept len:"+"<"+buf.length+">");
        // read only returns 0 for a zero-length buffer, so with a positive MAXBUFFERSIZE the count
        // here is either -1 or at least 1.
        if (sizeOfData == -1)
       	{
        	return null;
        } 		
        else
        {
            buff= cloneBuffer(buf, sizeOfData);
        }
      }
      catch(InterruptedIOException e)
      {
    	  this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_INTERRUPTED_IO_EXCEPTION_READ_FLOW_SOCKET, e.getMessage()));
    	  try {
			Administrator.debug("getSoTimeOut :"+socket.getSoTimeout());
		}
    	  catch (SocketException e1)
    	  {
			Administrator.debug("SocketException :"+e1.getMessage());
		}
    	  return null;
      }
      catch(IOException e)
      {
	    this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_IO_EXCEPTION_READ_FLOW_SOCKET, e.getMessage()));
	    return null;
      }
      debug("clone_bufferRecept len -> "+"<"+buff.length+">");
      debug("Telnet :"+"------------- Read flux in         ----- STOP");
      
      return buff;
	}

	/*
	 * Reception des donnees du flux entrant
	 *  et envoi l'information au traitement aproprié
	 *  ///////////////////////////////////////////
	 */
	private void receiveData(int MAXBUFFERSIZE) 
	{	
		// Session loop. Each chunk goes to checkData with the Mode and State that were current
		// before the chunk. A message split across two reads is parsed as two separate chunks, so
		// a keyword cut in half matches in neither.
		byte[] result;
		debug("");
		debug("--------------------------------------------------------------------------");
        debug("--------------------------------- RUNNING --------------------------------");
        debug("-------------------------------------------------------------------START--");
      
        while(running)
        {
	        debug("");
	        debug("");
	        debug("--------------------------------------------------------------------------");
	        debug("--------------------------------- WHILE ----------------------------------");
	        debug("-------------------------------------------------------------------START--");

	        result = read_And_CloneBuffer(in, MAXBUFFERSIZE);	       
			
	        if(result != null)
	        {
		        debug("result        :<"+new String(result)+">");
		        debug("result.length :<"+result.length+">");
		        checkData(result,result.length,Mode,State);
	        }
	        else
	        {
		        this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_RECEIVED_NO_DATA,null));
		        // the connection is closed or broken: no later read brings data
		        this.running = false;
	        }
	        debug("--------------------------------------------------------------------------");
	        debug("--------------------------------- WHILE ----------------------------------");
	        debug("-------------------------------------------------------------------STOP---");
        }
        debug("--------------------------------------------------------------------------");
        debug("--------------------------------- RUNNING --------------------------------");
        debug("-------------------------------------------------------------------STOP---");

	}	

	/**
	 * Vector.removeElement removes only the first matching entry, so a listener added twice is
	 * still notified once per event afterwards.
	 */
	public void removeTelnetListener(TelnetListener listener)
	{
		this.telnetListeners.removeElement(listener);
	}
	
	/**
	 * Thread entry point: start() runs connect, and with it the whole session, on this thread.
	 */
	public void run()
	{
	    connect();
	}
	/**
	 * Linear, case-insensitive search of PRODUCT_TYPE_ARRAY on its first column; the rows are
	 * {model, default model, product code, memory code}. For example, '35' returns the row with
	 * default '30', EVT_TYPE_PRODUCT_30 and EVT_FLASH_4MO. An unknown or null model returns null.
	 */
	private Object[] searchDefaultProductInfo(String model)
	{
		int size = PRODUCT_TYPE_ARRAY.length;
		for(int i=0; i < size; i++)
		{
			Object[] e = PRODUCT_TYPE_ARRAY[i];
			if(((String)e[0]).equalsIgnoreCase(model))
			{
				return e;
			}
		}
		return null;
	}
	
	//Envoi de la commande exit suivie de CR LF plus l'envoi d'un evenement telnet
		public void sendCMD_Exit()
		{
			
			// Called by closeConnection after running has been cleared. The command and CR LF go
			// out in two writes, each flushed.
			debug("Telnet :"+"-Send EXIT :");
			this.sendData(new String("exit").getBytes());
			this.sendData(CR_LF);
			//envoi event de l'evenement
			this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_EXIT,""));
		}
	
	
	public void sendCMD_SystemConfig()
	{
		debug("Telnet :"+"-Send SYSTEM CONFIG :");
		// Only notifies EVT_SEND_SYSTEMCONFIG; nothing is written to the stream.
		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMCONFIG,""));
	}
	
	//Envoi de la commande system monouser plus l'envoi d'un evenement telnet
	public void sendCMD_SystemMonoUser()
	{
		debug("Telnet :"+"-Send SYSTEM MONOUSER :");
		// getBytes encodes the command text with the platform default charset.
		this.sendData(new String("system monouser").getBytes());
		this.sendData(CR_LF);
		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMMONOUSER,""));
	}
	
	//Envoi de la commande system reboot plus l'envoi d'un evenement telnet
	public void sendCMD_SystemReboot()
	{
		debug("Telnet :"+"-Send SYSTEM REBOOT :");
		this.sendData(new String("system reboot").getBytes());
		this.sendData(CR_LF);
		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMREBOOT,""));		
	}
	
	//Envoi de la commande system show plus l'envoi d'un evenement telnet
	public void sendCMD_SystemShow()
	{
		debug("Telnet :"+"-Send SYSTEM SHOW :");
		this.sendData(new String("system show").getBytes());
		this.sendData(CR_LF);
		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMSHOW,""));
	}
	
	//Envoi de la commande system update plus l'envoi d'un evenement telnet
	public void sendCMD_SystemUpdate(String ipMachine, String updateFile)
	{
		debug("Telnet :"+"-Send SYSTEM UPDATE :");
		// Builds 'system update <ipMachine> <updateFile>' with single spaces; for example, host H
		// and file F give 'system update H F'. The arguments are not checked, so a null becomes
		// the text 'null'.
		this.sendData(new String("system update "+ipMachine+" "+updateFile).getBytes());
		this.sendData(CR_LF);
		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_SYSTEMUPDATE,""));
	}
	
	/*
	 * Envoi des donnees sur le flux sortant
	 *  ///////////////////////////////////////////
	 */
	public void sendData(byte[] data)
	{	
		// Writes the bytes as given and flushes at once. An IOException is reported as
		// EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET and not rethrown. out must already have been
		// created by createSocket, and data must not be null.
		debug("Telnet :"+"------------- sendData ---------------- START");
		String msg="";
		
		try
		{
			msg = new String(data);
			
			
			debug("Telnet :"+"-Write flux out :");
			
			// Negotiation replies (IAC first, at least three bytes) only get extra logging; they
			// are written like any other data.
			if(data.length >= 3)
			if(data[0] == IAC)
			{
				debug("Telnet :"+"-IAC Negociation :");
				debug("Telnet :"+"  ->data[0] :<"+data[0]+">");
				debug("Telnet :"+"  ->data[1] :<"+data[1]+">");
				debug("Telnet :"+"  ->data[2] :<"+data[2]+">");
			}			
			
			/*
			 * Envoi les donnees(commandes) dans le flux
			 */
			out.write(data);
			out.flush();
		}
		catch (IOException e)
		{
			this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET, e.getMessage()));
		}
		debug("Telnet :"+"  ->msg :<"+msg+">");
		debug("Telnet :"+"  ->msg.length() :<"+msg.length()+">");
		debug("Telnet :"+"------------- sendData ---------------- STOP");
	}


	//Envoi du login suivi de CR LF plus l'envoi d'un evenement telnet
	public void sendLogin(String user)
	{
		debug("Telnet :"+"-Send LOGIN :");
		this.sendData(user.getBytes());
		this.sendData(CR_LF);
		// Sets STATE_LOGIN directly after the two writes, whatever processDataEvt had set before.
		this.State = STATE_LOGIN;		
		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_LOGIN,""));
	}
	
	//Envoi de la commande account password plus l'envoi d'un evenement telnet
	public void sendPassword(String pass)
	{
		debug("Telnet :"+"-Send PASSWORD :");
		this.sendData(pass.getBytes());
		this.sendData(CR_LF);
		// Moves to STATE_PASSWORD as soon as the password is sent, so the reply to it (prompt,
		// banner or failure) is handled by the STATE_PASSWORD branch of processDataEvt.
		this.State = STATE_PASSWORD;
		this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_SEND_PASSWORD,""));
	}
	
	/**
	 * TimeOut is a number of minutes: the read timeout becomes TimeOut × 60000 ms, so 5 gives
	 * 300000 ms and 0 disables the timeout. Above 35791, or below 0, the product is negative, and
	 * setSoTimeout rejects it with an IllegalArgumentException that is not caught here. socket
	 * must already exist, because the lock is taken on it.
	 */
	public void setSoTimeOut(int TimeOut)
	{
		try
		{
            synchronized(socket)
            {
		        this.socket.setSoTimeout(TELNET_TIMEOUT*TimeOut);
            }
			debug("Telnet :"+" Time Out Read Socket (setSoTimeout):" + socket.getSoTimeout());
		}
		catch(SocketException e)
		{
			this.notifyTelnetListener(new TelnetEvent(this,TelnetEvent.EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET, e.getMessage()));
		}
	}
	
}
