/*
 * Exposes a request's HTTP header property as a read-only collection of strings; its integer value
 * is read from the JNI request object.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;

class RequeteEnteteHttpProperty extends fr.pcsoft.wdjava.core.poo.ProprieteCollection
{
	final WDWSRequeteJNI requeteJni;
	
	@Override
	public int getTypeElement()
  {
		return WDChaine.getTypeChaine();
  }

	RequeteEnteteHttpProperty( final WDWSRequeteJNI jni )
  {
		super(jni);
		requeteJni = jni;
  }

	@Override
	protected int getValeurPropriete()
  {
		// Returns the integer that the JNI request reports for PROP_ENTETEHTTP.
		return requeteJni.getProprieteEntier(EWDPropriete.PROP_ENTETEHTTP);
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
