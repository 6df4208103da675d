package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * <p>Analyse les informations de propriétés ou autre d'un fichier pour reconstituer des calendriers.</p>
 */
final class CalendarBuilder
{
  /**
   * Chaînes utilisées pendant la construction.
   */
  private static final String[] keywords = {
    /* 0 */
    decode( toChars( "" ) ),
    /* 1 */
    decode( toChars( "" ) ),
    /* 2 */
    decode( toChars( "" ) ),
    /* 3 */
    decode( toChars( "" ) ),
    /* 4 */
    decode( toChars( "" ) ),
    /* 5 */
    decode( toChars( "" ) ),
    /* 6 */
    decode( toChars( "" ) )
  };
  
  /**
   * Version du format courant. 
   */
  private FormatVersion version = null;
  /**
   * Liste des calendriers lus dans le fichier.
   */
  private List<WDICalendar.ICalendar> calendars = new LinkedList<>();
  /**
   * Dernier calendrier racine créé.
   */
  private WDICalendar.ICalendar rootCalendar = null;
  /**
   * Pile des composants actuellement en cours de construction dans le calendrier.
   */
  private Stack<CalendarComponent> componentStack = new Stack<CalendarComponent>();
  /**
   * Pile des blocs non connus, donc non lus.
   */
  private Stack<String> unknownBlocks = null;

  CalendarBuilder( AccessMarker marker )
  {
    this();
  }

  /**
   * <p>Classifie les paramètres sans nom selon qu'ils sont connus de {@link ParseSettings},
   * de {@link ParameterRegistry} ou d'aucun des deux.</p>
   *
   * @param params les paramètres à classifier.
   */
  private void classifyParameters( ParameterMap params )
  {
    final List<String> lst = params.get( null );
    if( lst != null && !lst.isEmpty() ) {
      for( String p : lst ) {
        params.put( ( ParseSettings.get( p ) != null
                     ? keywords[ 2 ]
                     : ( ParameterRegistry.get( p ) != null
                        ? keywords[ 3 ]
                        : keywords[ 1 ] ) ),
                    p );
      }
      params.remove( null );
    }
  }
  
  /**
   * <p>Construit une nouvelle classe de reconstruction des calendriers.</p>
   */
  private CalendarBuilder()
  {
    super();
  }

  /**
   * <p>Ajoute une propriété à l'élément en cours de construction.</p>
   *
   * @param propName le nom de cette propriété.
   * @param value la valeur de la propriété, {@code null} est accepté.
   * @param params l'éventuelle liste des paramètres de la la propriété, peut valoir {@code null}.
   */
  public final void addProperty( String propName,
                                 String value,
                                 ParameterMap params )
  {
    if( !isSkipping() ) {
      final Class<? extends PropertyBase> propClass = WDICalendar.getPropertyClass( propName );
      if( propClass != null ) {
        // Les paramètres sans nom sont classifiés
        if( params != null ) {
          this.classifyParameters( params );
        }
        CalendarComponent parent = null;
        ParseSettings settings = params != null ? params.getEnumValue() : null;
        // On s'occupe du parent      
        if( !this.componentStack.isEmpty() ) {
          parent = this.componentStack.peek();
        }
        fr.pcsoft.wdjava.core.debug.DebugLog.checkNotNull( parent,
                                                           keywords[
                                                           4 ] );
        if( parent != null ) {
          final PropertyBase property = WDICalendar.getPropertyFactory( propClass ).create( value,
                                                                                                 settings,
                                                                                                 params );
          if( property != null ) {
            parent.addProperty( property );
          }
        }
      }
    }
  }
  
  /**
   * <p>Signal la fin d'un bloc de propriétés soit un {@link CalendarComponent composant de calendrier}.</p>
   *
   * @param propName le nom du bloc de propriétés clôturé.
   */
  public final void endBlock( String propName )
  {
    final Class<? extends CalendarComponent> compClass = WDICalendar.getComponentClass( propName );
    if( compClass != null ) {
      CalendarComponent component;

      // Un composant ouvert dans un bloc ignoré n'a pas été empilé (voir beginBlock) : sa fin est ignorée aussi.
      if( this.isSkipping() ) {
        return;
      }
      do {
        component = this.componentStack.isEmpty() ? null : this.componentStack.pop();
      } while( component != null && !component.getClass().equals( compClass ) );
      fr.pcsoft.wdjava.core.debug.DebugLog.checkNotNull( component,
                                                         keywords[
                                                         0 ] );
    } else {
      String unknownType = null;
      if( this.unknownBlocks != null ) {
        do {
          unknownType = this.unknownBlocks.isEmpty() ? null : this.unknownBlocks.pop();
        } while( unknownType != null && !unknownType.equalsIgnoreCase( propName ) );
      }
      fr.pcsoft.wdjava.core.debug.DebugLog.checkNotNull( (Object) unknownType,
                                                         keywords[
                                                         0 ] );
    }
  }
  
  /**
   * <p>Signal le début d'un nouveau composant (bloc).</p>
   *
   * @param propName le nom du bloc de propriété initié par pour cette définition.
   */
  public final void beginBlock( String propName )
  {
    // Tant qu'aucun calendrier racine n'existe, seul le bloc de tête attendu est pris en compte.
    if( this.rootCalendar != null || keywords[
                                              6 ].equalsIgnoreCase( propName ) ) {
      final Class<? extends CalendarComponent> compClass = WDICalendar.getComponentClass( propName );
      if( compClass != null ) {
        if( !this.isSkipping() ) {
          CalendarComponent parent = null;
          // On s'occupe du parent      
          if( !this.componentStack.isEmpty() ) {
            parent = this.componentStack.peek();
          }
          final CalendarComponent child = WDICalendar.getComponentFactory( compClass ).getSecondary();
          this.componentStack.push( child );
          if( parent == null ) {
            // Sans parent, le composant est un calendrier racine.
            fr.pcsoft.wdjava.core.debug.DebugLog.checkInstanceOf( child,
                                                                  WDICalendar.ICalendar.class,
                                                                  keywords[
                                                                            5 ] );
            this.rootCalendar = (WDICalendar.ICalendar)child;
            this.calendars.add( this.rootCalendar );
          } else {
            parent.addChild( child );
          }
        }
      } else {
        if( this.unknownBlocks == null ) {
          this.unknownBlocks = new Stack<>();
        }
        this.unknownBlocks.push( propName );
      }
    }
  }

  static WDICalendar.ICalendar getRootCalendar( CalendarBuilder builder )
  {
    return builder.rootCalendar;
  }

  /**
   * <p>Indique si l'objet se trouve dans une phase d'ignorance de lecture du bloc courant.</p>
   * 
   * <p>Cela ne signifie pas que le filtrage imposé est appliqué mais indique en revanche que 
   * le bloc courant est ignoré pour toute cause quelconque.</p>
   *
   * @return {@code true} si l'objet est en mode ignorance, {@code false} sinon.
   */
  private boolean isSkipping()
  {
    return this.unknownBlocks != null && !this.unknownBlocks.isEmpty();
  }

  static List getCalendars( CalendarBuilder builder )
  {
    return builder.calendars;
  }

  static FormatVersion setVersion( CalendarBuilder builder, FormatVersion version )
  {
    builder.version = version;
    return version;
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
      int mask = 3;
      if( key != 0 ) {
        if( key != 1 ) {
          if( key != 2 ) {
            if( key == 3 ) {
              mask = 45;
            }
          } else {
            mask = 73;
          }
        } else {
          mask = 53;
        }
      } else {
        mask = 116;
      }
      chars[ i ] = (char) ( c ^ mask );
    }
    return new String( chars ).intern();
  }

  private static char[] toChars( String s )
  {
    char[] chars = s.toCharArray();
    if( chars.length == 1 ) {
      chars[ 0 ] ^= 3;
    }
    return chars;
  }
}
