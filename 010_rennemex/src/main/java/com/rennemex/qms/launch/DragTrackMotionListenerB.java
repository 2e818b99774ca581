/*
 * Decides during a drag whether topology.mouseDragged is set, measuring from the press point that
 * the mouse listeners stored.
 */
package com.rennemex.qms.launch;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragTrackMotionListenerB extends MouseMotionAdapter {
	
	private final Topology topology;

	DragTrackMotionListenerB(Topology topology) {
		this.topology = topology;
	}

	public void mouseDragged(MouseEvent e)
    {  
       // True once x exceeds the press x by more than 20, or y exceeds the press y by more than
       // 20. Moving up or left never sets it.
       if ((e.getX()  <= topology.dragPressedPosX + 20) && (e.getY() <= topology.dragPressedPosY + 20))
       {
         topology.mouseDragged = false;
        
       }
       else
       {
         topology.mouseDragged = true;
       }
    }
    
}
