/*
 * Computes a run-mode name from the given object.
 */
package com.rennemex.acme.flw;

public interface RunModeCalculator {
	public String calculateRunMode(Object ip) ;
}
