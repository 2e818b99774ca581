package com.rennemex.qms.launch;

/**
 * Interface: BeaconSupport
 * 
 * This interface is to provide an extension of the JLoox Groups to allow proper
 * Action association with the 'objects being proxied' by the node.
 */
public interface BeaconSupport
{

	/**
	 * Returns the model object behind the node. BeaconAction picks its path by this object's type.
	 */
	public Object getObject();
}
