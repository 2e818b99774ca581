/*
 * Picks firmware files for a Swing file chooser by the switch type fixed at construction: a Sanbox
 * chassis accepts names ending in ".fls", and a Sanbox2 chassis accepts names starting with
 * "firmware" or "fullimage". Directories always pass so the user can browse.
 */
package com.rennemex.ui;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FwFileFilter extends FileFilter {
	private static final String sbFw = new String(".fls");
	private static final String sb2Fw = new String("firmware");
	private static final String sb2FullImage = new String("fullimage");
	private static final int SANBOX = 0;
	private static final int SANBOX2 = 1;
	int swType;

	/**
	 * Sanbox is tested before Sanbox2, and any other chassis throws IllegalArgumentException, so
	 * swType only ever holds SANBOX or SANBOX2.
	 */
	public FwFileFilter(SanboxChassis swSbc) {
		if (swSbc instanceof Sanbox) {
			swType = SANBOX;
		} else if (swSbc instanceof Sanbox2) {
			swType = SANBOX2;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String filename = f.getName();
		switch (swType) {
		case SANBOX:
			return filename.endsWith(sbFw);
		case SANBOX2:
			if (filename.startsWith(sb2Fw)) {
				return true;
			} else if (filename.startsWith(sb2FullImage)) {
				return true;
			}
			// When neither prefix matches, the break leads to the final return false.
			break;
		default:
			return false;
		}
		return false;
	}

	public String getDescription() {
		return FabricTreeControl.getResource("FwFileFilter.description");
	}
}
