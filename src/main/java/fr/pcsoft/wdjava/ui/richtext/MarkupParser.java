package fr.pcsoft.wdjava.ui.richtext;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;

/**
 * Parser and codec of the markup language.
 * <p>
 * The markup is a stream of text where style information is embedded between ASCII escape
 * characters ({@code ESC} = {@code \u001B}). Each tag starts with the escape character followed by
 * a single letter identifying the style (eg. {@code <esc>Fb} sets the background color).
 * <p>
 * This parser is purely algorithmic: it delivers the markup events (styles and literal text) to a
 * {@link StyleVisitor}. The concrete rendering (Android spans, plain text...) is implemented by
 * the visitor, which keeps the notion of {@code TextView} or Android out of this parser.
 */
public class MarkupParser
{

	/**
	 * Escape character.
	 */
	static final char	ESCAPE_CHAR	='\u001B';
	private static final	String	LEADING_MARK_1,LEADING_MARK_2;

	// Markup tags
	private static final char	BACKGROUND_TAG	='F', SIZE_TAG	='T',FONT_SIZE_TAG='T'
			,COLOR_TAG='C',ITALIC_TAG='I',BOLD_TAG='G',UNDERLINE_TAG='S',IMAGE_TAG='B'
			,LINK_TAG='H',FONT_NAME_TAG='P',IMAGE_BIN_TAG='B';
	// [0] end of an image tag, [1] message logged for an unknown color code
	private static final	String	INTERNAL_STRINGS[];
	// On/Off signs
	private static final	char	ON_SIGN='+', OFF_SIGN='-';
	public static final String markerE,markerB2,markerQ,markerA,markerN,markerF
			,markerL,markerJ,markerB,markerM,markerJ2,markerF2,markerV,SPLIT_DELIMITER
			,markerG,markerR,markerX,markerD2,markerK;

	static
	{
		markerE			=decodeMarker(toCharArrayFixed(""));
		markerB2		=decodeMarker(toCharArrayFixed(""));
		markerQ			=decodeMarker(toCharArrayFixed(""));
		markerA			=decodeMarker(toCharArrayFixed(""));
		markerN			=decodeMarker(toCharArrayFixed(""));
		markerF			=decodeMarker(toCharArrayFixed(""));
		markerL			=decodeMarker(toCharArrayFixed(""));
		markerJ			=decodeMarker(toCharArrayFixed(""));
		markerB			=decodeMarker(toCharArrayFixed(""));
		LEADING_MARK_1	=decodeMarker(toCharArrayFixed(""));
		LEADING_MARK_2	=decodeMarker(toCharArrayFixed(""));
		markerM			=decodeMarker(toCharArrayFixed(""));
		markerJ2		=decodeMarker(toCharArrayFixed(""));
		markerF2		=decodeMarker(toCharArrayFixed(""));
		markerV			=decodeMarker(toCharArrayFixed(""));
		SPLIT_DELIMITER	=decodeMarker(toCharArrayFixed(""));
		markerG			=decodeMarker(toCharArrayFixed(""));
		markerR			=decodeMarker(toCharArrayFixed(""));
		markerX			=decodeMarker(toCharArrayFixed(""));
		markerD2		=decodeMarker(toCharArrayFixed(""));
		markerK			=decodeMarker(toCharArrayFixed(""));
		INTERNAL_STRINGS = new String[]{decodeMarker(toCharArrayFixed(""))
				,decodeMarker(toCharArrayFixed(""))};
	}

	/**
	 * Convenience constructor - all members are static
	 */
	public MarkupParser()
	{
		super();
	}

	/**
	 * Parses {@code link}.
	 * <p>
	 * Hyperlink markup is formed the following way:
	 * <p>
	 * {@code <esc>H<four fields><esc>}
	 *
	 * @param startIndex first character
	 * @param visitor    visitor receiving the parsed link
	 * @return the index of the closing escape character.
	 */
	private static int parseLinkTag(final String link,int startIndex,final StyleVisitor visitor) throws MarkupException, IndexOutOfBoundsException
	{
		final String	escape	=""+ESCAPE_CHAR+"";
		final int		tagEnd	= link.indexOf(escape, startIndex);
		if(tagEnd<=startIndex) throw new MarkupException();
		else
		{
			final String	fields[]=StringUtils.split(link.substring(startIndex, tagEnd));
			if(fields!=null && fields.length==4)
				visitor.applyLinkStyle(StyleKind.LINK,fields);

			// the index is now located on the last tag character
			startIndex=tagEnd+escape.length()-1;
		}
		return startIndex;
	}

	/**
	 * Parses the markup tag starting at the escape character {@code index}: colors and images are
	 * parsed here, links and the other styles by their dedicated parsers.
	 *
	 * @param markup markup text
	 * @param index  index of the escape character of the tag
	 * @param visitor visitor receiving the parsed styles
	 * @return the index of the last character of the tag
	 */
	private static final int parseColorOrImageTag(final String markup,final int index,final StyleVisitor visitor) throws MarkupException
	{
		try
		{
			final char	tag	=markup.charAt(index+1);
			switch(tag)
			{
				case LINK_TAG:
					return parseLinkTag(markup, index+2,visitor);

				case FONT_NAME_TAG:
					return parseSimpleTag(markup, index+2,visitor);

				case SIZE_TAG:
				case BACKGROUND_TAG:
					final StyleKind style=tag==BACKGROUND_TAG?StyleKind.BACKGROUND:StyleKind.FOREGROUND;
					int to	=index+2;
					if(markup.indexOf(LEADING_MARK_1,to)!=to && markup.indexOf(LEADING_MARK_2,to)!=to)
					{
						// the tag is followed by a color code
						visitor.applyColorStyle(style,colorForCode(markup.charAt(to)) );
						return to;
					}
					else
					{
						// the tag is followed by an RGB triplet
						to+=4;
						final String	strRGB[];
						final int marker	=markup.indexOf(')',to);
						if(marker>index+2 && (strRGB=StringUtils.split(markup.substring(to, marker))).length==3)
						{
							final int	r	=(NameUtils.toInt(strRGB[0])&0xFF),
								g	=(NameUtils.toInt(strRGB[1])&0xFF),
								b	=(NameUtils.toInt(strRGB[2])&0xFF)
								,a	=0xFF;
							visitor.applyColorStyle(style
									,(a<<24)|(r<<16)|(g<<8)|(b<<0));
							return marker;
						}
						else throw new MarkupException();
					}

				case IMAGE_TAG:
				{
					to	=index+2;
					if(to<markup.length())
					{
						final boolean isImageName	=markup.charAt(to)=='N'
								,isImageBinaire	=markup.charAt(to)==IMAGE_BIN_TAG;
						if(isImageName || isImageBinaire)
						{
							final int imageEnd=markup.indexOf(INTERNAL_STRINGS[0],index+3);
							if(imageEnd>0)
							{
								visitor.applyTextStyle(isImageName?StyleKind.IMAGE:StyleKind.IMAGE_BIN,markup.substring(index+3, imageEnd));
								return imageEnd+1;
							}
						}
					}
				}
				throw new MarkupException();
			}
			throw new MarkupException();
		}
		catch(final IndexOutOfBoundsException ex){throw new MarkupException();}
	}

	/**
	 * Parses a simple (single character or character followed by a sign) tag.
	 *
	 * @param markup markup text
	 * @param index  start of the tag
	 * @param visitor visitor receiving the parsed style
	 * @return the index of the last character of the tag
	 */
	private static final int parseSimpleTag(final String markup, int index,final StyleVisitor visitor) throws MarkupException, IndexOutOfBoundsException
	{
		int			next	=index;
		final char tag	=markup.charAt(index);
		final boolean commaSeparated	=(tag==COLOR_TAG);
		final char	endDelim	=commaSeparated ? ',' : ')';

		switch(tag)
		{
			case FONT_SIZE_TAG:
				next	=index+1;
				final int endTag		=markup.indexOf(FONT_SIZE_TAG, next);
				if(next>0)
				{
					final double fontSize=NameUtils.toDouble(markup.substring(next, endTag));
					visitor.applyNumericStyle(StyleKind.FONT_SIZE,fontSize);
					return endTag;
				}
				break;

			case COLOR_TAG:
				// skip the tag letter
				index++;
			case '(':
				next	=markup.indexOf(endDelim, index);
				if(next>index && (!commaSeparated || markup.indexOf(')', next)>0))
				{
					visitor.applyTextStyle(StyleKind.FONT_NAME,markup.substring(index+1, next));
					return commaSeparated?markup.indexOf(')', next):next;
				}
				break;

			case ITALIC_TAG:
				final char ON_OFF	=markup.charAt(index+1);
				if(ON_OFF==ON_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.ITALIC,true);
					return index+1;
				}
				else if(ON_OFF==OFF_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.ITALIC,false);
					return index+1;
				}
				break;

			case BOLD_TAG:
				final char ON_OFF2	=markup.charAt(index+1);
				if(ON_OFF2==ON_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.BOLD,true);
					return index+1;
				}
				else if(ON_OFF2==OFF_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.BOLD,false);
					return index+1;
				}
				break;

			case UNDERLINE_TAG:
				final char ON_OFF3	=markup.charAt(index+1);
				if(ON_OFF3==ON_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.UNDERLINE,true);
					return index+1;
				}
				else if(ON_OFF3==OFF_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.UNDERLINE,false);
					return index+1;
				}
				break;

			case IMAGE_TAG:
				final char ON_OFF4	=markup.charAt(index+1);
				if(ON_OFF4==ON_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.STRIKETHROUGH,true);
					return index+1;
				}
				else if(ON_OFF4==OFF_SIGN)
				{
					visitor.applyFlagStyle(StyleKind.STRIKETHROUGH,false);
					return index+1;
				}
		}
		throw new MarkupException();
	}

	/**
	 * Parses {@code markup}, notifying {@code visitor} of the styles and of the literal text
	 * found during parsing.
	 *
	 * @param markup markup text
	 * @param visitor   visitor receiving the styles and the literal text
	 */
	static final void parseMarkup(final String markup,final StyleVisitor visitor)
	{
		if(StringUtils.isEmpty(markup)) return;
		final int length			=markup.length();
		int		index			=0;
		int lastTag		=markup.indexOf(ESCAPE_CHAR);
		while(index<length)
		{
			if(lastTag<0 || lastTag==length-1)
			{
				// no more markup tag: the remaining text is rendered as is
				visitor.appendText(markup.substring(index));
				break;
			}
			if(lastTag>index)
			{
				// text located between the previous markup tag and the current one
				visitor.appendText(markup.substring(index, lastTag));
			}
			try
			{
				index	=parseColorOrImageTag(markup, lastTag,visitor)+1;
				lastTag	=markup.indexOf(ESCAPE_CHAR, index);
			}
			catch(final MarkupException ex)
			{
				// the current markup tag could not be parsed:
				// it is rendered as regular text up to the next escape character
				final int nextTag	=markup.indexOf(ESCAPE_CHAR, lastTag+1);
				index	=lastTag;
				lastTag	=nextTag;
			}
		}
	}

	/**
	 * Gets a color from a single-character color code.
	 * <p>
	 * Unknown codes are logged and fall back to the default color.
	 *
	 * @param color		code
	 * @return		color
	 */
	public static final int colorForCode(final char color)
	{
		switch(color)
		{
			case 'B':	return ColorUtils.resolveColor(0xff0000);
			case 'C':	return ColorUtils.resolveColor(0xffff00);
			case 'g':	return ColorUtils.resolveColor(0x808080);
			case 'G':	return ColorUtils.resolveColor(0xC0C0C0);
			case 'J':	return ColorUtils.resolveColor(0x00ffff);
			case 'j':	return ColorUtils.resolveColor(0x008080);
			case 'M':	return ColorUtils.resolveColor(0xff00ff);
			case 'm':	return ColorUtils.resolveColor(0x800080);
			case 'N':	return ColorUtils.resolveColor(0x000000);
			case 'R':	return ColorUtils.resolveColor(0x0000ff);
			case 'r':	return ColorUtils.resolveColor(0x000080);
			case 'T':	return ColorUtils.resolveColor(-1);
			case 'V':	return ColorUtils.resolveColor(0x00ff00);
			case 'v':	return ColorUtils.resolveColor(0x008000);
			case 'W':	return ColorUtils.resolveColor(0xffffff);
			case 'b':	return ColorUtils.resolveColor(0x800000);
			case 'c':	return ColorUtils.resolveColor(0x808000);
			default:
				DebugLog.log(INTERNAL_STRINGS[1]);
				return ColorValue.getInstance().getColor();
		}
	}

	/**
	 * Splits {@code aString} into two parts using {@link #SPLIT_DELIMITER} as the field separator.
	 * <p>
	 * The first part is the text found between the first pair of delimiters; the second part is
	 * the remaining text, without any delimited part.
	 *
	 * @param aString 		string to be split
	 * @return 		<i>the two parts, or {@code null} when {@code aString} has no delimited part</i>
	 */
	public static final String[] splitDelimited(final String aString)
	{
		if(!hasEscapeChar(aString)) return null;

		int marker	=aString.indexOf(SPLIT_DELIMITER);
		String markerStr[]=null;
		if(marker>=0)
		{
			final StringBuffer finalString	=new StringBuffer("");
			int				from	=0,to;
			final int		length	=SPLIT_DELIMITER.length(); // the length of the FS tag
			boolean hasSplitter=false;
			while(marker!=-1)
			{
				finalString.append(aString.substring(from, marker));
				from	=marker+length;
				to		=aString.indexOf(SPLIT_DELIMITER, from);
				if(to!=-1)
				{
					if(!hasSplitter)
					{
						markerStr		= new String[]{aString.substring(from, to),null};
						hasSplitter	=true;
					}
					from	=to+length;
				}
				marker	=aString.indexOf(SPLIT_DELIMITER, from);
			}

			// some text may have been put after the last delimiter
			// thus, we should not forget about that
			try
			{
				finalString.append(aString.substring(from));
				if(hasSplitter)
				{
					markerStr[1]	=finalString.toString();
				}
			}
			catch(final IndexOutOfBoundsException ex){throw ex;}
		}
		return markerStr;
	}

	/**
	 * Verifies whether {@code aString} contains at least one escape character.
	 *
	 * @param aString 		string to be checked
	 * @return 		<i>{@code true} if {@code aString} contains markup</i>
	 */
	public static final boolean hasEscapeChar(final String aString)
	{
		if(aString==null) return false;
		try
		{
			return aString.indexOf(ESCAPE_CHAR)>=0;
		}
		catch(final IndexOutOfBoundsException ex){throw ex;}
	}

	/**
	 * Removes the markup from {@code aString}.
	 *
	 * @param aString		string to be parsed
	 * @return 		<i>{@code aString} without any markup</i>
	 */
	public static final String stripMarkup(final String aString)
	{
		if(hasEscapeChar(aString))
		{
			final PlainTextBuilder	visitor	=new PlainTextBuilder();
			parseMarkup(aString, visitor);
			return visitor.toString();
		}
		return aString;
	}

	/**
	 * Converts a color to its code. The codes are the ones read by
	 * {@link #colorForCode(char)}.
	 *
	 * @param color		color
	 * @return 		<i>color code, or {@code 4} for a color without code</i>
	 */
	public static final char codeForColor(final int color)
	{
		switch(color)
		{
			case 0xFF0000:	return 'B';
			case 0xffff00:	return 'C';
			case 0xC0C0C0:	return 'G';
			case 0x808080:	return 'g';
			case 0x00ffff:	return 'J';
			case 0x008080:	return 'j';
			case 0xff00ff:	return 'M';
			case 0x800080:	return 'm';
			case 0x000000:	return 'N';
			case 0x0000ff:	return 'R';
			case 0x000080:	return 'r';
			case -0x1000000://fallthrough
			case -0x1:		return 'T';
			case 0x00ff00:	return 'V';
			case 0x008000:	return 'v';
			case 0xffffff:	return 'W';
			case 0x800000:	return 'b';
			case 0x808000:	return 'c';
			default:		return 4;
		}
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decodeMarker(final char marker[])
	{
		final int length	=marker.length;
		for(int index	=0;length>index;index++)
		{
			final char c	= marker[index];
			switch(index%5)
			{
				case 0: marker[index]=(char)(c^93);break;
				case 1: marker[index]=(char)(c^126);break;
				case 2: marker[index]=(char)(c^15);break;
				case 3: marker[index]=(char)(c^118);break;
				default: marker[index]=(char)(c^8);break;
			}
		}
		return new String(marker).intern();
	}

	/**
	 * Returns the char array of an encoded string, ready to be decoded.
	 */
	private static char[] toCharArrayFixed(String aString)
	{
		final char chars[]	=aString.toCharArray();
		if(chars.length==1)chars[0]=(char)((int)chars[0]^8);
		return chars;
	}
}
