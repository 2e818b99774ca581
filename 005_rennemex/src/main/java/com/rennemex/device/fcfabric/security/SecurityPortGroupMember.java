package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.WorldWideName;

import java.io.Serializable;

public class SecurityPortGroupMember extends SecurityGroupMember implements
	Serializable
{
  SecurityPortGroupMember(WorldWideName wwn,
	  int authentication, String description) {
	super(wwn, authentication, description);
    // Only authentication 0 or 1 passes, as for ISL members.
    if (authentication !=  1 &&
	  authentication !=  0)
	  throw new IllegalArgumentException("Bad authtenication");
  }  
}
