/*
 * Plain record of one host's name, IP address, MAC address and type, shared by both HostAdmin
 * tables.
 */
package com.welvalio.administrator.utility;

class HostProduct
{
	public String hostname;
	public String ipAddress;
	public String macAddress;
	public String type; // = "PC", "IPOD" ...
	public HostProduct( String hostname, String ipAddress, String macAddress, String type ) 
	{
		this.hostname = hostname;
		this.ipAddress = ipAddress;
		this.macAddress = macAddress;
		this.type = type;
	}
}
