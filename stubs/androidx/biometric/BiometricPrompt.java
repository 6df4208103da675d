/*
 * Tient lieu de androidx.biometric.BiometricPrompt (AAR androidx.biometric 1.1.0). Cet AAR, le seul servi, demande
 * des androidx plus récents que ceux du projet (lifecycle-viewmodel 2.2.0, fragment 1.2.5, core 1.3.2, appcompat
 * 1.2.0) : avec la liste du projet, son constructeur s'arrête sur ViewModelProvider(ViewModelStoreOwner), absent de
 * lifecycle-viewmodel 2.1.0. Seuls les membres appelés par le runtime sont là.
 * Comme la bibliothèque sur les appareils sans BiometricPrompt du système, l'authentification passe par le lecteur
 * d'empreintes du système (FingerprintManager) : la demande s'affiche dans une boîte (titre, sous-titre, bouton
 * négatif) et le résultat est rendu au rappel sur l'exécuteur donné, avec les codes d'erreur de la bibliothèque.
 */
package androidx.biometric;

import android.app.AlertDialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

public class BiometricPrompt
{
	public static final int ERROR_HW_UNAVAILABLE = 1;
	public static final int ERROR_USER_CANCELED = 10;
	public static final int ERROR_NO_BIOMETRICS = 11;
	public static final int ERROR_HW_NOT_PRESENT = 12;
	public static final int ERROR_NEGATIVE_BUTTON = 13;

	private final FragmentActivity activity;
	private final Executor executor;
	private final AuthenticationCallback callback;

	/**
	 * The arguments are stored as given, with no null check, unlike the library, whose constructor
	 * throws IllegalArgumentException for a null activity, executor or callback.
	 */
	public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback)
	{
		this.activity = activity;
		this.executor = executor;
		this.callback = callback;
	}

	public void authenticate(PromptInfo info)
	{
		final FingerprintManager lecteur = activity.getSystemService(FingerprintManager.class);
		if (lecteur == null || !lecteur.isHardwareDetected())
		{
			erreur(ERROR_HW_NOT_PRESENT, "Aucun lecteur biométrique");
			return;
		}
		if (!lecteur.hasEnrolledFingerprints())
		{
			erreur(ERROR_NO_BIOMETRICS, "Aucune empreinte enregistrée");
			return;
		}
		final CancellationSignal annulation = new CancellationSignal();
		final AlertDialog boite = new AlertDialog.Builder(activity)
			.setTitle(info.title)
			.setMessage(info.subtitle)
			.setNegativeButton(info.negativeButtonText, (d, bouton) -> {
				annulation.cancel();
				erreur(ERROR_NEGATIVE_BUTTON, info.negativeButtonText);
			})
			.setOnCancelListener(d -> {
				annulation.cancel();
				erreur(ERROR_USER_CANCELED, "Authentification annulée");
			})
			.create();
		lecteur.authenticate(null, annulation, 0, new FingerprintManager.AuthenticationCallback()
		{
			@Override
			public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult resultat)
			{
				boite.dismiss();
				executor.execute(() -> callback.onAuthenticationSucceeded(new AuthenticationResult()));
			}

			@Override
			public void onAuthenticationFailed()
			{
				executor.execute(callback::onAuthenticationFailed);
			}

			@Override
			public void onAuthenticationError(int code, CharSequence message)
			{
				boite.dismiss();
				executor.execute(() -> callback.onAuthenticationError(code, message));
			}
		}, null);
		boite.show();
	}

	private void erreur(int code, CharSequence message)
	{
		executor.execute(() -> callback.onAuthenticationError(code, message));
	}

	/**
	 * This result is empty in this stub, unlike the library's, which also gives the CryptoObject
	 * used, so callers here can read nothing from it.
	 */
	public static class AuthenticationResult
	{
	}

	public abstract static class AuthenticationCallback
	{
		public void onAuthenticationError(int errorCode, CharSequence errString)
		{
		}

		public void onAuthenticationSucceeded(AuthenticationResult result)
		{
		}

		public void onAuthenticationFailed()
		{
		}
	}

	public static class PromptInfo
	{
		final CharSequence title;
		final CharSequence subtitle;
		final CharSequence negativeButtonText;

		PromptInfo(CharSequence title, CharSequence subtitle, CharSequence negativeButtonText)
		{
			this.title = title;
			this.subtitle = subtitle;
			this.negativeButtonText = negativeButtonText;
		}

		public static class Builder
		{
			private CharSequence title;
			private CharSequence subtitle;
			private CharSequence negativeButtonText;

			public Builder setTitle(CharSequence title)
			{
				this.title = title;
				return this;
			}

			public Builder setSubtitle(CharSequence subtitle)
			{
				this.subtitle = subtitle;
				return this;
			}

			public Builder setNegativeButtonText(CharSequence negativeButtonText)
			{
				this.negativeButtonText = negativeButtonText;
				return this;
			}

			public PromptInfo build()
			{
				// There is no check here, so a missing or empty title or negative button text
				// still builds, unlike the library, which throws IllegalArgumentException.
				return new PromptInfo(title, subtitle, negativeButtonText);
			}
		}
	}
}
