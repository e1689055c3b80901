/*
 * Runs one TFTP client transfer on its own thread: it sends a read or write request in octet mode
 * from a fresh local UDP socket to the server's standard port, then hands the socket and a local
 * file stream to a read or write connection object that carries out the exchange. It registers
 * itself as that object's listener and records the message of any event with ID 4 as the failure,
 * which run checks afterwards to print either the error or timing statistics. The packet builders
 * address datagrams through the shared address and remoteport fields, so run sets remoteport
 * before the request is built.
 */
package com.welvalio.administrator.tftpd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

import com.welvalio.administrator.tftpd.event.TftpEvent;
import com.welvalio.administrator.tftpd.event.TftpEventListener;

import unnamed.Administrator;

public class TftpConnection implements Runnable, TftpEventListener {
    InetAddress address;
    DatagramSocket socket;
    int localport;
    int remoteport;
    String remotefile;
    String localfile;

    int error;
    int debug;
    int maxPacketSize = 516; // default 512 bytes plus TFTP Header (4 bytes)
    int TransferType;
    String failure = null; // the message of the error event of the transfer, if any

    final static short TFTP_RRQ = 1;
    final static short TFTP_WRQ = 2;
    final static short TFTP_DATA = 3;
    final static short TFTP_ACK = 4;
    final static short TFTP_ERROR = 5; 

    final static String TFTP_netascii = "netascii";
    final static String TFTP_octet = "octet";
    final static String TFTP_mail = "mail";

    /**
     * If the socket cannot be created it stays null and run returns at once; localport records the
     * port the system picked.
     */
    TftpConnection( InetAddress addr, String remotefile, String localfile, int trantype, int debug ) {
        this.debug = debug;
        address = addr;
        this.remotefile = remotefile;
        this.localfile = localfile;
        TransferType = trantype;

        try {
            socket = new DatagramSocket();
        } catch(SocketException e) {
            System.err.println("Datagram Socket Creation Failed: "+e);
            socket = null;
            return;
        }
        localport = socket.getLocalPort();
    }

    /**
     * Layout is a two-byte opcode 4 then the block number high byte first; block 258 gives bytes
     * 0, 4, 1, 2. Only the low 16 bits of the number are kept.
     */
    DatagramPacket BuildACKPacket( int number ) { // Note the remotehost data is globally set so this is ok
        byte[] Packet = new byte[4];

        Packet[0] = 0;
        Packet[1] = TFTP_ACK;
        Packet[2] = (byte)(0xff & (number >> 8));
        Packet[3] = (byte)(0xff & number);
        return new DatagramPacket(Packet,Packet.length,address,this.remoteport);
    }

    /**
     * Same four-byte header with opcode 3, followed by the first length bytes of data; 512 data
     * bytes make a 516-byte packet.
     */
    DatagramPacket BuildDATAPacket( int number, byte[] data, int length ) { // Note the remotehost data is globally set so again ok
        byte[] Packet = new byte[4 + length];

        Packet[0] = 0;
        Packet[1] = TFTP_DATA;
        Packet[2] = (byte)(0xff & (number >> 8));
        Packet[3] = (byte)(0xff & number);
        System.arraycopy(data,0,Packet,4,length);

        return new DatagramPacket(Packet,Packet.length,address, this.remoteport);
    }
 
    /**
     * Layout is opcode, file name, zero byte, mode, zero byte; the extra 4 bytes cover the two
     * opcode bytes and both terminators. Example: file "a" with mode "octet" gives 2+1+1+5+1 = 10
     * bytes. Strings are encoded with the platform default charset.
     */
    DatagramPacket BuildRequestPacket( short RW, String filename, String type ) {
        // type is one of the transfer mode constants defined above
        int index = 0;
        byte Packet[] = new byte[4 + filename.getBytes().length + type.getBytes().length];

        Packet[index++] = 0;
        // The 0x0f mask keeps only the low four bits, which leaves opcodes 1 and 2 unchanged.
        Packet[index++] = (byte)(0x0f & RW);

        byte bytesfilename[] = filename.getBytes();
        System.arraycopy(bytesfilename,0,Packet,index,bytesfilename.length);
        Packet[index+bytesfilename.length] = 0;
        index += bytesfilename.length+1;

        byte bytestype[] = type.getBytes();
        System.arraycopy(bytestype,0,Packet,index,bytestype.length);
        Packet[index+bytestype.length] = 0;

        return new DatagramPacket(Packet,Packet.length,address,remoteport);
    }

    /**
     * Milliseconds are turned into seconds; 1024 bytes over 2000 ms gives "1024 bytes transfered
     * in 2.0 : 512.0(bytes/sec)". With zero elapsed time the rate prints as Infinity, or NaN for
     * an empty file.
     */
    String generateTransferStatistics( Date starttime, Date stoptime, long size ) {
        double time = (stoptime.getTime() - starttime.getTime()) / 1000.0;
        return ""+size+" bytes transfered in "+time+" : "+ ( size / time )+"(bytes/sec)";
    }

    int getSocketTimeout() throws SocketException {
        return socket.getSoTimeout();
    }

    /**
     * Collects bytes from start up to the first zero byte, widening each byte to a char. If no
     * zero byte follows start, the index runs past the array and an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    protected String readString( byte b[], int start ) {
        String str = new String();
        int i = start - 1;
        while(true) {	// until null byte encountered
            i++;
            if(b[i] == 0) break;
            str = str + (char)b[i];
        }

        return str;
    }

    public void run() {
        if(socket == null) return;
        if(TransferType == TFTP_RRQ) { /* Read Request here */
            if(debug > 0)
                Administrator.debug("Reading the file: "+localfile);

            // The request always goes to the server's well-known port, and the builders read
            // remoteport, so it must be set before sending.
            remoteport = Tftpd.TFTP_PORT; // Default TFTP server port
            if(debug > 0)
                Administrator.debug("Created Socket: "+socket);

            try {
                socket.send(BuildRequestPacket(TFTP_RRQ,remotefile,TFTP_octet));
            } catch(IOException e) {
                System.err.println("Error on Sending RRQ Packet: "+e);
                return;
            }
            if(debug > 0)
                Administrator.debug("Sent RRQ Packet");

            try {
                // The local file is opened only after the request is sent; this catch also
                // receives an IOException from closing the file.
                FileOutputStream fstream = new FileOutputStream(localfile);
                Date starttime = new Date();

                TftpReadConnection conn = new TftpReadConnection(socket,address,fstream,debug);
                conn.addTftpEventListener(this);
                conn.processConnection();

                Date stoptime = new Date();
                fstream.close();
                socket.close();
                // failure holds the message set by tftpMessage when the connection reported an
                // event with ID 4.
                if(failure != null) {
                    System.err.println("Transfer failed: "+failure);
                    return;
                }
                // The reported size is the local file's length after the transfer, not a count
                // kept during it.
                Administrator.debug("Transfer successful: " +
                      generateTransferStatistics(starttime,stoptime,new File(localfile).length()));
            } catch(IOException e) {
                System.err.println("FileOutputStream Creation failed: "+e);
                return;
            }
        } else if(TransferType == TFTP_WRQ) { /* Write request here */
            if(debug > 0)
                Administrator.debug("Writing the file: "+localfile);

            remoteport = Tftpd.TFTP_PORT; // Default TFTP server port
            // The existence check comes before the WRQ, so nothing is sent for a missing local
            // file.
            File check_file = new File(localfile);
            if (!check_file.exists()) {
                Administrator.debug("File does not exist");
                return;
            }


            if(debug > 0)
                Administrator.debug("Created Socket: "+socket);


            try {
                socket.send(BuildRequestPacket(TFTP_WRQ,remotefile,TFTP_octet));
            } catch(IOException e) {
                System.err.println("Error on Sending WRQ Packet: "+e);
                return;
            }

            if(debug > 0)
                Administrator.debug("Sent WRQ Packet");
            try {
                FileInputStream fstream = new FileInputStream(localfile);
                Date starttime = new Date();

                TftpWriteConnection conn = new TftpWriteConnection(socket,address,fstream,debug);
                conn.addTftpEventListener(this);
                conn.processConnection();

                Date stoptime = new Date();
                fstream.close();
                socket.close();
                if(failure != null) {
                    System.err.println("Transfer failed: "+failure);
                    return;
                }
                Administrator.debug("Transfer successful: " + 
                      generateTransferStatistics(starttime,stoptime,new File(localfile).length()));
            } catch(IOException e) {
                System.err.println("FileInputStream Creation failed: "+e);
                return;
            }
        }
    }

    /**
     * Only events with ID 4 are kept, and a later one overwrites an earlier message; all other IDs
     * are ignored.
     */
    public void tftpMessage( TftpEvent e ) {
        if(e.getID() == 4)
            failure = e.getArg();
    }

    void setSocketTimeout( int msec ) { // if msec is zero no timeout
        try {
            socket.setSoTimeout(msec);
        } catch(SocketException e) {
            System.err.println("Error on setting socket timeout: "+e);
        }
    };
}
