package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.event.MultiActionEvent;
import com.rennemex.device.fcfabric.event.MultiActionEventListener;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;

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
 * Description of the MultiAction class.
 *
 * This object is used to perform operations on multiple chassis, sequentially,
 * collecting the chassis that passed and the failure event of each chassis
 * that failed.
 *
 */
public class MultiAction implements ChassisEventListener {
    //listeners for us
    private Set listeners =
            Collections.synchronizedSet(new HashSet());

    //client facets for callbacks
    private MultiActionClient client;

    //targets
    private Collection swl;

    //sorted targets
    private List sorted;
    /**
     * Chassis whose expected response for the current state has not arrived yet. The state machine
     * advances only when this list becomes empty.
     */
    private List waitList;
    /**
     * Zero-length array used only as a monitor that guards reads and writes of sorted.
     */
    private byte[] sortedLock = new byte[0];

    //event and value
    private int event;
    /**
     * The one event type accepted as a response in the current step; receiveEvent ignores all
     * others except the hot reset pair. Volatile because Watchdog tasks read it through
     * receiveEvent on the timer thread.
     */
    private volatile int waitEvent;
    private Object value;

    //typing
    private int actionType;

    //desire to release admin privilege
    private boolean relAdmin = true;

    //delay time used for 'hard' resets/activates
    private int delay;

    //transaction results, including errors
    private MultiResult result = new MultiResult();

    //state
    private volatile int state;
    //watchdog timers for chassis that must answer within a time limit

    private Timer timer = new Timer();
    /**
     * Chassis to pending Watchdog. An entry is removed and cancelled when that chassis answers, so
     * a late timeout does not also record it as failed.
     */
    private Map watchdogs = new HashMap();

    //defaults & constants

    //default 'hard' reset delay time
    public static final int DEFAULT_DELAY = 3;

    //action types
    public static final int APPLY = 0;
    /**
     * The action types are separate from the reset type numbering used by resetter.
     */
    public static final int ACTIVATE = 1;
    public static final int HOT_RESET = 2;
    public static final int HARD_RESET = 3;
    public static final int WARM_RESET = 4;

    //action states
    public static final int IDLE = 0;
    /**
     * States move IDLE, SORT_LIST, REQ_ADMIN, DO_ACTION, then REL_ADMIN or WAIT_FOR_PING, then
     * DONE. Nothing sets IDLE again.
     */
    public static final int REQ_ADMIN = 1;
    public static final int DO_ACTION = 2;
    public static final int REL_ADMIN = 3;
    public static final int SORT_LIST = 4;
    public static final int DONE = 5;
    public static final int WAIT_FOR_PING = 6;


    /**
     * Create a new MultiAction with a collection of targets and a client.
     */
    private MultiAction(Collection p_swl, MultiActionClient client) {

        // Kept by reference; doAction iterates this collection later.
        this.swl = p_swl;
        this.client = client;

        //automatically register the client for listening to MultiActionEvents
        addEventListener(this.client);

    }

    /**
     * Create a new MultiAction of type apply.
     */
    public static MultiAction applier(Collection p_swl,
                                      MultiActionClient client,
                                      int event, Object value) {
        MultiAction av = new MultiAction(p_swl, client);
        av.event = event;
        av.value = value;
        av.actionType = APPLY;
        return av;
    }

    /**
     * Create a new MultiAction of type activate.
     */
    public static MultiAction activator(Collection p_swl,
                                        MultiActionClient client) {
        return activator(p_swl, client, DEFAULT_DELAY);
    }

    /**
     * Create a new MultiAction of type activate.
     */
    public static MultiAction activator(Collection p_swl,
                                        MultiActionClient client,
                                        int delay) {
        MultiAction av = new MultiAction(p_swl, client);
        av.delay = delay;
        av.actionType = ACTIVATE;
        // With relAdmin false, a finished activate goes to WAIT_FOR_PING instead of the release
        // step.
        av.relAdmin = false;
        return av;
    }

    /**
     * Create a new MultiAction to perform a chassis restart.
     * @param p_swl the target chassis
     * @param client the client receiving the result
     * @param p_type the reset type (0 warm, 1 hot, 2 hard)
     */
    public static MultiAction resetter(Collection p_swl,
                                       MultiActionClient client,
                                       int p_type) {

        return resetter(p_swl, client, p_type, DEFAULT_DELAY);

    }

    /**
     * Create a new MultiAction to perform a chassis restart.
     * @param p_swl the target chassis
     * @param client the client receiving the result
     * @param p_type the reset type (0 warm, 1 hot, 2 hard)
     * @param delay the reset delay
     */
    public static MultiAction resetter(Collection p_swl, MultiActionClient client, int p_type, int delay) {


        MultiAction av = new MultiAction(p_swl, client);
        // Resets skip the release step; after DO_ACTION the result is fired directly.
        av.relAdmin = false;
        av.delay = delay;

        // p_type uses its own numbering and is mapped here. For example, 0 becomes WARM_RESET,
        // which is 4.
        switch(p_type) {
            case 0: av.actionType = WARM_RESET; break;
            case 1: av.actionType = HOT_RESET; break;
            case 2: av.actionType = HARD_RESET; break;
            default: throw new IllegalArgumentException("unknown reset type");
        }

        return av;
    }



    /**
     * Add an item to the list of failed chassis
     * (not included in subsequent processing).
     */
    private void addUnsent(Chassis chassis) {

        // Each dropped chassis gets a failure event with the action's event and UtilError 108. Its
        // key in the failed map also keeps it out of executeAction.
        ErrorType error = new UtilError(108);
        result.addFailed(new ChassisEvent(chassis, event, null, error));

    }

    /**
     * Sorts the list of chassis by calling the provided MultiActionClient.  The
     * list is optionally sorted (by the client), used to filter out non
     * Sanbox2Sml chassis and send errors for chassis that were dropped.
     */
    public synchronized void doAction() {

        // Only the first call runs. State never returns to IDLE, so each instance performs its
        // action once.
        if (state != IDLE) {
            return;
        }

        state = SORT_LIST;

        // sortTargets may drop or reorder targets. The returned list becomes sorted and is edited
        // in place below, so it must be mutable.
        synchronized(sortedLock) {

            //throw out items which are missing/removed
            sorted = client.sortTargets(swl);

            //auto-fail items which weren't returned
            for (Iterator ii = swl.iterator(); ii.hasNext(); ) {
                Chassis chassis = (Chassis)ii.next();
                if (!sorted.contains(chassis)) {
                    addUnsent(chassis);
                }
            }

            //throw out items that aren't Sanbox2Sml
            for (Iterator ii = sorted.iterator(); ii.hasNext(); ) {
                Chassis chassis = (Chassis)ii.next();
                if (!(chassis instanceof Sanbox2Sml)) {
                    addUnsent(chassis);
                    // Removing through the iterator avoids ConcurrentModificationException during
                    // the scan.
                    ii.remove();
                }
            }

        }

        getAdmin();

    }

    /**
     * Requests admin privillege from all chassis in the sorted list.
     */
    private void getAdmin() {
        state = REQ_ADMIN;

        synchronized(sortedLock) {
            // A copy, so removing answered chassis from waitList leaves sorted unchanged.
            waitList = new Vector(sorted);
        }

        //response to requestAdmin
        waitEvent = 238;

        for (Iterator ii = waitList.iterator(); ii.hasNext(); ) {
            Sanbox2Sml chassis = (Sanbox2Sml)ii.next();
            // The listener is registered before requestAdmin so the reply cannot arrive unheard.
            // Each chassis is unregistered on whichever path takes it out of the flow.
            chassis.addChassisEventListener(this);
            chassis.requestAdmin();
        }
    }


    /**
     * Releases admin privilege from each chassis in the sorted list.
     */
    private void relAdmin() {

        state = REL_ADMIN;

        synchronized(sortedLock) {
            waitList = new Vector(sorted);
        }

        if (waitList.isEmpty()) done();

        //response to releaseAdmin
        waitEvent = 239;

        for (Iterator ii = waitList.iterator(); ii.hasNext(); ) {
            Sanbox2Sml chassis = (Sanbox2Sml)ii.next();
            chassis.releaseAdmin();
        }

    }


    /**
     * Performs the action on every chassis that has not failed so far.
     */
    private void executeAction() {

        state = DO_ACTION;

        synchronized(sortedLock) {
            waitList = new Vector(sorted);
        }

        //do not perform actions on items that failed
        waitList.removeAll(result.getFailed().keySet());

        // Empty when every chassis was denied admin or dropped. There is nothing to run, so go
        // straight to release or completion.
        if (waitList.isEmpty()) {
            if (relAdmin) relAdmin();
            else done();
            return;
        }

        //case 1 - initiate an async hot reset
        //case 2 - call each chassis; it performs the action and returns

        if (actionType == HOT_RESET) {

            // Hot reset handles one chassis at a time. Only the head of waitList is reset, and
            // handleHotResetResponse starts the next one.
            doHotReset();

        } else {

            for (Iterator ii = waitList.iterator(); ii.hasNext(); ) {

                Sanbox2Sml chassis = (Sanbox2Sml)ii.next();

                switch(actionType) {
                    case APPLY: apply(chassis); break;
                    case ACTIVATE: activate(chassis); break;
                    case HARD_RESET:
                        // All reset types wait for the same event type.
                        waitEvent = 252;
                        chassis.hardReset(delay);
                        break;
                    case WARM_RESET:
                        waitEvent = 252;
                        chassis.reset(delay);
                        break;
                }

            }

        }

    }

    /**
     * Handles a hot restart.
     */
    private void doHotReset() {

        waitEvent = 252;

        // waitList is never empty here: executeAction returns first on empty, and
        // handleHotResetResponse calls this only when chassis remain.
        Sanbox2 chassis = (Sanbox2)waitList.get(0);

        //add another timeout watchdog after hot reset is initiated.
        Watchdog watchdog =
            new Watchdog(chassis, waitEvent, new GuiError(110));

        // Keyed by chassis so handleHotResetResponse can find and cancel it.
        watchdogs.put(chassis, watchdog);

        //three minutes
        timer.schedule(watchdog, 180000L);

        //trigger hot restart
        chassis.hotReset();
    }


    /**
     * Applies the value to the chassis attribute of the event.
     */
    private void apply(Sanbox2Sml chassis) {

        SwitchAttribute attr = chassis.getAttr(event);
        // Must be set before applyMulti starts, since receiveEvent compares every response against
        // waitEvent.
        waitEvent = attr.getApplyCompleteEvent();
        attr.applyMulti(value);

    }

    /**
     * Activates the configuration on the chassis after the activate delay.
     */
    private void activate(Sanbox2Sml chassis) {

        waitEvent = 264;
        //wait for the config to apply
        chassis.applyActivateDelay(delay);
        //now go
        chassis.activateConfigAndReleaseAdmin();

    }


    /**
     * Receives the results of a chassis command response.
     */
    public synchronized void receiveEvent(ChassisEvent event) {

        // Drops events from chassis that are not awaited in the current step, and every event
        // before doAction has started.
        if (!isWorking() || !waitList.contains(event.getChassis())) {
            return;
        }


        //special case 1 - the hot reset - two events expected, but
        //only one applies to use.
        if ((state==DO_ACTION) && (actionType==HOT_RESET) &&
                (event.getEventType()==203 ||
                        event.getEventType()==252)) {

            // Either of the two hot reset event types is routed here, ahead of the single
            // waitEvent check.
            handleHotResetResponse(event);
            return;
        }

        //single action, only one event expected
        if (event.getEventType() != waitEvent) {
            return;
        }

        Sanbox2 chassis = (Sanbox2)event.getChassis();

        //cancel watchdog on ping
        if (state == WAIT_FOR_PING && (!event.isSuccessful()
                || ((Integer)event.getValue()).intValue() == 1)) {
            // Cancelling keeps the watchdog from later reporting a timeout failure for a chassis
            // that answered.
            TimerTask timerTask = (TimerTask)watchdogs.remove(chassis);
            if (timerTask != null) {
                timerTask.cancel();
            }

        }

        //in all cases failures automatically go into the result.fail.

        if (event.isSuccessful()) {

            if (state == DO_ACTION) {

                result.addPassed(chassis);

                //remove only for this particular case
                //all events are added to the result
                if (!relAdmin && actionType != ACTIVATE)
                    chassis.removeChassisEventListener(this);

            } else if (state == REL_ADMIN) {

                chassis.removeChassisEventListener(this);

            } else if (state == REQ_ADMIN) {

                //keep; do nothing

            } else if (state == WAIT_FOR_PING) {

                //make sure the chassis reports online
                int online = ((Integer)event.getValue()).intValue();

                // A successful ping that reports anything other than 1 leaves the chassis in
                // waitList, so this step waits for a later ping that reports 1.
                if (online != 1) {
                    return;
                }

                chassis.removeChassisEventListener(this);

            }

        } else {

            //admin denied: drop the chassis from further processing
            if (state == REQ_ADMIN) {
                //remove from the sorted list
                synchronized(sortedLock) {
                    // A chassis denied admin leaves sorted, so neither executeAction nor relAdmin
                    // addresses it again.
                    sorted.remove(chassis);
                }
                chassis.removeChassisEventListener(this);
            }

            //anything failed will be auto-added;
            //remove from all list candidates
            result.addFailed(event);

            //stop listening if admin will not be released
            if (!relAdmin || state == REL_ADMIN) {
                chassis.removeChassisEventListener(this);

            }

        }

        //finally
        waitList.remove(chassis);

        // The next step starts only after the last awaited chassis has answered. Within a step all
        // chassis are handled together, except for hot reset.
        if (waitList.isEmpty()) {

            switch(state) {


                case REQ_ADMIN: executeAction(); break;
                case DO_ACTION: if (relAdmin) relAdmin(); else {

                    //activate is a special case: wait for every
                    //passed chassis to come back online
                    if (actionType == ACTIVATE) {

                        state = WAIT_FOR_PING;

                        // Only chassis that passed the activate are pinged; failed ones are
                        // already recorded in result.
                        waitList = new Vector(result.getPassed());

                        waitEvent = 434;

                        //add watchdogs for each chassis
                        for (Iterator ii = waitList.iterator(); ii.hasNext(); ) {

                            chassis = (Sanbox2)ii.next();

                            Watchdog watchdog =
                                new Watchdog(chassis, waitEvent,
                                new UtilError(107));

                            watchdogs.put(chassis, watchdog);

                            // 30 seconds per chassis. A timeout comes back through receiveEvent as
                            // a failing event carrying UtilError 107.
                            timer.schedule(watchdog, 30000);

                        }

                    } else done();

                } break;
                case WAIT_FOR_PING:
                case REL_ADMIN: done(); break;

            }
        }

    }


    /**
     * Handles a special case of the hot reset.  Namely, two events result and
     * individual chassis can continue to be processed independently.
     */
    protected void handleHotResetResponse(ChassisEvent event) {

        // This is reached for both hot reset event types and for the 180-second watchdog event.
        SanboxChassis chassis = (SanboxChassis)event.getChassis();

        // Nothing is recorded while the chassis reports unreachable, unless its watchdog has expired.
        Watchdog pending = (Watchdog)watchdogs.get(chassis);
        if (!chassis.isReachable() && (pending == null || pending.evt != event)) {
            return;
        }

        chassis.removeChassisEventListener(this);

        TimerTask timerTask = (TimerTask)watchdogs.remove(chassis);
        if (timerTask != null) {
            timerTask.cancel();
        }

        // Removes by index, not by chassis. This relies on the chassis being processed always
        // being the head of waitList.
        waitList.remove(0);

        //a UtilError 107 still counts as passed; any other error is a failure
        ErrorType error = event.getErrorType();
        // For example, the watchdog's GuiError 110 is recorded as a failure, while UtilError 107
        // is recorded as passed.
        if( event.isSuccessful()
              || error instanceof UtilError &&
                    error.getError() == 107 ) {

            result.addPassed(chassis);
        } else {

            result.addFailed(event);
        }

        //done?  Or do the next?
        if (waitList.isEmpty()) {
            done();
        } else {
            doHotReset();
        }

    }

    /**
     * Fires a done notification.
     */
    private void done() {

        // Listeners receive a copy, so their view is not changed by later updates to this result.
        state = DONE;

        timer.cancel();

        //pass along our result
        fireEvent(1,  new MultiResult(result));
    }



    /////////// events ////////


    /**
     * Fires a MultiActionEvent to every registered listener.
     */
    public void fireEvent(int eventType, Object value) {
        MultiActionEvent evtObj = new MultiActionEvent(this, eventType, value, true);
        // Iterates over a copy so a listener can remove itself during the callback without
        // ConcurrentModificationException.
        for (Iterator ii = new HashSet(listeners).iterator(); ii.hasNext(); ) {
            MultiActionEventListener listener = (MultiActionEventListener)ii.next();
            listener.receiveEvent(evtObj);
        }
    }

    /**
     * Adds a multi action event listener.
     */
    public void addEventListener(MultiActionEventListener listener) {
        // Null is rejected so fireEvent never calls a null listener.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        listeners.add(listener);
    }

    /**
     * Removes a multi action event listener.
     */
    public void removeEventListener(MultiActionEventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        listeners.remove(listener);
    }

    public boolean isWorking() {
        // Also true once DONE is reached, since state is never reset.
        return state != IDLE;
    }

    public int getActionType() {
        return actionType;
    }


    //timer object - delivers an error event if the expected event
    //did not arrive in time
    class Watchdog extends TimerTask {

        ChassisEvent evt;

        public Watchdog(Sanbox2 chassis, int event, ErrorType error) {
            evt = new ChassisEvent(chassis, event, null, error);
        }

        /**
         * Runs on the timer thread, so receiveEvent can be entered from that thread as well as
         * from chassis event delivery.
         */
        public void run() {
            //we publish an event just like we were listening to it.
            receiveEvent(evt);
        }

    }

}
