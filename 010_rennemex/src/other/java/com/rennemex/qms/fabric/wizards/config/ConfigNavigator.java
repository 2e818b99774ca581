/*
 * Drives page-to-page movement in a configuration wizard. It keeps a history stack of visited
 * pages, picks the next page from the current page index and the wizard's state, and refreshes the
 * right, bottom and left panels after each move. next() saves the current panel, picks a target
 * index through a switch over the current index, fills the target panel and sets its Back button,
 * and may start an auto-connect, an apply or a factory reset. prev() walks the history stack back.
 * readTemplate() loads an XML template into the wizard when page 7 is left with the template flag
 * set. Every move ends by setting the default button and the panel's initial focus.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.wizards.BottomPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.LeftPanel;
import com.rennemex.qms.fabric.wizards.Navigator;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.RightPanel;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.util.IpAddress;
import com.rennemex.util.StringUtilities;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JButton;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ConfigNavigator extends Navigator {
    /**
     * The same wizard passed to the superclass, held as ConfigWizard so its configuration methods
     * can be called without casting each time.
     */
    ConfigWizard cfgWiz;
    
    /**
     * Casts the wizard to ConfigWizard, so passing any other QWizard fails here with a
     * ClassCastException.
     */
    public ConfigNavigator(QWizard wiz,
            RightPanel rightPanel,
            BottomPanel bottomPanel,
            LeftPanel leftPanel) {
        super(wiz, rightPanel, bottomPanel, leftPanel);        
        this.cfgWiz = (ConfigWizard) wiz;
    }
    
    /**
     * Same as the other constructor, but also hands an initial page list to the superclass.
     */
    public ConfigNavigator(QWizard wiz, Vector pages,
            RightPanel rightPanel,
            BottomPanel bottomPanel,
            LeftPanel leftPanel) {
        super(wiz, pages, rightPanel, bottomPanel, leftPanel);
        this.cfgWiz = (ConfigWizard) wiz;
    }
    
    /**
     * Shows the first page in pageList without touching pageHistory; an empty list makes
     * firstElement throw.
     */
    public void first() {
        current = (Page) pageList.firstElement();
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
        setDefaultButton();
        ((WizardPanel) current.getPanel()).setInitialFocus();
    }
    
    /**
     * Pops entries until one differs from the current page, so copies of the current page left on
     * the stack are dropped; if the stack empties first, nothing is shown and the current page
     * stays.
     */
    public void prev() {
        while (!pageHistory.isEmpty()) {
            Page page = (Page) pageHistory.pop();
            if (page != current) {
                current = page;
                rightPanel.showPage(current.getTitle());
                bottomPanel.showPage(current.getTitle());
                leftPanel.highlightStep(current.getStepNumber());
                setDefaultButton();
                ((WizardPanel) current.getPanel()).setInitialFocus();
                break;
            }
        }
    }
    
    public void next() {
        int nextIndex;
        int curIndex = current.getIndex();
        
        // Pages 5 and 6 are never recorded, and the current page is not pushed twice in a row, so
        // Back never returns to those two pages.
        if ((curIndex != 5) &&
            (curIndex != 6) &&
            (pageHistory.empty() || (pageHistory.peek() != current)))
            pageHistory.push(current);
        
        ((WizardPanel) current.getPanel()).savePanel();
        
        // The panel's input is saved just before this switch, so the branches can read it from the
        // wizard or the panel; an index without its own case follows nextIndex(curIndex).
        switch (curIndex) {
            case 0:
                // If this is a ConfigWiz Lite and we're using the
                // Configure Switch option then skip the log-in page.
                if (ConfigWizard.isCfgWizLt())
                    nextIndex = 3;
                else
                    nextIndex = nextIndex(curIndex);
                break;
                
            case 1:
                if (cfgWiz.inExpressMode())
                    nextIndex = 3;
                else
                    nextIndex = nextIndex(curIndex);
                break;
                
            // Page 3 repeats itself until its TempIPAddrPanel reports a configured network.
            case 3:
                if (((TempIPAddrPanel) current.getPanel()).hasConfiguredNet())
                    nextIndex = nextIndex(curIndex);
                else
                    nextIndex = 3;
                break;
                
            // Page 6 holds an AutoConnectPanel; a failed connection goes to page 5, and a
            // successful one clears the history and branches on the config option. An unknown
            // option targets page 6 again, which starts a new auto-connect further down.
            case 6:
                if (((AutoConnectPanel) current.getPanel()).connected()) {
                        // Don't allow user to backup past autoconnect panel.
                        pageHistory.clear();
                    switch (cfgWiz.getConfigOption()) {
                        case 0:
                            // Option 0 jumps to page 13 in express mode, otherwise to page 8.
                            if (cfgWiz.inExpressMode())
                                nextIndex = 13;
                            else
                                nextIndex = 8;
                            break;
                            
                        case 1:
                        case 2:
                            nextIndex = 7;
                            break;
                            
                        case 3:
                            nextIndex = 14;
                            break;
                            
                        default:
                            nextIndex = 6;
                            break;
                    }
                } else
                    nextIndex = 5;
                break;
                
            // Express mode goes straight to page 16, where the apply or factory-reset call below
            // runs; otherwise page 15 comes first.
            case 13:
                if (cfgWiz.inExpressMode())
                    nextIndex = 16;
                else
                    nextIndex = 15;
                break;
                
            // When the template flag is set and the template fails to load, the history entry
            // pushed above is removed and page 7 stays current, so the user can pick another file;
            // fillPanel still runs on that page again.
            case 7:
                if (cfgWiz.getTemplateFlag())
                    if (!readTemplate()) {
                        pageHistory.pop();
                        nextIndex = curIndex;
                    } else
                        nextIndex = 8;
                else
                    nextIndex = 8;
                break;
                
            // Firmware older than V4_2, or a switch without the IOSG feature, skips page 9 and
            // goes to page 10.
            case 8:
                if ((cfgWiz.getTheSwitch().getFirmwareVersion().lt(FwVersion.V4_2)) ||
                                    !cfgWiz.getTheSwitch().getFeatureSet().getIOSGFeature())
                    nextIndex = 10;
                else
                    nextIndex = 9;
                break;
                
            // With no changes made, the wizard closes and the method returns before any page
            // switch or focus work.
            case 14:
                if (cfgWiz.changesMade())
                    nextIndex = 15;
                else {
                    cfgWiz.close();
                    return;
                }
                break;
                
            default:
                nextIndex = nextIndex(curIndex);
        }        
        
        // elementAt throws if nextIndex is past the end of pageList.
        current = (Page) pageList.elementAt(nextIndex);
        
        ((WizardPanel) current.getPanel()).fillPanel();
        
        // If there is a back button on this page, enable or disable
        // it as appropriate.
        ButtonPanel buttonPanel = current.getButtonPanel();
        // Back is enabled only when there is history to return to; pages 6 and 16 keep whatever
        // state their own code sets.
        if (buttonPanel.backButton != null &&
                nextIndex != 6 &&
                nextIndex != 16)
            buttonPanel.backButton.setEnabled(pageHistory.size() > 0);
        
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
        
        // Entering page 6 starts the connection attempt. Entering page 16 applies changes when the
        // config option is 3, and resets to factory settings for any other option.
        if (nextIndex == 6)
            ((AutoConnectPanel) current.getPanel()).doAutoConnect();
        else if (nextIndex == 16)
            if (cfgWiz.getConfigOption() == 3)
                cfgWiz.applyChanges();
            else
                cfgWiz.resetFactory();
        setDefaultButton();
        ((WizardPanel) current.getPanel()).setInitialFocus();
    }

    /**
     * Parses the template file chosen in the wizard and stores the whole DOM with setTemplate. It
     * then checks the chassis type and copies the domain ID, switch name, IP settings and zoning
     * merge mode from the Parameters element into the wizard. Returns false after showing an error
     * dialog on any parse or validation failure; values set before that point stay in the wizard.
     */
    private boolean readTemplate() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setIgnoringElementContentWhitespace(true);
        DocumentBuilder builder;
        Document doc;
        String fileName = cfgWiz.getTemplateFile();
        
        try {
            // Do not resolve external entities in the template file.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // XInclude processing and entity-reference expansion are also turned off before the
            // builder is created, because factory settings only affect builders made afterwards.
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            builder = dbf.newDocumentBuilder();
            doc = builder.parse(fileName);
        }
        catch (SAXException sxe) {
            // Every failure path shows the same failedParsing message, filled with the file name
            // and the exception text, or with an empty string when there is no exception.
            PopupDialog.showDialog(cfgWiz,
                3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("CfgWiz.failedParsing"),
                    new Object[] { fileName, sxe.getMessage() }
                )
            );
            return false;
        }
        catch (ParserConfigurationException pce) {
            PopupDialog.showDialog(cfgWiz,
                 3,
                 StringUtilities.formatString(
                    FabricTreeControl.getResource("CfgWiz.failedParsing"),
                    new Object[] { fileName, pce.getMessage() }
                 ));
            return false;
        }
        catch (IOException ioe) {
            PopupDialog.showDialog(cfgWiz,
                    3,
                    StringUtilities.formatString(
                        FabricTreeControl.getResource("CfgWiz.failedParsing"),
                        new Object[] { fileName, ioe.getMessage() }
                    ));
            return false;
        }

        // The document is stored before its structure is checked, so a template rejected below is
        // still held by the wizard.
        cfgWiz.setTemplate(doc);
        
        // parse the document and pull out the parameters we're interested in.
        Element root = doc.getDocumentElement();
        root = doc.getDocumentElement();
        if (root == null) {
            PopupDialog.showDialog(cfgWiz,
                    3,
                    StringUtilities.formatString(
                        FabricTreeControl.getResource("CfgWiz.failedParsing"),
                        new Object[] { fileName, "" }
                    ));
            return false;
        }
        
        // Parameters must be a child of the root element; without it the template is rejected.
        Element params = DeviceUtilities.getSubElement(root, "Parameters");
        if (params == null) {
            PopupDialog.showDialog(cfgWiz,
                    3,
                    StringUtilities.formatString(
                        FabricTreeControl.getResource("CfgWiz.failedParsing"),
                        new Object[] { fileName, "" }
                    ));
            return false;
        }
        
        try {
            // Get the chassistype - switch must be of same model!
            int type = Integer.parseInt(
                    DeviceUtilities.getData(params, "ChassisType"));
            // The template's ChassisType must match the connected switch; a value that is not a
            // number goes to the outer catch instead.
            if (type != cfgWiz.getTheSwitch().getChassisType()) {
                PopupDialog.showDialog(cfgWiz,
                        3,
                        FabricTreeControl.getResource("CfgWiz.wrongChassisType"));
                return false;
            }

            // Get the domain ID and domain ID lock
            int domId = Integer.parseInt(
                    DeviceUtilities.getData(params, "ConfiguredDomainId"));
            int domLock = Integer.parseInt(
                    DeviceUtilities.getData(params, "DomainIdLock"));
            // The domain ID is stored twice: once together with the lock value, and once as the
            // template's own domain ID.
            cfgWiz.setDomainIdInfo(domId, domLock);
            cfgWiz.setTemplateDomainId(domId);
            
            // Get the switch name
            String swName = DeviceUtilities.getData(params, "Name");
            cfgWiz.setSwitchName(swName);

            // NumberFormatException is an IllegalArgumentException, so a bad mask or boot method
            // here is swallowed by the inner catch. Whatever follows the failing value in this
            // block, such as setIpInfo or the merge mode, is then not set, and the template still
            // counts as loaded.
            try {
                // Get the IP address settings
                IPInfo ipinfo = new IPInfo();

                // The dotted-quad text becomes an int, then a byte array, then an InetAddress.
                ipinfo.setIpAddress(
                    InetAddress.getByAddress(
                        IpAddress.intToByteArray(
                            IpAddress.dottedQuadToInt(
                                DeviceUtilities.getData(params, "ipAddress")
                            )
                        )
                    )
                );
                ipinfo.setNetMask(
                        Integer.parseInt(
                                DeviceUtilities.getData(params, "ipMask")));
                ipinfo.setGateway(
                    InetAddress.getByAddress(
                        IpAddress.intToByteArray(
                            IpAddress.dottedQuadToInt(
                                DeviceUtilities.getData(params, "ipGateway")
                            )
                        )
                    )
                );
                ipinfo.setIpBootProcess(
                        Integer.parseInt(
                                DeviceUtilities.getData(params, "bootMethod")));
                cfgWiz.setIpInfo(ipinfo);
                
                // Get the zoning config merge mode.
                String mergeModeStr = DeviceUtilities.getData(params, "zoningConfigMergeMode");
                // Three named modes map to 1, 'Interop_2 Compliant' maps to 2, and any other
                // string leaves 0; for example, 'Interop_1 Compliant' gives 1.
                int mergeMode = 0;
                if (mergeModeStr.equals("Brocade") ||
                    mergeModeStr.equals("Non-FC-SW-2 Compliant") ||
                    mergeModeStr.equals("Interop_1 Compliant"))
                    mergeMode = 1;
                else if (mergeModeStr.equals("Interop_2 Compliant"))
                    mergeMode = 2;
                cfgWiz.setMergeMode(mergeMode);
            }
            catch (IllegalArgumentException e) {
                        /* ignore exceptions in reading IP address in template */
            }
            catch (UnknownHostException ux) {
                        /* ignore exceptions in reading IP address in template */
            }

            
        } catch (Exception e) {
            PopupDialog.showDialog(cfgWiz,
                    3,
                    StringUtilities.formatString(
                        FabricTreeControl.getResource("CfgWiz.failedParsing"),
                        new Object[] { fileName, e.getMessage() }
                    ));
            return false;
        }
        
        return true;
    }
    
    /**
     * Does nothing unless the current page has an enabled Cancel button, so a greyed-out Cancel
     * also blocks this call; on page 6 the running auto-connect is cancelled before the wizard
     * itself.
     */
    public void cancel() {
        if (current.getButtonPanel().cancelButton == null ||
                !current.getButtonPanel().cancelButton.isEnabled())
            return;
        
        if (current.getIndex() == 6)
            ((AutoConnectPanel) current.getPanel()).cancel();
        
        cfgWiz.cancel();
    }
    
    /**
     * Makes Enter press Close on page 16 and Next on every other page, including page 14.
     */
    private void setDefaultButton() {
        JButton btn;
        
        switch (current.getIndex()) {
            case 14:
                btn = current.getButtonPanel().nextButton;
                break;
                    
            case 16:
                btn = current.getButtonPanel().closeButton;
                break;
                    
            default:
                btn = current.getButtonPanel().nextButton;
        }
        
        cfgWiz.getRootPane().setDefaultButton(btn);
    }
}
