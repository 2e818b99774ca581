package com.rennemex.qms.hba.vsan;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.launch.EditLaunchAction;
import com.rennemex.qms.launch.InfoAction;
import com.rennemex.qms.launch.LaunchTreeControl;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The graphical representation of an Virtual Fabric.
 */
public class vSANLxGroup extends LxAbstractGroup {
    /** The Host associated with this Adapter. */
    Host m_Host;
    
    /** The Adapter associated with this vSAN */
    private Adapter m_Adapter;

    /** The vSAN shown by this group */
    private vSAN m_vSAN;

    /** <code>EditLaunchAction</code> instance associated with the launch of the actual adapter. */
    EditLaunchAction edtLnchActn = null;

    /** <code>InfoAction</code> instance associated with the information of the actual adapter. */
    InfoAction infoActn = null;

    /** Used to hold the name of the HBA Manager, this is used when navigating the file system. */
    final String HBAManagerFileName = "SANsurfer.exe";
    
    /** Hold the default path of the HBA Manager application. */
    String defaultPath = LaunchTreeControl.HBApathValue;

    /** Used in associated with interrogation of the adapter's HBA Manager launch status. */
    String originalPath = null;
    
    /** Boolean to determine whether the QLDirect launch should be enabled or not. **/
    boolean m_bIsLaunchEnabled=true;

    /** The Adapter's base y location. */
    double adapterPortLocYBase;
    
    /** The Virtual Topology this vSAN is associated with. */
    VirtualTopology m_VirtualTopology = null;
    
    /** The Delete vSAN Action. */
    vSANDeleteAction deletevSANActn = null;

    /** The Set QoS Priority Action. */
    vSANQoSAction qosvSANAcn = null;
    
    /** The Information vSAN Action. */
    vSANInfoAction infovSANAcn = null;

    /** The vSAN label text, showing the fabric handle and optionally the QoS value */
    LxText m_vSANTypeText = new LxText();
    
    /**
    * Parameterized Constructor that uses all of the passed parameters for initialization.
    *
    * @param virtualTopology    virtual topology map
    * @param h                  parent host of this vPort
    * @param lx                 (<code>double<code>)x Location on which to create the vPort
    * @param ly                 (<code>double<code>)y Location on which to create the vPort
    * @param vSAN               vSAN for which to create the graphic
    * @param adapter            parent adapter of this vPort
    * @param bLaunch            Whether the QLDirect launch should be enabled
    */
    public vSANLxGroup(VirtualTopology virtualTopology, Host h, double lx, double ly, vSAN vSAN, Adapter adapter, boolean bLaunch ) {
    		m_bIsLaunchEnabled=bLaunch;
    		m_VirtualTopology = virtualTopology;  
    		init(h, lx, ly, vSAN, adapter);
    }

    /**
     * Parameterized Constructor that uses all of the passed parameters for initialization.
     *
     * @param virtualTopology    virtual topology map
     * @param host                  parent host of this vPort
     * @param lx                 (<code>double<code>)x Location on which to create the vPort
     * @param ly                 (<code>double<code>)y Location on which to create the vPort
     * @param vSAN               vSAN for which to create the graphic
     * @param adapter            parent adapter of this vPort
     */
     public vSANLxGroup(VirtualTopology virtualTopology, Host host, double lx, double ly, vSAN vSAN, Adapter adapter) {
             m_VirtualTopology = virtualTopology;     	
     		init(host, lx, ly, vSAN, adapter);
     }

    /**
     * Initialize variables and members.  Called from constructor.
     *
     * @param host                  parent host of this vPort
     * @param lx5                (<code>double<code>)x Location on which to create the vPort
     * @param ly5                (<code>double<code>)y Location on which to create the vPort
     * @param vSAN               vSAN for which to create the graphic
     * @param adapter            parent adapter of this vPort
     */
    public void init(Host host, double lx5, double ly5, vSAN vSAN, Adapter adapter) {

        m_Host = host;

        m_Adapter = adapter;
        m_vSAN = vSAN;

        m_Host.getRealAdapterList();
        Adapter adapterElement = null;
        boolean fndAdapter = false;
        
        adapterElement = adapter;

        if (defaultPath != null)
        {
            // Turns the configured folder into a full file path, adding a separator only if one is
            // missing. For example, "C:\Tools" and "C:\Tools\" both become
            // "C:\Tools\SANsurfer.exe". init runs once per instance, so the name is appended only
            // once.
            defaultPath = defaultPath + ((defaultPath.endsWith("\\")) ? "SANsurfer.exe" : "\\SANsurfer.exe");
            File defaultPathFile = new File(defaultPath);
            if (!defaultPathFile.exists())
            {
                // A null path means double-click can launch only from a path the launch action
                // supplies later.
                defaultPath = null;
            }
        }

        // Double-click and the popup both read originalPath, so it starts as the checked default
        // and is replaced only by the launch action.
        originalPath = defaultPath;

        LxImage vSANImage = new LxImage(((ImageIcon)SkinConstants.VSAN_ICON).getImage());
        vSANImage.setLocation(lx5, ly5);
        add(vSANImage);
        
        /* Check the qos configuration parameter,
         * if enabled set the text qos value.
         */
        if(Utilities.getProperty(HBAConstants.getString("node_config_qos_vf_enabled")).equalsIgnoreCase("true")) {		
        		// Keep this text in step with updatevSANName. The label has a leading space but
        		// the group name does not. The QoS part appears only when the property is "true"
        		// in any letter case.
        		m_vSANTypeText.setText(" VF (" + m_vSAN.getFabricHandle() + ")" + ", QoS " + m_vSAN.getQoS());
        		this.setName("VF (" + m_vSAN.getFabricHandle() + ")"  + ", QoS " + m_vSAN.getQoS());
        } else {
        		m_vSANTypeText.setText(" VF (" + m_vSAN.getFabricHandle() + ")");
        		this.setName("VF (" + m_vSAN.getFabricHandle() + ")"); 	
        }
        // The label sits 57 units below the icon's location and shares its x.
        m_vSANTypeText.setLocation(lx5, ly5 + 57);
        m_vSANTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        add(m_vSANTypeText);

        LxHandle[] groupHandles = getHandles();

        //Turn off the handles associated with the current LxGroup
        for (int iHandleCount = 0; iHandleCount < groupHandles.length; iHandleCount++)
        {
            // Hides the group's selection handles so the icon and label show no resize grips.
            groupHandles[iHandleCount].setVisible(false);
        }
        
		addMouseListener(new LxMouseAdapter() {
			public void mouseDoubleClicked(LxMouseEvent e) {
				// Double clicks will now launch HBA Manager if the application file can be found
				// If the specified path cannot be found, a error message is displayed.

				boolean isWarningDisplayed=false;
				
				// edtLnchActn is created only in handlePopup. Until a popup has opened,
				// double-click uses the default path.
				if (m_bIsLaunchEnabled)
				{
					// See if the launch action is valid
					if (edtLnchActn != null)
					{
						// Get the absolute path name to the SANsurfer.exe from the launch action
						originalPath = edtLnchActn.getAbsolutePathFileName();
						// Shows this warning and sets the flag so the generic "not found" message
						// below is not shown as well.
						if (originalPath.equals( ""))
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), "Specified SANsurfer application could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
							isWarningDisplayed=true;
						}
					}

					// Strip off any / or \ and ensure that the pathname is valid
					if (originalPath != null && !originalPath.equals( ""))
					{
						String cmdPath = Utilities.removePathSeperator(originalPath);
					
						// Pass the host name only when launching SANsurfer.exe itself
						if (cmdPath.endsWith("SANsurfer.exe"))
						{
							// Quotes keep a path with spaces as one argument. The host name is
							// passed with "-h" only when the target is SANsurfer.exe itself.
							cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\"" + " -h " + m_Host.getHostName();
						}
						else
						{
							cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\"" + " ";
						}
					
						Trace.trace("vPortLxGroup: Host name is " + m_Host.getHostName());
						Utilities.run(cmdPath);
					}
					else if (!isWarningDisplayed)
					{
						JOptionPane.showMessageDialog(MainFrame.instance(), "SANsurfer FC HBA Manager could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
			public void mousePopup( LxMouseEvent e )
			{
				handlePopup(e.getLxComponent(), e.getX(), e.getY());
			}
            
            public void mousePressed( LxMouseEvent e )
			{
                // Get the component and group
				LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();

				// Get the number of elements in the group
				LxComponent [] groupedComps = adapterGroup.getComponents();

				// Make all of the grouped LxElements slightly transparent to show object clicked on.
				for (int j = 0; j < groupedComps.length; j++)
				{
					// Cast each grouped LxElement to LxElement and set the transparency to 80 percent
					LxElement groupedElement = (LxElement)groupedComps[j];
					// Every component is cast to LxElement. That holds only while this group
					// contains just the image and text added in init. Opacity is 0.8 while pressed
					// and goes back to 1.0 on release.
					groupedElement.setTransparency(0.8f);
				}
			}
            
            public void mouseReleased( LxMouseEvent e )
			{
				// Clears the selection left by the click, then restores full opacity on every
				// element.
				e.getLxComponent().setSelected(false);
				LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
				LxComponent [] groupedComps = adapterGroup.getComponents();
		
				for (int j = 0; j < groupedComps.length; j++)
				{
						LxElement groupedElement = (LxElement)groupedComps[j];
						groupedElement.setTransparency(1.0f);
				}
		
			}
		});
 }
    
    
     public void handlePopup(LxComponent comp, int iX, int iY)
     {	 	 	
          vSAN vsan = (vSAN)(((vSANLxGroup)comp).getObject());
    	  int numberOfPort = 1;
		 
          JPopupMenu popup = new JPopupMenu();
          
          if (deletevSANActn == null)
          {
        	  	// Actions are created on the first popup and cached. They keep the vSAN, host and
        	  	// adapter taken from that first call.
        	  	deletevSANActn = new vSANDeleteAction(m_VirtualTopology, m_Host, m_Adapter, vsan, this);
          }
          
          if(qosvSANAcn == null 
        		  && vsan.isBound()) {		  		
        	  // Created only for a bound vSAN. Once created, it is reused on every later popup.
        	  qosvSANAcn = new vSANQoSAction(m_VirtualTopology, (vSANLxGroup)comp, m_Host, m_Adapter, vsan, this);
          }
          
          if(infovSANAcn == null) {
	            infovSANAcn = new vSANInfoAction(m_VirtualTopology, (vSANLxGroup)comp, m_Host, m_Adapter, vsan, this);
          }   
          
          /* We check properties for valid virtual fabric build and qos
           * values.  Any virtual fabric that is not bound can not have qos priority set.
           */
          
         	 popup.add(infovSANAcn);	  
         
         
          
              if(qosvSANAcn != null
            		  && Utilities.getProperty(HBAConstants.getString("node_config_qos_vf_enabled")).equalsIgnoreCase("true")) {		
            		  // Offered only if the action exists, which means the vSAN was bound when it
            		  // was created, and QoS display is enabled.
            		  popup.add(qosvSANAcn);
              }
          
          
          if(Utilities.getProperty(HBAConstants.getString("node_config_vsan_create_enabled")).equalsIgnoreCase("true")) {
        	  // Delete is offered only when vSAN creation is enabled by property.
        	  popup.add(deletevSANActn);
          }
          
          // Create a EditLaunchAction instance if one does not already exist
         if(edtLnchActn == null)
         {
             // Created even when launch is disabled, because its path feeds originalPath below.
             edtLnchActn = new EditLaunchAction();
             edtLnchActn.setComponent(m_Adapter);
         }
         
         if(m_bIsLaunchEnabled) popup.add(edtLnchActn);

         // An empty path leaves the earlier originalPath in place instead of clearing it.
         if (!edtLnchActn.getAbsolutePathFileName().equals("") )
         {
                originalPath = edtLnchActn.getAbsolutePathFileName();
         }

         comp.setPopupMenu(popup);
     }
     
      
     /**
      * Rebuilds the label and group name after a QoS change, using the same format as init.
      */
     public void updatevSANName() {
         if(Utilities.getProperty(HBAConstants.getString("node_config_qos_vf_enabled")).equalsIgnoreCase("true")) {		
    		 	m_vSANTypeText.setText(" VF (" + m_vSAN.getFabricHandle() + ")" + ", QoS " + m_vSAN.getQoS());
        		this.setName("VF (" + m_vSAN.getFabricHandle() + ")" + ", QoS " + m_vSAN.getQoS());
         } else {
        	 	m_vSANTypeText.setText(" VF (" + m_vSAN.getFabricHandle() + ")");
        		this.setName("VF (" + m_vSAN.getFabricHandle() + ")");
         }
     }

     /**
     * Easy interface to get the object associated with this LxGroup
     */
	public Object getObject() {
		// Callers cast this to vSAN, as handlePopup does.
		return m_vSAN;
	}
}
