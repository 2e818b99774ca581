package com.rennemex.util;

import org.jdom.Document;

/**
 * An XML document whose root element is set after it is made.
 */
public class JDocument extends Document {

    public JDocument() {
        super();
    }
}
