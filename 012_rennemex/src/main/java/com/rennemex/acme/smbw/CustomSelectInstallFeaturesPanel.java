/*
 * Abstract base for feature-selection wizard panels: it holds the installer proxy, GUI access, a
 * label and an array of feature check boxes for subclasses to fill. It also supplies a shared
 * title and a no-op display hook.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public abstract class CustomSelectInstallFeaturesPanel extends CustomCodePanel
{
    /**
     * Static, so one value is shared by every instance and subclass.
     */
    public static String ChosenFeatures = null;
    CustomCodePanelProxy m_ip = null;
    GUIAccess gui = null;

    JLabel m_SelectFeatureLabel = null;
    JCheckBox [] m_JCheckBoxArr = null;

    public void panelIsDisplayed() {
    }

    /**
     * Linear search by equals(): returns the first matching index, or -1 if none matches. The
     * array must be built before this is called, and the argument must be non-null.
     */
    int findCheckboxIndexInArray(Object checkBoxObj)
    {
        for (int i = 0; i < m_JCheckBoxArr.length; i++) {
            if (checkBoxObj.equals(m_JCheckBoxArr[i])) {
                return i;
            }
        }
        return -1;
    }
    /**
     * This method gets the title for the title panel in the Smart Wizard
     */
    public String getTitle()
    {
        return SMBWConstants.getString("select_features_titles");
    }

}
