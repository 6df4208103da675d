/*
 * Uses dynamic proxies in place of Connection2 and Query to test QueryManager's static registry.
 * Each added connection becomes current, and queries are found by name without regard to case.
 * Closing the current connection releases its queries, closes it, and makes the remaining
 * connection current. Every close and release call is appended to journal, so the final string
 * checks both the calls and their order.
 */
package fr.pcsoft.wdjava.database.hf.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Connexions SQL* et leurs requêtes : enregistrées par nom, fermées avec la connexion courante.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryManagerTest
{
	private final List<String> journal = new ArrayList<>();

	/** Connexion (ou requête) qui note les appels ; une connexion crée ses requêtes et les accepte. */
	private <T> T objet(Class<T> type, String nom, Object connexion)
	{
		// A one-slot array lets the lambda keep the id received through setId and return it from
		// getId.
		Object[] etat = { 0 };
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			switch (m.getName()) {
			case "setId":
				etat[0] = a[0];
				return null;
			case "getId":
				return etat[0];
			case "isOpen":
			case "registerQuery":
				return true;
			case "createQuery":
				// Each created query is also a proxy; its key is the query name and getConnection
				// returns the connection proxy that created it.
				return objet(Query.class, (String) a[0], p);
			case "getConnection":
				return connexion;
			// Equality and hash are by identity, because the proxy has no other state to compare.
			case "equals":
				return p == a[0];
			case "hashCode":
				return System.identityHashCode(p);
			case "getKey":
				return nom;
			case "close":
			case "release":
				journal.add(m.getName() + " " + nom);
				return null;
			default:
				return null;
			}
		}));
	}

	@Test
	public void connexionsEtRequetes()
	{
		Connection2 c1 = objet(Connection2.class, "c1", null);
		Connection2 c2 = objet(Connection2.class, "c2", null);
		QueryManager.addConnection(c1);
		QueryManager.addConnection(c2);
		// The last connection added is current.
		assertSame(c2, QueryManager.getCurrentConnection(false));
		assertTrue(QueryManager.openQuery(c2, "REQ_Clients", "SELECT * FROM CLIENT"));
		assertSame(c2, QueryManager.getQuery("req_clients", false).getConnection());
		assertTrue(QueryManager.setCurrentConnection(c1.getId()));
		// No connection has id 99, so switching to it fails.
		assertFalse(QueryManager.setCurrentConnection(99));

		QueryManager.setCurrentConnection(c2.getId());
		QueryManager.closeCurrentConnection();
		// Closing c2 removed its query from the registry.
		assertNull(QueryManager.getQuery("REQ_Clients", false));
		assertSame(c1, QueryManager.getCurrentConnection(false));
		QueryManager.closeCurrentConnection();
		// plus aucune connexion : plus de connexion courante
		assertNull(QueryManager.getCurrentConnection(false));
		// The query is released before its connection is closed, and c1, closed last, ends the
		// list.
		assertEquals("[release REQ_Clients, close c2, close c1]", journal.toString());
	}
}
