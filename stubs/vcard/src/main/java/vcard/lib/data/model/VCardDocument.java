// Stand-in for the vCard library (parser side): written for this project from its callers.
package vcard.lib.data.model;

import java.util.ArrayList;

/** The records a VCardParser read, in file order. */
public class VCardDocument {
	public ArrayList<VCardRecord> records = new ArrayList<VCardRecord>();
}
