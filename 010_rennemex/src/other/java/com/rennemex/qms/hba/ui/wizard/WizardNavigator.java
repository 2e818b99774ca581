/*
 * Builds the button bar of a wizard and drives its DeckPanel. Back and Next take the previous or
 * next panel name from the deck and pass it to setPanel, which shows that panel and refreshes the
 * buttons. A panel that implements WizardValidator decides whether Next and Back are enabled, and
 * stateChanged re-reads that for the current panel. On the last panel Next becomes Finish, and
 * Finish, Cancel and Help are passed to the parent, so this panel must sit directly inside a
 * JWizard.
 */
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WizardNavigator extends JPanel implements ActionListener,ChangeListener
{
	/**
	 * Store a few booleans to the user ui result in a wizard
	 */
	public boolean m_bUserClickedHelp 	  = false;
	public boolean m_bUserClickedCancel   = false;
	public boolean m_bUserClickedFinish   = false;

	JButton back, next, help, cancel;
	DeckPanel deck;
	
	public WizardNavigator( DeckPanel deck)
	{
		
		int iButtonWidth = 85;
		int iButtonHeight = 22;
		this.deck = deck;
		setOpaque(true);
		setLayout( new FlowLayout( FlowLayout.RIGHT, 10, 10));
		setBorder( new EdgeBorder(1));
		JPanel nav = new JPanel();
		nav.setLayout( new BorderLayout() );
		// Back and Next share a BorderLayout sub-panel so they stay side by side, without the
		// 10-pixel FlowLayout gaps that separate Cancel and Help.
		nav.add( HBAConstants.getString("West"), back = new JButton(HBAConstants.getString("Back"), SkinConstants.WEST_ARROW_IMAGE));
		back.setMargin( new Insets( 1, 5, 1, 10));
		
		back.addActionListener(this);
		nav.add( HBAConstants.getString("East"), next = new JButton(HBAConstants.getString("Next"), SkinConstants.EAST_ARROW_IMAGE));
		// Puts the text left of the arrow so the arrow points forward at the right edge.
		next.setHorizontalTextPosition(SwingConstants.LEFT);
		next.setMargin( new Insets( 1, 1, 1, 1));
		next.addActionListener( this);
		add(nav);
		add( cancel = new JButton(HBAConstants.getString("Cancel")));
		cancel.addActionListener( this);

		add( help = new JButton(HBAConstants.getString("Help")));
		help.setMnemonic(((KeyStroke)HBAConstants.getObject("wizard_Help_mnemonic")).getKeyChar());
		help.addActionListener( this);

		// This runs after all buttons have their text, so Back and Next take Cancel's preferred
		// size and the three buttons match.
		next.setPreferredSize( cancel.getPreferredSize());
		back.setPreferredSize( cancel.getPreferredSize());
	}
	
	public void actionPerformed( ActionEvent event )
	{
		Object source = event.getSource();
		if ( source == back ){
			setPanel(deck.getPrevious());
		}
		if ( source == next ){
			// The button's label, not the deck position, marks the last panel, and setPanel sets
			// that label.
			if ( next.getText().equals(HBAConstants.getString("Finish")) ){
				getTopLevelAncestor().setVisible(false);
				System.out.println("DataCollectionModel = "+((JWizard)getParent()).getModel());
				((JWizard)getParent()).uiRequestFinish();
			}
			setPanel(deck.getNext());
		}
		if ( source == cancel ){
			getTopLevelAncestor().setVisible(false);
			((JWizard)getParent()).uiRequestCancel();
		}
		if ( source == help ){
			((JWizard)getParent()).uiRequestHelp();
		}
	}

	public void stateChanged( ChangeEvent event )
	{
		checkValidation( deck.getCurrent());
	}
	
	public void checkValidation( String name )
	{
		// Panels that are not validators leave both buttons as they were.
		if ( deck.getComponent( name) instanceof WizardValidator ){
			WizardValidator validator = (WizardValidator)deck.getComponent( name);
			next.setEnabled( validator.canMoveForward() );
			back.setEnabled( validator.canMoveBackward() );
			validate();
		}
	}

	public void setPanel( String name )
	{
		deck.setPanel( name );
		checkValidation( name );
		// On the first panel Back is hidden and disabled. Elsewhere it follows the validator, or
		// is enabled when the panel has none.
		back.setVisible(!deck.getFirst().equals(name));
		back.setEnabled(!deck.getFirst().equals(name) &&
			(!(deck.getComponent( name) instanceof WizardValidator) ||
				((WizardValidator)deck.getComponent( name)).canMoveBackward()));
		if ( deck.isLast(name) ){
			next.setText(HBAConstants.getString("Finish"));
			// Finish shows no arrow, and the arrow comes back when Next is restored on any earlier
			// panel.
			next.setIcon(null);
		} else{
			next.setText(HBAConstants.getString("Next"));
			next.setIcon(SkinConstants.EAST_ARROW_IMAGE);
		}
		validate();
	}
}
