/*
 * Turns a NamedValue into text and back through the ValueConverter interface. format writes a
 * fixed prefix followed by the pair's value, or an empty string when there is no value. parse
 * splits the text and builds a new pair from the first two pieces.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Convertit une paire (<b>paramètre</b>, <b>valeur</b>) depuis et vers sa forme texte.
 */
final class NameValuePairConverter
  implements ValueConverter<NamedValue>
{
  /**
   * Préfixe ajouté devant la valeur formatée. 
   */
  private static final String prefix = decode( toChars( "" ) );

  /**
   * {@inheritDoc}
   */
  @Override
  public String format( NamedValue value )
  {
    // A null pair is handled like an empty value, so format never returns null.
    String v = value != null ? value.getValue() : "";
    if( !StringUtils.isEmpty( v ) ) {
      v = prefix+v;
    } else {
      v = "";
    }
    return v;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public NamedValue parse( String value )
  {
    String[] vals = StringUtils.split( value );
    // Missing pieces fall back to empty strings, and any pieces after the second are ignored.
    String paramName = vals.length > 0 ? vals[ 0 ] : "";
    String paramValue = vals.length > 1 ? vals[ 1 ] : "";
    
    return new NamedValue( paramName, paramValue );
  }

  /**
   * <p>Restitue une chaîne à partir de ses caractères masqués.</p>
   */
  private static String decode( char[] chars )
  {
    int length = chars.length;
    for( int i = 0; length > i; i++ ) {
      char c = chars[ i ];
      // The XOR mask for each character depends on its position modulo 5.
      int key = i % 5;
      int mask = 97;
      if( key != 0 ) {
        if( key != 1 ) {
          if( key != 2 && key == 3 ) {
            mask = 36;
          }
        } else {
          mask = 14;
        }
      } else {
        mask = 48;
      }
      chars[ i ] = (char) ( c ^ mask );
    }
    return new String( chars ).intern();
  }

  private static char[] toChars( String s )
  {
    char[] chars = s.toCharArray();
    // Only a one-character input gets this extra XOR before decode runs.
    if( chars.length == 1 ) {
      chars[ 0 ] ^= 0x61;
    }
    return chars;
  }
}
