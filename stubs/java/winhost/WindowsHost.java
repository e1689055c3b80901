package winhost;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the program's Windows host: Windows NT 5.0 on x86 with the product installed, its
 * RemoteCom service and driver, its RARP service and the registry. Those are reached through the
 * native libraries rcomadm, xcrarpadm and registryToJava, whose stand-ins are built from
 * stubs/native and found through java.library.path. This class lays out in the working folder
 * what the install would hold there, brings up AWT, tells the program it runs on Windows NT, and
 * starts it with the command-line options given.
 */
public class WindowsHost {

    public static void main(String[] args) throws Exception {
        layOut();
        // AWT (graphics, toolkit, fonts), the socket options and the process launcher of the JDK
        // pick their Linux parts from os.name when first used; under the Windows name they look
        // for Windows ones and fail, so they are brought up first.
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        Toolkit.getDefaultToolkit();
        new Font("Dialog", Font.PLAIN, 12).getStringBounds("W", new FontRenderContext(null, false, false));
        Class.forName("jdk.net.ExtendedSocketOptions");
        Class.forName("java.lang.ProcessImpl");
        System.setProperty("os.name", "Windows NT");
        System.setProperty("os.version", "5.0");
        System.setProperty("os.arch", "x86");
        unnamed.Administrator.main(args);
    }

    /**
     * Makes only what is missing, so the state of an earlier run stays. The program loads the
     * registry and RARP libraries only when these DLL files exist beside it and, for RARP, the
     * service's own DLL in System32 under the SystemRoot the registry names.
     */
    static void layOut() throws IOException {
        create("registryToJava.dll", "");
        create("xcrarpadm.dll", "");
        create("registry.reg", "REGEDIT4\n\n[HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Windows NT\\CurrentVersion]\n\"SystemRoot\"=\"WINNT\"\n");
        new File("WINNT/System32").mkdirs();
        create("WINNT/System32/xcrarp32.dll", "");
        new File("UninstallerData").mkdirs();
        create("UninstallerData/Uninstall_Administrator.exe", "#!/bin/sh\n"
            + "# Stand-in for the installer's uninstaller of the program: it records that it ran.\n"
            + "echo \"$(date) Uninstall_Administrator.exe ran\" >> \"$(dirname \"$0\")/uninstall.log\"\n");
        new File("UninstallerData/Uninstall_Administrator.exe").setExecutable(true);
        new File("key").mkdirs();
        new File("transfer").mkdirs();
    }

    private static void create(String name, String text) throws IOException {
        if (new File(name).exists())
            return;
        FileOutputStream out = new FileOutputStream(name);
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }
}
