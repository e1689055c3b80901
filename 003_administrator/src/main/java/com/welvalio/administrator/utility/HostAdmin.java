/*
 * Keeps a process-wide registry of network hosts, indexing each HostProduct record twice: once by
 * IP address and once by MAC address. addHost puts the same record into both tables. Each delete
 * finds the record through one key and uses its stored other address to remove the twin entry, so
 * both tables stay in step. Lookups by IP return one field of the record, or null when the address
 * is unknown or null.
 */
package com.welvalio.administrator.utility;

import java.util.Enumeration;
import java.util.Hashtable;

public class HostAdmin {
private static Hashtable tableIP = new Hashtable();
private static Hashtable tableMAC = new Hashtable();
/**
 * Scratch reference reused by every method; no method reads it before assigning it, so it carries
 * nothing between calls.
 */
private static HostProduct hostp;

/**
 * Hashtable refuses null keys, so a null IP or MAC throws NullPointerException here.
 */
public static void addHost(String hostname, String ipAddress, String macAddress, String type) {
	hostp = null;
	hostp = new HostProduct(hostname,ipAddress,macAddress,type);
	tableIP.put(ipAddress,hostp);
	tableMAC.put(macAddress,hostp);
}

public static void clear() {
	tableIP.clear();
	tableMAC.clear();
}

public static boolean containsIP(String ipAddress) {
	try {
		// A null address makes Hashtable.get throw NullPointerException, which the catch turns
		// into false.
		if (tableIP.get(ipAddress) == null)
			return false;
		else
			return true;
	}
	catch(Exception e) {
		return false;
	} 
}

public static boolean containsMAC(String macAddress) {
	try {
		if (tableMAC.get(macAddress) == null)
			return false;
		else
			return true;
	}
	catch(Exception e) {
		return false;
	} 
}

public static void deleteIP(String ipAddress) {
	hostp = (HostProduct) tableIP.get(ipAddress);
	if (hostp != null) {
		tableMAC.remove(hostp.macAddress);
		tableIP.remove(ipAddress);
	}
}

public static void deleteMAC(String macAddress) {
	hostp = (HostProduct) tableMAC.get(macAddress);
	if (hostp != null) {
		tableIP.remove(hostp.ipAddress);
		tableMAC.remove(macAddress);
	}
}

public static Object[] getAllIPAddress() {
	Object[] result = new Object[tableMAC.size()];
	int index = 0;
	Enumeration e = tableMAC.keys();
	while (e.hasMoreElements()) {
		hostp = (HostProduct) tableMAC.get(e.nextElement());
		result[index++] = hostp.ipAddress;
	}
	return result;
}

public static String getMacAddressOfHost(String ipAddress) {
	if (containsIP(ipAddress)) {
		try{
			hostp = (HostProduct) tableIP.get(ipAddress);
			return hostp.macAddress;
		}
		catch(Exception e) {
			return null;
		}
	} 
	else {
		return null;
	}
}

public static String getNameOFHostIP(String ipAddress) {
	if (containsIP(ipAddress)) {
		try{
			hostp = (HostProduct) tableIP.get(ipAddress);
			return hostp.hostname;
		}
		catch(Exception e) {
			return null;
		}
	} 
	else {
		return null;
	}
}

public static String getTypeOFHostIP(String ipAddress) {
	if (containsIP(ipAddress)) {
		try{
			hostp = (HostProduct) tableIP.get(ipAddress);
			return hostp.type;
		}
		catch(Exception e) {
			return null;
		}
	} 
	else {
		return null;
	}
}
}
