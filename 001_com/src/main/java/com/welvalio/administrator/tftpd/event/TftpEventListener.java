/*
 * Listener callback that receives TftpEvent objects; two int constants tag server events versus
 * worker events.
 */
package com.welvalio.administrator.tftpd.event;

import java.util.EventListener;

public interface TftpEventListener extends EventListener
{
    int SERVER_EVENT = 1,
            WORKER_EVENT = 2;

    public void tftpMessage( TftpEvent event );
}
