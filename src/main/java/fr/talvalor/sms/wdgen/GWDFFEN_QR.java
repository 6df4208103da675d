/*
 * Defines a window that shows a camera control and an action bar for reading a barcode.
 * creerChamps builds the two controls. initialiserObjet then sets the window's properties and
 * initialises and attaches each control before terminerInitialisation. When the camera decodes a
 * code, the runtime calls back, by name, into fWD_decodageCodeBarres. That method copies the
 * code's content into the main window's import-parameters field and closes this window.
 */
package fr.talvalor.sms.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.camera.WDChampCamera;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class GWDFFEN_QR extends WDFenetre
{
	@Override
	public void declarerGlobale(WDObjet [] _aoParams)
	{
		super.declarerGlobale(_aoParams, 0, 0);
		if(_aoParams != null)
		{
			int nNbElement = _aoParams.length;
		}
		WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_VALEURRENVOYEE, "");

	}

	
	@Override
	protected void creerChamps()
	{
		mWD_CAM_SansNom1 = new GWDCAM_SansNom1();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
	}
	
	@Override
	public void activerEcoute()
	{
	}
	
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2676964476074219627L);
		super.setChecksum("641803846");
		super.setNom("FEN_QR");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 569);
		super.setTitre("QR");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(0xf4000000);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		activerEcoute();
		mWD_CAM_SansNom1.initialiserObjet();
		super.ajouter("CAM_SansNom1", mWD_CAM_SansNom1);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		super.terminerInitialisation();
	}
	
	@Override
	public String getNomGabarit()
	{
		return "240 NINJA#WM";
	}
	
	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}
	
	@Override
	public int getModeActionBar()
	{
		return 1;
	}
	
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}
	
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}
	
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}
	
	@Override
	public boolean isGabaritSombre()
	{
		return false;
	}
	
	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}
	
	@Override
	public boolean isMaximisee()
	{
		return true;
	}
	
	@Override
	public boolean isIgnoreModeNuit()
	{
		return false;
	}
	
	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	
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
	
	
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDCAM_SansNom1 mWD_CAM_SansNom1;
	
	/**
	 * Activity for this window. getFenetre returns the window object held by the project,
	 * mWD_FEN_QR.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPPROMEG_SMS.getInstance().mWD_FEN_QR;
		}
	}
	
	
	/**
	 * A non-static inner class, so it can pass the enclosing window to setFenetre.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_QR.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			// Turns on the left button with mode 1 and turns off the right button.
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(0xffffff, 0, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 0x808080);
			super.terminerInitialisation();
		}
		
	}
	
	
	class GWDCAM_SansNom1 extends WDChampCamera
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Binds the camera to the enclosing window before its other properties are set.
			super.setFenetre(GWDFFEN_QR.this.getWDFenetreThis());
			super.setQuid(2676964574861898338L);
			super.setChecksum("639195707");
			super.setNom("CAM_SansNom1");
			super.setType(24);
			super.setBulle("");
			super.setLibelle("");
			super.setCurseurSouris(0);
			super.setNote("", "");
			super.setCouleurFond(0xededed);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 8);
			// The window is 360 by 569. At (8, 8) with size 344 by 553, the camera leaves an
			// 8-unit margin on each side: 8 + 344 + 8 = 360 and 8 + 553 + 8 = 569.
			super.setTailleInitiale(344, 553);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setParamDecodageCodeBarres(2, 23, 60);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(0, super.creerPolice_GEN("Roboto", -11, 0), -1, 0, 0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 0, 0, 0xededed, 2, 2, 1, 1), 0, 0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		}
		
		@Override
		public void activerEcoute()
		{
		}
		
		@Override
		public WDObjet decodageCodeBarres()
		{
			// The callback is registered by the method's name, so this string must stay equal to
			// the name of the method below.
			setCallbackPCodeDecodage("fWD_decodageCodeBarres");
			return new WDVoid("fWD_decodageCodeBarres");
		}
		
		public WDObjet fWD_decodageCodeBarres(WDObjet _aoParams)
		{
			// Reads the first argument as a WDCodeBarres object.
			WDObjet voParam1 = WDParametre.traiterParametreClasse(_aoParams, 1, false, WDCodeBarres.class, 111);
			// The decoded content is written into the main window's field before this window is
			// closed.
			GWDPPROMEG_SMS.getInstance().getFEN_Main().mWD_SAI_IMPORT_PARAMETRES.setValeur(voParam1.getProp(EWDPropriete.PROP_CONTENU));
			WDAPIFenetre.ferme();
			return new WDVoid("fWD_decodageCodeBarres");
		}
		
	}
	
}
