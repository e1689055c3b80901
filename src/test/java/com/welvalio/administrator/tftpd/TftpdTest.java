/*
 * Drives the TFTP server that GuiFrame starts, and the command-line client Tftp, over loopback,
 * with hand-built RRQ, WRQ, DATA and ACK packets. The helpers build packets (request, data), read
 * the 16-bit field (block), run a whole read with an optional dropped ACK (read), and poll either
 * a transfer window's status or a file's bytes. One GuiFrame is built for the class and one folder
 * dir is shared. stopServer runs after every test, so each test that needs the server calls
 * start() first, which returns only once port 69 answers.
 */
package com.welvalio.administrator.tftpd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Random;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiFrame;

import unnamed.Administrator;

/**
 * Admin > TFTP as the menu runs it (GuiFrame.startTftpServer / stopTftpServer), with clients on
 * 127.0.0.1 speaking RFC 1350 packet by packet, and the command-line client Tftp.
 */
public class TftpdTest {
    /**
     * Every client socket binds to this address and every packet is sent to it.
     */
    static final InetAddress LOCAL = loopback();
    static GuiFrame frame;
    /** The frame's desktop, where the transfer windows appear. */
    static JDesktopPane desktop;
    /**
     * The folder the server reads from and writes to; store() puts files here and the write tests
     * read their results back from it.
     */
    static File dir = new File(PictureAdministrator.OEM_TFTP_DIRECTORY);
    /** The server of a test not made through the frame. */
    Tftpd own;

    @BeforeClass
    public static void openWindow() {
        dir.mkdirs();
        Administrator.debug(""); // reads the program's settings first
        // The TFTP menu as -tftp enables it on Linux; the explorer's receiver is not needed here.
        PictureAdministrator.OEM_LINUX_TFTP = true;
        PictureAdministrator.OEM_EXPLORER = false;
        // Built once for the whole class; only its TFTP server is started and stopped per test.
        frame = new GuiFrame();
        desktop = (JDesktopPane) frame.getContentPane();
    }

    @After
    public void stopServer() {
        // Runs even for tests that never started the server, so that the next start() can bind
        // port 69 again; own is set only by the hidden-frame test.
        frame.stopTftpServer(false);
        if (own != null)
            own.stopProcessing();
    }

    @Test
    public void readRequestReturnsTheFileByteForByte() throws Exception {
        start();
        byte[] shortFile = store("short.bin", 300);
        byte[] blocks = store("blocks.bin", 1024);
        // 300 bytes fit in one 304-byte DATA packet, shorter than 516, so the read ends after
        // block 1.
        assertArrayEquals(shortFile, read("short.bin", false));
        // 1024 bytes: two full blocks, then an empty one that ends the transfer.
        assertArrayEquals(blocks, read("blocks.bin", false));
        waitComplete(desktop, "blocks.bin");
    }

    @Test
    public void writeRequestStoresTheFile() throws Exception {
        start();
        byte[] data = random(1500);
        DatagramSocket s = client();
        // Opcode 2 is WRQ; the server answers ACK 0 from a new port, and all DATA must then go to
        // that port, not to 69.
        s.send(request(2, "stored.bin"));
        DatagramPacket ack = receive(s);
        assertEquals(4, ack.getData()[1]);
        assertEquals(0, block(ack));
        int port = ack.getPort();
        // 1500 bytes make blocks of 512, 512 and 476; the short block 3 ends the transfer, and
        // each ACK must carry the block number just sent.
        for (int b = 1; b <= 3; b++) {
            s.send(data(data, b, port));
            assertEquals(b, block(receive(s)));
        }
        s.close();
        // Waiting for the window's "complete" status comes before reading the file, so the server
        // has finished writing it.
        waitComplete(desktop, "stored.bin");
        assertArrayEquals(data, contents(new File(dir, "stored.bin")));
    }

    @Test
    public void stopFreesPort69ForASecondStart() throws Exception {
        start();
        frame.stopTftpServer(false);
        // Binding port 69 here throws if the stop left the server's socket open.
        new DatagramSocket(69).close();
        start();
        byte[] data = store("again.bin", 10);
        assertArrayEquals(data, read("again.bin", false));
    }

    @Test
    public void lostAckMakesTheBlockBeSentAgain() throws Exception {
        start();
        byte[] data = store("lost.bin", 700);
        assertArrayEquals(data, read("lost.bin", true));
        waitComplete(desktop, "lost.bin");
    }

    @Test
    public void aNameOutsideTheFolderIsRefusedAndTheServerGoesOn() throws Exception {
        start();
        DatagramSocket s = client();
        // Opcode 1 is RRQ; a name leading out of dir must get an ERROR packet (opcode 5) with code
        // 2.
        s.send(request(1, "../outside.bin"));
        DatagramPacket p = receive(s);
        assertEquals(5, p.getData()[1]);
        assertEquals(2, block(p)); // access violation
        // A second request on the same socket shows the server still answers after the refusal.
        s.send(request(1, "missing.bin"));
        assertEquals(1, block(receive(s))); // file not found
        s.close();
        byte[] data = store("after.bin", 20);
        assertArrayEquals(data, read("after.bin", false));
    }

    @Test
    public void tftpClientGetsAndPuts() throws Exception {
        start();
        byte[] data = store("get.bin", 2000);
        File local = new File("client");
        local.mkdirs();
        // A "host:file" first argument gets from the server and a "host:file" second argument puts
        // to it; waitContents polls for up to 30 s until the file matches.
        new Tftp(new String[] {"127.0.0.1:get.bin", "client/got.bin"});
        waitContents(new File(local, "got.bin"), data);
        byte[] put = random(600);
        write(new File(local, "put.bin"), put);
        new Tftp(new String[] {"client/put.bin", "127.0.0.1:put.bin"});
        waitContents(new File(dir, "put.bin"), put);
    }

    @Test
    public void blockNumbersGoRoundAfter65535BothWays() throws Exception {
        start();
        // 65536 × 512 + 100 bytes make 65537 blocks: block 65536 goes out as number 0 and block
        // 65537 as 1, so the 16-bit field wraps both on the put and on the get back.
        byte[] data = random(65536 * 512 + 100);
        File local = new File("client");
        local.mkdirs();
        write(new File(local, "big.bin"), data);
        new Tftp(new String[] {"client/big.bin", "127.0.0.1:big.bin"});
        waitContents(new File(dir, "big.bin"), data);
        new Tftp(new String[] {"127.0.0.1:big.bin", "client/bigback.bin"});
        waitContents(new File(local, "bigback.bin"), data);
        // The files are about 32 MiB each, so they are removed at the end.
        new File(dir, "big.bin").delete();
        new File(local, "big.bin").delete();
        new File(local, "bigback.bin").delete();
    }

    @Test
    public void transferWorksWithTheDesktopInAHiddenFrame() throws Exception {
        JFrame hidden = new JFrame();
        JDesktopPane hiddenDesktop = new JDesktopPane();
        hidden.setContentPane(hiddenDesktop);
        // A Tftpd built on a desktop whose frame is never shown, run on its own thread; stopServer
        // stops it through own.
        own = new Tftpd(hiddenDesktop);
        new Thread(own).start();
        waitForServer();
        byte[] data = store("hidden.bin", 100);
        assertArrayEquals(data, read("hidden.bin", false));
        waitComplete(hiddenDesktop, "hidden.bin");
    }

    @Test
    public void aClientThatNeverAcksGetsTheBlockFourTimesThenTheWindowShowsFailed() throws Exception {
        store("never.bin", 10);
        DatagramSocket s = client();
        // Given 1, the connection sends the file as it would for a read request; it sends to the
        // client socket's port.
        TftpServerConnection c = new TftpServerConnection(LOCAL, s.getLocalPort(), new File(dir, "never.bin").getPath(), 1, 0, new JDesktopPane());
        c.setSocketTimeout(100);
        // run() blocks this thread until the connection gives up, so the DATA packets are already
        // queued in s when they are read below.
        c.run();
        // Four copies of block 1: the first send and three resends after 100 ms timeouts each.
        for (int i = 0; i < 4; i++)
            assertEquals(1, block(receive(s)));
        s.setSoTimeout(300);
        try {
            receive(s);
            throw new AssertionError("a fifth DATA packet");
        } catch (SocketTimeoutException expected) {
        }
        s.close();
        assertTrue(c.win.status.getText(), c.win.status.getText().endsWith("failed"));
    }

    @Test
    public void aConnectionWithoutDesktopStoresTheFileAndEndsOnABadBlock() throws Exception {
        // Five blocks: the fifth's progress and the end reach the connection, which has no window.
        byte[] data = random(4 * 512 + 100);
        DatagramSocket s = client();
        TftpServerConnection c = new TftpServerConnection(LOCAL, s.getLocalPort(), new File(dir, "nodesktop.bin").getPath(), 2, 0);
        // The DATA packets are sent before run(), so they wait in the connection's socket at
        // c.localport until it reads them.
        for (int b = 1; b <= 5; b++)
            s.send(data(data, b, c.localport));
        c.run();
        s.close();
        assertArrayEquals(data, contents(new File(dir, "nodesktop.bin")));
        // Block 2 before block 1: the connection ends with an ERROR packet.
        s = client();
        c = new TftpServerConnection(LOCAL, s.getLocalPort(), new File(dir, "nodesktop.bin").getPath(), 2, 0);
        // Block 2 arrives where block 1 is expected.
        s.send(data(data, 2, c.localport));
        c.run();
        // The connection first sends ACK 0 for the write, then the ERROR packet.
        assertEquals(0, block(receive(s)));
        assertEquals(5, receive(s).getData()[1]);
        s.close();
    }

    @Test
    public void aClientTransferThatGetsNoAnswerOrAnErrorIsToldFailed() throws Exception {
        File local = new File("client");
        local.mkdirs();
        write(new File(local, "unanswered.bin"), random(10));
        // This test never calls start(), and stopServer ran after the previous test, so nothing
        // answers on port 69 and the put times out after 100 ms.
        TftpConnection c = new TftpConnection(LOCAL, "unanswered.bin", "client/unanswered.bin", 2, 0);
        c.setSocketTimeout(100);
        assertTrue(failed(c));
        // A read of a file the server lacks: the server answers with an ERROR packet.
        start();
        assertTrue(failed(new TftpConnection(LOCAL, "missing.bin", "client/missing.bin", 1, 0)));
    }

    /** Runs the client transfer; true if it printed that the transfer failed. */
    static boolean failed(TftpConnection c) {
        // System.err is swapped for a buffer around run() and put back in finally, even if run()
        // throws.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            c.run();
        } finally {
            System.setErr(stderr);
        }
        return err.toString().contains("Transfer failed");
    }

    /** Admin > TFTP > Start, and waits until port 69 answers. */
    void start() throws Exception {
        frame.startTftpServer(false);
        waitForServer();
    }

    /** Sends an unknown opcode until the server answers it with an ERROR packet. */
    static void waitForServer() throws Exception {
        DatagramSocket s = client();
        s.setSoTimeout(100);
        // Up to 51 tries of 100 ms each; opcode 9 is no TFTP request, so a running server answers
        // with an ERROR packet.
        for (int i = 0; ; i++) {
            s.send(request(9, "x"));
            try {
                assertEquals(5, receive(s).getData()[1]);
                break;
            } catch (SocketTimeoutException e) {
                if (i == 50)
                    throw e;
            }
        }
        s.close();
    }

    /**
     * Reads a file by RRQ, acknowledging each block; with dropAck the ACK of block 1 is left
     * unsent once, and block 1 must come again.
     */
    static byte[] read(String name, boolean dropAck) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DatagramSocket s = client();
        s.send(request(1, name));
        int expected = 1;
        int firstBlockSeen = 0;
        while (true) {
            DatagramPacket p = receive(s);
            assertEquals(3, p.getData()[1]);
            int b = block(p);
            if (b == 1)
                firstBlockSeen++;
            // With dropAck, the first copy of block 1 gets no ACK, so the server must send it
            // again after its timeout.
            if (dropAck && firstBlockSeen == 1)
                continue;
            // A repeated block is acknowledged again but not written twice.
            if (b == expected)
                out.write(p.getData(), 4, p.getLength() - 4);
            // The ACK copies the block bytes of the packet as received and goes to the server's
            // transfer port, not to 69.
            s.send(new DatagramPacket(new byte[] {0, 4, p.getData()[2], p.getData()[3]}, 4, LOCAL, p.getPort()));
            // A packet shorter than 516 bytes ends the file; for 1024 bytes the packets are 516,
            // 516 and 4 bytes long.
            if (b == expected && p.getLength() < 516)
                break;
            if (b == expected)
                expected++;
        }
        s.close();
        // Block 1 must arrive exactly twice with a dropped ACK, and once without.
        assertEquals(dropAck ? 2 : 1, firstBlockSeen);
        return out.toByteArray();
    }

    static DatagramPacket request(int opcode, String name) throws IOException {
        byte[] n = name.getBytes("ISO-8859-1");
        // Layout: two opcode bytes, the name, a zero byte, "octet" and a zero byte; only the low
        // opcode byte is set, so p[0] stays 0.
        byte[] p = new byte[2 + n.length + 1 + 5 + 1];
        p[1] = (byte) opcode;
        System.arraycopy(n, 0, p, 2, n.length);
        System.arraycopy("octet".getBytes("ISO-8859-1"), 0, p, 3 + n.length, 5);
        return new DatagramPacket(p, p.length, LOCAL, 69);
    }

    /** DATA packet b of the data to the port, 512 bytes a block. */
    static DatagramPacket data(byte[] data, int b, int port) {
        // The last block takes what is left: for 1500 bytes, block 3 has 1500 − 1024 = 476 bytes.
        int len = Math.min(512, data.length - (b - 1) * 512);
        byte[] p = new byte[4 + len];
        p[1] = 3;
        // Only the low byte of the block number is written and p[2] stays 0, so this helper is
        // used with b from 1 to 5.
        p[3] = (byte) b;
        System.arraycopy(data, (b - 1) * 512, p, 4, len);
        return new DatagramPacket(p, p.length, LOCAL, port);
    }

    static DatagramSocket client() throws IOException {
        // Port 0 gives a free port; the 6 s timeout makes a missing answer fail the test instead
        // of hanging it.
        DatagramSocket s = new DatagramSocket(0, LOCAL);
        s.setSoTimeout(6000);
        return s;
    }

    static DatagramPacket receive(DatagramSocket s) throws IOException {
        // 516 bytes hold the 4-byte header and a full 512-byte block.
        DatagramPacket p = new DatagramPacket(new byte[516], 516);
        s.receive(p);
        return p;
    }

    /** The block number of a DATA or ACK packet, the error code of an ERROR packet. */
    static int block(DatagramPacket p) {
        // Unsigned big-endian value of bytes 2 and 3: 0x01 and 0x02 give 258.
        return ((p.getData()[2] & 0xff) << 8) | (p.getData()[3] & 0xff);
    }

    /** Waits until the transfer window of the file shows the transfer complete. */
    static void waitComplete(JDesktopPane pane, String name) throws Exception {
        String done = "'" + name + "': complete";
        for (int i = 0; i < 50; i++) {
            for (JInternalFrame f : pane.getAllFrames())
                if (f instanceof TftpTransfertWindow && ((TftpTransfertWindow) f).status.getText().equals(done))
                    return;
            Thread.sleep(100);
        }
        throw new AssertionError("no window shows " + done);
    }

    static void waitContents(File f, byte[] data) throws Exception {
        // Up to 300 polls of 100 ms; the length check comes first, so the file is read only when
        // its size matches.
        for (int i = 0; i < 300 && !(f.length() == data.length && java.util.Arrays.equals(contents(f), data)); i++)
            Thread.sleep(100);
        assertArrayEquals(data, contents(f));
    }

    static byte[] store(String name, int size) throws IOException {
        byte[] data = random(size);
        write(new File(dir, name), data);
        return data;
    }

    static byte[] random(int size) {
        byte[] data = new byte[size];
        // Seeded with the size, so equal sizes give equal bytes and a failure repeats itself.
        new Random(size).nextBytes(data);
        return data;
    }

    static void write(File f, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }

    static byte[] contents(File f) throws IOException {
        RandomAccessFile in = new RandomAccessFile(f, "r");
        byte[] data = new byte[(int) in.length()];
        in.readFully(data);
        in.close();
        return data;
    }

    static InetAddress loopback() {
        try {
            // The checked exception is wrapped because this runs in the static initializer of
            // LOCAL.
            return InetAddress.getByName("127.0.0.1");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
