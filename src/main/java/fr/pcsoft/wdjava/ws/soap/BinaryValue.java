/*
 * Wraps a binary payload for the SOAP layer: setFromObject takes raw bytes directly and otherwise
 * decodes the object's text as Base64, and toWDObjet wraps the bytes in a WDBuffer. Each setter
 * calls the parent first, so the value stops counting as nullable.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.soap.marshal.ByteArrayMarshal;

public class BinaryValue
  extends TypedValue
{
  private byte[] bytes = null;
  @Override
  public boolean setFromObject( Object value )
  {
    super.setFromObject( value );
    if( value instanceof byte[] )
    {
      // The array is assigned as given, so later changes made by the caller show through getValue.
      bytes = (byte[]) value;
    }
    else
    {
      if( value != null )
      {
        bytes = StringUtils.toByteArray( NameUtils.decodeBase64( value.toString() ) );
      }
      else
      {
        // Null input yields an empty array rather than null, so getValue returns an array after
        // this path.
        bytes = new byte[0];
      }
    }
    return true;
  }
  
  @Override
  public Class getValueClass()
  {
    return ByteArrayMarshal.BYTE_ARRAY_CLASS;
  }
  
  @Override
  public Object getValue()
  {
    return bytes;
  }
  
  @Override
  public void setFromWD( WDObjet p_oValue )
  {
    super.setFromWD( p_oValue );
    bytes = p_oValue.getDonneeBinaire();
  }
  
  @Override
  public WDObjet toWDObjet()
  {
    return new WDBuffer( bytes );
  }
  
  @Override
  public void reset()
  {
    bytes = null;
  }
  
  @Override
  public void clearValue()
  {
    bytes = null;
  }
  
  @Override
  public String toString()
  {
    return "";
  }
}
