package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.ListBox;

/**
 * A drop-down list that selects and reports its items by text.
 */
public class ListBoxGWT extends ListBox {

	public ListBoxGWT() {
		super(false);
	}

	public String getSelectedItem() {
		int i = getSelectedIndex();
		return (i < 0) ? null : getItemText(i);
	}

	public void setSelectedItem(String item) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItemText(i).equals(item)) {
				setSelectedIndex(i);
				return;
			}
		}
	}
}
