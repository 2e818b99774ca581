/*
 * First wizard panel. setupUI stores the proxy and GUI service and shows a waiting label. When the
 * panel is displayed, navigation is disabled and a background thread copies prefixed localized
 * keys into installer variables, switches the resource path and moves to the next panel.
 * copyLocalFiles copies each source and destination pair after expanding installer variables.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomSetLocaleAction;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;

import javax.swing.JLabel;

/**
 * Custom code panel for the first panel of the Wizard Installer
 */

public class CustomInitPanel extends CustomCodePanel 
{
    /**
     * Both fields are set in setupUI, which must run before panelIsDisplayed, initializeWizard or
     * copyLocalFiles use them.
     */
    CustomCodePanelProxy m_ip = null;
    GUIAccess gui = null;
    
    /**
     * Each row is a pair of source and destination paths written with installer variables that
     * substitute expands when the copy runs.
     */
    String[][]m_CopyFiles = {
        { 
            "$INSTALLER_LAUNCH_DIR$$/$local.properties",
           "$prop.user.dir$$/$local.properties"
        }
    };
    
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        m_ip = ip;
        gui = (GUIAccess)ip.getService(GUIAccess.class);
        removeAll();
        setLayout(new GridBagLayout());
        JLabel label = new JLabel(SMBWConstants.getString("please_wait_while_wizard_initialized"));
        add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        return true;
    }

    /**
     * panelIsDisplayed method
     */
    public void panelIsDisplayed()
    {
        // Disables Next and Previous so the user cannot leave before initialization ends; goNext
        // later moves on without re-enabling them here.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        // Runs initialization off the calling thread so the panel can still draw its waiting
        // label.
        new Thread()
        {
            public void run()
            {
                initializeWizard();
            }
        }.start();
    }
    
    /**
     * InitializeWizard Method
     */
    void initializeWizard()
    {
        Enumeration enumer = SMBWConstants.getKeys();
        
        while( enumer.hasMoreElements() )
        {
            String key = enumer.nextElement().toString();
            if( key.startsWith( CustomSetLocaleAction.IA_VAR_PREFIX ) )
            {
                m_ip.setVariable(key, SMBWConstants.getString(key));
            }
        }
        
        FLWConstants.setPrimaryResourcePath("com.rennemex.qms.hba.smbw.FLWResOverride");
        // Called from the background thread once the variables and resource path are set.
        gui.goNext();
    }  

    void copyLocalFiles()
    {
        int idx=0;
        
        for( idx=0; idx < m_CopyFiles.length; idx++ ) 
        {
            try
            {
                File src = new File( m_ip.substitute(m_CopyFiles[idx][0]) );
                File dst = new File( m_ip.substitute(m_CopyFiles[idx][1]) );
                
                // Try-with-resources closes both streams even when the copy fails; opening the
                // output creates or overwrites the destination file.
                try( FileInputStream fis = new FileInputStream(src);
                     FileOutputStream fos = new FileOutputStream(dst) )
                {
                    int read;
                    byte buff[] = new byte[2048];
                    
                    // read returns -1 at end of stream, so the loop stops there after copying in
                    // 2048-byte chunks.
                    while( (read=fis.read( buff )) > 0 )
                    {
                        fos.write( buff, 0, read );
                    }
                }
                
            }catch(Exception e )
            {
                // A failure skips only the current pair, and the loop goes on to the next row.
                e.printStackTrace();
            }
        }        
    }
}
