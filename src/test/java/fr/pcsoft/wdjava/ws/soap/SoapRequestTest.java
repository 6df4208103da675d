/*
 * Tests SOAP value conversion and transport. DurationValue and DateTimeValue read XML Schema text
 * into WLangage values and write them back, and a DateTimeMarshal registered on a ksoap SOAP 1.1
 * envelope reads an xsd time. SecureHttpTransport calls a local HttpServer that answers 503.
 * demarrer keeps that server in a field so that arreter can stop it after each test, and operation
 * builds a minimal binding operation in memory instead of reading a WSDL.
 */
package fr.pcsoft.wdjava.ws.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.After;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.util.Xml;

import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.a.BindingInput;
import fr.pcsoft.wdjava.ws.a.BindingOperation;
import fr.pcsoft.wdjava.ws.a.WsdlBinding;
import fr.pcsoft.wdjava.ws.a.WsdlDocument;
import fr.pcsoft.wdjava.ws.a.WsdlPortType;
import fr.pcsoft.wdjava.ws.soap.marshal.DateTimeMarshal;

/**
 * Valeurs SOAP (durée, date-heure, heure) lues et réécrites ; un serveur HTTP local qui répond une erreur HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class SoapRequestTest
{
	/**
	 * This field is set only by demarrer, so it stays null in the tests that start no server.
	 */
	private HttpServer serveur;

	/** Serveur local : répond le code et le corps donnés. */
	private String demarrer(int code, String type, String reponse) throws Exception
	{
		// Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/calc", echange -> {
			byte[] corps = reponse.getBytes(StandardCharsets.UTF_8);
			echange.getResponseHeaders().set("Content-Type", type);
			// The body length is sent as a fixed Content-Length before anything is written, and
			// closing the stream in the try block ends the exchange.
			echange.sendResponseHeaders(code, corps.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(corps);
			}
		});
		serveur.start();
		// The actual port is read back after start, since port 0 was requested.
		return "http://127.0.0.1:" + serveur.getAddress().getPort() + "/calc";
	}

	@After
	public void arreter()
	{
		if (serveur != null) {
			// A delay of 0 stops the server without waiting for exchanges still in progress.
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
		// 1 day is 86,400,000 ms, 2 h is 7,200,000 ms and 6.7 s is 6,700 ms, giving −93,606,700 ms
		// in total.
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
		// The WLangage text is date, time and then milliseconds (120), which is written as .120
		// with no time zone.
		ecrite.setFromWD(new WDDateHeure("20240506123045120"));
		assertEquals("2024-05-06T12:30:45.120", ecrite.getValue());

		DateTimeValue lue = new DateTimeValue();
		lue.setFromObject("2024-05-06T12:30:45.12+02:00");
		// ".12" is read as 120 ms, and the +02:00 offset leaves the clock time at 12:30:45.
		assertEquals("20240506123045120", lue.toWDObjet().getString());
	}

	@Test
	public void heureLueParLeMarshalDeSonType() throws Exception
	{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		DateTimeMarshal marshal = new DateTimeMarshal();
		marshal.register(envelope);
		// getInfo returns the namespace and type name mapped to TimeValue, which readInstance
		// needs in order to choose the time format.
		Object[] heure = envelope.getInfo(TimeValue.class, null);
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<h>12:30:45</h>"));
		// This moves the parser onto the <h> start tag, where readInstance expects to begin
		// reading.
		parser.nextTag();

		Date lue = (Date) marshal.readInstance(parser, (String) heure[0], (String) heure[1], null);
		// The result is exactly 45,045,000 ms, so the date part is the epoch day and no zone
		// offset is added.
		assertEquals((12 * 3600 + 30 * 60 + 45) * 1000L, lue.getTime());
	}

	@Test
	public void erreurHttpDuServeur() throws Exception
	{
		String adresse = demarrer(503, "text/plain", "indisponible");
		try {
			// The server's plain-text 503 reply is not a SOAP envelope, and the request carries no
			// arguments, so invoke must throw before fail() is reached.
			new SecureHttpTransport(adresse).invoke(new SoapRequest(operation(adresse), null, null));
			fail();
		}
		catch (WSException e) {
			// l'échec HTTP devient une WSException
		}
	}
}
