/*
 * Converts SOAP time data to and from a WDHeure, following the same rules as the date variant: a
 * java.util.Date is formatted, an empty SoapObject gives a default WDHeure, and other input, null
 * included, is parsed from text. getValue renders XML time text, or an empty string when unset.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

public class TimeValue
  extends WDObjectValue
{

  @Override
  public boolean setFromObject( Object obj )
  {
    super.setFromObject( obj );
    if( obj instanceof Date )
    {
      value = new WDHeure( NameUtils.formatTime( (Date) obj ) );
    }
    else if( obj instanceof SoapObject && ((SoapObject) obj).getPropertyCount() == 0 )
    {
      value = new WDHeure();
    }
    else
    {
      WDHeure time = new WDHeure();
      value = NameUtils.parseTime( obj != null ? obj.toString() : "", time );
    }
    return true;
  }

  @Override
  public Object getValue()
  {
    return value != null ? NameUtils.toXmlTime( (WDHeure) value ) : "";
  }

  @Override
  public void setFromWD( WDObjet p_oValue )
  {
    super.setFromWD( p_oValue );
    WDHeure val = (WDHeure) p_oValue.checkType( WDHeure.class );
    if( val == null )
    {
      // Non-WDHeure input goes through toTime, which takes a single flag where the date
      // conversions take two.
      value = NameUtils.toTime( p_oValue, true );
    }
    else
    {
      value = val.getClone();
    }
  }
}
