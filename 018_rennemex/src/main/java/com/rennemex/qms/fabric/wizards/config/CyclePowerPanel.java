package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QUIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Power Up the initiator(s) panel.
 * 
 * This panel is intended for use with the configuration wizard.
 * It consists of a title followed by an additional line that 
 * describes the purpose. The rest of the panel is left unused 
 * except for the corresponding button panel.   
 */

public class CyclePowerPanel extends WizardPanel
{
  	ConfigWizard cfgWiz;
	/**
	 * Also used in setInitialFocus to look up this panel's page, so it must match the page title.
	 */
	private String title = 
	     FabricTreeControl.getResource ("CfgWiz.cyclePowerTtl");
  	
	/**
	 * Creates a new CyclePowerPanel.
	 * @param cfgWiz the configuration wizard associated with this cycle power panel,
	 * which buttons it should control.
	 * @param theNewSwitch the switch this panel relates to.
	 */
	public CyclePowerPanel (ConfigWizard cfgWiz, Sanbox2 theNewSwitch)
	{
		super (cfgWiz, theNewSwitch);
		this.cfgWiz = cfgWiz;
		buildPanel ();
	}
	
	/**
	 * @see com.rennemex.qms.fabric.wizards.WizardPanel#buildPanel()
	 */
	public void buildPanel ()
	{
		GridBagConstraints c;

		// Set up the main panel, putting the title and the instruction pane
		// within it.
		c = new GridBagConstraints();
		setLayout(new GridBagLayout());

		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 0.;
		add( new JLabel(title), c);

		c.weightx = 1.;
		// RELATIVE makes the description next to last in its column, leaving the last place for
		// the filler.
		c.gridheight = GridBagConstraints.RELATIVE;

		c.fill = GridBagConstraints.HORIZONTAL;
		String descript = FabricTreeControl.getResource ("CfgWiz.cyclePowerDesc");
	        JEditorPane jTextPane =new JEditorPane ();
        	// Borrows a plain label's background so the read-only pane looks like a label.
        	jTextPane.setBackground(new JLabel ().getBackground ());
        	jTextPane.setEditable(false) ;
        	jTextPane.setContentType("text/html");
        	jTextPane.setText (descript);
		jTextPane.setBorder (BorderFactory.createEmptyBorder(8, 4, 4, 4));
		add( jTextPane, c);

		// Add a weighted filler panel to take up the remaining space.
		c.anchor = GridBagConstraints.SOUTH;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		// The filler takes all extra height, which keeps the title and description at the top.
		c.weighty = 1.;
		add( new JPanel(), c);
		QUIUtils.setSizeOfComponents( this );
	}
	
	/**
	 * Sends focus to the Next button on this panel's page, found by its title.
	 */
	public void setInitialFocus ()
	{
		// Set the initial focus. Note that we use a next button.
		cfgWiz.getPage(
		    wizard.getPageIndex(title)).getButtonPanel ().nextButton.
		    requestFocusInWindow();
	}
}
