/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry): a ServiceConnection over
 * java.net.HttpURLConnection (a POST with a body, HTTPS settings when the URL is https).
 */
package org.ksoap2clone.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class ServiceConnectionSE implements ServiceConnection
{
	private final HttpURLConnection connection;

	public ServiceConnectionSE(String url, int timeout) throws IOException
	{
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
	}

	@Override
	public void setHostnameVerifier(HostnameVerifier verifier)
	{
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(verifier);
		}
	}

	@Override
	public void setSSLSocketFactory(SSLSocketFactory factory)
	{
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setSSLSocketFactory(factory);
		}
	}

	@Override
	public void setRequestProperty(String name, String value)
	{
		connection.setRequestProperty(name, value);
	}

	@Override
	public OutputStream openOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return connection.getResponseCode();
	}

	@Override
	public Map<String, List<String>> getResponseProperties()
	{
		return connection.getHeaderFields();
	}

	@Override
	public InputStream openInputStream() throws IOException
	{
		return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
	}

	@Override
	public void disconnect()
	{
		connection.disconnect();
	}
}
