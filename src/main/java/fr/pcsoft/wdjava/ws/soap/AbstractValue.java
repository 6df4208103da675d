/*
 * Base of values built from a list of items; the list may stay null until items are added.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.util.ArrayList;
import java.util.List;

/** Base of the values made of items (arrays and complex values). */
public abstract class AbstractValue implements WsValue
{
  protected List items;

  protected AbstractValue( int capacity )
  {
    items = capacity > 0 ? new ArrayList( capacity ) : null;
  }

  /** Takes the items of another value of items. */
  public boolean addValue( Object value )
  {
    if( items == null )
    {
      items = new ArrayList();
    }
    // The argument must be another AbstractValue, or the cast throws. Its items are appended after
    // the current ones, and true is always returned.
    List others = ((AbstractValue) value).items;
    if( others != null )
    {
      items.addAll( others );
    }
    return true;
  }
}
