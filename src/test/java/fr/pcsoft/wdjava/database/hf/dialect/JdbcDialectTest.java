package fr.pcsoft.wdjava.database.hf.dialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dialecte JDBC générique sur le serveur MariaDB (src/build/mariadb.sh : base, utilisateur et mot de passe "sms").
 */
@RunWith(RobolectricTestRunner.class)
public class JdbcDialectTest
{
	@Test
	public void connexionEnLectureNonValidee() throws Exception
	{
		JdbcDialect dialecte = new JdbcDialect();
		assertTrue(dialecte.grabConnection("sms", "sms", "sms", "mariadb", "127.0.0.1"));
		try {
			// Les lectures voient les écritures en cours des autres connexions
			assertEquals(Connection.TRANSACTION_READ_UNCOMMITTED, dialecte.getConnection().getTransactionIsolation());
			assertTrue(dialecte.getDialectName(), dialecte.getDialectName().matches("(?i)mariadb|mysql"));
			assertTrue(dialecte.proceedCommands("sms", new Object[] { "SELECT 1" }));
			assertFalse(dialecte.proceedCommands("sms", new Object[] { "SELECT * FROM table_absente" }));
			assertEquals(1146, dialecte.errorCode);
			// un type sans apostrophes garde sa valeur telle quelle
			assertEquals("12", JdbcDialect.wrapByType("12", 8));
		}
		finally {
			dialecte.closeConnection();
		}
	}
}
