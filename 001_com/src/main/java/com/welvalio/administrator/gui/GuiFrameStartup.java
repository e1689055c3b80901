package com.welvalio.administrator.gui;

import com.welvalio.administrator.PictureAdministrator;

/**
 * Startup of GuiFrames runnable class
 */
final class GuiFrameStartup implements Runnable
{
    private final GuiFrame.SymWindow symWindow;
    
    /**
     * Startup of GuiFrames runnable class c'tor.
     */
    GuiFrameStartup(final GuiFrame.SymWindow windowListener)
    {
        this.symWindow = windowListener;
    }

    /**
     * Steps run in this order, so the splash is hidden before any service starts. TFTP starts only
     * off Linux and when its OEM flag is set; Xarp is started through its menu handler with a null
     * event.
     */
    public void run()
    {
        // hide the splash screen
        this.symWindow.frame.hideSplash();

        // update for linux mode
        this.symWindow.frame.update_linux();
    
        // start embedded TFTP server
        if(!this.symWindow.frame.isLinuxOs() && PictureAdministrator.OEM_START_TFTP)
            this.symWindow.frame.startTftpServer(true);

        // start RemoteCom service
        if(PictureAdministrator.OEM_START_REMOTECOM)
            this.symWindow.frame.startRemoteComService(true);

        // start Xarp
        if(PictureAdministrator.OEM_START_XARP)
            this.symWindow.frame.arpStartItem_actionPerformed(null);
    }
}
