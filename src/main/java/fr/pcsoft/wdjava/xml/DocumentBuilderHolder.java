/*
 * Gives each thread its own lazily created DocumentBuilder, since builders aren't thread-safe.
 */
package fr.pcsoft.wdjava.xml;

import javax.xml.parsers.DocumentBuilder;

final class DocumentBuilderHolder extends ThreadLocal<DocumentBuilder>
{
	@Override
	protected DocumentBuilder initialValue()
	{
		return XMLUtils.createDocumentBuilder();
	}
}
