/*
 * Shows a fixed-size internal frame that collects a product IP address, a login and a password,
 * then opens a TelnetXcell session frame on port 23 in the same desktop pane. The constructor
 * builds the form and wires the listeners. SymAction routes button clicks, and SymKey routes Enter
 * presses, so Enter moves focus from address to login to password and then triggers the same
 * accept path as the button. The telnet field holds at most one open session. The frame registers
 * itself as that session's InternalFrameListener, so internalFrameClosed can clear the field and
 * allow a new session to be opened.
 */
package com.welvalio.administrator.telnet;

import com.welvalio.administrator.InternalFocusInterface;
import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;
import com.welvalio.administrator.utility.HostAdmin;
import com.welvalio.administrator.utility.combo.ComboBoxAutoCompleteMgr;
import com.welvalio.administrator.utility.combo.ItemCreator;
import com.welvalio.administrator.utility.combo.SortedComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.ImageProducer;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;

import unnamed.Administrator;

/**
 * Dans cette classe, vous trouverez les panels
 *		JPcenter  :	regroupe les zones de saisie
 *		JPsouth	  :	regroupe les ROS
 */
public class JInternalConnectInfo extends JInternalFrame implements InternalFocusInterface, InternalFrameListener
{
	/**
	 * Passed as the layer constraint when the telnet frame is added to the desktop pane, so every
	 * session opened here sits on layer 25 of that layered pane.
	 */
	Integer LAYER_POSITION = new Integer(25); // utilisé pour le fenetrage des TELNET
	/**
	 * This instance initializer can read the bundle declared further down because static fields
	 * are initialized when the class loads, before any instance exists.
	 */
	String connectInfo = jInternalConnectInfoBundle.getString("Connect_Info");
	/////////////////////////////////////////////////////////////////
	// Variables
	/////////////////////////////////////////////////////////////////
	TelnetXcell telnet = null;

	JLabel JLtitle = new JLabel();
	JTextField JTFipAddress = new JTextField();
	JTextField JTFlogin = new JTextField();
	JPasswordField JTFpassword = new JPasswordField(10);
	JButton JBaccept = new JButton();
	JButton JBcancel = new JButton();
	JPanel JPnorth = new JPanel();
	JPanel JPnorthLine1 = new JPanel();
	JPanel JPnorthLine2 = new JPanel();
	JPanel JPcenter = new JPanel();
	JPanel JPsouth = new JPanel();
	JTextPane textPane = new JTextPane();
	/**
	 * The combo's editable text is the address source; see getIpAddress.
	 */
	JComboBox jcb = new JComboBox(new SortedComboBoxModel());

	static ResourceBundle jInternalConnectInfoBundle = ResourceBundle.getBundle("com.welvalio.administrator.telnet.JInternalConnectInfoBundle");
	/////////////////////////////////////////////////////////////////
	// JInternalConnectInfo
	/////////////////////////////////////////////////////////////////
	public JInternalConnectInfo()
	{
		// The four false flags make the frame non-resizable, non-closable, non-maximizable and
		// non-iconifiable, so the Close button is the only way to dismiss it.
		super(jInternalConnectInfoBundle.getString("Connect_Title"), false, false, false, false);
		/////////////////////////////////////////////////////////////////
		// Initialisations diverses
		/////////////////////////////////////////////////////////////////
		getContentPane().setLayout(new BorderLayout());
		setSize(320, 350);
		setResizable(false);
		/////////////////////////////////////////////////////////////////
		// Construction de la partie GCH
		/////////////////////////////////////////////////////////////////
		getContentPane().add(createVerticalEmptyPanel(), BorderLayout.EAST);
		// Five-pixel margins on the left and right; BorderLayout stretches them to full height
		// despite their zero preferred height.
		getContentPane().add(createVerticalEmptyPanel(), BorderLayout.WEST);
		/////////////////////////////////////////////////////////////////
		// Construction de la partie top
		/////////////////////////////////////////////////////////////////
		JLtitle.setText(jInternalConnectInfoBundle.getString("Label_Info_Text"));
		textPane.setDocument(new DefaultStyledDocument());
		textPane.setEditable(false);
		textPane.setFont(new Font("Dialog", Font.BOLD, 12));
		// Giving the read-only pane the frame's background makes the info text look like a label.
		textPane.setBackground(getBackground());
		SimpleAttributeSet textSet = new SimpleAttributeSet();
		// getEditor returns textPane, whose document was replaced just above, so this cast to
		// DefaultStyledDocument always holds here.
		AbstractDocument doc = (DefaultStyledDocument) getEditor().getDocument ();
		try
		{ doc.insertString (doc.getLength(), connectInfo, textSet);}
		catch( BadLocationException e) { }
		JPnorth.setLayout(new BorderLayout());
		JPnorthLine1.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPnorthLine1.add(JLtitle);
		JPnorthLine2.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPnorthLine2.add(textPane);
		JPnorth.add(JPnorthLine1, BorderLayout.NORTH);
		JPnorth.add(JPnorthLine2, BorderLayout.SOUTH);
		getContentPane().add(JPnorth, BorderLayout.NORTH);
		/////////////////////////////////////////////////////////////////
		// Construction de la partie center
		/////////////////////////////////////////////////////////////////
		JPcenter.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JPcenter.setLayout(new GridLayout(3, 1));

		// Fills the combo before the auto-complete manager is attached, so every stored host
		// address is offered.
		initIPCombo();
		JTextField jTextField = (JTextField)jcb.getEditor().getEditorComponent();
	   	jTextField.setSelectionColor(Color.cyan);
    	jTextField.setColumns(15);
	    // The item creator adds typed text to the model only if it passes isAGoodIpAddress; text
	    // such as "10.0.0" or "abc" is never added to the list.
	    new ComboBoxAutoCompleteMgr(jcb).setItemCreator(
			new ItemCreator() {
				public void createItemFor(String item, DefaultComboBoxModel model) {
					if(isAGoodIpAddress(item))
					{
						model.addElement(item);
					}
				}
			}		
		);

		// Width and height of 0 mean addInFlowPanel sets no preferred size, so each row takes its
		// natural size inside the 3-row grid.
		JPcenter.add(addInFlowPanel(jcb, FlowLayout.CENTER, 0, 0, jInternalConnectInfoBundle.getString("Adresse_IP_du_produit")));
		JTFlogin.setColumns(15);
		JTFlogin.setText("root");
		JPcenter.add(addInFlowPanel(JTFlogin, FlowLayout.CENTER, 0, 0, jInternalConnectInfoBundle.getString("Label_Login")));
		JTFpassword.setColumns(15);
		JTFpassword.setEchoChar('#');
		JPcenter.add(addInFlowPanel(JTFpassword, FlowLayout.CENTER, 0, 0, jInternalConnectInfoBundle.getString("Label_Password")));
		getContentPane().add(JPcenter, BorderLayout.CENTER);
		/////////////////////////////////////////////////////////////////
		// Construction des boutons Accept et Cancel
		/////////////////////////////////////////////////////////////////
		JPsouth.setLayout(new FlowLayout(FlowLayout.CENTER));
		JBaccept.setText(jInternalConnectInfoBundle.getString("Button_Next_text"));
		JPsouth.add(JBaccept);
		JBcancel.setText(jInternalConnectInfoBundle.getString("Button_CLOSE_text"));
		JPsouth.add(JBcancel);
		getContentPane().add(JPsouth, BorderLayout.SOUTH);
		/////////////////////////////////////////////////////////////////
		// Register des listeners
		/////////////////////////////////////////////////////////////////
		SymAction lSymAction = new SymAction();
		SymKey aSymKey = new SymKey(this);
		JBaccept.addActionListener(lSymAction);
		JBcancel.addActionListener(lSymAction);
		JTFpassword.addKeyListener(aSymKey);
		JBaccept.addKeyListener(aSymKey);
		// The listener goes on the combo's editor component, not on the combo itself, because that
		// text field receives the key events; SymKey compares against the same component.
		jcb.getEditor().getEditorComponent().addKeyListener(aSymKey);
		JTFlogin.addKeyListener(aSymKey);
		// positionner l'icone de la frame
		setFrameIcon(new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)));	
	}
	/////////////////////////////////////////////////////////////////
	// do constructor JIneternalConnectInfo
	/////////////////////////////////////////////////////////////////
	public JInternalConnectInfo(String theIPaddress)
	{
		this();
		// Prefills the editor with the given address, so Accept can be pressed without typing one.
		jcb.setSelectedItem(theIPaddress);
	}
	/////////////////////////////////////////////////////////////////
	// JB_accept       
	/////////////////////////////////////////////////////////////////
	void JB_accept_actionPerformed(ActionEvent event)
	{
		String aMessage = jInternalConnectInfoBundle.getString("LABEL_Warning");
		String pwd = new String(JTFpassword.getPassword());
        /////////////////////////////////////////////////////////////////
		// l'adresse du produit, login et password doivent être définis
		/////////////////////////////////////////////////////////////////
		if (getIpAddress().compareTo("") == 0)
		{
			messageDialog(jInternalConnectInfoBundle.getString("Label_LOST_Info"), aMessage);
			return;
		}
		if (JTFlogin.getText().compareTo("") == 0)
		{
			messageDialog(jInternalConnectInfoBundle.getString("Label_LOST_Info"), aMessage);
			return;
		}
		if (pwd.compareTo("") == 0)
		{
			messageDialog(jInternalConnectInfoBundle.getString("Label_LOST_Info"), aMessage);
			return;
		}
		if (telnet == null)
		{
			/////////////////////////////////////////////////////////////////
			// la password est fournie, l'utilisateur peut accéder à son compte
			// a chaque fenetre TELNET doit avoir une posiition spécifique
			/////////////////////////////////////////////////////////////////
			telnet = new TelnetXcell(getIpAddress(), 23, "INFO", JTFlogin.getText(), pwd, null);
			telnet.setDesktopPane(getDesktopPane());
			// Registering this frame is what lets internalFrameClosed reset telnet to null when
			// the session frame closes; without it, Accept would stay inert after the first
			// session.
			telnet.addInternalFrameListener(this);
			getDesktopPane().add(telnet, LAYER_POSITION);
			// Each session gets a random position from GuiUtility, so several frames do not stack
			// exactly on top of each other.
			telnet.setLocation(GuiUtility.getRandomLocation(telnet, getDesktopPane()));
			telnet.setVisible(true);
			// A veto of the selection is ignored; the session frame stays visible but may not be
			// focused.
			try
			{telnet.setSelected(true);}
			catch(PropertyVetoException e2) { 	}
		}
	}
	/////////////////////////////////////////////////////////////////
	// JB_cancel
	/////////////////////////////////////////////////////////////////
	void JB_cancel_actionPerformed(ActionEvent event)
	{
		// Hides the frame first, then closes it. Any exception from the close is swallowed, so the
		// frame at least disappears. An open telnet frame is not touched here.
		this.setVisible(false);
		try
		{setClosed(true);}
		catch (Exception ex) { }
	}
	/////////////////////////////////////////////////////////////////
	// JB_Accept_keyPressed
	/////////////////////////////////////////////////////////////////
	void JBaccept_keyPressed(KeyEvent event)
	{
		// Enter on the focused Accept button acts like a click; a null event is passed because
		// JB_accept_actionPerformed never reads it.
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			JB_accept_actionPerformed(null);
	}
	/////////////////////////////////////////////////////////////////
	// JTFipAddress_keyPressed
	/////////////////////////////////////////////////////////////////
	void JTFipAddress_keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			JTFlogin.requestFocus();
	}
	/////////////////////////////////////////////////////////////////
	// JTFlogin_keyPressed
	/////////////////////////////////////////////////////////////////
	void JTFlogin_keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			JTFpassword.requestFocus();
	}
	/////////////////////////////////////////////////////////////////
	// JTFpassword_keyPressed
	/////////////////////////////////////////////////////////////////
	void JTFpassword_keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			JB_accept_actionPerformed(null);
	}
	/////////////////////////////////////////////////////////////////
	// addInFlowPanel
	// Ajoute une composante placé en flowLayout dans un panel
	////////////////////////////////////////////////////////////////
	private JPanel addInFlowPanel(Component theComponent, int layout, int width, int height, String borderTitle)
	{
		// Wraps a single component in a FlowLayout panel. A size is applied only when both
		// dimensions are non-zero, and a titled border only when the title is non-null.
		JPanel aJPanel = new JPanel();
    	aJPanel.setLayout(new FlowLayout(layout));
		if ((width != 0) && (height != 0))
    		aJPanel.setPreferredSize(new Dimension(width, height));
    	aJPanel.add(theComponent);
    	if (borderTitle != null)
    		aJPanel.setBorder(new TitledBorder(borderTitle));
    	return aJPanel;
	}
	/////////////////////////////////////////////////////////////////
	// createVerticalEmptyPanel
	/////////////////////////////////////////////////////////////////
	private JPanel createVerticalEmptyPanel()
	{
		// An empty panel that always reports a preferred size of 5 by 0; it is used only as a side
		// margin.
		return new JPanel()
		{
			public Dimension getPreferredSize() { return new Dimension(5, 0); }
    	};
	}
	/////////////////////////////////////////////////////////////////
	// focus
	/////////////////////////////////////////////////////////////////
	public void focus() { jcb.requestFocus(); }
	/////////////////////////////////////////////////////////////////
	//  SymAction
	/////////////////////////////////////////////////////////////////
	class SymAction implements ActionListener
     	{public void actionPerformed(ActionEvent event)
	{
		// Dispatches by the event source; any other source is ignored.
		Object object = event.getSource();
		if (object == JBaccept)
		    JB_accept_actionPerformed(event);
		else if (object == JBcancel)
		    JB_cancel_actionPerformed(event);
	}}
	/////////////////////////////////////////////////////////////////
	//  SymKey
	/////////////////////////////////////////////////////////////////
	static class SymKey extends KeyAdapter
	{
		/**
		 * SymKey is static, so it reaches the frame's fields through this reference rather than an
		 * implicit outer instance.
		 */
		private final JInternalConnectInfo owner;

		SymKey(JInternalConnectInfo owner) {
			this.owner = owner;
		}

		public void keyPressed(KeyEvent event)
 		{ 
			Object object = event.getSource();
			// Chains by source: address to login focus, login to password focus, and password or
			// Accept to the accept action. Keys other than Enter are ignored in each handler.
			if (object == owner.jcb.getEditor().getEditorComponent())
		    	owner.JTFipAddress_keyPressed(event);
			else
				if (object == owner.JTFlogin)
				    owner.JTFlogin_keyPressed(event);
				else
				    if (object == owner.JTFpassword)
				        owner.JTFpassword_keyPressed(event);
					else
					    if (object == owner.JBaccept)
				 	        owner.JBaccept_keyPressed(event);
  		}
  	};
	/////////////////////////////////////////////////////////////////
	// getEditor
	/////////////////////////////////////////////////////////////////
	public JTextComponent getEditor () {
		// Exposes the read-only info pane; the constructor also uses this accessor to insert the
		// connect text.
		return textPane;
	}
	/**
	 * Reads the editor's current text rather than the model's selection, so an address that was
	 * typed but not committed still counts.
	 */
	private String getIpAddress() { return (String)jcb.getEditor().getItem(); }
	/////////////////////////////////////////////////////////////////
	// initIPCombo
	/////////////////////////////////////////////////////////////////
	private void initIPCombo()
	{
		// Copies every address returned by HostAdmin into the combo, in the order returned.
		Object[] hosts = HostAdmin.getAllIPAddress();
		int numberOfHosts = hosts.length;
		for (int i=0; i<numberOfHosts; i++)
			jcb.addItem(hosts[i]);
	}
	public void internalFrameActivated(InternalFrameEvent event) {}
	public void internalFrameClosed(InternalFrameEvent e) {
		try {
			// Reacts only to the session this frame opened. Setting telnet to null is skipped if
			// setClosed is vetoed, and in that case Accept will not open another session.
			if (e.getSource() == telnet)
			{
				try
				{
					telnet.setClosed(true);
					telnet = null;
				}
				catch(PropertyVetoException e2) { 	}
			}
		}
		catch (Exception ex) {
			// Any other failure is logged through Administrator.debug rather than rethrown into
			// the Swing event thread.
			Administrator.debug("JIneternalConnectInfo.internalFrameClosed : "+ex);
		}
	}
	public void internalFrameClosing(InternalFrameEvent e) {
	}
	public void internalFrameDeactivated(InternalFrameEvent e) {
	}
	public void internalFrameDeiconified(InternalFrameEvent e) {
	}
	public void internalFrameIconified(InternalFrameEvent e) {
	}
	public void internalFrameOpened(InternalFrameEvent e) {
	}
	public boolean isAGoodIpAddress(String theIpAddress)
	{
		StringTokenizer st = new StringTokenizer(theIpAddress, ".");
		boolean isAGoodIpAddress = (st.countTokens() == 4);
		// The loop checks every token even after a failure; it only ever clears the flag, never
		// sets it back to true.
		while (st.hasMoreTokens())
		{
			try
			{
				if (Integer.parseInt(st.nextToken()) > 255)
					isAGoodIpAddress = false;
			}
			catch (NumberFormatException e)
			{
				isAGoodIpAddress = false;
			}
		}
		return isAGoodIpAddress;
	}
	/********************* Method loadImage *****************/
	public Image loadImage(String resource) {
		// Tries the classpath first. A missing resource (null URL) or content that is not an
		// ImageProducer throws, and the exception is caught so the Toolkit fallback runs.
		try {
			java.net.URL url = getClass().getResource(resource);
			return createImage((ImageProducer)url.getContent());
		}
		catch (Exception e) {
		}
		//the URL wasn't found, so interpret resource as a filename
		return Toolkit.getDefaultToolkit().getImage(resource);
	}
	/*********** methode messageDialog *****************/
  	private void messageDialog(String theTitle, String theMessage)
  	{
  		// With no desktop pane, for example before the frame is added to one, no dialog is shown
  		// and the validation failure passes silently.
  		if (getDesktopPane() != null)
  			GuiUtility.showInternalMessageDialog(getDesktopPane(), theMessage, theTitle, JOptionPane.ERROR_MESSAGE);
  	}
	public void setVisible(boolean visibility)
	{
		// Delegates unchanged to JInternalFrame.
		super.setVisible(visibility);
	}
}
