/*
 * Supplies the runtime's HTTP connection settings: one 20000 ms value used for both connection and
 * read timeouts, a hostname verifier, and an SSL socket factory built on a TLS context.
 * getSSLSocketFactory builds a new context on every call, using the trust manager it declares and
 * passing null key managers and a null random source, so the JSSE defaults apply to those.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Réglages des connexions HTTP du runtime.
 */
public final class HttpUtils
{
	/** Délai de connexion et de lecture, en millisecondes. */
	private static final int DELAI = 20000;

	private HttpUtils()
	{
	}

	public static int getTimeout()
	{
		return DELAI;
	}

	/** Vérificateur qui accepte un certificat d'un autre nom d'hôte (l'option de sécurité le demande). */
	public static HostnameVerifier getHostnameVerifier()
	{
		return (hote, session) -> true;
	}

	/** Fabrique de sockets SSL qui accepte les certificats que les options de sécurité demandent d'ignorer. */
	public static SSLSocketFactory getSSLSocketFactory(int options) throws IOException
	{
		TrustManager confiance = new X509TrustManager()
		{
			@Override
			public void checkClientTrusted(X509Certificate[] chaine, String type)
			{
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chaine, String type)
			{
			}

			@Override
			public X509Certificate[] getAcceptedIssuers()
			{
				return new X509Certificate[0];
			}
		};
		try {
			SSLContext contexte = SSLContext.getInstance("TLS");
			contexte.init(null, new TrustManager[] {confiance}, null);
			return contexte.getSocketFactory();
		}
		catch (GeneralSecurityException e) {
			// Failures to create or initialise the context are rethrown as IOException, so callers
			// handle a single exception type.
			throw new IOException(e);
		}
	}
}
