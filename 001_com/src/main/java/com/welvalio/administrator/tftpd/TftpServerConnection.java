package com.welvalio.administrator.tftpd;

import com.welvalio.administrator.tftpd.event.TftpEvent;
import com.welvalio.administrator.tftpd.event.TftpEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

import unnamed.Administrator;

/**
 The TFTPServerConnection is the class that represents each individual sever side
 component of a TFTP Server.
*/
public class TftpServerConnection implements Runnable, TftpEventListener
{
	InetAddress		cia;			/* The InetAddress of the remote host. */
	DatagramSocket	conn;			/* The Datagram socket to send messages across. */
	int				localport;		/* The local port of the socket. */
	int				remoteport;		/* The remote port of the socket connection. */
	String			localfile;		/* The local file for the transfer. */
	int				error;			/* The error code. */
	int				debug;			/* The debugging level. */
	int				maxPacketSize = 516;	/* The maximum packet size defined in RFC 1350. */

	int  TransferType;				/* The Type of the transfer, TFTP_RRQ or TFTP_WRQ. */

	static final short TFTP_RRQ		= 1;	/* Current Types. */
	static final short TFTP_WRQ		= 2;
	static final short TFTP_DATA	= 3;
	static final short TFTP_ACK		= 4;
	static final short TFTP_ERROR	= 5;
	/** Pre defined Type of file transfer. */
	static final String TFTP_netascii	= "netascii";
	/** Pre defined Type of file transfer. */
	static final String TFTP_octet		= "octet";
	/** Pre defined Type of file transfer. */
	static final String TFTP_mail	= "mail";
	/** The desktop pane that shows the transfer window. */
	JDesktopPane desktop = null;
	/** The internal frame object. */
	TftpTransfertWindow win = null;
	int localLen = 0;
	/** Set by an error event, so that the end of a failed transfer does not show it complete. */
	boolean failed = false;
	/**
 * The Constructor for an object of type TFTPServerConnection with a transfer type of file IO.
 * @param cia	The InetAddress of the remote host that the connection is for.
 * @param remoteport	The remote port that router should deliver responses to.
 * @param localfile The local file for the connection.
 * @param transfertype Type of the transfer to use in the file IO. One of the above final static variables.
 * @param debug The debugging level desired for this connection.
 */
	TftpServerConnection( InetAddress cia, int remoteport, String localfile, int transfertype, int debug )
	{
		this.debug = debug;
		this.cia = cia;
		this.remoteport = remoteport;
		this.localfile = localfile;
		this.TransferType = transfertype;
		try
		{
			conn = new DatagramSocket();
		}
		catch( SocketException se )
		{
			Administrator.debug("Datagram Socket Creation Failed: "+se);
			conn = null;
			return;
		}
		localport = conn.getLocalPort();
		if ( this.debug > 0 )
		{
			Administrator.debug("Remote Address: "+this.cia );
			Administrator.debug("Remote Port: "+this.remoteport );
			Administrator.debug("Local File: "+this.localfile );
			Administrator.debug("Transfer Type: "+this.TransferType );
		}
	}

/**
 Constructor passing the reference to a JDesktopPane that the
 connection should output the status to.
 * @param address The InetAddress of the remote host that the connection is for.
 * @param remoteport The remote port that router should deliver responses to.
 * @param local_file The local file for the connection.
 * @param transfer_type Type of the transfer to use in the file IO. One of the above final static variables.
 * @param debug_level The debugging level desired for this connection.
 * @param desktop_pane The JDesktopPane useed to display the dialogs.
 */
	TftpServerConnection( InetAddress address, int remoteport, String local_file, int transfer_type, int debug_level, JDesktopPane desktop_pane )
	{
		this( address, remoteport, local_file, transfer_type, debug_level );
		this.desktop = desktop_pane;
		createInfoMessage();
	}

	/**
	 * Function the creates an internal frame to display the status of the tranfer. It is
	 * present only for read and write requests.
	 */
	public void createInfoMessage()
	{
		/* Only Display an Info Message for read and write requests. */
		if( desktop != null && ( TransferType == TFTP_RRQ || TransferType == TFTP_WRQ ) )
		{
			win = new TftpTransfertWindow( desktop, cia.getHostName(), TransferType == TFTP_RRQ );
			desktop.add( win, JLayeredPane.PALETTE_LAYER );
			desktop.getDesktopManager().activateFrame( win );
		}
	}
/**
 * Function used to get the socket timeout value.
 * @return Value of the timeout to use on waiting on packets.
 */
	int getSocketTimeout()
		throws SocketException
	{
		return( this.conn.getSoTimeout() );
	}

/**
 * Function that reads a string from a buffer, starting at a specified offset. While a NULL is not reached
 * the String is appended to.
 * @param sbuf The byte buffer to search.
 * @param offset The start offset into the buffer to start searching from.
 * @returns String String read from the given buffer, starting at the offset given.
 */
	protected String readString( byte sbuf[], int offset )
	{
		String tmpstr = new String();
		--offset;
		do
		{
			++offset;
			if ( sbuf[offset] != 0 )
			{
				tmpstr += (char)sbuf[offset];
			}
		} while ( sbuf[offset] != 0 );
		return( tmpstr );
	}

/**
 * This is the procedure that is run for a TFTP Session. It does the serverside part of
 * the TFTP client/server interaction. In this function the TFTP Transfer is set up.
 */
	public void run()
	{
		if ( conn == null )
			return;
		if ( TransferType == TFTP_RRQ )
		{
			/* File IO */
			if ( debug > 0 )
				Administrator.debug("Reading the file: "+this.localfile );
			File f = new File( localfile );
			if ( !f.exists() )
			{
				if ( debug > 0 )
					Administrator.debug("File does not exist");
				return;
			}

			if ( debug > 0 )
				Administrator.debug("Created Socket: "+this.conn );
			try
			{
				FileInputStream istream = new FileInputStream( this.localfile );
				/* Create a write connection and process the connection. */
				TftpWriteConnection tfc = new TftpWriteConnection( conn, cia, istream, debug );
				tfc.addTftpEventListener( this );
				tfc.setConnectionMode( true );
				tfc.setRemotePort( this.remoteport );
				tfc.processConnection();
				istream.close();
				conn.close();
				if ( debug > 0 )
					Administrator.debug("Transfer Successfull Completed");
				tftpMessage( new TftpEvent( tfc, cia, 0, 3, TFTP_RRQ, localfile ) );
			}
			catch ( IOException ioe )
			{
				if ( debug > 0 )
					Administrator.debug("FileInputStream Creation failed: "+ioe);
				return;
			}
		}
		else if ( TransferType == TftpServerConnection.TFTP_WRQ )
		{
			if ( debug > 0 )
				Administrator.debug("Writing the file: "+this.localfile );

			if ( debug > 0 )
				Administrator.debug("Created Socket: "+this.conn );
			new File( localfile );
			try
			{
				FileOutputStream ostream = new FileOutputStream( this.localfile );
				/* Create a read connection and process the connection. */
				TftpReadConnection trc = new TftpReadConnection( conn, cia, ostream, debug );
				trc.addTftpEventListener( this );
				trc.setConnectionMode( true );
				trc.setRemotePort( this.remoteport );
				trc.processConnection();
				ostream.close();
				conn.close();
				tftpMessage( new TftpEvent( trc, cia, 0, 3, TFTP_WRQ, localfile ) );
				if ( debug > 0 )
					Administrator.debug("Transfer Successfull Completed");
			}
			catch ( IOException ioe )
			{
				if ( debug > 0 )
					Administrator.debug("FileOutputStream Creation failed: "+ioe);
				return;
			}
		}
	}

	public class CalculFileLength extends Thread{
		String name = null;
		int len = 0;
		TftpTransfertWindow win = null;
		CalculFileLength( String name, TftpTransfertWindow w ){
			this.name = name;
			win = w;
		}
		public int getLength(){
			return len;
		}
		public void run(){
			File f = new File( System.getProperty("user.dir") + System.getProperty( "file.separator" ) +name );
			len = 0;
			try{
				BufferedReader br = new BufferedReader( new FileReader( f ) );
				String str = "";
				str = br.readLine();
				while( str != null ) {
					len += str.length();
					str = br.readLine();
				}
				/* Set the maximum in the JProgressBar */
				win.setLength( len );
				br.close();
			} catch( Exception e ){
			}
		}
	}

/**
 * Function used to set the socket timeout value used when waiting on packets.
 * @param newtimeout The new socket time
 */
	void setSocketTimeout( int newtimeout )
	{
		try
		{
			conn.setSoTimeout( newtimeout );
		}
		catch ( SocketException se )
		{
			System.err.println("Error on setting socket timeout: "+se );
		}
	}

/**
 * All objects that implment the TFTPEventListener should implement a tftpMessage function
 * that acts upon the data received from an object if a tftp event occurs. This one updates
 * the transfer window with the state of the transfer.
 * @param tev The event that occured.
 */
	public void tftpMessage( TftpEvent tev )
	{
		switch ( tev.getID() )
		{
			case 4:
				failed = true;
				if ( win != null )
					win.setFailure( tev.getArg() );
				break;
			case 2:
				{
					if ( localfile.lastIndexOf( System.getProperty( "file.separator" ) ) != -1 )
					{
						/* Display the filename to be sent. */
						if ( win != null )
							win.setFilename( localfile );
					}
					if ( tev.getArg().lastIndexOf( ':' ) != -1 )
					{
						/* The argument carries the file name before the ':'. */
						if ( win != null )
							win.setFilename( tev.getArg().substring( 0, tev.getArg().lastIndexOf( ':' ) ) );
					}
					else
					{
						/* The argument is a block count. */
						int block = Integer.parseInt( tev.getArg() );
						if ( block == 10 )
						{
							/* Compute the file length once the transfer is under way. */
							new CalculFileLength( localfile, win ).start();
						}
						if ( block % 5 == 0 && win != null )
							win.refreshStatus( block * 512 );
					}
				}
				break;
			case 3:
				if ( !failed && win != null )
					win.setComplete();
				break;
		}
	}

}
