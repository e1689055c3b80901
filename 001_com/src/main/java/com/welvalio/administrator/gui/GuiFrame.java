/*
 * Builds and runs the main window of a desktop administration tool: a JFrame whose content pane is
 * a JDesktopPane holding internal frames for a host explorer, virtual COM port management
 * (RemoteCom), a RARP service panel, TFTP server control, help, configuration and an update
 * connection. The constructor shows a splash window, builds the menus from a resource bundle, and
 * creates service frames according to static OEM flags on PictureAdministrator and the operating
 * system. It then starts background polling of the RemoteCom service and wires every menu item to
 * one dispatcher that calls the matching handler method. Internal frames report back through
 * InternalFrameListener, which enables menu items and clears the fields of closed frames so later
 * menu actions rebuild them. Closing the window or choosing Exit stops the TFTP server, saves the
 * parameters and ends the JVM with System.exit.
 */
package com.welvalio.administrator.gui;

import com.welvalio.administrator.AdministratorMetalTheme;
import com.welvalio.administrator.InternalFocusInterface;
import com.welvalio.administrator.Parameter;
import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.PictureJPanel;
import com.welvalio.administrator.arp.XARPService;
import com.welvalio.administrator.explorer.ExplorerEvent;
import com.welvalio.administrator.explorer.ExplorerEventListener;
import com.welvalio.administrator.explorer.ExplorerFrame;
import com.welvalio.administrator.explorer.ExplorerSender;
import com.welvalio.administrator.explorer.html.JHyperLabel;
import com.welvalio.administrator.gui.html.HtmlFrame;
import com.welvalio.administrator.remotecom.RemoteComConfig;
import com.welvalio.administrator.remotecom.RemoteComException;
import com.welvalio.administrator.remotecom.RemoteComFrame;
import com.welvalio.administrator.remotecom.RemoteComInternalMonitor;
import com.welvalio.administrator.remotecom.RemoteComMonitor;
import com.welvalio.administrator.remotecom.RemoteComPort;
import com.welvalio.administrator.remotecom.RemoteComService;
import com.welvalio.administrator.telnet.JInternalConnectInfo;
import com.welvalio.administrator.tftpd.Tftpd;
import com.welvalio.administrator.utility.HostAdmin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import unnamed.Administrator;

/**
 * Registers itself as the InternalFrameListener of the service, explorer, help, configuration,
 * about, update and RemoteCom frames it creates, but not of the port and monitor frames, and as
 * the ExplorerEventListener of the explorer opened from the menu. The menu items are wired to the
 * inner SymAction and SymMenu classes, not to this class's own actionPerformed.
 */
public class GuiFrame extends javax.swing.JFrame implements ActionListener, InternalFrameListener, ExplorerEventListener {

    /**
     * Assigned as the very first step of the constructor, before any menu exists, so another class
     * that reads it during construction gets a frame that is not finished yet.
     */
    public static JFrame frame;             // allow other class to send message to the Frame
    /**
     * Layer used for almost every internal frame: above JLayeredPane.DEFAULT_LAYER (0), below
     * PALETTE_LAYER (100), which remoteComAddNewCom uses, and below the about box at MODAL_LAYER -
     * 10, which is 190.
     */
    protected final static Integer DOCLAYER = new Integer(10);
    /**
     * Keyword that getNumberOfPort requires as the third token of an extended-info reply; a reply
     * with any other keyword there is ignored.
     */
    public final static String SET_EXTENDED_INFO = "set-extended-info";
    public final static String GET_EXTENDED_INFO = "get-extended-info";
    public final static int XCELLD_VERSION = 1;
    /**
     * Required first token of an extended-info reply; getNumberOfPort returns at once for any
     * message that does not start with it.
     */
    public final static String MAGIC_ID = "xcelld";

    /**
     * Static so that the static helpers, such as ErrorInServiceWithNoCom, can show dialogs on it.
     * It stays null until a GuiFrame has been constructed, and it becomes the content pane, so
     * every internal frame lives here.
     */
    static javax.swing.JDesktopPane mainPanel;

    /**
     * Non-null once the Explorer menu item has opened a window. After that frame is closed the
     * field keeps the old frame, and explorerOpenItem_actionPerformed asks the desktop manager
     * whether its title is still present before reusing it.
     */
    ExplorerFrame explorer = null;
    String defaultTitle;
    /**
     * Single help frame. It is created on first use and set back to null in internalFrameClosed,
     * so the next Help request builds a new one.
     */
    HtmlFrame html = null;
    /**
     * Single configuration frame, created and cleared on the same pattern as html.
     */
    GuiConfigurationFrame config = null;
    /**
     * Connection frame opened by the Update item, cleared in internalFrameClosed like the other
     * single-instance frames.
     */
    JInternalConnectInfo update = null;
    /**
     * Set back to null right after each RemoteComConfig frame is shown, so every use of the menu
     * item builds a fresh frame.
     */
    RemoteComConfig rcomconfig = null;
    /**
     * Static because the static remoteComAddNewCom hands it to each new RemoteComPort as its
     * owner. It is null until the Open item creates the RemoteCom window, and the delete handlers
     * update that window only while it is visible.
     */
    static RemoteComFrame remoteCom;
    /**
     * Null unless the OS check, the enable flag and the version check all pass and construction
     * did not throw. setRemoteComMenu and the polling thread both treat null as "no service
     * available".
     */
    RemoteComService rcomService = null;
    /**
     * tftpServer and tftpd are set together by startTftpServer and cleared together by
     * stopTftpServer; a non-null tftpServer is what both methods read as "server running".
     */
    Thread tftpServer;
    Tftpd tftpd;
    /**
     * Background thread that polls the service status every five seconds; see the loop in the
     * constructor.
     */
    Thread remoteComRefresh;
    /**
     * Holds the persisted settings, including the show-help-at-start flag. closeGUIFrame writes it
     * back with writeParameter before the JVM exits.
     */
    transient Parameter param;

    /**
     * Non-null while the about box is on the desktop, so a second click on About does not open a
     * second box; internalFrameClosed sets it back to null.
     */
    JGUIAbout about = null;

    /**
     * RARP service frame. It may be created hidden by the constructor or shown by the view item,
     * and it is cleared in internalFrameClosed.
     */
    XARPService arpservice = null;
    private PictureJPanel panePict;

    /**
     * Guard for addNotify, so the insets are added to the window size only the first time the
     * frame becomes displayable.
     */
    boolean fComponentsAdjusted = false;

    javax.swing.JMenuBar guiMenuBar = new javax.swing.JMenuBar();

    javax.swing.JMenu adminMenu = new javax.swing.JMenu();

    javax.swing.JMenu tftpMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem tftpStartItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem tftpStopItem = new javax.swing.JMenuItem();

    javax.swing.JSeparator JSeparator2 = new javax.swing.JSeparator();

    javax.swing.JMenuItem exitItem = new javax.swing.JMenuItem();

    javax.swing.JMenu explorerMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem explorerOpenItem = new javax.swing.JMenuItem();

    javax.swing.JSeparator JSeparator3 = new javax.swing.JSeparator();

    javax.swing.JMenuItem explorerRefreshItem = new javax.swing.JMenuItem();

    javax.swing.JMenu remoteComMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem remoteComOpenItem = new javax.swing.JMenuItem();

    javax.swing.JSeparator JSeparator4 = new javax.swing.JSeparator();

    javax.swing.JMenu remoteComAddMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem remoteComAddComItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem remoteComAddHostItem = new javax.swing.JMenuItem();

    javax.swing.JMenu remoteComDelMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem remoteComDelComItem = new javax.swing.JMenuItem();

    javax.swing.JSeparator JSeparator5 = new javax.swing.JSeparator();

    javax.swing.JMenu remoteComServiceMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem remoteComStartItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem remoteComStopItem = new javax.swing.JMenuItem();

    javax.swing.JSeparator JSeparator6 = new javax.swing.JSeparator();

    javax.swing.JMenuItem remoteComViewItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem remoteComMonitorItem = new javax.swing.JMenuItem();

    javax.swing.JMenu windowMenu = new javax.swing.JMenu();

    javax.swing.JMenu helpMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem aboutItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem remoteComDelHostItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem helpItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem configItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem remoteComConfigItem = new javax.swing.JMenuItem();

    javax.swing.JSeparator remoteComSeparator = new javax.swing.JSeparator();

    javax.swing.JMenuItem UpdateItem = new javax.swing.JMenuItem();

    javax.swing.JMenu arpMenu = new javax.swing.JMenu();

    javax.swing.JMenuItem arpStartItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem arpStopItem = new javax.swing.JMenuItem();

    javax.swing.JMenuItem arpViewConfigItem = new javax.swing.JMenuItem();

    /**
     * The five sort items and the export item start disabled. internalFrameActivated enables them
     * when the explorer frame becomes active, and internalFrameClosed disables them again.
     */
    javax.swing.JMenuItem sortExplorer_prod = new javax.swing.JMenuItem();

    javax.swing.JMenuItem sortExplorer_ip = new javax.swing.JMenuItem();

    javax.swing.JMenuItem sortExplorer_host = new javax.swing.JMenuItem();

    javax.swing.JMenuItem sortExplorer_vers = new javax.swing.JMenuItem();

    javax.swing.JMenuItem sortExplorer_mac = new javax.swing.JMenuItem();

    javax.swing.JMenuItem exportExplorer = new javax.swing.JMenuItem();

    /**
     * Submenu holding the sort items, enabled and disabled together with them.
     */
    javax.swing.JMenu sortBy = new javax.swing.JMenu();

    /**
     * All menu texts, action commands, tooltips and dialog messages come from this bundle.
     * getString throws MissingResourceException for an absent key, so a key missing from the
     * bundle stops construction.
     */
    static java.util.ResourceBundle guiFrameBundle = java.util.ResourceBundle.getBundle("com.welvalio.administrator.gui.GuiFrameBundle");
    /**
     * Set by getNumberOfPort when a valid reply arrives and polled by getNumberOfPortGui. It is
     * volatile so that a write from whichever thread delivers the reply is seen by the waiting
     * loop.
     */
    private volatile boolean monitorNumberOfPort = false;
    /**
     * Port count offered when a host is added. It is reset to 16 before each query, and
     * getNumberOfPort only stores values from 1 to 1024.
     */
    private volatile int numberOfPort = 16;
    /**
     * Non-null from the start of construction until hideSplash disposes the window.
     */
    private JWindow splashScreen = null;
    private JLabel splashLabel = null;

    /**
     * The order matters: the splash is shown first so it is on screen while the rest runs, the
     * menus are built next, then the desktop pane that every service frame is added to, then the
     * services, listeners, icon, help and accelerators; setVisible(true) comes last.
     */
    public GuiFrame() {
        sayTime("Begin Splash");
        createSplashScreen();

        GuiFrame.frame = this;
        sayTime("Start Frame");
        // The menu bar is attached before it has any menus; the menus are added to it as they are
        // built below.
        setJMenuBar(guiMenuBar);

        setTitle(guiFrameBundle.getString("GuiFrame_title"));
        // DISPOSE_ON_CLOSE only disposes the frame, but the SymWindow listener added later calls
        // closeGUIFrame on windowClosing, which ends the JVM.
        this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 0));
        // Initial size of 640 x 480. It is kept through the pack() call further down by saving and
        // restoring it, and the frame stays hidden until the end of the constructor.
        setSize(640, 480);
        setVisible(false);
        // Pattern used for every tooltip: an empty bundle string gives null, which turns the
        // tooltip off instead of showing an empty popup.
        guiMenuBar.setToolTipText(guiFrameBundle.getString("guiMenuBar_toolTipText").length() != 0 ? guiFrameBundle.getString("guiMenuBar_toolTipText") : null);
        adminMenu.setText(guiFrameBundle.getString("adminMenu_text"));
        adminMenu.setActionCommand(guiFrameBundle.getString("adminMenu_actionCommand"));
        adminMenu.setToolTipText(guiFrameBundle.getString("adminMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("adminMenu_toolTipText") : null);
        guiMenuBar.add(adminMenu);
        tftpMenu.setText(guiFrameBundle.getString("tftpMenu_text"));
        tftpMenu.setActionCommand(guiFrameBundle.getString("tftpMenu_actionCommand"));
        tftpMenu.setToolTipText(guiFrameBundle.getString("tftpMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("tftpMenu_toolTipText") : null);
        adminMenu.add(tftpMenu);
        tftpStartItem.setText(guiFrameBundle.getString("tftpStartItem_text"));
        tftpStartItem.setActionCommand(guiFrameBundle.getString("tftpStartItem_actionCommand"));
        tftpStartItem.setToolTipText(guiFrameBundle.getString("tftpStartItem_toolTipText").length() != 0 ? guiFrameBundle.getString("tftpStartItem_toolTipText") : null);
        tftpMenu.add(tftpStartItem);
        tftpStopItem.setText(guiFrameBundle.getString("tftpStopItem_text"));
        tftpStopItem.setActionCommand(guiFrameBundle.getString("tftpStopItem_actionCommand"));
        tftpStopItem.setToolTipText(guiFrameBundle.getString("tftpStopItem_toolTipText").length() != 0 ? guiFrameBundle.getString("tftpStopItem_toolTipText") : null);
        tftpMenu.add(tftpStopItem);
        JSeparator2.setToolTipText(guiFrameBundle.getString("JSeparator2_toolTipText").length() != 0 ? guiFrameBundle.getString("JSeparator2_toolTipText") : null);
        adminMenu.add(JSeparator2);
        exitItem.setText(guiFrameBundle.getString("exitItem_text"));
        exitItem.setActionCommand(guiFrameBundle.getString("exitItem_actionCommand"));
        exitItem.setToolTipText(guiFrameBundle.getString("exitItem_toolTipText").length() != 0 ? guiFrameBundle.getString("exitItem_toolTipText") : null);
        adminMenu.add(exitItem);
        explorerMenu.setText(guiFrameBundle.getString("explorerMenu_text"));
        explorerMenu.setActionCommand(guiFrameBundle.getString("explorerMenu_actionCommand"));
        explorerMenu.setToolTipText(guiFrameBundle.getString("explorerMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("explorerMenu_toolTipText") : null);
        guiMenuBar.add(explorerMenu);
        explorerOpenItem.setText(guiFrameBundle.getString("explorerOpenItem_text"));
        explorerOpenItem.setActionCommand(guiFrameBundle.getString("explorerOpenItem_actionCommand"));
        explorerOpenItem.setToolTipText(guiFrameBundle.getString("explorerOpenItem_toolTipText").length() != 0 ? guiFrameBundle.getString("explorerOpenItem_toolTipText") : null);
        explorerMenu.add(explorerOpenItem);
        JSeparator3.setToolTipText(guiFrameBundle.getString("JSeparator3_toolTipText").length() != 0 ? guiFrameBundle.getString("JSeparator3_toolTipText") : null);
        explorerMenu.add(JSeparator3);
        explorerRefreshItem.setEnabled(false);
        explorerRefreshItem.setText(guiFrameBundle.getString("explorerRefreshItem_text"));
        explorerRefreshItem.setActionCommand(guiFrameBundle.getString("explorerRefreshItem_actionCommand"));
        explorerRefreshItem.setToolTipText(guiFrameBundle.getString("explorerRefreshItem_toolTipText").length() != 0 ? guiFrameBundle.getString("explorerRefreshItem_toolTipText") : null);
        explorerMenu.add(explorerRefreshItem);
        remoteComMenu.setText(guiFrameBundle.getString("remoteComMenu_text"));
        remoteComMenu.setActionCommand(guiFrameBundle.getString("remoteComMenu_actionCommand"));
        remoteComMenu.setToolTipText(guiFrameBundle.getString("remoteComMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComMenu_toolTipText") : null);
        guiMenuBar.add(remoteComMenu);
        remoteComOpenItem.setText(guiFrameBundle.getString("remoteComOpenItem_text"));
        remoteComOpenItem.setActionCommand(guiFrameBundle.getString("remoteComOpenItem_actionCommand"));
        remoteComOpenItem.setToolTipText(guiFrameBundle.getString("remoteComOpenItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComOpenItem_toolTipText") : null);
        JSeparator4.setToolTipText(guiFrameBundle.getString("JSeparator4_toolTipText").length() != 0 ? guiFrameBundle.getString("JSeparator4_toolTipText") : null);
        remoteComAddMenu.setText(guiFrameBundle.getString("remoteComAddMenu_text"));
        remoteComAddMenu.setActionCommand(guiFrameBundle.getString("remoteComAddMenu_actionCommand"));
        remoteComAddMenu.setToolTipText(guiFrameBundle.getString("remoteComAddMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComAddMenu_toolTipText") : null);
        remoteComMenu.add(remoteComAddMenu);
        remoteComAddComItem.setText(guiFrameBundle.getString("remoteComAddComItem_text"));
        remoteComAddComItem.setActionCommand(guiFrameBundle.getString("remoteComAddComItem_actionCommand"));
        remoteComAddComItem.setToolTipText(guiFrameBundle.getString("remoteComAddComItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComAddComItem_toolTipText") : null);

        remoteComAddMenu.add(remoteComAddComItem);
        remoteComAddHostItem.setText(guiFrameBundle.getString("remoteComAddHostItem_text"));
        remoteComAddHostItem.setActionCommand(guiFrameBundle.getString("remoteComAddHostItem_actionCommand"));
        remoteComAddHostItem.setToolTipText(guiFrameBundle.getString("remoteComAddHostItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComAddHostItem_toolTipText") : null);
        // The add-host item is only placed in the menu when that OEM flag on PictureAdministrator
        // is false. Its listener is still registered below, so it simply cannot be reached when
        // absent.
        if (!com.welvalio.administrator.PictureAdministrator.OEM_VERSION_DIGI) {
            remoteComAddMenu.add(remoteComAddHostItem);
        }

        remoteComDelMenu.setText(guiFrameBundle.getString("remoteComDelMenu_text"));
        remoteComDelMenu.setActionCommand(guiFrameBundle.getString("remoteComDelMenu_actionCommand"));
        remoteComDelMenu.setToolTipText(guiFrameBundle.getString("remoteComDelMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComDelMenu_toolTipText") : null);
        remoteComMenu.add(remoteComDelMenu);
        remoteComDelComItem.setText(guiFrameBundle.getString("remoteComDelComItem_text"));
        remoteComDelComItem.setActionCommand(guiFrameBundle.getString("remoteComDelComItem_actionCommand"));
        remoteComDelComItem.setToolTipText(guiFrameBundle.getString("remoteComDelComItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComDelComItem_toolTipText") : null);
        remoteComDelMenu.add(remoteComDelComItem);
        JSeparator5.setToolTipText(guiFrameBundle.getString("JSeparator5_toolTipText").length() != 0 ? guiFrameBundle.getString("JSeparator5_toolTipText") : null);
        // The Open item is added only here, after the Add and Delete submenus, so the RemoteCom
        // menu reads Add, Delete, Open, separator, Service, Monitor, and optionally Config.
        remoteComMenu.add(remoteComOpenItem);
        remoteComMenu.add(JSeparator5);
        remoteComServiceMenu.setText(guiFrameBundle.getString("remoteComServiceMenu_text"));
        remoteComServiceMenu.setActionCommand(guiFrameBundle.getString("remoteComServiceMenu_actionCommand"));
        remoteComServiceMenu.setToolTipText(guiFrameBundle.getString("remoteComServiceMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComServiceMenu_toolTipText") : null);
        remoteComMenu.add(remoteComServiceMenu);
        remoteComStartItem.setText(guiFrameBundle.getString("remoteComStartItem_text"));
        remoteComStartItem.setActionCommand(guiFrameBundle.getString("remoteComStartItem_actionCommand"));
        remoteComStartItem.setToolTipText(guiFrameBundle.getString("remoteComStartItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComStartItem_toolTipText") : null);
        remoteComServiceMenu.add(remoteComStartItem);
        remoteComStopItem.setText(guiFrameBundle.getString("remoteComStopItem_text"));
        remoteComStopItem.setActionCommand(guiFrameBundle.getString("remoteComStopItem_actionCommand"));
        remoteComStopItem.setToolTipText(guiFrameBundle.getString("remoteComStopItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComStopItem_toolTipText") : null);
        remoteComServiceMenu.add(remoteComStopItem);
        JSeparator6.setToolTipText(guiFrameBundle.getString("JSeparator6_toolTipText").length() != 0 ? guiFrameBundle.getString("JSeparator6_toolTipText") : null);
        remoteComServiceMenu.add(JSeparator6);
        remoteComViewItem.setText(guiFrameBundle.getString("remoteComViewItem_text"));
        remoteComViewItem.setActionCommand(guiFrameBundle.getString("remoteComViewItem_actionCommand"));
        remoteComViewItem.setToolTipText(guiFrameBundle.getString("remoteComViewItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComViewItem_toolTipText") : null);
        remoteComServiceMenu.add(remoteComViewItem);
        remoteComMonitorItem.setText(guiFrameBundle.getString("remoteComMonitorItem_text"));
        remoteComMonitorItem.setActionCommand(guiFrameBundle.getString("remoteComMonitorItem_actionCommand"));
        remoteComMonitorItem.setToolTipText(guiFrameBundle.getString("remoteComMonitorItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComMonitorItem_toolTipText") : null);

        remoteComMenu.add(remoteComMonitorItem);
        windowMenu.setText(guiFrameBundle.getString("windowMenu_text"));
        windowMenu.setActionCommand(guiFrameBundle.getString("windowMenu_actionCommand"));
        windowMenu.setToolTipText(guiFrameBundle.getString("windowMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("windowMenu_toolTipText") : null);
        guiMenuBar.add(windowMenu);
        helpMenu.setText(guiFrameBundle.getString("helpMenu_text"));
        helpMenu.setActionCommand(guiFrameBundle.getString("helpMenu_actionCommand"));
        helpMenu.setToolTipText(guiFrameBundle.getString("helpMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("helpMenu_toolTipText") : null);
        guiMenuBar.add(helpMenu);
        aboutItem.setText(guiFrameBundle.getString("aboutItem_text"));
        aboutItem.setActionCommand(guiFrameBundle.getString("aboutItem_actionCommand"));
        aboutItem.setToolTipText(guiFrameBundle.getString("aboutItem_toolTipText").length() != 0 ? guiFrameBundle.getString("aboutItem_toolTipText") : null);
        helpMenu.add(aboutItem);

        // Starting state of the invariant kept by startTftpServer and stopTftpServer: exactly one
        // of the Start and Stop items is enabled.
        tftpStartItem.setEnabled(true);
        tftpStopItem.setEnabled(false);
        remoteComDelHostItem.setText(guiFrameBundle.getString("remoteComDelHostItem_text"));
        remoteComDelHostItem.setActionCommand(guiFrameBundle.getString("remoteComDelHostItem_actionCommand"));
        remoteComDelHostItem.setToolTipText(guiFrameBundle.getString("remoteComDelHostItem_toolTipText").length() != 0 ? guiFrameBundle.getString("remoteComDelHostItem_toolTipText") : null);
        if (!com.welvalio.administrator.PictureAdministrator.OEM_VERSION_DIGI) {
            remoteComDelMenu.add(remoteComDelHostItem);
        }

        // The about item is taken out here and put back after the help item below, so the Help
        // menu lists Help first and About last.
        helpMenu.remove(aboutItem);

        // The RemoteCom configuration entry and its separator exist only when the crypt or pool
        // OEM flag is set; remoteComConfigItem_actionPerformed checks the same flags again.
        if (com.welvalio.administrator.PictureAdministrator.OEM_CRYPT || com.welvalio.administrator.PictureAdministrator.OEM_POOL) {
            remoteComConfigItem.setText(guiFrameBundle.getString("remoteComConfigItem_Text"));
            remoteComConfigItem.setActionCommand(guiFrameBundle.getString("remoteComConfigItem_ActionCommand"));
            remoteComConfigItem.setToolTipText(guiFrameBundle.getString("remoteComConfigItem_TooltipText"));
            remoteComMenu.add(remoteComSeparator);
            remoteComMenu.add(remoteComConfigItem);
        }
        param = new Parameter(" v1.7 f");
        String help;
        // French puts the localized text before the OEM message and every other language puts the
        // OEM message first. For example, with the OEM message "XY" the English item reads "XY
        // Help" and the French one "Aide XY".
        if (System.getProperty("user.language").equals("fr")) {
            help = new StringBuffer(guiFrameBundle.getString("helpItem_text")).append(" ").append(com.welvalio.administrator.PictureAdministrator.OEM_MSG).toString();
        } else {
            help = new StringBuffer(String.valueOf(com.welvalio.administrator.PictureAdministrator.OEM_MSG)).append(" ").append(guiFrameBundle.getString("helpItem_text")).toString();
        }
        helpItem.setText(help);
        helpItem.setActionCommand(guiFrameBundle.getString("helpItem_actionCommand"));
        if (System.getProperty("user.language").equals("fr")) {
            help = new StringBuffer(guiFrameBundle.getString("helpItem_toolTipText")).append(" ").append(com.welvalio.administrator.PictureAdministrator.OEM_MSG).toString();
        } else {
            help = new StringBuffer(String.valueOf(com.welvalio.administrator.PictureAdministrator.OEM_MSG)).append(" ").append(guiFrameBundle.getString("helpItem_toolTipText")).toString();
        }
        // The combined tooltip is used only when the bundle's own tooltip text is non-empty;
        // otherwise the item gets no tooltip, even though the OEM message alone is not empty.
        helpItem.setToolTipText(guiFrameBundle.getString("helpItem_toolTipText").length() != 0 ? help : null);
        helpMenu.add(helpItem);
        helpMenu.add(aboutItem);

        configItem.setText(guiFrameBundle.getString("configItem_text"));
        configItem.setActionCommand(guiFrameBundle.getString("configItem_actionCommand"));
        configItem.setToolTipText(guiFrameBundle.getString("configItem_toolTipText").length() != 0 ? guiFrameBundle.getString("configItem_toolTipText") : null);
        // The Admin menu is rebuilt in its final order: Config, separator, TFTP, then optional ARP
        // and Update entries, then separator and Exit. Removing and re-adding JSeparator2 and
        // exitItem moves them to the end.
        adminMenu.remove(JSeparator2);
        adminMenu.remove(tftpMenu);
        adminMenu.remove(exitItem);
        adminMenu.add(configItem);
        adminMenu.add(new javax.swing.JSeparator());
        adminMenu.add(tftpMenu);
        // The ARP menu is offered only with the XARP OEM flag and not on Linux. Items are added
        // before their texts are set, which is harmless because Swing repaints on text change.
        if (com.welvalio.administrator.PictureAdministrator.OEM_XARP && !isLinuxOs()) {
            adminMenu.add(arpMenu);
            arpMenu.setText(guiFrameBundle.getString("arpMenu_Text"));
            arpMenu.setActionCommand(guiFrameBundle.getString("arpMenu_actionCommand"));
            arpMenu.setToolTipText(guiFrameBundle.getString("arpMenu_toolTipText").length() != 0 ? guiFrameBundle.getString("arpMenu_toolTipText") : null);
            arpMenu.add(arpViewConfigItem);
            arpMenu.add(new javax.swing.JSeparator());
            arpViewConfigItem.setText(guiFrameBundle.getString("arpViewConfigItem_Text"));
            arpViewConfigItem.setActionCommand(guiFrameBundle.getString("arpViewConfigItem_actionCommand"));
            arpViewConfigItem.setToolTipText(guiFrameBundle.getString("arpViewConfigItem_toolTipText").length() != 0 ? guiFrameBundle.getString("arpViewConfigItem_toolTipText") : null);
            arpMenu.add(arpStartItem);
            arpStartItem.setText(guiFrameBundle.getString("arpStartItem_Text"));
            arpStartItem.setActionCommand(guiFrameBundle.getString("arpStartItem_actionCommand"));
            arpStartItem.setToolTipText(guiFrameBundle.getString("arpStartItem_toolTipText").length() != 0 ? guiFrameBundle.getString("arpStartItem_toolTipText") : null);
            arpMenu.add(arpStopItem);
            arpStopItem.setText(guiFrameBundle.getString("arpStopItem_Text"));
            arpStopItem.setActionCommand(guiFrameBundle.getString("arpStopItem_actionCommand"));
            arpStopItem.setToolTipText(guiFrameBundle.getString("arpStopItem_toolTipText").length() != 0 ? guiFrameBundle.getString("arpStopItem_toolTipText") : null);
        }

        // UpdateItem is added here only off Linux. Its text and listener are set up whatever the
        // branch, because update_linux may add it to the menu later on Linux.
        if (com.welvalio.administrator.PictureAdministrator.OEM_UPDATE && !isLinuxOs()) {
            adminMenu.add(new javax.swing.JSeparator());
            adminMenu.add(UpdateItem);
        }

        UpdateItem.setText(guiFrameBundle.getString("updateitem_text"));
        UpdateItem.setActionCommand(guiFrameBundle.getString("updateitem_actionCommand"));
        UpdateItem.setToolTipText(guiFrameBundle.getString("updateitem_toolTipText").length() != 0 ? guiFrameBundle.getString("updateitem_toolTipText") : null);

        adminMenu.add(JSeparator2);
        adminMenu.add(exitItem);
        // The TFTP and Explorer menus still exist when their OEM flag is off; they are only greyed
        // out.
        if (com.welvalio.administrator.PictureAdministrator.OEM_TFTP == false) {
            tftpMenu.setEnabled(false);
        }
        if (com.welvalio.administrator.PictureAdministrator.OEM_EXPLORER == false) {
            explorerMenu.setEnabled(false);
        }

        // The title built here replaces the bundle title set at the top; the String(String)
        // constructor only copies the concatenation.
        defaultTitle = new String(Administrator.getProductName() + " " + guiFrameBundle.getString("administrator"));
        setTitle(defaultTitle);
        // The desktop manager receives the Window menu and this frame. Its contains(title) is what
        // the Open handlers use to tell whether a frame is still on the desktop.
        mainPanel = new JDesktopPane();
        mainPanel.setDesktopManager(new GuiDesktopManager(windowMenu, this));
        setContentPane(mainPanel);
        // pack() would shrink or grow the frame to its preferred size; restoring the saved size
        // keeps 640 x 480.
        Dimension size = getSize();
        pack();
        setSize(size);

        // Disabled by default and re-enabled only when the OS, the enable flag and the RemoteCom
        // version checks all pass.
        remoteComMenu.setEnabled(false);
        sayTime("ENd Frame");
        if (isValidOs()) {
            // isValidVersionOfRemoteCom is called only when remotecomEnable is true, because of
            // the short-circuit &&.
            if (RemoteComService.remotecomEnable && isValidVersionOfRemoteCom()) {
                remoteComMenu.setEnabled(true);
                try {
                    rcomService = new RemoteComService();
                    // The random location is computed against mainPanel before the frame is added,
                    // so it only depends on the sizes of the frame and the desktop.
                    rcomService.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(rcomService, mainPanel));

                    mainPanel.add(rcomService, DOCLAYER);
                    mainPanel.getDesktopManager().activateFrame(rcomService);
                    rcomService.addInternalFrameListener(this);
                    // The service frame is kept on the desktop but iconified. Restoring it
                    // triggers a refresh through internalFrameDeiconified.
                    // Internal frames start hidden: shown first, so that its icon is on the desktop.
                    rcomService.show();
                    // Iconifying can be vetoed; the PropertyVetoException is caught below and only
                    // logged, leaving the frame open.
                    rcomService.setIcon(true);
                } catch (com.welvalio.administrator.remotecom.RemoteComException excep) {
                    Administrator.debug(new StringBuffer("GUIFrame Service : ").append(excep).append(" ===>").append(excep.getErrorCode()).append("\n").append(excep.getErrorCodeMsg()).toString());
                } catch (PropertyVetoException e) {
                    Administrator.debug(e.toString());
                }
                // Syncs the Start and Stop items with the current service status. If construction
                // threw, rcomService is null and this disables the Service submenu instead.
                setRemoteComMenu();
                // Polls the service every 5 seconds and rebuilds the Start/Stop items only when
                // its status has changed. The loop ends when remotecomEnable turns false or no
                // service was built (checked before each sleep), on interrupt, or on the first
                // RemoteComException; after that the menu is no longer updated in the background.
                remoteComRefresh = new Thread() {

                    // Any RemoteComException ends the loop silently, and the menu is then only
                    // refreshed when the user opens the Service submenu.
                    public void run() {
                        try {
                            for (;;) {
                                int status;
                                if (!RemoteComService.remotecomEnable || rcomService == null) {
                                    break;
                                }
                                Thread.sleep(5000);
                                // The status is read before refresh(false) and compared after it,
                                // so setRemoteComMenu runs only on a change. For example, a
                                // service going from stopped to running rebuilds the items once,
                                // and the polls after that do nothing.
                                status = rcomService.getStatus();
                                rcomService.refresh(false);
                                if (status != rcomService.getStatus()) {
                                    setRemoteComMenu();
                                }
                            }
                        } catch (InterruptedException e) {
                        } catch (RemoteComException excep) {
                        }
                    }
                };

                // The thread is not a daemon, but the application ends through System.exit, which
                // stops it as well.
                remoteComRefresh.start();
                // A second background task receives this frame; what it refreshes is defined in
                // RefreshThread.
                new RefreshThread(this).start();
                if (com.welvalio.administrator.PictureAdministrator.OEM_CRYPT || com.welvalio.administrator.PictureAdministrator.OEM_POOL) {
                    sayTime("start rcom config");
                    rcomconfig = new com.welvalio.administrator.remotecom.RemoteComConfig();
                    rcomconfig = null;
                }
            } else {
                remoteComMenu.setEnabled(false);
                rcomService = null;
            }
        }

        // The RARP frame is added to the desktop but not made visible here, because internal
        // frames start hidden; it only appears when the view item calls setVisible or show.
        if (XARPService.rarpEnable && (arpservice == null)) {
            arpservice = new com.welvalio.administrator.arp.XARPService();

            mainPanel.add(arpservice, DOCLAYER);
            arpservice.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(arpservice, mainPanel));
            arpservice.addInternalFrameListener(this);
            setRARPMenu();
        } else {
            // Without the enable flag, or with a frame already present, the ARP menu stays in
            // place but greyed out.
            arpMenu.setEnabled(false);
        }

        // No RemoteCom window exists yet; remoteComOpenItem_actionPerformed builds it on demand.
        GuiFrame.remoteCom = null;
        sayTime("ENd remoteCom");

        sayTime("Start Explorer");
        // A temporary explorer is registered with Administrator's receiver under "addHost" and
        // refreshed once. The field is then cleared, so the first use of the Explorer Open item
        // builds and shows a new frame.
        if (com.welvalio.administrator.PictureAdministrator.OEM_EXPLORER) {
            this.explorer = new ExplorerFrame(null);
            Administrator.xcellreceiver.registerObject(explorer, "addHost");
            explorer.refresh(null);
            this.explorer = null;
            sayTime("End explorer");
        }

        // Every menu item shares the one SymAction instance, which compares the event source
        // against these fields. An item registered here with no branch in SymAction does nothing
        // when chosen.
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        aboutItem.addActionListener(lSymAction);
        exitItem.addActionListener(lSymAction);
        explorerOpenItem.addActionListener(lSymAction);
        explorerRefreshItem.addActionListener(lSymAction);
        remoteComOpenItem.addActionListener(lSymAction);
        remoteComStartItem.addActionListener(lSymAction);
        remoteComStopItem.addActionListener(lSymAction);
        remoteComAddComItem.addActionListener(lSymAction);
        remoteComDelComItem.addActionListener(lSymAction);
        remoteComViewItem.addActionListener(lSymAction);
        remoteComMenu.addActionListener(lSymAction);
        SymMenu aSymMenu = new SymMenu();
        remoteComMenu.addMenuListener(aSymMenu);
        remoteComServiceMenu.addMenuListener(aSymMenu);
        remoteComMonitorItem.addActionListener(lSymAction);
        remoteComAddHostItem.addActionListener(lSymAction);

        tftpStartItem.addActionListener(lSymAction);
        tftpStopItem.addActionListener(lSymAction);

        SymComponent aSymComponent = new SymComponent(this);
        this.addComponentListener(aSymComponent);

        remoteComDelHostItem.addActionListener(lSymAction);
        helpItem.addActionListener(lSymAction);
        configItem.addActionListener(lSymAction);
        UpdateItem.addActionListener(lSymAction);
        remoteComConfigItem.addActionListener(lSymAction);
        arpStartItem.addActionListener(lSymAction);
        arpStopItem.addActionListener(lSymAction);
        arpViewConfigItem.addActionListener(lSymAction);
        arpMenu.addMenuListener(aSymMenu);

        // The same image also serves as the title icon of the about box and of the monitor dialog.
        setIconImage(new javax.swing.ImageIcon(loadImage(com.welvalio.administrator.PictureAdministrator.GUIFRAME_MAIN_ICON)).getImage());

        // Centring example: on a 1920 x 1080 screen a 640 x 480 frame goes to (640, 300). The
        // overridden setVisible(true) at the end then moves the frame to (50, 50).
        Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(d.width / 2 - getSize().width / 2, d.height / 2 - getSize().height / 2);

        // The help-at-start flag read from this Parameter decides whether the help frame opens, in
        // its splash mode, before the window is shown.
        param = new Parameter(" v1.7 f");
        if (param.getHelp_At_Starting()) {
            helpItem_actionPerformed(true);
        }

        sayTime("ADD KEYSTROKE Accelerator");

        // The sort items must exist before addAccelerator, which gives them the keys F5 to F9.
        addSortExplorerMenu();
        addAccelerator();

        sayTime("ENd ADD KEYSTROKE Accelerator");

        sayTime("ENd before Show");
        Administrator.debug(new StringBuffer("TFTP : (").append(com.welvalio.administrator.PictureAdministrator.OEM_LINUX_TFTP).append(") linux :").append(isLinuxOs()).toString());
        // On Linux the TFTP menu is disabled unless the Linux TFTP OEM flag is set, and UpdateItem
        // is disabled unless OEM_UPDATE is set.
        if ((!com.welvalio.administrator.PictureAdministrator.OEM_LINUX_TFTP) && isLinuxOs()) {
            tftpMenu.setEnabled(false);
        }
        if ((!com.welvalio.administrator.PictureAdministrator.OEM_UPDATE) && isLinuxOs()) {
            UpdateItem.setEnabled(false);
        }
        // Showing the frame fires windowOpened, where SymWindow queues the start-up runnable.
        setVisible(true);
    }

    /**
     * The no-argument constructor has already shown the frame, so the given title replaces the
     * product title while the frame is visible.
     */
    public GuiFrame(String sTitle) {
        this();
        setTitle(sTitle);
    }

    /**
     * Called by startRemoteComService when the service reports that no COM port is installed. The
     * dialog uses DEFAULT_OPTION and its return value is not read, so it acts as a plain notice.
     */
    public static void ErrorInServiceWithNoCom() {
        String title = guiFrameBundle.getString("Service_error");
        String msg = new StringBuffer(guiFrameBundle.getString("remoteComServiceNoComMessage")).append("\n\n").toString();
        String askToDeleteComs = guiFrameBundle.getString("remoteComServiceNoComAsk");
        com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel, new String(msg + askToDeleteComs), title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

    }

    void GuiFrame_WindowClosing(WindowEvent event) {
        closeGUIFrame();
    }

    void GuiFrame_componentResized(ComponentEvent event) {
        componentResizeWindow();
    }

    /**
     * Builds the about panel row by row. Each row is wrapped by addFlowComponent so it stays
     * centred and at its preferred size inside the vertical BoxLayout.
     */
    void aboutItem_actionPerformed(ActionEvent event) {
        String javaVersion = System.getProperty("java.vm.version");
        String javaVendor = System.getProperty("java.vm.vendor");
        String javaVM = System.getProperty("java.vm.name");
        String javaPath = System.getProperty("java.home");
        String msgJavaVM = new StringBuffer(String.valueOf(javaVM)).append("  version : ").append(javaVersion).toString();
        String soName = System.getProperty("os.name");
        String soArch = System.getProperty("os.arch");
        String version = "x.x.x";
        try {
            if (soName.startsWith("Windows")) {
                // Only attempted on Windows; if the native library behind rcomGetVersion is not
                // loaded, UnsatisfiedLinkError is caught and the version stays "x.x.x".
                int ver = RemoteComFrame.rcomGetVersion();

                // The version int packs one number per byte, high to low; the lowest byte is
                // ignored. For example 0x03010200 gives 3, 1 and 2, shown as "3.1.2".
                version = new StringBuffer(Integer.toString(ver >> 24)).append(".").append(Integer.toString((ver >> 16) & 0xFF)).append(".").append(Integer.toString((ver >> 8) & 0xFF)).toString();
            }
        } catch (java.lang.UnsatisfiedLinkError excep) {
        }

        javax.swing.ImageIcon icon = new javax.swing.ImageIcon(loadImage(com.welvalio.administrator.PictureAdministrator.GUIFRAME_INFO_ICON));
        javax.swing.JPanel msg = new javax.swing.JPanel();
        msg.setLayout(new BoxLayout(msg, BoxLayout.Y_AXIS));
        msg.add(addFlowComponent(new JLabel(new String(guiFrameBundle.getString("Administrator") + " v1.7 f"), JLabel.CENTER)));
        msg.add(addFlowComponent(new JLabel(Administrator.getCopyright(), JLabel.CENTER)));

        // A non-empty OEM web address becomes a clickable JHyperLabel; otherwise the OEM message
        // is shown as plain text.
        if (com.welvalio.administrator.PictureAdministrator.OEM_WEB.length() > 0) {
            msg.add(addFlowComponent(new JHyperLabel(com.welvalio.administrator.PictureAdministrator.OEM_WEB, JLabel.CENTER)));
        } else {
            msg.add(addFlowComponent(new JLabel(com.welvalio.administrator.PictureAdministrator.OEM_MSG, JLabel.CENTER)));
        }
        msg.add(addFlowComponent(new JLabel("", JLabel.CENTER)));
        msg.add(addFlowComponent(new JLabel(msgJavaVM, JLabel.CENTER)));
        msg.add(addFlowComponent(new JLabel(javaVendor, JLabel.CENTER)));
        msg.add(addFlowComponent(new JLabel(javaPath, JLabel.CENTER)));
        msg.add(addFlowComponent(new JLabel("", JLabel.CENTER)));
        // Five rows are reserved, one per RemoteCom and DLL version label; the info button shows
        // the panel in an internal dialog.
        final JPanel msgrcom = new JPanel(new java.awt.GridLayout(5, 1, 5, 5));
        // The button opens the five version labels through AboutActionListener, so they are not
        // shown in the about panel itself.
        JButton infobutton = new JButton();
        infobutton.setText(guiFrameBundle.getString("About_info_Button_text"));
        infobutton.setToolTipText(guiFrameBundle.getString("About_info_Button_Tooltip"));
        infobutton.addActionListener(new AboutActionListener(msgrcom));

        // On Windows the five grid rows are filled with the RemoteCom version and four DLL
        // versions and the info button is added; elsewhere only an empty label is appended.
        if (System.getProperty("os.name").startsWith("Windows")) {
            msgrcom.add(new JLabel("RemoteCom " + version, JLabel.CENTER));

            msgrcom.add(new JLabel(RemoteComService.getDLLVersion("remoteComAdmin.dll"), JLabel.CENTER));
            msgrcom.add(new JLabel(RemoteComService.getDLLVersion("rcomAdm.dll"), JLabel.CENTER));
            msgrcom.add(new JLabel(RemoteComService.getDLLVersion(com.welvalio.administrator.PictureAdministrator.DLL_XCRARP), JLabel.CENTER));
            msgrcom.add(new JLabel(RemoteComService.getDLLVersion(com.welvalio.administrator.PictureAdministrator.DLL_JAVA_XCRARP), JLabel.CENTER));
            msg.add(addFlowComponent(infobutton));
        } else {
            msg.add(new JLabel("", JLabel.CENTER));
        }
        javax.swing.ImageIcon iconMainApplic = new javax.swing.ImageIcon(loadImage(com.welvalio.administrator.PictureAdministrator.GUIFRAME_MAIN_ICON));

        //Create logo
        String pictname = new StringBuffer(String.valueOf(com.welvalio.administrator.PictureAdministrator.XCELL_LOCATION_PICT)).append(com.welvalio.administrator.PictureAdministrator.GUIFRAME_INFO_NAME).toString();
        // The logo path is the picture location prefix followed by the info picture name, loaded
        // through loadImage like the other icons.
        javax.swing.ImageIcon logo = new javax.swing.ImageIcon(loadImage(pictname));

        // When the box is already open this method builds the panel and icons and then drops them
        // without showing anything.
        if (about == null) {
            about = new JGUIAbout(guiFrameBundle.getString("About"), iconMainApplic, icon, msg, true, logo);
            // Layer 190 (MODAL_LAYER 200 minus 10) puts the about box above every DOCLAYER and
            // PALETTE_LAYER frame while keeping it below real modal dialogs.
            mainPanel.add(about, new Integer(JLayeredPane.MODAL_LAYER.intValue() - 10));

            Dimension d = getSize();

            // The box is centred on the frame size, not on the desktop. For example, a 640 x 480
            // frame and a 300 x 200 box give (170, 140).
            about.setLocation((int) (d.getWidth() / 2.0) - about.getWidth() / 2, (int) (d.getHeight() / 2.0) - about.getHeight() / 2);
            mainPanel.getDesktopManager().activateFrame(about);
            about.addInternalFrameListener(this);
        }
    }

    /**
     * Required by ActionListener. It reads the text of the source, which the cast requires to be a
     * JMenuItem, and does nothing with it; menu actions go through SymAction.
     */
    public void actionPerformed(ActionEvent e) {
        String actionCommand = ((JMenuItem) e.getSource()).getText();
    }

    /**
     * Key strings are parsed by GuiUtility.parseKeyStroke. Ctrl+U opens Update, Ctrl+Q exits,
     * Ctrl+E opens the explorer, F12 refreshes it, Ctrl+R opens RemoteCom, F1 opens help, and F5
     * to F9 sort by product, IP, host, version and MAC.
     */
    private void addAccelerator() {
        KeyStroke keyUpdate = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("CTRL+u");
        KeyStroke keyExit = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("CTRL+q");
        KeyStroke keyexplorerOpen = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("CTRL+e");
        KeyStroke keyexplorerRefresh = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("F12");
        KeyStroke keyremoteComOpen = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("CTRL+r");
        KeyStroke keyhelpItem = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("F1");

        exitItem.setAccelerator(keyExit);
        UpdateItem.setAccelerator(keyUpdate);
        explorerOpenItem.setAccelerator(keyexplorerOpen);
        explorerRefreshItem.setAccelerator(keyexplorerRefresh);
        remoteComOpenItem.setAccelerator(keyremoteComOpen);
        helpItem.setAccelerator(keyhelpItem);

        KeyStroke keySortProd = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("F5");
        KeyStroke keySortIp = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("F6");
        KeyStroke keySortHost = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("F7");
        KeyStroke keySortVers = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("F8");
        KeyStroke keySortMac = com.welvalio.administrator.gui.GuiUtility.parseKeyStroke("F9");

        sortExplorer_prod.setAccelerator(keySortProd);
        sortExplorer_ip.setAccelerator(keySortIp);
        sortExplorer_host.setAccelerator(keySortHost);
        sortExplorer_vers.setAccelerator(keySortVers);
        sortExplorer_mac.setAccelerator(keySortMac);

        // Only the Window and Help mnemonics differ by language: French uses 'F' and 'i', other
        // languages 'W' and 'H'.
        if (System.getProperty("user.language").equals("fr")) {
            adminMenu.setMnemonic('A');
            explorerMenu.setMnemonic('E');
            remoteComMenu.setMnemonic('R');
            windowMenu.setMnemonic('F');
            helpMenu.setMnemonic('i');
        } else {
            adminMenu.setMnemonic('A');
            explorerMenu.setMnemonic('E');
            remoteComMenu.setMnemonic('R');
            windowMenu.setMnemonic('W');
            helpMenu.setMnemonic('H');
        }

    } // addAccelerator

    /**
     * A new JPanel uses a centred FlowLayout, so the wrapped component keeps its preferred size
     * and is centred in its row.
     */
    JPanel addFlowComponent(javax.swing.JComponent object) {
        JPanel flowPanel = new JPanel();
        flowPanel.add(object);
        return flowPanel;
    }

    public void addNotify() {
        // Once the frame is displayable, enlarge it by its insets and shift
        // the content components accordingly. getInsets() needs a
        // displayable frame, hence this is done here.
        Dimension size = getSize();
        // The size is read before super.addNotify, because the insets only become known once the
        // peer exists.
        super.addNotify();
        // adjust the size only once
        if (fComponentsAdjusted) {
            // Later addNotify calls, for example after dispose and show again, would otherwise add
            // the insets a second time.
            return;
        }

        // Adjust components according to the insets
        Insets insets = getInsets();
        // Example: with insets of 23 at the top and 4 on the other sides, a 640 x 480 frame
        // becomes 648 x 507, and each content component moves by (4, 23).
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    /**
     * Adds a separator, the disabled Sort By submenu with five items, another separator and the
     * export item. The sort codes 2, 3, 5, 6 and 7 are the same ones explorerMessage uses for the
     * matching events.
     */
    private void addSortExplorerMenu() {
        explorerMenu.add(new javax.swing.JSeparator());
        sortBy.setEnabled(false);
        sortBy.setText(guiFrameBundle.getString("sortBy_text"));
        sortBy.setToolTipText(guiFrameBundle.getString("sortBy_text"));
        explorerMenu.add(sortBy);

        sortExplorer_prod.setText(guiFrameBundle.getString("sortExplorer_prod_Text"));
        sortExplorer_prod.setToolTipText(guiFrameBundle.getString("sortExplorer_prod_ToolTipText"));
        sortExplorer_prod.addActionListener(new GuiFrame.SortExplorerAction(GuiFrame.this, 2));
        sortExplorer_prod.setEnabled(false);
        sortBy.add(sortExplorer_prod);

        sortExplorer_ip.setText(guiFrameBundle.getString("sortExplorer_ip_Text"));
        sortExplorer_ip.setToolTipText(guiFrameBundle.getString("sortExplorer_ip_ToolTipText"));
        sortExplorer_ip.addActionListener(new GuiFrame.SortExplorerAction(GuiFrame.this, 3));
        sortBy.add(sortExplorer_ip);
        sortExplorer_ip.setEnabled(false);

        sortExplorer_host.setText(guiFrameBundle.getString("sortExplorer_host_Text"));
        sortExplorer_host.setToolTipText(guiFrameBundle.getString("sortExplorer_host_ToolTipText"));
        sortExplorer_host.addActionListener(new GuiFrame.SortExplorerAction(GuiFrame.this, 5));
        sortExplorer_host.setEnabled(false);
        sortBy.add(sortExplorer_host);

        sortExplorer_vers.setText(guiFrameBundle.getString("sortExplorer_vers_Text"));
        sortExplorer_vers.setToolTipText(guiFrameBundle.getString("sortExplorer_vers_ToolTipText"));
        sortExplorer_vers.addActionListener(new GuiFrame.SortExplorerAction(GuiFrame.this, 6));
        sortExplorer_vers.setEnabled(false);
        sortBy.add(sortExplorer_vers);

        sortExplorer_mac.setText(guiFrameBundle.getString("sortExplorer_mac_Text"));
        sortExplorer_mac.setToolTipText(guiFrameBundle.getString("sortExplorer_mac_ToolTipText"));
        sortExplorer_mac.addActionListener(new GuiFrame.SortExplorerAction(GuiFrame.this, 7));
        sortExplorer_mac.setEnabled(false);
        sortBy.add(sortExplorer_mac);

        explorerMenu.add(new javax.swing.JSeparator());

        exportExplorer.setText(guiFrameBundle.getString("exportExplorer_Text"));
        exportExplorer.setToolTipText(guiFrameBundle.getString("exportExplorer_ToolTipText"));
        exportExplorer.addActionListener(new GuiFrame.ExportExplorerAction(GuiFrame.this));
        exportExplorer.setEnabled(false);
        explorerMenu.add(exportExplorer);

    }

    /**
     * Re-reads the RARP service status each time the ARP menu opens, so Start and Stop match the
     * state of the service at that moment.
     */
    public void arpServiceMenu_menuSelected(MenuEvent event) {
        Administrator.debug("menu arp event");
        this.setRARPMenu();
    }

    /**
     * On success the started message is shown and the menu and the RARP frame are refreshed. On
     * RemoteComException the error text, error code and current status string are shown instead.
     * setRARPMenu runs at the end in both cases.
     */
    public void arpStartItem_actionPerformed(ActionEvent event) {
        try {
            XARPService.startService();
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    guiFrameBundle.getString("Rarp_service_started"),
                    guiFrameBundle.getString("RARP_service"), JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            setRARPMenu();
            if (arpservice != null) {
                arpservice.refresh();
            }
        } catch (RemoteComException excep) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    new String(excep.getMessage() + " : \n"
                            + excep.getErrorCodeMsg() + "\n(error="
                            + excep.getErrorCode() + ",exe="
                            + XARPService.statustoString(
                            XARPService.
                                    XCarpGetServiceStatus()) + ")"),
                    guiFrameBundle.getString("RARP_service"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        // Runs whether the start succeeded or failed, so the items always reflect the status after
        // the attempt.
        setRARPMenu();
    }

    /**
     * Mirror of arpStartItem_actionPerformed for stopping the service, with the same refresh and
     * error reporting.
     */
    public void arpStopItem_actionPerformed(ActionEvent event) {
        try {
            XARPService.stopService();
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    guiFrameBundle.getString("Rarp_service_stopped"),
                    guiFrameBundle.getString("RARP_service"), JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            setRARPMenu();
            if (arpservice != null) {
                arpservice.refresh();
            }
        } catch (RemoteComException excep) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    new String(excep.getMessage() + " : \n"
                            + excep.getErrorCodeMsg() + "\n(error="
                            + excep.getErrorCode() + ",exe="
                            + XARPService.statustoString(
                            XARPService.
                                    XCarpGetServiceStatus()) + ")"),
                    guiFrameBundle.getString("RARP_service"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        setRARPMenu();

    }

    /**
     * The first use creates, positions and shows the RARP frame. Later uses bring it back from an
     * icon and to the front; a vetoed de-iconify is swallowed by the empty catch.
     */
    public void arpViewConfigItems_actionPerformed(ActionEvent event) {
        if (arpservice == null) {
            arpservice = new com.welvalio.administrator.arp.XARPService();

            mainPanel.add(arpservice, DOCLAYER);
            arpservice.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(arpservice, mainPanel));
            arpservice.addInternalFrameListener(this);
            arpservice.setVisible(true);
        } else {
            mainPanel.getDesktopManager().activateFrame(arpservice);
            try {
                if (arpservice.isIcon()) {
                    arpservice.setIcon(false);
                }
                arpservice.moveToFront();
                arpservice.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Order: stop TFTP without a message, let the explorer run old_locate, save the parameters,
     * then stop the network receiver. Any exception from saving or stopping ends the JVM with
     * status 1; otherwise it ends with 0, so the method never returns.
     */
    public void closeGUIFrame() {
        stopTftpServer(false);
        if (explorer != null) {
            explorer.old_locate();
        }
        try {
            param.writeParameter();
            if (Administrator.xcellreceiver != null) {
                Administrator.xcellreceiver.xcellNetStop();
            }
        } catch (Exception e) {
            System.exit(1);
        }
        System.exit(0);

    }

    public void componentResizeWindow() {
    }

    /**
     * Single-instance pattern shared by the configuration, help, RARP and update frames: build,
     * add to DOCLAYER, activate and register on first use; otherwise activate, de-iconify, bring
     * to front and show.
     */
    void configItem_actionPerformed(ActionEvent event) {
        if (config == null) {
            config = new GuiConfigurationFrame(this);
            // The new frame is given the current help-at-start setting so its checkbox starts in
            // the right state.
            config.setHelpAtStarting(param.getHelp_At_Starting());
            mainPanel.add(config, DOCLAYER);
            mainPanel.getDesktopManager().activateFrame(config);
            config.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(config, mainPanel));
            config.addInternalFrameListener(this);
        } else {
            mainPanel.getDesktopManager().activateFrame(config);
            try {
                if (config.isIcon()) {
                    config.setIcon(false);
                }
                config.moveToFront();
                config.show();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Logs the splash image path and loads it through loadImage, so a class resource is preferred
     * over a file of the same name.
     */
    public javax.swing.ImageIcon createImageIcon() {

        Administrator.debug(new StringBuffer("splash =").append(com.welvalio.administrator.PictureAdministrator.SPLASHSCREEN).toString());
        return new javax.swing.ImageIcon(loadImage(com.welvalio.administrator.PictureAdministrator.SPLASHSCREEN));

    }

    /**
     * Undecorated window with only the splash image, sized by pack() and centred; for example a
     * 400 x 300 image on a 1920 x 1080 screen goes to (760, 390).
     */
    public void createSplashScreen() {

        splashScreen = new JWindow();
        splashLabel = new JLabel(createImageIcon());
        splashLabel.setOpaque(false);
        splashScreen.getContentPane().add(splashLabel);
        splashScreen.pack();
        Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        splashScreen.setLocation(d.width / 2 - splashScreen.getSize().width / 2, d.height / 2 - splashScreen.getSize().height / 2);
        splashScreen.show();

    }

    /**
     * Disposing first removes the window before closeGUIFrame saves the parameters and calls
     * System.exit.
     */
    void exitItem_actionPerformed(ActionEvent event) {
        // Hide the frame before closing the application
        exitItem_actionPerformed_Interaction1(event);

        closeGUIFrame();
    }

    void exitItem_actionPerformed_Interaction1(ActionEvent event) {
        try {
            // Hide frame
            dispose();
        } catch (Exception e) {
        }
    }

    /**
     * Maps explorer events to actions: REFRESH refreshes the explorer, the sort events map to
     * codes 2 (product), 3 (IP), 5 (host name), 6 (version) and 7 (MAC), and EXPORT_CSV exports.
     * Unknown types are ignored. It is reached only from the explorer this frame registered with.
     */
    public void explorerMessage(ExplorerEvent event) {
        switch (event.getType()) {
            case ExplorerEvent.REFRESH:
                explorer.refresh(this);
                break;
            case ExplorerEvent.SORT_BY_PROD:
                sortExplorer(2);
                break;
            case ExplorerEvent.SORT_BY_IP:
                sortExplorer(3);
                break;
            case ExplorerEvent.SORT_BY_HOSTNAME:
                sortExplorer(5);
                break;
            case ExplorerEvent.SORT_BY_VERSION:
                sortExplorer(6);
                break;
            case ExplorerEvent.SORT_BY_MAC:
                sortExplorer(7);
                break;
            case ExplorerEvent.EXPORT_CSV:
                exportExplorer();
                break;
            default:
                break;

        }


    }

    void explorerOpenItem_actionPerformed(ActionEvent event) {
        // A frame is reused only when the field is set and the desktop manager still lists a frame
        // with that title; a closed explorer therefore gets replaced by a new one.
        if ((explorer != null) && (((GuiDesktopManager) mainPanel.getDesktopManager()).contains(explorer.getTitle()))) {
            mainPanel.getDesktopManager().activateFrame(explorer);
        } else {
            // A new explorer is registered with Administrator's receiver under "addHost" and
            // refreshed before it is added to the desktop.
            explorer = new ExplorerFrame(null);
            Administrator.xcellreceiver.registerObject(explorer, "addHost");
            explorer.refresh(this);

            mainPanel.add(explorer, DOCLAYER);
            explorer.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(explorer, mainPanel));
            explorer.addExplorerEventListener(this);
            explorer.addInternalFrameListener(this);
        }
        // Runs for both the reused and the new frame, so the window ends up de-iconified, in front
        // and visible.
        try {
            if (explorer.isIcon()) {
                explorer.setIcon(false);
            }
            explorer.moveToFront();
            explorer.show();
        } catch (Exception e) {
        }
        // Re-enables the Explorer menu, which guiSetMinimal can disable.
        explorerMenu.setEnabled(true);
    }

    /**
     * The refresh item is enabled only while an explorer frame has been activated and not yet
     * closed; see internalFrameActivated and internalFrameClosed.
     */
    void explorerRefreshItem_actionPerformed(ActionEvent event) {
        if ((explorer != null) || (((GuiDesktopManager) mainPanel.getDesktopManager()).contains(explorer.getTitle()))) {
            explorer.refresh(this);
        }
    }

    /**
     * Reached from the export menu item through ExportExplorerAction and from the EXPORT_CSV
     * explorer event; it relies on explorer being set.
     */
    public void exportExplorer() {
        explorer.exportCSV();
    }

    /**
     * Parses a whitespace- or newline-separated reply: magic id, version (skipped), keyword, host
     * name, MAC, port count, then six pool numbers. Example: "<MAGIC_ID> 1 set-extended-info h1 m1
     * 8 1 4 2 30 5 10" stores 8 ports and sets the flag. Too few tokens throws
     * NoSuchElementException and a non-numeric field throws NumberFormatException, both going to
     * the caller.
     */
    public void getNumberOfPort(String stringOfExtendedInfo) {

        Administrator.debug(new StringBuffer("Extended Info :\n").append(stringOfExtendedInfo).toString());
        java.util.StringTokenizer st = new java.util.StringTokenizer(stringOfExtendedInfo, " \n");
        String magicId = new String(st.nextToken());
        // A reply with the wrong magic id or keyword returns before the flag is set, so
        // getNumberOfPortGui waits out its full delay and returns the default count.
        if (!magicId.equals(MAGIC_ID)) {
            return;
        }
        // skip the version
        String version = st.nextToken();
        if (!(new String(st.nextToken()).equals(SET_EXTENDED_INFO))) {
            return;
        }
        String nameOfHost = new String(st.nextToken());
        String macOfHost = new String(st.nextToken());
        String nbOfPort = new String(st.nextToken());
        // Example: a count of 0 or 2000 fails the 1 to 1024 check below and returns without
        // storing anything, so the waiting side later returns the preset 16.
        int ports = new Integer(nbOfPort).intValue();
        // each host port is mapped to its own virtual COM (COM 1 to COM 1024)
        if (ports < 1 || ports > 1024) {
            return;
        }
        // The count and the flag are stored before the pool fields are parsed, so a reply cut off
        // after the port count still delivers the count before the next token read throws.
        this.numberOfPort = ports;
        this.monitorNumberOfPort = true;
        String poolMin = new String(st.nextToken());
        int poolMinUser = new Integer(poolMin).intValue();
        String poolMax = new String(st.nextToken());
        int poolMaxUser = new Integer(poolMax).intValue();
        String poolSocket = new String(st.nextToken());
        int poolSocketUser = new Integer(poolSocket).intValue();
        String poolTimeout = new String(st.nextToken());
        int poolTimeoutUser = new Integer(poolTimeout).intValue();
        String poolThread = new String(st.nextToken());
        int poolThreadUser = new Integer(poolThread).intValue();
        String poolConnect = new String(st.nextToken());
        int poolConnectUser = new Integer(poolConnect).intValue();
        return;
    }

    /**
     * Polls the flag once per second for at most five seconds and returns as soon as a valid reply
     * has set it. An interrupted sleep does not count towards the five. The receiver registration
     * is removed on every exit, whether or not a reply came.
     */
    public int getNumberOfPortGui() {
        int delay = 0;
        int nbSeconds = 5;
        // Example: with no reply the loop sleeps five times, about five seconds, then returns the
        // 16 that numberOfPortGui preset.
        while (!monitorNumberOfPort && delay != nbSeconds) {
            try {
                Thread.sleep(1000);
                delay++;
            } catch (java.lang.InterruptedException e) {
                ;
            }
        }
        Administrator.xcellreceiver.unregisterObject();
        return this.numberOfPort;
    }

    /**
     * Looks among the desktop's internal frames for a RemoteComPort with that COM number. Only the
     * exact class matches, because getClass() is compared, so subclasses are skipped.
     */
    private RemoteComPort getRemoteComPortInstance(int comNumber) {

        JInternalFrame[] allElem = mainPanel.getAllFrames();

        int i = 0;
        while ((i < allElem.length) && ((allElem[i].getClass() != RemoteComPort.class) || (((RemoteComPort) allElem[i]).comNumber != comNumber))) {
            i++;
        }
        if (i < allElem.length) {
            return ((RemoteComPort) allElem[i]);
        } else {
            // When no frame is open for that COM, a new RemoteComPort is built for the lookup
            // only; it is not added to the desktop.
            return new RemoteComPort(comNumber, "Recherche d'h\u00f4te");
        }
    }

    /**
     * Greys out the Explorer and RemoteCom menus; explorerOpenItem_actionPerformed re-enables the
     * Explorer menu.
     */
    void guiSetMinimal() {
        explorerMenu.setEnabled(false);
        remoteComMenu.setEnabled(false);
    }

    /**
     * Picks the French or English help file from user.language. The splash flag only reaches
     * HtmlFrame when the frame is first built; a frame that already exists is brought forward and
     * the flag is ignored.
     */
    void helpItem_actionPerformed(boolean splash) {
        String file;

        if (System.getProperty("user.language").equals("fr")) {
            file = com.welvalio.administrator.PictureAdministrator.HELP_FR;
        } else {
            file = com.welvalio.administrator.PictureAdministrator.HELP_US;
        }
        if (html == null) {
            html = new com.welvalio.administrator.gui.html.HtmlFrame(guiFrameBundle.getString("HELP_Title"), file, splash, this);
            mainPanel.add(html, DOCLAYER);
            mainPanel.getDesktopManager().activateFrame(html);
            html.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(html, mainPanel));
            html.addInternalFrameListener(this);
        } else {
            mainPanel.getDesktopManager().activateFrame(html);

            try {
                if (html.isIcon()) {
                    html.setIcon(false);
                }
                html.moveToFront();
                html.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Disposes the splash window and drops both references, so after this splashScreen is null.
     */
    public void hideSplash() {
        splashScreen.setVisible(false);
        splashScreen.dispose();
        splashScreen = null;
        splashLabel = null;
    }

    /**
     * Explorer activation enables the refresh, sort and export items. For the update frame the
     * source is cast to InternalFocusInterface, so that frame must implement it. Events from the
     * RemoteCom window skip both branches and are only logged.
     */
    public void internalFrameActivated(InternalFrameEvent event) {
        if (event.getSource() != remoteCom) {
            if (event.getSource() == explorer) {
                explorerRefreshItem.setEnabled(true);

                sortExplorer_prod.setEnabled(true);
                sortExplorer_ip.setEnabled(true);
                sortExplorer_host.setEnabled(true);
                sortExplorer_vers.setEnabled(true);
                sortExplorer_mac.setEnabled(true);

                exportExplorer.setEnabled(true);
                sortBy.setEnabled(true);

            } else if (event.getSource() == update) {
                ((InternalFocusInterface) (event.getSource())).focus();
            }
        }
        Administrator.debug(new StringBuffer("active :").append((((JInternalFrame) event.getSource()).getTitle())).toString());
    }

    /**
     * Explorer closing greys out its items but keeps the field. The about box is only forgotten;
     * the RARP, help, configuration and update frames are marked closed and forgotten. If
     * setClosed is vetoed the field keeps the frame, so the next request reuses it.
     */
    public void internalFrameClosed(InternalFrameEvent event) {
        try {
            if (event.getSource() == remoteCom) {
                // nothing to do for the RemoteCom frame
            } else if (event.getSource() == explorer) {
                explorerRefreshItem.setEnabled(false);

                sortExplorer_prod.setEnabled(false);
                sortExplorer_ip.setEnabled(false);
                sortExplorer_host.setEnabled(false);
                sortExplorer_vers.setEnabled(false);
                sortExplorer_mac.setEnabled(false);

                exportExplorer.setEnabled(false);
                sortBy.setEnabled(false);

            } else if (event.getSource() == about) {
                about = null;

            } else if (event.getSource() == arpservice) {
                try {
                    arpservice.setClosed(true);
                    arpservice = null;
                } catch (PropertyVetoException e) {
                }
            } else if (event.getSource() == html) {
                try {
                    html.setClosed(true);
                    html = null;

                } catch (PropertyVetoException e) {
                }

            } else if (event.getSource() == config) {
                try {
                    config.setClosed(true);
                    config = null;

                } catch (PropertyVetoException e) {
                }

            } else if (event.getSource() == update) {
                try {
                    update.setClosed(true);
                    update = null;
                } catch (PropertyVetoException e) {
                }
            }

        } catch (Exception exception) {
            Administrator.debug(new StringBuffer("GuiFrame.internalFrameClosed : ").append(exception).toString());
        }
    }

    /**
     * Only the explorer needs work before it closes: old_locate is called, the same step
     * closeGUIFrame performs at exit.
     */
    public void internalFrameClosing(InternalFrameEvent event) {
        Administrator.debug("closing");
        if (event.getSource() == explorer) {
            explorer.old_locate();
        }
    }

    public void internalFrameDeactivated(InternalFrameEvent event) {
    }

    /**
     * Restoring the iconified service frame is what refreshes its contents, matching the comment
     * in the constructor; a refresh failure is ignored.
     */
    public void internalFrameDeiconified(InternalFrameEvent event) {
        if (event.getSource() == rcomService) {
            try {
                rcomService.refresh();
            } catch (RemoteComException excep) {
            }

        }
        Administrator.debug("deicon");

    }

    public void internalFrameIconified(InternalFrameEvent event) {
    }

    public void internalFrameOpened(InternalFrameEvent event) {
        Administrator.debug("Open");
    }

    /**
     * Logs the OS name and version on every call and tests only whether os.name starts with
     * "Linux".
     */
    final boolean isLinuxOs() {
        String version = System.getProperty("os.version");
        String os = System.getProperty("os.name");
        Administrator.debug(new StringBuffer("System : ").append(os).append(" ").append(version).toString());

        return os.startsWith("Linux");

    }

    /**
     * A positive isWindowsNT() requires the major os.version number to be at least 4: "5.1" gives
     * 5 and passes, "3.51" gives 3 and fails. A value below -1 defers to the OEM_REMOTECOM flag,
     * and 0 or -1 is invalid.
     */
    private boolean isValidOs() {
        String version = System.getProperty("os.version");
        String os = System.getProperty("os.name");
        Administrator.debug(new StringBuffer("System : ").append(os).append(" ").append(
                version).toString());

        boolean est_valide;
        if (PictureAdministrator.isWindowsNT() > 0) {
            est_valide = Integer.parseInt(new java.util.StringTokenizer(version, ".").nextToken()) >= 4;
        } else if (PictureAdministrator.isWindowsNT() < -1) {
            est_valide = PictureAdministrator.OEM_REMOTECOM;
            Administrator.debug(new StringBuffer("c'est un Win95 : ").append(est_valide).toString());
        } else {
            est_valide = false;
        }

        return (est_valide);
    }

    /**
     * Accepts only major version 3 with a middle number of 1 or more. For example 0x03010000 (3.1)
     * and 0x03020500 (3.2.5) pass, while 0x03000000 (3.0) and 0x04000000 (4.0) fail.
     */
    private boolean isValidVersionOfRemoteCom() {
        boolean status = false;

        int verNumber = RemoteComFrame.rcomGetVersion();
        int majVer = verNumber >> 24;
        int midVer = (verNumber >> 16) & 0xFF;
        String version = new StringBuffer(Integer.toString(majVer)).append(".").append(Integer.toString(midVer)).append(".").append(Integer.toString((verNumber >> 8) & 0xFF)).toString();
        Administrator.debug(new StringBuffer("RemoteCom : ").append(version).toString());

        status = (majVer == 3 && midVer >= 1);
        return (status);
    }

    public Image loadImage(String file) {

        try {
            // First tries the name as a class resource whose content is an ImageProducer.
            return createImage((ImageProducer) getClass().getResource(file).getContent());
        } catch (Exception e) {

            // A missing resource (null URL) or content of another type lands here, and the name is
            // read as a file path. Toolkit.getImage loads lazily, so a missing file gives an empty
            // image rather than an exception.
            return java.awt.Toolkit.getDefaultToolkit().getImage(file);
        }

    } // loadImage

    /**
     * Asks a host for its port count: looks up its MAC, registers this frame with Administrator's
     * receiver for "getNumberOfPort", sends the extended-info request, then blocks for up to about
     * five seconds in getNumberOfPortGui.
     */
    public int numberOfPortGui(String hostname) {

        if (explorer == null) {
            explorer = new ExplorerFrame();
            explorer = null;
        }
        // The default and the flag are reset before the receiver registration, so an earlier reply
        // cannot count for this host.
        numberOfPort = 16;

        monitorNumberOfPort = false;
        String macHost = HostAdmin.getMacAddressOfHost(hostname);
        Administrator.debug(new StringBuffer("Add a new host : ").append(hostname).append("   mac =>").append(macHost).toString());
        Administrator.xcellreceiver.registerObject(this, "getNumberOfPort");
        ExplorerSender sender = new ExplorerSender();
        sender.SendExtendedInfo(macHost);
        return getNumberOfPortGui();
    }

    void remoteComAddComItem_actionPerformed(ActionEvent event) {
        remoteComAddNewCom(mainPanel);
    }

    /**
     * Flow: pick or type an IP, validate it, ask the host for its port count (16 when its MAC is
     * unknown), show one checkbox per port, and create a RemoteComPort for each ticked box. Cancel
     * at either dialog returns without changes.
     */
    void remoteComAddHostItem_actionPerformed(ActionEvent event) {
        int countCom = 1;
        int i = 0;
        int nbCOMToChoose = 16;

        Object[] allLocalHost = HostAdmin.getAllIPAddress();
        String IPHost = (String) com.welvalio.administrator.gui.GuiUtility.showInternalInputDialog(mainPanel,
                guiFrameBundle.getString("Host_IP"), guiFrameBundle.getString("Add_a_host"),
                JOptionPane.QUESTION_MESSAGE, null, allLocalHost, true);
        Administrator.debug(new StringBuffer("Add a new host : ").append(IPHost).toString());

        // A cancelled input dialog yields null; an invalid address is reported by isValidIPAddress
        // itself before returning.
        if (IPHost == null) {
            return;
        }
        //check if it's a valid IP address
        if (!com.welvalio.administrator.remotecom.RemoteComPort.isValidIPAddress(IPHost, mainPanel)) {
            return;
        }
        // an unknown host keeps the default of 16 ports
        String macHost = HostAdmin.getMacAddressOfHost(IPHost);
        if (macHost == null) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel, guiFrameBundle.getString("Unknown_host"), guiFrameBundle.getString("Hostname"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            nbCOMToChoose = 16;
        } else {
            nbCOMToChoose = numberOfPortGui(IPHost);
        }
        // add checkbox to select the com port to add
        JPanel selectCheckBox = new JPanel(new BorderLayout(5, 5));
        selectCheckBox.add(new JLabel(guiFrameBundle.getString("Choose_serial_ports")), "North");
        // GridLayout with a fixed row count adds columns as needed: 16 ports give 4 x 4, 32 ports
        // give 4 rows of 8, and 3 ports give 4 rows of one with one empty row.
        JPanel port = new JPanel(new java.awt.GridLayout(4, 4));
        javax.swing.JCheckBox[] checkbox = new javax.swing.JCheckBox[nbCOMToChoose];
        for (i = 0; i < nbCOMToChoose; i++) {
            checkbox[i] = new javax.swing.JCheckBox(new StringBuffer().append(i + 1).toString());
            port.add(checkbox[i]);
        }
        selectCheckBox.add(port, "Center");

        int rep = GuiUtility.showInternalConfirmDialog(mainPanel, selectCheckBox, guiFrameBundle.getString("Add_a_host"), JOptionPane.OK_CANCEL_OPTION);
        if (rep != JOptionPane.OK_OPTION) {
            return;
        }
        // Each ticked box gets the next free COM from searchEmptyCom, whose argument rises with
        // every ticked box: the first ticked box passes 1, the second 2, whatever their positions.
        // The host port is the box position plus one.
        for (i = 0; i < checkbox.length; i++) {
            if (checkbox[i].isSelected()) {
                int comSource = RemoteComFrame.searchEmptyCom(countCom++);
                RemoteComPort rcomPort = new RemoteComPort(comSource, remoteCom);
                // set the targeted host
                rcomPort.setIPAddress(IPHost);
                rcomPort.setHostPort(i + 1);
                mainPanel.add(rcomPort, DOCLAYER);
                // The cascade flag is true only for the first checkbox, so the cascade restarts
                // only when port 1 is among those ticked.
                rcomPort.setLocation(com.welvalio.administrator.gui.GuiUtility.getCascadeLocation(rcomPort, mainPanel, (i == 0)));
                rcomPort.show();

            }

        }

    }

    /**
     * Offers every COM number from 1 to 1024 that is neither a virtual port nor a device already
     * in use, and creates a RemoteComPort for the chosen one on the palette layer of parentFrame.
     * Returns 1 on cancel and 0 once the port frame is shown.
     */
    public static int remoteComAddNewCom(javax.swing.JComponent parentFrame) {
        Hashtable conversion = new Hashtable();
        Vector comMissing = new Vector();
        int virtualCom[] = RemoteComPort.getPortList();
        int realCom[] = RemoteComPort.getPortDevice();
        Hashtable comUsed = new Hashtable();
        // Only the keys of comUsed matter; the index stored as the value is never read. A number
        // that appears in both lists is simply overwritten.
        for (int i = 0; i < virtualCom.length; i++) {
            comUsed.put(new Integer(virtualCom[i]), new Integer(i));
            Administrator.debug(new StringBuffer("com Virtuel dans l'interface :").append(virtualCom[i]).toString());
        }
        for (int i = 0; i < realCom.length; i++) {
            Administrator.debug(new StringBuffer("com utilise par le service ou le system :").append(realCom[i]).toString());
            comUsed.put(new Integer(realCom[i]), new Integer(i));
        }
        // Example: with COM 1 and COM 3 in use the dialog offers "COM 2", "COM 4" up to "COM
        // 1024"; conversion maps each label back to its integer.
        for (int i = 1; i < 1025; i++) {
            if (!(comUsed.containsKey(new Integer(i)))) {
                conversion.put(new String(new StringBuffer("COM ").append(i).toString()), new Integer(i));
                comMissing.addElement(new String(new StringBuffer("COM ").append(i).toString()));
            }
        }
        Object[] elecCom = new Object[comMissing.size()];
        comMissing.copyInto(elecCom);

        Object choice = com.welvalio.administrator.gui.GuiUtility.
                showInternalInputDialog(parentFrame, guiFrameBundle.getString("Choose_a_new_COM"),
                        guiFrameBundle.getString("Add_a_COM"),
                        javax.swing.JOptionPane.QUESTION_MESSAGE, null, elecCom, false);
        if (choice == null) {
            return 1;
        }
        RemoteComPort rcomPort = new RemoteComPort(((Integer) conversion.get(choice)).intValue(), remoteCom);
        // Uses PALETTE_LAYER (100), so a port added this way floats above the DOCLAYER frames; the
        // add-host path uses DOCLAYER instead.
        parentFrame.add(rcomPort, JLayeredPane.PALETTE_LAYER);
        rcomPort.setLocation(com.welvalio.administrator.gui.GuiUtility.getCascadeLocation(rcomPort, parentFrame, true));
        rcomPort.show();
        return 0;
    }

    /**
     * Builds and shows a new configuration frame only when the crypt or pool OEM flag is set, then
     * clears the field, so every click opens another frame.
     */
    void remoteComConfigItem_actionPerformed(ActionEvent event) {
        if (rcomconfig == null && (com.welvalio.administrator.PictureAdministrator.OEM_CRYPT || com.welvalio.administrator.PictureAdministrator.OEM_POOL)) {
            rcomconfig = new RemoteComConfig(guiFrameBundle.getString("RemoteComConfig_Title"));
            mainPanel.add(rcomconfig, DOCLAYER);
            rcomconfig.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(rcomconfig, mainPanel));
            rcomconfig.addInternalFrameListener(this);
            rcomconfig.show();
        }
        rcomconfig = null;
    }

    /**
     * The dialog shows "COM n" labels, and conversion maps the chosen label back to its number. An
     * empty or null port list only shows a warning.
     */
    void remoteComDelComItem_actionPerformed(ActionEvent event) {
        // The chosen number is deleted through RemoteComPort.delete; the RemoteCom window, if
        // visible, drops the row too. A RemoteComException shows a generic delete-error message.
        int tmpCom = 0;
        int virtualCom[] = RemoteComPort.getPortList();
        if (virtualCom == null || virtualCom.length == 0) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel, guiFrameBundle.getString("No_COM_to_delete"), guiFrameBundle.getString("Delete_a_COM"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }
        java.util.Hashtable conversion = new java.util.Hashtable();
        Object elecCom[] = new Object[virtualCom.length];
        for (int i = 0; i < virtualCom.length; i++) {
            conversion.put(new String(new StringBuffer("COM ").append(virtualCom[i]).toString()), new Integer(virtualCom[i]));
            elecCom[i] = new String(new StringBuffer("COM ").append(virtualCom[i]).toString());
        }
        Object choice = com.welvalio.administrator.gui.GuiUtility.
                showInternalInputDialog(mainPanel,
                        guiFrameBundle.getString("Choose_COM_to_delete"),
                        guiFrameBundle.getString("Delete_a_COM"),
                        javax.swing.JOptionPane.QUESTION_MESSAGE, null, elecCom, false);
        if (choice == null) {
            return;
        }
        try {
            tmpCom = ((Integer) conversion.get(choice)).intValue();
            RemoteComPort.delete(tmpCom);
            // A hidden or never-opened RemoteCom window is not updated here.
            if (remoteCom != null && remoteCom.isVisible()) {
                remoteCom.deleteCom(tmpCom);
            }
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,new String(choice +" "+ guiFrameBundle.getString("deleted")),
                    "Delete a COM",JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE);
        } catch (RemoteComException excep) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    guiFrameBundle.getString("Delete_error"), "Delete a COM",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    void remoteComDelHostItem_actionPerformed(java.awt.event.ActionEvent event) {
        remoteComDeleteHost();
    }

    private void remoteComDeleteHost() {

        // Groups the virtual COMs by target host, lets the user pick one host, then deletes every
        // COM attached to it. With no virtual COM only a warning is shown.
        int virtualCom[] = RemoteComPort.getPortList();
        if (virtualCom == null || virtualCom.length == 0) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel, guiFrameBundle.getString("No_HOST_to_delete"), guiFrameBundle.getString("Delete_a_HOST"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // get the host attached to this virtual com port
        String hostsAttached[] = new String[virtualCom.length];
        Vector uniqueHost = new Vector();

        RemoteComPort rcomPort = null;
        // get the list of host availble
        for ( int i = 0; i < virtualCom.length; i++) {
            // Uses the open port frame for each COM when there is one; otherwise a temporary
            // RemoteComPort supplies the address.
            rcomPort = getRemoteComPortInstance(virtualCom[i]);
            hostsAttached[i] = rcomPort.getIPAddress();
        }
        for ( int i = 0; i < hostsAttached.length; i++) {
            if ( !uniqueHost.contains(hostsAttached[i])) {
                uniqueHost.addElement(hostsAttached[i]);
            }
        }

        Object elecHost[] = new String[uniqueHost.size()];
        for ( int i = 0; i < uniqueHost.size(); i++) {
            elecHost[i] = uniqueHost.elementAt(i);
            Administrator.debug(new StringBuffer("host disponible : ").append(elecHost[i]).toString());
        }
        Object choice =  com.welvalio.administrator.gui.GuiUtility.showInternalInputDialog(mainPanel, guiFrameBundle.getString("Choose_COM_to_delete"), guiFrameBundle.getString("Delete_a_COM"), javax.swing.JOptionPane.QUESTION_MESSAGE, null, elecHost, false);

        // delete the selected hosts
        if (choice == null) {
            return;
        }
        try {
            for ( int i = 0; i < hostsAttached.length; i++) {
                if (hostsAttached[i].equals(choice)) {
                    RemoteComPort.delete(virtualCom[i]);
                    if (remoteCom != null && remoteCom.isVisible()) {
                        remoteCom.deleteCom(virtualCom[i]);
                    }
                }
            }
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    guiFrameBundle.getString("deleted_Host"), "Delete a Xcell Host",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        } catch (RemoteComException excep) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    guiFrameBundle.getString("Delete_error"), "Delete a Xcell Host",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Lists only running COMs. The monitoring dialog in RemoteComInternalMonitor returns false on
     * cancel; otherwise its static getters give the chosen label, the trace option and the trace
     * file.
     */
    void remoteComMonitorItem_actionPerformed(ActionEvent event) {
        int i = 0;
        int realCom[] = RemoteComPort.getRunningList();
        if (realCom == null || realCom.length == 0) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,guiFrameBundle.getString("No_COM_to_monitor"),guiFrameBundle.getString("Monitor_a_COM"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }
        Hashtable comUsed = new Hashtable();
        Object elecCom[] = new Object[realCom.length];
        for ( i = 0; i < realCom.length; i++) {
            comUsed.put(new String(new StringBuffer("COM ").append(realCom[i]).toString()),
                    new Integer(realCom[i]));
            elecCom[i] = new String(new StringBuffer("COM ").append(realCom[i]).toString());
        }

        ImageIcon icon = new ImageIcon(loadImage(com.welvalio.administrator.PictureAdministrator.GUIFRAME_MAIN_ICON));
        ImageIcon icon_question = new ImageIcon(loadImage("picture/questions.gif"));

        // check if the return value isn't null and two correct values were entered
        if ( !RemoteComInternalMonitor.showInputMonitoring(mainPanel, guiFrameBundle.getString("Monitor_a_COM"), guiFrameBundle.getString("Choose_COM_to_monitor"), guiFrameBundle.getString("Trace_Monitoring"), elecCom, icon_question, icon)) {
            return;
        }

        String choice = RemoteComInternalMonitor.getCom();
        boolean wTrace = RemoteComInternalMonitor.getWithTrace();
        String wFile = RemoteComInternalMonitor.getFileTrace();
        Administrator.debug(new StringBuffer("recut :").append(choice).toString());
        Administrator.debug(new StringBuffer("recut :").append(wTrace).toString());
        Administrator.debug(new StringBuffer("recut :").append(wFile).toString());
        // The label chosen in the dialog is mapped back to its COM number through comUsed, and a
        // monitor frame is opened for it on DOCLAYER.
        RemoteComMonitor rcomMonitor = new RemoteComMonitor(((Integer) comUsed.get(choice)).intValue(), mainPanel, wTrace, wFile);
        mainPanel.add(rcomMonitor, DOCLAYER);
        rcomMonitor.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(rcomMonitor, mainPanel));

        rcomMonitor.show();
    }

    /**
     * Same reuse test as the explorer: the static remoteCom is reused only while the desktop
     * manager still lists its title; otherwise a new frame replaces it.
     */
    void remoteComOpenItem_actionPerformed(ActionEvent event) {
        if ((remoteCom != null) && (((GuiDesktopManager) mainPanel.getDesktopManager()).contains(remoteCom.getTitle()))) {
            mainPanel.getDesktopManager().activateFrame(remoteCom);

        } else {
            remoteCom = new RemoteComFrame();
            mainPanel.add(remoteCom, DOCLAYER);
            remoteCom.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(remoteCom, mainPanel));
            remoteCom.addInternalFrameListener(this);
        }

        try {
            if (remoteCom.isIcon()) {
                remoteCom.setIcon(false);
            }
            remoteCom.moveToFront();
            remoteCom.show();
        } catch (Exception e) {
        }
    }

    /**
     * Opening the Service submenu re-reads the status so Start and Stop match the service.
     */
    void remoteComServiceMenu_menuSelected(MenuEvent event) {
        setRemoteComMenu();
    }

    /**
     * false means an "already running" error is reported like any other error; stopping always
     * shows its message.
     */
    void remoteComStartItem_actionPerformed(ActionEvent event) {
        startRemoteComService(false);
    }

    void remoteComStopItem_actionPerformed(ActionEvent event) {
        stopRemoteComService(true);
    }

    /**
     * The Service submenu holding this item is disabled by setRemoteComMenu whenever rcomService
     * is null.
     */
    void remoteComViewItem_actionPerformed(ActionEvent event) {
        mainPanel.getDesktopManager().activateFrame(rcomService);
        try {
            if (rcomService.isIcon()) {
                rcomService.setIcon(false);
            }
            rcomService.moveToFront();
            rcomService.show();
        } catch (Exception e) {
        }
    }

    /**
     * Elapsed time since Administrator.INIT_TIME, printed as seconds then milliseconds: 2345 ms
     * appears as "2 345".
     */
    public static void sayTime(String text) {
        long time = System.currentTimeMillis() - Administrator.INIT_TIME;
        Administrator.debug(new StringBuffer("TIME GUIFRAME= ").append(time / 1000).append(" ").append(time % 1000).append("   >").append(text).toString());

    }

    /**
     * The theme has to be set before the Metal look and feel is installed, because Metal reads the
     * current theme at install time. Components created earlier keep their old UI until
     * updateComponentTreeUI is called, as the instance overload does.
     */
    public static void setAdministratorTheme() {
        AdministratorMetalTheme atheme = new AdministratorMetalTheme();
        atheme.initColor();
        MetalLookAndFeel.setCurrentTheme(atheme);

        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        } catch (UnsupportedLookAndFeelException exc) {
            System.err.println(new StringBuffer("GuiFrame \t").append(exc.toString()).toString());
        }
    }

    /**
     * Applies the given theme and then refreshes this frame's component tree, so already visible
     * components pick it up.
     */
    public void setAdministratorTheme(javax.swing.plaf.metal.DefaultMetalTheme atheme) {
        MetalLookAndFeel.setCurrentTheme(atheme);
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception exc) {
            System.err.println(new StringBuffer("GuiFrame \t").append(exc.toString()).toString());
        }
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Only changes the value in memory; it reaches storage when closeGUIFrame calls
     * writeParameter.
     */
    public void setHelpAtStarting(boolean status) {
        param.setHelp_At_Starting(status);
    }

    /**
     * Stopped or stop-pending enables Start; every other status, running or pending start
     * included, enables Stop.
     */
    void setRARPMenu() {

        int status = XARPService.XCarpGetServiceStatus();
        if ((status == XARPService.STATUS_STOPPED) || (status == XARPService.STATUS_STOP_PENDING)) {
            arpStartItem.setEnabled(true);
            arpStopItem.setEnabled(false);
        } else {
            arpStartItem.setEnabled(false);
            arpStopItem.setEnabled(true);
        }
    }

    /**
     * Same rule for the RemoteCom service: stopped or stop-pending enables Start, any other status
     * enables Stop.
     */
    void setRemoteComMenu() {
        if (rcomService != null) {
            int status = rcomService.getStatus();

            if ((status == RemoteComService.STATUS_STOPPED)
                    || (status == RemoteComService.STATUS_STOP_PENDING)) {
                remoteComStartItem.setEnabled(true);
                remoteComStopItem.setEnabled(false);
            } else {
                remoteComStartItem.setEnabled(false);
                remoteComStopItem.setEnabled(true);
            }
        } else {
            remoteComMenu.setEnabled(true);
            // Start, Stop and View need the service.
            remoteComServiceMenu.setEnabled(false);
        }
    }

    /**
     * Every show moves the frame to (50, 50), replacing the centred position set in the
     * constructor.
     */
    public void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * Codes are 2 product, 3 IP, 5 host name, 6 version and 7 MAC; explorer must be set.
     */
    public void sortExplorer(int method) {
        explorer.sort(this, method);
    }

    /**
     * Does nothing when rcomService is null. The status is read before start(), so the "started"
     * message only appears when the service was not already running. With file true an "already
     * running" error returns quietly; a "no COM" error shows ErrorInServiceWithNoCom.
     */
    public void startRemoteComService(boolean file) {
        int status = RemoteComService.STATUS_UNKNOWN;
        if (rcomService != null) {
            try {
                status = rcomService.getStatus();

                rcomService.start();
                if (status != RemoteComService.STATUS_RUNNING) {
                    com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                            guiFrameBundle.getString("RemoteCom_service_started"),
                            guiFrameBundle.getString("RemoteCom_service"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

                    try {
                        rcomService.refresh();
                    } catch (RemoteComException excp) {
                    }
                    Administrator.debug(new StringBuffer("ouverture de remotecom stat : ").append(rcomService.getStatus()).toString());
                }

                setRemoteComMenu();
                if (remoteCom != null && remoteCom.isVisible()) {
                    remoteCom.refresh();
                }
                // A negative isWindowsNT() adds one more service refresh after the start.
                if (PictureAdministrator.isWindowsNT() < 0) {
                    rcomService.refresh();
                }
                setRemoteComMenu();
            } catch (RemoteComException excpaf) {
                switch (excpaf.getErrorCode()) {
                    case RemoteComException.ERROR_SERVICE_ALREADY_RUNNING: // service already running
                        if (file == true) {
                            setRemoteComMenu();
                            return;
                        }
                        break;
                    case RemoteComException.ERROR_LOGON_COM_DOES_NOT_EXIST: // no COM installed
                        ErrorInServiceWithNoCom();
                        setRemoteComMenu();
                        return;
                }
                // When the service process is stopped but the driver is not, the specific "COM
                // opened" message is shown; otherwise the message, error code, service status and
                // driver status are shown together.
                if (rcomService.getStatus() == RemoteComService.STATUS_STOPPED
                        && rcomService.getDriverStatus() != RemoteComService.STATUS_STOPPED) {
                    com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                            new String(guiFrameBundle.getString("COM_OPENED_SERVICE")),
                            guiFrameBundle.getString("RemoteCom_service"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                } else {
                    com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                            new String(excpaf.getMessage() + " : \n" + excpaf.getErrorCodeMsg()
                                    + "\n(error=" + excpaf.getErrorCode() + ",exe="
                                    + rcomService.getStatus()
                                    + ",drv=" + rcomService.getDriverStatus() + ")"),
                            guiFrameBundle.getString("RemoteCom_service"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
                setRemoteComMenu();
                return;
            }
            setRemoteComMenu();
        }
    }

    public void startTftpServer(boolean message) {
        // Est-ce que le serveur existe
        if (tftpServer == null) {
            // The server runs on its own thread with Tftpd as its Runnable and mainPanel as the
            // parent for its dialogs.
            tftpd = new com.welvalio.administrator.tftpd.Tftpd(mainPanel);
            tftpServer = new Thread(tftpd);
            tftpServer.start();
        } else {
            tftpServer.start();
        }
        // Flips the items so that only Stop is enabled while the server runs.
        tftpStartItem.setEnabled(false);
        tftpStopItem.setEnabled(true);
        if (message) {
            com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                    guiFrameBundle.getString("Tftp_server_started"), guiFrameBundle.getString("Tftp_server"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Relies on rcomService being set; the Stop item sits in the Service submenu, which is
     * disabled without a service.
     */
    public void stopRemoteComService(boolean message) {
        try {
            rcomService.stop();
            if (message) {
                com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                        guiFrameBundle.getString("RemoteCom_service_stopped"),
                        guiFrameBundle.getString("RemoteCom_service"), JOptionPane.DEFAULT_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
            }
            if (remoteCom != null && remoteCom.isVisible()) {
                remoteCom.refresh();
            }
            rcomService.refresh();
            setRemoteComMenu();
        } catch (RemoteComException excep) {
            // && binds tighter than ||, so the "COM opened" message is shown when the process is
            // stopped but the driver is not, or on a dependency failure whatever the statuses.
            if (rcomService.getStatus() == RemoteComService.STATUS_STOPPED
                    && rcomService.getDriverStatus() != RemoteComService.STATUS_STOPPED
                    || excep.getErrorCode() == RemoteComException.ERROR_SERVICE_DEPENDENCY_FAIL) {
                com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                        new String(guiFrameBundle.getString("COM_OPENED_SERVICE")),
                        guiFrameBundle.getString("RemoteCom_service"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            } else {
                com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                        new String(excep.getMessage() + " : \n" + excep.getErrorCodeMsg()
                                + "(error=" + excep.getErrorCode()
                                + ",exe=" + rcomService.getStatus()
                                + ",drv=" + rcomService.getDriverStatus() + ")"),
                        guiFrameBundle.getString("RemoteCom_service"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

            }
        }
        // A STATUS_NONE status after the attempt leaves Start disabled and Stop enabled.
        if (rcomService.getStatus() == RemoteComService.STATUS_NONE) {
            remoteComStartItem.setEnabled(false);
            remoteComStopItem.setEnabled(true);
        }
    }

    public void stopTftpServer(boolean message) {
        // Est-ce que le serveur tftp est demarre ?
        if (tftpServer != null) {

            // Asks the server to stop and drops both references without waiting for the thread to
            // end; the next start builds a new server and thread.
            tftpd.stopProcessing();

            tftpStartItem.setEnabled(true);
            tftpStopItem.setEnabled(false);
            if (message) {
                com.welvalio.administrator.gui.GuiUtility.showInternalConfirmDialog(mainPanel,
                        guiFrameBundle.getString("Tftp_server_stopped"), guiFrameBundle.getString("Tftp_server"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            }
            tftpServer = null;
            tftpd = null;
        }
    }

    void tftpStartItem_actionPerformed(ActionEvent event) {
        startTftpServer(true);
    }

    void tftpStopItem_actionPerformed(ActionEvent event) {
        stopTftpServer(true);
    }

    void updateItem_actionPerformed(ActionEvent event) {
        // verifier qu'il n'existe pas deja une fenetre active
        // ou bien si elle n'est pas cachee en icone
        if (update == null) {
            // Looks for any JInternalConnectInfo already on the desktop, so a connection frame
            // created elsewhere also prevents a second one.
            JInternalFrame[] allElem = mainPanel.getAllFrames();
            boolean noFrameConnectInfoFound = true;
            for (JInternalFrame jf_ConnectInfo : allElem) {
                if (jf_ConnectInfo instanceof JInternalConnectInfo) {
                    noFrameConnectInfoFound = false;
                    break;
                }
            }
            if (noFrameConnectInfoFound) {
                // The frame is made visible and positioned before it is added to DOCLAYER.
                update = new JInternalConnectInfo();
                update.setVisible(true);
                update.addInternalFrameListener(this);
                update.setLocation(com.welvalio.administrator.gui.GuiUtility.getRandomLocation(update,
                        mainPanel));
                mainPanel.add(update, DOCLAYER);
            }
        } else {
            mainPanel.getDesktopManager().activateFrame(update);

        }
        // Brings the frame forward whether it was just built or reused; any exception, including a
        // vetoed de-iconify or selection, is swallowed.
        try {
            if (update.isIcon()) {
                update.setIcon(false);
            }

            update.setSelected(true);
            update.moveToFront();
            update.show();
        } catch (Exception e) {
        }
    }

    /**
     * On Linux with the Linux update flag, asks for a TFTP IP if none is configured and for an
     * update path if the current one ends with the TFTP directory plus the file separator. An
     * empty, cancelled or invalid answer turns the update flag off; a valid one is saved with
     * writeDefaultConfig.
     */
    public void update_linux() {
        if (isLinuxOs() && PictureAdministrator.OEM_LINUX_UPDATE) {
            if (PictureAdministrator.OEM_LINUX_TFTP_IP.length() == 0) {
                String askIP = "";
                askIP = (String) com.welvalio.administrator.gui.GuiUtility.showInternalInputDialog(mainPanel, new String(guiFrameBundle.getString("tftp_getIP")), guiFrameBundle.getString("tftp_getIP_title"), javax.swing.JOptionPane.QUESTION_MESSAGE);
                if (!(askIP != null && askIP.length() > 0 && ExplorerFrame.isAGoodIpAddress(askIP))) {
                    com.welvalio.administrator.PictureAdministrator.OEM_LINUX_UPDATE = false;
                } else {
                    com.welvalio.administrator.PictureAdministrator.OEM_LINUX_TFTP_IP = askIP;
                    com.welvalio.administrator.PictureAdministrator.writeDefaultConfig();
                }
            }
            String localTFFTP = new StringBuffer(String.valueOf(PictureAdministrator.OEM_TFTP_DIRECTORY)).append(java.lang.System.getProperty("file.separator")).toString();
            // Example: with a TFTP directory of "tftpboot" and "/" as separator, a path ending in
            // "tftpboot/" still points at the local TFTP folder, so the user is asked for another
            // path.
            if (!(com.welvalio.administrator.PictureAdministrator.OEM_LINUX_TFTP) && com.welvalio.administrator.PictureAdministrator.OEM_LINUX_UPDATE_PATH.endsWith(localTFFTP)) {
                String askPath = "";
                askPath = (String) com.welvalio.administrator.gui.GuiUtility.showInternalInputDialog(mainPanel, new String(guiFrameBundle.getString("update_getpath")), guiFrameBundle.getString("update_getpath_title"), javax.swing.JOptionPane.QUESTION_MESSAGE);
                if (askPath != null && askPath.length() > 0) {
                    com.welvalio.administrator.PictureAdministrator.OEM_LINUX_UPDATE_PATH = askPath;
                    com.welvalio.administrator.PictureAdministrator.writeDefaultConfig();
                } else {
                    com.welvalio.administrator.PictureAdministrator.OEM_LINUX_UPDATE = false;
                }
            }
        }
        // Rebuilds the Admin menu as Config, separator, optional TFTP plus separator, Update,
        // separator and Exit; the ARP menu is not put back.
        if (isLinuxOs() && com.welvalio.administrator.PictureAdministrator.OEM_LINUX_UPDATE) {
            adminMenu.removeAll();
            adminMenu.add(configItem);
            adminMenu.add(new javax.swing.JSeparator());
            if (com.welvalio.administrator.PictureAdministrator.OEM_LINUX_TFTP) {
                adminMenu.add(tftpMenu);
                adminMenu.add(new javax.swing.JSeparator());
            }
            adminMenu.add(UpdateItem);
            adminMenu.add(JSeparator2);
            adminMenu.add(exitItem);
        }
    }

    // Window listener of the main frame
    static class SymWindow extends java.awt.event.WindowAdapter {

        /**
         * Holds the frame so that only events coming from it trigger closeGUIFrame.
         */
        final GuiFrame frame;

        SymWindow(GuiFrame adaptee) {
            frame = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == frame) {
                frame.GuiFrame_WindowClosing(event);
            }
        }

        /**
         * The start-up runnable (splash hidden, then the services asked for started) runs through
         * invokeLater, so the main frame has been painted before the splash goes away.
         */
        public void windowOpened(java.awt.event.WindowEvent e) {
            // The runnable receives this adapter, and invokeLater runs it after the events already
            // queued, including the first paint.
            SwingUtilities.invokeLater(new StartupRunnable(this));
        }
    }

    class SymAction implements java.awt.event.ActionListener {

        /**
         * Two separate if-chains: the first ends with the Stop item and the second starts fresh.
         * No source matches both, so each event calls at most one handler, and sources that match
         * nothing, such as remoteComMenu, do nothing.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == aboutItem) {
                aboutItem_actionPerformed(event);
            } else if (object == helpItem) {
                helpItem_actionPerformed(false);
            } else if (object == configItem) {
                configItem_actionPerformed(event);
            } else if (object == UpdateItem) {
                updateItem_actionPerformed(event);
            } else if (object == exitItem) {
                exitItem_actionPerformed(event);
            } else if (object == explorerOpenItem) {
                explorerOpenItem_actionPerformed(event);
            } else if (object == explorerRefreshItem) {
                explorerRefreshItem_actionPerformed(event);
            } else if (object == remoteComOpenItem) {
                remoteComOpenItem_actionPerformed(event);
            } else if (object == remoteComStartItem) {
                remoteComStartItem_actionPerformed(event);
            } else if (object == remoteComStopItem) {
                remoteComStopItem_actionPerformed(event);
            }
            if (object == remoteComAddComItem) {
                remoteComAddComItem_actionPerformed(event);
            } else if (object == remoteComDelComItem) {
                remoteComDelComItem_actionPerformed(event);
            } else if (object == remoteComDelHostItem) {
                remoteComDelHostItem_actionPerformed(event);
            } else if (object == remoteComViewItem) {
                remoteComViewItem_actionPerformed(event);
            } else if (object == remoteComMonitorItem) {
                remoteComMonitorItem_actionPerformed(event);
            } else if (object == remoteComAddHostItem) {
                remoteComAddHostItem_actionPerformed(event);
            } else if (object == remoteComConfigItem) {
                remoteComConfigItem_actionPerformed(event);
            } else if (object == tftpStartItem) {
                tftpStartItem_actionPerformed(event);
            } else if (object == tftpStopItem) {
                tftpStopItem_actionPerformed(event);
            } else if (object == arpStartItem) {
                arpStartItem_actionPerformed(event);
            } else if (object == arpStopItem) {
                arpStopItem_actionPerformed(event);
            } else if (object == arpViewConfigItem) {
                arpViewConfigItems_actionPerformed(event);
            }
        }
    }

    class SymMenu implements MenuListener {

        public void menuCanceled(MenuEvent event) {
        }

        public void menuDeselected(MenuEvent event) {
        }

        /**
         * Only the RemoteCom Service submenu and the ARP menu react; each re-reads its service
         * status when opened.
         */
        public void menuSelected(MenuEvent event) {
            Object object = event.getSource();
            if (object == remoteComServiceMenu) {
                remoteComServiceMenu_menuSelected(event);
            }
            if (object == arpMenu) {
                arpServiceMenu_menuSelected(event);
            }
        }
    }

    static class SymComponent extends java.awt.event.ComponentAdapter {

        private final GuiFrame guiFrame;

        SymComponent(GuiFrame frame) {
            guiFrame = frame;
        }

        /**
         * Forwards only resizes of the frame itself, and the target componentResizeWindow has an
         * empty body.
         */
        public void componentResized(ComponentEvent event) {
            Object object = event.getSource();
            if (object == guiFrame) {
                guiFrame.GuiFrame_componentResized(event);
            }
        }
    }

    public class UISwitchListener implements PropertyChangeListener {

        JComponent componentToSwitch;

        public UISwitchListener(JComponent componentToSwitch) {
            this.componentToSwitch = componentToSwitch;
        }

        /**
         * Reacts only to the "lookAndFeel" property, which UIManager fires when the look and feel
         * changes. It then rebuilds the component's UI delegates, revalidates and repaints.
         */
        public void propertyChange(PropertyChangeEvent changeEvent) {
            String prop = changeEvent.getPropertyName();
            Administrator.debug(new StringBuffer("property change ").append(prop).toString());
            if (prop.equals("lookAndFeel")) {
                SwingUtilities.updateComponentTreeUI(componentToSwitch);
                componentToSwitch.invalidate();
                componentToSwitch.validate();
                componentToSwitch.repaint();
            }
        }
    }

    public static class ExportExplorerAction extends AbstractAction {

        private final GuiFrame guiFrame;

        ExportExplorerAction(GuiFrame frame) {
            super("ExportExplorerAction");
            guiFrame = frame;
        }

        /**
         * Delegates to exportExplorer, which needs an explorer frame to be set.
         */
        public void actionPerformed(ActionEvent e) {
            guiFrame.exportExplorer();
        }
    }

    public static class SortExplorerAction extends AbstractAction {

        private final GuiFrame guiFrame;
        /**
         * Default sort code 3 (IP), kept when the code given to the constructor has no mapping.
         */
        int sort = 3;

        SortExplorerAction(GuiFrame frame) {
            super("SortExplorerAction");
            guiFrame = frame;
        }

        SortExplorerAction(GuiFrame frame, int method) {
            super("SortExplorerAction");
            guiFrame = frame;
            // Codes 0, 1 and 3 give 3; codes 2, 5, 6 and 7 are kept; 4 and any other value leave
            // the default 3. For example, method 4 sorts by code 3.
            switch (method) {
                case 0:
                    sort = 3;
                    break;
                case 1:
                    sort = 3;
                    break;
                case 2:
                    sort = 2;
                    break;
                case 3:
                    sort = 3;
                    break;
                case 5:
                    sort = 5;
                    break;
                case 6:
                    sort = 6;
                    break;
                case 7:
                    sort = 7;
                    break;
                case 4:
                default:
                    break;
            } // switch(method)
        } // SortExplorerAction

        public void actionPerformed(ActionEvent e) {
            guiFrame.sortExplorer(sort);
        }
    }
}
