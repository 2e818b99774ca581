/*
 * Menu action that opens a single EditAppDialog and later reports the path chosen in it. The
 * dialog is built on first use for the component given through setComponent, so setting a
 * different component afterwards does not change its preselection. getAbsolutePathFileName gives
 * "" until the dialog exists.
 */
package com.rennemex.qms.launch;

import com.rennemex.ui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditLaunchAction extends AbstractAction {
    String absolutePathFileName = null;
    EditAppDialog bldl = null;
    Object component = null;

    public EditLaunchAction() {
        super("Edit Launched Applications...");
    }

    public void actionPerformed(ActionEvent e) {
    	if ( bldl == null ) {
    		bldl = new EditAppDialog(component);
    	}
        bldl.setLocationRelativeTo(MainFrame.instance());
        bldl.setVisible(true);
    }

    public String getAbsolutePathFileName() {
        if ( bldl != null ) {
            absolutePathFileName = bldl.getAbsolutePathFileName();
            System.out.println("###### EditLaunchAction: getAbsolutePathFileName: absolutePathFileName is: "
                    + absolutePathFileName);
        }

        return absolutePathFileName != null ? absolutePathFileName : "";
    }
    
    public void setComponent(Object comp) {
    	component = comp;
    }
    
    public Object getComponent() {
    	return component;
    }

}
