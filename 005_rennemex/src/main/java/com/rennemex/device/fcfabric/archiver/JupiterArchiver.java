package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.util.JElement;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A simple class which hooks into the Sanbox2Archiver for Jupiter Support
 *
 */

public class JupiterArchiver extends Sanbox2Archiver {

	/** Subclasses may override this to add additional functionality for restoring a sanbox2 based product */
	@Override
	public ErrorType restoreSwitchSpecificParameters(Sanbox2 box, Element e) throws IOException {
		// The two-argument form always restores with activation on.
		return restoreSwitchSpecificParameters(box,e,true);
	}
	
	@Override
	public ErrorType restoreSwitchSpecificParameters(Sanbox2 b,Element e,boolean activate) throws IOException {
		
		// The base parameters are restored first. If that fails, its error is returned before the
		// file's blade section is read or any blade is touched.
		ErrorType err = super.restoreSwitchSpecificParameters(b,e,activate);
		if (err != null) {
			return err;
		}		
		
		// looking for blade specific parameters here....
        Jupiter jb = (Jupiter)b;
        Vector v = new Vector();
        Element blade;
        Element el;
        // This is indexed by slot number, not by position in the file. Slots the file does not
        // list stay 0. A Number outside 0..getNumberOfBlades()-1 throws
        // ArrayIndexOutOfBoundsException.
        int[] adminStates = new int[jb.getNumberOfBlades()];
        int slotNum;
        int adminState;
        
        // A missing <Parameters> or <Blades> tag aborts the restore before any blade change is
        // requested.
        el = DeviceUtilities.getSubElement(e, "Parameters");
        if (el == null) {
            throw new IOException("failed parsing <Parameters> tag");
        }
        el = DeviceUtilities.getSubElement(el, "Blades");
        if (el == null) {
            throw new IOException("failed parsing <Blades> tag");
        }
        for (Node child=el.getFirstChild();child!= null;child=child.getNextSibling()) {
            // Only "Blade" elements count. Whitespace text nodes and other tags between them are
            // skipped.
            if (child.getNodeName().equals("Blade")) {
                blade = (Element)child;
                // A missing or non-numeric Number attribute throws NumberFormatException. If a
                // slot appears twice, its blade is added to v twice and the later state wins in
                // adminStates.
                slotNum = Integer.parseInt(blade.getAttribute("Number"));
                v.add((JupiterBlade)jb.getBlade(slotNum));
                adminState = Integer.parseInt(DeviceUtilities.getData(blade,"ConfigAdminState"));
                adminStates[slotNum] = adminState;
            }
        }

        // don't do anything "synchronous" until grabbing a lock on the archiver object
        
        synchronized (this) {
            // The lock is held across the request and its wait. A second restore on this archiver
            // cannot start its own request until this wait ends.
            jb.applyBladeConfigAdminStates(v,adminStates,activate);
            err = waitForEvent(342);
            if (err != null) {
                return err;
            }                    
        }
    	
		// Null means success, matching the base method's convention.
		return null;
	}


	
	/** Subclasses may override this to add additional functional for archiving a sanbox2 product. */
	@Override
	public JElement getChassisTag(Sanbox2 sanbox,String username) {
		
		JElement chassis;
		
		chassis = super.getChassisTag(sanbox,username);
		
		JElement bladesElement,bladeElement;
		
		Jupiter j = (Jupiter)sanbox;
		
		bladesElement = new JElement("Blades");
		
		// Every slot is written, with Number set to its index. Restore uses that value both for
		// getBlade and as the adminStates index, so the two must stay equal.
		for (int i=0;i<j.getNumberOfBlades();i++) {
			JupiterBlade blade = (JupiterBlade)j.getBlade(i);
			bladeElement = new JElement("Blade");
			bladeElement.setAttribute("Number",new Integer(i).toString());
			// we must use the configadminstate since we are going to write it out
			// if we have the operadminstate plus the configadminstate written to file
			// unexpected results may occur on restore.
			bladeElement.addContent(new JElement("ConfigAdminState",Integer.toString(blade.getBladeConfigState())));
			// These values are stored in the file, but restore here reads only ConfigAdminState.
			bladeElement.addContent(new JElement("OperAdminState",Integer.toString(blade.getBladeOperState())));
			bladeElement.addContent(new JElement("BladeState",Integer.toString(blade.getBladeState())));
			bladeElement.addContent(new JElement("BoardTemp",Integer.toString(blade.getBoardTemp())));
			bladeElement.addContent(new JElement("TempStatus",Integer.toString(blade.getTempStatus())));
			bladeElement.addContent(new JElement("CreditPool",Integer.toString(blade.getUnusedCreditPool())));
			bladesElement.addContent(bladeElement);
		}
		chassis.addContent(bladesElement);
				
		return chassis;
	}

	/** Temperature monitoring info is neither applied nor read for Jupiter */
	protected ErrorType applyTempMonitoringInfo(Sanbox2 s, Element e){
	    // Overridden as a no-op so the base class's temperature handling does not run for this
	    // chassis.
	    return null;
	}
	protected void getTempMonitoringInfo(Sanbox2 s, Element e){
	    return;
	}

}
