/*
 * Builds parameter texts in the expected format, pastes or writes them, and checks what the app
 * stores in param.ini and loads into the globals of GWDPPROMEG_SMS. chiffrer produces one
 * encrypted field, and texteParametres wraps several of them between markers. The INI file keeps
 * each field encrypted. Decryption happens when proc_GetParam reads the file, either at startup or
 * when called directly. An undecodable text must show a dialog and leave the file byte for byte as
 * it was.
 */
package fr.talvalor.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.ini.IniFile;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.talvalor.sms.wdgen.GWDCPCOL_ProceduresGlobales;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/** Le texte de paramètres collé puis importé, relu au démarrage suivant (proc_GetParam). */
@RunWith(RobolectricTestRunner.class)
public class ImportParametresTest
{
	/**
	 * Separator written before, between and after the encrypted fields.
	 */
	private static final String MARQUE = "(???)";
	/**
	 * Not final, because the first test closes it and replaces it with a relaunched session.
	 */
	private Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	/** Le schéma du README : IV + AES-256-CBC(UTF-8) sous la clé SHA-256 de la phrase, en Base64. */
	static String chiffrer(String valeur) throws Exception
	{
		// SHA-256 of the passphrase gives 32 bytes, hence an AES-256 key.
		byte[] cle = MessageDigest.getInstance("SHA-256").digest("CLE_DE_CHIFFREMENT_A_RENSEIGNER".getBytes(StandardCharsets.UTF_8));
		// A fresh random IV on each call, so encrypting the same value twice gives different
		// strings. Tests that compare INI contents therefore keep the exact strings they pasted.
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cle, "AES"), new IvParameterSpec(iv));
		byte[] chiffre = cipher.doFinal(valeur.getBytes(StandardCharsets.UTF_8));
		// The output is the IV followed by the ciphertext. For "3306", 16 bytes of IV plus one
		// padded 16-byte block give 32 bytes, or 44 Base64 characters.
		byte[] tout = new byte[iv.length + chiffre.length];
		System.arraycopy(iv, 0, tout, 0, iv.length);
		System.arraycopy(chiffre, 0, tout, iv.length, chiffre.length);
		return Base64.getEncoder().encodeToString(tout);
	}

	/** Le texte de paramètres : les champs chiffrés entre les marques, le tout en Base64. */
	static String texteParametres(String... valeurs) throws Exception
	{
		// For three values the text is (???)A(???)B(???)C(???). Each field is Base64 and so pure
		// ASCII, which ISO-8859-1 encodes unchanged.
		StringBuilder texte = new StringBuilder(MARQUE);
		for (String valeur : valeurs) {
			texte.append(chiffrer(valeur)).append(MARQUE);
		}
		return Base64.getEncoder().encodeToString(texte.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String ini()
	{
		// The INI file the app creates in its files directory at launch.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "param.ini").getPath();
	}

	@Test
	public void importEcritLesParametresEtLesRelitAuDemarrage() throws Exception
	{
		// The order is server, port, database, login, password, the same order in which the
		// assertions below read them back. The accented password exercises UTF-8 handling.
		String[] champs = {chiffrer("127.0.0.1"), chiffrer("3306"), chiffrer("PROMEG_TEST"), chiffrer("personne"), chiffrer("mot dé passe")};
		String texte = MARQUE + String.join(MARQUE, champs) + MARQUE;
		String encode = Base64.getEncoder().encodeToString(texte.getBytes(StandardCharsets.ISO_8859_1));
		session.lancer(false);
		// Collé avec des espaces autour et un retour à la ligne au milieu
		session.taper("SAI_IMPORT_PARAMETRES", "  " + encode.substring(0, 40) + "\n" + encode.substring(40) + " ");
		session.cliquer("BTN_IMPORT_PARAM");

		// The INI keeps the fields still encrypted, identical to the pasted ones.
		assertEquals(champs[0], IniFile.readValue("SERVEUR", "NOM", "", ini()));
		assertEquals(champs[1], IniFile.readValue("SERVEUR", "PORT", "", ini()));
		assertEquals(champs[2], IniFile.readValue("BDD", "NOM", "", ini()));
		assertEquals(champs[3], IniFile.readValue("USER", "LOGIN", "", ini()));
		assertEquals(champs[4], IniFile.readValue("USER", "PWD", "", ini()));
		// Pas de serveur pour cet utilisateur : la connexion échoue, le nom du serveur est vidé, on reste au plan 1
		assertEquals("", GWDPPROMEG_SMS.vWD_gsNom_serveur.getString());
		assertTrue(session.etat().contains("plan : 1\n"));

		session.fermer();
		// A new launch reads param.ini again, this time decrypting each value into the globals.
		session = new Session().lancer(false);
		assertEquals("127.0.0.1", GWDPPROMEG_SMS.vWD_gsNom_serveur.getString());
		assertEquals("mot dé passe", GWDPPROMEG_SMS.vWD_gsMdp_user.getString());
		// With this database name the window title ends in " - TEST".
		assertTrue(session.etat(), session.etat().contains("titre : RentaSoft SMS - TEST\n"));
	}

	@Test
	public void unParametreVideOuIndechiffrableVideLeNomDuServeur() throws Exception
	{
		session.lancer(false);
		// No PORT entry is written, so the password is the only value that cannot be read.
		IniFile.writeValue("SERVEUR", new WDChaineU("NOM"), new WDChaineU(chiffrer("127.0.0.1")), ini());
		IniFile.writeValue("BDD", new WDChaineU("NOM"), new WDChaineU(chiffrer("PROMEG_TEST")), ini());
		IniFile.writeValue("USER", new WDChaineU("LOGIN"), new WDChaineU(chiffrer("personne")), ini());
		// Chiffré sous une autre clé : ne se déchiffre pas
		IniFile.writeValue("USER", new WDChaineU("PWD"), new WDChaineU(Base64.getEncoder().encodeToString(new byte[48])), ini());
		// Called directly, outside any window action, to reload the globals from the INI.
		GWDCPCOL_ProceduresGlobales.fWD_proc_GetParam();
		assertEquals("PROMEG_TEST", GWDPPROMEG_SMS.vWD_gsBdd_nom.getString());
		assertEquals("", GWDPPROMEG_SMS.vWD_gsMdp_user.getString());
		assertEquals("", GWDPPROMEG_SMS.vWD_gsNom_serveur.getString());
	}

	@Test
	public void texteIndecodableAfficheLErreurSansToucherAuxParametres() throws Exception
	{
		session.lancer(false);
		// Snapshot taken after launch, once the file exists, to compare with the file after the
		// failed import.
		byte[] avant = Files.readAllBytes(new File(ini()).toPath());
		// Holds only an opening marker and plain text, with no closing marker and no encrypted
		// field.
		session.taper("SAI_IMPORT_PARAMETRES", Base64.getEncoder().encodeToString("(???)serveur".getBytes(StandardCharsets.ISO_8859_1)));
		session.cliquer("BTN_IMPORT_PARAM");

		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogue.isShowing());
		// The message shows the decoded text twice, the second time in parentheses.
		assertEquals("Impossible de décoder la chaine\n(???)serveur\n((???)serveur)", String.valueOf(org.robolectric.Shadows.shadowOf(dialogue).getMessage()));
		assertEquals(new String(avant, StandardCharsets.UTF_8), new String(Files.readAllBytes(new File(ini()).toPath()), StandardCharsets.UTF_8));
	}
}
