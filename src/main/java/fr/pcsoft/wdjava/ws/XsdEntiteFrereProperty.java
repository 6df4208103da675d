/*
 * Exposes an XSD JNI entity's sibling property as a read-only collection of WDXSDEntiteJNI
 * elements, with its value read from the entity.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Classe gérant la Property frere d'une XSDEntite JNI
 * <br>
 */
class XsdEntiteFrereProperty extends fr.pcsoft.wdjava.core.poo.ProprieteCollection
{
	
	final WDXSDEntiteJNI entiteJni;
	
	XsdEntiteFrereProperty( final WDXSDEntiteJNI entity )
  {
		super(entity);
		entiteJni = entity;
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
		// Returns the integer that the JNI entity reports for PROP_FRERE.
		return entiteJni.getProprieteEntier(EWDPropriete.PROP_FRERE);
  }

	@Override
	public int getTypeElement()
  {
		return 111;
  }
}
