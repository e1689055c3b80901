/*
 * Stand-in for the telnet part of the devices on the LAN, which this machine lacks: TCP 23 on each
 * device address, written from what the program's telnet client (telnet.Telnet of 001) parses.
 * A session asks "login:" and "password:" ("login incorrect" and again for a wrong pair; the
 * account is LOGIN / PASSWORD below), says "mono user mode started" first when the device is in
 * single-user mode, then answers commands at the ">>" prompt until "exit":
 *   system show                 model, "(bd <version>)" and " flash memory <bytes>" in one write
 *   system monouser             the reboot lines; after the client's exit the device is in
 *                               single-user mode
 *   system update <ip> <file>   fetches <file> by TFTP from <ip> port 69 and reports each step;
 *                               after the client's exit the device is back in standard mode, the
 *                               file's bytes its firmware. A failed fetch says "read error 2
 *                               aborting".
 * The fetch runs the program's own TFTP client (tftpd.Tftp, as its command line runs it: its
 * classes offer no other way in from outside their package) in a child JVM on this classpath.
 * The client reads at most 256 bytes at a time and parses each read alone, so every message goes
 * in a write of its own, PACE ms after the one before.
 */
package device;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class DeviceTelnet extends Thread
{
    public static final int PORT = 23;
    public static final String LOGIN = "root";
    public static final String PASSWORD = "admin";
    static final int PACE = 100;

    final LanDevice.Device device;
    final ServerSocket server;
    /**
     * Single-user mode, which "system monouser" reboots the device into and an update ends.
     */
    volatile boolean monouser;
    /**
     * The bytes of the last update written to flash (null before any).
     */
    public volatile byte[] firmware;

    DeviceTelnet(LanDevice.Device device) throws IOException
    {
        super("DeviceTelnet " + device.ip);
        this.device = device;
        server = new ServerSocket(PORT, 5, InetAddress.getByName(device.ip));
        setDaemon(true);
    }

    /**
     * Accepts sessions, each served by a thread of its own.
     */
    public void run()
    {
        while (!server.isClosed())
        {
            try
            {
                final Socket socket = server.accept();
                Thread session = new Thread("DeviceTelnet session " + device.ip)
                {
                    public void run()
                    {
                        try
                        {
                            session(socket);
                            socket.close();
                        }
                        catch (Exception e)
                        {
                            System.err.println(device.ip + ": " + e);
                        }
                    }
                };
                session.setDaemon(true);
                session.start();
            }
            catch (IOException e)
            {
                if (!server.isClosed())
                    System.err.println(e);
            }
        }
    }

    void session(Socket socket) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        OutputStream out = socket.getOutputStream();
        String login = null;
        String password = null;
        while (!(LOGIN.equals(login) && PASSWORD.equals(password)))
        {
            if (login != null)
                say(out, "\r\nlogin incorrect\r\n");
            say(out, "login: ");
            if ((login = in.readLine()) == null)
                return;
            say(out, "password: ");
            if ((password = in.readLine()) == null)
                return;
        }
        if (monouser)
            say(out, "\r\nmono user mode started\r\n");
        while (true)
        {
            say(out, ">> ");
            String line = in.readLine();
            if (line == null || line.trim().equals("exit"))
                return;
            String[] words = line.trim().split(" +");
            if (line.trim().equals("system show"))
            {
                say(out, device.name + ": " + device.type + " (bd " + device.version + "), flash memory " + device.flash + " bytes, " + device.ports + " ports\r\n");
            }
            else if (line.trim().equals("system monouser"))
            {
                say(out, "going to monouser mode\r\n");
                say(out, "reboot process starting\r\n");
                say(out, "stopping all processes\r\n");
                for (int i = 0; i < 8; i++)
                    say(out, "|/-\\".charAt(i % 4) + "\r\n");
                say(out, "rebooting now\r\n");
                waitExit(in);
                monouser = true;
                return;
            }
            else if (words.length == 4 && words[0].equals("system") && words[1].equals("update"))
            {
                if (update(out, words[2], words[3]))
                {
                    waitExit(in);
                    monouser = false;
                    return;
                }
            }
            else if (words[0].length() > 0)
                say(out, "unknown command\r\n");
        }
    }

    /**
     * Fetches the file and writes it to flash; false when the fetch brought nothing.
     */
    boolean update(OutputStream out, String ip, String file) throws Exception
    {
        say(out, "loading update file\r\n");
        File local = File.createTempFile("firmware", null);
        try
        {
            Process tftp = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                "com.welvalio.administrator.tftpd.Tftp", ip + ":" + file, local.getPath()).inheritIO().start();
            // Progress against the size of an image for this flash (its bytes and 2).
            for (long shown = -1; tftp.isAlive(); Thread.sleep(PACE))
            {
                long percent = local.length() * 100 / (device.flash + 2);
                if (percent != shown)
                    say(out, (shown = percent) + "%\r\n");
            }
            byte[] image = Files.readAllBytes(local.toPath());
            if (image.length == 0)
            {
                say(out, "read error 2 aborting\r\n");
                return false;
            }
            say(out, "100% done\r\n");
            say(out, "checking crc\r\n");
            say(out, "ok\r\n");
            say(out, "decode update file\r\n");
            say(out, "100% done\r\n");
            say(out, "write to flash\r\n");
            firmware = image;
            System.out.println(device.ip + ": " + file + " (" + image.length + " bytes) written to flash");
            say(out, "done\r\n");
            say(out, "write previous config\r\n");
            say(out, "done\r\n");
            return true;
        }
        finally
        {
            local.delete();
        }
    }

    /**
     * The client ends a session by "exit" (or by closing it).
     */
    static void waitExit(BufferedReader in) throws IOException
    {
        for (String line = in.readLine(); line != null && !line.trim().equals("exit"); line = in.readLine())
            ;
    }

    static void say(OutputStream out, String message) throws Exception
    {
        Thread.sleep(PACE);
        out.write(message.getBytes("ISO-8859-1"));
        out.flush();
    }

    /**
     * Starts a telnet listener on each device's address; close() stops each.
     */
    public static DeviceTelnet[] start(LanDevice.Device[] devices) throws IOException
    {
        DeviceTelnet[] listeners = new DeviceTelnet[devices.length];
        for (int i = 0; i < devices.length; i++)
        {
            listeners[i] = new DeviceTelnet(devices[i]);
            listeners[i].start();
        }
        return listeners;
    }

    public void close() throws IOException
    {
        server.close();
    }
}
