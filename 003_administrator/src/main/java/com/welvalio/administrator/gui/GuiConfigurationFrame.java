/*
 * Builds an internal configuration window with one tab holding a single checkbox that sets whether
 * help shows at startup, plus OK, Cancel and Apply buttons. Every label, tooltip and action
 * command comes from a resource bundle. Button clicks and checkbox changes go through the inner
 * dispatchers to small handlers. The checkbox state is written to the owning GuiFrame only by
 * Apply or OK, through validateConfig. Ticking the checkbox enables Apply. Cancel and closing the
 * window dispose it without writing anything back.
 */
package com.welvalio.administrator.gui;

import com.symantec.itools.javax.swing.borders.EtchedBorder;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageProducer;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <p>Description: Configuration dialog </p>
 */
public class GuiConfigurationFrame extends JInternalFrame {
    /**
     * The frame that receives the setting. It stays null unless the GuiFrame constructor is used,
     * and then validateConfig writes nothing.
     */
    GuiFrame frame=null;
    /**
     * Guards addNotify so the inset adjustment happens once, even if the frame is added to a
     * container again.
     */
    boolean fComponentsAdjusted = false;
    /**
     * One border instance is shared by configPane and JPanel1.
     */
    EtchedBorder etchedBorder1 = new EtchedBorder();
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
     * Loaded once when the class initialises. A missing bundle, or any key that getString cannot
     * find, throws MissingResourceException.
     */
    static ResourceBundle guiConfigurationFrameBundle = ResourceBundle.getBundle("com.welvalio.administrator.gui.GuiConfigurationFrameBundle");

    public GuiConfigurationFrame() {
        setTitle(guiConfigurationFrameBundle.getString("GuiConfigurationFrame_title"));
        // An empty bundle string becomes a null tooltip, so no blank tooltip appears. The same
        // pattern is used for every tooltip below.
        setToolTipText(((guiConfigurationFrameBundle.getString("GuiConfigurationFrame_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("GuiConfigurationFrame_toolTipText"):null));
        setClosable(true);
        setIconifiable(true);
        getContentPane().setLayout(new BorderLayout(0,0));
        setSize(325,179);
        buttonPane.setToolTipText(((guiConfigurationFrameBundle.getString("buttonPane_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("buttonPane_toolTipText"):null));
        // The bounds set on buttonPane, the tab pane and the buttons are replaced by their layout
        // managers when laid out.
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("South", buttonPane);
        buttonPane.setBounds(0,144,325,35);
        okButton.setToolTipText(((guiConfigurationFrameBundle.getString("okButton_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("okButton_toolTipText"):null));
        okButton.setText(guiConfigurationFrameBundle.getString("okButton_text"));
        okButton.setActionCommand(guiConfigurationFrameBundle.getString("okButton_actionCommand"));
        buttonPane.add(okButton);
        okButton.setBounds(48,5,51,25);
        cancelButton.setToolTipText(((guiConfigurationFrameBundle.getString("cancelButton_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("cancelButton_toolTipText"):null));
        cancelButton.setText(guiConfigurationFrameBundle.getString("cancelButton_text"));
        cancelButton.setActionCommand(guiConfigurationFrameBundle.getString("cancelButton_actionCommand"));
        buttonPane.add(cancelButton);
        cancelButton.setBounds(104,5,79,25);
        applyButton.setToolTipText(((guiConfigurationFrameBundle.getString("applyButton_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("applyButton_toolTipText"):null));
        applyButton.setText(guiConfigurationFrameBundle.getString("applyButton_text"));
        applyButton.setActionCommand(guiConfigurationFrameBundle.getString("applyButton_actionCommand"));
        // Apply starts disabled and is enabled only by a change to helpCheck.
        applyButton.setEnabled(false);
        buttonPane.add(applyButton);
        applyButton.setBounds(188,5,89,25);
        JTabbedPane1.setToolTipText(((guiConfigurationFrameBundle.getString("JTabbedPane1_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("JTabbedPane1_toolTipText"):null));
        getContentPane().add(JTabbedPane1);
        JTabbedPane1.setBounds(0,0,325,144);
        configPane.setToolTipText(((guiConfigurationFrameBundle.getString("configPane_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("configPane_toolTipText"):null));
        configPane.setBorder(etchedBorder1);
        // With a null layout, the bounds set on configPane's children are what place them.
        configPane.setLayout(null);
        JTabbedPane1.add(configPane);
        configPane.setBounds(2,27,320,114);
        titleLabel.setToolTipText(((guiConfigurationFrameBundle.getString("titleLabel_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("titleLabel_toolTipText"):null));
        titleLabel.setText(guiConfigurationFrameBundle.getString("titleLabel_text"));
        configPane.add(titleLabel);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        titleLabel.setBounds(34,9,235,16);
        JPanel1.setToolTipText(((guiConfigurationFrameBundle.getString("JPanel1_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("JPanel1_toolTipText"):null));
        JPanel1.setBorder(etchedBorder1);
        JPanel1.setLayout(null);
        configPane.add(JPanel1);
        JPanel1.setBounds(10,33,300,50);
        helpCheck.setToolTipText(((guiConfigurationFrameBundle.getString("helpCheck_toolTipText").length() != 0)?guiConfigurationFrameBundle.getString("helpCheck_toolTipText"):null));
        helpCheck.setText(guiConfigurationFrameBundle.getString("helpCheck_text"));
        helpCheck.setActionCommand(guiConfigurationFrameBundle.getString("helpCheck_actionCommand"));
        JPanel1.add(helpCheck);
        helpCheck.setBounds(24,12,264,24);
        // Tab index 0 exists only because configPane was added to the tabbed pane above. Calling
        // this earlier would throw IndexOutOfBoundsException.
        JTabbedPane1.setTitleAt(0, guiConfigurationFrameBundle.getString("JTabbedPane1_titleAt0"));
        // A single SymAction serves all three buttons and tells them apart by event source.
        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        applyButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        helpCheck.addItemListener(lSymItem);
        // If the icon resource cannot be read as an image producer, loadImage falls back to
        // treating the name as a file path.
        setFrameIcon(new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Unlike the other constructors, this one links the window to the frame and shows it straight
     * away.
     */
    public GuiConfigurationFrame(GuiFrame frame) {
        this();
        this.frame=frame;
        validate();
        show();
    }

    /**
     * Creates the window without a GuiFrame, so Apply and OK change nothing outside this window.
     */
    public GuiConfigurationFrame(String title) {
        this();
        setTitle(title);
    }

    public void addNotify() {
        // The size is read before super.addNotify, because the insets are only known once the peer
        // exists.
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        Insets insets = getInsets();
        // Grows the frame by its insets. For example, 325x179 with insets of 4 on the left, right
        // and bottom and 24 on top becomes 333x207.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        // Shifts each content-pane child down and right by the same insets. Children already
        // placed by a layout manager are moved again on the next layout.
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    void applyButton_actionPerformed(ActionEvent event) {
        applyButton_actionPerformed_Interaction1(event);
    }

    /**
     * Writes the current checkbox value to the frame and keeps the window open. Apply stays
     * enabled afterwards.
     */
    void applyButton_actionPerformed_Interaction1(ActionEvent event) {
        try {
            validateConfig();
        } catch (Exception e) {
        }
    }

    void cancelButton_actionPerformed(ActionEvent event) {
        cancelButton_actionPerformed_Interaction1(event);
    }

    /**
     * Disposes the window without calling validateConfig, so changes not yet applied are not
     * written back.
     */
    void cancelButton_actionPerformed_Interaction1(ActionEvent event) {
        try {
            closeConfig();
        } catch (Exception e) {
        }
    }

    public void closeConfig() {
        dispose();
    }

    /**
     * The checkbox itself holds the setting. No separate field stores it.
     */
    public boolean getHelpAtStarting() {
        return helpCheck.isSelected();
    }

    void helpCheck_itemStateChanged(ItemEvent event) {
        helpCheck_itemStateChanged_Interaction1(event);
    }

    void helpCheck_itemStateChanged_Interaction1(ItemEvent event) {
        try {
            // Any change, including ticking and then unticking, enables Apply. The button is never
            // disabled again while the window is open.
            applyButton.setEnabled(true);
        } catch (Exception e) {
        }
    }

    protected Image loadImage(String resName) {
        try {
            // Resolves the name relative to this class. If the resource is missing, getResource
            // returns null and the dereference throws, which leads to the Toolkit fallback.
            return createImage((ImageProducer)this.getClass().getResource(resName).getContent());
        } catch (Exception e) {
            return Toolkit.getDefaultToolkit().getImage(resName);
        }
    }

    void okButton_actionPerformed(ActionEvent event) {
        okButton_actionPerformed_Interaction1(event);
    }

    void okButton_actionPerformed_Interaction1(ActionEvent event) {
        try {
            validateAndClose();
        } catch (Exception e) {
        }
    }

    /**
     * If this changes the checkbox state, JCheckBox fires an item event, and that event enables
     * Apply.
     */
    public void setHelpAtStarting(boolean newHelpAtStarting) {
        helpCheck.setSelected(newHelpAtStarting);
    }

    public void setVisible(boolean b) {
        // Each time the window is shown it is moved to 50,50. Hiding it leaves the location
        // unchanged.
        if (b) setLocation(50, 50);
        super.setVisible(b);
    }

    /**
     * The setting is written back before dispose, so OK behaves like Apply followed by Cancel.
     */
    public void validateAndClose() {
        validateConfig();
        closeConfig();
    }

    public void validateConfig() {
        // Without a linked GuiFrame this does nothing.
        if(this.frame!=null) frame.setHelpAtStarting(getHelpAtStarting());
    }

    /**
     * Routes each click by comparing the source with the button fields by identity. Sources other
     * than the three buttons are ignored.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okButton)
                okButton_actionPerformed(event);
            else if (object == applyButton)
                applyButton_actionPerformed(event);
            else if (object == cancelButton)
                cancelButton_actionPerformed(event);
        }
    }

    /**
     * Only helpCheck is registered with this listener. The source check keeps other sources from
     * reaching the handler.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == helpCheck)
                helpCheck_itemStateChanged(event);
        }
    }
}
