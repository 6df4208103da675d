/*
 * SOAP envelope used for document-style bindings. writeBody writes the body through the Marshal
 * registered for its type when there is one, and otherwise through writeObjectBody. No element is
 * written around the body here.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.io.IOException;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

class DocumentEnvelope extends SoapSerializationEnvelope
{

  private final static String prefix = decode( toChars( "" ) );
  /**
   * Set once in the constructor to the SoapRequest that creates this envelope.
   */
  final SoapRequest owner;

  public void writeBody( XmlSerializer writer )
    throws IOException
  {
    // Slot 3 of the info array for the body is read as its Marshal; null means no marshal is
    // registered for that type.
    Marshal marshal = (Marshal) getInfo( null,  bodyOut )[3];
    
    if( marshal != null )
    {
      marshal.writeInstance( writer, bodyOut );
    }
    else if( bodyOut instanceof SoapObject )
    {
      // SoapObject is tested before the general KvmSerializable case so that the SoapObject
      // overload is chosen.
      writeObjectBody( writer, (SoapObject) bodyOut );
    }
    else if( bodyOut instanceof KvmSerializable )
    {
      writeObjectBody( writer, (KvmSerializable) bodyOut );
    }
    else
    {
      // Any other body type is rejected with the message prefix followed by the body itself.
      throw new RuntimeException( prefix + bodyOut );
    }
  }
  
  DocumentEnvelope( SoapRequest p_oOwner, int version )
  {
    super( version );
    
    owner = p_oOwner;
  }

  // Reverses the XOR masking of the string constants
  private static final String decode( char[] c )
  {
      int length = c.length;
      for( int count = 0; length > count; count++ )
      {
          char cc = c[count];
          c[count] = (char) (cc ^ (count % 5 != 0 ? count % 5 != 1 ? 
                    (count % 5 == 2 ? 42 : (count % 5 == 3 ?  96 : 51)) : 68
                     : 120) );
      }
      return new String( c ).intern();
  }

  private static final char[] toChars( String s )
  {
    char[] c = s.toCharArray();
    if( c.length == 1 )
    {
      c[0] ^= 51;
    }
    return c;
  }

}
