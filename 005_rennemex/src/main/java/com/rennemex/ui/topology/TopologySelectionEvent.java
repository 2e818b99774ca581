package com.rennemex.ui.topology;

import java.util.EventObject;

/**
 * A selection change: type 1 the whole selection was replaced (the object
 * is the model), 2 the object was added, 3 the object was removed.
 */
public class TopologySelectionEvent extends EventObject
{
	int type;

	public TopologySelectionEvent(int type, Object object)
	{
		super(object);
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public Object getObject()
	{
		return getSource();
	}
}
