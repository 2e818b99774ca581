package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

// Renders a director like a switch, with every port placed at the icon centre.
public class Director_Renderer extends FcSwitchRenderer {

    private static Icon icon = new ImageIcon(SbmUtilities.getImage("UnmanageableDirector.gif"));
  
    protected Icon getSwitchIcon() {
        return icon;
    }

    /**
     * Zero-size ports, so nothing is drawn for them.
     */
    private static Dimension portDim= new Dimension(0,0);
    public Dimension getPortDimension( ) { return portDim; }

    /**
     * The result ignores portIndex: every port maps to the icon centre. For example, bounds x=10,
     * width=40, y=0, height=20 give (30, 10).
     */
    public Point getPortPoint( int portIndex ) { 
        int row= portIndex/2;
        int col= portIndex&0x001;

        // at the moment we want everything to appear as a patch to the
        // halo line.
        int xPos= switchIconBounds.x+switchIconBounds.width/2;
        Point result= new Point( xPos, switchIconBounds.y+switchIconBounds.height/2);
        return result;
    }

    protected Icon getStatusIcon(Chassis sw) {
        // note: we do not want to see the status icon, so make it stop... 
        return null;
    }
}
