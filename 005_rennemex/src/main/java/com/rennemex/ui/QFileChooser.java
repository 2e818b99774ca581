/*
 * Gives a file chooser that, on macOS, is told through a client property not to open packages as
 * folders, and that builds its own modal dialog when shown over a Dialog. The OSX flag is read
 * once, when the class loads, and every constructor checks it.
 */
package com.rennemex.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.UIManager;

public class QFileChooser extends JFileChooser {
	/**
	 * The os.name value is lower-cased before the prefix test, so any casing of "Mac OS X"
	 * matches.
	 */
	static final boolean OSX = System.getProperty("os.name").toLowerCase().startsWith("mac os x");

	/**
	 * Constructs a QFileChooser.
	 */
	public QFileChooser() {
		super();
		if(OSX) {
			putClientProperty("JFileChooser.packageIsTraversable", "never");
		}
	}

    public QFileChooser(String currentDirectoryPath) {
    	super(currentDirectoryPath);
		if(OSX) {
			putClientProperty("JFileChooser.packageIsTraversable", "never");
		}
    }

    public QFileChooser(File dir) {
    	super(dir);
		if(OSX) {
			putClientProperty("JFileChooser.packageIsTraversable", "never");
		}
    }
    
    // A Dialog parent owns a modal JDialog of its own; any other parent gets the default dialog.
    protected JDialog createDialog(Component parent) {
        if (parent instanceof Dialog) {
            // The third argument makes the dialog modal, so it blocks its Dialog owner until the
            // chooser closes.
            JDialog dialog = new JDialog((Dialog)parent, getUI().getDialogTitle(this), true);

            Container contentPane = dialog.getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(this, BorderLayout.CENTER);
            if (JDialog.isDefaultLookAndFeelDecorated()) {
                boolean supportsWindowDecorations =
                UIManager.getLookAndFeel().getSupportsWindowDecorations();
                // The file-chooser decoration style is applied only when the look and feel can
                // draw window decorations itself.
                if (supportsWindowDecorations) {
                    dialog.getRootPane().setWindowDecorationStyle(
                            JRootPane.FILE_CHOOSER_DIALOG);
                }
            }
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
            return dialog;
        }
        return super.createDialog(parent);
    }
}
