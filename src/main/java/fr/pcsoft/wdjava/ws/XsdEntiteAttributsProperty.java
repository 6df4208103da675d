/*
 * Exposes an XSD JNI entity's attributes as a read-only collection of WDXSDAttributJNI elements;
 * its integer value is read from the entity.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * La property d'une WXSDEntite JNI pour obtenir la liste de ses attributs
 * 
 * <br>
 */
class XsdEntiteAttributsProperty extends fr.pcsoft.wdjava.core.poo.ProprieteCollection
{
	final WDXSDEntiteJNI entiteJni;
	
	XsdEntiteAttributsProperty( final WDXSDEntiteJNI entity )
  {
		super(entity);
		entiteJni = entity;
  }

	@Override
	public Class getClasseElement()
  {
		return WDXSDAttributJNI.class;
  }

	@Override
	protected boolean isModifiable()
  {
		return false;
  }

	@Override
	protected int getValeurPropriete()
  {
		// Returns the integer that the JNI entity reports for PROP_ATTRIBUT.
		return entiteJni.getProprieteEntier(EWDPropriete.PROP_ATTRIBUT);
  }
	
	@Override
	public int getTypeElement()
  {
		return 111;
  }

}
