/*
 * Builds an internal frame for editing the remote communication service's audit settings: a
 * checkbox that turns auditing off, a read-only audit file path chosen through a file dialog, a
 * direct-write checkbox, and a log size that is either unlimited or a typed line count. The
 * constructor lays out the widgets, registers this object as their listener, then loads the
 * current values through RemoteComService.rcomServiceGetParamKey in initRemoteComInfo. Item events
 * keep the dependent widgets enabled or disabled. OK writes the values back with
 * rcomServiceSetParamKey before closing, and Cancel closes without writing.
 */
package com.welvalio.administrator.remotecom;

import com.welvalio.administrator.gui.GuiUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageProducer;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Cette classe gère la fenêtre de configuration du service rcom
 */
public class RemoteComServiceConfig
    extends    JInternalFrame
    implements ItemListener,
               ActionListener
{
	/**
	 * Supplies every label, tooltip and dialog title used below; a key absent from the bundle
	 * makes getString throw while the frame is being built.
	 */
	static ResourceBundle remoteBundle = ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComServiceConfigBundle");

    /**
     * Set once addNotify has grown the frame and shifted its content by the insets, so a second
     * addNotify call does not apply the offsets again.
     */
    boolean fComponentsAdjusted = false;

    JPanel JPanelTitle = new JPanel();
    JLabel JLabelTitle = new JLabel();
    JPanel JPanelBCenter = new JPanel();
    JPanel JPanel1 = new JPanel();
    /**
     * Labelled from the DisableAudit key: when it is selected, the audit widgets below are
     * disabled, which is why every setEnableAuditFile call passes its negated state.
     */
    JCheckBox JEnableAuditFile = new JCheckBox();
    JPanel JPanel2 = new JPanel();
    JPanel JPanel3 = new JPanel();
    /**
     * Holds the audit file path; it is not editable, so only initRemoteComInfo and the file
     * chooser behind JButton3 change it.
     */
    JTextField JTextField1 = new JTextField();
    JButton JButton3 = new JButton();
    JPanel JPanel4 = new JPanel();
    JCheckBox JEnableDirectWrite = new JCheckBox();
    JPanel JPanel5 = new JPanel();
    JLabel JLabel1 = new JLabel();
    /**
     * Selected means an unlimited log size, read back as -1; it is in no button group, so the user
     * can clear it and type a line count into JTextField2.
     */
    JRadioButton JRadioButton1 = new JRadioButton();
    JTextField JTextField2 = new JTextField();
    JLabel JLabel2 = new JLabel();
    JPanel JPanelButton = new JPanel();
    JButton JButtonok = new JButton();
    JButton JButtonCancel = new JButton();

    static ResourceBundle remoteComServiceConfigBundle = ResourceBundle.getBundle("com.welvalio.administrator.remotecom.RemoteComServiceConfigBundle");

    public RemoteComServiceConfig()
    {
        getContentPane().setLayout(null);
        setSize(400,300);
        
        setNextFocusableComponent(JButtonok);

        getContentPane().setLayout(new BorderLayout(0,0));
        setSize(400,300);
        JPanelTitle.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("North", JPanelTitle);
        JLabelTitle.setText(remoteBundle.getString("CONF_TITLE"));
        JPanelTitle.add(JLabelTitle);
        JLabelTitle.setForeground(java.awt.Color.black);
        JPanelBCenter.setLayout(new BorderLayout(0,0));
        getContentPane().add("Center", JPanelBCenter);
        JPanel1.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        JPanelBCenter.add("North", JPanel1);
        JEnableAuditFile.setNextFocusableComponent(JButton3);
        JEnableAuditFile.setText(remoteBundle.getString("DisableAudit"));
        JPanel1.add(JEnableAuditFile);
        JPanel2.setLayout(new GridLayout(3,1,0,0));
        JPanelBCenter.add("Center", JPanel2);
        JPanel3.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        JPanel2.add(JPanel3);
        JTextField1.setEditable(false);
        JTextField1.setColumns(20);
        JTextField1.setToolTipText(remoteBundle.getString("PathFileAudit_ToolTips"));
        JPanel3.add(JTextField1);
        JButton3.setNextFocusableComponent(JEnableDirectWrite);
        JButton3.setToolTipText(remoteBundle.getString("searchFileAudit_ToolTips"));
        JButton3.setText("...");
        JPanel3.add(JButton3);
        JPanel4.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        JPanel2.add(JPanel4);
        JEnableDirectWrite.setNextFocusableComponent(JRadioButton1);
        JEnableDirectWrite.setText(remoteBundle.getString("LogDirectWrite"));
        JPanel4.add(JEnableDirectWrite);
        JPanel5.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        JPanel2.add(JPanel5);
        JLabel1.setText(remoteBundle.getString("LogSizeTitle"));
        JPanel5.add(JLabel1);
        JLabel1.setForeground(java.awt.Color.black);
        JRadioButton1.setNextFocusableComponent(JTextField2);
        JRadioButton1.setText(remoteBundle.getString("LogSizeInfinie"));
        JPanel5.add(JRadioButton1);
        JTextField2.setNextFocusableComponent(JButtonok);
        JTextField2.setColumns(3);
        // The line count is right-aligned.
        JTextField2.setHorizontalAlignment(JTextField.RIGHT);
        JTextField2.setText("0");
        JPanel5.add(JTextField2);
        JLabel2.setText(remoteBundle.getString("LogSizeLine"));
        JPanel5.add(JLabel2);
        JLabel2.setForeground(java.awt.Color.black);
        JPanelButton.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("South", JPanelButton);
        JButtonok.setNextFocusableComponent(JButtonCancel);
        JButtonok.setText(remoteBundle.getString("ButtonOk"));
        JPanelButton.add(JButtonok);
        JButtonCancel.setNextFocusableComponent(JEnableAuditFile);
        JButtonCancel.setText(remoteBundle.getString("ButtonCancel"));
        JPanelButton.add(JButtonCancel);
        getContentPane().add(createVerticalEmptyPanel(), "East");
        getContentPane().add(createVerticalEmptyPanel(), "West");
        JPanelBCenter.add(createVerticalEmptyPanel(), "East");
        JPanelBCenter.add(createVerticalEmptyPanel(), "West");
        // Starts in the unlimited state with the line count field disabled; initRemoteComInfo then
        // replaces this with the stored values.
        JRadioButton1.setSelected(true);
        JTextField2.setEnabled(false);

        // Listeners are registered before initRemoteComInfo, so the setSelected calls made while
        // loading fire itemStateChanged whenever they change a widget's state.
        JRadioButton1.addItemListener(this);
        JButtonok.addActionListener(this);
        JButtonCancel.addActionListener(this);
        JButton3.addActionListener(this);
        JEnableAuditFile.addItemListener(this);
        JEnableDirectWrite.addItemListener(this);

        initRemoteComInfo();

        setFrameIcon(new ImageIcon(loadImage("picture/remotecom_logo.gif")));
        setTitle(remoteBundle.getString("TITLE"));
        setVisible(true);
        
        JButtonok.requestFocus();
        
    }

    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();

        // Gère le bouton ok
        if(object == JButtonok)
        {
            // Settings are written before the restart notice and before the frame closes, so
            // pressing OK always stores them.
            updateRemoteComInfo();

            GuiUtility.showInternalMessageDialog(getDesktopPane(),
                                               new String(remoteBundle.getString("Restart_service")),
                                               remoteBundle.getString("TITLE"),
                                               JOptionPane.INFORMATION_MESSAGE);

            dispose();
            // setClosed can throw a veto exception; it is swallowed, and the frame has already
            // been disposed on the line above.
            try{
            	setClosed(true);
            }catch(Exception  _e){
            }

        }
        else if(object == JButtonCancel)
        {
            dispose();
            try{
            setClosed(true);
            }catch(Exception  _e){
            }
        }
        else if(object == JButton3){
            getFileInPath();
        }



    }
    
    

    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if(fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top +
                insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for(int i = 0; i < components.length; i++)
        {
            Point point = components[i].getLocation();
            point.translate(insets.left, insets.top);
            components[i].setLocation(point);
        }
        fComponentsAdjusted = true;
    }


    private JPanel createVerticalEmptyPanel(){
        // An empty panel whose preferred width of 25 pads the East and West regions it is added
        // to; BorderLayout stretches side regions to the available height, so the height of 100
        // does not apply there.
        JPanel panel = new JPanel(){
           public Dimension getPreferredSize(){
                return(new Dimension(25, 100));
            }
        };
        return panel;
    }

    private JPanel createHorizontalEmptyPanel(){
        JPanel panel = new JPanel(){
           public Dimension getPreferredSize(){
                return(new Dimension(100, 25));
            }
        };
        return panel;
    }

    public void focus(){
        JButtonok.requestFocus();
    }

    private void getFileInPath(){
        File choise = null;
        // Opens in the user's home directory; on cancel or close the method returns and the
        // current path stays, while an approved choice replaces it with its absolute path.
        JFileChooser f = new JFileChooser();
        f.setDialogType(JFileChooser.OPEN_DIALOG);
        f.setMultiSelectionEnabled(false);
        f.setDialogTitle("fichier d'audit");
        f.setCurrentDirectory(new File(System.getProperty("user.home")));
        int returnVal = f.showOpenDialog(getDesktopPane());
        if(returnVal == JFileChooser.APPROVE_OPTION){
            choise = f.getSelectedFile();
        }else choise = null;
        if(choise==null)
            return;
        setLogFile(choise.getAbsolutePath());
    }

    private boolean getLogDirect(){
        return JEnableDirectWrite.isSelected();
    }

    private String getLogFile(){
        return JTextField1.getText();
    }

    private boolean getLogOn(){
        return JEnableAuditFile.isSelected();
    }

    private int getLogSize(){
        // Returns -1 for unlimited size or for text that is not an integer; otherwise it returns
        // the parsed value unchecked, so typing -5 yields -5 and typing abc yields -1.
        int size = -1;
        if(JRadioButton1.isSelected()){
            size = -1;
        }else{
            try{
                size = Integer.parseInt(JTextField2.getText());
            }catch(Exception  _e){
                size = -1;
            }
        }
        return size;
    }

    private void initRemoteComInfo(){
        String tmp = "";

        // The stored value "0" selects the disable checkbox; any other value leaves it cleared.
        tmp = RemoteComService.rcomServiceGetParamKey("logon");
        if(tmp.equals("0")){ setLogOn(true);
        }else setLogOn(false);

        // Here the mapping runs the other way: only "0" clears the direct-write checkbox, and any
        // other value selects it.
        tmp = RemoteComService.rcomServiceGetParamKey("logdirect");
        if(tmp.equals("0")){ setLogDirect(false);
        }else setLogDirect(true);

        setLogFile(RemoteComService.rcomServiceGetParamKey("logfile"));

        // A negative stored size selects unlimited, a zero or positive one fills the line count
        // field, and text that does not parse is loaded as 0, a limited size of 0 lines.
        tmp = RemoteComService.rcomServiceGetParamKey("logsize");
        try{
            setLogSize(Integer.parseInt(tmp));
        }catch(Exception  _e){
            setLogSize(0);
        }
        System.out.println("REMOTECOM : (LogSize) ="+tmp);
    }


    public void itemStateChanged(ItemEvent event)
    {
        Object object = event.getSource();

        // Gère l'activation et la désactivation de l'écriture de l'audit
        if(object == JEnableAuditFile)
        {
            // Audit widgets are enabled only while the disable checkbox is cleared.
            setEnableAuditFile(!JEnableAuditFile.isSelected());
         }
        else if(object == JEnableDirectWrite)
        {
            // rien à faire
         }
         else if (object == JRadioButton1){
            // The line count field is editable only while unlimited size is not selected; this
            // also runs when setLogSize changes the radio button programmatically.
            setEnableSizeOFAudit(!JRadioButton1.isSelected());
         }
    }


    protected Image loadImage(String nameImage)
    {
      try{
          URL url = getClass().getResource(nameImage);
          // The image is resolved relative to this class's package; if the resource is missing or
          // its content is not an ImageProducer, the fallback below reads the same name through
          // the default toolkit.
          return createImage((ImageProducer)url.getContent());
      }catch(Exception  _e){}
      return Toolkit.getDefaultToolkit().getImage(nameImage);
    }

    private void setEnableAuditFile(boolean b){
        JTextField1.setEnabled(b);
        JButton3.setEnabled(b);
        JEnableDirectWrite.setEnabled(b);
        JLabel1.setEnabled(b);
        JRadioButton1.setEnabled(b);
        // When the widgets are re-enabled, the line count field follows the radio button, so it
        // stays disabled while unlimited size is selected.
        if(!b){
            JTextField2.setEnabled(b);
        }else{
            JTextField2.setEnabled(!JRadioButton1.isSelected());
        }
        JLabel2.setEnabled(b);
    }

    private void setEnableSizeOFAudit(boolean b){
        JTextField2.setEnabled(b);
    }

    private void setLogDirect(boolean b){
        JEnableDirectWrite.setSelected(b);
    }

    private void setLogFile(String path){
        JTextField1.setText(path);
    }

    private void setLogOn(boolean b){
        JEnableAuditFile.setSelected(b);
        // setSelected fires an item event only when the state changes, so the enablement is
        // synchronised here explicitly; otherwise loading a cleared state into an already cleared
        // checkbox would fire nothing.
        setEnableAuditFile(!JEnableAuditFile.isSelected());
    }

    private void setLogSize(int size){
        JRadioButton1.setSelected(size<0);
        // For -1 the field keeps its previous text and is disabled; for 500 the radio button is
        // cleared and the field shows 500.
        JTextField2.setEnabled(!JRadioButton1.isSelected());
        if(!JRadioButton1.isSelected())
            JTextField2.setText(Integer.toString(size));
        // Re-applies the audit checkbox state last, because the lines above may enable the line
        // count field even while auditing is disabled.
        setEnableAuditFile(!JEnableAuditFile.isSelected());
    }

   private void updateRemoteComInfo(){
        String tmp = "";

        // Mirrors initRemoteComInfo: a selected disable checkbox is stored as "0" and a cleared
        // one as "1", direct write as "1" when selected, and the size as whatever getLogSize
        // returns.
        tmp = (getLogOn())? "0":"1";
        RemoteComService.rcomServiceSetParamKey("logon",tmp);

        tmp = (getLogDirect())? "1":"0";
        RemoteComService.rcomServiceSetParamKey("logdirect",tmp);

        RemoteComService.rcomServiceSetParamKey("logfile",getLogFile());

        try{
            tmp = Integer.toString(getLogSize());
        }catch(Exception  _e){
            tmp = Integer.toString(-1);
        }
        RemoteComService.rcomServiceSetParamKey("logsize",tmp);
    }
}
