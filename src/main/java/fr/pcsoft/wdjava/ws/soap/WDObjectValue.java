/*
 * Base for values held as a WDObjet. toWDObjet returns the object as it is, clearValue releases it
 * before dropping it, and reset drops it without releasing.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class WDObjectValue
  extends TypedValue
{
  protected WDObjet value = null;

  @Override
  public Class getValueClass()
  {
    return getClass();
  }
  
  @Override
  public String toString()
  {
    // Uses the subclass getValue, which yields text, or an empty string when the value is null.
    return getValue().toString();
  }

  @Override
  public WDObjet toWDObjet()
  {
    return value;
  }
  
  @Override
  public void clearValue()
  {
    if( value != null )
    {
      value.release();
      value = null;
    }
  }
  
  @Override
  public void reset()
  {
    value = null;
  }

}
