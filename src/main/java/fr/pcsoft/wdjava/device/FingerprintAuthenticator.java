package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.svg.SvgDocument;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

/**
 * FingerprintAuthenticator class handles the management of biometric authentication (FingerPrint).
 * 
 */
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback
{
	/**
	 * Internal value that reports an authentication success.
	 */
	private static final int STATE_SUCCEEDED = 0;
	/**
	 * Internal value that reports an authentication error.
	 */
	private static final int STATE_ERROR = STATE_SUCCEEDED + 1;
	/**
	 * Internal value that reports that authentication is not available.
	 */
	private static final int STATE_UNAVAILABLE = STATE_ERROR + 1;
	/**
	 * Internal value that reports authentication cancels.
	 */
	private static final int STATE_CANCELED = STATE_UNAVAILABLE + 1;

	/**
	 * Encoded string table.
	 */
	private final static String[] strings;

	/**
	 * Encoded string.
	 */
	private final static String stringPrefix;

	/**
	 * Variable d'instance mémorisant l'instance unique de cette classe.
	 */
	private static FingerprintAuthenticator instance = null;

	static
	{
		final int nCount = 9;
		strings = new String[nCount];
		int i = 0;

		stringPrefix = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i++] = decrypt(toXorChars(""));
		strings[i] = decrypt(toXorChars(""));
	}

	/**
	 * Callback notifié du résultat de l'authentification.
	 */
	private WDCallback callback = null;
	/**
	 * Cancel de l'empreinte en cours.
	 */
	private CancellationSignal cancellationSignal = null;
	/**
	 * Fonctions par défaut du lecteur d'empreintes numérique.
	 */
	private FingerprintManager fingerprintManager = (FingerprintManager) AppContext.getInstance().getSystemService(strings[8]);
	/**
	 * AlertDialog utilisée pour afficher le prompt.
	 */
	private AlertDialog dialog = null;
	/**
	 * Nombre d'échec déjà effectué.
	 */
	private int failureCount = 0;

	/**
	 * Constructeur privé de la classe d'authentification pour les empreintes numériques
	 */
	private FingerprintAuthenticator()
	{
	}

	/**
	 * Retourne l'instance unique de l'authentificateur
	 * 
	 * @return instance de {@link FingerprintAuthenticator}
	 */
	public static FingerprintAuthenticator getInstance()
	{
		if (instance == null)
			instance = new FingerprintAuthenticator();
		return instance;
	}

	/**
	 * Démarre une authentification par empreinte.
	 * 
	 * @param pContexteAppelant
	 *            Contexte appelant
	 * @param pPromptTitle
	 *            Message à afficher
	 * @param pCancelMessage
	 *            Label du bouton annulant la demande.
	 */
	public final synchronized void startAuthentication(fr.pcsoft.wdjava.core.Procedure pContexteAppelant, String pPromptTitle, String pCancelMessage)
	{
		// Contrôle d’un appel en cours
		if (cancellationSignal != null)
			return;

		// Enregistrement du contexte afin de notifier le résultat.
		callback = WDCallback.create(pContexteAppelant, -1, true);

		if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints())
		{
			// Lecteur absent ou aucune empreinte enregistrée
			notifyResult(STATE_UNAVAILABLE, "");
		}
		else
		{
			final AppContext contexte = AppContext.getInstance();
			
			// Récupération de l'activité courante
			contexte.getContext();
			Activity activite = ActivityLauncher.getCurrentActivity();
			DebugLog.checkNotNull(activite, strings[6]);
			if (activite == null)
				return;

			final AlertDialog.Builder promptBuilder = new AlertDialog.Builder(activite);

			promptBuilder.setCancelable(true);
			promptBuilder.setOnCancelListener(new DialogCancelListener(this));

			String szTitle = contexte.getDisplayTitle();
			if (szTitle == null)
				szTitle = contexte.getApplicationName();
			promptBuilder.setTitle(szTitle);

			String szImgName = stringPrefix;
			final WDFenetre fenetre = (WDFenetre) WDAppelContexte.getContexte().getCurrentWindow();
			if (fenetre != null && fenetre.isGabaritSombre())
				szImgName += strings[4];
			else
				szImgName += strings[5];

			int imageId = contexte.getResources().getIdentifier(szImgName, strings[7], contexte.getPackageName());
			if (imageId > 0)
			{
				final int dimension = MathUtils.toPixels(72.0F, TypedValue.COMPLEX_UNIT_SP);

				final Bitmap bitmap = SvgDocument.renderResource(imageId, dimension, dimension);
				if (bitmap != null)
				{
					// On crée la vue qui va être insérée dans la boite de dialogue du prompt.
					final ImageView vue = new ImageView(activite);
					vue.setImageBitmap(bitmap);
					promptBuilder.setView(vue);
				}
			}
			promptBuilder.setMessage(pPromptTitle);

			// Gestion des boutons associés à l'alerte de la demande
			final DialogClickListener listener = new DialogClickListener(this);
			// Ajout du bouton d'annulation
			promptBuilder.setNegativeButton(ResourceLoader.getLocalMessage(strings[3], new String[0]), listener);
			// Ajout du bouton neutre
			promptBuilder.setNeutralButton(pCancelMessage, listener);

			// Création du prompt
			dialog = promptBuilder.create();

			cancellationSignal = new CancellationSignal();
			fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
		}
	}

	/**
	 * Permet de mettre à jour le status de l'image affichée lors de la demande.
	 */
	@Override
	public void onAuthenticationFailed()
	{
		super.onAuthenticationFailed();

		failureCount++;
		if (failureCount == 1)
		{
			dialog.setTitle(ResourceLoader.getLocalMessage(strings[2], new String[0]));

			// On force l'affichage du bouton temporaire si sa légende n'est pas
			// vide.
			final Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			if (btnNeutral != null && !StringUtils.isEmpty(btnNeutral.getText().toString()))
				btnNeutral.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Permet d'indiquer que l'identification par empreinte a réussi.
	 */
	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult pResult)
	{
		super.onAuthenticationSucceeded(pResult);

		// On signale l'evenement
		notifyResult(STATE_SUCCEEDED, "");
		// On reset le handler
		resetState();
	}

	/**
	 * Permet de notifier l'évènement asynchrone (quelque soit le résultat) vers l'application
	 * 
	 * @param pStatus
	 *            status de l’opération (code d’erreur)
	 * @param pMsg
	 *            Message associé.
	 */
	final void notifyResult(int pStatus, String pMsg)
	{
		if (callback != null)
			ThreadUtils.runLater(new FingerprintResultRunnable(this, callback, pStatus, pMsg));
	}

	/**
	 * Message associé à une erreur.
	 */
	@Override
	public void onAuthenticationError(int pCode, CharSequence errString)
	{
		super.onAuthenticationError(pCode, errString);

		// On signale l'erreur
		notifyResult(STATE_ERROR, ResourceLoader.getDefaultMessage(strings[1], new String[0]) + strings[0] + errString);

		// On reset le handler
		resetState();
	}

	/**
	 * On clean les diverses informations en relation avec le démarrage du
	 * handler.
	 */
	private final void resetState()
	{
		callback = null;
		cancellationSignal = null;
		failureCount = 0;

		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Annule la demande en cours et réinitialise l'état.
	 */
	final void cancel()
	{
		// Annulation de la demande.
		if (cancellationSignal != null)
			cancellationSignal.cancel();
		// On reset le handler
		resetState();
	}

	/**
	 * Permet de décoder une chaine de caractères encodée sous la forme d'un
	 * tableau de caractère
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
					pStrEncoded[i] ^= 124;
					break;
				case 1:
					pStrEncoded[i] ^= 91;
					break;
				case 2:
					pStrEncoded[i] ^= 66;
					break;
				case 3:
					pStrEncoded[i] ^= 91;
					break;
				default:
					pStrEncoded[i] ^= 70;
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
				refBuffer[0] ^= 0x46;
		}
		return refBuffer;
	}
}
