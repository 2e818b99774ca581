package com.rennemex.util;

import static org.junit.Assert.assertTrue;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Each program's Help hands the set browser (here a script that records its argument) a page the project ships. */
public class HelpJobsTest {

	/** iSCSIHelp: Help > Help Contents on the iSCSI tree opens a page of the iSCSI help folder. */
	@Test(timeout = 60000)
	public void iscsiHelpContentsOpensAPageOfTheIscsiHelpFolder() throws Exception {
		File handed = new File("target/iscsi-help-handed.txt").getAbsoluteFile();
		handed.delete();
		String browser = Utilities.getProperty(iSCSIConstants.BROWSER_LOCATION_KEY);
		Utilities.setProperty(iSCSIConstants.BROWSER_LOCATION_KEY, recordingBrowser(handed));
		try {
			JMenuItem contents = item(IscsiTreeControl.instance().getMenuBar(), "Help", "Help Contents");
			// a failure shows a modal box: click later so the test is not held by it
			SwingUtilities.invokeLater(contents::doClick);
			for (int i = 0; i < 100 && !handed.isFile(); i++)
				Thread.sleep(200);
			assertTrue("the browser was not started", handed.isFile());
			File page = new File(new String(Files.readAllBytes(handed.toPath())).trim());
			assertTrue(page.getPath(), page.isFile()
					&& page.getParentFile().equals(new File("help/iscsi/hba").getAbsoluteFile()));
		} finally {
			Utilities.setProperty(iSCSIConstants.BROWSER_LOCATION_KEY, browser);
		}
	}

	/** Writes a browser script under target/ that records its first argument in the given file. */
	private static String recordingBrowser(File record) throws Exception {
		File script = new File(record.getPath() + ".sh");
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" > " + record + ".part && mv " + record + ".part " + record + "\n").getBytes());
		script.setExecutable(true);
		return script.getPath();
	}

	private static JMenuItem item(JMenuBar bar, String menu, String text) {
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu each = bar.getMenu(m);
			for (int i = 0; each.getText().equals(menu) && i < each.getItemCount(); i++)
				if (each.getItem(i) != null && text.equals(each.getItem(i).getText()))
					return each.getItem(i);
		}
		throw new AssertionError(menu + " > " + text + " not found");
	}
}
