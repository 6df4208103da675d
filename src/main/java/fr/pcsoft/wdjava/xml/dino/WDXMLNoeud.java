package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.Curseur;
import fr.pcsoft.wdjava.core.ElementBuffer;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.InvalidIndexException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.xml.WDXMLException;
import fr.pcsoft.wdjava.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Type WLangage xmlNoeud : un noeud d'un document DOM. Ses éléments fils forment sa collection (rang à partir de 1),
 * ses attributs et ses déclarations d'espaces de noms sont lus par ..Attribut et ..NamespaceDéclaré.
 * Un xmlNoeud sans noeud DOM reçoit le sien quand il est nommé ou affecté.
 */
public class WDXMLNoeud extends WDObjet implements WDXMLNodeWrapper, WDXMLTextProvider
{
	/** Clé des données DOM d'un attribut qui désigne son xmlAttribut. */
	private static final String CLE_WRAPPER = WDXMLAttribut.class.getName();

	Node node;

	String nom;

	WDXMLNoeud parent;

	public WDXMLNoeud()
	{
		this(null, null, null);
	}

	public WDXMLNoeud(String nom, WDXMLNoeud parent, Node node)
	{
		this.nom = nom;
		this.parent = parent;
		this.node = node;
	}

	/** Le xmlAttribut d'un attribut DOM ; s'il n'en a pas, un nouveau si creer, sinon null. */
	static WDXMLAttribut wrapAttribute(WDXMLNoeud owner, Attr attr, boolean creer)
	{
		WDXMLAttribut att = attr != null ? (WDXMLAttribut) attr.getUserData(CLE_WRAPPER) : null;
		if (att == null && creer && attr != null)
		{
			att = new WDXMLAttribut(XMLUtils.getNodeName(attr, false), owner, false);
			att.attr = attr;
			att.attach(owner);
		}
		return att;
	}

	/** Associe (ou dissocie si null) un attribut DOM et son xmlAttribut. */
	static void setWrapper(Attr attr, WDXMLAttribut att)
	{
		attr.setUserData(CLE_WRAPPER, att, null);
	}

	/** Supprime d'un élément ses attributs (pas ses déclarations d'espaces de noms) ; leurs xmlAttribut sont détachés. */
	static void removeAllAttributes(WDXMLNoeud owner, Node node)
	{
		NamedNodeMap map = node.getAttributes();
		for (int i = map != null ? map.getLength() - 1 : -1; i >= 0; i--)
		{
			Attr attr = (Attr) map.item(i);
			if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI()))
			{
				WDXMLAttribut att = wrapAttribute(owner, attr, false);
				if (att != null)
				{
					att.detach();
				}
				((Element) node).removeAttributeNode(attr);
			}
		}
	}

	@Override
	public Node getNode()
	{
		return node;
	}

	Node getDomNode()
	{
		return node;
	}

	@Override
	public WDXMLNodeWrapper getParentWrapper()
	{
		return parent;
	}

	boolean isEmpty()
	{
		return node == null || !node.hasChildNodes();
	}

	boolean isReadOnly()
	{
		return node == null;
	}

	public boolean isAllloue()
	{
		return node != null;
	}

	@Override
	public int getTypeVarExt()
	{
		return 2003;
	}

	@Override
	public String getString()
	{
		return node != null ? node.getTextContent() : "";
	}

	@Override
	public void setValeur(String valeur)
	{
		getOrCreateNode().setTextContent(valeur);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDXMLNoeud noeud = valeur.checkType(WDXMLNoeud.class);
		if (noeud != null)
		{
			nom = noeud.nom;
			parent = noeud.parent;
			node = noeud.node;
		}
		else
		{
			setValeur(valeur.getString());
		}
	}

	@Override
	public String getText(boolean formate) throws WDXMLException
	{
		return node != null ? XMLUtils.toText(node, formate) : "";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (PropertyOrdinalMap.ordinals[propriete.ordinal()])
		{
			case 1:
				return new WDXMLAttributeCollection(this, getOrCreateNode());
			case 2:
				return new WDBooleen(node != null);
			case 3:
				return new WDXMLNamespace(node != null && node.getPrefix() != null ? node.getPrefix() : "", node != null && node.getNamespaceURI() != null ? node.getNamespaceURI() : "");
			case 4:
				return new WDXMLNamespaceCollection(this, getOrCreateNode());
			case 5:
				return new WDXMLNoeudCollectionView(this);
			case 6:
				return new WDChaineU(getSourceXML());
			case 7:
				return new WDChaineU(node != null ? XMLUtils.getNodeName(node, false) : nom != null ? nom : "");
			case 8:
				return new WDEntier4(node != null ? node.getNodeType() : 0);
			default:
				return super.getProp(propriete);
		}
	}

	private String getSourceXML()
	{
		try
		{
			return getText(false);
		}
		catch (WDXMLException e)
		{
			WDErreurManager.raiseError(e.getMessage());
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_NOM)
		{
			if (node == null)
			{
				nom = valeur.getString();
				getOrCreateNode();
			}
			else
			{
				node = node.getOwnerDocument().renameNode(node, node.getNamespaceURI(), valeur.getString());
			}
		}
		else
		{
			super.setProp(propriete, valeur);
		}
	}

	/** Le noeud DOM ; un xmlNoeud nommé sans noeud reçoit un élément, ajouté à son parent s'il en a un. */
	private Node getOrCreateNode()
	{
		if (node == null)
		{
			if (nom == null)
			{
				WDErreurManager.raiseError("Le xmlNoeud n'a ni noeud ni nom");
			}
			Node noeudParent = parent != null ? parent.node : null;
			Document document = noeudParent == null ? XMLUtils.getDocumentBuilder().newDocument()
					: noeudParent.getNodeType() == Node.DOCUMENT_NODE ? (Document) noeudParent : noeudParent.getOwnerDocument();
			node = document.createElement(nom);
			if (noeudParent != null)
			{
				noeudParent.appendChild(node);
			}
		}
		return node;
	}

	/** Eléments fils, dans l'ordre du document. */
	private List<Node> getElements()
	{
		List<Node> elements = new ArrayList<Node>();
		for (Node fils = node != null ? node.getFirstChild() : null; fils != null; fils = fils.getNextSibling())
		{
			if (fils.getNodeType() == Node.ELEMENT_NODE)
			{
				elements.add(fils);
			}
		}
		return elements;
	}

	/** Remet les éléments fils dans l'ordre de la liste. */
	private void reorder(List<Node> elements)
	{
		for (Node fils : elements)
		{
			node.appendChild(fils);
		}
	}

	private WDXMLNoeud wrap(Node fils)
	{
		return new WDXMLNoeud(XMLUtils.getNodeName(fils, false), this, fils);
	}

	public WDObjet getElementByIndice(long indice)
	{
		List<Node> elements = getElements();
		return indice >= 0 && indice < elements.size() ? wrap(elements.get((int) indice)) : null;
	}

	public long getNbElementTotal()
	{
		return getElements().size();
	}

	public int getTypeElement()
	{
		return 111;
	}

	public WDObjet createElement()
	{
		return new WDXMLNoeud();
	}

	public WDObjet getValue()
	{
		return getValeur();
	}

	/** Insère une copie du xmlNoeud donné devant l'élément fils de ce rang (à partir de 1 ; nombre de fils + 1 : à la fin). */
	public void insert(WDObjet element, WDObjet position, int type)
	{
		addElementAt(element, position.getInt() - 1);
	}

	public int append(WDObjet element, int type)
	{
		return addElementAt(element, (int) getNbElementTotal()) + 1;
	}

	public int addElementAt(WDObjet element, int index)
	{
		WDXMLNoeud noeud = element.checkType(WDXMLNoeud.class);
		if (noeud == null || noeud.node == null)
		{
			WDErreurManager.raiseError("Un " + element.getNomType() + " ne peut pas être ajouté à un xmlNoeud");
		}
		Node parentNode = getOrCreateNode();
		List<Node> elements = getElements();
		if (index < 0 || index > elements.size())
		{
			WDErreurManager.raiseError("Rang " + (index + 1) + " invalide : le xmlNoeud a " + elements.size() + " élément(s)");
		}
		Document document = parentNode.getNodeType() == Node.DOCUMENT_NODE ? (Document) parentNode : parentNode.getOwnerDocument();
		parentNode.insertBefore(document.importNode(noeud.node, true), index < elements.size() ? elements.get(index) : null);
		return index;
	}

	public int insertElements(int index, WDObjet[] elements)
	{
		for (int i = 0; i < elements.length; i++)
		{
			addElementAt(elements[i], index + i);
		}
		return elements.length;
	}

	/** Supprime l'élément fils de ce rang (à partir de 1). */
	public int removeAt(WDObjet rang)
	{
		int pos = rang.getInt() - 1;
		List<Node> elements = getElements();
		if (pos < 0 || pos >= elements.size())
		{
			WDErreurManager.raiseError("Rang " + (pos + 1) + " invalide : le xmlNoeud a " + elements.size() + " élément(s)");
		}
		node.removeChild(elements.get(pos));
		return 1;
	}

	public void removeRange(int debut, int fin)
	{
		List<Node> elements = getElements();
		for (int i = debut; i < fin && i < elements.size(); i++)
		{
			node.removeChild(elements.get(i));
		}
	}

	public void removeAll()
	{
		removeRange(0, Integer.MAX_VALUE);
	}

	public void replaceElement(WDObjet ancien, WDObjet nouveau, int ajout)
	{
		int index = indexOfElement(ancien);
		if (index >= 0)
		{
			addElementAt(nouveau, index);
			node.removeChild(((WDXMLNoeud) ancien).node);
		}
	}

	public int indexOfElement(WDObjet element)
	{
		WDXMLNoeud noeud = element.checkType(WDXMLNoeud.class);
		return noeud != null ? getElements().indexOf(noeud.node) : -1;
	}

	/** Premier élément fils de ce nom ; sinon un xmlNoeud de ce nom, créé comme fils quand il est affecté. */
	public WDObjet getElementByKey(String cle, boolean lectureSeule)
	{
		return getElementByName(cle, true);
	}

	public WDObjet getElementByName(String nom, boolean sensibleCasse)
	{
		for (Node fils : getElements())
		{
			String nomFils = XMLUtils.getNodeName(fils, false);
			if (sensibleCasse ? nomFils.equals(nom) : nomFils.equalsIgnoreCase(nom))
			{
				return wrap(fils);
			}
		}
		return new WDXMLNoeud(nom, this, null);
	}

	/** Parcours des éléments fils : variable de parcours, variable du rang, pas, filtre sur le nom. */
	public IWDParcours getCursor(WDObjet rang1, WDObjet rang2, WDObjet pas, WDObjet nomLigne, boolean autoriseSuppression, boolean autoriseModification)
	{
		return createCursor(rang1, rang2, pas, nomLigne, false, false);
	}

	public IWDParcours createCursor(WDObjet debutParcours, WDObjet finParcours, WDObjet pasParcours, WDObjet condition, boolean cyclique, boolean inverse)
	{
		return new ChildNodeCursor(this, debutParcours, finParcours, pasParcours, condition, cyclique, inverse);
	}

	public void insertCursor(int position, Curseur parcours)
	{
		WDErreurManager.raiseError("Opération impossible sur un xmlNoeud");
	}

	public int copyFromCursor(Curseur curseur, int champ, int debut, WDObjet[] tableau)
	{
		WDErreurManager.raiseError("Opération impossible sur un xmlNoeud");
		return 0;
	}

	public void setSourceAt(int index, ElementBuffer source)
	{
		WDErreurManager.raiseError("Opération impossible sur un xmlNoeud");
	}

	public int fillElements(ElementBuffer destination, int premier, int nombre, WDObjet[] impactes)
	{
		WDErreurManager.raiseError("Opération impossible sur un xmlNoeud");
		return 0;
	}

	public void compact()
	{
		// Les fils d'un noeud DOM n'ont pas de place vide
	}

	public void move(int debut, int fin)
	{
		List<Node> elements = getElements();
		try
		{
			ListUtils.move(elements, NameUtils.toIndex(debut), NameUtils.toIndex(fin));
		}
		catch (InvalidIndexException e)
		{
			WDErreurManager.raiseError("Rang " + (e.getIndex() + 1) + " invalide : le xmlNoeud a " + elements.size() + " élément(s)");
		}
		reorder(elements);
	}

	public void swap(int debut, int fin)
	{
		swapElements(NameUtils.toIndex(debut), NameUtils.toIndex(fin));
	}

	public void swapElements(int index, int index2)
	{
		List<Node> elements = getElements();
		try
		{
			ListUtils.swap(elements, index, index2);
		}
		catch (InvalidIndexException e)
		{
			WDErreurManager.raiseError("Rang " + (e.getIndex() + 1) + " invalide : le xmlNoeud a " + elements.size() + " élément(s)");
		}
		reorder(elements);
	}

	public void shuffle()
	{
		List<Node> elements = getElements();
		Collections.shuffle(elements, RandomUtils.RANDOM);
		reorder(elements);
	}

	public void reverse()
	{
		List<Node> elements = getElements();
		Collections.reverse(elements);
		reorder(elements);
	}

	public void razVariable()
	{
		node = null;
	}

	public void reset()
	{
		razVariable();
	}

	public void release()
	{
		node = null;
		parent = null;
	}

	public void close()
	{
		release();
	}
}
