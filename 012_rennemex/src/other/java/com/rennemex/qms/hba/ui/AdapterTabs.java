/*
 * Builds the tab set shown for one adapter. An Information tab is always added, and a Settings tab
 * is added unless the host's OS type contains the localized Novell name or the SupportedVersions
 * checks report a QLC or Linux IOCTL module driver. Each tab panel is wrapped in its own scroll
 * pane before it is added. On non-Novell hosts that pass the remote alias version check, hiding
 * the Information pane restarts the info panel's alias timer so that it runs once more straight
 * away.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Trace;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 *  This panel holds the individual information tabs for the selected adapter. They are:
 *  Generic adapter Information and Adapter specific properties.
 */
public class AdapterTabs extends JTabbedPane
{
	/**
	 * Drops the panel, pane, adapter and host references before the superclass finalizer runs;
	 * this happens only if the garbage collector finalizes the object.
	 */
	protected void finalize() throws Throwable 
	{
	    Trace.traceAt(600, "in AdapterTabs.finalize()" );        
        
        m_AdapterInfoTab = null;
        m_InfoPane = null;
        m_Adapter = null;
        m_Host = null;
        
		super.finalize();
        
        Trace.traceAt(600, "out AdapterTabs.finalize()" );
	}
	
    private AdapterInfoTabPanel m_AdapterInfoTab;
    private JScrollPane m_InfoPane;
    /**
     * Both stay null when the Settings tab is not added.
     */
    private AdapterFeaturesTabPanel m_AdapterFeaturesTab;
    private JScrollPane m_FeaturesPane;
    private Adapter m_Adapter;
    private Host m_Host;

    public AdapterTabs(Host host, Adapter adapter)
    {
        Trace.traceAt(600, "in AdapterTabs" );
        m_Host = host;
        m_Adapter = adapter;
        boolean isLiveHost = !( ( m_Host instanceof ProtoHost ) );
        // A Novell host is detected by searching the OS type string for the localized Novell_Name
        // text.
        boolean bNetwareHost = ( m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))!=-1 );

        m_AdapterInfoTab = new AdapterInfoTabPanel( m_Host, m_Adapter );
        m_InfoPane       = new JScrollPane( m_AdapterInfoTab );
        add(HBAConstants.getString("Information"), m_InfoPane);
      
        // for linux driver ioctl version, dont add Setting tabs
        if(bNetwareHost || ( SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter) ) || (SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter)))
        {
        	//dont add Settings tab for qlc Driver version
        }
        else
        {
            // The features panel is also given this tab pane as its third argument.
            m_AdapterFeaturesTab = new AdapterFeaturesTabPanel( m_Host, m_Adapter, this );
            m_FeaturesPane = new JScrollPane( m_AdapterFeaturesTab );
            add(HBAConstants.getString("Settings"), m_FeaturesPane);
        }
        
        Trace.traceAt(600, "out AdapterTabs created");

        // restart the alias timer once the information pane is hidden
        if( !bNetwareHost )
            if( SupportedAgentVersions.checkRemoteAliasVersion(m_Host) )
                m_InfoPane.addComponentListener( new ComponentListener()
                                                {
                                                public void componentResized(ComponentEvent e) {}
                                                public void componentMoved(ComponentEvent e) {}
                                                public void componentShown(ComponentEvent e) {}
                                                // Stops the alias timer if it is running, then sets
                                                // it to fire once with no initial delay and starts
                                                // it again.
                                                public void componentHidden(ComponentEvent e)
                                                {
                                                    Trace.traceAt( 600, "The "+"scrollpane is hidden now..." );
                                                    if( m_AdapterInfoTab.m_AliasTimer.isRunning() )
                                                        m_AdapterInfoTab.m_AliasTimer.stop();
                                                    m_AdapterInfoTab.m_AliasTimer.setInitialDelay(0);
                                                    m_AdapterInfoTab.m_AliasTimer.setRepeats(false);
                                                    m_AdapterInfoTab.m_AliasTimer.start();
                                                }
                                                } );
    }

    /**
     * Passes straight to JTabbedPane.removeAll, which removes every tab.
     */
    public void removeAll()
    {
        super.removeAll();
    }

}
