package com.welvalio.administrator.tftpd;

import com.welvalio.administrator.tftpd.event.TftpEvent;
import com.welvalio.administrator.tftpd.event.TftpEventListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import unnamed.Administrator;

/**
 * Sends a file over TFTP, reading it from a stream in DATA packets of 512 bytes and waiting
 * for the ACK of each block. The mirror of TftpReadConnection.
 */
public class TftpWriteConnection
{
	/**
	 * The socket used for the transfer.
	 */
	DatagramSocket sock;

	/**
	 * The Inet Address of the remote host.
	 */
	InetAddress ria;

	/**
	 * A File Input Stream to read the file. The caller closes it.
	 */
	FileInputStream istream;

	/**
	 * The remote port of the Connection.
	 */
	int remoteport;

	/**
	 * The maximum packet size for the Request. Should not differ from what is specified in RFC 1350.
	 */
	int maxPacketSize = 516;

	/**
	 * Debugging Level for the class for the console.
	 */
	int debug = 0;

	/**
	 * Maximum number of times a DATA block is sent again, on a timeout, before aborting the connection.
	 */
	int maxACKtries = 3;

	/**
	 * Flag used to determine whether the Connection was already accepted (the server answering an RRQ).
	 * If set the transfer starts by sending block 1 without waiting for a packet; if not, it waits
	 * for the ACK of block 0 that answers the WRQ and takes the remote port from it.
	 */
	boolean connectionMode = false;

	/**
	 * The vector of Listeners to events that may occur.
	 */
	Vector listeners;

/**
 * Constructor takes a Socket to send messages over, the InetAddress of the host, the file to send
 * and the debugging level which is described above.
 * @param sock The open socket to send data on
 * @param a The InetAddress of the remote host.
 * @param istream A FileInputStream on the file to send.
 * @param debug The debugging level desired for the object.
 */
	TftpWriteConnection( DatagramSocket sock, InetAddress a, FileInputStream istream, int debug )
	{
		this.sock = sock;
		this.debug = debug;
		this.ria = a;
		this.istream = istream;
		this.listeners = new Vector();
	}

/**
 * Function to add TFTPEvent listeners to be notified of events.
 * @param l the EventListener to add to the vector.
 */
	public void addTftpEventListener( TftpEventListener l )
	{
		listeners.addElement( l );
	}

/**
 * Dispatch the events to the Listeners of the object.
 * @param tfe the TFTPEvent sent by the object as the status is changed.
 */
	public void dispatchTftpEvent( TftpEvent tfe )
	{
		for( int x=0; x<listeners.size(); x++ )
		{
			((TftpEventListener)listeners.elementAt( x )).tftpMessage( tfe );
		}
	}

/**
 * Processes a TFTP transfer: each block is sent and sent again on a timeout until its ACK comes.
 * A block shorter than 512 bytes ends the transfer, so a file whose size is a multiple of 512
 * ends with an empty block. Block numbers are 16-bit and go round after 65535.
 */
	public void processConnection()
	{
		byte		dbuf[] = new byte[maxPacketSize];
		byte		abuf[] = new byte[maxPacketSize];
		DatagramPacket dpack = new DatagramPacket( dbuf, maxPacketSize );
		DatagramPacket apack = new DatagramPacket( abuf, maxPacketSize );
		int			block = 0;		/* The count of blocks sent. */
		int			dlen = 0;		/* The data length of the last block sent. */
		int			tries = 0;
		boolean		send = this.connectionMode;
		dbuf[0] = 0;
		dbuf[1] = 3;	/* Set it to be DATA */
		if ( !send )
		{
			this.remoteport = 0;
		}
		while ( true )
		{
			if ( send )
			{
				++block;
				dlen = 0;
				try
				{
					int n;
					while ( dlen < 512 && ( n = istream.read( dbuf, 4+dlen, 512-dlen ) ) > 0 )
						dlen += n;
				}
				catch ( IOException ioe )
				{
					sendError( (short) 0, "Read error" );
					dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, "Read error: "+ioe ) );
					return;
				}
				dbuf[2] = (byte)(0xff & (block >> 8));
				dbuf[3] = (byte)(0xff & block);
				dpack.setLength( 4+dlen );
				dpack.setAddress( ria );
				dpack.setPort( this.remoteport );
				tries = 0;
				if ( debug > 0 )
					Administrator.debug("Sending DATA Packet "+block+" ( Len: "+dlen+" )");
				if ( !sendPacket( dpack ) )
					return;
				send = false;
			}
			apack.setLength( maxPacketSize );
			try
			{
				sock.receive( apack );
			}
			catch ( InterruptedIOException iioe )
			{
				/* Before the ACK of the WRQ there is nothing of ours to send again. */
				if ( tries >= maxACKtries || block == 0 )
				{
					if ( debug > 0 )
						Administrator.debug("Waited to many times for ACK packet");
					dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, "Retransmit_limit_exceeded" ) );
					return;
				}
				++tries;
				if ( debug > 0 )
					Administrator.debug("Sending DATA Packet "+block+" again");
				if ( !sendPacket( dpack ) )
					return;
				continue;
			}
			catch ( IOException ioe )
			{
				if ( debug > 0 )
					Administrator.debug("Error Receiving Packet: "+ioe);
				dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, ioe.toString() ) );
				return;
			}
			if ( this.remoteport == 0 )
			{
				/* The server answers the WRQ from the port of the transfer. */
				this.remoteport = apack.getPort();
			}
			if ( abuf[1] == 5 )
			{
				String errstr = readString( abuf, 4, apack.getLength() );
				if ( debug > 0 )
					Administrator.debug("Received ERROR Packet: "+errstr);
				dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, errstr ) );
				return;
			}
			else if ( abuf[1] != 4 )
			{
				sendError( (short) 4, "Expected ACK Packet" );
				dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, "Expected ACK Packet" ) );
				return;
			}
			int ablock = ((abuf[2]<<8) & 0xff00) | (abuf[3] & 0xff);
			if ( ablock == ( block & 0xffff ) )
			{
				if ( block > 0 )
				{
					dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 2, 1, Integer.toString( block ) ) );
					if ( dlen < 512 )
					{
						/* The short block was the last one. */
						return;
					}
				}
				send = true;
			}
			/* An older ACK is a duplicate: answering it would send every following block twice
			   (the Sorcerer's Apprentice fault of RFC 1350), so it is only left. */
		}
	}

/**
 * Function that reads a string from a buffer starting at offset, up to a zero or the end.
 * @param sbuf The buffer to search
 * @param offset The offset in the buffer to start at
 * @param end The length of the data in the buffer
 * @return String created.
 */
	protected String readString( byte sbuf[], int offset, int end )
	{
		int x = offset;
		while ( x < end && sbuf[x] != 0 )
			++x;
		return( x > offset ? new String( sbuf, offset, x-offset ) : "" );
	}

/**
 * Function to remove TFTPEvent listeners to be notified of events.
 * @param l The event listener to remove.
 */
	public void removeTftpEventListener( TftpEventListener l )
	{
		listeners.removeElement( l );
	}

/**
 * Function to send a packet to the host; a failure is dispatched as an error.
 * @param p the packet which is already constructed to send.
 * @return true if the packet was sent.
 */
	private boolean sendPacket( DatagramPacket p )
	{
		try
		{
			sock.send( p );
			return( true );
		}
		catch( IOException ioe )
		{
			if ( debug > 0 )
				Administrator.debug("Failed to Send DATA packet: "+ioe );
			dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, ioe.toString() ) );
			return( false );
		}
	}

/**
 * Function used to send an error packet with a given error code and string.
 * @param ec Error code to send
 * @param es Error string to send
 */
	void sendError( short ec, String es )
	{
		try
		{
			sock.send( errorPacket( ec, es, ria, this.remoteport ) );
		}
		catch ( IOException ioe )
		{
			if ( debug > 0 )
				Administrator.debug("Error on Sending ERROR Packet: "+ioe );
		}
	}

/**
 * Builds an ERROR packet (opcode 5) with a given error code and string; the server sends it too.
 * @param ec Error code
 * @param es Error string
 * @param a The Inet Address of the remote host.
 * @param port The remote port.
 */
	static DatagramPacket errorPacket( int ec, String es, InetAddress a, int port )
	{
		byte bstr[] = es.getBytes();
		byte cbuf[] = new byte[5+bstr.length];
		cbuf[1] = 5;
		cbuf[2] = (byte)(0xff&(ec >> 8));
		cbuf[3] = (byte)(0xff&ec);
		System.arraycopy( bstr, 0, cbuf, 4, bstr.length );
		return new DatagramPacket( cbuf, cbuf.length, a, port );
	}

/**
 * Function to set the fact that the Connecton is in Accepted mode or not.
 * @param cm Flag to determine if the connection is already established or not.
 */
	void setConnectionMode( boolean cm )
	{
		connectionMode = cm;
	}

	void setMaxTries( int t )
	{
		if ( t > 0 )
			maxACKtries = t;
	}

/**
 * Function to set the remote port of the socket.
 * @param newport The new remote socket.
 */
	void setRemotePort( int newport )
	{
		if ( newport > 0 )
			remoteport = newport;
	}
}
