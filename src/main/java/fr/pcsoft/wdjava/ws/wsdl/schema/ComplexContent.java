/*
 * Holds both an extension and a restriction for a complex type. Both are created up front and
 * never null, and ComplexType.resolve reads only the extension.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

/** Complex content of a complex type: an extension or a restriction of a base type. */
public class ComplexContent {

	private final TypeContent extension = new TypeContent();
	private final TypeContent restriction = new TypeContent();

	public final TypeContent getExtension() {
		return extension;
	}

	public final TypeContent getRestriction() {
		return restriction;
	}
}
