package com.welvalio.administrator.tftp;

import com.welvalio.administrator.tftp.event.TftpEvent;
import com.welvalio.administrator.tftp.event.TftpEventListener;
import com.welvalio.administrator.tftp.io.TftpServerThread;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

import unnamed.Administrator;

public class TftpServer
  implements TftpIface, TftpEventListener {

  /** The parent */
  JDesktopPane    owner;

  /** The TFTP thread */
  TftpServerThread serverThread;

  /** The worker hash */
  Hashtable      workerHash = new Hashtable(64);

  /** The base path */
  String        basePath;

  /**
   * The Constructor.
   *
   * @param owner       The parent
   * @param basePath    The base path
   *
   * @exception SocketException  The SocketException
   */
  public TftpServer(JDesktopPane owner, String basePath) throws SocketException {
    this.owner = owner;
    this.basePath = basePath;

    //Initialize the TFTP sever
    serverThread = new TftpServerThread(this, 69);
    serverThread.addTftpEventListener(this);
    serverThread.startServer();
  }

  /**
   * Get the allow overwrite status.
   *
   * @param address            The target address
   *
   * @return                   <B>true</B> is over write is allowed, <B>false</B> if not allowed
   */
  public boolean getAllowOverWrite(InetAddress address) {
    return true;
  }

  /**
   * Get the allow read status.
   *
   * @param address            The target address
   *
   * @return                   <B>true</B> is read is allowed, <B>false</B> if not allowed
   */
  public boolean getAllowRead(InetAddress address) {
    return true;
  }

  /**
   * Get the allow write status.
   *
   * @param address            The target address
   *
   * @return                   <B>true</B> is write is allowed, <B>false</B> if not allowed
   */
  public boolean getAllowWrite(InetAddress address) {
    return true;
  }

  /**
   * Get the base path.
   *
   * @param address            The target address
   *
   * @return                   The base path
   */
  public String getBasePath(InetAddress address) {
    return basePath;
  }

  /**
   * Get the retransmit count.
   *
   * @param address            The target address
   *
   * @return                   The retransmit count
   */
  public int getRetransmitCount(InetAddress address) {
    return 5;
  }

  /**
   * Get the server thread id.
   *
   * @param tftpe              The TFTP event
   *
   * @return                   The thread id
   */
  String getThreadId(TftpEvent tftpe) {
    return new String(tftpe.getAddress().toString() + ":" + tftpe.getRemotePort());
  }

  /**
   * Get the timeout value.
   *
   * @param address            The target address
   *
   * @return                   The timeout value
   */
  public int getTimeout(InetAddress address) {
    return 60000;
  }

  /**
   * Log a message.
   *
   * @param parent             The parent
   * @param code               The code 
   * @param description        The message description
   */
  public void logMessage(String parent, int code, String description) {
    System.err.println(parent + "[" + code + "] " + description);
  }

  /**
   * Log a message.
   *
   * @param address            The target address
   * @param code               The code 
   * @param description        The message description
   */
  public void logMessage(InetAddress address, int code, String description) {
    System.err.println(address.getHostAddress() + "[" + code + "] " + description);
  }

  /**
   * Start the TFTP Server again.
   *
   * @exception SocketException  The SocketException
   */
  public void reStart() throws SocketException {
    serverThread = new TftpServerThread(this, 69);
    serverThread.addTftpEventListener(this);
    serverThread.startServer();
  }

  /**
   * Set the base path.
   *
   * @param address            The target address
   * @param path               The base path
   */
  public void setBasePath(InetAddress address, String path) {
    basePath = new String(path);
  }

  /**
   * Stop the TFTP Server.
   */
  public void stop() {
    if (serverThread == null) {
      return;
    }

    try {
      serverThread.interrupt();
      serverThread.stopServer();
    } catch (ThreadDeath td) {
      if (serverThread == Thread.currentThread()) {
        Thread.currentThread().interrupt();
      }
      serverThread.cleanUpServer();
    }
    serverThread = null;
  }

  /**
   * Process TFTP messages.
   * 
   * @param e       The TFTP Event
   */
  public void tftpMessage(TftpEvent e) {
    // event type 1 is a read request, anything else a write request
    switch (e.getID()) {
      case 1 : // request received
        if (workerHash.get(getThreadId(e)) == null) {
          TftpTransfertWindow tw = new TftpTransfertWindow(owner,
            e.getAddress().getHostName(), e.getType() == 1);
          owner.add(tw, JLayeredPane.PALETTE_LAYER);
          owner.getDesktopManager().activateFrame(tw);
          workerHash.put(getThreadId(e), tw);
          Administrator.debug(new StringBuffer("Received ").append(e.getType() == 1 ? "read" : "write").append(" request from ").append(e.getAddress()).toString());
        }
        break;
      case 2 : // processing request
        TftpTransfertWindow tw = (TftpTransfertWindow) workerHash.get(getThreadId(e));
        if (e.getArg().lastIndexOf(':') != -1) {
          tw.setFilename(e.getArg().substring(0, e.getArg().lastIndexOf(':')));
          if (e.getType() == 1) {
            tw.setLength(Integer.parseInt(e.getArg().substring(e.getArg().lastIndexOf(':')+1)));
          }
        } else {
          int blocks = Integer.parseInt(e.getArg());
          if (blocks%5 == 0) {
            tw.refreshStatus(blocks * 512);
          }
        }
        Administrator.debug(new StringBuffer("Processing ").append(e.getType() == 1 ? "read" : "write").append(" ").append(e.getArg()).append(" request from ").append(e.getAddress()).toString());
        break;
      case 3 : // request completed
        TftpTransfertWindow window = (TftpTransfertWindow) workerHash.get(getThreadId(e));
        window.setComplete();
        workerHash.remove(getThreadId(e));
          Administrator.debug(new StringBuffer("Completed ").append(e.getType() == 1 ? "read" : "write").append(" request from ").append(e.getAddress()).toString());
        break;
      case 4 : // error
        Administrator.debug(new StringBuffer("Error on request from ").append(e.getAddress()).append(": ").append(e.getArg()).toString());
        ((TftpTransfertWindow) workerHash.get(getThreadId(e))).setFailure(e.getArg());
        workerHash.remove(getThreadId(e));
      default :
        break;
    }
  }

}
