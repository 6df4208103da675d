/*
 * Turns a SOAP reply into a list of items, each built by the subclass's newItem. addValue empties
 * the current items first and then dispatches on the input: an AbstractValue goes to the parent,
 * and a KvmSerializable is either unwrapped, taken whole as one item, or split into one item per
 * property. A Vector gives one item per element, and any other input is logged and rejected.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;

public abstract class CompositeValue extends AbstractValue implements KvmSerializable, Cloneable
{
  @Override
  public Class getValueClass()
  {
    return PropertyInfo.OBJECT_CLASS;
  }
  
  public CompositeValue()
  {
    super( 0 );
  }

  /**
   * Must return a fresh item on every call, because addValue builds one entry per property or
   * element from it.
   */
  protected abstract WsValue newItem();

  @Override
  public boolean addValue( Object value )
  {
    // Clearing first means each call replaces the previous list rather than appending to it.
    clearItems();
    if( value instanceof AbstractValue )
    {
      return super.addValue( value );
    }
    if( value instanceof KvmSerializable )
    {
      KvmSerializable composite = (KvmSerializable) value;
      int count = composite.getPropertyCount();
      // A single array property holds the items directly
      if( count == 1 && composite.getProperty( 0 ) instanceof Vector )
      {
        // Re-enters addValue with the Vector, which clears again (harmless, since items is already
        // null) and takes the Vector branch.
        return addValue( composite.getProperty( 0 ) );
      }
      if( items == null )
      {
        items = new ArrayList();
      }
      WsValue item = newItem();
      // First tries to read the whole object as a single item; only if that item refuses (returns
      // false) is each property offered separately, e.g. a composite with 3 properties yields up
      // to 3 items.
      if( item.setFromObject( value ) )
      {
        items.add( item );
      }
      else
      {
        for( int i = 0; i < count; i++ )
        {
          item = newItem();
          // Properties that the item rejects are skipped, so the list can be shorter than count.
          if( item.setFromObject( composite.getProperty( i ) ) )
          {
            items.add( item );
          }
        }
      }
      return true;
    }
    if( value instanceof Vector )
    {
      if( items == null )
      {
        items = new ArrayList();
      }
      for( Object element : (Vector) value )
      {
        WsValue item = newItem();
        if( item.setFromObject( element ) )
        {
          items.add( item );
        }
      }
      return true;
    }
    // Reached for null and for any other type; returns false with items left null.
    DebugLog.log( prefix );
    return false;
  }
  
  private void clearItems()
  {
    if( items != null )
    {
      WsValue value;
      for( Iterator iter = items.iterator(); iter.hasNext(); )
      {
        value = (WsValue) iter.next();
        // Each item releases its own value before the list is dropped.
        value.clearValue();
      }
      items.clear();
      items = null;
    }
  }

  /**
   * Log message for unsupported input in addValue.
   */
  private static final String prefix = decode( toChars( "" ) );

  // Reverses the XOR masking of the string constants
  private static final String decode( char[] c )
  {
      int length = c.length;
      for( int count = 0; length > count; count++ )
      {
          char cc = c[count];
          c[count] = (char) (cc ^ (count % 5 != 0 ? count % 5 != 1 ? 
                    (count % 5 == 2 ? 39 : (count % 5 == 3 ?  123 : 72)) : 74
                     : 104) );
      }
      return new String( c ).intern();
  }

  private static final char[] toChars( String s )
  {
    char[] c = s.toCharArray();
    if( c.length == 1 )
    {
      c[0] ^= 72;
    }
    return c;
  }

}
