package com.welvalio.administrator.remotecom;

import com.symantec.itools.javax.swing.borders.BevelBorder;
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;
import com.welvalio.administrator.utility.HostAdmin;
import com.welvalio.administrator.utility.PropertyUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.ImageProducer;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 *  affiche la Gui de configuration du service de cryptage 
 * (selection des hotes autorises au cryptage), 
 * et des Pools associes a la strategie de groupement de Xcell 
 *
 */
public class RemoteComConfig extends JInternalFrame {
	/**
	 * @uml.property  name="JTabbedPane1"
	 * @uml.associationEnd  
	 */
	JTabbedPane JTabbedPane1 = new JTabbedPane();
	/**
	 * @uml.property  name="cryptPane"
	 * @uml.associationEnd  
	 */
	JPanel cryptPane = new JPanel();
	/**
	 * @uml.property  name="selectedPane"
	 * @uml.associationEnd  
	 */
	JPanel selectedPane = new JPanel();
	/**
	 * @uml.property  name="hostList"
	 * @uml.associationEnd  
	 */
	JList hostList = new JList();
	/**
	 * @uml.property  name="okButton"
	 * @uml.associationEnd  
	 */
	JButton okButton = new JButton();
	/**
	 * @uml.property  name="cancelButton"
	 * @uml.associationEnd  
	 */
	JButton cancelButton = new JButton();
	/**
	 * @uml.property  name="applyButton"
	 * @uml.associationEnd  
	 */
	JButton applyButton = new JButton();
	/**
	 * @uml.property  name="JPanelButton"
	 * @uml.associationEnd  
	 */
	JPanel JPanelButton = new JPanel();
	/**
	 * @uml.property  name="JPanel1"
	 * @uml.associationEnd  
	 */
	JPanel JPanel1 = new JPanel();
	/**
	 * @uml.property  name="JPanel2"
	 * @uml.associationEnd  
	 */
	JPanel JPanel2 = new JPanel();
	/**
	 * @uml.property  name="JPanel3"
	 * @uml.associationEnd  
	 */
	JPanel JPanel3 = new JPanel();
	/**
	 * @uml.property  name="JPanel4"
	 * @uml.associationEnd  
	 */
	JPanel JPanel4 = new JPanel();
	/**
	 * @uml.property  name="delHostToButton"
	 * @uml.associationEnd  
	 */
	JButton delHostToButton = new JButton();
	/**
	 * @uml.property  name="JPanel5"
	 * @uml.associationEnd  
	 */
	JPanel JPanel5 = new JPanel();
	/**
	 * @uml.property  name="addHostToButton"
	 * @uml.associationEnd  
	 */
	JButton addHostToButton = new JButton();
	/**
	 * @uml.property  name="JPanel6"
	 * @uml.associationEnd  
	 */
	JPanel JPanel6 = new JPanel();
	/**
	 * @uml.property  name="JPanel7"
	 * @uml.associationEnd  
	 */
	JPanel JPanel7 = new JPanel();
	/**
	 * @uml.property  name="JScrollPane1"
	 * @uml.associationEnd  
	 */
	JScrollPane JScrollPane1 = new JScrollPane();
	/**
	 * @uml.property  name="JScrollPane2"
	 * @uml.associationEnd  
	 */
	JScrollPane JScrollPane2 = new JScrollPane();
	/**
	 * @uml.property  name="hostSelectedList"
	 * @uml.associationEnd  
	 */
	JList hostSelectedList = new JList();
	/**
	 * @uml.property  name="addHostProductButton"
	 * @uml.associationEnd  
	 */
	JButton addHostProductButton = new JButton();
	/**
	 * @uml.property  name="titlePane"
	 * @uml.associationEnd  
	 */
	JPanel titlePane = new JPanel();
	/**
	 * @uml.property  name="JLabel1"
	 * @uml.associationEnd  
	 */
	JLabel JLabel1 = new JLabel();
	/**
	 * @uml.property  name="poolPane"
	 * @uml.associationEnd  
	 */
	JPanel poolPane = new JPanel();
	/**
	 * @uml.property  name="actionPane"
	 * @uml.associationEnd  
	 */
	JPanel actionPane = new JPanel();
	/**
	 * @uml.property  name="PoolChoicePane"
	 * @uml.associationEnd  
	 */
	JPanel PoolChoicePane = new JPanel();
	/**
	 * @uml.property  name="PoolItemViewPane"
	 * @uml.associationEnd  
	 */
	JPanel PoolItemViewPane = new JPanel();
	/**
	 * @uml.property  name="poolListCombo"
	 * @uml.associationEnd  
	 */
	JComboBox poolListCombo = new JComboBox();
	/**
	 * @uml.property  name="addPoolButton"
	 * @uml.associationEnd  
	 */
	JButton addPoolButton = new JButton();
	/**
	 * @uml.property  name="delPoolButton"
	 * @uml.associationEnd  
	 */
	JButton delPoolButton = new JButton();
	/**
	 * @uml.property  name="JScrollPane3"
	 * @uml.associationEnd  
	 */
	JScrollPane JScrollPane3 = new JScrollPane();
	/**
	 * @uml.property  name="poolItemTree"
	 * @uml.associationEnd  
	 */
	JTree poolItemTree = new JTree();
	/**
	 * @uml.property  name="actionButtonPane"
	 * @uml.associationEnd  
	 */
	JPanel actionButtonPane = new JPanel();
	/**
	 * @uml.property  name="JPanel8"
	 * @uml.associationEnd  
	 */
	JPanel JPanel8 = new JPanel();
	/**
	 * @uml.property  name="JPanel9"
	 * @uml.associationEnd  
	 */
	JPanel JPanel9 = new JPanel();
	/**
	 * @uml.property  name="JPanel10"
	 * @uml.associationEnd  
	 */
	JPanel JPanel10 = new JPanel();
	/**
	 * @uml.property  name="itemActionPane"
	 * @uml.associationEnd  
	 */
	JPanel itemActionPane = new JPanel();
	/**
	 * @uml.property  name="JPanel11"
	 * @uml.associationEnd  
	 */
	JPanel JPanel11 = new JPanel();
	/**
	 * @uml.property  name="addItemButton"
	 * @uml.associationEnd  
	 */
	JButton addItemButton = new JButton();
	/**
	 * @uml.property  name="delItemButton"
	 * @uml.associationEnd  
	 */
	JButton delItemButton = new JButton();
	/**
	 * @uml.property  name="JPanel13"
	 * @uml.associationEnd  
	 */
	JPanel JPanel13 = new JPanel();
	/**
	 * @uml.property  name="JPanel12"
	 * @uml.associationEnd  
	 */
	JPanel JPanel12 = new JPanel();
	/**
	 * @uml.property  name="bevelBorder1"
	 * @uml.associationEnd  
	 */
	BevelBorder bevelBorder1 = new BevelBorder();
	/**
	 * @uml.property  name="etchedBorder1"
	 * @uml.associationEnd  
	 */
	EtchedBorder etchedBorder1 = new EtchedBorder();
	// les textes localises de la fenetre
	static ResourceBundle remoteComConfigBundle = ResourceBundle.getBundle( 
	"com.welvalio.administrator.remotecom.RemoteComConfigBundle" ); //$NON-NLS-1$

	// le tuple (nom affiche , adresse IP) des hotes de la liste des hotes
    private static Hashtable hostListTable 
                   = new Hashtable();  
           
	// les noms affiches des hotes selectionnes comme autorises
	// au cryptage
    private static Vector hostCryptTable 
                   = new Vector();
                   
    // la propriete d'etat de la fenetre de cryptage 
    // permettant de savoir que la selection a ete modifiee .
	private boolean valueChanged = false;
  
	private final String SELECTED_ALL 
	        = remoteComConfigBundle.getString("all_text"); 
	// le nom du fichier d'enregistrement des hotes autorises 
	// au cryptage
	private final String FILE_NAME = "cryptList.xml"; 
	private final String FILE_SEPARATOR 
	                     = System.getProperty("file.separator"); 
	private final String FILE_APPLICATION_PATH 
	                     = System.getProperty("user.dir"); 
	// le nom du sous repertoire de la configuration du cryptage
	private final String FILE_KEY_DIR = "key"; 
	// la description du contenu du fichier d'enregistrement 
	// des hotes autorises au cryptage
	private final String Description_File 
	          = remoteComConfigBundle.getString("Description_File_Text");
	// l'indicateur d'affichage effectif de la fenetre 
	// lie a la redimension
	boolean fComponentsAdjusted = false;
    
	// le tuple (nomPool , Pool) des Pools affiches dans le combo
    private static Hashtable poolListTable = new Hashtable(); 


	/**
	 * construit la fenetre de configuration du cryptage et des Pools
	 */
	public RemoteComConfig() {
		setTitle(remoteComConfigBundle.getString("RemoteComConfig_title")); //$NON-NLS-1$
		setResizable(true);
		// An empty localized tooltip becomes null, which turns the tooltip off instead of showing
		// an empty one. The same pattern repeats for every component below.
		setToolTipText(remoteComConfigBundle.getString("RemoteComConfig_toolTipText").length() != 0?remoteComConfigBundle.getString("RemoteComConfig_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		setClosable(true);
		setIconifiable(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(400, 300);
		setVisible(false);
		JPanelButton.setToolTipText(remoteComConfigBundle.getString("JPanelButton_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanelButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanelButton.setBorder(bevelBorder1);
		// The setBounds calls that follow are overridden
		// whenever the parent's layout manager lays the container out.
		JPanelButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("South", JPanelButton); //$NON-NLS-1$
		JPanelButton.setBounds(0, 261, 400, 39);
		okButton.setToolTipText(remoteComConfigBundle.getString("okButton_toolTipText").length() != 0?remoteComConfigBundle.getString("okButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		okButton.setText(remoteComConfigBundle.getString("okButton_text")); //$NON-NLS-1$
		okButton.setActionCommand(remoteComConfigBundle.getString("okButton_actionCommand")); //$NON-NLS-1$
		JPanelButton.add(okButton);
		okButton.setBounds(73, 7, 75, 25);
		cancelButton.setToolTipText(remoteComConfigBundle.getString("cancelButton_toolTipText").length() != 0?remoteComConfigBundle.getString("cancelButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		cancelButton.setText(remoteComConfigBundle.getString("cancelButton_text")); //$NON-NLS-1$
		cancelButton.setActionCommand(remoteComConfigBundle.getString("cancelButton_actionCommand")); //$NON-NLS-1$
		JPanelButton.add(cancelButton);
		cancelButton.setBounds(153, 7, 79, 25);
		applyButton.setToolTipText(remoteComConfigBundle.getString("applyButton_toolTipText").length() != 0?remoteComConfigBundle.getString("applyButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		applyButton.setText(remoteComConfigBundle.getString("applyButton_text")); //$NON-NLS-1$
		applyButton.setActionCommand(remoteComConfigBundle.getString("applyButton_actionCommand")); //$NON-NLS-1$
		JPanelButton.add(applyButton);
		applyButton.setBounds(237, 7, 89, 25);
		JTabbedPane1.setToolTipText(remoteComConfigBundle.getString("JTabbedPane1_toolTipText").length() != 0?remoteComConfigBundle.getString("JTabbedPane1_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JTabbedPane1.setBorder(bevelBorder1);
		getContentPane().add("Center", JTabbedPane1); //$NON-NLS-1$
		JTabbedPane1.setBounds(0, 0, 400, 261);
		cryptPane.setToolTipText(remoteComConfigBundle.getString("cryptPane_toolTipText").length() != 0?remoteComConfigBundle.getString("cryptPane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		cryptPane.setLayout(new BorderLayout(0, 0));
		JTabbedPane1.add(cryptPane);
		cryptPane.setBounds(4, 29, 391, 227);
		cryptPane.setVisible(false);
		selectedPane.setToolTipText(remoteComConfigBundle.getString("selectedPane_toolTipText").length() != 0?remoteComConfigBundle.getString("selectedPane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		// X_AXIS gives the three columns: host list, buttons, selected
		// hosts.
		selectedPane.setLayout(new BoxLayout(selectedPane,BoxLayout.X_AXIS));
		cryptPane.add("Center", selectedPane); //$NON-NLS-1$
		selectedPane.setBounds(0, 30, 391, 197);
		JPanel3.setToolTipText(remoteComConfigBundle.getString("JPanel3_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel3_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel3.setLayout(new BorderLayout(5, 0));
		selectedPane.add(JPanel3);
		JPanel3.setBounds(0, 0, 157, 197);
		JScrollPane1.setToolTipText(remoteComConfigBundle.getString("JScrollPane1_toolTipText").length() != 0?remoteComConfigBundle.getString("JScrollPane1_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JScrollPane1.setAutoscrolls(true);
		JScrollPane1.setOpaque(true);
		JPanel3.add("Center", JScrollPane1); //$NON-NLS-1$
		JScrollPane1.setBounds(0, 0, 157, 172);
		hostList.setFixedCellWidth(150);
		hostList.setToolTipText(remoteComConfigBundle.getString("hostList_toolTipText").length() != 0?remoteComConfigBundle.getString("hostList_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		hostList.setBorder(etchedBorder1);
		JScrollPane1.getViewport().add(hostList);
		hostList.setBounds(0, 0, 154, 169);
		JPanel2.setToolTipText(remoteComConfigBundle.getString("JPanel2_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel2_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		JPanel3.add("South", JPanel2); //$NON-NLS-1$
		JPanel2.setBounds(0, 172, 157, 25);
		addHostProductButton.setToolTipText(remoteComConfigBundle.getString("addHostProductButton_toolTipText").length() != 0?remoteComConfigBundle.getString("addHostProductButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		addHostProductButton.setText(remoteComConfigBundle.getString("addHostProductButton_text")); //$NON-NLS-1$
		addHostProductButton.setActionCommand(remoteComConfigBundle.getString("addHostProductButton_actionCommand")); //$NON-NLS-1$
		JPanel2.add(addHostProductButton);
		addHostProductButton.setBounds(3, 0, 151, 25);
		JPanel1.setToolTipText(remoteComConfigBundle.getString("JPanel1_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel1_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		// Four rows: the first is an empty spacer, the add and delete buttons sit in rows two and
		// three, and the fourth holds JPanel6.
		JPanel1.setLayout(new GridLayout(4, 1, 5, 10));
		selectedPane.add(JPanel1);
		JPanel1.setBounds(157, 0, 81, 197);
		JPanel7.setToolTipText(remoteComConfigBundle.getString("JPanel7_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel7_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel7.setLayout(new BorderLayout(0, 0));
		JPanel1.add(JPanel7);
		JPanel7.setBounds(0, 0, 81, 41);
		JPanel5.setToolTipText(remoteComConfigBundle.getString("JPanel5_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel5_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel5.setLayout(new BorderLayout(0, 0));
		JPanel1.add(JPanel5);
		JPanel5.setBounds(0, 51, 81, 41);
		addHostToButton.setToolTipText(remoteComConfigBundle.getString("addHostToButton_toolTipText").length() != 0?remoteComConfigBundle.getString("addHostToButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		addHostToButton.setText(remoteComConfigBundle.getString("addHostToButton_text")); //$NON-NLS-1$
		addHostToButton.setActionCommand(remoteComConfigBundle.getString("addHostToButton_actionCommand")); //$NON-NLS-1$
		JPanel5.add("North", addHostToButton); //$NON-NLS-1$
		addHostToButton.setBounds(0, 0, 81, 25);
		JPanel4.setToolTipText(remoteComConfigBundle.getString("JPanel4_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel4_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel4.setLayout(new BorderLayout(0, 0));
		JPanel1.add(JPanel4);
		JPanel4.setBounds(0, 102, 81, 41);
		delHostToButton.setToolTipText(remoteComConfigBundle.getString("delHostToButton_toolTipText").length() != 0?remoteComConfigBundle.getString("delHostToButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		delHostToButton.setText(remoteComConfigBundle.getString("delHostToButton_text")); //$NON-NLS-1$
		delHostToButton.setActionCommand(remoteComConfigBundle.getString("delHostToButton_actionCommand")); //$NON-NLS-1$
		JPanel4.add("North", delHostToButton); //$NON-NLS-1$
		delHostToButton.setBounds(0, 0, 81, 25);
		JPanel6.setToolTipText(remoteComConfigBundle.getString("JPanel6_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel6_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel6.setLayout(new BorderLayout(0, 0));
		JPanel1.add(JPanel6);
		JPanel6.setBounds(0, 153, 81, 41);
		JScrollPane2.setToolTipText(remoteComConfigBundle.getString("JScrollPane2_toolTipText").length() != 0?remoteComConfigBundle.getString("JScrollPane2_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JScrollPane2.setAutoscrolls(true);
		JScrollPane2.setOpaque(true);
		selectedPane.add(JScrollPane2);
		JScrollPane2.setBounds(238, 0, 153, 197);
		hostSelectedList.setFixedCellWidth(150);
		hostSelectedList.setToolTipText(remoteComConfigBundle.getString("hostSelectedList_toolTipText").length() != 0?remoteComConfigBundle.getString("hostSelectedList_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		hostSelectedList.setBorder(etchedBorder1);
		JScrollPane2.getViewport().add(hostSelectedList);
		hostSelectedList.setBounds(0, 0, 150, 194);
		titlePane.setToolTipText(remoteComConfigBundle.getString("titlePane_toolTipText").length() != 0?remoteComConfigBundle.getString("titlePane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		titlePane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		cryptPane.add("North", titlePane); //$NON-NLS-1$
		titlePane.setBounds(0, 0, 391, 30);
		JLabel1.setToolTipText(remoteComConfigBundle.getString("JLabel1_toolTipText").length() != 0?remoteComConfigBundle.getString("JLabel1_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JLabel1.setText(remoteComConfigBundle.getString("JLabel1_text")); //$NON-NLS-1$
		titlePane.add(JLabel1);
		JLabel1.setForeground(java.awt.Color.black);
		JLabel1.setFont(new Font("Dialog", Font.BOLD, 16));
		JLabel1.setBounds(20, 5, 350, 20);
		poolPane.setToolTipText(remoteComConfigBundle.getString("poolPane_toolTipText").length() != 0?remoteComConfigBundle.getString("poolPane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		poolPane.setLayout(new BorderLayout(0, 0));
		JTabbedPane1.add(poolPane);
		poolPane.setBounds(4, 29, 391, 227);
		poolPane.setVisible(false);
		PoolChoicePane.setToolTipText(remoteComConfigBundle.getString("PoolChoicePane_toolTipText").length() != 0?remoteComConfigBundle.getString("PoolChoicePane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		PoolChoicePane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		poolPane.add("North", PoolChoicePane); //$NON-NLS-1$
		PoolChoicePane.setBounds(0, 0, 391, 37);
		poolListCombo.setToolTipText(remoteComConfigBundle.getString("poolListCombo_toolTipText").length() != 0?remoteComConfigBundle.getString("poolListCombo_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		poolListCombo.setActionCommand(remoteComConfigBundle.getString("poolListCombo_actionCommand")); //$NON-NLS-1$
		PoolChoicePane.add(poolListCombo);
		poolListCombo.setBounds(90, 5, 130, 27);
		addPoolButton.setToolTipText(remoteComConfigBundle.getString("addPoolButton_toolTipText").length() != 0?remoteComConfigBundle.getString("addPoolButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		addPoolButton.setText(remoteComConfigBundle.getString("addPoolButton_text")); //$NON-NLS-1$
		addPoolButton.setActionCommand(remoteComConfigBundle.getString("addPoolButton_actionCommand")); //$NON-NLS-1$
		PoolChoicePane.add(addPoolButton);
		addPoolButton.setBounds(225, 13, 35, 11);
		delPoolButton.setToolTipText(remoteComConfigBundle.getString("delPoolButton_toolTipText").length() != 0?remoteComConfigBundle.getString("delPoolButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		delPoolButton.setText(remoteComConfigBundle.getString("delPoolButton_text")); //$NON-NLS-1$
		delPoolButton.setActionCommand(remoteComConfigBundle.getString("delPoolButton_actionCommand")); //$NON-NLS-1$
		PoolChoicePane.add(delPoolButton);
		delPoolButton.setBounds(265, 13, 35, 11);
		PoolItemViewPane.setToolTipText(remoteComConfigBundle.getString("PoolItemViewPane_toolTipText").length() != 0?remoteComConfigBundle.getString("PoolItemViewPane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		PoolItemViewPane.setLayout(new BorderLayout(0, 0));
		poolPane.add("Center", PoolItemViewPane); //$NON-NLS-1$
		PoolItemViewPane.setBounds(0, 37, 391, 190);
		JScrollPane3.setToolTipText(remoteComConfigBundle.getString("JScrollPane3_toolTipText").length() != 0?remoteComConfigBundle.getString("JScrollPane3_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JScrollPane3.setOpaque(true);
		PoolItemViewPane.add("Center", JScrollPane3); //$NON-NLS-1$
		JScrollPane3.setBounds(0, 0, 336, 190);
		poolItemTree.setToolTipText(remoteComConfigBundle.getString("poolItemTree_toolTipText").length() != 0?remoteComConfigBundle.getString("poolItemTree_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JScrollPane3.getViewport().add(poolItemTree);
		poolItemTree.setBounds(0, 0, 333, 187);
		actionPane.setToolTipText(remoteComConfigBundle.getString("actionPane_toolTipText").length() != 0?remoteComConfigBundle.getString("actionPane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		actionPane.setLayout(new BorderLayout(0, 0));
		PoolItemViewPane.add("East", actionPane); //$NON-NLS-1$
		actionPane.setBounds(336, 0, 55, 190);
		JPanel9.setToolTipText(remoteComConfigBundle.getString("JPanel9_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel9_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel9.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		actionPane.add("West", JPanel9); //$NON-NLS-1$
		JPanel9.setBounds(0, 0, 10, 190);
		actionButtonPane.setToolTipText(remoteComConfigBundle.getString("actionButtonPane_toolTipText").length() != 0?remoteComConfigBundle.getString("actionButtonPane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		actionButtonPane.setAlignmentX(0.494505F);
		actionButtonPane.setLayout(new BoxLayout(actionButtonPane, BoxLayout.Y_AXIS));
		actionPane.add("Center", actionButtonPane); //$NON-NLS-1$
		actionButtonPane.setBounds(10, 0, 35, 190);
		JPanel10.setToolTipText(remoteComConfigBundle.getString("JPanel10_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel10_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel10.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		actionButtonPane.add(JPanel10);
		JPanel10.setBounds(0, 0, 35, 47);
		itemActionPane.setToolTipText(remoteComConfigBundle.getString("itemActionPane_toolTipText").length() != 0?remoteComConfigBundle.getString("itemActionPane_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
        itemActionPane.setLayout(new GridLayout(4,1,5,5)); 
		actionButtonPane.add(itemActionPane);
		itemActionPane.setBounds(0, 47, 35, 95);
		JPanel11.setToolTipText(remoteComConfigBundle.getString("JPanel11_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel11_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel11.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		itemActionPane.add(JPanel11);
		JPanel11.setBounds(0, 0, 35, 20);
		addItemButton.setToolTipText(remoteComConfigBundle.getString("addItemButton_toolTipText").length() != 0?remoteComConfigBundle.getString("addItemButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		addItemButton.setText(remoteComConfigBundle.getString("addItemButton_text")); //$NON-NLS-1$
		addItemButton.setActionCommand(remoteComConfigBundle.getString("addItemButton_actionCommand")); //$NON-NLS-1$
		itemActionPane.add(addItemButton);
		addItemButton.setBounds(0, 25, 35, 20);
		delItemButton.setToolTipText(remoteComConfigBundle.getString("delItemButton_toolTipText").length() != 0?remoteComConfigBundle.getString("delItemButton_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		delItemButton.setText(remoteComConfigBundle.getString("delItemButton_text")); //$NON-NLS-1$
		delItemButton.setActionCommand(remoteComConfigBundle.getString("delItemButton_actionCommand")); //$NON-NLS-1$
		itemActionPane.add(delItemButton);
		delItemButton.setBounds(0, 50, 35, 20);
		JPanel13.setToolTipText(remoteComConfigBundle.getString("JPanel13_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel13_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel13.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		itemActionPane.add(JPanel13);
		JPanel13.setBounds(0, 75, 35, 20);
		JPanel12.setToolTipText(remoteComConfigBundle.getString("JPanel12_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel12_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel12.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		actionButtonPane.add(JPanel12);
		JPanel12.setBounds(0, 142, 35, 47);
		JPanel8.setToolTipText(remoteComConfigBundle.getString("JPanel8_toolTipText").length() != 0?remoteComConfigBundle.getString("JPanel8_toolTipText"):null); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel8.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		actionPane.add("East", JPanel8); //$NON-NLS-1$
		JPanel8.setBounds(45, 0, 10, 190);
		// Both tabs are titled by index before the pools tab may be removed. Titling index 1 after
		// removeTabAt(1) would throw.
		JTabbedPane1.setSelectedComponent(cryptPane);
		JTabbedPane1.setSelectedIndex(0);
		JTabbedPane1.setTitleAt(0,remoteComConfigBundle.getString("JTabbedPane1_titleAt0"));
		JTabbedPane1.setTitleAt(1,remoteComConfigBundle.getString("JTabbedPane1_titleAt1"));
		// l'onglet des Pools n'est garde qu'en mode OEM_POOL
		if (!(PictureAdministrator.OEM_POOL)){
		    // Without OEM_POOL the window has a single tab, and the pool combo is never filled.
		    JTabbedPane1.removeTabAt(1);
		}
		// Initialise la liste des hotes autorises au cryptage par la lecture du fichier  enregistre
			hostSelectedList.setModel(new DefaultListModel());
		// Single selection matters, because the helpers act only on getSelectedIndex().
		hostSelectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		hostList.setModel(new DefaultListModel());
		hostList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


		// The host list must be filled before the selected list, because initHostSelectedList
		// checks and extends it. Both models must already be DefaultListModel, since every helper
		// casts to that type.
		initHostList();
		initHostSelectedList();

		setFrameIcon(new ImageIcon(
			loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON))); 





		// One shared listener dispatches on event source. Every button must be registered here to
		// get its handler.
		SymAction symAction = new SymAction();
		okButton.addActionListener(symAction);
		cancelButton.addActionListener(symAction);
		applyButton.addActionListener(symAction);
		addHostToButton.addActionListener(symAction);
		delHostToButton.addActionListener(symAction);
		SymItem symItem = new SymItem();
		addHostProductButton.addActionListener(symAction);
		poolListCombo.addItemListener(symItem);
		addPoolButton.addActionListener(symAction);
		delPoolButton.addActionListener(symAction);
		addItemButton.addActionListener(symAction);
		delItemButton.addActionListener(symAction);

	    // Runs after the item listener is attached, so filling the combo also draws the first
	    // pool's tree.
	    if (PictureAdministrator.OEM_POOL){
	        initPoolCombo();
		}
	}
	/**
		 * @param title  le titre de la fenetre
		**/
	public RemoteComConfig(String title) {
		this();
		setTitle(title);
	}	
	/**
	 * @param title  le titre de la fenetre
	 * @param showPoolTab  vrai pour afficher l'onglet des Pools
	**/
@SuppressWarnings("javadoc")
    public RemoteComConfig(String title , boolean  showPoolTab) {
		this();
		setTitle(title);

		if(showPoolTab){
	        // Index 1 exists only when OEM_POOL kept the pools tab. Otherwise this throws out of
	        // the constructor.
	        JTabbedPane1.setSelectedIndex(1);
		}
	}


	/**
	 * traite l'action du bouton d'ajout d'un hote
	 * @param event the event
	 */

	void addHostProductButton_actionPerformed(ActionEvent event){
		addHostProductButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 * Interaction added.
	 *
	 */
	void addHostProductButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			addHostProductButtonAction();
		} catch (Exception e) {
		}
	}
	/**
	 * traite l'action du bouton d'ajout de l'hote selectionne
	 * dans la liste des hotes autorises au cryptage
	 * @param event 
	 */

	void addHostToButton_actionPerformed(ActionEvent event){
		addHostToButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 *Interaction added.
	 *
	 */
	void addHostToButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			addHostToListButtonAction();
		} catch (Exception e) {
		}
	}
    
    /**
     * demande un nouvel hote et l'ajoute dans la liste des hotes ;
     * si le nom d'hote est inconnu, l'interface graphique avertit l'utilisateur
     */
    private void addHostProductButtonAction(){
        String newHost;
        newHost =(String) GuiUtility.showInternalInputDialog(getDesktopPane(),
       	                              new String(remoteComConfigBundle.getString("Add_new_host_text")), 
       	                              remoteComConfigBundle.getString("Add_new_Host_Title"), 
       	                              JOptionPane.QUESTION_MESSAGE);
        // The lookup only decides whether to warn; the host is added either way.
        try{
            
            InetAddress.getByName(newHost);            
        }catch( UnknownHostException e)	{
    
            GuiUtility.showInternalConfirmDialog(getDesktopPane(),
           	                     remoteComConfigBundle.getString("Unknown_host_IP_address"), 
           	                     remoteComConfigBundle.getString("Hostname_error_title"), 
           	                     	                     JOptionPane.DEFAULT_OPTION, 
           	                     	                     JOptionPane.ERROR_MESSAGE);
        }
        // The entered name is used as both display key and address, with the localized "unknown"
        // suffix, even after the lookup failed.
        addObjectInList(newHost +"("+remoteComConfigBundle.getString("Unknown_Text")+")" , newHost);

    }
    
	/**
	 * ajoute l'hote selectionne dans la liste des hotes autorises au cryptage
	 */

    private void addHostToListButtonAction(){
        // Read before the count check. With nothing selected in hostList the index is -1,
        // elementAt throws, and the empty catch in the caller makes the click do nothing.
        String newHost = getSelectedObjectInList();

        if(getCountInSelectedList() ==0){
        	// reste en etat passif
            return;
        }
        // si la selection ALL est presente , l'elimine
        allInFirstSelectedList();
        // si la selection AUCUN est presente , l'elimine
        noneInFirstSelectedList();
        // This is a substring match, so any display name containing the localized "none" text is
        // treated as the "none" choice.
        if(newHost.indexOf(remoteComConfigBundle.getString("None_Text")) >= 0){
            removeAllInSelectedList();
        }
        // ajoute l'objet si necessaire
        addInSelectedList(newHost);
        setValueChanged(true);

    }
    /**
     * ajoute un nouveau element dans la liste des hotes autorises au cryptage si non present
     * @param newHost the newHost
     */
    private boolean addInSelectedList(String newHost){
    	
        // Duplicates are detected against hostCryptTable, not the list model, so the two must be
        // kept in step by every add and remove.
        if (hostCryptTable.contains(newHost)){return false;}            
        // ajoute l'objet dans la liste
    	((DefaultListModel)hostSelectedList.getModel()).addElement(newHost);
	    hostCryptTable.addElement(newHost);
	    return true;
   }
    
/**
	 * traite l'action du bouton d'ajout d'un Item au Pool
	 */
	void addItemButton_actionPerformed(ActionEvent event) {
		addItemButton_actionPerformed_Interaction1(event);
	}

	/**
	 * ajoute un Item dans le Pool courant
	 *
	 */
	void addItemButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			addPoolItemButtonAction();
		} catch (Exception e) {
		}
	}
	/**
	 * agrandit la fenetre de ses bords et decale les composants
	 * lors du premier affichage
	  */
	public void addNotify() {
    // Metodo que rendice componentes.
	    
      Dimension d = getSize();
      // The size is read before super.addNotify(), because the insets are only meaningful once the
      // native peer exists. The frame is then grown by the insets. For example, 400x300 with
      // insets left 4, right 4, top 24, bottom 4 becomes 408x328. The flag stops a later
      // addNotify() from growing and shifting the frame a second time.
      super.addNotify();

      if (fComponentsAdjusted)
         return;

      // Ajusta la posicion de los componentes
      // segun los bordes de la ventana.
      Insets insets = getInsets();
      setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

      Component components[] = getContentPane().getComponents();

      for (int i = 0; i < components.length; i++) {
         Point p = components[i].getLocation();
         // Shifts each content component by the top-left inset so the designer coordinates stay
         // clear of the frame border.
         p.translate(insets.left, insets.top);
         components[i].setLocation(p);
      }
      fComponentsAdjusted = true;
    }
	/**
 * ajoute un element dans la liste des hotes
 */

private void addObjectInList(String nameOfHost , String realIP){
		hostListTable.put(nameOfHost,realIP);
    	((DefaultListModel)hostList.getModel()).addElement(nameOfHost);
}

/**
	 *  demande le nom d'un nouveau Pool, le cree et le selectionne
	 * dans le combo si sa creation a reussi
	 */
  
    private void addPoolButtonAction(){
        RcomPool rcomPool = null;
        String newPool = (String) GuiUtility.showInternalInputDialog(getDesktopPane(),
       	                              new String(remoteComConfigBundle.getString("Add_Pool_Msg")), 
       	                              remoteComConfigBundle.getString("Add_Pool_Title"), 
       	                              JOptionPane.QUESTION_MESSAGE);
       
        // A null result means the dialog was cancelled, and nothing changes.
        if(newPool != null){
            // Drops the "no pool" placeholder before a real pool is added. removeItem matches by
            // equals, so a fresh String with the same text finds it.
            poolListCombo.removeItem(new String(remoteComConfigBundle.getString("None_Pool")));

            rcomPool = new RcomPool(newPool);
            // Only a pool reporting isOk() is registered and shown; a failed creation leaves the
            // combo unchanged apart from the removed placeholder.
            if(rcomPool.isOk()){
                System.out.println("Add Pool "+ rcomPool.getNameOfPool()+"  "+rcomPool.index);
                
                // The pool goes into poolListTable before it reaches the combo. setSelectedItem
                // fires the item listener, which looks the name up in poolListTable to draw the
                // tree.
                poolListTable.put(rcomPool.getNameOfPool() , rcomPool);
                poolListCombo.addItem(rcomPool.getNameOfPool());
                poolListCombo.setSelectedItem(rcomPool.getNameOfPool());                
            }
        }
    }
	/**
	 * traite l'action du bouton d'ajout d'un Pool
	 */

	void addPoolButton_actionPerformed(ActionEvent event){
		addPoolButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 * Interaction added.
	 *
	 */
	void addPoolButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			addPoolButtonAction();
		} catch (Exception e) {
		}
	}

    /**
     *  ajoute au Pool courant l'Item (adresse IP , port) choisi par l'utilisateur
     * et redessine l'arbre du Pool si l'ajout a reussi
     */
    private void addPoolItemButtonAction(){
		int ret;
		RcomPool rcomPool;
		String[] tuple;
	    tuple = JInternalChoice.showInternalDialog(getDesktopPane(),
				   remoteComConfigBundle.getString("Add_Item_Title") ,
				   HostAdmin.getAllIPAddress(),16);

        if(tuple!=null){
            rcomPool = (RcomPool) poolListTable.get(poolListCombo.getSelectedItem());
            if(rcomPool != null){
                // addItem returning 0 is taken as success, and only then is the tree redrawn. A
                // port that is not a decimal integer makes parseInt throw, and the empty catch in
                // the caller turns the click into a no-op.
                if((ret = rcomPool.addItem(tuple[0], Integer.parseInt(tuple[1])))==0){
                    setPoolItemTree(rcomPool.getNameOfPool());
                }
                System.out.println("add Item "+tuple[0]+"  "+
                                   tuple[1]+ ">"+ rcomPool.getNameOfPool()+"<"+ret);
            }
        }
    }
    
/**
	 * enleve l'item ALL en tete de la liste des hotes autorises au cryptage
	 */

    private void allInFirstSelectedList(){
        if(getCountInSelectedList() > 0 &&
           ((DefaultListModel)hostSelectedList.getModel()).
           firstElement().equals(SELECTED_ALL)){            
            ((DefaultListModel)hostSelectedList.getModel()).removeElementAt(0);
            hostCryptTable.remove(SELECTED_ALL);
        }

    }
	/**
	 * implimente l'introspection d'interaction pour le bouton confirmation
	 * d'enregistrement de selection dans un fichier des hotes 
	 * autorises au cryptage
	 */
	private void applyButtonAction() {
		// Unlike OK, apply saves without closing the window.
		saveInFile();
	}

	void applyButton_actionPerformed(ActionEvent event){
		applyButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 * Interaction added.
	 *
	 */
	void applyButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			applyButtonAction();
		} catch (Exception e) {
		}
	}
	/**
	 *  ferme la fenetre de configuration Remotecom sans enregistrer
	 */
	private void cancelButtonAction() {
		try {
			// Closes without saving, the static host tables reloaded from the file.
			initHostSelectedList();
			setClosed(true);
		} catch (Exception e) {
		}
	}
	/**
	 * traite l'action du bouton d'annulation
	 */
	void cancelButton_actionPerformed(ActionEvent event){
		cancelButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 * Interaction added.
	 *
	 */
	void cancelButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			cancelButtonAction();
		} catch (Exception e) {
		}
	}

	/**
	 * traite l'action du bouton de suppression d'un hote
	 * de la liste des hotes autorises au cryptage
	 */
	void delHostToButton_actionPerformed(ActionEvent event){
		delHostToButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 * Interaction added.
	 *
	 */
	void delHostToButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			deleteHostToListButtonAction();
		} catch (Exception e) {
		}
	}
	/**
	 * traite l'action du bouton de suppression d'un Item du Pool courant
	 */

	void delItemButton_actionPerformed(ActionEvent event){
		delItemButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 * Interaction added.
	 *
	 */
	void delItemButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			delPoolItemButtonAction();
		} catch (Exception e) {
		}
	}



	/**
	 *  supprime le Pool courant si l'utilisateur
	 * confirme sa suppression
	 */

    private void delPoolButtonAction(){
        String oldPool = (String)poolListCombo.getSelectedItem();
        RcomPool rcomPool = null;
        int ret = GuiUtility.showInternalConfirmDialog(getDesktopPane(),
        	               new String(remoteComConfigBundle.getString("Del_Pool_MSG")+
	                                  oldPool), 
	                              remoteComConfigBundle.getString("Del_Pool_Title"),
	                              JOptionPane.YES_NO_OPTION, 
	                            	 JOptionPane.WARNING_MESSAGE);
        System.out.println("del pool "+ oldPool);

        if(ret == JOptionPane.YES_OPTION){
            rcomPool = (RcomPool) poolListTable.get(oldPool);
            if(rcomPool.isOk()){
                rcomPool.deletePool();
                poolListTable.remove(oldPool);
                poolListCombo.removeItem(poolListCombo.getSelectedItem());
            }
            // An empty combo gets the placeholder back so there is always something to select.
            if(poolListCombo.getItemCount() == 0){            	
                poolListCombo.addItem(new String(remoteComConfigBundle.getString("None_Pool")));
            }
        }
    }

/**
	 * implimente l'introspection d'interaction pour le bouton efface Pool 
	 * @param event the event
	 *
	 **/
	void delPoolButton_actionPerformed(ActionEvent event){
		delPoolButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 *Interaction added.
	 *
	 */
	void delPoolButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			delPoolButtonAction();
		} catch (Exception e) {
		}
	}

    /**
     *  supprime l'Item selectionne du Pool courant si l'utilisateur
     * confirme sa suppression. La racine de l'arbre ne peut pas etre supprimee.
     */
    private void delPoolItemButtonAction(){
        String item = null;
        int ret     = -1;
        RcomPool rcomPool   = null;
        // getSelectionRows() returns null when nothing is selected in the tree; that case goes to
        // the "choose an item" message.
        int[] index = poolItemTree.getSelectionRows();
        if(index != null){
            // Row 0 is the root, which shows the pool name because the root is visible. The root
            // cannot be deleted. Only the first selected row is checked.
            if(index[0] == 0)
               GuiUtility.showInternalMessageDialog(getDesktopPane(),
                           new String(remoteComConfigBundle.getString("Del_Item_Root_Msg")),                 
                                            remoteComConfigBundle.
                           getString("Del_Item_Root_Title"), JOptionPane.ERROR_MESSAGE);

            else{
                ret = GuiUtility.showInternalConfirmDialog(getDesktopPane(),
                           new String(remoteComConfigBundle.getString("Del_Item_Msg")), 
                                remoteComConfigBundle.getString("Del_Item_Title"), 
                                JOptionPane.YES_NO_OPTION, 
                                JOptionPane.WARNING_MESSAGE);
                if(ret == JOptionPane.YES_OPTION){
                    rcomPool = (RcomPool) poolListTable.get(poolListCombo.getSelectedItem());
                    
                    if(rcomPool != null){
                            // The node text itself is passed to deleteItem, so tree labels must
                            // stay identical to the item strings returned by the pool.
                            DefaultMutableTreeNode node  = 
                                (DefaultMutableTreeNode) poolItemTree.getSelectionPath().getLastPathComponent();
                            // The user object is cast to String, so every tree node must be built
                            // from a String.
                            item = (String)node.getUserObject();
                            rcomPool.deleteItem(item);
                            System.out.println("del Item "+item+"  >"+ rcomPool.getNameOfPool()+"<"+rcomPool.error);
                            setPoolItemTree(rcomPool.getNameOfPool());
                        }
                }    
            }
        }else
             GuiUtility.showInternalMessageDialog(getDesktopPane(),
                          new String(remoteComConfigBundle.getString("Del_Item_Choose_Msg")), remoteComConfigBundle.
                          getString("Del_Item_Choose_Title"), 
	                            JOptionPane.INFORMATION_MESSAGE);

    }

/**
	 * supprime l'hote selectionne de la liste des hotes autorises au cryptage ;
	 * si la liste devient vide, y remet l'item ALL
	 */
	private void deleteHostToListButtonAction(){
		// si la liste n'est pas vide
		if(getCountInSelectedList() >0){
			// With no row selected, removeInSelectedList throws on index -1. The rest of this
			// method is then skipped and the change flag is not set.
			removeInSelectedList();
			setValueChanged(true);
		}
		// Re-adding ALL to an emptied list keeps the "no restriction" state explicit. saveInFile
		// then writes an empty file, which reloads as ALL.
		if(getCountInSelectedList() == 0){
			// rajoute l'item ALL
			addInSelectedList(SELECTED_ALL);
		} 
	}
	/**
	 * 
	 * @return les adresses IP du contenu de la liste des hotes autorises au cryptage
	 * ou null si la liste est vide
	 * 
	 */

    public static String[] getAuthorizedToCrypt(){
        int size=hostCryptTable.size();
		String[] adresses = new String[size];

		if(size==0){
			// aucune information disponible.
			return null;
		}
        for(int i=0;i<size;i++){
			String key=(String)hostCryptTable.elementAt(i);
			// la valeur realIp est extraite de la table hostListTable
			adresses[i]= (String)hostListTable.get(key);

		}
		return adresses;
	}
    /**
     * 
     * @return  le nombre d'elements de la liste des hotes autorises au cryptage 
     */
    private int getCountInSelectedList(){
        return ((DefaultListModel)hostSelectedList.getModel()).getSize();
    }
    /**
     * 
     * @return l'index de l'item selectionne dans la liste des hotes
     */

    private int getIndexSeletedInHost(){
        return hostList.getSelectedIndex();
    }
	/**
	 * methode conditionnee par au moins une selection effectuee dans
	 * les  items du panneau de  la liste des Hotes autorises au cryptage .
	 * @return l'index de l'item selectionne dans la liste des hotes autorises au cryptage
	 */

    private int getIndexSeletedInHostSeleted(){
        return hostSelectedList.getSelectedIndex();
    }
	/**
	 * methode conditionnee par au moins une selection effectuee dans
	 * les items du panneau de la liste des Hotes
	 * @return la valeur selectionnee courante de la liste des hotes
	 * 
	 */
    private String getSelectedObjectInList(){
        return (String)((DefaultListModel)hostList.getModel()).elementAt(getIndexSeletedInHost());
    }
    /**
     * 
     * @return the selected Object in selected list
     */
    private String getSelectedObjectInSelectedList(){

        // With no selection the index is -1 and elementAt throws.
        return (String)((DefaultListModel)hostSelectedList.getModel()).
            elementAt(getIndexSeletedInHostSeleted());
    }
	/**
	 * 
	 *
	 * Verifie la presence de l'element passe en parametre dans la liste globale des hotes
	 * @param element the element
	 * @return vrai si l'element est contenu
	 */

    private boolean hostListContains(String element){
        return((DefaultListModel)hostList.getModel()).
                  contains(element);
    }

    /**
	 * Initializes the host list
	 */

    private void initHostList(){

	String nameOfHost;
	Object[] Hosts=HostAdmin.getAllIPAddress();
	int size=Hosts.length;
	// ajoute l'item AUCUN puis les hotes autorises au cryptage .
		nameOfHost = remoteComConfigBundle.getString("None_Text");
		// "none" is always the first host list entry and maps to itself as its address.
		addObjectInList(nameOfHost,nameOfHost); 
	for(int i=0;i<size;i++){
			String realIP=(String)Hosts[i];
			// Display names take the form "address(hostname)". This is the key later used in
			// hostListTable and hostCryptTable.
			nameOfHost = realIP+"("+ HostAdmin.getNameOFHostIP(realIP)+")";
	        if (isAuthorizedToCrypt(realIP))
	            addObjectInList(nameOfHost, realIP); // HostName("+IP+"
        }
   }
    
    /**
	 * Initializes the host Selectedlist
	 */

    private void initHostSelectedList(){
        
        // Resolves to <user.dir>/key/cryptList.xml using the platform separator, so the file
        // location depends on the working directory at launch.
        final String FILE_PATH 
        = FILE_APPLICATION_PATH+FILE_SEPARATOR+FILE_KEY_DIR+FILE_SEPARATOR+FILE_NAME;
    	String nameOfHost = null;
    	Properties properties=new Properties();
    	hostCryptTable.clear();
    
    	// Only a missing file is caught here. properties then stays empty, which leads to the ALL
    	// entry below.
    	try {
    		properties = PropertyUtility.loadXMLProps(new FileInputStream(FILE_PATH),  FILE_NAME);
    	} catch (FileNotFoundException e) {
    		System.out.println(remoteComConfigBundle.getString("File_not_Found"));
    	}
    	// No stored hosts means ALL. Since the loop below then has nothing to iterate, ALL is the
    	// only entry.
    	if (properties.size() ==0 ) {
    		// aucune information disponible : rajoute ALL
    		addInSelectedList(SELECTED_ALL);
    	}
    	
    	Enumeration enu = properties.keys();
    	while (enu.hasMoreElements()) {
    		String key = (String) enu.nextElement();
    		String nomHote =  HostAdmin.getNameOFHostIP(key);
    		// A stored address the host table cannot name is still listed, labelled with the
    		// localized "unknown" text.
    		if(nomHote == null) nomHote = remoteComConfigBundle.getString("Unknown_Text");
    		nameOfHost = key+"("+ nomHote +")";
    		// A stored "none" key is shown as-is, without the "(name)" suffix, so it matches the
    		// "none" entry added by initHostList.
    		if(key.indexOf(remoteComConfigBundle.getString("None_Text")) >=0 ) nameOfHost = key ;
    		addInSelectedList(nameOfHost);
    		
    		// Stored hosts absent from the host list are added to it. This lets
    		// getAuthorizedToCrypt and saveInFile map their display names back to addresses.
    		if(!(hostListContains(nameOfHost))){
    			// the authorized host doesn't exist .
    			addObjectInList(nameOfHost, key);
    		}
    		
    	}
        // Loading is not a user change, so apply starts disabled.
        setValueChanged(false);
    }


	/**
	 * remplit le combo des Pools a partir de la liste des Pools
	 * configures et prepare l'arbre des Items d'un Pool.
	 */

    private void initPoolCombo(){
        RcomPool rcomPool = null;
        poolListCombo.removeAllItems();

		// Tooltips on a JTree only show once the tree is registered with ToolTipManager.
		// PortRenderer sets them per cell.
		poolItemTree.putClientProperty ("JTree.lineStyle", "Angled");
        ToolTipManager.sharedInstance().registerComponent(poolItemTree);
        poolItemTree.setCellRenderer(new PortRenderer(this));
        // The root stays visible so row 0 is always the pool name; the delete check relies on
        // that.
        poolItemTree.setRootVisible(true);
        int length;
        // Zero entries in this table are skipped as "no pool". A single 0 means no pool is
        // configured, and in that case the placeholder is not put in poolListTable.
        int[] poolIndexList = RemoteComPort.getPoolGetListTable();
        // With an empty table, the "no pool" placeholder is created as a real RcomPool and
        // registered.
        if (poolIndexList.length==0){
        	String newPool = remoteComConfigBundle.getString("None_Pool");
        	rcomPool = new RcomPool(newPool);
            if(rcomPool.isOk()){
                poolListTable.put(rcomPool.getNameOfPool(), rcomPool);
                poolListCombo.addItem(newPool);
            }
       }else if (poolIndexList.length==1){
	     	 if(poolIndexList[0] == 0){
	         	// aucun pool configure
	     		String newPool = remoteComConfigBundle.getString("None_Pool");
	     		poolListCombo.addItem(newPool);
	     		}else{
	     	    	rcomPool = new RcomPool(poolIndexList[0]);
	     	    	if(rcomPool.isOk()){
    	     	    	poolListTable.put(rcomPool.getNameOfPool(), rcomPool);
    	     	    	poolListCombo.addItem(rcomPool.getNameOfPool());
	     	    	}	         		
	         	}
	       }else{
        	length = poolIndexList.length;
        	for(int i=0;i<length;i++){
        		if(poolIndexList[i] != 0){
        			rcomPool = new RcomPool(poolIndexList[i]);
                    if(rcomPool.isOk()){
                        poolListTable.put(rcomPool.getNameOfPool(), rcomPool);
                        poolListCombo.addItem(rcomPool.getNameOfPool());
                    }
        		}
        	}
        }
    	if(poolListCombo.getItemCount() > 0){            	

    		// The first addItem into an empty JComboBox already selects that item. Because the
    		// item listener is registered before initPoolCombo runs, the tree is built by that
    		// selection; this call only forces index 0.
    		poolListCombo.setSelectedIndex(0);
    	}
       
    }
/**
	 * @return vrai si la liste des hotes autorises au cryptage
	 * commence par l'item ALL.
	 */

    private boolean isAllInFirstSelectedList(){
        if(getCountInSelectedList() > 0 &&
           ((DefaultListModel)hostSelectedList.getModel()).
           firstElement().equals(SELECTED_ALL)){
            return true;
        }else
            return false;
    }
    
    /**
     * @param realIP 
     * @return vrai si le type du produit associe a realIP est superieur a "4000"
     *  (comparaison de chaines).
     */

    private boolean isAuthorizedToCrypt(String realIP) {
        String oemId = HostAdmin.getTypeOFHostIP(realIP);
        if( oemId == null) return false;
   		// The comparison is by characters, not by numeric value. "4100" and "5000" pass, "4000"
   		// itself does not, and "10000" does not either, because '1' sorts before '4'. Hosts that
   		// fail this test never appear in the host list.
   		if (oemId.compareTo("4000")>0){
    		return true; 
   		}        	
        return false;
    }

	/**
	 * charge l'image localisee par 'name'.
	 * Si la ressource n'est pas lisible, l'image est chargee par le Toolkit.
	 *
	 * @param name
	 * @see			Image
	 */
	protected Image loadImage(String name) {
		try {
			// A missing resource makes getResource return null. The resulting exception is
			// swallowed, and the Toolkit fallback then treats the name as a file path.
			return createImage((ImageProducer) this.getClass().getResource(name).getContent());
		} catch(Exception e) {
		}
     return Toolkit.getDefaultToolkit().getImage(name);
	}


	/**
	 * Enleve l'item AUCUN en tete de la liste des hotes autorises
	 */

    private void noneInFirstSelectedList(){
        if(getCountInSelectedList() > 0){
            String obj = (String)((DefaultListModel)hostSelectedList.getModel()).firstElement();
            if (obj.indexOf(remoteComConfigBundle.getString("None_Text")) >= 0 ){
                ((DefaultListModel)hostSelectedList.getModel()).removeElementAt(0);
                hostCryptTable.clear();
            }
        }
    }
	/**
	 * enregistre la selection des hotes autorises au cryptage
	 * puis ferme la fenetre
	 */
	private void okButtonAction() {
		// Only the host selection has pending state to save here, whatever tab is shown; pool
		// changes are handled by the RcomPool calls made when they happen.
		saveInFile();
		try {
			// setClosed can throw PropertyVetoException. It is ignored, so a vetoed close leaves
			// the window open.
			setClosed(true);
		} catch (Exception e) {
		}

	}

	/**
	 *  traite l'action du bouton de validation
	 */

	void okButton_actionPerformed(ActionEvent event){
		okButton_actionPerformed_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 *Interaction added.
	 *
	 */
	void okButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			okButtonAction();
		} catch (Exception e) {
		}
	}

    /**
     * construit l'arbre des Items
     * associes au Pool selectionne
     */
    private void poolListComboAction(){
        setPoolItemTree((String)poolListCombo.getSelectedItem());
    }

	/**
	 *  traite le changement de selection du combo des Pools
	 */

	void poolListCombo_itemStateChanged(ItemEvent event){
		poolListCombo_itemStateChanged_Interaction1(event);
	}

/**
	 * Enregistreur de l'ecouteur de performance  pour l'evenement Button action
	 * performed.
	 * Interaction added.
	 *
	 */
	void poolListCombo_itemStateChanged_Interaction1(ItemEvent event) {
		try {
			poolListComboAction();
		} catch (Exception e) {
		}
	}
	/**
	 * removes all element in selected list
	 */
    private void removeAllInSelectedList(){
    	((DefaultListModel)hostSelectedList.getModel()).clear();
        hostCryptTable.clear();
    }

    

/**
	 * Supprime l'element selectionne.
	 */
    private void removeInSelectedList(){
        // Definit l'objet en cours dans un objet temporaire.

        String oldhost = getSelectedObjectInSelectedList();
        // objet en cours  prepare par l'indexe courant de la liste (Index).
	    ((DefaultListModel)hostSelectedList.getModel()).removeElementAt(getIndexSeletedInHostSeleted());
	    // Removes the first equal entry by value, mirroring the model removal above.
	    hostCryptTable.remove(oldhost );
	}
    /**
	 * enregistre les adresses IP des hotes autorises au cryptage 
	 * associees a leur adresse MAC dans un fichier formate Properties
	 * si la selection a ete modifiee
	 */

	private void saveInFile(){

	    // Fichier de donnees Rcom Properties
        Properties properties=new Properties();

    	// si ALL est en tete, aucun hote n'est enregistre
	   if(!isAllInFirstSelectedList()){
		   
		   int size=hostCryptTable.size();
		   String key,IP=null;		
		   for(int i=0;i<size;i++){
		   		key=(String)hostCryptTable.elementAt(i);
		   	
		   	IP = (String)hostListTable.get(key);
			 String adress = HostAdmin.getMacAddressOfHost(IP);
			 // A host with no known MAC address is still saved, with the literal value "unknown".
			 if(adress==null) adress ="unknown";
	  		// Names with no address in hostListTable are skipped, so they never reach the file.
	  		if(IP !=null)
	  			properties.put(IP , adress);
		   }
        }
	   final String FILE_PATH = FILE_APPLICATION_PATH+FILE_SEPARATOR+FILE_KEY_DIR+FILE_SEPARATOR+FILE_NAME;
	    // The file is only rewritten when the selection changed since the last load or save.
	    // Clearing the flag also disables the apply button.
	    if(valueChanged){
            PropertyUtility.saveXMLProps(FILE_PATH, Description_File , properties );
            System.out.println("Save the product list of Cryptogaphy authorized");

            setValueChanged(false);
	   }
	}

    /**
	 * redessine l'arbre des Items associe au Pool designe.
	 *  Si le pool est inconnu ou vide, l'arbre ne contient que l'item NO_Item
	 * @param pool le nom du Pool
	 */

    private void setPoolItemTree(String pool){
        // A new model is installed on every call, which discards any current selection and
        // expansion in the tree.
        RcomPool rcomPool = (RcomPool) poolListTable.get(pool);
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(pool);       
        DefaultTreeModel poolTreeModel = new DefaultTreeModel(top);

        poolItemTree.setModel(poolTreeModel);

        if(rcomPool != null){
            int size = rcomPool.getPoolItemCount();
            
            System.out.println("SetPoolItemTree "+ rcomPool.getNameOfPool()+"  "+size+"  "+rcomPool.index);
            // Each item becomes a child of the root. The root is always row 0, so expandRow with
            // the loop index starts at the root.
            if(size>=1){
                String[] array = rcomPool.getListItemString();
                for (int i = 0 ; i < size ; i++ ) {
                    DefaultMutableTreeNode obj = new DefaultMutableTreeNode(array[i]);
                    System.out.println("refresh pool : "+pool +" =>"+ array[i]);
                    poolTreeModel.insertNodeInto(obj, top, top.getChildCount());
                    poolItemTree.expandRow(i);
                }
            }else{
                // A pool without items gets a single NO_Item child, so the root is never a leaf
                // and keeps the pool icon.
                DefaultMutableTreeNode obj = new DefaultMutableTreeNode(remoteComConfigBundle.getString("NO_Item"));
                poolTreeModel.insertNodeInto(obj, top, top.getChildCount());
                poolItemTree.expandRow(0);
            }
        }else{
            // An unknown pool name, such as the unregistered placeholder, still gets a tree with
            // the NO_Item child.
            System.out.println("setPoolItem "+pool);
            DefaultMutableTreeNode obj = new DefaultMutableTreeNode(remoteComConfigBundle.getString("NO_Item"));
            poolTreeModel.insertNodeInto(obj, top, top.getChildCount());
            poolItemTree.expandRow(0);
        }
            
    }

	/**
	 * memorise si la selection a ete modifiee et active le bouton appliquer en consequence
	 *
	 */
	private void setValueChanged(boolean newValueChanged){
		valueChanged = newValueChanged;
		// The apply button's enabled state always follows the change flag.
		applyButton.setEnabled(valueChanged);
	}
/**
	 * @param b the b
	 *
	 */
	public void setVisible(boolean b) {
		if (b) {
			// Every show resets the position to (50,50) on the desktop, whatever position the
			// frame had before.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	
	// partie liee a l'implimentation
class SymAction implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event) {
		Object object = event.getSource();
		 // The first if/else chain and the second one are separate statements. Since each source
		 // is a distinct button, at most one handler runs per event.
		 if (object == okButton)
			okButton_actionPerformed(event);
		else if (object == cancelButton)
			cancelButton_actionPerformed(event);
		else if (object == applyButton)
			applyButton_actionPerformed(event);
		if (object == addHostToButton) {
			addHostToButton_actionPerformed(event);		
		} else if (object == delHostToButton){
			delHostToButton_actionPerformed(event);
		} else if (object == addHostProductButton){
			addHostProductButton_actionPerformed(event);
		} else if (object == addPoolButton) {
			addPoolButton_actionPerformed(event);
		} else if (object == delPoolButton) {
			delPoolButton_actionPerformed(event);
			
		}else if (object == addItemButton) {
			addItemButton_actionPerformed(event);
		} else if (object == delItemButton) {
			delItemButton_actionPerformed(event);
		}
					
	}
}
class SymItem implements java.awt.event.ItemListener {
	public void itemStateChanged(java.awt.event.ItemEvent event) {
		Object object = event.getSource();
		// The event state is not filtered, so one selection change calls this twice (deselect,
		// then select). Both calls rebuild the tree from the combo's current selection.
		if (object == poolListCombo){
			poolListCombo_itemStateChanged(event);
		}
	}

}

    /**
     * Static nested class, so it receives the window explicitly to load icons through it. Texts
     * come from the static bundle.
     */
    private static class PortRenderer extends DefaultTreeCellRenderer {
	private final RemoteComConfig remoteComConfig;
	ImageIcon poolIcon;
    ImageIcon infoIcon;
    
	public PortRenderer(RemoteComConfig remoteComConfig) {
	    
	    this.remoteComConfig = remoteComConfig;

	    poolIcon = new ImageIcon(
		    remoteComConfig.loadImage(PictureAdministrator.REMOTECOMFRAME_POOLICON)); 
	    infoIcon = new ImageIcon(
		    remoteComConfig.loadImage(PictureAdministrator.REMOTECOMFRAME_INFOICON)); 
	}

	public Component getTreeCellRendererComponent(JTree tree,
						      Object value,
						      boolean selected,
						      boolean expanded,
						      boolean leaf,
						      int row,
						      boolean hasFocus) {
	    
	    // The superclass call sets text, colours and selection state. Only the icon and tooltip
	    // are overridden afterwards.
	    super.getTreeCellRendererComponent(tree, value, selected,
					       expanded, leaf, row,
					       hasFocus);
	    // Non-leaf nodes are pools, namely the root with its children. Leaves are items or the
	    // NO_Item placeholder.
	    if (leaf==false) {
	    	setIcon(poolIcon);
	    	setToolTipText(remoteComConfigBundle.getString("Pool_ToolTips"));
	    }else {
		    setIcon(infoIcon);
	    	setToolTipText(remoteComConfigBundle.getString("Xcell_ToolTips"));
	    }
	    return this;
	}
    }
}
