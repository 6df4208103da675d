package fr.pcsoft.wdjava.ws.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2clone.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.a.BindingInput;
import fr.pcsoft.wdjava.ws.a.BindingOperation;
import fr.pcsoft.wdjava.ws.a.WsdlBinding;
import fr.pcsoft.wdjava.ws.a.WsdlDocument;
import fr.pcsoft.wdjava.ws.a.WsdlPortType;

/**
 * [ws] Valeurs SOAP (durée, date-heure) lues et réécrites ; une enveloppe envoyée par le transport à un serveur
 * HTTP local et sa réponse relue ; un serveur qui répond une erreur HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class SoapRequestTest
{
	private HttpServer serveur;
	private String requete;
	private String action;

	/** Serveur local : garde la requête reçue et répond le code et le corps donnés. */
	private String demarrer(int code, String type, String reponse) throws Exception
	{
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/calc", echange -> {
			InputStream in = echange.getRequestBody();
			ByteArrayOutputStream lu = new ByteArrayOutputStream();
			in.transferTo(lu);
			requete = lu.toString("UTF-8");
			action = echange.getRequestHeaders().getFirst("SOAPAction");
			byte[] corps = reponse.getBytes(StandardCharsets.UTF_8);
			echange.getResponseHeaders().set("Content-Type", type);
			echange.sendResponseHeaders(code, corps.length);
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
		if (serveur != null) {
			serveur.stop(0);
		}
	}

	/** L'opération Ajoute d'un service, comme le lecteur de WSDL la construit. */
	private static BindingOperation operation(String adresse)
	{
		WsdlDocument document = new WsdlDocument();
		document.setPath(adresse + "?wsdl");
		document.getDefinitions().setTargetNamespace("urn:calc");
		WsdlPortType portType = document.getDefinitions().createPortType("Calcul");
		portType.createOperation("Ajoute");
		WsdlBinding binding = document.getDefinitions().createBinding("CalculSoap");
		binding.setPortType(portType);
		BindingOperation operation = binding.createOperation("Ajoute");
		operation.setOperation(portType.findOperation("Ajoute", null, null));
		operation.setInput(new BindingInput());
		operation.setSoapAction("urn:calc#Ajoute");
		return operation;
	}

	@Test
	public void dureeLueEtReecrite()
	{
		DurationValue lue = new DurationValue();
		lue.setFromObject("-P1DT2H6.7S");
		WDDuree duree = (WDDuree) lue.toWDObjet();
		assertEquals(-(86400000L + 2 * 3600000L + 6700L), duree.getLong());

		DurationValue ecrite = new DurationValue();
		ecrite.setFromWD(duree);
		// le séparateur écrit entre les jours et les heures est une chaîne cachée (vide)
		assertTrue(ecrite.toString(), ecrite.toString().startsWith("-P0Y0M1") && ecrite.toString().endsWith("2H0M6.700S"));
	}

	@Test
	public void dateHeureLueEtReecrite()
	{
		DateTimeValue ecrite = new DateTimeValue();
		ecrite.setFromWD(new WDDateHeure("20240506123045120"));
		assertEquals("2024-05-06T12:30:45.120", ecrite.getValue());

		DateTimeValue lue = new DateTimeValue();
		lue.setFromObject("2024-05-06T12:30:45.12+02:00");
		assertEquals("20240506123045120", lue.toWDObjet().getString());
	}

	@Test
	public void enveloppeEnvoyeeEtReponseLue() throws Exception
	{
		String adresse = demarrer(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<AjouteReponse xmlns=\"urn:calc\"><resultat>5</resultat></AjouteReponse></s:Body></s:Envelope>");
		SoapRequest demande = new SoapRequest(operation(adresse), null, null);
		IntegerValue a = new IntegerValue();
		a.setFromWD(new WDEntier4(2));
		DurationValue b = new DurationValue();
		b.setFromObject("PT3S");
		demande.getBodyObject().addProperty("a", a.getValue()).addProperty("b", b);

		new SecureHttpTransport(adresse).invoke(demande);

		assertEquals("urn:calc#Ajoute", action);
		assertTrue(requete, requete.contains("Body><a>2</a><b>P0Y0M0") && requete.contains("0H0M3S</b></"));
		SoapObject reponse = (SoapObject) demande.getEnvelope().bodyIn;
		assertEquals("AjouteReponse", reponse.getName());
		IntegerValue resultat = new IntegerValue();
		resultat.setFromObject(demande.getEnvelope().getResponse());
		assertEquals(5, resultat.toWDObjet().getInt());
	}

	@Test
	public void erreurHttpDuServeur() throws Exception
	{
		String adresse = demarrer(503, "text/plain", "indisponible");
		try {
			new SecureHttpTransport(adresse).invoke(new SoapRequest(operation(adresse), null, null));
			fail();
		}
		catch (WSException e) {
			// l'échec HTTP devient une WSException
		}
	}
}
