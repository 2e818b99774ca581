/*
 * Drives page navigation for the configuration wizard: first, prev and next pick a Page from
 * pageList, track a pageHistory stack for Back, and refresh the right, bottom and left panels, the
 * default button and focus. next saves the current panel, then chooses the target index from the
 * page index and the wizard's state, fills that panel, and may start auto-connect or apply or
 * reset settings. On page 7 with a template selected, readTemplate parses the XML file and copies
 * its parameters into the wizard before moving on. cancel closes or cancels the wizard depending
 * on which button is enabled.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FeatureSet;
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

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ConfigNavigator extends Navigator{
	/**
	 * The same wizard given to super, cast once so config-specific queries are available; passing
	 * any other QWizard type throws ClassCastException in either constructor.
	 */
	ConfigWizard cfgWiz;
	
	public ConfigNavigator(QWizard cfgWiz, RightPanel rightPanel,
			BottomPanel bottomPanel, LeftPanel leftPanel) {
		super(cfgWiz, rightPanel, bottomPanel, leftPanel);
		this.cfgWiz = (ConfigWizard) cfgWiz;
	}
	public ConfigNavigator(QWizard cfgWiz, Vector pageList, RightPanel rightPanel,
			BottomPanel bottomPanel, LeftPanel leftPanel) {
		super(cfgWiz, pageList, rightPanel, bottomPanel, leftPanel);
		this.cfgWiz = (ConfigWizard) cfgWiz;
	}

	@Override
	public void first(){
		// Pushes nothing onto pageHistory; firstElement throws NoSuchElementException if pageList
		// is empty.
		current = (Page) pageList.firstElement();
		rightPanel.showPage(current.getTitle());
		bottomPanel.showPage(current.getTitle());
		leftPanel.highlightStep(current.getStepNumber());
		setDefaultButton();
		((WizardPanel) current.getPanel()).setInitialFocus();
	}

	@Override
	public void prev(){
		// Pops until it finds a page other than the one shown, e.g. stack [A, B] with B current
		// pops B, skips it, then shows A; an empty stack or one holding only current leaves the
		// display unchanged.
		while(!pageHistory.isEmpty()){
			Page page = (Page) pageHistory.pop();
			// skip history entries that point at the page already shown
			if(page == current){
				continue;
			} else {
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

	@Override
	public void next(){
		int pageIndex;
		
		pageIndex = current.getIndex();
		
		// The connecting pages 5 and 6 are never pushed, so Back cannot land on them; the peek
		// check stops a duplicate entry when next redisplays the same page, as page 3 does. The
		// panel is saved before the switch so the wizard state it reads already holds the user's
		// input.
		if(pageIndex != 5 &&
		   pageIndex != 6){
			if(pageHistory.empty() || pageHistory.peek() != current)
				pageHistory.push(current);
		}

		// Save current page
		((WizardPanel) current.getPanel()).savePanel();
		
		// Get next page index
		switch(pageIndex){	
		case 0:
			// The lite wizard jumps straight from page 0 to page 3.
			if(ConfigWizard.isCfgWizLt()){
				pageIndex = 3;
				break;
			}
			pageIndex = nextIndex(pageIndex);
			break;
		case 1:
			if(cfgWiz.inExpressMode()){
				pageIndex = 3;
				break;
			}
			pageIndex = nextIndex(pageIndex);
			break;
		case 3:
			// Without a configured network pageIndex stays 3, so the same page is refilled and
			// shown again.
			if(((TempIPAddrPanel) current.getPanel()).hasConfiguredNet()) {
				pageIndex = nextIndex(pageIndex);
			}
			else {
				// no IP address yet - stay here
				pageIndex = 3;
			}

			break;
		case 6:
			// On a connection the history is cleared so Back cannot return to pages before it;
			// otherwise page 5 is shown again to diagnose the failure.
			if(((AutoConnectPanel) current.getPanel()).connected()){
				// Clear the history
				pageHistory.clear();
				
				// Option 0 goes to 8 for an EOU switch, else 14 in express mode, else 9; options 1
				// and 2 go to 7; option 3 goes to 15.
				switch(cfgWiz.getConfigOption()){
				case 0:
					if(cfgWiz.isEOUSwitch()){
						pageIndex = 8;
					} else if(cfgWiz.inExpressMode()){
						pageIndex = 14;
					} else {
						pageIndex = 9;
					}
					break;
				case 1:
				case 2:
					pageIndex = 7;
					break;
				case 3:
					pageIndex = 15;
					break;
				}
			} else {
				// If we are not connected yet go back to the connecting page 
				// and figure out what is wrong.
				pageIndex = 5;
			}
			break;
		case 7:
			if(cfgWiz.getTemplateFlag()){
				// A failed template read drops the history entry pushed for page 7 and breaks with
				// pageIndex still 7, so the same page is redisplayed.
				if(!readTemplate()){
					pageHistory.pop();
					break;					
				}
			}
			pageIndex = 9;
			break;
		case 8:
			switch(cfgWiz.getConfigOption()){
			case 0:
				if(cfgWiz.inExpressMode()){
					pageIndex = 14;
				} else {
					pageIndex = 9;
				}
				break;
			case 1:
			case 2:
				pageIndex = 7;
				break;
			case 3:
				pageIndex = 15;
				break;
			}
			break;
		case 9:
			// Page 10 is used only when ports are to be configured; otherwise it is skipped for
			// 11.
			if(!cfgWiz.shouldConfigurePorts()){
				pageIndex = 11;
			} else {
				pageIndex = 10;
			}
			break;
		case 14:
			pageIndex = 16;
			break;
		case 15:
			if(cfgWiz.changesMade()){
				pageIndex = 16;
			} else {
				// With no changes the wizard closes and nothing further is shown; the history
				// entry pushed above remains.
				cfgWiz.close();
				return;
			}
			break;
		case 16:
			// Without changes page 16 is redisplayed after undoing its history push; with changes
			// control falls through to the default and advances through nextIndex.
			if(!cfgWiz.changesMade()){
				pageHistory.pop();
				break;
			}
			// changes were made - continue to the next page
		default:
			pageIndex = nextIndex(pageIndex);
			break;
		case 17:
			// Placed after default, which Java permits; page 18 is reached only for an EOU switch
			// with a zoning option set, otherwise 19.
			if(cfgWiz.isEOUSwitch() && cfgWiz.getZoningOpt() != null){
				pageIndex = 18;
			} else {
				pageIndex = 19;
			}
			break;
		} // switch
		
		// Relies on each page's position in pageList equalling its index.
		current = (Page) pageList.elementAt(pageIndex);
		((WizardPanel) current.getPanel()).fillPanel();
		ButtonPanel buttonPanel = current.getButtonPanel();
		
		// Back is enabled only while history is non-empty; pages 6 and 17 keep their button state
		// as it is.
		if( (buttonPanel.backButton != null) &&
			(pageIndex != 6) &&
			(pageIndex != 17)){
			buttonPanel.backButton.setEnabled(pageHistory.size() > 0);
		}
		rightPanel.showPage(current.getTitle());
		bottomPanel.showPage(current.getTitle());
		leftPanel.highlightStep(current.getStepNumber());
		
		// Actions run after the page is shown: page 6 starts auto-connect, and page 17 applies
		// changes for option 3 or resets to factory for any other option.
		if(pageIndex == 6){
			((AutoConnectPanel) current.getPanel()).doAutoConnect();
		} else if(pageIndex == 17){
			if(cfgWiz.getConfigOption() == 3){
				cfgWiz.applyChanges();
			} else {
				cfgWiz.resetFactory();
			}
		}
		
		setDefaultButton();
		((WizardPanel) current.getPanel()).setInitialFocus();

	}
	
	private boolean readTemplate(){
		DocumentBuilderFactory docFactory;
		DocumentBuilder docBuilder;
		Document templateDocument;
		Element root, paramsElem;
		String fileTemplate;
		int tmp;
		
		// Returns true only if the whole template was read; each failure shows a dialog built from
		// the failedParsing or wrongChassisType resource and returns false.
		docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setIgnoringElementContentWhitespace(true);
		fileTemplate = cfgWiz.getTemplateFile();
		try {
			// Do not resolve external entities from the template file
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilder = docFactory.newDocumentBuilder();
			// The path is turned into a file URI string so the parser treats it as a URI rather
			// than a raw path.
			templateDocument = docBuilder.parse(new File(fileTemplate).toURI().toString());
		} catch (SAXException e) {
			PopupDialog.showDialog(cfgWiz, 
				3,
				StringUtilities.formatString(
					FabricTreeControl.getResource("CfgWiz.failedParsing"),
					new Object[]{fileTemplate, e.getMessage()}
				)
			);
			return false;
		} catch (ParserConfigurationException e) {
			PopupDialog.showDialog(cfgWiz, 
				3,
				StringUtilities.formatString(
					FabricTreeControl.getResource("CfgWiz.failedParsing"),
					new Object[]{fileTemplate, e.getMessage()}
				)
			);
			return false;
		} catch (IOException e) {
			PopupDialog.showDialog(cfgWiz, 
				3,
				StringUtilities.formatString(
					FabricTreeControl.getResource("CfgWiz.failedParsing"),
					new Object[]{fileTemplate, e.getMessage()}
				)
			);
			return false;
		}
		// The document is stored on the wizard before any validation, so it stays set even when a
		// later check fails.
		cfgWiz.setTemplate(templateDocument);
		root = templateDocument.getDocumentElement();
		root = templateDocument.getDocumentElement();
		if(root == null){
			PopupDialog.showDialog(cfgWiz, 
					3,
					StringUtilities.formatString(
							FabricTreeControl.getResource("CfgWiz.failedParsing"),
							new Object[]{fileTemplate, ""}
					)
			);
			return false;
		}
		paramsElem = DeviceUtilities.getSubElement(root, "Parameters");
		if(paramsElem == null) {
			PopupDialog.showDialog(cfgWiz, 
					3,
					StringUtilities.formatString(
							FabricTreeControl.getResource("CfgWiz.failedParsing"),
							new Object[]{fileTemplate, ""}
					)
			);
			return false;			
		}
		try {
			// Verify that this template is for the right chassis type
	    	tmp = Integer.parseInt(DeviceUtilities.getData(paramsElem, "ChassisType"));;
			if(tmp != cfgWiz.getTheSwitch().getChassisType()){
				PopupDialog.showDialog(cfgWiz, 
					3,
					FabricTreeControl.getResource("CfgWiz.wrongChassisType")
				);
				return false;
			}
			// Now check the domain ID and lock settings
		    tmp = Integer.parseInt(DeviceUtilities.getData(paramsElem, "ConfiguredDomainId"));
		    int domainIdLock = Integer.parseInt(DeviceUtilities.getData(paramsElem, "DomainIdLock"));
		    // The configured domain id is passed both with its lock value and on its own as the
		    // template domain id.
		    cfgWiz.setDomainIdInfo(tmp, domainIdLock);
		    cfgWiz.setTemplateDomainId(tmp);
	    	
	    	String name = DeviceUtilities.getData(paramsElem, "Name");;
	    	cfgWiz.setSwitchName(name);
	    	
	    	String stringTmp;
	    	FeatureSet featureSet = cfgWiz.getTheSwitch().getFeatureSet();
	    	// ipv4 settings
	    	IPInfo ipInfo = cfgWiz.getIpInfo();
	    	if(featureSet.getIpv4Feature()){
	    		// Each feature block is applied only if the switch supports it; an IOException
	    		// inside a block is swallowed, leaving the remaining fields of that block
	    		// unchanged.
	    		try {
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipAddress");
	    			if(stringTmp != null) ipInfo.setIpV4Address(stringTmp);
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipMask");
	    			if(stringTmp != null){
	    				try{
			    			ipInfo.setNetMask(IpAddress.intToIPv4(Integer.parseInt(stringTmp)));
	    				} catch (NumberFormatException e){
	    					ipInfo.setNetMask(stringTmp);
	    				}
	    			}
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipGateway");
	    			if(stringTmp != null) ipInfo.setGateway(stringTmp);
		    		stringTmp = DeviceUtilities.getData(paramsElem, "bootMethod");
	    			if(stringTmp != null) ipInfo.setIpBootProcess(Integer.parseInt(stringTmp));

	    			stringTmp = DeviceUtilities.getData(paramsElem, "ipv4Enable");
	    			if(stringTmp == null){
	    				// A template without ipv4Enable leaves IPv4 enabled with value 1.
	    				ipInfo.setIpv4Enabled(1);
	    			} else {
	    				ipInfo.setIpv4Enabled(Integer.parseInt(stringTmp));
	    			}
	    		} catch (IOException e){}
	    	}

	    	// IPv6 settings
	    	if(featureSet.getIpv6Feature()){
	    		try{
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipv6Enable");
		    		if(stringTmp != null) ipInfo.setIpv6Enabled(Integer.parseInt(stringTmp));
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipv6Address");
		    		if(stringTmp != null) ipInfo.setIpv6Address(stringTmp);
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipv6Gateway");
		    		if(stringTmp != null) ipInfo.setIpv6Gateway(stringTmp);
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipv6Discovery");
		    		if(stringTmp != null) ipInfo.setIpv6Discovery(Integer.parseInt(stringTmp));
		    		stringTmp = DeviceUtilities.getData(paramsElem, "ipv6MaskLength");
		    		if(stringTmp != null) ipInfo.setIpv6MaskLength(Integer.parseInt(stringTmp));
	    		} catch (IOException e){}
	    	}
	    	
	    	// DNS settings 
	    	DNSInfo dnsInfo = cfgWiz.getDnsInfo();
	    	if(featureSet.getDnsFeature()){
	    		try{
		    		stringTmp = DeviceUtilities.getData(paramsElem, "dnsEnable");
		    		if(stringTmp != null) dnsInfo.setDnsEnabled(Integer.parseInt(stringTmp));
		    		stringTmp = DeviceUtilities.getData(paramsElem, "localHostname");
		    		if(stringTmp != null) dnsInfo.setConfigLocalHostname(stringTmp);
		    		stringTmp = DeviceUtilities.getData(paramsElem, "dnsServerAddr1");
		    		if(stringTmp != null) dnsInfo.setServerAddress1(stringTmp);
		    		stringTmp = DeviceUtilities.getData(paramsElem, "dnsServerDiscovery");
		    		if(stringTmp != null) dnsInfo.setServerDiscovery(Integer.parseInt(stringTmp));
	    		} catch (IOException e){}
	    	}

	    	// Zoning config and mode of merging
	    	stringTmp = DeviceUtilities.getData(paramsElem, "zoningConfigMergeMode");
	    	int mergeMode = 0;
	    	// "Brocade", "Non-FC-SW-2 Compliant" and "Interop_1 Compliant" map to 1, "Interop_2
	    	// Compliant" to 2, anything else to 0; if getData returned null here, equals would
	    	// throw and the outer catch would report a parse failure.
	    	if(stringTmp.equals("Brocade") || stringTmp.equals("Non-FC-SW-2 Compliant") || 
	    	   stringTmp.equals("Interop_1 Compliant") ){
	    		mergeMode = 1;
	    	} else if(stringTmp.equals("Interop_2 Compliant")){
	    		mergeMode = 2;
	    	}
	    	cfgWiz.setMergeMode(mergeMode);
		} catch (Exception e) {
			PopupDialog.showDialog(cfgWiz, 
					3,
					StringUtilities.formatString(
							FabricTreeControl.getResource("CfgWiz.failedParsing"),
							new Object[]{fileTemplate, e.getMessage()}
					)
			);
			return false;
		}

		
		return true;
	}

	@Override
	public void cancel(){
		// An enabled Close button takes precedence; otherwise an enabled Cancel first stops a
		// running auto-connect on page 6 before cancelling the wizard.
		if(current.getButtonPanel().closeButton != null &&
		   current.getButtonPanel().closeButton.isEnabled()){
			cfgWiz.close();
		} else if(current.getButtonPanel().cancelButton != null && 
				  current.getButtonPanel().cancelButton.isEnabled()){	
			
		   	if(current.getIndex() == 6){
		    	((AutoConnectPanel) current.getPanel()).cancel();
		    }
			
			cfgWiz.cancel();
		}
	}
	
	/**
	 * Enter triggers Close on page 17 and Next on every other page, page 15 included.
	 */
	private void setDefaultButton(){
		JButton defaultButton;
		
		switch(current.getIndex()){
		case 15:
			defaultButton = current.getButtonPanel().nextButton;
			break;
		case 17:
			defaultButton = current.getButtonPanel().closeButton;
			break;
		default:
			defaultButton = current.getButtonPanel().nextButton;
			break;
		}
		cfgWiz.getRootPane().setDefaultButton(defaultButton);		
	}	
	
}
