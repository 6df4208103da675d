/*
 * Holds a value's XML form as a plain string: setFromString stores it and toXmlString returns it
 * unchanged. duplicate makes a shallow copy through Object.clone, which succeeds only for
 * subclasses that implement Cloneable; otherwise it logs the failure and returns null.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class BaseValue implements WsValue
{
  /**
   * Starts empty so that toXmlString has text before any set; clearValue later sets it to null.
   */
  protected String text = "";

  @Override
  public final void setFromString( String p_sValue )
  {
    text = p_sValue;
  }
  
  @Override
  public final String toXmlString()
  {
    return text;
  }
  
  @Override
  public WsValue duplicate()
  {
    try
    {
      return (WsValue) clone();
    }
    catch( CloneNotSupportedException e )
    {
      DebugLog.log( prefix, e );
    }
    return null;
  }
  
  @Override
  public void clearValue()
  {
    text = null;
  }

  /**
   * Built once at class load; used as the log tag when cloning fails.
   */
  private final static String prefix = decode( toChars( "" ) );

  // Reverses the XOR masking of the string constants
  private static final String decode( char[] c )
  {
      int length = c.length;
      for( int count = 0; length > count; count++ )
      {
          char cc = c[count];
          // Each char is XORed with one of five keys chosen by its index mod 5, e.g. index 7 gives
          // 7 % 5 = 2 and key 79; the resulting string is interned.
          c[count] = (char) (cc ^ (count % 5 != 0 ? count % 5 != 1 ? 
                    (count % 5 == 2 ? 79 : (count % 5 == 3 ?  91 : 124)) : 38
                     : 52) );
      }
      return new String( c ).intern();
  }

  private static final char[] toChars( String s )
  {
    char[] c = s.toCharArray();
    // A one-char input is XORed once more here before decode runs.
    if( c.length == 1 )
    {
      c[0] ^= 124;
    }
    return c;
  }

}
