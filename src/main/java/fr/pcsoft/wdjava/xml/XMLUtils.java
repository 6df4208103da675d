/*
 * DOM helpers over JAXP. They build namespace-aware parsers, parse text, files or URLs into
 * documents, write nodes back to text, and read names, attributes and children of a given class.
 * Parse and transform failures are rewrapped as WDXMLException, with line and column when the
 * parser gives them.
 */
package fr.pcsoft.wdjava.xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Outils XML sur le DOM : analyseur (un par thread), lecture d'un texte, écriture d'un noeud en texte, nom d'un noeud.
 */
public final class XMLUtils
{
	/**
	 * Shared by all threads; getDocumentBuilder goes through it, since a JAXP DocumentBuilder is
	 * not meant for concurrent use.
	 */
	private static final DocumentBuilderHolder BUILDERS = new DocumentBuilderHolder();

	private XMLUtils()
	{
	}

	/** Nouvel analyseur DOM qui tient compte des espaces de noms. */
	public static DocumentBuilder createDocumentBuilder()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness gives nodes a local name and a namespace URI, which getNodeName and
		// getQualifiedName read.
		factory.setNamespaceAware(true);
		// Secure processing is switched on and external entities and external DTD loading are
		// turned off. Each feature is set separately, so one the parser does not know does not
		// stop the others.
		setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
		setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
		setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			return factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			// Rethrown unchecked, so callers need not declare ParserConfigurationException.
			throw new IllegalStateException(e);
		}
	}

	/** Active ou désactive une fonctionnalité de l'analyseur si l'implémentation la connaît. */
	private static void setFeature(DocumentBuilderFactory factory, String nom, boolean valeur)
	{
		try {
			factory.setFeature(nom, valeur);
		}
		catch (ParserConfigurationException e) {
			// fonctionnalité non prise en charge par cette implémentation
		}
	}

	/** Analyseur DOM du thread courant. */
	public static DocumentBuilder getDocumentBuilder()
	{
		return BUILDERS.get();
	}

	/** Document d'un texte XML ; un texte mal formé donne une WDXMLException (ligne et colonne en détail). */
	public static Document parse(String texte) throws WDXMLException
	{
		try {
			// The text is read through a character reader, so any encoding named in its XML
			// declaration is not used to decode it.
			return getDocumentBuilder().parse(new InputSource(new StringReader(texte)));
		}
		catch (SAXParseException e) {
			// Only parse errors carry a position, given as detail in the form "ligne L, colonne
			// C".
			throw new WDXMLException(e.getMessage(), "ligne " + e.getLineNumber() + ", colonne " + e.getColumnNumber());
		}
		catch (SAXException | IOException e) {
			throw new WDXMLException(e.getMessage());
		}
	}

	/** Texte XML d'un noeud (document ou élément), indenté si formate. */
	public static String toText(Node noeud, boolean formate) throws WDXMLException
	{
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// A document keeps its XML declaration, while an element is written without one, so it
			// can be embedded in other text.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, noeud.getNodeType() == Node.DOCUMENT_NODE ? "no" : "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, formate ? "yes" : "no");
			StringWriter texte = new StringWriter();
			transformer.transform(new DOMSource(noeud), new StreamResult(texte));
			return texte.toString();
		}
		catch (TransformerException e) {
			throw new WDXMLException(e.getMessage());
		}
	}

	/** Nom d'un noeud : nom qualifié (avec préfixe) si avecPrefixe, sinon nom local. */
	public static String getNodeName(Node noeud, boolean avecPrefixe)
	{
		// With avecPrefixe the DOM node name is used, such as soap:Body. Otherwise the local name
		// Body is used, falling back to the node name when the node has no local name.
		String nom = avecPrefixe ? null : noeud.getLocalName();
		return nom != null ? nom : noeud.getNodeName();
	}

	/** Valeur d'un attribut (de l'espace de noms donné, ou sans espace de noms) ; null s'il est absent. */
	public static String getAttribute(String nom, String namespace, Element element)
	{
		// A null namespace looks the attribute up by its plain name.
		Attr attribut = namespace == null ? element.getAttributeNode(nom) : element.getAttributeNodeNS(namespace, nom);
		return attribut != null ? attribut.getValue() : null;
	}

	/**
	 * Nom qualifié écrit dans un attribut (« prefixe:nom ») : le préfixe est résolu sur l'élément ; sans préfixe,
	 * l'espace de noms par défaut de l'élément, sinon defaut. null si l'attribut est absent.
	 */
	public static QualifiedName getQualifiedAttribute(Element element, String nom, String defaut, String namespace)
	{
		String valeur = getAttribute(nom, namespace, element);
		if (valeur == null) {
			return null;
		}
		// An index of 0 or -1 means no prefix: "tns:Add" gives prefix tns and local name Add,
		// while "Add" keeps the whole text, since substring(0) takes it all.
		int deuxPoints = valeur.indexOf(':');
		String prefixe = deuxPoints > 0 ? valeur.substring(0, deuxPoints) : null;
		String uri = element.lookupNamespaceURI(prefixe);
		// An unprefixed value with no default namespace takes defaut, while a prefix that does not
		// resolve keeps a null namespace.
		return new QualifiedName(uri != null || prefixe != null ? uri : defaut, valeur.substring(deuxPoints + 1), prefixe);
	}

	/** Premier fils du noeud de la classe donnée (Element...), null s'il n'y en a pas. */
	public static <T extends Node> T getFirstChild(Node noeud, Class<T> classe)
	{
		Node fils = noeud.getFirstChild();
		// A null first child gives null through cast. Otherwise the first child is returned if it
		// is of the class, else the first sibling after it that is.
		return fils == null || classe.isInstance(fils) ? classe.cast(fils) : getNextSibling(fils, classe);
	}

	/** Frère suivant du noeud de la classe donnée, null s'il n'y en a pas. */
	public static <T extends Node> T getNextSibling(Node noeud, Class<T> classe)
	{
		Node frere = noeud.getNextSibling();
		while (frere != null && !classe.isInstance(frere)) {
			frere = frere.getNextSibling();
		}
		// Class.cast of null returns null, which covers the case where nothing matches.
		return classe.cast(frere);
	}

	/** Nom qualifié (espace de noms, nom local, préfixe) d'un noeud. */
	public static QualifiedName getQualifiedName(Node noeud)
	{
		return new QualifiedName(noeud.getNamespaceURI(), getNodeName(noeud, false), noeud.getPrefix());
	}

	/** Document lu à un chemin de fichier ou une URL. */
	public static Document parse(DocumentBuilder analyseur, String chemin) throws WDXMLException
	{
		try {
			// A path containing :// is passed to the parser as a URI, and anything else is opened
			// as a file, so file:/x, without a double slash, is read as a file name.
			return chemin.contains("://") ? analyseur.parse(chemin) : analyseur.parse(new File(chemin));
		}
		catch (SAXParseException e) {
			throw new WDXMLException(e.getMessage(), "ligne " + e.getLineNumber() + ", colonne " + e.getColumnNumber());
		}
		catch (SAXException | IOException e) {
			// Failures without a position, such as a missing file, carry the path as detail.
			throw new WDXMLException(e.getMessage(), chemin);
		}
	}
}
