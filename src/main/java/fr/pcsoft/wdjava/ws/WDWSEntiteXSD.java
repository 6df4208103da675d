package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.a.Definitions;
import fr.pcsoft.wdjava.ws.a.WsdlDocument;
import fr.pcsoft.wdjava.ws.soap.WsNode;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaType;
import fr.pcsoft.wdjava.xml.QualifiedName;

/**
 * Entité XSD : une valeur d'un élément décrit par le WSDL d'un webservice (paramètre ou réponse d'une opération),
 * arbre de nœuds dont chaque élément simple porte une valeur texte.
 */
public class WDWSEntiteXSD extends WDObjet
{
	/** Profondeur maximale des types imbriqués créés depuis le schéma (types récursifs). */
	private static final int PROFONDEUR_MAX = 16;

	final Definitions definitions;
	final Object noeud;

	WDWSEntiteXSD(Definitions definitions, WsNode noeud)
	{
		this.definitions = definitions;
		this.noeud = noeud;
	}

	/** Entité vide de l'élément de ce nom dans les schémas du WSDL (sans fils si le schéma ne le décrit pas). */
	public WDWSEntiteXSD(Definitions definitions, String nom)
	{
		this(definitions, creerNoeud(definitions, nom));
	}

	private static WsNode creerNoeud(Definitions definitions, String nom)
	{
		WsNode noeud = new WsNode(nom);
		if (definitions instanceof WsdlDocument) {
			WsdlDocument document = (WsdlDocument) definitions;
			SchemaElement element = document.getDefinitions().getTypes()
				.findElement(new QualifiedName(document.getDefinitions().getNamespace(), nom));
			if (element != null) {
				ajouterFils(noeud, element.getSchemaType(), 0);
			}
		}
		return noeud;
	}

	private static void ajouterFils(WsNode noeud, SchemaType type, int profondeur)
	{
		if (type instanceof ComplexType && profondeur < PROFONDEUR_MAX) {
			((ComplexType) type).resolve();
			for (SchemaElement element : ((ComplexType) type).getElements()) {
				WsNode fils = new WsNode(element.getName());
				ajouterFils(fils, element.getSchemaType(), profondeur + 1);
				noeud.ajouterFils(fils);
			}
		}
	}

	final WsNode getNoeud()
	{
		return (WsNode) noeud;
	}

	/** Le fils de ce nom (casse ignorée), null s'il n'existe pas. */
	public WDWSEntiteXSD getChild(String nom)
	{
		WsNode fils = getNoeud().chercherFils(nom, true);
		return fils != null ? new WDWSEntiteXSD(definitions, fils) : null;
	}

	@Override
	public String getString()
	{
		String valeur = getNoeud().getValeur();
		return valeur != null ? valeur : "";
	}

	@Override
	public void setValeur(String valeur)
	{
		getNoeud().setValeur(valeur);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		getNoeud().setValeur(valeur.getString());
	}

	@Override
	public String getNomType()
	{
		return getNoeud().getNom();
	}
}
