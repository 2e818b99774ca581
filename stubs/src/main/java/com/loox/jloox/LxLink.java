/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a straight link between two handles. */
package com.loox.jloox;

public class LxLink extends LxAbstractLink
{
    public LxLink(LxHandle handle1, LxHandle handle2)
    {
        super(handle1, handle2);
    }
}
