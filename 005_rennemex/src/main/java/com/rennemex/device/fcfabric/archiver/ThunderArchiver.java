/*
 * Extends the Sanbox2 archiver so that a Thunder chassis also saves and restores, for each I/O
 * blade, its admin state and FRU type. getChassisTag adds a Blades element with one IOBlade child
 * per slot, plus a useFrontPort value. The restore method first lets the superclass restore the
 * common parameters, then reads Parameters/Blades. Inside a lock on this archiver it runs a fixed
 * switch sequence: request admin, edit config, apply admin states, apply FRU types, save, then
 * activate or just release, and finally refresh the blades. After each request it waits for a
 * numbered event and stops on the first error.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.util.JElement;

import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A simple class which hooks into the Sanbox2Archiver for Thunder Support
 *
 */

public class ThunderArchiver extends Sanbox2Archiver {

	/** Subclasses may override this to add additional functionality for restoring a sanbox2 based product */
	@Override
	public ErrorType restoreSwitchSpecificParameters(Sanbox2 box, Element e) throws IOException  {
		// Delegates with activate set to true, so a plain restore always activates the saved blade
		// configuration.
		return restoreSwitchSpecificParameters(box,e,true);
	}
	

	@Override
	public ErrorType restoreSwitchSpecificParameters(Sanbox2 b,Element e,boolean activate) throws IOException {
		
		
		// Common Sanbox2 parameters are restored first; a non-null error returns before any blade
		// event is fired or any blade is touched.
		ErrorType err = super.restoreSwitchSpecificParameters(b,e,activate);
		if  (err != null) {
			return err;
		}

		fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG,true));

        Thunder t = (Thunder)b;
        // The three arrays are sized to the chassis blade count and filled in document order, so
        // index i of each refers to the same IOBlade element.
        ThunderBlade[] v = new ThunderBlade[t.getNumberOfIOBlades()];
        Element blade;
        Element el;
        
        int[] adminStates = new int[t.getNumberOfIOBlades()];
        int[] fruTypes = new int[t.getNumberOfIOBlades()];
        int slotNum,adminState,fruType;

        
        // A missing Parameters or Blades tag is reported as an IOException rather than an
        // ErrorType.
        el = DeviceUtilities.getSubElement(e, "Parameters");
        if (el == null) {
            throw new IOException("failed parsing <Parameters> tag");
        }
        el = DeviceUtilities.getSubElement(el, "Blades");
        if (el == null) {
            throw new IOException("failed parsing <Blades> tag");
        }
        
        int i=0;
        for (Node child=el.getFirstChild();child!= null;child=child.getNextSibling()) {
            if (child.getNodeName().equals("IOBlade")) {
                blade = (Element)child;
                i++;
                // A missing or non-numeric SlotNumber, ConfigAdminState or ConfigFRUType makes
                // parseInt throw NumberFormatException. Only the Config values are read back; the
                // Oper values written by getChassisTag are ignored here.
                slotNum = Integer.parseInt(blade.getAttribute("SlotNumber"));
                v[i-1] = (ThunderBlade) t.getBlade(slotNum);
                adminState = Integer.parseInt(DeviceUtilities.getData(blade,"ConfigAdminState"));
                adminStates[i-1] = adminState;
                fruType = Integer.parseInt(DeviceUtilities.getData(blade, "ConfigFRUType"));
                fruTypes[i-1] = fruType;

            }
        }
        
        
        // don't do anything "synchronous" until grabbing a lock on the archiver object

        synchronized (this) {

            // Each switch request is followed by waitForEvent with its matching event number. The
            // steps must run in this order because admin must be held and an edit open before the
            // blade changes are applied.
            t.requestAdmin();
            err = waitForEvent(238);
            
            if (err != null) {
            	fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
                return err;
            } else {

                t.editConfig();                	
                
                // If opening the edit fails, only admin is released, because there is no open edit
                // to cancel.
                err = waitForEvent(237);
                if (err != null) {
                	fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
                	t.releaseAdmin();
                    return err;
                } 

                // now apply the blade admin states
                t.applyBladeAdminStates(v, adminStates);

                err = waitForEvent(468);
                if (err != null) {
                	fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
                	t.cancelConfig();
                    t.releaseAdmin();
                    return err;
                } 
                

                // now apply the blade fru types
                t.applyFRUTypes(v, fruTypes);

                // If applying FRU types fails, the edit is cancelled before admin is
                // released.
                err = waitForEvent(469);
                if (err != null) {
                	fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
                	t.cancelConfig();
                    t.releaseAdmin();
                    return err;
                } 
                
                if (activate) {

                	t.saveConfig();
                	err = waitForEvent(235);
                	if (err != null) {
                		fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
                		t.releaseAdmin();
                		return err;
                	}
                    // On this path admin is released by the activate call itself, so a failure
                    // here returns without calling releaseAdmin.
                    t.activateConfigAndReleaseAdmin();
                    err = waitForEvent(264);
                    if (err != null) {
                    	fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
                    	return err;
                    }
                } else {
                	
                	t.saveConfig();
                	err = waitForEvent(235);
                	if (err != null) {
                		fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
                		t.releaseAdmin();
                		return err;
                	}
                    // Without activation the configuration is saved but not activated, and admin
                    // is released explicitly.
                    t.releaseAdmin();
                    err =	waitForEvent(239);
                    if (err != null) {
                    	return err;
                    }
                }
            }

		 // The blades are refreshed only after every step has succeeded. The status event is fired
		 // with the result even when it is null, which reports success.
		 t.updateThunderBlades();
	            err = waitForEvent(467);
	            fireEvent(new ArchiverEvent(this,ArchiverEvent.RESTORING_BLADE_CONFIG_STATUS,err));
	            if (err != null) {
	                return err;
	            }
        }
	        
	        return null;
	}

	
	/** Subclasses may override this to add additional functional for archiving a sanbox2 product. */
	@Override
	public JElement getChassisTag(Sanbox2 s,String userName) {
		
		JElement chassis;
		
		chassis = super.getChassisTag(s,userName);
		
		JElement bladesElement,bladeElement;
		
		Thunder t = (Thunder)s;
		
		bladesElement = new JElement("Blades");

		// Each slot number is written as the loop index, the same value passed to getBlade, so the
		// SlotNumber read back on restore selects the same blade.
		for (int i=0;i<t.getNumberOfIOBlades();i++) {
			ThunderBlade blade = (ThunderBlade)t.getBlade(i);
			bladeElement = new JElement("IOBlade");
			bladeElement.setAttribute("SlotNumber",new Integer(i).toString());
			// we must use the configadminstate since we are going to write it out
			// if we have the operadminstate plus the configadminstate written to file
			// unexpected results may occur on restore.
			bladeElement.addContent(new JElement("ConfigAdminState",Integer.toString(blade.getBladeConfigState())));
			bladeElement.addContent(new JElement("OperAdminState",Integer.toString(blade.getBladeOperState())));
			bladeElement.addContent(new JElement("ConfigFRUType",Integer.toString(blade.getConfigFruType())));
			bladeElement.addContent(new JElement("OperFRUType",Integer.toString(blade.getOperFruType())));
			bladesElement.addContent(bladeElement);
		}
		chassis.addContent(bladesElement);
		
	    // The blades have already been added to the chassis element before this check, which
	    // throws IllegalArgumentException when the switch has no IP information.
	    IPInfo ipInfo = s.getIpInfo();
	    if(ipInfo == null)
	        throw new IllegalArgumentException();
	    JElement useFrontPort = new JElement ("useFrontPort");
	    useFrontPort.addContent(Integer.toString(ipInfo.getUseFrontPort()));
	    chassis.addContent(useFrontPort);

		return chassis;
	}

	/** Temperature monitoring info is neither applied nor read for Thunder */
	protected ErrorType applyTempMonitoringInfo(Sanbox2 s, Element e){
	    // Returning null reports no error, so the restore continues without applying any
	    // temperature settings.
	    return null;
	}
	protected void getTempMonitoringInfo(Sanbox2 s, Element e){
	    return;
	}
	
}
