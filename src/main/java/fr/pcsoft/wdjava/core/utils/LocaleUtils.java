/*
 * Maps a Java Locale to a runtime language code by comparing only the language with
 * ResourceLoader's locales, defaulting to LANGUE_ANGLAIS. Maps a runtime code, through
 * ResourceLoader.getLocale, to a Windows primary language identifier, or 0 when the locale is
 * neither French nor English. parse only checks and normalises the shape of a language-country
 * tag.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Locale;

import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;

/**
 * Correspondance entre locales Java et codes de langue du runtime (inverse de ResourceLoader.getLocale).
 */
public final class LocaleUtils
{
	private static final int LANGUE_FRANCAIS = 5;
	private static final int LANGUE_SECOURS = 7;
	private static final int LANGUE_ANGLAIS = 1;

	private LocaleUtils()
	{
	}

	public static int getLanguageCode(Locale locale)
	{
		String langue = locale.getLanguage();
		// Only the language part is compared, so fr-CA and fr-FR both give LANGUE_FRANCAIS; the
		// French test wins if both tests could match.
		if (langue.equals(ResourceLoader.FRENCH.getLanguage())) {
			return LANGUE_FRANCAIS;
		}
		if (langue.equals(ResourceLoader.FALLBACK_LOCALE.getLanguage())) {
			return LANGUE_SECOURS;
		}
		return LANGUE_ANGLAIS;
	}

	/** Code de langue "ll-PP" (ou "ll_PP") découpé en { langue, pays } ; null s'il n'a pas cette forme. */
	public static String[] parse(String code)
	{
		// "EN_us" gives {"en", "US"}. "en" alone or "zh-Hans-CN" gives null because the split does
		// not give exactly two parts.
		String[] parties = code.split("[-_]");
		if (parties.length != 2 || !parties[0].matches("[A-Za-z]{2,3}") || !parties[1].matches("[A-Za-z]{2}")) {
			return null;
		}
		return new String[] { parties[0].toLowerCase(Locale.ROOT), parties[1].toUpperCase(Locale.ROOT) };
	}

	/** Identifiant de langue principale Windows (LANG_FRENCH 0x0C, LANG_ENGLISH 0x09) d'un code de langue du runtime. */
	public static int getLanguageCode(int langue)
	{
		Locale locale = ResourceLoader.getLocale(langue);
		// Whole locales are compared with equals, so a locale that differs in country or variant
		// gives 0.
		if (locale.equals(ResourceLoader.FRENCH)) {
			return 0x0C;
		}
		return locale.equals(ResourceLoader.ENGLISH) ? 0x09 : 0;
	}
}
