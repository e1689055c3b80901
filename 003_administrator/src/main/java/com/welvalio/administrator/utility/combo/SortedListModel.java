/*
 * List model kept in sorted order: each addElement, including those from the constructors,
 * binary-searches for the slot and inserts there.
 */
package com.welvalio.administrator.utility.combo;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;

public class SortedListModel extends DefaultListModel
{
	/**
	* Constructeur de la classe.
	*/
	public SortedListModel()
	{
		super();
	}
	
	public SortedListModel(Vector items)
	{
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) { addElement(iterator.next()); }
	}
	
	public SortedListModel(Object items[])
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
		  
			// Elements must be Comparable with those already present, or this cast throws
			// ClassCastException.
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
			
		// lo is the first index holding a greater element, so inserting there keeps the order.
		if (i == -1) 
		{
			i = lo;
		}
		 
		if (i >= getSize()) 
		{
			// Appending through super avoids recursing into this sorted addElement.
			super.addElement(element);
		}
		else 
		{
			insertElementAt(element, i);
		}
	}
}
