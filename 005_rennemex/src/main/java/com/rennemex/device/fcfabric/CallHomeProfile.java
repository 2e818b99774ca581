package com.rennemex.device.fcfabric;

/**
 * Contains all the information contained in a “Profile” in the Call
 * Home configuration file set.
 */
public class CallHomeProfile {
	// version values
	public static final int CALL_HOME_VERSION_UNKNOWN = 0;
	/**
	 * The version only selects max-size limits below. Any value other than 2 gets the version 1
	 * limits.
	 */
	public static final int CALL_HOME_VERSION_1 = 1;
	public static final int CALL_HOME_VERSION_2 = 2;

	// component values
	public static final int CALL_HOME_COMPONENT_UNKNOWN = 0;
	public static final int CALL_HOME_COMPONENT_ALL = 1;
	public static final int CALL_HOME_COMPONENT_NAME_SERVER = 2;
	public static final int CALL_HOME_COMPONENT_MGMT_SERVER = 3;
	public static final int CALL_HOME_COMPONENT_ZONING = 4;
	public static final int CALL_HOME_COMPONENT_SWITCH = 5;
	public static final int CALL_HOME_COMPONENT_BLADE = 6;
	public static final int CALL_HOME_COMPONENT_PORT = 7;
	public static final int CALL_HOME_COMPONENT_EPORT = 8;
	public static final int CALL_HOME_COMPONENT_SNMP = 9;

	// level values
	public static final int CALL_HOME_LEVEL_UNKNOWN = 0;
	/**
	 * These names round-trip through the two translateLevel methods. The Level attribute of the
	 * file stores the text, not the number.
	 */
	public static final int CALL_HOME_LEVEL_FAULT = 1;
	public static final int CALL_HOME_LEVEL_ALARM = 2;
	public static final int CALL_HOME_LEVEL_CRITICAL = 3;
	public static final int CALL_HOME_LEVEL_WARN = 4;
	public static final int CALL_HOME_LEVEL_NONE = 5;

	// format values
	public static final int CALL_HOME_FORMAT_UNKNOWN = 0;
	public static final int CALL_HOME_FORMAT_FULL_TEXT = 1;
	public static final int CALL_HOME_FORMAT_SHORT_TEXT = 2;
	public static final int CALL_HOME_FORMAT_TECH_SUPPORT = 3;

	// size value
	public static final int CALL_HOME_MAX_SIZE_MIN = 650;
	/**
	 * Size bounds in characters of email text: the minimum is 650 for both versions. Version 1
	 * defaults to and caps at 100000, and version 2 at 2000000. setMaxSize enforces none of them.
	 */
	public static final int CALL_HOME_V1_MAX_SIZE_DEFAULT = 100000;
	public static final int CALL_HOME_V1_MAX_SIZE_MAX = 100000;
	public static final int CALL_HOME_V2_MAX_SIZE_DEFAULT = 2000000;
	public static final int CALL_HOME_V2_MAX_SIZE_MAX = 2000000;

	// capture day of the week values
	public static final int CALL_HOME_CAPTURE_SUN = 0;
	/**
	 * Days count from Sunday as 0 to Saturday as 6. The capture default is Monday.
	 */
	public static final int CALL_HOME_CAPTURE_MON = 1;
	public static final int CALL_HOME_CAPTURE_TUE = 2;
	public static final int CALL_HOME_CAPTURE_WED = 3;
	public static final int CALL_HOME_CAPTURE_THU = 4;
	public static final int CALL_HOME_CAPTURE_FRI = 5;
	public static final int CALL_HOME_CAPTURE_SAT = 6;

	/**
	 * Profiles with exactly this name carry the capture settings when read from or written to the
	 * file.
	 */
	public static final String techSupportCenterName = "Tech_Support_Center";

	// the name of this profile
	private String name = "unknown";
	// the component that is to be monitored; one of CALL_HOME_COMPONENT_*
	private int component = 0;
	// severity level of fault that will generate a CallHome email; one of
	// CALL_HOME_LEVEL_*
	private int level = 0;
	// text-based format of the call home email; one of CALL_HOME_FORMAT_*
	private int format = 0;
	// max size of the text in each call home email
	private int maxSize = 0;
	// subject line to be used in the call home email
	private String subjectLine = "no subject";
	// the email addresses of this profile
	private Email[] email;

	// whether the profile was created by the manufacturer
	private boolean profileCreatedByMfg = false;
	// tech support profile capture timer settings
	private int captureDay = CALL_HOME_CAPTURE_MON;
	/**
	 * Defaults mean capture at 02:30 with interval 1, disabled until setCaptureEnable is called.
	 */
	private int captureHour = 2;
	private int captureMinute = 30;
	private int captureInterval = 1;
	private boolean captureEnabled = false;

	// number of tech support capture entries
	private int captureEntries = 0;

	/**
	 * constructor that takes no args. This is a default profile
	 */
	public CallHomeProfile() {
	}

	/**
	 * constructor that takes just a name.
	 */
	public CallHomeProfile(String name) {
		// The other fields keep their defaults, and email stays null until setEmail is called.
		this.name = name;
	}

	/**
	 * constructor that takes all the important fields in a Profile.
	 */
	public CallHomeProfile(
	        String name,
	        int component,
	        int level,
	        int format,
	        int maxSize,
	        String subject,
	        Email[] email) {
		this.name = name;
		this.component = component;
		this.level = level;
		this.format = format;
		this.maxSize = maxSize;
		this.subjectLine = subject;
		// The array is stored as given, so later changes by the caller show through this profile.
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setComponent(int component) {
		this.component = component;
	}

	public int getComponent() {
		return component;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getFormat() {
		return format;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setSubjectLine(String subjectLine) {
		this.subjectLine = subjectLine;
	}

	public String getSubjectLine() {
		return subjectLine;
	}

	public void setEmail(Email[] email) {
		this.email = email;
	}

	public Email[] getEmail() {
		return email;
	}

	/**
	 * A null email array counts as zero addresses.
	 */
	public int getEmailCount() {
		if (email != null) {
			return email.length;
		}
		return 0;
	}

	public void setCaptureEnable(boolean enable) {
		captureEnabled = enable;
	}

	public boolean getCaptureEnable() {
		return captureEnabled;
	}

	public void setCaptureDay(int day) {
		captureDay = day;
	}

	public int getCaptureDay() {
		return captureDay;
	}

	public void setCaptureHour(int hour) {
		captureHour = hour;
	}

	public int getCaptureHour() {
		return captureHour;
	}

	public void setCaptureMinute(int minute) {
		captureMinute = minute;
	}

	public int getCaptureMinute() {
		return captureMinute;
	}

	public void setCaptureInterval(int interval) {
		captureInterval = interval;
	}

	public int getCaptureInterval() {
		return captureInterval;
	}

	public void setCaptureEntries(int entries) {
		captureEntries = entries;
	}

	public int getCaptureEntries() {
		return captureEntries;
	}

	public void setProfileCreatedByMfg(boolean value) {
		profileCreatedByMfg = value;
	}

	public boolean getProfileCreatedbyMfg() {
		return profileCreatedByMfg;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * For example, version 0 or 3 returns 100000, the version 1 default.
	 */
	public static int getMaxSizeDefaultValue(int callHomeVersion) {
		switch (callHomeVersion) {
			case CallHomeProfile.CALL_HOME_VERSION_2:
				return CallHomeProfile.CALL_HOME_V2_MAX_SIZE_DEFAULT;
			case CallHomeProfile.CALL_HOME_VERSION_1:
				return CallHomeProfile.CALL_HOME_V1_MAX_SIZE_DEFAULT;
		}
		// defaults to version 1 values
		return CallHomeProfile.CALL_HOME_V1_MAX_SIZE_DEFAULT;
	}

	public static int getMaxSizeMaxValue(int callHomeVersion) {
		switch (callHomeVersion) {
			case CallHomeProfile.CALL_HOME_VERSION_2:
				return CallHomeProfile.CALL_HOME_V2_MAX_SIZE_MAX;
			case CallHomeProfile.CALL_HOME_VERSION_1:
				return CallHomeProfile.CALL_HOME_V1_MAX_SIZE_MAX;
		}
		// defaults to version 1 values
		return CallHomeProfile.CALL_HOME_V1_MAX_SIZE_MAX;
	}

	/**
	 * This is the inverse of translateLevel(String) for the five known levels. Any other value
	 * gives "Unknown", which maps back to CALL_HOME_LEVEL_UNKNOWN.
	 */
	public static String translateLevel(int level) {
		switch (level) {
			case CALL_HOME_LEVEL_FAULT :
				return "Fault";
			case CALL_HOME_LEVEL_ALARM :
				return "Alarm";
			case CALL_HOME_LEVEL_CRITICAL :
				return "Critical";
			case CALL_HOME_LEVEL_WARN :
				return "Warn";
			case CALL_HOME_LEVEL_NONE :
				return "None";
		}
		return "Unknown";
	}

	/**
	 * Matching is exact and case-sensitive, and a null argument throws NullPointerException.
	 */
	public static int translateLevel(String level) {
		if (level.equals("Fault")) {
			return CALL_HOME_LEVEL_FAULT;
		}
		if (level.equals("Alarm")) {
			return CALL_HOME_LEVEL_ALARM;
		}
		if (level.equals("Critical")) {
			return CALL_HOME_LEVEL_CRITICAL;
		}
		if (level.equals("Warn")) {
			return CALL_HOME_LEVEL_WARN;
		}
		if (level.equals("None")) {
			return CALL_HOME_LEVEL_NONE;
		}
		return CALL_HOME_LEVEL_UNKNOWN;
	}

	/**
	 * The tech support format is written as "Tsc1". Any other value, including unknown, gives
	 * "Unknown".
	 */
	public static String translateFormat(int format) {
		switch (format) {
			case CALL_HOME_FORMAT_FULL_TEXT :
				return "FullText";
			case CALL_HOME_FORMAT_SHORT_TEXT :
				return "ShortText";
			case CALL_HOME_FORMAT_TECH_SUPPORT :
				return "Tsc1";
		}
		return "Unknown";
	}

	public static int translateFormat(String format) {
		if (format.equals("FullText")) {
			return CALL_HOME_FORMAT_FULL_TEXT;
		}
		if (format.equals("ShortText")) {
			return CALL_HOME_FORMAT_SHORT_TEXT;
		}
		if (format.equals("Tsc1")) {
			return CALL_HOME_FORMAT_TECH_SUPPORT;
		}
		return CALL_HOME_FORMAT_UNKNOWN;
	}

	/**
	 * returns a detailed print of the profile
	 */
	public String getProfileDescription() {
		StringBuffer buf = new StringBuffer();

		// Prints the numeric component, level and format codes, not their names. Each email entry
		// must be non-null.
		buf.append("\n***\nProfile=" +getName() +":\n");
		buf.append("Component=" +getComponent() +
				" Level=" +getLevel() +
				" Format=" +format +"\n");
		buf.append("SubjectLine=" +getSubjectLine() +"\n");
		if (email != null) {
			buf.append("Email is NOT null\n");
			for (int j=0;j<email.length;j++) {
				buf.append("EmailAddress= " +email[j].getEmailAddress() +"\n");
			}
		} else {
			buf.append("Email is NULL\n");
		}

		buf.append("\n***\n");

		return buf.toString();
	}

	/**
	 * Tells if 2 profiles have the same name.
	 */
	@Override
	public boolean equals(Object o) {
		// Equality uses only the name, so profiles with different settings but the same name are
		// equal, and a HashSet keeps one per name.
		return (       (o instanceof CallHomeProfile)
		        && (name.equals(((CallHomeProfile) o).getName())));
	}

	/**
	 * based on the name, like equals
	 */
	@Override
	public int hashCode() {
		// A null name hashes to 0. hashCode is kept consistent with name-only equality.
		return (name == null) ? 0 : name.hashCode();
	}

}
