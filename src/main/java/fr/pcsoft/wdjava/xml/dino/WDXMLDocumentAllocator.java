/*
 * An allocator that hands back a new, separate WDXMLDocument on every call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDXMLDocumentAllocator implements Allocator<WDXMLDocument>
{
	@Override
	public WDXMLDocument allocate()
	{
		return new WDXMLDocument();
	}
}
