package com.welvalio.administrator.explorer;

import com.welvalio.administrator.gui.GuiFrame;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;

public class ExplorerServer extends Thread {
  static final int LISTEN_PORT = 1667;
  
  static final int MINBUFFERLENGTH = 200;
  static final int MAXBUFFERLENGTH = 532;
  
  int listenPort;
  ExplorerFrame explorer = null;
  GuiFrame gui = null;
  
  /**
   * Static, so the buffers are shared by every instance.
   */
  static byte[] buffer = new byte[MAXBUFFERLENGTH];
  static byte[] nullBuffer = new byte[buffer.length];
  
  protected DatagramSocket socket = null;
  DatagramPacket packet = null;

  public ExplorerServer() throws SocketException {
  	this(LISTEN_PORT);
  }
  
  public ExplorerServer(int listenPort) throws SocketException {
  	this.listenPort = listenPort;
  	socket = new DatagramSocket(this.listenPort);
  	packet = new DatagramPacket(buffer,buffer.length);
  }
  
  public void registerExplorer(ExplorerFrame ef) {
  	explorer = ef;
  }
  
  public void registerGui(GuiFrame g) {
  	gui = g;
  }
  
  public synchronized void run() {
  	// The loop ends once the socket is closed. Any other IOException is printed and listening
  	// continues.
  	while(!socket.isClosed()) {
    	try {
      	//Reads byte buffer from packet and creates a string with it
	  		socket.receive(packet);
	  		packet.setLength(MINBUFFERLENGTH);
      	// The string is built from the whole backing array, not just the received length, so the
      	// array is zeroed after each use to keep earlier packets out of later strings.
      	String s = new String(packet.getData());
		  	handle(s);
      	//Reset byte buffer
	  		Arrays.fill(nullBuffer, (byte) 0);
	  		packet.setData(nullBuffer);
      } catch (IOException ioe) {
      	if (!socket.isClosed())
      	  System.err.println(ioe);
      }
    }
  }
  
  /**
   * Hands one answer to the listeners; runs on this thread. Subclasses replace the two slots.
   */
  protected void handle(String s) {
  	// Each registered listener gets the same string. A null field means that listener is
  	// unregistered.
  	if (explorer != null)
  	  explorer.addHost(s);
  	if (gui != null)
  	  gui.getNumberOfPort(s);
  }
  
  public void unregisterExplorer() {
  	explorer = null;
  }
  
  public void unregisterGui() {
  	gui = null;
  }
  
}
