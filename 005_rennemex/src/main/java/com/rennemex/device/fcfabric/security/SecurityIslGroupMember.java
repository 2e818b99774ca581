package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;

public class SecurityIslGroupMember extends SecurityGroupMember implements Serializable
{
    boolean displayBinding = true;
    
	SecurityIslGroupMember(WorldWideName wwn, int authentication, int primaryHash, String primarySecret, int secondaryHash, 
	                       String secondarySecret, int domainBinding, boolean displayBinding) {
		// The superclass validates the secrets first, so a bad secret is reported ahead of a
		// disallowed authentication type.
		super(wwn, authentication, primaryHash, primarySecret, secondaryHash, secondarySecret);
		this.displayBinding = displayBinding;
		
		// ISL members accept only CHAP or no authentication.
		if(authentication != AUTH_CHAP && authentication != AUTH_NONE) {
		    throw new IllegalArgumentException("Bad authtenication");
		}
		// No group is passed, so uniqueness is not checked here. SecurityGroup checks bindings
		// when the member is added.
		setDomainIdBinding(domainBinding, null);
    }
	
	public void setDisplayBinding(boolean value) {
        this.displayBinding = value;
    }

    public String dump() {
		return super.dump()+"      Binding="+getDomainIdBinding()+"\n"; 
    }
	
	/**
	 * Domain binding value.  If 0 it is unbound.
	 * 
	 * Bound value can be from 1 - 239
	 */
	private int domainIdBinding;
	
	
	public int getDomainIdBinding() {
        return domainIdBinding;
    }
	
	/**
	 * 
	 * @param domainId New domain ID for binding
	 * @param secGroup used to check if we have a binding value which is already used by
	 * another switch
	 */
	public void setDomainIdBinding(int domainId, SecurityGroup secGroup) {
		
	    // 0 means unbound, and bound values run from 1 to 239.
	    if(domainId < 0 || domainId > 239) {
	        throw new IllegalArgumentException("Bad domain id binding");
		}
		
	    // Zero is exempt so several unbound switches can share a group. Every member of secGroup
	    // must be an ISL member or these casts throw.
	    if(domainId != 0 && secGroup != null) {
	        // Only need to verify DIDs not equal to zero.
			for(SecurityIslGroupMember member = (SecurityIslGroupMember)secGroup.getFirstMember();
					member != null; 
					member = (SecurityIslGroupMember)secGroup.getNextMember(member)) {
				// The identity comparison lets a member keep or reassign its own value.
				if(member != this && member.getDomainIdBinding() == domainId) {
					throw new IllegalArgumentException("Another member has this binding value");
				}
			}
		}
		
		this.domainIdBinding = domainId;
	}
	

    private String getDomainIdBindingStr() {
        if (getDomainIdBinding() > 0) {
            return ""+getDomainIdBinding();
        }
        else {
            return DeviceUtilities.getResource("SecurityGroupMember.none");
        }
    }
    
    /**
     * Override this function since the security group member
     * needs to display the domain ID binding.
     */
    public String toString() {
        if (displayBinding) {
            return super.toString() + 
            StringUtilities.formatString(DeviceUtilities.getResource("SecurityIslGroupMember.domainBinding"),
                    
	            new Object[] { getDomainIdBindingStr() });
        }
        return super.toString();
    }
}
