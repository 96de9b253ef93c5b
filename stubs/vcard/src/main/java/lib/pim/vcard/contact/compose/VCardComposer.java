// Stand-in for the vCard library (composer side): written for this project from its callers.
package lib.pim.vcard.contact.compose;

/**
 * Writes a VCardEntry as one vCard 2.1 record, CRLF line ends, no folding.
 */
public class VCardComposer {
	private static final String CRLF = "\r\n";

	public String compose(VCardEntry entry) {
		StringBuilder out = new StringBuilder();
		out.append("BEGIN:VCARD").append(CRLF);
		out.append("VERSION:2.1").append(CRLF);
		if (entry.displayName != null && entry.displayName.length() > 0) {
			out.append("FN:").append(entry.displayName).append(CRLF);
			out.append("N:").append(entry.displayName).append(CRLF);
		}
		for (String line : entry.lines) {
			out.append(line).append(CRLF);
		}
		out.append("END:VCARD").append(CRLF);
		return out.toString();
	}
}
