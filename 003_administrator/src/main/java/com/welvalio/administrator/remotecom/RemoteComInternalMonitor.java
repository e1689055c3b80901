/*
 * Shows a modal internal dialog in which the user picks a port from a combo box, ticks whether
 * tracing is wanted and edits a trace file name, then publishes those choices through static
 * getters. showInputMonitoring clears the shared static result, builds the frame, puts it on the
 * desktop's modal layer and blocks in startModalFrame until OK or Cancel calls stopModalFrame. OK
 * copies the three widget values into a new Monitoring object held in the static monitor field;
 * Cancel leaves that field null, so getCom, getFileTrace and getWithTrace fall back to an empty
 * string or false. Choosing another port rewrites the suggested file name through setNameFile.
 */
package com.welvalio.administrator.remotecom;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JAdministratorInternalFrame;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Internal frame acting as the port and trace dialog; it also listens to its own combo box so the
 * file name follows the selected port.
 */
public class RemoteComInternalMonitor extends JAdministratorInternalFrame 
	implements ItemListener
{
	/**
	 * Outcome read by showInputMonitoring: 0 for OK, -1 for Cancel; it starts at 0, so it only
	 * differs once cancelAction has run.
	 */
	int			result = 0;
	/**
	 * Static, so every instance shares it and the last OK wins; showInputMonitoring sets it to
	 * null before each new dialog.
	 */
	static		Monitoring	monitor;
	String		nameFile;
	/**
	 * Set once addNotify has grown the frame by its insets, so a second addNotify call does not
	 * grow it and shift the children again.
	 */
	boolean		fComponentsAdjusted = false;
	JPanel		JPanelBody = new JPanel();
	JCheckBox	traceCheck = new JCheckBox();
	JComboBox	comCombo = new JComboBox();
	JLabel		JLabelMessageCom = new JLabel();
	JLabel		JLabelfilename = new JLabel();
	JTextField	JTextFieldFileName = new JTextField();
	JLabel		JLabelIcon = new JLabel();
	JPanel		JPanelButton = new JPanel();
	JButton		okButton = new JButton();
	JButton		cancelButton = new JButton();
	static ResourceBundle remoteComInternalMonitorBundle = 
			ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComInternalMonitorBundle");

	//Construction of the class
	public RemoteComInternalMonitor() {
		//Setting the frame
		setTitle(remoteComInternalMonitorBundle.getString("RemoteComInternalMonitor_title"));
		// An empty bundle text becomes null, so no tooltip is shown rather than an empty one; the
		// other widgets follow the same rule.
		setToolTipText(remoteComInternalMonitorBundle.getString("RemoteComInternalMonitor_toolTipText").length() != 0? 
					   remoteComInternalMonitorBundle.getString("RemoteComInternalMonitor_toolTipText"): null);
		getContentPane().setLayout(null);
		setSize(405, 305);
	
		//Code for JPanelBody ( class JPanel)
		JPanelBody.setToolTipText(remoteComInternalMonitorBundle.getString("JPanelBody_toolTipText").length() != 0? 
								 remoteComInternalMonitorBundle.getString("JPanelBody_toolTipText"): null);
		JPanelBody.setLayout(new BorderLayout(0, 0));
		getContentPane().add(JPanelBody);
		JPanelBody.setBounds(0, 36, 372, 144);

		//Code for traceCheck ( class JCheckBox)
		traceCheck.setToolTipText(remoteComInternalMonitorBundle.getString("traceCheck_toolTipText").length() != 0? 
								 remoteComInternalMonitorBundle.getString("traceCheck_toolTipText"): null);
		traceCheck.setText(remoteComInternalMonitorBundle.getString("traceCheck_text"));
		traceCheck.setActionCommand(remoteComInternalMonitorBundle.getString("traceCheck_actionCommand"));
		JPanelBody.add(traceCheck);
		traceCheck.setBounds(0, 0, 372, 144);

		//Code for comCombo ( class JComboBox)
		comCombo.setToolTipText(remoteComInternalMonitorBundle.getString("comCombo_toolTipText").length() != 0? 
								 remoteComInternalMonitorBundle.getString("comCombo_toolTipText"): null);
		comCombo.setActionCommand(remoteComInternalMonitorBundle.getString("comCombo_actionCommand"));
		JPanelBody.add(comCombo);
		comCombo.setBounds(0, 0, 372, 144);

		//Code for JLabelMessageCom ( class JLabel)
		JLabelMessageCom.setToolTipText(remoteComInternalMonitorBundle.getString("JLabelMessageCom_toolTipText").length() != 0? 
								 				remoteComInternalMonitorBundle.getString("JLabelMessageCom_toolTipText"): null);
		JLabelMessageCom.setText(remoteComInternalMonitorBundle.getString("JLabelMessageCom_text"));
		JPanelBody.add(JLabelMessageCom);
		JLabelMessageCom.setBounds(0, 0, 372, 144);

		//Code for JLabelfilename ( class JLabel)
		JLabelfilename.setText(remoteComInternalMonitorBundle.getString("JLabelfilename_text"));
		JPanelBody.add(JLabelfilename);
		JLabelfilename.setBounds(0, 0, 20, 40);

		//Code for JTextFieldFileName ( class JTextField)
		JTextFieldFileName.setText(remoteComInternalMonitorBundle.getString("JTextFieldFileName_text"));
		// The "Center" constraint only counts while the body has a BorderLayout; initPanelBody
		// later gives the body a null layout, and from then on the label and field are placed by
		// their bounds.
		JPanelBody.add("Center",JTextFieldFileName);
		JTextFieldFileName.setBounds(0, 0, 20, 40);

		//Code for JLabelIcon ( class JLabel)
		JLabelIcon.setText(remoteComInternalMonitorBundle.getString("JLabelIcon_text"));
		getContentPane().add(JLabelIcon);
		JLabelIcon.setBounds(14, 78, 372, 144);

		//Code for JPanelButton
		JPanelButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add(JPanelButton);
		JPanelButton.setBounds(0, 0, 20, 40);

		//Code for okButton ( class JButton)
		okButton.setToolTipText(remoteComInternalMonitorBundle.getString("okButton_toolTipText").length() != 0? 
								 remoteComInternalMonitorBundle.getString("okButton_toolTipText"): null);
		okButton.setText(remoteComInternalMonitorBundle.getString("okButton_text"));
		okButton.setActionCommand(remoteComInternalMonitorBundle.getString("okButton_actionCommand"));
		JPanelButton.add(okButton);
		okButton.setBounds(-7, 5, 35, 11);

		//Code for cancelButton ( class JButton)
		cancelButton.setToolTipText(remoteComInternalMonitorBundle.getString("cancelButton_toolTipText").length() != 0? 
								 remoteComInternalMonitorBundle.getString("cancelButton_toolTipText"): null);
		cancelButton.setText(remoteComInternalMonitorBundle.getString("cancelButton_text"));
		cancelButton.setActionCommand(remoteComInternalMonitorBundle.getString("cancelButton_actionCommand"));
		JPanelButton.add(cancelButton);
		cancelButton.setBounds(-7, 21, 35, 11);

		// The absolute bounds above are provisional; these calls lay out the body and button
		// panels first, and initPanelAll then puts those finished panels into the content pane.
		initPanelBody();
		initPanelButton();
		initPanelAll();

		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
        
        // Registered in the no-arg constructor, so it is already active when the six-argument
        // constructor fills the combo.
        comCombo.addItemListener(this);
	}

	public RemoteComInternalMonitor(String title) {
		this();
		setTitle(title);
	}       

	/**
	 * this() runs first so all widgets exist before they are filled; combo must be a non-empty
	 * array whose first entry is a String of at least four characters.
	 */
	public RemoteComInternalMonitor(String title, String messageCom,String traceCheck, Object[] combo, Icon icon, Icon frameIcon) {
		this();
		setTitle(title);
		initcomCombo(combo);
		initIcon(icon, frameIcon);
		initMessageCom(messageCom);
		initTraceCheck(traceCheck);
	}       

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		// The size is read before the parent's addNotify and then grown by the insets, so the size
		// set earlier is kept for the area inside the border.
		super.addNotify();

		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets insets = getInsets();
		// For example, a 400x200 frame with insets of 5 left, 5 right, 25 top and 5 bottom becomes
		// 410x230, and each content-pane child is shifted 5 right and 25 down.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);    
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i ++)
		{
			Point point = components[i].getLocation();
			point.translate(insets.left, insets.top);
			components[i].setLocation(point);               
		}    
		fComponentsAdjusted = true;
	} 

	/** cancel work */
	public void cancelAction()
	{
		// -1 makes showInputMonitoring return false; stopModalFrame releases the blocked caller,
		// and dispose then removes the frame.
		result = -1;
		stopModalFrame();
		dispose();
	}

    void cancelButton_actionPerformed(ActionEvent event) {
        cancelButton_actionPerformed_Interaction1(event);
    }

    void cancelButton_actionPerformed_Interaction1(ActionEvent event) {
        // Any exception from cancelAction is caught and dropped here, so none reaches the Swing
        // event dispatch; the OK path does the same.
        try {
            // cancelButton_actionPerformed(java.awt.event.ActionEvent) --> RemoteComInternalMonitor.cancelAction()
            cancelAction();
        } catch (Exception e) {
        }
    }
    
    private JPanel createEmptyFlowPanel( JComponent comp )
    {
        JPanel pan = new JPanel();
        pan.setLayout( new FlowLayout() );
        pan.add( comp );
        
        return( pan );
    }
    
    /**
     * Gives the port confirmed by the last OK, or an empty string when no OK has happened since
     * the last showInputMonitoring.
     */
    public static String getCom(){
        if(monitor != null)
            return monitor.getCOM();
        
        return "";
    }

    public static String getFileTrace(){
        if(monitor != null)
            return monitor.getFileTrace();
        
        return "";
    }

    public static boolean getWithTrace(){
        if(monitor != null)
            return monitor.getWithTrace();

        return false;
    }

	/**
	 * Initialization of the button(s)
	 */
	private void initButton()
	{
		// Set Strings from Resource file
		okButton.setText(remoteComInternalMonitorBundle.getString("this_okButton_setText"));
		// These texts replace the ones set in the constructor from the *_text keys, because
		// initPanelButton calls this method after those keys were applied.
		cancelButton.setText(remoteComInternalMonitorBundle.getString("this_cancelButton_setText"));
	}
	private void initIcon(Icon icon, Icon frameicon)
	{
        if (frameicon != null) setFrameIcon(frameicon);
		if(icon != null) JLabelIcon.setIcon(icon);
	}
	private void initMessageCom(String MessageCom)
	{
		this.setForeground(Color.black);
		JLabelMessageCom.setText(MessageCom);
		
	}
	/**
	 * The three children were placed with absolute bounds; they are removed and added back under a
	 * BorderLayout, so from now on the layout places them and their earlier bounds are ignored.
	 */
	private void initPanelAll()
	{
		// Organize the pannel
		getContentPane().remove( JPanelBody );
		getContentPane().remove( JLabelIcon );
		getContentPane().remove( JPanelButton );
		getContentPane().setLayout(new BorderLayout());
        getContentPane().add(JPanelBody, BorderLayout.CENTER);
        getContentPane().add(JLabelIcon, BorderLayout.WEST);
        getContentPane().add(JPanelButton, BorderLayout.SOUTH);
	}
	/**
	 * The body gets a null layout, so each child's location and size set here is final: the
	 * controls stack at y = 10, 40, 70, 90 and 110. The file label and text field were never
	 * removed, so they stay in the body and only need positions.
	 */
	private void initPanelBody()
	{
		//2-nd level of windows - message, combo, check box, file name label and text field
		JPanelBody.remove( traceCheck );
		JPanelBody.remove( comCombo );
		JPanelBody.remove( JLabelMessageCom );
		JPanelBody.setLayout( null ); //Null layout

		JPanelBody.add( JLabelMessageCom );
		JLabelMessageCom.setLocation( 10, 10 );
		JLabelMessageCom.setSize( 280, 18 );
		
		JPanelBody.add( comCombo );
		comCombo.setLocation( 10, 40 );
		comCombo.setSize( 160,20 );
		
        JPanelBody.add( traceCheck );
		traceCheck.setLocation( 10, 70 );
		traceCheck.setSize( 280,20 );
		
		JLabelfilename.setLocation( 10, 90 );
		JLabelfilename.setSize(50,20 );
		
		JTextFieldFileName.setLocation( 10, 110 );
		JTextFieldFileName.setSize( 260,20 );
        
		JPanelBody.setSize( 300, 70 );
		
		// This 400x200 size replaces the constructor's 405x305, and addNotify later adds the
		// insets to it.
		setSize(400, 200);
	}
	private void initPanelButton()
	{
		JPanelButton.remove( okButton );
		JPanelButton.remove( cancelButton );
		JPanelButton.setLayout(new FlowLayout());

		JPanelButton.add(okButton);
		JPanelButton.add(cancelButton);
		
		// Call routine for the initialization of text of the button(s)
		initButton();
	}
	private void initTraceCheck(String strTraceCheck)
	{
		traceCheck.setText( strTraceCheck );
	}
    
    /**
     * Adding the first item to an empty combo selects it and already reaches itemStateChanged, so
     * every item must be a String of at least four characters before setNameFile runs on it.
     */
    private void initcomCombo( Object[] objComCombo){
		for(int index = 0; index < objComCombo.length; index++)
			comCombo.addItem(objComCombo[index]);
        
        comCombo.setSelectedItem(objComCombo[0]);

        setNameFile((String)objComCombo[0]);
        
        comCombo.setToolTipText( remoteComInternalMonitorBundle.getString( "this_comCombo_setToolTipText" ) );
    }
    
    /**
     * Fired for both the deselected and the selected item; each call reads the current selection,
     * so the file name ends up matching the newly chosen port.
     */
    public void itemStateChanged(ItemEvent e){
        setNameFile((String)comCombo.getSelectedItem());
    }
    
	/** OK work */
	public void okAction() {
		result = 0;
        
        // A new holder is created on each OK and bound to this frame; it is filled before
        // stopModalFrame, so the caller sees the values as soon as it resumes.
        monitor = new Monitoring();

        monitor.setWithTrace( traceCheck.isSelected() );
		monitor.setFileTrace( JTextFieldFileName.getText() );
        monitor.setCOM((String)comCombo.getSelectedItem());

		stopModalFrame();
		dispose();
	}
	void okButton_actionPerformed(ActionEvent event) {
		okButton_actionPerformed_Interaction1(event);
	}

	void okButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			// okButton_actionPerformed(java.awt.event.ActionEvent) --> RemoteComInternalMonitor.okAction()
			okAction();
		} catch (Exception e) {
		}
	}
    // Builds the default trace file name from the port name, dropping its fourth character
    private void setNameFile(String com){
        // Example: "COM12" gives "COM" plus "2", so "COM2"; a name shorter than four characters
        // throws StringIndexOutOfBoundsException.
        String strCom = (new StringBuffer( com.substring(0,3))).append(com.substring( 4 )).toString();
        // Gives the working directory, the platform separator, then "Trace" and the shortened
        // name, for example "<user.dir>/TraceCOM2".
        String strPath = (new StringBuffer( System.getProperty("user.dir"))).append(System.getProperty("file.separator")).append("Trace").append(strCom).toString();

        // Text that already contains the path for the current port followed by a dot is kept, so
        // edits after that dot survive a reselect; any other text, empty or the name of a port
        // whose number merely starts with this one's included, is replaced with the path plus
        // ".log".
        if(JTextFieldFileName.getText().indexOf(strPath + ".") < 0){
            String fileName = (new StringBuffer(strPath)).append(".log").toString();
            JTextFieldFileName.setText(fileName);
        }else
            if(JTextFieldFileName.getText().length() == 0){
                String fileName = (new StringBuffer(strPath)).append(".log").toString();
                JTextFieldFileName.setText(fileName);
            }
    }
	/**
	 * Overridden so the frame is placed at a fixed position when shown
	 */
	public void setVisible(boolean flag)
	{
		// Showing the frame always moves it to 50,50; hiding it leaves its location as it is.
		if ( flag )
			setLocation( 50, 50 );
		super.setVisible(flag);
	}	
    
    public static boolean showInputMonitoring(JComponent parent,String title,String messageCom,String traceCheck,Object[] combo,Icon icon, Icon frameicon){
		// Cleared first, so after a cancelled dialog the static getters return their defaults and
		// not the values from an earlier OK.
		RemoteComInternalMonitor.monitor = null;
        boolean retval = false;

		RemoteComInternalMonitor monitorInst = new RemoteComInternalMonitor(title,messageCom,traceCheck,combo,icon, frameicon);
		// The parent must really be a JDesktopPane, or this cast throws ClassCastException before
		// any frame is shown.
		JDesktopPane desktop = (JDesktopPane)parent;
		desktop.add(monitorInst,JLayeredPane.MODAL_LAYER);

		monitorInst.setLocation( 50, 50 ); //set Window location
		monitorInst.show();
		monitorInst.startModalFrame(); // start modal frame, it will wait for
                                    // calling of stopModalFrame method

		if (monitorInst.result ==0 ) // user click OK
		{
			retval = true;
		}
		try
		{          //setClosed() sets the closed property for the Frame
			monitorInst.setClosed(true); //to true; it may throw PropertyVetoException
		}
		catch( Exception ex )
		{
		}
		return retval;
	}
            
	/**
	 * This class implements action listener, treat all actions on this dialog
	 */
	class SymAction implements ActionListener
	{
		/**
		 * This is only action listener
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Events are matched by comparing the source with each button, so events from any
			// other source are ignored.
			if (object == okButton)
				okButton_actionPerformed(event);
			else 
				if (object == cancelButton)
					cancelButton_actionPerformed(event);
		}
	}

    /**
     * Plain holder of the three confirmed choices; okAction creates and fills it, and the static
     * getters of the outer class read it.
     */
    public class Monitoring{
        String COM;
        boolean withTrace;
        String fileTrace;
        
        public String getCOM(){
            return COM;
        }
        
        public String getFileTrace(){
            return fileTrace;
        }

        public boolean getWithTrace(){
            return withTrace;
        }

        public void setCOM(String COM){
            this.COM = COM;
        }

        public void setFileTrace(String file){
            this.fileTrace = file;
        }
        
        public void setWithTrace(boolean stat){
            this.withTrace = stat;
        }        
    }
}
