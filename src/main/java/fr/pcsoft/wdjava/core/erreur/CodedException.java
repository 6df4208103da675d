/*
 * Exception carrying an integer code beside its message: only the (message, code) constructor sets
 * the code, every other constructor leaves it at zero, and getErrorCode returns it.
 */
package fr.pcsoft.wdjava.core.erreur;

/**
 * Exception simple portant un code associé.
 */
public class CodedException extends WDBaseException
{
  private int code = 0;

  public CodedException(String p_message, int p_code)
  {
    super(p_message);
    code = p_code;
  }

  public CodedException()
  {
    super("");
  }

  public CodedException(String p_message)
  {
    super(p_message);
  }

  public CodedException(String p_message,
      String p_detail)
  {
    super(
        p_message,
        p_detail);
  }

  public int getErrorCode()
  {
    return code;
  }

}
