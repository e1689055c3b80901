package com.welvalio.net;

import com.welvalio.administrator.explorer.ExplorerServer;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.Vector;

/**
 * Receiver of the devices' answers on UDP 1667. It keeps the loop of ExplorerServer and replaces
 * its two fixed listeners with a list of registered objects: each answer is handed, as a String,
 * to a named public method of every registered object, on this thread.
 */
public class XcellNetReceive extends ExplorerServer {
  /**
   * One {target, method} pair per registration, oldest first.
   */
  Vector registered = new Vector();

  /**
   * Binds UDP 1667. A SocketException here means another copy of the program holds the port.
   */
  public XcellNetReceive() throws SocketException {
  	super();
  }

  /**
   * methodName names a public method of target that takes one String. A missing method is a
   * programming error and throws IllegalArgumentException.
   */
  public void registerObject(Object target, String methodName) {
  	try {
  	  Method method = target.getClass().getMethod(methodName, new Class[] {String.class});
  	  registered.addElement(new Object[] {target, method});
  	} catch (NoSuchMethodException e) {
  	  throw new IllegalArgumentException(e.toString());
  	}
  }

  /**
   * Drops the latest registration only, so the explorer registered earlier keeps its answers.
   */
  public void unregisterObject() {
  	synchronized (registered) {
  	  if (!registered.isEmpty())
  	    registered.removeElementAt(registered.size() - 1);
  	}
  }

  /**
   * Closes the socket; the receiving loop then ends.
   */
  public void xcellNetStop() {
  	socket.close();
  }

  /**
   * Works on a copy of the list, since a handler may unregister while it runs. A handler's
   * exception is printed and the next handler still gets the answer.
   */
  protected void handle(String s) {
  	Object[] all = registered.toArray();
  	for (int i = 0; i < all.length; i++) {
  	  Object[] entry = (Object[]) all[i];
  	  try {
  	    ((Method) entry[1]).invoke(entry[0], new Object[] {s});
  	  } catch (Exception e) {
  	    e.printStackTrace();
  	  }
  	}
  }
}
