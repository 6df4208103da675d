/*
 * Converts SOAP date-time data to and from a WDDateHeure. A java.util.Date is formatted and then
 * parsed, an empty SoapObject (no properties) gives a default WDDateHeure, null clears the value,
 * and any other object is parsed from its text. getValue renders the stored value as XML date-time
 * text, or an empty string when it is unset.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

public class DateTimeValue
  extends WDObjectValue
{

  @Override
  public boolean setFromObject( Object obj )
  {
    super.setFromObject( obj );
    if( obj == null )
    {
      value = null;
    }
    else if( obj instanceof Date )
    {
      value = new WDDateHeure( NameUtils.formatDateTime( (Date) obj ) );
    }
    else if( obj instanceof SoapObject && ((SoapObject) obj).getPropertyCount() == 0 )
    {
      value = new WDDateHeure();
    }
    else
    {
      WDDateHeure dateTime = new WDDateHeure();
      // parseDateTime receives a blank WDDateHeure to fill, and its return becomes the stored
      // value.
      value = NameUtils.parseDateTime( obj.toString(), dateTime );
    }
    return true;
  }

  @Override
  public void setFromWD( WDObjet p_oValue )
  {
    super.setFromWD( p_oValue );
    // checkType yields null when the input is not a WDDateHeure; a general conversion is then
    // used, otherwise the getClone result is stored.
    WDDateHeure val = (WDDateHeure) p_oValue.checkType( WDDateHeure.class );
    if( val == null )
    {
      value = NameUtils.toDateTime( p_oValue, true, true );
    }
    else
    {
      value = val.getClone();
    }
  }

  @Override
  public Object getValue()
  {
    return value != null ? NameUtils.toXmlDateTime( (WDDateHeure) value ) : "";
  }
}
