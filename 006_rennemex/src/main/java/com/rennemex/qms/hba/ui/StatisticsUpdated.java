/*
 * Callbacks through which a chart client receives statistics entries, reports its type, takes a
 * threshold range and resets its state.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.rpc.PSTATEntry;

public interface StatisticsUpdated {
   void updatedStatsChanges(PSTATEntry entry);

   int getType();

   void updateMaxThresholdChanges(int maxThreshold);

   void updateMinThresholdChanges(int minThreshold);

   void reset();

   void setbFirst(boolean first);

   void setStatsUpdated(boolean updated);
}
