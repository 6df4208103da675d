/*
 * Exercises WDWebView without a JavaScript engine. The shadow WebView records the evaluated script
 * and its callback, and the test invokes that callback with a JSON-encoded result. The page's
 * bridge object is called directly to reach a project procedure by name.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Le champ HTML : un script exécuté rend son résultat à la procédure de rappel ; la page appelle
 * l'application par son pont (JSInterface.Execute). Pas de moteur JavaScript ici : l'ombre du WebView note le script
 * et la page est jouée par le test.
 */
@RunWith(RobolectricTestRunner.class)
public class WDWebViewTest
{
	/**
	 * Values received by PROC_Rappel, in call order.
	 */
	private final List<String> recus = new ArrayList<>();

	private final Procedure procedure = new Procedure()
	{
		@Override
		public String getNom()
		{
			return "PROC_Rappel";
		}

		@Override
		public int getNbParametres()
		{
			return 1;
		}

		@Override
		public WDObjet executer(WDObjet[] parametres)
		{
			recus.add(parametres[0].getString());
			return null;
		}
	};

	@Test
	public void scriptAvecRappelEtPontDeLaPage()
	{
		WDWebView vue = new WDWebView(RuntimeEnvironment.getApplication());
		vue.setScriptEnabled(true);
		// Leading and trailing spaces must be removed before the script is evaluated.
		vue.runScriptWithCallback("  document.title ", procedure);
		ShadowWebView page = shadowOf(vue);
		assertEquals("document.title", page.getLastEvaluatedJavascript());
		// The result arrives as a JSON string literal. Its quotes are stripped and its escapes
		// decoded, with upper- or lower-case hex alike, before the procedure receives it.
		page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Bonjour\\n\\u00e9t\\u00E9\"");
		assertEquals("Bonjour\nété", recus.get(0));

		// Le pont n'appelle l'application qu'une fois les rappels permis
		WDWebView.JSInterface pont = (WDWebView.JSInterface) page.getJavascriptInterface("");
		pont.Execute("7", "PROC_Rappel");
		// The main looper is idled so that any call the bridge posted has run before the count is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, recus.size());
		vue.setCallbacksEnabled(true);
		// The procedure name is matched regardless of case.
		pont.Execute("7", "proc_rappel");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7", recus.get(1));
	}
}
