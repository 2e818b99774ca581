/*
 * Converts an Ipsec model to and from IpsecConfiguration XML. Each association becomes one SA
 * element and each policy one SP element, with key attributes encrypted under a master password.
 * save builds the element tree with getIpsecConfigTag and writes it to a file. parse reads a
 * standalone file into a DOM, checks the root element and passes it to parseIpsecConfigTag. That
 * method appends new associations and policies to the ipsec field shared by both directions. The
 * two static methods can also be called directly with any Ipsec and any element.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;
import com.rennemex.util.Md5Crypt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The IpsecConfiguration part of a switch archive: the configured associations and policies,
 * their keys encrypted with the archive's master password.
 */
public class IpsecFile {

	/**
	 * Salt passed to every Md5Crypt call here, so a key encrypted by getIpsecConfigTag decrypts in
	 * parseIpsecConfigTag only with this same salt and the same master password.
	 */
	private static final String SALT = "$1$IpsecFil";

	/**
	 * Model that save reads from and parse appends to; parse adds to existing entries and does not
	 * clear them.
	 */
	Ipsec ipsec;

	public IpsecFile(Ipsec ipsec) {
		this.ipsec = ipsec;
	}

	/**
	 * Adds the associations and policies of a standalone IPsec file to this file's Ipsec.
	 */
	public void parse(String ipsecFile, String key) throws IOException, IpsecFileException {
		Document doc = null;
		DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();

		try {
			// keep external entities and DTDs from being resolved
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
			// DocumentBuilder.parse(String) takes a URI, so ipsecFile is resolved as a URI rather
			// than opened as a plain file name.
			doc = docBuilder.parse(ipsecFile);
		} catch (SAXException ex) {
			// Each of the three parser failures becomes an IOException that names only the file;
			// the cause is not attached.
			throw new IOException("failed parsing \"" + ipsecFile + "\"");
		} catch (ParserConfigurationException ex) {
			throw new IOException("failed parsing \"" + ipsecFile + "\"");
		} catch (IOException ex) {
			throw new IOException("failed parsing \"" + ipsecFile + "\"");
		}
		Element docEle = doc.getDocumentElement();

		// A root with any other name is rejected before any association or policy is added to
		// ipsec.
		if ((docEle == null) || (!docEle.getNodeName().equals("IpsecConfiguration"))) {
			throw new IOException("failed parsing <IpsecConfiguration> tag");
		}
		parseIpsecConfigTag(docEle, ipsec, key);
	}

	/**
	 * Creates or overwrites filename; the try-with-resources closes the stream even when output
	 * throws.
	 */
	public void save(String filename, String key) throws IOException {
		JDocument doc = new JDocument();
		doc.setRootElement(getIpsecConfigTag(ipsec, key));
		XMLOutputter out = new XMLOutputter();
		try (FileOutputStream fileOut = new FileOutputStream(filename)) {
			out.output(doc, fileOut);
		}
	}

	/**
	 * @return an IpsecConfiguration element with one SA element per configured, editable
	 *         association and one SP element per such policy
	 */
	public static JElement getIpsecConfigTag(Ipsec ipsec, String masterPassword) {
		JElement root = new JElement("IpsecConfiguration");
		for (Iterator i = ipsec.getAssociationList().iterator(); i.hasNext();) {
			IpsecAssociation sa = (IpsecAssociation) i.next();
			// Read-only associations are left out, so a later parse of the file brings back only
			// the editable ones.
			if (sa.isReadOnly())
				continue;
			JElement tag = new JElement("SA");
			set(tag, "name", sa.getName());
			set(tag, "description", sa.getDescription());
			set(tag, "source", sa.getSourceAddress());
			set(tag, "destination", sa.getDestinationAddress());
			// Numeric fields are always written, while string fields go through set and are
			// omitted when null.
			tag.setAttribute("protocol", Integer.toString(sa.getProtocol()));
			set(tag, "spi", sa.getSpi());
			tag.setAttribute("authentication", Integer.toString(sa.getAuthentication()));
			tag.setAttribute("encryption", Integer.toString(sa.getEncryption()));
			// A key attribute is written only when the key is non-null, and the matching
			// hasAttribute check in parseIpsecConfigTag leaves that key unset on reading.
			if (sa.getAuthenticationKey() != null)
				tag.setAttribute("authenticationKey", Md5Crypt.encrypt(masterPassword, sa.getAuthenticationKey(), SALT));
			if (sa.getEncryptionKey() != null)
				tag.setAttribute("encryptionKey", Md5Crypt.encrypt(masterPassword, sa.getEncryptionKey(), SALT));
			root.addContent(tag);
		}
		// Policies come after all associations, so a saved file lists every SA element before any
		// SP element.
		for (Iterator i = ipsec.getPolicyList().iterator(); i.hasNext();) {
			IpsecPolicy sp = (IpsecPolicy) i.next();
			if (sp.isReadOnly())
				continue;
			JElement tag = new JElement("SP");
			set(tag, "name", sp.getName());
			set(tag, "description", sp.getDescription());
			set(tag, "source", sp.getSourceAddress());
			set(tag, "sourcePrefixLen", sp.getSourcePrefixLen());
			set(tag, "sourcePort", sp.getSourcePort());
			set(tag, "destination", sp.getDestinationAddress());
			set(tag, "destinationPrefixLen", sp.getDestinationPrefixLen());
			set(tag, "destinationPort", sp.getDestinationPort());
			tag.setAttribute("protocol", Integer.toString(sp.getProtocol()));
			set(tag, "icmpV6Type", sp.getIcmpV6Type());
			tag.setAttribute("direction", Integer.toString(sp.getDirection()));
			set(tag, "priority", sp.getPriority());
			tag.setAttribute("action", Integer.toString(sp.getAction()));
			tag.setAttribute("protection", Integer.toString(sp.getProtectionDesired()));
			tag.setAttribute("ahLevel", Integer.toString(sp.getAhLevelRule()));
			tag.setAttribute("espLevel", Integer.toString(sp.getEspLevelRule()));
			root.addContent(tag);
		}
		return root;
	}

	/**
	 * Adds the associations and policies of an IpsecConfiguration element to ipsec.
	 *
	 * @throws IOException if a key can not be decrypted with the master password
	 */
	public static void parseIpsecConfigTag(Element root, Ipsec ipsec, String masterPassword)
			throws IOException, IpsecFileException {
		// Walks direct children only; text, comments and other non-element nodes between the tags
		// are skipped.
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element))
				continue;
			Element tag = (Element) node;
			try {
				if (tag.getNodeName().equals("SA")) {
					// Every parsed entry is created with true, whatever that flag means to
					// IpsecAssociation and IpsecPolicy.
					IpsecAssociation sa = new IpsecAssociation(true);
					// DOM getAttribute returns an empty string for a missing attribute, so a null
					// name that set omitted on saving comes back as "".
					sa.setName(tag.getAttribute("name"));
					sa.setDescription(tag.getAttribute("description"));
					sa.setSourceAddress(tag.getAttribute("source"));
					sa.setDestinationAddress(tag.getAttribute("destination"));
					// A missing or non-numeric numeric attribute makes parseInt throw, for example
					// parseInt(""), and the catch below turns that into an IpsecFileException.
					sa.setProtocol(Integer.parseInt(tag.getAttribute("protocol")));
					sa.setSpi(tag.getAttribute("spi"));
					sa.setAuthentication(Integer.parseInt(tag.getAttribute("authentication")));
					sa.setEncryption(Integer.parseInt(tag.getAttribute("encryption")));
					if (tag.hasAttribute("authenticationKey"))
						sa.setAuthenticationKey(Md5Crypt.decrypt(masterPassword, tag.getAttribute("authenticationKey"), SALT));
					if (tag.hasAttribute("encryptionKey"))
						sa.setEncryptionKey(Md5Crypt.decrypt(masterPassword, tag.getAttribute("encryptionKey"), SALT));
					// Entries are added one by one, so when a later tag fails, the tags before it
					// stay in ipsec.
					ipsec.addAssociation(sa);
				} else if (tag.getNodeName().equals("SP")) {
					IpsecPolicy sp = new IpsecPolicy(true);
					sp.setName(tag.getAttribute("name"));
					sp.setDescription(tag.getAttribute("description"));
					sp.setSourceAddress(tag.getAttribute("source"));
					sp.setSourcePrefixLen(tag.getAttribute("sourcePrefixLen"));
					sp.setSourcePort(tag.getAttribute("sourcePort"));
					sp.setDestinationAddress(tag.getAttribute("destination"));
					sp.setDestinationPrefixLen(tag.getAttribute("destinationPrefixLen"));
					sp.setDestinationPort(tag.getAttribute("destinationPort"));
					sp.setProtocol(Integer.parseInt(tag.getAttribute("protocol")));
					sp.setIcmpV6Type(tag.getAttribute("icmpV6Type"));
					sp.setDirection(Integer.parseInt(tag.getAttribute("direction")));
					sp.setPriority(tag.getAttribute("priority"));
					sp.setAction(Integer.parseInt(tag.getAttribute("action")));
					sp.setProtectionDesired(Integer.parseInt(tag.getAttribute("protection")));
					sp.setAhLevelRule(Integer.parseInt(tag.getAttribute("ahLevel")));
					sp.setEspLevelRule(Integer.parseInt(tag.getAttribute("espLevel")));
					ipsec.addPolicy(sp);
				}
			} catch (NumberFormatException e) {
				// The message names the tag and its name attribute, for example "bad SP " followed
				// by "" when the name is missing.
				throw new IpsecFileException("bad " + tag.getNodeName() + " " + tag.getAttribute("name"));
			}
		}
	}

	/**
	 * Skips null values so that getIpsecConfigTag writes only the attributes that are present.
	 */
	private static void set(JElement tag, String attr, String value) {
		if (value != null)
			tag.setAttribute(attr, value);
	}
}
