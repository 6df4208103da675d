/*
 * Drives the app under Robolectric the way the system and a user would. A stack of activity
 * controllers mirrors the task. suivre runs the main looper, builds each newly started activity,
 * stops the covered one, destroys finished ones and restarts the one left on top. A daemon thread
 * plays the radio, answering each sent SMS through its sent intent, with failures for numbers in
 * echecs; a registered inbox provider serves received SMS. Each user action ends with suivre, so
 * the screen has settled before etat, champ or capture read it.
 */
package fr.talvalor.sms;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.talvalor.sms.stubs.SmsInboxProvider;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/**
 * Fait tourner l'application sous Robolectric comme Android : l'activité de lancement, puis chaque activité
 * qu'elle démarre, boucle principale comprise. Les actions tiennent la place de la personne et du téléphone.
 */
public class Session
{
	/**
	 * Controllers in start order; the last one is the visible activity returned by courante.
	 */
	private final List<ActivityController<?>> pile = new ArrayList<>();
	/** Activités recouvertes (arrêtées) par celle du dessus */
	private final Set<ActivityController<?>> arretees = new java.util.HashSet<>();
	private final Application application = RuntimeEnvironment.getApplication();
	/** Numéros dont l'envoi échoue (sms-fail) */
	private final Set<String> echecs = ConcurrentHashMap.newKeySet();

	/**
	 * Le téléphone : la boîte de réception (fournisseur de remplacement) et la radio, qui rend le résultat de chaque
	 * envoi depuis son propre thread (le thread UI attend ce résultat dans smsEnvoie).
	 */
	public Session()
	{
		Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
		shadowOf(application).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.CAMERA);
		ShadowSmsManager radio = shadowOf(SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId()));
		// Cleared so that a message left by an earlier session is not answered again.
		radio.clearLastSentTextMessageParams();
		Thread telephone = new Thread(() -> {
			try {
				while (true) {
					// Polled every 10 ms. The message is cleared before the reply is sent, so each
					// one seen is answered once.
					ShadowSmsManager.TextSmsParams envoi = radio.getLastSentTextMessageParams();
					if (envoi != null) {
						radio.clearLastSentTextMessageParams();
						boolean echec = echecs.contains(envoi.getDestinationAddress());
						System.out.println("  [radio] SMS à " + envoi.getDestinationAddress() + " : \"" + envoi.getText() + "\"" + (echec ? " (échec)" : ""));
						// The result is delivered through the sent intent from this thread; it is
						// the result the UI thread waits for.
						envoi.getSentIntent().send(application, echec ? SmsManager.RESULT_ERROR_GENERIC_FAILURE : Activity.RESULT_OK, null);
					}
					Thread.sleep(10);
				}
			}
			catch (Exception e) {
				// fin de la session
			}
		});
		// A daemon thread, so its endless loop never keeps the JVM alive after the tests. Any
		// exception, including an interrupt during sleep, ends it.
		telephone.setDaemon(true);
		telephone.start();
	}

	/** Un SMS reçu dans la boîte de réception. */
	public void recevoirSms(String numero, String texte)
	{
		ContentValues valeurs = new ContentValues();
		// The inbox row carries only the sender number and the text.
		valeurs.put("address", numero);
		valeurs.put("body", texte);
		application.getContentResolver().insert(Uri.parse("content://sms/inbox"), valeurs);
	}

	/** Les envois vers ce numéro échouent. */
	public void echecSms(String numero)
	{
		echecs.add(numero);
	}

	/** Le lanceur du manifeste, ou la diffusion de fin de démarrage du téléphone. */
	public Session lancer(boolean parBoot)
	{
		if (parBoot) {
			boot();
		}
		else {
			// setup() creates, starts and resumes the launcher; suivre then builds the activity it
			// starts.
			pile.add(Robolectric.buildActivity(GWDPPROMEG_SMS.WDLanceur.class).setup());
			suivre();
		}
		return this;
	}

	public void boot()
	{
		// Restricted to the app's package, so only its own receivers get the broadcast.
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(application.getPackageName()));
		suivre();
	}

	/** Exécute les messages de la boucle principale et crée les activités démarrées ; retire celles qui se terminent. */
	public void suivre()
	{
		// At most 20 activity starts are followed per call, which ends a chain of starts that
		// never settles.
		for (int tour = 0; tour < 20; ++tour) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(application).getNextStartedActivity();
			if (intent == null) {
				break;
			}
			try {
				Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// arretees.add returns false when the top activity was already stopped, so an
				// activity is paused and stopped only once even if several starts cover it.
				if (!pile.isEmpty() && arretees.add(pile.get(pile.size() - 1))) {
					pile.get(pile.size() - 1).pause().stop();
				}
				// The started intent is passed on so that the new activity sees its extras.
				pile.add(Robolectric.buildActivity(classe, intent).setup());
			}
			catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// Walks from the top down so that removals do not shift indices still to be visited. A
		// stopped activity is only destroyed; a running one is paused and stopped first.
		for (int i = pile.size() - 1; i >= 0; --i) {
			if (pile.get(i).get().isFinishing()) {
				ActivityController<?> fin = pile.remove(i);
				(arretees.remove(fin) ? fin : fin.pause().stop()).destroy();
			}
		}
		// The activity now on top is resumed only if it had been stopped by one that covered it.
		if (!pile.isEmpty() && arretees.remove(pile.get(pile.size() - 1))) {
			pile.get(pile.size() - 1).restart().resume();
		}
		// Runs whatever the lifecycle calls have posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ferme toutes les fenêtres : l'application se termine. */
	public void fermer()
	{
		for (int i = pile.size() - 1; i >= 0; --i) {
			// finish is called before destroy so that each activity, top first, sees itself as
			// finishing.
			pile.get(i).get().finish();
			ActivityController<?> fin = pile.remove(i);
			(arretees.remove(fin) ? fin : fin.pause().stop()).destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * La caméra filme un QR code de TEXTE (texte vide : une image sans code) : l'écran crée la surface de l'aperçu
	 * si besoin, puis une image NV21 de la taille d'aperçu est remise au rappel d'aperçu, sur le thread de la caméra.
	 */
	public void scanner(String texte) throws Exception
	{
		SurfaceView vue = descendant(courante().getWindow().getDecorView(), SurfaceView.class);
		Field champFil = vue.getClass().getDeclaredField("fil");
		Field champCamera = vue.getClass().getDeclaredField("camera");
		champFil.setAccessible(true);
		champCamera.setAccessible(true);
		// The preview view's own HandlerThread does the camera work, so its looper is idled before
		// the camera is read.
		Looper boucle = ((HandlerThread) champFil.get(vue)).getLooper();
		shadowOf(boucle).idle();
		Camera camera = (Camera) champCamera.get(vue);
		// If the preview has not started, the surface callbacks are fired by hand, as the screen
		// would do when it creates the surface.
		if (!shadowOf(camera).isPreviewing()) {
			for (SurfaceHolder.Callback rappel : shadowOf(vue).getFakeSurfaceHolder().getCallbacks()) {
				rappel.surfaceCreated(vue.getHolder());
			}
			shadowOf(boucle).idle();
		}
		Camera.Size taille = camera.getParameters().getPreviewSize();
		// The QR code is a square half the shorter side: for a 640 x 480 preview, cote is 240.
		int l = taille.width, h = taille.height, cote = Math.min(l, h) / 2;
		// NV21 is a full-size luma plane followed by a half-size chroma plane: 640 x 480 gives
		// 307200 + 153600 = 460800 bytes.
		byte[] image = new byte[l * h * 3 / 2];
		// Luma 255 makes the frame white and chroma 128 keeps it colourless, so only the dark
		// modules drawn below carry information.
		java.util.Arrays.fill(image, 0, l * h, (byte) 255);
		java.util.Arrays.fill(image, l * h, image.length, (byte) 128);
		// Empty text is never handed to the encoder: a single space is encoded instead and then
		// not drawn, giving a frame with no code.
		BitMatrix code = new QRCodeWriter().encode(texte.isEmpty() ? " " : texte, BarcodeFormat.QR_CODE, cote, cote);
		for (int y = 0; !texte.isEmpty() && y < cote; ++y) {
			for (int x = 0; x < cote; ++x) {
				if (code.get(x, y)) {
					// Centres the code, with each black module setting luma to 0. For 640 x 480
					// the row offset (h - cote) / 2 is 120 and the column offset (l - cote) / 2 is
					// 200.
					image[((h - cote) / 2 + y) * l + (l - cote) / 2 + x] = 0;
				}
			}
		}
		// The frame reaches the preview callback on the camera thread. suivre then follows any
		// window that the decoded text closes or opens.
		new Handler(boucle).post(() -> shadowOf(camera).invokePreviewCallback(image));
		shadowOf(boucle).idle();
		suivre();
	}

	public Activity courante()
	{
		// Null when no activity is open, and then champ, etat and the other readers fail.
		return pile.isEmpty() ? null : pile.get(pile.size() - 1).get();
	}

	public View champ(String nom)
	{
		// Fields are found by their tag, which holds the field name.
		return courante().getWindow().getDecorView().findViewWithTag(nom);
	}

	/**
	 * Searches depth-first, parents before children. Returns the view itself when it matches, and
	 * null when nothing does.
	 */
	public static <T extends View> T descendant(View vue, Class<T> type)
	{
		if (type.isInstance(vue)) {
			return type.cast(vue);
		}
		if (vue instanceof ViewGroup) {
			ViewGroup groupe = (ViewGroup) vue;
			for (int i = 0; i < groupe.getChildCount(); ++i) {
				T trouve = descendant(groupe.getChildAt(i), type);
				if (trouve != null) {
					return trouve;
				}
			}
		}
		return null;
	}

	public void taper(String nom, String texte)
	{
		EditText saisie = descendant(champ(nom), EditText.class);
		// Focus comes first, so the text goes into the focused field; suivre then runs whatever
		// handlers the change posted.
		saisie.requestFocus();
		saisie.setText(texte);
		suivre();
	}

	public void cliquer(String nom)
	{
		// The click's handlers run during the following suivre.
		champ(nom).performClick();
		suivre();
	}

	public void menu(String nom)
	{
		Activity activite = courante();
		// The option model is looked up by name down to three levels below the window object.
		WDOptionMenu option = (WDOptionMenu) champModele(((WDActivite) activite).getWDFenetre(), nom, 3);
		android.view.Menu menu = barre().getMenu();
		String libelle;
		try {
			// The displayed title is read from the private libelle field of ChampBase and matched
			// against the toolbar item titles.
			Field champ = ChampBase.class.getDeclaredField("libelle");
			champ.setAccessible(true);
			libelle = (String) champ.get(option);
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (int i = 0; i < menu.size(); ++i) {
			if (String.valueOf(menu.getItem(i).getTitle()).equals(libelle)) {
				activite.onOptionsItemSelected(menu.getItem(i));
				suivre();
				return;
			}
		}
		// Reached when no toolbar item has that title.
		throw new IllegalArgumentException("Option de menu absente : " + nom);
	}

	/** Le champ NOM parmi les champs (mWD_…) de l'objet et de leurs sous-objets. */
	private static ChampBase champModele(Object objet, String nom, int profondeur)
	{
		// getFields lists public fields only, inherited ones included. Only those whose names
		// start with mWD_ are searched.
		for (Field champ : objet.getClass().getFields()) {
			if (!champ.getName().startsWith("mWD_")) {
				continue;
			}
			try {
				champ.setAccessible(true);
				Object valeur = champ.get(objet);
				if (valeur instanceof ChampBase && nom.equals(((ChampBase) valeur).getName())) {
					return (ChampBase) valeur;
				}
				// Recursion stops at depth 0, which bounds the walk through objects that refer to
				// each other.
				ChampBase trouve = valeur != null && profondeur > 0 ? champModele(valeur, nom, profondeur - 1) : null;
				if (trouve != null) {
					return trouve;
				}
			}
			catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	private Toolbar barre()
	{
		// The first toolbar in the decor view, or null when there is none.
		return descendant(courante().getWindow().getDecorView(), Toolbar.class);
	}

	/** Laisse passer le temps : la boucle principale (horloge simulée) et les threads (horloge réelle). */
	public void attendre(double secondes) throws InterruptedException
	{
		// Steps of 100 ms: 3.5 seconds gives 35 steps. Each step advances the simulated main
		// clock, sleeps the real clock for background threads, then runs suivre.
		for (long t = 0; t < secondes * 1000; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			suivre();
		}
	}

	public void retour()
	{
		// A showing dialog takes the back press first; otherwise it goes to the activity.
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		if (dialogue != null && dialogue.isShowing()) {
			dialogue.dismiss();
		}
		else {
			courante().onBackPressed();
		}
		suivre();
	}

	/** La fenêtre ouverte : titre, plan, et chaque champ visible. */
	public String etat()
	{
		Activity activite = courante();
		StringBuilder sb = new StringBuilder();
		// Prefers the support action bar title when the activity has one.
		CharSequence titre = activite instanceof AppCompatActivity && ((AppCompatActivity) activite).getSupportActionBar() != null
			? ((AppCompatActivity) activite).getSupportActionBar().getTitle() : activite.getTitle();
		sb.append("Fenêtre ").append(activite.getClass().getName()).append('\n');
		sb.append("  titre : ").append(titre).append('\n');
		// The plan of the current window, printed as the "plan : N" line that tests search for.
		sb.append("  plan : ").append(WDContexte.getMaFenetre().getProp(EWDPropriete.PROP_PLAN).getString()).append('\n');
		android.view.Menu menu = barre() != null ? barre().getMenu() : null;
		for (int i = 0; menu != null && i < menu.size(); ++i) {
			if (menu.getItem(i).isVisible()) {
				sb.append("  menu \"").append(menu.getItem(i).getTitle()).append("\"\n");
			}
		}
		decrire(activite.getWindow().getDecorView(), sb);
		// Only the most recent dialog is reported, with its line breaks turned into " / " so that
		// it stays on one line.
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		if (dialogue != null && dialogue.isShowing()) {
			sb.append("  dialogue : ").append(String.valueOf(shadowOf(dialogue).getMessage()).replace("\n", " / ")).append('\n');
		}
		return sb.toString();
	}

	private static void decrire(View vue, StringBuilder sb)
	{
		// A hidden view is left out, together with everything it contains.
		if (!vue.isShown()) {
			return;
		}
		// A tagged view is printed as one field only when none of its descendants is tagged;
		// otherwise the walk goes inside it.
		if (vue.getTag() instanceof String && !(vue instanceof ViewGroup && aDesChamps((ViewGroup) vue))) {
			sb.append("  ").append(vue.getTag()).append(" [").append(vue.getClass().getSimpleName()).append("]");
			// A composite field that contains an edit shows that edit's text and hint.
			EditText saisie = descendant(vue, EditText.class);
			if (saisie != null) {
				sb.append(" texte=\"").append(saisie.getText()).append("\" indication=\"").append(saisie.getHint()).append('"');
			}
			else if (vue instanceof TextView) {
				sb.append(" \"").append(((TextView) vue).getText()).append('"');
			}
			else if (vue instanceof ImageView) {
				sb.append(((ImageView) vue).getDrawable() != null ? " image" : " (vide)");
			}
			else if (vue instanceof ViewGroup) {
				// Other tagged groups, such as tables, are printed row by row.
				lignes((ViewGroup) vue, sb);
			}
			sb.append('\n');
			return;
		}
		if (vue instanceof ViewGroup) {
			ViewGroup groupe = (ViewGroup) vue;
			for (int i = 0; i < groupe.getChildCount(); ++i) {
				decrire(groupe.getChildAt(i), sb);
			}
		}
	}

	private static boolean aDesChamps(ViewGroup groupe)
	{
		for (int i = 0; i < groupe.getChildCount(); ++i) {
			View enfant = groupe.getChildAt(i);
			// Returns true as soon as any descendant, at any depth, carries a String tag.
			if (enfant.getTag() instanceof String || enfant instanceof ViewGroup && aDesChamps((ViewGroup) enfant)) {
				return true;
			}
		}
		return false;
	}

	/** Les lignes d'un champ composé (table) : une ligne par groupe de cellules. */
	private static void lignes(ViewGroup vue, StringBuilder sb)
	{
		for (int i = 0; i < vue.getChildCount(); ++i) {
			View enfant = vue.getChildAt(i);
			if (!(enfant instanceof ViewGroup)) {
				continue;
			}
			ViewGroup groupe = (ViewGroup) enfant;
			// A row is a non-empty group whose children are all plain views. For example, a group
			// of three TextViews a, b, c prints "| a | b | c |".
			boolean cellules = groupe.getChildCount() > 0;
			for (int j = 0; j < groupe.getChildCount(); ++j) {
				cellules &= !(groupe.getChildAt(j) instanceof ViewGroup);
			}
			if (cellules) {
				sb.append("\n    |");
				for (int j = 0; j < groupe.getChildCount(); ++j) {
					View cellule = groupe.getChildAt(j);
					sb.append(' ').append(cellule instanceof TextView ? ((TextView) cellule).getText()
						: cellule instanceof ImageView && ((ImageView) cellule).getDrawable() != null ? "[image]" : "").append(" |");
				}
			}
			else {
				// Groups of groups are searched further down for rows.
				lignes(groupe, sb);
			}
		}
	}

	/** Copie d'écran de la fenêtre ouverte (rendu natif de Robolectric). */
	public void capture(File fichier) throws IOException
	{
		View racine = courante().getWindow().getDecorView();
		// At least 1 x 1, since Bitmap.createBitmap rejects zero sizes, as for a window not yet
		// laid out.
		Bitmap image = Bitmap.createBitmap(Math.max(1, racine.getWidth()), Math.max(1, racine.getHeight()), Bitmap.Config.ARGB_8888);
		racine.draw(new Canvas(image));
		// Creates the target folder when it does not exist yet.
		fichier.getParentFile().mkdirs();
		try (FileOutputStream sortie = new FileOutputStream(fichier)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}
}
