// Stand-in for the vCard library (parser side): written for this project from its callers.
package vcard.lib.data.model;

import java.util.LinkedHashSet;
import java.util.Set;

/** One property line: its upper-case name, its value as written, and its type parameters. */
public class VCardProperty {
	public String name;
	public String value;
	/** The bare parameters and the values of TYPE=; never null. */
	public Set<String> parameters = new LinkedHashSet<String>();
}
