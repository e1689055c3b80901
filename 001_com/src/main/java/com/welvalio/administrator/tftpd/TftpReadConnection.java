package com.welvalio.administrator.tftpd;

import com.welvalio.administrator.tftpd.event.TftpEvent;
import com.welvalio.administrator.tftpd.event.TftpEventListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import unnamed.Administrator;

/**
 * Receives a file over TFTP, writing the DATA packets to a stream and acknowledging each block.
 */
public class TftpReadConnection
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
	 * A File Output Stream to write the file.
	 */
	FileOutputStream ostream;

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
	 * Maximum number of times to wait for an ACK or data block before aborting the connection.
	 */
	int maxACKtries = 3;

	/**
	 * Flag used to determine whether the Connection was already accepted.
	 * If set the transfer starts by acknowledging block 0 without waiting for a packet.
	 */
	boolean connectionMode = false;

	/**
	 * The vector of Listeners to events that may occur.
	 */
	Vector listeners;

/**
 * Constructor takes a Socket to send messages over, the InetAddress of the host, the file to write the transfer to
 * and the debugging level which is described above.
 * @param sock The open socket to read data from
 * @param a The InetAddress of the remote host.
 * @param ostream File is a FileOutStream on the file to write to.
 * @param debug The debugging level desired for the object.
 */
	TftpReadConnection( DatagramSocket sock, InetAddress a, FileOutputStream ostream, int debug )
	{
		this.sock = sock;
		this.debug = debug;
		this.ria = a;
		this.ostream = ostream;
		this.listeners = new Vector();
	}

/**
 * Method used to build an error packet from the error code and mesage.
 * @param errorcode The construct error code to send
 * @param errormsg The error message to send.
 */
	DatagramPacket BuildErrorPacket( short errorcode, String errormsg )
	{
		byte cbuf[] = new byte[5+errormsg.length()];
		/* set the type bytes */
		cbuf[0] = 0;
		cbuf[1] = 5;
		/* set the errorcode */
		cbuf[2] = (byte)(0xff&(errorcode >> 8));
		cbuf[3] = (byte)(0xff&errorcode);
		/* set the string. */
		byte bstr[] = errormsg.getBytes();
		System.arraycopy( bstr, 0, cbuf, 4, bstr.length );
		cbuf[4+bstr.length] = 0;
		return( new DatagramPacket( cbuf, cbuf.length, ria, this.remoteport ) );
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
 * @param tfe the TFTPEvent received by the object as the status is changed.
 */
	public void dispatchTftpEvent( TftpEvent tfe ){
		for( int x=0; x<listeners.size(); x++ ){
			((TftpEventListener)listeners.elementAt( x )).tftpMessage( tfe );
		}
	}

/**
 * Function that determines the result of a packet received. In RFC 1350 the TFTP packet types are
 * pre defined starting at zero. 01 is a Read request, 02 is a write request, 03 is data, 04 is an acknowledgement
 * and 05 is error message.
 * @param buf The buffer to verify.
 * @return boolean.
 */
	boolean isError( byte buf[] )
	{
		boolean iserror = false;
		if ( buf[1] == 5 )
		{
			iserror = true;
		}
		return( iserror );
	}

/**
 * Function used to print an error packet.
 * @param ebuf The error packet to display.
 */
	void printError(  byte ebuf[] )
	{
		if ( debug > 0 )
		{
			int errnum = (ebuf[2]<<8)+ebuf[3];
			Administrator.debug("Error: "+(short)errnum);
		}
		String errstr = readString( ebuf, 4 );
		if ( errstr.length() != 0 )
		{
			if ( debug > 0 )
				Administrator.debug("ErrorStr: "+errstr);
		}
		else
		{
			switch ( ebuf[3] )
			{
				case 0:
					if ( debug > 0 )
						Administrator.debug("Not defined, see error message (if any).");
					break;
				case 1:
					if ( debug > 0 )
						Administrator.debug("File not found.");
					break;
				case 2:
					if ( debug > 0 )
						Administrator.debug("Access violation.");
					break;
				case 3:
					if ( debug > 0 )
						Administrator.debug("Disk full or allocation exceeded.");
					break;
				case 4:
					if ( debug > 0 )
						Administrator.debug("Illegal TFTP operation.");
					break;
				case 5:
					if ( debug > 0 )
						Administrator.debug("Unknown transfer ID.");
					break;
				case 6:
					if ( debug > 0 )
						Administrator.debug("File already exists.");
					break;
				case 7:
					if ( debug > 0 )
						Administrator.debug("No such user.");
					break;
				default:
					if ( debug > 0 )
						Administrator.debug("File not found.");
					break;
			}
		}
	}

/**
 * Processes a TFTP transfer, receiving DATA packets and acknowledging them until a packet shorter
 * than the maximum size ends the transfer. In connection mode the first step is acknowledging
 * block 0 without waiting for a packet.
 */
	public void processConnection()
	{
		boolean  	cont = true;
		int			rblock = 0;
		int			lblock = 0;
		int			gblock = 1;
		byte    	buf[] = new byte[4];
		int			ackTry = 0;
		int			TimeoutRetry = 0;
		int 		nread = 0;
		buf[0] = 0;
		buf[1] = 4;	/* Set it to be an ACK */
		byte    		gbuf[] = new byte[maxPacketSize];
		int				glen = maxPacketSize;
		/* Create the packets. */
		DatagramPacket rpack = new DatagramPacket( buf, buf.length );
		DatagramPacket gpack = new DatagramPacket( gbuf, maxPacketSize );
		boolean cmode = this.connectionMode;
		if ( !cmode )
		{
			this.remoteport = 0;
		}
		while ( cont == true )
		{
			if ( !cmode )
			{
				if ( debug > 0 )
				{
					if ( debug > 0 )
						Administrator.debug("Receiving Packet");
				}
				/* Try and receive a packet */
				try
				{
					sock.receive( gpack );
				}
				catch ( InterruptedIOException iioe )
				{
					if ( debug > 0 )
						Administrator.debug("Error Receiving Packet: "+iioe);
					if ( TimeoutRetry > maxACKtries )
					{
						if ( debug > 0 )
							Administrator.debug("Waited to many times for DATA packet");
						/* There is a timeout in the socket, so I think we exceed
						   the retransmit limit. Return an error. */
						dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, "Retransmit_limit_exceeded" ) );
						return;
					}
					++TimeoutRetry;
					if ( debug > 0 )
						Administrator.debug("Continuing to wait for Packet");
					continue;
				}
				catch ( IOException ioe )
				{
					if ( debug > 0 )
						Administrator.debug("Error Receiving Packet: "+ioe);
					return;
				}
				if ( this.remoteport == 0 )
				{
					/* Set the remote port and get the location */
					this.remoteport = gpack.getPort();
					rpack.setPort( this.remoteport );
					rpack.setAddress( this.ria );
				}
				glen = gpack.getLength();
				if ( debug > 0 )
				{
					if ( debug > 0 )
						Administrator.debug("Received Packet: "+gpack);
					if ( debug > 0 )
						Administrator.debug("Type: "+gbuf[0]+gbuf[1]);
					if ( gbuf[1] == 3 )
					{
						if ( debug > 0 )
							Administrator.debug("Received DATA Packet( Len: "+glen+" )");
						if ( debug > 0 )
							Administrator.debug(new String( gpack.getData()) );
					}
				}
				if ( isError( gbuf ) )
				{
					if ( debug > 0 )
						Administrator.debug("Received ERROR Packet");
					printError( gbuf );
					dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, readString( gbuf, 4 ) ) );
					cont = false;
					return;
				}
				else if ( gbuf[1] != 3 )
				{
					sendError( (short) 4, "Expected DATA Packet" );
					if ( debug > 0 )
						Administrator.debug("Expected DATA Packet" );
					cont = false;
					dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, "Expected DATA Packet" ) );
					return;
				}
				/* Way is clear to determine block number now */
				rblock = ((gbuf[2]<<8) & 0xff00) | (gbuf[3] & 0xff);
			}
			else
			{
				if ( cmode )
				{
					/* special case for  our connection mode */
					lblock = -1;
					rblock = 0;
					gblock = 0;
					/* Leave connection mode */
					cmode = false;
					rpack.setAddress( this.ria );
					if ( this.remoteport == 0 )
					{
						if ( debug > 0 )
							if ( debug > 0 )
								Administrator.debug("Failed to set remote port. Exiting");
						return;
					}
					rpack.setPort( this.remoteport );
				}
			}
			/* Block numbers are 16-bit: they go round to 0 after 65535. */
			if ( rblock != ( gblock & 0xffff ) )
			{
				if ( rblock != ( lblock & 0xffff ) )
				{
					if ( debug > 0 )
						Administrator.debug("Received Incorrect Block Num: "+rblock);
					sendError( (short) 4, "Invalid BLOCK number" );
					cont = false;
					dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, "Invalid BLOCK number" ) );
				}
				else
				{
					if ( debug > 0 )
						Administrator.debug("Received Duplicate Block Num: "+rblock);
					if ( ackTry > maxACKtries )
					{
						sendError( (short) 4, "Too Many Retries" );
						cont = false;
						dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 4, 5, "Too Many Retries" ) );
						if ( debug > 0 )
							Administrator.debug("Failed to Receive proper ACK for DATA packet");
						return;
					}
					if ( debug > 0 )
						Administrator.debug("Acknowleding the Packet");
					if ( sendACK( rpack ) )
					{
						cont = true;
					}
					else
					{
						return;
					}
					++ackTry;
				}
			}
			else
			{
				if ( debug > 0 )
					if ( debug > 0 )
						Administrator.debug("Received Correct Block Num: "+rblock );
				++lblock;
				++gblock;
				ackTry = 0;
				cont = true;
				if ( debug > 0 )
					if ( debug > 0 )
						Administrator.debug("Acknowleding the Packet");
				buf[2] = gbuf[2];
				buf[3] = gbuf[3];
				cont = sendACK( rpack );
				if ( !cmode )
				{
					/* Only the first step (the ACK of the WRQ) has no data: a DATA block numbered 0 after 65535 has. */
					if ( lblock > 0 )
					{
						if ( debug > 0 )
							if ( debug > 0 )
								Administrator.debug("Writing DATA to File" );
                        try
                        {
                            ostream.write( gbuf, 4, glen-4 );
                        }
                        catch ( java.io.IOException ioe )
                        {
                            if ( debug > 0 )
                                Administrator.debug("Failed to write DATA packet to file: "+ioe);
                            return;
                        }
                        dispatchTftpEvent( new TftpEvent( this, ria, this.remoteport, 2, 2, Integer.toString( gblock ) ) );
					}
				}
				if ( !cont )
				{
					return;
				}
				if ( glen < maxPacketSize )
				{
					/* A short packet is the last one. Looping will end. */
					if ( debug > 0 )
						if ( debug > 0 )
							Administrator.debug("Received Termination Packet" );
					cont = false;
				}
			}
		}
	}

/**
 * Function that reads a string from a buffer starting at offset.
 * @param sbuf The buffer to search
 * @param offset 	The offset in the buffer to start at
 * @return String created.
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
 * Function to remove TFTPEvent listeners to be notified of events.
 * @param l The event listener to remove.
 */
	public void removeTftpEventListener( TftpEventListener l )
	{
		listeners.removeElement( l );
	}

/**
 * Function to send an ACK packet to a host.
 * @param p the packet which is already constructed to send.
 */
	private boolean sendACK( DatagramPacket p  )
	{
		boolean retval = false;
		try
		{
			sock.send( p );
			retval = true;
		}
		catch( IOException ioe )
		{
			if ( debug > 0 )
				if ( debug > 0 )
					Administrator.debug("Failed to Send ACK packet: "+ioe );
			retval = false;
		}
		return( retval );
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
			sock.send( BuildErrorPacket( ec, es ) );
		}
		catch ( IOException ioe )
		{
			if ( debug > 0 )
				if ( debug > 0 )
					Administrator.debug("Error on Sending ERROR Packet: "+ioe );
		}
	}

/**
 * Function to set the fact that the Connecton is in Accepted mode or not.
 * @param cm Flag to determine if the connection is already established or not.
 */
	void setConnectionMode( boolean cm )
	{
		connectionMode = cm;
	}

/**
 * Sets the log writer that is used on this buffer.
 * @param logout The PrintStream that will be used for debugging messages.
 */
	void setLogWriter( PrintStream logout )
	{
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
