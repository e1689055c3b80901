package com.welvalio.administrator.telnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.gui.GuiFrame;

import device.DeviceTelnet;
import device.LanDevice;
import unnamed.Administrator;

/**
 * Admin > Update as the program runs it in Linux mode (configuration.xml: oem_linux_update, the
 * TFTP menu, 127.0.0.1 as the address sent to the device), the TFTP server started, against the
 * device stand-in's telnet on 127.0.0.2 (4100, 4 MB flash) and 127.0.0.3 (310, 2 MB flash).
 */
public class UpdateTest {
  /**
   * Expected texts come from the program's own bundles, so the assertions follow the same locale
   * as the screens.
   */
  static ResourceBundle xcell = TelnetXcell.telnetXcellBundle;
  static ResourceBundle files = JInternalConnectTelnet.jInternalConnectTelnetBundle;
  static DeviceTelnet[] devices;
  /**
   * Set once the main frame shows; answer and shown scan its internal frames.
   */
  static JDesktopPane desktop;

  @BeforeClass
  public static void start() throws Exception {
    // Written before Administrator.main, since the Linux update and TFTP properties decide which
    // Update item menu() later finds.
    FileOutputStream out = new FileOutputStream("configuration.xml");
    out.write(("<XPROPERTIES>\n  <PROPERTY NAME=\"oem_explorer_ip\" VALUE=\"127.0.0.1\" />\n"
        + "  <PROPERTY NAME=\"oem_linux_update\" VALUE=\"true\" />\n  <PROPERTY NAME=\"oem_linux_tftp\" VALUE=\"true\" />\n"
        + "  <PROPERTY NAME=\"oem_linux_tftp_ip\" VALUE=\"127.0.0.1\" />\n</XPROPERTIES>\n").getBytes("ISO-8859-1"));
    out.close();
    // The copy step puts the chosen file here; the update test reads transfer/fw.bin back.
    new File("transfer").mkdirs();
    devices = DeviceTelnet.start(new LanDevice.Device[] {
      new LanDevice.Device("zeta,00:40:9d:00:00:01,127.0.0.2,4100,2.1,16,4194304"),
      new LanDevice.Device("alpha,00:40:9d:00:00:02,127.0.0.3,310,1.9,8,2097152")});
    Administrator.main(new String[0]);
    // The window's opening rebuilds the Admin menu with Update (update_linux).
    for (int i = 0; i < 200 && (GuiFrame.frame == null || menu() == null); i++)
      Thread.sleep(100);
    // The content pane is the desktop holding every internal frame the tests look for.
    desktop = (JDesktopPane) GuiFrame.frame.getContentPane();
    ((GuiFrame) GuiFrame.frame).startTftpServer(false);
  }

  @AfterClass
  public static void stop() throws Exception {
    for (int i = 0; i < devices.length; i++)
      devices[i].close();
  }

  @Test
  public void infoShowsTheSeriesAndFlashOfTwoModels() throws Exception {
    // Index 1 is the information text's second line; the 4100 model is reported as series 4000.
    assertEquals(xcell.getString("Type_de_produit") + "4000", line(next("127.0.0.2", DeviceTelnet.PASSWORD), 1));
    JInternalConnectTelnet choice = (JInternalConnectTelnet) shown(JInternalConnectTelnet.class);
    // The file-choice window repeats series and flash, 4194304 bytes shown as "4 Mo".
    assertTrue(text(choice).endsWith(files.getString("Label_SERIE") + "4000" + files.getString("LABEL_MEM_Flash") + "4 Mo"));
    click(choice.JBcancel);
    // The 310 model reports series 300 on the second line and 2 Mo flash on the third.
    String info = next("127.0.0.3", DeviceTelnet.PASSWORD);
    assertEquals(xcell.getString("Type_de_produit") + "300", line(info, 1));
    assertEquals(xcell.getString("Taille_de_la_m\u00e9moire_flash") + "2 Mo", line(info, 2));
    click(((JInternalConnectTelnet) shown(JInternalConnectTelnet.class)).JBcancel);
  }

  @Test
  public void wrongPasswordEndsInTheLoginError() throws Exception {
    click(menu());
    final JInternalConnectInfo connect = (JInternalConnectInfo) shown(JInternalConnectInfo.class);
    type(connect, "127.0.0.2", "wrong");
    // Polls up to 10 s for Close to replace Cancel; the error line is written before that swap, so
    // checking afterwards sees it.
    long end = System.currentTimeMillis() + 10000;
    // The error line comes first, then Cancel becomes Close.
    while (!connect.telnet.JBclose.getText().equals(xcell.getString("JBclose2_text")) && System.currentTimeMillis() < end)
      Thread.sleep(100);
    assertTrue(text(connect.telnet).endsWith(xcell.getString("this_addingLabel_6")));
    click(connect.telnet.JBclose);
  }

  @Test
  public void aFileOfAnotherSizeOrThatCannotBeCopiedIsRefused() throws Exception {
    next("127.0.0.3", DeviceTelnet.PASSWORD);
    JInternalConnectTelnet choice = (JInternalConnectTelnet) shown(JInternalConnectTelnet.class);
    // 2097153 bytes is refused with NOT_Firmware_file and the field returns to Label_NoFile;
    // 2097154 bytes, as below and in the update test, is accepted.
    firmware("short.bin", 2097153);
    browse(choice, "short.bin");
    assertEquals(files.getString("NOT_Firmware_file"), answer());
    assertEquals(files.getString("Label_NoFile"), choice.JTFfileSelect1.getText());
    firmware("gone.bin", 2097154);
    browse(choice, "gone.bin");
    // The accepted file's information message is answered first; the copy window opens after it.
    answer();
    CopyFileProgressBar copy = (CopyFileProgressBar) shown(CopyFileProgressBar.class);
    // The file is gone when Yes is pressed: the copy's error is shown.
    new File("firmware", "gone.bin").delete();
    click(copy.jb_Yes);
    assertEquals(CopyFileProgressBar.copyFileProgressBarBundle.getString("Label_nocopy"), answer());
    // Waits up to 10 s for the copy window to close after its error.
    for (int i = 0; i < 100 && copy.isVisible(); i++)
      Thread.sleep(100);
    assertFalse(copy.isVisible());
    assertEquals(files.getString("Label_NoFile"), choice.JTFfileSelect1.getText());
    click(choice.JBcancel);
  }

  /**
   * From standard mode: the device reboots into single-user mode, the client logs in again
   * 20 s later and the device fetches the file from the program's TFTP server.
   */
  @Test
  public void updateEndsFinishedWithTheFileInTheDevice() throws Exception {
    next("127.0.0.3", DeviceTelnet.PASSWORD);
    JInternalConnectTelnet choice = (JInternalConnectTelnet) shown(JInternalConnectTelnet.class);
    byte[] image = firmware("fw.bin", 2097154);
    browse(choice, "fw.bin");
    assertEquals(files.getString("Info_Firmware_2Mo"), answer());
    final CopyFileProgressBar copy = (CopyFileProgressBar) shown(CopyFileProgressBar.class);
    final boolean[] copying = new boolean[1];
    // The click and the progress check run in one event-thread step; the bar being below its
    // maximum when doClick returns shows the copy continues off the event thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        copy.jb_Yes.doClick();
        // The window's thread is free while the file is copied.
        copying[0] = copy.progressBar.getValue() < copy.progressBar.getMaximum();
      }
    });
    assertTrue(copying[0]);
    // Close takes the place of Yes and No, laid out, once the copy has ended.
    for (int i = 0; i < 100 && copy.jb_Close.getWidth() == 0; i++)
      Thread.sleep(100);
    // Close counts as ready only once it has a nonzero width, that is after layout.
    assertTrue(copy.jb_Close.isShowing() && copy.jb_Close.getWidth() > 0);
    click(copy.jb_Close);
    // The copy in transfer/ matches byte for byte, and the field shows just the file name.
    assertArrayEquals(image, Files.readAllBytes(new File("transfer/fw.bin").toPath()));
    assertEquals("fw.bin", choice.JTFfileSelect1.getText());
    click(choice.JBupdate);
    // Sixty seconds covers the reboot into single-user mode and the 20 s re-login before the
    // device fetches the file.
    assertEquals(xcell.getString("Mise_\u00e0_jour_du_produit_termin\u00e9"), answer(60));
    assertArrayEquals(image, devices[1].firmware);
    click(choice.JBcancel);
  }

  /**
   * Searches only the first menu for the updateitem_text item; returns null until that item
   * exists, which start polls on.
   */
  static JMenuItem menu() {
    ResourceBundle gui = ResourceBundle.getBundle("com.welvalio.administrator.gui.GuiFrameBundle");
    JMenu admin = GuiFrame.frame.getJMenuBar().getMenu(0);
    for (int i = 0; i < admin.getItemCount(); i++)
      if (admin.getItem(i) != null && admin.getItem(i).getText().equals(gui.getString("updateitem_text")))
        return admin.getItem(i);
    return null;
  }

  /**
   * Admin > Update, address, login and password, Next: the information dialog's text, answered;
   * the file choice opens after it.
   */
  static String next(String ip, String password) throws Exception {
    // Returns the information dialog's text after answering it with OK.
    click(menu());
    type((JInternalConnectInfo) shown(JInternalConnectInfo.class), ip, password);
    return answer();
  }

  /**
   * Polls up to 10 s, 100 ms at a time, for the last session's telnet window to be cleared.
   */
  static void type(final JInternalConnectInfo connect, final String ip, final String password) throws Exception {
    // Next does nothing while the window of the last session is still open.
    for (int i = 0; i < 100 && connect.telnet != null; i++)
      Thread.sleep(100);
    // Address, login and password are set and Accept clicked in a single event-thread step.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        connect.jcb.getEditor().setItem(ip);
        connect.JTFlogin.setText(DeviceTelnet.LOGIN);
        connect.JTFpassword.setText(password);
        connect.JBaccept.doClick();
      }
    });
  }

  /** Browse, and the file of firmware/ chosen in the dialog (outside the update folder). */
  static void browse(final JInternalConnectTelnet choice, final String name) throws Exception {
    // Queued with invokeLater because the click returns only when the modal chooser closes, so
    // waiting on it here would hang.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        choice.JBbrowse1.doClick();
      }
    });
    JFileChooser found = null;
    // Scans every showing top-level window for up to 10 s, since the chooser opens in its own
    // dialog rather than on the desktop.
    for (int i = 0; i < 100 && found == null; i++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (found == null && w.isShowing())
          found = find(w, JFileChooser.class);
    final JFileChooser chooser = found;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // An absolute path selects the file whatever directory the chooser starts in.
        chooser.setSelectedFile(new File("firmware", name).getAbsoluteFile());
        chooser.approveSelection();
      }
    });
  }

  /** A file of random bytes in firmware/. */
  static byte[] firmware(String name, int size) throws Exception {
    byte[] image = new byte[size];
    // Seeding with the size makes the content repeatable: the same size always gives the same
    // bytes.
    new Random(size).nextBytes(image);
    new File("firmware").mkdirs();
    Files.write(new File("firmware", name).toPath(), image);
    return image;
  }

  static String answer() throws Exception {
    return answer(10);
  }

  /** Presses OK in the message dialog shown within that many seconds; returns its message. */
  static String answer(int seconds) throws Exception {
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (System.currentTimeMillis() < end) {
      for (JInternalFrame f : desktop.getAllFrames()) {
        // Only visible frames are searched, so a closed dialog left on the desktop is not answered
        // again.
        final JOptionPane pane = f.isVisible() ? find(f, JOptionPane.class) : null;
        if (pane != null) {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              // Setting the value closes the pane as an OK click would and releases the code that
              // showed it.
              pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
            }
          });
          // String.valueOf turns a null message into "null" instead of throwing.
          return String.valueOf(pane.getMessage());
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no message dialog");
  }

  static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      // Depth-first: a matching child wins before its own children are searched, so the first
      // match in component order is returned.
      T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  /**
   * Polls up to 10 s and returns the first visible frame of that class in desktop order.
   */
  static JInternalFrame shown(Class<?> type) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (JInternalFrame f : desktop.getAllFrames())
        if (type.isInstance(f) && f.isVisible())
          return f;
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  static String text(JInternalFrame f) throws Exception {
    // Reads a TelnetXcell session's pane or the file-choice window's pane; any other frame fails
    // the cast.
    javax.swing.text.JTextComponent t = f instanceof TelnetXcell ? ((TelnetXcell) f).textPane : ((JInternalConnectTelnet) f).textPane;
    return t.getDocument().getText(0, t.getDocument().getLength());
  }

  static String line(String text, int index) {
    // Index counts from 0; an index past the last line throws.
    return text.split("\n")[index];
  }

  static void click(final javax.swing.AbstractButton button) throws Exception {
    // invokeAndWait, so the click's direct effects are done on return; buttons that open a modal
    // dialog go through invokeLater instead.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }
}
