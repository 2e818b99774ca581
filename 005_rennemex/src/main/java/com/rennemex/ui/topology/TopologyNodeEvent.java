/*
 * Event holding a source and a text message; the one-argument form uses an empty message, and
 * toString joins both.
 */
package com.rennemex.ui.topology;

import java.util.EventObject;

public class TopologyNodeEvent extends EventObject {

	String message;

	public TopologyNodeEvent(Object source) {
		super(source);
		message = "";
	}

	public TopologyNodeEvent(Object source, String message) {
		super(source);
		this.message = message;
	}
	
	public String toString() {
		return "TopologyNodeEvent (" + source.toString() + ") " + message;
	}
}
