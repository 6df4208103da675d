package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.Font;

public class CadreParamStyle
  extends FontParamStyle
{
	 /**
	   * Le cadre de la feuille de style.
	   */
	  private Cadre cadre = null;
	  
	  /**
	   * Indicateur de la propriété PROP_OPACITY_FLAG.
	   */
	  private boolean flag =  Boolean.FALSE;
	  
	  /**
	   * La couleur d'arrière-plan du style.
	   */
	  private ColorValue backgroundColor = null;
	  
	  
	  /**
	   * Constructeur de la classe.
	   */
	  public CadreParamStyle()
	  {
	    super();
	    this.flag = Boolean.FALSE;
	    this.cadre = null;
	    this.backgroundColor = null;
	  }
	   
	
	  /**
	   * Constructeur de la feuille de style.
	   * @param newCadre Le nouveau cadre.
	   * @param newFont La nouvelle fonte.
	   * @param newFgColor La nouvelle couleur de premier plan.
	   * @param newBgColor La nouvelle couleur d'arrière-plan.
	   * @param newIntValue La valeur entière.
	   * @param extra La valeur de la propriété d'indice 7.
	   */
	  public CadreParamStyle(Cadre newCadre, Font newFont, 
	                         ColorValue newFgColor, ColorValue newBgColor, int newIntValue, int extra)
	  {
	    super(newFont, newFgColor, newIntValue, extra);
	    if (newCadre != null && newCadre.hasOpacityFlag())
	    {
	      flag = Boolean.TRUE;
	    }
	    this.cadre = newCadre;
	    this.backgroundColor = newBgColor;
	  }
	  
	  /**
	   * {@inheritDoc}
	   */
	  @Override
	  public void setValue(int prop, Object value)
	  {
	    switch (prop)
	    {
	      case PROP_BORDER:
	         this.cadre = (Cadre) value;
	        break;
	        
	      case PROP_BACKGROUND_COLOR:
	        this.backgroundColor = (ColorValue) value;
	        // Sur Android. C'est à la feuille de style de se répercuter elle même les changements sur le cadre.
	        if (VersionUtils.getPlatform() == Platform.ANDROID)
	        {
	          if (this.backgroundColor != null && this.cadre != null)
	          {
	            this.cadre.setBackgroundColor(this.backgroundColor.getColor());
	          }
	        }
	        break;
	        
	      case PROP_OPACITY_FLAG:
	        this.flag = (Boolean) value;
	        break;
	        
	      
	      default:// Si la propriété n'est pas une de celle gérée par la feuille de style actuelle
	        // alors on la transmet au parent.
	        super.setValue(prop, value);
	        break;   
	    }
	  }
	  
	  /**
	   * {@inheritDoc}
	   */
	  @Override
	  public void reset()
	  {
	    super.reset();
	    
	    if (this.cadre != null)
	    {
	      if (this.cadre instanceof Cadre)
	      {
	        this.cadre.release();
	      }
	      this.cadre = null;
	    }
	    this.backgroundColor = null;
	  }


	
	  /**
	   * {@inheritDoc}
	   */
	  @Override
	  public Object getValue(int prop)
	  {
	    switch (prop)
	    {
	      case PROP_BORDER:
	        return this.cadre;
	              
	      case PROP_BACKGROUND_COLOR:
	        return this.backgroundColor;
	        
	      case PROP_OPACITY_FLAG:
	        return this.flag;
	        
	      default:// Si la propriété n'est pas une de celle gérée par la feuille de style actuelle
	        // alors d'essaie de trouver la propriété chez le parent.
	        return super.getValue(prop);
	    }
	  }
	  
	  /**
	   * {@inheritDoc}
	   */
	  @Override
	  public Object getInheritedValue(int prop, boolean finalDemand)
	  {
		  	Object value = super.getInheritedValue(prop, finalDemand);
		  	// Dans le cas ou l'on demande la propriété ultime (donc homogène avec les autres OS), 
		  	// il faut répercuter la couleur de fond sur le cadre (sinon il garde la couleur définit à sa construction (dans un sens ca se défend))
		    if (
		    		VersionUtils.getPlatform() == Platform.ANDROID && 
		    		prop == PROP_BORDER &&
		    		finalDemand && 
		    		/** On vérifie que la couleur n'a pas été spécifiée et ne peut être calculée qu'au moment d'être ramenée. */
		    		this.backgroundColor == DEFAULT_COLOR && value != null)
		    {
		    	ColorValue bgColor = (ColorValue) getInheritedValue(PROP_BACKGROUND_COLOR, true);
		      if (bgColor != null)
		      {
		        ((Cadre)value).setBackgroundColor(bgColor.getColor());
		      }
		    }
	      return value;
	    }	  
	  
	  

}
