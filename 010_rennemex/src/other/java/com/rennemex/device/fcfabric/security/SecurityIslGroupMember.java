package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;

public class SecurityIslGroupMember extends SecurityGroupMember implements
        Serializable {
    /**
     * Affects only toString. dump always includes the binding.
     */
    boolean displayBinding = true;

    private int domainIdBinding = 0;

    SecurityIslGroupMember(WorldWideName wwn, int authentication,
            int primaryHash, String primarySecret, int secondaryHash,
            String secondarySecret, int domainIdBinding, boolean displayBinding ) {
        // The superclass validates the secrets first, so a bad secret throws before the
        // authentication type below is checked.
        super(wwn, authentication, primaryHash, primarySecret, secondaryHash,
                secondarySecret);

        this.displayBinding = displayBinding;

        // ISL members accept only CHAP or no authentication. Any other type throws after the
        // fields are set.
        if (authentication != AUTH_CHAP && authentication != AUTH_NONE)
            throw new IllegalArgumentException("Bad authtenication");

        // With a null set the uniqueness check is skipped, so construction checks only the 0..239
        // range. SecurityGroup checks for duplicates when the member is added.
        this.setDomainIdBinding( domainIdBinding, null );
    }

    /**
     * Sets whether toString shows the domain id binding of this member.
     */
    public void setDisplayBinding( boolean set )
    {
        this.displayBinding = set;
    }

    /**
     * <b>SecurityIslGroupMember.dump</b> Create a string that contains the member's WWN and
     * domain id binding.
     * 
     * @return The string result.
     */
    public String dump() {
        String result = super.dump();
        result += "      Binding=" + this.getDomainIdBinding() + "\n";
        return (result);
    }

    /**
     * <b>SecurityIslGroupMember.getDomainIdBinding</b> Get the domain id bound to this member.
     * 
     * @return The domain id binding, 0 if none.
     */
    public int getDomainIdBinding() {
        return (this.domainIdBinding);
    }

    /**
     * <b>SecurityIslGroupMember.setDomainIdBinding</b> Checks the set.. if the value is already used by another element, an exception is thrown
     * @param id The id to assign to this member
     * @param set The group set to check
     */
    public void setDomainIdBinding(int id, SecurityGroup set ) {
        // 0 means no binding and is never checked for uniqueness. The valid range is 1..239.
        if (id < 0 || id > 239)
            throw new IllegalArgumentException( "Bad domain id binding" );
        
        if (id != 0 && set != null)
        {
            // Every member of set is cast to SecurityIslGroupMember, so set must be an ISL group.
            // This member itself is skipped, so reassigning its current value passes.
            SecurityIslGroupMember member = (SecurityIslGroupMember) set.getFirstMember();

            while (member != null)
            {
                if (member != this)
                {
                    int binding = member.getDomainIdBinding();
                    if ( binding == id )
                        throw new IllegalArgumentException("Another member has this binding value");
                }
                member = (SecurityIslGroupMember) set.getNextMember( member );
            }
        }

        this.domainIdBinding = id;
    }

    /**
     * <b>SecurityIslGroupMember.getDomainIdBindingStr</b> Get a displayable version of the
     * domain id binding of the object.
     * 
     * @return String object that contains the domain ID that is bound to the member, if any.
     *         If no binding, the "none" resource string is returned.
     */
    private String getDomainIdBindingStr() {
        // A binding of 0 is displayed as the "none" resource string instead of a number.
        if ( this.getDomainIdBinding() > 0 ) {
            return "" + this.getDomainIdBinding();
        } else
            return ( DeviceUtilities.getResource( "SecurityGroupMember.none"));
    }

    /**
     * <b>SecurityIslGroupMember.toString</b> Builds a string that presents the object's
     * presentation version of the WWN authentication and domain ID binding
     * 
     * @return The string representation of this object.
     */
    public String toString() {
        if (displayBinding) {
            return super.toString() + StringUtilities.formatString(
                DeviceUtilities.getResource("SecurityIslGroupMember.domainBinding"),
                new Object[] {
                    getDomainIdBindingStr()
                }
            );
        } else {
            return super.toString();
        }
    }

}
