/*
 * Runs forever at minimum priority, waking every 15 seconds to refresh the remote-communication
 * status window and the service window. Each window is refreshed only if it exists and is not
 * minimised.
 */
package com.welvalio.administrator.gui;

/**
 * <p>Description: This thread refresh status dialog on the periodic way</p>
 */
final class RefreshThread extends Thread {
	private final GuiFrame frame;
    RefreshThread(GuiFrame frame) {
        this.frame = frame;
    }
    public void run() {
        setPriority(Thread.MIN_PRIORITY);
        while (true) {
            //wait 15 seconds
            try {
                Thread.sleep(15000);
            } catch (Exception e) {}
            // Reads the static remoteCom field on each pass, so a window opened or closed later is
            // picked up.
            if (GuiFrame.remoteCom != null && !GuiFrame.remoteCom.isIcon()) GuiFrame.remoteCom.refreshStatus();
            if (frame.rcomService != null && !frame.rcomService.isIcon()) try { frame.rcomService.refresh();} catch (Exception ex) {}
        }
    }

}
