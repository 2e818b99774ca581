package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.event.MultiActionEvent;
import com.rennemex.device.fcfabric.event.MultiActionEventListener;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * This class is used to convey an aggragate set of rules for performing an action across a set of
 * Chassis elements. More importantly, this class will perform said action. 
 *  
 */
public class MultiAction implements ChassisEventListener {

	// The listeners
	private Set listeners = Collections.synchronizedSet(new HashSet());

	// The client, who initiated the action.
	private MultiActionClient client;

	// The list of switches to execute this action on
	private Collection swl;

	// The list of sorted switches
	private List sorted;

	// The current list of switches still to do action on
	private List waitList;

	// What action, as defined below
	private int actionEvent;

	// What The awited for event was.
	private volatile int waitEvent;

	// Any value which the action type may need
	private Object actionValue;

	// What type of action is it?
	private int actionType;

	// Whether or not this MultiAction requests, configures and releases admin
	private boolean relAdmin = true;

	// The reboot delay. Only valid for reset operations.
	private int delay;

	// The result of this Action.
	private MultiResult result = new MultiResult();

	// The state of the immediate action.
	private volatile int state;

	// Schedules the watchdogs and the hot reset quiet period.
	private Timer timer = new Timer();

	// Quiet periods scheduled and not yet run.
	private int pendingQuiet;

	// The watchdogs outstanding.
	private Map watchdogs = new HashMap();

	// The reset counts
	private Map resetCounts = new HashMap();

	private HotResetWait quietTimer; 
	
	// The recommended defauld delay for a reset.
	public static final int DEFAULT_DELAY = 3;

	// The recommended quiet period after a hot reset.
	public static final long HOT_RESET_QUIET_TIME = 150000L;

	// The recommended delay before a hot reset configuration can be applied.
	public static final int HOT_RESET_RECOVERY_TIME = 200000;

	// The recommended delay before a warm reset configurtion can be applied
	public static final int WARM_RESET_RECOVERY_TIME = 320000;

	// Action type values. APPLY, ACTIVATE and the reset kinds select
	// what is done on each switch.
	public static final int APPLY = 0;
	public static final int ACTIVATE = 1;
	public static final int HOT_RESET = 2;
	public static final int HARD_RESET = 3;
	public static final int WARM_RESET = 4;
	public static final int PARALLEL_HOT_RESET = 5;

	// State values. Used to indicate the state of the action. Actually,
	// DO_ACTION is used to indicate set, activate or reset.
	public static final int IDLE = 0;
	public static final int REQ_ADMIN = 1;
	public static final int DO_ACTION = 2;
	public static final int REL_ADMIN = 3;
	public static final int SORT_LIST = 4;
	public static final int DONE = 5;
	public static final int WAIT_FOR_PING = 6;

	/**
	 * Constructs a new MultiAction for the given switches and client.
	 */
	private MultiAction(Collection swl, MultiActionClient client) {
		this.swl = swl;
		this.client = client;
		addEventListener(client);
	}

	/**
	 * Constructs a MultiAction for applying a collection of switch attributes.
	 */
	public static MultiAction applier(Collection swl, MultiActionClient client, int event, Object value) {
		
		MultiAction action = new MultiAction(swl, client);
		action.actionEvent = event;
		action.actionValue = value;
		action.actionType = APPLY;
		return action;
	}
	
	/**
	 * Constructs a MultiAction for activating a given collection of switches. 
	 */
	public static MultiAction activator(Collection swl, MultiActionClient client) {
		return activator(swl, client, 3);
	}

	/**
	 * Constructs a mutli action for activating with a custom reboot delay time.
	 */
	public static MultiAction activator(Collection swl, MultiActionClient client, int delay) {
		MultiAction action = new MultiAction(swl, client);
		action.delay = delay;
		action.actionType = ACTIVATE;
		// No admin release phase, since activateConfigAndReleaseAdmin releases admin itself.
		action.relAdmin = false;
		return action;
	}

	/**
	 * Constructs a mutli action for resetting with a default delay.
	 */
	public static MultiAction resetter(Collection swl, MultiActionClient client, int type) {
		return resetter(swl, client, type, 3);
	}
	
	/**
	 * Constructs a multi action for resetting WITHOUT activating a switch.
	 */
	public static MultiAction resetter(Collection swl, MultiActionClient client, int type, int delay) {
		MultiAction action = new MultiAction(swl, client);
		action.relAdmin = false;
		action.delay = delay;
		action.actionType = type;

		return action;
	}

	/**
	 * Adds a chassis in the event of a sorting problem
	 */
	private void addUnsent(Chassis ch) {
		UtilError e = new UtilError(108);
		result.addFailed(new ChassisEvent(ch, actionEvent, null, e));
	}

	/**
	 * Invoked to start the MultiAction
	 */
	public synchronized void doAction() {
		// Only an idle action can start; a second call, or one after the action has run, returns
		// without doing anything.
		if (state != IDLE) // Stopped while waiting
			return;
		state = SORT_LIST;
		// The client's list is used from here on. Switches it left out are recorded as failed
		// below, and its non-Sanbox2 entries are removed from it in place.
		sorted = client.sortTargets(swl);
		for (Iterator i = swl.iterator(); i.hasNext();) {
			Chassis ch = (Chassis) i.next();
			if (!sorted.contains(ch))
				addUnsent(ch);
		}
		// Only Sanbox2 switches can take part; others fail with UtilError 108 and are removed
		// through the iterator.
		for (Iterator i = sorted.iterator(); i.hasNext();) {
			Chassis ch = (Chassis) i.next();
			if (!(ch instanceof Sanbox2)) {
				addUnsent(ch);
				i.remove();
			}
		}
		if (sorted.isEmpty()) {
			done();
			return;
		}
		getAdmin();
	}

	/**
	 * Requests admin from all of the switches in the list
	 */
	private synchronized void getAdmin() {
		state = REQ_ADMIN;
		// waitList is a copy, so clearing it as replies arrive leaves sorted intact for the later
		// phases.
		waitList = new Vector(sorted);
		waitEvent = 238;
		for (Iterator i = waitList.iterator(); i.hasNext();) {
			Sanbox2 sw = (Sanbox2) i.next();
			// The listener is registered before the request so the admin reply (event 238) cannot
			// arrive unheard.
			sw.addChassisEventListener(this);
			sw.requestAdmin();
		}
	}

	/**
	 * Releases admin
	 */
	private synchronized void relAdmin() {
		state = REL_ADMIN;
		waitList = new Vector(sorted);
		if (waitList.isEmpty())
			done();
		waitEvent = 239; 
		for (Iterator i = waitList.iterator(); i.hasNext();) {
			Sanbox2 sw = (Sanbox2) i.next();
			sw.releaseAdmin();
		}
	}

	/**
	 * Executes the actual action to perform.
	 */
	private synchronized void executeAction() {
		state = DO_ACTION;
		waitList = new Vector(sorted);
		// Switches already failed, for example on the admin request, are not acted on. The failed
		// map is keyed by chassis.
		waitList.removeAll(result.getFailed().keySet());

		if (waitList.isEmpty()) {
			if (relAdmin)
				relAdmin(); 
			else
				done();
			return;
		}

		// Hot resets go through doHotReset: HOT_RESET resets one switch at a time,
		// PARALLEL_HOT_RESET resets all waiting switches in one fabric pass.
		if (actionType == HOT_RESET || actionType == PARALLEL_HOT_RESET) {
			resetCounts.clear();
			doHotReset();
		} else {
			for (Iterator i = waitList.iterator(); i.hasNext();) {
				Sanbox2 sw = (Sanbox2) i.next();
				switch (actionType) {
				case APPLY:
					apply(sw);
					break;

				case ACTIVATE:
					activate(sw);
					break;

                                case HARD_RESET:
                                        waitEvent = 252;
                                        sw.hardReset(delay);
                                        break;

				case WARM_RESET:
					waitEvent = 252;
					sw.reset(delay);
					break;
					
				}
			}
		}
		
				
	}

	/*
	 * The logistics of this are a bit strange. The pain comes for proper
	 * connection maintenance across all switches involved.
	 */
	private synchronized void doHotReset() {
		// The switch at the head of waitList picks the fabric. For HOT_RESET it is also the only
		// switch reset on this call.
		waitEvent = 252;
		Sanbox2 swCur = (Sanbox2) waitList.get(0);
		Fabric fab = FabricList.getFabric(swCur);

		if (fab != null) {

			// Polling and reconnects stay off while switches reboot; HotResetWait turns them back
			// on after HOT_RESET_QUIET_TIME (150 s).
			fab.disablePolling();
			fab.getComAgent().disableReconnect();

			for (Iterator i = fab.getSwitches().iterator(); i.hasNext();) {
				Chassis ch = (Chassis) i.next();
				if (ch instanceof Sanbox2) {
					Sanbox2 sw = (Sanbox2) ch;

					if ((actionType == PARALLEL_HOT_RESET && waitList.contains(sw)) ||
						(actionType == HOT_RESET && sw.equals(swCur))){
					
						// The reset count taken before the reset lets handleHotResetResponse tell
						// a real reboot from a reply that arrives without one.
						resetCounts.put(sw, new Integer(sw.getResetCount()));
						// If no reply settles this switch in time, the watchdog delivers a failed
						// event 252 with GuiError 110.
						Watchdog dog = new Watchdog(sw, waitEvent, new GuiError(110));
						watchdogs.put(sw, dog);
						timer.schedule(dog, calculateActivateTov(waitList, sw, HOT_RESET));
						sw.hotReset();
						fireEvent(7002, sw);
					} else {
						// Sessions to switches not being reset are closed, except the one the
						// fabric is connected through.
						if (!sw.equals(fab.getConnectionSwitch()))
							sw.closeMgmtSession();
					}
				}
			}

			quietTimer = new HotResetWait(fab);
			timer.schedule(quietTimer, HOT_RESET_QUIET_TIME);
			pendingQuiet++;
		} else {
			// With no fabric, the head switch fails with UtilError 108. The next switch is tried
			// after up to 5 s; wait releases this object's lock meanwhile.
			result.addFailed(new ChassisEvent(swCur, waitEvent, null,
					new UtilError(108)));
			waitList.remove(swCur);
			fireEvent(7003, swCur, false);
			if (waitList.isEmpty())
				done();
			else {
				try {
					wait(5000L);
				} catch (Exception e) {
				}
				doHotReset();
			}
		}
	}

	/**
	 * If a watch dog is present for a chassis, cancel it! 
	 */
	private void cancelWatchdog(Sanbox2 ch) {
		TimerTask watchdog = (TimerTask) watchdogs.remove(ch);
		if (watchdog != null) watchdog.cancel();			
	}
	
	/**
	 * Applies the event...
	 */
	private void apply(Sanbox2 ch) {
		SwitchAttribute attr = ch.getAttr(actionEvent);
		waitEvent = attr.getApplyCompleteEvent();
		attr.applyMulti(actionValue);
	}

	/**
	 * Configures activate delay and activates 
	 */
	private void activate(Sanbox2 sw) {
		waitEvent = 264;
		sw.applyActivateDelay(delay);
		sw.activateConfigAndReleaseAdmin();		
	}

	/**
	 * The EventListener interface callback.
	 */
	public synchronized void receiveEvent(ChassisEvent event) {

		// Events are ignored before doAction and from switches no longer waited on.
		if (!isWorking() || !waitList.contains(event.getChassis()))
			return;

		// Hot reset replies (318 and 252) in DO_ACTION bypass the waitEvent match and are judged
		// by handleHotResetResponse.
		if (state == DO_ACTION && (actionType == HOT_RESET || actionType == PARALLEL_HOT_RESET)
		    && (event.getEventType() == 318 || event.getEventType() == 252)) {
			handleHotResetResponse(event);
			return;
		}

		if (event.getEventType() != waitEvent)
			return;

		Sanbox2 ch = (Sanbox2) event.getChassis();
		
		if (state == WAIT_FOR_PING && (!event.isSuccessful() || ((Integer)event.getValue()).intValue() == 1))
			cancelWatchdog(ch);
		
		if (!event.isSuccessful()) {
			// Dropping the switch from sorted keeps it out of the action and out of the admin
			// release.
			if (state == REQ_ADMIN) { // Admin request failed
				sorted.remove(ch);
				ch.removeChassisEventListener(this);
			}
			result.addFailed(event);
			if (!relAdmin || state == REL_ADMIN)
				ch.removeChassisEventListener(this); 
		} else {
			if (state == DO_ACTION) {
				result.addPassed(ch);
				if (!relAdmin && actionType != ACTIVATE)
					ch.removeChassisEventListener(this);				
			} else if (state == REL_ADMIN)
				ch.removeChassisEventListener(this);
			else if (state == WAIT_FOR_PING) {
				// A ping reply counts only when its value is 1; any other value keeps the switch
				// waiting.
				if (((Integer)event.getValue()).intValue() != 1)
					return;
				ch.removeChassisEventListener(this);
			}
		}

		waitList.remove(ch);
		// Phases advance only when every switch has answered: admin goes to the action, the action
		// goes to release, ping wait or done, and release or ping goes to done.
		if (waitList.isEmpty())
			switch (state) {
			case REQ_ADMIN:
				executeAction();
				break;

			case DO_ACTION:
				if (relAdmin)
					relAdmin();
				else if (actionType == ACTIVATE) {
					// After activation each passed switch must answer a ping (event 434) within 30
					// s, or its watchdog fails it with UtilError 107.
					state = WAIT_FOR_PING;
					waitList = new Vector(result.getPassed());
					waitEvent = 434;
					for (Iterator i = waitList.iterator(); i.hasNext();) {
						Sanbox2 sw = (Sanbox2) i.next();
						Watchdog dog = new Watchdog(sw, waitEvent, new UtilError(107));
						watchdogs.put(sw, dog);
						timer.schedule(dog, 30000L);					
					}
				} else
					done();
				break;

			case WAIT_FOR_PING:
			case REL_ADMIN:
				done();
				break;
			}
	}

	/**
	 * Here's the part where we "guess" at what happened.
	 *
	 */
	protected synchronized void handleHotResetResponse(ChassisEvent event) {
		final Sanbox2 ch = (Sanbox2) event.getChassis();
		// HOT_RESET accepts replies only from the switch currently being reset, the head of
		// waitList.
		if ((actionType == HOT_RESET && !waitList.isEmpty() && ch != waitList.get(0)) || !waitList.contains(ch))
			return;
		ErrorType errorType = event.getErrorType();
		if (event.getEventType() == 318) {

			if (!event.isSuccessful()) {
				// A failed 318 is retried 5 s later on its own thread, so the lock is not held
				// during the sleep; the switch stays waiting.
				new Thread(new Runnable () {
					public void run () {
						try {
							Thread.sleep(5000L); // Reasonable delay...
						} catch (InterruptedException iex){}
						ch.updateSessionTs();
					}
				}).start();
				return;
			} else {
				cancelWatchdog(ch);
				ch.removeChassisEventListener(this);
				Integer integ = (Integer) resetCounts.remove(ch);
				// Passed only if the reset count grew since the reset was sent; a missing or
				// unchanged count is a failure.
				if (integ != null && ch.getResetCount() > integ.intValue()) {
					result.addPassed(ch);
					fireEvent(7003, ch, true);
				} else {
					result.addFailed(event);
					fireEvent(7003, ch, false);
				}
			}

		} else if (event.getEventType() == 252) {
			// Failed 252 events carrying error 107 are ignored here.
			if (!event.isSuccessful() && errorType.getError() != 107) {
				// When no other reset is pending, the quiet period ends now. cancel() is true only
				// if the task had not yet run, so it never runs twice.
				if (actionType == HOT_RESET || waitList.size() == 1) { 
					if (quietTimer != null) {
						if (quietTimer.cancel())
							quietTimer.run();
						quietTimer = null;
					}
				}
				cancelWatchdog(ch);
				ch.removeChassisEventListener(this);
				result.addFailed(event);
				fireEvent(7003, ch, false);
			} else
				return;
		} else
			return;
		waitList.remove(ch);
		if (waitList.isEmpty()) {
			done();
		} else if (actionType == HOT_RESET) {
			// HOT_RESET moves on to the next switch only once this one is settled.
			doHotReset();
		}
	}

	/** 
	 *The action has completed
	 */
	private void done() {
		state = DONE;
		// Listeners get a copy of the result containers, so later changes to this action's result
		// do not show in it.
		fireEvent(7001, new MultiResult(result));
		if (pendingQuiet == 0)
			timer.cancel();
	}

	/**
	 * Fires a successful action.
	 */
	public void fireEvent(int event, Object value) {
		fireEvent(new MultiActionEvent(this, event, value, true));
	}

	/**
	 * Fires an event.
	 */
	public void fireEvent(int event, Object value, boolean passed) {
		fireEvent(new MultiActionEvent(this, event, value, passed));
	}

	/**
	 * Fires an ActionEvent. The only time this wouldn't fire is if the listener
	 * list is empty.
	 */
	public void fireEvent(MultiActionEvent event) {

		// A snapshot of the listeners lets a listener add or remove listeners while events are
		// being fired.
		Set copy;
		synchronized (listeners) {
			copy = new HashSet(listeners);
		}
		for (Iterator i = copy.iterator(); i.hasNext();)
			((MultiActionEventListener) i.next()).receiveEvent(event);
	}

	/**
	 * Adds an ActionEventListener The event must be non-null. The call is
	 * ignored if the listener is already present.
	 */
	public void addEventListener(MultiActionEventListener listener) {

		if (listener == null)
			throw new IllegalArgumentException();
		listeners.add(listener);
	}

	/**
	 * Removes an ActionEventListener. If the event is not present, the call is
	 * ignored.
	 */
	public void removeEventListener(MultiActionEventListener listener) {

		if (listener == null)
			throw new IllegalArgumentException();
		listeners.remove(listener);
	}

	class Watchdog extends TimerTask {
		ChassisEvent evt;
		
		public Watchdog (Sanbox2 ch, int eventType, ErrorType errorType) {
			evt = new ChassisEvent(ch, eventType, null, errorType);			
		}

		public void run() {
			MultiAction.this.receiveEvent(evt);
		}
	}

	class HotResetWait extends TimerTask {

		Fabric fab;

		public HotResetWait(Fabric fab) {
			this.fab = fab;
		}

		public void run() {
			// Locks this MultiAction so the quiet period cannot end in the middle of event
			// handling.
			synchronized (MultiAction.this) {
				fab.getComAgent().enableReconnect();
				
				if (actionType == PARALLEL_HOT_RESET) {
					for (Iterator i = waitList.iterator(); i.hasNext();) {
						Sanbox2 ch = (Sanbox2) i.next();
						ch.updateSessionTs();
					}
				} else if (actionType == HOT_RESET && !waitList.isEmpty())
					((Sanbox2)waitList.get(0)).updateSessionTs(); 					
				fab.enablePolling();
				if (--pendingQuiet == 0 && state == DONE)
					timer.cancel();
			}

		}

		public boolean cancel() {
			return super.cancel();
		}
	}

	/**
	 * To provide a degree of accuracy in setting the activation timeout, we
	 * check the (some potentially heavy) cases: hot reset and switched to on
	 * activating.
	 */
	public static long calculateActivateTov(List waitList, Sanbox2 target, int type) {
		// Any type other than HOT_RESET gets the warm time. Example: a hot reset with a radius
		// timeout of 5000 ms gives 205000 ms.
		long tov = (type == HOT_RESET ? HOT_RESET_RECOVERY_TIME : WARM_RESET_RECOVERY_TIME);

		Fabric fab = FabricList.getFabric(target);
		if (fab != null) {
			Sanbox2 connSw = fab.getConnectionSwitch();
			// If the connection switch is itself being reset, its radius timeout is used instead
			// of the target's.
			if (waitList.contains(connSw))
				return tov + connSw.getMaxRadiusTimeout();
		}
		return tov + target.getMaxRadiusTimeout();

	}
	
	/**
	 * Helper method.
	 */
	public boolean isWorking() { return state != IDLE; } 
	
	/**
	 * Method to return the type of action performed by this 
	 * MultiAction.
	 */
	public int getActionType() { return actionType; }
}
