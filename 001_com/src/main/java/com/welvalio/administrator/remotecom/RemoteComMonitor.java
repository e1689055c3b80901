/*
 * Shows the traffic of one COM port live in a desktop internal frame: received and sent bytes go
 * into two text areas, and the CD, DTR, DSR, RTS and CTS lines appear as diode icons. The
 * constructor builds the frame from a resource bundle, opens a native monitor and starts an engine
 * thread. That thread waits on the native layer, reads each channel the wait reports, and passes
 * the bytes or modem word to the display and signal methods. Displayed text also collects in two
 * pending strings, which writeText hands to an optional RemoteComTrace. Pause, iconify and close
 * suspend, resume or stop the engine together with the native wait.
 */
package com.welvalio.administrator.remotecom;

import com.welvalio.administrator.gui.GuiDesktopManager;
import com.welvalio.administrator.gui.GuiUtility;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;

import unnamed.Administrator;

/**
 * The engine thread and Swing event handlers both reach the pending trace strings, the byte
 * counters and the signal labels, which is why most of the methods that touch them are
 * synchronized.
 */
public class RemoteComMonitor extends JInternalFrame
{

    /**
     * Mode flag passed to rcomMonitorOpen when the constructor opens the monitor.
     */
    public static final int MODE_NDELAY = 1;


    // monitor id
    public static final int MONITOR_NONE= 0x0;
    /**
     * Bits of the channel mask given to rcomMonitorWait, and of the mask it returns. For each set
     * bit the engine reads that channel, or for MODEM refreshes the signal labels.
     */
    public static final int MONITOR_IN= 0x1;
    public static final int MONITOR_OUT= 0x2;
    public static final int MONITOR_MODEM= 0x4;

    /**
     * Bits of the word returned by rcomMonitorGetModem, tested one at a time in refreshSignal.
     */
    public static final int SIGNAL_CD = 0x1;
    public static final int SIGNAL_DTR = 0x2;
    public static final int SIGNAL_DSR = 0x4;
    public static final int SIGNAL_RTS = 0x8;
    public static final int SIGNAL_CTS = 0x10;

    /**
     * 0x1f is the OR of the five signal bits above.
     */
    public static final int SIGNAL_MASK = 0x1f;

    //buffer monitoring
    static  int BUFFER_LENGTH = 2048;

    //thread monitoring
    int comNumber;
    /**
     * Result of rcomMonitorOpen. A negative value is an error code, and the constructor then
     * closes the frame.
     */
    int monitorId;
    /**
     * Stays null when the open fails, so suspend, resume and setClosed test it before use.
     */
    Thread engine = null;
    /**
     * Pane on which error dialogs are shown. It is null when the two-argument constructor is used.
     */
    JDesktopPane desktop;
    /**
     * Null unless a log was requested. writeText then only discards pending text.
     */
    RemoteComTrace trace;

    //string data traces
    String dataIn = "";
    /**
     * dataIn and dataOut hold displayed text not yet written to the trace. writeText empties both
     * at once.
     */
    String dataOut = "";
    /**
     * Time of the previous compareTime call, not of the last trace write.
     */
    long lastTime = 0;

    //graphic images
    ImageIcon diode;
    /**
     * diodeOn is every label's enabled icon and diodeOff the disabled icon for signals with a
     * known state. diode is the disabled icon that RTS and CTS get outside industrial mode.
     */
    ImageIcon diodeOn;
    ImageIcon diodeOff;
    ImageIcon TitleIcon;

    // parametre pour montrer CTS RTS
    boolean rts =  true;
    /**
     * rts and cts are true only in industrial mode. When false, refreshSignal never changes the
     * RTS or CTS label.
     */
    boolean cts =  true;

    // counter about number of char
    int countInChar = 0;
    int countOutChar = 0;
    /**
     * Once a text area's raw byte count exceeds this, the next append first clears that area.
     */
    final int COUNTMAX =2500;

    // delay
    int delay = 0;

    //Used for addNotify check.
    boolean fComponentsAdjusted = false;
    JPanel buttonPanel = new JPanel();
    JButton closeButton = new JButton();
    JToggleButton pauseButton = new JToggleButton();
    JButton flushButton = new JButton();
    JPanel mainPanel = new JPanel();
    JPanel textPanel = new JPanel();
    JLabel inLabel = new JLabel();
    JScrollPane inScrollPane = new JScrollPane();
    JTextArea inTextArea = new JTextArea();
    JLabel outLabel = new JLabel();
    JScrollPane outScrollPane = new JScrollPane();
    JTextArea outTextArea = new JTextArea();
    JPanel signalPanel = new JPanel();
    EtchedBorder etchedBorder1 = new EtchedBorder();
    /**
     * Each signal label keeps this frame as its owner.
     */
    JSignalLabel rtsLabel = new JSignalLabel(this);
    JSignalLabel ctsLabel = new JSignalLabel(this);
    JSignalLabel dtrLabel = new JSignalLabel(this);
    JSignalLabel dsrLabel = new JSignalLabel(this);
    JSignalLabel cdLabel = new JSignalLabel(this);

    /**
     * Loaded once for the class. It supplies every title, label, tooltip and error text, and
     * getString throws MissingResourceException for an absent key.
     */
    static ResourceBundle remoteComMonitorBundle = ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComMonitorBundle");
    /**
     * Raw bytes shown since the area was last cleared. The display methods add to these after
     * appending, so the clear happens on the following append.
     */
    private int outTextCount=0;
    private int inTextCount = 0;


    /**
     * Builds a monitor with no desktop and no trace, then replaces the "COM n" title.
     * monitorYetOpen matches only the bundle pattern, so it won't find this frame unless the given
     * title follows that pattern.
     */
    public RemoteComMonitor (int comNumber, String title)
    { this(comNumber, null, false, "");
      this.setTitle (title);
    }


    /**
     * Steps run in a fixed order: build the GUI, choose RTS/CTS handling by port mode, open the
     * native monitor, then create the trace and start the engine. A failed open returns before the
     * engine and trace exist.
     */
    public RemoteComMonitor(int comNumber, JDesktopPane desktop, boolean fCreateLog, String strLogFileName)
    {

        // initialise bundle
        this.setIconifiable(true);
        this.setTitle(remoteComMonitorBundle.getString("RemoteComMonitor_title"));
        this.setClosable(true);
        // An empty bundle value yields null, which leaves the component with no tooltip. The same
        // pattern recurs for each component below.
        this.setToolTipText(remoteComMonitorBundle.getString("RemoteComMonitor_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("RemoteComMonitor_toolTipText") : null);
        this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        this.getContentPane().setLayout(new BorderLayout(0, 0));
        this.setSize(250, 150);
        buttonPanel.setToolTipText(remoteComMonitorBundle.getString("buttonPanel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("buttonPanel_toolTipText") : null);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0, 0, 20, 40);
        closeButton.setText(remoteComMonitorBundle.getString("closeButton_text"));
        closeButton.setActionCommand(remoteComMonitorBundle.getString("closeButton_actionCommand"));
        closeButton.setToolTipText(remoteComMonitorBundle.getString("closeButton_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("closeButton_toolTipText") : null);
        buttonPanel.add(closeButton);
        closeButton.setBounds(0, 0, 35, 40);
        pauseButton.setText(remoteComMonitorBundle.getString("pauseButton_text"));
        pauseButton.setActionCommand(remoteComMonitorBundle.getString("pauseButton_actionCommand"));
        pauseButton.setToolTipText(remoteComMonitorBundle.getString("pauseButton_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("pauseButton_toolTipText") : null);
        buttonPanel.add(pauseButton);
        pauseButton.setBounds(0, 0, 35, 40);
        flushButton.setText(remoteComMonitorBundle.getString("flushButton_text"));
        flushButton.setActionCommand(remoteComMonitorBundle.getString("flushButton_actionCommand"));
        flushButton.setToolTipText(remoteComMonitorBundle.getString("flushButton_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("flushButton_toolTipText") : null);
        buttonPanel.add(flushButton);
        flushButton.setBounds(0, 0, 35, 40);
        mainPanel.setToolTipText(remoteComMonitorBundle.getString("mainPanel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("mainPanel_toolTipText") : null);
        mainPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.getContentPane().add("Center", mainPanel);
        mainPanel.setBounds(0, 0, 20, 40);
        textPanel.setAlignmentX(0.509174F);
        textPanel.setToolTipText(remoteComMonitorBundle.getString("textPanel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("textPanel_toolTipText") : null);
        // The labels, text areas and signal panel are stacked vertically.
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        mainPanel.add(textPanel);
        textPanel.setBounds(0, 0, 20, 40);
        inLabel.setHorizontalTextPosition(JLabel.LEFT);
        inLabel.setText(remoteComMonitorBundle.getString("inLabel_text"));
        inLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        inLabel.setToolTipText(remoteComMonitorBundle.getString("inLabel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("inLabel_toolTipText") : null);
        textPanel.add(inLabel);
        inLabel.setBounds(0, 0, 20, 40);
        inScrollPane.setAutoscrolls(true);
        // Lines wrap, so no horizontal bar is needed.
        inScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        inScrollPane.setOpaque(true);
        inScrollPane.setToolTipText(remoteComMonitorBundle.getString("inScrollPane_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("inScrollPane_toolTipText") : null);
        textPanel.add(inScrollPane);
        inScrollPane.setBounds(0, 0, 20, 40);
        inTextArea.setRows(5);
        // Start text comes from the bundle and is kept until the first clear after COUNTMAX.
        inTextArea.setText(remoteComMonitorBundle.getString("inTextArea_text"));
        inTextArea.setLineWrap(true);
        inTextArea.setColumns(20);
        inTextArea.setToolTipText(remoteComMonitorBundle.getString("inTextArea_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("inTextArea_toolTipText") : null);
        inTextArea.setEditable(false);
        inScrollPane.getViewport().add(inTextArea);
        inTextArea.setForeground(Color.blue);
        inTextArea.setBounds(0, 0, 20, 40);
        outLabel.setHorizontalTextPosition(JLabel.LEFT);
        outLabel.setText(remoteComMonitorBundle.getString("outLabel_text"));
        outLabel.setAutoscrolls(true);
        outLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        outLabel.setToolTipText(remoteComMonitorBundle.getString("outLabel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("outLabel_toolTipText") : null);
        textPanel.add(outLabel);
        outLabel.setBounds(0, 0, 20, 40);
        outScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        outScrollPane.setOpaque(true);
        outScrollPane.setToolTipText(remoteComMonitorBundle.getString("outScrollPane_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("outScrollPane_toolTipText") : null);
        textPanel.add(outScrollPane);
        outScrollPane.setBounds(0, 0, 20, 40);
        outTextArea.setRows(5);
        outTextArea.setText(remoteComMonitorBundle.getString("outTextArea_text"));
        outTextArea.setLineWrap(true);
        outTextArea.setColumns(20);
        outTextArea.setToolTipText(remoteComMonitorBundle.getString("outTextArea_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("outTextArea_toolTipText") : null);
        outTextArea.setEditable(false);
        outScrollPane.getViewport().add(outTextArea);
        outTextArea.setBounds(0, 0, 20, 40);
        signalPanel.setBorder(etchedBorder1);
        signalPanel.setToolTipText(remoteComMonitorBundle.getString("signalPanel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("signalPanel_toolTipText") : null);
        signalPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        textPanel.add(signalPanel);
        signalPanel.setBounds(0, 0, 20, 40);

        // image
        diode = new ImageIcon (loadImage("picture/diode0.gif"));
        diodeOn = new ImageIcon (loadImage("picture/diode.gif"));
        diodeOff = new ImageIcon (loadImage("picture/diode2.gif"));
        TitleIcon = new ImageIcon (loadImage("picture/oscillo.gif"));
        rtsLabel.setIconTextGap(2);
        rtsLabel.setText(remoteComMonitorBundle.getString("rtsLabel_text"));
        rtsLabel.setToolTipText(remoteComMonitorBundle.getString("rtsLabel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("rtsLabel_toolTipText") : null);
        // Sets STATE_OFF, whose tooltip replaces the one set on the line above. The same happens
        // for each signal label below.
        rtsLabel.setEnabled(false, true);
        signalPanel.add(rtsLabel);
        rtsLabel.setForeground(Color.black);
        rtsLabel.setBounds(0, 0, 20, 40);
        ctsLabel.setIconTextGap(2);
        ctsLabel.setText(remoteComMonitorBundle.getString("ctsLabel_text"));
        ctsLabel.setToolTipText(remoteComMonitorBundle.getString("ctsLabel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("ctsLabel_toolTipText") : null);
        ctsLabel.setEnabled(false, true);
        signalPanel.add(ctsLabel);
        ctsLabel.setForeground(Color.black);
        ctsLabel.setBounds(0, 0, 20, 40);
        dtrLabel.setIconTextGap(2);
        dtrLabel.setText(remoteComMonitorBundle.getString("dtrLabel_text"));
        dtrLabel.setToolTipText(remoteComMonitorBundle.getString("dtrLabel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("dtrLabel_toolTipText") : null);
        dtrLabel.setEnabled(false, true);
        signalPanel.add(dtrLabel);
        dtrLabel.setForeground(Color.black);
        dtrLabel.setBounds(0, 0, 20, 40);
        dsrLabel.setIconTextGap(2);
        dsrLabel.setText(remoteComMonitorBundle.getString("dsrLabel_text"));
        dsrLabel.setToolTipText(remoteComMonitorBundle.getString("dsrLabel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("dsrLabel_toolTipText") : null);
        dsrLabel.setEnabled(false, true);
        signalPanel.add(dsrLabel);
        dsrLabel.setForeground(Color.black);
        dsrLabel.setBounds(0, 0, 20, 40);
        cdLabel.setIconTextGap(2);
        cdLabel.setText(remoteComMonitorBundle.getString("cdLabel_text"));
        cdLabel.setToolTipText(remoteComMonitorBundle.getString("cdLabel_toolTipText").length() != 0 ? remoteComMonitorBundle.getString("cdLabel_toolTipText") : null);
        cdLabel.setEnabled(false, true);
        signalPanel.add(cdLabel);
        cdLabel.setForeground(Color.black);
        cdLabel.setBounds(0, 0, 20, 40);



	    // init diode image in constructor
        rtsLabel.setState(JSignalLabel.STATE_OFF);
        // setState only records the state and its tooltip. The enabled flag, and so the icon
        // shown, is still the one set by setEnabled above.
        ctsLabel.setState(JSignalLabel.STATE_OFF);
        dtrLabel.setState(JSignalLabel.STATE_OFF);
        dsrLabel.setState(JSignalLabel.STATE_OFF);
        cdLabel.setState(JSignalLabel.STATE_OFF);

        // A JLabel shows its icon when enabled and its disabled icon otherwise, so
        // JSignalLabel.setEnabled switches between these images.
        ctsLabel.setDisabledIcon(diodeOff);
        ctsLabel.setIcon(diodeOn);
        dtrLabel.setDisabledIcon(diodeOff);
        dtrLabel.setIcon(diodeOn);
        rtsLabel.setDisabledIcon(diodeOff);
        rtsLabel.setIcon(diodeOn);
        dsrLabel.setDisabledIcon(diodeOff);
        dsrLabel.setIcon(diodeOn);
        cdLabel.setDisabledIcon(diodeOff);
        cdLabel.setIcon(diodeOn);


        setFrameIcon (TitleIcon);


        //lect info mode si defaut primaire rts cts a l'etat actif


	    switch ( RemoteComPort.getModeOfPort(comNumber)) {
                // This first switch only writes the port's mode to the debug log; a mode not
                // listed logs nothing.
                case RemoteComPort.MODE_DEFAULT:
                    Administrator.debug("######RemoteComMonitor=MODE DEFAULT######"+comNumber);
                	break;
                case RemoteComPort.MODE_INDUSTRIAL:
                    Administrator.debug("######RemoteComMonitor=MODE INDUSTRIEL######"+comNumber);
                	break;
                case RemoteComPort.MODE_FAX_CLASS1:
                    Administrator.debug("######RemoteComMonitor=MODE FAX CLASS1######"+comNumber);
                	break;
                case RemoteComPort.MODE_PERMANENT:
                    Administrator.debug("######RemoteComMonitor=MODE PERMANENT######"+comNumber);
                	break;
                case RemoteComPort.MODE_SECURED:
                    Administrator.debug("######RemoteComMonitor=MODE SECURED######"+comNumber);
                	break;
                case RemoteComPort.MODE_RFC2217:
                    Administrator.debug("######RemoteComMonitor=MODE RFC2217######"+comNumber);
                	break;
            }

	    // Industrial mode keeps RTS and CTS as live signals with a known state. Every other mode
	    // shows them as not showing and stops refreshSignal from updating them.
	    switch ( RemoteComPort.getModeOfPort(comNumber)) {

                // cts and rts set to true let refreshSignal drive these two labels.
                case RemoteComPort.MODE_INDUSTRIAL:
                    ctsLabel.setEnabled(false, true);
                    cts =  true;
                    rtsLabel.setEnabled(false, true);
                    rts = true;
                    // init diodeoff
                    rtsLabel.setDisabledIcon(diodeOff);
                    ctsLabel.setDisabledIcon(diodeOff);
                	break;
		         default:
		            // The neutral diode image plus STATE_NOT_SHOWING marks RTS and CTS as not
		            // monitored. They stay that way because cts and rts are false.
		            rtsLabel.setDisabledIcon(diode);
                    ctsLabel.setDisabledIcon(diode);

		            ctsLabel.setEnabled(false, false);
      		        cts = false;
               		rtsLabel.setEnabled(false, false);
                       	rts = false;
                    
                	break;
 	    }

        // getBufferSize
        BUFFER_LENGTH = RemoteComPort.getBufferLengthOfPort(comNumber);
     
	    //Register listeners
        SymAction lSymAction = new SymAction();
        flushButton.addActionListener (lSymAction);
        pauseButton.addActionListener (lSymAction);
        closeButton.addActionListener (lSymAction);
        
        
        // Packs only after all components are added, so the frame size fits them.
        pack();
        this.desktop = desktop;
        this.comNumber = comNumber;
        // monitorYetOpen rebuilds exactly this title to detect an open monitor for a port.
        setTitle(remoteComMonitorBundle.getString("RemoteComMonitor_title_1") + " COM" + this.comNumber);
         // init monitoring
        monitorId = rcomMonitorOpen(MODE_NDELAY);
        // The error code is shown as a positive number: a result of -3 shows "(3)".
        if(monitorId < 0)
        {
            showInternalDialog(remoteComMonitorBundle.getString("Cannot_open_monitor")+ " (" + -monitorId + ")");

            try
            {
                this.setClosed(true);
            }
            catch(PropertyVetoException ex)
            {
                // If the first close is vetoed, one more attempt is made. A second veto is ignored
                // and the frame stays open without an engine.
                try
                {
                    this.setClosed(true);
        
                }
                catch(PropertyVetoException ex1) { }
            }
            // Leaving here means engine and trace stay null, which setClosed allows for.
            return;
        }

        // start engine
        engine = new Thread()
        {
            // Each pass: flush pending trace text if a second passed, wait for any channel, handle
            // each reported bit in the order input, output, modem, then apply the optional delay.
            public void run()
            {

                // BUFFER_LENGTH is static and set by each constructor. The size used is whatever
                // it holds when this thread starts.
                byte byBuffer[] = new byte[BUFFER_LENGTH];
                int iResult;
                int iRead;

                // refresh signal
                refreshSignal();

                // monitoring loop
                while(true)
                {

                    // compare time and flush if necessary
                    compareTime();

                    // wait message on readpatch
                    Administrator.debug("waiting for monitoring " + System.currentTimeMillis());


                    // Asks for input, output and modem together with a timeout of -1. A
                    // non-negative result is the mask of ready channels.
                    if((iResult = rcomMonitorWait((MONITOR_IN | MONITOR_OUT | MONITOR_MODEM), -1 )) < 0)

                    {
                        // A result of -17 is not reported; the pass skips the channel handling and
                        // goes on to the delay and the next wait.
                        if(iResult != -17)
                        {
                            showInternalDialog(remoteComMonitorBundle.getString("Wait_error") + " (" + -iResult + ")");

                            // Returning ends the engine thread; the frame stays open but no longer
                            // updates.
                            return;
                        }
                    }
                    else
                    {

                    // treat input
                    if((iResult & MONITOR_IN) != 0)
                    {
                        // Reads up to a full buffer. A non-negative result is the count of bytes
                        // filled.
                        if((iRead = rcomMonitorRead(MONITOR_IN, byBuffer,byBuffer.length)) < 0)

                        {
                            // A result of -6 is skipped without a dialog, and the other channels
                            // are still handled.
                            if(iRead != -6)
                            {
                                showInternalDialog(remoteComMonitorBundle.getString("Read_input_error") + " (" + -iRead + ")");

                                return;
                            }
                        }
                        else
                        {
                            Administrator.debug("buffer size in : " + iRead + "/" + byBuffer.length);

                            // Formats and appends the bytes, then scrolls to the bottom so the
                            // newest text is visible.
                            displayInText(byBuffer,iRead);
                            inScrollPane.getVerticalScrollBar().setValue(inScrollPane.getVerticalScrollBar().getMaximum());

                        }
                    }

                    // treat output
                    if((iResult & MONITOR_OUT) != 0)
                    {
                        if((iRead = rcomMonitorRead(MONITOR_OUT, byBuffer,byBuffer.length)) < 0)

                        {
                            if(iRead != -6)
                            {
                                showInternalDialog(remoteComMonitorBundle.getString("Read_output_error") + " (" + -iRead + ")");

                                return;
                            }
                        }
                        else
                        {
                            displayOutText(byBuffer,iRead);
                            outScrollPane.getVerticalScrollBar().setValue(outScrollPane.getVerticalScrollBar().getMaximum());

                        }
                    }

                    // treat modem (signal )
                    if((iResult & MONITOR_MODEM) != 0)
                    {
                        // Only the sign of this value is used. refreshSignal fetches the modem
                        // word again itself.
                        if((iRead = rcomMonitorGetModem()) < 0)
                        {
                            if(iRead != -6)
                            {
                                showInternalDialog(remoteComMonitorBundle.getString("Read_signal_error") + " (" + -iRead + ")");

                                return;
                            }
                        }
                        else
                            refreshSignal();
                    }

                    }


	                // With delay 200 the target is now+200 ms. The loop sleeps 200 ms and sleeps
	                // again only if the clock has not yet reached the target; interrupts are
	                // swallowed.
	                if ( delay > 0) {
		                // wait for the configured delay
        		        long value = System.currentTimeMillis() + delay;
		                long time=0;
                		while (time < value ) {
		                    try {
                    			Thread.sleep(delay);
		                    } catch (InterruptedException ex) {
                		    }

		                    time = System.currentTimeMillis();
        		        }
        	    }

                }
            }

        };


        // start monitoring engine
        lastTime = System.currentTimeMillis();

        // The trace is assigned before engine.start(), so the engine's first flush can already
        // write to the log.
        if(fCreateLog)
            trace = new RemoteComTrace(this.comNumber, strLogFileName);
        else
            trace = null;
        System.gc();
        engine.start();
    }

    /**
     * Appends received text to the input area and to the pending trace string, first clearing the
     * area if inTextCount has passed COUNTMAX. For example, counts 2400 then 2600 make the next
     * call clear the area.
     */
    public synchronized void addInputText(String in)
    {

        if (inTextCount > COUNTMAX) {
            inTextArea.setText("");
            inTextCount = 0;
        }
        inTextArea.append(in);
        dataIn+=in;
        // Either pending string reaching 128 characters flushes both, so in and out are written to
        // the trace together.
        if ((dataOut.length() >= 128) || (dataIn.length() >= 128))
            writeText();
    }

    /**
     * Grows the frame by its insets and shifts each content-pane child by the top-left inset.
     * fComponentsAdjusted makes this happen only on the first call.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        // The size is read before the peer is created, because the insets are added on top of that
        // original size.
        super.addNotify();

        if(fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for(int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }


 
        fComponentsAdjusted = true;
    }

    /**
     * Output counterpart of addInputText, with the same clearing and 128-character flush rule
     * applied to outTextCount and dataOut.
     */
    public synchronized void addOutputText(String out)
    {

        if (outTextCount > COUNTMAX) {
            outTextArea.setText("");
            outTextCount = 0;
        }
            
        outTextArea.append(out);
        dataOut+=out;
        if ((dataOut.length() >= 128) || (dataIn.length() >= 128))
            writeText();
    }

    /**
     * Also called with a null event by doDefaultCloseAction, since the event is not used. A veto
     * leaves the frame open.
     */
    void closeButton_actionPerformed(ActionEvent event)
    {
        try
       
        { this.setClosed(true);}
 
        catch (PropertyVetoException ex) {}
    }

    /**
     * The close box ends the monitoring as the Close button does. Swing's close box only disposes
     * the frame, without setClosed, which would leave the engine reading the COM's traffic.
     */
    public void doDefaultCloseAction()
    {
        closeButton_actionPerformed(null);
    }

    /**
     * Flushes pending text when more than 1000 ms passed since the previous call. Because lastTime
     * is reset on every call, only a gap between two engine passes triggers it.
     */
    synchronized void compareTime() {

        if (((System.currentTimeMillis() - lastTime) > 1000) && ((dataIn.length() >0 ) || (dataOut.length() >0) )  )
	        writeText();
	   lastTime = System.currentTimeMillis();
        return;
    }

    /**
     * Turns raw received bytes into text: printable bytes are copied and control bytes become
     * "<hh>". 0x0c bytes are dropped entirely.
     */
    final synchronized void displayInText(byte[] byBuf, int readlen) {

        String out = "";
        // Each byte expands to at most four bytes ("<", two hex digits, ">"), so readlen*4 always
        // fits.
        byte[] byNewBuf = new byte[readlen*4];
        int index = 0;
        for (int i = 0; i < readlen; i++) {
            // The byte is sign-extended, so 0x80..0xFF become chars from 0xFF80 up. Those are not
            // ISO control chars and are copied unchanged. Only 0x00..0x1F and 0x7F are escaped.
            if (Character.isISOControl((char)byBuf[i])) {
                // si control de controle alors je fais formatage
	          if (byBuf[i] != (char) 0x0c ) {
  		            // Unlike readDataIn, spaces and literal '<' and '>' pass through unescaped
  		            // here.
  		            byNewBuf[index++]=(byte)'<';

                    // A carriage return (13) gives toHexString "d", padded to "0d", so it appears
                    // as "<0d>".
                    String s8bit=extractHexa8Bit(Integer.toHexString(byBuf[i]));
                    byNewBuf[index++]=(byte)s8bit.charAt(0);
                    byNewBuf[index++]=(byte)s8bit.charAt(1);

                   	byNewBuf[index++]=(byte)'>';

            	}
            }
            else
            {
                byNewBuf[index++]=byBuf[i];
            }
        }
        // The bytes are decoded with the platform default charset.
        addInputText(new String(byNewBuf,0,index));
        // Counts raw bytes read, not the characters appended.
        inTextCount +=  readlen;
    }

    /**
     * Same formatting as displayInText, for sent bytes, updating outTextCount.
     */
    final synchronized void displayOutText(byte[] byBuf, int readlen) {

        String out = "";

        byte[] byNewBuf = new byte[readlen*4];
        int index = 0;
        for (int i = 0; i < readlen; i++) {
            if (Character.isISOControl((char)byBuf[i])) {

                // si control de controle alors je fais formatage
                if (byBuf[i] != (char) 0x0c) {
  		            byNewBuf[index++]=(byte)'<';

                    String s8bit=extractHexa8Bit(Integer.toHexString(byBuf[i]));
                    byNewBuf[index++]=(byte)s8bit.charAt(0);
                    byNewBuf[index++]=(byte)s8bit.charAt(1);

                    byNewBuf[index++]=(byte)'>';
                }
            }
            else  
            {
                byNewBuf[index++]=byBuf[i];

            }
            
        }

        addOutputText(new String(byNewBuf,0,index));
        outTextCount += readlen;
    }

    /**
     * Returns exactly two hex digits for one byte. "d" becomes "0d" and "ffffffe9" (the byte 0xE9
     * sign-extended) becomes "e9". An empty string comes back unchanged.
     */
    public synchronized  String extractHexa8Bit(String strHexa) {
        if (strHexa.length() == 1)
            return new String("0" +strHexa);
        else {
                if (strHexa.length() == 2)
                    return strHexa;
                else if (strHexa.length() > 2)
                    return strHexa.substring(strHexa.length() -2  ,strHexa.length());
            }
        return strHexa;
    }

    /**
     * Clears both text areas only. The byte counters and pending trace text are left as they are.
     */
    public void flush()
    { 
        inTextArea.setText("");
        outTextArea.setText("");}

    void flushButton_actionPerformed(ActionEvent event)
    {
        this.flush(); }

    /**
     * Returns a BUFFER_LENGTH array filled with 0x0c. The display methods drop 0x0c bytes, so
     * unwritten parts of such a buffer produce no text.
     */
    synchronized byte[] initNullbuffer () {
        byte[] byBufLoc = new byte[BUFFER_LENGTH];
        // initialize avec 0x0c
        for (int i=0;i<byBufLoc.length;i++)
            byBufLoc[i] = (char) 0x0c;
        return byBufLoc;
    }


    /**
     * Resolves the name against this class's package and builds the image from the resource's
     * ImageProducer. Any exception, such as a missing resource giving a null URL, falls back to
     * Toolkit loading the name as a file path.
     */
    protected Image loadImage(String strImageName)
    {
        Image image = null;

        try
        {
            // get URL for image
            URL urlImage = getClass().getResource(strImageName);
            // get ImageProducer for the url
            ImageProducer imageProducer = (ImageProducer) urlImage.getContent();

            // Uses the Component createImage, so the image comes from this frame's toolkit.
            image = createImage(imageProducer);
        }
        catch(Exception e)
        {
            // Error. get image from JVM instead
            image = Toolkit.getDefaultToolkit().getImage(strImageName);
        }
        return image;
    }

    /**
     * Returns true as soon as any listed port has a frame titled in the constructor's "COM n"
     * pattern on the desktop. An empty array returns false.
     */
    public static boolean monitorYetOpen(int ports[], GuiDesktopManager desktopManager)
    {
        for(int i = 0; i < ports.length; i++)
        {
            if(desktopManager.contains(remoteComMonitorBundle.getString("RemoteComMonitor_title_1") + " COM" + ports[i]))
                return true;
        }

        return false;
    }

    /**
     * The toggle's selected state decides the action: selected pauses the engine and cancels the
     * pending wait, unselected lets it run again.
     */
    void pauseButton_actionPerformed(ActionEvent event)
    {
        if(pauseButton.isSelected())
            suspend();
        else
            resume();
    }

    /**
     * The native monitor calls return a negative error code on failure; the engine and constructor
     * treat non-negative results as success.
     */
    public native int rcomMonitorCancelWait();

    public native int rcomMonitorClose();

    public native int rcomMonitorGetModem();

    public native int rcomMonitorOpen(int fMode);

    /**
     * Returns the number of bytes copied into abyBuf for the given channel bit.
     */
    public native int rcomMonitorRead(int monitorId, byte abyBuf[], int lBufSize);

    public native int rcomMonitorResetCancel();

    /**
     * Returns the mask of channels from monitorIdMask that have something to report.
     */
    public native int rcomMonitorWait(int monitorIdMask, int lTimeOut);

    /**
     * Appends each byte as its own call to addInputText. Bytes at or below 32 (including all
     * negative, high-bit bytes), 127, and '<' and '>' are written as "<hh>", so a literal angle
     * bracket can't pass for an escape. inTextCount is not updated here.
     */
    public synchronized void readDataIn(byte buffer[], int read)
    {
        for(int j = 0; j < read; j++)
            if(buffer[j] <= 32 || buffer[j] >= 127)
                addInputText("<" + extractHexa8Bit(Integer.toHexString(buffer[j])) + ">");
            else
                switch(buffer[j])
                {
                case 60: // '<'
                case 62: // '>'
                    addInputText("<" + extractHexa8Bit(Integer.toHexString(buffer[j])) + ">");
                    break;

                default:
                    addInputText(new String(new byte[] {
                        buffer[j]
                    }));
                    break;
                }

    }

    /**
     * Output counterpart of readDataIn, with the same escaping, appending through addOutputText.
     */
    public synchronized void readDataOut(byte buffer[], int write)
    {
        for(int i = 0; i < write; i++)
            if(buffer[i] <= 32 || buffer[i] >= 127)
                addOutputText("<" + extractHexa8Bit(Integer.toHexString(buffer[i])) + ">");
            else
                switch(buffer[i])
                {
                case 60: // '<'
                case 62: // '>'
                    addOutputText("<" + extractHexa8Bit(Integer.toHexString(buffer[i])) + ">");
                    break;

                default:
                    addOutputText(new String(new byte[] {
                        buffer[i]
                    }));
                    break;
                }

    }

    /**
     * Updates the labels from the modem word. For 0x12 (CTS|DTR): DTR is on, CD and DSR are off,
     * CTS is on and RTS off only when cts and rts are set. A negative word leaves all labels
     * unchanged.
     */
    synchronized void refreshSignal()
    {
    
        int signal = rcomMonitorGetModem();

        if(signal < 0)
            return;

        if ((signal & RemoteComMonitor.SIGNAL_CD) != 0)
            cdLabel.setEnabled(true, true);
        else
            cdLabel.setEnabled(false, true);
      
        // When rts is false this block does nothing, keeping the label in its not-showing state.
        if ((signal & RemoteComMonitor.SIGNAL_RTS) != 0) {
            if ( rts)
           	    rtsLabel.setEnabled(true, rts);
        } else
           if ( rts)
              rtsLabel.setEnabled(false, rts);
           
        if ((signal & RemoteComMonitor.SIGNAL_CTS) != 0)  {
           if ( cts)
               ctsLabel.setEnabled(true, cts);
        } else
           if ( cts)
       	      ctsLabel.setEnabled(false,cts);
       	      
        if ((signal & RemoteComMonitor.SIGNAL_DTR) != 0)
            dtrLabel.setEnabled(true, true);
        else
            dtrLabel.setEnabled(false, true);
        if ((signal & RemoteComMonitor.SIGNAL_DSR) != 0)
            dsrLabel.setEnabled(true, true);
        else
            dsrLabel.setEnabled(false, true);

    }

    /**
     * Undoes suspend in reverse order: the native reset call comes first, then the engine thread
     * runs again.
     */
    public void resume()
    {
        rcomMonitorResetCancel();
        if (engine != null) engine.resume();
    }

    /**
     * Closing tears down in order: pause, stop the engine, close the trace, close the native
     * monitor, dispose. The null checks cover the constructor's early close, before engine and
     * trace exist.
     */
    public void setClosed(boolean newClosed)
        throws PropertyVetoException
    {
        if(newClosed)
        {


            // Suspends the thread and cancels the native wait before the thread is stopped.
            suspend();
            if (engine!=null) engine.stop();
            if (trace!=null) trace.closeRemoteComTrace();
            rcomMonitorClose();
            dispose();

        }
        try
        {
            // Errors from the superclass, including a veto, are swallowed, so callers never see
            // the declared exception from this call.
            super.setClosed(newClosed);
        }
        catch(Exception exception) { }
    }


    /**
     * Iconifying pauses monitoring and restoring resumes it, whatever the Pause toggle shows.
     */
    public void setIcon(boolean newIcon)
        throws PropertyVetoException
    {
        if(newIcon) 
            suspend();
        else
           resume();

        super.setIcon(newIcon);
    }

    /**
     * Each time the frame is shown it is moved to 50,50 on the desktop.
     */
    public void setVisible(boolean newVisible)
    {
        if(newVisible)
            this.setLocation(50, 50);
        super.setVisible(newVisible);
    }

    /**
     * Called from the constructor and the engine thread. It uses the desktop field, which is null
     * with the two-argument constructor.
     */
    public synchronized void showInternalDialog(String msg)

    {
        GuiUtility.showInternalConfirmDialog(desktop, msg, remoteComMonitorBundle.getString("Monitor_error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The thread is suspended first, then the native wait is cancelled.
     */
    public void suspend()
    {  
        if (engine!=null)  engine.suspend();
        rcomMonitorCancelWait();

    }

    /**
     * Writes pending output then input text to the trace, if any, and always empties both strings,
     * so text is dropped when no trace exists.
     */
    synchronized void writeText() {

        if (trace !=null) {
            trace.writeDataOut(dataOut,true);
            trace.writeDataIn(dataIn.toString(),true);
        }

        dataIn="";
        dataOut="";

    }

    /**
     * Routes the three buttons' events to their handlers by comparing the event source.
     */
    class SymAction
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if(object == flushButton)
                flushButton_actionPerformed(event);
            else
            if(object == pauseButton)
                pauseButton_actionPerformed(event);
            else
            if(object == closeButton)
                closeButton_actionPerformed(event);
        }
    }

    /**
     * A label whose tooltip follows a three-way state: not showing, on or off. Its enabled flag
     * picks between the on icon and the disabled icon.
     */
    protected static class JSignalLabel extends JLabel
    {
        private final RemoteComMonitor owner;
        public static final int STATE_NOT_SHOWING = 0;
        public static final int STATE_ON = 1;
        public static final int STATE_OFF = 2;
        int signalState;

        protected JSignalLabel(RemoteComMonitor owner)
        {
            this.owner = owner;
            signalState = STATE_NOT_SHOWING;
        }


     /**
      * Picks the bundle tooltip for signalState; an unknown state gets the Signal_Off text.
      */
     private void initToolTips() {
         String str;
         switch (signalState)
            {

                case STATE_NOT_SHOWING:
                    str = remoteComMonitorBundle.getString("Signal_Not_Showing");
                    break;
                case STATE_ON:
                    str = remoteComMonitorBundle.getString("Signal_On");
                    break;
                case STATE_OFF:
                    str = remoteComMonitorBundle.getString("Signal_Off");
                    break;
                default:
                    str = remoteComMonitorBundle.getString("Signal_Off");
                    break;
            }

        setToolTipText(str);

    }

        /**
         * A known state maps isEnabled to ON or OFF, and an unknown one to NOT_SHOWING. The plain
         * setEnabled always follows, so the icon reflects isEnabled even when the state is
         * unknown.
         */
        public void setEnabled(boolean isEnabled, boolean isStateKnown)
        {
            if(isStateKnown)
            {
                if(isEnabled)
                    setState(STATE_ON);
                else
                    setState(STATE_OFF);
            } else
            {
                setState(STATE_NOT_SHOWING);
            }
            setEnabled(isEnabled);
        }

        /**
         * Only records the state and refreshes the tooltip. It does not change the enabled flag or
         * the icon.
         */
        public void setState(int state)
        {
            signalState = state;
            initToolTips();
            
        }
    }





}
