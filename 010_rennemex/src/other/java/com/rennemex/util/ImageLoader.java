package com.rennemex.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageLoader
{

    /**
     * Shared counter that gives every load its own MediaTracker id.
     */
    static public int trackingId = 0;

    public static final Toolkit appToolkit = Toolkit.getDefaultToolkit();

    private static class DummyComponent extends Component
    {
    }

    /**
     * Loads an image from the /Images/ resource directory.
     */
    static public Image getImage(String resource)
    {
        // First, use Class.getResource. If that fails, use the app toolkit
        // Be sure to check for null in order to avoid throwing NullPointExceptions.
        Image image = null;

        String path = "/Images/" + resource;
        // Exists only to give MediaTracker a Component; Component is abstract, hence the empty
        // subclass.
        DummyComponent component = new DummyComponent();

        // The leading slash makes the path absolute, not relative to this package.
        URL url = component.getClass().getResource(path);
        if (url != null) {
            try {
                MediaTracker tracker = new MediaTracker(component);

                synchronized (tracker) {
                    image = appToolkit.getImage(url);

                    int id;
                    synchronized (ImageLoader.class) {
                        trackingId += 1;
                        id = trackingId;
                    }
                    tracker.addImage(image, id);
                    // Blocks until the image finishes loading or fails. If the wait is
                    // interrupted, the exception is printed and the possibly incomplete image is
                    // still returned.
                    tracker.waitForID(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fallback that treats path as a file name rather than a resource.
        if (image == null) {
            // Use the old mechanism
            image = appToolkit.getImage(path);
        }

        return image;
    }
}
