/*
 * Models one fabric of switches and links reached through one communication agent, and keeps that
 * model current from the fabric's own thread. Listener callbacks from switches, stacks, the agent,
 * multi actions and the fabric itself mostly append to a shared event queue and wake the thread.
 * run() then drains that queue, pops due PollingItems from pollEvents and records each started one
 * as active for its target in pollingTargets, and starts the first queued MultiAction. A mapping
 * pass starts from the fabric updater for event 2010, is carried on by event 2034 and a successful
 * event 232 that walks the lsdb domain by domain, and ends when stopMapping fires 2010, whose
 * processing resets the mapping state and requeues the mapping item. The switch list is guarded by
 * the fabric monitor, links by linkListLck, stacks by stackMapLock, the mapping state by
 * mappingLock and the polling filter by pFilterLck.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.MultiActionEvent;
import com.rennemex.device.fcfabric.event.StackEvent;
import com.rennemex.device.fcfabric.event.StackEventListener;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.UtilAgentOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;

public class Fabric extends Thread implements
    ChassisEventListener, ComAgentEventListener, FabricEventListener, Pollable, UtilAgentOwner, StackEventListener, MultiActionClient {
    /**
     * Taken from FabricList when the fabric is built and passed to every FCDiscoverer call, so
     * discoveries can be told apart per fabric.
     */
    private int sessionNumber;
    /**
     * Domain id bounds used by minValidDomainID and maxValidDomainID: 0x01..0xEF is 1..239,
     * 0x61..0x7F is 97..127 and 0x01..0x1F is 1..31.
     */
    public static final int MIN_DOMAIN_ID = 0x01;
    public static final int MAX_DOMAIN_ID = 0xEF;
    public static final int STD_MODE_MCDATA_WWN_MIN_DOMAIN_ID = 0x61;
    public static final int STD_MODE_MCDATA_WWN_MAX_DOMAIN_ID = 0x7F;
    public static final int INTEROP_2_MIN_DOMAIN_ID = 0x01;
    public static final int INTEROP_2_MAX_DOMAIN_ID = 0x1F;
       
    /**
     * Compared with a WWN company id in calculateOverallStatus to decide whether an unresponsive
     * foreign switch raises an alert.
     */
    private static final int RENNEMEX_CO_ID = 0xC0DD;
    /**
     * Wait used by run() when the earliest queued item is already due or overdue, so the loop
     * still pauses between passes.
     */
    private static final long DEF_SLEEP_TIME = 500;
    
    // A PollingItem active longer than this is forced to complete when it is queued again.
    public static final long MAX_TIME_ACTIVE = 1000*60*3;
    
    /**
     * Indexes into defPollTOVs; the order of the array built below must match these values, since
     * complete, setPollingMultiplier and getDefPollInterval read it by index.
     */
    public static final int NO_SUCH_EVENT          = -1;
    public static final int FABRIC_MAPPING         = 0;
    public static final int EMPTY_FABRIC_MAPPING   = 1;
    public static final int NODE_MAPPING           = 2;
    public static final int SWITCH_UPDATE          = 3;
    public static final int SWITCH_STATS           = 4;
    public static final int PORT_STATS             = 5;
    public static final int EPORT_ZONING           = 6;
    public static final int PING_SWITCH            = 7;
    
    
    /**
     * Default polling intervals in milliseconds; setPollingMultiplier scales all of them except
     * DEF_PING_SWITCH.
     */
    public static final int DEF_FABRIC_MAPPING_TOV          = 30 * 1000;    //         30sec
    public static final int  DEF_EMPTY_FABRIC_MAPPING_TOV   = 1 * 1000;     //          1sec
    public static final int  DEF_NODE_MAPPING_TOV           = 15 * 1000;    //         15sec
    public static final int  DEF_SWITCH_UPDATE_TOV          = 20 * 1000;    //         20sec
    public static final int DEF_SWITCH_STATS_TOV            = 35 * 1000;    //         35sec
    public static final int  DEF_PORT_STATS_TOV             = 45 * 1000;    //         45sec
    public static final int  DEF_EPORT_ZONING_TOV           = 120 * 1000;   //          2min
    public static final int  DEF_PING_SWITCH                = 5 * 1000;     //          5sec
    
    /**
     * Polling Agent used by this fabric for Polling. 
     */
    private ComAgent comAgent;
    
    /**
     * States of a mapping pass: mapFabric moves IDLE to START, a successful event 232 moves START
     * to PROC, processing event 2010 returns to IDLE, and cleanup sets HALTED so mapFabric refuses
     * to start again.
     */
    private static final int MAP_IDLE     = 0x00;
    private static final int MAP_START    = 0x01;
    private static final int MAP_PROC     = 0x02;
    private static final int MAP_STOP     = 0x03;
    private static final int MAP_HALTED   = 0x04;
    /**
     * Zero-length arrays used only as monitors; mappingLock guards mapping.
     */
    private byte[] mappingLock = new byte[0];
    /**
     * Package visible and also returned by getStackLock, so other code can hold the same monitor
     * while it walks or changes stacks.
     */
    byte[] stackMapLock = new byte[0];
    private int mapping;
    
    private FCDiscoverer fcDisc = new FCDiscoverer();
    private Vector listeners = new Vector();
    /**
     * Set when the first event 244 of a pass is queued and cleared by mapFabric, so repeated 244
     * events queue at most one remap per pass.
     */
    private volatile boolean gotFabricChanged;
    
    /**
     * Filter types: with PASS_FILTER only events in the filter are polled, with BLOCKING_FILTER
     * the events in the filter are skipped.
     */
    public static final boolean PASS_FILTER = true;
    public static final boolean BLOCKING_FILTER = false;

    /**
     * Sorted copy made by setPollingFilter, which lets applyPollingFilter use binary search; null
     * means no filtering. The prev fields keep one earlier filter for revertPollingFilter.
     */
    private int[] pollingFilter;
    private int[] prevPollingFilter;
    private boolean pollingFilterType;
    private boolean prevPollingFilterType;
    private final byte[] pFilterLck = new byte[0];
    
    // items not polled for switches on a readonly account.
    private static final int[] READ_ONLY_POLLING_FILTER = new int[] {
        386, 389, 391
    };

    // items not polled in element manager mode.
    private static final int[] EM_POLLING_FILTER = new int[] {
        377, 378
    };

    /**
     * The user defined name of this fabric.
     */
    private String name;
    
    /**
     * A list of IpAddresses of the associated entry switch.
     */
    private List ipAddrList;
    
    /**
     * Switch list guarded by the fabric monitor, which the synchronized methods hold; getSwitches
     * hands out a shallow clone for walking without the lock.
     */
    private Vector switchList = new Vector();
    /**
     * Links between switches, guarded by linkListLck; getLinks returns a clone.
     */
    private Vector linkList = new Vector();
    private byte[] linkListLck = new byte[0];
    /**
     * Stacks of switches, guarded by stackMapLock.
     */
    private List stackList = new Vector();
    /**
     * Cleared by die() and read by the run loop and by doPolling, processEvents and doMultiAction
     * between steps, so shutdown takes effect at the next check.
     */
    private volatile boolean shouldRun;

    // polling times for all items tied to a switch.
    public static final float POLL_RAPID_MULTIPLIER = 1F;
    /**
     * Factors meant for setPollingMultiplier; for example 1.5 scales the 30000 ms fabric mapping
     * interval to 45000 ms.
     */
    public static final float POLL_MEDIUM_MULTIPLIER = 1.5F;
    public static final float POLL_SLOW_MULTIPLIER = 2F;
    /**
     * Current intervals, indexed by the constants above; setPollingMultiplier rewrites them and
     * complete reads them for the mapping item.
     */
    private long[] defPollTOVs = new long[] {
        DEF_FABRIC_MAPPING_TOV,
        DEF_EMPTY_FABRIC_MAPPING_TOV,
        DEF_NODE_MAPPING_TOV,
        DEF_SWITCH_UPDATE_TOV,
        DEF_SWITCH_STATS_TOV,
        DEF_PORT_STATS_TOV,
        DEF_EPORT_ZONING_TOV,
        DEF_PING_SWITCH
    };

    /**
     * Items waiting to be polled, ordered by wake time; run() sleeps until the root's wake time.
     */
    private PollingQueue pollEvents = new PollingQueue();
    /**
     * Maps each target to the list of its PollingItems that are active now; queueToPoll uses it to
     * avoid duplicates and complete removes items from it when their event comes back.
     */
    private HashMap pollingTargets = new HashMap();
    /**
     * Fabric-level updaters built by createUpdaters; only the 2010 mapping updater is added.
     */
    private List updaters;
    
    /**
     * Queue of events not yet processed.
     */
    private List events;
    
    /**
     * List of any MultiActions being performed by this Fabric.
     */
    private List multiActions = new LinkedList();
    
    
    /**
     * Starts at 4 until the first status calculation; afterwards it is 0 when there are no alerts,
     * otherwise the severity of the alert list's first entry.
     */
    private int overallStatus = 4;
    private AlertList alertList = new AlertList();
    /**
     * Set by the first processed event 603 whose value is 1; later such events refresh the whole
     * fabric.
     */
    private boolean comAgentHasConnected;
    /**
     * While true, agent and fabric events are dropped and only event 352 of switch events is
     * counted; it is set by doCloseSessions and not cleared in the shown code.
     */
    private volatile boolean closingSessions;
    private volatile boolean closingEntrySession;
    /**
     * Number of switch session closes still awaited; the entry switch is closed last, with this
     * count set back to 1.
     */
    private int sessionsToClose;
    /**
     * Switches whose management session failed to close, sent as the value of event 2019.
     */
    private Vector sessionCloseFails;
    private WorldWideName principalSwitchWwn;
    
    /**
     * false : only discover the switch that is directly being managed.
     */
    private boolean mapFullFabric;
    
    /**
     * Builds a fabric that maps the full fabric, not just the entry switch.
     */
    public Fabric(List ipAddrList,
                  String fabricName,
                  String username,
                  String password,
                  CertificateChecker certChecker
                  )
    {
    	this(ipAddrList,fabricName,username,password, certChecker, true /*full map*/  );
    }

    public Fabric(List ipAddrList,
                String name,
                String username,
                String password,
                CertificateChecker certChecker,
                boolean mapFullFabric
                )
    {
        // The session number is taken before anything else so the agent and every discovery use
        // the same one.
        this.sessionNumber = FabricList.getInstance().nextSessionNumber();

        this.name = name;
        // In element manager mode the thread name gets a different resource prefix and events 377
        // and 378 are blocked from polling.
        if( DeviceUtilities.isElementManager() ) {
            setName(DeviceUtilities.getResource("Fabric.elementMgrName") + " " + name);        
            this.setPollingFilter(EM_POLLING_FILTER, BLOCKING_FILTER);
        } else {
            setName(DeviceUtilities.getResource("Fabric.name") + " " + name);        
        }
        this.mapFullFabric = mapFullFabric;        
        this.ipAddrList = ipAddrList;
        // The fabric listens to its own events, so every fireEvent call here also lands in its
        // event queue unless it is dropped by receiveEvent.
        addEventListener(this);
        // A synchronized list because listener callbacks from other threads add while the fabric
        // thread removes.
        this.events = Collections.synchronizedList(new LinkedList());
        // The updaters must exist before run() asks for updater 2010.
        createUpdaters();
        // The agent is given the thread name set above and this fabric as owner, and the fabric
        // registers for its events.
        this.comAgent = new UtilAgent( getName(), this.ipAddrList, this, certChecker);
        this.comAgent.addComAgentListener(this);
        
        // set the account information.
        this.comAgent.getLoginInfo().setUsername(username);
        this.comAgent.getLoginInfo().setPassword(password);
    }

    public int getSessionNumber() {
        return sessionNumber;
    }
    
    /**
     * Main loop of the fabric thread: processes queued events, polling items
     * and multi actions until die() is called.
     */
    public void run() {
        long startTime = 0;
        this.shouldRun = true;
        // Seeds the fabric mapping item, due now with the 30000 ms default interval; if the queue
        // refuses it the thread cleans up and ends without looping.
        if(!this.pollEvents.add(this, getUpdater(2010), now(), DEF_FABRIC_MAPPING_TOV)) {
            cleanup();
            return;
        }
        ((UtilAgent)this.comAgent).startMessageThread();
        
        // Each pass handles queued events first, then due polling items, then the head
        // MultiAction, then sleeps.
        while (this.shouldRun) {
            try {
                processEvents();
                doPolling();
                doMultiAction();

                // Sleep until the earliest queued item is due, for example 1200 ms when the root
                // wakes 1200 ms from now; an overdue or due root gives 500 ms instead.
                long rWakeTime = pollEvents.getRootWakeTime();
                long sleepTime = rWakeTime-System.currentTimeMillis();
                if(sleepTime <= 0) {
                    sleepTime = DEF_SLEEP_TIME;
                }
                // The wait is skipped while events are queued or a multi action is waiting to
                // start; receiveEvent, map and addSwitch call notifyAll under this monitor to cut
                // the sleep short.
                synchronized(this){
                    if(this.shouldRun
                       && this.events.isEmpty()
                       && (this.multiActions.isEmpty() || doingMultiAction())
                       ) {
                        try {
                            wait(sleepTime);
                        } catch(InterruptedException e) {
                            
                        }
                    }
                }
            } catch(Throwable e) {
                // Any Throwable from one pass is logged to FabricUtilities and stderr and the loop
                // carries on, so one failing event or item does not stop the fabric thread.
                final String BARF =
                    new Date() + " "
                    + this + " : " 
                    + e.toString() + "\n"
                    + FabricUtilities.stackTraceToString(e.getStackTrace());
                FabricUtilities.logMessage(BARF);
                System.err.println(BARF);
            } // end try-catch
        } // end while
        // Reached once shouldRun is cleared, by die() or by the failed seeding above.
        cleanup();
    } // end function
    
    /**
     * Detaches from the agent first so no further agent events arrive, then marks mapping halted
     * and removes every switch under both the fabric monitor and mappingLock.
     */
    private void cleanup() {
        // cleanup produced items to assist in garbage collection.
        this.comAgent.removeComAgentListener(this);
        this.comAgent.die();
        synchronized(this){
            synchronized(mappingLock){
                // set to halted
                mapping = MAP_HALTED;
                Chassis chassis = null;
                // removeSwitch drops the chassis from the list, so getNextSwitch(removed) finds
                // index -1 and returns the new first switch; the loop ends when the list is empty
                // and get(0) throws inside getNextSwitch.
                while( (chassis = getNextSwitch(chassis)) != null ) {
                    removeSwitch(chassis);
                }
            }
        }
    }
    
    /**
     * Intercepts start(), calls super.start() if the fabric is not already running.
     */
    public void start(){
        // shouldRun only becomes true inside run(), not here.
        if(shouldRun == false) {
            super.start();
        }
    }

    public boolean isRunning() {
        return shouldRun;
    }
    
    /**
     * Shuts down this fabric and waits for its thread to finish; must not be
     * called from this fabric's own thread.
     */
    public void die() {
        // Stops the discoverer, clears shouldRun and fires 2010 so the waiting thread wakes; the
        // current-thread check comes after, and then this thread waits for the fabric thread to
        // end.
        this.fcDisc.die();
        this.shouldRun = false;
        // stopMapping fires 2010. Its receipt notifies this thread, which then sees shouldRun
        // cleared, so join does not wait out the next sleep, unless sessions are closing and the
        // event is dropped.
        stopMapping();
        if(Thread.currentThread() == this){
            throw new Error("Cannot call die from the fabric's thread");
        }
        try{
            this.join();
        } catch(InterruptedException e){ /* ignore */}
    } // end function
    
    /**
     * @return if the first MultiAction returns work in progress.
     */
    private boolean doingMultiAction() {
        // Only the head of multiActions is checked, since actions run one at a time in queue
        // order.
        try {
            MultiAction action = (MultiAction)this.multiActions.get(0);
            return action.isWorking();
        } catch(NoSuchElementException e) {
            return false;
        }
    }
    
    /**
     * Starts the head action when it is not already working; the head stays in the list until its
     * completion event 7001 is handled, so the next action waits for it.
     */
    private void doMultiAction() {
        if(this.shouldRun == true
           && this.multiActions.isEmpty() == false
           && doingMultiAction() == false
          ){
            MultiAction action = (MultiAction)multiActions.get(0);
            action.doAction();
        }
    }

    /**
     * Handles PollingItems
     */
    private void doPolling() {
        // Pops items from pollEvents until removeRoot returns null or shutdown is requested; each
        // item is filtered, checked against switch state, then recorded as active and started.
        for(PollingItem item = null;
               this.shouldRun
            && (item = this.pollEvents.removeRoot()) != null;
        ) {
            Pollable target = item.getTarget();
            int event = item.getAction().getEvent();
            // A filtered item has been disabled and handled by applyPollingFilter.
            if(applyPollingFilter(item, event) == true) {
                continue;
            }

            // an unreachable switch is only pinged
            if( target instanceof Sanbox2 ){
                Sanbox2 sanbox = (Sanbox2)target;
                if( sanbox.isReachable() == false ) {
                    // Any event other than 212 for an unreachable switch goes to unableToPoll,
                    // which requeues the item or reports event 2023.
                    if( event != 212 ) {
                        unableToPoll(item);
                        continue;
                    }
                } else {
                    
                    // required updaters are polled first, in their order.
                    if( sanbox.needsRequiredUpdatersUpdated() == true && sanbox.isNextRequiredUpdater(event) == false ) {
                        // The requeue flag makes unableToPoll put the item back in the queue
                        // instead of reporting it, so it waits until it is the switch's next
                        // required updater.
                        item.setRequeue(true);
                        unableToPoll(item);
                        continue;
                    }
                    
                    // skip items the switch has no feature for.
                    switch( event ) {
                        /**
                         * Security items:
                         */
                        case 386:
                        case 389:
                        case 391:
                            // Events 386, 389 and 391 are the same ones READ_ONLY_POLLING_FILTER
                            // blocks; they are skipped here when the switch reports no security
                            // feature.
                            if( sanbox.getFeatureSet().getSecurityFeature() == false ) {
                                unableToPoll(item);
                                continue;                        
                            }
                            break;

                        // Event 401 is skipped when the switch reports no radius feature.
                        case 401:
                        	if( sanbox.getFeatureSet().getRadiusFeature() == false ) {
                        	    unableToPoll(item);
                                continue;    
                        	}
                        	break;

                        default:
                            break;
                    }
                }
            }

            // The item is recorded as active before activate() runs, so queueToPoll can see it as
            // a duplicate and complete() can find it when its event returns.
            synchronized(this) {
                List list = (List)this.pollingTargets.get(item.getTarget());
                if( list == null ) {
                    list = new ArrayList();
                }
                list.add(item);
                this.pollingTargets.put(item.getTarget(), list);
            }
            item.activate();
        }
    } // end method
    
    /**
     * @param item the given polling item to evaluate
     * @return true to indicate execution of the item should be bypassed.
     * If that is the case then this method will disable the item.
     */
    private boolean applyPollingFilter(PollingItem item, int event) {
        // The relational test binds before ^, so the condition is (event in filter) XOR type. With
        // PASS_FILTER true and filter [212]: event 212 gives true^true, false, so it is polled;
        // event 221 gives false^true, true, so it is bypassed. With BLOCKING_FILTER false and
        // filter [386,389,391], event 389 gives true^false, true, so it is bypassed.
        synchronized(pFilterLck) {
            if( this.pollingFilter != null
                && Arrays.binarySearch(this.pollingFilter, event) >= 0 ^ this.pollingFilterType
                
            ) {
                item.setEnabled(false);
                // An item not requeued by unableToPoll is put back in the queue disabled, so
                // setItemsEnabled can re-enable it when the filter changes.
                if(unableToPoll(item)) {
                    queueToPoll(item);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Fires an event for an item that cannot be polled currently, unless
     * the item was requeued.
     * 
     * @return true if the item was not requeued.
     */
    private boolean unableToPoll(PollingItem item) {
        // Reports with event 2023 carrying a ChassisEvent or FabricEvent for the item's own event
        // and success false; the fabric's own receiveEvent drops 2023, so only other listeners act
        // on it.
        Pollable target = item.getTarget();
        int event = item.getAction().getEvent();
        if( requeueIfNeeded(item) == true ) {
            return false;
        }
        if( target instanceof Chassis ){
            fireEvent(2023, new ChassisEvent((Chassis)target, event, null, false));
        } else if(target instanceof Fabric){
            fireEvent(2023, new FabricEvent((Fabric)target, event, null, false));
        }
        return true;
    }
    
    /**
     * @arg item the given polling item to place into the queue.
     * This method queues items for polling, duplicate items are not allowed in the queue.
     */
    private void queueToPoll(PollingItem item) {
        // Items for a chassis no longer in the switch list are dropped.
        if(item.getTarget() instanceof Chassis) {
            if( exists((Chassis)item.getTarget()) == false ) {
                return;
            }
        }
        List list = (List)this.pollingTargets.get(item.getTarget());
        if(list != null) {
            // indexOf uses PollingItem equality; when an equal item is active, it is flagged for
            // requeue instead of queuing a second copy, and complete() requeues it once its event
            // returns.
            int i = list.indexOf(item);
            if(i == -1) {
                this.pollEvents.add(item);
            } else {
                PollingItem temp = (PollingItem)list.get(i);
                temp.setRequeue(true);
                
                // An item active for 180000 ms or more is forced to complete as a success, which
                // deactivates and requeues it.
                long activeTime = System.currentTimeMillis() - temp.getActTime();
                if( activeTime >= MAX_TIME_ACTIVE ){
                    FabricUtilities.logMessage(this + ": PollingItem active too long: " + temp);
                    complete(temp.getTarget(), temp.getAction().getEvent(), true /* success */);
                }
            }
        } else {
            this.pollEvents.add(item);
        }
    } // end method


    /**
     * Completes as a success.
     */
    private void complete(Pollable target, int action) {
        complete(target, action, true /* success */);
    }
    
    /**
     * Used by the Item whose call type does not need to be queued anymore.
     * @param target
     * @param action
     */
    private void complete(Pollable target, int action, boolean success) {
        // Finishes the active item for this target whose event matches: it is deactivated, removed
        // from the active list and requeued; only one item is requeued per call. A target with no
        // active list does nothing.
        PollingItem temp = null;
        List list = (List)this.pollingTargets.get(target);
        
        if( list == null ) {
            return;
        }
        for(Iterator i = list.iterator(); i.hasNext(); ) {
            temp = (PollingItem)i.next();
            if( temp.getAction().getEvent() != action) {
                continue;
            }
            temp.deactivate();
            i.remove();
            // The mapping item's next interval depends on the switch count: with the default
            // multiplier, 3 switches give 30000 ms while an empty fabric gives 1000 ms, so mapping
            // retries every second until a switch is found.
            if(action == 2010) {
                if(this.switchList.size() > 0) {
                    temp.setInterval(this.defPollTOVs[FABRIC_MAPPING]);                    
                } else {
                    temp.setInterval(this.defPollTOVs[EMPTY_FABRIC_MAPPING]);                                        
                }
            }
            
            // An item whose chassis has left the fabric is dropped without requeue, and the search
            // goes on to any further item with the same event.
            if( temp.getTarget()instanceof Chassis
                && exists((Chassis)temp.getTarget()) == false 
               ) {
                continue;
            }
            requeueIfNeeded(temp);
            break;
        }
    } // end method
    
    /**
     * Requeue the PollingItem if needed.
     * 
     * @return true if the item was requeued
     */
    private boolean requeueIfNeeded(PollingItem temp) {
        // An explicit requeue wins over the repeating schedule. A repeating item is next due now()
        // plus its own interval. Any other item ends
        // here.
        if(temp.shouldRequeue()){
            temp.prepareForRequeue();
        } else if(temp.isRepeating()){
            // For example, now() returning T+1 and an interval of 45000 give a wake time of
            // T+45001.
            long newTime = this.now() + temp.getInterval();
            temp.setWakeTime(newTime);
        } else{
            return false;
        }
        // A refused add counts as not requeued, so unableToPoll then reports the item.
        return this.pollEvents.add(temp);
    }
    
    /**
     * Queues a mapping of this fabric.
     */
    public void map(){
        // A new mapping item due now; if the mapping item is already active, queueToPoll flags
        // that one for requeue instead.
        this.queueToPoll(new PollingItem(this, this.getUpdater(2010), this.now()));
        // notify the main body of this thread to trigger this event sooner.
        synchronized(this) {
            // Cuts short the run loop's wait so the item is picked up at once.
            this.notifyAll();
        }
    }
    
    /**
     * Fires 2010 to every listener, including this fabric; the reset to MAP_IDLE and completion of
     * the mapping item happen later, when the fabric thread processes the queued event.
     */
    private void stopMapping() {
        fireEvent(2010, null);
    }
    
    /**
     * Called by the 2010 updater; a pass starts only from MAP_IDLE, so it returns false while a
     * pass is running or after cleanup has halted mapping.
     */
    protected boolean mapFabric() {
        synchronized(mappingLock){
            if(mapping != MAP_IDLE){
                return false;
            }
            mapping = MAP_START;
        }
        // Discovery runs on its own thread; the pass goes on when event 2034 is processed.
        discoverEntrySwitch();
        // Cleared so the next event 244 can be queued again.
        gotFabricChanged = false;
        return true;
    }
    
    /**
     * Discovers the entry switch on a separate thread and fires an event
     * with the result of the discovery.
     */
    private void discoverEntrySwitch() {
        // The discovery result comes back as event 2034 with the FCDiscovery as value, handled by
        // processEntrySwitch on the fabric thread; the fabric thread keeps running meanwhile.
        new Thread(new Runnable(){
            public void run() {
                FCDiscovery disc = fcDisc.DiscoverSwitch(comAgent, sessionNumber);
                fireEvent(2034, disc);
            }
        }, "DiscoverEntrySwitch").start();
    }
    
    private void disposeSwitch(Chassis sw){
        if(sw != null){
            sw.dispose();
        }
    }
    
    /**
     * Turns the discovery error code into a fabric event, then checks the discovered chassis
     * whatever the code was; code 0 fires nothing.
     */
    private void processEntrySwitch(FCDiscovery disc){
        switch(disc.getErrorCode()){
            case 0:
                break;
            
            case 1:
            case 2:
                fireEvent(2017, null);
                break;
            
            case 3:
                fireEvent(2016, null);
                break;
            
            case 4:
                fireEvent(2022, null);
                break;
            
            case 5:
                fireEvent(2015, null);
                break;
            
            case 7:
                fireEvent(2021, null);
                break;
            
            case 8:
                fireEvent(2024, null);
                break;
            
            case 9:
            	fireEvent(2033, null);
            	break;
            
            case 10:
                fireEvent(2038, null);
                break;
            
            case 11:
                fireEvent(2029, null);
                break;
            
            case 12:
                fireEvent(2039, null);
                break;
            
            default:
                // Codes not listed, such as 6, are only printed.
                System.out.println("Unhandled discovery code = " + disc.getErrorCode());   
        }
        Chassis sw = disc.getChassis();
        WorldWideName wwn;
        int shortAddress;;
        // A missing or foreign entry switch ends the pass.
        if(sw == null || (sw instanceof ForeignSwitch)){
            stopMapping();
            disposeSwitch(sw);
            return;
        } 
        
        wwn = sw.getWWName();
        shortAddress = sw.getFcAddress();
        // An invalid WWN, an address of 0, or an address of 0xF00000 or above ends the pass;
        // 0xEF0000 is still accepted, matching MAX_DOMAIN_ID 0xEF shifted left 16 bits.
        if( ! wwn.isValid()
           || shortAddress == 0
           || shortAddress >= 0xF00000
          ) {
            stopMapping();
            disposeSwitch(sw);
            return;
        }
        
        // The connection WWN is set first because getConnectionSwitch looks the switch up by it.
        this.comAgent.setConnectionWwnAndFcAddress(sw.getWWName(), sw.getFcAddress());
        // When a switch with this WWN is already known, addSwitch disposes the new object and the
        // known one is used.
        if(addSwitch(sw) == false){
            sw = getConnectionSwitch();
        }
        if(sw != null && ! (sw instanceof ForeignSwitch)) {
            ((Sanbox2)sw).setChassisStatus(1);
            if(((Sanbox2)sw).updateLsdb() == false){
                stopMapping();
            }
        } else {
            stopMapping();
        }
    }
    
    /**
     * Marks every switch whose WWN has no lsdb entry as not in the fabric.
     */
    private void setSwitchesNotInLsdbOutOfFabric(EPortEntryList lsdb) {
        Iterator i = getSwitches().iterator();
        while(i.hasNext()) {
            Chassis chassis = (Chassis)i.next();
            EPortEntry entry = lsdb.getEntry(chassis.getWWName());
            if(entry == null) {
                chassis.setNotInFabric();
            }
        }
    }
    
    /**
     * Runs only in MAP_PROC with a known connection switch, otherwise it ends the pass.
     */
    private void processLsdb() {
        Sanbox2 conSw;
        if(mapping != MAP_PROC
           || (conSw = getConnectionSwitch()) == null
           ) {
            stopMapping();
            return;
        }
        
        // stop mapping if mergemode is invalid.
        if(conSw.getZoningConfig().getMergeMode() == -1){
            // A merge mode of -1 ends the pass; calculateFcAddr also reads the merge mode.
            stopMapping();
            return ;
        }

        
        /**
         * Walk the domains found in the lsdb starting from the connection
         * switch, discovering switches and adding a FabricLink for each
         * link whose neighbor is known.
         */
        EPortEntryList eportList = new EPortEntryList();
        // Breadth-first walk: eportList starts with the connection switch's domain, bookMark is
        // the next index to visit and mapLinks appends unseen neighbor domains, so each domain is
        // visited at most once.
        EPortEntryList lsdb = conSw.getLsdb();
        int bookMark = 0;
        eportList.add(new Integer(conSw.getDomainId()));

        setSwitchesNotInLsdbOutOfFabric(lsdb);
        
        // The walk also ends as soon as mapping is no longer MAP_PROC.
        while(mapping == MAP_PROC && bookMark < eportList.size()){
            
            int domain = ((Integer)eportList.get(bookMark++)).intValue();
            
            // A domain with no lsdb entry is skipped, and its neighbors are not queued from it.
            EPortEntry entry = lsdb.getEntryByDomain(domain);

            if(entry == null){
                continue;
            }
            
            WorldWideName wwn = entry.getWWName();
            Chassis chassis = getSwitchByWWN(wwn);
            // Unlike the entry switch, these switches are discovered synchronously on the fabric
            // thread; for example, domain 3 gives address 0x030000, or 0x630000 in merge mode 2
            // without 239 id support.
            if(shouldDiscover(chassis, entry)) {
                int fcAddr = calculateFcAddr(entry.getDomainId());
                FCDiscovery disc = fcDisc.DiscoverSwitch(fcAddr, wwn, this.comAgent, sessionNumber);
                Chassis sw = disc.getChassis();
                if(sw == null){
                    continue;
                }
                // The lsdb domain is set before addSwitch, so when the WWN is already known
                // addSwitch copies it onto the existing switch.
                sw.setDomainId(entry.getDomainId());
                if(sw instanceof ForeignSwitch){
                	    ((ForeignSwitch) sw).setIpv4Addr(entry.getIpAddr());
                    ((ForeignSwitch) sw).setIpv6Addr(entry.getIpv6Addr());
                    ((ForeignSwitch) sw).setSymbolicName(entry.getSymbolicName());
                }
                // Links are mapped from the object held in the list; the new object replaces
                // chassis only when addSwitch kept it.
                if(addSwitch(sw)){
                    chassis = sw;
                }
            } else if( chassis instanceof ForeignSwitch) {
                ((ForeignSwitch) chassis).setIpv4Addr(entry.getIpAddr());
                ((ForeignSwitch) chassis).setIpv6Addr(entry.getIpv6Addr());
                ((ForeignSwitch) chassis).setSymbolicName(entry.getSymbolicName());
            }
            // A null chassis means the switch could not be discovered or kept, so its links and
            // neighbors are not mapped from this entry.
            if(chassis != null){
                mapLinks(chassis, entry, eportList);
            }
        } // end while()
        
        // After the walk: foreign switches get lsdb addresses, link states are refreshed, a name
        // server poll is requested and the pass is ended.
        updateReachability();
        updateLinkStates();
        updateFabricNameserver(conSw);
        stopMapping();
    } // end processLSDB()
    
    /**
     * Adds links from this switch's lsdb entry and queues neighbor domains. Links are read last to
     * first; a neighbor over a stacking port is inserted at theEnd, the list size before this
     * call. For example, list [1,2,3], link 1 plain to domain 7 and link 0 stacking to domain 9
     * give [1,2,3,7] then [1,2,3,9,7], so stacking neighbors are walked first.
     */
    private void mapLinks(Chassis chassis,
                          EPortEntry entry,
                          List eportList)
    {
        int theEnd = eportList.size();
        boolean linkAdded = false;
        for(int i = entry.getLinkResponseCount()-1;
                    i >= 0;
                    i--){
            EPortLink link = entry.getLinkAt(i);
            int index;
            int localPort = link.getLocalPort();
            int edid = link.getNeighborDomainID();
            Chassis neighbor = getSwitchByDomainID(edid);
            int remotePort = link.getRemotePort();
            Integer iEdid = new Integer(edid);
            
            // A domain already visited or queued is not added again.
            if(eportList.contains(iEdid) == false) {
                if(chassis instanceof Sanbox2
                   && ((Sanbox2)chassis).getSwitchPort(localPort).isStackingPort()
                ) {
                    /**
                     * Neighbors over stacking ports are queued ahead of the
                     * other neighbors found here.
                     */
                    index = theEnd;
                } else {
                    index = eportList.size();
                }
                eportList.add(index, iEdid);
            }
            // A link is added only when the neighbor is already in the switch list; a neighbor
            // found later adds the link from its own entry.
            if(neighbor == null) {
                continue;
            }
            if(addLink(chassis, localPort, neighbor, remotePort) != null) {
                linkAdded = true;
            }
        } // end for()
        
        // Stacks are rebuilt from the links just added.
        if(chassis instanceof Sanbox2) {
            mapStack((Sanbox2)chassis);
        }

    }
    
    /**
     * In QuickTools mode, stacks are mapped only for a switch whose vendor name equals the literal
     * compared here; a null vendor name also returns early in that mode.
     */
    private void mapStack(Sanbox2 sw) {
        if( sw.getMfgVendorName() == null ) {
            if(DeviceUtilities.isQuickTools() == true) {
                return;
            }
        } else if(sw.getMfgVendorName().equals("HP") == false){
            if(DeviceUtilities.isQuickTools() == true) {
                return;
            }
        }
        Chassis sw1;
        Chassis sw2;
        Stack stack1;
        Stack stack2;
        // First pass over stacking links: neither end in a stack creates a new stack of both, one
        // end in a stack adds the other end, ends in different stacks are merged into stack1 with
        // event 2026 for stack2, and ends already in one stack change nothing. The link is then
        // added to the resulting stack.
        synchronized(this.stackMapLock) {
            FabricLink[] links = getLinksBySwitch(sw);
            for(int i = 0; i < links.length; i++) {
                FabricLink link = links[i];
                sw1 = link.getSwitch1();
                sw2 = link.getSwitch2();
                stack1 = getStack(sw1);
                stack2 = getStack(sw2);
                Stack stack = null;
                if(link.isStackingLink()){
                    if(stack1 == null) {
                        if(stack2 == null) {
                            List sws = new ArrayList();
                            sws.add(sw1);
                            sws.add(sw2);
                            stack = addStack(sws);
                        } else {
                            stack = stack2;
                            stack.add(sw1);
                        }
                    } else if(stack2 == null) {
                        stack = stack1;
                        stack.add(sw2);
                    } else if(stack1 != stack2) {
                        stack = mergeStacks(stack1, stack2, true);
                    } else {
                        stack = stack1;
                    }
                    stack.addLink(link);
                }
            }
            // Second pass, after all stacks are formed: a non-stacking link whose two ends are in
            // the same stack is added to that stack.
            for(int i = 0; i < links.length; i++){
                FabricLink link = links[i];
                sw1 = link.getSwitch1();
                sw2 = link.getSwitch2();
                stack1 = getStack(sw1);
                stack2 = getStack(sw2);
                if( ! (link.isStackingLink()
                       || stack1 == null
                       || stack1 != stack2
                       )
                   ) {
                    stack1.addLink(link);
                }
            }
        }
    } // end function
    
    /**
     * Fewer than two switches throws IllegalArgumentException. An equal stack already listed is
     * returned and the new object is dropped without events. A new stack is registered so its
     * events reach this fabric, event 2025 is fired, and each member is announced with stack event
     * 3000, which recalculates the stack's status.
     */
    public Stack addStack(List switchList) {
        synchronized(this.stackMapLock) {
            if(switchList.size() < 2) {
                throw new IllegalArgumentException(switchList.size() + " < 2");
            }
            Stack newStack = new Stack(this, switchList);
            // Duplicates are found through Stack equality, not identity.
            int index = this.stackList.indexOf(newStack);
            if(index >= 0) {
                return (Stack)this.stackList.get(index);
            }
            this.stackList.add(newStack);
            newStack.addEventListener(this);            
            fireEvent(2025, newStack);
            Iterator i = newStack.iterator();
            while(i.hasNext()){
               newStack.fireEvent(3000, i.next(), true);
            }
            return newStack;
        }
    }
    
    /**
     * Moves every member of stack2 into stack1 and drops stack2; event 2026 carries the emptied
     * stack2, and its processing remaps the fabric.
     */
    private Stack mergeStacks(Stack stack1, Stack stack2, boolean fire) {
        synchronized(this.stackMapLock) {
            for(Iterator i = stack2.iterator(); i.hasNext(); ) {
                Chassis sw = (Chassis) i.next();
                i.remove();
                stack1.add(sw);
            }
            this.stackList.remove(stack2);
            if(fire){
                fireEvent(2026, stack2);
            }
        }
        return stack1;
    }
    
    /**
     * @return true if the switch should be discovered.
     */
    private boolean shouldDiscover(Chassis sw, EPortEntry entry) {
        // No known switch means discover it, and so does a foreign switch whose discovery reason
        // is not 6. Otherwise it is rediscovered only when its domain or address differs from the
        // lsdb entry: a switch at domain 4 with address 0x040000 and an entry for domain 4 is not
        // rediscovered.
        if(sw == null) {
            return true;
        }
        if(sw instanceof ForeignSwitch) {
            int reason = ((ForeignSwitch)sw).getDiscoveryReason();
            if(reason != 6) {
                return true;
            }
        }
        if( sw.getDomainId() == entry.getDomainId()
           && sw.getFcAddress() == calculateFcAddr(entry.getDomainId())
          ) {
            return false;
        }
        return true;
    }
    
    /**
     * Public access to doRefresh()
     */
    public void refresh() {
        // Queues event 2012, which runs doRefresh on the fabric thread.
        this.fireEvent(2012);
    }

    /**
     * Reconnects the agent when its status is 2, clears the connection switch's stored lsdb
     * timestamp, queues a mapping, and queues every Sanbox2's updaters due now; notifyAll wakes
     * the run loop, whose monitor this synchronized method holds.
     */
    private synchronized void doRefresh(){
        if( comAgent.getComAgentStatus() == 2 ) {
            comAgent.connect();
        }
        Sanbox2 connectionSwitch = getConnectionSwitch();
        if (connectionSwitch != null) {
            connectionSwitch.setLsdbTs("");
        }
        map();
        Iterator i = this.switchList.iterator();
        Chassis chassis = null;
        while (i.hasNext()) {
            chassis = (Chassis) i.next();
            if(chassis instanceof Sanbox2){
                refreshSwitch((Sanbox2)chassis);
            }
        } // end while()
        // Wakes the run loop so the items just queued are polled at once.
        notifyAll();
    } // end doRefresh()
    
    /**
     * Queues event 2013; only a Sanbox2 value is refreshed when it is processed.
     */
    public void refresh( Chassis chassis ) {
        this.fireEvent(2013, chassis);
    }
    
    /**
     * A stack not held by this fabric, compared by identity, throws IllegalArgumentException; each
     * member is refreshed through its own event 2013 while the stack's monitor is held.
     */
    public void refresh( Stack stack ) {
        if(contains(stack) == false) {
            throw new IllegalArgumentException(stack.toString());
        }
        synchronized(stack){
            Chassis chassis = null;
            for(Iterator i = stack.iterator(); i.hasNext(); ) {
                chassis = (Chassis)i.next();
                this.refresh(chassis);
            }
        }
    }
    
    /**
     * Use to refresh requested switch
     */
    private void doRefresh( Sanbox2 chassis ) {
        // Reconnects when the agent status is 2, queues the switch's updaters and wakes the run
        // loop.
        if( comAgent.getComAgentStatus() == 2 ) {
            comAgent.connect();
        }
        refreshSwitch(chassis);
        synchronized(this) {
            notifyAll();
        }
    }
    
    /**
     * Clears the switch's timestamps and queues each updater due now, except events 232 and 285;
     * an updater already active gets its requeue flag through queueToPoll instead.
     */
    private void refreshSwitch(Sanbox2 chassis){
           chassis.clearTimeStamps();
           List updaters = chassis.getUpdaters();
           Iterator i = updaters.iterator();
           Updater updater;
           while (i.hasNext()) {
               updater = (Updater) i.next();
               switch( updater.getEvent() ) {
                // these updaters are not polled on a refresh.
                case 232:
                case 285:
                    break;
                
                // Event 388 is only queued for the switch discovered by IP address.
                case 388:
                	// only polled for the switch discovered by ip address.
                	if( chassis.getDiscoveredByIpAddress() == true ) {
                        this.queueToPoll(new PollingItem(chassis, updater, now()));
                	}
                	break;

                default:
                    this.queueToPoll(new PollingItem(chassis, updater, now()));
                    break;
                }
           }
    }
    
    /**
     * Runs on the agent's thread. While sessions are closing, everything is dropped. Events 600
     * and 603 are queued as they are, other types are ignored, and 604 first changes the polling
     * filter here, then is queued.
     */
    public void receiveEvent(ComAgentEvent event){
        if(this.closingSessions == true){
            return;
        }
        switch(event.getEventType()){
            case 600:
            case 603:
                break;
                
            case 604:
            	Sanbox2 connectionSwitch = getConnectionSwitch();
            	// A read-only account on the connection switch blocks events 386, 389 and 391;
            	// otherwise the previous filter is restored.
            	if(connectionSwitch != null && connectionSwitch.getLoginInfo().hasReadOnlyAccess()) {
            	    setPollingFilter(READ_ONLY_POLLING_FILTER, BLOCKING_FILTER);
            	}else {
	                revertPollingFilter();
            	}
                break;
                
            default:
                return;
        }
        
        this.events.add(event);
        // wake up our thread
        synchronized(this) {
            notifyAll();
        }
    }
    
    /**
     * Queues fabric events, including those fired by this fabric to itself, and wakes the thread;
     * 2023 is not queued, so the reports from unableToPoll do not come back into processing.
     */
    public void receiveEvent(FabricEvent event) {
        if(this.closingSessions == true
           || event.getEventType() == 2023
           ) {
            return;
        }
        this.events.add(event);
        // wake up our thread
        synchronized(this) {
            notifyAll();
        }
    } // end function
    
    /**
     * Checks run on the caller's thread: event 379 without an Updater value throws, so the error
     * reaches the sender. Event 261 marks the switch out of the fabric at once and is not queued,
     * and 228 is ignored.
     */
    public void receiveEvent(ChassisEvent event) {
        if( event.getEventType() == 379
           && event.getValue() == null
          ) {
            throw new IllegalArgumentException("NEED_POLL with null action");
        }
        if( event.getEventType() == 261 ){
            Chassis chassis = event.getChassis();
            chassis.setNotInFabric();
            FabricUtilities.logMessage(this + " : setting "
                                       + chassis + " ["
                                       + chassis.getWWName().delimit()
                                       + "] not in fabric"
                                       );
        } else if (event.getEventType() != 228) {
            // Only the first event 244 after mapFabric is queued.
            if( event.getEventType() == 244) {
                // only handle one of these per map cycle
                if(this.gotFabricChanged == false) {
                    this.gotFabricChanged = true;
                    this.events.add(event);
                }
            } else {
                this.events.add(event);
            }
            
            synchronized(this){
               notifyAll();
            }
        }
    }
    
    /**
     * Stack events are queued as they are and the thread is woken.
     */
    public void receiveEvent(StackEvent event){
        this.events.add(event);
        // wake up our thread
        synchronized(this) {
            this.notifyAll();
        }
    }
    
    public void receiveEvent(MultiActionEvent event) {
        this.events.add(event);
        // wake up our thread
        synchronized(this) {
            this.notifyAll();
        }
    }
    
    /**
     * Handles events in arrival order, removing the head each time, until the queue is empty or
     * shutdown is requested; objects of other types are dropped.
     */
    private void processEvents() {
        while(this.shouldRun
              && this.events.isEmpty() == false
              ){
            Object object = this.events.remove(0);

            if(object instanceof ChassisEvent){
                processEvent((ChassisEvent)object);
            } else if( object instanceof FabricEvent ) {
                processEvent((FabricEvent)object);
            } else if(object instanceof ComAgentEvent) {
                processEvent((ComAgentEvent)object);
            } else if(object instanceof StackEvent){
                processEvent((StackEvent)object);
            } else if(object instanceof MultiActionEvent){
                processEvent((MultiActionEvent)object);
            }
        } // end while()
    }
    
    /**
     * 7001 finishes the head action; 7002 and 7003 are passed on to listeners as 2036 and 2037
     * with the same value.
     */
    private void processEvent(MultiActionEvent event){
        switch(event.getEventType()){
        case 7001:
            handleMultiActionComplete(event);
            break;
            
        case 7002:
            fireEvent(2036, event.getValue());
            break;

        case 7003:
            fireEvent(2037, event.getValue());
            break;
        }
    }
    
    /**
     * The completing action is taken to be the head of multiActions, which is removed so
     * doMultiAction can start the next one. The event fired depends on the action type, with
     * success true only when no target failed; for example, type 2 with no failures fires 2031
     * with success true. Other types fire nothing but are still removed.
     */
    private void handleMultiActionComplete(MultiActionEvent event){

        MultiAction action = event.getMultiAction();
        action.removeEventListener(this);
        MultiResult result = (MultiResult)event.getValue();
        this.multiActions.remove(0);
        switch(action.getActionType()){
        case 0:
            fireEvent(2027, result, result.anyFailed() ^ true);
            break;
            
        case 1:
            fireEvent(2028, result, result.anyFailed() ^ true);
            break;
            
        case 2:
            fireEvent(2031, result, result.anyFailed() ^ true);
            break;
            
        case 3:
            fireEvent(2032, result, result.anyFailed() ^ true);
            break;

        case 4:
            fireEvent(2030, result, result.anyFailed() ^ true);
            break;

        case 5:
            fireEvent(2035, result, result.anyFailed() ^ true);
            break;
        }
    }
    
    /**
     * 3000 recalculates the stack's status; 3004 recalculates the fabric's status.
     */
    private void processEvent(StackEvent event){
        Stack source = event.getStack();
        switch(event.getEventType()){
        case 3000:
            source.calculateOverallStatus();
            break;
            
        case 3001:
            // A stack left with fewer than two members is removed; a removed Sanbox2 is then
            // passed to mapStack, so its remaining stacking links can form a stack again.
            Object switchRemoved; 
            synchronized(this.stackMapLock) {
                if(source.size() < 2){
                    removeStack(source);
                }
            } // end sync
            if( (switchRemoved = event.getValue()) instanceof Sanbox2 ){
                mapStack((Sanbox2)(switchRemoved));
            }
            break;
            
        case 3004:
            calculateOverallStatus();
            break;
        }
    } // end function
    
    /**
     * The first 603 event with value 1 only sets comAgentHasConnected; later ones refresh the
     * whole fabric.
     */
    private void processEvent(ComAgentEvent event){
        if( event.getEventType() == 603
           && ((Integer)event.getValue()).intValue() == 1
          ) {
            if(this.comAgentHasConnected == true) {
                this.refresh();
            } else {
                this.comAgentHasConnected = true;
            }
        }
        Chassis chassis = null;
        // Status is recalculated only for switches whose required updaters are done, to avoid a
        // status built from partial data.
        synchronized(this) {
            while((chassis = getNextSwitch(chassis)) != null) {
                 /**
                  * chassis status will be updated after the Updaters that need
                  * to be completed have been.
                  */
                if( chassis instanceof Sanbox2
                      && ((Sanbox2)chassis).needsRequiredUpdatersUpdated() == false
                ) {
                  chassis.calculateOverallStatus();
                }
            }
        }
        // Link states are refreshed after every agent event handled here.
        updateLinkStates();
    }
    
    /**
     * Handle FabricEvents for this Fabric.
     * @param event the FabricEvent to be acted upon.
     */
    private void processEvent(FabricEvent event) {
        // The fabric's own active polling item for this event, such as the mapping item for 2010,
        // is finished and requeued before the event is handled.
        int eventType = event.getEventType();
        complete(this, eventType);
        switch(eventType) {
            case 2003:
            case 2005:
            case 2026:
                // 2003, 2005 and 2026 are fired by removeSwitch, removeLink and mergeStacks or
                // removeStack, so any removed switch, link or stack leads to a remap.
                map();
                break;
                
            case 2004:
                updateLinkStates();
                break;
                
            // 2006 is fired by updateLinkStates when a link changes state; the stacks at both ends
            // are recalculated once each, then the fabric.
            case 2006:{
                FabricLink link = (FabricLink)event.getValue();
                Stack stack1 = getStack(link.getSwitch1());
                Stack stack2 = getStack(link.getSwitch2());
                if(stack1 != null){
                    stack1.calculateOverallStatus();
                }
                if((stack2 != null) && (stack2 != stack1)){
                    stack2.calculateOverallStatus();
                }
                calculateOverallStatus();
                break;
            }
            
            case 2010:
                // Returning to MAP_IDLE lets the next mapFabric call start a pass.
                synchronized(mappingLock) {
                    mapping = MAP_IDLE;
                }
                break;
            
            case 2012:
                doRefresh();
                break;
     
            case 2013:{
                Object object = event.getValue();
                if(object instanceof Sanbox2) {
                    this.doRefresh((Sanbox2)object);
                }
                break;
            }
                
            case 2014:
                doRediscovery();
                break;
                
            // 2016 comes from processEntrySwitch for discovery code 3 and adds a severity 4
            // priority alert to the status calculation.
            case 2016:{
                AlertEntry alert = new AlertEntry(4,
                                                                new Date(),
                                                                "Fabric.unresponsiveEntrySwitch");
                calculateOverallStatus(alert);
				break;
            }
                
            // 2020 comes from closeSessions.
            case 2020:
                doCloseSessions();
                break;
                
            case 2025:{
                ((Stack)event.getValue()).calculateOverallStatus();
                break;
            }

            // 2034 carries the entry switch discovery made on the helper thread.
            case 2034:
                processEntrySwitch((FCDiscovery)event.getValue());
                break;
            
        } //  end switch()
    } // end function
    
    /**
     * Events for a switch no longer in the list, compared by WWN, are ignored.
     */
    private void processEvent(ChassisEvent event) {
        if(exists(event.getChassis()) == false){
            return;
        }
        Chassis chassis = event.getChassis();
        Sanbox2 switch2 = (chassis instanceof Sanbox2)
                          ? (Sanbox2)chassis : null;
        int eventType = event.getEventType();
        
        // close mgmt sessions
        if(this.closingSessions == true){
            // While closing, only event 352 is counted: each one lowers the count and a failure is
            // recorded. When the count first reaches 0, the entry switch is closed last with the
            // count set to 1, and its 352 fires 2019 with the failure list. All other switch
            // events return here.
            switch(eventType){
            case 352:
                this.sessionsToClose--;
                if(event.isSuccessful() == false){
                    this.sessionCloseFails.add(event.getChassis());
                }
                if(this.sessionsToClose == 0){
                    Sanbox2 entrySwitch = getConnectionSwitch();
                    if(this.closingEntrySession == false){
                        this.closingEntrySession = true;
                        this.sessionsToClose = 1;
                        entrySwitch.closeMgmtSession();
                    } else {
                        fireEvent(2019, this.sessionCloseFails);
                    }
                }
                break;
            }
            return;
        }
        // The active item for this event on the switch is finished first, so its requeue is
        // scheduled even when the handling below changes state.
        if(switch2 != null) {
            complete(switch2, eventType, event.isSuccessful());
        }
        switch(eventType) {
            
        // Status events: the switch and its stack, if any, recalculate their status.
        case 200:
        case 210:
        case 212:
        case 230:
        case 240:
        case 262:
        case 269:
        case 316:
        case 467:
        case 524:
            chassis.calculateOverallStatus();
			if( getStack(chassis) != null ){
			    getStack(chassis).calculateOverallStatus();
			}
			break;
            
        // A successful 201 from the connection switch replaces the agent's IP list with the
        // addresses the switch reports.
        case 201:
            if(event.isSuccessful() == true && switch2 != null) {
                if( this.getConnectionSwitch() == switch2 ) {
                    this.comAgent.setIpAddresses(switch2.getIpInfo().getIpAddresses());
                }
            }

            if(getStack(chassis) != null) {
                getStack(chassis).calculateOverallStatus();
            }
            break;
        
        // A reachable switch registers for notifications and is refreshed; an unreachable one with
        // reason code 1 in the first value element updates its required updaters.
        case 203:
            chassis.calculateOverallStatus();
            if(switch2 != null){
                if(switch2.isReachable()){
                    switch2.registerForNotifications();
                    refresh(switch2);
                } else {
                    int[] reason = (int[])event.getValue();
                    if(reason[0] == 1) {
                        switch2.updateRequiredUpdaters();
                    }
                }
            }
            break;
            
        case 208:
            calculateOverallStatus();
            updateLinkStates();
            if( getStack(chassis) != null ) {
                getStack(chassis).calculateOverallStatus();
            }
            break;
            
        // A successful lsdb result continues the pass only outside element manager mode and with
        // full mapping; otherwise the pass ends after the entry switch. The state moves to
        // MAP_PROC only from MAP_START, and processLsdb ends the pass in any state other than
        // MAP_PROC.
        case 232:
            if(event.isSuccessful() == true) {
                if(DeviceUtilities.isElementManager() == false
                        && this.mapFullFabric == true) {
                    synchronized(mappingLock) {
                        if(mapping == MAP_START) {
                            mapping = MAP_PROC;
                        }
                    }
                    processLsdb();
                } else {
                	stopMapping();
                }
            } else {
                stopMapping();
            }
            break;
            
        // These events queue updaters 377 and 378 due now, the same events EM_POLLING_FILTER
        // blocks, then wake the run loop.
        case 242:
        case 247:
        case 260: {
            if( switch2 != null ) {
                Updater updater = switch2.getUpdater(377);
                this.queueToPoll(new PollingItem(switch2, updater, now()));
                Updater updater1 = switch2.getUpdater(378);
                this.queueToPoll(new PollingItem(switch2, updater1, now()));
                synchronized(this) {
                    notifyAll();
                }
            }
            break;
        }
        
        // 244 and 333 remap; 244 reaches here at most once per pass because of the receiveEvent
        // check.
        case 244:
        case 333:
            map();
            break;
            
        case 291:
            refresh(chassis);
            break;
            
        // The name server list from one switch is saved on every other switch.
        case 296: {
            Vector nsList = (Vector)event.getValue();
            for(Chassis sw = getFirstSwitch(); sw != null; sw = getNextSwitch(sw)) {
                if(sw != event.getChassis()) {
                    sw.saveFabricNameServerList(nsList);
                }
            }
            break;
        }
            
        // The Updater carried by the event, checked non-null in receiveEvent, is queued due now.
        case 379:
                this.reqPollOfAttr(switch2, (Updater)event.getValue());
            break;
            
        // The switch is dropped from the model and the fabric remapped.
        case 404: {
            this.removeSwitch(chassis);
            map();
            break;
        }
        
        case 417:
            calculateOverallStatus();
            break;
            
        case 446:
            calculateOverallStatus();
            break;
            
        case 515:
            if( getStack(chassis) != null ) {
        	    getStack(chassis).calculateOverallStatus();
            }
           break;

        default:   
            break;
        } // end switch()
        
        /**
         * Mark the Updater as complete.
         */
        if(switch2 != null) {
            // The updater for this event is marked done, which moves doPolling on to the switch's
            // next required updater.
            Updater updater = switch2.getUpdater(eventType);
            switch2.requiredUpdaterComplete(updater);
        }
    } // end function
    
    public String getUserName(){
        return this.comAgent.getLoginInfo().getUserName();
    }
    
    public String getPassword(){
        return this.comAgent.getLoginInfo().getPassword();
    }

    /**
     * Linear search; returns the first stack that contains the switch, or null.
     */
    public Stack getStack(Chassis chassis){
        synchronized(this.stackMapLock){
            Iterator i = stackList.iterator();
            for(Stack stack; i.hasNext(); ){
                stack = (Stack)i.next();
                if(stack.contains(chassis)){
                    return stack;
                }
            }
            return null;
        }
    }
    
    /**
     * @return the first stack read in, or null if there aren't anyy stacks in this fabric.
     */
    public Stack getFirstStack(){
        synchronized(this.stackMapLock){
            if(stackList.size() > 0)
                return (Stack)stackList.get(0);
            return null;
        }
    }
    
    /**
     * A null argument gives the first stack; a stack not in the list gives index -1 and so also
     * the first; past the end the index exception gives null.
     */
    public Stack getNextStack(Stack stack){
        synchronized(this.stackMapLock){
            Stack nextStack = null;
            try{
                if(stack == null){
                    nextStack = (Stack)stackList.get(0);
                } else {
                    nextStack = (Stack)stackList.get(stackList.indexOf(stack) + 1);
                }
            } catch(ArrayIndexOutOfBoundsException e){
                nextStack = null;
            } catch(NoSuchElementException e){
                nextStack = null;
            }
            return nextStack;
        }
    }

    /**
     * @param stack The stack to remove.
     */
    private boolean removeStack(Stack stack){
        // Members are cleared before the stack leaves the list, and 2026 is fired only when it was
        // listed, which remaps the fabric.
        synchronized(this.stackMapLock){
            boolean remove;
            if(this.stackList.contains(stack)){
                stack.clear();
            }
            remove = this.stackList.remove(stack);
            if(remove) {
                fireEvent(2026, stack, true);
            }
            return remove;
        }
    }
    
    /**
     * Removes every member switch, and each removal also takes it out of the stack and drops the
     * stack once it has fewer than two members. Returns true only if every removal succeeded, and
     * true for a stack not held.
     */
    public boolean purgeStack(Stack stack){
        boolean remove = true;
        synchronized(this.stackMapLock) {
            Chassis sw;
            Object[] objects;
            if(this.stackList.contains(stack)) {
                objects = stack.toArray();
                for(int i = 0; i < objects.length; i++) {
                    sw = (Chassis)objects[i];
                    remove &= removeSwitch(sw);
                }
            }
        }
        return remove;
    }

    /**
     * Compares by identity, unlike addStack, which matches by equality.
     */
    public boolean contains(Stack stack){
        synchronized(this.stackMapLock){
            Iterator i = this.stackList.iterator();
            while(i.hasNext()){
                Stack temp = (Stack)i.next();
                if(stack == temp){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Found through the agent's connection WWN; null before that WWN is set, when no switch has
     * it, or when that switch is not a Sanbox2.
     */
    public Sanbox2 getConnectionSwitch(){
        Chassis sw = this.getSwitchByWWN(this.comAgent.getConnectionWwn());
        if(sw instanceof Sanbox2){
            return (Sanbox2)sw;
        } else {
            return null;
        }
    }
    
    /**
     * Compares WWNs with equals under the fabric monitor; a null WWN gives null.
     */
    public Chassis getSwitchByWWN( WorldWideName wwn ) {
        Chassis sw;
        Iterator i;
        if(wwn == null) {
            return null;
        }
        synchronized(this) {
            i = this.switchList.iterator();
            while (i.hasNext()) {
                sw = (Chassis) i.next();
                if (sw.getWWName().equals(wwn)) {
                    return sw;
                }
            }
        }
        return null;
    }

    
    /**
     * The loop variable is null after the last switch, so no match returns null.
     */
    public Chassis getSwitchByPortWwn(WorldWideName pWwn){
        Chassis sw = null;
        for(sw = getFirstSwitch(); sw != null; sw = getNextSwitch(sw)){
            if(sw instanceof Sanbox2
               && ((Sanbox2)sw).getPortByWwn(pWwn) != null
               ){
                break;
            }
        }
        return sw;
    }
    
    /**
     * First switch in list order with this address, or null.
     */
    public synchronized Chassis getSwitchByFcAddr( int shortAddr ) {
        Chassis sw;
        for(int i = 0, length = this.switchList.size(); i < length; i++){
            sw = (Chassis)this.switchList.get(i);
            if(sw.getFcAddress() == shortAddr){
                return sw;
            }
        }
        return null;
    }
    
    /**
     * First switch in list order with this domain id, or null; isUniqueDomainID relies on it.
     */
    public synchronized Chassis getSwitchByDomainID( int domainID ) {
        Chassis sw;
        for(int i = 0, length = this.switchList.size(); i < length; i++){
            sw = (Chassis)this.switchList.get(i);
            if(sw.getDomainId() == domainID){
                return sw;
            }
        }
        return null;
    }
    
    public Chassis getFirstSwitch() {
        return getNextSwitch(null);
    }
     
    /**
     * @return the switch after the given one; the first switch if the given
     * one is no longer in the list, or null at the end.
     */
    public Chassis getNextSwitch(Chassis switch1) {
        Chassis sw = null;
        try {
            if (switch1 == null) {
                return (Chassis) this.switchList.get(0);
            }
            synchronized(this){
                // The null-argument branch above reads the first element without the lock; this
                // lookup holds it.
                sw = (Chassis) this.switchList.get(this.switchList.indexOf(switch1) + 1);
            }
            return sw;
        }catch(ArrayIndexOutOfBoundsException e){
            return null;
        }catch(NoSuchElementException e){
            return null;
        }
    } // end function
    
    /**
     * Locate a port on a switch with this address
     * @param A the port address
     * @return the port, or null if none has this address
     */
    public FCPort getPortByAddr( int A ) {
        // Returns the first port with this address found walking the Sanbox2 switches in list
        // order.
        FCPort port = null;
        Chassis sw;
        for(int i = 0, length = this.switchList.size(); i < length; i++) {
            sw = (Chassis) this.switchList.get(i);
            if (sw instanceof Sanbox2) {
                if ((port = ((Sanbox2) sw).getPortByAddr(A)) != null) {
                    return port;
                }
            }
        }
        return null;
    }
     
    /**
     * Matches by WWN, not identity, so a new object for a known switch counts as existing.
     */
    public synchronized boolean exists( Chassis chassis ) {
        Iterator i = this.switchList.iterator();
        for(Chassis sw; i.hasNext(); ) {
            sw = (Chassis) i.next();
            if (chassis.getWWName().equals(sw.getWWName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Matches by FabricLink equality under linkListLck.
     */
    public boolean exists( FabricLink fLink ) {
        FabricLink otherLink = null;
        int i = 0;
        synchronized(this.linkListLck) {
            for(int k = this.linkList.size(); i < k; i++) {
                otherLink = (FabricLink)this.linkList.get(i);
                if(fLink.equals(otherLink)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Adds a switch unless its WWN is known. A known foreign switch of the same class takes the
     * new discovery reason; one of another class is removed and the new one added. A known
     * non-foreign switch takes the new address and domain. In both merge cases the new object is
     * disposed and false is returned. A new switch is registered, its updaters are scheduled,
     * event 2002 is fired and status is recalculated.
     */
    public synchronized boolean addSwitch( Chassis chassis) {
        Chassis switch1;
        if( chassis == null ) return false;
        
        /**
         * Check that there isn't a prior entry for this switch and if so,
         * account for the case where it is of foriegn type and bypass causing
         * an error.
         */
        if(exists(chassis)) {
            // Finds the listed switch with the same WWN.
            switch1 = null;
            for( int k = 0, m = switchList.size();
                 k < m && switch1 == null;
                 k++){
                if(((Chassis) switchList.get(k)).getWWName().equals(chassis.getWWName())) {
                    switch1 = ((Chassis) switchList.get(k));
                }
            } // end sw != null
        
            if(switch1 != null){
            if(switch1 instanceof ForeignSwitch) {
                // Same class: only the discovery reason is merged; a different class falls through
                // after the old switch is removed.
                if(switch1.getClass() == chassis.getClass()){
                    /**
                     * Simply merge in the new reason for discovery.
                     */
                    int reason = ((ForeignSwitch)chassis)
                               .getDiscoveryReason();
                    ((ForeignSwitch)switch1)
                    .setDiscoveryReason(reason);
                    disposeSwitch(chassis);
                    return false;
                } else {
                    // new chassis is of different type -- get rid of old one.
                    removeSwitch(switch1);
                }
            } else {
                /**
                 * Update the known switch's address and domain id.
                 */
                if(switch1.getFcAddress() != chassis.getFcAddress()){
                    // The address is copied; the domain is copied only when it is not -1, so a new
                    // object with domain -1 leaves the known domain as it is.
                    switch1.setFcAddress(chassis.getFcAddress());
                }
                
                int domain = chassis.getDomainId();
                if( domain != -1
                    && switch1.getDomainId() != domain ) {
                    switch1.setDomainId(chassis.getDomainId());
                }
                disposeSwitch(chassis);
                return false;
            } // end else
            } // end switch1 != null
        }
        
        // Switches not discovered by IP address get a copy of the connection switch's name server
        // list, if it has one.
        this.switchList.add(chassis);
        
        if( chassis.getDiscoveredByIpAddress() != true ) {
        	switch1 = this.getConnectionSwitch();
        	if( switch1 != null && ((Sanbox2)switch1).getEntryNsList() != null ) {
        	    chassis.saveFabricNameServerList(((Sanbox2)switch1).getEntryNsList());
        	}
        }

        // The fabric listens to the switch so its events reach the queue.
        chassis.getEventHandler().addChassisEventListener(this);
        if(chassis instanceof Sanbox2){
            Sanbox2 sanbox = (Sanbox2)chassis;
            final List UPDATERS = sanbox.getUpdaters();
            for(int i = 0; i < UPDATERS.size(); i++){
                Updater updater = (Updater)UPDATERS.get(i);
                // Events 212, 309 and 318 repeat at the ping interval, 5000 ms by default, 221 at
                // the port stats interval and 222 at the switch stats interval; 232 and 285 are
                // not scheduled here, and any other updater is queued due now without an interval
                // given here.
                switch(updater.getEvent()){
                case 212:
                case 309:
                case 318:
                    this.queueToPoll(new PollingItem(sanbox, updater, now(), this.defPollTOVs[PING_SWITCH]));
                    break;
                case 221: 
                    this.queueToPoll(new PollingItem(sanbox, updater, now(), this.defPollTOVs[PORT_STATS]));
                    break;
                case 222: 
                    this.queueToPoll(new PollingItem(sanbox, updater, now(), this.defPollTOVs[SWITCH_STATS]));
                    break;
                case 232:
                case 285:
                    break;
                default:
                    this.queueToPoll(new PollingItem(sanbox, updater, now()));
                    break;
                }
            } // end for

        } // end switch2 != null
        
        // notifyAll works here because the method is synchronized; it wakes the run loop for the
        // new items.
        this.fireEvent(2002, chassis);
        calculateOverallStatus();
        this.notifyAll();
        return true;
    } // end fucntion
    
    /**
     * Schedule a re-discovery event.
     */
    public void rediscover() {
        // Queues event 2014, which runs doRediscovery on the fabric thread.
        this.fireEvent(2014);
    }

    /**
     * Rediscovers the entry switch synchronously; the result is used only as a check and is
     * disposed at once. A null or foreign result fires 2018 and keeps the current switches;
     * otherwise every switch is removed and a new mapping is queued.
     */
    private void doRediscovery() {
        FCDiscovery disc = this.fcDisc.DiscoverSwitch(comAgent, sessionNumber);
        synchronized( this ) {
            stopMapping();
            Chassis temp = disc.getChassis();
            disposeSwitch(temp);
            if( temp == null || (temp instanceof ForeignSwitch) ){
                fireEvent(2018, disc);
                return ;
            } 
            // getFirstSwitch returns the new head after each removal, so the loop empties the
            // list.
            while((temp = getFirstSwitch()) != null){
                removeSwitch(temp);
            }
            map();
        }
    }
    
    /**
     * Only the exact object held in the list is removed; another object with the same WWN returns
     * false and changes nothing. The switch is disposed, unregistered, dropped from polling, its
     * queued events purged, its links and stack membership removed, and finally it leaves the list
     * with event 2003, which remaps the fabric.
     */
    public synchronized boolean removeSwitch( Chassis chassis) {
        Chassis temp = getSwitchByWWN(chassis.getWWName());
        if (temp == null || temp != chassis){
            return false;
        }
        
        disposeSwitch(chassis);
        chassis.getEventHandler().removeChassisEventListener(this);
        this.pollingTargets.remove(chassis);
        Iterator i;
        // Walking a synchronized list needs its own monitor held, otherwise other threads could
        // add while it is iterated.
        synchronized(this.events){
            for(i = this.events.iterator(); i.hasNext(); ){
                Object eventObject = i.next();
                if(eventObject instanceof ChassisEvent){
                    ChassisEvent event = (ChassisEvent)eventObject;
                    if(event.getChassis() == chassis) {
                        i.remove();
                    }
                }
            }
        }
        if(chassis instanceof Pollable) {
            this.pollEvents.remove((Pollable)chassis);
        }
        // Removing the entry switch while a pass runs ends the pass.
        synchronized(this.mappingLock){
            /**
             * Reset the mapping state when the entry switch is removed.
             */
            if(chassis.getDiscoveredByIpAddress() == true
               && this.mapping != MAP_IDLE
               ) {
                stopMapping();
            }
        }
        removeSwitchLinks(chassis);
        chassis.setNotInFabric();
        removeSwFromStack(chassis);
        
        if( this.exists(chassis) == true ){
            this.switchList.remove(chassis);
            fireEvent(2003, chassis);
        }
        return true;
    }
    
    /**
     * A stack left with fewer than two members is removed too.
     */
    private void removeSwFromStack(Chassis chassis) {
        synchronized(this.stackMapLock){
            Stack stack = this.getStack(chassis);
            if(stack != null){
                stack.remove(chassis);
                if(stack.size() < 2){
                    this.removeStack(stack);
                }
            }
        }
    }
    
    /**
     * Removes all links from the link list which have either switch
     * terminating on this switch.
     * @param removedSw the specified switch to remove the links of.
     */
    private void removeSwitchLinks(Chassis removedSw) {
        // Each removal below fires event 2005.
        synchronized(linkListLck) {
                FabricLink tempLink = null;
                ArrayList removeList = new ArrayList();
    
                int theEnd = this.linkList.size();
                for (int i = 0; i != theEnd; i++) {
                    tempLink = (FabricLink) this.linkList.get(i);
    
                    if (tempLink != null
                        && (tempLink.getSwitch1().equals(removedSw) || tempLink.getSwitch2().equals(removedSw))) {
                        removeList.add(tempLink);
                    }
                }
    
                // the links are removed after collecting them so the link list
                // is not changed while it is walked.
                theEnd = removeList.size();
                for (int i = 0; i != theEnd; i++) {
                    tempLink = (FabricLink) removeList.get(i);
                    removeLink(tempLink);
                }
            }
    }
    
    /**
     * Each link found on the given ports is removed on its own, firing 2005 each time.
     */
    public void removeLinksForPorts(Chassis chassis, FCPort[] ports) {
        for(int i = 0; i < ports.length; i++) {
            FabricLink link = getLinkByEnd(chassis, ports[i]);
            if(link != null) {
                removeLink(link);
            }
        }
    }

    // initialized in the constructor.
    public void setComAgent(ComAgent comAgent) {
        // Fires 2009 with the new agent.
        this.comAgent = comAgent;        
        this.fireEvent(2009, this.comAgent);
    }

    public ComAgent getComAgent() {
        return comAgent;
    }

    /**
     * Clearing the timestamps lets the poll of attribute 219 fetch fresh data; 219 is polled at
     * the NODE_MAPPING interval.
     */
    private void updateFabricNameserver(Sanbox2 connectionSwitch) {
        Sanbox2 sanbox = connectionSwitch;
        sanbox.clearTimeStamps();
        reqPollOfAttr(sanbox, 219);
    }
    
    /**
     * ForeignSwitch objects not in the lsdb are set out of the fabric, the
     * others get their address and domain id from the lsdb.
     */
    private void updateReachability() {
        // Foreign switches missing from the lsdb are set out of the fabric; the others take their
        // domain and an address from calculateFcAddr.
        Sanbox2 connectionSwitch = this.getConnectionSwitch();
        EPortEntryList lsdb;
        if(connectionSwitch == null
           || (lsdb = connectionSwitch.getLsdb()) == null
          ) {
            return;
        }
        Iterator i = this.getSwitches().iterator();
        while(i.hasNext()) {
            Chassis chassis = (Chassis)i.next();
            if((chassis instanceof ForeignSwitch) == false) {
                continue;
            }
            EPortEntry entry = lsdb.getEntry(chassis.getWWName());
            if(entry == null) {
                chassis.setNotInFabric();
            } else {
                chassis.setFcAddress(this.calculateFcAddr(entry.getDomainId()));
                ((ForeignSwitch)chassis).setDomainId(entry.getDomainId());
            }
        }
    }
    
    /**
     * Updates the state of every link of this fabric from the LSDB table,
     * or requests a mapping if there is no LSDB yet.
     */
    private void updateLinkStates() {
        // With no connection switch nothing is done.
        Sanbox2 connectionSwitch = this.getConnectionSwitch();
        if(connectionSwitch == null) {
            return;
        }
        EPortEntryList lsdb = null;
        // With no lsdb, or an empty one, a mapping is queued when idle or stopped, and no link is
        // updated.
        if(connectionSwitch == null
           || (lsdb = connectionSwitch.getLsdb()) == null
           || lsdb.isEmpty() == true
          ){
            synchronized(this.mappingLock){
                if(mapping == MAP_IDLE || mapping == MAP_STOP){
                    this.map();
                }
            }
            return;
       }

        final List LINKS = getLinks();
        Iterator i = LINKS.iterator();
        FabricLink link = null;
        int newState;
        Chassis chassis1;
        Chassis chassis2;
        SwitchPort port1;
        SwitchPort port2;
        while(i.hasNext()){
            link = (FabricLink)i.next();
            chassis1 = link.getSwitch1();
            chassis2 = link.getSwitch2();
            // && binds before ||, so the state is 4 when both ends are unreachable, or whenever
            // the connection switch status is not 1; one reachable end with status 1 goes on to
            // the lsdb check.
            if(chassis1.isReachable() == false
               && chassis2.isReachable() == false
               || connectionSwitch.getChassisStatus()
                  != 1
               ){
                newState = 4;
            } else if(lsdb.exists(link) == false) {
               newState = 2;
            } else if(link.isICCLink()) {
                newState = 0;
                port1 = link.getPort1();
                port2 = link.getPort2();
                if(port1 != null) {
                    newState = port1.getPortStatus();
                }
                if(port2 != null) {
                    newState = Math.max(newState, port2.getPortStatus());
                }
            } else {
                newState = 0;
            }
            // setState reports a change, and only a change fires 2006.
            if(link.setState(newState)) {
                fireEvent(2006, link);
            }
        } // end while()
    } // end updateLinkStates
    
    /**
     * Adds a link between the given switch ports to the fabric, replacing
     * any link that ends on either port.
     *
     * @param switch1 the first switch of the link.
     * @param portNum1 the port number on the first switch.
     * @param switch2 the second switch of the link.
     * @param portNum2 the port number on the second switch.
     * @return null if either switch was null or the link already exists,
     * otherwise the newly created FabricLink.
     */
    public synchronized FabricLink addLink(Chassis switch1,
                          int portNum1,
                          Chassis switch2,
                          int portNum2){
        // Adds a link and removes any link already on either end. For example, with A:1–B:2
        // listed, addLink(A,1,C,5) removes that link, firing 2005, then adds A:1–C:5, firing 2004.
        // When both ends already hold the same link, null is returned and nothing changes.
        if( switch1 == null || switch2 == null ) {
            return null;
        }
        FabricLink link1 = getLinkByEnd(switch1, portNum1);
        FabricLink link2 = getLinkByEnd(switch2, portNum2);
        FabricLink link = null;
        if(link1 != null){
            if(link2 != null) {
                if(link1.equals(link2)) {
                    return null;
                } else {
                    this.removeLink(link1);
                }
            } else {
                this.removeLink(link1);
            }
        } 
        if(link2 != null) {
            this.removeLink(link2);
        }
        
        link = new FabricLink(switch1, portNum1, switch2, portNum2);
        synchronized(this.linkListLck){
            this.linkList.add(link);
        }
        fireEvent(2004, link);
        // The link joins a stack only when both switches are in the same one.
        Stack stack = getStack(link.getSwitch1());
        if(stack != null && stack == getStack(link.getSwitch2())){
            stack.addLink(link);
        }
        return link;
    } // end addLink
    
    /**
     * Searches newest first and matches either end of a link.
     */
    public FabricLink getLinkByEnd(Chassis chassis, int portNum){
        FabricLink link = null;
        synchronized(this.linkListLck){
            for(int i = this.linkList.size()-1; i >= 0; i--){
                link = (FabricLink)this.linkList.get(i);
                if(link.getSwitch1().equals(chassis)
                   && link.getPortNumber1() == portNum
                  ) {
                    return link;
                } else if(link.getSwitch2().equals(chassis)
                          && link.getPortNumber2() == portNum
                         ) {
                    return link;
                }
            }
        }
        return null;
    }
    
    /**
     * Same search, using the port's number.
     */
    public FabricLink getLinkByEnd(Chassis chassis, FCPort port){
        FabricLink link = null;
        int portNum = port.getPortNumber();
        synchronized(this.linkListLck){
            for(int i = this.linkList.size()-1; i >= 0; i--){
                link = (FabricLink)this.linkList.get(i);
                if(link.getSwitch1().equals(chassis)
                   && link.getPortNumber1() == portNum
                  ) {
                    return link;
                } else if(link.getSwitch2().equals(chassis)
                          && link.getPortNumber2() == portNum
                         ) {
                    return link;
                }
            }
        }
        return null;
    }

    
    public FabricLink getFirstLink() {
        return getNextLink(null);
    }

    /**
     * A null argument gives the first link, and an empty list gives null; a link not listed gives
     * index -1 and so the first link; past the end gives null.
     */
    public FabricLink getNextLink(FabricLink link) {
        FabricLink lnk = null;
        try{
            synchronized(this.linkListLck){
                if(link == null) {
                    return (FabricLink) this.linkList.firstElement();
                }
                lnk = (FabricLink) this.linkList.get(this.linkList.indexOf(link) + 1);
            }
            return lnk;
        }catch(ArrayIndexOutOfBoundsException e){
            return null;
        }catch(NoSuchElementException e){
            return null;
        }
    } // end function
    
    /**
     * A snapshot array taken under linkListLck, safe to walk after the lock is released.
     */
    public FabricLink[] getLinksBySwitch(Chassis sw){
        FabricLink[] links;
        FabricLink tempLink;
        ArrayList linkL = new ArrayList();
        synchronized(this.linkListLck){
            for(Iterator i = this.linkList.iterator(); i.hasNext(); ){
                tempLink = (FabricLink)i.next();
                if(tempLink.getSwitch1().equals(sw)
                   || tempLink.getSwitch2().equals(sw)
                  ) {
                    linkL.add(tempLink);
                }
            }
            links = new FabricLink[linkL.size()];
            links = (FabricLink[])linkL.toArray(links);
        }
        return links;
    }

    /**
     * Shallow clones, so callers walk them without holding locks while the originals change.
     */
    public Vector getLinks(){
        return (Vector)this.linkList.clone();
    }

    public List getSwitches(){
        return (List)this.switchList.clone();
    }

    /**
     * Locks are taken in the order fabric monitor, linkListLck, stackMapLock. The link is removed
     * from the stack of its first switch even if it was not listed; 2005 is fired only when it
     * was.
     */
    public boolean removeLink(FabricLink link){
        boolean removed = false;
        Stack stack = null;
        synchronized(this){
            synchronized(this.linkListLck){
                removed = this.linkList.remove(link);
                synchronized(this.stackMapLock){
                    stack = getStack(link.getSwitch1());
                    if(stack != null){
                        stack.removeLink(link);
                    }
                } // end sync(stackMapLock
                if(removed){
                    this.fireEvent(2005, link);                
                }
            }
        }
        return removed;
    } // end function
    
    public String getFabricName(){
        return this.name;
    }
    
    /**
     * Derived from the switch update interval; for example, after setPollingMultiplier(1.5) it is
     * 30000 / 20000 = 1.5.
     */
    public synchronized float getPollingMultiplier(){
        return ((float)defPollTOVs[SWITCH_UPDATE])
               /
               ((float)DEF_SWITCH_UPDATE_TOV);
    }
    
    /**
     * Scales every default interval except PING_SWITCH, truncating to long; for example, 2 gives
     * 60000 ms mapping and 2000 ms empty mapping. Active repeating items get the new interval here
     * and queued items through setIntervals.
     */
    public synchronized void setPollingMultiplier(float value){
        this.defPollTOVs[FABRIC_MAPPING] = (long)(DEF_FABRIC_MAPPING_TOV * value);
        this.defPollTOVs[EMPTY_FABRIC_MAPPING] = (long)(DEF_EMPTY_FABRIC_MAPPING_TOV * value);
        this.defPollTOVs[NODE_MAPPING] = (long)(DEF_NODE_MAPPING_TOV * value);
        this.defPollTOVs[SWITCH_UPDATE] = (long)(DEF_SWITCH_UPDATE_TOV * value);
        this.defPollTOVs[SWITCH_STATS] = (long)(DEF_SWITCH_STATS_TOV * value);
        this.defPollTOVs[PORT_STATS] = (long)(DEF_PORT_STATS_TOV * value);
        this.defPollTOVs[EPORT_ZONING] = (long)(DEF_EPORT_ZONING_TOV * value);
        Iterator i = pollingTargets.values().iterator();
        while(i.hasNext()) {
            List list = (List)i.next();
            for(Iterator j = list.iterator(); j.hasNext(); ) {
                PollingItem temp = (PollingItem)j.next();
                if(temp.isRepeating()){
                    temp.setInterval(getDefPollInterval(this.defPollTOVs, temp));
                }
            }
        }
        this.pollEvents.setIntervals(this.defPollTOVs);
    }
    
    /**
     * Picks an interval index from the item's event: 212 ping, 219 node mapping, 221 port stats,
     * 222 switch stats, 2010 fabric mapping, and any other event switch update.
     */
    public static long getDefPollInterval(long[] defPollTOVs, PollingItem item){
        int anInt = item.getAction().getEvent();
        switch(anInt) {
            case 212:
                return defPollTOVs[PING_SWITCH];
            
            case 219:
                return defPollTOVs[NODE_MAPPING];

            case 221: 
                return defPollTOVs[PORT_STATS];
            
            case 222:
                return defPollTOVs[SWITCH_STATS];
                
            case 2010:
                return defPollTOVs[FABRIC_MAPPING];
            default:
                return defPollTOVs[SWITCH_UPDATE];
            
        }
    } // end getDefPollInterval()
    
    /**
     * A queued item is tried first; when none matches, the first active item for that target and
     * event gets the interval.
     */
    public synchronized void setPollingInterval(Pollable target,
                                    int action,
                                    long interval){
        if(this.pollEvents.setInterval(target, action, interval) == false){
            List list = (List)this.pollingTargets.get(target);
            if(list != null){
                for(Iterator i = list.iterator(); i.hasNext(); ){
                    PollingItem item = (PollingItem)i.next();
                    if(item.getAction().getEvent() == action) {
                        item.setInterval(interval);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Queued items first, then active ones; -1 when neither has the event.
     */
    public synchronized long getPollingInterval(Pollable target, int action){
        long interval;
        if((interval = this.pollEvents.getInterval(target, action)) == -1){
            List list = (List)this.pollingTargets.get(target);
            if(list != null){
                for(Iterator i = list.iterator(); i.hasNext(); ){
                    PollingItem item = (PollingItem)i.next();
                    if(item.getAction().getEvent() == action) {
                        interval = item.getInterval();
                        break;
                    }
                }
            }
        }
        return interval;
    }
    
    public int switchCount(){
        return this.switchList.size();
    }

    public int linkCount(){
        return this.linkList.size();
    }

    public void setFabricName(String fabricName){
        this.name = fabricName;        
    }
    
    /**
     * Both end the current pass before the queue is switched on or off.
     */
    public synchronized void enablePolling(){
        stopMapping();
        this.pollEvents.enable();
    }

    public synchronized void disablePolling(){
        stopMapping();
        this.pollEvents.disable();
    }
    
    /**
     * Re-enables the items disabled by the current pollingFilter and begins a
     * new pollingFilter, keeping the current one so it can be reverted.
     * 
     * @param pollingFilter the polling filter to use, or null for none. Note
     * that a copy of the supplied array is made, sorted, and stored in this
     * object.
     */
    public void setPollingFilter(int[] pollingFilter, boolean filterType){
        // Returns early when the new array has the same contents as the current one, even if the
        // type differs; two nulls count as equal. Items blocked by the current filter are
        // re-enabled first. Only one earlier filter is kept for revertPollingFilter, and a null
        // filter keeps the old type.
        synchronized(this.pFilterLck) {
            if(Arrays.equals(pollingFilter, this.pollingFilter)) {
                return;
            }

            this.pollEvents.setItemsEnabled(this.pollingFilter, this.pollingFilterType, true);
            
            // copy the filters to allow reverting.
            this.prevPollingFilter = this.pollingFilter;
            this.prevPollingFilterType = this.pollingFilterType;
            
            if(pollingFilter != null) {
                int[] filter = new int[pollingFilter.length];
                System.arraycopy(pollingFilter, 0, filter, 0, filter.length);
                Arrays.sort(filter);
                this.pollingFilter = filter;
                this.pollingFilterType = filterType;
            } else {
                this.pollingFilter = null;
            }
        }
    }
    
    /**
     * Restores the kept filter; the kept one stays, so reverting twice gives the same filter.
     */
    public void revertPollingFilter() {
        synchronized(this.pFilterLck) {
            // enable the items for what is being filtered
            this.pollEvents.setItemsEnabled(this.pollingFilter, this.pollingFilterType, true);
            
            // copy the filters enable stored previous filters
            this.pollingFilter = this.prevPollingFilter;
            this.pollingFilterType = this.prevPollingFilterType;
        }
    }
    
    /**
     * Returns a copy so callers cannot change the sorted filter.
     */
    public int[] getPollingFilter(){
        synchronized(this.pFilterLck) {
            int[] filter = new int[this.pollingFilter.length];
            System.arraycopy(this.pollingFilter, 0, filter, 0, filter.length);
            return filter;
        }
    }
    
    /**
     * Selected gives a pass filter of event 212 alone, since the type passed is isSelected; not
     * selected clears all filtering. setPollingFilter takes pFilterLck again, which is allowed as
     * Java monitors are reentrant.
     */
    public void pingOnly(boolean isSelected) {
        synchronized(this.pFilterLck) {
            stopMapping();
            int[] filter;
            if(isSelected == true) {
                filter = new int[]{212};
            } else {
                filter = null;
            }
            setPollingFilter(filter, isSelected);
        }
    }
    
//  Enhanced Diag Mode
    public void enhancedDiagPollingOnly( boolean state ) {
        // Pass filters: only the listed events are polled; turning a mode off clears the filter
        // rather than reverting to the previous one.
        int[] filter = null;
        if( state == true ) {
            filter = new int[] {
                    212,
                    269,
                    230
            };
            
        }
        setPollingFilter( filter, true );
    }

    public void thunderTestPollingOnly( boolean state ) {
        int[] filter = null;
        if( state == true ) {
            filter = new int[] {

                212,
                269,
                230,
                467
            };
        
        }
        setPollingFilter( filter, true );
    }

//  Perfomance Monitor Only
    public void perfmonPollingOnly( boolean state ) {
        // Includes 2010, so fabric mapping continues in this mode.
        int[] filter = null;
        if( state == true ) {
            filter = new int[] {
                212,
                200,
                253,
                240,
                201,
                269,
                356,
                225,
                318,
                230,
                333,
                232,
                330,
                2010
            };
        }
        setPollingFilter(filter, true);
    }
    
    
    public String toString(){
        return this.name;
    }
    
    /**
     * Equality and hash follow the name, so renaming with setFabricName changes both.
     */
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        } else if((obj instanceof Fabric) == false) {
            return false;
        }
        return this.name.equals(((Fabric)obj).getFabricName());
    }
    
    public int hashCode(){
        return this.name.hashCode();
    }

    /**
     * @return true if one or more members of the fabric is a Sanbox2 object.
     * Note that it is up to the caller to handle non-Sanbox2 switches in the fabric.
     */
    public synchronized boolean hasSanbox2() {
        // Stops at the first Sanbox2.
        Iterator i = this.switchList.iterator();
        for(Chassis chassis; i.hasNext(); ) {
            chassis = (Chassis)i.next();
            if(chassis instanceof Sanbox2) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * When the candidate is the original domain ID then true is returned.
     * A given id may only be used once by this fabric.
     * Furthermore, values outside the approved range are not valid.
     */
    public boolean isValidDomainID(int originalId, final int ID_CANDIDATE) {
        // Keeping the current id is valid; otherwise the id must be unused and within the current
        // range. For example, with 239 id support an unused 200 is valid, while in merge mode 2 it
        // is above the limit of 31.
        if(ID_CANDIDATE == originalId )
            return true;
        return isUniqueDomainID(originalId, ID_CANDIDATE)
            && ID_CANDIDATE >= this.minValidDomainID()
            && ID_CANDIDATE <= this.maxValidDomainID();
    }
    
    public boolean isUniqueDomainID(int originalId, final int ID_CANDIDATE){
        
        // Keeping the current id counts as unique.
        if(ID_CANDIDATE == originalId){
            return true;
        }
        
        /**
         * The domain id is unique if no switch of this fabric uses it.
         */
        return getSwitchByDomainID(ID_CANDIDATE) == null;
    }
    
    /**
     * 1 when the connection switch has 239 id support; 97 in merge mode 0 when a switch WWN passes
     * the check in the method below; 1 otherwise, including when there is no connection switch.
     */
    public int minValidDomainID() {
        Sanbox2 connectionSwitch = getConnectionSwitch();
        if (connectionSwitch != null) {
            ZoningConfig config = connectionSwitch.getZoningConfig();
            int id239Support = connectionSwitch.getDomainID239Support();
            if(id239Support == 1) {
                return MIN_DOMAIN_ID;
            } else if(config != null
                      && config.getMergeMode() == 0
                      && hasMcDataSwitchInFabric()){
                return STD_MODE_MCDATA_WWN_MIN_DOMAIN_ID;
            } 
        } 
        return MIN_DOMAIN_ID;
    }
    
    /**
     * 239 with 239 id support, 31 in merge mode 2, 127 in merge mode 0 when a switch WWN passes
     * the check below, and 239 otherwise.
     */
    public int maxValidDomainID() {
        Sanbox2 connectionSwitch = getConnectionSwitch();
        if (connectionSwitch != null) {
            ZoningConfig config = connectionSwitch.getZoningConfig();
            int id239Support = connectionSwitch.getDomainID239Support();
            if(id239Support == 1) {
                return MAX_DOMAIN_ID;
            } else if(config != null && config.getMergeMode() == 2) {
                return INTEROP_2_MAX_DOMAIN_ID;
            } else if(config != null
               && config.getMergeMode() == 0
               && hasMcDataSwitchInFabric()){

                return STD_MODE_MCDATA_WWN_MAX_DOMAIN_ID;
            }
        }
        return MAX_DOMAIN_ID;
    }
    
    public boolean hasMcDataSwitchInFabric(){
        for(Chassis chassis : (Vector<Chassis>) switchList) {
            if(chassis.getWWName().isMcDataWWN()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A null listener throws; one already registered is not added twice.
     */
    public void addEventListener(FabricEventListener listener){
        if(listener == null){
            throw new IllegalArgumentException();
        }
        synchronized(this.listeners){
            if( this.listeners.contains(listener) == false){
                this.listeners.add(listener);
            }
        }
    }
    
    /**
     * A null listener is ignored.
     */
    public void removeEventListener(FabricEventListener listener){
        if(listener == null){
            return;
        }
        synchronized(this.listeners){
            if( this.listeners.contains(listener) == true){
                this.listeners.remove(listener);
            }
        }
    }
    
    /**
     * Convenience method to fire a FabricEvent with a null value that was
     * successful.
     */
    public void fireEvent(int eventType){
        fireEvent(eventType, null, true);
    }
    
    public void fireEvent(int eventType, Object value){
        fireEvent(eventType, value, true);
    }

    /**
     * Fires a Fabric event to all registered FabricEventListener objects.
     */
    public void fireEvent(int eventType, Object value, boolean success){
        // Listeners run synchronously on the caller's thread, in registration order, over a cloned
        // list so they can register or unregister during delivery.
        FabricEvent event = new FabricEvent(this, eventType, value, success);
        Iterator i = ((Vector)this.listeners.clone()).iterator();
        while(i.hasNext()){
            ((FabricEventListener)i.next()).receiveEvent(event);
        }
    }
    
    public boolean calculateOverallStatus(){
        return calculateOverallStatus(null);
    }
    
    /**
     * Calculates the overall status of this fabric alongside the reasons for
     * its status.
     * 
     * @param priorityAlert to notify user of potentially serious problem with
     * this fabric.
     * @return true if the alerts of this fabric changed.
     */
    private boolean calculateOverallStatus(AlertEntry priorityAlert){
        // Nothing is calculated until the connection switch is known.
        if( getConnectionSwitch() == null ) {
            return false;
        }
        HashSet alerts = new HashSet();
        if(priorityAlert != null){
            alerts.add(priorityAlert);
        }
        
        Date date = new Date();
        
        /**
         * These fields hold the user authentication, default visibility and
         * default zone found so far.
         */
        int userAuth = 0;
        // -1 means no reference value seen yet for the zoning checks.
        int defVisHasBeenSet = -1;
        int defZoneHasBeenSet = -1;
        
        synchronized(this){
            int theEnd = this.switchList.size();
            for(int i = 0; i < theEnd; i++){
                final Chassis CHASSIS = (Chassis) this.switchList.get(i);
                final int CHASSIS_STATUS = CHASSIS.getOverallStatus();
                final Sanbox2 SWITCH2 = (CHASSIS instanceof Sanbox2)
                                        ? (Sanbox2) CHASSIS : null;
                
                // An unresponsive entry switch adds a severity 4 alert and stops the switch loop,
                // so later switches are not checked; the link check below still runs.
                if(CHASSIS_STATUS == 4) {
                    if(CHASSIS.getDiscoveredByIpAddress() == true)    {
                        alerts.add(new AlertEntry( 4,
                                                                    date,
                                                                    "Fabric.unresponsiveEntrySwitch")
                                                                    );
                        break;
                    }
                    // An unresponsive foreign switch adds an alert only when its WWN company id
                    // equals RENNEMEX_CO_ID.
                    if((CHASSIS instanceof ForeignSwitch) == false
                       || CHASSIS.getWWName().getCompanyId() == RENNEMEX_CO_ID
                       ) {
                        /**
                        This is an unresponsive switch
                        */
                        alerts.add(new AlertEntry(1,
                                                                    date,
                                                                    "Fabric.hasBlueSwitch")
                                                                    );
                    }
                }
                
                // has unhealthy switch
                else if(CHASSIS_STATUS == 2){
                    
                    alerts.add(new AlertEntry(2,
                                                                date,
                                                                "Fabric.hasCriticalSwitch")
                                                                );
                }

                // Consistency checks across Sanbox2 switches: user authentication, default
                // visibility and default zone.
                if(SWITCH2 != null){

                    userAuth = checkUserAuthentication(SWITCH2, date, alerts, userAuth);
                    
                    
                    /**
                     * Check for inconsistent default zoning settings.
                     */
                    final ZoningConfig CONFIG;
                    if((CONFIG = SWITCH2.getZoningConfig()) != null){
                        defVisHasBeenSet = checkDefaultVisibility(SWITCH2,
                                                                                        date,
                                                                                        CONFIG,
                                                                                        alerts,
                                                                                        defVisHasBeenSet);
                        
                        defZoneHasBeenSet = checkDefaultZoneFeature(SWITCH2,
                                                                                         date,
                                                                                         CONFIG,
                                                                                         alerts,
                                                                                         defZoneHasBeenSet);
                    }
                } // end switch 2
                
            } // end Loop

            
            // see if there are any bad links
            synchronized(this.linkListLck) {
                FabricLink link;
                // At most one bad-link alert, for the first link whose state is not 0.
                theEnd = this.linkList.size();
                for (int i = 0; i < theEnd; i++) {
                    link = (FabricLink) this.linkList.get(i);
                    if (link.getState() != 0) {
                        alerts.add(new AlertEntry(1,
                                                                    date,
                                                                    "Fabric.hasBadLink"));
                        break;
                    } // end state != GOOD
                } // end Loop
            } // end sync linkListLck
        } // end synch this

        // The nickname check is made outside the fabric monitor.
        if(isNicknamesSupported()){
        	if( isNicknamesOutOfSync() ) {
        		alerts.add(new AlertEntry(1, date, "Fabric.nicknamesOutOfSync"));
        	}
        }

        // mergeAllReasons reports whether the alerts changed; the status follows the list's first
        // entry, and 2001 with the new status is fired only on a change.
        boolean alertsChanged = this.alertList.mergeAllReasons(alerts);
        int oldOverallStatus = this.overallStatus;
        
        if(this.alertList.isEmpty()){
            this.overallStatus = 0;  
        } else {
            this.overallStatus = this.alertList.getEntry(0).getSeverity();
        }
        
        if(alertsChanged){
            this.fireEvent(2001,
                           new Integer(this.overallStatus)
                           );
        }
        return alertsChanged;
    }
    
    private int checkUserAuthentication(final Sanbox2 SWITCH2, Date date,
                                        Set alerts,
                                        int userAuth)
    {
        // The first non-zero value becomes the reference; a later non-zero value that differs adds
        // an alert. For example, switches with 1, 0 and 2 give reference 1, skip 0 and alert on 2.
        if(userAuth == 0){
            userAuth = SWITCH2.getUserAuthenticationEnabled();
        }
        if(SWITCH2.getUserAuthenticationEnabled() != 0
           && userAuth != SWITCH2.getUserAuthenticationEnabled()){
            alerts.add(new AlertEntry(2,
                                                        date,
                                                        "Fabric.inconsistentSecurity")
                                                        );
        }
        return userAuth;
    }

    private int checkDefaultZoneFeature(final Sanbox2 SWITCH2, Date date,
                                        ZoningConfig config,
                                        Set alerts,
                                        int defZoneHasBeenSet)
    {
        if( SWITCH2.getFeatureSet().getDefaultZoneFeature() == true ) {
            
            // The first switch with the feature sets the reference; while it is -1, the next
            // switch sets it again. A later value that is not -1 and differs adds an alert, for
            // example 0 then 1.
            if(defZoneHasBeenSet == -1){
                defZoneHasBeenSet = config.getDefaultZone();
                
            } else if( config.getDefaultZone() != -1
                       && defZoneHasBeenSet
                          != config.getDefaultZone()){
                alerts.add(new AlertEntry(2,
                                                            date,
                                                            "Fabric.inconsistentZoningConfig")
                                                            );
            }
        }
        return defZoneHasBeenSet;
    } // end checkDefaultZoneFeature()

    /**
     * @param defVisHasBeenSet the int specifiying what the default visibility
     * is for every Chassis object in this fabric. If it is -1 then the field is
     * set to config.getDefaultVisibility(). Otherwise the value is compared.
     * @return the defVisHasBeenSet field after all checks.
     */
    private int checkDefaultVisibility(Chassis sw,
                                       Date currentDate,
                                       ZoningConfig config,
                                       Set alerts,
                                       int defVisHasBeenSet)
    {
        if( sw.getFeatureSet().getDefaultVisibilityFeature() == true ) {
            // Same rule for default visibility: the reference is set while it is -1, and a
            // differing value that is not -1 adds an alert.
            if(defVisHasBeenSet == -1){
                defVisHasBeenSet = config.getDefaultVisibility();
                
            } else if( config.getDefaultVisibility() != -1
                     && defVisHasBeenSet
                        != config.getDefaultVisibility()){
                
                alerts.add(new AlertEntry(2,
                                                                currentDate,
                                                                "Fabric.inconsistentZoningConfig")
                                                                );
            }
        }
        return defVisHasBeenSet;
    } // end checkDefaultVisibility

    
    public int getOverallStatus(){
        return this.overallStatus;
    }
    
    public String getReasonForStatus(){
        return this.alertList.getReasonString();
    }
    
    /**
     * One millisecond past the current time.
     */
    public long now(){
        return System.currentTimeMillis() + 1;
    }
    
    public List getUpdaters(){
        return this.updaters;
    }

    /**
     * Searches from the end of the list; null when no updater has the event.
     */
    public Updater getUpdater(int event){
        List list = getUpdaters();
        Updater updater = null;
        for(int i = list.size()-1; i >= 0; i--){
            updater = (Updater)list.get(i);
            if(updater.getEvent() == event){
                return updater;
            }
        }
        return null;
    }
    
    /**
     * The single updater for event 2010 starts a pass through mapFabric and returns its result.
     */
    private void createUpdaters(){
        this.updaters = new Vector();
        this.updaters.add(new Updater() {
            public int getEvent() {
                return 2010;
            }
            
            public boolean update(){
               return mapFabric();
            }
        });   // end Updater
    } // end createUpdaters
    
    /**
     * Queues event 2020, which runs doCloseSessions on the fabric thread.
     */
    public void closeSessions(){
        fireEvent(2020);
    }
    
    /**
     * Stops mapping and polling and blocks reconnecting, then closes the management session of
     * each Sanbox2 not discovered by IP address; the entry switch waits until their 352 events are
     * counted in processEvent.
     */
    private void doCloseSessions(){
        this.closingSessions = true;
        stopMapping();
        disablePolling();
        this.comAgent.disableReconnect();
        this.sessionsToClose = 0;
        this.sessionCloseFails = new Vector();
        Vector mgmtSwitches = new Vector();
        Chassis chassis;
        this.comAgent.flushTheQueue();
        Iterator i = this.switchList.iterator();
        while(i.hasNext()){
            chassis = (Chassis)i.next();
            if(chassis instanceof Sanbox2){
                if(chassis.getDiscoveredByIpAddress() != true){
                    mgmtSwitches.add(chassis);
                }
            }
        } // end Loop
        
        this.sessionsToClose = mgmtSwitches.size();
        
        /**
         * EntrySwitch will handle fabric.
         */
        if(sessionsToClose == 0){
            // With no other switches, the entry switch is closed at once, with closingEntrySession
            // set so its 352 fires 2019.
            sessionsToClose = 1;
            this.closingEntrySession = true;
            Sanbox2 entrySw = getConnectionSwitch();
            if(entrySw != null){
                entrySw.closeMgmtSession();
            }
        }
        
        Iterator j = mgmtSwitches.iterator();
        while(j.hasNext()){
            chassis = (Chassis)j.next();
            if(chassis instanceof Sanbox2){
                // A close that fails to start is counted out at once and recorded.
                if(((Sanbox2)chassis).closeMgmtSession() == false){
                    /**
                     * Only sessions being closed are still counted.
                     */
                    this.sessionsToClose--;
                    this.sessionCloseFails.add(chassis);
                } // end closeSessions == false
            } // end switch2 != null
        } // end Loop
    }
    
    
    /**
     * Applies the setting to every Sanbox2 in the list.
     */
    public void enableSessionTimer(boolean active){
        Iterator i = this.switchList.iterator();
        Chassis sw;
        while(i.hasNext()){
            sw = (Chassis)i.next();
            if(sw instanceof Sanbox2){
                ((Sanbox2)sw).applySessionTimer(active);
            }
        }
    }
    
    /**
     * The switch's value is treated as minutes: 30 gives 1800000 ms; 0 when there is no connection
     * switch.
     */
    public long getInactivityTimeout(){
        Sanbox2 sw = getConnectionSwitch();
        return (sw == null) ? 0 : (sw.getInactivityTimeout() * 60 * 1000);
    }
    
    /**
     * Walks the links breadth first from the entry switch, skipping bad
     * links, to order the given switches by their depth wrt the entry switch.
     * 
     * @return the switches of the given collection that were reached, the
     * deepest first.
     */
    public synchronized List orderByDepth(Collection collection) {
        // Fewer than two targets are returned as they are, in a new Vector.
        if(collection.size() < 2) {
            return new Vector(collection);
        }
        // Breadth-first walk from the entry switch: link holds switches in visit order and each
        // target reached is put at the front of result, so the deepest comes first. For example,
        // E–A–B with targets {E,B} gives [E] then [B,E]. Targets not reached are left out.
        List result = new LinkedList();
        List link = new LinkedList();
        Sanbox2 entrySw = getConnectionSwitch();
        if(entrySw != null){
         link.add(entrySw);   
        }
        FabricLink[] links;
        Chassis sw;
        for(int depth = 0;
            depth < link.size()
            && collection.size() != result.size();
            depth++
            ) {
            sw = (Chassis)link.get(depth);
            if(collection.contains(sw) == true
               && result.contains(sw) == false
               ){
                result.add(0, sw);
            }
            links = getLinksBySwitch(sw);
            for(int i = 0; i < links.length; i++){
                // Links in state 2, the state set for links missing from the lsdb, are not
                // followed.
                if(links[i].getState() != 2){
                    Chassis tempSw1 = links[i].getSwitch1();
                    if(links[i].getSwitch1().equals(sw)){
                        tempSw1 = links[i].getSwitch2();
                    }
                    if(link.contains(tempSw1) == false){
                        link.add(tempSw1);
                    }
                } // end linkState != BAD
            } // ens links
        } // end depth
        return result;
    }
    
    public List sortTargets(Collection targets){
        return orderByDepth(targets);
    }
    
    /**
     * Actions join the queue and run one at a time, in order, from the run loop.
     */
    public synchronized void applyMulti(Collection targets,
                                        int event,
                                        Object value
                                        ){
        this.multiActions.add(MultiAction.applier(targets,
                                                                     this,
                                                                     event,
                                                                     value));
    }

    public synchronized void activateMulti(Collection targets){
        this.multiActions.add(MultiAction.activator(targets,
                                                                       this));
    }

    public synchronized void activateMulti(Collection targets, int event){
        this.multiActions.add(MultiAction.activator(targets,
                                                                       this,
                                                                       event));
    }
    
    public synchronized void hotResetMulti(Collection targets){
        this.multiActions.add(MultiAction.resetter(targets,
                                                                      this,
                                                                      2));
    }

    public synchronized void parallelHotResetMulti(Collection targets){
        this.multiActions.add(MultiAction.resetter(targets,
                                                                      this,
                                                                      5));
    }

    public synchronized void warmResetMulti(Collection targets){
        this.multiActions.add(MultiAction.resetter(targets,
                                                                       this,
                                                                       4));
    }

    public synchronized void hardResetMulti(Collection targets){
        this.multiActions.add(MultiAction.resetter(targets,
                                                                       this,
                                                                       3));
    }

    
    /**
     * Shifts the domain into the top byte: domain 5 gives 0x050000. In merge mode 2 without 239 id
     * support, 0x60 is added first, so 5 gives 0x650000.
     */
    public int calculateFcAddr(int domainId){
        Sanbox2 conSw = getConnectionSwitch();
        if(conSw != null){
            int mergeMode = conSw.getZoningConfig().getMergeMode();
            int domain239IDSupport = conSw.getDomainID239Support();
            if( mergeMode == 2
                && domain239IDSupport != 1
               ) {
                domainId += 0x60;
            }    
        }
        domainId <<= 16;
        return domainId;
    }
    
    public void setPrincipalSwitchWwn(WorldWideName prinSwWwn) {
        this.principalSwitchWwn = prinSwWwn;
    }
    
    public WorldWideName getPrincipalSwitchWwn(){
        return this.principalSwitchWwn;
    }
    
    /**
     * False when no principal WWN is set or the switch is null.
     */
    public boolean isPrincipalSwitch(Chassis sw){
        if(this.principalSwitchWwn != null
           && sw != null
           && sw.getWWName().equals(this.principalSwitchWwn)) {
            return true;
        }
        return false;
    }
    
    /**
     * @return the nicknames db valid for the fabric, or null if there is an out of sync nicknames db.
     */
    public Nicknames getNicknames() {
    	// Walks reachable switches with the nickname feature and compares nickname checksums, -1
    	// meaning none seen yet. A different checksum or a missing nickname db makes it out of
    	// sync and returns null; otherwise it returns the db of the first switch whose db is
    	// loaded, or null when none is loaded.
    	Chassis sw = null;
    	long checksum = -1;
    	long nickSum;
    	Sanbox2 foundNicknameDB = null;
    	boolean outOfSync = false;
    	Nicknames nicknames;
    	
    	for(sw = this.getFirstSwitch(); outOfSync == false && sw != null; sw = this.getNextSwitch(sw)) {
            if(sw.isReachable() == false || sw.getFeatureSet().getNicknameFeature() == false) {
                continue;
            }
            final Sanbox2 SANBOX = (Sanbox2)sw;
            nicknames = SANBOX.getNicknames();
            if(nicknames != null) {
                nickSum  = nicknames.getNicknameChecksum();
                if(checksum == -1) {
                    checksum = nickSum;
                } else if(checksum != nickSum) {
                    outOfSync = true;
                }
                if(foundNicknameDB == null && nicknames.isLoaded()) {
                    foundNicknameDB = SANBOX;   
                }
            } else {
                outOfSync = true;
                System.err.println("out of sync " + SANBOX + " nicknames db");
            }
    	}
        if(outOfSync == false && foundNicknameDB != null) {
            return foundNicknameDB.getNicknames();
        }
    	return null;
    } // end function 
    
    /**
     * @return true if at least one switch support nicknames.
     */
    public boolean isNicknamesSupported(){
        // True at the first reachable switch with the nickname feature.
        Chassis sw = getFirstSwitch();
        for(; sw != null; sw = getNextSwitch(sw)){
            if(sw.isReachable() == false
                   || sw.getFeatureSet().getNicknameFeature() == false
                   ) {
                continue;
            }
            // has one switch supporting nicknames.
            return true;
        }
        return false;
    }
    
    /**
     * @return true if the fabric has nicknames out of sync.
     */
    public boolean isNicknamesOutOfSync() {
        // Same checksum comparison as getNicknames; a reachable capable switch without a nickname
        // db also counts as out of sync.
        long checksum = -1;
        boolean outOfSync = false;
        Nicknames nicknames;
        long nickSum;
        Chassis sw = getFirstSwitch();
        Sanbox2 switch2;
        for(; outOfSync == false && sw != null; sw = this.getNextSwitch(sw)) {
            if(sw.isReachable() == false || sw.getFeatureSet().getNicknameFeature() == false) {
                continue;
            }
            switch2 = (Sanbox2)sw;
            nicknames = switch2.getNicknames();
            if(nicknames != null) {
                nickSum  = nicknames.getNicknameChecksum();
                if(checksum == -1) {
                    checksum = nickSum;
                } else if(checksum != nickSum) {
                    outOfSync = true;
                }
            } else {
                outOfSync = true;
            }
        }
        return outOfSync;
    }
    
    /**
     * Resolves the updater for the event through the switch's getAttr.
     */
    private void reqPollOfAttr(Sanbox2 sanbox2, int updaterEvent) {
        this.reqPollOfAttr(sanbox2, sanbox2.getAttr(updaterEvent));
    }

    /**
     * Queues the updater due now and wakes the run loop so it is polled at once.
     */
    private void reqPollOfAttr(Sanbox2 sanbox2, Updater updater) {
        this.queueToPoll(new PollingItem(sanbox2, updater, now()));
        synchronized(this) {
            this.notifyAll();
        }
    }

    /**
     * @Return null or a Sanbox2 that is FcTR Capable
     */
    public Sanbox2 getFcTraceRouteSwitch() {
        // First reachable Sanbox2 with the feature; the loop variable is null when none qualifies.
        Chassis sw = null;
        while((sw = getNextSwitch(sw)) != null) {
            if((sw instanceof Sanbox2) == false) {
                continue;
            }
            if(sw.isReachable() == false
               || ((Sanbox2)sw).getFeatureSet().getFcTraceRouteFeature() == false
               ) {
                continue;
            }
            break;
        }
        return (Sanbox2)sw;
    }


    /**
     * @Return null or a Sanbox2 that is TR Capable
     */
    public Sanbox2 getTRLicensedSwitch() {
        // First reachable Sanbox2 with the transparent router feature, or null.
        Chassis sw = null;
        while((sw = getNextSwitch(sw)) != null) {
            if((sw instanceof Sanbox2) == false) {
                continue;
            }
            if(sw.isReachable() == false
               || ((Sanbox2)sw).getFeatureSet().getTransparentRouterFeature() == false
               ) {
                continue;
            }
            break;
        }
        return (Sanbox2)sw;
    }

    /**
     * Callers can hold this monitor to keep stacks from changing while they work on them.
     */
    public byte[] getStackLock() {
        return this.stackMapLock;
    } // end function
    
    /**
     * @return true if there is at least one Sanbox2 switch which has the
     * potential to be a Transparent Router when is it licensed for such.
     */
    public boolean hasTRPortCandidates() {
        // True at the first Sanbox2 that reports candidates.
        for(Chassis sw = getFirstSwitch(); sw != null; sw = getNextSwitch(sw)){
            if((sw instanceof Sanbox2) == false) {
                continue;
            }
            if(((Sanbox2)sw).hasTRPortCandidates()) {
                return true;
            }
        }
        return false;
    } // end function
    
}
