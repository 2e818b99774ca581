package com.rennemex.ui;

import java.awt.Frame;

/**
 * Defines the interface that an applet implements to provide the frame it is
 * shown in.
 */
public interface FramedApplet {

    /**
     * The frame that encloses the applet, for places that need a Frame.
     */
    public Frame getFrame();
}
