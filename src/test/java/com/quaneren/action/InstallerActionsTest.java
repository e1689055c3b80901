package com.quaneren.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import installer.RunAction;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the actions through the installer stand-in installer.RunAction in a child JVM, since it
 * ends with System.exit and the reboot command must be found on a PATH this JVM cannot change.
 * The reboot dialog needs an X display (DISPLAY).
 */
public class InstallerActionsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void chmodMakesLauncherJreAndUninstallerExecutable() throws Exception {
    File dir = tmp.newFolder("install dir");
    File[] paths = {
      new File(dir, "jre1.2.2/bin/java"),
      new File(dir, "LanBooster_Administrator"),
      new File(dir, "UninstallerData/Uninstall_Administrator")
    };
    for (File f : paths) {
      f.getParentFile().mkdirs();
      f.createNewFile();
      assertTrue(f.setExecutable(false, false));
    }

    String out = run(null, RunAction.class.getName(), "Chmod_BeWAN", dir.getPath());

    assertTrue(out, out.contains("<execution ok -->Chmod_BeWAN>"));
    for (File f : paths) {
      assertTrue(f.getPath(), f.canExecute());
    }
  }

  @Test
  public void chmodFailingReportsNoExecution() throws Exception {
    File dir = tmp.newFolder("install");
    new File(dir, "jre1.2.2").mkdir();
    new File(dir, "Xcell_Administrator").createNewFile();

    String out = run(null, RunAction.class.getName(), "Chmod_Xcell", dir.getPath());

    assertTrue(out, out.contains("<no execution -->Chmod_Xcell>"));
  }

  @Test
  public void rebootNowRunsRebootCommand() throws Exception {
    File bin = rebootCommands();

    String out =
        run(bin, PressButton.class.getName(), "Now", "RebootNT4en", tmp.getRoot().getPath());

    assertTrue(out, out.contains("<execution ok -->RebootNT4en>"));
    File args = new File(bin, "ntreboot.exe.args");
    assertEquals("/L /R /Y\n",
        new String(Files.readAllBytes(args.toPath()), StandardCharsets.ISO_8859_1));
  }

  @Test
  public void rebootLaterRunsNothing() throws Exception {
    File bin = rebootCommands();

    String out =
        run(bin, PressButton.class.getName(), "Later", "Reboot9598fr", tmp.getRoot().getPath());

    assertTrue(out, out.contains("<execution ok -->Reboot9598fr>"));
    assertFalse(new File(bin, "95reboot.exe.args").exists());
    assertFalse(new File(bin, "ntreboot.exe.args").exists());
  }

  /** A folder of stand-in reboot commands, each writing its arguments to NAME.args beside it. */
  private File rebootCommands() throws Exception {
    File bin = tmp.newFolder("bin");
    for (String name : new String[] {"ntreboot.exe", "95reboot.exe"}) {
      File script = new File(bin, name);
      Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" > '" + script.getPath() + ".args'\n")
          .getBytes(StandardCharsets.ISO_8859_1));
      assertTrue(script.setExecutable(true));
    }
    return bin;
  }

  /** Runs mainAndArgs in a child JVM, with bin first on its PATH if given; returns its output. */
  private String run(File bin, String... mainAndArgs) throws Exception {
    List<String> cmd = new ArrayList<String>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    cmd.add("-cp");
    cmd.add(location(RunAction.class) + File.pathSeparator + location(InstallerActionsTest.class));
    cmd.addAll(Arrays.asList(mainAndArgs));
    File log = tmp.newFile();
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log);
    if (bin != null) {
      pb.environment().put("PATH", bin.getPath() + File.pathSeparator + System.getenv("PATH"));
    }
    Process p = pb.start();
    boolean exited = p.waitFor(60, TimeUnit.SECONDS);
    p.destroyForcibly();
    String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
    assertTrue("no exit: " + out, exited);
    assertEquals(out, 0, p.exitValue());
    return out;
  }

  private static String location(Class<?> c) throws Exception {
    return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }

  /**
   * Child JVM main: args "Now|Later ACTION INSTALL_DIR". Runs installer.RunAction on ACTION and
   * INSTALL_DIR and, once the action's frame shows, presses its Later (first) or Now (second)
   * button the way AWT does on a click, by posting the button's ActionEvent.
   */
  public static class PressButton {

    public static void main(final String[] args) throws Exception {
      Thread presser = new Thread() {
        public void run() {
          try {
            while (true) {
              for (Frame f : Frame.getFrames()) {
                List<Button> buttons = new ArrayList<Button>();
                for (Component c : f.getComponents()) {
                  if (c instanceof Button) {
                    buttons.add((Button) c);
                  }
                }
                if (f.isShowing() && buttons.size() == 2) {
                  Button b = buttons.get(args[0].equals("Now") ? 1 : 0);
                  Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                      new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
                  return;
                }
              }
              Thread.sleep(100);
            }
          } catch (InterruptedException e) {
          }
        }
      };
      presser.setDaemon(true);
      presser.start();
      RunAction.main(new String[] {args[1], args[2]});
    }
  }
}
