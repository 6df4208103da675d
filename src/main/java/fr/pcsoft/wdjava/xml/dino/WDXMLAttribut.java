/*
 * Wraps a single DOM attribute for WLangage code: reading it, assigning it, and exposing its name
 * and whether it exists. The attribute can belong to the element of a WDXMLNoeud or stand alone.
 * getAttr looks up the DOM attribute only when first needed and then keeps it. getOrCreateAttr
 * builds on getAttr and creates the attribute when it is missing. attach and detach store or clear
 * this wrapper in the attribute's DOM user data, which is how WDXMLNoeud.wrapAttribute finds it
 * again.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.xml.XMLUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Type WLangage xmlAttribut : un attribut DOM, attaché à l'élément de son xmlNoeud ou libre (pas encore ajouté).
 * Un xmlAttribut lu par son nom sur un noeud qui ne l'a pas est créé sur le noeud quand il est affecté.
 */
public class WDXMLAttribut extends WDObjet implements WDXMLNodeWrapper
{
	/**
	 * Null until getAttr finds the attribute on the owner's element or getOrCreateAttr creates it;
	 * once set, it is reused and never looked up again.
	 */
	Attr attr;

	private String nom;

	/**
	 * Null for a free attribute; for a by-name attribute, its element is where the lookup and the
	 * creation happen.
	 */
	private WDXMLNoeud owner;

	/** Vrai si l'attribut est celui de ce nom sur l'élément du propriétaire, créé à l'affectation. */
	private final boolean parNom;

	public WDXMLAttribut()
	{
		this(null, null, false);
	}

	public WDXMLAttribut(String nom, WDXMLNoeud owner, boolean parNom)
	{
		this.nom = nom;
		this.owner = owner;
		this.parNom = parNom;
	}

	/** Copie de l'attribut dans un document, libre. */
	WDXMLAttribut cloneForDocument(Document document)
	{
		// getOrCreateAttr runs first, so a by-name attribute missing from its owner is first
		// added, empty, to the owner's element and then deep-imported; the copy has no owner and
		// is not registered as a wrapper.
		WDXMLAttribut copie = new WDXMLAttribut(nom, null, false);
		copie.attr = (Attr) document.importNode(getOrCreateAttr(), true);
		return copie;
	}

	@Override
	public Attr getNode()
	{
		return attr;
	}

	@Override
	public WDXMLNodeWrapper getParentWrapper()
	{
		return owner;
	}

	void attach(WDXMLNoeud owner)
	{
		this.owner = owner;
		// attr must already be set, because setWrapper stores this wrapper in attr's user data.
		WDXMLNoeud.setWrapper(attr, this);
	}

	void detach()
	{
		// A wrapper whose attribute was never resolved has no user data to clear, so only the
		// owner link is dropped.
		if (attr != null)
		{
			WDXMLNoeud.setWrapper(attr, null);
		}
		owner = null;
	}

	@Override
	public int getTypeVarExt()
	{
		return 2005;
	}

	@Override
	public String getString()
	{
		Attr a = getAttr();
		// Reading never creates anything: an absent attribute reads as an empty string and is left
		// absent.
		return a != null ? a.getValue() : "";
	}

	@Override
	public void setValeur(String valeur)
	{
		getOrCreateAttr().setValue(valeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
				return new WDChaineU(nom != null ? nom : "");
			case PROP_EXISTE:
				// Goes through getAttr, so an attribute added to the owner's element after this
				// wrapper was made is found and bound here.
				return new WDBooleen(getAttr() != null);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Renaming is only allowed on a free attribute that has no DOM node yet, because its name
		// is used only when the node is created; in every other case the name stays fixed.
		if (propriete == EWDPropriete.PROP_NOM && attr == null && !parNom)
		{
			nom = valeur.getString();
		}
		else
		{
			super.setProp(propriete, valeur);
		}
	}

	/** L'attribut DOM : le sien, ou celui de ce nom sur l'élément du propriétaire. */
	private Attr getAttr()
	{
		// Example: for ..Attribut["id"] on an element without id, this returns null; assigning "5"
		// makes getOrCreateAttr call setAttribute("id", ""), this lookup then finds the node, and
		// setValue writes "5".
		if (attr == null && parNom && owner != null && owner.node instanceof Element)
		{
			attr = ((Element) owner.node).getAttributeNode(nom);
		}
		return attr;
	}

	private Attr getOrCreateAttr()
	{
		if (getAttr() == null)
		{
			if (parNom && owner != null && owner.node instanceof Element)
			{
				((Element) owner.node).setAttribute(nom, "");
			}
			else
			{
				// A free attribute gets a node from a new, otherwise empty document;
				// cloneForDocument or an import later moves it into a real document.
				attr = XMLUtils.getDocumentBuilder().newDocument().createAttribute(nom);
			}
			// Needed after setAttribute, which returns nothing, to pick up the created node and
			// store it in attr.
			getAttr();
		}
		return attr;
	}
}
