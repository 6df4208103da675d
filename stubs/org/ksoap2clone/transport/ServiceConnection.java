/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry), written from the runtime's callers only:
 * one HTTP exchange with the service.
 */
package org.ksoap2clone.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public interface ServiceConnection
{
	void setHostnameVerifier(HostnameVerifier verifier) throws IOException;

	void setSSLSocketFactory(SSLSocketFactory factory) throws IOException;

	void setRequestProperty(String name, String value) throws IOException;

	OutputStream openOutputStream() throws IOException;

	int getResponseCode() throws IOException;

	Map<String, List<String>> getResponseProperties() throws IOException;

	/** The answer's body (the error body for an HTTP error), null if there is none. */
	InputStream openInputStream() throws IOException;

	void disconnect();
}
