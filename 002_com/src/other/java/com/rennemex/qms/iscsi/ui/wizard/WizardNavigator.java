package com.rennemex.qms.iscsi.ui.wizard;

import com.rennemex.SkinConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The navigation buttons bar for the wizard.
 */
public class WizardNavigator extends JPanel implements ActionListener, ChangeListener {

	JButton back, next, help, cancel;
	DeckPanel deck;	// keep reference to underlying deck

	public boolean m_bUserClickedHelp     = false;
	public boolean m_bUserClickedCancel   = false;
	public boolean m_bUserClickedFinish   = false;

	/**
	 * Adds all the buttons and draws the panel.
	 */
	public WizardNavigator(DeckPanel deck) {
		super();

		final int iButtonWidth  = 85;
		final int iButtonHeight = 22;

		this.deck = deck;										// save deck reference

		// set up panel with motif-like border
		setOpaque(true);
		setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));	// right justified
		setBorder(new EdgeBorder(1));

		JPanel nav = new JPanel();

		nav.setLayout(new BorderLayout());

		nav.add(BorderLayout.WEST, back = new JButton("Back", SkinConstants.WEST_ARROW_IMAGE));
		back.setMargin(new Insets(1,5,1,10));
		back.addActionListener(this);

		nav.add(BorderLayout.EAST, next = new JButton("Next", SkinConstants.EAST_ARROW_IMAGE));
		next.setHorizontalTextPosition(SwingConstants.LEFT);
		next.setMargin(new Insets(1,1,1,1));
		next.addActionListener(this);

		add(nav);
		add(cancel = new JButton("Cancel"));
		cancel.addActionListener(this);
		add(help = new JButton("Help"));
		help.setMnemonic('H');
		help.addActionListener(this);
		
		// Back and Next copy Cancel's preferred size so the buttons match; Cancel must already
		// exist here.
		next.setPreferredSize(cancel.getPreferredSize());
		back.setPreferredSize(cancel.getPreferredSize());
	}

	/**
	 * Reacts to action events (button clicks).
	 */
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();

		if (source == back) {
			setPanel(deck.getPrevious());
		}

		if (source == next) {
			// setPanel relabels Next as Finish on the last panel, so the text marks the final
			// step.
			if (next.getText().equals("Finish")) {		// last panel
				getTopLevelAncestor().setVisible(false);// hide window
				System.out.println("We're done");
				System.out.println("DataCollectionModel = " + (
				                   (JWizard)this.getParent()).getModel() );
				// setup the Finish value here, we are done...
				( (JWizard)this.getParent()).uiRequestFinish();
			}
			// Also reached after the Finish branch above.
			setPanel(deck.getNext());					// next panel
		}

		// The window is hidden before the parent is told; every cast here requires the navigator's
		// direct parent to be a JWizard.
		if (source == cancel) {
			getTopLevelAncestor().setVisible(false);
			System.out.println("User canceled");
			( (JWizard)this.getParent()).uiRequestCancel();
		}

		if (source == help) {
			System.out.println("User help");
			( (JWizard)this.getParent()).uiRequestHelp();
		}

	}

	/**
	 * State changed listener
	 */
	public void stateChanged(ChangeEvent event) {
		// Re-evaluates the buttons for whichever panel is current whenever a watched model
		// changes.
		checkValidation(deck.getCurrent());
	}

	/**
	 * Check if the next button should be enabled.
	 */
	public void checkValidation(String name) {
		// Panels that don't implement WizardValidator leave both buttons as they were.
		if( deck.getComponent(name) instanceof WizardValidator) {
			WizardValidator validator = (WizardValidator) deck.getComponent(name);
			next.setEnabled(validator.canMoveForward());
			back.setEnabled(validator.canMoveBackward());
			validate();
		}
	}

	/**
	 * Sets the current Panel
	 * @param panel Name of the panel to display
	 */
	public void setPanel(String panel) {

		// The deck switches first so that the validation and the first and last checks all see the
		// new panel.
		deck.setPanel(panel);
		checkValidation(panel);

		// hide and disable the back button on the first panel
		back.setVisible(!deck.getFirst().equals(panel));
		// Runs after checkValidation, so Back stays disabled on the first panel even if its
		// validator allows moving back.
		back.setEnabled(!deck.getFirst().equals(panel) &&
			(!(deck.getComponent(panel) instanceof WizardValidator) ||
				((WizardValidator) deck.getComponent(panel)).canMoveBackward()));
		if (deck.isLast(panel)) {
			next.setText("Finish");
			next.setIcon(null);
		} else {
			next.setText("Next");
			next.setIcon(SkinConstants.EAST_ARROW_IMAGE);
		}
		validate();
	}
}
