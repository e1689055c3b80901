/*
 * Stand-in for devices on the LAN, which this machine lacks: it plays any number of them on
 * loopback addresses. This part answers the program's discovery requests (UDP 1666): "get-info"
 * with a "set-info" answer, and "get-extended-info" for a device's MAC with that device's
 * "set-extended-info" answer, each sent to the requester's address on UDP 1667.
 *
 *   java -cp <classes> device.LanDevice NAME,MAC,IP,TYPE,VERSION,PORTS[,FLASH] ...
 *   e.g. device.LanDevice xc1,00:40:9d:00:00:01,127.0.0.2,4100,2.1,16,4194304 xc2,00:40:9d:00:00:02,127.0.0.3,3100,1.9,32
 *
 * Each device binds UDP 1666 on its own address (127.0.0.2, 127.0.0.3, ..., never 127.0.0.1) and
 * answers from it. Loopback has no broadcast, so 127.0.0.1:1666 stands for the segment: a request
 * sent there (the program's oem_explorer_ip set to 127.0.0.1) reaches every device, as a broadcast
 * would. Other parts of a device (telnet, DeviceTelnet) take the same Device objects.
 */
package device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.StringTokenizer;

public class LanDevice extends Thread
{
    public static final int REQUEST_PORT = 1666;
    public static final int ANSWER_PORT = 1667;
    /**
     * Where a request for every device arrives.
     */
    public static final String SEGMENT_ADDRESS = "127.0.0.1";

    /**
     * One device on the LAN, as its parts see it.
     */
    public static class Device
    {
        public final String name;
        public final String mac;
        public final String ip;
        public final String type;
        public final String version;
        public final int ports;
        /**
         * Bytes of flash memory, FLASH of the spec (2097152 when it is left out).
         */
        public final int flash;
        /**
         * Six pool numbers (min, max, socket, timeout, thread, connect): the program reads and
         * drops them, so the stand-in keeps them at 0.
         */
        public final int[] pool = new int[6];
        DatagramSocket socket;

        /**
         * spec is NAME,MAC,IP,TYPE,VERSION,PORTS[,FLASH].
         */
        public Device(String spec)
        {
            StringTokenizer st = new StringTokenizer(spec, ",");
            if (st.countTokens() != 6 && st.countTokens() != 7)
                throw new IllegalArgumentException("NAME,MAC,IP,TYPE,VERSION,PORTS[,FLASH] expected: " + spec);
            name = st.nextToken();
            mac = st.nextToken();
            ip = st.nextToken();
            type = st.nextToken();
            version = st.nextToken();
            ports = Integer.parseInt(st.nextToken());
            flash = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 2097152;
        }

        /**
         * Answers one request; anything else than this protocol's two requests gets no answer.
         */
        void answer(String request, InetAddress requester) throws IOException
        {
            StringTokenizer st = new StringTokenizer(request, " \n");
            if (st.countTokens() < 3 || !st.nextToken().equals("xcelld"))
                return;
            String protocol = st.nextToken();
            String opcode = st.nextToken();
            String text;
            if (opcode.equals("get-info"))
            {
                text = name + " " + mac + " " + ip + " " + type + " " + version;
            }
            else if (opcode.equals("get-extended-info") && st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(mac))
            {
                text = name + " " + mac + " " + ports;
                for (int i = 0; i < pool.length; i++)
                    text += " " + pool[i];
            }
            else
                return;
            byte[] data = ("xcelld " + protocol + " " + opcode.replaceFirst("get", "set") + "\n" + text + "\n").getBytes("ISO-8859-1");
            socket.send(new DatagramPacket(data, data.length, requester, ANSWER_PORT));
        }
    }

    final DatagramSocket socket;
    final Device[] devices;

    /**
     * Listens on address:1666 for the given devices.
     */
    LanDevice(String address, Device[] devices) throws SocketException
    {
        super("LanDevice " + address);
        this.devices = devices;
        socket = new DatagramSocket(new InetSocketAddress(address, REQUEST_PORT));
        setDaemon(true);
    }

    public void run()
    {
        byte[] buffer = new byte[532];
        while (!socket.isClosed())
        {
            try
            {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), "ISO-8859-1");
                for (int i = 0; i < devices.length; i++)
                    devices[i].answer(request, packet.getAddress());
            }
            catch (IOException e)
            {
                if (!socket.isClosed())
                    System.err.println(e);
            }
        }
    }

    /**
     * Starts the segment listener and one listener per device; close() stops each.
     */
    public static LanDevice[] start(Device[] devices) throws SocketException
    {
        LanDevice[] listeners = new LanDevice[devices.length + 1];
        for (int i = 0; i < devices.length; i++)
        {
            listeners[i] = new LanDevice(devices[i].ip, new Device[] { devices[i] });
            devices[i].socket = listeners[i].socket;
        }
        listeners[devices.length] = new LanDevice(SEGMENT_ADDRESS, devices);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].start();
        return listeners;
    }

    public void close()
    {
        socket.close();
    }

    public static void main(String[] args) throws Exception
    {
        Device[] devices = new Device[args.length];
        for (int i = 0; i < args.length; i++)
            devices[i] = new Device(args[i]);
        start(devices);
        DeviceTelnet.start(devices);
        System.out.println(devices.length + " device(s) answering on UDP " + REQUEST_PORT + " and TCP " + DeviceTelnet.PORT);
        // The listeners are daemons: the stand-in runs until it is killed.
        Thread.sleep(Long.MAX_VALUE);
    }
}
