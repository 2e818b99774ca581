package com.rennemex.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

public abstract class ImageLoader
{
    public static int trackingId = 0;
    
    public final static Toolkit appToolkit = Toolkit.getDefaultToolkit();

    /**
     *
     * holds instances of Images that were loaded assuming them
     * to be cache for use in UI code. For making reuse of Images
     * that are used very often. 
     **/
    private static Hashtable imageCache = new Hashtable();

    public static Image getImage(String name)
    {
        // Images are cached by name until clearCache(), so repeated lookups return the same
        // instance.
        Image image = (Image)imageCache.get(name);
        if (image == null)
        {
            image = loadImage(name);
            imageCache.put(name, image);
        }
        return image;
    }

    public static Image loadImage(String name)
    {
        // The path is resolved from the classpath root, so "x.gif" is looked up as
        // "/Images/x.gif".
        String path = "/Images" + '/' + name;
        DummyComponent dummy = new DummyComponent();

        Image image = null;
        try
        {
            // load the image from the classpath (also inside jar files)
            // and wait with a MediaTracker until it is fully loaded
            URL imgURL = dummy.getClass().getResource(path);
            if (imgURL != null)
            {
                // MediaTracker needs a Component. waitForID blocks until this image finishes
                // loading or fails.
                MediaTracker mt = new MediaTracker(dummy);
                synchronized(mt)
                {
                    image = appToolkit.getImage(imgURL);
                    int id;
                    synchronized(ImageLoader.class)
                    {
                        id = ++trackingId;
                    }
                    mt.addImage(image, id);
                    mt.waitForID(id);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        if (image == null) {
            // try the old-fashioned way
            image = appToolkit.getImage(path);
        }
        
        return image;
    }

    private static class DummyComponent extends Component
    {
        public DummyComponent()
        {
        }
    }

    public static void clearCache()
    {
        ImageLoader.imageCache.clear();
    }
}
