/*
 * HTTP transport for SOAP calls that adds TLS options and error mapping on top of HttpTransportSE.
 * The constructor takes the URL, the shared timeout and the application's user agent. invoke sends
 * a SoapRequest's action, envelope and auth headers through call, which sets the XML version tag
 * and turns a NullPointerException into an IOException. getServiceConnection builds the connection
 * once and applies the options chosen by securityFlags, so setSecurityFlags must be called before
 * the first connection.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.net.http.HttpUtils;
import fr.pcsoft.wdjava.ws.WSException;

import java.io.IOException;
import java.util.List;

import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.transport.HttpTransportSE;
import org.ksoap2clone.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class SecureHttpTransport
  extends HttpTransportSE
{
  /**
   * Six message keys and format strings, decoded once at class load and read by index below.
   */
  private static final String[] strings = new String[]{decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) )};
  /**
   * Cached by the first getServiceConnection call; getConnection returns null until then.
   */
  private ServiceConnection connection = null;
  /**
   * Zero keeps the default connection settings.
   */
  private int securityFlags = 0;
  public SecureHttpTransport( String p_sUrl )
  {
    super( p_sUrl, HttpUtils.getTimeout() );
    setUserAgent( AppContext.getInstance().getUserAgent() );
  }
  
  
  @Override
  protected ServiceConnection getServiceConnection()
    throws IOException
  {
    // The connection is made once per transport, so flags changed afterwards do not affect it.
    if( connection == null )
    {
      connection = super.getServiceConnection();
      // Bit 2 installs the custom hostname verifier; any other flag value also sets a custom SSL socket factory
      if( securityFlags > 0 )
      {
        try
        {
          if( (securityFlags & 2) > 0 )
          {
            connection.setHostnameVerifier( HttpUtils.getHostnameVerifier() );
          }
        }
        catch( IOException e )
        {
          throw e;
        }
        try
        {
          // e.g. flags 2 sets only the verifier, flags 3 sets the verifier and the factory, and
          // flags 1 sets only the factory; the factory always receives the full flag value.
          if( securityFlags != 2 )
          {
            connection.setSSLSocketFactory( HttpUtils.getSSLSocketFactory( securityFlags ) );
          }
        }
        catch( IOException e )
        {
          throw e;
        }
      }
    }
    return connection;
  }
  
  public void invoke( SoapRequest p_oRequest )
    throws WSException
  {
    // Read before the call so that the finally block can test the debug setting with it.
    String debugStr = strings[3];
    try
    {
      call( p_oRequest.getSoapAction(), p_oRequest.getEnvelope(), p_oRequest.getAuthHeaders() );
    }
    catch( XmlPullParserException e )
    {
      // Parser errors are raised through the error manager with an extra message, while I/O errors
      // become a WSException that carries the cause's message.
      WDErreurManager.raiseErrorWithInfo( e.getMessage(), new String[]{ ResourceLoader.getDefaultMessage( strings[5],
          new String[0] )} );
    }
    catch( IOException e )
    {
      throw new WSException( ResourceLoader.getDefaultMessage( strings[4], e.getMessage() ) );
    }
    finally
    {
      // Traces the sent request when the debug option is set
      if( fr.pcsoft.wdjava.core.application.AppSettings.getBoolean( fr.pcsoft.wdjava.core.application.ConfigSection.DEBUG,
          debugStr, false ) )
      {
        // Runs whether the call succeeded or failed, so a failed request can be traced too.
        VersionUtils.trace( requestDump );
      }
    }
  }
  
  public final void setSecurityFlags( int p_iSecurityFlags )
  {
    securityFlags = p_iSecurityFlags;
  }
  
  @Override
  public List call( String p_sUrl, SoapEnvelope p_oEnvelope, List p_aAuthentications )
    throws IOException, XmlPullParserException
  {
    try
    {
      // Sets the XML declaration text before each call, built from a format string and its
      // argument.
      setXmlVersionTag( StringUtils.format( strings[2], new String[]{
          strings[1]} ) );
      // An empty SOAP action is passed on as null.
      return super.call( StringUtils.isEmpty( p_sUrl ) ? null : p_sUrl, p_oEnvelope, p_aAuthentications );
    }
    catch( NullPointerException e )
    {
      // Becomes an IOException naming the target path, which invoke then reports as a WSException.
      throw new IOException( ResourceLoader.getDefaultMessage( strings[0], getPath() ) );
    }
  }
  
  public final ServiceConnection getConnection()
  {
    return connection;
  }
  
  // Reverses the XOR masking of the string constants
  private static final String decode( char[] c )
  {
      int length = c.length;
      for( int count = 0; length > count; count++ )
      {
          char cc = c[count];
          c[count] = (char) (cc ^ (count % 5 != 0 ? count % 5 != 1 ? 
                    (count % 5 == 2 ? 1 : (count % 5 == 3 ?  55 : 122)) : 28
                     : 48) );
      }
      return new String( c ).intern();
  }
  
  private static final char[] toChars( String s )
  {
    char[] c = s.toCharArray();
    if( c.length == 1 )
    {
      c[0] ^= 122;
    }
    return c;
  }
}
