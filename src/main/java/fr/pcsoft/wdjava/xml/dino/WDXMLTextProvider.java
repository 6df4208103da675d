package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.xml.WDXMLException;

/**
 * Interface utilisée pour récupérer du texte.
 * 
 */
public interface WDXMLTextProvider
{
    /**
     * @param p_formate
     *            boolean
     * @return String
     * @throws WDXMLException
     */
    String getText(boolean p_formate) throws WDXMLException;
}
