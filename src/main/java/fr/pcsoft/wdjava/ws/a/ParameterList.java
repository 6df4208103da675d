/*
 * Parallel arrays of parameter names and XSD types filled by Operation.getParameters; entry i of
 * names pairs with entry i of types.
 */
package fr.pcsoft.wdjava.ws.a;

public class ParameterList {

	String[]																names;
	fr.pcsoft.wdjava.ws.wsdl.xsd.XsdType[]	types;

	public ParameterList(final int n) {
		// For n of zero or less both arrays stay null, so size() is 0 and the getters return null
		// for any index.
		if (n > 0) {
			names = new String[n];
			types = new fr.pcsoft.wdjava.ws.wsdl.xsd.XsdType[n];
		}
	}

	public int size() {
		return names != null ? names.length : 0;
	}

	public final String getName(final int ndx) {
		// When the arrays exist, an index outside 0 to size()-1 throws
		// ArrayIndexOutOfBoundsException.
		return names != null ? names[ndx] : null;
	}

	public final fr.pcsoft.wdjava.ws.wsdl.xsd.XsdType getType(final int ndx) {
		return types != null ? types[ndx] : null;
	}

}
