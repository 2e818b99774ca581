/*
 * SwitchBlade UI variant with node type 26 and a generic faceplate; because createSwitchRenderer
 * is not overridden, it keeps the parent's SwitchBladeRenderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.SwitchBladeGenericFaceplate;

class Sanbox2UI_SwitchBladeGeneric extends Sanbox2UI_SwitchBlade {
    public Sanbox2UI_SwitchBladeGeneric( SwitchBlade sb ) {
        super(sb);
    }

    public int getSansurferNodeType() {
        return 26;
    }

    public AbstractFaceplate createFaceplate() {
        return new SwitchBladeGenericFaceplate(switchBlade);
    }
}
