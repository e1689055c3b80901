/*
 * Combo model that keeps its elements sorted by inserting each one at its binary-search position;
 * elements must be Comparable with one another.
 */
package com.welvalio.administrator.utility.combo;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SortedComboBoxModel extends DefaultComboBoxModel
{
	/**
	* Constructeur de la classe.
	*/
	public SortedComboBoxModel()
	{
		super();
	}
	
	public SortedComboBoxModel(Vector items)
	{
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) { addElement(iterator.next()); }
	}
	
	public SortedComboBoxModel(Object items[])
	{
		for(Object objItem : items) {
			addElement(objItem);
		}
	}
	
	// methode public sorte insertion d'elements
	public void addElement(Object element)
	{
		int i;
		int lo;
		int hi; 
		
		lo = 0;
		hi = getSize() - 1;
		  
		i = -1;
		while (lo <= hi) 
		{
			int mid = (lo + hi) / 2;
			Object midVal = getElementAt(mid);
		  
			int comp = ((Comparable)element).compareTo(midVal);
			if (comp < 0) 
			{
				hi = mid - 1;
			}
			else if (comp > 0) 
			{
				lo = mid + 1;
			}
			else 
			{
				i = mid;
				break;
			}
		}
			
		// When no equal element is found, lo is the insertion point: adding "d" to [a, c, e] ends
		// with lo 2, giving [a, c, d, e]. An equal element goes before its match.
		if (i == -1) 
		{
			i = lo;
		}
		 
		if (i >= getSize()) 
		{
			// super.addElement appends; calling addElement here would recurse.
			super.addElement(element);
		}
		else 
		{
			insertElementAt(element, i);
		}
	}
}
