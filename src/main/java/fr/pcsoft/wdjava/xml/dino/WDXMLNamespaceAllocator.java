package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

/**
 * Allocator for the {@link WDXMLNamespace} class.
 *
 */
final class WDXMLNamespaceAllocator implements Allocator<WDXMLNamespace>
{

    /**
     * {@inheritDoc}
     */
    @Override
    public WDXMLNamespace allocate()
    {
        return new WDXMLNamespace();
    }

}
