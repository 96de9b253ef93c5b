// Stand-in for the vCard library (parser side): written for this project from its callers.
package vcard.lib.data.model;

import java.util.ArrayList;

/** One BEGIN:VCARD ... END:VCARD block: its property lines in file order. */
public class VCardRecord {
	public ArrayList<VCardProperty> properties = new ArrayList<VCardProperty>();
}
