package com.welvalio.administrator.explorer.html;

import java.awt.Desktop;
import java.net.URI;

import unnamed.Administrator;

/**
 * Opens a URL in the system's web browser. It is called from mouse handlers on the event
 * thread, so the browser is asked on a thread of its own, and a failure is only reported in the
 * debug output.
 */
public class WebBrowser
{
    public static void displayURL( final String url )
    {
        new Thread( new Runnable()
        {
            public void run()
            {
                try
                {
                    Desktop.getDesktop().browse( new URI( url ) );
                }
                catch ( Throwable e )
                {
                    Administrator.debug( "WebBrowser " + url + " : " + e );
                }
            }
        }, "WebBrowser" ).start();
    }
}
