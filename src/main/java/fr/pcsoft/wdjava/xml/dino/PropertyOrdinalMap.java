/*
 * Builds a table indexed by EWDPropriete ordinal that gives eight EWDPropriete constants the codes
 * 1 to 8 and leaves every other entry at 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Classe pour stocker les ordinaux mappés sur les clefs
class PropertyOrdinalMap
{
    // Table pour mapper les ordinaux
    static final int[] ordinals = new int[EWDPropriete.values().length];
    /**
     * Each assignment sits in its own try, so if the enum lacks one constant at run time, the
     * NoSuchFieldError is swallowed, that slot stays 0 and the later codes are still filled.
     */
    static
    {
        try
        {
            ordinals[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinals[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinals[EWDPropriete.PROP_NAMESPACE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinals[EWDPropriete.PROP_NAMESPACEDECLARE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinals[EWDPropriete.PROP_NOEUDFILS.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinals[EWDPropriete.PROP_SOURCEXML.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinals[EWDPropriete.PROP_NOM.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinals[EWDPropriete.PROP_TYPE.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
