/*
 * Keeps the project's global procedures in one shared collection object. Its one procedure reads
 * the server name, port, login, password and database name from the project's ini file. Each value
 * is decoded and decrypted, then stored in string fields of the project object. init and term run
 * the collection's declaration and termination phases. Each procedure body sits between
 * initExecProcGlobale and finExecProcGlobale, so the runtime sees where the procedure starts and
 * ends.
 */
package fr.talvalor.sms.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICrypt;
import fr.pcsoft.wdjava.api.WDAPIEncode;
import fr.pcsoft.wdjava.api.WDAPIHash;
import fr.pcsoft.wdjava.api.WDAPIReg;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;

public class GWDCPCOL_ProceduresGlobales extends WDCollProcAndroid
{
	/**
	 * Created when the class loads, so getInstance, init, term and the procedure all work on this
	 * same object.
	 */
	private final static GWDCPCOL_ProceduresGlobales ms_instance = new GWDCPCOL_ProceduresGlobales();
	
	@Override
	public WDProjet getProjet()
	{
		return GWDPPROMEG_SMS.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPPROMEG_SMS.getInstance();
	}
			
	public final static GWDCPCOL_ProceduresGlobales getInstance()
	{
		return ms_instance;
	}
	
	@Override
	protected String getNomCollection()
	{
		return "COL_ProcéduresGlobales";
	}
	
	/**
	 * The instance step opens the declaration phase and must run before the static step that
	 * closes it.
	 */
	public static void init()
	{
		ms_instance.initDeclarationCollection();
		finDeclarationCollection();
	}
	
	public static void term()
	{
		ms_instance.initTerminaisonCollection();
		finTerminaisonCollection();
	}
	
	
	/**
	 * If the server name entry reads empty, this returns at once and leaves the project fields
	 * unchanged. Otherwise it overwrites all five fields. It clears the server name again if the
	 * database name, login or password comes out empty, so an empty server name marks the settings
	 * as unusable.
	 */
	public static void fWD_proc_GetParam()
	{
		ms_instance.initExecProcGlobale("proc_GetParam");
		try 
		{
			// Holds the hash of the key string, filled once and used for all five decryptions.
			WDObjet vWD_gsCle = new WDBuffer();
			WDObjet vWD_gsNomServeurTnt = new WDChaineA();
			WDObjet vWD_gsBufferTnt = new WDBuffer();
			WDObjet vWD_gsChaineDecodeeTnt = new WDChaineA();
			WDObjet vWD_gsChainePortTnt = new WDChaineA();
			WDObjet vWD_gsChaineLoginTnt = new WDChaineA();
			WDObjet vWD_gsChaineMdpTnt = new WDChaineA();
			WDObjet vWD_gsBddTnt = new WDChaineA();

			// Sort si le nom du serveur est absent du fichier ini
			// (fichier inexistant ou paramètre vide : la lecture renvoie la chaîne vide)
			GWDPPROMEG_SMS.getInstance();
			if(WDAPIReg.iniLit("SERVEUR", "NOM", "", GWDPPROMEG_SMS.vWD_gsFicIni.getString()).opEgal("", 0)){
				return;
			}
			
			// Clé de déchiffrement des paramètres du fichier ini
			vWD_gsCle.setValeur(WDAPIHash.hashChaine(0,new WDChaineU("CLE_DE_CHIFFREMENT_A_RENSEIGNER")));

			// Chaque paramètre est décodé puis déchiffré avec la clé
			GWDPPROMEG_SMS.getInstance();
			// Every entry goes through the same steps: read from the ini file, decode with mode
			// 11, copy into vWD_gsBufferTnt, then decrypt with the key in mode 1. The one buffer
			// is reused for each entry, so each decrypt must finish before the buffer is refilled.
			vWD_gsNomServeurTnt.setValeur(WDAPIEncode.decode(WDAPIReg.iniLit("SERVEUR", "NOM", "", GWDPPROMEG_SMS.vWD_gsFicIni.getString()),11));
			vWD_gsBufferTnt.setValeur(vWD_gsNomServeurTnt);
			vWD_gsNomServeurTnt.setValeur(WDAPICrypt.decrypteStandard(vWD_gsBufferTnt, vWD_gsCle, 1));
			GWDPPROMEG_SMS.getInstance();
			vWD_gsChaineDecodeeTnt.setValeur(WDAPIEncode.decode(WDAPIReg.iniLit("SERVEUR", "PORT", "", GWDPPROMEG_SMS.vWD_gsFicIni.getString()),11));
			// From here on, the decoded string's binary data is copied into the buffer, not the
			// string object itself.
			vWD_gsBufferTnt.setValeur(vWD_gsChaineDecodeeTnt.getDonneeBinaire());
			vWD_gsChainePortTnt.setValeur(WDAPICrypt.decrypteStandard(vWD_gsBufferTnt, vWD_gsCle, 1));
			GWDPPROMEG_SMS.getInstance();
			vWD_gsChaineDecodeeTnt.setValeur(WDAPIEncode.decode(WDAPIReg.iniLit("USER", "LOGIN", "", GWDPPROMEG_SMS.vWD_gsFicIni.getString()),11));
			vWD_gsBufferTnt.setValeur(vWD_gsChaineDecodeeTnt.getDonneeBinaire());
			vWD_gsChaineLoginTnt.setValeur(WDAPICrypt.decrypteStandard(vWD_gsBufferTnt, vWD_gsCle, 1));
			GWDPPROMEG_SMS.getInstance();
			vWD_gsChaineDecodeeTnt.setValeur(WDAPIEncode.decode(WDAPIReg.iniLit("USER", "PWD", "", GWDPPROMEG_SMS.vWD_gsFicIni.getString()),11));
			vWD_gsBufferTnt.setValeur(vWD_gsChaineDecodeeTnt.getDonneeBinaire());
			vWD_gsChaineMdpTnt.setValeur(WDAPICrypt.decrypteStandard(vWD_gsBufferTnt, vWD_gsCle, 1));

			// Lecture du nom de la bdd dans le fichier ini
			GWDPPROMEG_SMS.getInstance();
			vWD_gsChaineDecodeeTnt.setValeur(WDAPIEncode.decode(WDAPIReg.iniLit("BDD", "NOM", "", GWDPPROMEG_SMS.vWD_gsFicIni.getString()), 11));
			vWD_gsBufferTnt.setValeur(vWD_gsChaineDecodeeTnt.getDonneeBinaire());
			vWD_gsBddTnt.setValeur(WDAPICrypt.decrypteStandard(vWD_gsBufferTnt, vWD_gsCle, 1));

			// The decrypted values are turned from UTF-8 into strings only here, after all of them
			// have been decrypted.
			GWDPPROMEG_SMS.getInstance().vWD_gsNom_serveur.setValeur(WDAPIChaine.UTF8VersChaine(vWD_gsNomServeurTnt));
			GWDPPROMEG_SMS.getInstance().vWD_gsPort_serveur.setValeur(WDAPIChaine.UTF8VersChaine(vWD_gsChainePortTnt));
			GWDPPROMEG_SMS.getInstance().vWD_gsLogin_user.setValeur(WDAPIChaine.UTF8VersChaine(vWD_gsChaineLoginTnt));
			GWDPPROMEG_SMS.getInstance().vWD_gsMdp_user.setValeur(WDAPIChaine.UTF8VersChaine(vWD_gsChaineMdpTnt));

			GWDPPROMEG_SMS.getInstance().vWD_gsBdd_nom.setValeur(WDAPIChaine.UTF8VersChaine(vWD_gsBddTnt));

			// The three tests are joined with the non-short-circuit |, so each one is evaluated.
			// For example, a non-empty login and password with an empty database name still clears
			// the server name.
			if (GWDPPROMEG_SMS.getInstance().vWD_gsBdd_nom.opEgal("", 0)
			|GWDPPROMEG_SMS.getInstance().vWD_gsLogin_user.opEgal("", 0)
			|GWDPPROMEG_SMS.getInstance().vWD_gsMdp_user.opEgal("", 0))
					{
				GWDPPROMEG_SMS.getInstance().vWD_gsNom_serveur.setValeur("");
			}
		}
		finally
		{
			// Runs on every exit, including the early return and any exception, so the procedure's
			// bracket is always closed.
			finExecProcGlobale();
		}
	}
}
