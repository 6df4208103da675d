package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.Allocator;

/**
 * Allocator for the {@link WDXMLNoeud} class.
 *
 */
final class WDXMLNoeudAllocator implements Allocator<WDXMLNoeud>
{
    /**
     * {@inheritDoc}
     */
    @Override
    public WDXMLNoeud allocate()
    {
        return new WDXMLNoeud();
    }
}
