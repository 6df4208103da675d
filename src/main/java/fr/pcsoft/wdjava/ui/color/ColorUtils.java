package fr.pcsoft.wdjava.ui.color;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.ColorType;
import fr.pcsoft.wdjava.core.utils.HexUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Classe (statique) utilitaire permettant de manipuler des couleurs.
 * 
 */
public class ColorUtils
{
	public final static int MODE_NONE = 0;
	/** palette de couleur de base */
	public final static int MODE_PALETTE_BASE = 1;
	/** palette alternative */
	public final static int MODE_PALETTE_ALT = 2;
	/** palette du gabarit */
	public final static int MODE_PALETTE_GABARIT = 3;

	private static final int[] fallbackPalette = {};
	private static final int[] basePalette = {};
	private static final double LIGHTNESS_STEP = 4.5;
	private static final double LIGHTNESS_MIN = 10;
	private static final double LIGHTNESS_MIN_ALT = 80;
	private static final double LIGHTNESS_MAX = 92;
	private static final double LIGHTNESS_MAX_ALT = 99;
	private static final int PALETTE_CYCLE_LENGTH = 11;
	private static int cycleCursor = 0; //Utilisé quand on travaille avec des couleurs de palette sans index
	private static final int MIDDLE_STEP_INDEX = 2;

	private static final int pack( int r, int g, int b, int a )
	{
		return ( ( a & 0xFF ) << 24 ) | ( ( r & 0xFF ) << 16 ) | ( ( g & 0xFF ) << 8 ) | ( ( b & 0xFF ) << 0 );
	}

	/**
	 * Retourne si la valeur de couleur est une valeur spéciale (-1 ou
	 * 0xFF000000).
	 * 
	 * @param valeur
	 *            la valeur de la couleur à tester.
	 * @return <code>true</code> si c'est une valeur spéciale.
	 */
	public static final boolean isSpecial( int valeur )
	{
		return ( valeur == -1 || valeur == -16777216 );
	}

	public static final ColorValue darker( int valeur )
	{
		ColorValue c = NamedColors.getDarker( valeur );
		if( c == null )
		{
			// On va créer une couleur remplaçante
			final int r = Math.max( 0, ColorUtils.getRed( valeur ) - 64 );
			final int g = Math.max( 0, ColorUtils.getGreen( valeur ) - 64 );
			final int b = Math.max( 0, ColorUtils.getBlue( valeur ) - 64 );
			final int a = ColorUtils.getAlpha( valeur );
			return ColorUtils.getCached( pack( r, g, b, a ) );
		}
		return c;
	}

	public static ColorValue lighter( int valeur )
	{
		ColorValue c = NamedColors.getLighter( valeur );
		if( c == null )
		{
			// On va créer une couleur remplaçante
			final int r = Math.min( 255, ColorUtils.getRed( valeur ) + 64 );
			final int g = Math.min( 255, ColorUtils.getGreen( valeur ) + 64 );
			final int b = Math.min( 255, ColorUtils.getBlue( valeur ) + 64 );
			final int a = ColorUtils.getAlpha( valeur );
			return ColorUtils.getCached( pack( r, g, b, a ) );
		}
		return c;
	}

	/**
	 * Retourne la couleur prédéfinie correspondant à la valeur, sinon la
	 * couleur (mise en cache) obtenue en inversant le rouge et le bleu.
	 * 
	 * @param valeur
	 *            la valeur de la couleur.
	 * @return la couleur obtenue.
	 */
	public static ColorValue getColorValue( int valeur )
	{
		ColorValue c = ColorValue.findPredefined( valeur );
		if( c != null )
		{
			return c;
		}
		return ColorUtils.getCached( ColorUtils.swapRedBlue( valeur ) );
	}

	/**
	 * Retourne si la couleur est blanche.
	 * 
	 * @param valeur
	 *            la valeur de la couleur à tester.
	 * @return <code>true</code> si vrai, <code>false</code> sinon.
	 */
	public static final boolean isWhite( int valeur )
	{
		return ( ColorUtils.getRed( valeur ) == 255 && ColorUtils.getGreen( valeur ) == 255 && ColorUtils.getBlue( valeur ) == 255 );
	}

	/**
	 * Convertit une couleur BGR en couleur HVL.
	 * 
	 * @param bgr
	 *            la couleur BGR à convertir
	 * @return le tableau de 3 valeurs composant la couleur HVL.
	 */
	public static int[] toHsl( final int bgr )
	{
		final double b = ( ( bgr >> 16 ) & 0xFF ) / 255d;
		final double g = ( ( bgr >> 8 ) & 0xFF ) / 255d;
		final double r = ( ( bgr >> 0 ) & 0xFF ) / 255d;
		final double variableMin = Math.min( b, Math.min( g, r ) );
		final double variableMax = Math.max( b, Math.max( g, r ) );
		final double deltaMax = variableMax - variableMin;
		double h;
		double s;
		final double l = ( variableMax + variableMin ) / 2d;
		if( variableMax == variableMin )
		{
			h = s = 0;
		}
		else
		{
			s = +l > 0.5d ? deltaMax / ( 2d - variableMax - variableMin ) : deltaMax / ( variableMax + variableMin );
			final double deltaRed = ( variableMax - r ) / deltaMax;
			final double deltaGreen = ( variableMax - g ) / deltaMax;
			final double deltaBlue = ( variableMax - b ) / deltaMax;
			if( b == variableMax )
			{
				h = deltaRed + 6d - deltaGreen;
			}
			else
				if( g == variableMax )
				{
					h = deltaBlue + 2d - deltaRed;
				}
				else
				{
					h = deltaGreen + 4d - deltaBlue;
				}
			h *= 60d;
		}
		h = Math.round( ( h < 0 ? h + 360d : h ) ) % 360;
		s = Math.round( s * 100d );
		s = Math.max( 0, Math.min( (int)s, 100 ) );
		final int iH = ( (int)h ) % 360;
		final int iL = Math.min( 100, Math.max( 0, (int)Math.round( l * 100d ) ) );
		final int iS = Math.min( 100, Math.max( 0, (int)Math.round( s ) ) );
		return new int[] { iH, iS, iL };
	}

	/**
	 * Convertit une couleur HLS en couleur BGR.
	 * 
	 * @param hue
	 *            l'angle de la teinte en degrés (0-360).
	 * @param lightness
	 *            la luminosité en pourcentage (0-100).
	 * @param saturation
	 *            la saturation en pourcentage (0-100).
	 * @return la couleur au format BGR.
	 */
	public static int hslToRgb( final int hue, final int lightness, final int saturation )
	{
		int r, g, b;
		if( saturation == 0 )
		{
			r = g = b = Math.max( 0, Math.min( 255, ( ( lightness * 255 ) / 100 ) ) );
		}
		else
		{
			final double h = hue;
			final double l = lightness / 100d;
			final double s = saturation / 100d;
			final double t1;
			if( l <= 0.5 )
			{
				t1 = l * s + l;
			}
			else
			{
				t1 = l + s - l * s;
			}
			final double t2 = 2 * l - t1;
			final double tr = h + 120d;
			final double tg = h;
			final double tb = h - 120d;
			r = hueToChannel( t2, t1, tr );
			g = hueToChannel( t2, t1, tg );
			b = hueToChannel( t2, t1, tb );
		}
		return ( 0xFF << 24 ) | ( ( r & 0xFF ) << 16 ) | ( ( g & 0xFF ) << 8 ) | ( ( b & 0xFF ) << 0 );
	}

	private static int hueToChannel( double v1, double v2, double vh )
	{
		double v;
		if( vh > 360d )
		{
			vh -= 360d;
		}
		else
			if( vh < 0d )
			{
				vh += 360d;
			}

		if( vh < 60d )
		{
			v = v1 + ( v2 - v1 ) * vh / 60d;
		}
		else
			if( vh < 180d )
			{
				v = v2;
			}
			else
				if( vh < 240d )
				{
					v = v1 + ( v2 - v1 ) * ( 240d - vh ) / 60d;
				}
				else
				{
					v = v1;
				}
		// Format du résultat 0-255.
		int result = (int)Math.round( v * 255 );
		if( result < 0 )
		{
			result = 0;
		}
		else
			if( result > 255 )
			{
				result = 255;
			}
		return result;
	}

	/**
	 * Calcule 1.0 - (R*0.299 + G*0.587 + B*0.114) / 255<br>
	 * où R, G et B sont les valeurs rouge, vert et bleu comprises entre [0;255].
	 * 
	 * @param valeur
	 *            la valeur de la couleur
	 * @return <code>true</code> si le résultat est supérieur ou égal à 0.5,
	 *         <code>false</code> sinon.
	 */
	public static final boolean isLight( int valeur )
	{
		double temp = ( 1.0 - ( ( ColorUtils.getRed( valeur ) * 0.299 ) + ( ColorUtils.getGreen( valeur ) * 0.587 ) + ( ColorUtils.getBlue( valeur ) * 0.114 ) ) / 255.0 );
		return ( temp >= 0.5 );
	}

	/**
	 * Retourne si la couleur est noire.
	 * 
	 * @param rgb
	 *            la composante RGB de la couleur à tester.
	 * @return <code>true</code> si la couleur est noire, <code>false</code>
	 *         sinon.
	 */
	public static final boolean isBlack( int rgb )
	{
		return ( getRed( rgb ) == 0 ) && ( getGreen( rgb ) == 0 ) && ( getBlue( rgb ) == 0 );
	}

	/**
	 * Retourne la description texte de l'objet avec ou sans la gestion du fond
	 * transparent.
	 * 
	 * @param objet
	 *            l'information à récupérer sous forme de chaine de caractères.
	 * @param actifTransparent
	 *            <code>true</code> pour activer la gestion du fond
	 *            transparent (ie. couleur avec 0 en alpha), <code>false</code>
	 *            pour désactiver cette gestion.
	 * @return la valeur de la chaine correspondant à l'objet.
	 */
	public static String describe( WDObjet objet, boolean actifTransparent )
	{
		final ColorType c = objet.checkType( ColorType.class );
		if( c != null )
		{
			int couleur = resolveColor( c.getInt() );
			if( actifTransparent && getAlpha( couleur ) == 0 )
			{
				return strings[287];
			}
			return toHexString( couleur );
		}
		return objet.getString();
	}

	/**
	 * Ajoute un pourcentage de luminosité à chaque composante de la couleur.
	 * 
	 * @param valeur la couleur d'entrée
	 * @param pourcentage le pourcentage à ajouter (peut être négatif)
	 * @return la couleur obtenue.
	 */
	public static final int adjustBrightness( int valeur, int pourcentage )
	{
		int a = ( valeur >> 24 ) & 0xFF;
		double temp = ( pourcentage * 2.55 );
		int r = (int)( ColorUtils.getRed( valeur ) + temp );
		int g = (int)( ColorUtils.getGreen( valeur ) + temp );
		int b = (int)( ColorUtils.getBlue( valeur ) + temp );
		r = r < 0 ? 0 : ( r > 255 ? 255 : r );
		g = g < 0 ? 0 : ( g > 255 ? 255 : g );
		b = b < 0 ? 0 : ( b > 255 ? 255 : b );
		return ( ( ( a & 0xFF ) << 24 ) | ( ( r & 0xFF ) << 16 ) | ( ( g & 0xFF ) << 8 ) | ( ( b & 0xFF ) << 0 ) );
	}

	/**
	 * Ajoute une valeur de teinte, saturation et luminosité à la couleur.
	 * 
	 * @param valeur
	 *            la valeur de la couleur à modifier.
	 * @param pourcentageTeinte
	 *            le pourcentage de la teinte à ajouter.
	 * @param pourcentageSaturation
	 *            le pourcentage de la saturation à ajouter.
	 * @param pourcentageLuminosite
	 *            le pourcentage de la luminosité à ajouter.
	 * @return la nouvelle couleur après modification.
	 */
	public static final int adjustHsl( int valeur, int pourcentageTeinte, int pourcentageSaturation, int pourcentageLuminosite )
	{
		int[] hvl = toHsl( valeur );
		// On commence par la teinte qui est sur 0-360.
		hvl[0] = Math.max( 0, Math.min( 360, ( ( hvl[0] + pourcentageTeinte ) % 360 + 360 ) % 360 ) );
		hvl[1] = Math.max( 0, Math.min( 100, ( hvl[1] + pourcentageSaturation ) ) );
		hvl[2] = Math.max( 0, Math.min( 100, ( hvl[2] + pourcentageLuminosite ) ) );
		return ( hslToRgb( hvl[0], hvl[2], hvl[1] ) & 0xFFFFFF ) | ( ( ( valeur >> 24 ) & 0xFF ) << 24 );
	}

	/**
	 * Crée une couleur par mélange de deux couleurs.
	 * 
	 * @param h
	 *            la couleur dont le poids est donné par <code>s</code>.
	 * @param l
	 *            l'autre couleur.
	 * @param s
	 *            le poids de <code>h</code> en pourcentage (0 à 100).
	 * @return la couleur obtenue.
	 */
	public static ColorValue fromHsl( final int h, final int l, final int s )
	{
		return new ColorValue( blend( l, h, s / 100f ) );
	}

	/**
	 * Permet de construire une palette de couleurs contenant à minima les
	 * couleurs de la palette par défaut.
	 * 
	 * <br>
	 * On fait simplement n déclinaisons (plus claires ou plus foncées) de la
	 * palette de couleurs principales.
	 * 
	 * @param palette
	 *            la palette de couleurs initiales.
	 * @param index
	 *            l'indice de la couleur à utiliser dans la palette.
	 * @param isCyclic
	 *            <code>true</code> pour décliner la couleur quel que soit
	 *            l'indice (avec les bornes de luminosité alternatives),
	 *            <code>false</code> pour retourner telles quelles les couleurs
	 *            de la palette initiale.
	 * @return la couleur obtenue.
	 */
	public static final int paletteColor( int[] palette, int index, boolean isCyclic )
	{
		if( index < 0 )
		{
			// Indice hors limites...
			index = 0;
		}
		if( index < palette.length && !isCyclic )
		{
			// En cas de couleur de base, on ne touche pas
			return palette[index];
		}
		int base = palette[index % palette.length];
		int[] hsl = ColorUtils.toHsl( base );
		int position = ( index / palette.length ) % PALETTE_CYCLE_LENGTH;
		if( position == 0 && !isCyclic )
		{
			// Pas de besoin d'aller plus loin...
			return base;
		}
		double newL = hsl[2];
		// Il faut calculer la valeur à appliquer.
		if( position <= MIDDLE_STEP_INDEX )
		{
			// Il faut éclaircir la couleur
			newL += ( LIGHTNESS_STEP * position );
		}
		else
		{
			// Il faut l'assombrir...
			newL -= ( LIGHTNESS_STEP * ( position - MIDDLE_STEP_INDEX ) );
		}
		final double min = isCyclic ? LIGHTNESS_MIN_ALT : LIGHTNESS_MIN;
		final double max = isCyclic ? LIGHTNESS_MAX_ALT : LIGHTNESS_MAX;
		newL = ( newL >= max ) ? max : newL;
		newL = ( newL < min ) ? min : newL;
		return hslToRgb( hsl[0], (int)newL, hsl[1] );
	}

	/**
	 * Permet de créer une couleur donnée par son index dans la palette.
	 * 
	 * @param index
	 *            l'indice (à partir de 1) de la couleur dans la palette à
	 *            utiliser, 0 pour l'incrémentation automatique.
	 * @param mode
	 *            le mode de palette à utiliser.
	 * @return la couleur obtenue.
	 */
	public static final int getPaletteColor( int index, int mode )
	{
		if( --index == -1 )
		{
			// Pas d'index : on prend le prochain indice automatique.
			index = cycleCursor++;
		}
		final int[] palette;
		boolean isCyclic = false;
		switch( mode )
		{
			case MODE_PALETTE_BASE :
				palette = basePalette;
				break;
			case MODE_PALETTE_ALT :
				palette = basePalette;
				isCyclic = true;
				break;
			case MODE_PALETTE_GABARIT :
				palette = AppContext.getInstance().getProject().getPaletteCouleurGabarit();
				break;
			default :
				palette = fallbackPalette;
				break;
		}
		return paletteColor( palette, index, isCyclic );
	}

	/**
	 * Inverse la couleur.
	 * 
	 * <br>
	 * Ne concerne pas la transparence.
	 * 
	 * @param colorValue
	 *            la couleur à modifier
	 * @return la nouvelle couleur.
	 */
	public static int invert( int colorValue )
	{
		int newColorValue = ( ( ( colorValue >> 24 ) & 0xFF ) & 0xFF ) << 24;
		newColorValue |= ( ( 255 - ( ( colorValue >> 16 ) & 0xFF ) ) & 0xFF ) << 16;
		newColorValue |= ( ( 255 - ( ( colorValue >> 8 ) & 0xFF ) ) & 0xFF ) << 8;
		newColorValue |= ( ( 255 - ( ( colorValue >> 0 ) & 0xFF ) ) & 0xFF ) << 0;
		return newColorValue;
	}

	/**
	 * Applique un mélange de couleur avec le pourcentage indiqué pour le poids
	 * de la seconde couleur.
	 * 
	 * @param start
	 *            la première valeur de couleur.
	 * @param end
	 *            la seconde valeur de couleur.
	 * @param weight
	 *            le poids de la seconde couleur dans la nouvelle couleur.
	 *            <p>
	 *            0 correspond donc à la première et 1 à la dernière.
	 *            </p>
	 * @return la nouvelle couleur résultant du mélange des 2 couleurs.
	 */
	public static int blend( final int start, final int end, final float weight )
	{
		if( weight == 0f )
		{
			return start;
		}
		else
			if( weight == 1f )
			{
				return end;
			}
		final float weightStart = 1 - weight;
		final int blue = (int)( getBlue( start ) * weightStart + getBlue( end ) * weight );
		final int green = (int)( getGreen( start ) * weightStart + getGreen( end ) * weight );
		final int red = (int)( getRed( start ) * weightStart + getRed( end ) * weight );
		final int alpha = (int)( getAlpha( start ) * weightStart + getAlpha( end ) * weight );
		return ( ( ( alpha > 255 ? 255 : alpha & 0xFF ) ) << 24 ) | //
				( ( ( red > 255 ? 255 : red & 0xFF ) ) << 16 ) | //
				( ( ( green > 255 ? 255 : green & 0xFF ) ) << 8 ) | //
				( ( ( blue > 255 ? 255 : blue & 0xFF ) ) << 0 );
	}

	public static int toNativeColor( int bgr )
	{
		if( getAlpha( bgr ) == 0 )
		{
			// Fond transparent...
			return 0xFFFFFFFF;
		}
		return ( ( ( bgr & 0xFF ) << 16 ) | ( bgr & 0xFF00 ) | ( ( bgr & 0xFF0000 ) >> 16 ) );
	}

	public static int toNativeColor( ColorValue bgr )
	{
		return toNativeColor( bgr.getValue() );
	}

	/**
	 * Retourne la couleur correspondant à la valeur, en réutilisant si possible
	 * une instance déjà créée.
	 * 
	 * @param value
	 *            la valeur de la couleur.
	 * @return la couleur.
	 */
	public static final ColorValue getCached( int value )
	{
		Integer key = new Integer( value );
		WeakReference wr = (WeakReference)cache.get( key );
		if( wr != null )
		{
			ColorValue couleur = (ColorValue)wr.get();
			if( couleur != null )
			{
				return couleur;
			}
		}
		ColorValue nouvelle = new ColorValue( value );
		cache.put( key, new WeakReference( nouvelle ) );
		// Purge régulière des entrées dont la couleur a été libérée
		if( cache.size() % 5 == 0 )
		{
			for( Iterator iterator = cache.keySet().iterator(); iterator.hasNext(); )
			{
				key = (Integer)iterator.next();
				wr = (WeakReference)cache.get( key );
				if( wr.get() == null )
				{
					iterator.remove();
				}
			}
		}
		return nouvelle;
	}

	/**
	 * Convertit la représentation d'une couleur en son équivalent hexa-décimal
	 * avec un "#" en préfixe (format "#rrggbb").
	 * 
	 * @param couleur
	 *            la valeur de la couleur.
	 * @return la chaine de caractères équivalente.
	 */
	public static final String toHexString( final int couleur )
	{
		StringBuilder result = new StringBuilder( 7 ).append( '#' );
		String hex = Integer.toHexString( getRed( couleur ) );
		if( hex.length() == 1 )
			result.append( '0' );
		result.append( hex );
		hex = Integer.toHexString( getGreen( couleur ) );
		if( hex.length() == 1 )
			result.append( '0' );
		result.append( hex );
		hex = Integer.toHexString( getBlue( couleur ) );
		if( hex.length() == 1 )
			result.append( '0' );
		result.append( hex );
		return result.toString();
	}

	/**
	 * Convertit la représentation textuelle d'une couleur en sa valeur entière.
	 * 
	 * @param colorRepresentation
	 *            la valeur de la couleur (au format <i>#RGB</i> ou
	 *            <i>#RRGGBB</i>, sous forme de composantes ou sous forme de
	 *            nom).
	 * @return l'entier 32 bits contenant la valeur de la couleur
	 */
	public static final int parseColor( final String colorRepresentation )
	{
		String couleurHex = colorRepresentation.toUpperCase();
		final int longueur = couleurHex.length();
		if( !StringUtils.isEmpty( couleurHex ) )
		{
			char premier = couleurHex.charAt( 0 );
			if( premier == '#' )
			{
				if( longueur == 7 )
				{
					return pack( (int)HexUtils.parseHex( couleurHex.substring( 1, 3 ) ), (int)HexUtils.parseHex( couleurHex.substring( 3, 5 ) ), (int)HexUtils.parseHex( couleurHex.substring( 5, 7 ) ), 255 );
				}
				else
					if( longueur == 4 )
					{
						StringBuilder sb = new StringBuilder( 2 );
						char c = couleurHex.charAt( 1 );
						sb.append( c ).append( c );
						int red = (int)HexUtils.parseHex( sb.toString() );
						c = couleurHex.charAt( 2 );
						sb.setCharAt( 0, c );
						sb.setCharAt( 1, c );
						sb.append( c ).append( c );
						int green = (int)HexUtils.parseHex( sb.toString() );
						c = couleurHex.charAt( 3 );
						sb.setCharAt( 0, c );
						sb.setCharAt( 1, c );
						sb.append( c ).append( c );
						final int blue = (int)HexUtils.parseHex( sb.toString() );
						return pack( red, green, blue, 255 );
					}
			}
			else
				if( couleurHex.startsWith( strings[68] ) )
				{
					int red = 0;
					int green = 0;
					int blue = 0;
					StringBuilder sb = new StringBuilder( 3 );
					char c;
					int position = 0;
					for( int i = 4; i < longueur; i++ )
					{
						c = couleurHex.charAt( i );
						if( Character.isDigit( c ) )
						{
							sb.append( c );
						}
						else
						{
							int composante = NameUtils.parseInt( sb.toString() );
							if( c == '%' )
							{
								composante = (int)( ( composante / 100d ) * 255 );
								c = couleurHex.charAt( ++i );
							}
							if( c == ',' && position < 2 )
							{
								switch( position++ )
								{
									case 0 :
										red = composante;
										break;
									case 1 :
										green = composante;
										break;
								}
								sb.setLength( 0 );
							}
							else
								if( c == ')' && position == 2 && i == longueur - 1 )
								{
									blue = composante;
									return pack( red, green, blue, 255 );
								}
								else
								{
									break;
								}
						}
					}
				}
				else
				{
					// On cherche la valeur dans la table de correspondance
					String[][] couleurs = { { strings[66], strings[49] }, //
							{ strings[239], strings[191] }, //
							{ strings[28], strings[168] }, //
							{ strings[186], strings[169] }, //
							{ strings[259], strings[209] }, //
							{ strings[249], strings[232] }, //
							{ strings[149], strings[40] }, //
							{ strings[6], strings[175] }, //
							{ strings[61], strings[142] }, //
							{ strings[84], strings[256] }, //
							{ strings[181], strings[101] }, //
							{ strings[63], strings[127] }, //
							{ strings[29], strings[72] }, //
							{ strings[253], strings[157] }, //
							{ strings[164], strings[120] }, //
							{ strings[132], strings[243] }, //
							{ strings[185], strings[113] }, //
							{ strings[278], strings[189] }, //
							{ strings[88], strings[179] }, //
							{ strings[43], strings[95] }, //
							{ strings[213], strings[168] }, //
							{ strings[151], strings[48] }, //
							{ strings[176], strings[90] }, //
							{ strings[274], strings[236] }, //
							{ strings[137], strings[215] }, //
							{ strings[220], strings[215] }, //
							{ strings[281], strings[55] }, //
							{ strings[198], strings[18] }, //
							{ strings[69], strings[230] }, //
							{ strings[138], strings[38] }, //
							{ strings[41], strings[271] }, //
							{ strings[117], strings[36] }, //
							{ strings[98], strings[261] }, //
							{ strings[225], strings[75] }, //
							{ strings[226], strings[155] }, //
							{ strings[39], strings[17] }, //
							{ strings[97], strings[233] }, //
							{ strings[204], strings[233] }, //
							{ strings[174], strings[277] }, //
							{ strings[67], strings[268] }, //
							{ strings[178], strings[188] }, //
							{ strings[202], strings[129] }, //
							{ strings[45], strings[163] }, //
							{ strings[140], strings[163] }, //
							{ strings[170], strings[241] }, //
							{ strings[108], strings[77] }, //
							{ strings[219], strings[285] }, //
							{ strings[56], strings[125] }, //
							{ strings[104], strings[284] }, //
							{ strings[216], strings[99] }, //
							{ strings[203], strings[144] }, //
							{ strings[158], strings[81] }, //
							{ strings[238], strings[260] }, //
							{ strings[115], strings[112] }, //
							{ strings[54], strings[112] }, //
							{ strings[32], strings[147] }, //
							{ strings[0], strings[62] }, //
							{ strings[269], strings[247] }, //
							{ strings[154], strings[192] }, //
							{ strings[60], strings[207] }, //
							{ strings[231], strings[118] }, //
							{ strings[222], strings[245] }, //
							{ strings[86], strings[257] }, //
							{ strings[9], strings[159] }, //
							{ strings[234], strings[167] }, //
							{ strings[85], strings[235] }, //
							{ strings[212], strings[111] }, //
							{ strings[266], strings[82] }, //
							{ strings[46], strings[26] }, //
							{ strings[195], strings[114] }, //
							{ strings[14], strings[74] }, //
							{ strings[103], strings[130] }, //
							{ strings[244], strings[31] }, //
							{ strings[172], strings[31] }, //
							{ strings[52], strings[73] }, //
							{ strings[270], strings[258] }, //
							{ strings[227], strings[263] }, //
							{ strings[4], strings[89] }, //
							{ strings[240], strings[16] }, //
							{ strings[255], strings[16] }, //
							{ strings[156], strings[229] }, //
							{ strings[51], strings[280] }, //
							{ strings[217], strings[23] }, //
							{ strings[184], strings[237] }, //
							{ strings[197], strings[124] }, //
							{ strings[196], strings[284] }, //
							{ strings[3], strings[173] }, //
							{ strings[2], strings[166] }, //
							{ strings[131], strings[250] }, //
							{ strings[119], strings[252] }, //
							{ strings[150], strings[187] }, //
							{ strings[282], strings[146] }, //
							{ strings[8], strings[13] }, //
							{ strings[50], strings[128] }, //
							{ strings[246], strings[153] }, //
							{ strings[254], strings[15] }, //
							{ strings[80], strings[126] }, //
							{ strings[194], strings[162] }, //
							{ strings[221], strings[76] }, //
							{ strings[133], strings[107] }, //
							{ strings[57], strings[273] }, //
							{ strings[199], strings[92] }, //
							{ strings[251], strings[10] }, //
							{ strings[25], strings[193] }, //
							{ strings[136], strings[87] }, //
							{ strings[12], strings[206] }, //
							{ strings[276], strings[135] }, //
							{ strings[171], strings[208] }, //
							{ strings[5], strings[21] }, //
							{ strings[152], strings[35] }, //
							{ strings[79], strings[180] }, //
							{ strings[44], strings[78] }, //
							{ strings[214], strings[106] }, //
							{ strings[123], strings[145] }, //
							{ strings[70], strings[100] }, //
							{ strings[242], strings[134] }, //
							{ strings[110], strings[286] }, //
							{ strings[102], strings[53] }, //
							{ strings[105], strings[183] }, //
							{ strings[20], strings[224] }, //
							{ strings[262], strings[211] }, //
							{ strings[47], strings[165] }, //
							{ strings[121], strings[190] }, //
							{ strings[1], strings[109] }, //
							{ strings[37], strings[275] }, //
							{ strings[22], strings[116] }, //
							{ strings[94], strings[59] }, //
							{ strings[30], strings[34] }, //
							{ strings[160], strings[71] }, //
							{ strings[248], strings[205] }, //
							{ strings[182], strings[19] }, //
							{ strings[58], strings[210] }, //
							{ strings[33], strings[210] }, //
							{ strings[42], strings[96] }, //
							{ strings[11], strings[218] }, //
							{ strings[139], strings[279] }, //
							{ strings[93], strings[283] }, //
							{ strings[201], strings[65] }, //
							{ strings[264], strings[91] }, //
							{ strings[272], strings[27] }, //
							{ strings[223], strings[177] }, //
							{ strings[7], strings[141] }, //
							{ strings[24], strings[265] }, //
							{ strings[161], strings[148] }, //
							{ strings[200], strings[228] }, //
							{ strings[83], strings[267] }, //
							{ strings[122], strings[64] } };
					final int nombreCouleurs = couleurs.length;
					for( int i = 0; i < nombreCouleurs; i++ )
					{
						if( couleurHex.equals( couleurs[i][0] ) )
							return parseColor( couleurs[i][1] );
					}
				}
		}
		WDErreurManager.raiseError( ResourceLoader.getDefaultMessage( strings[143], colorRepresentation ) );
		return 0;
	}

	/**
	 * Récupère la couleur sous forme hexa-décimal ("#rrggbb")
	 * 
	 * <br>
	 * La couleur est d'abord résolue (voir {@link ColorUtils#resolveColor(int)}).
	 * 
	 * @return la chaine de caractères correspondant à la couleur
	 * @see ColorUtils#parseColor(String)
	 */
	public static final String getHexString( int couleur )
	{
		return toHexString( resolveColor( couleur ) );
	}

	/**
	 * Retourne la composante alpha de la couleur.
	 * 
	 * @param couleur
	 *            la couleur à détailler.
	 * @return la valeur de la composante alpha.
	 */
	public static final int getAlpha( int couleur )
	{
		return ( ( couleur >> 24 ) & 0xFF );
	}

	/**
	 * Retourne la composante rouge de la valeur de la couleur RGB.<br>
	 * 
	 * @param rgb
	 *            la valeur de la couleur (format RGB).
	 * @return la composante rouge.
	 */
	public static final int getRed( int rgb )
	{
		return ( rgb >> 16 ) & 0xFF;
	}

	/**
	 * Retourne la composante verte de la valeur de la couleur RGB.<br>
	 * 
	 * @param rgb
	 *            la valeur de la couleur (format RGB).
	 * @return la composante verte.
	 */
	public static final int getGreen( int rgb )
	{
		return ( rgb >> 8 ) & 0xFF;
	}

	/**
	 * Retourne la composante bleue de la valeur de la couleur RGB.<br>
	 * 
	 * @param rgb
	 *            la valeur de la couleur (format RGB).
	 * @return la composante bleue.
	 */
	public static final int getBlue( int rgb )
	{
		return ( rgb >> 0 ) & 0xFF;
	}

	public static int swapRedBlue( int valeur )
	{
		return ( ( valeur & 0xFF ) << 16 ) | ( valeur & 0xFF0000 ) >> 16 | 0xFF000000 | ( valeur & 0xFF00 );
	}

	public static int resolveColor( int valeur )
	{
		if( valeur == -2 || valeur == -16777215 )
			return valeur;
		else
		{
			ColorValue c = ColorValue.findPredefined( valeur );
			if( c != null )
			{
				return c.getColor();
			}
			return ColorUtils.swapRedBlue( valeur );
		}
	}

	private static String decode( char valeur[] )
	{
		for( int i = 0, longueur = valeur.length; longueur > i; i++ )
		{
			char c = valeur[i];
			switch( i % 5 )
			{
				case 0 :
					c ^= 'a';
					break;
				case 1 :
					c ^= 'A';
					break;
				case 2 :
					c ^= '@';
					break;
				case 3 :
					c ^= ':';
					break;
				default :
					c ^= ' ';
					break;
			}
			valeur[i] = c;
		}
		return new String( valeur ).intern();
	}

	private static char[] prepareChars( String text )
	{
		char cs[] = text.toCharArray();
		if( cs.length == 1 )
			cs[0] ^= 0x20;
		return cs;
	}

	/** Contenu cache des chaines de caractères */
	private static final String[] strings = { decode( prepareChars( "" ) ), //0
			decode( prepareChars( "" ) ), //1
			decode( prepareChars( "" ) ), //2
			decode( prepareChars( "" ) ), //3
			decode( prepareChars( "" ) ), //4
			decode( prepareChars( "" ) ), //5
			decode( prepareChars( "" ) ), //6
			decode( prepareChars( "" ) ), //7
			decode( prepareChars( "" ) ), //8
			decode( prepareChars( "" ) ), //9
			decode( prepareChars( "" ) ), //10
			decode( prepareChars( "" ) ), //11
			decode( prepareChars( "" ) ), //12
			decode( prepareChars( "" ) ), //13
			decode( prepareChars( "" ) ), //14
			decode( prepareChars( "" ) ), //15
			decode( prepareChars( "" ) ), //16
			decode( prepareChars( "" ) ), //17
			decode( prepareChars( "" ) ), //18
			decode( prepareChars( "" ) ), //19
			decode( prepareChars( "" ) ), //20
			decode( prepareChars( "" ) ), //21
			decode( prepareChars( "" ) ), //22
			decode( prepareChars( "" ) ), //23
			decode( prepareChars( "" ) ), //24
			decode( prepareChars( "" ) ), //25
			decode( prepareChars( "" ) ), //26
			decode( prepareChars( "" ) ), //27
			decode( prepareChars( "" ) ), //28
			decode( prepareChars( "" ) ), //29
			decode( prepareChars( "" ) ), //30
			decode( prepareChars( "" ) ), //31
			decode( prepareChars( "" ) ), //32
			decode( prepareChars( "" ) ), //33
			decode( prepareChars( "" ) ), //34
			decode( prepareChars( "" ) ), //35
			decode( prepareChars( "" ) ), //36
			decode( prepareChars( "" ) ), //37
			decode( prepareChars( "" ) ), //38
			decode( prepareChars( "" ) ), //39
			decode( prepareChars( "" ) ), //40
			decode( prepareChars( "" ) ), //41
			decode( prepareChars( "" ) ), //42
			decode( prepareChars( "" ) ), //43
			decode( prepareChars( "" ) ), //44
			decode( prepareChars( "" ) ), //45
			decode( prepareChars( "" ) ), //46
			decode( prepareChars( "" ) ), //47
			decode( prepareChars( "" ) ), //48
			decode( prepareChars( "" ) ), //49
			decode( prepareChars( "" ) ), //50
			decode( prepareChars( "" ) ), //51
			decode( prepareChars( "" ) ), //52
			decode( prepareChars( "" ) ), //53
			decode( prepareChars( "" ) ), //54
			decode( prepareChars( "" ) ), //55
			decode( prepareChars( "" ) ), //56
			decode( prepareChars( "" ) ), //57
			decode( prepareChars( "" ) ), //58
			decode( prepareChars( "" ) ), //59
			decode( prepareChars( "" ) ), //60
			decode( prepareChars( "" ) ), //61
			decode( prepareChars( "" ) ), //62
			decode( prepareChars( "" ) ), //63
			decode( prepareChars( "" ) ), //64
			decode( prepareChars( "" ) ), //65
			decode( prepareChars( "" ) ), //66
			decode( prepareChars( "" ) ), //67
			decode( prepareChars( "" ) ), //68
			decode( prepareChars( "" ) ), //69
			decode( prepareChars( "" ) ), //70
			decode( prepareChars( "" ) ), //71
			decode( prepareChars( "" ) ), //72
			decode( prepareChars( "" ) ), //73
			decode( prepareChars( "" ) ), //74
			decode( prepareChars( "" ) ), //75
			decode( prepareChars( "" ) ), //76
			decode( prepareChars( "" ) ), //77
			decode( prepareChars( "" ) ), //78
			decode( prepareChars( "" ) ), //79
			decode( prepareChars( "" ) ), //80
			decode( prepareChars( "" ) ), //81
			decode( prepareChars( "" ) ), //82
			decode( prepareChars( "" ) ), //83
			decode( prepareChars( "" ) ), //84
			decode( prepareChars( "" ) ), //85
			decode( prepareChars( "" ) ), //86
			decode( prepareChars( "" ) ), //87
			decode( prepareChars( "" ) ), //88
			decode( prepareChars( "" ) ), //89
			decode( prepareChars( "" ) ), //90
			decode( prepareChars( "" ) ), //91
			decode( prepareChars( "" ) ), //92
			decode( prepareChars( "" ) ), //93
			decode( prepareChars( "" ) ), //94
			decode( prepareChars( "" ) ), //95
			decode( prepareChars( "" ) ), //96
			decode( prepareChars( "" ) ), //97
			decode( prepareChars( "" ) ), //98
			decode( prepareChars( "" ) ), //99
			decode( prepareChars( "" ) ), //100
			decode( prepareChars( "" ) ), //101
			decode( prepareChars( "" ) ), //102
			decode( prepareChars( "" ) ), //103
			decode( prepareChars( "" ) ), //104
			decode( prepareChars( "" ) ), //105
			decode( prepareChars( "" ) ), //106
			decode( prepareChars( "" ) ), //107
			decode( prepareChars( "" ) ), //108
			decode( prepareChars( "" ) ), //109
			decode( prepareChars( "" ) ), //110
			decode( prepareChars( "" ) ), //111
			decode( prepareChars( "" ) ), //112
			decode( prepareChars( "" ) ), //113
			decode( prepareChars( "" ) ), //114
			decode( prepareChars( "" ) ), //115
			decode( prepareChars( "" ) ), //116
			decode( prepareChars( "" ) ), //117
			decode( prepareChars( "" ) ), //118
			decode( prepareChars( "" ) ), //119
			decode( prepareChars( "" ) ), //120
			decode( prepareChars( "" ) ), //121
			decode( prepareChars( "" ) ), //122
			decode( prepareChars( "" ) ), //123
			decode( prepareChars( "" ) ), //124
			decode( prepareChars( "" ) ), //125
			decode( prepareChars( "" ) ), //126
			decode( prepareChars( "" ) ), //127
			decode( prepareChars( "" ) ), //128
			decode( prepareChars( "" ) ), //129
			decode( prepareChars( "" ) ), //130
			decode( prepareChars( "" ) ), //131
			decode( prepareChars( "" ) ), //132
			decode( prepareChars( "" ) ), //133
			decode( prepareChars( "" ) ), //134
			decode( prepareChars( "" ) ), //135
			decode( prepareChars( "" ) ), //136
			decode( prepareChars( "" ) ), //137
			decode( prepareChars( "" ) ), //138
			decode( prepareChars( "" ) ), //139
			decode( prepareChars( "" ) ), //140
			decode( prepareChars( "" ) ), //141
			decode( prepareChars( "" ) ), //142
			decode( prepareChars( "" ) ), //143
			decode( prepareChars( "" ) ), //144
			decode( prepareChars( "" ) ), //145
			decode( prepareChars( "" ) ), //146
			decode( prepareChars( "" ) ), //147
			decode( prepareChars( "" ) ), //148
			decode( prepareChars( "" ) ), //149
			decode( prepareChars( "" ) ), //150
			decode( prepareChars( "" ) ), //151
			decode( prepareChars( "" ) ), //152
			decode( prepareChars( "" ) ), //153
			decode( prepareChars( "" ) ), //154
			decode( prepareChars( "" ) ), //155
			decode( prepareChars( "" ) ), //156
			decode( prepareChars( "" ) ), //157
			decode( prepareChars( "" ) ), //158
			decode( prepareChars( "" ) ), //159
			decode( prepareChars( "" ) ), //160
			decode( prepareChars( "" ) ), //161
			decode( prepareChars( "" ) ), //162
			decode( prepareChars( "" ) ), //163
			decode( prepareChars( "" ) ), //164
			decode( prepareChars( "" ) ), //165
			decode( prepareChars( "" ) ), //166
			decode( prepareChars( "" ) ), //167
			decode( prepareChars( "" ) ), //168
			decode( prepareChars( "" ) ), //169
			decode( prepareChars( "" ) ), //170
			decode( prepareChars( "" ) ), //171
			decode( prepareChars( "" ) ), //172
			decode( prepareChars( "" ) ), //173
			decode( prepareChars( "" ) ), //174
			decode( prepareChars( "" ) ), //175
			decode( prepareChars( "" ) ), //176
			decode( prepareChars( "" ) ), //177
			decode( prepareChars( "" ) ), //178
			decode( prepareChars( "" ) ), //179
			decode( prepareChars( "" ) ), //180
			decode( prepareChars( "" ) ), //181
			decode( prepareChars( "" ) ), //182
			decode( prepareChars( "" ) ), //183
			decode( prepareChars( "" ) ), //184
			decode( prepareChars( "" ) ), //185
			decode( prepareChars( "" ) ), //186
			decode( prepareChars( "" ) ), //187
			decode( prepareChars( "" ) ), //188
			decode( prepareChars( "" ) ), //189
			decode( prepareChars( "" ) ), //190
			decode( prepareChars( "" ) ), //191
			decode( prepareChars( "" ) ), //192
			decode( prepareChars( "" ) ), //193
			decode( prepareChars( "" ) ), //194
			decode( prepareChars( "" ) ), //195
			decode( prepareChars( "" ) ), //196
			decode( prepareChars( "" ) ), //197
			decode( prepareChars( "" ) ), //198
			decode( prepareChars( "" ) ), //199
			decode( prepareChars( "" ) ), //200
			decode( prepareChars( "" ) ), //201
			decode( prepareChars( "" ) ), //202
			decode( prepareChars( "" ) ), //203
			decode( prepareChars( "" ) ), //204
			decode( prepareChars( "" ) ), //205
			decode( prepareChars( "" ) ), //206
			decode( prepareChars( "" ) ), //207
			decode( prepareChars( "" ) ), //208
			decode( prepareChars( "" ) ), //209
			decode( prepareChars( "" ) ), //210
			decode( prepareChars( "" ) ), //211
			decode( prepareChars( "" ) ), //212
			decode( prepareChars( "" ) ), //213
			decode( prepareChars( "" ) ), //214
			decode( prepareChars( "" ) ), //215
			decode( prepareChars( "" ) ), //216
			decode( prepareChars( "" ) ), //217
			decode( prepareChars( "" ) ), //218
			decode( prepareChars( "" ) ), //219
			decode( prepareChars( "" ) ), //220
			decode( prepareChars( "" ) ), //221
			decode( prepareChars( "" ) ), //222
			decode( prepareChars( "" ) ), //223
			decode( prepareChars( "" ) ), //224
			decode( prepareChars( "" ) ), //225
			decode( prepareChars( "" ) ), //226
			decode( prepareChars( "" ) ), //227
			decode( prepareChars( "" ) ), //228
			decode( prepareChars( "" ) ), //229
			decode( prepareChars( "" ) ), //230
			decode( prepareChars( "" ) ), //231
			decode( prepareChars( "" ) ), //232
			decode( prepareChars( "" ) ), //233
			decode( prepareChars( "" ) ), //234
			decode( prepareChars( "" ) ), //235
			decode( prepareChars( "" ) ), //236
			decode( prepareChars( "" ) ), //237
			decode( prepareChars( "" ) ), //238
			decode( prepareChars( "" ) ), //239
			decode( prepareChars( "" ) ), //240
			decode( prepareChars( "" ) ), //241
			decode( prepareChars( "" ) ), //242
			decode( prepareChars( "" ) ), //243
			decode( prepareChars( "" ) ), //244
			decode( prepareChars( "" ) ), //245
			decode( prepareChars( "" ) ), //246
			decode( prepareChars( "" ) ), //247
			decode( prepareChars( "" ) ), //248
			decode( prepareChars( "" ) ), //249
			decode( prepareChars( "" ) ), //250
			decode( prepareChars( "" ) ), //251
			decode( prepareChars( "" ) ), //252
			decode( prepareChars( "" ) ), //253
			decode( prepareChars( "" ) ), //254
			decode( prepareChars( "" ) ), //255
			decode( prepareChars( "" ) ), //256
			decode( prepareChars( "" ) ), //257
			decode( prepareChars( "" ) ), //258
			decode( prepareChars( "" ) ), //259
			decode( prepareChars( "" ) ), //260
			decode( prepareChars( "" ) ), //261
			decode( prepareChars( "" ) ), //262
			decode( prepareChars( "" ) ), //263
			decode( prepareChars( "" ) ), //264
			decode( prepareChars( "" ) ), //265
			decode( prepareChars( "" ) ), //266
			decode( prepareChars( "" ) ), //267
			decode( prepareChars( "" ) ), //268
			decode( prepareChars( "" ) ), //269
			decode( prepareChars( "" ) ), //270
			decode( prepareChars( "" ) ), //271
			decode( prepareChars( "" ) ), //272
			decode( prepareChars( "" ) ), //273
			decode( prepareChars( "" ) ), //274
			decode( prepareChars( "" ) ), //275
			decode( prepareChars( "" ) ), //276
			decode( prepareChars( "" ) ), //277
			decode( prepareChars( "" ) ), //278
			decode( prepareChars( "" ) ), //279
			decode( prepareChars( "" ) ), //280
			decode( prepareChars( "" ) ), //281
			decode( prepareChars( "" ) ), //282
			decode( prepareChars( "" ) ), //283
			decode( prepareChars( "" ) ), //284
			decode( prepareChars( "" ) ), //285
			decode( prepareChars( "" ) ), //286
			decode( prepareChars( "" ) ) //287
	};

	// cache des couleurs créées (références faibles)
	public static final HashMap cache = new HashMap( 16 );

}
