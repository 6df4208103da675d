package fr.pcsoft.wdjava.ui.style;

public class IntegerStyle
  extends FontStyle
{
  /**
   * L'entier contenu dans le style.
   */
  private Integer integerValue = null;

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValue(int prop, Object value)
  {
    switch (prop)
    {
      case PROP_INTEGER_VALUE:
        this.integerValue = (Integer) value;
        break;
        
      default:// Si la propriété n'est pas une de celle gérée par la feuille de style actuelle
        // alors d'essaie de trouver la propriété chez le parent.
        super.setValue(prop, value);
        break;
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
      case PROP_INTEGER_VALUE:
        return this.integerValue;
        
      default:// Si la propriété n'est pas une de celle gérée par la feuille de style actuelle
        // alors d'essaie de trouver la propriété chez le parent.
        return super.getValue(prop);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void reset()
  {
    super.reset();
    this.integerValue = null;
  }
  
  
}
