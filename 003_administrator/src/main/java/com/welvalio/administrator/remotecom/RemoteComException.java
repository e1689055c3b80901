package com.welvalio.administrator.remotecom;

import java.util.ResourceBundle;

/**
 * <B>RCOM Service / System Errors</B>
 * <br>'SYSTEM ERROR'<br>
 * Diese Exception wird ausgeloest, wenn das System eine anderen Fehler zurueckgibt,
 * der nicht in diese Klasse aufgenommen ist.<br>
 * Schreiben Sie sich die Netzwerkdaten inklusive der 'systemErrorCode' und
 * zeigen Sie dieses an eine entsprechende Stelle, damit man die Ausloesung in
 * logischer Sicht nachverfolgen kann.
 */
public class RemoteComException extends Exception
{

    /**
     * The bundle is loaded during class initialisation, and so is every STRING_ constant below. A
     * missing bundle or a missing key throws MissingResourceException at that point, so the class
     * fails to initialise and no RemoteComException can be created at all.
     */
    static ResourceBundle remoteComExceptionBundle = ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComExceptionBundle");
    /**
     * This is the code that getErrorCodeMsg turns into text, and the one callers compare against
     * the public constants.
     */
    int errorCode;
    /**
     * Stays 0 when the two-argument constructor is used, so 0 cannot be told apart from an
     * explicitly passed 0.
     */
    int systemErrorCode;

    /**
    * <B>RCOM ERROR</B><br>
    * Vorgang erneut versuchen.
    *
    */
    public static final int ERROR_AGAIN  = 6;

    /* SYSTEM ERROR Codes */

    /**
    * <B>SYSTEM ERROR</B><br>
    * Allgemeiner Systemfehler.
    *
    */
    public static final int ERROR_SYSTEM = 13;

    /**
    * <B>RCOM ERROR</B><br>
    * Vorgang abgebrochen.
    *
    */
    public static final int ERROR_CANCELLED = 17;

    /**
    * <B>SERVICE ERROR</B><br>
    * 'SYSTEM ERROR (1118)'<br>
    * Dieser Error tritt auf wenn der Dienst nicht gefunden wird / bzw.
    * nicht installiert ist.
    *
    */
    public static final int ERROR_LOGON_COM_DOES_NOT_EXIST = 0x45E;

    /**
    * <B>SERVICE ERROR</B><br>
    * Abhängige Dienste laufen noch.
    *
    */
    private static final String STRING_ERROR_DEPENDENT_SERVICE_RUNNING = remoteComExceptionBundle.getString("ERROR_DEPENDENT_SERVICE_RUNNING");
    /**
     * The service codes from here down to ERROR_DUPLICATE_SERVICE_NAME run without gaps from 0x41B
     * (1051) to 0x436 (1078). Each one has a STRING_ text loaded from the bundle and a case in
     * getErrorCodeMsg, so adding a code needs all three parts: the constant, the text and the
     * case. ERROR_AGAIN, ERROR_SYSTEM, ERROR_CANCELLED and ERROR_LOGON_COM_DOES_NOT_EXIST have no
     * text of their own.
     */
    public static final int ERROR_DEPENDENT_SERVICE_RUNNING = 0x41B;

    /**
    * <B>SYSTEM ERROR</B><br>
    * Ungültiges Steuerkommando für den Dienst.
    *
    */
    private static final String STRING_ERROR_INVALID_SERVICE_CONTROL = remoteComExceptionBundle.getString("ERROR_INVALID_SERVICE_CONTROL");
    public static final int ERROR_INVALID_SERVICE_CONTROL = 0x41C;

    /**
    * <B>SERVICE ERROR</B><br>
    * Keine Antwort in der bestimmten Zeit erhalten.
    *
    */
    private static final String STRING_ERROR_SERVICE_REQUEST_TIMEOUT = remoteComExceptionBundle.getString("ERROR_SERVICE_REQUEST_TIMEOUT");
    public static final int ERROR_SERVICE_REQUEST_TIMEOUT = 0x41D;

    /**
    * <B>SERVICE ERROR</B><br>
    * Das Serviceprogramm konnte keinen Thread für den ServiceMainThread.
    *
    */
    private static final String STRING_ERROR_SERVICE_NO_THREAD = remoteComExceptionBundle.getString("ERROR_SERVICE_NO_THREAD");
    public static final int ERROR_SERVICE_NO_THREAD = 0x41E;

    /**
    * <B>SERVICE ERROR</B><br>
    * Es kann keine Verbindung zur Servicedatenbank hergestellt werden.
    *
    */
    private static final String STRING_ERROR_SERVICE_DATABASE_LOCKED = remoteComExceptionBundle.getString("ERROR_SERVICE_DATABASE_LOCKED");
    public static final int ERROR_SERVICE_DATABASE_LOCKED = 0x41F;

    /**
    * <B>SERVICE ERROR</B><br>
    * Der Diens wurde schon gestartet.
    *
    */
    private static final String STRING_ERROR_SERVICE_ALREADY_RUNNING = remoteComExceptionBundle.getString("ERROR_SERVICE_ALREADY_RUNNING");
    public static final int ERROR_SERVICE_ALREADY_RUNNING = 0x420;

    /**
    * <B>SERVICE ERROR</B><br>
    * Inkorrectes ServiceKonto.
    *
    */
    private static final String STRING_ERROR_INVALID_SERVICE_ACCOUNT = remoteComExceptionBundle.getString("ERROR_INVALID_SERVICE_ACCOUNT");
    public static final int ERROR_INVALID_SERVICE_ACCOUNT = 0x421;

    /**
    * <B>SERVICE ERROR</B><br>
    * Dienst ist nicht aktiviert.
    *
    */
    private static final String STRING_ERROR_SERVICE_DISABLED = remoteComExceptionBundle.getString("ERROR_SERVICE_DISABLED");
    public static final int ERROR_SERVICE_DISABLED = 0x422;

    /**
    * <B>SERVICE ERROR</B><br>
    * Zyklische Abhängigkeit.
    *
    */
    private static final String STRING_ERROR_CIRCULAR_DEPENDENCY = remoteComExceptionBundle.getString("ERROR_CIRCULAR_DEPENDENCY");
    public static final int ERROR_CIRCULAR_DEPENDENCY = 0x423;

    /**
    * <B>SERVICE ERROR</B><br>
    * Angegebener Dienst existiert nicht.
    *
    */
    private static final String STRING_ERROR_SERVICE_DOES_NOT_EXIST = remoteComExceptionBundle.getString("ERROR_SERVICE_DOES_NOT_EXIST");
    public static final int ERROR_SERVICE_DOES_NOT_EXIST = 0x424;

    /**
    * <B>SERVICE ERROR</B><br>
    * keine Kontrolle über diese Art möglich.
    *
    */
    private static final String STRING_ERROR_SERVICE_CANNOT_ACCEPT_CTRL = remoteComExceptionBundle.getString("ERROR_SERVICE_CANNOT_ACCEPT_CTRL");
    public static final int ERROR_SERVICE_CANNOT_ACCEPT_CTRL = 0x425;

    /**
    * <B>SERVICE ERROR</B><br>
    * Der Dienst wurde noch nicht gestartet.
    *
    */
    private static final String STRING_ERROR_SERVICE_NOT_ACTIVE = remoteComExceptionBundle.getString("ERROR_SERVICE_NOT_ACTIVE");
    public static final int ERROR_SERVICE_NOT_ACTIVE = 0x426;

    /**
    * <B>SERVICE ERROR</B><br>
    * Die Verbindung zur Dienststeuerung ist fehlgeschlagen.
    *
    */
    private static final String STRING_ERROR_FAILED_SERVICE_CONTROLLER_CONNECT = remoteComExceptionBundle.getString("ERROR_FAILED_SERVICE_CONTROLLER_CONNECT");
    public static final int ERROR_FAILED_SERVICE_CONTROLLER_CONNECT = 0x427;

    /**
    * <B>SERVICE ERROR</B><br>
    * Ausnahme im Dienst.
    *
    */
    private static final String STRING_ERROR_EXCEPTION_IN_SERVICE = remoteComExceptionBundle.getString("ERROR_EXCEPTION_IN_SERVICE");
    public static final int ERROR_EXCEPTION_IN_SERVICE = 0x428;

    /**
    * <B>SERVICE ERROR</B><br>
    * Die angegebene Datenbank existiert nicht.
    *
    */
    private static final String STRING_ERROR_DATABASE_DOES_NOT_EXIST = remoteComExceptionBundle.getString("ERROR_DATABASE_DOES_NOT_EXIST");
    public static final int ERROR_DATABASE_DOES_NOT_EXIST = 0x429;

    /**
    * <B>SERVICE ERROR</B><br>
    * Dienstspezifischer Fehler.
    *
    */
    private static final String STRING_ERROR_SERVICE_SPECIFIC_ERROR = remoteComExceptionBundle.getString("ERROR_SERVICE_SPECIFIC_ERROR");
    public static final int ERROR_SERVICE_SPECIFIC_ERROR = 0x42A;

    /**
    * <B>SERVICE ERROR</B><br>
    * Prozess abgebrochen.
    *
    */
    private static final String STRING_ERROR_PROCESS_ABORTED = remoteComExceptionBundle.getString("ERROR_PROCESS_ABORTED");
    public static final int ERROR_PROCESS_ABORTED = 0x42B;

    /**
    * <B>SERVICE ERROR</B><br>
    * Abhängigkeitsfehler.
    *
    */
    private static final String STRING_ERROR_SERVICE_DEPENDENCY_FAIL = remoteComExceptionBundle.getString("ERROR_SERVICE_DEPENDENCY_FAIL");
    public static final int ERROR_SERVICE_DEPENDENCY_FAIL = 0x42C;

    /**
    * <B>SERVICE ERROR</B><br>
    * Anmeldefehler bei eines Dienstes.
    *
    */
    private static final String STRING_ERROR_SERVICE_LOGON_FAILED = remoteComExceptionBundle.getString("ERROR_SERVICE_LOGON_FAILED");
    public static final int ERROR_SERVICE_LOGON_FAILED = 0x42D;

    /**
    * <B>SERVICE ERROR</B><br>
    * Start dauert zu lange.
    *
    */
    private static final String STRING_ERROR_SERVICE_START_HANG = remoteComExceptionBundle.getString("ERROR_SERVICE_START_HANG");
    public static final int ERROR_SERVICE_START_HANG = 0x42E;

    /**
    * <B>SERVICE ERROR</B><br>
    * Ungültige Sperre der Dienstdatenbank.
    *
    */
    private static final String STRING_ERROR_INVALID_SERVICE_LOCK = remoteComExceptionBundle.getString("ERROR_INVALID_SERVICE_LOCK");
    public static final int ERROR_INVALID_SERVICE_LOCK = 0x42F;

    /**
    * <B>SERVICE ERROR</B><br>
    * Dienst ist für Löschung vorgemerkt.
    *
    */
    private static final String STRING_ERROR_SERVICE_MARKED_FOR_DELETE = remoteComExceptionBundle.getString("ERROR_SERVICE_MARKED_FOR_DELETE");
    public static final int ERROR_SERVICE_MARKED_FOR_DELETE = 0x430;

    /**
    * <B>SERVICE ERROR</B><br>
    * Dienst existiert bereits.
    *
    */
    private static final String STRING_ERROR_SERVICE_EXIST = remoteComExceptionBundle.getString("ERROR_SERVICE_EXIST");
    public static final int ERROR_SERVICE_EXIST = 0x431;

    /**
    * <B>SERVICE ERROR</B><br>
    * Der Dienst ist aktuell im System angemeldet.
    *
    */
    private static final String STRING_ERROR_ALREADY_RUNNING_LKG = remoteComExceptionBundle.getString("ERROR_ALREADY_RUNNING_LKG");
    public static final int ERROR_ALREADY_RUNNING_LKG = 0x432;

    /**
    * <B>SERVICE ERROR</B><br>
    * Ein abhängiger Dienst wurde gelöscht.
    *
    */
    private static final String STRING_ERROR_SERVICE_DEPENDENCY_DELETED = remoteComExceptionBundle.getString("ERROR_SERVICE_DEPENDENCY_DELETED");
    public static final int ERROR_SERVICE_DEPENDENCY_DELETED = 0x433;

    /**
    * <B>SERVICE ERROR</B><br>
    * Bootstart bereits akzeptiert.
    *
    */
    private static final String STRING_ERROR_BOOT_ALREADY_ACCEPTED = remoteComExceptionBundle.getString("ERROR_BOOT_ALREADY_ACCEPTED");
    public static final int ERROR_BOOT_ALREADY_ACCEPTED = 0x434;

    /**
    * <B>SERVICE ERROR</B><br>
    * Der Dienst wurde noch nie gestartet.
    *
    */
    private static final String STRING_ERROR_SERVICE_NEVER_STARTED = remoteComExceptionBundle.getString("ERROR_SERVICE_NEVER_STARTED");
    public static final int ERROR_SERVICE_NEVER_STARTED = 0x435;

    /**
    * <B>SERVICE ERROR</B><br>
    * Der Dienstname wird bereits verwendet.
    *
    */
    private static final String STRING_ERROR_DUPLICATE_SERVICE_NAME = remoteComExceptionBundle.getString("ERROR_DUPLICATE_SERVICE_NAME");
    public static final int ERROR_DUPLICATE_SERVICE_NAME = 0x436;

    /**
     * Leaves systemErrorCode at 0. Use the three-argument form when a system code is known.
     */
    public RemoteComException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
        this.systemErrorCode = 0;
    }

    /**
     * The system code is only stored here. Callers read it back through getSystemErrorCode, and
     * getErrorCodeMsg ignores it.
     */
    public RemoteComException(String message, int errorCode, int systemErrorCode)
    {
        super(message);
        this.errorCode = errorCode;
        this.systemErrorCode = systemErrorCode;
    }

    /**
     * Raw code for comparison with the constants above. getErrorCodeMsg gives the readable text.
     */
    public int getErrorCode()
    {
        return this.errorCode;
    }

    /**
    * Wandelt die System Errorcodes in Text.
    * @return msg String ErrorCode als Text
    */
    public String getErrorCodeMsg()
    {
        // Fallback text shows the code in decimal. For example, 0x45E gives "System Error (1118)",
        // which matches the text in that constant's documentation, and ERROR_AGAIN gives "System
        // Error (6)".
        String msg = new StringBuffer("System Error (").append(Integer.toString(errorCode)).append(")").toString();
        // The switch is on errorCode, not on systemErrorCode, so the system code never changes the
        // text returned here.
        switch(this.errorCode)
        {
            case RemoteComException.ERROR_DEPENDENT_SERVICE_RUNNING :
                msg = STRING_ERROR_DEPENDENT_SERVICE_RUNNING;
                break;
            case RemoteComException.ERROR_INVALID_SERVICE_CONTROL :
                msg = STRING_ERROR_INVALID_SERVICE_CONTROL;
                break;
            case RemoteComException.ERROR_SERVICE_REQUEST_TIMEOUT :
                msg = STRING_ERROR_SERVICE_REQUEST_TIMEOUT;
                break;
            case RemoteComException.ERROR_SERVICE_NO_THREAD :
                msg = STRING_ERROR_SERVICE_NO_THREAD;
                break;
            case RemoteComException.ERROR_SERVICE_DATABASE_LOCKED :
                msg = STRING_ERROR_SERVICE_DATABASE_LOCKED;
                break;
            case RemoteComException.ERROR_SERVICE_ALREADY_RUNNING :
                msg = STRING_ERROR_SERVICE_ALREADY_RUNNING;
                break;
            case RemoteComException.ERROR_INVALID_SERVICE_ACCOUNT :
                msg = STRING_ERROR_INVALID_SERVICE_ACCOUNT;
                break;
            case RemoteComException.ERROR_SERVICE_DISABLED :
                msg = STRING_ERROR_SERVICE_DISABLED;
                break;
            case RemoteComException.ERROR_CIRCULAR_DEPENDENCY :
                msg = STRING_ERROR_CIRCULAR_DEPENDENCY;
                break;
            case RemoteComException.ERROR_SERVICE_DOES_NOT_EXIST :
                msg = STRING_ERROR_SERVICE_DOES_NOT_EXIST;
                break;
            case RemoteComException.ERROR_SERVICE_CANNOT_ACCEPT_CTRL :
                msg = STRING_ERROR_SERVICE_CANNOT_ACCEPT_CTRL;
                break;
            case RemoteComException.ERROR_SERVICE_NOT_ACTIVE :
                msg = STRING_ERROR_SERVICE_NOT_ACTIVE;
                break;
            case RemoteComException.ERROR_FAILED_SERVICE_CONTROLLER_CONNECT :
                msg = STRING_ERROR_FAILED_SERVICE_CONTROLLER_CONNECT;
                break;
            case RemoteComException.ERROR_EXCEPTION_IN_SERVICE :
                msg = STRING_ERROR_EXCEPTION_IN_SERVICE;
                break;
            case RemoteComException.ERROR_DATABASE_DOES_NOT_EXIST :
                msg = STRING_ERROR_DATABASE_DOES_NOT_EXIST;
                break;
            case RemoteComException.ERROR_SERVICE_SPECIFIC_ERROR :
                msg = STRING_ERROR_SERVICE_SPECIFIC_ERROR;
                break;
            case RemoteComException.ERROR_PROCESS_ABORTED :
                msg = STRING_ERROR_PROCESS_ABORTED;
                break;
            case RemoteComException.ERROR_SERVICE_DEPENDENCY_FAIL :
                msg = STRING_ERROR_SERVICE_DEPENDENCY_FAIL;
                break;
            case RemoteComException.ERROR_SERVICE_LOGON_FAILED :
                msg = STRING_ERROR_SERVICE_LOGON_FAILED;
                break;
            case RemoteComException.ERROR_SERVICE_START_HANG :
                msg = STRING_ERROR_SERVICE_START_HANG;
                break;
            case RemoteComException.ERROR_INVALID_SERVICE_LOCK :
                msg = STRING_ERROR_INVALID_SERVICE_LOCK;
                break;
            case RemoteComException.ERROR_SERVICE_MARKED_FOR_DELETE :
                msg = STRING_ERROR_SERVICE_MARKED_FOR_DELETE;
                break;
            case RemoteComException.ERROR_SERVICE_EXIST :
                msg = STRING_ERROR_SERVICE_EXIST;
                break;
            case RemoteComException.ERROR_ALREADY_RUNNING_LKG :
                msg = STRING_ERROR_ALREADY_RUNNING_LKG;
                break;
            case RemoteComException.ERROR_SERVICE_DEPENDENCY_DELETED :
                msg = STRING_ERROR_SERVICE_DEPENDENCY_DELETED;
                break;
            case RemoteComException.ERROR_BOOT_ALREADY_ACCEPTED :
                msg = STRING_ERROR_BOOT_ALREADY_ACCEPTED;
                break;
            case RemoteComException.ERROR_SERVICE_NEVER_STARTED :
                msg = STRING_ERROR_SERVICE_NEVER_STARTED;
                break;
            case RemoteComException.ERROR_DUPLICATE_SERVICE_NAME :
                msg = STRING_ERROR_DUPLICATE_SERVICE_NAME;
                break;
            // Any code without a case keeps the numeric fallback text. This includes ERROR_AGAIN,
            // ERROR_SYSTEM, ERROR_CANCELLED and ERROR_LOGON_COM_DOES_NOT_EXIST.
            default :
                break;
        }
        return msg;
    }

    /**
     * Returns 0 when the two-argument constructor was used.
     */
    public int getSystemErrorCode()
    {
        return this.systemErrorCode;
    }
}
