/*
 * Calls one operation of a web service whose WSDL has already been read. invoquerMethode looks up
 * the binding operation by name, builds a SOAP request that carries the stored user and password,
 * and adds each XSD entity parameter to the body. It sends the request over HTTP to the address
 * set through setProp, or else to the binding's address, and wraps the response body in a new XSD
 * entity. release drops the definitions.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ws.a.BindingOperation;
import fr.pcsoft.wdjava.ws.a.Definitions;
import fr.pcsoft.wdjava.ws.a.WsdlDocument;
import fr.pcsoft.wdjava.ws.soap.SecureHttpTransport;
import fr.pcsoft.wdjava.ws.soap.SoapRequest;
import fr.pcsoft.wdjava.ws.soap.WsNode;

import org.ksoap2clone.SoapFault;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Client d'un webservice décrit par un WSDL : appelle une opération avec des entités XSD en paramètres (une
 * requête SOAP envoyée à l'adresse du service) et rend la réponse en entité XSD.
 */
public class WDWSClient extends WDObjet
{
	/**
	 * This field is not final because release clears it, and after release invoquerMethode no
	 * longer finds a WsdlDocument.
	 */
	private Definitions definitions;
	private final String nom;
	/**
	 * These three values are set only through setProp and stay null until then. A null address
	 * selects the address the WSDL gives, and null credentials are passed as they are to
	 * SoapRequest.
	 */
	private String adresse = null;
	private String utilisateur = null;
	private String motDePasse = null;

	public WDWSClient(Definitions definitions, String nom)
	{
		this.definitions = definitions;
		this.nom = nom;
	}

	public Definitions getDefinitions()
	{
		return definitions;
	}

	@Override
	public String getString()
	{
		return nom;
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Only the address, user and password properties are stored here, and every other property
		// goes to WDObjet.
		switch (propriete) {
			case PROP_ADRESSE:
				adresse = valeur.getString();
				break;
			case PROP_UTILISATEUR:
				utilisateur = valeur.getString();
				break;
			case PROP_MOTDEPASSE:
				motDePasse = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/**
	 * Appelle l'opération : ses paramètres en corps de la requête, envoyée à l'adresse du client (sinon celle du
	 * port du WSDL). Rend l'entité du corps de la réponse, dont le fils est l'élément de réponse de l'opération ;
	 * une erreur du service (Fault, échec HTTP) est une erreur non fatale, et rend null.
	 */
	public WDObjet invoquerMethode(String methode, WDWSEntiteXSD... parametres)
	{
		if (!(definitions instanceof WsdlDocument)) {
			WDErreurManager.raiseError("Le WSDL du webservice " + nom + " n'a pas été lu.");
		}
		BindingOperation operation = ((WsdlDocument) definitions).findOperation(methode);
		if (operation == null) {
			WDErreurManager.raiseError("L'opération " + methode + " n'existe pas dans le webservice " + nom + ".");
		}
		SoapRequest requete = new SoapRequest(operation, utilisateur, motDePasse);
		SoapObject corps = requete.getBodyObject();
		// Each parameter's node is converted to SOAP in the body's namespace and added under the
		// node's own name. The body keeps the order in which the caller passed the parameters.
		for (WDWSEntiteXSD parametre : parametres) {
			WsNode noeud = parametre.noeud;
			corps.addProperty(noeud.getNom(), noeud.toSoap(corps.getNamespace()));
		}
		// An address set on the client takes precedence over the one the WSDL binding gives.
		String url = adresse != null ? adresse : operation.getBinding().getAddress();
		try {
			new SecureHttpTransport(url).invoke(requete);
			// bodyIn is read first, and getResponse is then called only as a check, with its
			// result discarded. A fault it raises reaches the SoapFault handler below.
			Object reponse = requete.getEnvelope().bodyIn;
			requete.getEnvelope().getResponse();
			// The result is an unnamed root whose single child is the response element, named
			// after the SOAP object, so callers reach it with getChild. A body that is not a
			// SoapObject leaves the root with no children.
			WsNode racine = new WsNode("");
			if (reponse instanceof SoapObject) {
				racine.ajouterFils(WsNode.fromSoap(((SoapObject) reponse).getName(), reponse));
			}
			// With a null type, getChild on this root looks up each child among the top-level
			// elements of the WSDL schemas.
			return new WDWSEntiteXSD(definitions, null, racine);
		}
		catch (SoapFault e) {
			// When the fault has a detail, it is appended on a new line after the fault code.
			WDErreurManager.reportError(e.faultstring, e.faultcode + (e.detail != null ? "\n" + e.detail : ""));
		}
		catch (WSException e) {
			WDErreurManager.reportError(e.getMessage(), e.getDetail());
		}
		// Execution reaches this line only after a SOAP fault or a WSException has been reported,
		// and any other exception propagates to the caller.
		return null;
	}

	@Override
	public void release()
	{
		definitions = null;
	}
}
