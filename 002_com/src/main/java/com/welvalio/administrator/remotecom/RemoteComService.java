/*
 * Stops a service through a native library: the static block loads the library and records success
 * in a flag, the constructor calls stop() only when that flag is set, and main does nothing but
 * construct one instance.
 */
package com.welvalio.administrator.remotecom;

public class RemoteComService 
{

  public static final int STATUS_UNKNOWN = -1;
  public static final int STATUS_NONE = 0;
  public static final int STATUS_STOPPED = 1;
  public static final int STATUS_START_PENDING = 2;
  public static final int STATUS_STOP_PENDING = 3;
  public static final int STATUS_RUNNING = 4;
  public static final int STATUS_CONTINUE_PENDING = 5;
  public static final int STATUS_PAUSE_PENDING = 6;
  public static final int STATUS_PAUSED = 7;

  int status;
  int driverStatus;
  int lastError;
  int lastSystemError;

  static boolean remotecomEnable = false;

  static 
  {
    try {
       System.loadLibrary("rcomadm");
       remotecomEnable = true;
    } catch (SecurityException se) {
       System.out.println("LoadLibrary error:" + se);
       remotecomEnable = false;
    } catch (UnsatisfiedLinkError ule) {
       // The flag keeps its false default here, so later code skips native calls.
       System.out.println("LoadLibrary error:" + ule);
    }
  }

  // native methods

  public native int rcomServiceGet();

  public native int rcomServiceStop();


  public static void main (String argv[]) {

        RemoteComService    rcomService = new RemoteComService();
    return;
  }

  public
  RemoteComService() {
    // Without this guard a failed load would make the native call throw UnsatisfiedLinkError.
    if (remotecomEnable) {
      stop();
    }
  }

  public void stop() { 
    int   result;

    result = rcomServiceStop();
    // A nonzero native result counts as failure, which is only printed, never thrown.
    if(result != 0) {
       System.out.println("stop error");
    }    
  }

}
