/*
 * Command-line driver that runs fabric discovery against one switch address and prints the events
 * it receives. main picks a constructor from the argument count. processEvents then registers this
 * object on the shared FabricList, adds one fabric, starts it and listens to it. Each switch
 * reported as added gets this object as its chassis listener too, so all three receiveEvent
 * overloads print to standard output. A loop that runs about once a second toggles polling at
 * fixed ticks, removes the fabric once time2Run has passed, and exits the JVM once time2Quit has
 * passed.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestDiscoverer2 implements FabricEventListener, ChassisEventListener, FabricListEventListener {
    /**
     * Shared singleton list; the fabric under test is both added to and removed from it.
     */
    FabricList fabrics = FabricList.getInstance();
    Fabric fabric;
    /**
     * Running totals kept by receiveEvent(FabricEvent): raised on add events and lowered on remove
     * events, but printed only after adds.
     */
    int switchesFound;
    int linksFound;
    String ipAddress;
    /**
     * Loop guard; it is cleared when the host name fails to resolve or once time2Quit has elapsed.
     */
    boolean shouldRun = true;
    /**
     * Both limits are milliseconds measured from the start of the loop; the defaults remove the
     * fabric after 60 s and exit after 70 s.
     */
    long time2Run = 60*1000;
    long time2Quit = 70*1000;
    
    public TestDiscoverer2(String i) {
        ipAddress = i;
    }
    
    /**
     * The second argument, in seconds, sets only the exit time and removal stays at the 60 s
     * default, so a value under 60 exits before any removal; a non-numeric value throws
     * NumberFormatException.
     */
    public TestDiscoverer2(String i, String time2remove) {
        ipAddress = i;
        time2Quit = Integer.parseInt(time2remove)*1000;
    }
    
    /**
     * The second argument sets the exit time and the third the removal time, both in seconds; for
     * example "30" "10" gives time2Quit 30000 and time2Run 10000. The multiplication is done in
     * int, so values above 2147483 seconds wrap before being widened to long.
     */
    public TestDiscoverer2(String i, String time2quit, String time2run) {
        ipAddress = i;
        time2Quit = Integer.parseInt(time2quit)*1000;
        time2Run = Integer.parseInt(time2run)*1000;
    }
    
    public static void main(String[] args) {
               TestDiscoverer2 td = null;
        
        // Any count other than one to three prints usage and exits with status 0 before td is
        // used, so td is non-null when processEvents runs.
        switch(args.length) {
        case 1: 
            td = new TestDiscoverer2(args[0]); 
            break;
        case 2:
            td = new TestDiscoverer2(args[0], args[1]);
            break;
        case 3:
            td = new TestDiscoverer2(args[0], args[1], args[2]);
            break;
        default:
            System.out.println("USAGE: TestDiscoverer2 ipAddress [time to run in seconds] [time before switches removed, in seconds");
            System.exit(0);
        }
        
        td.processEvents();
    }
    
    public void processEvents() {
        long tick = 0;
        
        // Registering first lets this object receive the list event for the fabric added just
        // below.
        fabrics.addEventListener(this);
        
        try {
        // A resolution failure only clears shouldRun; the code below still fetches and starts the
        // first fabric, and the loop body never runs.
        fabrics.addFabric(InetAddress.getByName(ipAddress), "test fabric", "root", "PASSWORD_PLACEHOLDER");
        } catch(UnknownHostException e) {
         shouldRun = false;   
        }
        
        fabric = FabricList.getFirstFabric();
        
        fabric.start();
        System.out.println("Called fabric.start");
        fabric.addEventListener(this);

        long start = System.currentTimeMillis();
        long now;
        
        while (shouldRun) {

            // Ticks count loop passes of about one second each, so polling is off during ticks 3
            // to 7, 10 to 12 and 20 to 27 and back on at 8, 13 and 28.
            if ( (tick == 3) || (tick == 10) || (tick == 20)) {
                System.out.println("disabling polling");
                fabric.disablePolling();
            }
            
            if ((tick == 8) || (tick == 13) || (tick == 28)) {
                System.out.println("enabling polling");
                fabric.enablePolling();
            }
            
            now = System.currentTimeMillis();
            // Both tests use elapsed wall-clock time. Once past time2Run, the removal call repeats
            // on every remaining pass. Once past time2Quit, the loop ends after one more sleep.
            if ((now - start) > time2Quit)
                shouldRun = false;
            if ((now - start) > time2Run)
                fabrics.removeFabric(fabric);
        
            // An interruption is swallowed, so that pass simply ends early and the loop continues.
            try { Thread.sleep(1000); } catch (InterruptedException ie) {}
            tick++;
        }
        
        // System.exit stops the whole JVM, including any other threads still running.
        System.exit(0);
    }
        
    public void receiveEvent(ChassisEvent evt) {
        // Dispatches on the numeric event type. The grouped codes are dropped silently, and the
        // printed labels are the only names the other codes get here.
        switch (evt.getEventType()) {

        // events that are ignored
        case 200:
        case 201:
        case 202:
        case 203:
        case 209:
        case 210:
        case 213:
        case 214:
        case 215:
        case 216:
        case 221:
        case 222:
        case 225:
        case 227:
        case 230:
        case 231:
        case 265:
            break;
            
        case 211:
            System.out.println("ChassisEvent from "+evt.getChassis()+" : TOPO_COMPLETE " + evt.isSuccessful());
            break;
        case 232:
            // Unlike the other cases, this one prints the chassis world-wide name in delimited
            // form instead of the chassis toString.
            System.out.println("ChassisEvent from "+evt.getChassis().getWWName().delimit()+" : E_PORT_TOPO_COMPLETE " + evt.isSuccessful());
            break;
        case 212:
            System.out.println("ChassisEvent from "+evt.getChassis()+" : VERSION_COMPLETE " + evt.isSuccessful());
            break;
        case 219:
            System.out.println("ChassisEvent from "+evt.getChassis()+" : NAME_SERVER_COMPLETE " + evt.isSuccessful());
            // A non-null payload is cast to NameServerEntry and its FC address is printed in hex;
            // a null payload is reported instead of cast.
            if(evt.getValue() != null) {
                NameServerEntry nse = (NameServerEntry) evt.getValue();
                System.out.println("\t" + Integer.toHexString(nse.getFcAddress()));
            } else {
                System.out.println("evt.getValue() was null");
            }
            break;
        case 220:
            System.out.println("ChassisEvent from "+evt.getChassis()+" : NAME_SERVER_FAILED "+ evt.isSuccessful());
            break;
        	
        case 228: {
            // The payload must be the FCPort whose node list changed; any other type fails the
            // cast with ClassCastException.
            FCPort p = (FCPort) evt.getValue();
            FCNode node = null;
            System.out.println("ChassisEvent from "+evt.getChassis()+" : NODE_LIST_CHANGED " + evt.isSuccessful());

            System.out.println("New node list for port " + p.getPortNumber() + " on switch " + evt.getChassis() + ":");
            
            try {
                // Nodes are listed from the last index down to zero. An InvalidIndexException from
                // getNode stops the walk and is printed, leaving the lower indices unprinted.
                for (int x = p.getNodeCount()-1; x >=0 ; x--) {
                    node = p.getNode(x);
                    System.out.println("\tPort " + p.getPortNumber() + ": " + 
                            Integer.toHexString(node.getFcAddress()) + " - " + 
                            node.getNodeWWName().delimit() + " - " +
                            node.getFc4TypesText());
                }
            } catch (InvalidIndexException iie) {
                System.out.println(iie);
            }
            
        }
            break;
        default:
            System.out.println("ChassisEvent from "+evt.getChassis()+" : Unknow switch event received");
            break;
        }
    }

    
    /**
     * Reports fabrics added (5001) and removed (5002) on the shared list; any other type is
     * ignored.
     */
    public void receiveEvent(FabricListEvent evt) {
        
        if (evt.getEventType() == 5001) {
            Fabric f = (Fabric) evt.getValue();
            System.out.println("new fabric ["+f+"] added");
        } else if (evt.getEventType() == 5002) {
            Fabric f = (Fabric) evt.getValue();
            System.out.println("fabric ["+f+"] removed");
        }
        
    }
    
    /**
     * A switch add (2002) also subscribes this object to that chassis, which is what feeds
     * receiveEvent(ChassisEvent). Link adds and removals (2004, 2005) and switch removals (2003)
     * adjust the counters, and 2006 prints the changed link.
     */
    public void receiveEvent(FabricEvent evt) {
        
        if (evt.getEventType() == 2002) {
            Chassis s = (Chassis) evt.getValue();
            System.out.println("new switch ["+s+"] added!");
            s.getEventHandler().addChassisEventListener(this);
            switchesFound++;
            System.out.println("I've found " + switchesFound + " switches and " + linksFound + " links so far.");
        } else if (evt.getEventType() == 2004) {
            FabricLink l = (FabricLink) evt.getValue();
            System.out.println("new link ["+l+"] added !");
            linksFound++;
            System.out.println("I've found " + switchesFound + " switches and " + linksFound + " links so far.");
        } else if (evt.getEventType() == 2003) {
            Chassis s = (Chassis) evt.getValue();
            System.out.println("switch ["+s+"] removed!");
            switchesFound--;
        } else if (evt.getEventType() == 2006) {
            FabricLink l = (FabricLink) evt.getValue();
            System.out.println("Link status changed:\n"+l);
        } else if (evt.getEventType() == 2005) {
            System.out.println("link removed!");
            linksFound--;
        }
        
    }
    
}
