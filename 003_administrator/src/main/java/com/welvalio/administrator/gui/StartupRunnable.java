/*
 * Runs the startup sequence once: it hides the splash screen, runs the Linux update step, then
 * starts the TFTP server, the remote-communication service and the ARP tool as the OEM flags
 * allow.
 */
package com.welvalio.administrator.gui;

import com.welvalio.administrator.PictureAdministrator;

/**
 * <p>Description: A runnable for start services.</p>
 */
final class StartupRunnable implements Runnable {
	private final GuiFrame.SymWindow symWindow;

    StartupRunnable(GuiFrame.SymWindow symWindow) {
        this.symWindow = symWindow;
    }

	public void run() {
        symWindow.frame.hideSplash();
        symWindow.frame.update_linux();
        // TFTP starts only on non-Linux systems, and only when both the TFTP flag and the start
        // flag are set.
        if (!symWindow.frame.isLinuxOs() && PictureAdministrator.OEM_TFTP && PictureAdministrator.OEM_START_TFTP) symWindow.frame.startTftpServer(true);
        if (PictureAdministrator.OEM_START_REMOTECOM) symWindow.frame.startRemoteComService(true);
        // Calls the ARP start menu handler directly, passing null in place of an action event.
        if (PictureAdministrator.OEM_START_XARP) symWindow.frame.arpStartItem_actionPerformed(null);
	}

}
