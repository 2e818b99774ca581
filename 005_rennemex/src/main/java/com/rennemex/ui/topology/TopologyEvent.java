/*
 * Describes a change to a topology model: a type from EXPIRE to CHANGE, the affected object, and
 * an optional location.
 */
package com.rennemex.ui.topology;

import java.awt.Point;
import java.util.EventObject;

public class TopologyEvent extends EventObject 
{
	public static final int EXPIRE = 1;
	public static final int INSERT = 2;
	public static final int DELETE = 3;
	public static final int MOVED  = 4;
	public static final int CHANGE = 5;
	
	int eventType;
	Point location;
	Object object;

	/**
	 * The one-argument form means all information expired, so it carries no object.
	 */
	public TopologyEvent(Object eventSource)
	{
		super(eventSource);
		eventType = EXPIRE;
		object = null;
	}

	public TopologyEvent(Object eventSource, int type, Object object)
	{
		super(eventSource);
		eventType = type;
		this.object = object;
	}

	public String toString()
	{
		String result = "TopologyEvent:  ";
		// Every type except EXPIRE calls object.toString(), so those events need a non-null
		// object. An unknown type is printed to standard output, and only the prefix is returned.
		switch (eventType)
		{
		case EXPIRE:result += "all information expired";break;
		case INSERT:result += " inserted object " + object.toString();break;
		case DELETE:result += " deleted object " + object.toString();break;
		case MOVED: result += " moved object "   + object.toString();break;
		case CHANGE:result += " changed properties of "  + object.toString();break;
		default:
			System.out.println("TopologyEvent:  unknown event (" + eventType + ")");
		}

		return result;
	}

	public int getType()
	{
		return eventType;
	}

	public void setType( int type )
	{
		eventType = type;
	}

	public Object getObject()
	{
		return object;
	}

	public void setObject( Object object )
	{
		this.object = object;
	}

	/**
	 * location starts null, so the location getters throw NullPointerException until setLocation
	 * is called. Both setters and this getter copy the Point, so callers cannot change the stored
	 * location.
	 */
	public Point getLocation()
	{
		return new Point(location);
	}

	public int getX()
	{
		return location.x;
	}

	public int getY()
	{
		return location.y;
	}

	public void setLocation( Point point )
	{
		location = new Point(point);
	}

	public void setLocation( int x, int y )
	{
		location = new Point(x, y);
	}
}
