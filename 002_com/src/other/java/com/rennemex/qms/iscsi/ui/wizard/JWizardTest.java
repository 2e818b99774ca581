/*
 * Builds a standalone frame holding a JWizard with an information page, a favorites page and
 * several result pages, then shows it from main.
 */
package com.rennemex.qms.iscsi.ui.wizard;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class JWizardTest extends JFrame {

	public JWizardTest() {
		super("JWizard Test");

		setBounds(100, 100, 479, 357);
		JWizard wizard = new JWizard();
		wizard.addPanel("info", new InformationPanel());
		wizard.addPanel("favorites", new FavoritesPanel());
		// Each result page shows only a language title and a one-line message, and ResultPanel
		// enables moving forward.
		wizard.addPanel("java", new ResultPanel("Java", "100% Pure Genius!"));
		wizard.addPanel("cpp", new ResultPanel("C/C++", "You'll see..."));
		wizard.addPanel("pascal", new ResultPanel("Pascal", "Oh well..."));
		wizard.addPanel("smalltalk", new ResultPanel("SmallTalk", "Object Oriented"));
		wizard.addPanel("cobol", new ResultPanel("Cobol", "Year 2k problems?"));
		wizard.addPanel("fortran", new ResultPanel("Fortran", "Try Mathematica!"));
		wizard.setFirst();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", wizard);
	}

	public static void main(String[] args) {
	    PLAF.setNativeLookAndFeel(false);
		JWizardTest wiz = new JWizardTest();
		wiz.setVisible(true);
	}
}
