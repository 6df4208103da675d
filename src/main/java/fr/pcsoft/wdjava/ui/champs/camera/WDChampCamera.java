/*
 * Shows the camera preview in a SurfaceView and can scan each preview frame for a barcode. The
 * view opens the camera on its own HandlerThread once it is attached and permitted, starts the
 * preview when a surface exists, and releases the camera on detach; every camera call is posted to
 * that thread. Frames are decoded there over the centred zone set by setParamDecodageCodeBarres.
 * The first text found is sent once, on the UI thread, to the public method named by
 * setCallbackPCodeDecodage.
 */
package fr.pcsoft.wdjava.ui.champs.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Champ caméra : l'aperçu de la caméra (android.hardware.Camera, ouverte sur son propre thread qui reçoit les
 * images d'aperçu) ; chaque image NV21 est décodée (zxing) jusqu'au premier code-barres, remis en WDCodeBarres à
 * la procédure enregistrée par son nom, sur le thread de l'interface. La caméra est libérée quand la vue quitte
 * la fenêtre.
 */
public class WDChampCamera extends ChampBase
{
	// setParamDecodageCodeBarres(mode, formats, zone) : mode 0 = pas de décodage ; formats = masque
	// 1 QR, 2 DataMatrix, 4 codes 1D, 8 Aztec, 16 PDF417 ; zone = part centrale de l'image lue, en % de ses côtés.
	private int modeDecodage;
	/**
	 * Percentage of each side kept around the centre; 100 reads the whole frame.
	 */
	private int zoneDecodage = 100;
	/**
	 * One reader serves every frame; each parameter call replaces its format hints.
	 */
	private final MultiFormatReader lecteur = new MultiFormatReader();
	/**
	 * While this is null, onPreviewFrame decodes nothing.
	 */
	private String callbackDecodage;

	public void setParamDecodageCodeBarres(int mode, int formats, int zone)
	{
		modeDecodage = mode;
		// Clamped to 1..100, so 0 reads a one-percent zone and 150 reads the full frame.
		zoneDecodage = Math.max(1, Math.min(100, zone));
		List<BarcodeFormat> liste = new ArrayList<>();
		BarcodeFormat[][] familles = { { BarcodeFormat.QR_CODE }, { BarcodeFormat.DATA_MATRIX },
			{ BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39,
				BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR }, { BarcodeFormat.AZTEC }, { BarcodeFormat.PDF_417 } };
		for (int i = 0; i < familles.length; ++i)
		{
			// Bit i selects family i: formats 5 (bits 0 and 2) gives QR_CODE plus the eight 1D
			// formats.
			if ((formats & (1 << i)) != 0)
			{
				Collections.addAll(liste, familles[i]);
			}
		}
		lecteur.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, liste));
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
		return new Apercu(contexte);
	}

	/** Texte du code décodé sur l'image NV21 (sa partie centrale), ou null. */
	private String decoder(byte[] image, int largeur, int hauteur)
	{
		// Example: a 640×480 frame with zone 50 gives a 320×240 window at offset (160, 120);
		// integer division rounds sizes and offsets down.
		int largeurZone = largeur * zoneDecodage / 100;
		int hauteurZone = hauteur * zoneDecodage / 100;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image, largeur, hauteur, (largeur - largeurZone) / 2, (hauteur - hauteurZone) / 2, largeurZone, hauteurZone, false);
		try
		{
			return lecteur.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		}
		catch (ReaderException e)
		{
			return null;
		}
		finally
		{
			// Reset after every attempt, found or not, so nothing from one frame carries into the
			// next.
			lecteur.reset();
		}
	}

	/** Appelle la procédure de décodage (méthode du champ, sinon de sa fenêtre) comme code de la fenêtre. */
	private void appelerCallback(String contenu)
	{
		WDCodeBarres code = new WDCodeBarres();
		code.setProp(EWDPropriete.PROP_CONTENU, contenu);
		executerCode(() ->
		{
			Object cible = this;
			Method methode;
			try
			{
				try
				{
					// getMethod sees only public methods, inherited ones included, taking a single
					// WDObjet.
					methode = getClass().getMethod(callbackDecodage, WDObjet.class);
				}
				catch (NoSuchMethodException e)
				{
					// If the window has no such method either, the NoSuchMethodException escapes
					// this inner block and ends up wrapped in IllegalStateException below.
					cible = getFenetre();
					methode = cible.getClass().getMethod(callbackDecodage, WDObjet.class);
				}
				methode.setAccessible(true);
				methode.invoke(cible, code);
			}
			catch (InvocationTargetException e)
			{
				// A runtime exception from the procedure is rethrown unchanged, and a checked one
				// is wrapped. This catch must stay before ReflectiveOperationException, its
				// superclass.
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Vue d'aperçu : la caméra s'ouvre à l'attachement (ou au retour du focus, après la demande d'autorisation) sur
	 * le thread « camera », l'aperçu démarre quand la surface existe ; les images arrivent sur ce thread.
	 */
	private final class Apercu extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
	{
		/**
		 * Created on attach and dropped on detach; a null gestionnaire tells the callbacks there
		 * is no thread to post to.
		 */
		private HandlerThread fil;
		private Handler gestionnaire;
		/**
		 * Touched only on the camera thread: every use is in ouvrir, demarrer or a posted lambda.
		 */
		private Camera camera;
		private int largeur;
		private int hauteur;
		private volatile SurfaceHolder surface;
		/**
		 * Cleared after the first successful decode and never set back, so one view reports at
		 * most one code.
		 */
		private volatile boolean decode = true;

		Apercu(Context contexte)
		{
			super(contexte);
			getHolder().addCallback(this);
		}

		@Override
		protected void onAttachedToWindow()
		{
			super.onAttachedToWindow();
			fil = new HandlerThread("camera");
			fil.start();
			gestionnaire = new Handler(fil.getLooper());
			// The request is asynchronous: the open posted just after it finds no permission and
			// does nothing, and the focus change that follows the dialog posts ouvrir again.
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				&& getContext() instanceof Activity)
			{
				ActivityCompat.requestPermissions((Activity) getContext(), new String[] { Manifest.permission.CAMERA }, 0);
			}
			gestionnaire.post(this::ouvrir);
		}

		@Override
		public void onWindowFocusChanged(boolean focus)
		{
			super.onWindowFocusChanged(focus);
			if (focus && gestionnaire != null)
			{
				gestionnaire.post(this::ouvrir);
			}
		}

		@Override
		protected void onDetachedFromWindow()
		{
			super.onDetachedFromWindow();
			// The release is queued before quitSafely; messages posted after quitting would be
			// dropped.
			gestionnaire.post(() ->
			{
				if (camera != null)
				{
					camera.setPreviewCallback(null);
					camera.release();
					camera = null;
				}
			});
			fil.quitSafely();
			gestionnaire = null;
		}

		// Thread « camera »
		private void ouvrir()
		{
			// Repeated calls only try to restart the preview, which needs both a camera and a
			// surface; without permission nothing happens.
			if (camera != null || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			{
				demarrer();
				return;
			}
			try
			{
				// Camera.open() returns null when there is no back camera and throws when the
				// camera is busy or fails; either way the method ends with no camera.
				camera = Camera.open();
			}
			catch (RuntimeException e)
			{
				camera = null;
			}
			if (camera == null)
			{
				return;
			}
			Camera.Size taille = camera.getParameters().getPreviewSize();
			largeur = taille.width;
			hauteur = taille.height;
			camera.setPreviewCallback(this);
			demarrer();
		}

		private void demarrer()
		{
			if (camera != null && surface != null)
			{
				try
				{
					camera.setPreviewDisplay(surface);
					camera.startPreview();
				}
				catch (java.io.IOException | RuntimeException e)
				{
					// surface déjà détruite : l'aperçu repartira à la prochaine
				}
			}
		}

		@Override
		public void onPreviewFrame(byte[] image, Camera cam)
		{
			// A frame is skipped once a code was reported, when decoding is off (mode 0), or when
			// no callback name is set.
			if (!decode || modeDecodage == 0 || callbackDecodage == null)
			{
				return;
			}
			String contenu = decoder(image, largeur, hauteur);
			if (contenu != null)
			{
				decode = false;
				ThreadUtils.runOnUIThread(() -> appelerCallback(contenu));
			}
		}

		// Surface (thread de l'interface)
		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// A new surface reaches the camera through ouvrir on the camera thread, which opens
			// the camera or restarts the preview.
			surface = holder;
			if (gestionnaire != null)
			{
				gestionnaire.post(this::ouvrir);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int l, int h)
		{
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// Cleared first so a later demarrer cannot reuse the destroyed surface; the preview
			// stop is posted because the camera belongs to the camera thread.
			surface = null;
			if (gestionnaire != null)
			{
				gestionnaire.post(() ->
				{
					if (camera != null)
					{
						camera.stopPreview();
					}
				});
			}
		}
	}
}
