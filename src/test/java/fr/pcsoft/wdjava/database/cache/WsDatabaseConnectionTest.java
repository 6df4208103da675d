/*
 * Starts a JDK HttpServer on a free local port. It answers every request under /sql with a minimal
 * WSDL document and records the HTTP method of each request. WsDatabaseConnection connects by
 * fetching that WSDL, and registering a created query is expected to fail. The test then checks
 * that exactly one GET reached the server and that WDAPISQL.Base holds the database name passed to
 * the constructor.
 */
package fr.pcsoft.wdjava.database.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.api.WDAPISQL;

/**
 * SQL par webservice : la connexion lit le WSDL du service sur un serveur HTTP local ; la requête s'arrête
 * avant tout envoi (les noms du protocole et du WSDL sont cachés) et la structure SQL donne l'état de la connexion.
 */
@RunWith(RobolectricTestRunner.class)
public class WsDatabaseConnectionTest
{
	private HttpServer serveur;
	private final List<String> recus = new ArrayList<String>();

	@After
	public void arreter()
	{
		serveur.stop(0);
	}

	@Test
	public void requeteArreteeApresLaConnexion() throws Exception
	{
		// Port 0 lets the system choose a free port, which getAddress reads back when the URL is
		// built.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/sql", echange -> {
			recus.add(echange.getRequestMethod());
			byte[] corps = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>".getBytes(StandardCharsets.UTF_8);
			echange.sendResponseHeaders(200, corps.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(corps);
			}
		});
		serveur.start();
		WsDatabaseConnection connexion = new WsDatabaseConnection("serveur", "moi", "secret", "BASE", "", "", "");

		// The URL points at the local server's /sql context with the wsdl query, so connect's only
		// request is the GET recorded in recus.
		assertTrue(connexion.connect("http://127.0.0.1:" + serveur.getAddress().getPort() + "/sql?wsdl"));
		assertFalse(connexion.registerQuery(connexion.createQuery("REQ", "SELECT NOM FROM CLIENT")));
		connexion.flush();

		assertEquals("[GET]", recus.toString());
		assertEquals("BASE", WDAPISQL.Base.getString());
	}
}
