/*
 * Reads and writes a fabric security configuration as XML, replacing or dumping the contents of a
 * shared SecurityModel. Loading goes parse → parseSecurityConfigTag, which clears the model and
 * rebuilds groups, their members and sets from the child elements in document order. Saving goes
 * save → getSecurityConfigTag, which walks the model's groups, then its sets, and builds an
 * element tree. Member secrets are passed through Md5Crypt with the caller's key and a fixed salt
 * in both directions, so a file reads back only with the key it was saved with.
 */
package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;
import com.rennemex.util.Md5Crypt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SecurityFile {
	
	/**
	 * Fixed salt used for both encryption in getSecurityConfigTag and decryption in
	 * parseSecurityConfigTag; changing it makes previously saved secrets unreadable.
	 */
	private static final String SALT = "$1$pyFWwzTk";
	/**
	 * The version written on save and the only version parse accepts.
	 */
	public static final int DEFAULT_VERSION = 1;

	/**
	 * Model that parse fills and save reads; package-private, so other classes in the package can
	 * reach it too.
	 */
	SecurityModel model;
	
	public SecurityFile(SecurityModel model) {
		this.model = model;
	}

	public void parse(String secFile, String key) throws IOException, SecurityFileException {
		Document doc = null;
		DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();

		try {
			// keep external entities and DTDs from being resolved
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
			doc = docBuilder.parse(secFile);
		} catch (SAXException ex) {
			// Each parser failure is reported as the same IOException naming the file.
			throw new IOException("failed parsing \"" + secFile + "\"");
		} catch (ParserConfigurationException ex) {
			throw new IOException("failed parsing \"" + secFile + "\"");
		} catch (IOException ex) {
			throw new IOException("failed parsing \"" + secFile + "\"");
		}
	    Element docEle = doc.getDocumentElement();
	    
	    // The root must be <SecurityConfiguration>; any other root element is rejected before the
	    // model is touched.
	    if ((docEle == null) || (!docEle.getNodeName().equals("SecurityConfiguration"))) { 
	    	throw new IOException("failed parsing <SecurityConfiguration> tag");
	    }
	    
	    try {
	    	// Limits are switched off while loading and restored in the finally block, even if
	    	// parsing throws partway through.
	    	model.setLimitsEnforced(false);
	    	parseSecurityConfigTag(docEle, model, key);
	    }
	    finally {
	    	model.setLimitsEnforced(true);
	    }
	}

	/*********************************************************************************/
	/*	<SecurityConfiguration>															 */
	/*  	<Version>VERSION</Version>                                                   */
	/*  	<SecurityGroup name="NAME">                                                  */
	/*  		<SecurityGroupMember Authentication="1" Secret="SECRET">ENTITY</SecurityGroupMember>		*/
	/*  		<SecurityGroupMember Authentication="0">ENTITY</SecurityGroupMember>	*/
	/*  		<SecurityGroupMember Authentication="1" Secret="SECRET">ENTITY</SecurityGroupMember>		*/
	/*  	</SecurityGroup>                                                                */
	/*  	<SecuritySet name="NAME" active="T">                                                  */
	/*  		<SecuritySetMember>GROUPNAME</SecuritySetMember>	*/
	/*  		<SecuritySetMember>GROUPNAME</SecuritySetMember>	*/
	/*  		<SecuritySetMember>GROUPNAME</SecuritySetMember>	*/
	/*  	</SecuritySet>                                                                 	*/
	/*  </SecurityConfiguration>														*/
	/*********************************************************************************/
	
	
	public static void parseSecurityConfigTag(Element tag, SecurityModel model, String key) throws IOException, SecurityFileException {
		
		// The model is emptied first, so a load replaces its contents; a failure later leaves the
		// model holding only what was built before the exception.
		model.clearModel();
		
	    // Every child node is visited, including whitespace text nodes, whose names match no
	    // branch and are skipped.
	    for (Node n = tag.getFirstChild(); n != null; n = n.getNextSibling()) {
	    	String nodeName = n.getNodeName();
	    	
	    	// A <Version> tag is optional, but if present its text must parse as exactly
	    	// DEFAULT_VERSION; "2" or "abc" both raise IOException.
	    	if (nodeName.equals("Version")) { 
	    		String version = DeviceUtilities.getData((Element)n);
	    		int versionNum = -1;
	    		try { versionNum = Integer.parseInt(version); }
	    		catch (NumberFormatException ex) {
	    			throw new IOException("failed parsing <Version> tag");

	    		}
	    		if (versionNum != DEFAULT_VERSION) {
	    			throw new IOException("unrecognized version (" + versionNum + ")");
	    		}
	    	}
	    	
	    	else if (nodeName.equals("SecurityGroup")) {
	    		Element group = (Element)n;
	    		if (!group.hasAttribute("name")) {
	    			throw new IOException("failed parsing <SecurityGroup> tag " + group);
	    		}
	    		SecurityGroup newGroup = model.createSecurityGroup(group.getAttribute("name"));
	    		if (newGroup == null) {
	    			throw new SecurityFileException("unable to create group " + group.getAttribute("name"));
	    		}
	    		
	    		if (group.hasAttribute("type")) {
	    			// A non-numeric type throws NumberFormatException out of the method, since
	    			// this parse sits outside the try below.
	    			newGroup.setSecurityGroupType(Integer.parseInt(group.getAttribute("type")));
	    		}
	    		
	    		// Members are collected first and added in one call; a group with no members is
	    		// still created, just left empty.
	    		Vector newGroupMembers = new Vector();
	    		
	    		for (Node gn = group.getFirstChild(); gn != null; gn = gn.getNextSibling()) {
	    			if (gn.getNodeName().equals("SecurityGroupMember")) {
	    				SecurityGroupMember groupMember = null;
	    				Element member = (Element)gn;
				    	String nn = DeviceUtilities.getData(member);
				    	
				    	// A missing Authentication attribute yields an empty string from
				    	// getAttribute, so parseInt throws and the load aborts.
				    	int authentication = Integer.parseInt(member.getAttribute("Authentication"));
				    	String secret = new String("");
				    	String secret2 = new String("");
				    	// Defaults mirror what save omits: no Hash means AUTH_MD5, no
				    	// SecondaryHash means AUTH_NONE.
				    	int hash = member.hasAttribute("Hash") ? Integer.parseInt(member.getAttribute("Hash")) : SecurityGroupMember.AUTH_MD5;
				    	int hash2 = member.hasAttribute("SecondaryHash") ? Integer.parseInt(member.getAttribute("SecondaryHash")) : SecurityGroupMember.AUTH_NONE;
				    	// Secrets are decrypted only for authenticated members; with
				    	// Authentication="0" both stay empty strings.
				    	if (authentication != 0) {
				    		secret = Md5Crypt.decrypt(key,member.getAttribute("Secret"),SALT);
				    		if (member.hasAttribute("SecondarySecret"))
				    			secret2 = Md5Crypt.decrypt(key,member.getAttribute("SecondarySecret"),SALT);
				    	}
				    	
				    	try {
				    		
					    	// The group type picks the member kind; a type other than 0, 1 or 2
					    	// leaves groupMember null and fails below.
					    	switch (newGroup.getSecurityGroupType()) {
					    	case 0:
					    		// Only ISL members need domainBinding; if it is absent, parseInt
					    		// throws NumberFormatException, which the catch below turns into a
					    		// null member.
					    		int domainBinding = Integer.parseInt(member.getAttribute("domainBinding"));
					    		groupMember = model.createSecurityIslGroupMember(new WorldWideName(nn), authentication, hash, secret, hash2, secret2, domainBinding);
					    		break;
					    		
					    	case 1:
					    		groupMember = model.createSecurityPortGroupMember(new WorldWideName(nn), authentication, hash, secret, hash2, secret2);
					    		break;
					    		
					    	case 2:
					    		// Management-server members take only the primary hash and secret;
					    		// any secondary values read above are dropped.
					    		groupMember = model.createSecurityMsGroupMember(new WorldWideName(nn), authentication, hash, secret);
					    		break;
					    		
					    	}
				    	}
					    catch (IllegalArgumentException ex) {
					    	// Catching IllegalArgumentException also covers NumberFormatException,
					    	// so bad input inside this try ends as a SecurityFileException naming
					    	// the member.
					    	groupMember = null;
					    }
				    	if (groupMember == null) {
				    		throw new SecurityFileException("unable to create group member " + nn);
				    	}
				    	newGroupMembers.add(groupMember);
	    			}
	    		}
    			if (newGroupMembers.size() > 0) {
    				newGroup.addMembers(newGroupMembers);
    			}
	    	}
	    	else if (nodeName.equals("SecuritySet")) {
	    		Element set = (Element)n;
	    		if (!set.hasAttribute("name")) {
	    			throw new IOException("failed parsing <SecuritySet> tag " + set);
	    		}
	    		SecuritySet newSet = model.createSecuritySet(set.getAttribute("name"));
	    		if (newSet == null) {
	    			throw new SecurityFileException("unable to create security set " + set.getAttribute("name"));
	    		}
	    		
	    		if (set.hasAttribute("active")) {
	    			// Only the exact value "T" makes a set active; "F" or any other value leaves
	    			// it inactive.
	    			if (set.getAttribute("active").equals(new String("T"))) {
    					model.setActiveSecuritySet(newSet);
	    			}
	    		}
	    		
	    		
	    		for (Node sn = set.getFirstChild(); sn != null; sn = sn.getNextSibling()) {
	    			if (sn.getNodeName().equals("SecuritySetMember")) {
	    				String setName = DeviceUtilities.getData((Element)sn);
	    				// Groups are looked up among those already created, so a set must come
	    				// after the groups it names in the document; a forward reference fails
	    				// here.
	    				SecurityGroup group = model.findSecurityGroup(setName);
	    				if (group == null) {
			    			throw new SecurityFileException("unable to find security group " + setName);
			    		}
	    				newSet.addSecurityGroup(group);
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * Writes the whole model to the file, creating or overwriting it.
	 */
	public void save(String filename, String key) throws IOException {	
		JDocument doc = new JDocument();
		doc.setRootElement(SecurityFile.getSecurityConfigTag(model, key));
		XMLOutputter out = new XMLOutputter();
		// try-with-resources closes the stream even if output fails midway.
		try (FileOutputStream fileOut = new FileOutputStream(filename)) {
			out.output(doc, fileOut);
		}
	}


	
	/*********************************************************************************/
	/*	<SecurityConfiguration>															 */
	/*  	<Version>VERSION</Version>                                                   */
	/*  	<SecurityGroup name="NAME">                                                  */
	/*  		<SecurityGroupMember Authentication="1" Secret="SECRET">ENTITY</SecurityGroupMember>		*/
	/*  		<SecurityGroupMember Authentication="0">ENTITY</SecurityGroupMember>	*/
	/*  		<SecurityGroupMember Authentication="1" Secret="SECRET">ENTITY</SecurityGroupMember>		*/
	/*  	</SecurityGroup>                                                                */
	/*  	<SecuritySet name="NAME" active="T">                                                  */
	/*  		<SecuritySetMember>GROUPNAME</SecuritySetMember>	*/
	/*  		<SecuritySetMember>GROUPNAME</SecuritySetMember>	*/
	/*  		<SecuritySetMember>GROUPNAME</SecuritySetMember>	*/
	/*  	</SecuritySet>                                                                 	*/
	/*  </SecurityConfiguration>														*/
	/*********************************************************************************/
	public static JElement getSecurityConfigTag(SecurityModel model, String key) {
		JElement config = new JElement("SecurityConfiguration");
		
		JElement version = new JElement("Version");
		version.addContent(Integer.toString(DEFAULT_VERSION));
		config.addContent(version);
		
		// Groups are written before sets so that parse can resolve each SecuritySetMember against
		// groups it has already created.
		SecurityGroup group = model.getFirstSecurityGroup();
		while (group != null) {
			JElement sgTag = new JElement("SecurityGroup");
			sgTag.setAttribute("name", group.getName());
			// The type is always written, so a reload builds the same member kind through the
			// switch in parseSecurityConfigTag.
			sgTag.setAttribute("type", Integer.toString(group.getSecurityGroupType()));
			
			SecurityGroupMember member = group.getFirstMember();
			while (member != null) {
				JElement smTag = new JElement("SecurityGroupMember");
				smTag.addContent(member.getMember().toString());
				smTag.setAttribute("Authentication", Integer.toString(member.getAuthentication()));
				// Hash and Secret are emitted only for authenticated members, matching parse,
				// which decrypts only when Authentication is nonzero.
				if (member.getAuthentication() != 0) {
					smTag.setAttribute("Hash", Integer.toString(member.getPrimaryHash()));
					smTag.setAttribute("Secret",Md5Crypt.encrypt(key,member.getPrimarySecret(),SALT));
					// Secondary values are written only when a secondary hash is set; when they
					// are absent, parse falls back to AUTH_NONE, so the round trip keeps the same
					// value.
					if (member.getSecondaryHash() != SecurityGroupMember.AUTH_NONE) {
						smTag.setAttribute("SecondaryHash", Integer.toString(member.getSecondaryHash()));
						smTag.setAttribute("SecondarySecret",Md5Crypt.encrypt(key,member.getSecondarySecret(),SALT));
					}
				}
				switch (group.getSecurityGroupType()) {
		    	case 0:
		    		// The cast assumes every member of a type-0 group is an ISL member, as parse
		    		// creates them; its domain binding is saved for parse to read back.
		    		SecurityIslGroupMember islMember = (SecurityIslGroupMember)member;
		    		smTag.setAttribute("domainBinding", Integer.toString(islMember.getDomainIdBinding()));
		    		break;
		    		
		    	case 1:
		    		SecurityPortGroupMember portMember = (SecurityPortGroupMember)member;
		    		break;
		    		
		    	case 2:
		    		SecurityMsGroupMember msMember = (SecurityMsGroupMember)member;
		    		break;
		    	}
				sgTag.addContent(smTag);
				// Members are iterated through the group's own first/next accessors, so the output
				// order is the group's internal order.
				member = group.getNextMember(member); 
			}
			
			config.addContent(sgTag);
			
			group = model.getNextSecurityGroup(group);
		}
		
		SecuritySet set = model.getFirstSecuritySet();
		while (set != null) {
			JElement setTag = new JElement("SecuritySet");
			setTag.setAttribute("name", set.getName());
			// Each set is written with an explicit "T" or "F", whereas parse treats a missing
			// attribute as inactive.
			setTag.setAttribute("active", set.getActive() ? "T" : "F");
			
			group = set.getFirstSecurityGroup();
			while (group != null) {
				JElement groupTag = new JElement("SecuritySetMember");
				// Sets reference groups only by name; parse resolves these names back through
				// findSecurityGroup.
				groupTag.addContent(group.getName());
				setTag.addContent(groupTag);
				
				group = set.getNextSecurityGroup(group);
			}
			
			config.addContent(setTag);
			
			set = model.getNextSecuritySet(set);
		}
		
		return config;
	}

}
