package com.welvalio.administrator.explorer;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.explorer.html.WebBrowser;
import com.welvalio.administrator.gui.GuiFrame;
import com.welvalio.administrator.gui.GuiUtility;
import com.welvalio.administrator.utility.HostAdmin;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Internal frame listing one row per device that answered the discovery request. The receiver
 * hands it every answer through addHost; its right-click menu sends ExplorerEvents to its
 * listeners, which call back refresh, sort and exportCSV. Each answer also updates HostAdmin,
 * which feeds the update and RemoteCom windows.
 */
public class ExplorerFrame extends JInternalFrame {
  static ResourceBundle explorerFrameBundle = ResourceBundle.getBundle("com.welvalio.administrator.explorer.ExplorerFrameBundle");

  /**
   * Column numbers of a row, as GuiFrame and DefaultSortTableModel number them: the five sort
   * columns (2, 3, 5, 6, 7) hold Strings.
   */
  static final int ICON_COLUMN = 0;
  static final int HOME_COLUMN = 1;
  static final int PRODUCT_COLUMN = 2;
  static final int IP_COLUMN = 3;
  static final int TYPE_COLUMN = 4;
  static final int HOST_COLUMN = 5;
  static final int VERSION_COLUMN = 6;
  static final int MAC_COLUMN = 7;

  /**
   * Set by old_locate when an explorer closes or the program exits; a new explorer starts there
   * until its owner places it.
   */
  static Point location = null;

  String[] headerName = new String[] {"", "",
    explorerFrameBundle.getString("column_product"),
    explorerFrameBundle.getString("column_ip"),
    explorerFrameBundle.getString("column_type"),
    explorerFrameBundle.getString("column_host"),
    explorerFrameBundle.getString("column_version"),
    explorerFrameBundle.getString("column_mac")};

  /**
   * Object[8] rows. Only the event thread reads or changes them.
   */
  Vector rows = new Vector();
  Vector listeners = new Vector();

  ImageIcon homeIcon;
  ImageIcon xc30Icon;
  ImageIcon xc300Icon;
  ImageIcon xc3000Icon;
  ImageIcon xc4000Icon;
  ImageIcon unknownIcon;

  AbstractTableModel model = new AbstractTableModel() {
    public Class getColumnClass(int column) {
      return (column == ICON_COLUMN || column == HOME_COLUMN) ? ImageIcon.class : String.class;
    }

    public int getColumnCount() {
      return headerName.length;
    }

    public String getColumnName(int column) {
      return headerName[column];
    }

    public int getRowCount() {
      return rows.size();
    }

    public Object getValueAt(int row, int column) {
      return ((Object[]) rows.elementAt(row))[column];
    }
  };

  JTable table = new JTable(model);
  JPopupMenu popupMenu = new JPopupMenu();

  public ExplorerFrame() {
    this(null);
  }

  /**
   * listener gets the commands of the right-click menu; null adds none.
   */
  public ExplorerFrame(ExplorerEventListener listener) {
    setTitle(explorerFrameBundle.getString("ExplorerFrame_title"));
    setClosable(true);
    setIconifiable(true);
    setResizable(true);
    setSize(600, 250);
    if (location != null) {
      setLocation(location);
    }
    setFrameIcon(new ImageIcon(loadImage(PictureAdministrator.EXPLORERFRAME_MAIN_ICON)));
    homeIcon = new ImageIcon(loadImage(PictureAdministrator.EXPLORERFRAME_HOMEICON));
    xc30Icon = new ImageIcon(loadImage(PictureAdministrator.EXPLORERFRAME_XC30ICON));
    xc300Icon = new ImageIcon(loadImage(PictureAdministrator.EXPLORERFRAME_XC300ICON));
    xc3000Icon = new ImageIcon(loadImage(PictureAdministrator.EXPLORERFRAME_XC3000ICON));
    xc4000Icon = new ImageIcon(loadImage(PictureAdministrator.EXPLORERFRAME_XC4000ICON));
    unknownIcon = new ImageIcon(loadImage(PictureAdministrator.EXPLORERFRAME_XCUNKNOWNICON));

    table.setRowHeight(20);
    table.setFillsViewportHeight(true);
    table.getColumnModel().getColumn(ICON_COLUMN).setMaxWidth(40);
    table.getColumnModel().getColumn(HOME_COLUMN).setMaxWidth(40);
    // The address is the device's web link, so it is drawn like one.
    DefaultTableCellRenderer linkRenderer = new DefaultTableCellRenderer();
    linkRenderer.setForeground(Color.blue);
    table.getColumnModel().getColumn(IP_COLUMN).setCellRenderer(linkRenderer);
    // The raw type stays in the rows (HostAdmin and the CSV file use it) but is not shown: the
    // product column already carries it.
    table.removeColumn(table.getColumnModel().getColumn(TYPE_COLUMN));
    table.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }

      // A click on the home icon or the address opens the device's web page.
      public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
        if (SwingUtilities.isLeftMouseButton(e) && row >= 0 && (column == HOME_COLUMN || column == IP_COLUMN)) {
          WebBrowser.displayURL("http://" + model.getValueAt(row, IP_COLUMN));
        }
      }
    });
    getContentPane().add("Center", new JScrollPane(table));

    popupMenu.add(menuItem("popup_refresh", ExplorerEvent.REFRESH));
    popupMenu.addSeparator();
    JMenu sortBy = new JMenu(explorerFrameBundle.getString("popup_sortBy"));
    sortBy.add(menuItem("popup_sort_product", ExplorerEvent.SORT_BY_PROD));
    sortBy.add(menuItem("popup_sort_ip", ExplorerEvent.SORT_BY_IP));
    sortBy.add(menuItem("popup_sort_host", ExplorerEvent.SORT_BY_HOSTNAME));
    sortBy.add(menuItem("popup_sort_version", ExplorerEvent.SORT_BY_VERSION));
    sortBy.add(menuItem("popup_sort_mac", ExplorerEvent.SORT_BY_MAC));
    popupMenu.add(sortBy);
    popupMenu.addSeparator();
    popupMenu.add(menuItem("popup_export", ExplorerEvent.EXPORT_CSV));

    if (listener != null) {
      addExplorerEventListener(listener);
    }
  }

  public void addExplorerEventListener(ExplorerEventListener listener) {
    listeners.addElement(listener);
  }

  /**
   * Takes the set-info answers ("xcelld &lt;version&gt; set-info", then "&lt;host&gt; &lt;mac&gt;
   * &lt;ip&gt; &lt;type&gt; &lt;version&gt;") and ignores every other text. Called on the
   * receiver's thread: HostAdmin is updated at once, the list on the event thread.
   */
  public void addHost(String answer) {
    // The receiver's text is the whole zero-padded buffer, hence the NUL delimiter.
    StringTokenizer st = new StringTokenizer(answer, " \n\0");
    if (st.countTokens() < 8 || !st.nextToken().equals(ExplorerSender.MAGIC_ID)) {
      return;
    }
    st.nextToken();
    if (!st.nextToken().equals(ExplorerSender.SET_INFO)) {
      return;
    }
    String host = st.nextToken();
    String mac = st.nextToken();
    String ip = st.nextToken();
    String type = st.nextToken();
    String version = st.nextToken();
    // The device may have a new address, and its old address may now be another device's.
    HostAdmin.deleteMAC(mac);
    HostAdmin.deleteIP(ip);
    HostAdmin.addHost(host, ip, mac, type);

    final Object[] row = new Object[] {productIcon(type), homeIcon, PictureAdministrator.OEM_PRODUCT_ALIAS + type, ip, type, host, version, mac};
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        int i = 0;
        while (i < rows.size() && !((Object[]) rows.elementAt(i))[MAC_COLUMN].equals(row[MAC_COLUMN])) {
          i++;
        }
        if (i < rows.size()) {
          rows.setElementAt(row, i);
        } else {
          rows.addElement(row);
        }
        model.fireTableDataChanged();
      }
    });
  }

  /**
   * Asks for a file and writes the list there, one line per device after a header line.
   */
  public void exportCSV() {
    JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
    chooser.setDialogTitle(explorerFrameBundle.getString("export_title"));
    chooser.setSelectedFile(new File(explorerFrameBundle.getString("export_file")));
    if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      PrintWriter out = new PrintWriter(new FileWriter(chooser.getSelectedFile()));
      // Only the text columns go to the file.
      out.println(csvLine(headerName));
      for (int i = 0; i < rows.size(); i++) {
        out.println(csvLine((Object[]) rows.elementAt(i)));
      }
      out.close();
      if (out.checkError()) {
        throw new IOException(chooser.getSelectedFile().getPath());
      }
    } catch (IOException e) {
      GuiUtility.showInternalMessageDialog(getDesktopPane(), explorerFrameBundle.getString("export_error") + "\n" + e.getMessage(), explorerFrameBundle.getString("export_title"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Four dot-separated numbers from 0 to 255, e.g. "192.168.0.1". No name lookup is made.
   */
  public static boolean isAGoodIpAddress(String address) {
    String[] parts = address.split("\\.", -1);
    if (parts.length != 4) {
      return false;
    }
    for (int i = 0; i < parts.length; i++) {
      if (parts[i].length() == 0 || parts[i].length() > 3) {
        return false;
      }
      for (int j = 0; j < parts[i].length(); j++) {
        if (parts[i].charAt(j) < '0' || parts[i].charAt(j) > '9') {
          return false;
        }
      }
      if (Integer.parseInt(parts[i]) > 255) {
        return false;
      }
    }
    return true;
  }

  public void old_locate() {
    location = getLocation();
  }

  /**
   * Empties the list and HostAdmin, then sends the discovery request; the answers arrive later
   * through addHost. gui is the window asking (null at start-up); the list does not need it.
   */
  public void refresh(GuiFrame gui) {
    HostAdmin.clear();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        rows.removeAllElements();
        model.fireTableDataChanged();
      }
    });
    new ExplorerSender().Send();
  }

  /**
   * Orders the list by column 2, 3, 5, 6 or 7 (product, IP, host, version, MAC). Runs on the
   * event thread, like the menus that call it; gui is not needed.
   */
  public void sort(GuiFrame gui, int column) {
    Object[][] data = new Object[rows.size()][];
    rows.copyInto(data);
    data = new DefaultSortTableModel().setDataVectorToSort(data, column);
    rows.removeAllElements();
    for (int i = 0; i < data.length; i++) {
      rows.addElement(data[i]);
    }
    model.fireTableDataChanged();
  }

  private String csvLine(Object[] row) {
    StringBuffer line = new StringBuffer();
    for (int i = PRODUCT_COLUMN; i <= MAC_COLUMN; i++) {
      if (i > PRODUCT_COLUMN) {
        line.append(",");
      }
      line.append(row[i]);
    }
    return line.toString();
  }

  private void fireExplorerEvent(int type) {
    ExplorerEvent event = new ExplorerEvent(this, type, "");
    for (int i = 0; i < listeners.size(); i++) {
      ((ExplorerEventListener) listeners.elementAt(i)).explorerMessage(event);
    }
  }

  protected Image loadImage(String fileName) {
    Image img = null;
    try {
      img = createImage((ImageProducer) getClass().getResource(fileName).getContent());
    } catch (Exception e) {
      img = Toolkit.getDefaultToolkit().getImage(fileName);
    }
    return img;
  }

  private JMenuItem menuItem(String key, final int eventType) {
    JMenuItem item = new JMenuItem(explorerFrameBundle.getString(key));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireExplorerEvent(eventType);
      }
    });
    return item;
  }

  /**
   * The type is a product code such as "4100", whose family gives the icon: 4xxx XC4000, 3xxx
   * XC3000, 3xx XC300, 3x XC30. Any other code shows the unknown product.
   */
  private ImageIcon productIcon(String type) {
    int code;
    try {
      code = Integer.parseInt(type);
    } catch (NumberFormatException e) {
      return unknownIcon;
    }
    if (code >= 4000 && code <= 4999) {
      return xc4000Icon;
    } else if (code >= 3000 && code <= 3999) {
      return xc3000Icon;
    } else if (code >= 300 && code <= 399) {
      return xc300Icon;
    } else if (code >= 30 && code <= 39) {
      return xc30Icon;
    }
    return unknownIcon;
  }

  private void showPopup(MouseEvent e) {
    if (e.isPopupTrigger()) {
      popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
