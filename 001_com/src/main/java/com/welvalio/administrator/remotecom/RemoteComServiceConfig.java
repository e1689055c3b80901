/*
 * Builds an internal settings frame for four audit-log parameters of the remote com service and
 * keeps its controls in step with one another. The constructor lays out the controls and registers
 * this object as action and item listener. It then loads the stored values through
 * RemoteComService.rcomServiceGetParamKey into the widgets by way of the set methods. The OK
 * button reads the widgets back through the get methods and stores them with
 * rcomServiceSetParamKey before closing. While the audit checkbox is selected, the path,
 * direct-write and size controls are greyed out, and the size field is editable only while the
 * radio button is unselected.
 */
package com.welvalio.administrator.remotecom;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import unnamed.Administrator;

public class RemoteComServiceConfig extends JInternalFrame
	implements java.awt.event.ItemListener, java.awt.event.ActionListener {
	static java.util.ResourceBundle remoteBundle	=
	java.util.ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComServiceConfigBundle");
	/**
	 * Set by the first addNotify so that the inset growth happens at most once, even if the frame
	 * is added to a container again.
	 */
	boolean         fComponentsAdjusted = false;
	javax.swing.JPanel        JPanelTitle = new javax.swing.JPanel();
	javax.swing.JLabel          JLabelTitle = new javax.swing.JLabel();
	javax.swing.JPanel        JPanelBCenter = new javax.swing.JPanel();
	javax.swing.JPanel        JPanel1 = new javax.swing.JPanel();
	javax.swing.JCheckBox  	JEnableAuditFile = new javax.swing.JCheckBox();
	javax.swing.JPanel        JPanel2 = new javax.swing.JPanel();
	javax.swing.JPanel        JPanel3 = new javax.swing.JPanel();
	javax.swing.JTextField     JTextField1 = new javax.swing.JTextField();
	javax.swing.JButton     	JButton3 = new javax.swing.JButton();
	javax.swing.JPanel        JPanel4 = new javax.swing.JPanel();
	javax.swing.JCheckBox  	JEnableDirectWrite = new javax.swing.JCheckBox();
	javax.swing.JPanel        JPanel5 = new javax.swing.JPanel();
	javax.swing.JLabel          JLabel1 = new javax.swing.JLabel();
	javax.swing.JRadioButton   JRadioButton1 = new javax.swing.JRadioButton();
	javax.swing.JTextField     JTextField2 = new javax.swing.JTextField();
	javax.swing.JLabel          JLabel2 = new javax.swing.JLabel();
	javax.swing.JPanel        JPanelButton = new javax.swing.JPanel();
	javax.swing.JButton     	JButtonok = new javax.swing.JButton();
	javax.swing.JButton     	JButtonCancel = new javax.swing.JButton();

	static java.util.ResourceBundle remoteComServiceConfigBundle =
	java.util.ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComServiceConfigBundle");
public RemoteComServiceConfig()
	{


	getContentPane().setLayout( null );
	setSize(400,300);
	setNextFocusableComponent(JButtonok);

	getContentPane().setLayout(new java.awt.BorderLayout(0,0));
	setSize(400,300);
	JPanelTitle.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
	getContentPane().add("North", JPanelTitle);
	JLabelTitle.setText(remoteBundle.getString( "CONF_TITLE" ));
	JPanelTitle.add(JLabelTitle);
	JLabelTitle.setForeground(java.awt.Color.black);
	JPanelBCenter.setLayout(new java.awt.BorderLayout(0,0));
	getContentPane().add("Center", JPanelBCenter);
	JPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,5,5));
	JPanelBCenter.add("North", JPanel1);
	// The focus order set across the constructor forms one cycle: audit checkbox, browse button,
	// direct-write checkbox, size radio button, size field, OK, Cancel, then back to the audit
	// checkbox.
	JEnableAuditFile.setNextFocusableComponent(JButton3);
	JEnableAuditFile.setText(remoteBundle.getString("DisableAudit"));
	JPanel1.add(JEnableAuditFile);
	// Three rows: the audit path with its browse button, the direct-write option, and the log
	// size.
	JPanel2.setLayout(new java.awt.GridLayout(3,1,0,0));
	JPanelBCenter.add("Center", JPanel2);
	JPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,5,5));
	JPanel2.add(JPanel3);
	// The path cannot be typed; it changes only through the browse button or the value loaded from
	// the service.
	JTextField1.setEditable(false);
	JTextField1.setColumns(20);
	JTextField1.setToolTipText(remoteBundle.getString("PathFileAudit_ToolTips"));
	JPanel3.add(JTextField1);
	JButton3.setNextFocusableComponent(JEnableDirectWrite);
	JButton3.setToolTipText(remoteBundle.getString("searchFileAudit_ToolTips"));
	JButton3.setText("...");
	JPanel3.add(JButton3);
	JPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,5,5));
	JPanel2.add(JPanel4);
	JEnableDirectWrite.setNextFocusableComponent(JRadioButton1);
	JEnableDirectWrite.setText(remoteBundle.getString("LogDirectWrite"));
	JPanel4.add(JEnableDirectWrite);
	JPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,5,5));
	JPanel2.add(JPanel5);
	JLabel1.setText(remoteBundle.getString("LogSizeTitle"));
	JPanel5.add(JLabel1);
	JLabel1.setForeground(java.awt.Color.black);
	JRadioButton1.setNextFocusableComponent(JTextField2);
	JRadioButton1.setText(remoteBundle.getString("LogSizeInfinie"));
	JPanel5.add(JRadioButton1);
	JTextField2.setNextFocusableComponent(JButtonok);
	JTextField2.setColumns(3);
	JTextField2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
	// This text is replaced by setLogSize only when a size of zero or more is loaded; a negative
	// size leaves it as is.
	JTextField2.setText("0");
	JPanel5.add(JTextField2);
	JLabel2.setText(remoteBundle.getString("LogSizeLine"));
	JPanel5.add(JLabel2);
	JLabel2.setForeground(java.awt.Color.black);
	JPanelButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
	getContentPane().add("South", JPanelButton);
	JButtonok.setNextFocusableComponent(JButtonCancel);
	JButtonok.setText(remoteBundle.getString("ButtonOk"));
	JPanelButton.add(JButtonok);
	JButtonCancel.setNextFocusableComponent(JEnableAuditFile);
	JButtonCancel.setText(remoteBundle.getString("ButtonCancel"));
	JPanelButton.add(JButtonCancel);

	// Fixed 5 by 5 spacer panels pad the sides of both the whole frame and the center panel.
	getContentPane().add(createVerticalEmptyPanel(), "East");
	getContentPane().add(createVerticalEmptyPanel(),  "West");
	JPanelBCenter.add(createVerticalEmptyPanel(), "East");
	JPanelBCenter.add(createVerticalEmptyPanel(), "West");

	// Starts with the radio button selected and the size field disabled, a consistent pair that
	// initRemoteComInfo then overrides from the stored value.
	JRadioButton1.setSelected(true);

	// Params
	JTextField2.setEnabled(false);

	// Listeners
	JButtonok.addActionListener(this);
	JButtonCancel.addActionListener(this);
	JButton3.addActionListener(this);
	// The listeners are registered before initRemoteComInfo, so the setSelected calls made while
	// loading also fire itemStateChanged whenever they change a state.
	JEnableAuditFile.addItemListener(this);
	JEnableDirectWrite.addItemListener(this);
	JRadioButton1.addItemListener(this);

	// Useful commande
	initRemoteComInfo();
	setFrameIcon(new javax.swing.ImageIcon(loadImage("picture/remotecom_logo.gif")));
	setTitle(remoteBundle.getString( "TITLE" ));
	setVisible(true);
	JButtonok.requestFocus();

	}

/**
 * OK stores the four parameters first, then shows the Restart_service message, then disposes and
 * closes the frame. The PropertyVetoException that setClosed may throw is ignored. Cancel closes
 * the frame without writing anything.
 */
public void actionPerformed(java.awt.event.ActionEvent event)
	{


		if (event.getSource() == JButtonok)
			{
				updateRemoteComInfo();
				com.welvalio.administrator.gui.GuiUtility.showInternalMessageDialog(
					getDesktopPane(),
					new String(remoteBundle.getString("Restart_service")),
					remoteBundle.getString("TITLE"),
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
				dispose();
				try {
					setClosed(true);
				} catch (Exception e) {
				}

			}

		else if (event.getSource() == JButtonCancel)
			{
				dispose();
				try {
					setClosed(true);
				} catch (Exception e) {
				}

			}

		else if (event.getSource() == JButton3)
			{
				getFileInPath();
			}
	
	}

/**
 * Reads the size set in the constructor before the peer exists. On the first call only, it
 * enlarges the frame by its insets so that the border does not eat into that area. For example,
 * 400 by 300 with left 4, right 4, top 23 and bottom 4 becomes 408 by 327.
 */
public void addNotify()
    {
        java.awt.Dimension size = getSize();
		
        super.addNotify();
		
        if (fComponentsAdjusted) 
            {
                return;
            }
		
        // Grow the frame by its insets and shift the components once
        java.awt.Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		
        // Each child of the content pane is shifted by the left and top insets.
        java.awt.Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
            {
				
                java.awt.Point location = components[i].getLocation();
				
                location.translate(insets.left, insets.top);
                components[i].setLocation(location); }
		
        fComponentsAdjusted = true; }

private JPanel createHorizontalEmptyPanel()
    { return
		new javax.swing.JPanel() {
		public java.awt.Dimension getPreferredSize() {
			return new java.awt.Dimension(40,5);
		}
		public java.awt.Dimension getMinimumSize() {
			return new java.awt.Dimension(40,5);
		}
		public java.awt.Dimension getMaximumSize() {
			return new java.awt.Dimension(40,5);
		}
    }; }

private JPanel createVerticalEmptyPanel()
    { return
		new javax.swing.JPanel() {
		public java.awt.Dimension getPreferredSize() {
			return new java.awt.Dimension(5,5);
		}
		public java.awt.Dimension getMinimumSize() {
			return new java.awt.Dimension(5,5);
		}
		public java.awt.Dimension getMaximumSize() {
			return new java.awt.Dimension(5,5);
		}
    }; }

public void	focus()
	{
		JButtonok.requestFocus();
	}

/**
 * Opens a single-selection chooser that starts in the user's home directory. Cancelling or closing
 * it leaves the path field unchanged; otherwise the field receives the absolute path of the chosen
 * file.
 */
private void getFileInPath()
    {
        javax.swing.JFileChooser fileInputPathChooser = new javax.swing.JFileChooser();
        fileInputPathChooser.setDialogType(javax.swing.JFileChooser.OPEN_DIALOG);
        fileInputPathChooser.setMultiSelectionEnabled(false);
        fileInputPathChooser.setDialogTitle("fichier d'audit");
        java.io.File basePath = new java.io.File(System.getProperty("user.home"));
        fileInputPathChooser.setCurrentDirectory(basePath);

        // Affichage du dialogue de choix
        int response = fileInputPathChooser.showOpenDialog(this.getDesktopPane());

        // Traitement de la réponse de l'utilisateur
        java.io.File myFile = null;
        if (response == javax.swing.JFileChooser.APPROVE_OPTION)
            {
				myFile = fileInputPathChooser.getSelectedFile();
            }
		
        if (myFile == null)
            {
                return;
            }
		
        setLogFile( myFile.getAbsolutePath() );
    }

private boolean getLogDirect()
	{
		return JEnableDirectWrite.isSelected();
	}

private String	getLogFile()
	{
		return JTextField1.getText();
	}

private boolean getLogOn()
	{
		return JEnableAuditFile.isSelected();
	}

/**
 * Returns -1 while the radio button is selected. Otherwise it parses the size field, and text that
 * is not an int, such as "", "abc" or "99999999999", also gives -1.
 */
private int	getLogSize()
	{
		int	size = -1;
		
		if (JRadioButton1.isSelected())
			{
				size = -1;
			}

		else
			{
				try {
					size = Integer.parseInt( JTextField2.getText() );
				} catch (Exception e) {
					size = -1;
				}
			}

		return size;
	}

/**
 * Stored encodings: a logon of "0" selects the audit checkbox and any other value clears it. A
 * logdirect of "0" clears the direct-write box and any other value selects it. The logfile value
 * is shown as is. The logsize value is parsed as an int.
 */
private void initRemoteComInfo()
	{
		String value = "";
		
		//	debug on
		value = RemoteComService.rcomServiceGetParamKey( "logon" );
		if ( value.equals("0") == true )
			{
				setLogOn(true);
			}
		else
			{
				setLogOn(false);
			}
		
		//	debug direct
		value = RemoteComService.rcomServiceGetParamKey( "logdirect" );
		if ( value.equals("0") == true )
			{
				setLogDirect(false);
			}
		else
			{
				setLogDirect(true);
			}
		
		//	debug file
		value = RemoteComService.rcomServiceGetParamKey( "logfile" );
		setLogFile(value);
		
		//	debug size
		value = RemoteComService.rcomServiceGetParamKey( "logsize" );
		try {
			setLogSize(Integer.parseInt(value));
		} catch (Exception e) {
			// A non-numeric size such as "abc" becomes 0, which clears the radio button and shows
			// 0 in the field; only a negative stored size selects the radio button.
			setLogSize(0);
		}
				Administrator.debug(new StringBuffer("REMOTECOM : (LogSize) =").append(value).toString());

		return;
	}

public void itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getSource() == JEnableAuditFile)
			{
				// Selecting the audit checkbox greys out the other audit controls; clearing it
				// enables them again.
				setEnableAuditFile( JEnableAuditFile.isSelected() == false );
			}
		else if (event.getSource() == JEnableDirectWrite)
			{
				// nothing depends on the direct write option
			}
		else if (event.getSource() == JRadioButton1)
			{
				// The size field is editable only while the radio button is unselected.
				setEnableSizeOFAudit( JRadioButton1.isSelected() == false );
			}
	}

/**
 * Tries the name as a class-path resource whose content is an ImageProducer. If the resource is
 * absent or its content has another type, the exception leads to Toolkit.getImage, which treats
 * the same string as a file name.
 */
protected java.awt.Image loadImage(String imageLink)
	{
		try
			{
				return createImage( (java.awt.image.ImageProducer) getClass().getResource(imageLink).getContent() );
			}

		catch(Exception e)
			{
				return java.awt.Toolkit.getDefaultToolkit().getImage( imageLink );
			}
	}

/**
 * When enabling, the size field does not simply follow the flag: it is enabled only if the radio
 * button is unselected, so enable=true with the radio button selected leaves the field disabled.
 * When disabling, every control in the group is disabled.
 */
private void setEnableAuditFile(final boolean enable)
	{
		JTextField1.setEnabled(enable);
		JButton3.setEnabled(enable);
		JEnableDirectWrite.setEnabled(enable);
		JLabel1.setEnabled(enable);
		JRadioButton1.setEnabled(enable);
		if (enable == false)
			{
				JTextField2.setEnabled(enable);
			}
		else
			{
				JTextField2.setEnabled( JRadioButton1.isSelected() == false );
			}
		JLabel2.setEnabled(enable);
	}

private void setEnableSizeOFAudit(final boolean enable)
	{
		JTextField2.setEnabled(enable);
	}

private void setLogDirect(boolean direct)
	{
		JEnableDirectWrite.setSelected(direct);
	}

private void setLogFile(String file)
	{
		JTextField1.setText(file);
	}

private void setLogOn(boolean on)
	{
		JEnableAuditFile.setSelected(on);
		// Applied explicitly as well, because setSelected fires the item listener only when the
		// state actually changes.
		setEnableAuditFile( JEnableAuditFile.isSelected() == false );
	}

/**
 * A negative size selects the radio button and keeps the field's previous text. Zero or more
 * clears the radio button and writes the number, so 500 shows "500" in an editable field. The
 * final call reapplies the audit checkbox rule, so a selected checkbox keeps the field disabled
 * whatever the size.
 */
private void setLogSize(int size)
 	{
		JRadioButton1.setSelected(size < 0);
		JTextField2.setEnabled(JRadioButton1.isSelected() == false);
		if (JRadioButton1.isSelected() == false)
			{
				JTextField2.setText( Integer.toString(size) );
			}

		setEnableAuditFile( JEnableAuditFile.isSelected() == false );
	}

/**
 * Mirrors the encodings read by initRemoteComInfo: a selected audit checkbox writes logon "0", a
 * selected direct-write box writes logdirect "1", and the size is written as -1 when the radio
 * button is selected or the field is not an int.
 */
private void updateRemoteComInfo()
	{
		String value = "";
		
		//	debug on
		RemoteComService.rcomServiceSetParamKey(
			"logon",
			getLogOn() ? "0" : "1");
		
		//	debug direct
		RemoteComService.rcomServiceSetParamKey(
			"logdirect",
			getLogDirect() ? "1" : "0");
		
		//	debug file
		RemoteComService.rcomServiceSetParamKey(
			"logfile",
			getLogFile());
		
		//	debug size
		try {
			value = Integer.toString(getLogSize());
		} catch (Exception e) {
			value = "-1";
		}
		
		RemoteComService.rcomServiceSetParamKey(
			"logsize",
			value);
		
		return;
	}
}
