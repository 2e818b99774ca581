/*
 * Collects events from the whole device tree into one bounded, optional event log that is shown in
 * a browser window. The single instance registers with FabricList. Fabric-added events make it
 * listen to that fabric and its communication agent; fabric events make it listen to each added
 * switch and stack; and stack events make it listen to the switches they gain, with each removal
 * undoing its step. Each handler turns a recognised event type into a localised message and passes
 * it to the static enterEvent methods, which drop everything unless the browser is enabled.
 * Enabling creates a fresh EventList and EventBrowser, and disabling discards both.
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
 * The common event listener for the entire application.
 */
public class SANsurferEventListener implements FabricListEventListener, FabricEventListener,
    StackEventListener, ChassisEventListener, ComAgentEventListener {

	// This is a singleton class; there is no way for anyone else to create one.
	private static SANsurferEventListener instance = new SANsurferEventListener();

	// add this class to the top level event distributer
	private SANsurferEventListener() {
		// This FabricList registration is the root from which every other subscription in the
		// handlers below is added.
		FabricList.getInstance().addEventListener(this);
	}

	/**
	 * Recreates the fabric event metalistener and disables the event browser.
	 */
	public static void resetStatics() {
		// The new instance registers itself with FabricList in its constructor. The browser window
		// is hidden and logging is turned off, so the enter methods ignore everything until
		// logging is enabled again.
		instance = new SANsurferEventListener();
		if (eventBrowser != null)
			eventBrowser.setVisible(false);
		eventBrowser = null;
		eventBrowserEnabled = false;
	}

	/**
	 * Capacity passed to each new EventList.
	 */
	private static final int EVENT_LIST_SIZE = 10000;

	/**
	 * Non-null whenever eventBrowserEnabled is true, which the enter methods rely on.
	 */
	private static EventList eventList = null;

	// the gui that shows the events (when enabled)
	private static EventBrowser eventBrowser = null;

	// determines whether or not the events are logged
	private static boolean eventBrowserEnabled = false;

	public static boolean getEventBrowserEnabled() {
		return eventBrowserEnabled;
	}

	/**
	 * Does nothing when the value is unchanged, so enabling twice keeps the existing log. Each
	 * real enable starts with an empty list.
	 */
	public static void setEventBrowserEnabled(boolean newValue) {
		if (eventBrowserEnabled != newValue) {
			eventBrowserEnabled = newValue;
			if (eventBrowserEnabled) {
				eventList = new EventList(EVENT_LIST_SIZE);
				eventBrowser = new EventBrowser(eventList);
			} else if (eventBrowser != null) {
				eventBrowser.setVisible(false);
				eventBrowser = null;
				eventList = null;
			}
		}
	}

	/**
	 * Requires the browser to be enabled, because eventBrowser is null otherwise.
	 */
	public static void setEventBrowserVisible(boolean b) {
		eventBrowser.setVisible(b);
	}

	// special event types for the event browser
	public static final int APPLICATION_STARTED_EVENT = 1;

	public static final int APPLICATION_CLOSED_EVENT = 2;

	public static final int BROWSER_ENABLED_EVENT = 3;

	public static final int BROWSER_DISABLED_EVENT = 4;

	public static final int FABRIC_ADDED_EVENT = 5;

	public static final int FABRIC_REMOVED_EVENT = 6;

	public static final int SWITCH_ADDED_EVENT = 7;

	public static final int SWITCH_REMOVED_EVENT = 8;

	/**
	 * Shares its value with SWITCH_ADDED_EVENT, and the next constant shares its value with
	 * SWITCH_REMOVED_EVENT, so stack and switch topology entries carry the same code.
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
	 * Enter an event into the EventBrowser. The message is prefixed with an event code built from
	 * the event type.
	 *
	 * @param status status of message as defined in EventEntry
	 * @param device the device that created this event
	 * @param typeStr device type (i.e. Fabric, Switch, Managed switch, Link)
	 * @param event event type, e.g. APPLICATION_STARTED_EVENT
	 * @param msg describing this event
	 */
	public static void enterEvent(int status, Object device, String typeStr, int event, String msg) {
		if (!eventBrowserEnabled) {
			return;
		}

		// Pads the upper-case hex type to four digits after "8F00.", so event 12 gives "C" and the
		// prefix "[8F00.000C]". Types outside 0 to 0xFFFF, negatives included, have longer hex
		// strings and get no prefix.
		String hexStr = Integer.toHexString(event).toUpperCase();
		if (hexStr.length() == 1) {
			msg = "[8F00.000" + hexStr + "] " + msg;
		} else if (hexStr.length() == 2) {
			msg = "[8F00.00" + hexStr + "] " + msg;
		} else if (hexStr.length() == 3) {
			msg = "[8F00.0" + hexStr + "] " + msg;
		} else if (hexStr.length() == 4) {
			msg = "[8F00." + hexStr + "] " + msg;
		}

		eventList.enter(status, device, typeStr, msg);
	}

	/**
	 * Enter an event into the EventBrowser.
	 *
	 * @param entry the event to add
	 */
	public static void enterEvent(EventEntry entry) {
		// Entries passed in whole are added as built, without the code prefix.
		if (eventBrowserEnabled) {
			eventList.add(entry);
		}
	}

	/**
	 * Enter a debugging event into the EventBrowser. Uses EventList.enter(String).
	 *
	 * @param msg to be entered
	 */
	public static void enterDebugEvent(String msg) {
		if (eventBrowserEnabled) {
			eventList.enter(msg);
		}
	}

	// Event handling

	public void receiveEvent(FabricEvent evt) {

		// The topology type label is the default, and the status cases replace it with their own
		// label.
		String etype = FabricTreeControl.getResource("FabricTreeControl.eventType.topology");
		String msg;
		Fabric f = (Fabric) evt.getFabric();

		// in element manager mode only the connection switch is reported
		switch (evt.getEventType()) {
			// 2001 logs the fabric's overall status, with the entry's severity taken from that
			// status through EventEntry.convertStatus.
			case 2001:
				if (!DeviceUtilities.isElementManager()) {
					int status = f.getOverallStatus();
					msg = StringUtilities.formatString1(FabricTreeControl
					        .getResource("FabricTreeControl.event.fabricStatus"), Status.toString(status));
					etype = FabricTreeControl.getResource("FabricTreeControl.eventType.fabricStatus");
					enterEvent(EventEntry.convertStatus(status), f, etype, FABRIC_STATUS_EVENT,
					        msg);
				}

				break;
			case 2002:
				Chassis s1 = (Chassis) evt.getValue();
				// Subscribing to the new switch brings its chassis events, status 208 and alarms
				// 423, to this listener. 2003 unsubscribes under the same condition.
				if (!DeviceUtilities.isElementManager() || s1.equals(f.getConnectionSwitch())) {
					s1.getEventHandler().addChassisEventListener(this);
					msg = StringUtilities.formatString1(FabricTreeControl
					        .getResource("FabricTreeControl.event.addSwitch"), s1);
					enterEvent(1, f, etype, SWITCH_ADDED_EVENT, msg);
				}

				break;
			case 2003:
				Chassis s2 = (Chassis) evt.getValue();
				if (!DeviceUtilities.isElementManager() || s2.equals(f.getConnectionSwitch())) {
					s2.getEventHandler().removeChassisEventListener(this);
					msg = StringUtilities.formatString1(FabricTreeControl
					        .getResource("FabricTreeControl.event.removeSwitch"), s2);
					enterEvent(1, f, etype, SWITCH_REMOVED_EVENT, msg);
				}

				break;
			case 2004:
				if (!DeviceUtilities.isElementManager()) {
					FabricLink l1 = (FabricLink) evt.getValue();
					msg = StringUtilities.formatString1(FabricTreeControl
					        .getResource("FabricTreeControl.event.addLink"), l1);
					enterEvent(1, f, etype, LINK_ADDED_EVENT, msg);
				}
				break;
			case 2005:
				if (!DeviceUtilities.isElementManager()) {
					FabricLink l2 = (FabricLink) evt.getValue();
					msg = StringUtilities.formatString1(FabricTreeControl
					        .getResource("FabricTreeControl.event.removeLink"), l2);
					enterEvent(1, f, etype, LINK_REMOVED_EVENT, msg);
				}
				break;
			// 2006 logs the link state text itself as the message, with no formatted resource
			// string.
			case 2006:
				if (!DeviceUtilities.isElementManager()) {
					FabricLink l3 = (FabricLink) evt.getValue();
					int status = l3.getState();
					etype = FabricTreeControl.getResource("FabricTreeControl.eventType.linkStatus");
					enterEvent(EventEntry.convertStatus(status), f, etype, LINK_STATUS_EVENT,
					        Status.toString(status));
				}
				break;

			case 2025:
				if (!DeviceUtilities.isElementManager()) {
					Stack k1 = (Stack) evt.getValue();
					// Listening to the stack brings its switch additions and removals through
					// receiveEvent(StackEvent).
					k1.addEventListener(this);
					msg = StringUtilities.formatString1(FabricTreeControl
					        .getResource("FabricTreeControl.event.addStack"), k1);
					enterEvent(1, f, etype, STACK_ADDED_EVENT, msg);
				}
				break;

			case 2026:
				if (!DeviceUtilities.isElementManager()) {
					Stack k2 = (Stack) evt.getValue();
					k2.removeEventListener(this);
					msg = StringUtilities.formatString1(FabricTreeControl
					        .getResource("FabricTreeControl.event.removeStack"), k2);
					enterEvent(1, f, etype, STACK_REMOVED_EVENT, msg);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Event received from FabricList
	 *
	 * @param evt
	 */
	public void receiveEvent(FabricListEvent evt) {
		String msg;
		String etype = FabricTreeControl.getResource("FabricTreeControl.eventType.topology");

		switch (evt.getEventType()) {
			// 5001 starts the chain: listening to the fabric and its agent brings in fabric and
			// login events. 5002 undoes both registrations.
			case 5001:
				Fabric f1 = (Fabric) evt.getValue();
				f1.getComAgent().addComAgentListener(this);
				f1.addEventListener(this);
				msg = StringUtilities.formatString1(FabricTreeControl
				        .getResource("FabricTreeControl.event.addFabric"), f1);
				enterEvent(1, f1, etype, FABRIC_ADDED_EVENT, msg);
				break;

			case 5002:
				Fabric f2 = (Fabric) evt.getValue();
				f2.removeEventListener(this);
				f2.getComAgent().removeComAgentListener(this);
				msg = StringUtilities.formatString1(FabricTreeControl
				        .getResource("FabricTreeControl.event.removeFabric"), f2);
				enterEvent(1, f2, etype, FABRIC_REMOVED_EVENT, msg);
				break;

			default:
				break;
		}
	}

	public void receiveEvent(ChassisEvent evt) {
		Chassis source = evt.getChassis();

		switch (evt.getEventType()) {
			case 208:
				int status;
				String reason;
				// When not null, the value is read as an int array with at least two entries. The
				// logged message is the switch's reason for its current status.
				int[] arr = (int[]) evt.getValue();
				// a value of {3, 3} is not logged
				if (arr == null || arr[0] != 3 || arr[1] != 3) {
					status = EventEntry.convertStatus(source.getOverallStatus());
					reason = FabricUtilities.reasonToMsg(source.getReasonForStatus());
					enterEvent(status, source, FabricTreeControl.getResource("FabricTreeControl.eventType.switchStatus"),
				        SWITCH_STATUS_EVENT, reason);
				}
				break;
			case 423:
				try {
					// Alarm text is cut at its second '[', so from "[x] [y] text" the kept part is
					// "[y] text". With fewer than two brackets secondCaret is -1 and substring
					// throws, so the catch logs the alarm as unparsable instead. A null or
					// non-String value ends in the catch as well.
					String tmp = (String) evt.getValue();
					int firstCaret = tmp.indexOf('[');
					int secondCaret = tmp.indexOf('[', firstCaret + 1);
					String timeStampedMsg;
					ParsedAlarm alarm;

					timeStampedMsg = new String(tmp.substring(secondCaret));

					alarm = new ParsedAlarm(source, timeStampedMsg);
					enterEvent(alarm);
				} catch (Exception e) {
					FabricUtilities.logMessage("Unparsable alarm: " + evt.getValue());
				}
				break;
			default:
				break;
		}
	}

	public void receiveEvent(StackEvent evt) {
		String msg;
		String etype = FabricTreeControl.getResource("FabricTreeControl.eventType.topology");
		// Stack events are logged against the stack's fabric, and the stack is named in the
		// message.
		Stack k1 = (Stack) evt.getStack();
		Fabric f1 = (Fabric) k1.getFabric();

		switch (evt.getEventType()) {
			case 3000:
				Chassis s1 = (Chassis) evt.getValue();
				// 3000 and 3001 add and remove this listener on the switch, just as fabric events
				// 2002 and 2003 do.
				s1.getEventHandler().addChassisEventListener(this);
				msg = StringUtilities.formatString2(FabricTreeControl
				        .getResource("FabricTreeControl.event.addSwitchToStack"), s1, k1);
				enterEvent(1, f1, etype, SWITCH_ADDED_EVENT, msg);
				break;

			case 3001:
				Chassis s2 = (Chassis) evt.getValue();
				s2.getEventHandler().removeChassisEventListener(this);
				msg = StringUtilities.formatString2(FabricTreeControl
				        .getResource("FabricTreeControl.event.removeSwitchFrom"), s2, k1);
				enterEvent(1, f1, etype, SWITCH_REMOVED_EVENT, msg);
				break;

			case 3004:
				// 3004 reports the stack's overall status under the fabric status code but keeps
				// the topology type label.
				int status = k1.getOverallStatus();
				msg = StringUtilities.formatString1(FabricTreeControl
				        .getResource("FabricTreeControl.event.fabricStatus"), Status.toString(status));
				enterEvent(EventEntry.convertStatus(status), f1, etype, FABRIC_STATUS_EVENT, msg);
				break;
		}
	}

	public void receiveEvent(ComAgentEvent evt) {
		switch (evt.getEventType()) {
			// 604 logs the agent's current login level text; any other agent event is ignored.
			case 604:
				String etype = FabricTreeControl.getResource("FabricTreeControl.eventType.login");
				enterEvent(1, evt.getComAgent(), etype, LOGIN_CHANGED_EVENT, evt.getComAgent().getLoginInfo().getLevelString());
				break;
			default:
		}
	}
}
