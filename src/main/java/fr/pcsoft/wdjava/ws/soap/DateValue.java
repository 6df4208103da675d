/*
 * Converts SOAP date data to and from a WDDate, in the same way as the date-time and time
 * variants: a java.util.Date is formatted, an empty SoapObject gives a default WDDate, and other
 * input is parsed from its text. getValue renders XML date text, or an empty string when unset.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

public class DateValue
  extends WDObjectValue
{

  @Override
  public boolean setFromObject( Object obj )
  {
    super.setFromObject( obj );
    if( obj instanceof Date )
    {
      value = new WDDate( NameUtils.formatDate( (Date) obj ) );
    }
    else if( obj instanceof SoapObject && ((SoapObject) obj).getPropertyCount() == 0 )
    {
      value = new WDDate();
    }
    else
    {
      WDDate date = new WDDate();
      // Null is parsed as empty text here instead of clearing the value outright.
      value = NameUtils.parseDate( obj != null ? obj.toString() : "", date );
    }
    return true;
  }

  @Override
  public Object getValue()
  {
    return value != null ? NameUtils.toXmlDate( (WDDate) value ) : "";
  }

  @Override
  public void setFromWD( WDObjet p_oValue )
  {
    super.setFromWD( p_oValue );
    // A WDDate input is taken through getClone; any other type goes through toDate with both flags
    // set.
    WDDate val = (WDDate) p_oValue.checkType( WDDate.class );
    if( val == null )
    {
      value = NameUtils.toDate( p_oValue, true, true );
    }
    else
    {
      value = val.getClone();
    }
  }
}
