/*
 * Static wrappers to start and stop SaveOutput; a start failure is printed as a stack trace, not
 * rethrown.
 */
package com.welvalio.administrator.telnet;


public class Stdout
{


	public static void startLog (String output_param)
    {
    	try {
    		SaveOutput.start (output_param);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    public static void stopLog ()
    {
    		SaveOutput.stop ();
    }
}
