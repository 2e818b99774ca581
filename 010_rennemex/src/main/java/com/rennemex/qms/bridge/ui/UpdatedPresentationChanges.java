/*
 * Callback for changes to what a bridge presents: one overload takes a target with an int change
 * code and an initiator number, the other an initiator with an operation code; the three constants
 * are distinct codes 0 to 2.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeTarget;

public interface UpdatedPresentationChanges {

   public static final int TARGET_PRESENTATION_CHANGE = 0;
   public static final int LUN_MAP_CHANGE = 1;
   public static final int INITIATOR_CHANGE = 2;
    
   public void updatedPresentationChanges(
            Bridge bridge, BridgeTarget target, int what,int initiator);
   public void updatedPresentationChanges(
            Bridge bridge, BridgeInitiator initiator,int initiatorOp);

}
