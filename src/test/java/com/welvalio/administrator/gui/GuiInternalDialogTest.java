package com.welvalio.administrator.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program's input dialog, as GuiUtility shows it from the event thread.
 */
public class GuiInternalDialogTest
{
    static JDesktopPane desktop = new JDesktopPane();

    @BeforeClass
    public static void show() throws Exception
    {
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                JFrame frame = new JFrame();
                frame.setContentPane( desktop );
                frame.setSize( 600, 400 );
                frame.setVisible( true );
            }
        } );
    }

    /** Opens an editable dialog (free text when values is null), types text when it is given, presses OK or Cancel. */
    static Object answer( final Object[] values, final String typed, final boolean ok ) throws Exception
    {
        final AtomicReference<Object> result = new AtomicReference<Object>( "unset" );
        final CountDownLatch done = new CountDownLatch( 1 );
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                result.set( GuiUtility.showInternalInputDialog( desktop, "Address", "Title", JOptionPane.QUESTION_MESSAGE, null, values, true ) );
                done.countDown();
            }
        } );
        final GuiInternalDialog shown = shown();
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                if ( typed != null )
                    shown.dataComboBox.getEditor().setItem( typed );
                (ok ? shown.okButton : shown.cancelButton).doClick();
            }
        } );
        done.await( 10, TimeUnit.SECONDS );
        return result.get();
    }

    static GuiInternalDialog shown() throws Exception
    {
        GuiInternalDialog dialog = null;
        while ( dialog == null )
        {
            Thread.sleep( 50 );
            for ( JInternalFrame f : desktop.getAllFrames() )
                if ( f instanceof GuiInternalDialog && f.isVisible() )
                    dialog = (GuiInternalDialog) f;
        }
        return dialog;
    }

    @Test
    public void aLongQuestionShowsWhole() throws Exception
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                GuiUtility.showInternalInputDialog( desktop, "Choose the entry to delete from this list",
                    "Delete a COM", JOptionPane.QUESTION_MESSAGE, null, new Object[] { "COM3", "COM4" }, false );
            }
        } );
        final GuiInternalDialog shown = shown();
        final Rectangle[] label = new Rectangle[1];
        final int[] width = new int[1];
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                label[0] = SwingUtilities.convertRectangle( shown.msgLabel.getParent(), shown.msgLabel.getBounds(), shown.getContentPane() );
                width[0] = shown.getContentPane().getWidth();
                shown.cancelButton.doClick();
            }
        } );
        assertTrue( "label " + label[0] + " in a content " + width[0] + " wide", label[0].x + label[0].width <= width[0] );
    }

    @Test
    public void cancelGivesNullAndOkGivesTheTypedText() throws Exception
    {
        assertNull( answer( null, "127.0.0.5", false ) );
        assertEquals( "127.0.0.5", answer( null, "127.0.0.5", true ) );
    }

    @Test
    public void okGivesAChosenValueThatIsNotText() throws Exception
    {
        assertEquals( 4001, answer( new Object[] { 4001, 4002 }, null, true ) );
    }
}
