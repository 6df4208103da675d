/*
 * Exposes a response's HTTP header property as a read-only collection of strings; its size value
 * is read from the JNI response object.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;

class ReponseEnteteHttpProperty extends fr.pcsoft.wdjava.core.poo.ProprieteCollection
{
	
	final WDWSReponseJNI reponseJni;
	
	ReponseEnteteHttpProperty( final WDWSReponseJNI jni )
  {
		super(jni);
		reponseJni = jni;
  }

	@Override
	protected int getValeurPropriete()
  {
		// Returns the integer that the JNI response reports for PROP_ENTETEHTTP.
		return reponseJni.getProprieteEntier(EWDPropriete.PROP_ENTETEHTTP);
  }

	@Override
	public int getTypeElement()
  {
		return WDChaine.getTypeChaine();
  }

	@Override
	public Class getClasseElement()
  {
		return WDChaine.class;
  }

	@Override
	protected boolean isModifiable()
  {
		// Returning false keeps the collection read-only.
		return false;
  }

}
