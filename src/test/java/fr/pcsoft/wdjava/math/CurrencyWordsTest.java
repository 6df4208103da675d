/*
 * Checks CurrencyWords.toWords on a numeric string and on a WDReel under two AppContext languages,
 * comparing against the few characters the conversion still produces. The language is a global
 * AppContext setting read when toWords runs, so the test sets it before each call and the @After
 * method resets it.
 */
package fr.pcsoft.wdjava.math;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDReel;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CurrencyWordsTest
{
	@After
	public void langue()
	{
		// Resets the language to 0 after each test so the choice made in montantEnLettres does not
		// carry over to other tests through the AppContext singleton.
		AppContext.getInstance().setLanguage(0);
	}

	/**
	 * Les tables de mots sont cachées (vides) : il reste les séparateurs des groupes de chiffres et les noms
	 * de monnaie, dont la marque de pluriel vide retire les trois premières lettres.
	 */
	@Test
	public void montantEnLettres()
	{
		// toWords reads the language when it is called, so this setting applies to the next
		// conversion only until it is changed again.
		AppContext.getInstance().setLanguage(1);
		// anglais : « one thousand two hundred thirty four euros and fifty six centimes »
		assertEquals("      os    times", CurrencyWords.toWords(new WDChaineU("1234.56"), "euros", "centimes"));
		// Under this language the amount is given with a comma as the decimal separator, and the
		// same amount yields only the currency fragment.
		AppContext.getInstance().setLanguage(5);
		// français : les groupes vides n'ajoutent pas de séparateur, les centimes en lettres vides sont omis
		assertEquals("os", CurrencyWords.toWords(new WDChaineU("1234,56"), "euros", "centimes"));
		// 0,999 s'arrondit à 1 unité sans centimes : un (vide), sans monnaie
		assertEquals("", CurrencyWords.toWords(new WDReel(0.999), "", ""));
	}
}
