/*
 * Collects per-port traffic counters from a switch and folds them into each port's statistics
 * object. For each port, update sends a CounterClearTime request followed by a C64.Counters
 * request. It does this for every viewable port when no ports are queued, otherwise only for the
 * ports queued through setPortsToBeUpdated. handleResponse passes replies of status 103 to
 * saveResponse, which walks the responses in pairs, parses the comma-separated hex counters,
 * stores them and removes each answered port from the queue. The queue is shared between callers
 * and the response path, so every access to it locks on this object.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

/** Rennemex switch statistics are gathered on a per port basis. */
public class PortStatisticsAttr extends SwitchAttribute
{
    /**
     * Queue of WhichPorts entries, one per distinct port number; when it is empty, update asks for
     * all viewable ports.
     */
    private Vector portsToUpdate = new Vector();

    public final static int UPDATE_COMPLETE_EVENT = 221;

    public PortStatisticsAttr(Sanbox2 sw)
    {
        super(sw, 221);
    }

    /**Note: this function is not valid. Calling it will only result in
     * an Unsupported Operation Exception being thrown.*/
    public boolean apply(String[] args)
    {
        throw new UnsupportedOperationException();
    }

    public boolean update()
    {
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        String portStr = "Oper.UserPort.0.";
        FCPort port;

        // The lock keeps setPortsToBeUpdated and saveResponse from changing the queue while it is
        // read here; the request is sent only after the lock is released.
        synchronized (this)
        {
        if (portsToUpdate.size() == 0)
        {
            port = theSwitch.getFirstViewablePort();
            while (port != null)
            {
                // The clear-time request must come first in each pair, since saveResponse takes
                // the port number and timestamp from the even index and the counters from the odd
                // one.
                msg.addSmlCommand(portStr + port.getPortNumber() + ".CounterClearTime");
                msg.addSmlCommand(portStr + port.getPortNumber() + ".C64.Counters");
                port = theSwitch.getNextViewablePort(port);
            }
        } else
        {
            for (int i = 0; i < portsToUpdate.size(); i++)
            {
                WhichPorts whichPort = (WhichPorts) portsToUpdate.elementAt(i);
                msg.addSmlCommand(portStr + whichPort.port + ".CounterClearTime");
                msg.addSmlCommand(portStr + whichPort.port + ".C64.Counters");
            }
        }
        } // end synchronized

        // With nothing to ask for, success is reported at once and false is returned without
        // sending.
        if (msg.getNumberOfRequests() == 0)
        {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
            return false;
        }

        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * A port number is queued only once, whether it repeats within portNums or is already queued;
     * queued ports stay until a reply for them is saved.
     */
    public void setPortsToBeUpdated(int[] portNums)
    {
        synchronized (this)
        {
            for (int i = 0; i < portNums.length; i++)
            {
                boolean portNumInList = false;
                for (int j = 0; j < portsToUpdate.size(); j++)
                {
                    if(((WhichPorts)portsToUpdate.elementAt(j)).port == portNums[i])
                        portNumInList = true;
                }
                if (!portNumInList)
                    portsToUpdate.add(new WhichPorts(portNums[i]));
            }
        }
    }

    public void handleResponse(Object message)
    {
        UtilMsgSml msg = (UtilMsgSml) message;
        if (msg.getStatus() == 103)
            saveResponse(message);
        // The completion event fires whatever the status, carrying the message's error type.
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
    }

    protected void saveResponse(Object message)
    {
        synchronized (this)
        {
            int userPortNumber, i;

            UtilMsgSml msg = (UtilMsgSml) message;

            int numberOfResponses = msg.getNumberOfResponses();
            // An odd count means a pair is broken, so the whole reply is dropped and the queue is
            // left untouched.
            if (numberOfResponses%2 != 0)
            {
                FabricUtilities.logMessage("Incorrect number of respsones sml=" + msg.toString());
                return;
            }

            for (i = 0; i < numberOfResponses; i += 2)
            {
                userPortNumber = getPortNumber(msg.getRequest(i).getReqStr());
                String responseStr = msg.getResponse(i).getResponse();
                int indexOfPortInfo = -1;

                for (int j = 0; j < portsToUpdate.size(); j++)
                {
                    if(((WhichPorts)portsToUpdate.elementAt(j)).port == userPortNumber)
                    {
                        indexOfPortInfo = j;
                        break;
                    }
                }

                // Ports that are not in the queue, as in an all-ports request, are still saved;
                // only queued ones are removed afterwards.
                saveStats(parseStats(msg.getResponse(i+1).getResponse()), userPortNumber, responseStr);

                if(indexOfPortInfo >= 0)
                    portsToUpdate.remove(indexOfPortInfo);
            }
        }
    }

    /**
     * request string is of the form "Oper.UserPort.0.(port#).CounterClearTime
     *
     * @param reqStr -- request string of "Oper.UserPort.0.(port#).CounterClearTime
     * @return integer value of the (port#)
     */
    private int getPortNumber(String reqStr)
    {
        // "Oper.UserPort.0." is 16 characters, so the port number runs from index 16 to the next
        // dot: "Oper.UserPort.0.12.CounterClearTime" gives 12.
        int start = 16;
        int end = reqStr.indexOf(".", start);
        return (Integer.parseInt(reqStr.substring(start, end)));
    }

    private long[] parseStats(String respStr)
    {
        // Each counter is 16 hex digits and counters are separated by single commas, so n counters
        // take 17n-1 characters and (length+1)/17 gives n; for two counters, (33+1)/17 = 2.
        long[] stats = new long[(respStr.length() + 1) / 17];

        int index = 0;
        int start = 0;
        int end = 0;
        while (index < stats.length && end <= respStr.length())
        {
            end = respStr.indexOf(",", start);
            if (end < 0)
                end = respStr.length();
            String statHexStr = respStr.substring(start, end);
            // Values are parsed as base-16 longs; a 16-digit value above 7FFFFFFFFFFFFFFF makes
            // parseLong throw NumberFormatException.
            stats[index] = Long.parseLong(statHexStr, 16);
            index++;
            start = ++end;
        }
        return stats;
    }

    private void saveStats(long[] stats, int portNum, String clearedTs)
    {
        FCPort port = null;
        FCStatistics statObj;

        try
        {
            // If the port lookup or getStats throws, the error is printed and this port's counters
            // are skipped.
            port = theSwitch.getPort(portNum);
            statObj = port.getStats();
        } catch (Exception e)
        {
            System.err.println("PortStatisticsAttr: sw=" + theSwitch.getChassisName() + " portNum=" + portNum + " exception=" + e.toString());
            return;
        }
        statObj.resetTimeStamp();
        // Build descriptions if format hasn't already been established
        if (statObj.getNumberOfStatistics() == 0)
        {
            for (int i = 0; i < stats.length; i++)
            {
                // Labels come from resources keyed by counter index; a missing key falls back to
                // the "unknown" label, and a label starting with '#' hides that counter.
                String desc = DeviceUtilities.getResource("Sanbox2PortStats." + i);
                if (desc == null)
                    desc = DeviceUtilities.getResource("Sanbox2PortStats.unknown");
                if (desc.charAt(0) != '#')
                {
                    // counters 52 and 53 are only shown when BB credit recovery is supported
                    if (getTheSwitch().getFeatureSet().getBBCreditRFeature() || ((i != 52) && (i != 53)))
                        statObj.addValue(stats[i], desc, true);
                }
            }
            // After this first pass the statistics object has entries, so later replies take the
            // else branch and only set values without adding descriptors.
            statObj.doneAdding();

        } else
        {
            // Do normal update -- Don't add new descriptors because counter screen description won't know how to handle them
            for (int i = 0; i < stats.length; i++)
            {
                String desc = DeviceUtilities.getResource("Sanbox2PortStats." + i);
                if (desc == null)
                    desc = DeviceUtilities.getResource("Sanbox2PortStats.unknown");
                if (desc.charAt(0) != '#')
                    statObj.setValue(stats[i], desc);
            }
        }
        String oldTimestamp = statObj.getClearedTimestamp();
        // A new or changed clear time means the counters were reset on the switch, so the
        // timestamp is stored and zeroBaseline is called; an unchanged time keeps the existing
        // baseline.
        if ((oldTimestamp == null) || !clearedTs.equals(oldTimestamp))
        {
            statObj.setClearedTimestamp(clearedTs);
            statObj.zeroBaseline();
        }
    }

    /**
     * Holds one queued port number; entries are compared by their port field, not by identity.
     */
    private class WhichPorts
    {
        public int port;

        WhichPorts(int port)
        {
            this.port = port;
        }
    }
}
