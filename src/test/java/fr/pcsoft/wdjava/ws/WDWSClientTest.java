/*
 * Calls WDWSClient against a local HttpServer, which answers every GET with the WSDL and every
 * POST with a fixed code and body, recording each request it receives. One test reads the WSDL
 * from the server, gets null from Definitions.parse, and expects the client built from that null
 * to fail when invoked. The others build the WSDL model by hand in client(adresse) and check three
 * things: the SOAP body written for dateTime, duration and unschematised arguments; the dateTime
 * read back from the response; and how a SOAP fault sent with HTTP 500 becomes a non-fatal error
 * in the call context.
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.ws.a.BindingInput;
import fr.pcsoft.wdjava.ws.a.BindingOperation;
import fr.pcsoft.wdjava.ws.a.Definitions;
import fr.pcsoft.wdjava.ws.a.WsParser;
import fr.pcsoft.wdjava.ws.a.WsdlBinding;
import fr.pcsoft.wdjava.ws.a.WsdlDocument;
import fr.pcsoft.wdjava.ws.a.WsdlPortType;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.XmlSchema;
import fr.pcsoft.wdjava.xml.QualifiedName;
import fr.pcsoft.wdjava.xml.XmlSchemaNamespaces;

/**
 * Appel d'une opération d'un webservice décrit par un WSDL, servi par un serveur HTTP local : le WSDL lu
 * (l'appel s'arrête à sa lecture, les noms WSDL étant cachés), puis l'opération d'un WSDL déjà lu appelée.
 */
@RunWith(RobolectricTestRunner.class)
public class WDWSClientTest
{
	/**
	 * A document-style service with one portType, Calcul, whose operation Ajoute is bound by
	 * CalculSoap. Its soap:address is just x, so callers that need a real address set it
	 * themselves, as client() does through PROP_ADRESSE.
	 */
	private static final String WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\""
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:tns=\"urn:calc\" targetNamespace=\"urn:calc\">"
			+ "<message name=\"AjouteEntree\"/><portType name=\"Calcul\"><operation name=\"Ajoute\">"
			+ "<input message=\"tns:AjouteEntree\"/></operation></portType>"
			+ "<binding name=\"CalculSoap\" type=\"tns:Calcul\"><soap:binding style=\"document\"/>"
			+ "<operation name=\"Ajoute\"><soap:operation soapAction=\"urn:calc#Ajoute\"/><input/></operation></binding>"
			+ "<service name=\"Service\"><port name=\"P\" binding=\"tns:CalculSoap\"><soap:address location=\"x\"/></port>"
			+ "</service></definitions>";

	/**
	 * Created by demarrer and stopped after each test, so every test must call demarrer first;
	 * otherwise arreter throws a NullPointerException.
	 */
	private HttpServer serveur;
	/**
	 * One entry per request, in arrival order: the method, a space, then the body. A GET has an
	 * empty body, which gives the exact "GET " checked below.
	 */
	private final List<String> recus = new ArrayList<String>();

	/** Serveur local : le WSDL en GET, la réponse donnée (code, corps) en POST ; garde chaque requête reçue. */
	private String demarrer(int code, String reponse) throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back to build the URL; a backlog
		// of 0 keeps the system default.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/calc", echange -> {
			ByteArrayOutputStream lu = new ByteArrayOutputStream();
			// The whole body is read before replying, so the recorded text is the complete SOAP
			// envelope.
			echange.getRequestBody().transferTo(lu);
			recus.add(echange.getRequestMethod() + " " + lu.toString("UTF-8"));
			boolean wsdl = echange.getRequestMethod().equals("GET");
			byte[] corps = (wsdl ? WSDL : reponse).getBytes(StandardCharsets.UTF_8);
			echange.getResponseHeaders().set("Content-Type", "text/xml");
			// A GET always gets 200 with the WSDL, whatever code the test passed; only the POST
			// reply uses that code.
			echange.sendResponseHeaders(wsdl ? 200 : code, corps.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(corps);
			}
		});
		serveur.start();
		return "http://127.0.0.1:" + serveur.getAddress().getPort() + "/calc";
	}

	@After
	public void arreter()
	{
		serveur.stop(0);
	}

	@Test
	public void appelArreteALaLectureDuWsdl() throws Exception
	{
		String adresse = demarrer(200, "");
		// The /calc context matches on the path alone, so the ?wsdl query reaches the same handler
		// and is recorded as a GET.
		Definitions definitions = Definitions.parse(adresse + "?wsdl");
		// le WSDL est lu sur le serveur, mais les noms de ses éléments sont des chaînes cachées (vides)
		assertEquals("GET ", recus.get(0));
		assertNull(definitions);
		// The constructor accepts null definitions; the failure is expected at the call, and only
		// the presence of WSDL in its message is checked.
		WDWSClient client = new WDWSClient(definitions, "Calcul");
		try {
			client.invoquerMethode("Ajoute", new WDWSEntiteXSD(client.getDefinitions(), "a"));
			fail();
		}
		catch (WDException e) {
			assertTrue(e.getMessage().contains("WSDL"));
		}
		try {
			new WsParser().parse(adresse + "/absent.wsdl");
			fail();
		}
		catch (WSException e) {
			// document introuvable
		}
	}

	/**
	 * Le WSDL tel que le lecteur le construit : l'opération Ajoute du binding CalculSoap, à l'adresse du serveur ; ses
	 * schémas : quand (date-heure), duree (durée), AjouteReponse (resultat, date-heure).
	 */
	private static WDWSClient client(String adresse)
	{
		// Links each piece by hand: the binding to the portType, the binding operation to the
		// portType's Ajoute, and port P of Service to the binding.
		WsdlDocument document = new WsdlDocument();
		// The path holds the server URL, but the address actually called is the one set through
		// PROP_ADRESSE at the end.
		document.setPath(adresse + "?wsdl");
		document.getDefinitions().setTargetNamespace("urn:calc");
		WsdlPortType portType = document.getDefinitions().createPortType("Calcul");
		WsdlBinding binding = document.getDefinitions().createBinding("CalculSoap");
		binding.setPortType(portType);
		BindingOperation operation = binding.createOperation("Ajoute");
		operation.setOperation(portType.createOperation("Ajoute"));
		operation.setInput(new BindingInput());
		document.getDefinitions().createService("Service").createPort("P").setBinding(binding);
		XmlSchema schema = document.getDefinitions().getTypes().createSchema("calc.xsd");
		schema.setTargetNamespace("urn:calc");
		String xsd = XmlSchemaNamespaces.XSD_2001_NAMESPACE;
		// Elements created with true are the ones the tests look up by name (quand, duree,
		// AjouteReponse); resultat, created with false, is reachable only through the
		// AjouteReponse type that holds it.
		schema.createElement("quand", true).setType(new QualifiedName(xsd, "dateTime"));
		schema.createElement("duree", true).setType(new QualifiedName(xsd, "duration"));
		ComplexType reponse = schema.createComplexType("AjouteReponse", false);
		SchemaElement resultat = schema.createElement("resultat", false);
		resultat.setType(new QualifiedName(xsd, "dateTime"));
		reponse.addElement(resultat);
		// Ties the AjouteReponse element to the complex type of the same name in urn:calc, so a
		// response's AjouteReponse is read as a tree with a dateTime resultat.
		schema.createElement("AjouteReponse", true).setType(new QualifiedName("urn:calc", "AjouteReponse"));
		WDWSClient client = new WDWSClient(document, "Calcul");
		client.setProp(EWDPropriete.PROP_ADRESSE, adresse);
		return client;
	}

	@Test
	public void operationAppelee() throws Exception
	{
		String adresse = demarrer(200, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<AjouteReponse xmlns=\"urn:calc\"><resultat>2024-03-16T12:30:00</resultat></AjouteReponse></s:Body></s:Envelope>");
		WDWSClient client = client(adresse);
		WDWSEntiteXSD quand = new WDWSEntiteXSD(client.getDefinitions(), "quand");
		// The WD date-time text is year, month, day, hours, minutes, seconds and three digits of
		// milliseconds: 20240315103000000 is 2024-03-15 10:30:00.000, written below as
		// 2024-03-15T10:30:00.000.
		quand.setValeur(new WDDateHeure("20240315103000000"));
		WDWSEntiteXSD duree = new WDWSEntiteXSD(client.getDefinitions(), "duree");
		duree.setValeur(new WDDuree(1, 2, 0, 0, 0, 1));
		WDWSEntiteXSD b = new WDWSEntiteXSD(client.getDefinitions(), "b");
		b.setValeur("3");

		// The arguments appear in the SOAP body in the order given, and the result is the parsed
		// response tree.
		WDWSEntiteXSD resultat = (WDWSEntiteXSD) client.invoquerMethode("Ajoute", quand, duree, b);

		// le séparateur écrit entre les jours et les heures d'une durée est une chaîne cachée (vide) ; b, hors des
		// schémas, garde son texte
		assertTrue(recus.get(0), recus.get(0).contains(
				"<soap:Body><quand>2024-03-15T10:30:00.000</quand><duree>P0Y0M12H0M0S</duree><b>3</b></soap:Body>"));
		// The response's 2024-03-16T12:30:00 reads back as 20240316123000000, with the missing
		// milliseconds filled in as 000.
		WDDateHeure lu = (WDDateHeure) resultat.getChild("AjouteReponse").getChild("resultat").getValeur();
		assertEquals("20240316123000000", lu.getString());
	}

	@Test
	public void erreurDuServiceSignalee() throws Exception
	{
		String adresse = demarrer(500, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<s:Fault><faultcode>s:Client</faultcode><faultstring>b manque</faultstring></s:Fault></s:Body></s:Envelope>");
		// A fault does not throw: invoquerMethode returns null and leaves the error in the current
		// call context.
		assertNull(client(adresse).invoquerMethode("Ajoute"));
		assertTrue(WDAppelContexte.getContexte().hasError(false));
		WDErreurNonFatale erreur = WDAppelContexte.getContexte().getNonFatalError();
		assertEquals("b manque", erreur.getMessage());
		// faultstring becomes the error's message and faultcode its detail.
		assertEquals("s:Client", erreur.getDetail());
	}
}
