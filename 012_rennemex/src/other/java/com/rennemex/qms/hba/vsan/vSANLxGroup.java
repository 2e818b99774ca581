/*
 * Draws one vSAN in the topology view as a group of an icon and a text label, and gives it a
 * right-click menu. The constructors store the topology and the launch flag, then call init. init
 * records the host, adapter and vSAN, resolves the launch executable path, places the image and
 * label at the given location, and attaches a mouse listener. A single right click calls
 * handlePopup, which builds a menu with a vSANDeleteAction for the group's vSAN and, when
 * launching is enabled, an EditLaunchAction for the adapter.
 */
package com.rennemex.qms.hba.vsan;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.launch.EditLaunchAction;
import com.rennemex.qms.launch.InfoAction;
import com.rennemex.qms.launch.LaunchTreeControl;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class vSANLxGroup extends LxAbstractGroup {
    Host m_Host;

    private Adapter m_Adapter;

    private vSAN m_vSAN;

    EditLaunchAction edtLnchActn = null;

    InfoAction infoActn = null;

    final String HBAManagerFileName = "SANsurfer.exe";

    // collect launch path info

    String defaultPath = LaunchTreeControl.HBApathValue;

    String originalPath = null;

    /**
     * Defaults to true, so a group built with the shorter constructor offers the launch entry.
     */
    boolean m_bIsLaunchEnabled = true;

    double adapterPortLocYBase;
    
    VirtualTopology m_VirtualTopology = null;
    
    vSANDeleteAction deletevSANActn = null;

    public vSANLxGroup(VirtualTopology virtualTopology, Host host, double locX, double locY,
            vSAN vsan, Adapter adapter, boolean bLaunch) {
        // The flag is set before init, though only handlePopup reads it.
        m_bIsLaunchEnabled = bLaunch;
        m_VirtualTopology = virtualTopology;
        init( host, locX, locY, vsan, adapter);
    }

    public vSANLxGroup(VirtualTopology virtualTopology, Host host, double locX, double locY,
            vSAN vsan, Adapter adapter) {
    	m_VirtualTopology = virtualTopology;
        init( host, locX, locY, vsan, adapter);
    }

    public void init(Host host, double locX, double locY, vSAN vsan, Adapter adapter) {
        m_Host = host;
        m_Adapter = adapter;
        m_vSAN = vsan;

        Adapter realAdapter = null;
        m_Host.getRealAdapterList();
        boolean bFound = false;
        {
            realAdapter = m_Adapter;
        }

        // A separator is added only when missing: "C:\Tools" and "C:\Tools\" both become
        // "C:\Tools\" plus HBAManagerFileName. If no file exists there, the path becomes null.
        if (defaultPath != null) {
            defaultPath += (defaultPath.endsWith("\\")) ? HBAManagerFileName : "\\"
                    + HBAManagerFileName;
            File hbamgr = new File(defaultPath);
            if (!hbamgr.exists()) {
                defaultPath = null;
            }
        }

        // originalPath starts as the resolved default and may later be replaced in handlePopup by
        // the edit action's path.
        originalPath = defaultPath;

        LxImage vSANImage = new LxImage(((ImageIcon) SkinConstants.VSAN_ICON).getImage());
        vSANImage.setLocation(locX, locY);
        add(vSANImage);

        LxText vSANTypeText = new LxText();
        // The fabric handle appears in both the visible label and the group's name, for example "
        // vSAN (5)" and "vSAN (5)".
        vSANTypeText.setText(" vSAN (" + m_vSAN.getFabricHandle() + ")");
        setName("vSAN (" + m_vSAN.getFabricHandle() + ")");

        // The label shares the icon's x and sits 57 units below the icon's location.
        vSANTypeText.setLocation(locX, locY + 57);
        vSANTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        add(vSANTypeText);

        // Hiding every handle leaves the group showing no selection handles.
        LxHandle[] groupHandles = getHandles();
        for (int index = 0; index < groupHandles.length; index++)
            groupHandles[index].setVisible(false);

        addMouseListener(new MouseAdapter() {
            vSANLxGroup instance = null;

            public void mouseClicked(MouseEvent e) {
                instance = (vSANLxGroup) e.getSource();
                // The middle button is matched by exact equality. A right click is tested by bit
                // mask and opens the menu only on a single click.
                if (e.getModifiers() == InputEvent.BUTTON2_MASK) {
                    // middle button: no action
                } else if (e.getClickCount() == 1) {
                    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                        handlePopup(instance, e.getX(), e.getY());
                    }
                } else if (e.getClickCount() == 2) {
                    // double click: no action
                }
            }
        });
    }

    /**
     * Creates a contextual menu when the user clicks the right mouse button.
     */
    public void handlePopup(LxComponent comp, int iX, int iY) {
        // Display contextual menu:
        vSAN vsan = (vSAN) ((vSANLxGroup) comp).getObject();
    	int numberOfPort = 1;
        
        // Add the menu actions
        JPopupMenu popup = new JPopupMenu();
        
        // Both actions are built on the first right click and reused afterwards. The delete action
        // keeps the vSAN taken from the group clicked that first time.
        if (deletevSANActn == null) {
        	deletevSANActn = new vSANDeleteAction(m_VirtualTopology, m_Host, m_Adapter, vsan, this);
        }
        popup.add(deletevSANActn);
        if (edtLnchActn == null) {
        	edtLnchActn = new EditLaunchAction();
        	edtLnchActn.setComponent(m_Adapter);
        }

        // The edit action is always created, but it is added to the menu only when launching is
        // enabled.
        if (m_bIsLaunchEnabled) {
            popup.add(edtLnchActn);
        }

        // A non-empty path from the edit action replaces originalPath.
        if(!edtLnchActn.getAbsolutePathFileName().equals(""))
        	originalPath = edtLnchActn.getAbsolutePathFileName();
        
        // The menu is attached to the clicked component rather than shown here.
        comp.setPopupMenu(popup);
    }

    /**
     * handlePopup casts the clicked group and calls this method to find which vSAN its delete
     * action targets.
     */
    public Object getObject() {
        return m_vSAN;
    }
}
