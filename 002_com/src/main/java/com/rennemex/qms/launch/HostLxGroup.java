package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxText;
import com.loox.jloox.LxView;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * This Class provides graphic component of Host. It consists of graphic image,
 * host name, operating system type and version, and shows the host popup menu.
 */
public class HostLxGroup extends LxAbstractGroup
{
	/**
	 * Replaced in handlePopup by the currently connected Host with the same raw host name, when
	 * there is one.
	 */
	private Host		m_Host;
	ExtLxView 	_view;
	LxView 		_viewSub;
	LxView 		_viewInner;
	
	GraphicComponents _graphicComps = null;
	boolean m_bIsLaunchEnabled = true;
	
	boolean		bIsDemoVersion	= false;		//"Demo version flag"
	
	HostLxGroup m_HostLxGroup = this;

	/**
	 * Constructor to create Host [Node icon, host name, type, and version]
	 * @param graphicComps views the Host component belongs to
	 * @param x x co-ordinate value for Host component
	 * @param y y co-ordinate value for Host component 
	 * @param host Node
	 * @param bLaunch initial demo version flag
	 */
	public HostLxGroup(GraphicComponents graphicComps, double x, double y,
			Host host, boolean bLaunch) {
		_graphicComps = graphicComps;
		// This flag is only a starting value. init turns it on when the demo property is "true",
		// and clears it if reading the property throws.
		bIsDemoVersion = bLaunch; 
		init(x, y, host);
	}

	
	public HostLxGroup(GraphicComponents graphicComps, double x, double y,
			Host host) {
		// The demo flag starts false here, so only the demo property can turn it on.
		_graphicComps = graphicComps;
		init(x, y, host);
	}

	/**
	 * Builds the icon and three text rows. In demo mode host must be a HostDemo, or the cast
	 * throws ClassCastException; otherwise host.getAddress() supplies the IP that becomes this
	 * group's name.
	 */
	public void init(double x, double y, Host host) {
		m_Host = host;
		
		String hostIP	=	"";
		
		try
		{
			//Get "Genuine/Demo" version flag from the properties
			if( Utilities.getProperty( HBAConstants.getString("node_demo_enable")).equalsIgnoreCase( HBAConstants.getString("true") ) )
				bIsDemoVersion = true;
		}	
		catch( Exception e )
		{
			// Any failure reading or comparing the property falls back to genuine mode, even when
			// the constructor passed true.
			Trace.warn("Unable to create demo version : "+e.getMessage());
			bIsDemoVersion = false;
		}
	
		//Get "Host IP Address" on the basis of Demo/Genuine version settings
		if( bIsDemoVersion )
			hostIP	=	((HostDemo)host).getDummyAddress();
		else
			hostIP	=	host.getAddress().getHostAddress();
		
		_view = _graphicComps.getView();
		_viewSub = _graphicComps.getViewSub();
		_viewInner = _graphicComps.getViewInner();

		/*************************************************
		 * Node icon creation and related properties
		 ************************************************/
		LxImage hostImage = new LxImage(((ImageIcon) SkinConstants.TOPO_HOST_ICON).getImage());
		hostImage.setLocation(x, y);

		// Objects for Host Name, Host Type and Host OS Version
		LxText hostNameText = new LxText();
		LxText hostTypeText = new LxText();
		LxText hostVersionText = new LxText();

		// Set Host name, operating system name and version name
		hostNameText.setText(host.getHostName());
		hostTypeText.setText(host.getOSType());
		hostVersionText.setText(host.getOSVersion());

		Font font = new Font("Arial", Font.PLAIN, 12);
		int iSize = font.getSize();

		// Rows stack 85 below the icon's top, one font size apart: with size 12 they sit at y+85,
		// y+97 and y+109.
		hostNameText.setLocation(x, y + 85);
		hostNameText.setFont(font);

		hostTypeText.setLocation(x, y + (85 + iSize));
		hostTypeText.setFont(font);

		hostVersionText.setLocation(x, y + (85 + iSize*2));
		hostVersionText.setFont(font);

		// A zero width means the image has no size yet, so its centre is unusable. The rows are
		// then centred on a fixed offset of 49 from the icon's left edge.
		if((hostImage.getWidth()!=0))
		{
			hostNameText.setCenterX(hostImage.getCenterX());
			hostTypeText.setCenterX(hostImage.getCenterX());
			hostVersionText.setCenterX(hostImage.getCenterX());
		}
		else
		{
			hostNameText.setCenterX(hostImage.getX()+49);
			hostTypeText.setCenterX(hostImage.getX()+49);			
			hostVersionText.setCenterX(hostImage.getX()+49);
		}
		
		//Set Host component name as "Host IP address"
		setName(hostIP);

		// Added components to Group
		add(hostImage);
		add(hostNameText);
		add(hostTypeText);
		add(hostVersionText);

		// Handles are read after all four children are added, so every handle of the finished
		// group is hidden.
		LxHandle[] groupHandles = getHandles();
		for (int index = 0; index < groupHandles.length; index++) {
			groupHandles[index].setVisible(false);
		}

		addMouseListener( new MouseAdapter()
    	{
    		public void mouseClicked( MouseEvent e )
    		{
            	// Java reports the popup trigger on press on some platforms and on release on
            	// others. isMetaDown also catches the right button on a click.
            	if( e.isPopupTrigger() || e.isMetaDown() ) 
            	{ 
            		handlePopup(  _view, HostLxGroup.this, e.getX(), e.getY() );
            	}
    		}
    		public void mouseReleased( MouseEvent e )
    		{
            	if( e.isPopupTrigger() ) 
            	{ 
            		handlePopup(  _view, HostLxGroup.this, e.getX(), e.getY() );
            	}
    		}
    	});
        
	}
	/**
	 * Creates popup menu for this component. Updates popup menu dynamically by adding host specific menus 
	 * Also invokes other menu items updater. Finally shows this menu on screen.
	 * @param comp Component on which popup menu is required to be invoked  
	 * @param lxComp Loox component of that
	 * @param iX X coordinate
	 * @param iY Y coordinate
	 */
	public void handlePopup( Component comp, LxComponent lxComp, int iX, int iY )
	{
		// No menu is shown unless the host is currently connected. The shared popup's state must
		// be set before createInfoMenu and show, because the singleton serves every topology node.
		Host tempHost = ConnectionManager.instance().existsConnectedHost( m_Host.getRawHostName() );		
		if( tempHost != null )
		{
			m_Host = tempHost;
			TopologyPopupActions.instance().setHost( m_Host );
			TopologyPopupActions.instance().setLaunchAdapter(null);
			TopologyPopupActions.instance().setCompObject(lxComp);
			TopologyPopupActions.instance().setContextObject(null);
			TopologyPopupActions.instance().createInfoMenu( m_Host );		
			TopologyPopupActions.instance().addMenusToPopup();
			TopologyPopupActions.instance().enableMenuItems();
	
			TopologyPopupActions.instance().m_popup.show( comp, iX, iY );
		}
	}
	public String getHostName()
	{
		return m_Host.getHostName();
	}
	

	
}
