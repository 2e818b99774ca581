package com.rennemex.util;

import org.jdom.Element;

/**
 * An XML element that can be made with its text in one step.
 */
public class JElement extends Element {

    public JElement(String name) {
        super(name);
    }

    public JElement(String name, String text) {
        super(name);
        setText(text);
    }

    /**
     * Adds the text and gives this element back as a JElement, so that a
     * made element can be assigned in one step.
     */
    public JElement addContent(String text) {
        super.addContent(text);
        return this;
    }
}
