/*
 * Builds the diagram node for one host: an icon with a caption line "name:OS type:OS version"
 * beneath it, grouped and named by the host's IP address. The group takes the three shared views
 * from GraphicComponentsSingleton. A double click on the node hides layer 0 and shows layer 1 in
 * all three views. Pressing the mouse dims the node and releasing it restores the node. A
 * right-click popup installs an empty menu.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxText;
import com.loox.jloox.LxView;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class HostLxGroup extends LxAbstractGroup
{

    /**
     * bLaunch seeds the demo flag, but init then overrides it. The flag becomes true when the
     * property says true, and false when the property lookup throws, so bLaunch survives only when
     * the lookup succeeds without matching.
     */
    public HostLxGroup(double locX, double locY, Host host, boolean bLaunch)
    {
        m_bIsLaunchEnabled = true;
        bIsDemoVersion = bLaunch;
        init(locX, locY, host);
    }

    public HostLxGroup(double locX, double locY, Host host)
    {
        m_bIsLaunchEnabled = true;
        init(locX, locY, host);
    }

    public void init(double locX, double locY, Host host)
    {
        m_Host = host;
        String hostIP = "";
        try 
        {
			if( Utilities.getProperty(HBAConstants.getString("node_demo_enable")).equalsIgnoreCase( HBAConstants.getString("true")  ) )
				bIsDemoVersion = true;
		}
		catch (Exception e) {
			Trace.warn("Unable to create demo version : "+ e.getMessage());
			bIsDemoVersion = false;		
		}
		
		// In demo mode the host must be a HostDemo, and its dummy address stands in for the real
		// IP.
		if(bIsDemoVersion)
			hostIP = ((HostDemo)host).getDummyAddress();
		else
			hostIP = host.getAddress().getHostAddress();
		
        _view = _graphicComps.getView();
        _viewSub = _graphicComps.getViewSub();
        _viewInner = _graphicComps.getViewInner();
        LxImage hostImage = new LxImage(((ImageIcon)SkinConstants.TOPO_HOST_ICON).getImage());
        hostImage.setLocation(locX, locY);
        
        LxText hostTypeText = new LxText();
        hostTypeText.setText((new StringBuffer()).append(host.getHostName()).append(":").append(host.getOSType()).append(":").append(host.getOSVersion()).toString());
        // The caption sits 85 units below the icon's top. It is centred on the icon, or on the
        // icon's x plus 49 if the image reports zero width; for an icon at x 100 that is a centre
        // of 149.
        hostTypeText.setLocation(locX, locY+85);
        hostTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        if(hostImage.getWidth() != 0.0D)
            hostTypeText.setCenterX(hostImage.getCenterX());
        else
            hostTypeText.setCenterX(hostImage.getX() + 49D);
        // The group name becomes the IP, which ExtLxView's tooltip shows as "Name: <ip>".
        setName(hostIP);
        add(hostImage);
        add(hostTypeText);
        // The group's selection handles are hidden.
        LxHandle groupHandles[] = getHandles();
        for(int index2 = 0; index2 < groupHandles.length; index2++)
            groupHandles[index2].setVisible(false);

        addMouseListener(new LxMouseAdapter() {

            public void mouseDoubleClicked(LxMouseEvent e)
            {
				// The same layer switch is applied to every shared view so that all of them show
				// the same layer. Consuming the event keeps it from reaching other listeners.
				_view.setLayer(0, false);
                _view.setLayer(1, true);
                _viewSub.setLayer(0, false);
                _viewSub.setLayer(1, true);
                _viewInner.setLayer(0, false);
                _viewInner.setLayer(1, true);
                e.consume();
            }

            public void mousePopup(LxMouseEvent e)
            {
                handlePopup(e.getLxComponent(), e.getX(), e.getY());
            }

            // Every child is cast to LxElement and set to 0.8 transparency. mouseReleased
            // deselects the group and sets the children back to 1.0.
            public void mousePressed(LxMouseEvent e)
            {
                LxAbstractGroup hostGroup = (LxAbstractGroup)e.getLxComponent();
                LxComponent groupedComps[] = hostGroup.getComponents();
                for(int j = 0; j < groupedComps.length; j++)
                {
                    LxElement groupedElement = (LxElement)groupedComps[j];
                    groupedElement.setTransparency(0.8F);
                }

            }

            public void mouseReleased(LxMouseEvent e)
            {
                e.getLxComponent().setSelected(false);
                LxAbstractGroup hostGroup = (LxAbstractGroup)e.getLxComponent();
                LxComponent groupedComps[] = hostGroup.getComponents();
                for(int j = 0; j < groupedComps.length; j++)
                {
                    LxElement groupedElement = (LxElement)groupedComps[j];
                    groupedElement.setTransparency(1.0F);
                }

            }

        }

        );
    }

    /**
     * Each popup replaces the component's menu with a new, empty JPopupMenu.
     */
    public void handlePopup(LxComponent comp, int iX, int iY)
    {
        comp.setPopupMenu(new JPopupMenu());
    }

    public String getHostName()
    {
        return m_Host.getHostName();
    }

    private Host m_Host;
    ExtLxView _view;
    LxView _viewSub;
    LxView _viewInner;
    /**
     * Field initializers run before the constructor body, so the singleton exists by the time init
     * reads its views.
     */
    GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance();
    boolean m_bIsLaunchEnabled;
    boolean bIsDemoVersion;

}
