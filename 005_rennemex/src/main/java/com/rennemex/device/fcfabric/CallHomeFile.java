/*
 * Reads and writes sets of call home profiles as XML. readFile parses a file with DOM, with
 * external entities and external DTD loading turned off, and passes the root element to
 * extractProfileSet. That method builds a HashSet of CallHomeProfile objects from each profile
 * element's attributes and its email-address children. saveFile works the other way:
 * createProfileSetElement builds a JElement tree stamped with CURRENT_REVISION, and an
 * XMLOutputter writes it to a stream. Only the profile named CallHomeProfile.techSupportCenterName
 * carries the extra capture attributes, in both directions, so the reader and the writer apply the
 * same name check.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class that knows how to read and write the call home profile configuration
 * files.
 */

public abstract class CallHomeFile {
	// this version of the call home API is all we understand
	public static final String CURRENT_REVISION = "Rev 1.0";

	// XML tags related to a profile set
	public static final String PROFILE_SET_TAG = "call-home-profile-set";
	/**
	 * On save this attribute is set to CURRENT_REVISION; on read it must be present, but its value
	 * is never compared.
	 */
	private static final String PROFILE_SET_REVISION_TAG = "Revision";

	// XML tags related to a single profile
	private static final String PROFILE_TAG = "profile";
	/**
	 * Each of these attributes must be present on every profile element, because the reader passes
	 * getNamedItem's result straight to getNodeValue.
	 */
	private static final String PROFILE_NAME_TAG = "Name";
	private static final String PROFILE_COMPONENT_TAG = "Component";
	private static final String PROFILE_LEVEL_TAG = "Level";
	private static final String PROFILE_FORMAT_TAG = "Format";
	private static final String PROFILE_MAX_SIZE_TAG = "MaxSize";
	private static final String PROFILE_SUBJECT_TAG = "Subject";
	private static final String EMAIL_ADDRESS_TAG = "email-address";

	/**
	 * Read and written only for the tech support center profile; the capture values travel as
	 * decimal integer strings.
	 */
	private static final String PROFILE_CREATED_BY_MFG_TAG = "CreatedByMfg";
	private static final String CAPTURE_ENABLED_TAG = "CaptureEnabled";
	private static final String CAPTURE_TYPE_TAG = "CaptureType";
	private static final String CAPTURE_HOUR_TAG = "CaptureHour";
	private static final String CAPTURE_MINUTE_TAG = "CaptureMinute";
	private static final String CAPTURE_DAY_OF_WEEK_TAG = "CaptureDayOfWeek";
	private static final String CAPTURE_INTERVAL_TAG = "CaptureInterval";

	/**
	 * parse the given file and return a set of CallHomeProfiles.
	 */
	public static Set readFile(File file) throws IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		try {
			// keep external entities and DTDs out of the parse
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Entity references stay as reference nodes instead of being replaced by their text.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(file);
		} catch (SAXException e) {
			throw new IOException("failed parsing \"" + file.getName() + "\"");
		} catch (ParserConfigurationException e) {
			throw new IOException("failed parsing \"" + file.getName() + "\"");
		} catch (IOException e) {
			throw new IOException("failed parsing \"" + file.getName() + "\"");
		}

		// doc is non-null here, because any parse failure has already thrown.
		return extractProfileSet(doc.getDocumentElement());
	}

	/**
	 * extract a profile set from the given profile set element
	 */
	public static Set extractProfileSet(Element profileSetTag)
			throws IOException {
		Set set = new HashSet();
		// The root must be named exactly call-home-profile-set; a null element or any other name
		// is rejected with IOException.
		if ((profileSetTag == null)
				|| !profileSetTag.getNodeName().equals(PROFILE_SET_TAG)) {
			throw new IOException("failed parsing profile set tag");
		}
		// the revision attribute must be present but is not checked
		profileSetTag.getAttributes().getNamedItem(
				PROFILE_SET_REVISION_TAG).getNodeValue();
		// getElementsByTagName searches all descendants in document order, so profile elements
		// nested at any depth are picked up.
		NodeList profiles = profileSetTag
				.getElementsByTagName(PROFILE_TAG);

		// create the set of profiles
		for (int iProfile = 0; iProfile < profiles.getLength(); iProfile++) {
			CallHomeProfile profile = new CallHomeProfile();
			Node profileTag = profiles.item(iProfile);

			// extract the profile
			NamedNodeMap profileAttrs = profileTag.getAttributes();
			profile.setName(
					profileAttrs.getNamedItem(PROFILE_NAME_TAG).getNodeValue());
			profile.setLevel(
					CallHomeProfile.translateLevel(
							profileAttrs.getNamedItem(
									PROFILE_LEVEL_TAG).getNodeValue()));
			profile.setFormat(
					CallHomeProfile.translateFormat(
							profileAttrs.getNamedItem(
									PROFILE_FORMAT_TAG).getNodeValue()));
			profile.setMaxSize(
					Integer.parseInt(
							profileAttrs.getNamedItem(
									PROFILE_MAX_SIZE_TAG).getNodeValue()));
			profile.setSubjectLine(
					profileAttrs.getNamedItem(
							PROFILE_SUBJECT_TAG).getNodeValue());

			// extract the list of email addresses
			Set eMailSet = new HashSet();
			// Only direct children are scanned, and the instanceof Element test skips whitespace
			// text nodes between the address elements.
			NodeList addresses = profileTag.getChildNodes();
			for (int i = 0; i < addresses.getLength(); i++) {
				Node addr = addresses.item(i);

				if ((addr instanceof Element)
						&& EMAIL_ADDRESS_TAG.equals(addr.getNodeName())) {
					String sAddr = DeviceUtilities.getData((Element) addr);
					// An invalid address is reported on stderr and skipped, but the profile itself
					// is still kept.
					if (!Email.isEmailAddressValid(sAddr)) {
						System.err.println(
								"Bad email address \""
								+ sAddr
								+ "\" in profile \""
								+ profile.getName()
								+ "\"");
						continue;
					}
					eMailSet.add(new Email(sAddr));
				}
			}
			// Addresses pass through a HashSet, so the array order need not match the order in the
			// file; a profile with no valid address gets an empty array.
			profile.setEmail((Email[]) eMailSet.toArray(new Email[0]));

			// extract the information for the tech support profile so that tech
			// support diagnostic capture can be enabled
			if (profile
					.getName()
					.equals(CallHomeProfile.techSupportCenterName)) {
				// Boolean.parseBoolean returns true only for "true" (in any case) and false for
				// every other value, while Integer.parseInt throws NumberFormatException on
				// non-numeric text.
				profile.setProfileCreatedByMfg(
						Boolean.parseBoolean(
								profileAttrs.getNamedItem(
										PROFILE_CREATED_BY_MFG_TAG).getNodeValue()));
				profile.setCaptureEnable(
						Boolean.parseBoolean(
								profileAttrs.getNamedItem(
										CAPTURE_ENABLED_TAG).getNodeValue()));
				profile.setCaptureHour(
						Integer.parseInt(
								profileAttrs.getNamedItem(
										CAPTURE_HOUR_TAG).getNodeValue()));
				profile.setCaptureMinute(
						Integer.parseInt(
								profileAttrs.getNamedItem(
										CAPTURE_MINUTE_TAG).getNodeValue()));
				profile.setCaptureDay(
						Integer.parseInt(
								profileAttrs.getNamedItem(
										CAPTURE_DAY_OF_WEEK_TAG).getNodeValue()));
				profile.setCaptureInterval(
						Integer.parseInt(
								profileAttrs.getNamedItem(
										CAPTURE_INTERVAL_TAG).getNodeValue()));
			}

			// The assertion runs only when assertions are enabled; otherwise HashSet.add leaves
			// the set unchanged for a profile equal to one already added, as judged by
			// CallHomeProfile.equals.
			assert !set.contains(profile);
			set.add(profile);
		}

		return set;
	}

	/**
	 * save the given profileSet to the given file.
	 */
	public static void saveFile(Set set, File file) throws IOException {
		// FileOutputStream truncates an existing file, and the finally block closes the stream
		// even if writing fails.
		OutputStream out = new FileOutputStream(file);
		try {
			saveFile(set, out);
		} finally {
			out.close();
		}
	}

	/**
	 * save the given profileSet to the given output stream
	 */
	public static void saveFile(Set set, OutputStream out) throws IOException {
		JDocument doc = new JDocument();
		doc.setRootElement(createProfileSetElement(set));
		// The outputter keeps its default format settings; none are changed before output.
		XMLOutputter fmt = new XMLOutputter();
		fmt.output(doc, out);
	}

	public static JElement createProfileSetElement(Set set) {
		JElement setTag = new JElement(PROFILE_SET_TAG);
		setTag.setAttribute(PROFILE_SET_REVISION_TAG, CURRENT_REVISION);
		// A null or empty set yields a root element with only the Revision attribute, which
		// extractProfileSet reads back as an empty set.
		if ((set == null) || (set.size() == 0)) {
			return setTag;
		}

		// extract the profiles
		for (Iterator all = set.iterator(); all.hasNext();) {
			CallHomeProfile profile = (CallHomeProfile) all.next();

			JElement profileTag = new JElement(PROFILE_TAG);

			// insert the profile attributes
			profileTag
					.setAttribute(PROFILE_NAME_TAG, profile.getName());
			profileTag
					.setAttribute(
							PROFILE_LEVEL_TAG,
							CallHomeProfile.translateLevel(profile.getLevel()));
			profileTag
					.setAttribute(PROFILE_FORMAT_TAG,
							CallHomeProfile.translateFormat(profile.getFormat()));
			profileTag
					.setAttribute(PROFILE_MAX_SIZE_TAG,
							Integer.toString(profile.getMaxSize()));
			profileTag
					.setAttribute(PROFILE_SUBJECT_TAG,
							profile.getSubjectLine());

			// add the child elements, one for each email address
			for (Iterator e = Arrays.asList(profile.getEmail())
					.iterator(); e.hasNext();) {
				// Each address becomes one email-address child whose text is the address, in array
				// order, which is where the reader looks for it.
				Email email = (Email) e.next();
				JElement emailTag = new JElement(EMAIL_ADDRESS_TAG);
				emailTag.addContent(email.getEmailAddress());
				profileTag.addContent(emailTag);
			}

			// only if it is a tech support center profile
			if (profile.getName().equals(
					CallHomeProfile.techSupportCenterName)) {
				// This name test mirrors the one in extractProfileSet, so the capture attributes
				// are written and read back only for the tech support center profile.
				profileTag.setAttribute(PROFILE_CREATED_BY_MFG_TAG,
						Boolean.toString(profile
								.getProfileCreatedbyMfg()));
				profileTag.setAttribute(CAPTURE_ENABLED_TAG, Boolean
						.toString(profile.getCaptureEnable()));
				profileTag.setAttribute(CAPTURE_HOUR_TAG, Integer
						.toString(profile.getCaptureHour()));
				profileTag.setAttribute(CAPTURE_MINUTE_TAG, Integer
						.toString(profile.getCaptureMinute()));
				profileTag.setAttribute(CAPTURE_DAY_OF_WEEK_TAG, Integer
						.toString(profile.getCaptureDay()));
				profileTag.setAttribute(CAPTURE_INTERVAL_TAG, Integer
						.toString(profile.getCaptureInterval()));
			}

			// Profiles are appended in the set's iteration order, which a HashSet does not fix.
			setTag.addContent(profileTag);
		}

		return setTag;
	}

}
