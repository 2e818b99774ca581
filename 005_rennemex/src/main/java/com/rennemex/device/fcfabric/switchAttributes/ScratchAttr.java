/*
 * Keeps a short list of string scratch entries that are read from and written to the switch
 * through SML messages, where entry 0 holds the switch's stack priority. update() asks for the
 * entry count, and receiveMessage() then requests each entry, merges the replies into the list,
 * recomputes the priority and fires UPDATE_COMPLETE_EVENT. apply() writes the whole list back with
 * one entry replaced; its reply fires event 490 and starts a fresh update(). A changed priority is
 * stored while the switch is taken out of and put back into its fabric's stack under the fabric's
 * stack lock.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.ArrayList;

public class ScratchAttr extends SwitchAttribute implements UtilEventListener {

    public static final int UPDATE_COMPLETE_EVENT = 0x1E9;
    public static final int SCRATCH_NUMBER_OF_DEFINED = 1;
    public static final int SCRATCH_STACK_PRIORITY = 0;

    Sanbox2 sanbox2;
    UtilAgent utilAgent;
    long stackPriority;

    private static final int SML_GET_NUMBER_OF_ENTRIES = 100;
    private static final int SML_GET_ENTRIES = 101;
    private static final int SML_APPLY_ENTRIES = 102;

    /**
     * Position in the list is the scratch entry number; values are kept as strings, and entry 0 is
     * parsed as a long.
     */
    ArrayList entries = new ArrayList(SCRATCH_NUMBER_OF_DEFINED);

    public ScratchAttr(Sanbox2 sanbox2)
    {
	super(sanbox2, UPDATE_COMPLETE_EVENT);
	this.sanbox2 = sanbox2;
	// Starts at the same WWN-based value that defaultStackPriority() returns, so
	// setStackPriority() sees no change until an entry differs.
	stackPriority = sanbox2.getWWName().getWWName();
	utilAgent = sanbox2.getUtilAgent();
    }

    private void fillInDefaults() {
	for (int i=0; i<SCRATCH_NUMBER_OF_DEFINED; i++) {
	    if (getEntry(i)==null) {
		switch(i) {
		case SCRATCH_STACK_PRIORITY:
		    // getEntry(0) is null only when the list is empty, so inserting at index 0 is valid
		    // here.
		    entries.add(SCRATCH_STACK_PRIORITY, Long.toString(sanbox2.getWWName().getWWName()));
		    setStackPriority();
		    break;
		default:
		    System.err.println("No default scratch entry for index=" + i);
		    break;
		}
	    }
	}
    }
    
    protected void saveResponse(Object obj) {
	(new Exception("This function should not be called")).printStackTrace();
    }
     
    public boolean update()
    {
	UtilMsgSml sml = new UtilMsgSml(sanbox2, this); 
	  
	/* Determine how many scratch registers are defined */
	sml.setGroupKey(SML_GET_NUMBER_OF_ENTRIES);
	sml.addSmlCommand("Oper.Switch.GUIScratchEntries");
	  
	// The result only reports whether the message was sent; the count arrives later in
	// receiveMessage().
	boolean rc = utilAgent.sendSml(sml);
	   
	return rc;
    }  

    public void receiveMessage(UtilMessage msg) {
        if (!(msg instanceof UtilMsgSml)) {
            return;
        }
        UtilMsgSml sml = (UtilMsgSml) msg;
	UtilMsgSml tempSml;
	int i;
	int numberOfResponses;
	int numberOfEntries;
	String strEntry;

	switch (sml.getGroupKey()) {
	case SML_GET_NUMBER_OF_ENTRIES:
	    // The feature flag records whether the switch answered the count query, and apply()
	    // refuses to send when it is false.
	    if (sml.AllResponsesOk()) {
		sanbox2.getFeatureSet().setScratchFeature(true);
		numberOfEntries = Integer.parseInt(sml.getResponse(0).getResponse());
		if (numberOfEntries>0) {
		    tempSml = new UtilMsgSml(sanbox2, this);
		    tempSml.setGroupKey(SML_GET_ENTRIES);
		    for (i=0;i<numberOfEntries; i++) {
			tempSml.addSmlCommand("Oper.Switch.GUIScratchEntry." + i);
		    }
		    utilAgent.sendSml(tempSml);
		    // Returning here holds back the completion event until the SML_GET_ENTRIES reply
		    // arrives.
		    return;
		} else {
		    fillInDefaults();
		    sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
		}
	    } else {
		sanbox2.getFeatureSet().setScratchFeature(false);
		// With the feature missing, the list is emptied so the priority falls back to the WWN
		// default.
		entries.clear();
		setStackPriority();
		sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
	    }		
	    break;

	case SML_GET_ENTRIES:
	    if (sml.AllResponsesOk()) {
		numberOfResponses = sml.getNumberOfResponses();
		for (i=0;i<numberOfResponses; i++) {
		    strEntry = sml.getResponse(i).getResponse();
		    // Only changed entries are replaced in place; entries beyond the reply count are kept,
		    // so if the list holds 3 and the switch returns 2, the third stays.
		    if (i<entries.size()) {
			if (!entries.get(i).equals(strEntry)) {
			    entries.remove(i);
			    entries.add(i, strEntry);
			}
		    } else {
			entries.add(strEntry);
		    }
		}
		setStackPriority();
	    }
	    // Fired even when some responses failed, so listeners always hear that the update ended.
	    sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
	    break;

	case SML_APPLY_ENTRIES:
	    sanbox2.getEventHandler().fireChassisEvent(490, null, sml.getErrorType());
	    // Re-reads the entries so the local list matches what the switch now holds.
	    update();
	    break;
	}
    }

    private String getEntry(int index) {
	if (index<entries.size()) {
	    return (String)entries.get(index);
	}
	return null;
    }

    /* Moves the switch to its new position in the stack when the priority changes */
    private void setStackPriority() {
	byte [] stackLock = null;
	Stack stack = null;
	long newPriority = defaultStackPriority();

	if (SCRATCH_STACK_PRIORITY<entries.size()) {
	    newPriority = Long.parseLong((String)entries.get(SCRATCH_STACK_PRIORITY));
	}

	// The stack is touched only when the value really changes.
	if (stackPriority !=  newPriority)
	{
	    Fabric  f = FabricList.getInstance().getFabric(sanbox2);

	    if (f != null)
	    {
		stackLock = f.getStackLock();
		stack = f.getStack(sanbox2);
	    }

	    if (stack != null)
	    {
		synchronized(stackLock )
		{
		    stack.remove(sanbox2);
		    stackPriority = newPriority;
		    stack.add(sanbox2);
		}
	    }
	    else
	    {
		// With no fabric or stack, only the field is updated.
		stackPriority = newPriority;
	    }
	}
    }

    private long defaultStackPriority() {
	return sanbox2.getWWName().getWWName();
    }

    public long getStackPriority() {
	return stackPriority;
    }	
    
    public boolean applyStackPriority(long priority, boolean includeRequireAdmin) {
	return apply(Long.toString(priority), SCRATCH_STACK_PRIORITY, includeRequireAdmin);
    }

    /**
     * Changes only the local list and the priority; nothing is sent to the switch, which
     * applyStackPriority() does instead.
     */
    public boolean setStackPriority(long priority) {
	String strPriority = Long.toString(priority);
	if (SCRATCH_STACK_PRIORITY>=entries.size()) {
	    entries.add(SCRATCH_STACK_PRIORITY, strPriority);
	} else {
	    entries.remove(SCRATCH_STACK_PRIORITY);
	    entries.add(SCRATCH_STACK_PRIORITY, strPriority);
	}	    
	setStackPriority();
	return true;
    }

    /**
     * Sends clear, count and every entry, with the entry at index swapped for newEntry; for
     * entries ["5"], apply("7", 0, true) sends ReqAdmin, GUIScratchClear, GUIScratchEntries.1,
     * GUIScratchEntry.0.7 and RelAdmin. The local list is left unchanged until the follow-up
     * update().
     */
    private boolean apply(String newEntry, int index, boolean includeRequireAdmin) {
	if (!sanbox2.getFeatureSet().getScratchFeature()) {
	    return false;
	}

	UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
	sml.setGroupKey(SML_APPLY_ENTRIES);
	sml.setSetCommand();

	if (includeRequireAdmin) {
	    sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	}
	sml.addSmlCommand("Cmd.Switch.GUIScratchClear");
	sml.addSmlCommand("Cmd.Switch.GUIScratchEntries." + entries.size());

	for (int i=0;i<entries.size(); i++) {
	    if (i!=index) {
		sml.addSmlCommand("Cmd.Switch.GUIScratchEntry." +  i + "." + (String)entries.get(i));
	    } else {
		sml.addSmlCommand("Cmd.Switch.GUIScratchEntry." +  i + "." + newEntry);
	    }
	}

	sml.addSmlCommand("Cmd.Switch.RelAdmin");

	return utilAgent.sendSml(sml);
    }
}
