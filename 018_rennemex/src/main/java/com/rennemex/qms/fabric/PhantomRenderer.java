package com.rennemex.qms.fabric;

/**
 * Topology icon of the Phantom blade switch, drawn as the Cube.
 */
public class PhantomRenderer extends CubeRenderer
{
}
