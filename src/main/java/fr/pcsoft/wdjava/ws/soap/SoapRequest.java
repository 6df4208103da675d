/*
 * Builds the SOAP envelope for one binding operation and keeps what the transport needs. Setting
 * up the envelope checks the runtime version, takes the endpoint from the description's namespace,
 * and derives the SOAP action when the binding gives none. It then picks SOAP 1.1 or 1.2 and a
 * document or plain envelope, registers three marshals and sets an empty body object named after
 * the operation. Login and password are stored afterwards and turned into an authorization header
 * on demand.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.net.HttpAuth;
import fr.pcsoft.wdjava.ws.a.BindingOperation;
import fr.pcsoft.wdjava.ws.a.BindingStyle;
import fr.pcsoft.wdjava.ws.soap.marshal.ByteArrayMarshal;
import fr.pcsoft.wdjava.ws.soap.marshal.DateTimeMarshal;
import fr.pcsoft.wdjava.ws.soap.marshal.StringMarshal;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;

public class SoapRequest
{
  /**
   * The three marshal instances are shared by all requests and registered on each new envelope.
   */
  private final static DateTimeMarshal dateTimeMarshal = new DateTimeMarshal();

  private final static ByteArrayMarshal byteArrayMarshal = new ByteArrayMarshal();

  private final static StringMarshal stringMarshal = new StringMarshal();

  private String endpoint;

  private String soapAction;

  private SoapSerializationEnvelope envelope;

  private String username = null;

  private String password = null;

  private final void initEnvelope( BindingOperation binding )
  {
    // Outside Android, a Java runtime below the level passed to isJavaVersionAtLeast raises an
    // error; on Android, versions before FROYO do.
    if( VersionUtils.getPlatform() != Platform.ANDROID && !VersionUtils.isJavaVersionAtLeast( 160 ) )
    {
      WDErreurManager.raiseError( ResourceLoader.getDefaultMessage( keys[0], new String[0] ) );
    }
    if( VersionUtils.getPlatform() == Platform.ANDROID && !VersionUtils.isAtLeast( AndroidVersion.FROYO ) )
    {
      WDErreurManager.raiseError( ResourceLoader.getDefaultMessage( keys[1], new String[0] ) );
    }
    endpoint = binding.getOperation().getParent().getDescription().getNamespace();
    soapAction = binding.getSoapAction();
    if( soapAction == null )
    {
      // Without an explicit action, the action is built from the endpoint, a possible separator
      // and the operation name.
      soapAction = endpoint + (endpoint.endsWith( "" ) ? "" : "") + binding.getName();
    }
    // Any input version other than 1.2 falls back to SOAP 1.1.
    int version = (binding.getInput().getSoapVersion() == SoapVersion.VERSION_12) ? SoapSerializationEnvelope.VER12 : SoapSerializationEnvelope.VER11;
    
    // Document style gets DocumentEnvelope with its own writeBody; every other style uses the
    // library envelope as it is.
    if( binding.getStyle() == BindingStyle.DOCUMENT )
      envelope = new DocumentEnvelope( this, version );
    else 
      envelope = new SoapSerializationEnvelope( version );
    
    // The marshals are registered after the envelope exists and before the body is set, so each
    // handles its type for this envelope.
    dateTimeMarshal.register( envelope );
    byteArrayMarshal.register( envelope );
    stringMarshal.register( envelope );
    envelope.setOutputSoapObject( new SoapObject( endpoint, binding.getName() ) );
    // .NET mode is switched on only when the marker is found after the first character of the root
    // location, since indexOf must be greater than 0.
    if( binding.getRoot().getLocation().indexOf( keys[2] ) > 0 )
    {
      envelope.dotNet = true;
    }
    envelope.implicitTypes = true;
  }

  private static final String[] keys = new String[]{decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) )};

  /**
   * Returns null rather than an empty list when both are missing; otherwise it returns one header
   * whose value buildAuthorization makes from the pair, even if one of the two is empty.
   */
  public final List<HeaderProperty> getAuthHeaders()
  {
    // No authentication header when neither user nor password is set
    if( (username == null || username.equals( "" )) && (password == null || password.equals( "" )) )
    {
      return null;
    }
    List<HeaderProperty> list = new ArrayList<HeaderProperty>( 1 );
    list.add( new HeaderProperty( keys[3], HttpAuth.buildAuthorization( username, password ) ) );
    return list;
  }

  public SoapRequest( BindingOperation binding, String login, String password )
  {
    // The envelope is built before the credentials are stored; the credentials are used only
    // later, in getAuthHeaders.
    initEnvelope( binding );
    this.username = login;
    this.password = password;
  }

  public final String getSoapAction()
  {
    return soapAction;
  }

  public final SoapSerializationEnvelope getEnvelope()
  {
    return envelope;
  }

  public final SoapObject getBodyObject()
  {
    // The cast relies on initEnvelope having set a SoapObject as the body.
    return (SoapObject) envelope.bodyOut;
  }

  // Reverses the XOR masking of the string constants
  private static final String decode( char[] c )
  {
      int length = c.length;
      for( int count = 0; length > count; count++ )
      {
          char cc = c[count];
          c[count] = (char) (cc ^ (count % 5 != 0 ? count % 5 != 1 ? 
                    (count % 5 == 2 ? 21 : (count % 5 == 3 ?  75 : 73)) : 5
                     : 65) );
      }
      return new String( c ).intern();
  }

  private static final char[] toChars( String s )
  {
    char[] c = s.toCharArray();
    if( c.length == 1 )
    {
      c[0] ^= 73;
    }
    return c;
  }

}
