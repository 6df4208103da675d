package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.LineReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Lit une à une les propriétés d'un flux d'entrée.</p>
 */
final class PropertyLineParser
  extends LineReader
{
  /**
   * Chaînes utilisées pendant la lecture.
   */
  private static final String keywords[] = {
    /* 0 */
    decode( toChars( "" ) ),
    /* 1 */
    decode( toChars( "" ) ),
    /* 2 */
    decode( toChars( "" ) ),
    /* 3 */
    decode( toChars( "" ) ),
    /* 4 */
    decode( toChars( "" ) )
  };
  
  /**
   * Version du format détectée dans le flux.
   */
  private FormatVersion version = null;
  /**
   * Blocs actuellement ouverts, en majuscules.
   */
  private final List<String> openBlocks = new ArrayList<>();

  /**
   * <p>Extrait la prochaine propriété du flux d'entrée.</p>
   *
   * <p>Renseigne les attributs de l'objet {@link ParseBuffer buffer} avec
   * la propriété lue. La valeur de l'attribut {@link ParseBuffer#param param} vaut
   * {@code null} si aucun paramètre n'est défini pour la propriété. Cette méthode
   * signale automatiquement la fin d'un bloc ou le format du fichier en lisant des
   * propriétés particulière.</p>
   *
   * @param buffer le tampon où stocker la propriété lue.
   *
   * @return {@code true} si une propriété a été lue, {@code false} indiquant la fin
   * du flux d'entrée.
   *
   * @throws IOException en cas d'erreur de lecture.
   * @throws ParseException2 en cas d'erreur de format du texte lu.
   */
  public boolean readProperty( ParseBuffer buffer )
    throws IOException, ParseException2
  {
    boolean result = false;

    // Recherche la ligne de la propriété...
    final String line = nextLine();
    if( line != null ) {
      final StringBuilder lineBuilder = new StringBuilder();
      char c;
      int length = line.length();
      String keyProp = null, valueProp = null;
      ParameterMap params = null;
      String paramName = null;
      char charProtected = '\0';
      boolean quoteUsed = false;
      
      for( int i = 0; i < length; i++ ) {
        c = line.charAt( i );

        if( charProtected != 0 ) {
          switch( charProtected ) {
            case '\\':
              switch( c ) {
                case '\\' :
                  lineBuilder.append( c );
                  break;
                case 'n' :
                case 'N' :
                  lineBuilder.append( keywords[ 2 ] );
                  break;
                case '"' :
                  if( this.version != FormatVersion.V1_0 ) {
                    lineBuilder.append( c );
                    break;
                  }
                case ';' :
                  if( c == ';' && this.version == FormatVersion.V1_0 ) {
                    lineBuilder.append( c );
                    break;
                  }
                default:
                  lineBuilder.append( charProtected );
                  lineBuilder.append( c );
                  break;
              }
              break;
            case '^':
              switch( c ) {
                case '^':
                  lineBuilder.append( c );
                  break;
                case 'n' :
                  lineBuilder.append( keywords[ 2 ] );
                  break;
                case '\'':
                  lineBuilder.append( '"' );
                  break;
                default:
                  lineBuilder.append( charProtected );
                  lineBuilder.append( c );
                  break;
              }
              break;
          }
          // On ne gère pas les échappements multiples.
          charProtected = 0;
        } else if( c == '\\' || c =='^' && this.version != FormatVersion.V1_0 ) {
          charProtected = c;
        } else if( ( ( c == ';' ) || c == ':' ) && !quoteUsed ) {
          if( keyProp == null ) {
            keyProp = lineBuilder.toString();
          } else {
            String paramValue = lineBuilder.toString();
            if( this.version == FormatVersion.V1_0 ) {
              paramValue = StringUtils.unfold( paramValue );
            }
            if( params == null ) {
              params = new ParameterMap();
            }
            params.put( paramName, paramValue );
            paramName = null;
          }
          lineBuilder.setLength( 0 );

          if( c == ':' ) {
            // C'est la fin de la ligne de la propriété, la suite est donc la valeur de la propriété
            valueProp = (i < (length - 1)
                          ? line.substring( i + 1 )
                          : /* Rien du tout pour la valeur */ "");
            break;
          }
        } else if( c == ',' && ( !quoteUsed && this.version != FormatVersion.V1_0 ) ) {
          if( params == null ) {
            params = new ParameterMap();
          }
          params.put( paramName, lineBuilder.toString() );
          lineBuilder.setLength( 0 );
        } else if( c == '=' && paramName == null ) {
          paramName = lineBuilder.toString();
          if( this.version == FormatVersion.V1_0 ) {
            paramName = StringUtils.unescape( paramName );
          }
          lineBuilder.setLength( 0 );
        } else if( c == '"' && this.version != FormatVersion.V1_0 ) {
          quoteUsed = !quoteUsed;
        } else {
          lineBuilder.append( c );
        }
      }

      if( (keyProp != null && valueProp != null) ) {
        if( keywords[ 1 ].equalsIgnoreCase( keyProp ) ) {
          this.openBlocks.add( valueProp.toUpperCase() );
        } else if( keywords[ 3 ].equalsIgnoreCase( keyProp ) ) {
          final int blockStart = this.openBlocks.lastIndexOf( valueProp.toUpperCase() );
          if( blockStart >= 0 ) {
            this.openBlocks.subList( blockStart,
                                     this.openBlocks.size() ).clear();
          }
        } else if( keywords[ 4 ].equalsIgnoreCase( keyProp ) ) {
          // Le bloc attendu doit être ouvert une seule fois et être le dernier bloc ouvert.
          final int depth = this.openBlocks.indexOf( keywords[ 0 ] );
          if( depth >= 0 && depth == this.openBlocks.lastIndexOf( keywords[ 0 ] ) && depth == this.openBlocks.size() - 1 ) {
            final FormatVersion version = FormatVersion.get( valueProp );
            if( version != null ) {
              // Le format est reconnu : la propriété suivante est lue avec ce format.
              this.version = version;
              return readProperty( buffer );
            }
          }
        }
        if( !result ) {
          buffer.key = keyProp;
          buffer.value = valueProp;
          buffer.param = params;
          result = true;
        }
      } else {
        throw new ParseException2( line, getPosition() );
      }
    }

    return result;
  }
  
  /**
   * <p>Construit une classe capable de lire de façon intelligente un flux de propriétés.</p>
   *
   * @param reader le flux d'entrée utilisé pour lire les propriétés.
   */
  public PropertyLineParser( Reader reader )
  {
    super( reader );
  }

  /**
   * <p>Retourne la version du format détectée dans le flux d'entrée.</p>
   *
   * @return la version détectée ou {@code null} si aucun entête de version n'a été rencontré.
   */
  public final FormatVersion getVersion()
  {
    return this.version;
  }

  /**
   * <p>Restitue une chaîne de la table à partir de ses caractères masqués.</p>
   */
  private static String decode( char[] chars )
  {
    int length = chars.length;
    for( int i = 0; length > i; i++ ) {
      char c = chars[ i ];
      int key = i % 5;
      chars[ i ] = (char) ( c ^ ( key != 0 ? key != 1 ? key != 2 ? key != 3 ? 118 : 125 : 78 : 59 : 14 ) );
    }
    return new String( chars ).intern();
  }

  private static char[] toChars( String s )
  {
    char[] chars = s.toCharArray();
    if( chars.length == 1 ) {
      chars[ 0 ] ^= 0x76;
    }
    return chars;
  }
}
