/*
 * Wraps a whole DOM document as a WDXMLNoeud. It starts as an empty document, and assigning XML
 * text replaces its node with the parsed document.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.xml.WDXMLException;
import fr.pcsoft.wdjava.xml.XMLUtils;

/**
 * Type WLangage xmlDocument : le noeud document. Lui affecter un texte XML le charge ; un texte mal formé est une erreur.
 */
public class WDXMLDocument extends WDXMLNoeud
{
	public WDXMLDocument()
	{
		// An empty name and no parent; as a result getOrCreateNode never has to create an element
		// here.
		super("", null, XMLUtils.getDocumentBuilder().newDocument());
	}

	@Override
	public void setValeur(String valeur)
	{
		try
		{
			// Replaces the node as a whole; wrappers taken from the previous document keep their
			// own node fields and so still point into the old tree.
			node = XMLUtils.parse(valeur);
		}
		catch (WDXMLException e)
		{
			if (e.getDetail() != null)
			{
				// The detail is passed along only when the parser gave one.
				WDErreurManager.raiseError(e.getMessage(), e.getDetail());
			}
			WDErreurManager.raiseError(e.getMessage());
		}
	}
}
