/*
 * Builds the tabbed pane for a group of adapters chosen together, but only when every adapter is a
 * fibre adapter and the host is not a ProtoHost. In that case it adds an NVRAM settings tab, and a
 * Utilities tab unless the host OS and the first adapter's ISP match the IA64 and
 * 21xx/22xx/23xx/2312 checks. A listener on the NVRAM scroll pane records the selected tab index
 * when the pane is shown. When the pane is hidden, it calls showWarningHBAParameters if the host's
 * save context is set. That method offers to save changed NVRAM parameters, keeps a "do not
 * prompt" property in step with the host's save context, and on Yes reselects the recorded tab and
 * runs the panel's save action.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class MultiAdapterTabs extends JTabbedPane
{


	/**
	 * This field is static, so all instances share it. A value of -1 means no index has been
	 * recorded, and the save path then skips reselecting a tab.
	 */
	public static int HBA_PARAMETERS_SELECTED_INDEX=-1;

	private MultiFibreNVRAMTabPanel      m_FibreNVRAMTabPanel      = null;
	private MultiAdapterUtilitiesTabPanel  m_AdapterUtilitiesTabPanel  = null;
    private JScrollPane   m_FibreNVRAMPane;
    private JScrollPane   m_UtilitiesPane;
    private Vector        m_Adapters;
    private Host          m_Host;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    public MultiAdapterTabs(Host host, Vector adapters)
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in MultiAdapterTabs");
           m_Host = host;
           m_Adapters = adapters;
           Adapter adapter = null;

           /*
       	    * Tabs are only shown when every selected adapter is a fibre
       	    * adapter on a live host. If not, show nothing.
       	    */

           boolean bIsVISA = !(m_Host instanceof ProtoHost);
           // This stays true only if no adapter in the vector fails the fibre check.
           boolean bShowFibreNVRAM = true;
           for (int i = 0; i < m_Adapters.size(); i++)
           {
               adapter = (Adapter)m_Adapters.elementAt(i);

               if (!adapter.isFibreAdapter())
               {
                   bShowFibreNVRAM = false;
                   break;
               }
           }


           if (bShowFibreNVRAM && bIsVISA)
           {
        	   // The utilities panel is built whenever the tabs are shown, even if its tab is left
        	   // out at the IA64 check below.
        	   m_AdapterUtilitiesTabPanel = new MultiAdapterUtilitiesTabPanel(m_Host, adapters, null, this);
        	   m_UtilitiesPane = new JScrollPane(m_AdapterUtilitiesTabPanel);


               m_FibreNVRAMTabPanel = new MultiFibreNVRAMTabPanel(m_Host, m_Adapters, this);
               m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);
               // The NVRAM tab is added first, so when present it sits at index 0.
               add(HBAConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane);
               
               // the Utilities tab is not shown for 21xx/22xx/23xx/2312 adapters on IA64 hosts
       		   boolean bIA642G = false;
       		   if (m_AdapterSubSystemIDs != null) 
       		   {
	   		       // Only the first adapter's subsystem device and vendor IDs are looked up, so
	   		       // that one adapter decides the IA64 result for the whole group.
	   		       AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(((Adapter)m_Adapters.elementAt(0)).getSubSystemDeviceID(), ((Adapter)m_Adapters.elementAt(0)).getSubSystemVendorID());
       			// The OS type is tested against both the lower- and upper-case IA64 strings. The
       			// flag needs an OS match plus any one of the four ISP substrings. For example, an
       			// IA64 OS with a 2312 ISP sets the flag, while a non-IA64 OS never does, whatever
       			// the ISP.
       			if (((m_Host.getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1) || (m_Host.getOSType().indexOf(HBAConstants.getString("IA64_upper")) != -1)) && 
       				((adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) || 
       				(adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) ||
       				(adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1) ||
       				(adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)))
       				bIA642G = true;
       		   }
       		   if(!bIA642G)
       			   add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
               
               // The listener sits on the NVRAM scroll pane, so its shown and hidden events follow
               // that tab being selected or left.
               m_FibreNVRAMPane.addComponentListener(new ComponentListener()
               {
                   public void componentResized(ComponentEvent e)
                   {
                       Trace.warn("Multi Adapter tab component resized...");
                   }

                   public void componentMoved(ComponentEvent e)
                   {
                       Trace.warn("Multi Adapter tab component moved...");
                   }

                   public void componentShown(ComponentEvent e)
                   {
                       // This stores the index selected at the moment the NVRAM pane appears, for
                       // use when saving later.
                       HBA_PARAMETERS_SELECTED_INDEX = getSelectedIndex();
                   }

                   public void componentHidden(ComponentEvent e)
                   {
                       Trace.warn("Multi Adapter tab component hidden...");
                       
                       // The prompt appears only while the save context is on. The dialog's
                       // checkbox can switch it off for later hides.
                       if (m_Host.getSaveContext())
                       {
                           showWarningHBAParameters();
                       }
                   }
               }); 

           }

        Trace.traceAt(Trace.LEVEL_MEM,"out MultiAdapterTabs created");
	}
    
    public void showWarningHBAParameters()
    {
        // No dialog appears unless the NVRAM panel reports an update.
        if (m_FibreNVRAMTabPanel.componentUpdated())
        {
            Trace.warn("HBA parameter UPDATED from MultiFibreNVRAMTabPanel");

            String title = "Save HBA Parameter Changes";
            JPanel p = new JPanel();
            JLabel label = new JLabel("Do you want to save the HBA Parameter changes?");
            final JCheckBox checkBox = new JCheckBox("Do not prompt for saving any more.");
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            p.add(label);
            p.add(checkBox);
            // The stored property sets both the checkbox and the host's save context each time
            // before the dialog opens. A stored "false" means prompting is off.
            if (Utilities.getProperty(HBAConstants.getString("node_option_save_message_show")).equalsIgnoreCase(HBAConstants.getString("false")))
            {
                checkBox.setSelected(true);
                m_Host.setSaveContext(false);
            }
            else
            {
                checkBox.setSelected(false);
                m_Host.setSaveContext(true);
            }
            
            // Toggling the checkbox writes the property and the save context at once, whether the
            // user then answers Yes or No.
            checkBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    Trace.warn("Inside actionPerformed...");
                    if (checkBox.isSelected())
                    {
                        m_Host.setSaveContext(false);
                        Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("false"));
                    }
                    else
                    {
                        m_Host.setSaveContext(true);
                        Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("true"));
                    }
                }
            });

            JOptionPane pane = new JOptionPane(p, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog dialog = pane.createDialog(MainFrame.instance(), title);
            dialog.show();
            dialog.dispose();
            // The value is null when the dialog is closed without a choice, so only an explicit
            // Yes triggers the save.
            Integer value = (Integer)pane.getValue();
            if ((value != null) && (value.intValue() == JOptionPane.YES_OPTION))
            {
                // The hide event means another tab is now selected, so the NVRAM tab is brought
                // back first when its index is known.
                if (MultiAdapterTabs.HBA_PARAMETERS_SELECTED_INDEX != -1)
                {
                    setSelectedIndex(MultiAdapterTabs.HBA_PARAMETERS_SELECTED_INDEX);
                }
                // The panel's save handler is called directly with a null event.
                m_FibreNVRAMTabPanel.savejButton_actionPerformed(null);
            }
		}
	}

	/**
	 * Clears the component references before delegating to the superclass finalizer.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM,"in MultiAdapterTabs.finalize()");
		m_FibreNVRAMTabPanel		= null;
		m_AdapterUtilitiesTabPanel	= null;
		m_FibreNVRAMPane			= null;
		m_UtilitiesPane				= null;
		m_Adapters					= null;
		m_Host						= null;

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM,"out MultiAdapterTabs.finalize()");
	}

    /**
     * Delegates straight to JTabbedPane.removeAll, with no extra cleanup of the panels or the
     * listener.
     */
    public void removeAll()
    {
        super.removeAll();
    }
}
