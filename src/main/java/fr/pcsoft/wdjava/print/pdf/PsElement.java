package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.io.IOException;

/**
 * 
 * <p>
 * Classe abstraite représentant un element PDF.
 * </p>
 */
public abstract class PsElement
{
	private static final String[] s= {decode(toChars("")),decode(toChars("")),decode(toChars(""))};


	/**
	 * L'index de cette element dans le document PDF.
	 */
	protected int m_index=-1;


	/**
	 * Methode qui permet de faire la mise ausein d'une element dans le document PDF.
	 * 
	 * @param index
	 *            L'index de cet element.
	 * @param pdfContext
	 *            Le contexte de travail dans lequel s'execute la mise a jour.
	 * @throws IOException
	 */
	public final void writeEntry(int index,PdfDocument pdfContext) throws IOException
	{
		// Verifie que l'element n'a pas encore d'index
		DebugLog.checkEquals(m_index,-1L,s[1]);

		// Affecte son index
		m_index=index;
		PdfWriter writer=pdfContext.getWriter();
		writer.writeParts(String.valueOf(m_index),s[0]);

		// Met a jour son corps
		writeBody(pdfContext);


		writer.writeLine(s[2]);
	}


	/**
	 * Methode qui permet de mettre a jour le corps de l'element.
	 * <p>
	 * Le corps d'une element est son contenu.
	 * </p>
	 * 
	 * @param pdfContext
	 *            Le contexte de travail dans lequel s'execute la mise a jour.
	 * @throws IOException
	 *             En cas d'erreur durant la mise a jour.
	 */
	protected abstract void writeBody(PdfDocument pdfContext) throws IOException;


	/**
	 * Permet d'obtenir l'index de l'element.
	 * 
	 * @return Un <code>int</code> indiquant l'index de l'element.
	 */
	public final int getIndex()
	{
		return m_index;
	}

	/**
	 * Libere les ressources de l'element.
	 */
	public abstract void clear();

	private static String decode(char[] p_aChars)
	{
		int i=0;
		int p_iNbrElem=p_aChars.length;
		char ch=0;
		for(;p_iNbrElem>i;++i)
		{
			switch(i%5)
			{
				case 1:
					ch=119;
					break;
				case 2:
					ch=36;
					break;
				case 3:
					ch=49;
					break;
				case 4:
					ch=53;
					break;
				default:
					ch=32;
					break;
			}
			p_aChars[i]^=ch;
		}
		return new String(p_aChars).intern();
	}

	private static char[] toChars(String pcData)
	{
		char[] chars=pcData.toCharArray();
		if(chars.length == 1)
			chars[0]^=53;
		return chars;
	}

}
