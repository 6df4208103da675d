package fr.pcsoft.wdjava.agenda;

import java.io.IOException;

/**
 * <p>Exception type levée au cours de l'analyse syntaxique d'un fichier iCalendar.</p>
 */
final class ParseException2
  extends IOException
{
  /**
   * Ligne de contenu ayant entraîné l'erreur.
   */
  private final String message;
  /**
   * Position de l'erreur dans le flux d'entrée.
   */
  private final int position;

  /**
   * <p>Construit une nouvelle exception spécifique à la lecture des propriétés d'un calendrier.</p>
   *
   * @param message la ligne de contenu du flux ayant entrainée l'erreur.
   * @param position la position dans le flux d'entré de cette erreur.
   */
  public ParseException2( String message,
                         int position )
  {
    super( "" );
    this.message = message;
    this.position = position;
  }

  /**
   * <p>Retourne la position exacte (offset) dans le flux d'entrée où a été déclaré une erreur de syntaxe.</p>
   *
   * @return la position recherchée.
   */
  public int getPosition()
  {
    return this.position;
  }

  /**
   * <p>Retourne la ligne de contenu ayant entraîné l'erreur.</p>
   *
   * @return la ligne lue.
   */
  public String getLine()
  {
    return this.message;
  }
}
