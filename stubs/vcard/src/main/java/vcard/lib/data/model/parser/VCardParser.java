// Stand-in for the vCard library (parser side): written for this project from its callers.
package vcard.lib.data.model.parser;

import vcard.lib.data.model.VCardDocument;
import vcard.lib.data.model.VCardProperty;
import vcard.lib.data.model.VCardRecord;

/**
 * Reads vCard text into records of properties. Text outside BEGIN:VCARD ... END:VCARD and blank
 * lines are skipped. Values are kept verbatim (no decoding, no unescaping).
 */
public class VCardParser {

	/**
	 * Appends one record per card to doc. The charset is not used, the text is already decoded.
	 * A card that is not closed throws IllegalArgumentException.
	 */
	public void parse(String text, String charset, VCardDocument doc) {
		VCardRecord record = null;
		VCardProperty last = null;
		for (String line : text.split("\r\n|\r|\n")) {
			String trimmed = line.trim();
			if (trimmed.length() == 0) {
				continue;
			}
			if (trimmed.equalsIgnoreCase("BEGIN:VCARD")) {
				if (record != null) {
					throw new IllegalArgumentException("vCard not closed before BEGIN");
				}
				record = new VCardRecord();
				last = null;
			} else if (record == null) {
				continue;
			} else if (trimmed.equalsIgnoreCase("END:VCARD")) {
				doc.records.add(record);
				record = null;
			} else if (last != null && (line.startsWith(" ") || line.startsWith("\t")
					|| line.indexOf(':') < 0)) {
				// continuation of the previous value; a quoted-printable soft break keeps its line end
				last.value += (last.value.endsWith("=") ? "\n" : "") + line;
			} else if (line.indexOf(':') > 0) {
				last = property(line);
				record.properties.add(last);
			}
		}
		if (record != null) {
			throw new IllegalArgumentException("vCard not closed at end of text");
		}
	}

	private static VCardProperty property(String line) {
		int colon = line.indexOf(':');
		VCardProperty p = new VCardProperty();
		p.value = line.substring(colon + 1);
		String[] head = line.substring(0, colon).split(";");
		String name = head[0].trim();
		// a group prefix ("item1.TEL") is dropped
		p.name = name.substring(name.indexOf('.') + 1).toUpperCase();
		for (int i = 1; i < head.length; i++) {
			String param = head[i].trim();
			int eq = param.indexOf('=');
			if (eq < 0) {
				if (param.length() > 0) {
					p.parameters.add(param);
				}
			} else if (param.substring(0, eq).trim().equalsIgnoreCase("TYPE")) {
				for (String t : param.substring(eq + 1).split(",")) {
					if (t.trim().length() > 0) {
						p.parameters.add(t.trim());
					}
				}
			}
		}
		return p;
	}
}
