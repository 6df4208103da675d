package fr.talvalor.sms;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Point d'entrée de ./start : lance l'application, exécute les actions, affiche la fenêtre ouverte et en garde une
 * copie d'écran sous target/screens/ après le lancement et après chaque action. Les données de l'application
 * (son répertoire de fichiers) vivent dans target/start/donnees, vidé par --fresh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage
{
	private static final String ARGUMENTS = "demarrage.arguments";
	private static final File DONNEES = new File("target/start/donnees");
	private static final File ECRANS = new File("target/screens");

	public static void main(String[] args)
	{
		System.setProperty(ARGUMENTS, String.join("\u0001", args));
		Result resultat = new JUnitCore().run(Request.method(Demarrage.class, "demarrer"));
		for (Failure echec : resultat.getFailures()) {
			System.err.println(echec.getTrace());
		}
		System.exit(resultat.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void demarrer() throws Exception
	{
		String brut = System.getProperty(ARGUMENTS, "");
		List<String> args = brut.isEmpty() ? List.of() : Arrays.asList(brut.split("\u0001", -1));
		int i = 0;
		if (i < args.size() && args.get(i).equals("--fresh")) {
			supprimer(DONNEES);
			++i;
		}
		supprimer(ECRANS);
		File fichiers = RuntimeEnvironment.getApplication().getFilesDir();
		copier(DONNEES, fichiers);
		Session session = new Session();
		boolean parBoot = i < args.size() && args.get(i).equals("boot");
		session.lancer(parBoot);
		int etape = 0;
		montrer(session, etape++, parBoot ? "boot" : "lancement");
		if (parBoot) {
			++i;
		}
		try {
			while (i < args.size()) {
				String action = args.get(i++);
				String libelle = action;
				switch (action) {
					case "type":
						session.taper(args.get(i), args.get(i + 1));
						libelle += " " + args.get(i);
						i += 2;
						break;
					case "click":
						session.cliquer(args.get(i));
						libelle += " " + args.get(i++);
						break;
					case "menu":
						session.menu(args.get(i));
						libelle += " " + args.get(i++);
						break;
					case "wait":
						session.attendre(Double.parseDouble(args.get(i)));
						libelle += " " + args.get(i++);
						break;
					case "back":
						session.retour();
						break;
					case "boot":
						session.boot();
						break;
					case "scan":
						session.scanner(args.get(i++));
						break;
					case "sms-in":
						session.recevoirSms(args.get(i), args.get(i + 1));
						libelle += " " + args.get(i);
						i += 2;
						break;
					case "sms-fail":
						session.echecSms(args.get(i));
						libelle += " " + args.get(i++);
						break;
					default:
						throw new IllegalArgumentException("Action inconnue : " + action);
				}
				montrer(session, etape++, libelle);
			}
		}
		finally {
			try {
				// L'application se termine : ses fenêtres se ferment (valeurs persistantes écrites)
				session.fermer();
			}
			finally {
				copier(fichiers, DONNEES);
			}
		}
	}

	private static void montrer(Session session, int etape, String action) throws IOException
	{
		System.out.println("== " + action);
		if (session.courante() == null) {
			System.out.println("  (aucune fenêtre ouverte)");
			return;
		}
		System.out.print(session.etat());
		File ecran = new File(ECRANS, String.format("%02d-%s.png", etape, action.replaceAll("[^A-Za-z0-9_-]+", "_")));
		session.capture(ecran);
		System.out.println("  copie d'écran : " + ecran.getPath());
	}

	private static void copier(File source, File destination) throws IOException
	{
		File[] fichiers = source.listFiles();
		destination.mkdirs();
		for (int i = 0; fichiers != null && i < fichiers.length; ++i) {
			if (fichiers[i].isFile()) {
				Files.copy(fichiers[i].toPath(), new File(destination, fichiers[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static void supprimer(File dossier)
	{
		File[] fichiers = dossier.listFiles();
		for (int i = 0; fichiers != null && i < fichiers.length; ++i) {
			fichiers[i].delete();
		}
	}
}
