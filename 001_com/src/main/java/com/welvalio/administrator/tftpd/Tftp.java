/*
 * Command-line TFTP client that reads a remote host and file name from the arguments, decides from
 * their shape whether to fetch or send, and hands the transfer to a TftpConnection running on its
 * own thread. The constructor does all of the work: it first scans every argument for flags, then
 * uses the argument count, adjusted for the debug flag, to choose between a single-argument read
 * form and a two-argument form where the side holding "host:file" decides the direction. Bad input
 * prints a message and returns without opening any connection.
 */
package com.welvalio.administrator.tftpd;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class Tftp {

    /**
     * Set to 1 by -debug or -verbose; the argument-count checks below compare against exactly 1.
     */
    int debug=0;                        // For debug info

    static final short TFTP_ReadRequest = 1;
    static final short TFTP_WriteRequest = 2;

    /**
     * Flags are handled before any parsing, so -version or -help anywhere in the list ends the run
     * with no transfer.
     */
    Tftp( String argv[] ) {
        int firstArg = 0;

        InetAddress address;
        int TransferType;

        for(int loop = 0; loop < argv.length; loop++ ) {
            String temp = argv[loop];
            if(temp.startsWith("-version")) {
                System.out.println("Sam's TFTP client Version 0.7\nSam Doe");
                return;
            }
            else if(temp.startsWith("-help")) {
                usage();
                return;
            } else if(temp.startsWith("-debug") || temp.startsWith("-verbose")) {
                debug=1;
                // The debug flag counts as one extra argument. firstArg skips past it, which
                // assumes the flag comes first.
                firstArg = 1;
            }
        }

        try {
            String remoteFile, localFile;

            // A lone "host:file" argument means a read saved under the same local name. Example:
            // "server:boot.img" splits on space and colon into "server" and "boot.img". A file
            // name containing a colon yields three tokens and is rejected.
            if(((debug == 1) && (argv.length == 2)) || ((debug != 1) && (argv.length == 1))) { // Assume remotehost:file
                TransferType = TFTP_ReadRequest;
                StringTokenizer st = new StringTokenizer(argv[firstArg]," :",false);
                if(st.countTokens() != 2) {
                    System.out.println("Invalid Format for file name, must be 'remotehost:file'");
                    return;
                }
                address = InetAddress.getByName(st.nextToken());
                remoteFile = localFile = st.nextToken();
            } else if(((debug == 1) && (argv.length == 3)) ||
                      ((debug != 1) && (argv.length == 2))) {
                String srcfilename;
                String destfilename;

                // The two arguments are joined with a space and split on spaces only, so an
                // argument containing a space gives more than two tokens and is rejected.
                StringTokenizer st = new StringTokenizer(argv[firstArg] + " " + argv[firstArg+1], " ", false);
                if(st.countTokens() != 2) {
                    System.out.println("Invalid Format for command parameters,\nmust be 'remotehost:file file' or 'file remotehost:file'");
                    return;
                }
                srcfilename = st.nextToken();
                destfilename = st.nextToken();
                st = new StringTokenizer(srcfilename, " :", false);
                // If the source splits into host and file this is a read into the local
                // destination; otherwise the destination must be "host:file" and the local source
                // is sent.
                if(st.countTokens() == 2) { // If we've got 2 Tokens we assume srcfilename is 'remotehost:file'
                    TransferType = TFTP_ReadRequest;
                    address = InetAddress.getByName(st.nextToken());
                    remoteFile = st.nextToken();
                    localFile = destfilename;
                } else {
                    st = new StringTokenizer(destfilename," :",false);
                    if(st.countTokens() != 2) {
                        System.out.println("Invalid Format for individual parameters,\none must be 'remotehost:file'");
                        return;
                    }
                    TransferType = TFTP_WriteRequest;
                    address = InetAddress.getByName(st.nextToken());
                    remoteFile = st.nextToken();
                    localFile = srcfilename;
                }
            } else {
                // Every other count reaches this branch; only an empty argument list is reported
                // as too few.
                if(argv.length == 0) {
                    System.out.println("Too few parameters");
                    usage();
                    return;
                }
                System.out.println("Too many parameters");
                usage();
                return;
            }

            if(debug > 0) {
                System.out.println("Opening address: "+address);
                System.out.println("Processing File: "+remoteFile);
            }

            // The 3-second receive timeout is set before the thread starts, so the transfer's
            // first receive already uses it.
            TftpConnection pConnection = new TftpConnection(address, remoteFile, localFile, TransferType, debug);
            pConnection.setSocketTimeout(3*1000);
            new Thread(pConnection).start();

        } catch(UnknownHostException e) {
            // Raised by getByName when the host part cannot be resolved.
            System.err.println("Could not Resolve Local Host name: "+e);
        }
    }
    
    /**
     * The transfer keeps running on the thread started by the constructor after main returns.
     */
    public static void main( String argv[] ) {
        new Tftp( argv );
    }

    void usage() {
        System.out.println( "Welcome to Sam's TFTP client\nVersion 0.7");
        System.out.println("usage: remotehost:file [file] or file remotehost:file\n "+
                           "-debug        Same as -verbose\n "+
                           "-help         This is the help\n "+
                           "-version      Displays version information\n "+
                           "-verbose      Displays additional information during transfers\n\n"+
                           "For additional help contact Sam Doe <sam.doe@example.com>");

    }
}
