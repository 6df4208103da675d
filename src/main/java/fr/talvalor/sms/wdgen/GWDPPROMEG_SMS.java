/*
 * Sets up the Android application object on the wdjava runtime as a WDProjet subclass that keeps
 * itself as a static singleton and registers two windows, a global procedure collection, image
 * resources and eight global variables. When the runtime calls trtInitProjet, it finds param.ini
 * in the data directory and, if the file is absent, creates it from the bundled resource with
 * empty USER, SERVEUR and BDD keys. It then allocates and registers the remaining globals, and
 * only after that calls fWD_proc_GetParam. Most other methods return fixed project settings.
 * WDLanceur names the project class to launch, and BootReceiver starts that launcher from any
 * broadcast it receives.
 */
package fr.talvalor.sms.wdgen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIReg;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauAssociatif;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.talvalor.sms.R;

public class GWDPPROMEG_SMS extends WDProjet
{
	/**
	 * Set in the constructor, so getInstance returns null until a GWDPPROMEG_SMS has been built,
	 * and returns the most recently built one after that.
	 */
	private static GWDPPROMEG_SMS ms_instance;

	
	/**
	 * Launcher whose only override names GWDPPROMEG_SMS as the project class; BootReceiver starts
	 * this same class.
	 */
	public static class WDLanceur extends WDAbstractLanceur
	{
		public java.lang.Class<? extends WDProjet> getClasseProjet()
		{
			return GWDPPROMEG_SMS.class;
		}
	}

	
// Gestion des déclarations pour fenêtres ou page, état de l'ouverture des fenetres ouvertes
	public GWDFFEN_Main mWD_FEN_Main = new GWDFFEN_Main();
	/**
	 * Both window objects are created along with the project instance and registered by name in
	 * the constructor, and the getters below hand back these same objects after calling
	 * checkOuverture on them.
	 */
	public GWDFFEN_QR mWD_FEN_QR = new GWDFFEN_QR();
	public GWDFFEN_Main getFEN_Main()
	{
		mWD_FEN_Main.checkOuverture();
		return mWD_FEN_Main;
	}
	public GWDFFEN_QR getFEN_QR()
	{
		mWD_FEN_QR.checkOuverture();
		return mWD_FEN_QR;
	}
// DECLARATION GLOBALES //
public static WDObjet vWD_gsFicIni  = WDVarNonAllouee.ref;
/**
 * These statics, like vWD_gsFicIni above, hold the shared WDVarNonAllouee.ref placeholder until
 * trtInitProjet replaces each one, so code that reads them earlier sees the placeholder.
 */
public static WDObjet vWD_gsNom_serveur  = WDVarNonAllouee.ref;
public static WDObjet vWD_gsPort_serveur  = WDVarNonAllouee.ref;
public static WDObjet vWD_gsLogin_user  = WDVarNonAllouee.ref;
public static WDObjet vWD_gsMdp_user  = WDVarNonAllouee.ref;
public static WDObjet vWD_gsBdd_nom  = WDVarNonAllouee.ref;
public static WDObjet vWD_gCnx  = WDVarNonAllouee.ref;
public static WDObjet vWD_gtaSMSTraite  = WDVarNonAllouee.ref;

	public static GWDPPROMEG_SMS getInstance() 
	{
		return ms_instance;
	}
	
	
	
	public GWDPPROMEG_SMS()
	{
		// The instance is published before languages, procedures, palette and windows are
		// registered, so getInstance already returns this object during the rest of the setup.
		ms_instance=this;
		setLangueProjet(
			new int[]{1},
			new int[]{0},
			1,
			false);
		ajouterCollectionProcedures(GWDCPCOL_ProceduresGlobales.getInstance());
		setPaletteCouleurGabarit(new int[]
			{	3754721,
				2531578,
				7191649,
				8759296,
				13806676,
				13206059,
				11099384,
				12084626,
				12012126,
				6639172,
				10855829
			});
		// GENERATION LISTE DES FENETRES DU PROJET //
		ajouterFenetre("FEN_Main",mWD_FEN_Main);
		ajouterFenetre("FEN_QR",mWD_FEN_QR);
	}
	
	
	// DECLARATIONS DES VARIABLES INTERNES DE PROJET ET INITIALISATIONS ASSOCIEES //
	@Override
	public void trtInitProjet()
	{
		// gsFicIni
		vWD_gsFicIni=new WDChaineU();
		// The path is the data directory passed through WDAPIChaine.completeRep with param.ini
		// appended, and every later ini read or write in this method uses this same string.
		vWD_gsFicIni.setValeur(WDAPIChaine.completeRep(WDAPIFichier.fRepDonnees().getString()).opPlus("param.ini"));
		super.ajouterVariableGlobale("gsFicIni",vWD_gsFicIni);
		// An existing param.ini is left untouched, so values written on earlier runs are kept, and
		// only a missing file is rebuilt.
		if (WDAPIFichier.fFichierExiste(vWD_gsFicIni.getString()).getBoolean())
			{
			//RAF
		}
		else {
			// The bundled param.ini is copied first, and then LOGIN and PWD under USER and NOM
			// under SERVEUR and BDD are set to empty strings, overwriting whatever the bundled
			// copy held for those keys.
			WDAPIFichier.fExtraitRessource("param.ini",vWD_gsFicIni.getString());
			WDAPIReg.iniEcrit("USER",new WDChaineU("LOGIN"),new WDChaineU(""),vWD_gsFicIni.getString());
			WDAPIReg.iniEcrit("USER",new WDChaineU("PWD"),new WDChaineU(""),vWD_gsFicIni.getString());
			WDAPIReg.iniEcrit("SERVEUR",new WDChaineU("NOM"),new WDChaineU(""),vWD_gsFicIni.getString());
			WDAPIReg.iniEcrit("BDD",new WDChaineU("NOM"),new WDChaineU(""),vWD_gsFicIni.getString());
		}
		// gsNom_serveur
		vWD_gsNom_serveur=new WDChaineU();
		super.ajouterVariableGlobale("gsNom_serveur",vWD_gsNom_serveur);
		// gsPort_serveur
		vWD_gsPort_serveur=new WDChaineU();
		super.ajouterVariableGlobale("gsPort_serveur",vWD_gsPort_serveur);
		// gsLogin_user
		vWD_gsLogin_user=new WDChaineU();
		super.ajouterVariableGlobale("gsLogin_user",vWD_gsLogin_user);
		// gsMdp_user
		vWD_gsMdp_user=new WDChaineU();
		super.ajouterVariableGlobale("gsMdp_user",vWD_gsMdp_user);
		// gsBdd_nom
		vWD_gsBdd_nom=new WDChaineU();
		super.ajouterVariableGlobale("gsBdd_nom",vWD_gsBdd_nom);
		// gCnx
		vWD_gCnx= new WDHF_Connexion("gCnx");
		super.ajouterVariableGlobale("gCnx",vWD_gCnx);
		// gtaSMSTraite
		vWD_gtaSMSTraite=new WDTableauAssociatif(0, new WDChaineU(""), 16, 0, 1);
		// This last global is registered before the procedure call below, so by the time
		// fWD_proc_GetParam runs, all eight globals are allocated and registered and param.ini
		// exists.
		super.ajouterVariableGlobale("gtaSMSTraite",vWD_gtaSMSTraite);
		// APPEL DE PROCEDURE //
		GWDCPCOL_ProceduresGlobales.fWD_proc_GetParam();
	}

	/**
	 * Returns fixed screen metrics, for example 650 for HAUTEUR_ECRAN and 360 for LARGEUR_ECRAN at
	 * 160 for DPI_ECRAN. Any enum value without a case falls through to the final return 0.
	 */
	public int getInfoPlateforme(EWDInfoPlateforme plateforme) {
		switch(plateforme)
		{
			case HAUTEUR_ECRAN : 
				return 650;
			case LARGEUR_ECRAN : 
				return 360;
			case DPI_ECRAN : 
				return 160;
			case HAUTEUR_BARRE_TITRE : 
				return 25;
			case HAUTEUR_ACTION_BAR : 
				return 56;
			case HAUTEUR_BARRE_BAS : 
				return 0;
			case HAUTEUR_BARRE_SYSTEME : 
				return 25;
		}
		return 0;
	}
	
	
	
	// DEFINITION DES RESSOURCES ASSOCIEES AU PROJET //
	
	protected void declarerRessources()
	{
// Each call pairs a path string with a drawable resource id from R, and any text after a question
// mark stays part of that string.
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\QR.PNG?E5",R.drawable.qr_10_selector,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\PARAM.PNG",R.drawable.param_9,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\OK24.PNG",R.drawable.ok24_8,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\GABARITS\\WM\\240 NINJA\\NINJA_TABLE_COLPICT_LARGE.PNG",R.drawable.ninja_table_colpict_large_7,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\GABARITS\\WM\\240 NINJA\\NINJA_ROLLOVER.PNG",R.drawable.ninja_rollover_6,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\GABARITS\\WM\\240 NINJA\\NINJA_EDT.PNG?E5_3NP_8_8_8_8",R.drawable.ninja_edt_5_np3_8_8_8_8_selector,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\GABARITS\\WM\\240 NINJA\\NINJA_CBOX_TABLE.PNG",R.drawable.ninja_cbox_table_4,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\GABARITS\\WM\\240 NINJA\\NINJA_BTN_STD.PNG?E5_3NP_10_10_10_10",R.drawable.ninja_btn_std_3_np3_10_10_10_10_selector,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\GABARITS\\WM\\240 NINJA\\NINJA_BREAK_PICT.PNG?E2_4O",R.drawable.ninja_break_pict_2_selector,"");
super.ajouterFichierAssocie("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\GABARITS\\WM\\240 NINJA\\NINJA_BREAK.PNG",R.drawable.ninja_break_1,"");
	}
	
	// INITIALISATION DES COLLECTIONS INTERNES //
	public void initCollections()
	{
		// This call pairs with GWDCPCOL_ProceduresGlobales.term in terminaisonCollections below.
		GWDCPCOL_ProceduresGlobales.init();
	}
	
	// TERMINAISON DE L'APPLICATION
	public void terminaisonCollections()
	{
		GWDCPCOL_ProceduresGlobales.term();
	}
	
	// AIDE EN LIGNE //
	public String getAdresseEmail()
	{
		return "contact@mail.example";
	}
	
	/**
	 * These boolean getters and the string getters below return constants, so the settings they
	 * report change only by editing the returned values.
	 */
	public boolean isCreationAutoFichierDonnees()
	{
		return true;
	}
	
	public boolean isAssistanceAutoHFActive()
	{
		return true;
	}
	
	public boolean isModeGestionFichierMultiUtilisateur()
	{
		return true;
	}
	
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	
	public boolean isAffectationTableauParCopie()
	{
		return true;
	}
	
	public boolean isModeAnsi()
	{
		return false;
	}
	
	public boolean isIgnoreErreurCertificatHTTPS()
	{
		return false;
	}
	
	// GENERATION D'ITEM //////////////////////////
	public String getNomAPK()
	{
		return "PROMEG_SMS";
	}
	
	public String getPackageRacine()
	{
		return "fr.talvalor.sms";
	}
	
	public int getIdNomApplication()
	{
		return R.string.app_name;
	}
	
	public int getIdIconeApplication()
	{
		return R.drawable.i_c_o_n_e________0;
	}
	
	public String getVersionApplication()
	{
		return "0.0.18.0";
	}
	
	public boolean isActiveThemeMaterialDesign()
	{
		return true;
	}
	
	public String getNomProjet()
	{
		return "PROMEG_SMS";
	}
	
	public String getNomConfiguration()
	{
		return "Application Android";
	}
	
	public String getNomSociete()
	{
		return "PROMEG";
	}
	
	public String getNomAnalyse()
	{
		return "";
	}
	
	public String getMotDePasseAnalyse()
	{
		return "";
	}
	
	public String getFichierWDM()
	{
		// Returns null rather than a string, so a caller must test for null before using the
		// result.
		return null;
	}
	
	public static class BootReceiver extends BroadcastReceiver {
		
		public void onReceive( Context context, Intent intent ) {
			// Every broadcast delivered to this receiver starts WDLanceur, because the action of
			// the received intent is never checked.
			Intent myIntent = new Intent( context, WDLanceur.class );
			// A receiver's Context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			myIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			// The EXTRA_BOOT_START extra set to true marks this start in the intent handed to
			// WDLanceur.
			myIntent.putExtra ("EXTRA_BOOT_START", true);
			context.startActivity( myIntent );
		}
	}
	
}
