/*
 * Holds a namespace declaration, a prefix and a URI, and turns it into the matching xmlns
 * attribute on a DOM element or removes it. The value read or assigned is the URI, and the name
 * property is the prefix; both can change at any time and are only applied when addTo or
 * removeFrom is called.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import javax.xml.XMLConstants;

import org.w3c.dom.Element;

/**
 * Type WLangage xmlNamespace : un espace de noms (préfixe, URI) déclaré sur un élément. Sa valeur est l'URI, ..Nom le préfixe.
 */
public class WDXMLNamespace extends WDObjet
{
	private String prefixe;

	private String uri;

	public WDXMLNamespace()
	{
		this("", "");
	}

	public WDXMLNamespace(String prefixe, String uri)
	{
		this.prefixe = prefixe;
		this.uri = uri;
	}

	/**
	 * Returns a separate object with the same prefix and URI, so changes to the copy do not reach
	 * this declaration.
	 */
	WDObjet getClone()
	{
		return new WDXMLNamespace(prefixe, uri);
	}

	/** Nom de l'attribut de déclaration : xmlns, ou xmlns:préfixe. */
	private String getNomAttribut()
	{
		// Example: the prefix "a" gives "xmlns:a", and the empty prefix gives "xmlns", which
		// declares the default namespace.
		return prefixe.isEmpty() ? XMLConstants.XMLNS_ATTRIBUTE : XMLConstants.XMLNS_ATTRIBUTE + ":" + prefixe;
	}

	void addTo(Element element)
	{
		// Declarations must be placed in the XMLNS namespace URI, and an existing declaration with
		// the same name gets the new URI.
		element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, getNomAttribut(), uri);
	}

	void removeFrom(Element element)
	{
		// removeAttributeNS takes the local name, so "a" is used for xmlns:a, and "xmlns" for the
		// default declaration.
		element.removeAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, prefixe.isEmpty() ? XMLConstants.XMLNS_ATTRIBUTE : prefixe);
	}

	@Override
	public int getTypeVarExt()
	{
		return 2006;
	}

	@Override
	public String getString()
	{
		return uri;
	}

	@Override
	public void setValeur(String valeur)
	{
		uri = valeur;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_NOM ? new WDChaineU(prefixe) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_NOM)
		{
			prefixe = valeur.getString();
		}
		else
		{
			super.setProp(propriete, valeur);
		}
	}
}
