/* Stand-in for the installer API (com.zerog.ia.api.pub): the installer window's buttons, as the installer host stand-in (InstallerHost) shows them. */
package com.zerog.ia.api.pub;

import java.awt.Frame;

public interface GUIAccess
{
    Frame getFrame();
    void goNext();
    void setNextButtonEnabled(boolean enabled);
    void setPreviousButtonEnabled(boolean enabled);
    void setExitButtonEnabled(boolean enabled);
}
