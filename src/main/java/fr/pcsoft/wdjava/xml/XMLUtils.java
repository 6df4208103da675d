package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Outils XML sur le DOM : analyseur (un par thread), lecture d'un texte, écriture d'un noeud en texte, nom d'un noeud.
 */
public final class XMLUtils
{
	private static final DocumentBuilderHolder BUILDERS = new DocumentBuilderHolder();

	private XMLUtils()
	{
	}

	/** Nouvel analyseur DOM qui tient compte des espaces de noms. */
	public static DocumentBuilder createDocumentBuilder()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			return factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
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
			return getDocumentBuilder().parse(new InputSource(new StringReader(texte)));
		}
		catch (SAXParseException e) {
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
		String nom = avecPrefixe ? null : noeud.getLocalName();
		return nom != null ? nom : noeud.getNodeName();
	}
}
