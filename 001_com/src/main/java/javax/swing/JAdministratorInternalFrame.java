package javax.swing;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;

/**
 * Implement a Modal JInternal Frame
 */

public class JAdministratorInternalFrame
        extends JInternalFrame
{
    /**
     * Creates a non-resizable, non-closable, non-maximizable, non-iconifiable
     * internal frame with no title.
     */
    public JAdministratorInternalFrame()
    {
        super( "", false, false, false, false );
    }


    /**
     * Create a non-resizable, non-closable, non-maximizable, non-iconifiable
     * internal frame with the specified title.
     *
     * @param title the non-null String used to display in the title bar
     */
    public JAdministratorInternalFrame( String title )
    {
        super( title, false, false, false, false );
    }


    /**
     * Create a non-resizable, non-closable, non-maximizable, non-iconifiable
     * internal frame.
     *
     * @param title     the non-null String used to display in the title bar
     * @param resizable a boolean, true means the frame can be resized
     */
    public JAdministratorInternalFrame( String title, boolean resizable )
    {
        super( title, resizable, false, false, false );
    }


    /**
     * Create a non-maximizable, non-iconifiable internal frame.
     *
     * @param title     the non-null String used to display in the title bar
     * @param resizable a boolean, true means the frame can be resized
     * @param closable  a boolean, true means the frame can be closed
     */
    public JAdministratorInternalFrame( String title, boolean resizable,
                                        boolean closable )
    {
        super( title, resizable, closable, false, false );
    }


    /**
     * Create a non-iconifiable internal frame.
     *
     * @param title       the non-null String used to display in the title bar
     * @param resizable   a boolean, true means the frame can be resized
     * @param closable    a boolean, true means the frame can be closed
     * @param maximizable a boolean, true means the frame can be maximized
     */
    public JAdministratorInternalFrame( String title, boolean resizable,
                                        boolean closable, boolean maximizable )
    {
        super( title, resizable, closable, maximizable, false );
    }


    /**
     * Create an internal frame.
     *
     * @param title       the non-null String used to display in the title bar
     * @param resizable   a boolean, true means the frame can be resized
     * @param closable    a boolean, true means the frame can be closed
     * @param maximizable a boolean, true means the frame can be maximized
     * @param iconifiable a boolean, true means the frame can be iconified
     */
    public JAdministratorInternalFrame( String title, boolean resizable,
                                        boolean closable, boolean maximizable,
                                        boolean iconifiable )
    {
        super( title, resizable, closable, maximizable, iconifiable );
    }


    /**
     * Blocks the caller until the frame is hidden. Off the event dispatch thread it waits on this
     * object's monitor. On the dispatch thread it pumps the event queue itself so the UI keeps
     * running.
     */
    public synchronized void startModalFrame()
    {
        // Visible but not showing means some ancestor is hidden. Every hidden ancestor up the
        // chain is made visible.
        if ( (isVisible()) && (!isShowing()) )
            {
                Component parent = getParent();
                while ( parent != null )
                    {
                        if ( !parent.isVisible() )
                            {
                                parent.setVisible( true );
                            }
                        parent = parent.getParent();
                    }
            }
        setVisible( true );

        try
            {
                if ( !SwingUtilities.isEventDispatchThread() )
                    {
                        // The loop re-checks after each wakeup. A notifyAll that arrives while the
                        // frame is still visible makes the caller wait again, so hide the frame
                        // before calling stopModalFrame.
                        while ( isVisible() )
                            {
                                wait();
                            }
                    }
                else
                    {
                        // pump events ourselves while the frame is shown on the EDT
                        EventQueue eq = getToolkit().getSystemEventQueue();
                        // This branch ends only when the frame becomes invisible. notifyAll in
                        // stopModalFrame does not affect it.
                        while ( isVisible() )
                            {
                                // Blocks until an event is queued. An InterruptedException ends
                                // the modal wait through the catch below, which keeps the
                                // thread's interrupt status.
                                AWTEvent nextEvent = eq.getNextEvent();

                                Object src = nextEvent.getSource();

                                // Active events such as invokeLater runnables dispatch themselves.
                                // Other events go to their source component or menu component.
                                if ( nextEvent instanceof ActiveEvent )
                                    {
                                        ((ActiveEvent) nextEvent).dispatch();
                                    }
                                else if ( src instanceof Component )
                                    {
                                        ((Component) src).dispatchEvent( nextEvent );
                                    }
                                else if ( src instanceof MenuComponent )
                                    {
                                        ((MenuComponent) src).dispatchEvent( nextEvent );
                                    }
                                else
                                    {
                                        System.err.println( "unable to dispatch event: " + nextEvent );
                                    }


                            }
                    }
            }
        catch ( InterruptedException e )
            {
                Thread.currentThread().interrupt();
            }
    }


    public synchronized void stopModalFrame()
    {
        // Wakes callers blocked in startModalFrame. They return only once isVisible() is false.
        notifyAll();
    }
}
