package fr.talvalor.sms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/**
 * Fait tourner l'application sous Robolectric comme Android : l'activité de lancement, puis chaque activité
 * qu'elle démarre, boucle principale comprise. Les actions tiennent la place de la personne et du téléphone.
 */
public class Session
{
	private final List<ActivityController<?>> pile = new ArrayList<>();
	private final Application application = RuntimeEnvironment.getApplication();

	/** Le lanceur du manifeste, ou la diffusion de fin de démarrage du téléphone. */
	public Session lancer(boolean parBoot)
	{
		if (parBoot) {
			boot();
		}
		else {
			pile.add(Robolectric.buildActivity(GWDPPROMEG_SMS.WDLanceur.class).setup());
			suivre();
		}
		return this;
	}

	public void boot()
	{
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(application.getPackageName()));
		suivre();
	}

	/** Exécute les messages de la boucle principale et crée les activités démarrées ; retire celles qui se terminent. */
	public void suivre()
	{
		for (int tour = 0; tour < 20; ++tour) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(application).getNextStartedActivity();
			if (intent == null) {
				break;
			}
			try {
				Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				pile.add(Robolectric.buildActivity(classe, intent).setup());
			}
			catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (int i = pile.size() - 1; i >= 0; --i) {
			if (pile.get(i).get().isFinishing()) {
				pile.remove(i).pause().stop().destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Activity courante()
	{
		return pile.isEmpty() ? null : pile.get(pile.size() - 1).get();
	}

	public View champ(String nom)
	{
		return courante().getWindow().getDecorView().findViewWithTag(nom);
	}

	private static <T extends View> T descendant(View vue, Class<T> type)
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
		saisie.requestFocus();
		saisie.setText(texte);
		suivre();
	}

	public void cliquer(String nom)
	{
		champ(nom).performClick();
		suivre();
	}

	public void menu(String nom)
	{
		Activity activite = courante();
		WDOptionMenu option = (WDOptionMenu) champModele(((WDActivite) activite).getWDFenetre(), nom, 3);
		android.view.Menu menu = barre().getMenu();
		String libelle;
		try {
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
		throw new IllegalArgumentException("Option de menu absente : " + nom);
	}

	/** Le champ NOM parmi les champs (mWD_…) de l'objet et de leurs sous-objets. */
	private static ChampBase champModele(Object objet, String nom, int profondeur)
	{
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
		return descendant(courante().getWindow().getDecorView(), Toolbar.class);
	}

	/** Laisse passer le temps : la boucle principale (horloge simulée) et les threads (horloge réelle). */
	public void attendre(double secondes) throws InterruptedException
	{
		for (long t = 0; t < secondes * 1000; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			suivre();
		}
	}

	public void retour()
	{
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
		CharSequence titre = activite instanceof AppCompatActivity && ((AppCompatActivity) activite).getSupportActionBar() != null
			? ((AppCompatActivity) activite).getSupportActionBar().getTitle() : activite.getTitle();
		sb.append("Fenêtre ").append(activite.getClass().getName()).append('\n');
		sb.append("  titre : ").append(titre).append('\n');
		sb.append("  plan : ").append(WDContexte.getMaFenetre().getProp(EWDPropriete.PROP_PLAN).getString()).append('\n');
		android.view.Menu menu = barre() != null ? barre().getMenu() : null;
		for (int i = 0; menu != null && i < menu.size(); ++i) {
			if (menu.getItem(i).isVisible()) {
				sb.append("  menu \"").append(menu.getItem(i).getTitle()).append("\"\n");
			}
		}
		decrire(activite.getWindow().getDecorView(), sb);
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		if (dialogue != null && dialogue.isShowing()) {
			sb.append("  dialogue : ").append(String.valueOf(shadowOf(dialogue).getMessage()).replace("\n", " / ")).append('\n');
		}
		return sb.toString();
	}

	private static void decrire(View vue, StringBuilder sb)
	{
		if (!vue.isShown()) {
			return;
		}
		if (vue.getTag() instanceof String && !(vue instanceof ViewGroup && aDesChamps((ViewGroup) vue))) {
			sb.append("  ").append(vue.getTag()).append(" [").append(vue.getClass().getSimpleName()).append("]");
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
				lignes(groupe, sb);
			}
		}
	}

	/** Copie d'écran de la fenêtre ouverte (rendu natif de Robolectric). */
	public void capture(File fichier) throws IOException
	{
		View racine = courante().getWindow().getDecorView();
		Bitmap image = Bitmap.createBitmap(Math.max(1, racine.getWidth()), Math.max(1, racine.getHeight()), Bitmap.Config.ARGB_8888);
		racine.draw(new Canvas(image));
		fichier.getParentFile().mkdirs();
		try (FileOutputStream sortie = new FileOutputStream(fichier)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}
}
