package javax.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Internal option dialogs of the program: a JOptionPane shown in a modal internal frame on the
 * parent's desktop, with the program's frame icon. Like JAdministratorInternalFrame, it lives in
 * javax.swing and uses JDK classes only.
 */
public class JAdministratorOptionPane extends JOptionPane
{
    /**
     * Blocks until the dialog is answered or closed, on the event thread too (the modal frame
     * pumps the events), and returns the index of the chosen option (the option type's value when
     * options is null), or CLOSED_OPTION. Without a desktop around the parent, an ordinary option
     * dialog is shown.
     */
    public static int showInternalAdministatorOptionDialog( Component parent, Object message, String title,
                                                            int optionType, int messageType, Icon messageIcon,
                                                            Icon titleIcon, Object[] options, Object initialValue )
    {
        JDesktopPane desktop = getDesktopPaneForComponent( parent );
        if ( desktop == null )
        {
            return showOptionDialog( parent, message, title, optionType, messageType, messageIcon, options, initialValue );
        }

        final JOptionPane pane = new JOptionPane( message, messageType, optionType, messageIcon, options, initialValue );
        final JAdministratorInternalFrame frame = new JAdministratorInternalFrame( title, false, true );
        frame.setFrameIcon( titleIcon );
        frame.getContentPane().add( pane );
        frame.pack();
        pane.addPropertyChangeListener( VALUE_PROPERTY, new PropertyChangeListener()
        {
            public void propertyChange( PropertyChangeEvent event )
            {
                // Hidden first: the modal wait ends only once the frame is invisible.
                frame.setVisible( false );
                frame.stopModalFrame();
            }
        } );

        desktop.add( frame, JLayeredPane.MODAL_LAYER );
        Dimension size = desktop.getSize();
        frame.setLocation( Math.max( 0, (size.width - frame.getWidth()) / 2 ),
                           Math.max( 0, (size.height - frame.getHeight()) / 2 ) );
        // startModalFrame shows (and selects) the frame itself: shown earlier, an answer given
        // before the wait begins would be shown again and waited for. On a hidden desktop it is
        // made visible first, so that startModalFrame shows the windows around it.
        if ( !desktop.isShowing() )
        {
            frame.setVisible( true );
        }
        frame.startModalFrame();
        frame.dispose();
        desktop.remove( frame );
        desktop.repaint();

        Object value = pane.getValue();
        if ( value == null || value == UNINITIALIZED_VALUE )
        {
            return CLOSED_OPTION;
        }
        if ( options == null )
        {
            return value instanceof Integer ? ((Integer) value).intValue() : CLOSED_OPTION;
        }
        for ( int i = 0; i < options.length; i++ )
        {
            if ( options[ i ].equals( value ) )
            {
                return i;
            }
        }
        return CLOSED_OPTION;
    }
}
