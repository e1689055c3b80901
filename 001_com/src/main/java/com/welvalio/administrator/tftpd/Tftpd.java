package com.welvalio.administrator.tftpd;

import com.welvalio.administrator.PictureAdministrator;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JDesktopPane;

import unnamed.Administrator;

/**
 * The TFTP server (RFC 1350) of Admin > TFTP. It listens on UDP port 69 and starts, for each
 * read or write request, a TftpServerConnection on its own thread and port, which shows the
 * transfer window on the desktop. Files are read from and written to the folder
 * PictureAdministrator.OEM_TFTP_DIRECTORY.
 */
public class Tftpd implements Runnable
{
	/** The TFTP port, the one TftpConnection sends its requests to. */
	static final int TFTP_PORT = 69;
	/** Milliseconds a connection waits for a packet before sending its last one again, as the Tftp client does. */
	static final int TIMEOUT = 3*1000;
	/** The desktop pane that shows the transfer windows. */
	JDesktopPane desktop;
	/** The socket bound to the TFTP port; null until run() binds it. */
	DatagramSocket socket = null;
	/** Set by stopProcessing(); a run() not yet started then binds nothing. */
	volatile boolean stopped = false;
	/** The thread in run(); the socket is only freed once it has left receive(). */
	Thread runner = null;
	/** The debugging level given to the connections. */
	int debug = 0;

/**
 * @param desktop The desktop pane that shows the transfer windows.
 */
	public Tftpd( JDesktopPane desktop )
	{
		this.desktop = desktop;
	}

/**
 * Binds the TFTP port and serves the requests until stopProcessing() is called. A request
 * that fails is answered or dropped, and the server goes on.
 */
	public void run()
	{
		synchronized ( this )
		{
			if ( stopped )
				return;
			runner = Thread.currentThread();
			try
			{
				socket = new DatagramSocket( TFTP_PORT );
			}
			catch ( SocketException se )
			{
				System.err.println( "TFTP server: cannot bind UDP port "+TFTP_PORT+": "+se );
				return;
			}
		}
		byte buf[] = new byte[516];
		DatagramPacket pack = new DatagramPacket( buf, buf.length );
		while ( !stopped )
		{
			try
			{
				pack.setLength( buf.length );
				socket.receive( pack );
				serve( pack );
			}
			catch ( Exception e )
			{
				/* stopProcessing() closes the socket, which ends receive() this way. */
				if ( !stopped )
					Administrator.debug( "TFTP server: "+e );
			}
		}
	}

/**
 * Answers one request: a read or write request of a file inside the TFTP folder starts a
 * connection; anything else gets an ERROR packet. The mode is read but every file is sent
 * as it is stored, as the connections do.
 * @param pack The request received.
 */
	void serve( DatagramPacket pack )
		throws IOException
	{
		byte buf[] = pack.getData();
		int opcode = ((buf[0]<<8) & 0xff00) | (buf[1] & 0xff);
		/* The file name and the mode, each ended by a zero. */
		String fields[] = new String( buf, 2, pack.getLength()-2, "ISO-8859-1" ).split( "\0" );
		InetAddress address = pack.getAddress();
		int port = pack.getPort();
		if ( ( opcode != TftpServerConnection.TFTP_RRQ && opcode != TftpServerConnection.TFTP_WRQ ) || fields.length < 2 )
		{
			sendError( address, port, 4, "Illegal TFTP operation" );
			return;
		}
		Administrator.debug( "TFTP "+( opcode == TftpServerConnection.TFTP_RRQ ? "read" : "write" )+" request of "+fields[0]+" ("+fields[1]+") from "+address.getHostAddress()+":"+port );
		File dir = new File( PictureAdministrator.OEM_TFTP_DIRECTORY );
		File file = new File( dir, fields[0] );
		if ( !file.getCanonicalPath().startsWith( dir.getCanonicalPath()+File.separator ) )
		{
			sendError( address, port, 2, "Access violation" );
			return;
		}
		if ( opcode == TftpServerConnection.TFTP_RRQ && !file.isFile() )
		{
			sendError( address, port, 1, "File not found" );
			return;
		}
		TftpServerConnection connection = new TftpServerConnection( address, port, file.getPath(), opcode, debug, desktop );
		connection.setSocketTimeout( TIMEOUT );
		new Thread( connection ).start();
	}

/**
 * Sends an ERROR packet from the TFTP port.
 * @param address The Inet Address of the remote host.
 * @param port The remote port.
 * @param code The TFTP error code.
 * @param message The error message.
 */
	void sendError( InetAddress address, int port, int code, String message )
		throws IOException
	{
		socket.send( TftpWriteConnection.errorPacket( code, message, address, port ) );
	}

/**
 * Ends run() and frees the TFTP port at once, so that a new Tftpd can bind it. Transfers
 * under way go on to their end.
 */
	public synchronized void stopProcessing()
	{
		stopped = true;
		if ( socket != null )
			socket.close();
		// A socket closed while another thread waits in receive() is freed when that thread
		// leaves it.
		if ( runner != null && runner != Thread.currentThread() )
		{
			try
			{
				runner.join( 2000 );
			}
			catch ( InterruptedException e )
			{
			}
		}
	}
}
