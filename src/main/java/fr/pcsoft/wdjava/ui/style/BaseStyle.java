/*
 * Provides the shared behavior of style sheets: values are read and written by integer property id
 * through getValue and setValue, which subclasses override with their own fields, while this base
 * only logs the id. getInheritedValue walks getParentStyle when a value is missing, supplies a
 * default font or color at the root, and resolves dynamic fonts against this style. applyStyleFlag
 * and hasStyleFlag build on it to edit or test the bit flags of the resolved font.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.DynamicFont;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.StaticFont;

public abstract class BaseStyle
  implements Style
{
	@Override
	public final boolean applyStyleFlag(int flag, boolean active)
	{
	      // Reads the inherited font, so on a style without its own font the parent's font, with
	      // the new flags, gets stored in this style through setValue.
	      StaticFont font = (StaticFont) getInheritedValue(PROP_FONT, true);
	      if (font != null)
	      {
	        int fontStyle = font.getStyle();
	        // Example: flag 2 on style 1 with active true gives 3; with active false on style 3 it
	        // gives 1.
	        fontStyle = active?(flag | fontStyle):(fontStyle & (~flag));
	        setValue(PROP_FONT, font.withStyle(fontStyle));
	        return true;
	      }
	      return false;		
	}

	protected void setFont(Font font)
	{
		
	}


	protected Font getFont()
	{
		return null;
	}


	@Override
	public Object getInheritedValue(int prop, boolean inherit)
	{
		final Object value = getValue(prop);
	    // A missing value climbs the parent chain; at the root only the font gets a fallback,
	    // other properties return null.
	    if (value == null && inherit)
	    {
	      Style parent = getParentStyle();
	      if (parent != null)
	      {
	        return parent.getInheritedValue(prop, inherit);
	      }
	      else if (prop == PROP_FONT)
	      {
	    	return StaticFont.getDefault();
	      }
	      else
	      {
	        return null;
	      }
	    }
	    else if (inherit && prop == PROP_FONT)
	    {// Dans le cas des polices, il faut surtout vérifier qu'une police dynamique est bien résolue
	      Font font = ((Font) value);
	      if (font.isDynamic())
	      {
	          return ((DynamicFont)font).resolve(this);
	      }
	    }
	    else if (inherit && value == Style.DEFAULT_COLOR)
	    {// La valeur de la propriété indique qu'il faut aller chercher la valeur du parent
	      Style parent = getParentStyle();
	      if (parent != null)
	      {
	        return parent.getInheritedValue(prop, true);
	      }
	      else
	      {// Si la super feuille n'est pas accessible, on renvoie la couleur par défaut.
	        return ColorValue.getDefaultColor();
	      }
	    }

	    return value;			
	}

	/**
	 * Follows the same font rule as getInheritedValue but starts from getFont, which returns null
	 * here, and climbs only through BaseStyle parents.
	 */
	private Font resolveFont(boolean solve)
	{
	      Font font = getFont();
	      if (solve)
	      {
	        if (font == null)
	        {
	          Style parent = getParentStyle();
	          if (parent != null && parent instanceof BaseStyle)
	          {
	            return ((BaseStyle)parent).resolveFont(solve);
	          }
	          return StaticFont.getDefault();
	        }
	        if (font.isDynamic())
	        {
	          return ((DynamicFont)font).resolve(this);
	        }
      }
      return font;
	}


	@Override
	public final boolean hasStyleFlag(int propFlag)
    {
      boolean result = false;
      StaticFont font = (StaticFont) getInheritedValue(PROP_FONT, true);
      if (font != null)
      {
        int fontStyle = font.getStyle();
        // True when any bit overlaps: flags 3 against style 1 gives true.
        result = (propFlag & fontStyle)>0;
      }
      return result;
    }


	@Override
	public Object getValueOrDefault(int id, Object defaultValue)
	{
	      Object value = getValue(id);
	      // A stored null and an id the style does not handle both yield defaultValue.
	      return value==null ? defaultValue:value;
	}


	@Override
	public Object getValue(int id)
	{
		  DebugLog.log(LOG_PARTS[0]+id+LOG_PARTS[1]);
	      return null;
	}


	private static final String[] LOG_PARTS = new String[]
	{
		decryptChars(decodeToChars("")), decryptChars(decodeToChars(""))
	};
	
	private static final char[] decodeToChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x44);
		}
		return chars;
	}

	private static final String decryptChars(char[] value)
	{
		int length = value.length;
		for (int i = 0; i < length; ++i)
			{
			int key = 0x44;
			switch (i % 5)
				{
				case 0:
					key = 0x1B;
					break;
				case 1:
					key = 0x9;
					break;
				case 2:
					key = 0x6;
					break;
				case 3:
					key = 0x13;
					break;
				}
			char c = value[i];
			value[i] = (char)(c ^ key);
			}
		return new String(value).intern();
	}


	@Override
	public void setValue(int id, Object o)
	{	
		// Nothing is stored here; a subclass that leaves an id unhandled only gets it logged.
		DebugLog.log(LOG_PARTS[0] + id + LOG_PARTS[1]);	
	}


	@Override
	public Style getParentStyle()
	{
		// Every style is a root unless a subclass overrides this, which stops inheritance at this
		// style.
		return null;
	}

	
}
