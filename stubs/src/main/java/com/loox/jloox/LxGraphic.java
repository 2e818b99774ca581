/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a shape, image or text placed by its bounds. */
package com.loox.jloox;

public abstract class LxGraphic extends LxElement
{
}
