package com.rennemex.qms.iscsi.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/******************************************************************************
/* Class Name:  IscsiComboBoxRender
/*---------------------------------------------------------------------------
/*
/* This is the callback object that is called by the ListBox to render a 
/* visual item in the list.
/* 
/******************************************************************************/
public class IscsiComboBoxRender extends JLabel
	implements ListCellRenderer 
	 {
     
	 /**
	  * A plain label whose background is the default restored for unselected cells.
	  */
	 private static final JLabel reference = new JLabel("temp");
     
     //* This is the default background color used by JLables
     Color DEFAULT_BACKGROUND_COLOR = reference.getBackground();
     
     /**
      * One label instance is returned for every cell, so each call sets text, enabled state and
      * background afresh from the JLabel item.
      */
     public Component getListCellRendererComponent ( JList list, 
             Object value, 
             int index, 
             boolean isSelected, 
             boolean cellHasFocus ) 
        {
     	
        Object thisObject = value;

        // check to see if the current object is a JLabel object
        if ( thisObject instanceof JLabel) 
            {
            
            // get the text of the display object
            setText(((JLabel)thisObject).getText());
            
            // Disabled items render disabled and, below, never get the selection highlight.
            setEnabled( ((JLabel)thisObject).isEnabled() );
            
            } 
        
        // Use the default background color unless the cell is enabled
        // and selected or focused.
        if ( (cellHasFocus || isSelected) && (thisObject instanceof JLabel) && ((JLabel)thisObject).isEnabled() )
            setBackground(Color.BLUE);
        else 
            setBackground(DEFAULT_BACKGROUND_COLOR);
        
        
    
        return this;
        }
    

}
