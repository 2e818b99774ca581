/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a set of layer numbers; a component is drawn in a view when they share a layer. */
package com.loox.jloox;

public class LxLayers
{
    long bits = -1L;

    public void setLayer(int layer, boolean on)
    {
        bits = on ? bits | (1L << layer) : bits & ~(1L << layer);
    }
}
