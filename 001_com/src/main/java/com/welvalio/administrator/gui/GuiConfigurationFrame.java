/*
 * Shows a small internal settings frame whose one tab holds a check box deciding whether help
 * appears at start. Changing the box enables Apply. Apply copies the box's state to the owning
 * GuiFrame through setHelpAtStarting. OK does the same and then disposes the frame, and Cancel
 * disposes it without copying. Only the GuiFrame constructor records an owner, so a frame built
 * with the no-argument or title constructor saves nothing. Calling setHelpAtStarting loads a value
 * into the box and leaves Apply disabled until the user changes it.
 */
package com.welvalio.administrator.gui;

import com.welvalio.administrator.PictureAdministrator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class GuiConfigurationFrame extends JInternalFrame
{
    /**
     * Receives the setting. It stays null unless the GuiFrame constructor set it, and
     * validateConfig then does nothing.
     */
    GuiFrame frame = null;

    /**
     * Makes addNotify shift the components by the insets once only, even if the frame is added to
     * a container again later.
     */
    boolean fComponentsAdjusted = false;

    javax.swing.border.EtchedBorder etchedBorder1 = new javax.swing.border.EtchedBorder();
    JPanel buttonPane = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton applyButton = new JButton();
    JTabbedPane JTabbedPane1 = new JTabbedPane();
    JPanel configPane = new JPanel();
    JLabel titleLabel = new JLabel();
    JPanel JPanel1 = new JPanel();
    JCheckBox helpCheck = new JCheckBox();
    /**
     * Loaded once when the class is initialised. Every title, label, tooltip and action command
     * below comes from it, and getString throws MissingResourceException for an absent key, so
     * each key used here must exist.
     */
    static ResourceBundle guiConfigurationFrameBundle = 
       ResourceBundle.getBundle("com.welvalio.administrator.gui.GuiConfigurationFrameBundle");

    public GuiConfigurationFrame()
    {
        setTitle(guiConfigurationFrameBundle.getString("GuiConfigurationFrame_title"));
        // An empty bundle string gives a null tooltip, so the component shows none. The same
        // pattern repeats for every component below.
        setToolTipText((guiConfigurationFrameBundle.getString("GuiConfigurationFrame_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("GuiConfigurationFrame_toolTipText") : null));
        setClosable(true);
        setIconifiable(true);
        getContentPane().setLayout(new BorderLayout(0,0));
        // This size excludes the frame's insets; addNotify later enlarges it by them.
        setSize(325,179);
        buttonPane.setToolTipText((guiConfigurationFrameBundle.getString("buttonPane_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("buttonPane_toolTipText") : null));
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("South", buttonPane);
        // buttonPane sits in the content pane's BorderLayout, and the buttons sit in a FlowLayout,
        // so these bounds only hold until the layout managers run.
        buttonPane.setBounds(0,144,325,35);
        okButton.setToolTipText((guiConfigurationFrameBundle.getString("okButton_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("okButton_toolTipText") : null));
        okButton.setText(guiConfigurationFrameBundle.getString("okButton_text"));
        okButton.setActionCommand(guiConfigurationFrameBundle.getString("okButton_actionCommand"));
        buttonPane.add(okButton);
        okButton.setBounds(48,5,51,25);
        cancelButton.setToolTipText((guiConfigurationFrameBundle.getString("cancelButton_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("cancelButton_toolTipText") : null));
        cancelButton.setText(guiConfigurationFrameBundle.getString("cancelButton_text"));
        cancelButton.setActionCommand(guiConfigurationFrameBundle.getString("cancelButton_actionCommand"));
        buttonPane.add(cancelButton);
        cancelButton.setBounds(104,5,79,25);
        applyButton.setToolTipText((guiConfigurationFrameBundle.getString("applyButton_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("applyButton_toolTipText") : null));
        applyButton.setText(guiConfigurationFrameBundle.getString("applyButton_text"));
        applyButton.setActionCommand(guiConfigurationFrameBundle.getString("applyButton_actionCommand"));
        // Apply starts disabled and only a change of helpCheck enables it, so at first there is
        // nothing to apply.
        applyButton.setEnabled(false);
        buttonPane.add(applyButton);
        applyButton.setBounds(188,5,89,25);
        JTabbedPane1.setToolTipText((guiConfigurationFrameBundle.getString("JTabbedPane1_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("JTabbedPane1_toolTipText") : null));
        getContentPane().add(JTabbedPane1);
        JTabbedPane1.setBounds(0,0,325,144);
        configPane.setToolTipText((guiConfigurationFrameBundle.getString("configPane_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("configPane_toolTipText") : null));
        configPane.setBorder(etchedBorder1);
        // With no layout manager, the setBounds calls are what place titleLabel and JPanel1 inside
        // configPane. JPanel1 likewise places helpCheck by its bounds.
        configPane.setLayout(null);
        JTabbedPane1.add(configPane);
        configPane.setBounds(2,27,320,114);
        titleLabel.setToolTipText((guiConfigurationFrameBundle.getString("titleLabel_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("titleLabel_toolTipText") : null));
        titleLabel.setText(guiConfigurationFrameBundle.getString("titleLabel_text"));
        configPane.add(titleLabel);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        titleLabel.setBounds(34,9,235,16);
        JPanel1.setToolTipText((guiConfigurationFrameBundle.getString("JPanel1_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("JPanel1_toolTipText") : null));
        JPanel1.setBorder(etchedBorder1);
        JPanel1.setLayout(null);
        configPane.add(JPanel1);
        JPanel1.setBounds(10,33,300,50);
        helpCheck.setToolTipText((guiConfigurationFrameBundle.getString("helpCheck_toolTipText").length()!=0 ? guiConfigurationFrameBundle.getString("helpCheck_toolTipText") : null));
        helpCheck.setText(guiConfigurationFrameBundle.getString("helpCheck_text"));
        helpCheck.setActionCommand(guiConfigurationFrameBundle.getString("helpCheck_actionCommand"));
        JPanel1.add(helpCheck);
        helpCheck.setBounds(24,12,264,24);
        // Index 0 is the tab created by adding configPane, so this must run after that add or
        // setTitleAt throws IndexOutOfBoundsException.
        JTabbedPane1.setTitleAt(0, guiConfigurationFrameBundle.getString("JTabbedPane1_titleAt0"));

        // One listener serves all three buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        applyButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        helpCheck.addItemListener(lSymItem);

        setFrameIcon(new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public GuiConfigurationFrame(GuiFrame frame)
    {
        // this() builds the whole component tree first. The owner is stored afterwards, before the
        // frame is validated and shown.
        this();

        this.frame = frame;

        validate();
        this.show();
    }

    public GuiConfigurationFrame(String title)
    {
        this();

        // Replaces the bundle title set by this(). Unlike the GuiFrame constructor, this one does
        // not show the frame.
        setTitle(title);
    }

    /**
     * Grows the frame by its insets and moves each top-level child of the content pane right and
     * down by the left and top insets. For example, with insets of 4 on every side, 325x179
     * becomes 333x187, and a child at (0,144) moves to (4,148).
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        // Later calls, such as when the frame is added again, return here so the size does not
        // grow a second time.
        if( fComponentsAdjusted )
            return;

        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height );
        Component components[] = getContentPane().getComponents();
        for( int i = 0; i < components.length; i++ )
        {
            Point p = components[i].getLocation();
            p.translate( insets.left, insets.top );
            components[i].setLocation( p );
        }
        fComponentsAdjusted = true;
    }

    void applyButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        applyButton_actionPerformed_Interaction1(event);
    }

    /**
     * Apply saves but leaves the frame open and Apply enabled. Any exception from the owner is
     * caught and ignored.
     */
    void applyButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
        try {
            // Save the configuration.
            this.validateConfig();
        }
        catch(Exception e) { }
    }

    void cancelButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        cancelButton_actionPerformed_Interaction1(event);
    }

    void cancelButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
        try {
            // Close the configuration dialog.
            closeConfig();
        }
        catch(Exception e) { }
    }

    /**
     * The frame's own close button also disposes it (DISPOSE_ON_CLOSE) without calling
     * validateConfig, so it acts like Cancel.
     */
    public void closeConfig()
    {
        this.dispose();
    }

    /**
     *  Returns true if the dialog box will appear at starting. 
     */
    public boolean getHelpAtStarting()
    {
        // Reads the box as currently shown, which may differ from the value last saved to the
        // owner.
        return this.helpCheck.isSelected();
    }

    void helpCheck_itemStateChanged(java.awt.event.ItemEvent event)
    {
        helpCheck_itemStateChanged_Interaction1(event);
    }

    void helpCheck_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
    {
        try {
            // Any change enables Apply, including a change back to the saved value.
            this.applyButton.setEnabled(true);
        }
        catch(Exception e) { }
    }

    /**
     * First asks the class loader for the resource named gif and builds the image from its
     * ImageProducer content. If the resource is absent (getResource gives null), or its content is
     * not an ImageProducer, the exception leads to Toolkit.getImage, which treats gif as a file
     * name.
     */
    protected Image loadImage(String gif)
    {
        Image i;
        try {
            i = this.createImage((ImageProducer)this.getClass().getResource(gif).getContent());
        } catch(Exception e) {
            i = Toolkit.getDefaultToolkit().getImage(gif);
        }
        return i;
    }

    void okButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        okButton_actionPerformed_Interaction1(event);
    }

    void okButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
        try {
            // Save the configuration.
            this.validateAndClose();
        }
        catch(Exception e) { }
    }

    /**
     *  Set as true to display the dialog box at starting.
     */
    public void setHelpAtStarting(boolean state)
    {
        // setSelected fires the item listener when the state changes, and that listener enables
        // Apply, so the disable that follows must come after this call.
        this.helpCheck.setSelected(state);
        // The value shown is the saved one, so there is nothing to apply yet.
        this.applyButton.setEnabled(false);
    }

    public void setVisible(boolean b)
    {
        // Each time the frame is made visible, it is moved back to (50, 50) in its container.
        if(b) this.setLocation(50, 50);
        super.setVisible(b);
    }

    /**
     *  Validate the dialog and closes it.
     */
    public void validateAndClose()
    {
        // Saving comes before closing. If validateConfig throws, closeConfig is not reached and
        // the frame stays open; the OK handler then swallows the exception.
        this.validateConfig();
        this.closeConfig();
    }

    /**
     *  Validate the dialog.
     */
    public void validateConfig()
    {
        // The frame can have no owner (see the field), in which case nothing is saved.
        if(this.frame != null)
        {
            this.frame.setHelpAtStarting(this.getHelpAtStarting());
        }
    }

    /**
     * Inner class so it can compare the source with this frame's buttons. Events from any other
     * source are ignored.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == okButton)
                okButton_actionPerformed(event);
            else if (object == applyButton)
                applyButton_actionPerformed(event);
            else if (object == cancelButton)
                cancelButton_actionPerformed(event);
        }
    }

    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == helpCheck)
                helpCheck_itemStateChanged(event);
        }
    }
}
