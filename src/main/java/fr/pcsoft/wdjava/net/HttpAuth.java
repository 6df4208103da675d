/*
 * Builds the Basic HTTP Authorization value: "user:password" encoded as UTF-8, then as Base64.
 * Null parts count as empty, so "a" and "b" give "Basic YTpi".
 */
package fr.pcsoft.wdjava.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Authentification HTTP.
 */
public final class HttpAuth
{
	private HttpAuth()
	{
	}

	/** Valeur de l'en-tête d'authentification de base (RFC 7617) : utilisateur et mot de passe en Base64. */
	public static String buildAuthorization(String utilisateur, String motDePasse)
	{
		String paire = (utilisateur != null ? utilisateur : "") + ":" + (motDePasse != null ? motDePasse : "");
		return "Basic " + Base64.getEncoder().encodeToString(paire.getBytes(StandardCharsets.UTF_8));
	}
}
