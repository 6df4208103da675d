/*
 * Exposes a response's parts as a read-only collection of WDXSDEntiteJNI elements; its integer
 * value is read from the JNI response object.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * La classe de la property Partie d'une réponse JNI
 * <br>
 */
class ReponseJNIPartieProperty extends fr.pcsoft.wdjava.core.poo.ProprieteCollection
{

	final WDWSReponseJNI reponseJni;
	
	ReponseJNIPartieProperty( final WDWSReponseJNI reponse )
  {
		super(reponse);
		reponseJni = reponse;
  }

	@Override
	public Class getClasseElement()
  {
		return WDXSDEntiteJNI.class;
  }

	@Override
	protected boolean isModifiable()
  {
		return false;
  }

	@Override
	protected int getValeurPropriete()
  {
		// Returns the integer that the JNI response reports for PROP_PARTIEREPONSE.
		return reponseJni.getProprieteEntier(EWDPropriete.PROP_PARTIEREPONSE);
  }

	@Override
	public int getTypeElement()
  {
		return 111;
  }
}
