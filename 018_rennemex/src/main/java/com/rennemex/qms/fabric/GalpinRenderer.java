package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class GalpinRenderer extends FcSwitchRenderer {

    private static Icon icon = new ImageIcon(
        ImageLoader.getImage("Topology/Switch_20_Port_4G.gif"));

    protected Icon getSwitchIcon() {
        return icon;
    }

    /** Get point where link attaches to switch given a port number.
      * @param portNum port number
      * @return point in component coordinates where port link is attached
      */
    public Point getPortPoint(int portNum) {
        // 4 px per port plus 3 px after every group of 4. Port 0 gives 10, port 4 gives 29
        // (10+16+3), and port 5 gives 33.
        int x = 10 + 4 * portNum + portNum / 4 * 3;
        int y = 6;
        return new Point(x, y);
    }
}
