/*
 * Base for scalar SOAP values. forType maps an XSD type to its value class: DECIMAL and DOUBLE
 * both give DoubleValue, both Base64 kinds give BinaryValue, and any other type gives StringValue.
 * defaultFlag starts true and is cleared by setFromWD or setFromObject, which subclasses call
 * first; isNullable reports it, so a value reads as nullable until it has been set once.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.xsd.XsdType;

public abstract class TypedValue
  extends BaseValue
  implements Cloneable
{
  private boolean defaultFlag = true;
  
  protected TypedValue()
  {
    super();
  }
  
  public static final TypedValue forType( XsdType p_oType )
  {
    switch( p_oType )
    {
      case STRING:
        return new StringValue();
      case DURATION:
        return new DurationValue();
      case DECIMAL:
        return new DoubleValue();
      case INTEGER:
        return new IntegerValue();
      case LONG:
        return new LongValue();
      case DOUBLE:
        return new DoubleValue();
      case BOOLEAN:
        return new BooleanValue();
      case DATE:
        return new DateValue();
      case DATE_TIME:
        return new DateTimeValue();
      case TIME:
        return new TimeValue();
      case BASE_64_2:
      case BASE_64:
        return new BinaryValue();
    }
    // Reached by XSD types that have no case above.
    return new StringValue();
  }
  
  @Override
  public void setFromWD( WDObjet p_oValue )
  {
    defaultFlag = false;
  }
  
  @Override
  public boolean isNullable()
  {
    return defaultFlag;
  }

  @Override
  public boolean setFromObject( Object value )
  {
    defaultFlag = false;
    return true;
  }

  /**
   * Overridden here on a Cloneable class so that BaseValue.duplicate can copy instances.
   */
  @Override
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
  
  @Override
  public boolean isNull()
  {
    return true;
  }

  @Override
  public boolean isEmpty()
  {
    return false;
  }

  @Override
  public String getTypeName()
  {
    return "";
  }

}
