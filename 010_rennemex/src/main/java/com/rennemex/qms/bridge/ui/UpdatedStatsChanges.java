/*
 * Callback that passes a bridge whose statistics changed together with its new statistics record.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.rpc.pqapiBridgeStatistics_t;

public interface UpdatedStatsChanges {

    public void updatedStatsChanges(Bridge bridgeThatChanged, pqapiBridgeStatistics_t newStat);
    
}
