/*
 * Loads GIF icons as class-path resources next to this class and exposes them as shared constants,
 * built once when the class is initialized.
 */
package com.rennemex.qms.iscsi.ui.images;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageResource {
    public final static Icon ADD_IMAGE = getImage("add.gif");
    public final static Icon REMOVE_IMAGE = getImage("remove.gif");
    public final static Icon SPLASH_IMAGE = getImage("bottom.gif");
    public final static Icon UP_IMAGE = getImage("arrowUp.gif");
    public final static Icon DOWN_IMAGE = getImage("arrowDown.gif");
    public final static Icon ARROW_IMAGE = getImage("arrow1.gif");

    public static Icon getImage(String image) {
        Icon icon = null;
        // The name resolves relative to this class's package; a missing file gives a null URL and
        // so a null icon rather than an exception.
        URL url = ImageResource.class.getResource(image);
        if (url != null) {
            icon = new ImageIcon(url);
        }
        return icon;
    }
}
