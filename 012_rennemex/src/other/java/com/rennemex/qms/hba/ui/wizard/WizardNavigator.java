package com.rennemex.qms.hba.ui.wizard;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel contains the Back, Next, Cancel and Help buttons.  It works by
 * listening to the DeckPanel that holds the steps.
 */
public class WizardNavigator extends JPanel implements ActionListener, ChangeListener {
	/**
	 * These flags are public and are not set or read anywhere in this class.
	 */
	public boolean m_bUserClickedHelp = false;
	public boolean m_bUserClickedCancel = false;
	public boolean m_bUserClickedFinish = false;

	/** Buttons for various ways of navigating. */
	JButton back, next, help, cancel;

	/** The panel we listen to. */
	DeckPanel deck;


	/**
	 * Pass in the deck panel to listen to.
	 */
	public WizardNavigator(DeckPanel deck) {
		super();
        final int iButtonWidth = 85;
        final int iButtonHeight = 22;
        
		this.deck = deck;

		setOpaque(true);
		setLayout(new FlowLayout(FlowLayout.RIGHT, 10,10));
        setBorder(new EdgeBorder(1));

		JPanel nav = new JPanel();
		nav.setLayout(new BorderLayout());
		// The constraint is looked up as a resource. It must resolve to a BorderLayout region
		// name, or BorderLayout rejects the add.
		nav.add(HBAConstants.getString("West"), back = new JButton(
                HBAConstants.getString("Back"),
                SkinConstants.WEST_ARROW_IMAGE));
        back.setMargin(new Insets(1, 5, 1, 10));
		back.addActionListener(this);
		nav.add(HBAConstants.getString("East"), next = new JButton(
                HBAConstants.getString("Next"),
                SkinConstants.EAST_ARROW_IMAGE));
        // The text goes left of the icon, so the arrow sits after the word "Next".
        next.setHorizontalTextPosition(JButton.LEFT);
        next.setMargin(new Insets(1, 1, 1, 1));
		next.addActionListener(this);
		add(nav);

		add(cancel = new JButton(HBAConstants.getString("Cancel")));
		cancel.addActionListener(this);

		add(help = new JButton(HBAConstants.getString("Help")));
		// The resource must be a KeyStroke, or the cast throws ClassCastException.
		help.setMnemonic(((KeyStroke)HBAConstants.getObject("wizard_Help_mnemonic")).getKeyChar());
		help.addActionListener(this);

        // Back and Next take Cancel's preferred size so that all three buttons match. This only
        // works after Cancel has been created.
        next.setPreferredSize(cancel.getPreferredSize());
        back.setPreferredSize(cancel.getPreferredSize());
	}

	/**
	 * Process button list events.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == back) setPanel(deck.getPrevious());
		if (source == next) {
			// The button label is the only record of being on the last step. setPanel switches it
			// to "Finish" there.
			if (next.getText().equals(HBAConstants.getString("Finish"))) {
				getTopLevelAncestor().setVisible(false);
				// getParent() must be the JWizard itself, or this cast fails.
				System.out.println("DataCollectionModel = "+((JWizard)getParent()).getModel());
				((JWizard)getParent()).uiRequestFinish();
			}
			setPanel(deck.getNext());
		}
		if (source == cancel){
            getTopLevelAncestor().setVisible(false);
            ((JWizard)getParent()).uiRequestCancel();
        }
		if (source == help) ((JWizard)getParent()).uiRequestHelp();
	}

	/**
	 * Called when the deck changes; re-checks the buttons for the current panel.
	 */
	public void stateChanged(ChangeEvent event) {
		checkValidation(deck.getCurrent());
	}

	/**
	 * Is the named panel a WizardValidator? If so, it decides whether the buttons
	 * should be enabled.
	 */
	public void checkValidation(String name) {
		// A panel that is not a WizardValidator leaves the buttons as the previous panel set them.
		if (deck.getComponent(name) instanceof WizardValidator) {
			WizardValidator validator = (WizardValidator)deck.getComponent(name);
			next.setEnabled(validator.canMoveForward());
			back.setEnabled(validator.canMoveBackward());
			cancel.setEnabled(!validator.canHideCancel());
			validate();
		}
	}

	/** Shows the named panel and updates the buttons to match. */
	public void setPanel(String name) {
		// The validator runs first. The first-panel rule below then overrides its Back setting, so
		// Back is never enabled on the first panel.
		deck.setPanel(name);
		checkValidation(name);

		back.setVisible(!deck.getFirst().equals(name));
        back.setEnabled(!deck.getFirst().equals(name) &&
            (!(deck.getComponent(name) instanceof WizardValidator) ||
                ((WizardValidator)deck.getComponent(name)).canMoveBackward()));
        
		if (deck.isLast(name)) {
			// actionPerformed compares against this exact text, so both must use the same "Finish"
			// resource.
			next.setText(HBAConstants.getString("Finish"));
            next.setIcon(null);
		} else {
			next.setText(HBAConstants.getString("Next"));
            next.setIcon(SkinConstants.EAST_ARROW_IMAGE);
        }

		validate();
	}
}
