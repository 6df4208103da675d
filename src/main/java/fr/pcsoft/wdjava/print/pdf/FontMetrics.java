package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * 
 * <p>
 * Classe de gestion des fontes (taille et largueur des caracteres).
 * </p>
 * 
 */
public abstract class FontMetrics
{
	/**
	 * Bord gauche du rectangle contenant tous les points.
	 */
	protected float m_bboxLeft;
	/**
	 * Bord droit du rectangle contenant tous les points.
	 */
	protected float m_bboxRight;
	/**
	 * Bord inferieur du rectangle contenant tous les points.
	 */
	protected float m_bboxBottom;
	/**
	 * Bord superieur du rectangle contenant tous les points.
	 */
	protected float m_bboxTop=0f;
	/**
	 * Position du soulignement.
	 */
	protected float m_underlinePosition=0f;
	/**
	 * Epaisseur du soulignement.
	 */
	protected float m_underlineThickness=0f;

	/**
	 * Tableau contenant la largeur des caractères suivant la fonte.
	 */
	protected int[] m_aCharWidths=null;

	/**
	 * Largeur commune a tous les caracteres (-1 si les largeurs sont dans le tableau).
	 */
	protected int m_iCommonWidth=-1;

	/**
	 * Methode permetant de reseter les information de dimensionnement de la fonte.
	 */
	public void reset()
	{
		clearMetrics();
	}

	/**
	 * Permet d'obtenir de la largeur du caractere suivant la fonte.<br/>
	 * Cette largeur est nécessaire pour avoir la position d'affichage du caractere suivant.
	 * 
	 * @param car
	 *            Le caractère dont on veut obtenir la largeur.
	 * @return Un int indiquant la largeur du caractère suivant la fonte.
	 */
	public final int getCharWidth(char car)
	{
		int iFirstChar=m_iCommonWidth;

		// Si une largeur commune est definie, elle s'applique a tous les caracteres
		if(iFirstChar>0)
			return iFirstChar;

		iFirstChar=getFirstChar();
		int iLastChar=getLastChar();
		int iCode=StringUtils.getCharCode(car);
		if(iCode>=iFirstChar&&iCode<=iLastChar)
			return m_aCharWidths[iCode-iFirstChar];
		return 0;
	}

	public final double getBboxRight()
	{
		return m_bboxRight;
	}

	/**
	 * Methode qui permet de remise a zero les informations dimensionelle de la fonte.
	 */
	protected final void clearMetrics()
	{
		m_bboxTop=0f;
		m_bboxRight=0f;
		m_bboxBottom=0f;
		m_bboxLeft=0f;

		m_underlinePosition=0f;
		m_underlineThickness=0f;

		m_aCharWidths=null;
		m_iCommonWidth=-1;
	}

	public final double getBboxLeft()
	{
		return m_bboxLeft;
	}

	public final double getBboxBottom()
	{
		return m_bboxBottom;
	}

	public final double getBboxTop()
	{
		return m_bboxTop;
	}

	public final boolean hasBbox()
	{
		return m_bboxLeft!=0||m_bboxBottom!=0||m_bboxRight!=0||m_bboxTop!=0;
	}

	/**
	 * Permet d'obtenir le premier caractere de la table d'encodage par défaut de la police de caractère.
	 * 
	 * @return Un int contenant la valeur ASCII du premier caractère de la table d'encodage de la font.
	 */
	public abstract int getFirstChar();

	/**
	 * Permet d'obtenir le dernier caractere de la table d'encodage par défaut de la police de caractère.
	 * 
	 * @return Un int contenant la valeur ASCII du dernier caractère de la table d'encodage de la font.
	 */
	public abstract int getLastChar();

	public abstract String getName2();

	public abstract FontEncoding getEncoding2();

	/**
	 * Permet d'initialiser la fonte avec ses informations.
	 */
	protected abstract void load();
}
