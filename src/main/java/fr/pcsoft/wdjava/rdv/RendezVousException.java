package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

/**
 * Exception spécifique à la gestion des évènements.
 */
public class RendezVousException
		extends
		WDBaseException
{

	// code d'erreur éventuel
	private int errorCode = 0;

	/**
	 * Constructeur.
	 *
	 * @param _msg
	 *            la chaine de caractères de la cause de l'exception à transmettre
	 */
	public RendezVousException(String _msg)
	{
		super(_msg);
	}

	/**
	 * Constructeur.
	 *
	 * @param _msg
	 *            la chaine de caractères de message de l'exception
	 * @param _id
	 *            l'identifiant
	 */
	public RendezVousException(String _msg, String _id)
	{
		super(_msg, _id);
	}

	/**
	 * Constructeur.
	 *
	 * @param _errCode
	 *            le code d'erreur éventuel
	 * @param _msg
	 *            la chaine de caractères de la cause de l'exception à transmettre
	 */
	public RendezVousException(int _errCode,
							   String _msg)
	{
		super(_msg);
		errorCode = _errCode;
	}

	@Override
	public int getErrorCode()
	{
		return errorCode;
	}
}
