/*
 * Listens to the fabric list, each fabric, its communication agent, its stacks and its chassis,
 * and writes topology, status, login and alarm changes into a bounded event list that an event
 * browser displays. Registration cascades: the constructor subscribes to FabricList, a
 * fabric-added event subscribes to that fabric and its agent, and stack- or chassis-added events
 * subscribe to those, while the matching removed events unsubscribe. Every entry passes through
 * the static enterEvent methods, which do nothing unless the browser is enabled, so the list and
 * browser exist only between enabling and disabling. One static instance is created when the class
 * loads.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.device.fcfabric.event.StackEvent;
import com.rennemex.device.fcfabric.event.StackEventListener;
import com.rennemex.qms.eventBrowser.EventBrowser;
import com.rennemex.qms.eventBrowser.EventEntry;
import com.rennemex.qms.eventBrowser.EventList;
import com.rennemex.util.StringUtilities;

/**
 * SANsurferEventListener - class to watch for fabric-related events which need to be displayed in
 * the event browser.
 * 
 *  Topology and status changes of fabrics, stacks, switches and links are recorded, along with
 *  login changes and alarms that are sent from a Chassis.
 */
public class SANsurferEventListener
	implements 	FabricListEventListener,
				FabricEventListener,
				StackEventListener,
				ChassisEventListener,
				ComAgentEventListener {

	// singleton design pattern
	private SANsurferEventListener() {
		// Subscribing here starts the whole chain of registrations; nothing else is listened to
		// until FabricList reports fabrics.
		FabricList.getInstance().addEventListener(this);
	}
	
	/**
	 * Replaces the singleton with a new instance, which subscribes itself to FabricList again, and
	 * returns to the disabled state by hiding any open browser and dropping the list.
	 */
	public static void resetStatics() {
		instance = new SANsurferEventListener();
		if (eventBrowser != null)
			eventBrowser.setVisible(false);
		
		eventBrowser = null;
		eventBrowserEnabled = false;		
		eventList = null;		
	}
	private static SANsurferEventListener instance = new SANsurferEventListener();

    /**
     * Capacity given to each new EventList.
     */
    private static final int EVENT_LIST_SIZE = 10000;
	private static EventList eventList = null; // null unless initialized it...
	private static EventBrowser eventBrowser = null;
	
	private static boolean eventBrowserEnabled = false; // off by default
	public static boolean getEventBrowserEnabled() { return eventBrowserEnabled; }
	/**
	 * Only a real change acts: enabling creates a fresh empty list and browser, so earlier events
	 * are not kept, and disabling hides the browser and drops both; setting the same value twice
	 * does nothing.
	 */
	public static void setEventBrowserEnabled(boolean b) {
		if (eventBrowserEnabled != b) {
			eventBrowserEnabled = b;
			if (eventBrowserEnabled) {
				// create the event list only when the browser is enabled because
				// we do not want to hang onto the events otherwise
				eventList = new EventList(EVENT_LIST_SIZE);
				eventBrowser = new EventBrowser(eventList);
			} else if (eventBrowser!=null) {
				eventBrowser.setVisible(false);
				// clean out references to objects for garbage collection
				eventBrowser = null;
				eventList = null;
			}
		}
	}
	/**
	 * Requires the browser to be enabled, since eventBrowser is null otherwise.
	 */
	public static void setEventBrowserVisible(boolean b) {
		eventBrowser.setVisible(b);
	}
	
	// variables used within the event description 
	public static final int APPLICATION_STARTED_EVENT = 1;
	public static final int APPLICATION_CLOSED_EVENT = 2;
	public static final int BROWSER_ENABLED_EVENT = 3;
	public static final int BROWSER_DISABLED_EVENT = 4;
	public static final int FABRIC_ADDED_EVENT = 5;
	public static final int FABRIC_REMOVED_EVENT = 6;	
	public static final int SWITCH_ADDED_EVENT = 7;
	public static final int SWITCH_REMOVED_EVENT = 8;
	/**
	 * Stack events reuse the codes 7 and 8 of the switch events, so both kinds carry the same code
	 * prefix in their description.
	 */
	public static final int STACK_ADDED_EVENT = 7;
	public static final int STACK_REMOVED_EVENT = 8;	
	public static final int LINK_ADDED_EVENT = 9;
	public static final int LINK_REMOVED_EVENT = 10;	
	public static final int LOGIN_CHANGED_EVENT = 11;
	public static final int FABRIC_STATUS_EVENT = 12;
	public static final int SWITCH_STATUS_EVENT = 13;
	public static final int LINK_STATUS_EVENT = 14;	
	
	/**
	 * The event number is written in upper-case hex and zero-padded to four digits after the fixed
	 * prefix, e.g. event 12 gives "[8F00.000C] " before desc and 255 gives "[8F00.00FF] "; a code
	 * of more than four hex digits gets no prefix.
	 */
	public static void enterEvent(int status, Object node, String type, int event, String desc) {
		if (!eventBrowserEnabled)
			return;
		
		// decorate the description with the event code
		String eventCode = Integer.toHexString(event).toUpperCase();
		if(eventCode.length()==1)
			desc = "[8F00.000" + eventCode + "] " + desc;
		else if(eventCode.length()==2)
			desc = "[8F00.00" + eventCode + "] " + desc;
		else if(eventCode.length()==3)
			desc = "[8F00.0" + eventCode + "] " + desc;
		else if(eventCode.length()==4)
			desc = "[8F00." + eventCode + "] " + desc;
		
		// The flag and the list are checked separately; an entry is written only when both are
		// set.
		if (eventList != null)
			eventList.enter(status, node, type, desc);
	}

	/**
	 * Adds a prebuilt entry, such as a ParsedAlarm, without any code prefix.
	 */
	public static void enterEvent(EventEntry entry) {
		if (!eventBrowserEnabled || (eventList == null))
			return;
		eventList.add(entry);
	}
	
	public static void enterDebugEvent(String s) {
		if (!eventBrowserEnabled || (eventList == null))
			return;		
		eventList.enter(s);
	}
	
	// for tracking changes within a Fabric
	public void receiveEvent(FabricEvent fe) {
		// Topology is the default type; the status cases replace it.
		String type = FabricTreeControl.getResource("FabricTreeControl.eventType.topology");		
		Fabric fabric = fe.getFabric();

		// In element-manager mode, stack, fabric status and link events are skipped, and chassis
		// events are kept only for the fabric's connection switch.
		switch(fe.getEventType()) {
		case 2025: // stack added
			if (!DeviceUtilities.isElementManager()) {
				Stack stack = (Stack)fe.getValue();
				// Attaching to each added stack brings its chassis and status events to
				// receiveEvent(StackEvent); case 2026 detaches again.
				stack.addEventListener(this);
				
				String key = "";
				if (stack.isHyperStack())
					key = FabricTreeControl.getResource("FabricTreeControl.event.addHyperStack");
				else
					key = FabricTreeControl.getResource("FabricTreeControl.event.addStack");
				String msg = StringUtilities.formatString1(key, stack);
				enterEvent(1, fabric,type,STACK_ADDED_EVENT,msg);
			}
			break;

		case 2026: // stack removed
			if (!DeviceUtilities.isElementManager()) {
				Stack stack = (Stack)fe.getValue();
				stack.removeEventListener(this);
				
				String key = "";
				if (stack.isHyperStack())
					key = FabricTreeControl.getResource("FabricTreeControl.event.removeHyperStack");
				else
					key = FabricTreeControl.getResource("FabricTreeControl.event.removeStack");
				String msg = StringUtilities.formatString1(key, stack);
				enterEvent(1, fabric,type,STACK_REMOVED_EVENT,msg);
			}
			break;
			
		case 2001: // status changed
			if (!DeviceUtilities.isElementManager()) {
				int stat = fabric.getOverallStatus();
				type = FabricTreeControl.getResource("FabricTreeControl.eventType.fabricStatus");
				// The fabric's overall status is converted into the entry status and its reason
				// becomes the description.
				enterEvent(EventEntry.convertStatus(stat),fabric,type,FABRIC_STATUS_EVENT,fabric.getReasonForStatus());
			}
			break;
			
		case 2002: // chassis added
			{
				Chassis sw = (Chassis)fe.getValue();
				// In element-manager mode any chassis other than the connection switch is neither
				// subscribed nor logged.
				if (DeviceUtilities.isElementManager() && !sw.equals(fabric.getConnectionSwitch()))
					break;
				
				// Subscribing to the chassis's event handler brings its status and alarm events to
				// receiveEvent(ChassisEvent); case 2003 undoes this.
				sw.getEventHandler().addChassisEventListener(this);
	
				String msg = StringUtilities.formatString1(
						FabricTreeControl.getResource("FabricTreeControl.event.addSwitch"),sw);
				enterEvent(1, fabric,type,SWITCH_ADDED_EVENT,msg);
			} 			
			break;
			
		case 2003: // chassis removed
			{ 
				Chassis sw = (Chassis)fe.getValue();
				if (DeviceUtilities.isElementManager() && !sw.equals(fabric.getConnectionSwitch()))
					break;
				
				sw.getEventHandler().removeChassisEventListener(this);
				
				String msg = StringUtilities.formatString1(
							FabricTreeControl.getResource("FabricTreeControl.event.removeSwitch"),sw);
				enterEvent(1, fabric,type,SWITCH_REMOVED_EVENT,msg);
			}
			break;
			
		case 2004: // link added
			if (!DeviceUtilities.isElementManager()) {
				FabricLink link = (FabricLink)fe.getValue();				
				String msg = StringUtilities.formatString1(
						FabricTreeControl.getResource("FabricTreeControl.event.addLink"),link);				
				enterEvent(1, fabric,type,LINK_ADDED_EVENT,msg);
			}
			break;
			
		case 2006: // link status changed
			if (!DeviceUtilities.isElementManager()) {
				FabricLink link = (FabricLink)fe.getValue();				
				int stat =link.getState();
				type = FabricTreeControl.getResource("FabricTreeControl.eventType.linkStatus");
				// The text form of the link state is the whole description.
				enterEvent(EventEntry.convertStatus(stat),fabric,type,LINK_STATUS_EVENT,Status.toString(stat));
			}
			break;	
			
		case 2005: // link removed
			if (!DeviceUtilities.isElementManager()) {
				FabricLink link = (FabricLink)fe.getValue();				
				String msg = StringUtilities.formatString1(
								FabricTreeControl.getResource("FabricTreeControl.event.removeLink"),link);				
				enterEvent(1, fabric,type,LINK_REMOVED_EVENT,msg);
			}
			break;	
			
		default:
			break;
		
		}
	}
	
	// for tracking Fabrics being added/removed from the FabricList
	public void receiveEvent(FabricListEvent fle) {		
		String type = FabricTreeControl.getResource("FabricTreeControl.eventType.topology");		
		
		switch(fle.getEventType()) {
		case 5001: // fabric added
			{
				Fabric fabric = (Fabric)fle.getValue();				
				// The agent subscription delivers login-level changes; both subscriptions are
				// undone in case 5002.
				fabric.getComAgent().addComAgentListener(this); // listen for login changes
				fabric.addEventListener(this);
				String msg = StringUtilities.formatString1(
						FabricTreeControl.getResource("FabricTreeControl.event.addFabric"),fabric);
				enterEvent(1,fabric,type,FABRIC_ADDED_EVENT,msg);
			}
			break;
		case 5002: // fabric removed
			{
				Fabric fabric = (Fabric)fle.getValue();	
				fabric.removeEventListener(this);		
				fabric.getComAgent().removeComAgentListener(this);
				String msg = StringUtilities.formatString1(
						FabricTreeControl.getResource("FabricTreeControl.event.removeFabric"),fabric);
				enterEvent(1,fabric,type,FABRIC_REMOVED_EVENT,msg);
			}
			break;
		default:
			break;
		}
	}
	
	public void receiveEvent(ChassisEvent ce) {
		// Only status updates (208) and alarm updates (423) produce entries; other chassis events
		// are ignored.
		Chassis sw = ce.getChassis();
		
		switch(ce.getEventType()) {
		case 208: // chassis status update
			{
				// A null array skips the check and the entry is recorded; only when both of the
				// first two elements are 4 is nothing recorded.
				int [] status = (int[])ce.getValue();
				// don't show non-operational redundant status alarms
				if (status!= null && status[0] == 4 && status[1] == 4) {
					break;
				}
				String type = FabricTreeControl.getResource("FabricTreeControl.eventType.switchStatus");
				
				// The entry uses the chassis's own overall status and reason, not the array
				// carried by the event.
				int stat = EventEntry.convertStatus(sw.getOverallStatus());
				String desc = sw.getReasonForStatus();				
				enterEvent(stat,sw,type,SWITCH_STATUS_EVENT,desc);
			}
			break;	
		case 423: // alarms updated
			try {
				// process the alarms from the Chassis				
				String in = (String) ce.getValue();
				
				// The alarm text is cut from its second '[' onward, e.g. "a [1] [2] b" becomes
				// "[2] b"; with fewer than two '[' the index is -1, substring throws, and the
				// catch logs it as unparsable, as it does for a null or non-String value.
				int index = in.indexOf('[');		
				index = in.indexOf('[', index + 1);
				String str = new String(in.substring(index));
			
				// An IgnoredAlarmException from here skips the entry silently; its catch comes
				// before the general one so these are not logged.
				ParsedAlarm a = new ParsedAlarm(sw,str);
				enterEvent(a);			
				
			} catch (IgnoredAlarmException e) {
				// ignored alarms are not entered
			} catch (Exception e) {
				FabricUtilities.logMessage("Unparsable alarm: " + ce.getValue());
			}		
			break;
		default:
			break;
		}
	}
	
	public void receiveEvent(StackEvent se) {		
		String type = FabricTreeControl.getResource("FabricTreeControl.eventType.topology");
		Stack stack = se.getStack();
		// Stack entries are recorded against the stack's fabric, not the stack itself.
		Fabric fabric = stack.getFabric();

		switch(se.getEventType()) {
			case 3000: // chassis added
				{
					Chassis sw = (Chassis)se.getValue();
					// A chassis joining a stack gets the same subscription as in case 2002, so its
					// status and alarms are recorded too.
					sw.getEventHandler().addChassisEventListener(this);
					
					String key = "";
					if (stack.isHyperStack())
						key = FabricTreeControl.getResource("FabricTreeControl.event.addSwitchToHyperStack");
					else
						key = FabricTreeControl.getResource("FabricTreeControl.event.addSwitchToStack");
		
					String msg = StringUtilities.formatString2(key,sw,stack);
					enterEvent(1, fabric,type,STACK_ADDED_EVENT,msg);
				}
				break;
				
			case 3001: // chassis removed
				{
					Chassis sw = (Chassis)se.getValue();
					sw.getEventHandler().removeChassisEventListener(this);
					
					String key = "";
					if (stack.isHyperStack())
						key = FabricTreeControl.getResource("FabricTreeControl.event.removeSwitchFromHyperStack");
					else
						key = FabricTreeControl.getResource("FabricTreeControl.event.removeSwitchFromStack");
		
					String msg = StringUtilities.formatString2(key,sw,stack);
					enterEvent(1, fabric,type,STACK_REMOVED_EVENT,msg);
				}
			break;
					
			case 3004: // status changed
					int stat = stack.getOverallStatus();
					// Stack status changes keep the topology type and are logged with the fabric
					// status code.
					enterEvent(EventEntry.convertStatus(stat),fabric,type,FABRIC_STATUS_EVENT,stack.getReasonForStatus());
					break;

			default:
				break;
			}		
	}
	
	public void receiveEvent(ComAgentEvent cae) {		
		switch(cae.getEventType()) {
			case 604: // login level changed
				String type = FabricTreeControl.getResource("FabricTreeControl.eventType.login");
				// The node is the agent itself and the description is its current login level
				// string.
				enterEvent(1,cae.getComAgent(),type,LOGIN_CHANGED_EVENT,cae.getComAgent().getLoginInfo().getLevelString());
				break;
				
			default:
				break;
		}		
	}
}
