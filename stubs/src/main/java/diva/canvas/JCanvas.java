// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas;

import diva.canvas.event.LayerEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A component that paints a graphics pane; a figure is dragged with the mouse. */
public class JCanvas extends javax.swing.JComponent {
    private final GraphicsPane pane = new GraphicsPane();
    private Figure dragged;
    private double lastX, lastY;

    public JCanvas() {
        pane.canvas = this;
        setBackground(Color.white);
        setOpaque(true);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dragged = pane.foreground.pick(e.getX(), e.getY());
                lastX = e.getX();
                lastY = e.getY();
            }

            public void mouseDragged(MouseEvent e) {
                if (dragged == null)
                    return;
                dragged.translate(e.getX() - lastX, e.getY() - lastY);
                lastX = e.getX();
                lastY = e.getY();
                if (pane.dragInteractor != null)
                    pane.dragInteractor.fireDragged(new LayerEvent(e, e.getX(), e.getY()));
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                dragged = null;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public GraphicsPane getCanvasPane() {
        return pane;
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        pane.foreground.paint(g);
    }
}
