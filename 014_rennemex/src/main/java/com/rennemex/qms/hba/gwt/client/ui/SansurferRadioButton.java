package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.RadioButton;

/**
 * Radio button that joins the group given by name and always uses the "sansurfer-Label" style.
 */
public class SansurferRadioButton extends RadioButton {

    public SansurferRadioButton( String name ) {
        super( name );
        setStyleName( "sansurfer-Label" );
    }
    
    public SansurferRadioButton( String name, String label ) {
        super( name, label );
        setStyleName( "sansurfer-Label" );
    }
}
