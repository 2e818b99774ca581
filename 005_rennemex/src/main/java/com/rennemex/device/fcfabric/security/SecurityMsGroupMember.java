/*
 * Builds a serializable security group member that keeps only a primary hash and secret and
 * accepts authentication modes 0, 2 or 3.
 */
package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.WorldWideName;

import java.io.Serializable;

public class SecurityMsGroupMember extends SecurityGroupMember implements
	Serializable
{	
  SecurityMsGroupMember(WorldWideName wwn,
	int authentication, int primaryHash, String primarySecret) {
    super(wwn, authentication, primaryHash, primarySecret, AUTH_NONE, "");
	// The check runs after super, which Java requires first, so a mode such as 1 throws.
	if (authentication != 2 &&                                           
	  authentication !=  0 &&
	  authentication !=  3)
	  throw new IllegalArgumentException("Bad authtenication");
  }
}
