package fr.pcsoft.wdjava.ui.champs.camera;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Champ caméra : pour l'instant une zone vide (l'aperçu et le décodage des codes-barres ne sont pas faits) ;
 * il garde les paramètres de décodage et le nom de la procédure à appeler sur un code décodé.
 */
public class WDChampCamera extends ChampBase
{
	private int[] paramDecodage = new int[0];
	private String callbackDecodage;

	public void setParamDecodageCodeBarres(int type, int format, int option)
	{
		paramDecodage = new int[] { type, format, option };
	}

	/** Nom de la méthode du champ à appeler avec le code décodé (un WDCodeBarres). */
	public void setCallbackPCodeDecodage(String nomMethode)
	{
		callbackDecodage = nomMethode;
	}

	/** Déclaration du traitement de décodage, redéfinie par le code généré qui y donne sa procédure. */
	public WDObjet decodageCodeBarres()
	{
		return null;
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		decodageCodeBarres();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		return new FrameLayout(contexte);
	}
}
