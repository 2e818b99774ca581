/*
 * Builds a serializable security group member holding both primary and secondary hash and secret,
 * restricted to authentication modes 0 or 1.
 */
package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.WorldWideName;

import java.io.Serializable;

public class SecurityPortGroupMember extends SecurityGroupMember implements
	Serializable
{
  SecurityPortGroupMember(WorldWideName wwn,
	  int authentication, int primaryHash, String primarySecret,
	  int secondaryHash, String secondarySecret) {
	super(wwn, authentication, primaryHash, primarySecret, secondaryHash, secondarySecret);
    // Any other mode, such as 2 or 3, throws after the parent constructor has run.
    if (authentication !=  1 &&
	  authentication !=  0)
	  throw new IllegalArgumentException("Bad authtenication");
  }  
}
