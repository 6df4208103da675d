/*
 * Pairs a node of a SOAP value tree with the schema definition of its element, so that WLangage
 * code can read and write web service parameters and responses. getChild walks down the tree by
 * name. It takes the child's definition from the parent's complex type, or, when the parent has no
 * definition, from the top-level elements of the WSDL schemas. A repeated element becomes an
 * entity that shares the parent's node and whose liste holds the occurrences. getValeur and
 * setValeur convert through TypedValue when the type is a built-in simple XSD type, and they store
 * the raw value otherwise. The package-private fields noeud and liste are open to the other
 * classes of the package.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.a.Definitions;
import fr.pcsoft.wdjava.ws.a.WsdlDocument;
import fr.pcsoft.wdjava.ws.soap.TypedValue;
import fr.pcsoft.wdjava.ws.soap.WsNode;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SimpleType;
import fr.pcsoft.wdjava.ws.wsdl.schema.Value;
import fr.pcsoft.wdjava.ws.wsdl.xsd.BuiltinTypes;
import fr.pcsoft.wdjava.xml.QualifiedName;

/**
 * Entité XSD : une valeur d'un élément décrit par le WSDL d'un webservice (paramètre ou réponse d'une opération),
 * arbre de nœuds dont chaque élément simple porte une valeur ; celle d'un type simple prédéfini du schéma passe par sa
 * conversion XSD (TypedValue). Un élément répété est une collection (XsdElementList) de ses occurrences.
 */
public class WDWSEntiteXSD extends WDObjet implements IWDCollection
{
	/**
	 * The definitions are kept so that children of an entity with no definition can be looked up
	 * by name, but only a WsdlDocument allows that lookup.
	 */
	final Definitions definitions;
	/** Définition de l'élément ; null s'il n'est pas dans les schémas du WSDL. */
	private final Value type;
	/**
	 * This is the root of the entity's value. It is not final because the String constructor and
	 * initialiserValeur assign it after construction.
	 */
	WsNode noeud;
	/** Occurrences, pour un élément répété. */
	XsdElementList liste = null;

	WDWSEntiteXSD(Definitions definitions, Value type, WsNode noeud)
	{
		this.definitions = definitions;
		this.type = type;
		this.noeud = noeud;
	}

	/** Entité (à initialiser) d'un élément défini dans les schémas. */
	WDWSEntiteXSD(Definitions definitions, Value type)
	{
		this(definitions, type, null);
	}

	/** Entité vide de l'élément de ce nom dans les schémas du WSDL (sans fils si le schéma ne le décrit pas). */
	public WDWSEntiteXSD(Definitions definitions, String nom)
	{
		// Both branches leave noeud non-null, which getChild, getValeur, getString and getNomType
		// all depend on.
		this(definitions, chercherElement(definitions, nom), null);
		if (type != null) {
			initialiserValeur();
		}
		else {
			noeud = new WsNode(nom);
		}
	}

	private static Value chercherElement(Definitions definitions, String nom)
	{
		// The lookup uses the namespace of the definitions as the element's namespace, so only
		// top-level elements of that target namespace are found, and any other kind of Definitions
		// gives null.
		if (definitions instanceof WsdlDocument) {
			WsdlDocument document = (WsdlDocument) definitions;
			SchemaElement element = document.getDefinitions().getTypes()
				.findElement(new QualifiedName(document.getDefinitions().getNamespace(), nom));
			return element != null ? new Value(element) : null;
		}
		return null;
	}

	/** Valeur neuve du type de l'élément. */
	final void initialiserValeur()
	{
		// An element with no type still gets a node, and the node always takes the element's name,
		// because the client sends each parameter under its node's name.
		noeud = type.getType() != null ? type.getType().creerValeur() : new WsNode(null);
		noeud.setNom(type.getNom());
	}

	final SchemaType getTypeEntite()
	{
		return type != null ? type.getType() : null;
	}

	final String getNomTypeEntite()
	{
		// Without a schema type, this falls back to the node's name, so an entity with no type
		// reports its element name.
		return type != null && type.getType() != null ? type.getType().getName() : getNomType();
	}

	/** Le fils de ce nom (casse ignorée), null s'il n'existe pas ; un élément répété donne la collection de ses occurrences. */
	public WDWSEntiteXSD getChild(String nom)
	{
		SchemaType typeEntite = getTypeEntite();
		// The repeated-element test comes before the node search, so an array child is returned
		// even when it has no occurrence yet.
		if (typeEntite instanceof ComplexType) {
			SchemaElement element = ((ComplexType) typeEntite).findElement(nom);
			if (element != null && element.isArray()) {
				// The collection entity shares this entity's node, which is the parent of the
				// occurrences, rather than the node of one child.
				WDWSEntiteXSD collection = new WDWSEntiteXSD(definitions, new Value(element), noeud);
				collection.liste = new XsdElementList(collection, definitions, type, new Value(element));
				return collection;
			}
		}
		WsNode fils = noeud.chercherFils(nom, true);
		// A missing child gives null, and no node is created for it here.
		if (fils == null) {
			return null;
		}
		// sans type connu (le corps d'une réponse), l'élément de ce nom des schémas
		Value typeFils = typeEntite instanceof ComplexType ? valeur(((ComplexType) typeEntite).findElement(nom))
			: type == null ? chercherElement(definitions, nom) : null;
		return new WDWSEntiteXSD(definitions, typeFils, fils);
	}

	private static Value valeur(SchemaElement element)
	{
		return element != null ? new Value(element) : null;
	}

	@Override
	public long getNbElementTotal()
	{
		// Only a repeated-element entity has a list, so any other entity counts as an empty
		// collection.
		return liste != null ? liste.getNbElementTotal() : 0;
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		return liste != null ? liste.getElementByIndice(indice) : null;
	}

	/** Occurrence d'un rang (à partir de 1) d'un élément répété ; le rang qui suit la dernière en ajoute une. */
	@Override
	public WDObjet get(WDObjet indice)
	{
		// An entity that is not repeated passes indexing on to WDObjet.
		return liste != null ? liste.get(indice.getInt()) : super.get(indice);
	}

	/** Conversion XSD du type de l'entité s'il est un type simple prédéfini, null pour les autres types. */
	private TypedValue valeurXsd()
	{
		SchemaType typeEntite = getTypeEntite();
		// Only a simple type whose named base is a built-in XSD type gets a converter. A simple
		// type without such a base, a complex type, or no type at all gives null.
		QualifiedName nom = typeEntite instanceof SimpleType ? ((SimpleType) typeEntite).getType() : null;
		// The built-in type is looked up by its local name only, once the qualified name has been
		// checked as built-in.
		return nom != null && BuiltinTypes.isBuiltin(nom) ? TypedValue.forType(BuiltinTypes.get(nom.getLocalPart())) : null;
	}

	/** Valeur WLangage de la valeur XSD d'un type simple prédéfini ; l'entité elle-même sinon. */
	@Override
	public WDObjet getValeur()
	{
		TypedValue valeurXsd = valeurXsd();
		// A null node value also returns the entity itself, so an unset simple value is never
		// passed to the converter.
		if (valeurXsd == null || noeud.getValeur() == null) {
			return this;
		}
		// The raw node value is loaded into the converter, which then produces the WLangage value.
		valeurXsd.setFromObject(noeud.getValeur());
		return valeurXsd.toWDObjet();
	}

	@Override
	public String getString()
	{
		WDObjet valeur = getValeur();
		// When getValeur returns the entity itself, the text is the raw node value, or empty text
		// when the value is unset, so getString never calls itself.
		return valeur != this ? valeur.getString() : noeud.getValeur() != null ? noeud.getValeur().toString() : "";
	}

	@Override
	public void setValeur(String valeur)
	{
		// The string form stores the text as it is and skips the XSD conversion.
		noeud.setValeur(valeur);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		TypedValue valeurXsd = valeurXsd();
		if (valeurXsd != null) {
			// With a built-in type, the node keeps the converter's XSD form of the value;
			// otherwise the WDObjet itself is stored.
			valeurXsd.setFromWD(valeur);
			noeud.setValeur(valeurXsd.getValue());
		}
		else {
			noeud.setValeur(valeur);
		}
	}

	@Override
	public String getNomType()
	{
		// The type name reported here is the node's element name, while getNomTypeEntite gives the
		// schema type name when there is one.
		return noeud.getNom();
	}
}
