package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

/**
 * Allocator for the {@link WDXMLAttribut} class.
 *
 */
final class WDXMLAttributAllocator implements Allocator<WDXMLAttribut>
{

    /**
     * {@inheritDoc}
     */
    @Override
    public WDXMLAttribut allocate()
    {
        return new WDXMLAttribut();
    }

}
