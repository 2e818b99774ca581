/*
 * Runs a console test that adds one Symmetrix, reached by address and credentials, to the shared
 * SymmetrixList and prints the events that follow. main picks a constructor by argument count,
 * then processEvents registers this object on the list, adds and starts the Symmetrix, and polls
 * once a second. Whenever a Symmetrix event reports a new chassis, this object also subscribes to
 * that chassis, so all three receiveEvent overloads feed the same console. Elapsed time decides
 * when the Symmetrix is removed and when the process exits.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixListEvent;
import com.rennemex.device.fcfabric.event.SymmetrixListEventListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestDiscoverer3 implements SymmetrixEventListener, ChassisEventListener, SymmetrixListEventListener {
    /**
     * Process-wide singleton list; this object listens to it and removes its own entry from it
     * later.
     */
    SymmetrixList symms = SymmetrixList.getInstance();
    Symmetrix symm;
    /**
     * Goes up on event 3002 and down on 3003, but is printed only when it goes up.
     */
    int switchesFound;
    String ipAddress;
    String username;
    String password;
    boolean shouldRun = true;
    /**
     * Milliseconds after start before removeSymmetrix is called; with the defaults, removal begins
     * after 60 s and the exit follows at 70 s.
     */
    long time2Run = 60*1000;
    /**
     * Milliseconds after start before the loop ends and the process exits.
     */
    long time2Quit = 70*1000;
    
    public TestDiscoverer3(String i, String un, String pw) {
        username = un;
        password = pw;
        ipAddress = i;
    }
    
    /**
     * The fourth argument, in seconds, replaces only time2Quit; for example "30" gives 30000,
     * which is below the default time2Run of 60000, so the loop ends before any removal.
     */
    public TestDiscoverer3(String i, String un, String pw, String time2remove) {
        username = un;
        password = pw;
        ipAddress = i;
        time2Quit = Integer.parseInt(time2remove)*1000;
    }
    
    /**
     * The fourth argument is the quit time and the fifth is the run time, both in seconds;
     * Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    public TestDiscoverer3(String i, String un, String pw, String time2quit, String time2run) {
        username = un;
        password = pw;
        ipAddress = i;
        time2Quit = Integer.parseInt(time2quit)*1000;
        time2Run = Integer.parseInt(time2run)*1000;
    }
    
    public static void main(String[] args) {
        TestDiscoverer3 td = null;
        
        // Any count other than 3, 4 or 5 prints the usage text and exits with status 0 before td
        // is used.
        switch(args.length) {
        case 3: 
            td = new TestDiscoverer3(args[0], args[1], args[2]); 
            break;
        case 4:
            td = new TestDiscoverer3(args[0], args[1], args[2], args[3]);
            break;
        case 5:
            td = new TestDiscoverer3(args[0], args[1], args[2], args[3], args[4]);
            break;
        default:
            System.out.println("USAGE: TestDiscoverer2 ipAddress username password [time to run in seconds] [time before switches removed, in seconds");
            System.exit(0);
        }
        
        td.processEvents();
    }
    
    public void processEvents() {
        
        // Registering before addSymmetrix lets list events from that call onward reach
        // receiveEvent(SymmetrixListEvent).
        symms.addEventListener(this);
        
        try {
            symms.addSymmetrix(InetAddress.getByName(ipAddress), "test symm", username, password);
        } catch(UnknownHostException e) {
            System.out.println("Cannot resolve address " + ipAddress + ": " + e.getMessage());
            System.exit(1);
         shouldRun = false;   
        }
        
        // Works on whatever entry sits at index 0 of the shared list.
        symm = symms.getSymmetrixAt(0);
        
        symm.start();
        // Through receiveEvent(SymmetrixEvent), this subscription is what hooks each newly found
        // chassis to this object.
        symm.addEventListener(this);

        long start = System.currentTimeMillis();
        long now;
        
        // Each one-second tick compares the elapsed time with both limits; once past time2Run,
        // removeSymmetrix is called again on every tick until time2Quit is passed.
        while (shouldRun) {
            
            now = System.currentTimeMillis();
            if ((now - start) > time2Quit)
                shouldRun = false;
            if ((now - start) > time2Run)
                symms.removeSymmetrix(symm);
        
            // An interrupt is ignored, so the loop just goes on to the next tick.
            try { Thread.sleep(1000); } catch (InterruptedException ie) {}
        }
        
        System.exit(0);
    }
        
    public void receiveEvent(ChassisEvent evt) {
        // Codes listed together fall through to a single break and print nothing; each other known
        // code prints the chassis and the event's success flag.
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
            System.out.println("BladeEvent from "+evt.getChassis().getWWName().delimit()+" : E_PORT_TOPO_COMPLETE " + evt.isSuccessful());
            break;
        case 212:
            System.out.println("ChassisEvent from "+evt.getChassis()+" : VERSION_COMPLETE " + evt.isSuccessful());
            break;
        case 219:
            System.out.println("ChassisEvent from "+evt.getChassis()+" : NAME_SERVER_COMPLETE " + evt.isSuccessful());
            // The name-server value may be absent, so a null is reported instead of being cast.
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
            // For code 228 the event value is the port whose node list changed.
            FCPort p = (FCPort) evt.getValue();
            FCNode node = null;
            System.out.println("ChassisEvent from "+evt.getChassis()+" : NODE_LIST_CHANGED " + evt.isSuccessful());

            System.out.println("New node list for port " + p.getPortNumber() + " on switch " + evt.getChassis() + ":");
            
            try {
                // Walks from the last index down to 0, so nodes print in reverse index order; an
                // InvalidIndexException ends the walk and skips the remaining nodes.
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
            System.out.println("BladeEvent from "+evt.getChassis()+" : Unknow switch event received");
            break;
        }
    }

    
    /**
     * Only codes 4001 (added) and 4002 (removed) are printed; every other list event is silently
     * dropped.
     */
    public void receiveEvent(SymmetrixListEvent evt) {
        if (evt.getEventType() == 4001) {
            Symmetrix f = (Symmetrix) evt.getValue();
            System.out.println("new symm ["+f+"] added");
        } else if (evt.getEventType() == 4002) {
            Symmetrix f = (Symmetrix) evt.getValue();
            System.out.println("symm ["+f+"] removed");
        }
    }
    
    public void receiveEvent(SymmetrixEvent evt) {
        if (evt.getEventType() == 3002) {
            Chassis s = (Chassis) evt.getValue();
            System.out.println("new spider ["+s+"] added!");
            // Subscribing here is how chassis events, handled by the ChassisEvent overload, start
            // arriving for each new chassis.
            s.getEventHandler().addChassisEventListener(this);
            switchesFound++;
            System.out.println("I've found " + switchesFound + " spiders so far.");
        } else if (evt.getEventType() == 3003) {
            Chassis s = (Chassis) evt.getValue();
            System.out.println("Spider ["+s+"] removed!");
            switchesFound--;
        } else if (evt.getEventType() == 3005) {
            System.out.println("<< Symmetrix mapping failed >>");
        }
    }
    
}
