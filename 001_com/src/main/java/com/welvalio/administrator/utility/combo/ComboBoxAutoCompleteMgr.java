/*
 * Makes an editable JComboBox complete typed text to the first item that starts with it, and
 * passes entered text that matches no item to an optional ItemCreator. Each insertion into the
 * editor's document schedules FindAutoCompleteText on the event thread, which fills in the rest of
 * the item and selects the added tail. Pressing Enter in the editor runs actionPerformed, which
 * accepts the completion and asks the creator to add an item for unknown text.
 */
package com.welvalio.administrator.utility.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import unnamed.Administrator;

public class ComboBoxAutoCompleteMgr implements ActionListener
{
    JComboBox ManagedCB;
    ItemCreator creator;


    /**
     * Forces the combo into editable mode so that its editor has a document to listen to; the
     * editor component must be a JTextField or the cast throws ClassCastException.
     */
    public ComboBoxAutoCompleteMgr( JComboBox managedCB )
    {
        ManagedCB = managedCB;
        ManagedCB.setEditable( true );
        JTextField tc = (JTextField) ManagedCB.getEditor().getEditorComponent();
        tc.addActionListener( this );
        tc.getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate( DocumentEvent e )
            {
                // Deferred with invokeLater because a Document may not be changed from inside its
                // own DocumentListener; calling setText directly here would throw
                // IllegalStateException.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run()
                    {
                        FindAutoCompleteText( ((JTextComponent) (ManagedCB.getEditor().getEditorComponent())).getText() );
                    }
                } );
            }


            // Deletions trigger no completion, so backspacing over the selected tail does not
            // immediately complete it again.
            public void removeUpdate( DocumentEvent e )
            {
            }


            public void changedUpdate( DocumentEvent e )
            {
            }
        } );
    }


    /**
     * Scans the items in model order and takes the first one whose text starts with the typed
     * text. Example: items "apple" and "apricot" with text "ap" selects "apple", sets the text to
     * "apple", places the dot at 5 and moves it to 2, leaving "ple" selected.
     */
    public void FindAutoCompleteText( String text )
    {
        for ( int i = 0; i < ManagedCB.getItemCount(); i++ )
            {
                String elementAt = ManagedCB.getItemAt( i ).toString();

                // Needed because setText fires insertUpdate again; on that pass the text equals
                // the item and the scan stops without another change. This return only applies
                // when the exact match comes before any other prefix match in the list.
                if ( elementAt.equals( text ) ) return;

                if ( elementAt.startsWith( text ) )
                    {
                        ManagedCB.setSelectedIndex( i );

                        JTextComponent tc = (JTextComponent) ManagedCB.getEditor().getEditorComponent();
                        tc.setText( elementAt );

                        // select the completed part so further typing replaces it
                        Caret caret = tc.getCaret();
                        caret.setDot( elementAt.length() );
                        caret.moveDot( text.length() );
                        return;
                    }
            }
    }


    /**
     * Fired by Enter in the editor. Moving the caret to the end collapses the completion
     * selection, so the completed text is kept; the creator is called only when no item's text
     * equals the entered text.
     */
    public void actionPerformed( ActionEvent ae )
    {
        JTextField tc = (JTextField) ManagedCB.getEditor().getEditorComponent();
        String text = tc.getText();
        tc.getCaret().setDot( tc.getText().length() );

        for ( int i = 0; i < ManagedCB.getItemCount(); i++ )
            {
                if ( ManagedCB.getItemAt( i ).toString().equals( text ) ) return;
            }

        Administrator.debug( "" + ae );
        if ( creator != null )
            {
                // The model must be a DefaultComboBoxModel, or this cast throws
                // ClassCastException.
                creator.createItemFor( text, (DefaultComboBoxModel) ManagedCB.getModel() );
            }

    }


    /**
     * Builds the combo on a SortedComboBoxModel; the combo itself is reached through the returned
     * manager's ManagedCB field.
     */
    public static ComboBoxAutoCompleteMgr createAutoSelectComboBox()
    {
        JComboBox cb = new JComboBox( new SortedComboBoxModel() );
        return new ComboBoxAutoCompleteMgr( cb );
    }


    /**
     * When no creator is set, or it is set to null, Enter on unknown text adds nothing.
     */
    public void setItemCreator( ItemCreator ic )
    {
        creator = ic;
    }

}
