package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.Font;

public class CadreStyle
  extends FontStyle
{
	  /**
	   * Le cadre de la feuille de style.
	   */
	  private Cadre cadre = null;
	  
	  /**
	   * Indicateur de la propriété PROP_OPACITY_FLAG.
	   */
	  private boolean flag = Boolean.FALSE;
	  
	  /**
	   * Constructeur de la feuille de style.
	   */
	  public CadreStyle()
	  {
	    super();
	    this.flag = Boolean.FALSE;
	    this.cadre = null;
	  }

	  /**
	   * Constructeur de la feuille de style.
	   * @param newCadre Le nouveau cadre.
	   * @param newFont La nouvelle fonte.
	   * @param newFgColor La nouvelle couleur de premier plan.
	   * @param newBgColor La nouvelle couleur d'arrière-plan.
	   */
	  public CadreStyle(Cadre newCadre, Font newFont,ColorValue newFgColor, ColorValue newBgColor)
	  {
	    super(newFont, newFgColor, newBgColor);
	    if (newCadre.hasOpacityFlag())
	    {
	      flag = Boolean.TRUE;
	    }
	    this.cadre = newCadre;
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
	    	  /** Spécifique android **/
	        this.backgroundColor = (ColorValue) value;
		  if (VersionUtils.getPlatform() == Platform.ANDROID)
	        {// Sur Android. C'est à la feuille de style de se répercuter elle même les changements sur le cadre.
		  if (backgroundColor != null && cadre != null)
		  {
			  cadre.setBackgroundColor(backgroundColor.getColor());
		  }
	        }
	        break;
	        
	      case PROP_OPACITY_FLAG:
	        this.flag = (Boolean) value;
	        break;
	        
	      
	      default:// prise en charge des propriétés héritées de FontStyle. 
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

		  /** Spécifique android **/
		  // Dans le cas ou l'on demande la propriété ultime (donc homogène avec les autres OS), 
		  // il faut répercuter la couleur de fond sur le cadre (sinon il garde la couleur définit à sa construction (dans un sens ca se défend))		  
		  if (VersionUtils.getPlatform() == Platform.ANDROID && 
			  finalDemand &&
			  prop == PROP_BORDER &&
			  /** On vérifie que la couleur n'a pas été spécifiée et ne peut être calculée qu'au moment d'être ramenée. */
			  this.backgroundColor == Style.DEFAULT_COLOR && value != null)
		  {
			  ColorValue bgColor = (ColorValue) getInheritedValue(PROP_BACKGROUND_COLOR, true);
			  if (bgColor != null)
			  {
				  ((Cadre) value).setBackgroundColor(bgColor.getColor());
			  }
		  }
		  
	    return value;
	  }
	  
	
}
