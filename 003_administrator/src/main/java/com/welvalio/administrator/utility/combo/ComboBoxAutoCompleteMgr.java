/*
 * Turns a JComboBox into an editable combo that auto-completes. Each insertion into the editor
 * text schedules FindAutoCompleteText, which fills in the first item starting with the typed text
 * and selects the added suffix. On Enter, if no item matches the text exactly and an ItemCreator
 * is set, the text and the model are handed to it.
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

public class ComboBoxAutoCompleteMgr implements ActionListener
{
   /**
	 * Combo à gérer.
	 */
	JComboBox ManagedCB;
	ItemCreator itemCreator;
	
	/**
	 * Constructeur de la classe.
	 */
	public ComboBoxAutoCompleteMgr(JComboBox aCB)
	{
		ManagedCB = aCB;
		// Doit etre en mode Editable
		ManagedCB.setEditable(true);

		JTextField tf = (JTextField) ManagedCB.getEditor().getEditorComponent();
		tf.addActionListener(this);

		tf.getDocument().addDocumentListener(new DocumentListener() 
		{
			public void changedUpdate(DocumentEvent e) 
			{
			}
			
			public void insertUpdate(DocumentEvent e) 
			{
				// Deferred because Swing forbids changing a document inside its own listener
				// notification; the later run also sees the full text.
				SwingUtilities.invokeLater(new Runnable()
					{public void run()
						{
							FindAutoCompleteText(((JTextComponent)ManagedCB.getEditor().getEditorComponent()).getText());
						}
					}
				);
			}

			// Deleting text triggers no completion, so backspace can shorten the text.
			public void removeUpdate(DocumentEvent e) 
			{
			}
		}
		);
	}
	
	/**
	 * Methode permetttant de trouver un texte.
	 */
	public void FindAutoCompleteText(String txtToFind)
	{
		String txtInList;
		JTextComponent tf;
		Caret Mcaret;
		
		for ( int i=0; i< ManagedCB.getItemCount(); i++ )
		{
			txtInList = ManagedCB.getItemAt(i).toString();
			// An exact match means there is nothing to complete; the setText below fires
			// insertUpdate again, and that rerun stops here.
			if ( txtInList.equals(txtToFind) )
			{
				break;
			}
			if ( txtInList.startsWith(txtToFind) ) // normal: A= a
			{
				ManagedCB.setSelectedIndex(i);
				tf = ( (JTextComponent) ManagedCB.getEditor().getEditorComponent() );
				tf.setText(txtInList);
				Mcaret = tf.getCaret(); 
				// The caret goes to the end and the mark to the typed length, so typing "ab"
				// against item "abcd" selects "cd" and the next keystroke replaces it.
				Mcaret.setDot( txtInList.length() );
				Mcaret.moveDot( txtToFind.length() );		
				break;
			}
		}
	}
	
	/**
    * Methode appelé par le système lors d'une action sur le composant.
    */
	public void actionPerformed(ActionEvent pE)
	{
   	JTextField Itextfield = (JTextField) ManagedCB.getEditor().getEditorComponent();
   	String SmLib = Itextfield.getText();
   	// Moving the caret to the end clears any completion selection.
   	Itextfield.getCaret().setDot( Itextfield.getText().length());
   	boolean TrouveDansListe = false;
		for ( int i=0; i< ManagedCB.getItemCount(); i++ )
		{
			if ( ManagedCB.getItemAt(i).toString().equals(SmLib) )
			{
				TrouveDansListe = true;
				break;
			}
		}
		if ( TrouveDansListe == false )
   	{
   	   System.out.println( pE );
		if ( itemCreator != null )
   	   {
      	    // The model must be a DefaultComboBoxModel or a subclass, else this cast throws
      	    // ClassCastException.
      	    itemCreator.createItemFor(SmLib,(DefaultComboBoxModel)ManagedCB.getModel());
   	   }
   	}
	}

		/**
		* Cette methode a pour objet la construction d'une ComboBox.
		*/
	public static ComboBoxAutoCompleteMgr createAutoSelectComboBox() 
	{
		JComboBox combo = new JComboBox( new SortedComboBoxModel());
		return new ComboBoxAutoCompleteMgr(combo);
	}

	public void setItemCreator(ItemCreator itemCreator)
	{
		this.itemCreator = itemCreator;
	}
}
