/*
 * Shows and edits the settings of one numbered virtual COM port, tied either to a remote host and
 * serial port number or to a pool of hosts, inside a desktop internal frame. The constructor loads
 * the port's stored state through the native rcomPort* calls into plain fields, copies those
 * fields into the Swing controls, and then picks the tabs for a port, a pool or the
 * OEM_VERSION_DIGI telnet-only layout. Edits stay in the controls until setupValue reads them
 * through the *IHM getters, checks each value, writes the fields and passes this object to
 * rcomPortAdd or rcomPortSet. The preset combos, crypto radios and the remote/telnet radio pair
 * change fields and controls together through the set* methods, whose update*Pane helpers keep
 * both sides in step. The static helpers read other ports' settings by constructing this same
 * frame, without showing it, for each port number.
 */
package com.welvalio.administrator.remotecom;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;
import com.welvalio.administrator.remotecom.io.ExtensionFileFilter;
import com.welvalio.administrator.utility.HostAdmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import unnamed.Administrator;

/**
 * Each setting is kept twice: in a field, which getPortParameter reads, and in a Swing control.
 * The set* methods push a field into its control, the *IHM methods read a control, and only
 * setupValue copies controls back into fields, so edits are lost unless OK or Apply succeeds.
 */
public class RemoteComPort extends JInternalFrame {
  
  /**
   * Loaded by the static block below. The instance initializer of modeTable also reads it, which
   * works because class initialisation finishes before any constructor runs.
   */
  static ResourceBundle remoteComPortBundle;
  
  /**
   * Stays -1 until the constructor sets CONFIG_PORT or CONFIG_POOL. setupValue runs the host and
   * port checks only in CONFIG_PORT, and getModeOfConfigurationIHM uses it to pick which preset
   * combo to read.
   */
  protected int remoteComPortMode = -1;
  /**
   * Set by initAttribute when rcomPortGet returns nonzero. While true, setupValue calls
   * rcomPortAdd instead of rcomPortSet and show() may ask whether to make a port or a pool. A
   * successful add clears it.
   */
  protected boolean isNewPort;
  
  protected RemoteComFrame rcomFrame = null;
  
	// TCP connection
  public int comNumber; // N port de com 
  /**
   * The Java code here sets only STATUS_NOT_DECLARED in initAttribute and STATUS_NOT_RUNNING in
   * refreshStatus. The value is meant as an index into statusTable through getStatusString.
   */
  protected int status;
  protected int lastError;
  public  int runningNumber; // N de l'index dans les access points 
  /**
   * Empty for pool ports, because setupValue clears it in CONFIG_POOL. isCOMCryptSupported and
   * isUsedPortInXcell compare it as an exact string.
   */
  protected String hostname = "";
  /**
   * setupValue accepts only 1 to 16 from the port text field.
   */
  protected int hostPort = 1;
  /**
   * Records only the last preset applied by getPredefinedValue. getRealMode works the mode out
   * from the values themselves and can disagree after manual edits.
   */
  protected int config_Mode; // Mode de configuration

	// connection de port
  protected boolean syncDataSignal; 
  protected boolean remoteFlowCtrl; 
  protected int keepAlive;
  protected int openTimeout; 
  protected boolean keepOpen;
	protected boolean reconnectOnError;
  /**
   * setupValue accepts 0 to 32768.
   */
  protected int bufferLength;
  protected int config_charTimeOut; 
  
  // ................................................
  // Telnet-server(RFC 2217)
  
  // Porte TCP utilise par le telnet server.
  public   int    telnetport = 0; 
  
  // Cryptage 
  // SSLv3_RSA_DES_40_SHA / SSLv3_RSA_DES_SHA / SSLv3_RSA_3DES_SHA
  protected String crypt_privatekeypath = "";
  protected String crypt_publickeypath  = "";
  /**
   * Starts at -1, which matches no case in updateCryptoPane and so selects no radio. isComCrypt
   * reports -1 as unencrypted, and getCryptoModeString shows it as the "none" text.
   */
  protected int    crypt_mode = -1;
  
  // Etat sur le cryptage
  protected String crypt_stat_remoteKey; // Cle du serveur
  protected String crypt_stat_issuer;  // Organisation du serveur
  protected String crypt_stat_hostname; // Adresse du serveur
  protected int    crypt_stat_remoteport; // Port ...
  
	/**
	 * Starts at 0 in the constructor. A positive value names a pool, checked against the native
	 * pool list by isPoolOfCom. setPoolIndex sets it to -1 when the combo cannot show the pool,
	 * and setupValue refuses to add a pool port while it is -1.
	 */
	protected int pool_index;
	/**
	 * Lets addNotify grow the frame by its insets only once, even if the frame is added to a
	 * parent again.
	 */
	boolean frameSizeAdjusted = false;
	JPanel JPanel1 = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JButton applyButton = new JButton();
	JTabbedPane JTabbedPane1 = new JTabbedPane();
	JPanel generalPane = new JPanel();
	JPanel NcontentPane = new JPanel();
	JPanel ScontentPane = new JPanel();
	JPanel contentPane = new JPanel();
	JPanel ipPane = new JPanel();
	JLabel labelIP = new JLabel();
	JTextField textFieldIP = new JTextField();
	JPanel portPane = new JPanel();
	JLabel labelPort = new JLabel();
	JTextField portTextField = new JTextField();
	JPanel configPane = new JPanel();
	JLabel labelConfig = new JLabel();
	JComboBox comboBoxConfig = new JComboBox();
	JPanel EcontentPane = new JPanel();
	JPanel WcontentPane = new JPanel();
	JPanel paramPane = new JPanel();
	JPanel keepPane = new JPanel();
	JLabel keepLabel = new JLabel();
	JTextField keepTextField = new JTextField();
	JPanel openPane = new JPanel();
	JLabel openLabel = new JLabel();
	JTextField openTextField = new JTextField();
	JPanel connectPane = new JPanel();
	JCheckBox connectCheck = new JCheckBox();
	JPanel reconnectPane = new JPanel();
	JCheckBox reconnectCheck = new JCheckBox();
	JPanel bufferPane = new JPanel();
	JLabel bufferLabel = new JLabel();
	JTextField bufferTextField = new JTextField();
	JPanel charPane = new JPanel();
	JLabel charLabel = new JLabel();
	JTextField charTextField = new JTextField();
	JPanel datapaneFax = new JPanel();
	JCheckBox checkBoxFax = new JCheckBox();
	JPanel dataPaneSync = new JPanel();
	JCheckBox checkBoxSync = new JCheckBox();
	JPanel cryptPane = new JPanel();
	JPanel cryptModePane = new JPanel();
	JRadioButton noneRadio = new JRadioButton();
	JRadioButton des40Radio = new JRadioButton();
	JRadioButton desRadio = new JRadioButton();
	JRadioButton des3Radio = new JRadioButton();
	JPanel CryptKeypane = new JPanel();
	JButton generateButton = new JButton();
	JLabel publicLabel = new JLabel();
	JTextField publicTextField = new JTextField();
	JLabel privateLabel = new JLabel();
	JTextField privateTextField = new JTextField();
	JButton ResearchPublicKeyButton = new JButton();
	JButton ResearchPrivateKeyButton = new JButton();
	JPanel poolPane = new JPanel();
	JPanel poolLabelPane = new JPanel();
	JLabel poolLabel = new JLabel();
	JComboBox poolComboBox = new JComboBox();
	JPanel poolViewPane = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTree poolTree = new JTree();
	JPanel NorthJPanel = new JPanel();
	JPanel SouthJPanel = new JPanel();
	JPanel EASTJPanel = new JPanel();
	JPanel WestJPanel = new JPanel();
	JPanel poolConfigPane = new JPanel();
	JLabel poollabelConfig = new JLabel();
	JComboBox comboBoxPoolConfig = new JComboBox();
	
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.LOWERED);
	EtchedBorder etchedBorder1 = new EtchedBorder(EtchedBorder.LOWERED);
	/**
	 * Makes the four crypto radios mutually exclusive, so getCryptoModeIHM normally sees at most
	 * one selected.
	 */
	ButtonGroup radioButtonGroup = new ButtonGroup();
	/**
	 * The status constants are positions in statusTable, so getStatusString(STATUS_CONNECTED)
	 * returns the third bundle text.
	 */
	public static final int     STATUS_NOT_CONNECTED = 0; // a remplir avec les statuts de RCOMSDK
	public static final int     STATUS_WAITING_CONNECTION = 1;
	public static final int     STATUS_CONNECTED          = 2;
	public static final int     STATUS_NOT_RUNNING   = 3;
	public static final int     STATUS_NOT_DECLARED   = 4;
	public static final int     MAX_COM_NUMBER       = 1025;
	/**
	 * viewChoice also returns these two values, and it returns Integer.MAX_VALUE when neither was
	 * picked.
	 */
	public static final int   CONFIG_PORT          = -1;
	public static final int   CONFIG_POOL          = -2;
	private static String[] statusTable;
	/**
	 * The mode constants double as combo indices: modeTable lists its texts in the same order, so
	 * index 3 in either combo means MODE_PERMANENT.
	 */
	public static final int     MODE_DEFAULT       = 0;
	public static final int     MODE_INDUSTRIAL      = 1;
	public static final int     MODE_FAX_CLASS1 = 2;
	public static final int     MODE_PERMANENT = 3;
	public static final int     MODE_SECURED  = 4;
	public static final int     MODE_RFC2217   = 5;  // mode telnet.
	/**
	 * This is the exclusive upper bound for getPredefinedValue's range check, so values 0 to 5
	 * pass it.
	 */
	public static final int     MODE_NUMBER = MODE_DEFAULT + 6; // Nb of mode:
	/**
	 * Both comboBoxConfig and comboBoxPoolConfig are filled from this array by initConfigComboBox,
	 * in MODE_DEFAULT to MODE_SECURED order.
	 */
	private String[] modeTable = {
	  remoteComPortBundle.getString("Mode_Default"),
	  remoteComPortBundle.getString("Mode_Industrial"),
	  remoteComPortBundle.getString("Mode_Fax_CLASS_1"),
	  remoteComPortBundle.getString("Mode_Permanent"),
	  remoteComPortBundle.getString("Mode_secured")
	};
	
	/**
	 * The crypto constants run 0 to 3 in the same order as noneRadio, des40Radio, desRadio and
	 * des3Radio, which updateCryptoPane and getCryptoModeIHM map one to one.
	 */
	public static final int CRYPT_NONE             = 0;
	public static final int CRYPT_SSLv3_RSA_DES40_SHA  = 1; 
	public static final int CRYPT_SSLv3_RSA_DES_SHA    = 2; 
	public static final int CRYPT_SSLv3_RSA_3DES_SHA   = 3;
	public static final int CRYPT_MAX = 3;
	/**
	 * Not final because initCountry overwrites it from the user.region system property before each
	 * key generation, and the current value serves as the fallback.
	 */
	private static String KEYGENERATION_country = "fr";
	private static final String KEYGENERATION_COMPANY = "Sample Vendor";
	private static final String KEYGENERATION_INFO = "info@vendor.example";
	/**
	 * Passed unchanged as the length argument of rsaGenerate, together with the country, company
	 * and mail constants above.
	 */
	private static final int KEYGENERATION_LENGTH = 2048;
	/**
	 * The offsets above this base are the codes the native getKeyutilError can return.
	 * getMessageKeyUtilError turns codes 101 to 106 into bundle texts.
	 */
	private static final int EKEYUTIL_INDEX = 100;
	private static final int EKEYUTIL_RANDOM_GENERATION = EKEYUTIL_INDEX + 1;
	private static final int EKEYUTIL_RSA_GENERATION = EKEYUTIL_INDEX + 2;
	private static final int EKEYUTIL_PEM_GENERATION = EKEYUTIL_INDEX + 3;
	private static final int EKEYUTIL_SIGNATURE_FAILED = EKEYUTIL_INDEX + 4;
	private static final int EKEYUTIL_PEM_READ = EKEYUTIL_INDEX + 5;
	private static final int EKEYUTIL_ASN1_STRING = EKEYUTIL_INDEX + 6;
	
	/**
	 * Maps pool name to RcomPool. initPoolComboBox rebuilds it, and setPoolInTree looks up the
	 * name selected in poolComboBox.
	 */
	private Hashtable poolTable;
	/**
	 * Maps a pool index to the position i at which initPoolComboBox found it in
	 * getPoolGetListTable. setPoolIndex uses that position as the poolComboBox index.
	 */
	private Hashtable poolIndexTable;
	/**
	 * initTelnetPort and initDIGITelnetPort each replace this field with a new JTextField.
	 * updateGeneralPane and getTelnetPort therefore always work on the latest instance, not on the
	 * one created here.
	 */
	JTextField telnetportTextField = new JTextField();
	JLabel telnetportLabel = new JLabel();
	ButtonGroup telnetradioButtonGroup = new ButtonGroup();
	/**
	 * When telnetRadio is selected the port is treated as telnet: setupValue parses telnetport,
	 * getPortParameter passes it on, and getRealMode then reports MODE_RFC2217.
	 */
	JRadioButton remotecomRadio = new JRadioButton();
	JRadioButton telnetRadio = new JRadioButton();
  static
  {
    remoteComPortBundle = 
    ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComPortBundle");
    // Order must follow the STATUS_* values, 0 to 4, because getStatusString indexes this array
    // directly.
    statusTable = new String[] {
      remoteComPortBundle.getString("Status_not_connected"),
      remoteComPortBundle.getString("Status_waiting_connection"),
      remoteComPortBundle.getString("Status_connected"),
      remoteComPortBundle.getString("Status_not_running"),
      remoteComPortBundle.getString("Status_not_declared")
    };
  }
  /**
   * The order of steps matters. The widgets are built first, then the telnet row replaces parts of
   * the general tab, then initAttribute loads and shows the stored values, and listeners are
   * attached only after that. Finally the tabs are rebuilt for a port, a pool or the telnet-only
   * layout.
   */
  public RemoteComPort(int comNumber)
  {
    poolTable = new Hashtable();
    poolIndexTable = new Hashtable();
    pool_index = 0;
    setTitle(remoteComPortBundle.getString("RemoteComPort_title"));
    setResizable(true);
    // Every setToolTipText call uses this pattern: an empty bundle string becomes null, so the
    // component shows no tooltip instead of an empty one.
    setToolTipText(remoteComPortBundle.getString("RemoteComPort_toolTipText").length() != 0 ? remoteComPortBundle.getString("RemoteComPort_toolTipText") : null);
    setClosable(true);
    getContentPane().setLayout(new BorderLayout(0, 0));
    
    // Only an initial size; pack at the end of the constructor resizes the frame through
    // getPreferredSize.
    setSize(405, 305);
    setVisible(false);
    JPanel1.setToolTipText(remoteComPortBundle.getString("JPanel1_toolTipText").length() != 0 ? remoteComPortBundle.getString("JPanel1_toolTipText") : null);
    JPanel1.setBorder(bevelBorder1);
    JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    getContentPane().add("South", JPanel1);
    JPanel1.setBounds(0, 266, 405, 39);
    // Each setNextFocusableComponent call fixes the Tab key order, here OK, then Cancel, then
    // Apply, then back to the tabbed pane.
    okButton.setNextFocusableComponent(cancelButton);
    okButton.setToolTipText(remoteComPortBundle.getString("okButton_toolTipText").length() != 0 ? remoteComPortBundle.getString("okButton_toolTipText") : null);
    okButton.setText(remoteComPortBundle.getString("okButton_text"));
    okButton.setActionCommand(remoteComPortBundle.getString("okButton_actionCommand"));
    okButton.setMnemonic(KeyEvent.VK_V);
    JPanel1.add(okButton);
    okButton.setBounds(76, 7, 75, 25);
    cancelButton.setNextFocusableComponent(applyButton);
    cancelButton.setToolTipText(remoteComPortBundle.getString("cancelButton_toolTipText").length() != 0 ? remoteComPortBundle.getString("cancelButton_toolTipText") : null);
    cancelButton.setText(remoteComPortBundle.getString("cancelButton_text"));
    cancelButton.setActionCommand(remoteComPortBundle.getString("cancelButton_actionCommand"));
    cancelButton.setMnemonic(KeyEvent.VK_N);
    JPanel1.add(cancelButton);
    cancelButton.setBounds(156, 7, 79, 25);
    applyButton.setNextFocusableComponent(JTabbedPane1);
    applyButton.setToolTipText(remoteComPortBundle.getString("applyButton_toolTipText").length() != 0 ? remoteComPortBundle.getString("applyButton_toolTipText") : null);
    applyButton.setText(remoteComPortBundle.getString("applyButton_text"));
    applyButton.setActionCommand(remoteComPortBundle.getString("applyButton_actionCommand"));
    applyButton.setMnemonic(KeyEvent.VK_P);
    JPanel1.add(applyButton);
    applyButton.setBounds(240, 7, 89, 25);
    JTabbedPane1.setToolTipText(remoteComPortBundle.getString("JTabbedPane1_toolTipText").length() != 0 ? remoteComPortBundle.getString("JTabbedPane1_toolTipText") : null);
    getContentPane().add("Center", JTabbedPane1);
    JTabbedPane1.setBounds(0, 0, 405, 266);
    generalPane.setToolTipText(remoteComPortBundle.getString("generalPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("generalPane_toolTipText") : null);
    generalPane.setNextFocusableComponent(textFieldIP);
    generalPane.setBorder(etchedBorder1);
    generalPane.setLayout(new BorderLayout(10, 10));
    // The four panes are added here as tabs 0 to 3 (general, parameters, crypto, pool) only so the
    // setTitleAt calls below have indices. unInstallTabbedPane later removes all of them and
    // re-adds the set that applies.
    JTabbedPane1.add(generalPane);
    generalPane.setBounds(2, 27, 400, 236);
    NcontentPane.setToolTipText(remoteComPortBundle.getString("NcontentPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("NcontentPane_toolTipText") : null);
    NcontentPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    generalPane.add("North", NcontentPane);
    NcontentPane.setBounds(2, 2, 396, 10);
    ScontentPane.setToolTipText(remoteComPortBundle.getString("ScontentPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("ScontentPane_toolTipText") : null);
    ScontentPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    generalPane.add("South", ScontentPane);
    ScontentPane.setBounds(2, 224, 396, 10);
    contentPane.setToolTipText(remoteComPortBundle.getString("contentPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("contentPane_toolTipText") : null);
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    generalPane.add(contentPane);
    contentPane.setBounds(22, 22, 356, 192);
    ipPane.setToolTipText(remoteComPortBundle.getString("ipPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("ipPane_toolTipText") : null);
    // The null layouts and setBounds values below are placeholders. initGeneralTabbedPane and
    // initTelnetPort later give ipPane, portPane and configPane a GridLayout, so their bounds no
    // longer apply.
    ipPane.setLayout(null);
    contentPane.add(ipPane);
    ipPane.setBounds(0, 0, 356, 64);
    labelIP.setToolTipText(remoteComPortBundle.getString("labelIP_toolTipText").length() != 0 ? remoteComPortBundle.getString("labelIP_toolTipText") : null);
    labelIP.setText(remoteComPortBundle.getString("labelIP_text"));
    ipPane.add(labelIP);
    labelIP.setForeground(Color.black);
    labelIP.setBounds(18, 13, 120, 24);
    textFieldIP.setNextFocusableComponent(portTextField);
    textFieldIP.setToolTipText(remoteComPortBundle.getString("textFieldIP_toolTipText").length() != 0 ? remoteComPortBundle.getString("textFieldIP_toolTipText") : null); 
    textFieldIP.setText(remoteComPortBundle.getString("textFieldIP_text"));
    ipPane.add(textFieldIP);
    textFieldIP.setBounds(170, 15, 156, 24);
    portPane.setToolTipText(remoteComPortBundle.getString("portPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("portPane_toolTipText") : null);
    portPane.setLayout(null);
    contentPane.add(portPane);
    portPane.setBounds(0, 64, 356, 64);
    labelPort.setToolTipText(remoteComPortBundle.getString("labelPort_toolTipText").length() != 0 ? remoteComPortBundle.getString("labelPort_toolTipText") : null);
    labelPort.setText(remoteComPortBundle.getString("labelPort_text"));
    portPane.add(labelPort);
    labelPort.setForeground(Color.black);
    labelPort.setBounds(18, 8, 120, 24);
    portTextField.setNextFocusableComponent(comboBoxConfig);
    portTextField.setToolTipText(remoteComPortBundle.getString("portTextField_toolTipText").length() != 0 ? remoteComPortBundle.getString("portTextField_toolTipText") : null);
    portTextField.setText(remoteComPortBundle.getString("portTextField_text"));
    portPane.add(portTextField);
    portTextField.setBounds(170, 10, 30, 24);
    configPane.setToolTipText(remoteComPortBundle.getString("configPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("configPane_toolTipText") : null);
    configPane.setLayout(null);
    contentPane.add(configPane);
    configPane.setBounds(0, 128, 356, 64);
    labelConfig.setToolTipText(remoteComPortBundle.getString("labelConfig_toolTipText").length() != 0 ? remoteComPortBundle.getString("labelConfig_toolTipText") : null);
    labelConfig.setText(remoteComPortBundle.getString("labelConfig_text"));
    configPane.add(labelConfig);
    labelConfig.setForeground(Color.black);
    labelConfig.setBounds(18, 13, 96, 24);
    comboBoxConfig.setNextFocusableComponent(okButton);
    comboBoxConfig.setToolTipText(remoteComPortBundle.getString("comboBoxConfig_toolTipText").length() != 0 ? remoteComPortBundle.getString("comboBoxConfig_toolTipText") : null);
    comboBoxConfig.setActionCommand(remoteComPortBundle.getString("comboBoxConfig_actionCommand"));
    configPane.add(comboBoxConfig);
    comboBoxConfig.setBounds(170, 15, 130, 24);
    EcontentPane.setToolTipText(remoteComPortBundle.getString("EcontentPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("EcontentPane_toolTipText") : null);
    EcontentPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    generalPane.add("East", EcontentPane);
    EcontentPane.setBounds(388, 22, 10, 192);
    WcontentPane.setToolTipText(remoteComPortBundle.getString("WcontentPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("WcontentPane_toolTipText") : null);
    WcontentPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    generalPane.add("West", WcontentPane);
    WcontentPane.setBounds(2, 22, 10, 192);
    paramPane.setToolTipText(remoteComPortBundle.getString("paramPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("paramPane_toolTipText") : null);
    paramPane.setNextFocusableComponent(keepTextField);
    paramPane.setBorder(etchedBorder1);
    paramPane.setLayout(new BoxLayout(paramPane, BoxLayout.Y_AXIS));
    JTabbedPane1.add(paramPane);
    paramPane.setBounds(2, 27, 400, 236);
    keepPane.setToolTipText(remoteComPortBundle.getString("keepPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("keepPane_toolTipText") : null);
    keepPane.setLayout(null);
    paramPane.add(keepPane);
    keepPane.setBounds(2, 2, 396, 29);
    keepLabel.setToolTipText(remoteComPortBundle.getString("keepLabel_toolTipText").length() != 0 ? remoteComPortBundle.getString("keepLabel_toolTipText") : null);
    keepLabel.setText(remoteComPortBundle.getString("keepLabel_text"));
    keepPane.add(keepLabel);
    keepLabel.setForeground(Color.black);
    keepLabel.setBounds(20, 7, 145, 22);
    keepTextField.setNextFocusableComponent(openTextField);
    keepTextField.setToolTipText(remoteComPortBundle.getString("keepTextField_toolTipText").length() != 0 ? remoteComPortBundle.getString("keepTextField_toolTipText") : null);
    keepTextField.setText(remoteComPortBundle.getString("keepTextField_text"));
    keepPane.add(keepTextField);
    keepTextField.setBounds(230, 2, 70, 24);
    openPane.setToolTipText(remoteComPortBundle.getString("openPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("openPane_toolTipText") : null);
    openPane.setLayout(null);
    paramPane.add(openPane);
    openPane.setBounds(2, 31, 396, 29);
    openLabel.setToolTipText(remoteComPortBundle.getString("openLabel_toolTipText").length() != 0 ? remoteComPortBundle.getString("openLabel_toolTipText") : null);
    openLabel.setText(remoteComPortBundle.getString("openLabel_text"));
    openPane.add(openLabel);
    openLabel.setForeground(Color.black);
    openLabel.setBounds(15, 0, 160, 24);
    openTextField.setNextFocusableComponent(connectCheck);
    openTextField.setToolTipText(remoteComPortBundle.getString("openTextField_toolTipText").length() != 0 ? remoteComPortBundle.getString("openTextField_toolTipText") : null);
    openTextField.setText(remoteComPortBundle.getString("openTextField_text"));
    openPane.add(openTextField);
    openTextField.setBounds(230, 2, 70, 24);
    connectPane.setToolTipText(remoteComPortBundle.getString("connectPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("connectPane_toolTipText") : null);
    connectPane.setLayout(null);
    paramPane.add(connectPane);
    connectPane.setBounds(2, 60, 396, 29);
    connectCheck.setNextFocusableComponent(reconnectCheck);
    connectCheck.setToolTipText(remoteComPortBundle.getString("connectCheck_toolTipText").length() != 0 ? remoteComPortBundle.getString("connectCheck_toolTipText") : null);
    connectCheck.setText(remoteComPortBundle.getString("connectCheck_text"));
    connectCheck.setActionCommand(remoteComPortBundle.getString("connectCheck_actionCommand"));
    connectPane.add(connectCheck);
    connectCheck.setBounds(65, 0, 200, 24);
    reconnectPane.setToolTipText(remoteComPortBundle.getString("reconnectPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("reconnectPane_toolTipText") : null);
    reconnectPane.setLayout(null);
    paramPane.add(reconnectPane);
    reconnectPane.setBounds(2, 89, 396, 29);
    reconnectCheck.setNextFocusableComponent(bufferTextField);
    reconnectCheck.setToolTipText(remoteComPortBundle.getString("reconnectCheck_toolTipText").length() != 0 ? remoteComPortBundle.getString("reconnectCheck_toolTipText") : null);
    reconnectCheck.setText(remoteComPortBundle.getString("reconnectCheck_text"));
    reconnectCheck.setActionCommand(remoteComPortBundle.getString("reconnectCheck_actionCommand"));
    reconnectPane.add(reconnectCheck);
    reconnectCheck.setBounds(65, 0, 200, 24);
    bufferPane.setToolTipText(remoteComPortBundle.getString("bufferPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("bufferPane_toolTipText") : null);
    bufferPane.setLayout(null);
    paramPane.add(bufferPane);
    bufferPane.setBounds(2, 118, 396, 29);
    bufferLabel.setToolTipText(remoteComPortBundle.getString("bufferLabel_toolTipText").length() != 0 ? remoteComPortBundle.getString("bufferLabel_toolTipText") : null);
    bufferLabel.setText(remoteComPortBundle.getString("bufferLabel_text"));
    bufferPane.add(bufferLabel);
    bufferLabel.setForeground(Color.black);
    bufferLabel.setBounds(15, 0, 160, 24);
    bufferTextField.setNextFocusableComponent(charTextField);
    bufferTextField.setToolTipText(remoteComPortBundle.getString("bufferTextField_toolTipText").length() != 0 ? remoteComPortBundle.getString("bufferTextField_toolTipText") : null);
    bufferTextField.setText(remoteComPortBundle.getString("bufferTextField_text"));
    bufferPane.add(bufferTextField);
    bufferTextField.setBounds(230, 2, 70, 24);
    charPane.setToolTipText(remoteComPortBundle.getString("charPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("charPane_toolTipText") : null);
    charPane.setLayout(null);
    paramPane.add(charPane);
    charPane.setBounds(2, 147, 396, 29);
    charLabel.setToolTipText(remoteComPortBundle.getString("charLabel_toolTipText").length() != 0 ? remoteComPortBundle.getString("charLabel_toolTipText") : null);
    charLabel.setText(remoteComPortBundle.getString("charLabel_text"));
    charPane.add(charLabel);
    charLabel.setForeground(Color.black);
    charLabel.setBounds(15, 0, 160, 24);
    charTextField.setNextFocusableComponent(checkBoxFax);
    charTextField.setToolTipText(remoteComPortBundle.getString("charTextField_toolTipText").length() != 0 ? remoteComPortBundle.getString("charTextField_toolTipText") : null);
    charTextField.setText(remoteComPortBundle.getString("charTextField_text"));
    charPane.add(charTextField);
    charTextField.setBounds(230, 2, 70, 24);
    datapaneFax.setToolTipText(remoteComPortBundle.getString("datapaneFax_toolTipText").length() != 0 ? remoteComPortBundle.getString("datapaneFax_toolTipText") : null);
    datapaneFax.setLayout(null);
    paramPane.add(datapaneFax);
    datapaneFax.setBounds(2, 176, 396, 29);
    checkBoxFax.setNextFocusableComponent(checkBoxSync);
    checkBoxFax.setToolTipText(remoteComPortBundle.getString("checkBoxFax_toolTipText").length() != 0 ? remoteComPortBundle.getString("checkBoxFax_toolTipText") : null);
    checkBoxFax.setText(remoteComPortBundle.getString("checkBoxFax_text"));
    checkBoxFax.setActionCommand(remoteComPortBundle.getString("checkBoxFax_actionCommand"));
    datapaneFax.add(checkBoxFax);
    checkBoxFax.setBounds(65, 0, 258, 24);
    dataPaneSync.setToolTipText(remoteComPortBundle.getString("dataPaneSync_toolTipText").length() != 0 ? remoteComPortBundle.getString("dataPaneSync_toolTipText") : null);
    dataPaneSync.setLayout(null);
    paramPane.add(dataPaneSync);
    dataPaneSync.setBounds(2, 205, 396, 29);
    checkBoxSync.setNextFocusableComponent(okButton);
    checkBoxSync.setToolTipText(remoteComPortBundle.getString("checkBoxSync_toolTipText").length() != 0 ? remoteComPortBundle.getString("checkBoxSync_toolTipText") : null);
    checkBoxSync.setText(remoteComPortBundle.getString("checkBoxSync_text"));
    checkBoxSync.setActionCommand(remoteComPortBundle.getString("checkBoxSync_actionCommand"));
    dataPaneSync.add(checkBoxSync);
    checkBoxSync.setBounds(65, 0, 185, 24);
    cryptPane.setToolTipText(remoteComPortBundle.getString("cryptPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("cryptPane_toolTipText") : null);
    cryptPane.setNextFocusableComponent(noneRadio);
    cryptPane.setBorder(etchedBorder1);
    cryptPane.setLayout(new BoxLayout(cryptPane, BoxLayout.Y_AXIS));
    JTabbedPane1.add(cryptPane);
    cryptPane.setBounds(2, 27, 400, 236);
    cryptModePane.setToolTipText(remoteComPortBundle.getString("cryptModePane_toolTipText").length() != 0 ? remoteComPortBundle.getString("cryptModePane_toolTipText") : null);
    cryptModePane.setBorder(etchedBorder1);
    cryptModePane.setLayout(null);
    cryptPane.add(cryptModePane);
    cryptModePane.setBounds(2, 2, 396, 116);
    noneRadio.setNextFocusableComponent(des40Radio);
    noneRadio.setToolTipText(remoteComPortBundle.getString("noneRadio_toolTipText").length() != 0 ? remoteComPortBundle.getString("noneRadio_toolTipText") : null);
    noneRadio.setText(remoteComPortBundle.getString("noneRadio_text"));
    noneRadio.setActionCommand(remoteComPortBundle.getString("noneRadio_actionCommand"));
    cryptModePane.add(noneRadio);
    noneRadio.setBounds(90, 0, 250, 24);
    des40Radio.setNextFocusableComponent(desRadio);
    des40Radio.setToolTipText(remoteComPortBundle.getString("des40Radio_toolTipText").length() != 0 ? remoteComPortBundle.getString("des40Radio_toolTipText") : null);
    des40Radio.setText(remoteComPortBundle.getString("des40Radio_text"));
    des40Radio.setActionCommand(remoteComPortBundle.getString("des40Radio_actionCommand"));
    cryptModePane.add(des40Radio);
    des40Radio.setBounds(90, 25, 250, 24);
    desRadio.setNextFocusableComponent(publicTextField);
    desRadio.setToolTipText(remoteComPortBundle.getString("desRadio_toolTipText").length() != 0 ? remoteComPortBundle.getString("desRadio_toolTipText") : null);
    desRadio.setText(remoteComPortBundle.getString("desRadio_text"));
    desRadio.setActionCommand(remoteComPortBundle.getString("desRadio_actionCommand"));
    cryptModePane.add(desRadio);
    desRadio.setBounds(90, 50, 250, 24);
    des3Radio.setToolTipText(remoteComPortBundle.getString("des3Radio_toolTipText").length() != 0 ? remoteComPortBundle.getString("des3Radio_toolTipText") : null);
    des3Radio.setText(remoteComPortBundle.getString("des3Radio_text"));
    des3Radio.setActionCommand(remoteComPortBundle.getString("des3Radio_actionCommand"));
    cryptModePane.add(des3Radio);
    des3Radio.setBounds(90, 75, 250, 24);
    // The 3DES radio is hidden but still joins radioButtonGroup and is still checked by
    // getCryptoModeIHM, so a stored mode 3 can still select it.
    des3Radio.setVisible(false);
    CryptKeypane.setToolTipText(remoteComPortBundle.getString("CryptKeypane_toolTipText").length() != 0 ? remoteComPortBundle.getString("CryptKeypane_toolTipText") : null);
    CryptKeypane.setBorder(etchedBorder1);
    CryptKeypane.setLayout(null);
    cryptPane.add(CryptKeypane);
    CryptKeypane.setBounds(2, 118, 396, 116);
    generateButton.setNextFocusableComponent(okButton);
    generateButton.setToolTipText(remoteComPortBundle.getString("generateButton_toolTipText").length() != 0 ? remoteComPortBundle.getString("generateButton_toolTipText") : null);
    generateButton.setText(remoteComPortBundle.getString("generateButton_text"));
    generateButton.setActionCommand(remoteComPortBundle.getString("generateButton_actionCommand"));
    CryptKeypane.add(generateButton);
    generateButton.setBounds(100, 70, 155, 25);
    publicLabel.setToolTipText(remoteComPortBundle.getString("publicLabel_toolTipText").length() != 0 ? remoteComPortBundle.getString("publicLabel_toolTipText") : null);
    publicLabel.setText(remoteComPortBundle.getString("publicLabel_text"));
    CryptKeypane.add(publicLabel);
    publicLabel.setForeground(Color.black);
    publicLabel.setBounds(15, 12, 61, 15);
    publicTextField.setNextFocusableComponent(ResearchPublicKeyButton);
    publicTextField.setToolTipText(remoteComPortBundle.getString("publicTextField_toolTipText").length() != 0 ? remoteComPortBundle.getString("publicTextField_toolTipText") : null);
    publicTextField.setText(remoteComPortBundle.getString("publicTextField_text"));
    CryptKeypane.add(publicTextField);
    publicTextField.setBounds(80, 10, 220, 19);
    privateLabel.setToolTipText(remoteComPortBundle.getString("privateLabel_toolTipText").length() != 0 ? remoteComPortBundle.getString("privateLabel_toolTipText") : null);
    privateLabel.setText(remoteComPortBundle.getString("privateLabel_text"));
    CryptKeypane.add(privateLabel);
    privateLabel.setForeground(Color.black);
    privateLabel.setBounds(15, 40, 62, 15);
    privateTextField.setNextFocusableComponent(ResearchPrivateKeyButton);
    privateTextField.setToolTipText(remoteComPortBundle.getString("privateTextField_toolTipText").length() != 0 ? remoteComPortBundle.getString("privateTextField_toolTipText") : null);
    privateTextField.setText(remoteComPortBundle.getString("privateTextField_text"));
    CryptKeypane.add(privateTextField);
    privateTextField.setBounds(80, 40, 220, 19);
    ResearchPublicKeyButton.setNextFocusableComponent(privateTextField);
    ResearchPublicKeyButton.setToolTipText(remoteComPortBundle.getString("ResearchPublicKeyButton_toolTipText").length() != 0 ? remoteComPortBundle.getString("ResearchPublicKeyButton_toolTipText") : null);
    ResearchPublicKeyButton.setText(remoteComPortBundle.getString("ResearchPublicKeyButton_text"));
    ResearchPublicKeyButton.setActionCommand(remoteComPortBundle.getString("ResearchPublicKeyButton_actionCommand"));
    CryptKeypane.add(ResearchPublicKeyButton);
    ResearchPublicKeyButton.setBounds(310, 10, 19, 19);
    ResearchPrivateKeyButton.setNextFocusableComponent(generateButton);
    ResearchPrivateKeyButton.setToolTipText(remoteComPortBundle.getString("ResearchPrivateKeyButton_toolTipText").length() != 0 ? remoteComPortBundle.getString("ResearchPrivateKeyButton_toolTipText") : null);
    ResearchPrivateKeyButton.setText(remoteComPortBundle.getString("ResearchPrivateKeyButton_text"));
    ResearchPrivateKeyButton.setActionCommand(remoteComPortBundle.getString("ResearchPrivateKeyButton_actionCommand"));
    CryptKeypane.add(ResearchPrivateKeyButton);
    ResearchPrivateKeyButton.setBounds(310, 40, 19, 19);
    poolPane.setToolTipText(remoteComPortBundle.getString("poolPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("poolPane_toolTipText") : null);
    poolPane.setNextFocusableComponent(poolComboBox);
    poolPane.setBorder(etchedBorder1);
    poolPane.setLayout(new BorderLayout(0, 0));
    JTabbedPane1.add(poolPane);
    poolPane.setBounds(2, 27, 400, 236);
    poolLabelPane.setToolTipText(remoteComPortBundle.getString("poolLabelPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("poolLabelPane_toolTipText") : null);
    poolLabelPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    poolPane.add("North", poolLabelPane);
    poolLabelPane.setBounds(2, 2, 396, 37);
    poolLabel.setToolTipText(remoteComPortBundle.getString("poolLabel_toolTipText").length() != 0 ? remoteComPortBundle.getString("poolLabel_toolTipText") : null);
    poolLabel.setText(remoteComPortBundle.getString("poolLabel_text"));
    poolLabelPane.add(poolLabel);
    poolLabel.setForeground(Color.black);
    poolLabel.setBounds(82, 11, 97, 15);
    poolComboBox.setNextFocusableComponent(comboBoxPoolConfig);
    poolComboBox.setToolTipText(remoteComPortBundle.getString("poolComboBox_toolTipText").length() != 0 ? remoteComPortBundle.getString("poolComboBox_toolTipText") : null);
    poolComboBox.setActionCommand(remoteComPortBundle.getString("poolComboBox_actionCommand"));
    poolLabelPane.add(poolComboBox);
    poolComboBox.setBounds(184, 5, 130, 27);
    poolViewPane.setToolTipText(remoteComPortBundle.getString("poolViewPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("poolViewPane_toolTipText") : null);
    poolViewPane.setBorder(etchedBorder1);
    poolViewPane.setLayout(new BorderLayout(10, 10));
    poolPane.add("Center", poolViewPane);
    poolViewPane.setBounds(2, 39, 396, 158);
    JScrollPane1.setToolTipText(remoteComPortBundle.getString("JScrollPane1_toolTipText").length() != 0 ? remoteComPortBundle.getString("JScrollPane1_toolTipText") : null);
    poolViewPane.add("Center", JScrollPane1);
    JScrollPane1.setBounds(22, 22, 352, 114);
    poolTree.setToolTipText(remoteComPortBundle.getString("poolTree_toolTipText").length() != 0 ? remoteComPortBundle.getString("poolTree_toolTipText") : null);
    JScrollPane1.getViewport().add(poolTree);
    poolTree.setBounds(0, 0, 349, 111);
    NorthJPanel.setToolTipText(remoteComPortBundle.getString("NorthJPanel_toolTipText").length() != 0 ? remoteComPortBundle.getString("NorthJPanel_toolTipText") : null);
    NorthJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    poolViewPane.add("North", NorthJPanel);
    NorthJPanel.setBounds(2, 2, 392, 10);
    SouthJPanel.setToolTipText(remoteComPortBundle.getString("SouthJPanel_toolTipText").length() != 0 ? remoteComPortBundle.getString("SouthJPanel_toolTipText") : null);
    SouthJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    poolViewPane.add("South", SouthJPanel);
    SouthJPanel.setBounds(2, 146, 392, 10);
    EASTJPanel.setToolTipText(remoteComPortBundle.getString("EASTJPanel_toolTipText").length() != 0 ? remoteComPortBundle.getString("EASTJPanel_toolTipText") : null);
    EASTJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    poolViewPane.add("East", EASTJPanel);
    EASTJPanel.setBounds(384, 22, 10, 114);
    WestJPanel.setToolTipText(remoteComPortBundle.getString("WestJPanel_toolTipText").length() != 0 ? remoteComPortBundle.getString("WestJPanel_toolTipText") : null);
    WestJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    poolViewPane.add("West", WestJPanel);
    WestJPanel.setBounds(2, 22, 10, 114);
    poolConfigPane.setToolTipText(remoteComPortBundle.getString("poolConfigPane_toolTipText").length() != 0 ? remoteComPortBundle.getString("poolConfigPane_toolTipText") : null);
    poolConfigPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    poolPane.add("South", poolConfigPane);
    poolConfigPane.setBounds(2, 197, 396, 37);
    poollabelConfig.setToolTipText(remoteComPortBundle.getString("poollabelConfig_toolTipText").length() != 0 ? remoteComPortBundle.getString("poollabelConfig_toolTipText") : null);
    poollabelConfig.setText(remoteComPortBundle.getString("poollabelConfig_text"));
    poolConfigPane.add(poollabelConfig);
    poollabelConfig.setForeground(Color.black);
    poollabelConfig.setBounds(97, 11, 67, 15);
    comboBoxPoolConfig.setNextFocusableComponent(okButton);
    comboBoxPoolConfig.setToolTipText(remoteComPortBundle.getString("comboBoxPoolConfig_toolTipText").length() != 0 ? remoteComPortBundle.getString("comboBoxPoolConfig_toolTipText") : null);
    comboBoxPoolConfig.setActionCommand(remoteComPortBundle.getString("comboBoxPoolConfig_actionCommand"));
    poolConfigPane.add(comboBoxPoolConfig);
    comboBoxPoolConfig.setBounds(169, 5, 130, 27);
    JTabbedPane1.setSelectedComponent(generalPane);
    JTabbedPane1.setSelectedIndex(0);

    // These titles, and those set at 604 to 610, last only until the tabs are rebuilt by
    // unInstallTabbedPane and install*TabbedPane, which pass their own titles.
    JTabbedPane1.setTitleAt(0, remoteComPortBundle.getString("JTabbedPane1_titleAt0"));
    JTabbedPane1.setTitleAt(1, remoteComPortBundle.getString("JTabbedPane1_titleAt1"));
    JTabbedPane1.setTitleAt(2, remoteComPortBundle.getString("JTabbedPane1_titleAt2"));
    
    // initGeneralTabbedPane must run first, because initTelnetPort then rebuilds portPane and
    // contentPane around it and swaps in a new telnetportTextField.
    initGeneralTabbedPane();
    initTelnetPort();

    
    // The group has to exist before initAttribute calls setCryptoMode, so that selecting the
    // loaded mode's radio deselects the others.
    radioButtonGroup.add(noneRadio);
    radioButtonGroup.add(des40Radio);
    radioButtonGroup.add(desRadio);
    radioButtonGroup.add(des3Radio);
   
    JTabbedPane1.setTitleAt(0,remoteComPortBundle.getString("TabbedPane_Title_General"));
  
    // initAttribute below rewrites reconnectCheck from the reconnectOnError field through
    // updateParameterPane, so this preselection survives only until then.
    if (! PictureAdministrator.OEM_VERSION_DIGI)
    {
      
      JTabbedPane1.setTitleAt(1, remoteComPortBundle.getString("TabbedPane_Title_Advanced"));
      JTabbedPane1.setTitleAt(2, remoteComPortBundle.getString("TabbedPane_Title_Crypto"));
      
      reconnectCheck.setSelected(true);
    }
    // This must come after initTelnetPort. setTelnetPort then calls updateGeneralPane, which
    // writes into the telnet field that is actually on screen.
    initAttribute(comNumber);
   
    // The combos are filled and set to index 0 before any listener is attached at 637. That
    // selection therefore does not call configComboAction and apply a preset over the values just
    // loaded.
    initConfigComboBox();    
    
    // Uses the hostname just loaded by initAttribute, so the crypto radios reflect whether this
    // host is on the crypto list.
    if (PictureAdministrator.OEM_CRYPT) {
      setDisabledCrypto(! isCOMCryptSupported());
    }
     
    javax.swing.ImageIcon imageIcon;
    // isPoolOfCom returns -1 when no positive pool index is set, giving the crypt or ports icon.
    // It returns 0 or 1 for a positive index, listed or not, and both give the pool icon.
    if(isPoolOfCom() < 0)
    {
      if(isComCrypt())
        imageIcon = new javax.swing.ImageIcon(loadImage("picture/crypt.gif")); 
      else
        imageIcon = new javax.swing.ImageIcon(loadImage("picture/ports.gif")); 
    }
    else
    {
      imageIcon = new javax.swing.ImageIcon(loadImage("picture/pool.gif")); 
    }
    setFrameIcon(imageIcon);
    textFieldIP.requestFocus();
    
    // Listeners are attached last, so none of the programmatic selections made during setup fire
    // the handlers.
    SymAction lSymAction = new SymAction();
    okButton.addActionListener(lSymAction);
    cancelButton.addActionListener(lSymAction);
    applyButton.addActionListener(lSymAction);
    SymItem lSymItem = new SymItem();
    // comboBoxConfig has both an item listener and an action listener, and both lead to
    // configComboAction. One selection can therefore apply the same preset twice, with the same
    // result.
    comboBoxConfig.addItemListener(lSymItem);
    comboBoxConfig.addActionListener(lSymAction);
    generateButton.addActionListener(lSymAction);
    ResearchPublicKeyButton.addActionListener(lSymAction);
    ResearchPrivateKeyButton.addActionListener(lSymAction);
    noneRadio.addActionListener(lSymAction);
    des40Radio.addActionListener(lSymAction);
    desRadio.addActionListener(lSymAction);
    des3Radio.addActionListener(lSymAction);
    poolComboBox.addItemListener(lSymItem);
    comboBoxPoolConfig.addItemListener(lSymItem);
    comboBoxPoolConfig.addActionListener(lSymAction);
    
    // Replaces the four temporary tabs with the port layout: General, Advanced and, with
    // OEM_CRYPT, Crypto.
    unInstallTabbedPane();
    installPortTabbedPane();
    remoteComPortMode = RemoteComPort.CONFIG_PORT;
    
    // A positive pool index switches to the pool tabs. The pool combo itself is filled later, by
    // show() for an existing port.
    if(pool_index > 0)
    {
      setViewingMode(CONFIG_POOL);
    }
    
    
    // The telnet-only layout replaces every tab, whatever was chosen above.
    if (PictureAdministrator.OEM_VERSION_DIGI)
    {
      unInstallTabbedPane();
      initDIGITelnetPort();
    }
    // JInternalFrame.pack sizes the frame from getPreferredSize, which this class fixes at
    // 405x305.
    pack();
  }
  /**
   * Undoes the tab layout chosen by this(commNumber) and installs the one for portType. For
   * CONFIG_POOL it also fills the pool combo right away, without waiting for show().
   */
  public RemoteComPort(int commNumber,int portType)
  {
    this(commNumber);
    unInstallTabbedPane();
    if (portType == CONFIG_PORT)
    {
      if (PictureAdministrator.OEM_VERSION_DIGI)
      {
        unInstallTabbedPane();
        initDIGITelnetPort();
      }
      else
      {
        installPortTabbedPane();
      }
      remoteComPortMode = RemoteComPort.CONFIG_PORT;
    }
    else if (portType == CONFIG_POOL)
    {
      installPoolTabbedPane();
      remoteComPortMode = CONFIG_POOL;
      initPoolComboBox();
    }
  }
  
  /**
   * Keeps rcomframe so that setupValue, after a successful rcomPortAdd, can add the new COM number
   * to that frame and refresh it.
   */
  public RemoteComPort(int commNumber,RemoteComFrame rcomframe)
  {
    this(commNumber);
    rcomFrame = rcomframe;
    if (PictureAdministrator.OEM_VERSION_DIGI)
    {
      unInstallTabbedPane();
      initDIGITelnetPort();
    }
    else
    {
      unInstallTabbedPane();
      installPortTabbedPane();
    }
    remoteComPortMode = CONFIG_PORT;
    Administrator.debug("REMOTECOM PORT: 576");
  }
  /**
   * Runs the portType constructor first, so the tab layout is chosen before the owning frame is
   * stored.
   */
  public RemoteComPort(int commNumber,RemoteComFrame rcomframe,int portType)
  {
    this(commNumber,portType);
    rcomFrame = rcomframe;
  }
  
  /**
   * The given title replaces the "RemoteComPort_title" plus port number set by initAttribute.
   * Because setupValue uses getTitle() in its "added" message, that message shows this title.
   */
  public RemoteComPort(int commNumber,String title)
  {
    this(commNumber);
    setTitle(title);
    if (PictureAdministrator.OEM_VERSION_DIGI)
    {
      unInstallTabbedPane();
      initDIGITelnetPort();
    }
    else
    {
      unInstallTabbedPane();
      installPortTabbedPane();
    }
    remoteComPortMode = CONFIG_PORT;
  }
  
  /**
   * Finds the handler by comparing event.getSource() with each control by identity. A control that
   * is not listed here does nothing, even if this listener is attached to it.
   */
  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == okButton)
	okButton_actionPerformed(event);
      else if (object == cancelButton)
	cancelButton_actionPerformed(event);
      else if (object == applyButton)
	applyButton_actionPerformed(event);
      else if (object == comboBoxConfig)
	comboBoxConfig_actionPerformed(event);
      else if (object == generateButton)
	generateButton_actionPerformed(event);
      else if (object == ResearchPublicKeyButton)
	ResearchPublicKeyButton_actionPerformed(event);
      else if (object == ResearchPrivateKeyButton)
	ResearchPrivateKeyButton_actionPerformed(event);
      else if (object == noneRadio)
	noneRadio_actionPerformed(event);
      else if (object == des40Radio)
	des40Radio_actionPerformed(event);
      else if (object == desRadio)
	desRadio_actionPerformed(event);
      else if (object == des3Radio)
	des3Radio_actionPerformed(event);
      else if (object == comboBoxPoolConfig)
	comboBoxPoolConfig_actionPerformed(event);
    }
  }
  
  /**
   * Routes item events from the three combos by source identity, in the same way as SymAction.
   */
  class SymItem implements java.awt.event.ItemListener
  {
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
      Object object = event.getSource();
      if (object == comboBoxConfig)
	comboBoxConfig_itemStateChanged(event);
      else if (object == poolComboBox)
	poolComboBox_itemStateChanged(event);
      else if (object == comboBoxPoolConfig)
	comboBoxPoolConfig_itemStateChanged(event);
    }
  }
  
  /**
   * Kept apart from SymAction because initTelnetPort and initDIGITelnetPort attach it themselves
   * to the radio pair and to connectCheck.
   */
  class TelnetPortEventAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == remotecomRadio)
	remotecomRadio_actionPerformed(event);
      else if (object == telnetRadio)
	telnetportRadio_actionPerformed(event);
      else if (object == connectCheck)
	connectCheckRadio_actionPerformed(event);
    }
  }
  
  void okButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    okButton_actionPerformed_Interaction1(event);
  }
  
  /**
   * Every *_Interaction1 method here wraps its action in try/catch and ignores any exception, so a
   * failing handler leaves the frame open with no message.
   */
  void okButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      okButtonAction();
    } catch (java.lang.Exception e) {
    }
  }

  /**
   * The frame closes only when setupValue returns true. On a validation failure setupValue has
   * already shown its dialog, and the user's edits stay in place.
   */
  private void okButtonAction()
  {
      if (setupValue())
      {
          try
          {
              // setClosed can throw PropertyVetoException if a listener vetoes the close; the
              // exception is ignored and the frame stays open.
              this.setClosed(true);
          } catch (java.lang.Exception e)
          {
          }
      }
  }
  
  void cancelButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    cancelButton_actionPerformed_Interaction1(event);
  }
  
  void cancelButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      cancelButtonAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  private void cancelButtonAction()
  {
    try
    {
      this.setClosed(true);
    } catch (java.lang.Exception e)
    {
    }
  }
  
  void applyButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    applyButton_actionPerformed_Interaction1(event);
  }
  
  void applyButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      applyButtonAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  /**
   * Apply saves exactly like OK but never closes the frame, and the result of setupValue is not
   * used.
   */
  private void applyButtonAction()
  {
      setupValue();
  }
  
  void comboBoxConfig_actionPerformed(java.awt.event.ActionEvent event)
  {
    comboBoxConfig_actionPerformed_Interaction1(event);
  }
  
  void comboBoxConfig_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      configComboAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  void comboBoxConfig_itemStateChanged(java.awt.event.ItemEvent event)
  {
    comboBoxConfig_itemStateChanged_Interaction1(event);
  }
  
  void comboBoxConfig_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
  {
    try {
      configComboAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  /**
   * Applies the preset chosen in whichever combo matches remoteComPortMode. getPredefinedValue
   * ignores -1, which getSelectedIndex returns when nothing is selected.
   */
  private void configComboAction()
  {
    getPredefinedValue(this.getModeOfConfigurationIHM());
  }
  
  /**
   * Runs before each display to complete state that depends on the desktop pane. For a new port it
   * asks whether to make a port or a pool; for an existing pool port it fills the pool combo. It
   * then applies the remote/telnet enable state.
   */
  public void show()
  {
    if (isNewPort)
    {
      if (PictureAdministrator.OEM_POOL)
      {
        // isNewPort is cleared because setVisible(true) reaches this show() again through AWT's
        // Component.setVisible to show(boolean) path. Without this step the port-or-pool question
        // would be asked a second time.
        isNewPort = false;
        setVisible(false);
        choicePortPool();
        setVisible(true);
        
        // Restored so that setupValue still treats the port as new and calls rcomPortAdd.
        isNewPort = true;
      }
    }
    else
    {
      if (remoteComPortMode == CONFIG_POOL)
      {
        // Fewer than two raw entries in the native pool list is treated as "no pool". The frame is
        // closed after the message, but initPoolComboBox still runs on the closed frame.
        if (getPoolGetListTable().length < 2)
        {
          GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String(remoteComPortBundle.getString("NoPool")), remoteComPortBundle.getString("NoPoolTitle"), JOptionPane.OK_CANCEL_OPTION);
          
          try
          {
            this.setClosed(true);
          }
          catch (java.lang.Exception e)
          {
          }
        }
        initPoolComboBox();
      }
    }
    // Re-applies the telnet state on each show, because the radios may have been set
    // programmatically by updateGeneralPane or initDIGITelnetPort. An open-kept telnet port also
    // forces reconnect on and locks it.
    if (telnetRadio.isSelected())
    {
      activateTelnetportAction();
      
      if (this.connectCheck.isSelected())
      {
        
        reconnectCheck.setSelected(true);
        reconnectCheck.setEnabled(false);
      }
    }
    else
    {
      activateRemoteComAction();
    }
    super.show();
  }

  /**
   * Acts on the viewChoice answer: a port resets crypto to none, a pool clears the IP and switches
   * to the pool tabs, and a dismissed dialog closes the frame.
   */
  private void choicePortPool()
  {
    int iRet = viewChoice();
    if(iRet == RemoteComPort.CONFIG_PORT)
    {
      remoteComPortMode = RemoteComPort.CONFIG_PORT;
      setCryptoMode(RemoteComPort.CRYPT_NONE);
    }
    else if(iRet == RemoteComPort.CONFIG_POOL)
    {
      remoteComPortMode = RemoteComPort.CONFIG_POOL;
      setIPAddress("");
      unInstallTabbedPane();
      installPoolTabbedPane();
      initPoolComboBox();
    }
    else             
    {
      // Reached for Integer.MAX_VALUE, which viewChoice returns when the dialog is dismissed
      // without an answer.
      cancelButtonAction();
    }
  }
  
  /**
   * Asks through an internal input dialog, titled with the port number, whether this COM should be
   * a port or a pool.
   */
  private int viewChoice()
  {
    String title;
    String message;
    Object port_pool_title[] =
    {
      remoteComPortBundle.getString("Port_Choice"),
      remoteComPortBundle.getString("Pool_Choice"),
      
    };
    message = remoteComPortBundle.getString("MSG_Choice");
    title = remoteComPortBundle.getString("Title_Choice"); 
    title += " COM" +Integer.toString(comNumber);
    
    Object res_choice = GuiUtility.showInternalInputDialog(
                                                           getDesktopPane(), 
                                                           message, 
                                                           title,
                                                           JOptionPane.QUESTION_MESSAGE,
                                                           null,
                                                           port_pool_title,
                                                           false);
    if(res_choice == null) return Integer.MAX_VALUE;
    else
    {
      // The answer is compared with the first option only, so any non-null answer other than the
      // port text counts as a pool.
      if(res_choice.equals(port_pool_title[0])) return CONFIG_PORT;
      else return CONFIG_POOL;
    }
  }
  
  /**
   * The native call signals failure with a negative value, and the exception carries it as a
   * positive code: a return of -5 becomes code 5.
   */
  public static void delete(int nport) throws RemoteComException
  {
    int iRet = rcomPortDelete (nport);
    if(iRet < 0)
      throw new RemoteComException( remoteComPortBundle.getString("Delete_error"), -iRet);
  }
  
  /**
   * The property is read on each key generation, so changing user.region at run time affects the
   * next key. If it is unset, the previous value is kept.
   */
  private  static void initCountry()
  {
    KEYGENERATION_country = System.getProperty("user.region", KEYGENERATION_country);
  }
  
  /**
   * Replaces the null layouts of the three general rows with two-column grids: label on the left,
   * control wrapped in a FlowLayout panel on the right.
   */
  private void initGeneralTabbedPane()
  {
    ipPane.removeAll();
    ipPane.setLayout(new GridLayout(1,2));
    ipPane.add(labelIP);
    ipPane.add(addInFlowPanel(textFieldIP));
    textFieldIP.setColumns(10);
    portPane.removeAll();
    portPane.setLayout(new GridLayout(1,2));
    portPane.add(labelPort);
    portPane.add(addInFlowPanel(portTextField));
    portTextField.setColumns(10);
    configPane.removeAll();
    configPane.setLayout(new GridLayout(1,2));
    // configPane is already a child of contentPane, so adding it again only moves it to the end of
    // the box.
    contentPane.add(configPane);
    configPane.add(labelConfig);
    configPane.add(addInFlowPanel(comboBoxConfig));
  }
  /**
   * Adds the telnet-port row, turns the remote port label into a radio grouped with the telnet
   * radio, and rebuilds contentPane in IP, port, telnet, configuration order.
   */
  private void initTelnetPort()
  {
    JPanel telnetportPane = new JPanel(); 
    
    telnetportPane.setLayout(new GridLayout(1,2));
    
    telnetradioButtonGroup.add(remotecomRadio);
    telnetradioButtonGroup.add(telnetRadio);
    telnetRadio.setSelected(false);
    // A new field is created, so anything written to the earlier telnetportTextField before this
    // call is lost. This is why the constructor calls initAttribute afterwards.
    telnetportTextField = new JTextField();
    telnetportTextField.setColumns(10);
    telnetportTextField.setText("23");
    // The label text also becomes the telnet radio's text on the next line, so both show the same
    // wording.
    telnetportLabel.setText(remoteComPortBundle.getString("Telnet_port")+"("+PictureAdministrator.OEM_XC11_NAME_DIGI+"):");
    telnetRadio.setText(telnetportLabel.getText());
    telnetportPane.add(telnetRadio);
    telnetportPane.add(addInFlowPanel(telnetportTextField));
    
    remotecomRadio.setText(labelPort.getText());
    remotecomRadio.setSelected(true);
    portPane.removeAll();
    portPane.setLayout(new GridLayout(1,2));
    portPane.add(remotecomRadio);
    portPane.add(addInFlowPanel(portTextField));
    
    // Removing and re-adding in a fixed order is what places the telnet row between the port row
    // and the configuration row.
    contentPane.removeAll();
    contentPane.add(ipPane);
    contentPane.add(portPane);
    contentPane.add(telnetportPane);
    contentPane.add(configPane);
    
    TelnetPortEventAction telnetportAction = new TelnetPortEventAction();
    
    remotecomRadio.addActionListener(telnetportAction);
    telnetRadio.addActionListener(telnetportAction);
    connectCheck.addActionListener(telnetportAction);
  }
  
  /**
   * Builds the telnet-only General tab from the IP row, a telnet port field and the reconnect
   * checkbox. Selecting telnetRadio makes setupValue and getPortParameter treat the port as
   * telnet.
   */
  private void initDIGITelnetPort()
  {
    unInstallTabbedPane();
    
    JPanel temppane = new JPanel(); 
    temppane.setLayout(new BorderLayout(10,10));
    
    JPanel digiContentPane = new JPanel(); 
    digiContentPane.setLayout(new BoxLayout(digiContentPane, BoxLayout.Y_AXIS));
    
    // This local panel shadows the ipPane field. A Swing component has a single parent, so adding
    // labelIP and textFieldIP here removes them from the field's panel.
    JPanel ipPane = new JPanel(); 
    ipPane.setLayout(new GridLayout(1,2));
    ipPane.add(labelIP);
    ipPane.add(textFieldIP);
    digiContentPane.add(addInFlowPanel(ipPane));
    
    temppane.add("North",NcontentPane);
    temppane.add("Center",digiContentPane);
    temppane.add("South",NcontentPane);
    
    JPanel telnetportPane = new JPanel(); 
    telnetportPane.setLayout(new GridLayout(1,2));
    // Another new field, starting at 23, replaces the one initTelnetPort made, so the telnet port
    // shown in this layout is 23 until the user edits it.
    telnetportTextField = new JTextField();
    telnetportTextField.setColumns(10);
    telnetportTextField.setText("23");
    telnetportLabel.setText(remoteComPortBundle.getString("Telnet_port")+"("+PictureAdministrator.OEM_XC11_NAME_DIGI+"):");
    telnetportPane.add(telnetportLabel);
    telnetportPane.add(addInFlowPanel(telnetportTextField));
    digiContentPane.add(addInFlowPanel(telnetportPane));
    
    // reconnectPane moves here from paramPane for the same single-parent reason, so the Advanced
    // tab loses that row.
    digiContentPane.add(reconnectPane);
    
    TelnetPortEventAction telnetportAction = new TelnetPortEventAction();
    
    telnetRadio.addActionListener(telnetportAction);
    connectCheck.addActionListener(telnetportAction);
    
    telnetRadio.setSelected(true);
    
    JTabbedPane1.addTab(remoteComPortBundle.getString("TabbedPane_Title_General"), temppane);
    JTabbedPane1.setSelectedIndex(0);
  }
  
  /**
   * Refills the pool combo with a "None" entry first, then every pool from the native list for
   * which RcomPool reports isOk, and reselects the current pool_index.
   */
  private void initPoolComboBox()
  {
    poolTree.putClientProperty("JTree.lineStyle", "Angled");
    ToolTipManager.sharedInstance().registerComponent(poolTree);
    poolTree.setCellRenderer(new PortRenderer(this));
    
    poolComboBox.removeAllItems();
    poolComboBox.addItem(new String(remoteComPortBundle.getString("None_Text")));
    int pool_list[] = getPoolGetListTable();
    int nb_pool = pool_list.length;
    
    poolTable = new Hashtable();
    
    for(int i=0;i<nb_pool;i++)
    {
      int ind = pool_list[i];
      // Zero entries are skipped. getIntegerList can leave zeros at the end of the array when a
      // token does not parse.
      if(ind != 0)
      {
        RcomPool p = new RcomPool(ind);
        if(p.isOk())
        {
          poolTable.put(p.name,p);
          // The value stored is the position i in pool_list, which setPoolIndex later uses
          // directly as a poolComboBox index.
          poolIndexTable.put(new Integer(p.index),new Integer(i));
          poolComboBox.addItem(p.name);
        }
      }
    }
    // Reselects the pool already bound to this port, or falls back to "None" through
    // setPoolIndex's catch.
    setPoolIndex(this.pool_index);
  }
  
  /**
   * Both combos get the same modeTable texts, so an index means the same mode whichever combo is
   * active.
   */
  private void initConfigComboBox()
  {
    int i;
    
    for(i=0;i<modeTable.length;i++)
    {
      comboBoxConfig.addItem(modeTable[i]);
      comboBoxPoolConfig.addItem(modeTable[i]);
    }
    
    comboBoxConfig.setSelectedIndex(0);
    comboBoxPoolConfig.setSelectedIndex(0);
  }
  
  private void poolComboAction(String pool_name)
  {
    setPoolInTree(pool_name);
  }
  
  void poolComboBox_itemStateChanged(java.awt.event.ItemEvent event)
  {
    // Only SELECTED events pass. Changing the selection also fires a DESELECTED event for the old
    // item, and without this check the tree would be rebuilt for it.
    if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)
    poolComboBox_itemStateChanged_Interaction1(event);
  }
  
  void poolComboBox_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
  {
    try {
      poolComboAction((String)poolComboBox.getSelectedItem());
    } catch (java.lang.Exception e) {
    }
  }
  
  public int getModeOfConfiguration()
  {
    return config_Mode;
  }
  
  /**
   * Reads the combo for the current mode rather than config_Mode, so it reflects what the user
   * picked even before anything is saved.
   */
  private int getModeOfConfigurationIHM()
  {
    if(remoteComPortMode == RemoteComPort.CONFIG_PORT)
      return comboBoxConfig.getSelectedIndex();
    else
      return comboBoxPoolConfig.getSelectedIndex();
  }
  
  public void setModeOfConfiguration(int i)
  {
    config_Mode = i;
  }
  
  /**
   * Builds a full RemoteComPort for nport, which loads its stored values, snapshots them and
   * deduces the mode with getRealMode; -1 means no preset matches.
   */
  public static int getModeOfPort(int nport)
  {
    return new RemoteComPort(nport).getPortParameter().getRealMode();
  }
  
  public int getComNumber()
  {
    return comNumber;
  }
  
    
  public static int[] getPortList()
  {
    return getIntegerList(rcomPortGetList());
  }
  
  public static int[] getPortDevice()
  {
    return getIntegerList(rcomPortGetDevice());
  }
  
  public static int[] getPoolGetListTable()
  {
    return getIntegerList(rcomPoolGetList());
  }
  
  /**
   * Splits on whitespace and parses each token. A null input gives null, and an empty string gives
   * an empty array.
   */
  protected static int[] getIntegerList(String list)
  {
    if(list == null) return null;
    StringTokenizer st = new StringTokenizer(list);
    int token_nb = st.countTokens();
    int new_list_nport[] = new int[token_nb];
    int i = 0; 
    while(st.hasMoreTokens()) 
    {
      try{
        new_list_nport[i] = Integer.parseInt(st.nextToken());
        // i advances only after a successful parse, so unparsable tokens leave zeros at the end:
        // "3 x 7" gives [3, 7, 0].
        i++;
      }catch(Exception e){}	    
    }
    return new_list_nport;
  }
  
  /**
   * Each time the frame is made visible it goes back to (50, 50) and the crypto radios are
   * re-enabled or disabled for the current hostname.
   */
  public void setVisible(boolean flag)
  {
    if(flag == true)
    {
      setLocation(50,50);
      if (PictureAdministrator.OEM_CRYPT)
      {
        if (! isCOMCryptSupported())
        {
          setDisabledCrypto(true);
        }
        else
        {
          setDisabledCrypto(false);
        }
      }
    }
    super.setVisible(flag);
  }
  
  /**
   * Looks for comNumber in the native running list. When it is found, its position is recorded and
   * a negative rcomPortGetStat marks it not running; otherwise status is left alone.
   */
  public void refreshStatus()
  {
    int[] running = getRunningList();
    int i;
    for(i=0;i<running.length;i++)
      if(running[i] ==  comNumber)
      {
        runningNumber = i;
        if(rcomPortGetStat() < 0)
        {
          this.status = RemoteComPort.STATUS_NOT_RUNNING;
        }
	break;
      }
    // The loop ran to the end without a break, so the port is not in the running list.
    if(i >= running.length) this.status = STATUS_NOT_RUNNING;
  }
	
  public static int[] getRunningList()
  {
    return getIntegerList(rcomPortGetRunning());
  }
  
  /**
   * Loads the port into a new frame in the same way as getModeOfPort and reads only its buffer
   * length.
   */
  public static int getBufferLengthOfPort(int nport)
  {
    return new RemoteComPort(nport).getPortParameter().bufferLength;
  }
  
	
  /**
   * Each setter below writes the field and then refreshes the pane that shows it. Calling them
   * with the current values, as initAttribute does, copies loaded state into the controls.
   */
  public void setHostPort(int port)
  {
    hostPort = port;
    updateGeneralPane();
  }
  
  public int getHostPort()
  {
    return hostPort;
  }
  
  public void setTelnetPort(int telnetport)
  {
    this.telnetport = telnetport;
    updateGeneralPane();
  }
  
  
  /**
   * Parses the control on every call and stores the result in telnetport, so reading the port also
   * updates the field.
   */
  public int getTelnetPort()
  {
    try {
      telnetport = Integer.parseInt(telnetportTextField.getText());
    }
    catch (Exception e) {
      // Anything that is not an integer, including an empty field, becomes 0, which
      // getPortParameter and getRealMode treat as no telnet.
      telnetport = 0;
    }
    return telnetport;
  }
  
  public void setIPAddress(String ipAddress)
  {
    hostname = ipAddress;
    updateGeneralPane();
  }
  
  public String getIPAddress()
  {
    return hostname;
  }
  
  public void setReconnectOnError(boolean yes)
  {
    reconnectOnError = yes;
    updateParameterPane();
  }
  
  public boolean getReconnectOnError()
  {
    return reconnectOnError;
  }
  
  public void setKeepOpen(boolean keepOpen)
  {
    this.keepOpen = keepOpen;
    updateParameterPane();
  }
  
  public boolean getKeepOpen()
  {
    return keepOpen;
  }
  
  /**
   * Refreshes the general pane even though checkBoxFax is on the Advanced tab, because
   * updateGeneralPane is the method that sets that checkbox.
   */
  public void setFaxMode(boolean faxMode)
  {
    remoteFlowCtrl = faxMode;
    updateGeneralPane();
  }
  
  
  public boolean getFaxMode()
  {
    return remoteFlowCtrl;
  }
  
  public void setSynchroniousMode(boolean syncMode)
  {
    syncDataSignal = syncMode;
    updateGeneralPane();
  }
  
  public boolean getSynchroniousMode()
  {
    return syncDataSignal;
  }
  
  public void setKeepAlive(int keepAlive)
  {
    this.keepAlive = keepAlive;
    updateParameterPane();
  }
  
  public int getKeepAlive()
  {
    return keepAlive;
  }
  
  public void setOpenTimeOut(int openTimeout)
  {
    this.openTimeout = openTimeout;
    updateParameterPane();
  }
  
  public int getOpenTimeOut()
  {
    return openTimeout;
  }
  
  public void setBufferSize(int buffSize)
  {
    bufferLength = buffSize;	
    updateParameterPane();
  }
  
  public int getBufferSize()
  {
    return bufferLength;
  }
  
  public void setCharTimeOut(int charTimeOut)
  {
    config_charTimeOut = charTimeOut;
    updateParameterPane();
  }
  
  public int getCharTimeOut()
  {
    return config_charTimeOut;
  }
  
  public void setCryptoMode(int cryptoMode)
  {
    crypt_mode = cryptoMode;
    updateCryptoPane(crypt_mode);
  }
  
  public int getCryptoMode()
  {
    return crypt_mode;
  }
  
  /**
   * Writes the text field directly instead of going through an update*Pane method; setupValue
   * later reads the path back from that same field.
   */
  public void setCryptoPublicKeyPath(String path)
  {
    crypt_publickeypath = path;
    publicTextField.setText(crypt_publickeypath);
  }
  
  public String getCryptoPublicKeyPath()
  {
    return crypt_publickeypath;
  }
  
  public void setCryptoPrivateKeyPath(String path)
  {
    crypt_privatekeypath = path;
    privateTextField.setText(crypt_privatekeypath);
  }
  
  public String getCryptoPrivateKeyPath()
  {
    return crypt_privatekeypath;
  }
  
  public void setCryptoStatRemoteKey(String key)
  {
    crypt_stat_remoteKey = key;
  }
  
  public String getCryptoStatRemoteKey()
  {
    return crypt_stat_remoteKey;
  }
  public void setCryptoStatIssuer(String issurName)
  {
    crypt_stat_issuer = issurName;
  }
  
  public String getCryptoStatIssuer()
  {
    return crypt_stat_issuer;
  }
  
  public void setCryptoStatHostName(String hostname)
  {
    crypt_stat_hostname = hostname;
  }
  
  public String getCryptoStatHostName()
  {
    return crypt_stat_hostname;
  }
  
  public void setCryptoStatRemotePort(int remotePort)
  {
    crypt_stat_remoteport = remotePort;
  }
  
  public int getCryptoStatRemotePort()
  {
    return crypt_stat_remoteport;
  }
  
  public int getPoolIndex()
  {
    return pool_index;
  }
  
  /**
   * Fetches a fresh pool list from the native side on every call and scans it in order, stopping
   * at the first match.
   */
  public boolean isExistIndex(int index)
  {
    int listPool[] = getPoolGetListTable();
    boolean res = false;
    int i;
    for(i=0;i<listPool.length;i++)
    {
      if(listPool[i] == index)
      {
        res = true;
        break;
      }
    }
    return res;
  }
  
  /**
   * Silently ignores indexes missing from the native list, so pool_index keeps its old value in
   * that case.
   */
  public void setPoolIndex(int index)
  {
    if(! isExistIndex(index)) return;
    if(index != this.pool_index)
    {
      this.pool_index = index;
    }
    try
    {
      // Unboxing a missing map entry throws, and so does an out-of-range combo index; both reach
      // the catch.
      poolComboBox.setSelectedIndex(((Integer)poolIndexTable.get(new Integer(this.pool_index))).intValue()); 
    }
    catch(Exception e)
    {
      // Marks the port as having no usable pool, which makes setupValue refuse to add it as a pool
      // port.
      this.pool_index = -1;
      poolComboBox.setSelectedItem(new String(remoteComPortBundle.getString("None_Text")));
    }
  }

  public static native String rcomPortGetList();
  
  public static native String rcomPortGetDevice();
  
  /**
   * Passes this whole object, so the port is stored with the values of its fields, which
   * setupValue fills just before the call.
   */
  public static native int rcomPortAdd(RemoteComPort portInfo);
  
  public native int rcomPortGet();
  
  public native int rcomPortGetStat();
  
  public native int rcomPortSet();
  
  public static native int rcomPortDelete(int nport);
  
  public static native String rcomPortGetRunning();
  
  public static native int rcomPortGetStatus(int nport);

  public static native int rcomPortGetStatusRunning(int nport,int indexRunning);

  public static native String rcomPoolGetList();
  
  /**
   * getFileInChooser returns an empty string when the chooser is cancelled, which leaves the
   * current path unchanged.
   */
  private void researchPrivateFile()
  {
    String path = getFileInChooser(remoteComPortBundle.getString("privateTextField_toolTipText"));
    if(path.length() > 0)
      setCryptoPrivateKeyPath(path);
  }
  
  private void researchPublicFile()
  {
    String path = getFileInChooser(remoteComPortBundle.getString("publicTextField_toolTipText"));
    if(path.length() > 0)
      setCryptoPublicKeyPath(path);
  }
  
  /**
   * Opens in the working directory and filters on .pem. It returns the absolute path of the chosen
   * file, or an empty string when the chooser is not approved.
   */
  private String getFileInChooser(String title)
  {
    String fileName = "";
    JFileChooser fc = new JFileChooser(new File(System.getProperty("user.dir")));
    fc.setDialogTitle(title);
    ExtensionFileFilter filter = new ExtensionFileFilter();
    filter.addExtension("pem");
    filter.setDescription("Privacy Enhanced Mail");
    fc.setFileFilter(filter);
    if(fc.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION) 
    {
      fileName = fc.getSelectedFile().getAbsolutePath();
    }
    return fileName;
  }
  
  /**
   * Fills any empty key path with a default under user.dir/key, named pub_<user>.pem and
   * priv_<user>.pem, then asks the native code to write both files there with a wait cursor shown.
   */
  private void generateKey()
  {
    String USERDIR  = System.getProperty("user.dir");
    String FILE_SEPARATOR = System.getProperty("file.separator");
    String KEY = "key";
    String name = System.getProperty("user.name");
    String pubkey_path = USERDIR + FILE_SEPARATOR + KEY + FILE_SEPARATOR + "pub" + "_" + name + ".pem";
    String privkey_path = USERDIR + FILE_SEPARATOR + KEY + FILE_SEPARATOR + "priv" + "_" + name + ".pem";
    
    // Only empty fields get a default, so a path the user typed or picked is kept.
    if(getCryptoPrivateKeyPathIHM().length() <= 0)
      setCryptoPrivateKeyPath(privkey_path);
    
    if(getCryptoPublicKeyPathIHM().length() <= 0)
      setCryptoPublicKeyPath(pubkey_path);
    
    Cursor existingCursor = getCursor();
    setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
    // The paths are read back from the text fields, which now hold either the user's paths or the
    // defaults just set.
    generateKeyFromNative(getCryptoPublicKeyPathIHM(),getCryptoPrivateKeyPathIHM());
    setCursor(existingCursor);
  }
  
  // Writes the key under a file name built from the last three bytes of the host's MAC address
  private void saveKeyForProduct(String host, String keyString)
  {
    // The key is written under the key directory of user.dir, with a name made from part of the
    // host's MAC address.
    String USERDIR  = System.getProperty("user.dir");
    String FILE_SEPARATOR = System.getProperty("file.separator");
    String KEY = "key";
    String macAddress = HostAdmin.getMacAddressOfHost(host);
    String macKey = "error";
    if(macAddress.length() > 0)
    {
      // Picks characters 9-10, 12-13 and 15-16 of a colon-separated MAC, so "00:11:22:33:44:55"
      // gives pub_334455.pem.
      macKey = "" + macAddress.charAt(9) + macAddress.charAt(10)
             + macAddress.charAt(12) + macAddress.charAt(13)
             + macAddress.charAt(15) + macAddress.charAt(16);
    }
    String pubkey_path = USERDIR + FILE_SEPARATOR + KEY + FILE_SEPARATOR + "pub" + "_" + macKey + ".pem";
    // An existing file is never overwritten, and a write failure only prints to stderr.
    if(!new File(pubkey_path).exists())
    {
      try {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(pubkey_path));
        out.writeBytes(keyString);
        out.close();
      }
      catch (IOException e) {
        System.err.println("Error in IO : creation of file");
      }
    }
  }
  
  void generateButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    generateButton_actionPerformed_Interaction1(event);
  }
  
  void generateButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      generateKeyAction();
    } catch (java.lang.Exception e) {
    }
  }
  private void generateKeyAction()
  {
    generateKey();
    
  }
  void ResearchPublicKeyButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    ResearchPublicKeyButton_actionPerformed_Interaction1(event);
  }
  
  void ResearchPublicKeyButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      researchPublicFile();
    } catch (java.lang.Exception e) {
    }
  }
  
  void ResearchPrivateKeyButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    ResearchPrivateKeyButton_actionPerformed_Interaction1(event);
  }
  
  void ResearchPrivateKeyButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      researchPrivateFile();
    } catch (java.lang.Exception e) {
    }
  }
  
  /**
   * pack uses this fixed size, so the frame does not grow to fit its content.
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(405, 305);
  }
  
  protected native int getKeyutilError();
  
  /**
   * Starts with a newline so the text can be appended to the error title, and adds the bundle text
   * for codes 101 to 106. Any other code adds nothing.
   */
  private String getMessageKeyUtilError()
  {
    String message = "\n";
    switch(getKeyutilError())
    {
      case EKEYUTIL_RANDOM_GENERATION:
        message += remoteComPortBundle.getString("random_generation");
        break;
      case EKEYUTIL_RSA_GENERATION:
        message += remoteComPortBundle.getString("rsa_generation");
        break;
      case EKEYUTIL_PEM_GENERATION:
        message += remoteComPortBundle.getString("PEM_generation");
        break;
      case EKEYUTIL_SIGNATURE_FAILED:
        message += remoteComPortBundle.getString("SIGNATURE_FAILED");
        break;
      case EKEYUTIL_PEM_READ:
        message += remoteComPortBundle.getString("PEM_read");
        break;
      case EKEYUTIL_ASN1_STRING:
        message += remoteComPortBundle.getString("ASN1_String");
        break;
      default:
        break;
    }
    return message;
  }
  
  /**
   * Dumps the field values, not the controls, to the debug log under a caller-given heading.
   */
  private void paramString(String msg)
  {
    Administrator.debug("RemoteCom Port ......"+msg);
    Administrator.debug("comNumber     ="+comNumber);
    Administrator.debug("Ip Address    ="+hostname);
    Administrator.debug("Host port     ="+hostPort);
    Administrator.debug("Open Time out ="+openTimeout);
    Administrator.debug("Keep alive    ="+keepAlive);
    Administrator.debug("Keep Open     ="+keepOpen);
    Administrator.debug("ReconnectOn   ="+reconnectOnError);
    Administrator.debug("Fax mode      ="+remoteFlowCtrl);
    Administrator.debug("Sync          ="+syncDataSignal);
    Administrator.debug("Buffer size   ="+bufferLength);
    Administrator.debug("char timeout  ="+config_charTimeOut);
    Administrator.debug("Crypt mode    ="+crypt_mode);
    Administrator.debug("Crypt public  ="+crypt_publickeypath);
    Administrator.debug("Crypt private ="+crypt_privatekeypath);
  }
  
  /**
   * Validates and saves in a fixed order and stops at the first failure with a dialog. Port checks
   * come first (CONFIG_PORT only), then the shared advanced values, then crypto files, then the
   * native add or set. It returns true only after the native call succeeds.
   */
  private boolean setupValue()
  {
    if(remoteComPortMode == RemoteComPort.CONFIG_PORT) 
    {
      // Name resolution happens inside isValidIPAddress, which shows its own error dialog when it
      // fails.
      if( ! isValidIPAddress(getIPAddressIHM(),getDesktopPane()))
        return false;
      // A host with no MAC address found only warns, and the warning is skipped for telnet;
      // hostname is stored in both branches.
      if(HostAdmin.getMacAddressOfHost(getIPAddressIHM()) == null)
      {
        if(!telnetRadio.isSelected())
        {
          GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("Unknown_host"), remoteComPortBundle.getString("Hostname_error_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
        hostname = getIPAddressIHM();
      }
      else
      {
        hostname = getIPAddressIHM();
      }
      
      try {
        hostPort = Integer.parseInt(getHostPortIHM());
        // Out-of-range values reuse the parse error path, so "0", "17" and "x" all show the same
        // dialog.
        if (hostPort <= 0 || hostPort > 16) throw new NumberFormatException();
      }
      catch (NumberFormatException e) {
        GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("Bad_remote_serial_port"),remoteComPortBundle.getString("Host_port_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // For telnet the port text is parsed into telnetport; otherwise telnetport is zeroed, which
      // getRealMode later reads as "not telnet".
      if(telnetRadio.isSelected())
      {
        getTelnetPort();
        activateTelnetportAction();
      }
      else
      {
        telnetport=0;
        activateRemoteComAction();
      }
      
      // A duplicate host and port is checked only for new ports, and it only warns: saving
      // continues.
      if(isNewPort && isUsedPortInXcell(getIPAddressIHM(),hostPort))
      {
        if(!telnetRadio.isSelected())
        {
          GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("WARNING_remote_serial_port"),remoteComPortBundle.getString("Host_port_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
      }
    } 
    
    // From here on the checks apply to pool ports too.
    remoteFlowCtrl = getFaxModeIHM();
    syncDataSignal = getSynchroniousModeIHM();
    
    try {
      keepAlive = Integer.parseInt(getKeepAliveIHM());
      // Zero is allowed; getRealMode and the presets use keepAlive 0 for MODE_DEFAULT and
      // MODE_SECURED.
      if (keepAlive < 0) throw new NumberFormatException();
    }
    catch (NumberFormatException e) {
      GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("Bad_keep_alive_value"),remoteComPortBundle.getString("Keep_alive_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    try {
      openTimeout = Integer.parseInt(getOpenTimeOutIHM());
      if (openTimeout < 0) throw new NumberFormatException();
    }
    catch (NumberFormatException e) {
      GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("Bad_open_timeout_value"),remoteComPortBundle.getString("Open_timeout_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    keepOpen = getKeepOpenIHM();								   
    reconnectOnError = getReconnectOnErrorIHM();
    
    try {
      config_charTimeOut = Integer.parseInt(getCharTimeOutIHM());
      if (config_charTimeOut < 0) throw new NumberFormatException();
    }
    catch (NumberFormatException e) {
      GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("Bad_Char_TimeOut_value"),remoteComPortBundle.getString("Char_TimeOut_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    try {
      bufferLength = Integer.parseInt(getBufferSizeIHM());
      // Accepts 0 to 32768 inclusive, so "32768" passes and "32769" fails.
      if ((bufferLength < 0) || (bufferLength > 32768)) throw new NumberFormatException();
    }
    catch (NumberFormatException e) {
      GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("Bad_buffer_length_value"),remoteComPortBundle.getString("Buffer_length_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    // The crypto mode comes from the radios, so a mode forced to none by setDisabledCrypto takes
    // effect here.
    if (crypt_mode != getCryptoModeIHM())
    {
      crypt_mode = getCryptoModeIHM();
    }
    
    Administrator.debug("setup value crypt mode : "+crypt_mode);
    // Any encrypted mode needs both key files to exist on disk at the typed paths before anything
    // is saved.
    if(crypt_mode != RemoteComPort.CRYPT_NONE) 
    {
      try{
        // Lecture de la cle publique 
        String crypt_pub_path = publicTextField.getText(); 
        if (!new File(crypt_pub_path).exists())
        {
          GuiUtility.showInternalConfirmDialog(getDesktopPane(),remoteComPortBundle.getString("Public_Key_Path")+"\n"+remoteComPortBundle.getString("File_not_exist"), remoteComPortBundle.getString("File_error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          return false;
        }
        else
        {
          setCryptoPublicKeyPath(crypt_pub_path);
        }
        
        // Lecture de la cle prive 
        String crypt_priv_path = privateTextField.getText(); 
        if (!new File(crypt_priv_path).exists())
        {
          GuiUtility.showInternalConfirmDialog(getDesktopPane(),remoteComPortBundle.getString("Private_Key_Path")+"\n"+remoteComPortBundle.getString("File_not_exist"), remoteComPortBundle.getString("File_error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          return false;
        }
        else
        {
          setCryptoPrivateKeyPath(crypt_priv_path);
        }
      }
      catch(NullPointerException e){
        // Treated as a failed save, with no dialog.
        return false;
      }
    }
    else
    {
      // With no encryption the typed paths are still stored, so they reappear if encryption is
      // turned back on.
      setCryptoPublicKeyPath(getCryptoPublicKeyPathIHM());
      setCryptoPrivateKeyPath(getCryptoPrivateKeyPathIHM());
    }
    
    if(isNewPort)
    {
      int retVal;
      if(remoteComPortMode == RemoteComPort.CONFIG_POOL)
      {
        // Pool ports are saved without a hostname.
        hostname = "";
        if(pool_index == -1)
        {
          GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComPortBundle.getString("Pool_msg"),remoteComPortBundle.getString("Pool_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          return false;
        }
      } 
      // A nonzero return is shown negated: -3 becomes "Port_error (3)".
      if((retVal = rcomPortAdd(this)) != 0)
      {
        GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String("Port_error ("+(-retVal)+")"),remoteComPortBundle.getString("Add_new_COM_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else
      {
        String msg = "\n\n" + remoteComPortBundle.getString("add_new_com_PS");
        
        if (PictureAdministrator.isWindowsNT() < -1)
          // Sur Windows 95, Windows 98 ou Windows ME
        {
          msg = "\n\n" + remoteComPortBundle.getString("add_new_com_PS_95");
        }
        
        GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String(getTitle()+" "+remoteComPortBundle.getString("added")+msg), remoteComPortBundle.getString("Add_new_COM_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        // From now on Apply on this frame calls rcomPortSet instead of adding again.
        isNewPort = false;
        if (rcomFrame !=  null)
        {
          rcomFrame.addCom(comNumber);
          rcomFrame.refresh();
          // Cleared so the owning frame is told about the new port only once.
          rcomFrame = null;
        }
      }
    }
    else
    {
      if(remoteComPortMode == RemoteComPort.CONFIG_POOL)
      {
        hostname = "";
      } 
      int retVal;
      if((retVal = rcomPortSet()) != 0)
      {
        GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String("Port_error ("+(-retVal)+")"),remoteComPortBundle.getString("Error_Title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }
  
  /**
   * Copies the fields into a plain snapshot. Only the telnet port is read from its control, and
   * only when the telnet radio is selected.
   */
  private PortParameter getPortParameter()
  {
    PortParameter port  = new PortParameter();
    port.comNumber = getComNumber();
    port.hostname  = getIPAddress();
    port.hostPort  = getHostPort();
    port.remoteFlowCtrl = getFaxMode();
    port.syncDataSignal = getSynchroniousMode();
    port.keepAlive      = getKeepAlive();
    port.openTimeout    = getOpenTimeOut();
    port.keepOpen       = getKeepOpen();
    port.reconnectOnError = getReconnectOnError();
    port.bufferLength    = getBufferSize();
    port.charTimeOut     = getCharTimeOut();
    port.cryptoMode        = getCryptoMode();
    port.publicKeyPath     = getCryptoPublicKeyPath();
    port.privateKeyPath    = getCryptoPrivateKeyPath(); 
    if (telnetRadio.isSelected())  port.telnetPort = getTelnetPort();
    else     port.telnetPort = 0;
    
    return port;
  }
  
  /**
   * A field-for-field snapshot of one port, used to compare ports and to deduce the preset mode.
   */
  private class PortParameter
  {
    public int comNumber;
    public String hostname;
    public int hostPort;
    public int telnetPort;
    public boolean remoteFlowCtrl;
    public boolean syncDataSignal;
    public int keepAlive;
    public int openTimeout;
    public boolean keepOpen;
    public boolean reconnectOnError;
    public int bufferLength;
    public int charTimeOut;
    public int cryptoMode;
    public String publicKeyPath;
    public String privateKeyPath;
    
    PortParameter()
    {
    }
    
    // Deduce the predefined mode from the parameter values, -1 if none matches
    public int getRealMode()
    {
      // Checks in priority order: telnet, then sync, then fax, then the reconnect and keepAlive
      // pairs. The industrial preset (sync, reconnect off, keepAlive 5) gives MODE_INDUSTRIAL, fax
      // (reconnect on, keepAlive 0) gives MODE_FAX_CLASS1, and reconnect off with keepAlive 5
      // gives -1.
      Administrator.debug("RemotecomPort -> telnetport="+RemoteComPort.this.telnetport);
      if(telnetPort > 0) return MODE_RFC2217;
      if(syncDataSignal) return MODE_INDUSTRIAL;
      if(remoteFlowCtrl) return MODE_FAX_CLASS1;
      if(!reconnectOnError)
      {
        if(keepAlive == 0) return MODE_DEFAULT;
      }
      else
      {
        if(keepAlive == 5) return MODE_PERMANENT;
        if(keepAlive == 0) return MODE_SECURED;
      }
      return -1;
    }
  }
  
  /**
   * Any failure, such as a missing resource (a null URL) or content that is not an ImageProducer,
   * falls back to loading the name as a file path through the Toolkit.
   */
  protected Image loadImage(String imageName)
  {
    try
    {
      return createImage((java.awt.image.ImageProducer) 
      getClass().getResource(imageName).getContent());
    }
    catch (Exception e) {return Toolkit.getDefaultToolkit().getImage(imageName);}
  }
  
  /**
   * Gives nodes with children the pool icon and tooltip, and leaves the item icon and tooltip.
   */
  class PortRenderer extends DefaultTreeCellRenderer
  {
    private final RemoteComPort owner;
    ImageIcon poolIcon;
    ImageIcon infoIcon;
    
    public PortRenderer(RemoteComPort parent)
    {
      super();
      owner = parent;
      poolIcon = new ImageIcon(owner.loadImage(PictureAdministrator.REMOTECOMFRAME_POOLICON));
      infoIcon = new ImageIcon(owner.loadImage(PictureAdministrator.REMOTECOMFRAME_INFOICON));
    }
    
    public Component getTreeCellRendererComponent(JTree tree,Object value,boolean selected,boolean expanded,boolean leaf,int row,boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
      // A pool root with no items is a leaf, so an empty or unknown pool is shown with the item
      // icon.
      if(leaf == false)
      {
        setIcon(poolIcon);
        setToolTipText(remoteComPortBundle.getString("Pool_ToolTips"));
      }
      else
      {
        setIcon(infoIcon);
        setToolTipText(remoteComPortBundle.getString("Xcell_ToolTips"));
      }
      return this;
    }
  }  
  
  public boolean isComCrypt()
  {
    return crypt_mode > RemoteComPort.CRYPT_NONE ? true : false;
  }
  /**
   * Returns 0 for a positive index found in the native list, 1 for a positive index not found, and
   * -1 for 0 or a negative index.
   */
  public int isPoolOfCom()
  {
    if(pool_index > 0 && isExistIndex(pool_index))
    {
      return 0;
    }
    else if(pool_index > 0 && (!isExistIndex(pool_index)) )
    {
      return 1;
    }
    else
    {
      return -1;
    }
  }
  
  /**
   * Returns an empty string when RcomPool does not report isOk for pool_index.
   */
  public String getNameOfPool()
  {
    RcomPool rpool = null;
    String pool_name = "";
    rpool = new RcomPool(pool_index);
    if (rpool.isOk())
    {
      pool_name = rpool.name;
    }
    return pool_name;
  }
  
  /**
   * Returns null when the pool is not valid. Entries stay null for items that RcomPoolItem does
   * not report as ok.
   */
  public String[] getListOfItemPool()
  {
    RcomPool  rpool = new RcomPool(pool_index);
    String[] portI = null;
    int port_nb;
    if (rpool.isOk())
    {
      port_nb = rpool.getPoolItemCount();
      portI = new String[port_nb];
      for (int i=0;i<port_nb;i++)
      {
        RcomPoolItem pI = new RcomPoolItem(pool_index,i);
        if (pI.isOk())
        {
          portI[i] = "IP "+pI.hostname+" ("+remoteComPortBundle.getString("labelPort_text")+pI.port+")";
        }
      }
    }
    return portI;
  }
  public String[] getListOfIPItemPool()
  {
    return new RcomPool(pool_index).getListItemIPString();
  }
  /**
   * Always installs a new model whose root is the given name. A name missing from poolTable, such
   * as "None", gives a tree with only that root.
   */
  private void setPoolInTree(String namePool)
  {
    int li;
    RcomPool rcp = (RcomPool)poolTable.get(namePool);
    DefaultMutableTreeNode top = new DefaultMutableTreeNode(namePool);
    DefaultTreeModel treeModel = new DefaultTreeModel(top);
    poolTree.setModel(treeModel);
    if(rcp != null)
    {
      int count_item = rcp.getPoolItemCount();
      // Selecting a pool in the combo binds the port to it immediately, but it is saved only by OK
      // or Apply.
      setPoolIndex(rcp.index);
      for(li = 0;li < count_item;li++)
      {
        RcomPoolItem item = new RcomPoolItem(rcp.index,li);
        DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(item.getString());
        treeModel.insertNodeInto(newChild, top, top.getChildCount());
        poolTree.expandRow(li);
      }
    }
  }
  /**
   * Loads every declared port into a new frame and compares the host text and host port. Matching
   * is exact, so a host name and its numeric address count as different hosts.
   */
  public static boolean isUsedPortInXcell(String ip,int port)
  {
    boolean found = false;
    int nport_list[] = getPortList();
    int i;
    for(i=0;i<nport_list.length;i++)
    {
      PortParameter grabPort = new RemoteComPort(nport_list[i]).getPortParameter(); 
      String stringip = grabPort.hostname;
      int tcport = grabPort.hostPort;
      if(stringip.equals(ip))
        if(tcport == port)
        {
          found = true; 
          break;
        }
    }
    return found;
    
  }
  
  void comboBoxPoolConfig_actionPerformed(java.awt.event.ActionEvent event)
  {
    comboBoxPoolConfig_actionPerformed_Interaction1(event);
  }
  
  void comboBoxPoolConfig_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      configComboAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  void comboBoxPoolConfig_itemStateChanged(java.awt.event.ItemEvent event)
  {
    comboBoxPoolConfig_itemStateChanged_Interaction1(event);
  }
  
  void comboBoxPoolConfig_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
  {
    try {
      configComboAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  /**
   * Removing every tab is the first step of each layout switch; the install* methods then add the
   * set needed.
   */
  private void unInstallTabbedPane()
  {
    JTabbedPane1.removeAll();
  }
  private void installPoolTabbedPane()
  {
    JTabbedPane1.addTab(remoteComPortBundle.getString("TabbedPane_Title_Pool"), poolPane);
    JTabbedPane1.addTab(remoteComPortBundle.getString("TabbedPane_Title_Advanced"), paramPane);
    JTabbedPane1.setSelectedIndex(0);
  }
  /**
   * The Crypto tab is added only when OEM_CRYPT is set, so tab index 2 may not exist; the
   * activate* methods catch that case.
   */
  private void installPortTabbedPane()
  {
    JTabbedPane1.addTab(remoteComPortBundle.getString("TabbedPane_Title_General"), generalPane);
    JTabbedPane1.addTab(remoteComPortBundle.getString("TabbedPane_Title_Advanced"), paramPane);
    if(PictureAdministrator.OEM_CRYPT) 
		JTabbedPane1.addTab(remoteComPortBundle.getString("TabbedPane_Title_Crypto"), cryptPane);
    JTabbedPane1.setSelectedIndex(0);
  }
  
  void noneRadio_actionPerformed(java.awt.event.ActionEvent event)
  {
    // Clicking the radio that is already active does nothing. Each of these radio handlers follows
    // the same pattern.
    if (getCryptoMode() != RemoteComPort.CRYPT_NONE)
    {
      noneRadio_actionPerformed_Interaction1(event);
    }
  }
  
  void noneRadio_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      radioAction(RemoteComPort.CRYPT_NONE);
    } catch (java.lang.Exception e) {
    }
  }
  
  void des40Radio_actionPerformed(java.awt.event.ActionEvent event)
  {
    if (getCryptoMode() != RemoteComPort.CRYPT_SSLv3_RSA_DES40_SHA)
    {
      des40Radio_actionPerformed_Interaction1(event);
    }
  }
  
  void des40Radio_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      radioAction(RemoteComPort.CRYPT_SSLv3_RSA_DES40_SHA);
    } catch (java.lang.Exception e) {
    }
  }
  
  void desRadio_actionPerformed(java.awt.event.ActionEvent event)
  {
    if (getCryptoMode() != RemoteComPort.CRYPT_SSLv3_RSA_DES_SHA)
    {
      desRadio_actionPerformed_Interaction1(event);
    }
  }
  
  void desRadio_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      radioAction(RemoteComPort.CRYPT_SSLv3_RSA_DES_SHA);
    } catch (java.lang.Exception e) {
    }
  }
  
  void des3Radio_actionPerformed(java.awt.event.ActionEvent event)
  {
    if (getCryptoMode() != RemoteComPort.CRYPT_SSLv3_RSA_3DES_SHA)
    {
      des3Radio_actionPerformed_Interaction1(event);
    }
  }
  
  void des3Radio_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
  {
    try {
      radioAction(RemoteComPort.CRYPT_SSLv3_RSA_3DES_SHA);
    } catch (java.lang.Exception e) {
    }
  }
  
  
  /**
   * Stores the mode and refreshes the crypto pane, which enables the key path controls for any
   * mode other than CRYPT_NONE.
   */
  private void radioAction(int mode)
  {
    Administrator.debug("Radio Action : "+getCryptoMode() +"/"+mode);
    if(getCryptoMode() != mode)
    {
      setCryptoMode(mode);
    }
    Administrator.debug("Radio Action mode : "+getCryptoMode() +"/"+mode);
  }
  
  /**
   * Resolves the name with InetAddress.getByName and reports failure in a dialog. An empty name
   * resolves to the loopback address, so it passes.
   */
  public static boolean isValidIPAddress(String host,JDesktopPane parent)
  {
    boolean res = true;
    try
    {
      InetAddress.getByName(host);
    }
    catch(UnknownHostException e)
    {
      GuiUtility.showInternalConfirmDialog(parent, remoteComPortBundle.getString("Unknown_host_IP_address"), remoteComPortBundle.getString("Hostname_error_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      res = false;
    }
    return res;
  }
  
  public int getStatus()
  {
    return status;
  }
  
  
  /**
   * st must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
   */
  public static String getStatusString(int st)
  {
    return statusTable[st];
  }
  
  /**
   * An unknown value, including the initial -1, is shown as the "none" text.
   */
  public String getCryptoModeString()
  {
    String mode_msg = null;
    switch(crypt_mode)
    {
      case RemoteComPort.CRYPT_NONE:
        mode_msg = remoteComPortBundle.getString("noneRadio_text");
        break;
      case RemoteComPort.CRYPT_SSLv3_RSA_DES40_SHA:
        mode_msg = remoteComPortBundle.getString("des40Radio_text");
        break;
      case RemoteComPort.CRYPT_SSLv3_RSA_DES_SHA:
        mode_msg = remoteComPortBundle.getString("desRadio_text");
        break;
      case RemoteComPort.CRYPT_SSLv3_RSA_3DES_SHA:
        mode_msg = remoteComPortBundle.getString("des3Radio_text");
        break;
      default:
        mode_msg = remoteComPortBundle.getString("noneRadio_text");
        break;
    }
    return mode_msg;
  }
  
  
  private String getBufferSizeIHM()
  {
    return bufferTextField.getText();
  }
  
  private String getCharTimeOutIHM()
  {
    return charTextField.getText();
  }
  
  
  
  /**
   * Checks the radios in order and the last selected one wins. With none selected the result is
   * CRYPT_NONE.
   */
  public int getCryptoModeIHM()
  {
    int mode = RemoteComPort.CRYPT_NONE;
    if (noneRadio.isSelected())
    {
      mode = RemoteComPort.CRYPT_NONE;
    }
    if (des40Radio.isSelected())
    {
      mode = RemoteComPort.CRYPT_SSLv3_RSA_DES40_SHA;
    }
    if (desRadio.isSelected())
    {
      mode = RemoteComPort.CRYPT_SSLv3_RSA_DES_SHA;
    }
    if (des3Radio.isSelected())
    {
      mode = RemoteComPort.CRYPT_SSLv3_RSA_3DES_SHA;
    }
    return mode;
  }
  
  private String getCryptoPublicKeyPathIHM()
  {
    return publicTextField.getText();
  }
  
  private String getCryptoPrivateKeyPathIHM()
  {
    return privateTextField.getText();
  }
  
  private String getHostPortIHM()
  {
    return portTextField.getText();
  }
  
  private String getIPAddressIHM()
  {
    return textFieldIP.getText();
  }
  
  private String getKeepAliveIHM()
  {
    return keepTextField.getText();
  }
  
  private String getOpenTimeOutIHM()
  {
    return openTextField.getText();
  }
  
  private boolean getKeepOpenIHM()
  {
	  return connectCheck.isSelected();
  }
  
  public boolean getReconnectOnErrorIHM()
  {
	  return reconnectCheck.isSelected();
  }
  
  
  private boolean getFaxModeIHM()
  {
    return checkBoxFax.isSelected();
  }
  
  private boolean getSynchroniousModeIHM()
  {
  	return checkBoxSync.isSelected();
  }
  
  
  /**
   * The size recorded before super.addNotify is grown by the frame insets once: 405x305 with
   * 4-pixel insets on every side becomes 413x313.
   */
  public void addNotify()
  {
    // Record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();
    
    super.addNotify();
    
    if (frameSizeAdjusted)
	return;

	frameSizeAdjusted = true;
    
    // Adjust size of frame according to the insets
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }
  
  /**
   * Loads the port through rcomPortGet, decides whether it is new, and pushes every field into the
   * controls. A new port then gets the default preset.
   */
  private void initAttribute(int nport)
  {
    comNumber = nport;
    status = STATUS_NOT_DECLARED;
    setTitle(remoteComPortBundle.getString("RemoteComPort_title")+nport); 
    // Any nonzero return means the port is not yet declared, so it is treated as new and its
    // status is not refreshed.
    if(rcomPortGet() != 0)
    {
      isNewPort = true;
    }
    else
    {
      isNewPort = false;
      setIPAddress(hostname);
      refreshStatus();
    }	
    setHostPort(hostPort);
    setOpenTimeOut(openTimeout);
    setKeepAlive(keepAlive);
    setKeepOpen(keepOpen);
    setReconnectOnError(reconnectOnError);
    setFaxMode(remoteFlowCtrl);
    setSynchroniousMode(syncDataSignal);
    setBufferSize(bufferLength);
    setCharTimeOut(config_charTimeOut);
    setCryptoMode(crypt_mode);
    setCryptoPublicKeyPath(crypt_publickeypath);
    setCryptoPrivateKeyPath(crypt_privatekeypath);
    setTelnetPort(telnetport);
    // Only new ports get the default preset; existing ports keep the values just loaded.
    if(isNewPort)
      getPredefinedValue(RemoteComPort.MODE_DEFAULT);
  }
  
  /**
   * Only CONFIG_POOL changes anything here; any other value leaves the mode and the tabs as they
   * are.
   */
  public void setViewingMode(int mode)
  {
    if(mode == RemoteComPort.CONFIG_POOL)
    {
      remoteComPortMode = CONFIG_POOL;
      unInstallTabbedPane();
      installPoolTabbedPane();
    }
  }
  
  /**
   * Applies the field values for one preset and records it in config_Mode. Values outside 0 to 5
   * are ignored, and in-range values without their own case, such as MODE_RFC2217, get the default
   * preset.
   */
  void getPredefinedValue(int predMode)
  {
    if( !((predMode >= 0) && (predMode < MODE_NUMBER)) ) return;
    switch(predMode)
    {
      // The presets differ only in these values: permanent uses keepAlive 5 with reconnect and
      // buffer 2048, industrial uses sync with keepAlive 5 and buffer 256, fax uses fax mode with
      // reconnect and buffer 256, and secured uses reconnect with keepAlive 0 and buffer 2048.
      case MODE_PERMANENT:
      {
        setFaxMode(false);
        setSynchroniousMode(false);
        setKeepAlive(5);
        setOpenTimeOut(10);
        setKeepOpen(false);
        setReconnectOnError(true);
        setBufferSize(2048);
        setCharTimeOut(0);
        setModeOfConfiguration(MODE_PERMANENT);
        break;
      }
      case MODE_INDUSTRIAL:
      {
        setFaxMode(false);
        setSynchroniousMode(true);
        setKeepAlive(5);
        setOpenTimeOut(10);
        setKeepOpen(false);
        setReconnectOnError(false);
        setBufferSize(256);
        setCharTimeOut(0);
        setModeOfConfiguration(MODE_INDUSTRIAL);
        break;
      }
      case MODE_FAX_CLASS1:
      {
        setFaxMode(true);
        setSynchroniousMode(false);
        setKeepAlive(0);
        setOpenTimeOut(10);
        setKeepOpen(false);
        setReconnectOnError(true);
        setBufferSize(256);
        setCharTimeOut(0);
        setModeOfConfiguration(MODE_FAX_CLASS1);
        break;
      }
      case MODE_SECURED:
      {
        setFaxMode(false);
        setSynchroniousMode(false);
        setKeepAlive(0);
        setOpenTimeOut(10);
        setKeepOpen(false);
        setReconnectOnError(true);
        setBufferSize(2048);
        setCharTimeOut(0);
        setModeOfConfiguration(MODE_SECURED);
        break;
      }
      default:
      {
        setFaxMode(false);
        setSynchroniousMode(false);
        setKeepAlive(0);
        setOpenTimeOut(10);
        setKeepOpen(false);
        setReconnectOnError(false);
        setBufferSize(2048);
        setCharTimeOut(0);
        setModeOfConfiguration(MODE_DEFAULT);
        break;
      }
    }
  }
  
  /**
   * Writes the general fields to their controls. The telnet radio is only ever selected here,
   * never cleared.
   */
  private void updateGeneralPane()
  {
    textFieldIP.setText(hostname);
    portTextField.setText(String.valueOf(hostPort));
    checkBoxFax.setSelected(remoteFlowCtrl);
    checkBoxSync.setSelected(syncDataSignal);
    // A telnet port of 0 leaves the radio selection unchanged, so this method cannot switch a port
    // back to remote.
    if (telnetport != 0)
    {
      telnetportTextField.setText(Integer.toString(telnetport));
      telnetRadio.setSelected(true);  
    }
    
  }
  
  private void updateParameterPane()
  {
    keepTextField.setText(String.valueOf(keepAlive));
    openTextField.setText(String.valueOf(openTimeout));
    connectCheck.setSelected(keepOpen);
    reconnectCheck.setSelected(reconnectOnError);
    bufferTextField.setText(String.valueOf(bufferLength));
    charTextField.setText(String.valueOf(config_charTimeOut));
  }
  
  /**
   * Selects the radio for the mode and enables the key path controls only for encrypted modes. Any
   * other value, such as -1, changes nothing.
   */
  private void updateCryptoPane(int mode)
  {
    switch(mode)
    {
      case RemoteComPort.CRYPT_NONE:
      {
        noneRadio.setSelected(true);
        setEnabledKeypath(false);
        break;
      }
      case RemoteComPort.CRYPT_SSLv3_RSA_DES40_SHA:
      {
        des40Radio.setSelected(true);
        setEnabledKeypath(true);
        break;
      }
      case RemoteComPort.CRYPT_SSLv3_RSA_DES_SHA:
      {
        desRadio.setSelected(true);
        setEnabledKeypath(true);
        break;
      }
      case RemoteComPort.CRYPT_SSLv3_RSA_3DES_SHA:
      {
        des3Radio.setSelected(true);
        setEnabledKeypath(true);
        break;
      }
    }
  }
  
  /**
   * Refreshes the country, then asks the native code to generate and write the key pair. A
   * negative result shows the message for the code from getKeyutilError.
   */
  private void generateKeyFromNative(String pubkey_path,String privkey_path)
  {
    initCountry();
    int kge = rsaGenerate(pubkey_path,
    privkey_path,
    KEYGENERATION_LENGTH,
    KEYGENERATION_country,
    KEYGENERATION_COMPANY,
    KEYGENERATION_INFO);
    if(kge < 0)
    {
      GuiUtility.showInternalConfirmDialog(null,
      new String("KeyGenerator_error"+getMessageKeyUtilError()),
      remoteComPortBundle.getString("Error_Title"), 
      JOptionPane.DEFAULT_OPTION,
      JOptionPane.ERROR_MESSAGE);
    }
    
  }
  
  protected native int rsaGenerate(String publickey_path,String privatekey_path,int length,String country,String company,String infoMail);
  
  /**
   * Describes the active connection type. The telnet branch uses the telnetport field, which is
   * not re-parsed from its control here.
   */
  public String getHostPortString()
  {
    String str = "";
    if (telnetRadio.isSelected())
    {
    str += remoteComPortBundle.getString("Telnet_port")+ " "+Integer.toString(telnetport);
    }
    else
    {
    str += remoteComPortBundle.getString("Serial_port")+" "+Integer.toString(hostPort);
    }
    return str;
  }
  
  /**
   * Only in telnet mode does keep-open force reconnect on and lock it. Unchecking keep-open
   * unlocks reconnect and also clears it.
   */
  void connectCheckRadio_actionPerformed(java.awt.event.ActionEvent event)
  {
	 if(telnetRadio.isSelected()){
		 if (connectCheck.isSelected())
		 {
			 reconnectCheck.setSelected(true);
		 	 reconnectCheck.setEnabled(false);
		 }
		 else
		 {
		 	reconnectCheck.setEnabled(true);
		    reconnectCheck.setSelected(false);
		 }
	 }

  }
  
  void remotecomRadio_actionPerformed(java.awt.event.ActionEvent event)
  {
    try {
       activateRemoteComAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  void telnetportRadio_actionPerformed(java.awt.event.ActionEvent event)
  {
    try {
      activateTelnetportAction();
    } catch (java.lang.Exception e) {
    }
  }
  
  
  // Active la saisie du nom du telnetport  
  private void activateTelnetportAction()
  {
    
    // Disables every control that does not apply to telnet, including the preset combo and the
    // advanced timing fields, and enables only the telnet port field.
    if (telnetRadio.isSelected())
    {
      
      // Desactive l'onglet crypto
      try {
      // Tab 2 is missing in the pool layout and when OEM_CRYPT is off; the exception is ignored.
      JTabbedPane1.setEnabledAt(2,false);
      }
      catch(Exception e){} 
      labelConfig.setEnabled(false);
      comboBoxConfig.setEnabled(false);
      
      labelPort.setEnabled(false);
      portTextField.setEnabled(false);
      
      telnetportTextField.setEnabled(true);
      telnetportLabel.setEnabled(true);
      
      
      keepLabel.setEnabled(false);
      keepTextField.setEnabled(false);
      
      openLabel.setEnabled(false);
      openTextField.setEnabled(false);
      
      bufferLabel.setEnabled(false);
      bufferTextField.setEnabled(false);
      
      charLabel.setEnabled(false);
      charTextField.setEnabled(false);
      
      checkBoxFax.setEnabled(false);
      checkBoxSync.setEnabled(false);
    }
    
  }
  
  
  private void activateRemoteComAction()
  {
    // The reverse of activateTelnetportAction, run only when the remote radio is selected. It
    // re-enables the Crypto tab if it exists.
    if(remotecomRadio.isSelected())
    {
      // Active l'onglet crypto   
      try {
      JTabbedPane1.setEnabledAt(2,true);
      }
      catch (Exception e)
      {
      }
      labelConfig.setEnabled(true);
      comboBoxConfig.setEnabled(true);
      labelPort.setEnabled(true);
      portTextField.setEnabled(true);
      telnetportTextField.setEnabled(false);
      telnetportLabel.setEnabled(false);
      
      keepLabel.setEnabled(true);
      keepTextField.setEnabled(true);
      
      openLabel.setEnabled(true);
      openTextField.setEnabled(true);
      
      bufferLabel.setEnabled(true);
      bufferTextField.setEnabled(true);
      
      charLabel.setEnabled(true);
      charTextField.setEnabled(true);
      
      checkBoxFax.setEnabled(true);
      checkBoxSync.setEnabled(true);
    }
    
  }
  
  /**
   * Switches all key path controls together, including the generate button.
   */
  private void  setEnabledKeypath(boolean state)
  {
    publicLabel.setEnabled(state);
    publicTextField.setEnabled(state);
    privateLabel.setEnabled(state);
    privateTextField.setEnabled(state);
    ResearchPublicKeyButton.setEnabled(state);
    ResearchPrivateKeyButton.setEnabled(state);
    generateButton.setEnabled(state);
  }
  
  /**
   * The FlowLayout wrapper keeps the control at its preferred size instead of letting the grid
   * cell stretch it.
   */
  private JPanel addInFlowPanel(Component c){
    JPanel panelFlow = new JPanel();
    panelFlow.setLayout(new FlowLayout());
    panelFlow.add(c);
    return panelFlow;
  }

  
  /**
   * Changes only whether the hidden 3DES radio is enabled, not whether it is visible.
   */
  public void setEnabledCrypto_SSL_3DES(boolean state)
  {
    des3Radio.setEnabled(state);
  }
  
  /**
   * true forces the "none" radio and disables the other modes and the key controls; false enables
   * them all again.
   */
  private void  setDisabledCrypto(boolean state)
  {
    if(state)
    {
      noneRadio.setEnabled(true);
      // Only the radio changes; crypt_mode keeps its value until setupValue reads the radios.
      noneRadio.setSelected(true);
      des3Radio.setEnabled(false);
      des40Radio.setEnabled(false);
      desRadio.setEnabled(false);
      setEnabledKeypath(false);
    }
    else
    {
      noneRadio.setEnabled(true);
      des3Radio.setEnabled(true);
      des40Radio.setEnabled(true);
      desRadio.setEnabled(true);
      setEnabledKeypath(true);
    }
  }
  
  /**
   * Reads the list of hosts allowed to encrypt. A null list or an exception gives false, and an
   * empty list or a null first entry gives true. Otherwise the first entry equal to "None" (false)
   * or to hostname (true) decides; with no match the result is false.
   */
  private boolean isCOMCryptSupported()
  {
    boolean res = false;
    String listCOMCrypt[] = null;
    try
    {
      listCOMCrypt = RemoteComConfig.getAuthorizedToCrypt();
      if(listCOMCrypt == null) return res;
      int nbCOM = listCOMCrypt.length;
      if(nbCOM == 0) return true;
      if(listCOMCrypt[0] == null) return true;
      for(int i=0;i<nbCOM;i++)
      {
        String identify = listCOMCrypt[i];
        if(identify.equals(remoteComPortBundle.getString("None_Text")))
        {
          res = false;
          break;
        }
        if(identify.equals(hostname))
        {
          res = true;
          break;
        }
      }
    }
    catch(Exception e) {res = false;}
    return res;
  }
}
