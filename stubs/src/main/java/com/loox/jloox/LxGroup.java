/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a plain group of components. */
package com.loox.jloox;

public class LxGroup extends LxAbstractGroup
{
}
