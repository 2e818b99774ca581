// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

/** An image at a place on a canvas with a text label under it. */
public class CustomImageFigure {
    private final ImageFigure figure;

    public CustomImageFigure(double x, double y, ImageIcon icon, JCanvas canvas, int gap, Font font, String label) {
        figure = new ImageFigure(x, y, icon, gap, font == null ? canvas.getFont() : font, label);
    }

    public Figure getFigure() {
        return figure;
    }

    static class ImageFigure extends Figure {
        double x, y;
        final ImageIcon icon;
        final int gap;
        final Font font;
        final String label;

        ImageFigure(double x, double y, ImageIcon icon, int gap, Font font, String label) {
            this.x = x;
            this.y = y;
            this.icon = icon;
            this.gap = gap;
            this.font = (font == null) ? new Font("Dialog", Font.PLAIN, 11) : font;
            this.label = (label == null) ? "" : label;
        }

        int iconWidth() {
            return (icon == null) ? 32 : icon.getIconWidth();
        }

        int iconHeight() {
            return (icon == null) ? 32 : icon.getIconHeight();
        }

        public Rectangle2D getBounds() {
            return new Rectangle2D.Double(x, y, iconWidth(), iconHeight() + gap + font.getSize() + 2);
        }

        public void translate(double dx, double dy) {
            x += dx;
            y += dy;
        }

        public void paint(Graphics2D g) {
            if (icon != null)
                g.drawImage(icon.getImage(), (int) x, (int) y, null);
            else {
                g.setColor(Color.lightGray);
                g.fillRect((int) x, (int) y, iconWidth(), iconHeight());
            }
            g.setColor(Color.black);
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            int tx = (int) x + (iconWidth() - fm.stringWidth(label)) / 2;
            g.drawString(label, tx, (int) y + iconHeight() + gap + fm.getAscent());
        }
    }
}
