// Stand-in for the vCard library (composer side): written for this project from its callers.
package lib.pim.vcard.contact.compose;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact to be written as a vCard 2.1 record. The types are the Android provider constants;
 * the values arrive already encoded by the caller and are written verbatim, less one trailing line
 * break. Labels are not written.
 */
public class VCardEntry {
	private static final String[] IM_TYPES = { "AIM", "WINDOWSLIVE", "YAHOO",
			"SKYPE", "QQ", "GTALK", "ICQ", "JABBER" };

	/** Display name, written as FN and N. */
	public String displayName;

	/** Property lines in the order they were added, without line ends. */
	final List<String> lines = new ArrayList<String>();

	/** type: 1 home, 2 mobile, 3 work, 4 work fax, 5 home fax, 6 pager, 7 other, else voice. */
	public void addPhone(int type, String number, String label, boolean isPrimary) {
		String param;
		switch (type) {
		case 1: param = "HOME"; break;
		case 2: param = "CELL"; break;
		case 3: param = "WORK"; break;
		case 4: param = "WORK;FAX"; break;
		case 5: param = "HOME;FAX"; break;
		case 6: param = "PAGER"; break;
		case 7: param = "X-OTHER"; break;
		default: param = "VOICE"; break;
		}
		add("TEL;" + param + (isPrimary ? ";PREF" : ""), number);
	}

	/**
	 * kind: 1 email, 2 postal, 3 IM (type is then the IM protocol), 6 note, 7 nickname, 8 URL.
	 * Other kinds are not written.
	 */
	public void addContactMethod(int kind, int type, String data, String label) {
		switch (kind) {
		case 1:
			add("EMAIL;" + (type == 1 ? "HOME" : type == 2 ? "WORK"
					: type == 4 ? "CELL" : "X-OTHER"), data);
			break;
		case 2:
			add("ADR;" + (type == 1 ? "HOME" : type == 2 ? "WORK" : "X-OTHER"), data);
			break;
		case 3:
			add("IM;" + (type >= 0 && type < IM_TYPES.length ? IM_TYPES[type]
					: "X-OTHER"), data);
			break;
		case 6:
			add("NOTE", data);
			break;
		case 7:
			add("NICKNAME", data);
			break;
		case 8:
			add("URL", data);
			break;
		default:
			break;
		}
	}

	/** Writes ORG and TITLE, each only when it is not empty. */
	public void addOrganization(int type, String company, String title) {
		add("ORG", company);
		add("TITLE", title);
	}

	private void add(String head, String value) {
		if (value == null) {
			return;
		}
		if (value.endsWith("\r\n")) {
			value = value.substring(0, value.length() - 2);
		} else if (value.endsWith("\n")) {
			value = value.substring(0, value.length() - 1);
		}
		if (value.length() > 0) {
			lines.add(head + ":" + value);
		}
	}
}
