/*
 * Lets a UI part reach the shared event table model and its filter object.
 */
package com.rennemex.ui;

import com.rennemex.util.Event_HBAFilterObject;

public interface Event_HBAParentInterface
{
	Event_HBATableModel get_Event_HBAModel();
	Event_HBAFilterObject get_Event_HBAFilter();
}
