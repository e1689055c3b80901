/*
 * Builds a fixed-size internal frame that shows a product's series and flash size, lets the user
 * pick one or two firmware files, and starts a TelnetXcell session for the first chosen file. The
 * constructor lays out the panels, routes every button to one SymAction dispatcher, and routes the
 * Enter key on the first Browse button through SymKey. Browsing runs createFileChooser, which
 * checks the chosen file's extension against Type_Product and Memory_Size, may hand the file to a
 * CopyFileProgressBar, and writes the file name into its field. Update passes that name through
 * checkCommand to createTelnetXcell, which keeps at most one session open; this frame listens for
 * that session closing so it can drop the reference.
 */
package com.welvalio.administrator.telnet;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;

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
import java.awt.event.KeyEvent;
import java.awt.image.ImageProducer;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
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
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;

import unnamed.Administrator;

public class JInternalConnectTelnet extends JInternalFrame implements InternalFrameListener
{
  /**
   * Holds the series and flash size text built in the constructor, which is appended to the
   * read-only info pane after connectInfo.
   */
  private String productLabel = null;

  /**
   * A second wording of the series and flash size, used as the prefix of the file chooser's dialog
   * title.
   */
  private String productLabel2 = null;

  /**
   * Set from the constructor's serieXcell; createFileChooser compares it with
   * TelnetXcell.SERIE4000 by compareTo, so it must be non-null whenever a file is being chosen.
   */
  private String Type_Product = null;

  /**
   * Set from memSize and compared by compareTo with the TelnetXcell memory constants, both when
   * building the chooser title and when checking the chosen file.
   */
  private String Memory_Size = null;

  /**
   * Read at instance initialisation from the static bundle, which is already loaded because static
   * fields initialise before any instance exists.
   */
  private String connectInfo = this.jInternalConnectTelnetBundle.getString("Connect_INFO");

  JButton JBbrowse1 = new JButton();
  JButton JBbrowse2 = new JButton();
  JButton JBupdate = new JButton();
  JButton JBcancel = new JButton();
  JLabel JLtitle = new JLabel();
  JTextField JTFfileSelect1 = new JTextField();
  JTextField JTFfileSelect2 = new JTextField();
  JTextField JTFlogin = new JTextField();
  JTextField JTFipAddress = new JTextField();
  JPasswordField JTFpassword = new JPasswordField(10);
  JFileChooser fileChooser = new JFileChooser();

  JPanel JPnorth = new JPanel();
  JPanel JPnorthLine1 = new JPanel();
  JPanel JPnorthLine2 = new JPanel();
  JPanel JPcenter = new JPanel();
  JPanel JPcenterFileSelect = new JPanel();
  JPanel JPsouth = new JPanel();
  JTextPane textPane = new JTextPane();
  /**
   * The most recently created copy progress frame; each new copy replaces the reference, so Cancel
   * closes only the latest one.
   */
  private CopyFileProgressBar copyFrameProgress = null;

  /**
   * Desktop layer used for both the copy progress frame and the telnet frame, so that they sit
   * together on the same layer.
   */
  private Integer LAYER_POSITION = new Integer(26);

  /**
   * The open session, if any; while it is non-null, Update opens nothing new, and
   * internalFrameClosed resets it to null.
   */
  TelnetXcell telnet = null;

  /**
   * Every visible label and message comes from this bundle; getString throws
   * MissingResourceException for an absent key, and that would abort the constructor.
   */
  static ResourceBundle jInternalConnectTelnetBundle = ResourceBundle.getBundle("com.welvalio.administrator.telnet.JInternalConnectTelnetBundle");

  /**
   * 
   * 
   * @param nbre_file
   *          int
   * @param ipAddress
   *          String
   * @param telnetLogin
   *          String
   * @param telnetPassword
   *          String
   * @param serieXcell
   *          String
   * @param memSize
   *          String
   */
  public JInternalConnectTelnet(int nbre_file, String ipAddress, String telnetLogin, String telnetPassword, String serieXcell, String memSize)
  {
    // The four false flags make the frame neither resizable, closable, maximizable nor
    // iconifiable, so the Cancel button is the only way to close it.
    super(jInternalConnectTelnetBundle.getString("CONNECT_Title"), false, false, false, false);

    getContentPane().setLayout(new BorderLayout());
    setResizable(false);

    Type_Product = serieXcell;
    Memory_Size = memSize;

    // Fixed 25-pixel gutters on the east and west sides; createVerticalEmptyPanel pins all three
    // sizes so BorderLayout cannot stretch them.
    getContentPane().add(createVerticalEmptyPanel(), BorderLayout.EAST);

    getContentPane().add(createVerticalEmptyPanel(), BorderLayout.WEST);

    // The title will be display in the north contener
    JLtitle.setText(this.jInternalConnectTelnetBundle.getString("Label_Title"));
    JLtitle.setVisible(true);

    // The document must be installed before getEditor is called a few lines below, because the
    // text is inserted into whatever document the pane holds at that moment.
    textPane.setDocument(new DefaultStyledDocument());
    textPane.setEditable(false);
    textPane.setFont(new Font("Dialog", Font.BOLD, 12));
    textPane.setBackground(getBackground());

    SimpleAttributeSet attr = new SimpleAttributeSet();
    DefaultStyledDocument doc = (DefaultStyledDocument) getEditor().getDocument();

    productLabel = new String(this.jInternalConnectTelnetBundle.getString("Label_SERIE") + Type_Product + this.jInternalConnectTelnetBundle.getString("LABEL_MEM_Flash") + Memory_Size);

    productLabel2 = new String(this.jInternalConnectTelnetBundle.getString("Label_2_Serie") + Type_Product + this.jInternalConnectTelnetBundle.getString("Label_2_Mem_Flash") + Memory_Size);

    // Both inserts append at the current length, which is always a valid offset, so the empty
    // BadLocationException handler is not expected to run.
    try
    {
      doc.insertString(doc.getLength(), connectInfo, attr);
      doc.insertString(doc.getLength(), productLabel, attr);
    }
    catch (BadLocationException ble)
    {
    }

    JPnorth.setLayout(new BorderLayout());
    JPnorthLine1.setLayout(new FlowLayout());
    JPnorthLine1.add(JLtitle);

    JPnorthLine2.setLayout(new FlowLayout());
    JPnorthLine2.add(textPane);

    JPnorth.add(JPnorthLine1, BorderLayout.NORTH);
    JPnorth.add(JPnorthLine2, BorderLayout.SOUTH);

    getContentPane().add(JPnorth, BorderLayout.NORTH);

    // Button valider et cancel en bas
    JBupdate.setText(this.jInternalConnectTelnetBundle.getString("Button_Update_Text"));
    // The action command is never read, because SymAction dispatches on the event source rather
    // than on the command.
    JBupdate.setActionCommand(this.jInternalConnectTelnetBundle.getString("Button_Accept_Text"));
    JBupdate.setVisible(true);
    JBupdate.setFont(new Font("Dialog", Font.BOLD, 12));

    JBcancel.setText(this.jInternalConnectTelnetBundle.getString("Button_Cancel_Text"));
    JBcancel.setFont(new Font("Dialog", Font.BOLD, 12));
    JBcancel.setActionCommand("Cancel");
    JBcancel.setVisible(true);

    getContentPane().add(JBcancel);

    JPsouth.setLayout(new FlowLayout());
    JPsouth.add(JBupdate);
    JPsouth.add(JBcancel);

    getContentPane().add(JPsouth, BorderLayout.SOUTH);
    // Center Plan

    JPcenter.setLayout(new GridLayout(2, 2));
    JPcenter.setBorder(new BevelBorder(BevelBorder.LOWERED));
    // Bouton bouser
    JTFfileSelect1.setText(this.jInternalConnectTelnetBundle.getString("Label_NoFile"));
    JTFfileSelect1.setActionCommand("File1");
    JTFfileSelect1.setEditable(false);
    JTFfileSelect1.setColumns(14);
    JTFfileSelect1.setVisible(true);
    JTFfileSelect1.setBackground(new java.awt.Color(204, 204, 204));
    JTFfileSelect1.setFont(new Font("Dialog", Font.PLAIN, 12));

    JBbrowse1.setText(this.jInternalConnectTelnetBundle.getString("Button_Browse_Text"));
    JBbrowse1.setActionCommand("Browse");
    JBbrowse1.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    JBbrowse1.setVisible(true);
    // A 22 by 22 preferred size keeps the Browse button small next to its 14-column field.
    JBbrowse1.setPreferredSize(new java.awt.Dimension(22, 22));

    // Champ du flash 2

    JTFfileSelect2.setText(this.jInternalConnectTelnetBundle.getString("Label_NoFile"));
    JTFfileSelect2.setEditable(false);
    JTFfileSelect1.setActionCommand("File2");
    JTFfileSelect2.setColumns(14);
    JTFfileSelect2.setVisible(true);
    JTFfileSelect2.setBackground(new java.awt.Color(204, 204, 204));
    JTFfileSelect2.setFont(new Font("Dialog", Font.PLAIN, 12));

    JBbrowse2.setText(this.jInternalConnectTelnetBundle.getString("Button_Browse_Text"));
    JBbrowse2.setActionCommand("Browse");
    JBbrowse2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    JBbrowse2.setVisible(true);
    JBbrowse2.setPreferredSize(new java.awt.Dimension(22, 22));

    // Le centre contiens :
    // le label : le champ du flash et a la fin le bouton parcourir

    // Contient le repertoire a parcourir

    initCenterPane(nbre_file);

    // Contient le nom IP

    JTFipAddress.setColumns(15);
    // The IP, login and password fields are read-only copies of the caller's values;
    // createTelnetXcell reads them back when Update is pressed.
    JTFipAddress.setEditable(false);
    JTFipAddress.setText(ipAddress);
    JTFipAddress.setBackground(Color.lightGray);

    JPcenter.add(addInFlowPanel(JTFipAddress, null, FlowLayout.CENTER, 0, 0, this.jInternalConnectTelnetBundle.getString("Adresse_IP_du_produit")));

    // Contient le login

    JTFlogin.setVisible(true);
    JTFlogin.setSize(new java.awt.Dimension(30, 40));
    JTFlogin.setColumns(15);
    JTFlogin.setEditable(false);
    JTFlogin.setText(telnetLogin);
    JTFlogin.setBackground(Color.lightGray);
    JTFlogin.setFont(new Font("Dialog", Font.PLAIN, 12));

    JPcenter.add(addInFlowPanel(JTFlogin, null, FlowLayout.CENTER, 0, 0, this.jInternalConnectTelnetBundle.getString("LABEL_Login")));

    // contient le password

    JTFpassword.setEchoChar('#');
    JTFpassword.setColumns(15);
    JTFpassword.setEditable(false);
    JTFpassword.setText(telnetPassword);
    JTFpassword.setBackground(Color.lightGray);

    JPcenter.add(addInFlowPanel(JTFpassword, null, FlowLayout.CENTER, 0, 0, this.jInternalConnectTelnetBundle.getString("LABEL_Password")));

    getContentPane().add(JPcenter, BorderLayout.CENTER);

    // Action Listner
    SymAction aSymAction = new SymAction();
    // One shared SymAction instance serves all four buttons and picks the handler by comparing the
    // source.
    JBbrowse1.addActionListener(aSymAction);
    JBbrowse2.addActionListener(aSymAction);
    JBupdate.addActionListener(aSymAction);
    JBcancel.addActionListener(aSymAction);

    // Generate Icon

    setFrameIcon(new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)));

    // Only the first Browse button gets the key listener, so Enter opens the chooser for field 1
    // only.
    SymKey sx = new SymKey(this);
    JBbrowse1.addKeyListener(sx);

  }

  /**
   * 
   * @param event
   *          ActionEvent
   */
  void JBbrowse1_actionPerformed(ActionEvent event)
  {
    // Any exception from the chooser flow is dropped here, so a failure leaves the field as
    // createFileChooser last set it.
    try
    {
      createFileChooser(JTFfileSelect1, fileChooser, productLabel2);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * 
   * @param event
   *          KeyEvent
   */
  void JBbrowse1_keyPressed(KeyEvent event)
  {
    // Enter reuses the click handler, passing a null event that the handler never reads.
    if (event.getKeyCode() == KeyEvent.VK_ENTER)
    {
      JBbrowse1_actionPerformed(null);
    }

  }

  /**
   * 
   * @param event
   *          ActionEvent
   */
  void JBbrowse2_actionPerformed(ActionEvent event)
  {
    try
    {
      // Uses the same title prefix as field 1; createFileChooser tells the two fields apart by
      // identity to pick the title suffix.
      createFileChooser(JTFfileSelect2, fileChooser, productLabel2);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * 
   * @param event
   *          ActionEvent
   */
  void JBcancel_actionPerformed(ActionEvent event)
  {
    // Hides the frame first, then closes the latest progress frame, then closes this frame; a
    // PropertyVetoException from either setClosed call is swallowed here.
    try
    {
      // A modifier
      setVisible(false);
      if (copyFrameProgress != null)
      {
        copyFrameProgress.setClosed(true);
      }
      this.setClosed(true);
    }

    catch (Exception e)
    {
    }

  }

  /**
   * 
   * @param event
   *          ActionEvent
   */
  void JBupdate_actionPerformed(ActionEvent event)
  {
    try
    {

      // Only field 1's text is passed on, so the name chosen for field 2 is never read when Update
      // is pressed.
      createTelnetXcell(checkCommand(JTFfileSelect1.getText()));

    }
    catch (Exception e)
    {
    }
  }

  /** addInFlowPanel : Ajoute un composant dans un Contenur FlowLayout
      @param component1 :
      @param component2 :
      @param horizontal_alignement :
      @param preferedSize_width :
      @param preferedSize_heigth :
   */

  private JPanel addInFlowPanel(Component component1, Component component2, int horizontal_alignement, int preferedSize_width, int preferedSize_heigth, String titre)
  {
    // Builds a FlowLayout panel holding one or two components under an optional titled border.
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(horizontal_alignement));

    // A preferred size is applied only when both dimensions are non-zero; every call in this class
    // passes 0, 0, so each panel sizes to its content.
    if ((preferedSize_width != 0) && (preferedSize_heigth != 0))
    {
      panel.setPreferredSize(new Dimension(preferedSize_width, preferedSize_heigth));
    }
    panel.add(component1);
    if (component2 != null)
    {
      panel.add(component2);
    }
    if (titre != null)
    {
      panel.setBorder(new TitledBorder(titre));
    }

    return panel;
  }

  private void initCenterPane(int nbre_file)
  {

    // A count of 1 gives a single file cell and a 470 by 320 frame; 2 gives a nested two-row grid
    // and a 470 by 400 frame; any other count adds no file cell and never calls setSize.
    if (nbre_file == 1)
    {
      JPcenter.add(addInFlowPanel(JTFfileSelect1, JBbrowse1, FlowLayout.CENTER, 0, 0, this.jInternalConnectTelnetBundle.getString("Label_Select_firmware")));

      setSize(470, 320);

    }

    else if (nbre_file == 2)
    {
      JPcenterFileSelect.setLayout(new GridLayout(2, 1));

      JPcenterFileSelect.add(addInFlowPanel(JTFfileSelect1, JBbrowse1, FlowLayout.CENTER, 0, 0, this.jInternalConnectTelnetBundle.getString("S\u00e9lection_du_fichier_firmware")));

      JPcenterFileSelect.add(addInFlowPanel(JTFfileSelect2, JBbrowse2, FlowLayout.CENTER, 0, 0, this.jInternalConnectTelnetBundle.getString("S\u00e9lection_du_fichier_firmware_1")));

      JPcenter.add(JPcenterFileSelect);

      setSize(470, 400);

    }

  }

  /**
   * 
   * @param event
   *          InternalFrameEvent
   */
  public void internalFrameActivated(InternalFrameEvent event)
  {}

  /**
   * 
   * @param event
   *          InternalFrameEvent
   */
  public void internalFrameClosed(InternalFrameEvent event)
  {
    // This frame is registered only on the telnet frame (in createTelnetXcell), so only that
    // frame's closing clears the reference and lets Update open a new session.
    try
    {
      // Si l'evenement est sur le telnet, le telnet se ferme et met le Object telnet a zero

      if (event.getSource() == telnet)
      {

        try
        {
          telnet.setClosed(true);
          telnet = null;
        }
        catch (PropertyVetoException ex)
        {}

      }

    }
    catch (Exception e)
    {
      Administrator.debug("JIneternalConnectInfo.internalFrameClosed : " + e);
    }

  }

  /** Vetoable internal frame closing
      @param event an event indicating that an internal frame closing.
   */
  public void internalFrameClosing(InternalFrameEvent event)
  {}

  /** Internal frame deactivated
      @param event an event indicating that an internal frame deactivated.
   */
  public void internalFrameDeactivated(InternalFrameEvent event)
  {}

  /** Internal frame deiconified
      @param event an event indicating that an internal frame deiconified.
   */
  public void internalFrameDeiconified(InternalFrameEvent event)
  {}

  /** Internal frame iconified
      @param event an event indicating that an internal frame iconified.
   */
  public void internalFrameIconified(InternalFrameEvent event)
  {}

  /** Internal frame opened
      @param event an event indicating that an internal frame opened.
   */
  public void internalFrameOpened(InternalFrameEvent event)
  {}

  /**
   * 
   * @return JPanel
   */
  private JPanel createVerticalEmptyPanel()
  {
    // Overriding preferred, minimum and maximum size to one fixed 25 by 25 value stops any layout
    // from resizing the gutter.
    return new JPanel()
    {
      public Dimension getPreferredSize()
      {
        return new Dimension(25, 25);
      }

      public Dimension getMinimumSize()
      {
        return getPreferredSize();
      }

      public Dimension getMaximumSize()
      {
        return getPreferredSize();
      }
    };
  }

  /**
   * 
   * @param name
   *          String
   * @return Image
   */
  public Image loadImage(String name)
  {
    try
    {
      // Loads the image through the resource URL's content cast to ImageProducer; if the resource
      // is absent, getResource returns null and the resulting exception triggers the fallback
      // below.
      return createImage((ImageProducer) getClass().getResource(name).getContent());
    }
    catch (Exception e)
    {
      // If the resource can not be loaded, let the toolkit load the image by name.
      return Toolkit.getDefaultToolkit().getImage(name);
    }
  }

  /**
   * Dispatches by comparing the event source against each button by reference; a source matching
   * none of them is ignored.
   */
  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == JBbrowse1)
      {
        JBbrowse1_actionPerformed(event);
      }
      else if (object == JBbrowse2)
      {
        JBbrowse2_actionPerformed(event);
      }
      else if (object == JBupdate)
      {
        JBupdate_actionPerformed(event);
      }
      else if (object == JBcancel)
      {
        JBcancel_actionPerformed(event);
      }
    }
  }

  /**
   * Static, so it reaches the frame's fields only through the parent reference passed to its
   * constructor.
   */
  static class SymKey extends java.awt.event.KeyAdapter
  {
    JInternalConnectTelnet parent;

    SymKey(JInternalConnectTelnet param)
    {
      parent = param;
    }

    public void keyPressed(KeyEvent event)
    {
      Object object = event.getSource();
      if (object == parent.JBbrowse1)
      {
        parent.JBbrowse1_keyPressed(event);
      }

    }
  }

  /**
   * checkCommand : returns the command file name for the given file name.
   * @param fileName
   *          String
   * @return String
   */
  private String checkCommand(String fileName)
  {
    // Every branch returns text equal to the input. For example, "fw.1" gives index 2, which is
    // neither 0 nor length minus 1 (3), so the suffix "1" selects the first branch. "fw." gives
    // index 2, which equals length minus 1, so it is returned unchanged.
    int index = 0;

    index = fileName.lastIndexOf('.');

    if (fileName == null)
    {
      return null;
    }

    if (index <= 0 || index >= fileName.length() - 1)
    {
      return fileName;
    }
    else if (fileName.substring(index + 1).toLowerCase().compareTo("1") == 0)
    {
      // The byte round trip decodes with the platform default charset, so the copy matches the
      // input for characters that charset can encode.
      return new String(fileName.getBytes());
    }
    else if (fileName.substring(index + 1).toLowerCase().compareTo("2") == 0)
    {
      return new String(fileName.getBytes());
    }

    return fileName;
  }

  /**
   * 
   * @param fieldText
   *          JTextField receiving the selected file name.
   * @param jfc
   *          JFileChooser
   * @param Serie
   *          String used in the dialog title.
   */
  private void createFileChooser(JTextField fieldText, JFileChooser jfc, String Serie)
  {
    // Contiens le repertoire
    String nameRep = null;
    String titre = null;
    int result = 0;
    long fileSize = 0L;

    // The separator is used to build the destination path when a file is copied into the default
    // directory.
    String pathSeparator = java.lang.System.getProperty("file.separator");
    Administrator.debug("Path Separator :" + pathSeparator);
    // The chooser always starts in this update directory, whatever directory the shared
    // fileChooser field last showed.
    nameRep = PictureAdministrator.OEM_LINUX_UPDATE_PATH;

    JFileChooser fileChooser2 = new JFileChooser(nameRep);

    // A title is set only for a non-empty prefix. SERIE4000 always gets the single-file label;
    // otherwise MEMORY4MO gets a first-of-two or second-of-two label depending on the field, and
    // any other size gets the single-file label.
    if ((Serie != null) && (Serie.length() > 0))
    {
      if (Type_Product.compareTo(TelnetXcell.SERIE4000) == 0)
      {
        titre = new StringBuffer(Serie).append(" " + this.jInternalConnectTelnetBundle.getString("LABEL_FILE_1_TO_1")).toString();
      }
      else if (Memory_Size.compareTo(TelnetXcell.MEMORY4MO) == 0)
      {
        if (fieldText.equals(JTFfileSelect1))
        {
          titre = new StringBuffer(Serie).append(" " + this.jInternalConnectTelnetBundle.getString("LABEL_FILE_1_TO_2")).toString();
        }
        else
        {
          titre = new StringBuffer(Serie).append(" " + this.jInternalConnectTelnetBundle.getString("LABEL_FILE_2_TO_2")).toString();
        }
      }
      else
      {
        titre = new StringBuffer(Serie).append(" " + this.jInternalConnectTelnetBundle.getString("LABEL_FILE_1_TO_1")).toString();
      }
      Administrator.debug("set Titre File Chooser :" + titre);
      fileChooser2.setDialogTitle(titre);
    }

    // Captured before the dialog opens, because after approval getCurrentDirectory reports the
    // directory the user browsed to.
    File defaultFileOrigin = fileChooser2.getCurrentDirectory();
    Administrator.debug("\npathOrigine :" + defaultFileOrigin.getAbsolutePath());

    result = fileChooser2.showOpenDialog(this);

    // On cancel or error, only a debug line is logged and the field keeps its previous text.
    if (result == JFileChooser.APPROVE_OPTION)
    {
      // The checks run in order and the first match wins. An extension without "firmware" is
      // rejected and the field reset; one that contains "firmware" but none of the specific tokens
      // below passes with no message.
      if (Utils.getExtension(fileChooser2.getSelectedFile()).indexOf("firmware") == -1)
      {
        GuiUtility.showInternalMessageDialog(this.getDesktopPane(),new String(this.jInternalConnectTelnetBundle.getString("NOT_Firmware_file")),this.jInternalConnectTelnetBundle.getString(
              "Erreur_de_Fichier"), JOptionPane.ERROR_MESSAGE);

        fieldText.setText(this.jInternalConnectTelnetBundle.getString("Label_NoFile"));
        return;

      }
      else if (Utils.getExtension(fileChooser2.getSelectedFile()).indexOf("file2mofirmware2mo") != -1)
      {
        // A "file2mofirmware2mo" extension is accepted only when Memory_Size equals MEMORY2MO.
        if (Memory_Size.compareTo(TelnetXcell.MEMORY2MO) != 0)
        {
          joptionPaneIsNotGoodTypeFile(fieldText);

          return;
        }

        GuiUtility.showInternalMessageDialog(this.getDesktopPane(),new String(this.jInternalConnectTelnetBundle.getString("Info_Firmware_2Mo")),this.jInternalConnectTelnetBundle
            .getString("Info_Firmware_2Mo_1_1"), JOptionPane.INFORMATION_MESSAGE);
      }

      else if (Utils.getExtension(fileChooser2.getSelectedFile()).indexOf("file4mofirmware4mo") != -1)
      {
        // A "file4mofirmware4mo" extension needs both MEMORY4MO and SERIE4000; failing either
        // check shows the same type error.
        if (Memory_Size.compareTo(TelnetXcell.MEMORY4MO) != 0)
        {
          joptionPaneIsNotGoodTypeFile(fieldText);

          return;
        }

        if (Type_Product.compareTo(TelnetXcell.SERIE4000) != 0)
        {
          joptionPaneIsNotGoodTypeFile(fieldText);

          return;
        }

        GuiUtility.showInternalMessageDialog(this.getDesktopPane(),new String(this.jInternalConnectTelnetBundle.getString("Info_Firmware_4Mo")),this.jInternalConnectTelnetBundle
            .getString("Info_Firmware_4Mo_1_1"), JOptionPane.INFORMATION_MESSAGE);

      }

      else if (Utils.getExtension(fileChooser2.getSelectedFile()).indexOf("file2mofirmware4mo_num1") != -1)
      {
        // The "_num1" and "_num2" tokens each require MEMORY4MO only, whatever the series.
        if (Memory_Size.compareTo(TelnetXcell.MEMORY4MO) != 0)
        {

          joptionPaneIsNotGoodTypeFile(fieldText);

          return;
        }
        GuiUtility.showInternalMessageDialog(this.getDesktopPane(),new String(this.jInternalConnectTelnetBundle.getString("Info_Firmware_4Mo_1_2")),this.jInternalConnectTelnetBundle
            .getString("Info_Firmware_4Mo_1_2"), JOptionPane.INFORMATION_MESSAGE);
      }

      else if (Utils.getExtension(fileChooser2.getSelectedFile()).indexOf("file2mofirmware4mo_num2") != -1)
      {
        if (Memory_Size.compareTo(TelnetXcell.MEMORY4MO) != 0)
        {
          joptionPaneIsNotGoodTypeFile(fieldText);

          return;
        }
        GuiUtility.showInternalMessageDialog(this.getDesktopPane(),new String(this.jInternalConnectTelnetBundle.getString("Info_Firmware_2Mo_2_2")),this.jInternalConnectTelnetBundle
            .getString("Memoire_Flash_4_Mo__Fichier_2_2"), JOptionPane.INFORMATION_MESSAGE);

      }

      // After approval, the current directory is the one that contains the selected file.
      File defaultFileCopy = fileChooser2.getCurrentDirectory();
      File sourceFile = fileChooser2.getSelectedFile();

      // A file picked outside the default directory is copied into it
      if (!(defaultFileOrigin.getAbsolutePath()).equals(defaultFileCopy.getAbsolutePath()))
      {
        // The destination is the starting directory, then the separator, then the file name; for
        // example, a start of "/upd" and a file "a.firmware" give "/upd/a.firmware" where the
        // separator is '/'.
        fileSize = sourceFile.length();

        copyFrameProgress = new CopyFileProgressBar(sourceFile.getAbsolutePath(), fileSize, new StringBuffer(String.valueOf(defaultFileOrigin)).append(pathSeparator).append(sourceFile.getName())
            .toString(), fieldText);

        // The progress frame goes onto this frame's desktop, so this frame must already be in a
        // JDesktopPane.
        this.getDesktopPane().add(copyFrameProgress, LAYER_POSITION);

      }

      // The exact class-name test holds for the plain JTextField fields used here; a subclass
      // would not receive the name. Only the bare file name is stored, never its path.
      if (fieldText.getClass().getName().compareTo("javax.swing.JTextField") == 0)
      {
        fieldText.setText(sourceFile.getName());
      }

    }
    else
    {
      Administrator.debug(new StringBuffer("Don't Open File .").append(result).toString());
    }

    return;
  }

  private void createTelnetXcell(String fileName)
  {
    // The password is read from the field as a String so it can be tested for emptiness and passed
    // to TelnetXcell.
    String telnetPassword = new String(JTFpassword.getPassword());

    // A null name ends the method silently, with no dialog.
    if (fileName == null)
    {

      return;

    }

    // The IP address, login, password and file 1 checks all show the same missing-information
    // dialog, and the first one that fails stops the method.
    if (JTFipAddress.getText().compareTo("") == 0)
    {
      messageDialog(this.jInternalConnectTelnetBundle.getString("LABEL_LOST_INFO"), this.jInternalConnectTelnetBundle.getString("LABEL_INFO_LOST"));
      return;
    }
    if (JTFlogin.getText().compareTo("") == 0)
    {
      messageDialog(this.jInternalConnectTelnetBundle.getString("LABEL_LOST_INFO"), this.jInternalConnectTelnetBundle.getString("LABEL_INFO_LOST"));
      return;
    }

    if (telnetPassword.compareTo("") == 0)
    {
      messageDialog(this.jInternalConnectTelnetBundle.getString("LABEL_LOST_INFO"), this.jInternalConnectTelnetBundle.getString("LABEL_INFO_LOST"));
      return;
    }

    // The placeholder text in field 1 means no file has been chosen yet.
    if (JTFfileSelect1.getText().compareTo(this.jInternalConnectTelnetBundle.getString("Label_NoFile")) == 0)
    {
      messageDialog(this.jInternalConnectTelnetBundle.getString("LABEL_LOST_INFO"), this.jInternalConnectTelnetBundle.getString("LABEL_INFO_LOST"));
      return;
    }

    // While a session is open, Update does nothing more.
    if (telnet == null)
    {
      // Connects on port 23, the standard Telnet port, with the mode string "UPDATE" and the name
      // returned by checkCommand.
      telnet = new TelnetXcell(JTFipAddress.getText(), 23, "UPDATE", JTFlogin.getText(), telnetPassword, fileName);

      telnet.startDebug("stdout_debug.doc");
      telnet.setDesktopPane(this.getDesktopPane());

      // Registering this frame lets internalFrameClosed clear the reference when the session frame
      // closes.
      telnet.addInternalFrameListener(this);

      // Adds the session to the same desktop layer as the progress frame; this needs a non-null
      // desktop pane.
      this.getDesktopPane().add(telnet, LAYER_POSITION);

      telnet.setVisible(true);
    }
  }

  /**
   * Shows an error dialog only when the frame sits in a desktop pane; otherwise nothing is shown.
   */
  private void messageDialog(String title, String message)
  {

    if (this.getDesktopPane() != null)
    {
      GuiUtility.showInternalMessageDialog(this.getDesktopPane(), message, title, JOptionPane.ERROR_MESSAGE);

    }

  }

  /**
   * Reports a file whose extension does not fit the product and resets the field to the
   * placeholder; the callers return right after, so no copy starts and no name is set.
   */
  public void joptionPaneIsNotGoodTypeFile(JTextField fieldText)
  {
    GuiUtility.showInternalMessageDialog(this.getDesktopPane(),
        new String(this.jInternalConnectTelnetBundle.getString("Ce_Fichier_ne_correspond_pas_au_type")),
        this.jInternalConnectTelnetBundle.getString("Erreur_S\u00e9lection_de_Fichier"), JOptionPane.ERROR_MESSAGE);

    fieldText.setText(this.jInternalConnectTelnetBundle.getString("Label_NoFile"));
    return;

  }

  /**
   * focus On JBOUTON BROWSE
   */
  public void focus()
  {
    // Gives keyboard focus to the first Browse button, which is where SymKey listens for Enter.
    JBbrowse1.requestFocus();
  }

  /**
   * 
   * @return JTextComponent
   */
  public JTextComponent getEditor()
  {
    // Returns the read-only info pane; the constructor takes its document through this method.
    return textPane;
  }

  /**
   * setVisible
   */
  public void setVisible(boolean val)
  {
    // Only delegates, so the Cancel handler's hide step behaves exactly as in JInternalFrame.
    super.setVisible(val);
  }}
