/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a view of a graph. */
package com.loox.jloox;

public class LxView extends LxAbstractView
{
}
