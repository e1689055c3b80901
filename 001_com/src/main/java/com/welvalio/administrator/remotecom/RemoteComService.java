/*
 * Implements a Swing internal frame that drives a native Windows service through the rcomadm
 * library: it starts and stops the service, shows its state, and displays its log file. The static
 * initializer loads the library and resource bundle once, and every label, tooltip and message
 * after that comes from the bundle. Start and Stop call native methods and check the integer
 * result. refresh() then re-reads the state through rcomServiceGet and sets which button is
 * enabled. The status, driverStatus and error fields are only read here, each time right after a
 * native call returns.
 */
package com.welvalio.administrator.remotecom;

import com.welvalio.administrator.gui.GuiFrame;
import com.welvalio.administrator.gui.GuiUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageProducer;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class RemoteComService extends JInternalFrame implements InternalFrameListener {

    //////////////////////////////
    //  Constants               //
    //////////////////////////////

    public static final int STATUS_UNKNOWN = -1;
    /**
     * Only STATUS_STOPPED and STATUS_STOP_PENDING change the buttons, enabling Start; every other
     * value, including STATUS_UNKNOWN, enables Stop.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_STOPPED = 1;
    public static final int STATUS_START_PENDING = 2;
    public static final int STATUS_STOP_PENDING = 3;
    public static final int STATUS_RUNNING = 4;
    public static final int STATUS_CONTINUE_PENDING = 5;
    public static final int STATUS_PAUSE_PENDING = 6;
    public static final int STATUS_PAUSED = 7;

    public static final String DEFAULT_LOGFILE = "rcom.log";
    /**
     * Static and rewritten by each constructor call: on Windows NT or 9x it is set to the system
     * directory, and on any other OS it keeps its previous value, initially empty.
     */
    public static String DEFAULT_LOGPATH = "";

    //////////////////////////////
    //  Members                 //
    //////////////////////////////

    /* static */
    public static boolean remotecomEnable =false;
    /**
     * Assigned null here and then loaded by the static block below; the block must stay after this
     * line, or this initializer would overwrite the loaded bundle with null.
     */
    static ResourceBundle remoteComServiceBundle = null;

    // Configuration dialog
    RemoteComServiceConfig config = null;

    // Set once the components have been adjusted to the insets
    boolean fComponentsAdjusted = false;
    /**
     * Bounds set on these components are replaced once the layout managers run during pack().
     */
    JPanel buttonPanel = new JPanel();
    JButton startButton = new JButton();
    JButton stopButton = new JButton();
    JPanel mainPanel = new JPanel();
    JPanel logFilePanel = new JPanel();
    JLabel logFileLabel = new JLabel();
    JTextField logFileText = new JTextField();
    JButton applyButton = new JButton();

    JPanel togglePanel = new JPanel();
    JToggleButton viewLogButton = new JToggleButton();
    JButton refreshLogButton = new JButton();

    JPanel logTextPanel = new JPanel();
    JScrollPane logScrollPane = new JScrollPane();
    JTextArea logTextArea = new JTextArea();

    EtchedBorder etchedBorder1 = new EtchedBorder();
    /**
     * Runs per instance, after class initialization, so the bundle is already loaded when the
     * title is read.
     */
    TitledBorder titledBorder1 = new TitledBorder(remoteComServiceBundle.getString("titledBorder1_title"));

    
    /**
     * Classloader instructions for loading the DLL. 
     */
    static {
	// getBundle throws MissingResourceException if the bundle is absent, which makes class
	// initialization fail.
	remoteComServiceBundle = ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComServiceBundle");
	try {
	    // The name is mapped to the platform's library file name, e.g. rcomadm.dll on Windows;
	    // remotecomEnable is true only if this call succeeds.
	    System.loadLibrary("rcomadm");
	    remotecomEnable = true;
	}
	catch (SecurityException ex) {
            // The class still finishes initializing after this dialog, so any later call to a
            // native method throws UnsatisfiedLinkError.
            JOptionPane.showMessageDialog(null, remoteComServiceBundle.getString("Loading_DLL_Error"),
			remoteComServiceBundle.getString("Loading_DLL_Error_Title"),  
			JOptionPane.ERROR_MESSAGE);
	    remotecomEnable = false;
	}
	catch (UnsatisfiedLinkError ex) {
            JOptionPane.showMessageDialog(null, remoteComServiceBundle.getString("Loading_DLL_not_found"),
			remoteComServiceBundle.getString("Loading_DLL_Error_Title"),  
			JOptionPane.ERROR_MESSAGE);
	    remotecomEnable = false;
	}
    }
    /**
     * Compared against the STATUS_ constants in refresh() and the button handlers to choose both
     * button states and error text.
     */
    int status;
    int driverStatus;
    boolean logEnabled;
    /**
     * Carried into RemoteComException by start() and stop(): lastError for service failures,
     * lastSystemError when the native result is -13.
     */
    int lastError;
    int lastSystemError;
    
    /**
     * Building the frame queries the service through refresh(), so construction fails with
     * RemoteComException when rcomServiceGet returns nonzero.
     */
    public RemoteComService () throws RemoteComException {	
        // With file.separator "\", the NT branch yields "c:\WinNT\System32" and the 9x branch
        // yields "c:\Windows\System".
        if(System.getProperty("os.name").startsWith("Windows NT")) {
        	DEFAULT_LOGPATH = new StringBuffer("c:").append(System.getProperty("file.separator"))
                .append("WinNT").append(System.getProperty("file.separator"))
	            .append("System32").toString();
        }
        else if(System.getProperty("os.name").startsWith("Windows 9")) {
	        DEFAULT_LOGPATH = new StringBuffer("c:").append(System.getProperty("file.separator"))
	            .append("Windows").append(System.getProperty("file.separator"))
	            .append("System").toString();
		}
        
        setIconifiable(true);
        setMaximizable(true);
        setTitle(remoteComServiceBundle.getString("RemoteComService_title"));
        setResizable(true);
        // An empty bundle string becomes null, which removes the tooltip instead of showing an
        // empty one; the same pattern repeats for each component.
        setToolTipText((remoteComServiceBundle.getString("RemoteComService_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("RemoteComService_toolTipText")));
        getContentPane().setLayout(new BorderLayout(5,5));
        setSize(400,300);
        buttonPanel.setToolTipText((remoteComServiceBundle.getString("buttonPanel_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("buttonPanel_toolTipText")));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        // The legacy add(String, Component) form, where "South" is the BorderLayout constraint.
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0,265,400,35);
        startButton.setText(remoteComServiceBundle.getString("startButton_text"));
        startButton.setActionCommand(remoteComServiceBundle.getString("startButton_actionCommand"));
        startButton.setToolTipText((remoteComServiceBundle.getString("startButton_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("startButton_toolTipText")));
        buttonPanel.add(startButton);
        startButton.setBounds(111,5,93,25);
        stopButton.setText(remoteComServiceBundle.getString("stopButton_text"));
        stopButton.setActionCommand(remoteComServiceBundle.getString("stopButton_actionCommand"));
        stopButton.setToolTipText((remoteComServiceBundle.getString("stopButton_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("stopButton_toolTipText")));
        buttonPanel.add(stopButton);
        stopButton.setBounds(209,5,79,25);
        mainPanel.setAlignmentX(0.496454F);
        mainPanel.setToolTipText((remoteComServiceBundle.getString("mainPanel_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("mainPanel_toolTipText")));
        // Stacks the three sub-panels vertically: log file row, toggle row, then the log text.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        getContentPane().add("Center", mainPanel);
        mainPanel.setBounds(0,0,400,260);
        logFilePanel.setToolTipText((remoteComServiceBundle.getString("logFilePanel_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("logFilePanel_toolTipText")));
        logFilePanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        mainPanel.add(logFilePanel);
        logFilePanel.setBounds(2,2,396,35);
        logFileLabel.setText(remoteComServiceBundle.getString("logFileLabel_text"));
        logFileLabel.setToolTipText((remoteComServiceBundle.getString("logFileLabel_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("logFileLabel_toolTipText")));
        logFileLabel.setBounds(40,7,91,15);
        logFileText.setText(remoteComServiceBundle.getString("logFileText_text"));
        logFileText.setColumns(20);
        logFileText.setToolTipText((remoteComServiceBundle.getString("logFileText_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("logFileText_toolTipText")));
        logFileText.setBounds(136,5,220,19);
        applyButton.setToolTipText((remoteComServiceBundle.getString("applyButton_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("applyButton_toolTipText")));
        applyButton.setText(remoteComServiceBundle.getString("applyButton_text"));
        applyButton.setActionCommand(remoteComServiceBundle.getString("applyButton_actionCommand"));
        logFilePanel.add(applyButton);
        applyButton.setBounds(161,29,30,25);
        togglePanel.setToolTipText((remoteComServiceBundle.getString("togglePanel_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("togglePanel_toolTipText")));
        togglePanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,5));
        mainPanel.add(togglePanel);
        togglePanel.setBounds(2,37,396,35);
        viewLogButton.setText(remoteComServiceBundle.getString("viewLogButton_text"));
        viewLogButton.setActionCommand(remoteComServiceBundle.getString("viewLogButton_actionCommand"));
        viewLogButton.setToolTipText((remoteComServiceBundle.getString("viewLogButton_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("viewLogButton_toolTipText")));
        togglePanel.add(viewLogButton);
        viewLogButton.setBounds(91,5,103,25);
        refreshLogButton.setText(remoteComServiceBundle.getString("refreshLogButton_text"));
        refreshLogButton.setActionCommand(remoteComServiceBundle.getString("refreshLogButton_actionCommand"));
        refreshLogButton.setToolTipText((remoteComServiceBundle.getString("refreshLogButton_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("refreshLogButton_toolTipText")));
        togglePanel.add(refreshLogButton);
        refreshLogButton.setBounds(214,5,91,25);
        // Hidden until the log view is toggled on in viewLogButton_actionPerformed.
        refreshLogButton.setVisible(false);
        logTextPanel.setToolTipText((remoteComServiceBundle.getString("logTextPanel_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("logTextPanel_toolTipText")));
        logTextPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        mainPanel.add(logTextPanel);
        logTextPanel.setBounds(2,72,396,186);
        logScrollPane.setToolTipText((remoteComServiceBundle.getString("logScrollPane_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("logScrollPane_toolTipText")));
        logScrollPane.setOpaque(true);
        logTextPanel.add(logScrollPane);
        logScrollPane.setBounds(-23,5,443,228);
        // Hidden together with the refresh button and shown only while viewLogButton is selected.
        logScrollPane.setVisible(false);
        logTextArea.setRows(15);
        logTextArea.setText(remoteComServiceBundle.getString("logTextArea_text"));
        logTextArea.setColumns(40);
        logTextArea.setToolTipText((remoteComServiceBundle.getString("logTextArea_toolTipText").length() == 0 ? null : remoteComServiceBundle.getString("logTextArea_toolTipText")));
        // Read-only view; refreshLog replaces its whole content on each read.
        logTextArea.setEditable(false);
        logScrollPane.getViewport().add(logTextArea);
        logTextArea.setBounds(0,0,440,225);
        mainPanel.setBorder(etchedBorder1);
        titledBorder1.setTitle(remoteComServiceBundle.getString("titledBorder1_title"));

        // Load icons
        ImageIcon frameIcon = new ImageIcon(loadImage("picture/appliquer.gif"));
        ImageIcon roFrameIcon = new ImageIcon(loadImage("picture/appliquer0.gif"));
        ImageIcon greenButton = new ImageIcon(loadImage("picture/play.gif"));
        ImageIcon roGreenButton = new ImageIcon(loadImage("picture/play0.gif"));
        // The disabled icons appear when refresh() disables a button based on the service state.
        startButton.setDisabledIcon(roGreenButton);
        startButton.setIcon(greenButton);
        ImageIcon redButton = new ImageIcon(loadImage("picture/stop.gif"));
        ImageIcon roRedButton = new ImageIcon(loadImage("picture/stop0.gif"));
        stopButton.setDisabledIcon(roRedButton);
        stopButton.setIcon(redButton);

        // Init fields
        logFileChanged(false);
        // Kept enabled because it opens the configuration dialog, not because of any text change.
        applyButton.setEnabled(true);
        
        // Add listeners
        logFileText.getDocument().addDocumentListener(new TextDocumentListener()); 

        // logFileText is not editable
        logFileText.setEditable(false); 
	    
	    // Sets the initial Start/Stop enabled states from the live service state before the frame
	    // is sized.
	    refresh();    
	    
        // pack() runs before the action listener is attached, so no button events can fire while
        // the frame is still being built.
        pack();

        // One listener serves all five buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        startButton.addActionListener(lSymAction);
        stopButton.addActionListener(lSymAction);
        applyButton.addActionListener(lSymAction);
        viewLogButton.addActionListener(lSymAction);
        refreshLogButton.addActionListener(lSymAction);

        // Frame icon
        setFrameIcon(new ImageIcon(loadImage("picture/remotecom_logo.gif")));
    }
    
    /**
     * The bundle title set by this() is replaced with the given title.
     */
    public RemoteComService(String title) throws RemoteComException {
        this();
        setTitle(title);
    }

    /**
     * Adjusts the components to the insets once.
     */
    public void addNotify () {
        // The size is taken before super.addNotify so the growth below is based on the packed
        // content size. Example: 400x300 with insets of 5 on each side becomes 410x310, and each
        // child moves by (5,5).
        Dimension size = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top
            + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        // Guards against growing the frame and shifting children again if addNotify is called a
        // second time.
        fComponentsAdjusted = true;
    }

    /**
     * Opens one configuration frame at most; closing it clears config through internalFrameClosed,
     * so the next click creates a fresh one.
     */
    void applyButton_actionPerformed(ActionEvent event) {
        // If no configuration dialog exists, create one
        if (config == null) {
            config = new RemoteComServiceConfig();
            // Layer 15 places the dialog above frames on lower layers of the desktop.
            getDesktopPane().add(config, new Integer(15));
            config.setLocation(GuiUtility.getRandomLocation(config,
                getDesktopPane()));
            getDesktopPane().getDesktopManager().activateFrame(config);
            // This frame listens to the dialog so internalFrameClosed can drop the reference.
            config.addInternalFrameListener(this);
            config.focus();
            try {
                // setSelected can throw PropertyVetoException; a vetoed selection is ignored and
                // the dialog stays open.
                config.setSelected(true);
            } catch (Exception ex) {
            }
            
        // Else select the existing configuration dialog
        } else {
            getDesktopPane().getDesktopManager().activateFrame(config);
            config.focus();
            try {
                config.setSelected(true);
            } catch (Exception ex) {
            }
        }
    }


    //////////////////////////////
    //  RemoteComService native code //
    //////////////////////////////

    public static native int rcomGetDLLVersion(String dll);
    
    /**
     * A return of 0 means success; any other value is thrown by refresh() as a RemoteComException
     * error code.
     */
    public native int rcomServiceGet();

    /**
     * The "logfile" key is used both to start the service in start() and to open the log file in
     * refreshLog.
     */
    public static native String rcomServiceGetParamKey(String key);

    public static native int rcomServiceSetParamKey(String key, String value) ;

    public native int rcomServiceStart(String logfile);

    public native int rcomServiceStop();


    //////////////////////////////
    //  Various methods         //
    //////////////////////////////


    /**
     * Returns "dllName = a.b.c.d", or "dllName = x.x.x.x" if the version is unknown.
     */
    public static String getDLLVersion(String dllName) {
        String tmp, version="";
        
        int v = rcomGetDLLVersion(dllName);
        // Because negative values are handled first, the top byte printed with >>>24 is at most
        // 127.
        if(v < 0)
            tmp = new StringBuffer(String.valueOf(dllName)).append(" = x.x.x.x").toString();
        else 
            tmp = new StringBuffer(String.valueOf(dllName)).append(" = ")
                  .append(v>>>24).append(".")
                  .append((v>>>16)&0xFF).append(".")
                  .append((v>>>8)&0xFF).append(".")
                  .append((v)&0xFF).toString();
        return tmp;
	}
	
	
    //////////////////////////////
    //  Additionnal methods     //
    //////////////////////////////


    public int getDriverStatus() {
        return driverStatus;
    }

    public int getStatus() {
        return status;
    }
    

    public void internalFrameActivated(InternalFrameEvent event) {
    }

    /**
     * Called on form closing.
     */
    public void internalFrameClosed(InternalFrameEvent event) {
        // Only the configuration dialog is tracked; close events from any other frame leave config
        // as it is.
        try {
            if (event.getSource() == config) {
                config = null;
            }
        } catch (Exception ex) {
        }
    }

    public void internalFrameClosing(InternalFrameEvent event) {
    }
    
    public void internalFrameDeactivated(InternalFrameEvent event) {
    }
    
    public void internalFrameDeiconified(InternalFrameEvent event) {
    }
    
    public void internalFrameIconified(InternalFrameEvent event) {
    }
    
    /**
     * Called once on form opening. (rfu)
     */
    public void internalFrameOpened(InternalFrameEvent event) {
    }

    /**
     * Loads first as a class-path resource. A missing resource (null URL) or non-ImageProducer
     * content throws, and the code then falls back to a file path relative to the working
     * directory.
     */
    protected Image loadImage (String imgFile) {
        Image image = null;
        try {
            // The path is relative to this class's package unless it starts with a slash.
            image = createImage((ImageProducer)getClass().getResource(imgFile).getContent());
        } catch (Exception ex) {
            image = Toolkit.getDefaultToolkit().getImage(imgFile);
        }
        return image;
    }

    /**
     * Called with false by the constructor and with true by the document listener on each edit of
     * logFileText.
     */
    public void logFileChanged(boolean refresh) {
        setLogFilename(logFileText.getText());
    }

    /**
     * Only the first count chars are read, because the buffer refreshLog passes in is reused and
     * still holds data from earlier reads past that point.
     */
    private void printValidLine(char[] line, int count, JTextArea logTextArea) {
        String output_txt = ""; // text to append
        int debug = -1;
        
        // Example: {'a','\0','b'} with count 3 appends "ab"; NUL chars are dropped and every other
        // char is kept.
        for(int i=0, l=count; i<l; i++) {
            switch(line[i]) {
                // null terminator text
                case '\000' : 
                    debug = i;
                    break;

                default :
                        output_txt += line[i];
            }// end switch  
        }// end for
        // Appends without adding a newline, so lines split across two 8192-char reads join again
        // in the text area.
        logTextArea.append(output_txt);
    }

    //////////////////////////////
    //  Methods                 //
    //////////////////////////////

    public void refresh() throws RemoteComException {
        // The print flag is true here, so the state is also written to standard output.
        refresh(true);
    }

    /**
     * The same work as refresh(); the flag says whether the status is printed (the 5-second
     * poll of the main window passes false).
     */
    public void refresh(boolean print) throws RemoteComException {
        int ret;
        
        // The native call runs before the fields below are read; on failure the buttons keep their
        // previous states.
        if ((ret = rcomServiceGet()) != 0) {
            throw new RemoteComException("rcomServiceGet", ret);
        }
        // Example: status 1 (stopped) enables Start only; status 4 (running) or -1 (unknown)
        // enables Stop only.
        if(status==STATUS_STOPPED || status==STATUS_STOP_PENDING) {
            startButton.setEnabled(true);
            stopButton.setEnabled(false);
        } else {
            startButton.setEnabled(false);
            stopButton.setEnabled(true);
        }
        if (print)
        System.out.println(new StringBuffer("RcomServiceGetStat : \n    status =")
           .append(status)
           .append("\n    driverstatus =")
           .append(driverStatus).toString());
    }

    public void setLogFilename(String value) {
    }

    public void setVisible(boolean visible) {
        if(visible) {
            setLocation(50, 50);
        }
        super.setVisible(visible);
    }

    public void start() throws RemoteComException {
        // The log file path passed to the service comes from the stored "logfile" parameter, not
        // from logFileText.
        int ret = rcomServiceStart(rcomServiceGetParamKey("logfile"));
        if (ret != 0) {
           // -13 selects the system-error message with lastSystemError as the code; any other
           // nonzero result uses lastError.
           if (ret == -13) {
               throw new RemoteComException(remoteComServiceBundle.getString("System_error"), lastSystemError);
           } else {
               throw new RemoteComException(remoteComServiceBundle.getString("Service_error"), lastError);
           }
        }
    }

    /**
     * Errors are reported as dialogs, so a failed start never reaches refresh() and the buttons
     * keep their old states.
     */
    void startButton_actionPerformed(ActionEvent event) {
       try { 
 		   // refresh() runs after the confirmation dialog closes; if refresh() itself throws, the
 		   // catch below reports that error instead.
 		   start();
		   GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComServiceBundle.getString("RemoteCom_service_started"), remoteComServiceBundle.getString("RemoteCom_service"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
		   refresh();
 		   
	    } catch (RemoteComException ex) {
		    // A missing logon COM error is passed to GuiFrame before the status-based checks are
		    // made.
		    if(ex.getErrorCode()==RemoteComException.ERROR_LOGON_COM_DOES_NOT_EXIST) {
			    GuiFrame.ErrorInServiceWithNoCom();
		    }
		    else if(getStatus()==STATUS_STOPPED && getDriverStatus()!=STATUS_STOPPED) {
			    GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String(remoteComServiceBundle.getString("COM_OPENED_SERVICE")+"\n(error="+ex.getErrorCode()+",exe="+getStatus()+",drv="+getDriverStatus()+")"),  remoteComServiceBundle.getString("Service_error"),  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		    }
		    else {
			    GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String(ex.getMessage()+" : \n"+ex.getErrorCodeMsg()+"\n(error="+ex.getErrorCode()+",exe="+getStatus()+",drv="+getDriverStatus()+")"),  remoteComServiceBundle.getString("Service_error"),  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
 	    }
    }

    /**
     * Uses the same result rules as start(): -13 means a system error, and any other nonzero value
     * means a service error.
     */
    public void stop() throws RemoteComException {
        int ret = rcomServiceStop();
        if (ret != 0) {
            if (ret == -13) {
                throw new RemoteComException(remoteComServiceBundle.getString("System_error"), lastSystemError);
            } else {
                throw new RemoteComException(remoteComServiceBundle.getString("Service_error"), lastError);
            }
        }
    }

    void stopButton_actionPerformed(ActionEvent event) {
        try {
		    stop();
			// The confirmation is placed on mainPanel here, while start's confirmation uses the
			// desktop pane.
			GuiUtility.showInternalConfirmDialog(mainPanel, remoteComServiceBundle.getString("RemoteCom_service_stopped"), remoteComServiceBundle.getString("RemoteCom_service"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
		    refresh();
        } catch (RemoteComException ex) {
            // Either a state mismatch or a dependency failure produces the COM_OPENED_SERVICE
            // message, shown without error codes.
            if ((getStatus()==STATUS_STOPPED && getDriverStatus()!=STATUS_STOPPED)||(ex.getErrorCode() == RemoteComException.ERROR_SERVICE_DEPENDENCY_FAIL)) {
                GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String(remoteComServiceBundle.getString("COM_OPENED_SERVICE")),  remoteComServiceBundle.getString("Service_error"),  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

            } else {
                GuiUtility.showInternalConfirmDialog(getDesktopPane(), new String(ex.getMessage()+" : \n"+ex.getErrorCodeMsg()+"(error="+ex.getErrorCode()+",exe="+getStatus()+",drv="+getDriverStatus()+")"),  remoteComServiceBundle.getString("Service_error"),  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Toggling on shows the log area and reads the file; toggling off hides it and shrinks the
     * frame back.
     */
    void viewLogButton_actionPerformed(ActionEvent event) {
        if(viewLogButton.isSelected()) {
            viewLogButton.setText(remoteComServiceBundle.getString("viewLogButton_Selected_text"));
            logScrollPane.setVisible(true);
            refreshLogButton.setVisible(true);
            // The toggle is disabled while refreshLog reads the file and enabled again after.
            viewLogButton.setEnabled(false);
            refreshLog();
            viewLogButton.setEnabled(true);
            logScrollPane.validate();
            pack();
        }
        else {
            viewLogButton.setText(remoteComServiceBundle.getString("viewLogButton_text"));
            logScrollPane.setVisible(false);
            refreshLogButton.setVisible(false);
            // The frame is reduced to its minimum size first so that pack() can shrink it once the
            // log area is hidden.
            setSize(getMinimumSize());
        }
        pack();
    }

    void refreshLog() {
    	// Each read fills at most 8192 chars, and printValidLine uses only the count actually
    	// read.
    	char[] buff = new char[8192];
	
	    try {
            // Clears the area before reading, so a missing file leaves it empty.
            logTextArea.setText("");
            // Opened with the platform default charset; the path is fetched from the service
            // parameters on each refresh.
            FileReader in = new FileReader(rcomServiceGetParamKey("logfile"));
            int count;
            try {
                while((count = in.read(buff))!=-1)
                    printValidLine(buff, count, logTextArea);  
            } finally {
                // The reader is closed in finally, so a read error does not leave the file open.
                in.close();
            }
        } catch(FileNotFoundException e) {
            // Only a missing file is reported; on any other IOException the text read so far stays
            // in the area.
            GuiUtility.showInternalConfirmDialog(getDesktopPane(), remoteComServiceBundle.getString("Log_file_not_found"),  remoteComServiceBundle.getString("Service_error"),  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        } catch(IOException e) {	
	    }
    }

    void refreshLogButton_actionPerformed(ActionEvent event) {
        refreshLog();
    }

    //////////////////////////////
    //  Inner classes           //
    //////////////////////////////

    private class TextDocumentListener implements DocumentListener {

        TextDocumentListener() {
        }

        /**
         * Need to react to formatting changes as well.
         *
         * @param documentEvent javax.swing.event.DocumentEvent
         */
        public void changedUpdate(DocumentEvent documentEvent) {
            // All three document callbacks do the same thing, so any insert, remove or attribute
            // change reaches logFileChanged.
            logFileChanged(true);
        }

        public void insertUpdate(DocumentEvent documentEvent) {
            logFileChanged(true);
        }

        public void removeUpdate(DocumentEvent documentEvent) {
            logFileChanged(true);
        }
    } 

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Sources are compared by reference; events from any other component are ignored.
            if (object == startButton) {
                startButton_actionPerformed(event);
            } else if (object == stopButton) {
                stopButton_actionPerformed(event);
            } else if (object == applyButton) {
                applyButton_actionPerformed(event);
            } else if (object == viewLogButton) {
                viewLogButton_actionPerformed(event);
            } else if (object == refreshLogButton) {
                refreshLogButton_actionPerformed(event);
            }
        }
    }
}
