package com.welvalio.administrator.tftpd.event;

import java.net.InetAddress;
import java.util.EventObject;

/**
 * An event of a TFTP transfer, sent by the connections to their TftpEventListener.
 * The id tells what happened: 2 progress (the argument is the block count), 3 finished
 * (the argument is the file name), 4 error (the argument is the message). The type is
 * the TFTP opcode involved (RFC 1350: 1 RRQ, 2 WRQ, 3 DATA, 4 ACK, 5 ERROR).
 */
public class TftpEvent extends EventObject
{
	/** The Inet Address of the remote host. */
	InetAddress address;
	/** The remote port of the transfer. */
	int remotePort;
	/** What happened: 2 progress, 3 finished, 4 error. */
	int id;
	/** The TFTP opcode involved. */
	int type;
	/** The block count, the file name or the message, after the id. */
	String arg;

/**
 * @param source The object that sends the event.
 * @param address The Inet Address of the remote host.
 * @param remotePort The remote port of the transfer.
 * @param id What happened: 2 progress, 3 finished, 4 error.
 * @param type The TFTP opcode involved.
 * @param arg The block count, the file name or the message.
 */
	public TftpEvent( Object source, InetAddress address, int remotePort, int id, int type, String arg )
	{
		super( source );
		this.address = address;
		this.remotePort = remotePort;
		this.id = id;
		this.type = type;
		this.arg = arg;
	}

	public InetAddress getAddress()
	{
		return( address );
	}

	public int getRemotePort()
	{
		return( remotePort );
	}

	public int getID()
	{
		return( id );
	}

	public int getType()
	{
		return( type );
	}

	public String getArg()
	{
		return( arg );
	}
}
