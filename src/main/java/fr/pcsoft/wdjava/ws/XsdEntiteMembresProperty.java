/*
 * Exposes an XSD JNI entity's members as a read-only collection of WDXSDEntiteJNI elements, with
 * its value read from the entity.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Classe gérant la Property membres d'une XSDEntite JNI
 * <br>
 */
class XsdEntiteMembresProperty extends fr.pcsoft.wdjava.core.poo.ProprieteCollection
{
	final WDXSDEntiteJNI entiteJni;
	
	XsdEntiteMembresProperty( final WDXSDEntiteJNI entity )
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
	protected int getValeurPropriete()
  {
		// Returns the integer that the JNI entity reports for PROP_MEMBRES.
		return entiteJni.getProprieteEntier(EWDPropriete.PROP_MEMBRES);
  }

	@Override
	protected boolean isModifiable()
  {
		return false;
  }

	@Override
	public int getTypeElement()
  {
		return 111;
  }

}
