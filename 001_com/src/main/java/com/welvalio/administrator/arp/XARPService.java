/*
 * Shows and edits a table of MAC-to-IP entries kept by a native RARP library, and starts or stops
 * that library's service, inside an internal frame. A static initializer decides whether the
 * native library is loaded and builds one table model that all instances share. The model's rows
 * live in the static hostData array, which is replaced as a whole on each add, delete or reload. A
 * reload asks the native side for a space-separated MAC list and then for one IP per MAC; adds,
 * deletes and IP edits change hostData first and then send the change to the native side. Each
 * change to hostData rebuilds the JTable and its scroll pane on the shared model, and a nested
 * modal dialog collects and checks a new MAC and IP before the frame adds them.
 */
package com.welvalio.administrator.arp;

import com.welvalio.administrator.InternalFocusInterface;
import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;
import com.welvalio.administrator.remotecom.RemoteComException;
import com.welvalio.administrator.utility.RegistryToJava;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageProducer;
import java.io.File;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JAdministratorInternalFrame;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class XARPService
extends JInternalFrame
implements ActionListener,
PopupMenuListener
{
    /**
     * Localized strings for every label, tooltip, header and message in this class and its dialog;
     * the static block loads it first because its DLL error dialogs already read from it.
     */
    static ResourceBundle xARPServiceBundle;
    /**
     * True only when registry access is enabled, both DLL files are found and the native library
     * loads without error; in every other case it stays false.
     */
    public static boolean rarpEnable;
    /**
     * Service states that refresh compares against the result of XCarpGetServiceStatus and that
     * statustoString turns into names.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_STOPPED = 1;
    public static final int STATUS_START_PENDING = 2;
    public static final int STATUS_STOP_PENDING = 3;
    public static final int STATUS_RUNNING = 4;
    public static final int STATUS_CONTINUE_PENDING = 5;
    public static final int STATUS_PAUSE_PENDING = 6;
    public static final int STATUS_PAUSED = 7;
    JScrollPane scrollPane;
    JPopupMenu arpPopup;
    JMenuItem addPopupItem;
    JMenuItem delPopupItem;
    JMenuItem editPopupItem;
    JMenuItem refreshPopupItem;
    JTable arpTable;
    /**
     * Non-null only while the add dialog is open, which keeps addARPEntry from opening a second
     * one.
     */
    JInternalAddEntry addWindow;
    /**
     * Set at the end of the constructor; the static model's setValueAt uses it to find a desktop
     * pane for its error dialogs, so the most recently built window is the one used.
     */
    static XARPService myself;
    static String[] headerName;
    /**
     * A zero-length table used to empty hostData before a reload; nothing writes into it, because
     * rows are only added by building a new array.
     */
    static Object[][] nullHostData;
    /**
     * Row arrays of the shared model, each indexed by macColumnNumber and ipColumnNumber. The
     * array is replaced, never resized, so any row index must be read against the current array.
     */
    static Object[][] hostData;
    /**
     * Static model shared by all instances; each rebuilt JTable registers itself as a listener on
     * it.
     */
    static AbstractTableModel arpModel;
    /**
     * Column indexes of the MAC and the IP within each row and within headerName, set to 0 and 1
     * in the static block.
     */
    static int macColumnNumber;
    static int ipColumnNumber;
    JPanel genCenter;
    JPanel subgenCenter;
    JPanel JPanel4;
    JPanel subgenEast;
    JPanel JPanel1;
    JPanel JPanel2;
    JPanel JPanelButtonFct;
    JButton JButtonAddEntry;
    JButton JButtonDelEntry;
    JPanel JPanel7;
    JPanel JPanel5;
    JPanel JPanel6;
    JButton JButtonServiceStart;
    JButton JButtonServiceStop;
    JPanel JPanel3;
    JPanel genNorth;
    JLabel JL_title;
    JPanel genSouth;
    JButton JButtonClose;
    JButton JButtonRefresh;

    static {
        XARPService.xARPServiceBundle = ResourceBundle.getBundle("com.welvalio.administrator.arp.XARPServiceBundle");
        XARPService.rarpEnable = false;
        try {
            // The administrator's DLL is looked for in the working directory, under the platform's
            // file separator.
            final String dllPath = System.getProperty("user.dir") + System.getProperty("file.separator") + "xcrarpadm.dll";
            final File dllFile = new File(dllPath);
            // The file checks only run when registry access is available; without it rarpEnable
            // keeps its false value and no library is loaded.
            if (RegistryToJava.registryToJavaEnable) {
                String systemDir;
                String subkey;
                // An os.name of exactly "Windows NT" selects the System32 folder and the NT
                // registry key; any other value selects the System folder and the Windows key.
                if (System.getProperty("os.name").equals("Windows NT")) {
                    systemDir = "System32";
                    subkey = "Software\\Microsoft\\Windows NT\\CurrentVersion";
                }
                else {
                    systemDir = "System";
                    subkey = "Software\\Microsoft\\Windows\\CurrentVersion";
                }
                // The SystemRoot value read under HKEY_LOCAL_MACHINE becomes the start of the
                // system DLL path: root, separator, the chosen folder, separator, then the DLL
                // name.
                String systemRoot = RegistryToJava.getRegistryValue(RegistryToJava.HKEY_LOCAL_MACHINE, subkey, "SystemRoot");
                String rarpDllPath = systemRoot + System.getProperty("file.separator") + systemDir + System.getProperty("file.separator") + "xcrarp32.dll";
                final File rarpDll = new File(rarpDllPath);
                // The native library is only loaded when both the admin DLL and the system RARP DLL exist
                if (dllFile.exists() && rarpDll.exists()) {
                    // loadLibrary resolves the bare library name through the JVM's library path;
                    // the existence checks above only decide whether the call is made.
                    System.loadLibrary("xcrarpadm");
                    XARPService.rarpEnable = true;
                }
                else {
                    XARPService.rarpEnable = false;
                }
            }
        }
        catch (SecurityException se) {
            // A SecurityException while reading properties, files or the library shows the load
            // error dialog and leaves rarpEnable false.
            JOptionPane.showMessageDialog(null, XARPService.xARPServiceBundle.getString("Loading_DLL_Error"), XARPService.xARPServiceBundle.getString("Loading_DLL_Error_Title"), JOptionPane.ERROR_MESSAGE);
            XARPService.rarpEnable = false;
        }
        catch (UnsatisfiedLinkError ul) {
            // A library that cannot be found or linked gets its own message under the same title,
            // and rarpEnable stays false.
            JOptionPane.showMessageDialog(null, XARPService.xARPServiceBundle.getString("Loading_DLL_not_found"), XARPService.xARPServiceBundle.getString("Loading_DLL_Error_Title"), JOptionPane.ERROR_MESSAGE);
            XARPService.rarpEnable = false;
        }
        // Header order follows the column index fields, with MAC first and IP second.
        XARPService.headerName = new String[] { XARPService.xARPServiceBundle.getString("HEADER_TABLE_MAC"), XARPService.xARPServiceBundle.getString("HEADER_TABLE_IP") };
        XARPService.nullHostData = new Object[0][];
        XARPService.hostData = new Object[0][];
        XARPService.macColumnNumber = 0;
        XARPService.ipColumnNumber = 1;
        // The model reads hostData on every call, so replacing the array and rebuilding the table
        // is enough to show the new rows.
        XARPService.arpModel = new AbstractTableModel() {
            public Class getColumnClass(final int column) {
                // The class comes from the first row's value, which is a String in both columns;
                // JTable then falls back to its default text-field editor, which editARPEntry
                // casts to.
                return this.getValueAt(0, column).getClass();
            }
            
            public int getColumnCount() {
                return XARPService.headerName.length;
            }
            
            public String getColumnName(final int col) {
                return XARPService.headerName[col];
            }
            
            public int getRowCount() {
                return XARPService.hostData.length;
            }
            
            public Object getValueAt(final int row, final int col) {
                return XARPService.hostData[row][col];
            }
            
            public boolean isCellEditable(final int row, final int col) {
                // Only the IP column can be edited in place; changing a MAC takes a delete
                // followed by an add.
                return col == XARPService.ipColumnNumber;
            }
            
            public void setValueAt(final Object value, final int row, final int col) {
                // Writes to any other column are dropped.
                if (col == XARPService.ipColumnNumber) {
                    System.out.println("adresse ip :" + value + " " + XARPService.isValidIPAddress((String)value));
                    if (XARPService.isValidIPAddress((String)value)) {
                        System.out.println("true adresse ip :" + value + " " + XARPService.isValidIPAddress((String)value));
                        // The row being edited is left out of the duplicate search, so confirming
                        // the IP it already holds does not count as a duplicate.
                        if (XARPService.ipAddressIsAlreadyPresent((String)value, row)) {
                            GuiUtility.showInternalConfirmDialog(XARPService.myself.getDesktopPane(), XARPService.xARPServiceBundle.getString("IP_ALREADY_DECLARED"), XARPService.xARPServiceBundle.getString("TITLE_IP"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            // The new IP is stored in hostData first and then sent to the native
                            // side together with the row's MAC.
                            XARPService.hostData[row][col] = value;
                            XCarpSetIp((String)XARPService.hostData[row][XARPService.macColumnNumber], (String)XARPService.hostData[row][XARPService.ipColumnNumber]);
                        }
                    }
                    else if (!((String)value).equals(XARPService.xARPServiceBundle.getString("IP_UNKNOWN"))) {
                        GuiUtility.showInternalConfirmDialog(XARPService.myself.getDesktopPane(), XARPService.xARPServiceBundle.getString("BAD_IP"), XARPService.xARPServiceBundle.getString("TITLE_IP"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };
    }
    
    /**
     * Native entry points into the xcrarpadm library; startService and stopService treat any
     * non-zero return from the start and stop calls as a failure.
     */
    private static native int XCarpStartService();
    
    private static native int XCarpStopService();
    
    /**
     * Returns a status code that refresh and statustoString compare with the STATUS_ constants; it
     * is public so callers without a window can read it.
     */
    public static native int XCarpGetServiceStatus();
    
    private static native int XCarpSetIp(final String macAddress, final String ipAddress);
    
    private static native String XCarpGetIp(final String macAddress);
    
    private static native int XCarpDel(final String macAddress);
    
    /**
     * Returns every known MAC address in a single space-separated string.
     */
    private static native String XCarpGetList();
    
    /**
     * Creates all components before laying them out; the frame starts hidden at 430 by 300, and
     * setVisible sets its position.
     */
    public XARPService() {
        this.arpPopup = new JPopupMenu();
        this.addPopupItem = new JMenuItem();
        this.delPopupItem = new JMenuItem();
        this.editPopupItem = new JMenuItem();
        this.refreshPopupItem = new JMenuItem();
        this.addWindow = null;
        this.genCenter = new JPanel();
        this.subgenCenter = new JPanel();
        this.JPanel4 = new JPanel();
        this.subgenEast = new JPanel();
        this.JPanel1 = new JPanel();
        this.JPanel2 = new JPanel();
        this.JPanelButtonFct = new JPanel();
        this.JButtonAddEntry = new JButton();
        this.JButtonDelEntry = new JButton();
        this.JPanel7 = new JPanel();
        this.JPanel5 = new JPanel();
        this.JPanel6 = new JPanel();
        this.JButtonServiceStart = new JButton();
        this.JButtonServiceStop = new JButton();
        this.JPanel3 = new JPanel();
        this.genNorth = new JPanel();
        this.JL_title = new JLabel();
        this.genSouth = new JPanel();
        this.JButtonClose = new JButton();
        this.JButtonRefresh = new JButton();
        this.setIconifiable(true);
        this.getContentPane().setLayout(new BorderLayout(0, 0));
        this.setSize(430, 300);
        this.setVisible(false);
        this.genCenter.setLayout(new BorderLayout(0, 0));
        this.getContentPane().add("Center", this.genCenter);
        this.subgenCenter.setLayout(new BorderLayout(0, 0));
        this.genCenter.add("Center", this.subgenCenter);
        this.JPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.subgenCenter.add("West", this.JPanel4);
        this.subgenEast.setLayout(new BorderLayout(0, 0));
        this.genCenter.add("East", this.subgenEast);
        this.JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.subgenEast.add("Center", this.JPanel1);
        this.JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.JPanel1.add(this.JPanel2);
        // A nine-row, one-column grid stacks the function buttons and spacer panels, each cell the
        // same height.
        this.JPanelButtonFct.setLayout(new GridLayout(9, 1, 0, 0));
        this.JPanelButtonFct.add(this.JPanel7);
        this.JPanel1.add(this.JPanelButtonFct);
        this.JButtonAddEntry.setText(XARPService.xARPServiceBundle.getString("ADDBUTTON_TEXT"));
        this.JButtonAddEntry.setToolTipText(XARPService.xARPServiceBundle.getString("ADDBUTTON_TOOLTIPTEXT"));
        this.JPanelButtonFct.add(this.JButtonAddEntry);
        this.JButtonDelEntry.setText(XARPService.xARPServiceBundle.getString("DELBUTTON_TEXT"));
        this.JButtonDelEntry.setToolTipText(XARPService.xARPServiceBundle.getString("DELBUTTON_TOOLTIPTEXT"));
        this.JPanelButtonFct.add(this.JButtonDelEntry);
        this.JButtonRefresh.setText(XARPService.xARPServiceBundle.getString("REFRESHBUTTON_TEXT"));
        this.JButtonRefresh.setToolTipText(XARPService.xARPServiceBundle.getString("REFRESHBUTTON_TOOLTIPTEXT"));
        this.JPanel7.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // Adding JPanel7 again moves it, because a Swing component has only one parent; after the
        // last add the order is add, delete, refresh, JPanel6, start, stop, JPanel7, which fills
        // seven of the nine rows.
        this.JPanelButtonFct.add(this.JPanel7);
        this.JPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.JPanelButtonFct.add(this.JButtonRefresh);
        this.JPanel6.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.JPanelButtonFct.add(this.JPanel6);
        this.JButtonServiceStart.setText(XARPService.xARPServiceBundle.getString("STARTBUTTON_TEXT"));
        this.JButtonServiceStart.setToolTipText(XARPService.xARPServiceBundle.getString("STARTBUTTON_TOOLTIPTEXT"));
        this.JPanelButtonFct.add(this.JButtonServiceStart);
        this.JButtonServiceStop.setText(XARPService.xARPServiceBundle.getString("STOPBUTTON_TEXT"));
        this.JButtonServiceStop.setToolTipText(XARPService.xARPServiceBundle.getString("STOPBUTTON_TOOLTIPTEXT"));
        this.JPanelButtonFct.add(this.JButtonServiceStop);
        this.JPanelButtonFct.add(this.JPanel7);
        this.JPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.JPanel1.add(this.JPanel3);
        this.genNorth.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.getContentPane().add("North", this.genNorth);
        this.JL_title.setText(XARPService.xARPServiceBundle.getString("TITLE_WINDOW"));
        this.genNorth.add(this.JL_title);
        this.JL_title.setForeground(Color.black);
        this.genSouth.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.getContentPane().add("South", this.genSouth);
        this.JButtonClose.setText(XARPService.xARPServiceBundle.getString("CLOSEBUTTON_TEXT"));
        this.genSouth.add(this.JButtonClose);
        this.setTitle(XARPService.xARPServiceBundle.getString("TITLE_WINDOW"));
        // Each service button gets a normal and a disabled icon, so the enabling done in refresh
        // shows which action is available.
        final ImageIcon startIcon = new ImageIcon(this.loadImage("picture/play.gif"));
        final ImageIcon startDisabledIcon = new ImageIcon(this.loadImage("picture/play0.gif"));
        this.JButtonServiceStart.setDisabledIcon(startDisabledIcon);
        this.JButtonServiceStart.setIcon(startIcon);
        final ImageIcon stopIcon = new ImageIcon(this.loadImage("picture/stop.gif"));
        final ImageIcon stopDisabledIcon = new ImageIcon(this.loadImage("picture/stop0.gif"));
        this.JButtonServiceStop.setDisabledIcon(stopDisabledIcon);
        this.JButtonServiceStop.setIcon(stopIcon);
        this.initARPPopup();
        // Passing true tells refreshARPTable that no scroll pane exists yet; this call must come
        // before the reload below, because each row that reload adds calls refreshARPTable(false),
        // which removes the scroll pane created here.
        this.refreshARPTable(true);
        this.refreshARP_DLL_Table();
        this.JButtonAddEntry.addActionListener(this);
        this.JButtonDelEntry.addActionListener(this);
        this.JButtonServiceStart.addActionListener(this);
        this.JButtonServiceStop.addActionListener(this);
        this.JButtonClose.addActionListener(this);
        this.JButtonRefresh.addActionListener(this);
        this.setFrameIcon(new ImageIcon(this.loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)));
        // Sets the start and stop buttons from the service status read now.
        this.refresh();
        // myself is set only at this point, so the model's error dialogs need a finished
        // construction.
        XARPService.myself = this;
        this.debug("Service RARP status: " + statustoString(XCarpGetServiceStatus()));
    }
    
    private void addARPEntry() {
        // When addWindow is non-null a dialog is already open, and the call does nothing.
        if (this.addWindow == null) {
            this.addWindow = new JInternalAddEntry(this);
            // Layer 11 is above JLayeredPane's default layer 0 on the desktop pane.
            this.getDesktopPane().add(this.addWindow, new Integer(11));
            this.addWindow.setLocation(100, 100);
            this.addWindow.startModalFrame();
            this.addWindow.show();
            // Only a dialog closed through okActionPerformed with every check passed reports a
            // valid entry; its MAC is already normalized, and the row goes into hostData before
            // the native call.
            if (this.addWindow.isValidEntry()) {
                this.addEntry_inTable(this.addWindow.getMacAddress(), this.addWindow.getIpAddress());
                XCarpSetIp(this.addWindow.getMacAddress(), this.addWindow.getIpAddress());
            }
            // A vetoed close throws and the exception is ignored; the reference is cleared either
            // way, so the next add can open a new dialog.
            try {
                this.addWindow.setClosed(true);
            }
            catch (Exception ex) {}
            this.addWindow = null;
        }
    }
    
    /**
     * Dispatches on the event source over the buttons and the popup items; add and delete are
     * reachable from both.
     */
    public void actionPerformed(final ActionEvent evt) {
        if (evt.getSource() == this.JButtonAddEntry) {
            this.addARPEntry();
        }
        else if (evt.getSource() == this.JButtonDelEntry) {
            this.delARPEntry();
        }
        else if (evt.getSource() == this.JButtonServiceStart) {
            this.startARPService();
        }
        else if (evt.getSource() == this.JButtonServiceStop) {
            this.stopARPService();
        }
        else if (evt.getSource() == this.JButtonClose) {
            this.closeWindows();
        }
        else if (evt.getSource() == this.addPopupItem) {
            this.addARPEntry();
        }
        else if (evt.getSource() == this.delPopupItem) {
            this.delARPEntry();
        }
        else if (evt.getSource() == this.editPopupItem) {
            this.editARPEntry();
        }
        else if (evt.getSource() == this.refreshPopupItem) {
            // The reload replaces hostData from the native list and only then rebuilds the table,
            // so the popup item and the refresh button leave the same state.
            this.refreshARP_DLL_Table();
            this.refreshARPTable(false);
        }
        else if (evt.getSource() == this.JButtonRefresh) {
            this.refreshARP_DLL_Table();
            this.refreshARPTable(false);
        }
    }
    
    private void addEntry_inTable(final String macAddress, final String ipAddress) {
        // The row array is sized by the header and each value goes to its column index field, so
        // both orders stay consistent.
        final Object[] row = new Object[XARPService.headerName.length];
        row[XARPService.ipColumnNumber] = ipAddress;
        row[XARPService.macColumnNumber] = macAddress;
        // Existing row arrays are shared rather than copied, and one slot is added at the end; for
        // example, three rows become four with the new row last.
        final Object[][] newHostData = new Object[XARPService.hostData.length + 1][];
        int i;
        for (i = 0; i < XARPService.hostData.length; ++i) {
            newHostData[i] = XARPService.hostData[i];
        }
        newHostData[i] = row;
        XARPService.hostData = newHostData;
        // Each appended row rebuilds the table, so a reload of n entries rebuilds it n times.
        this.refreshARPTable(false);
    }
    
    private void closeWindows() {
        // The static model outlives this frame; removing the table as a listener stops the model
        // from sending it events after the frame is gone.
        XARPService.arpModel.removeTableModelListener(this.arpTable);
        this.dispose();
        try {
            // A veto on closing is ignored because the frame has already been disposed.
            this.setClosed(true);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Direction is a FlowLayout alignment: LEFT or CENTER, as the add dialog uses them.
     */
    public JPanel createFlowPanel(final JComponent cell, final int direction) {
        final JPanel aPanel = new JPanel();
        aPanel.setLayout(new FlowLayout(direction));
        aPanel.add(cell);
        return aPanel;
    }
    
    private void debug(final String aStr) {
        System.out.println(aStr);
    }
    
    private void delARPEntry() {
        // getSelectedRow returns -1 when nothing is selected, and the check below rejects that
        // value.
        final int ARPRowSelected = this.arpTable.getSelectedRow();
        final int hostDataRows = XARPService.hostData.length;
        // Deletion needs a selected row that exists in both hostData and the table, and the
        // confirm dialog must return OK.
        if (ARPRowSelected > -1 && ARPRowSelected < hostDataRows && ARPRowSelected < this.arpTable.getRowCount() && JOptionPane.OK_OPTION == GuiUtility.showInternalConfirmDialog(this.getDesktopPane(), XARPService.xARPServiceBundle.getString("ASK_DELETE_TEXT"), XARPService.xARPServiceBundle.getString("DELETE_TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)) {
            // The MAC is read before delEntry replaces hostData, because after that the same index
            // may point to another row or past the end; the row leaves the table before XCarpDel
            // is called.
            final String macDel = (String)XARPService.hostData[ARPRowSelected][XARPService.macColumnNumber];
            this.delEntry(ARPRowSelected);
            XCarpDel(macDel);
        }
    }
    
    private void delEntry(final int ARPRowSelected) {
        // Copies every row except the selected one into an array one shorter; for example,
        // deleting index 1 from rows 0, 1 and 2 leaves the old rows 0 and 2 at indexes 0 and 1.
        final Object[][] newHostData = new Object[XARPService.hostData.length - 1][];
        int ni = 0;
        for (int i = 0; i < XARPService.hostData.length; ++i) {
            if (i != ARPRowSelected) {
                newHostData[ni++] = XARPService.hostData[i];
            }
        }
        XARPService.hostData = newHostData;
        this.refreshARPTable(false);
    }
    
    final void editARPEntry() {
        final int ARPRowSelected = this.arpTable.getSelectedRow();
        if (ARPRowSelected < this.arpTable.getRowCount()) {
            // Editing starts on the IP cell of the selected row; focusing the text field and
            // selecting its text lets typing replace the whole address.
            this.arpTable.editCellAt(ARPRowSelected, XARPService.ipColumnNumber);
            ((JTextField)((DefaultCellEditor)this.arpTable.getCellEditor(ARPRowSelected, XARPService.ipColumnNumber)).getComponent()).requestFocus();
            ((JTextField)((DefaultCellEditor)this.arpTable.getCellEditor(ARPRowSelected, XARPService.ipColumnNumber)).getComponent()).selectAll();
        }
    }
    
    public JPanel emptyHorPane() {
        // A spacer 5 pixels wide whose height can stretch up to 10000.
        return new JPanel() {
            public Dimension getMinimumSize() {
                return new Dimension(5, 0);
            }
            
            public Dimension getPreferredSize() {
                return new Dimension(5, 0);
            }
            
            public Dimension getMaximumSize() {
                return new Dimension(5, 10000);
            }
        };
    }
    
    public JPanel emptyVertPane() {
        // A spacer 5 pixels high whose width can stretch up to 10000.
        return new JPanel() {
            public Dimension getMinimumSize() {
                return new Dimension(0, 5);
            }
            
            public Dimension getPreferredSize() {
                return new Dimension(0, 5);
            }
            
            public Dimension getMaximumSize() {
                return new Dimension(10000, 5);
            }
        };
    }
    
    /**
     * Spaces are removed first; a 12-character result is split into six colon-separated pairs, any
     * other length is kept as it is, and the result is lower-cased. For example, "00 11 22 AA BB
     * CC" becomes "001122AABBCC" and then "00:11:22:aa:bb:cc".
     */
    public String getValidMacAddress(final String mac) {
        String macClean = "";
        String macValid = "";
        for (int i = 0; i < mac.length(); ++i) {
            if (mac.charAt(i) != ' ') {
                macClean += mac.charAt(i);
            }
        }
        // A bare 12-digit address is reformatted into colon-separated pairs
        if (macClean.length() == 12) {
            macValid += macClean.charAt(0);
            macValid += macClean.charAt(1);
            macValid += ":";
            macValid += macClean.charAt(2);
            macValid += macClean.charAt(3);
            macValid += ":";
            macValid += macClean.charAt(4);
            macValid += macClean.charAt(5);
            macValid += ":";
            macValid += macClean.charAt(6);
            macValid += macClean.charAt(7);
            macValid += ":";
            macValid += macClean.charAt(8);
            macValid += macClean.charAt(9);
            macValid += ":";
            macValid += macClean.charAt(10);
            macValid += macClean.charAt(11);
        }
        else {
            macValid = macClean;
        }
        // Lower-casing means two typed forms that differ only in letter case give the same stored
        // string.
        return macValid.toLowerCase();
    }
    
    private void initARPPopup() {
        // Item order in the popup is add, delete, edit, a separator, then refresh.
        this.addPopupItem.setText(XARPService.xARPServiceBundle.getString("POPUP_ADD_TEXT"));
        this.arpPopup.add(this.addPopupItem);
        this.delPopupItem.setText(XARPService.xARPServiceBundle.getString("POPUP_DEL_TEXT"));
        this.arpPopup.add(this.delPopupItem);
        this.editPopupItem.setText(XARPService.xARPServiceBundle.getString("POPUP_EDIT_TEXT"));
        this.arpPopup.add(this.editPopupItem);
        this.arpPopup.addSeparator();
        this.refreshPopupItem.setText(XARPService.xARPServiceBundle.getString("POPUP_REFRESH_TEXT"));
        this.arpPopup.add(this.refreshPopupItem);
        this.addPopupItem.addActionListener(this);
        this.delPopupItem.addActionListener(this);
        this.editPopupItem.addActionListener(this);
        this.refreshPopupItem.addActionListener(this);
        // The popup listener enables or disables delete and edit each time the menu opens.
        this.arpPopup.addPopupMenuListener(this);
    }
    
    public static boolean ipAddressIsAlreadyPresent(final String ipAddr, final int row) {
        boolean found = false;
        for (int i = 0; i < XARPService.hostData.length; ++i) {
            if (ipAddr.equals(XARPService.hostData[i][XARPService.ipColumnNumber]) && row != i) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    public static boolean isValidIPAddress(final String ipAddrUser) {
        int countPoint = 0;
        if (ipAddrUser.length() > 15) {
            return false;
        }
        for (int i = 0; i < ipAddrUser.length(); ++i) {
            if (ipAddrUser.charAt(i) == '.') {
                ++countPoint;
            }
        }
        if (countPoint != 3) {
            return false;
        }
        // StringTokenizer skips empty fields, so "1..2.3" gives three tokens; ipD4 then keeps its
        // "0" default and fails the last range check, while text such as "1..." leaves ipD2 empty
        // and fails parsing.
        final StringTokenizer st = new StringTokenizer(ipAddrUser, ".");
        if (st.countTokens() > 0) {
            final String ipD1 = st.nextToken();
            String ipD2 = "";
            String ipD3 = "";
            String ipD4 = "0";
            if (st.countTokens() > 0) {
                ipD2 = st.nextToken();
            }
            if (st.countTokens() > 0) {
                ipD3 = st.nextToken();
            }
            if (st.countTokens() > 0) {
                ipD4 = st.nextToken();
            }
            int ip1;
            int ip2;
            int ip3;
            int ip4;
            try {
                // Any part that is not a decimal integer, including an empty part, makes the
                // address invalid.
                ip1 = Integer.parseInt(ipD1);
                ip2 = Integer.parseInt(ipD2);
                ip3 = Integer.parseInt(ipD3);
                ip4 = Integer.parseInt(ipD4);
            }
            catch (Exception ex) {
                return false;
            }
            if (ip1 < 1 || ip1 > 254) {
                return false;
            }
            if (ip2 < 0 || ip2 > 254) {
                return false;
            }
            if (ip3 < 0 || ip3 > 254) {
                return false;
            }
            if (ip4 < 1 || ip4 > 254) {
                return false;
            }
            return true;
        }
        // Reached only when the text holds nothing but the three dots, as in "...".
        return false;
    }
    
    /**
     * Spaces are removed first. A 12-character form needs only letters or digits; a 17-character
     * form needs colons at indexes 2, 5, 8, 11 and 14 and leaves the other characters unchecked;
     * every other length fails. For example, "00:11:22:33:44:55" and "001122334455" pass, while
     * "00-11-22-33-44-55" fails on its dashes.
     */
    public static boolean isValidMacAddress(final String aMac) {
        boolean result = true;
        String macTemp = "";
        for (int i = 0; i < aMac.length(); ++i) {
            if (aMac.charAt(i) != ' ') {
                macTemp += aMac.charAt(i);
            }
        }
        if (macTemp.length() < 17) {
            if (macTemp.length() == 12) {
                for (int j = 0; j < 12; ++j) {
                    if (!Character.isLetterOrDigit(macTemp.charAt(j))) {
                        result = false;
                        break;
                    }
                }
            }
            else {
                result = false;
            }
        }
        else if (macTemp.length() > 17) {
            result = false;
        }
        else {
            for (int j = 0; j < macTemp.length(); ++j) {
                // The cases fall through: at index 5 the checks for 5, 8, 11 and 14 all run before
                // the break, and index 2 is checked alone, so together they cover every colon
                // position; other indexes match no case.
                switch (j) {
                    case 5: {
                        if (macTemp.charAt(5) != ':') {
                            result = false;
                        }
                    }
                    case 8: {
                        if (macTemp.charAt(8) != ':') {
                            result = false;
                        }
                    }
                    case 11: {
                        if (macTemp.charAt(11) != ':') {
                            result = false;
                        }
                    }
                    case 14: {
                        if (macTemp.charAt(14) != ':') {
                            result = false;
                        }
                        break;
                    }
                    case 2: {
                        if (macTemp.charAt(2) != ':') {
                            result = false;
                            continue;
                        }
                        continue;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * The image is first read as a class resource relative to this class's package; if the
     * resource is missing or its content is not an image producer, the exception sends the same
     * path to the Toolkit as a file name instead.
     */
    protected Image loadImage(final String fileName) {
        Image img = null;
        try {
            img = this.createImage((ImageProducer)this.getClass().getResource(fileName).getContent());
        }
        catch (Exception e) {
            img = Toolkit.getDefaultToolkit().getImage(fileName);
        }
        return img;
    }
    
    /**
     * Compares exactly against the stored MAC text; the add dialog normalizes its MAC before
     * calling this, so it matches rows stored in that same lower-case, colon-separated form.
     */
    public boolean macAddressIsAlreadyPresent(final String macAddr) {
        boolean found = false;
        for (int i = 0; i < XARPService.hostData.length; ++i) {
            if (macAddr.equals(XARPService.hostData[i][XARPService.macColumnNumber])) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    public void popupMenuCanceled(final PopupMenuEvent e) {
    }
    
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
    }
    
    /**
     * Delete and edit need a selected row inside the table; add and refresh stay enabled at all
     * times.
     */
    public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
        if (this.arpTable.getSelectedRow() > -1 && this.arpTable.getSelectedRow() < this.arpTable.getRowCount()) {
            this.delPopupItem.setEnabled(true);
            this.editPopupItem.setEnabled(true);
        }
        else {
            this.delPopupItem.setEnabled(false);
            this.editPopupItem.setEnabled(false);
        }
    }
    
    public void refresh() {
        // Stop is enabled for every other status, including running, paused, any pending state and
        // unknown.
        final int serviceStatus = XCarpGetServiceStatus();
        // Start is only offered while the service is stopped or stopping
        if (serviceStatus == XARPService.STATUS_STOPPED || serviceStatus == XARPService.STATUS_STOP_PENDING) {
            this.JButtonServiceStart.setEnabled(true);
            this.JButtonServiceStop.setEnabled(false);
        }
        else {
            this.JButtonServiceStart.setEnabled(false);
            this.JButtonServiceStop.setEnabled(true);
        }
    }
    
    private void refreshARPTable(final boolean all) {
        // A new JTable is built on the shared model on every refresh, and the one it replaces
        // stops listening to that model. Its header returns no tooltip text.
        XARPService.arpModel.removeTableModelListener(this.arpTable);
        this.arpTable = new JTable(XARPService.arpModel) {
            protected JTableHeader createDefaultTableHeader() {
                return new JTableHeader(this.columnModel) {
                    public String getToolTipText(final MouseEvent e) {
                        return null;
                    }
                };
            }
        };
        // One row at a time can be selected, and width changes go to the following columns.
        this.arpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.arpTable.setToolTipText("");
        this.arpTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // all is true only in the constructor, before any scroll pane has been added; in every
        // other call the old scroll pane is removed so that the Center slot holds only the new
        // table.
        if (!all) {
            this.subgenCenter.remove(this.scrollPane);
        }
        this.scrollPane = new JScrollPane(this.arpTable);
        this.subgenCenter.add("Center", this.scrollPane);
        this.scrollPane.setAutoscrolls(true);
        this.scrollPane.validate();
        // Validating the frame lays out the newly added scroll pane.
        this.validate();
        // The listener belongs to the new table, so a new one is added on every rebuild.
        this.arpTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                // A single press of the right button opens the popup. The left button is left to
                // selection, so the second press of a left double click reaches the table (a popup
                // shown at the first press would cover it) and starts editing the IP.
                if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
                    XARPService.this.arpPopup.show((Component)e.getSource(), e.getX(), e.getY());
                    return;
                }
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    XARPService.this.editARPEntry();
                }
            }
        });
    }
    
    private void refreshARP_DLL_Table() {
        // A reload starts from an empty table, and every row then comes from the native list.
        XARPService.hostData = XARPService.nullHostData;
        final String macList = XCarpGetList();
        // MACs are split on spaces; StringTokenizer also skips repeated spaces, and an empty list
        // adds no rows.
        final StringTokenizer st = new StringTokenizer(macList, " ");
        while (st.hasMoreTokens()) {
            final String macAddress = st.nextToken();
            String ipAddress = XCarpGetIp(macAddress);
            if (ipAddress.length() < 7 || ipAddress.equals("0.0.0.0")) {
                ipAddress = XARPService.xARPServiceBundle.getString("IP_UNKNOWN");
            }
            this.addEntry_inTable(macAddress, ipAddress);
        }
    }
    
    public void setVisible(final boolean b) {
        // Each showing moves the frame back to 100, 100; hiding it leaves the location as it is.
        if (b) {
            this.setLocation(100, 100);
        }
        super.setVisible(b);
    }
    
    private void startARPService() {
        try {
            // After a successful start the buttons update at once if the frame is showing; the
            // refresh after the catch updates them in every case, including a failure.
            startService();
            if (this.isVisible()) {
                this.refresh();
            }
        }
        catch (RemoteComException e) {
            // The error dialog shows the exception's message, code text and number, along with the
            // name of the service status read at that moment.
            GuiUtility.showInternalConfirmDialog(this.getDesktopPane(), new String(e.getMessage() + " : \n" + e.getErrorCodeMsg() + "\n(error=" + e.getErrorCode() + ",exe=" + statustoString(XCarpGetServiceStatus()) + ")"), XARPService.xARPServiceBundle.getString("TITLE_WINDOW"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        this.refresh();
    }
    
    /**
     * Static, so it can be called without a window; a non-zero native result becomes a
     * RemoteComException that carries that code.
     */
    public static void startService() throws RemoteComException {
        final int ret = XCarpStartService();
        if (ret != 0) {
            throw new RemoteComException(XARPService.xARPServiceBundle.getString("RARP_Service_error"), ret);
        }
    }
    
    /**
     * Turns a status code into its constant's name for logging and error dialogs; any value
     * outside -1 to 7 gives "Unknown_Status".
     */
    public static String statustoString(final int status) {
        String statusStr = "Unknown_Status";
        switch (status) {
            case XARPService.STATUS_UNKNOWN: {
                statusStr = "STATUS_UNKNOWN";
                break;
            }
            case XARPService.STATUS_NONE: {
                statusStr = "STATUS_NONE";
                break;
            }
            case XARPService.STATUS_STOPPED: {
                statusStr = "STATUS_STOPPED";
                break;
            }
            case XARPService.STATUS_START_PENDING: {
                statusStr = "STATUS_START_PENDING";
                break;
            }
            case XARPService.STATUS_STOP_PENDING: {
                statusStr = "STATUS_STOP_PENDING";
                break;
            }
            case XARPService.STATUS_RUNNING: {
                statusStr = "STATUS_RUNNING";
                break;
            }
            case XARPService.STATUS_CONTINUE_PENDING: {
                statusStr = "STATUS_CONTINUE_PENDING";
                break;
            }
            case XARPService.STATUS_PAUSE_PENDING: {
                statusStr = "STATUS_PAUSE_PENDING";
                break;
            }
            case XARPService.STATUS_PAUSED: {
                statusStr = "STATUS_PAUSED";
                break;
            }
        }
        return statusStr;
    }
    
    private void stopARPService() {
        try {
            // Follows the same steps as startARPService, for the stop call.
            stopService();
            if (this.isVisible()) {
                this.refresh();
            }
        }
        catch (RemoteComException e) {
            GuiUtility.showInternalConfirmDialog(this.getDesktopPane(), new String(e.getMessage() + " : \n" + e.getErrorCodeMsg() + "\n(error=" + e.getErrorCode() + ",exe=" + statustoString(XCarpGetServiceStatus()) + ")"), XARPService.xARPServiceBundle.getString("TITLE_WINDOW"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        this.refresh();
    }
    
    /**
     * Has the same contract as startService, for the stop call: a non-zero result throws with that
     * code.
     */
    public static void stopService() throws RemoteComException {
        final int ret = XCarpStopService();
        if (ret != 0) {
            throw new RemoteComException(XARPService.xARPServiceBundle.getString("RARP_Service_error"), ret);
        }
    }
    
    /**
     * Modal add dialog opened by addARPEntry; it checks the typed MAC and IP against the format
     * rules and the owner's current rows, and reports the outcome through isValidEntry and the two
     * getters.
     */
    public static class JInternalAddEntry extends JAdministratorInternalFrame implements ActionListener, InternalFocusInterface
    {
        /**
         * The owner supplies the spacer and flow panels, image loading, MAC normalization and the
         * duplicate MAC check.
         */
        private final XARPService owner;
        String macaddress;
        String ipaddress;
        /**
         * Stays false unless okActionPerformed passes every check; cancel leaves it false.
         */
        boolean validEntry;
        JButton okButton;
        JButton cancelButton;
        JTextField macTextfield;
        JTextField ipTextfield;
        
        public JInternalAddEntry(final XARPService aOwner) {
            this.owner = aOwner;
            this.macaddress = "";
            this.ipaddress = "";
            this.validEntry = false;
            this.okButton = new JButton(XARPService.xARPServiceBundle.getString("INTERNAL_ADDBUTTON_TEXT"));
            this.cancelButton = new JButton(XARPService.xARPServiceBundle.getString("INTERNAL_CANCELBUTTON_TEXT"));
            this.setTitle(XARPService.xARPServiceBundle.getString("INTERNAL_TITLE"));
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(this.owner.emptyVertPane(), "East");
            this.getContentPane().add(new JLabel(new ImageIcon(aOwner.loadImage("picture/questions.gif"))), "West");
            final JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout());
            buttonPane.add(this.okButton);
            buttonPane.add(this.cancelButton);
            this.getContentPane().add(buttonPane, "South");
            final JPanel calculatePanel = new JPanel();
            calculatePanel.setLayout(new BorderLayout());
            calculatePanel.add(this.owner.emptyVertPane(), "East");
            calculatePanel.add(this.owner.emptyVertPane(), "West");
            final JPanel entryPanel = new JPanel();
            // Four grid rows: MAC label, MAC field, IP label, IP field.
            entryPanel.setLayout(new GridLayout(4, 1));
            JLabel aLab = new JLabel(XARPService.xARPServiceBundle.getString("INTERNAL_MAC_ADDR"));
            aLab.setForeground(Color.black);
            entryPanel.add(this.owner.createFlowPanel(aLab, FlowLayout.LEFT));
            this.macTextfield = new JTextField(15);
            this.macTextfield.setEditable(true);
            entryPanel.add(this.owner.createFlowPanel(this.macTextfield, FlowLayout.CENTER));
            aLab = new JLabel(XARPService.xARPServiceBundle.getString("INTERNAL_IP_ADDR"));
            aLab.setForeground(Color.black);
            entryPanel.add(this.owner.createFlowPanel(aLab, FlowLayout.LEFT));
            this.ipTextfield = new JTextField(15);
            this.ipTextfield.setEditable(true);
            entryPanel.add(this.owner.createFlowPanel(this.ipTextfield, FlowLayout.CENTER));
            calculatePanel.add(entryPanel, "Center");
            this.getContentPane().add(calculatePanel, "Center");
            final JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new FlowLayout());
            final JLabel titleLab = new JLabel(XARPService.xARPServiceBundle.getString("INTERNAL_TITLE"));
            titleLab.setForeground(Color.black);
            titlePanel.add(titleLab);
            this.getContentPane().add(titlePanel, "North");
            // Pressing Enter in either text field fires an action event, which is handled the same
            // way as OK.
            this.okButton.addActionListener(this);
            this.cancelButton.addActionListener(this);
            this.ipTextfield.addActionListener(this);
            this.macTextfield.addActionListener(this);
            // The tab order cycles MAC, IP, OK, Cancel and then back to MAC.
            this.okButton.setNextFocusableComponent(this.cancelButton);
            this.cancelButton.setNextFocusableComponent(this.macTextfield);
            this.ipTextfield.setNextFocusableComponent(this.okButton);
            this.macTextfield.setNextFocusableComponent(this.ipTextfield);
            this.setFrameIcon(new ImageIcon(aOwner.loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)));
            // pack sizes the dialog to its content before the caller places it and shows it.
            this.pack();
            this.macTextfield.requestFocus();
        }
        
        public void actionPerformed(final ActionEvent evt) {
            if (evt.getSource() == this.okButton) {
                this.okActionPerformed();
            }
            else if (evt.getSource() == this.macTextfield) {
                this.okActionPerformed();
            }
            else if (evt.getSource() == this.ipTextfield) {
                this.okActionPerformed();
            }
            else if (evt.getSource() == this.cancelButton) {
                // Cancel closes without reading the fields, so the caller sees validEntry as
                // false.
                this.dispose();
                this.stopModalFrame();
            }
        }
        
        /**
         * Called through InternalFocusInterface; it puts the cursor back in the MAC field.
         */
        public void focus() {
            this.macTextfield.requestFocus();
        }
        
        public String getIpAddress() {
            return this.ipaddress;
        }
        
        public String getMacAddress() {
            return this.macaddress;
        }
        
        public boolean isValidEntry() {
            return this.validEntry;
        }
        
        private void okActionPerformed() {
            boolean isOk = false;
            this.macaddress = this.macTextfield.getText();
            this.ipaddress = this.ipTextfield.getText();
            if (!XARPService.isValidMacAddress(this.macaddress)) {
                this.showErrorMessage(XARPService.xARPServiceBundle.getString("INTERNAL_MAC_TITLE"), XARPService.xARPServiceBundle.getString("INTERNAL_BAD_MAC"));
            }
            else {
                isOk = true;
                // The normalized MAC replaces the typed text, so the duplicate check and
                // getMacAddress both use the normalized form.
                this.macaddress = this.owner.getValidMacAddress(this.macaddress);
            }
            if (isOk && !XARPService.isValidIPAddress(this.ipaddress)) {
                this.showErrorMessage(XARPService.xARPServiceBundle.getString("TITLE_IP"), XARPService.xARPServiceBundle.getString("BAD_IP"));
                isOk = false;
            }
            else if (isOk && XARPService.isValidIPAddress(this.ipaddress)) {
                isOk = true;
            }
            if (isOk) {
                if (this.owner.macAddressIsAlreadyPresent(this.macaddress)) {
                    this.showErrorMessage(XARPService.xARPServiceBundle.getString("INTERNAL_MAC_TITLE"), XARPService.xARPServiceBundle.getString("INTERNAL_MAC_ALREADY_PRESENT"));
                    isOk = false;
                }
                else if (XARPService.ipAddressIsAlreadyPresent(this.ipaddress, -1)) {
                    this.showErrorMessage(XARPService.xARPServiceBundle.getString("TITLE_IP"), XARPService.xARPServiceBundle.getString("IP_ALREADY_DECLARED"));
                    isOk = false;
                }
            }
            if (isOk) {
                this.validEntry = true;
            }
            else {
                this.validEntry = false;
            }
            this.dispose();
            this.stopModalFrame();
        }
        
        private void showErrorMessage(final String title, final String str) {
            // The error shows on the dialog's own desktop pane and offers only the default option.
            GuiUtility.showInternalConfirmDialog(this.getDesktopPane(), str, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }
}
