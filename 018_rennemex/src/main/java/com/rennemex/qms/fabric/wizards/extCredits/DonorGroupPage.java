/*
 * A wizard page tied to one donor group number. It passes its arguments to Page with a fixed third
 * value of 3, and it rejects a null title, contents panel or button panel only after the
 * superclass constructor has already run.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.Page;

import javax.swing.JPanel;

public class DonorGroupPage extends Page {
	
	protected int donorGroup = -1;

	public DonorGroupPage(String title, JPanel contentsPanel, ButtonPanel buttonPanel,
							int itemNum, int type, int donorGroup)
	{

	    super(title, contentsPanel, buttonPanel, 3, itemNum, type);
	    if (title == null || contentsPanel == null || buttonPanel == null) {
	    	throw new IllegalArgumentException();
	    }

	    this.donorGroup = donorGroup;
	}	
	
	public int getDonorGroup() {
		return donorGroup;
	}
	
    public String toString() {
        return "Page title=" + title + " index=" 
                + index + " type=" + type + " donorGroup=" + donorGroup;
    }

}
