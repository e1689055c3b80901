/*
 * Starts two answering devices on loopback and then the whole program once, and works the explorer
 * through its menus and popup the way a user would. The tests check the table model, HostAdmin's
 * record of the same hosts, and the CSV export. Each test opens the explorer again and refreshes
 * until both devices are listed, so the tests do not depend on their order. Menu and model access
 * goes through invokeAndWait; the export click, which opens a modal file dialog, goes through
 * invokeLater so the test thread can answer the dialog.
 */
package com.welvalio.administrator.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiFrame;
import com.welvalio.administrator.utility.HostAdmin;
import com.welvalio.net.XcellNetReceive;

import device.LanDevice;
import unnamed.Administrator;

/**
 * Explorer > Open and its menu, with the device stand-in answering as two devices on loopback;
 * configuration.xml sends discovery to 127.0.0.1.
 */
public class ExplorerTest {
  /**
   * The devices started for the tests, closed once after all of them.
   */
  static LanDevice[] lan;
  /**
   * Texts of the main frame's menus, so that items are found by the text they show.
   */
  static ResourceBundle guiTexts = ResourceBundle.getBundle("com.welvalio.administrator.gui.GuiFrameBundle");

  @BeforeClass
  public static void start() throws Exception {
    // Each device string gives host name, MAC, IP, type, version and port count, in that order;
    // the assertions below read the values back in those places.
    lan = LanDevice.start(new LanDevice.Device[] {
      new LanDevice.Device("zeta,00:40:9d:00:00:01,127.0.0.2,4100,2.1,16"),
      new LanDevice.Device("alpha,00:40:9d:00:00:02,127.0.0.3,3100,1.9,32")});
    FileOutputStream out = new FileOutputStream("configuration.xml");
    out.write("<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer_ip\" VALUE=\"127.0.0.1\" />\n</XPROPERTIES>\n".getBytes("ISO-8859-1"));
    out.close();
    // Launches the whole program in this JVM; secondReceiverIsRefused expects UDP 1667 to be held
    // from this point on.
    Administrator.main(new String[0]);
  }

  @AfterClass
  public static void stop() {
    // Closes each device started above.
    for (int i = 0; i < lan.length; i++)
      lan[i].close();
  }

  @Test
  public void openListsBothDevices() throws Exception {
    ExplorerFrame explorer = openAndRefresh();
    // Rows are looked up by IP, since their order depends on when the answers arrive and on
    // sorting.
    Object[] row = row(explorer, "127.0.0.3");
    // The product column is the OEM alias followed by the device type, for example the alias plus
    // "3100".
    assertEquals(PictureAdministrator.OEM_PRODUCT_ALIAS + "3100", row[ExplorerFrame.PRODUCT_COLUMN]);
    assertEquals("alpha", row[ExplorerFrame.HOST_COLUMN]);
    assertEquals("1.9", row[ExplorerFrame.VERSION_COLUMN]);
    assertEquals("00:40:9d:00:00:02", row[ExplorerFrame.MAC_COLUMN]);
    assertEquals("zeta", row(explorer, "127.0.0.2")[ExplorerFrame.HOST_COLUMN]);
    // HostAdmin answers for the same hosts the table lists.
    assertEquals("00:40:9d:00:00:01", HostAdmin.getMacAddressOfHost("127.0.0.2"));
    assertEquals("3100", HostAdmin.getTypeOFHostIP("127.0.0.3"));
  }

  @Test
  public void sortByHostThenByIp() throws Exception {
    final ExplorerFrame explorer = openAndRefresh();
    // Sorting by host puts alpha before zeta.
    click(popupItem(explorer, "popup_sort_host"));
    assertEquals("[alpha, zeta]", column(explorer, ExplorerFrame.HOST_COLUMN));
    click(popupItem(explorer, "popup_sort_ip"));
    assertEquals("[127.0.0.2, 127.0.0.3]", column(explorer, ExplorerFrame.IP_COLUMN));
  }

  @Test
  public void exportWritesTheRows() throws Exception {
    ExplorerFrame explorer = openAndRefresh();
    // Sorted by MAC, so zeta (…:01) comes before alpha (…:02) in the file.
    click(popupItem(explorer, "popup_sort_mac"));
    final JMenuItem export = popupItem(explorer, "popup_export");
    // The file dialog is modal: the click runs later and the test answers the dialog.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        export.doClick();
      }
    });
    // Polls every showing window until one contains a file chooser.
    final JFileChooser chooser = fileChooser();
    final File file = new File("devices.csv").getAbsoluteFile();
    // Deleted first, so the poll below sees only a file that this export wrote.
    file.delete();
    // Approving on the event thread closes the dialog and lets the export go on.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      }
    });
    List<String> lines = new ArrayList<String>();
    long end = System.currentTimeMillis() + 10000;
    // Re-reads the file every 100 ms until it has three lines or 10 s pass, since the file is
    // written after the dialog closes.
    while (lines.size() < 3 && System.currentTimeMillis() < end) {
      Thread.sleep(100);
      lines.clear();
      if (file.exists()) {
        BufferedReader in = new BufferedReader(new FileReader(file));
        for (String line = in.readLine(); line != null; line = in.readLine())
          lines.add(line);
        in.close();
      }
    }
    assertEquals(3, lines.size());
    // Each device line after the first holds product, IP, type, host, version and MAC.
    assertEquals(PictureAdministrator.OEM_PRODUCT_ALIAS + "4100,127.0.0.2,4100,zeta,2.1,00:40:9d:00:00:01", lines.get(1));
    assertEquals(PictureAdministrator.OEM_PRODUCT_ALIAS + "3100,127.0.0.3,3100,alpha,1.9,00:40:9d:00:00:02", lines.get(2));
  }

  @Test
  public void secondReceiverIsRefused() {
    try {
      // The program already holds UDP 1667, so binding it again must throw.
      new XcellNetReceive();
      fail("a second receiver bound UDP 1667");
    } catch (SocketException e) {
      // Administrator.main shows "Always_running" and exits on this exception.
    }
  }

  /**
   * RemoteCom > Add host asks the device for its port count; the explorer keeps its answers
   * afterwards.
   */
  @Test
  public void portCountReachesGuiFrame() throws Exception {
    openAndRefresh();
    // Gets 32, alpha's port count, for 127.0.0.3.
    assertEquals(32, ((GuiFrame) GuiFrame.frame).numberOfPortGui("127.0.0.3"));
    // Fails unless both rows come back, which shows the explorer still gets the answers.
    openAndRefresh();
  }

  @Test
  public void answerOfAKnownMacReplacesItsRow() throws Exception {
    ExplorerFrame explorer = new ExplorerFrame();
    // An answer is a header line followed by a space-separated line: name, MAC, IP, type and
    // version for set-info, or MAC then port count for set-extended-info.
    explorer.addHost("xcelld 1 set-info\nold 00:40:9d:00:00:09 127.0.0.9 4100 1.0\n");
    explorer.addHost("xcelld 1 set-extended-info\nold 00:40:9d:00:00:09 16 0 0 0 0 0 0\n");
    // Same MAC with a new name and IP, followed by NUL bytes: the row is replaced rather than
    // added.
    explorer.addHost("xcelld 1 set-info\nnew 00:40:9d:00:00:09 127.0.0.10 4100 1.1\n\0\0\0");
    assertEquals("[127.0.0.10]", column(explorer, ExplorerFrame.IP_COLUMN));
    assertEquals("[new]", column(explorer, ExplorerFrame.HOST_COLUMN));
    // HostAdmin drops the old IP as well.
    assertFalse(HostAdmin.containsIP("127.0.0.9"));
    assertEquals("new", HostAdmin.getNameOFHostIP("127.0.0.10"));
    // Removes this host so HostAdmin holds only the devices' entries for the tests that follow.
    HostAdmin.deleteIP("127.0.0.10");
  }

  @Test
  public void goodIpAddressIsFourNumbersUpTo255() {
    // Unlike the ARP checks, 0 and 255 are accepted in every part.
    assertTrue(ExplorerFrame.isAGoodIpAddress("0.0.0.0"));
    assertTrue(ExplorerFrame.isAGoodIpAddress("255.255.255.255"));
    assertFalse(ExplorerFrame.isAGoodIpAddress("256.1.1.1"));
    assertFalse(ExplorerFrame.isAGoodIpAddress("1.2.3"));
    // A trailing dot, an empty part, letters and a minus sign all fail.
    assertFalse(ExplorerFrame.isAGoodIpAddress("1.2.3.4."));
    assertFalse(ExplorerFrame.isAGoodIpAddress("1..3.4"));
    assertFalse(ExplorerFrame.isAGoodIpAddress("1.2.3.x"));
    assertFalse(ExplorerFrame.isAGoodIpAddress("-1.2.3.4"));
  }

  /**
   * Explorer > Open, then Refresh from the explorer's own menu; returns once both devices are
   * listed again.
   */
  static ExplorerFrame openAndRefresh() throws Exception {
    // The Open item is searched for only under the Explorer menu.
    click(menuItem(GuiFrame.frame.getJMenuBar(), guiTexts.getString("explorerMenu_text"), guiTexts.getString("explorerOpenItem_text")));
    ExplorerFrame explorer = null;
    // Keeps the last visible explorer frame on the desktop.
    JInternalFrame[] frames = ((JDesktopPane) GuiFrame.frame.getContentPane()).getAllFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i] instanceof ExplorerFrame && frames[i].isVisible())
        explorer = (ExplorerFrame) frames[i];
    // Refresh is clicked from the popup, then the row count is polled for up to 10 s.
    click(popupItem(explorer, "popup_refresh"));
    long end = System.currentTimeMillis() + 10000;
    while (rowCount(explorer) != 2 && System.currentTimeMillis() < end)
      Thread.sleep(100);
    // Exactly two, so a duplicated row also fails here.
    assertEquals(2, rowCount(explorer));
    return explorer;
  }

  /**
   * Clicks on the event thread and waits, so it suits only items that open no modal dialog.
   */
  static void click(final JMenuItem item) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        item.doClick();
      }
    });
  }

  static JMenuItem popupItem(ExplorerFrame explorer, String key) {
    // Popup items are found by their text in the explorer's bundle.
    return menuItem(explorer.popupMenu, null, ExplorerFrame.explorerFrameBundle.getString(key));
  }

  /**
   * The item with that text, searched in submenus too (only in the menu named menu, if given).
   */
  static JMenuItem menuItem(MenuElement parent, String menu, String text) {
    MenuElement[] children = parent.getSubElements();
    for (int i = 0; i < children.length; i++) {
      // A submenu is searched when no menu name is given or its text matches, and a match found
      // inside is returned at once.
      if (children[i] instanceof JMenu && (menu == null || menu.equals(((JMenu) children[i]).getText()))) {
        JMenuItem item = menuItem(((JMenu) children[i]).getPopupMenu(), null, text);
        if (item != null)
          return item;
      } else if (children[i] instanceof JMenuItem && !(parent instanceof JMenuBar) && ((JMenuItem) children[i]).getText().equals(text)) {
        return (JMenuItem) children[i];
      }
    }
    // Returns null when no item matches.
    return null;
  }

  static int rowCount(final ExplorerFrame explorer) throws Exception {
    final int[] count = new int[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Read through invokeAndWait, like every model access in this test.
        count[0] = explorer.model.getRowCount();
      }
    });
    return count[0];
  }

  static String column(final ExplorerFrame explorer, final int column) throws Exception {
    final List<Object> values = new ArrayList<Object>();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (int i = 0; i < explorer.model.getRowCount(); i++)
          values.add(explorer.model.getValueAt(i, column));
      }
    });
    // Gives the values in model order as a list's text, for example [alpha, zeta].
    return values.toString();
  }

  static Object[] row(final ExplorerFrame explorer, final String ip) throws Exception {
    final Object[][] row = new Object[1][];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (int i = 0; i < explorer.model.getRowCount(); i++)
          if (ip.equals(explorer.model.getValueAt(i, ExplorerFrame.IP_COLUMN)))
            row[0] = (Object[]) explorer.rows.elementAt(i);
      }
    });
    // Returns null when no row has that IP.
    return row[0];
  }

  static JFileChooser fileChooser() throws Exception {
    // Fails after 10 s if no chooser is showing.
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i].isShowing()) {
          JFileChooser chooser = find(windows[i]);
          if (chooser != null)
            return chooser;
        }
      }
      Thread.sleep(100);
    }
    fail("no file dialog");
    return null;
  }

  /**
   * Searches the component tree depth-first and returns the first chooser found.
   */
  static JFileChooser find(Container c) {
    if (c instanceof JFileChooser)
      return (JFileChooser) c;
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof Container) {
        JFileChooser chooser = find((Container) children[i]);
        if (chooser != null)
          return chooser;
      }
    }
    return null;
  }
}
