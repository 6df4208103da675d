package fr.pcsoft.wdjava.geo.proximity;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.geo.GeoException;

/**
 * Classe de gestion du shut-down propre du géo-localisateur. En cas de non déclaration de cet
 * objet le géo-localisateur ne pourra jamais être détruit et continuera à occuper une place
 * en mémoire, de plus il restera à l'écoute des localisations puisqu'il n'aura pas été
 * correctement fermé...
 */
final class GeoShutdownHook extends ApplicationListener {
	
	/**
	 * Java-Core : Identifiant du tag de logging
	 */
	private final static String tag = decode(prepare(""));

	/**
	 * Constructeur par défaut du mécanisme de shut-down du géo-localisateur
	 */
	GeoShutdownHook() {
		super();
	}

	@Override
	public void onEvent() {
		try {
			// L'application en cours sur laquelle le processus
			// à débuté est terminée
			if ( GeoLocator.isInstantiated() )
				GeoLocator.instance.stop();
		} catch ( GeoException e ) {
			// On pousse en debug propre, car cela ne doit pas se produire
			DebugLog.log(tag,e);
		}
	}

	/**
	 * Décodage d'une chaîne à partir de ses caractères.
	 */
	private static String decode(char[] chars) {
		final int length = chars.length;
		for ( int index = 0; length > index; index++ ) {
			final char current = chars[index];
			final int position = index % 5;
			chars[index] = (char) (current ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 32 : 92 : 13 : 48 : 55));
		}
		return new String(chars).intern();
	}

	/**
	 * Préparation des caractères d'une chaîne avant décodage.
	 */
	private static char[] prepare(String value) {
		final char[] chars = value.toCharArray();
		if ( chars.length == 1 )
			chars[0] ^= 0x20;
		return chars;
	}

}
