package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.Font;

public class FontStyle
  extends BaseStyle
{
	/**
	 * L'objet représentant la police du style.
	 */
	private Font font = null;
	
	/**
	 * La couleur de premier plan du style.
	 */
	private ColorValue foregroundColor = null;
	
	protected ColorValue backgroundColor = null;
	
	
	/**
	 * Constructeur de la classe.
	 */
	public FontStyle()
	{
	  font = null;
	  foregroundColor = null;
	  backgroundColor = null;
	}

	/**
	 * Constructeur de la classe.
	 * @param newFont La nouvelle fonte.
	 * @param newFgColor La nouvelle couleur de premier plan.
	 * @param newBgColor La nouvelle couleur d'arrière-plan.
	 */
	public FontStyle(Font newFont, ColorValue newFgColor, ColorValue newBgColor)
	{
	  font = newFont;
	  foregroundColor = newFgColor;
	  backgroundColor = newBgColor;
	}


	@Override
	public Object getValue(int prop)
	{
		switch(prop)
		{
			case PROP_FONT:
			  return font;
		        case PROP_FOREGROUND_FLAG:
			  return foregroundColor;
			case PROP_BACKGROUND_COLOR:
			  return backgroundColor;
		}
		return super.getValue(prop);
	}

	@Override
	public void setValue(int id, Object o)
	{
		switch(id)
		{
			case PROP_FONT:
				font = (Font) o;
				break;
			 case PROP_FOREGROUND_FLAG:
				foregroundColor = (ColorValue) o;
				break;
			 case PROP_BACKGROUND_COLOR:
				backgroundColor = (ColorValue) o;
				break;
			default:
				super.setValue(id, o);
				break;
		}		
	}

	@Override
	public void reset()
	{
	  font = null;
	  foregroundColor = null;
	  backgroundColor = null;
	}

	
}
