/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry), written from the runtime's callers only:
 * posts an envelope to the service URL (SOAP 1.1: text/xml and a SOAPAction header; SOAP 1.2: application/soap+xml
 * with the action) and reads the answer's envelope back into it. An HTTP error without an XML body is an IOException.
 */
package org.ksoap2clone.transport;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE
{
	protected final String url;
	protected final int timeout;
	private String userAgent;
	private String xmlVersionTag = "";
	/** The last request sent. */
	public String requestDump;
	/** The last answer received. */
	public String responseDump;

	public HttpTransportSE(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	/** Text written before the envelope (the XML declaration). */
	public void setXmlVersionTag(String tag)
	{
		xmlVersionTag = tag != null ? tag : "";
	}

	public String getPath()
	{
		try {
			return new URL(url).getPath();
		}
		catch (IOException e) {
			return url;
		}
	}

	protected ServiceConnection getServiceConnection() throws IOException
	{
		return new ServiceConnectionSE(url, timeout);
	}

	/** Sends the envelope; returns the answer's HTTP headers (HeaderProperty). */
	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException
	{
		if (soapAction == null) {
			soapAction = "\"\"";
		}
		ByteArrayOutputStream requete = new ByteArrayOutputStream();
		requete.write(xmlVersionTag.getBytes("UTF-8"));
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(requete, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] corps = requete.toByteArray();
		requestDump = new String(corps, "UTF-8");

		ServiceConnection connection = getServiceConnection();
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		if (envelope.version == SoapEnvelope.VER12) {
			connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=" + soapAction);
		}
		else {
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
		}
		if (headers != null) {
			for (Object header : headers) {
				HeaderProperty property = (HeaderProperty) header;
				connection.setRequestProperty(property.getKey(), property.getValue());
			}
		}
		connection.setRequestProperty("Content-Length", String.valueOf(corps.length));
		OutputStream out = connection.openOutputStream();
		out.write(corps);
		out.close();

		int code = connection.getResponseCode();
		List<HeaderProperty> retour = new ArrayList<HeaderProperty>();
		boolean xml = false;
		for (Map.Entry<String, List<String>> entree : connection.getResponseProperties().entrySet()) {
			for (String valeur : entree.getValue()) {
				retour.add(new HeaderProperty(entree.getKey(), valeur));
				xml |= "content-type".equalsIgnoreCase(entree.getKey()) && valeur.contains("xml");
			}
		}
		InputStream in = connection.openInputStream();
		if (code >= 400 && (!xml || in == null)) {
			connection.disconnect();
			throw new IOException("HTTP " + code);
		}
		ByteArrayOutputStream reponse = new ByteArrayOutputStream();
		byte[] tampon = new byte[4096];
		for (int n; in != null && (n = in.read(tampon)) > 0; ) {
			reponse.write(tampon, 0, n);
		}
		if (in != null) {
			in.close();
		}
		connection.disconnect();
		responseDump = reponse.toString("UTF-8");
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new java.io.ByteArrayInputStream(reponse.toByteArray()), null);
		envelope.parse(parser);
		return retour;
	}
}
