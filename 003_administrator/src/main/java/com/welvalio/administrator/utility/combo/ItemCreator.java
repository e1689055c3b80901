/*
 * Callback that adds an item for text not yet in the combo.
 */
package com.welvalio.administrator.utility.combo;

import javax.swing.DefaultComboBoxModel;

public interface ItemCreator
{
	void createItemFor(String strItem, DefaultComboBoxModel combomodel);
}
