package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.Button;

/**
 * A button can be enabled/Disabled.
 */
public class SANsurferButton extends Button {
	
	/**
	 * Button whose look follows its enabled state. Disabling swaps every style for the disable
	 * style, and enabling restores the styles saved by init.
	 */
	String buttonText=null;
	final String enableStyleName = "sanSurferButton";
	final String disableStyleName = "sanSurferButton_disable";
	private String style=null;

	
	/**
	 * Creates an empty button with style name - sanSurferButton.
	 */
	public SANsurferButton() {
		super();
		init();
	}
	
	/**
	 * Creates a button with a given text and style name - sanSurferButton.
	 * 
	 * @param value - the text to be displayed within the button.
	 */
	public SANsurferButton(String value) {
		super(value);
		setText(value);
		init();
	}
	
	/**
	 * Initialises a button with required style name - sanSurferButton.
	 */
	public void init() {
		// setStyleName replaces all existing style names, so this has to come before addStyleName.
		setStyleName(enableStyleName) ;
		addStyleName("sanSurferMediumButton");
		// Saved after both names are applied, so re-enabling brings back the medium-button style
		// too.
		style = getStyleName();	
	}
	
	/**
	 * Enable/disable button based on specified condition parameter.
	 */
	public void setEnabled(boolean enable) {
		String tempStyle = null;
		if (!enable) {
			tempStyle = disableStyleName;
		} else {
			tempStyle = style;
		}
		// Called before super.setEnabled so the style and the state change together.
		setStyleName(tempStyle);
		super.setEnabled(enable);
	}
	
}
