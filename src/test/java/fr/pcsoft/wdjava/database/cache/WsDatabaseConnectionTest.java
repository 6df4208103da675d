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
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;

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
		if (serveur != null) {
			serveur.stop(0);
		}
	}

	@Test
	public void requeteArreteeApresLaConnexion() throws Exception
	{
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

		assertTrue(connexion.connect("http://127.0.0.1:" + serveur.getAddress().getPort() + "/sql?wsdl"));
		assertFalse(connexion.registerQuery(connexion.createQuery("REQ", "SELECT NOM FROM CLIENT")));
		connexion.flush();

		assertEquals("[GET]", recus.toString());
		assertEquals("BASE", WDAPISQL.Base.getString());
	}

	/** Entité de réponse d'une valeur, dont le fils (quel que soit son nom, les noms du protocole sont cachés) est donné. */
	private static WDWSEntiteXSD entite(final WDWSEntiteXSD fils, String valeur)
	{
		WDWSEntiteXSD entite = new WDWSEntiteXSD(null, "e") {
			@Override
			public WDWSEntiteXSD getChild(String nom)
			{
				return fils;
			}
		};
		entite.setValeur(valeur);
		return entite;
	}

	@Test
	public void ligneSansCellulesDansLaReponse() throws Exception
	{
		QueryResultCursor curseur = new QueryResultCursor("REQ", new WsDatabaseConnection("serveur", "moi", "secret", "BASE", "", "", ""), "SELECT NOM FROM CLIENT");
		// une colonne NOM, une ligne annoncée dont la réponse ne donne pas les cellules
		curseur.parse(entite(entite(entite(null, "1"), "NOM\t\t0"), ""));
		WDChaine nom = new WDChaine("ancien");
		curseur.setParameters(nom);

		curseur.execute();
		assertEquals("", nom.getString());
		curseur.setParameter(0, "Dupont");
		assertEquals("Dupont", curseur.getValue(0).getString());
	}
}
