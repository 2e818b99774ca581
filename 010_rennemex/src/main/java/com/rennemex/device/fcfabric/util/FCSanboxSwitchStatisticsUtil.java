/*
 * Turns the flat counter array of a switch internal-counters message into a list of named
 * statistics kept by the FCStatistics base. The array is read in tiers: three general counters,
 * then three counters per ASIC, then two counters per port of each ASIC, and a tier is read only
 * when the array is long enough to hold it. The first call with no stored statistics registers
 * each value with a label. Later calls overwrite them by position, so the order in which the first
 * call adds values fixes the index each later value lands on.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetAllSwitchInternalCounters;

/**
 * Utility class to simplify the handling of switch performance statistics 
 * collected from a Sanbox FC switch.
 */
public class FCSanboxSwitchStatisticsUtil extends FCStatistics
{
    public void saveStats(UtilMsgGetAllSwitchInternalCounters counters)
    {
        // The array length is taken from these reported counts, not from the array itself, so
        // every bounds test below trusts numberOfCounters.
        int asics = counters.getNumberOfAsics();
        int portsPerAsic = counters.getPortsPerAsic();
        int numberOfCounters = counters.getNumberOfCounters();
        
        int[] values = counters.getCounterArrayCopy();
        int asic;
        int port;
        
        // Runs before the size checks, so it happens even when no value is stored.
        resetTimeStamp();
        
        // With fewer than three counters nothing is stored, not even the ASIC count.
        if (numberOfCounters >= 3) {
            // Labels are attached only on this first pass; later passes depend on adding in
            // exactly this order.
            if (getNumberOfStatistics() == 0)
            {
                int index = 0;
                
                // General switch stats
                addValue(asics, DeviceUtilities.getResource("SanboxSwitchStats.asicCount"));
                addValue(values[index++], DeviceUtilities.getResource("SanboxSwitchStats.outOfBuffers"));
                addValue(values[index++], DeviceUtilities.getResource("SanboxSwitchStats.outOfSBuffers"));
                addValue(values[index++], DeviceUtilities.getResource("SanboxSwitchStats.switchResets"));
                
                // Example: with 2 ASICs the per-ASIC tier needs at least 3 + 6 = 9 counters.
                if (numberOfCounters >= 3 + (3 * asics)) {        
                    // Set of 3 counters per ASIC
                    
                    for (asic = 0; asic < asics; asic++)
                        addValue(values[3 + asic], 
                              DeviceUtilities.getResource("SanboxSwitchStats.intrLowBuffersAsic") + " " + asic);
                        
                    // The per-ASIC counters are laid out as three blocks of asics entries each, so
                    // the second block starts at 3 + asics.
                    for (asic = 0; asic < asics; asic++)
                        addValue(values[3 + asics + asic], 
                              DeviceUtilities.getResource("SanboxSwitchStats.cofParityAsic") + " " + asic);
        
                    for (asic = 0; asic < asics; asic++)
                        addValue(values[3 + 2*asics + asic], 
                              DeviceUtilities.getResource("SanboxSwitchStats.cofCrcAsic") + " " + asic);
                    
                    // Example: 2 ASICs with 4 ports each need 3 + 2 * (3 + 8) = 25 counters, and
                    // port data starts at portStatsBase 9.
                    if (numberOfCounters >= 3 + (asics * (3 + (2*portsPerAsic)))) {
                        // Stats per port per ASIC
                        int portStatsBase = 3 + (3*asics);
                     
                        for (asic = 0; asic < asics; asic++) {
                            // The parity block follows the frame-bus block, which holds one entry
                            // for every port on every ASIC.
                            int internalParityCountOffset = asics * portsPerAsic;
                            for (port = 0; port < portsPerAsic; port++) {
                                // Example with 2 ASICs of 4 ports: ASIC 1 port 2 gives index2 6,
                                // so frame bus errors sit at 9 + 6 = 15 and internal parity at 9 +
                                // 8 + 6 = 23.
                                int index2 = asic*portsPerAsic + port;
                                
                                addValue(values[portStatsBase + index2], 
                                      DeviceUtilities.getResource("SanboxSwitchStats.frameBusErrorsAsic") + asic +
                                      " " + DeviceUtilities.getResource("SanboxSwitchStats.port") + " " + port);
                                
                                addValue(values[portStatsBase + internalParityCountOffset + index2], 
                                      DeviceUtilities.getResource("SanboxSwitchStats.internalParityAsic") + " " + asic +
                                      " " + DeviceUtilities.getResource("SanboxSwitchStats.port") + " " + port);
                            }
                        }
                    } // end if (numberOfCounters >= 3 + (asics * (3 + (2*portsPerAsic))))
                } // end if (numberOfCounters >= 3 + (3 * asics))
            } // end if (getNumberOfStatistics() == 0)
            else {
                // Get a row of stats at a time
                int index = 0;
                
                // Slot 0 is again the ASIC count, followed by the three general counters in slots
                // 1 to 3.
                setValue(asics, index++);
                setValue(values[0], index++);
                setValue(values[1], index++);
                setValue(values[2], index++);
                
                if (numberOfCounters >= (3 + (3 * asics))) {        
                    // Set of 3 counters per ASIC
                    for (asic = 0; asic < asics; asic++) {
                        // Each ASIC advances the slot index by three, reading three adjacent array
                        // entries starting at 3 + 3 * asic.
                        setValue(values[3 + (3 * asic)], index++);
                        setValue(values[3 + (3 * asic) + 1], index++);
                        setValue(values[3 + (3 * asic) + 2], index++);
                    }
                    
                    // Same length test as on the first pass, so a short array stops filling at the
                    // same tier.
                    if (numberOfCounters >= (3 + (asics * (3 + (2*portsPerAsic))))) {
                        // Stats per port per ASIC
                        int portStatsBase = 3 + (3*asics);
                     
                        for (asic = 0; asic < asics; asic++) {
                            for (port = 0; port < portsPerAsic; port++) {
                                int index2 = asic*portsPerAsic + port;
                                setValue(values[portStatsBase + index2], index++);
                                
                                // Each port writes two slots in turn, its frame-bus value and then
                                // its parity value from the second block.
                                int internalParityCountOffset = asics * portsPerAsic;
                                setValue(values[portStatsBase + internalParityCountOffset + index2], index++);
                            }
                        }
                    } // end if (numberOfCounters >= 3 + (asics * (3 + (2*portsPerAsic))))
                } // end if (numberOfCounters >= 3 + (3 * asics))
            } // end else [if (getNumberOfStatistics() == 0) ]
        } // end if (numberOfCounters >= 3)        
    }
}
