/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a force-directed layout: linked components pull together, all components push apart,
 * inside the bounds. */
package com.loox.jloox.layout;

import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxLayoutManager;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

public class LxSpringLayout extends LxLayoutManager
{
    public LxSpringLayout(Rectangle2D.Double bounds)
    {
        super(bounds);
    }

    public void run()
    {
        LxComponent[] all = placed();
        int n = all.length;
        if (n == 0)
            return;
        List nodes = Arrays.asList(all);
        double[] x = new double[n], y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = all[i].getCenterX() + i * 0.01;
            y[i] = all[i].getY() + all[i].getHeight() / 2;
        }
        LxComponent[] inGraph = all[0].getGraph().getComponents();
        double k = Math.sqrt(bounds.getWidth() * bounds.getHeight() / n);
        double t = bounds.getWidth() / 10;
        for (int step = 0; step < 100; step++, t *= 0.95) {
            double[] fx = new double[n], fy = new double[n];
            for (int i = 0; i < n; i++)
                for (int j = i + 1; j < n; j++) {
                    double dx = x[i] - x[j], dy = y[i] - y[j], d = Math.max(Math.hypot(dx, dy), 1), f = k * k / d / d;
                    fx[i] += dx * f; fy[i] += dy * f; fx[j] -= dx * f; fy[j] -= dy * f;
                }
            for (int l = 0; l < inGraph.length; l++) {
                if (!(inGraph[l] instanceof LxAbstractLink))
                    continue;
                LxAbstractLink link = (LxAbstractLink) inGraph[l];
                int i = nodes.indexOf(link.getHandle1().getComponent().getTop());
                int j = nodes.indexOf(link.getHandle2().getComponent().getTop());
                if (i < 0 || j < 0 || i == j)
                    continue;
                double dx = x[i] - x[j], dy = y[i] - y[j], d = Math.max(Math.hypot(dx, dy), 1), f = d / k;
                fx[i] -= dx * f; fy[i] -= dy * f; fx[j] += dx * f; fy[j] += dy * f;
            }
            for (int i = 0; i < n; i++) {
                double d = Math.max(Math.hypot(fx[i], fy[i]), 1e-9), s = Math.min(d, t) / d;
                x[i] = Math.max(bounds.getMinX(), Math.min(bounds.getMaxX(), x[i] + fx[i] * s));
                y[i] = Math.max(bounds.getMinY(), Math.min(bounds.getMaxY(), y[i] + fy[i] * s));
            }
        }
        for (int i = 0; i < n; i++)
            all[i].setLocation(Math.max(0, x[i] - all[i].getWidth() / 2), Math.max(0, y[i] - all[i].getHeight() / 2));
    }
}
