package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.Font;

public class FontParamStyle
  extends BaseStyle
{

	private Font font = null;
	private ColorValue color = null;
	private Integer intValue = ZERO_VALUE;
	public static final Integer ZERO_VALUE = new Integer(0);
	 public static final Integer ONE_VALUE = new Integer(1);
	private Integer extraValue = ONE_VALUE;
	
	
	  /**
	   * Constructeur de la feuille de style.
	   * @param newFont La nouvelle fonte.
	   * @param newColor La nouvelle couleur.
	   * @param newValue La nouvelle valeur.
	   */
	  public FontParamStyle(Font newFont, ColorValue newColor, int newValue)
	  {
	    this.font = newFont;
	    this.color = newColor;
	    if (newValue != this.intValue.intValue())
	    {
	      this.intValue = new Integer(newValue);
	    }
	  }
	  
	  /**
	   * Constructeur de la feuille de style.
	   * @param newFont La nouvelle fonte.
	   * @param newColor La nouvelle couleur.
	   * @param newValue La nouvelle valeur.
	   * @param extra La valeur de la propriété d'indice 7.
	   */
	  public FontParamStyle(Font newFont, ColorValue newColor, int newValue, int extra)
	  {
	    this.font = newFont;
	    this.color = newColor;
	    if (newValue != this.intValue.intValue())
	    {
	      this.intValue = new Integer(newValue);
	    }
	    	    
	    if (extra != this.extraValue.intValue())
	    {
	      this.extraValue = new Integer(extra);
	    }
	    
	  }
	  
	  
	/**
	   * Constructeur de la classe.
	   */
	  public FontParamStyle()
	  {
	  }
	  
	  /**
	   * Constructeur de la feuille de style.
	   * @param newFont La nouvelle fonte.
	   * @param newColor La nouvelle couleur.
	   */
	  public FontParamStyle(Font newFont, ColorValue newColor)
	  {
	    this.font = newFont;
	    this.color = newColor;
	  }
	  
	 
	  
	  @Override
	  public Object getValue(int prop)
	  {
	    switch (prop)
	    {
	      case PROP_FONT:
	        return this.font;
	              
	      case PROP_FOREGROUND_FLAG:
	        return this.color;
	        
	      case PROP_VALUE_SPACING:
	        return this.intValue;
	        
	      
	      case PROP_INDEX_7:
	        return this.extraValue;
	        
	      default:// Propriété non gérée par cette feuille de style.
	        return null;
	    }
	  }
	  



	@Override
	public void setValue(int id, Object o)
	{
		  switch(id)
		    {
		      case PROP_FONT:
		        this.font = (Font) o;
		        break;
		              
		      case PROP_FOREGROUND_FLAG:
		        this.color = (ColorValue) o;
		        break;
		      
		      case PROP_VALUE_SPACING:
		    	 this.intValue = (Integer) o;
		    	 break;
		    	 
		      case PROP_INDEX_7:
		    	  this.extraValue = (Integer) o;
		    	  break;
		      
		    }		
	}


	@Override
	public void reset()
	{
	    this.font = null;
	    this.color = null;
	    this.intValue = null;		
	}


	
}
