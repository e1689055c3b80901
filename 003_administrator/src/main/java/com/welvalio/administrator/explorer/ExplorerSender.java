/*
 * Builds text requests and sends each one as a single UDP datagram to the explorer address on the
 * request port. Send asks for basic info with an empty body, and SendExtendedInfo asks for
 * extended info about the given id. Each message is a header line holding the magic id, the
 * protocol version and the opcode, followed by the body and a newline.
 */
package com.welvalio.administrator.explorer;

import com.welvalio.administrator.PictureAdministrator;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ExplorerSender {
  public static final int REQUEST_PORT = 1666;
  public static final int LISTEN_PORT = 1667;
  public static final String SET_INFO = "set-info";
  public static final String GET_INFO = "get-info";
  public static final String SET_EXTENDED_INFO = "set-extended-info";
  public static final String GET_EXTENDED_INFO = "get-extended-info";

  public static final int XCELLD_VERSION = 1;
  public static final String MAGIC_ID = "xcelld";
  
  public void Send() {
  	sendRequestToXcell(GET_INFO,"");
  }
  
  public void SendExtendedInfo(String id) {
  	sendRequestToXcell(GET_EXTENDED_INFO,id);
  }
  
  private String makeHeader(String opcode) {
    // For GET_INFO the header comes out as "xcelld 1 get-info" followed by a newline.
    return new String(new StringBuffer(MAGIC_ID).append(" ").append(XCELLD_VERSION).append(" ").append(opcode).append("\n").toString());
  }

  // Sends the request to PictureAdministrator.OEM_EXPLORER_IP, by default a broadcast to every
  // host on the local network.
  private void sendRequestToXcell(String opcode,String msg) {
    String header = new String(makeHeader(opcode));
    byte data[] = new StringBuffer(header).append(msg).append("\n").toString().getBytes();
    DatagramSocket socket = null;
    try {
      InetAddress IA = InetAddress.getByName(PictureAdministrator.OEM_EXPLORER_IP);
      // A fresh socket on an ephemeral local port is opened for each request and closed in
      // finally, even when sending fails.
      socket = new DatagramSocket();
      DatagramPacket packet = new DatagramPacket(data,data.length,IA,REQUEST_PORT);
      socket.send(packet);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (socket != null)
        socket.close();
    }
  }
}
