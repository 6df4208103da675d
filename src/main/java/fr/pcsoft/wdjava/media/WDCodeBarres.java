/*
 * Holds decoded barcode text as a runtime object. The content property reads and writes contenu,
 * getString returns it, and any other property goes to WDObjet.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Code-barres décodé ; ..Contenu donne le texte lu.
 */
public class WDCodeBarres extends WDObjet
{
	private String contenu = "";

	@Override
	public String getString()
	{
		return contenu;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if (propriete == EWDPropriete.PROP_CONTENU)
		{
			// Each read wraps contenu in a new WDChaineU.
			return new WDChaineU(contenu);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_CONTENU)
		{
			// The stored text is the assigned value's string form.
			contenu = valeur.getString();
			return;
		}
		super.setProp(propriete, valeur);
	}
}
