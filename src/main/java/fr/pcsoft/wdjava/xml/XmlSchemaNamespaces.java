/*
 * Shared string constants: the W3C base URI and three XML Schema namespace URIs. Three more
 * constants hold the empty string, and QualifiedName uses two of them as defaults.
 */
package fr.pcsoft.wdjava.xml;

public interface XmlSchemaNamespaces {
	public static final String XMLSCHEMA_NAMESPACE ="http://www.w3.org/1999/XMLSchema";
	
	public static final String NO_NAMESPACE = "";
  
    public static final String W3_NAMESPACE = "http://www.w3.org";
    public static final String XSD_2001_NAMESPACE = "http://www.w3.org/2001/XMLSchema";	
    public static final String XSD_2000_NAMESPACE = "http://www.w3.org/2000/10/XMLSchema";
   
	public static final String EMPTY_NAMESPACE_F = "";
	public static final String EMPTY_NAMESPACE_G = "";
}
