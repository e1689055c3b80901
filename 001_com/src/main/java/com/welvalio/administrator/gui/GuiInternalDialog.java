/*
 * Asks the user for one value inside a JDesktopPane through an internal frame showing a message,
 * an optional icon, a combo box, OK and Cancel. showInputDialog builds the frame, adds it to the
 * desktop's modal layer, shows it and calls the inherited startModalFrame. OK, by button or by
 * Enter typed in the combo, checks the input, sets confirmed, disposes the frame and calls
 * stopModalFrame. Cancel disposes and calls stopModalFrame with confirmed left false. Once
 * startModalFrame returns, showInputDialog reads the choice only if confirmed is set, then closes
 * the frame and returns the choice or null.
 */
package com.welvalio.administrator.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JAdministratorInternalFrame;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.Administrator;

/**
 * Dialog Box.
 *<p>
 * L'utilisateur pourra choisir un des éléments de la liste déroulante.
 *<p>
 * Titre de la boite de dialogue : title.
 * <ul>
 *  <li>Une Icône d'information (si besoin).
 *  <li>Un message : msg.
 *  <li>Des éléments choisissables dans une liste déroulante : tableValue.
 *  <li>Un bouton "Ok" et un bouton "Annuler".
 * </ul>
 *<p>
 *  Si l'utilisateur appuie sur le bouton "Ok" et que le choix est valide, la
 *  boite de dialogue disparait. Si l'utilisateur appuie sur "Annuler", la boite
 *  de dialogue disparait.
 *<p>
 *  Usage : <br>
 *   showInputDialog() ajoute la boite au bureau, attend la réaction de
 *   l'utilisateur puis retourne l'élément choisi.
 *  @see JAdministratorInternalFrame
 *  @see GuiUtility
 */
public class GuiInternalDialog extends JAdministratorInternalFrame
{
    /**
     * Loaded when the class is initialised. getString throws MissingResourceException for any
     * absent key used below.
     */
    protected static ResourceBundle guiInternalDialogBundle = 
       ResourceBundle.getBundle("com.welvalio.administrator.gui.GuiInternalDialogBundle");

    /**
     * Flags for the full constructor and showInputDialog. With 0 the user may type any text. With
     * any other value and a non-null list, the choice is limited to the listed values.
     */
    public static final int GUI_INPUT_EDITABLE = 0;
    public static final int GUI_INPUT_NOT_EDITABLE = 1;

    /**
     * Null when no values were given. In that case the combo is kept editable, so isValidData
     * returns before reading this field.
     */
    Object[] tableValue;

    /** Set by OK only: Cancel and the close button give null. */
    boolean confirmed = false;

    /**
     * Lets addNotify shift the components by the insets only once, even if the dialog is added to
     * a container again.
     */
    boolean fComponentsAdjusted = false;

    JPanel iconPane = new JPanel();
    JLabel iconLabel = new JLabel();
    JPanel datapane = new JPanel();
    JPanel JPanel3 = new JPanel();
    JPanel JPanel1 = new JPanel();
    JPanel JPanel5 = new JPanel();
    JLabel msgLabel = new JLabel();
    JPanel JPanel2 = new JPanel();
    JComboBox dataComboBox = new JComboBox();
    JPanel empty1Pane = new JPanel();
    JPanel empty2Pane = new JPanel();
    JPanel buttonPane = new JPanel();
    JPanel JPanel4 = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    public GuiInternalDialog() 
    {
        setTitle(guiInternalDialogBundle.getString("GuiInternalDialog_title"));
        setResizable(true);
        // An empty bundle string gives a null tooltip and so no tooltip. The same pattern is used
        // for every component below.
        setToolTipText((guiInternalDialogBundle.getString("GuiInternalDialog_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("GuiInternalDialog_toolTipText") : null));
        setClosable(true);
        getContentPane().setLayout(new BorderLayout(0,0));
        setSize(400,174);
        iconPane.setToolTipText((guiInternalDialogBundle.getString("iconPane_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("iconPane_toolTipText") : null));
        iconPane.setLayout(new BorderLayout(10,10));
        getContentPane().add("West", iconPane);
        // These bounds are replaced by the BorderLayout when the content pane is laid out, like
        // most setBounds calls here, since every container has a layout manager.
        iconPane.setBounds(0,0,3,139);
        iconLabel.setToolTipText((guiInternalDialogBundle.getString("iconLabel_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("iconLabel_toolTipText") : null));
        iconLabel.setText(guiInternalDialogBundle.getString("iconLabel_text"));
        iconPane.add("Center", iconLabel);
        iconLabel.setBounds(0,0,3,139);
        datapane.setToolTipText((guiInternalDialogBundle.getString("datapane_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("datapane_toolTipText") : null));
        datapane.setLayout(new BorderLayout(0,0));
        getContentPane().add("Center", datapane);
        datapane.setBounds(3,0,397,139);
        JPanel3.setToolTipText((guiInternalDialogBundle.getString("JPanel3_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("JPanel3_toolTipText") : null));
        // Children stack vertically.
        JPanel3.setLayout(new BoxLayout(JPanel3, BoxLayout.Y_AXIS));
        datapane.add("Center", JPanel3);
        JPanel3.setBounds(10,0,377,139);
        JPanel1.setToolTipText((guiInternalDialogBundle.getString("JPanel1_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("JPanel1_toolTipText") : null));
        // Two rows of equal height: the message panel above and the combo panel below.
        JPanel1.setLayout(new GridLayout(2,1,0,0));
        JPanel3.add(JPanel1);
        JPanel1.setBounds(0,0,377,139);
        JPanel5.setToolTipText((guiInternalDialogBundle.getString("JPanel5_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("JPanel5_toolTipText") : null));
        JPanel5.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        JPanel1.add(JPanel5);
        JPanel5.setBounds(0,0,377,69);
        msgLabel.setToolTipText((guiInternalDialogBundle.getString("msgLabel_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("msgLabel_toolTipText") : null));
        msgLabel.setText(guiInternalDialogBundle.getString("msgLabel_text"));
        JPanel5.add(msgLabel);
        msgLabel.setBounds(5,5,63,15);
        JPanel2.setToolTipText((guiInternalDialogBundle.getString("JPanel2_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("JPanel2_toolTipText") : null));
        JPanel2.setAlignmentY(0.481481F);
        JPanel2.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        JPanel1.add(JPanel2);
        JPanel2.setBounds(0,69,377,69);
        // Editable by default, so the no-argument and title constructors accept free text. The
        // full constructor sets the final state from its flag and values.
        dataComboBox.setEditable(true);
        dataComboBox.setToolTipText((guiInternalDialogBundle.getString("dataComboBox_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("dataComboBox_toolTipText") : null));
        dataComboBox.setActionCommand(guiInternalDialogBundle.getString("dataComboBox_actionCommand"));
        JPanel2.add(dataComboBox);
        dataComboBox.setBounds(5,5,124,25);
        empty1Pane.setToolTipText((guiInternalDialogBundle.getString("empty1Pane_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("empty1Pane_toolTipText") : null));
        empty1Pane.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        datapane.add("West", empty1Pane);
        empty1Pane.setBounds(0,0,10,139);
        empty2Pane.setToolTipText((guiInternalDialogBundle.getString("empty2Pane_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("empty2Pane_toolTipText") : null));
        empty2Pane.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        datapane.add("East", empty2Pane);
        empty2Pane.setBounds(387,0,10,139);
        buttonPane.setToolTipText((guiInternalDialogBundle.getString("buttonPane_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("buttonPane_toolTipText") : null));
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("South", buttonPane);
        buttonPane.setBounds(0,139,400,35);
        JPanel4.setToolTipText((guiInternalDialogBundle.getString("JPanel4_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("JPanel4_toolTipText") : null));
        // One row of two equal cells, so OK and Cancel always get the same width.
        JPanel4.setLayout(new GridLayout(1,2,5,5));
        buttonPane.add(JPanel4);
        JPanel4.setBounds(124,5,151,25);
        okButton.setToolTipText((guiInternalDialogBundle.getString("okButton_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("okButton_toolTipText") : null));
        okButton.setText(guiInternalDialogBundle.getString("okButton_text"));
        okButton.setActionCommand(guiInternalDialogBundle.getString("okButton_actionCommand"));
        JPanel4.add(okButton);
        okButton.setBounds(0,0,73,25);
        cancelButton.setToolTipText((guiInternalDialogBundle.getString("cancelButton_toolTipText").length()!=0 ? guiInternalDialogBundle.getString("cancelButton_toolTipText") : null));
        cancelButton.setText(guiInternalDialogBundle.getString("cancelButton_text"));
        cancelButton.setActionCommand(guiInternalDialogBundle.getString("cancelButton_actionCommand"));
        JPanel4.add(cancelButton);
        cancelButton.setBounds(78,0,73,25);

        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        // SymKey is given the dialog itself, so keys typed in the combo reach okEnterAction.
        SymKey aSymKey = new SymKey(this);
        dataComboBox.addKeyListener(aSymKey);

        // pack replaces the 400x174 set above with the preferred size. The full constructor packs
        // again once the message and values are set.
        pack();
    }

    public GuiInternalDialog(String title)
    {
        // A title-only dialog has no values, so its combo stays editable and any typed text is
        // accepted.
        this();
        setTitle(title);
    }

    /**
     * Builds a complete dialog. msg, infoIcon and frameIcon go straight to the message label, the
     * icon label and the frame icon.
     */
    public GuiInternalDialog(String title, String msg, Object[] tableValue, int flag, 
                             Icon infoIcon, Icon frameIcon)
    {
        this();

        setTitle(title);
        // A null tableValue asks for free text: the combo is then empty and editable.
        if(tableValue != null)
            setTabValue(tableValue);
        setMsg(msg);
        setInfoIcon(infoIcon);
        setFrameIcon(frameIcon);

        // Example: flag 1 with values {"a","b"} gives a fixed list. Flag 1 with null values still
        // gives free text, and flag 0 gives free text with the values as suggestions.
        if(flag == GUI_INPUT_EDITABLE || tableValue == null)
            this.dataComboBox.setEditable(true);
        else
            this.dataComboBox.setEditable(false);
        // JPanel3's BoxLayout keeps the sizes of the first pack until it is invalidated.
        JPanel3.invalidate();
        pack();
    }

    /**
     * The first time the dialog becomes displayable, it grows by its insets and moves each
     * top-level child of the content pane by the left and top insets. For example, with 3 on every
     * side, a 400x174 dialog becomes 406x180 and a child at (3,0) moves to (6,3).
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        // Later calls skip the adjustment, so re-adding the dialog does not enlarge it again.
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

    public void cancelAction()
    {
        // confirmed stays false, so showInputDialog returns null. The frame is hidden before the
        // waiter is woken, or a waiter off the event thread would wait again.
        this.dispose();
        stopModalFrame();
    }

    void cancelButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        cancelButton_actionPerformed_Interaction1(event);
    }

    /**
     * Exceptions from cancelling are caught and ignored.
     */
    void cancelButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
        try {
            this.cancelAction();
        } catch(Exception e) { }
    }

    void dataComboBox_keyTyped(java.awt.event.KeyEvent event)
    {
         dataComboBox_keyTyped_Interaction1(event);
    }

    /**
     * Every typed key passes through here. okEnterAction ignores all but Enter, and its exceptions
     * are swallowed.
     */
    void dataComboBox_keyTyped_Interaction1(java.awt.event.KeyEvent event)
    {
        try {
               this.okEnterAction(event);
         } catch(Exception e) { }
    }

    /**
     * This is the value showInputDialog returns on OK. With a fixed list and no values, the
     * selected item is null.
     */
    public Object getObjectSelected()
    {
        // An editable combo holds the typed text in its editor until it is committed.
        if(this.dataComboBox.isEditable())
            return this.dataComboBox.getEditor().getItem();
        return this.dataComboBox.getSelectedItem();
    }

    /**
     * Appends the values in array order and preselects the first, so a non-empty fixed list starts
     * with a valid choice. tableValue must be set before this runs.
     */
    private void initCombo() 
    {
        int len = tableValue.length;
        // Chargement des valeurs dans la liste.
        for(int i=0; i<len; i++) 
        {
            this.dataComboBox.addItem(tableValue[i]);
        }
        // An empty array leaves nothing selected, and isValidData then fails for a fixed list.
        if(len > 0)
            this.dataComboBox.setSelectedIndex(0);
    }

    /**
     * Valid when the combo is editable, or when the selected item's text occurs inside the text of
     * some value.
     */
    private boolean isValidData() 
    {
        // Si la combobox est editable, pas besoin de verifier les entrees.
        if(this.dataComboBox.isEditable() == true)
            return true;

        boolean responseOk = false;
        // Values and the selection are compared by their text, so values of any type can be chosen.
        int len = tableValue.length;
        // Example: values {"red","green"} with "green" selected: "green".indexOf("green") is 0, so
        // the result is true. With no values the loop never runs and the result is false. With
        // nothing selected, String.valueOf gives "null", which matches only a value whose text
        // contains it.
        for(int i=0; i<len; i++) 
            if(String.valueOf(tableValue[i]).indexOf(String.valueOf(this.dataComboBox.getSelectedItem())) >= 0) 
            {
                responseOk = true;
                break;
            }
        return(responseOk);
    }

    /**
     * On invalid data the dialog stays open and confirmed is unchanged. The error is shown on the
     * parent, which is the desktop when the dialog was opened through showInputDialog.
     */
    public void okAction()
    {
        if(this.isValidData() == true) 
        {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Set before stopModalFrame, so showInputDialog sees it as soon as startModalFrame
            // returns.
            confirmed = true;
            this.dispose();
            stopModalFrame();
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        else 
        {
            GuiUtility.showInternalConfirmDialog(this.getParent(), guiInternalDialogBundle.getString("Message_Error_Input"),
                                 guiInternalDialogBundle.getString("Message_Error_Title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    void okButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        okButton_actionPerformed_Interaction1(event);
    }

    void okButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
        try {
            this.okAction();
        } catch(Exception e) { }
    }

    /**
     * VK_ENTER has the same value as the newline character, so comparing the typed character with
     * it detects Enter. All other keys do nothing.
     */
    public void okEnterAction(java.awt.event.KeyEvent event)
    {
        // Key-typed events carry the character alone: their key code is VK_UNDEFINED.
        if(event.getKeyChar() == KeyEvent.VK_ENTER)
        {
            okAction();
        }
    }

    private void setInfoIcon(Icon anI) 
    {
        this.iconLabel.setIcon(anI);
    }

    private void setMsg(String s) 
    {
        this.msgLabel.setText(s);
    }

    /**
     * Stores the values first because initCombo reads tableValue.
     */
    private void setTabValue(Object[] s) 
    {
        this.tableValue = s;
        this.initCombo();
    }

    public void setVisible(boolean b)
    {
        // Each time the dialog is made visible, it is moved back to (50, 50) in its container.
        if(b) this.setLocation(50, 50);
        super.setVisible(b);
    }

    public static Object showInputDialog(Component parentComponent, String title, 
            String message, Object[] choosableValues, int flag, Icon icon, Icon frameIcon)
    {
        // parentComponent must be a JDesktopPane, or the cast throws ClassCastException.
        // MODAL_LAYER keeps the dialog above frames in the default and palette layers.
        GuiInternalDialog visual = new GuiInternalDialog(title, message, choosableValues, flag, icon, frameIcon);
        ((JDesktopPane)parentComponent).add(visual, JLayeredPane.MODAL_LAYER);
        visual.setLocation(50, 50);
        visual.show();
        // The choice is read only after this call returns, so it reflects what OK or Cancel left
        // behind.
        visual.startModalFrame();

        // The combo keeps its contents after dispose, so the choice can still be read here.
        Object selection = visual.confirmed ? visual.getObjectSelected() : null;
        Administrator.debug("Choix : >"+ selection + "<");

        try 
        {
            // setClosed can throw PropertyVetoException if a listener vetoes. That is ignored,
            // since the dialog was already disposed and the selection already read.
            visual.setClosed(true);
        } 
        catch(Exception e)
        {
        }

        return selection;
    }

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == okButton)
                okButton_actionPerformed(event);
            else if (object == cancelButton)
                cancelButton_actionPerformed(event);
        }
    }

    /**
     * Static and given the dialog explicitly, unlike SymAction. Only key events whose source is
     * the dialog's combo are passed on.
     */
    static class SymKey extends java.awt.event.KeyAdapter
    {
        private final GuiInternalDialog adaptee;

        SymKey(GuiInternalDialog anAdaptee)
        {
            adaptee = anAdaptee;
        }

        public void keyTyped(java.awt.event.KeyEvent event)
        {
            Object object = event.getSource();

            if (object == adaptee.dataComboBox)
                adaptee.dataComboBox_keyTyped(event);
        }
    }
}
