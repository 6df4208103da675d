package fr.pcsoft.wdjava.device;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

/**
 * BiometricAuthenticator class handles the management of biometric authentication (FingerPrint/Facial recognition).
 * 
 */
public class BiometricAuthenticator
{
	private static final int MODE_ERROR = 2;
	private static final int MODE_NONE = 0;
	private static final int MODE_SUCCESS = 3;
	private static final int MODE_CANCEL = 1;

	/**
	 * Encoded string table.
	 */
	private final static String[] strings;

	/**
	 * Instance d'{@link WDCallback} identifiant le contexte associé à l'identification biométrique.
	 */
	static WDCallback pendingCallback = null;

	static
	{
		int i = 0;

		strings = new String[3];

		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i] = decrypt(toXorChars(""));
	}

	/**
	 * Permet de démarrer une authentification biométrique.
	 * 
	 * @param pContexteAppelant
	 *            Contexte appelant
	 * @param pPromptTitle
	 *            Texte affiché dans la demande de biométrie.
	 * @param pCancelMessage
	 *            Message associé au bouton d'annulation.
	 */
	public static synchronized void authenticate2(fr.pcsoft.wdjava.core.Procedure pContexteAppelant, final String pPromptTitle, final String pCancelMessage)
	{
		// On vérifie si la demande est en cours
		if (pendingCallback != null)
		{
			// On indique à ce nouvel appelant qu'une demande est déjà en cours (elle garde son propre callback)
			final WDCallback callback = WDCallback.create(pContexteAppelant, -1, false);
			if (callback != null)
				ThreadUtils.runLater(new CallbackStateRunnable(callback, MODE_CANCEL, ResourceLoader.getDefaultMessage(strings[2], new String[0])));
			return;
		}

		// Enregistrement du contexte afin de notifier le résultat.
		pendingCallback = WDCallback.create(pContexteAppelant, -1, true);
		// Récupération de l'activité courante
		Activity activite = ActivityLauncher.getCurrentActivity();
		DebugLog.checkInstanceOf(activite, AppCompatActivity.class, strings[1]);
		if (!(activite instanceof AppCompatActivity))
		{
			// on est pas dans une activité compatible, impossible de lancer l’authentification
			notifyResult(MODE_CANCEL, ResourceLoader.getDefaultMessage(strings[0], new String[0]));
			pendingCallback = null;
			return;
		}
	
		final AppContext contexte = AppContext.getInstance();
		
		String title = contexte.getDisplayTitle();
		if (title == null)
			title = contexte.getApplicationName();

		BiometricPrompt bi = new BiometricPrompt((AppCompatActivity) activite, ContextCompat.getMainExecutor(activite), new BiometricAuthCallback());

		bi.authenticate(new BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(pPromptTitle).setNegativeButtonText(pCancelMessage).build());
	}
	
	/**
	 * Permet de notifier l'évènement asynchrone (quelque soit le status) vers l'application
	 * 
	 * @param pStatus
	 *            status de l’opération (code d’erreur)
	 * @param pMsg
	 *            Message associé.
	 */
	static void notifyResult(int pStatus, String pMsg)
	{
		if (pendingCallback != null)
			ThreadUtils.runLater(new CallbackStateRunnable(pendingCallback, pStatus, pMsg));
	}

	/**
	 * Permet de décoder une chaine de caractères encodée sous la forme d'un tableau de caractère
	 * 
	 * @param pStrEncoded
	 *            Tableau de caractères codé
	 * @return chaine de caractères valide
	 */
	private static String decrypt(char[] pStrEncoded)
	{
		final int nCount = pStrEncoded.length;
		for (int i = 0; nCount > i; ++i)
		{
			switch (i % 5)
			{
				case 0:
					pStrEncoded[i] ^= 33;
					break;
				case 1:
					pStrEncoded[i] ^= 114;
					break;
				case 2:
					pStrEncoded[i] ^= 81;
					break;
				case 3:
					pStrEncoded[i] ^= 4;
					break;
				default:
					pStrEncoded[i] ^= 30;
					break;
			}

		}
		return new String(pStrEncoded).intern();
	}

	/**
	 * Applique un XOR au caractère des textes d'un seul caractère (un texte vide reste vide),
	 * le reste étant déchiffré par {@link #decrypt(char[])}.
	 * 
	 * @param pStr
	 *            texte chiffré
	 * @return tableau de caractères
	 */
	private static char[] toXorChars(String pStr)
	{
		char[] refBuffer = pStr.toCharArray();
		final int nCount = refBuffer.length;
		for (int i = 0; i < 1; i++)
		{
			if (nCount == 1)
				refBuffer[i] ^= 30;
		}
		return refBuffer;
	}
}
