/*
 * Runs a main window that, once a database connection works, reads the SMS records and lists the
 * ones due within seven days or already sent. It sends the unsent ones through the platform SMS
 * API and marks a client as opted out when a received message says STOP. Settings come in as a
 * pasted encoded string. The string is split, written to an INI file and tested by opening a
 * connection: success switches the window to plan 2 (the table) and failure leaves plan 1 (the
 * import controls). Shared state is the connection, credentials, database name, INI path and
 * handled-reply map on GWDPPROMEG_SMS.getInstance(). Each _autoWX method holds a procedure body,
 * and its plain-named partner only registers that procedure name with a thread executor.
 */
package fr.talvalor.sms.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIEncode;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIReg;
import fr.pcsoft.wdjava.api.WDAPISMS;
import fr.pcsoft.wdjava.api.WDAPITable;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorUIThread;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieMultiLigne;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneImage;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneTexteSimple;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

public class GWDFFEN_Main extends WDFenetre
{
		/**
		 * Copies the server, user, password and database globals onto the shared connection
		 * object, then opens it and returns the result of the open. A WDException raised while
		 * opening becomes a false WDBooleen instead of propagating. Both callers test getBoolean()
		 * on the result, and each caller that gets true closes the connection itself.
		 */
		public WDObjet fWD_proc_Connexion()
	{
				// Every procedure body opens with initExecProcLocale and ends with
				// finExecProcLocale in its finally, so the pair stays balanced even when a return
				// or an exception leaves early.
				initExecProcLocale("proc_Connexion");
		try
		{
		
			// Paramètres de la connexion HF
			
			
			
			GWDPPROMEG_SMS.getInstance().vWD_gCnx.setProp(EWDPropriete.PROP_SERVEUR, GWDPPROMEG_SMS.getInstance().vWD_gsNom_serveur);
			GWDPPROMEG_SMS.getInstance().vWD_gCnx.setProp(EWDPropriete.PROP_PROVIDER, "WinDevClientServeurHF");
			GWDPPROMEG_SMS.getInstance().vWD_gCnx.setProp(EWDPropriete.PROP_UTILISATEUR, GWDPPROMEG_SMS.getInstance().vWD_gsLogin_user);
			GWDPPROMEG_SMS.getInstance().vWD_gCnx.setProp(EWDPropriete.PROP_MOTDEPASSE, GWDPPROMEG_SMS.getInstance().vWD_gsMdp_user);
			GWDPPROMEG_SMS.getInstance().vWD_gCnx.setProp(EWDPropriete.PROP_BASEDEDONNEES, GWDPPROMEG_SMS.getInstance().vWD_gsBdd_nom);
			GWDPPROMEG_SMS.getInstance().vWD_gCnx.setProp(EWDPropriete.PROP_ACCES, 3);
			
			// Ouvre la connexion
			try
			{
				// The return inside the inner try still runs the inner finally and then the outer
				// one, so the error state is reset and the local procedure is closed whatever
				// hOuvreConnexion does.
				return WDAPIHF.hOuvreConnexion(GWDPPROMEG_SMS.getInstance().vWD_gCnx);
			}
			catch(WDException e)
			{
				// En cas d'exception, retourne Faux
				return new WDBooleen(false);
			}
			finally
			{
				// Runs on both the success path and the exception path, so the error recorded by a
				// failed open is not left pending after this procedure returns.
				WDException.reset();
			}
		}
		finally
		{
		
			finExecProcLocale();
		}
	}
	
	/**
	 * An empty server-name global sends the window back to plan 1 and skips all database work;
	 * both the menu option and a failed import produce that empty value. Any other value hands the
	 * database pass to fWD_proc_CheckTable_TP.
	 */
	public void fWD_proc_CheckTable_autoWX()
	{
				initExecProcLocale("proc_CheckTable");
		try
		{
		
			// Si accès direct au fichier, retourne au plan 1 et stop l'exécution
			
			if(GWDPPROMEG_SMS.getInstance().vWD_gsNom_serveur.opEgal("" ,0) )
			{
				// The plan change goes through fWD_proc_SetPlan1, which queues proc_SetPlan1 on
				// the UI-thread executor instead of setting the property from this procedure.
				fWD_proc_SetPlan1();
				 return ; 
			}
			else
			{
				// Only queues proc_CheckTable_TP on the UI-thread executor and returns; the
				// connection, reads and sends happen in that procedure's body, not here.
				fWD_proc_CheckTable_TP();
			}
		}
		finally
		{
		
			finExecProcLocale();
		}
	}
	
	/**
	 * Registers proc_CheckTable with the secondary-thread executor, passing the numeric arguments
	 * as they stand; runAutoProc is the caller.
	 */
	public void fWD_proc_CheckTable()
	{
// Exécution automatique dans un thread secondaire
WDProcExecutorThread.getInstance().initExecAutoProcedure_GEN("proc_CheckTable", 0, 3000, 100, 0);
	}
	
	/**
	 * On each pass this opens the connection, declares the DOSSIER, CLIENT and SMS files one
	 * inside the other, and clears and refills TABLE_SMS from SMS. It sends the due unsent
	 * messages, then scans received messages for STOP replies, and closes the connection. If the
	 * connection fails, the window goes to plan 1 and nothing is read.
	 */
	public void fWD_proc_CheckTable_TP_autoWX()
	{
				initExecProcLocale("proc_CheckTable_TP");
		try
		{
		
			// Cnx du session
			
			if(this.fWD_proc_Connexion().getBoolean()  )
			{
				// Plan 2 holds TABLE_SMS and IMG_OK, so a working connection shows the table even
				// when a file declaration below fails.
				WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_PLAN, 2);
				
				// Definir lien sur les fichiers
				
				if(WDAPIHF.hDeclareExterne("dossier.fic" , new WDChaineU("DOSSIER") , GWDPPROMEG_SMS.getInstance().vWD_gCnx.getString() ).getBoolean())
				{
					// Each file is declared only after the previous one succeeded. The
					// hAnnuleDeclaration calls below run in reverse order (SMS, CLIENT, DOSSIER)
					// and sit inside the same if blocks, so a failed declaration cancels exactly
					// the declarations made before it.
					if(WDAPIHF.hDeclareExterne("client.fic" , new WDChaineU("CLIENT") , GWDPPROMEG_SMS.getInstance().vWD_gCnx.getString() ).getBoolean())
					{
						// Alimenter la table
						
						WDAPITable.tableSupprimeTout( this.mWD_TABLE_SMS ) ;
						
						// The table was emptied before this declaration, so if declaring SMS fails
						// the table stays empty until the next pass.
						if(WDAPIHF.hDeclareExterne("sms.fic" , new WDChaineU("SMS") , GWDPPROMEG_SMS.getInstance().vWD_gCnx.getString() ).getBoolean())
						{
							// The scan starts at the last SMS record and steps backwards with
							// hLitPrecedent at the bottom of the loop, so rows are added from the
							// end of the file toward its start. hTrouve on SMS turns false once a
							// read goes past the first record.
							WDAPIHF.hLitDernier(new WDChaineU("SMS"));
							while(WDAPIHF.hTrouve(new WDChaineU("SMS")).getBoolean() )
							{
								// Each SMS is joined to its DOSSIER by IDDOSSIER and then to its
								// CLIENT by DOSSIER.NumClient. A missing dossier or client skips
								// the row, but the loop still advances because hLitPrecedent sits
								// outside these checks.
								WDAPIHF.hLitRecherchePremier(new WDChaineU("DOSSIER") , new WDChaineU("IDDOSSIER") , WDIndirection.get("SMS.IDDOSSIER", 6));
								if(WDAPIHF.hTrouve(new WDChaineU("DOSSIER")).getBoolean() )
								{
									WDAPIHF.hLitRecherchePremier(new WDChaineU("CLIENT") , new WDChaineU("NumClient") , WDIndirection.get("DOSSIER.NumClient", 6));
									// Once the client is found, the row is kept if its STOP_SMS
									// flag is false or if the send timestamp differs from the zero
									// literal. So a client who opted out still sees messages
									// already sent to them, but no unsent message of theirs is
									// listed or sent.
									if(WDAPIHF.hTrouve(new WDChaineU("CLIENT")).getBoolean() )
									{
										// ET !CLIENT.STOP_SMS = le client n'est pas bloqué
										// OU le SMS a déjà été envoyé
										if((!WDIndirection.get("CLIENT.STOP_SMS", 6).getBoolean()) 
												| (WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).opDiff("00000000000"))
									)
										{
											// SI SMS.DATE ENVOI -> afficher l'envoi en vert
											// SI SMS.DATE PREVUE <= (DATE_SYS + 7) -> on affiche
											WDDateHeure wdvarDateLimite=new WDDateHeure();
											// The limit is the current date-time plus 7 days. A
											// pass at 10:00 on one day accepts planned times up to
											// 10:00 seven days later. A message planned eight days
											// ahead is listed only if it already has a send
											// timestamp.
											wdvarDateLimite.setValeur(WDAPIDate.dateHeureSys());
											wdvarDateLimite.opIncProp(EWDPropriete.PROP_JOUR, new WDEntier4(7));
											if((WDIndirection.get("SMS.SMS_DATEHEURE_PREVUE", 6).opInfEgal(wdvarDateLimite))
												| (WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).opDiff("00000000000"))
										)
											{
												// afficher la ligne
												// depuis la table SMS
												WDEntier4 wdvarLigne=new WDEntier4();
												// tableAjouteLigne returns the index of the new row,
												// kept in wdvarLigne so the image or error cell of
												// that same row can be filled after the send. The
												// array follows the column order registered in
												// initialiserSousObjets: empty image, client name,
												// number, planned date-time, error log. Reordering
												// the columns means reordering this array.
												wdvarLigne.setValeur(WDAPITable.tableAjouteLigne(this.mWD_TABLE_SMS, new Object[]{ "" , WDIndirection.get("SMS.SMS_NOMCLIENT", 6) , WDIndirection.get("SMS.SMS_NUMERO", 6) , WDIndirection.get("SMS.SMS_DATEHEURE_PREVUE", 6) , WDIndirection.get("SMS.SMS_ERRORLOG", 6) }));
												
												// lancer l'envoi
												if(WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).opEgal("00000000000" ,0) )
												{
													// Every listed row whose send timestamp still equals
													// the zero literal is sent in this pass, whatever
													// its planned time inside the seven-day window. The
													// log is emptied and the record written first. If
													// that hModifie fails, no SMS is sent and the row
													// keeps neither image nor error.
													WDIndirection.get("SMS.SMS_ERRORLOG", 6).setValeur("");
													if(WDAPIHF.hModifie(new WDChaineU("SMS")).getBoolean() )
													{
														// smsRaz clears the shared WDAPISMS fields before
														// Essai, Numero and Message are set, so nothing from
														// an earlier send or from the STOP scan carries into
														// this one.
														WDAPISMS.smsRaz();
														WDAPISMS.Essai.setValeur(false );
														
														WDAPISMS.Numero.setValeur(WDIndirection.get("SMS.SMS_NUMERO", 6) );
														WDAPISMS.Message.setValeur(WDIndirection.get("SMS.SMS_TEXTE", 6) );
														WDAPIFenetre.titreSuivant(new WDChaineU("Envoi ").opPlus(WDIndirection.get("SMS.SMS_NUMERO", 6)).getString());
														// On success the row gets the IMG_OK picture, and
														// the record stores the send time with an empty log,
														// so later passes treat it as sent. On failure the
														// error text goes into COL_ERREUR and the timestamp
														// stays at the zero literal, so the next pass tries
														// the send again.
														if(WDAPISMS.smsEnvoie().getBoolean() )
														{
															this.mWD_TABLE_SMS.mWD_COL_IMG.get(wdvarLigne) .setValeur(this.mWD_IMG_OK ) ;
															WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).setValeur(WDAPIDate.dateHeureSys());
															WDIndirection.get("SMS.SMS_ERRORLOG", 6).setValeur("");
															WDAPIHF.hModifie(new WDChaineU("SMS"));
														}
														else
														{
															this.mWD_TABLE_SMS.mWD_COL_ERREUR.get(wdvarLigne) .setValeur(WDAPIVM.erreurInfo(1) ) ;
															// The stored log is the current date-time, then the
															// error text, then eight underscores, then the old
															// log. Because the log was emptied just before the
															// send, the old part is always empty here, so each
															// failed pass leaves only its own entry.
															WDIndirection.get("SMS.SMS_ERRORLOG", 6).setValeur(WDAPIDate.dateHeureSys().opPlus(WDAPIVM.erreurInfo(1)).opPlus("________").opPlus(WDIndirection.get("SMS.SMS_ERRORLOG", 6)));
															WDAPIHF.hModifie(new WDChaineU("SMS"));
														}
													}
												}
												else
												{
													// Already-sent rows only get the IMG_OK picture;
													// nothing is sent again and the record is not
													// written.
													this.mWD_TABLE_SMS.mWD_COL_IMG.get(wdvarLigne) .setValeur(this.mWD_IMG_OK ) ;
												}
											}
										}
									}
								}
								// This read sits outside every filter, so skipped records still
								// move the loop on; without it the same record would be read over
								// and over.
								WDAPIHF.hLitPrecedent(new WDChaineU("SMS"));
							}
							// The SMS declaration is dropped before the reply scan, which searches
							// only CLIENT.
							WDAPIHF.hAnnuleDeclaration(new WDChaineU("SMS"));
							
							// Traiter les réponses SMS = si jamais un client se désinscrit par sms
							
							// Uniquement si on n'est pas en mode test
							if( ! WDAPIVM.enModeTest().getBoolean()) 
							{
								// The reply scan runs only outside test mode. It walks the message
								// list from smsPremier through smsSuivant, and i counts every
								// message read. i reaches 1 after the first message and the break
								// fires at i = 101, so at most 101 messages are examined per pass.
								WDEntier4 i=new WDEntier4();
								// cpt pour réduire la boucle
								i.setValeur(0);
								WDBooleen bLectSMS=new WDBooleen();
								bLectSMS.setValeur(WDAPISMS.smsPremier(1));
								while(bLectSMS.getBoolean() )
								{
									// A message is acted on only if its key is not yet marked in
									// gtaSMSTraite and its upper-cased, space-trimmed text equals
									// STOP, so "stop" and " Stop " both match. The key is the
									// sender number, a dash and the reception date.
									if((!GWDPPROMEG_SMS.getInstance().vWD_gtaSMSTraite.get(WDAPISMS.Numero.opPlus("-").opPlus(WDAPISMS.DateReception)).getBoolean())
											 && WDAPIChaine.sansEspace(WDAPIChaine.majuscule(WDAPISMS.Message)).opEgal("STOP" ,0) )
									{
										// Recherche du client par son numéro au format national
										WDChaineU wdvarNuméro=new WDChaineU();
										// The number is tried first with +33 replaced by 0, so
										// +33600000000 becomes 0600000000. If no CLIENT has that
										// GSM, the number is tried again exactly as received.
										wdvarNuméro.setValeur(WDAPIChaine.remplace(WDAPISMS.Numero, new WDChaineU("+33"), new WDChaineU("0")));
										WDAPIHF.hLitRecherchePremier(new WDChaineU("CLIENT") , new WDChaineU("GSM") , wdvarNuméro);
										if( ! WDAPIHF.hTrouve(new WDChaineU("CLIENT")).getBoolean()) 
										{
											// Essai avec le numéro tel que reçu dans le SMS
											wdvarNuméro.setValeur(WDAPISMS.Numero);
											WDAPIHF.hLitRecherchePremier(new WDChaineU("CLIENT") , new WDChaineU("GSM") , wdvarNuméro);
										}
										
										// The flag and its date-time are set only when one of the
										// two lookups found a client. A STOP from an unknown
										// number is never marked in gtaSMSTraite, so it is checked
										// again on every later pass.
										if(WDAPIHF.hTrouve(new WDChaineU("CLIENT")).getBoolean() )
										{
											// MAJ du champs STOP SMS +datehH
											WDIndirection.get("CLIENT.STOP_SMS", 6).setValeur(1);
											// Date et Heures
											WDIndirection.get("CLIENT.STOP_SMS_DATEHEURE", 6).setValeur(WDAPIDate.dateHeureSys());
											// The reply is marked handled only after the CLIENT
											// write succeeds, so a failed write is retried on a
											// later pass. The map belongs to the project instance,
											// which every pass reads.
											if(WDAPIHF.hModifie(new WDChaineU("CLIENT")).getBoolean() )
											{
												// MAJ table
												GWDPPROMEG_SMS.getInstance().vWD_gtaSMSTraite.get(WDAPISMS.Numero.opPlus("-").opPlus(WDAPISMS.DateReception)).setValeur(true );
											}
										}
									}
									// Counted for every message read, whether it matched or not,
									// so non-STOP messages also use up the 101-message budget.
									i.opInc();
									// sortir au bout de n
									if(i.opSup(100) )
									{
										 break ; 
									}
									// The result of smsSuivant is not stored back into bLectSMS,
									// which is set once from smsPremier; once the first read
									// succeeds, the counter check is what ends the loop.
									WDAPISMS.smsSuivant(1);
								}
								
							}
							// fin Traitement
						}
						// CLIENT stays declared through the reply scan because that scan searches
						// it by GSM.
						WDAPIHF.hAnnuleDeclaration(new WDChaineU("CLIENT"));
					}
					WDAPIHF.hAnnuleDeclaration(new WDChaineU("DOSSIER"));
				}
				
				// Fermer la connexion
				WDAPIHF.hFermeConnexion(GWDPPROMEG_SMS.getInstance().vWD_gCnx);
			}
			else
			{
				// A failed connection leaves the window on plan 1, where the import controls are,
				// and no file is declared or read.
				WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_PLAN, 1);
			}
		}
		finally
		{
		
			finExecProcLocale();
		}
	}
	
	public void fWD_proc_CheckTable_TP()
	{
// Contexte de la fenêtre : Ce code s'exécute dans le processus de l'interface graphique
WDProcExecutorUIThread.getInstance().initExecAutoProcedure_GEN("proc_CheckTable_TP", 1, 0, 0, 1);
	}
	
	/**
	 * Sets plan 1 on whatever window WDContexte.getMaFenetre returns when this body runs.
	 */
	public void fWD_proc_SetPlan1_autoWX()
	{
				initExecProcLocale("proc_SetPlan1");
		try
		{
		
			WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_PLAN, 1);
		}
		finally
		{
		
			finExecProcLocale();
		}
	}
	
	/**
	 * Registers proc_SetPlan1 with the UI-thread executor; fWD_proc_CheckTable_autoWX calls it
	 * when the server name is empty.
	 */
	public void fWD_proc_SetPlan1()
	{
// Contexte de la fenêtre : Ce code s'exécute dans le processus de l'interface graphique
WDProcExecutorUIThread.getInstance().initExecAutoProcedure_GEN("proc_SetPlan1", 1, 0, 0, 1);
	}
	
	/**
	 * Builds the title from a fixed base text. When the database-name global is not empty, it
	 * appends " - " and that name with a fixed prefix replaced by nothing: a name made of the
	 * prefix followed by X gives the base, " - " and X. The title is always set on the project's
	 * mWD_FEN_Main, not on the current window.
	 */
	public void fWD_proc_SetTitre()
	{
				initExecProcLocale("proc_SetTitre");
		try
		{
		
			// Definir le titre de la fenetre en base du nom de la base
			{
GWDFFEN_Main wdvarFenetre;
WDObjet wdvarTitre;
				wdvarFenetre = GWDPPROMEG_SMS.getInstance().mWD_FEN_Main;
				wdvarTitre = new WDChaineU("RentaSoft SMS");
				if(GWDPPROMEG_SMS.getInstance().vWD_gsBdd_nom.opDiff("")) 
				{
					wdvarTitre = wdvarTitre.opPlus(new WDChaineU(" - ").opPlus(WDAPIChaine.remplace(GWDPPROMEG_SMS.getInstance().vWD_gsBdd_nom, new WDChaineU("PROMEG_"), new WDChaineU(""), 4)) );
				}
				else
				{
					// Appending an empty string leaves the base title unchanged when no database
					// name is set.
					wdvarTitre = wdvarTitre.opPlus(new WDChaineU(""));
				}
				wdvarFenetre.setProp(EWDPropriete.PROP_TITRE, wdvarTitre);
			}
		}
		finally
		{
		
			finExecProcLocale();
		}
	}
	
		/* Définition interne de la fenêtre */	
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * Resolves the activity to the single FEN_Main instance held by the project, so every
		 * WDActiviteFenetre points at that same window object.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPPROMEG_SMS.getInstance().mWD_FEN_Main;
		}
	}
	

 
    /**
     * Plan 2 list of SMS records. Only fWD_proc_CheckTable_TP_autoWX fills it, and it empties the
     * list at the start of each pass.
     */
    public GWDTABLE_SMS mWD_TABLE_SMS;
    class GWDTABLE_SMS extends WDTable
    {

        public GWDCOL_IMG mWD_COL_IMG=new GWDCOL_IMG();
        public GWDCOL_NOM mWD_COL_NOM=new GWDCOL_NOM();
        public GWDCOL_NUM mWD_COL_NUM=new GWDCOL_NUM();
        public GWDCOL_DATE mWD_COL_DATE=new GWDCOL_DATE();
        public GWDCOL_ERREUR mWD_COL_ERREUR=new GWDCOL_ERREUR();
        
        /**
         * The registration order here fixes column positions 1 to 5, which the value array in
         * fWD_proc_CheckTable_TP_autoWX depends on.
         */
        public void initialiserSousObjets()
        {
            super.initialiserSousObjets();

            super.ajouterColonne("COL_IMG",mWD_COL_IMG);
            super.ajouterColonne("COL_NOM",mWD_COL_NOM);
            super.ajouterColonne("COL_NUM",mWD_COL_NUM);
            super.ajouterColonne("COL_DATE",mWD_COL_DATE);
            super.ajouterColonne("COL_ERREUR",mWD_COL_ERREUR);
            mWD_COL_IMG.initialiserObjet() ;
            mWD_COL_NOM.initialiserObjet() ;
            mWD_COL_NUM.initialiserObjet() ;
            mWD_COL_DATE.initialiserObjet() ;
            mWD_COL_ERREUR.initialiserObjet() ;

        }

        /**
         * The column objects come from field initialisers, so they exist before
         * initialiserSousObjets, called near the end of this method, registers and initialises
         * them. terminerInitialisation comes last, after every property and column is set.
         */
        public void initialiserObjet()
        {
            super.initialiserObjet();
            
            // Initialisation de l'objet
            super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
            super.setQuid(2650590650005031005L);
            super.setChecksum("1062101645");
            super.setNom("TABLE_SMS");
            super.setType(9);
            super.setBulle("");
            super.setLibelle("Table");
            super.setMenuContextuelSysteme();
            super.setNote("","");
            super.setCurseurSouris(0);
            super.setNavigable(true);
            super.setEtatInitial(1);
            super.setPositionInitiale(0,0);
            super.setTailleInitiale(320,504);
            super.setValeurInitiale("");
            // Shown only on plan 2, together with IMG_OK; plan 1 holds the import field and
            // buttons instead.
            super.setPlan(2);
            super.setTailleMin(0,0);
            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            super.setVisibleInitial(true);
            super.setAltitude(1);
super.setTailleCellule(42,3,3,3,3,0);
            super.setAncrageInitial(10,1000,1000,1000,1000,0);
            super.setNumTab(4);
            super.setModeAscenseur(1,1);
            super.setModeSelection(99);
            super.setSaisieEnCascade(false);
            super.setLettreAppel(65535);
            super.setNumColonneAncree(2);
            super.setEnregistrementSortieLigne(true);
            super.setPersistant(true);
 
            super.setTauxParallaxe(0,0);
            super.setPresenceLibelle(false); 
            super.setStyleLibelle(0 ,creerPolice_GEN("Roboto",-8,0) ,-1 ,0 ,0 ) ;
super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1 ,-1 ,-1 ,-1 ,2 ,2 ,1 ,1 ) ,0 ,0 ,0 ,0 ) ;
 
super.setStyleSeparateurVerticaux(false ,-1 ) ;
super.setStyleSeparateurHorizontaux(0 ,-1 ) ;
super.setCadreInterne(WDCadreFactory.creerCadre_GEN(2 ,0 ,0 ,16777215 ,2 ,2 ,1 ,1 ) ) ;
            super.setDessinerLigneVide(true);
super.setCouleursLigne(0 ,16777215 ,0 ,16777215 ) ;
super.setStyleSelection(0 ,14868179 ,creerPolice_GEN("Roboto",-8,0) ) ;
super.setStyleEnteteColonne(24 ,1 ,WDCadreFactory.creerCadre_GEN(1 ,-1 ,-1 ,3483355 ,2 ,2 ,1 ,1 ) ,creerPolice_GEN("Roboto",-8,0) ,0 ) ;
super.setStyleIconeTri(true ,"I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\Gabarits\\WM\\240 Ninja\\Ninja_Table_ColPict_Large@dpi1x.png" , 16, 8, 8, 8, 8, 4, 4 ) ; 
            super.setPoliceColonne(creerPolice_GEN("Roboto",-8,0));
            super.setScrollRapideTable(false,null);
 
            super.setBtnEnrouleDeroule(true);
 
            super.setSwipe(0);
 
            super.setNbMaxLignes(0);
 
            super.setImagePlusMoins("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\Gabarits\\WM\\240 Ninja\\Ninja_Break_Pict@dpi1x.png?E2_4O") ; 
            super.setMargeInterneEnteteColonne(27,8,27,8);
 
            activerEcoute();

            initialiserSousObjets();
                super.terminerInitialisation();
        }

        protected final int getIdEnteteAt(final int l,final int c)
        {
            return 0;
        }
        
        public void activerEcoute()
        {
        }
        
        protected final String getLibelleEnteteFromId(final int id)
        {
            return null;
        }
            
            /**
             * Picture column that receives IMG_OK for rows sent in or before this pass; it starts
             * as an empty string when the row is added.
             */
            class GWDCOL_IMG extends WDColonneImage
            {
            
                public void initialiserObjet()
                {
                    super.initialiserObjet();
            
                    // Initialisation de la colonne
                    super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
                    super.setQuid(2650636558946706021L);
                    super.setNom("COL_IMG");
                    super.setType(8);
                    super.setBulle("");
                    super.setMenuContextuelSysteme();
                    super.setNote("","");
                    super.setCurseurSouris(0);
                    super.setEtatInitial(1);
                    super.setLargeurInitiale(26);
                    super.setTitre("");
                    super.setLargeurMin(14);
                    super.setVisibleInitial(true);
                    super.setTriable(true);
                    super.setDeplacable(true);
                    super.setTauxAncrageLargeur(0);
                    super.setAjustable(true);
                    super.setAvecRecherche(true);
                    super.setDessinBandeauSelection(true);

                    initChampAssocie();
                    super.terminerInitialisation();
                }

            
                protected void initChampAssocie()
                {
                    super.setTransparence(1);
                    super.setPositionImage(2097162);
                    super.setSymetrie(0);
                    super.setMargeImage(0);

                }
                
            }
            
            /**
             * Receives SMS.SMS_NOMCLIENT when a row is added.
             */
            class GWDCOL_NOM extends WDColonneTexteSimple
            {
            
                public void initialiserObjet()
                {
                    super.initialiserObjet();
            
                    // Initialisation de la colonne
                    super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
                    super.setQuid(2650590650005227660L);
                    super.setNom("COL_NOM");
                    super.setType(20001);
                    super.setBulle("");
                    super.setMenuContextuelSysteme();
                    super.setNote("","");
                    super.setCurseurSouris(0);
                    super.setEtatInitial(1);
                    super.setLargeurInitiale(113);
                    super.setTitre("NOM");
                    super.setLargeurMin(14);
                    super.setVisibleInitial(true);
                    super.setTriable(true);
                    super.setDeplacable(true);
                    super.setTauxAncrageLargeur(300);
                    super.setAjustable(true);
                    super.setAvecRecherche(true);
                    super.setDessinBandeauSelection(true);

                    initChampAssocie();
                    super.terminerInitialisation();
                }

            
                protected void initChampAssocie()
                {
                    super.setCadrageHorizontal(0);
                    super.setCadrageVertical(1);
                    super.setMotDePasse(false);
                    super.setTaille(0);
                    super.setEffacementAutomatique(true);
                    super.setFinSaisieAutomatique(false);
                    super.setTypeSaisie(0);
                    super.setMasqueSaisie(new WDChaineU("0"));
super.setEllipse(0);
                    super.setMasqueAffichage(new WDChaineU(""));
                    super.setMiseABlancSiZero(false);
                    super.setVerifieOrthographe(true);

                }
                
            }
            
            /**
             * Receives SMS.SMS_NUMERO when a row is added.
             */
            class GWDCOL_NUM extends WDColonneTexteSimple
            {
            
                public void initialiserObjet()
                {
                    super.initialiserObjet();
            
                    // Initialisation de la colonne
                    super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
                    super.setQuid(2650590869049855456L);
                    super.setNom("COL_NUM");
                    super.setType(20001);
                    super.setBulle("");
                    super.setMenuContextuelSysteme();
                    super.setNote("","");
                    super.setCurseurSouris(0);
                    super.setEtatInitial(1);
                    super.setLargeurInitiale(89);
                    super.setTitre("NUM");
                    super.setLargeurMin(14);
                    super.setVisibleInitial(true);
                    super.setTriable(true);
                    super.setDeplacable(true);
                    super.setTauxAncrageLargeur(300);
                    super.setAjustable(true);
                    super.setAvecRecherche(true);
                    super.setDessinBandeauSelection(true);

                    initChampAssocie();
                    super.terminerInitialisation();
                }

            
                protected void initChampAssocie()
                {
                    super.setCadrageHorizontal(0);
                    super.setCadrageVertical(1);
                    super.setMotDePasse(false);
                    super.setTaille(0);
                    super.setEffacementAutomatique(true);
                    super.setFinSaisieAutomatique(false);
                    super.setTypeSaisie(0);
                    super.setMasqueSaisie(new WDChaineU("0"));
super.setEllipse(0);
                    super.setMasqueAffichage(new WDChaineU(""));
                    super.setMiseABlancSiZero(false);
                    super.setVerifieOrthographe(true);

                }
                
            }
            
            /**
             * Receives SMS.SMS_DATEHEURE_PREVUE when a row is added.
             */
            class GWDCOL_DATE extends WDColonneTexteSimple
            {
            
                public void initialiserObjet()
                {
                    super.initialiserObjet();
            
                    // Initialisation de la colonne
                    super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
                    super.setQuid(2650591027964534454L);
                    super.setNom("COL_DATE");
                    super.setType(20002);
                    super.setBulle("");
                    super.setMenuContextuelSysteme();
                    super.setNote("","");
                    super.setCurseurSouris(0);
                    super.setEtatInitial(1);
                    super.setLargeurInitiale(113);
                    super.setTitre("DATE");
                    super.setLargeurMin(14);
                    super.setVisibleInitial(true);
                    super.setTriable(true);
                    super.setDeplacable(true);
                    super.setTauxAncrageLargeur(400);
                    super.setAjustable(true);
                    super.setAvecRecherche(true);
                    super.setDessinBandeauSelection(true);

                    initChampAssocie();
                    super.terminerInitialisation();
                }

            
                protected void initChampAssocie()
                {
                    super.setCadrageHorizontal(2);
                    super.setCadrageVertical(1);
                    super.setMotDePasse(false);
                    super.setTaille(0);
                    super.setEffacementAutomatique(true);
                    super.setFinSaisieAutomatique(false);
                    super.setTypeSaisie(2);
                    // The value is stored as year, month, day, hour, minute, second and entered
                    // through a day/month/two-digit-year mask.
                    super.setFormatMemorise("AAAAMMJJHHmmSS");
                    super.setMasqueSaisie(new WDChaineU("JJ/MM/AA HH:mm:SS"));
super.setEllipse(0);
                    super.setMasqueAffichage(new WDChaineU(""));
                    super.setMiseABlancSiZero(false);
                    super.setVerifieOrthographe(false);

                }
                
            }
            
            /**
             * Receives SMS.SMS_ERRORLOG when a row is added, and is overwritten with the error
             * info text when that row's send fails.
             */
            class GWDCOL_ERREUR extends WDColonneTexteSimple
            {
            
                public void initialiserObjet()
                {
                    super.initialiserObjet();
            
                    // Initialisation de la colonne
                    super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
                    super.setQuid(2703006958743800675L);
                    super.setNom("COL_ERREUR");
                    super.setType(20001);
                    super.setBulle("");
                    super.setMenuContextuelSysteme();
                    super.setNote("","");
                    super.setCurseurSouris(0);
                    super.setEtatInitial(0);
                    super.setLargeurInitiale(80);
                    super.setTitre("ERREUR");
                    super.setLargeurMin(14);
                    super.setVisibleInitial(true);
                    super.setTriable(true);
                    super.setDeplacable(true);
                    super.setTauxAncrageLargeur(0);
                    super.setAjustable(true);
                    super.setAvecRecherche(true);
                    super.setDessinBandeauSelection(true);

                    initChampAssocie();
                    super.terminerInitialisation();
                }

            
                protected void initChampAssocie()
                {
                    super.setCadrageHorizontal(0);
                    super.setCadrageVertical(1);
                    super.setMotDePasse(false);
                    super.setTaille(0);
                    super.setEffacementAutomatique(true);
                    super.setFinSaisieAutomatique(false);
                    super.setTypeSaisie(0);
                    super.setMasqueSaisie(new WDChaineU("0"));
super.setEllipse(0);
                    super.setMasqueAffichage(new WDChaineU(""));
                    super.setMiseABlancSiZero(false);
                    super.setVerifieOrthographe(true);

                }
                
            }
            
        }
    
    /**
     * Plan 1 button that turns the pasted parameter text into INI settings and tests a connection
     * with them.
     */
    public GWDBTN_IMPORT_PARAM mWD_BTN_IMPORT_PARAM;
    class GWDBTN_IMPORT_PARAM extends WDBouton
    {

        public void initialiserObjet()
        {
            super.initialiserObjet();
            
            // Initialisation de l'objet
            super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
            super.setQuid(2650591895552848963L);
            super.setChecksum("1069401772");
            super.setNom("BTN_IMPORT_PARAM");
            super.setType(4);
            super.setBulle("");
            super.setLibelle("Importer les paramètres");
            super.setMenuContextuelSysteme();
            super.setNote("","");
            super.setCurseurSouris(0);
            super.setNavigable(true);
            super.setEtatInitial(0);
            super.setPositionInitiale(8,428);
            super.setTailleInitiale(304,68);
            super.setPlan(1);
            super.setImageEtat(1);
            super.setImageFondEtat(5);
            super.setTailleMin(0,0);
            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            super.setVisibleInitial(true);
            super.setAltitude(2);
            super.setAncrageInitial(9,1000,1000,1000,1000,0);
            super.setNumTab(3);
            super.setLettreAppel(65535);
            super.setTypeBouton(0);
            super.setTypeActionPredefinie(0);
            super.setBoutonOnOff(false);
            super.setTauxParallaxe(0,0);
 
 
            super.setLibelleVAlign(1);
            super.setLibelleHAlign(5);
            super.setPresenceLibelle(true); 
 
 

 
            super.setImage("", 0, 2, 1, null, null, null);
            super.setStyleLibelleRepos(16777215 ,creerPolice_GEN("Roboto",-8,0) ,0 ,0 ) ;
            super.setStyleLibelleSurvol(16777215 ,creerPolice_GEN("Roboto",-8,0) ,0 ,0 ) ;
            super.setStyleLibelleEnfonce(16777215 ,creerPolice_GEN("Roboto",-8,0) ,0 ,0 ) ;
super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2 ,3483355 ,91 ,3483355 ,2 ,2 ,1 ,1 ) ) ;
super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2 ,3483355 ,91 ,3483355 ,2 ,2 ,1 ,1 ) ) ;
super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2 ,3483355 ,91 ,3483355 ,2 ,2 ,1 ,1 ) ) ;
 
            super.setImageFond9Images(new int[]{1,2,1,2,2,
2,1,2,1},10,10,10,10);
            super.setImageFond("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\Gabarits\\WM\\240 Ninja\\Ninja_Btn_Std@dpi1x.png?E5_3NP_10_10_10_10",1,0,1,1);
 
             
            this.activerEcoute();

            super.terminerInitialisation();
        }

        /**
         * Decodes the pasted text after trimming its spaces and requires the result to start and
         * end with the five-character marker "(???)". It then splits the text on that marker. With
         * "(???)S(???)P(???)B(???)L(???)W(???)", part 1 is the empty text before the first marker,
         * so parts 2 to 6 give S, P, B, L and W as server, port, database, login and password.
         */
        public void clicSurBoutonGauche()
        {
            super.clicSurBoutonGauche();
            WDObjet PrmServeur=new WDChaineA();
            WDObjet PrmBDD=new WDChaineA();
            WDObjet PrmPort=new WDChaineA();
            WDObjet PrmLogin=new WDChaineA();
            WDObjet PrmPWD=new WDChaineA();
            WDObjet wdvarTportParms=new WDChaineA();
            WDObjet wdvarClpPrms=new WDChaineU();
            WDObjet wdvarClpPrmsRespL=new WDChaineU();
            WDObjet wdvarMrqErreur=new WDChaineA();
            
            
            // Décoder la zone Téléparam
            wdvarTportParms.setValeur(WDAPIEncode.decode(WDAPIChaine.sansEspace(GWDFFEN_Main.this.mWD_SAI_IMPORT_PARAMETRES), 11)) ;
            wdvarClpPrms.setValeur(wdvarTportParms) ;
            wdvarClpPrmsRespL.setValeur(wdvarTportParms) ;
            wdvarMrqErreur.setValeur("(???)") ;
            // Both the first five and the last five characters must equal the marker. A decoded
            // text shorter than five characters fails both tests and ends in the error dialog.
            if(WDAPIChaine.gauche(wdvarClpPrmsRespL, 5).opEgal(wdvarMrqErreur, 0)
                & WDAPIChaine.droite(wdvarClpPrmsRespL, 5).opEgal(wdvarMrqErreur, 0)
                )
            {
                PrmServeur.setValeur(WDAPIChaine.extraitChaine(wdvarClpPrms, 2, wdvarMrqErreur)) ;
                PrmPort.setValeur(WDAPIChaine.extraitChaine(wdvarClpPrms, 3, wdvarMrqErreur)) ;
                PrmBDD.setValeur(WDAPIChaine.extraitChaine(wdvarClpPrms, 4, wdvarMrqErreur)) ;
                PrmLogin.setValeur(WDAPIChaine.extraitChaine(wdvarClpPrms, 5, wdvarMrqErreur)) ;
                PrmPWD.setValeur(WDAPIChaine.extraitChaine(wdvarClpPrms, 6, wdvarMrqErreur)) ;
                
                // Each value goes to the INI file named by vWD_gsFicIni under its section and key.
                // Only the password write's result is checked. Its failure shows the error text
                // but does not stop the re-read and connection test that follow.
                WDAPIReg.iniEcrit("SERVEUR",new WDChaineU("NOM"),PrmServeur,GWDPPROMEG_SMS.getInstance().vWD_gsFicIni.getString())
                ;
                WDAPIReg.iniEcrit("SERVEUR",new WDChaineU("PORT"),PrmPort,GWDPPROMEG_SMS.getInstance().vWD_gsFicIni.getString())
                ;
                WDAPIReg.iniEcrit("BDD",new WDChaineU("NOM"),PrmBDD,GWDPPROMEG_SMS.getInstance().vWD_gsFicIni.getString())
                ;
                WDAPIReg.iniEcrit("USER",new WDChaineU("LOGIN"),PrmLogin,GWDPPROMEG_SMS.getInstance().vWD_gsFicIni.getString())
                ;
                if(!WDAPIReg.iniEcrit("USER",new WDChaineU("PWD"),PrmPWD,GWDPPROMEG_SMS.getInstance().vWD_gsFicIni.getString())
                    .getBoolean())
                {
                    WDAPIDialogue.erreur(WDAPIVM.erreurInfo(19).getString()) ;
                }
                
                // Lire les paramètre à nouveau
                GWDCPCOL_ProceduresGlobales.fWD_proc_GetParam() ;
                
                // Si cnx = OK : passer en plan 2 et MAJ du titre
                // Sinon => vider le nom du serveur
                if(GWDFFEN_Main.this.fWD_proc_Connexion().getBoolean())
                {
                    // The connection is opened here only as a test and closed at once;
                    // fWD_proc_CheckTable_TP_autoWX opens its own on every pass.
                    WDAPIHF.hFermeConnexion(GWDPPROMEG_SMS.getInstance().vWD_gCnx);
                    // Si bonne cnx changement de layout
                    WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_PLAN, 2);
                    // Renomer la fenetre
                    GWDFFEN_Main.this.fWD_proc_SetTitre();
                    
                }
                else
                {
                    // With the server name empty, the next fWD_proc_CheckTable_autoWX run returns
                    // to plan 1 without connecting; the INI values already written stay in the
                    // file.
                    GWDPPROMEG_SMS.getInstance().vWD_gsNom_serveur.setValeur("") ;
                }
                
            }
            else
            {
                // The error dialog gets the decoded text and the same text wrapped in parentheses
                // as extra parameters.
                WDAPIDialogue.erreur("Impossible de décoder la chaine",new String[]{wdvarClpPrmsRespL.getString(),new WDChaineU("(").opPlus(wdvarTportParms).opPlus(")").getString()}); 
            }
            
        }

        public void activerEcoute()
        {
            super.activerEcouteurClic();
        }
        
    }
    
    /**
     * Plan 1 multi-line field; its text, with spaces trimmed, is the only input of the import
     * button.
     */
    public GWDSAI_IMPORT_PARAMETRES mWD_SAI_IMPORT_PARAMETRES;
    class GWDSAI_IMPORT_PARAMETRES extends WDChampSaisieMultiLigne
    {

        public void initialiserObjet()
        {
            super.initialiserObjet();
            
            // Initialisation de l'objet
            super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
            super.setRectCompPrincipal(0,2,303,357);
            super.setQuid(2650592179042186849L);
            super.setChecksum("1090905134");
            super.setNom("SAI_IMPORT_PARAMETRES");
            super.setType(20001);
            super.setBulle("");
            super.setLibelle("");
            super.setMenuContextuelSysteme();
            super.setNote("","");
            super.setCurseurSouris(0);
            super.setTaille(0);
            super.setNavigable(true);
            super.setEtatInitial(0);
            super.setPositionInitiale(8,59);
            super.setTailleInitiale(304,361);
            super.setValeurInitiale("");
            super.setPlan(1);
            super.setCadrageHorizontal(0);
            super.setMotDePasse(false);
            super.setTypeSaisie(0);
            super.setMasqueSaisie(new WDChaineU("0"));
            super.setTailleMin(0,0);
            super.setTailleMax(134217727, 134217727);
            super.setVisibleInitial(true);
            super.setAltitude(3);
            super.setAncrageInitial(10,1000,1000,1000,1000,0);

            super.setEllipse(0);
            super.setIndication("< Copiez-collez les paramètres fournis dans votre logiciel RentaSoft >");
            super.setNumTab(2);
            super.setModeAscenseur(2,1);
            super.setEffacementAutomatique(true);
            super.setFinSaisieAutomatique(false);
            super.setLettreAppel(65535);
            super.setSelectionEnAffichage(true);
            super.setPersistant(false);
            super.setClavierEnSaisie(true);
            super.setMasqueAffichage(new WDChaineU(""));
            super.setParamBtnActionClavier(0,"");
            super.setRetraitGauche(4);
            super.setMiseABlancSiZero(false);
            super.setVerifieOrthographe(true);
            super.setTauxParallaxe(0,0);
            super.setBoutonSuppression(0);
 
 
 

            super.setPresenceLibelle(false);
            super.setStyleLibelle(0 ,creerPolice_GEN("Roboto",-8,0) ,-1 ,0 ,0 ) ;
super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1 ,0 ,0 ,-1 ,2 ,2 ,1 ,1 ) ,0 ,0 ,0 ,0 ) ;
super.setCadreInterne(WDCadreFactory.creerCadre_GEN("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\Gabarits\\WM\\240 Ninja\\Ninja_Edt@dpi1x.png?E5_3NP_8_8_8_8",new int[]{1
,4
,1
,2
,2
,2
,1
,4
,1},new int[]{8,8,8,8},16777215,1,5) ) ;
super.setStyleSaisie(0 ,creerPolice_GEN("Roboto",-8,0) ) ;
super.setStyleTexteIndication(6250335 ,creerPolice_GEN("Roboto",-19,1) ,0 ) ;
super.setStyleJeton(WDCadreFactory.creerCadre_GEN(2 ,3483355 ,91 ,3483355 ,4 ,4 ,1 ,1 ) ,16777215 ,-16777215 ,"" ,1 ) ;
super.setParamSaisieInvalide(false ,"" ,"" ,true ,false ,false ,true ) ;
super.setStyleLibelleErreurSaisieInvalide(0 ,creerPolice_GEN("Roboto",-8,0) ) ;
super.setStylePictoErreurSaisieInvalide(21 , 141) ;
super.setStyleChampErreurSaisieInvalide(null ,null ,255 ,255 ) ;
            activerEcoute();

            super.terminerInitialisation();
        }

        public void activerEcoute()
        {
        }

    }
    
    /**
     * Plan 2 image. Its negative initial position puts it outside the window's visible area, and
     * the code uses it only as the value copied into COL_IMG cells.
     */
    public GWDIMG_OK mWD_IMG_OK;
    class GWDIMG_OK extends WDChampImage
    {

        public void initialiserObjet()
        {
            super.initialiserObjet();
            
            // Initialisation de l'objet
            super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
            super.setQuid(2650636610487111427L);
            super.setChecksum("1099157815");
            super.setNom("IMG_OK");
            super.setType(30001);
            super.setBulle("");
            super.setLibelle("");
            super.setMenuContextuelSysteme();
            super.setNote("","");
            super.setCurseurSouris(0);
            super.setNavigable(false);
            super.setEtatInitial(0);
            super.setPositionInitiale(-527,-159);
            super.setTailleInitiale(24,24);
            super.setValeurInitiale("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\ok24@dpi1x.png");
            super.setPlan(2);
            super.setTailleMin(0,0);
            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            super.setVisibleInitial(true);
            super.setAltitude(4);
            super.setAncrageInitial(0,1000,1000,1000,1000,0);

            super.setTransparence(1);
            super.setParamImage(2097158,0,true,100);
            super.setSymetrie(0);
            super.setZoneClicage(true);
            super.setPCodeMultitouch(false);
            super.setChargementEnTacheDeFond(false);
            super.setOrientationExif(false);
            super.setParamAnimation(1,1,false,300,true,false);
            super.setAnimationInitiale(false);
            super.setTauxParallaxe(0,0);
 
 

            super.setPresenceLibelle(false);
            super.setStyleLibelle(0 ,creerPolice_GEN("Roboto",-8,0) ,-1 ,0 ,0 ) ;
super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1 ,-1 ,-1 ,-1 ,2 ,2 ,0 ,1 ) ,0 ,0 ,0 ,0 ) ;
            activerEcoute();

            super.terminerInitialisation();
        }

        public void activerEcoute()
        {
        }

    }
    
    /**
     * Plan 1 button that offers a second way to bring in the parameters, through the FEN_QR
     * window.
     */
    public GWDBTN_SCAN_QR mWD_BTN_SCAN_QR;
    class GWDBTN_SCAN_QR extends WDBouton
    {

        public void initialiserObjet()
        {
            super.initialiserObjet();
            
            // Initialisation de l'objet
            super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
            super.setQuid(2676963995036067320L);
            super.setChecksum("633940394");
            super.setNom("BTN_SCAN_QR");
            super.setType(4);
            super.setBulle("");
            super.setLibelle("Lire via QR Code");
            super.setMenuContextuelSysteme();
            super.setNote("","");
            super.setCurseurSouris(0);
            super.setNavigable(true);
            super.setEtatInitial(0);
            super.setPositionInitiale(8,8);
            super.setTailleInitiale(303,48);
            super.setPlan(1);
            super.setImageEtat(5);
            super.setImageFondEtat(5);
            super.setTailleMin(0,0);
            super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            super.setVisibleInitial(true);
            super.setAltitude(5);
            super.setAncrageInitial(8,1000,1000,1000,1000,0);
            super.setNumTab(1);
            super.setLettreAppel(65535);
            super.setTypeBouton(0);
            super.setTypeActionPredefinie(0);
            super.setBoutonOnOff(false);
            super.setTauxParallaxe(0,0);
 
 
            super.setLibelleVAlign(1);
            super.setLibelleHAlign(5);
            super.setPresenceLibelle(true); 
            super.setImage("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\qr@dpi1x.png?E5", 0, 2, 5, null, null, null) ;
            super.setStyleLibelleRepos(16777215 ,creerPolice_GEN("Roboto",-8,0) ,0 ,0 ) ;
            super.setStyleLibelleSurvol(16777215 ,creerPolice_GEN("Roboto",-8,0) ,0 ,0 ) ;
            super.setStyleLibelleEnfonce(16777215 ,creerPolice_GEN("Roboto",-8,0) ,0 ,0 ) ;
super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2 ,3483355 ,91 ,3483355 ,2 ,2 ,1 ,1 ) ) ;
super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2 ,3483355 ,91 ,3483355 ,2 ,2 ,1 ,1 ) ) ;
super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2 ,3483355 ,91 ,3483355 ,2 ,2 ,1 ,1 ) ) ;
 
            super.setImageFond9Images(new int[]{1,2,1,2,2,
2,1,2,1},10,10,10,10);
            super.setImageFond("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\Gabarits\\WM\\240 Ninja\\Ninja_Btn_Std@dpi1x.png?E5_3NP_10_10_10_10",1,0,1,1);
 
             
            this.activerEcoute();

            super.terminerInitialisation();
        }

        public void clicSurBoutonGauche()
        {
            super.clicSurBoutonGauche();
            
            
            // Opens the project's FEN_QR as a sibling window, so this window stays open behind it.
            fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPPROMEG_SMS.getInstance().mWD_FEN_QR);
        }

        public void activerEcoute()
        {
            super.activerEcouteurClic();
        }
        
    }
    
    public GWDACTB_ActionBar mWD_ACTB_ActionBar;
    class GWDACTB_ActionBar extends WDActionBar
    {

        public void initialiserObjet()
        {
            super.initialiserObjet();
            
            // Initialisation de l'objet
            super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
            super.setNom("ACTB_ActionBar");
            super.setNote("","");
            super.setParamBoutonGauche(true,1,"","");
 
 
            super.setParamBoutonDroit(false,0,"","");
            super.setStyleActionBar(16777215,0,true);
            super.setImageFond("");
            super.setStyleBarreNavigation(-16777215 ,8421504) ;
            super.terminerInitialisation();
        }

    }
    
    /**
     * Main menu with a single option, also shown in the action bar, that sends the window back to
     * the import controls.
     */
    public GWDM_Menu mWD__Menu;
    class GWDM_Menu extends WDMenuPrincipal
    {

        public GWDM_Menu(){}

        public void initialiserSousObjets()
        {

            mWD_OPT_Option.initialiserObjet();	
            
            super.ajouterMenu(mWD_OPT_Option) ;
        }

        public void initialiserObjet()
        {
            super.initialiserObjet();
            
            super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
            super.setQuid(3024189436375393722l);
            super.setNom("_Menu");
            super.setType(40001);
            super.setStyleOptionRepos(-150994944 ,-16777215 ,GWDFFEN_Main.this.creerPolice_GEN("Tahoma",-11,0) ) ;
            super.setStyleOptionSurvol(-150994944 ,-16777215 ,GWDFFEN_Main.this.creerPolice_GEN("Tahoma",-11,0) ) ;
            GWDFFEN_Main.this.activerEcoute();
            
            initialiserSousObjets();
            
        }

        public GWDMOPT_Option mWD_OPT_Option=new GWDMOPT_Option(true);
        class GWDMOPT_Option extends WDOptionMenu
        {

            public GWDMOPT_Option(boolean defaut)
            {
                 super(defaut,true);
            }

            public void initialiserObjet()
            {
                super.initialiserObjet();
                
                super.setFenetre(GWDFFEN_Main.this.getWDFenetreThis());
                super.setConteneurMenu(GWDM_Menu.this);
                super.setQuid(2650706747316960868l);
                super.setNom("OPT_Option");
                super.setType(40001);
                super.setLibelle("Paramétrage");
                super.setEtat(0);
                super.setImage("I:\\DEVELOPPEMENT\\PCSOFT_WINDEV_MOBILE\\PROMEG_SMS\\param@dpi1x.png");
                super.setVisible(true);
                super.setCochee(false);
                super.setNumero(1);
                super.setAffichageDansActionBar(true);
                super.setIconePredefinie(-1);
                activerEcoute();
                
            }

            /**
             * Empties the server-name global and shows plan 1, so the import controls reappear and
             * the next automatic check stops before connecting. Nothing is written to the INI file
             * here.
             */
            public void selectionOptionMenu()
            {
                super.selectionOptionMenu();
                
                GWDPPROMEG_SMS.getInstance().vWD_gsNom_serveur.setValeur("") ;
                WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_PLAN, 1);
                
            }

            public void activerEcoute()
            {
                activerEcouteurSelectionMenu();
            }
            
        }

    }

    /**
     * The control fields stay null until this runs, and initialiserObjet below calls methods on
     * each of them.
     */
    protected void creerChamps()
    {
        mWD_TABLE_SMS=new GWDTABLE_SMS();
        mWD_BTN_IMPORT_PARAM=new GWDBTN_IMPORT_PARAM();
        mWD_SAI_IMPORT_PARAMETRES=new GWDSAI_IMPORT_PARAMETRES();
        mWD_IMG_OK=new GWDIMG_OK();
        mWD_BTN_SCAN_QR=new GWDBTN_SCAN_QR();
        mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
        mWD__Menu=new GWDM_Menu();
    }

    /**
     * Runs when the window starts. It loads the parameters, drops to plan 1 when the server name
     * is empty and sets the title, making the same plan choice as fWD_proc_CheckTable_autoWX makes
     * on each check.
     */
    public void declarerGlobale(WDObjet [] tabParametre)
    {
        super.declarerGlobale(tabParametre,0, 0) ;
        
        GWDCPCOL_ProceduresGlobales.fWD_proc_GetParam();
        
        // Si accès direct, passe la fenettre au plan 1
        if(GWDPPROMEG_SMS.getInstance().vWD_gsNom_serveur.opEgal("" ,0) )
        {
            WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_PLAN, 1) ;
        }
        
        // Définir le titre de la fenetre en base du nom de la base
        fWD_proc_SetTitre() ;
        
    }

    public void initialiserObjet()
    {
        // Initialisation de la fenêtre
        super.setQuid(2648848220404733517L);
        super.setChecksum("1044035906");
        super.setNom("FEN_Main");
        super.setType(1);
        super.setBulle("");
        super.setMenuContextuelSysteme();
        super.setCurseurSouris(0);
        super.setNote("","");
        super.setCouleur(0);
        super.setCouleurFond(16777215);
        super.setPositionInitiale(0,0);
        super.setTailleInitiale(320,504);
        super.setTitre("RentaSoft SMS");
        super.setTailleMin(-1,-1);
        super.setTailleMax(20000, 20000);
        super.setVisibleInitial(true);
        super.setPositionFenetre(2);
        super.setPersistant(true);
        super.setGFI(true);
        super.setAnimationFenetre(0);
 

        super.setImageFond("",1,0,1);
 

        super.setCouleurTexteAutomatique(-201326592);
 

 
 
 
        super.setCouleurBarreSysteme(-16777215) ;
        super.setCopieEcranAutorisee(true);
        activerEcoute();
// Each control is initialised before it is added under its name, and the action bar and main menu
// come after the plain controls, just before terminerInitialisation.
mWD_TABLE_SMS.initialiserObjet();
                        super.ajouter("TABLE_SMS",mWD_TABLE_SMS);
mWD_BTN_IMPORT_PARAM.initialiserObjet();
                        super.ajouter("BTN_IMPORT_PARAM",mWD_BTN_IMPORT_PARAM);
mWD_SAI_IMPORT_PARAMETRES.initialiserObjet();
                        super.ajouter("SAI_IMPORT_PARAMETRES",mWD_SAI_IMPORT_PARAMETRES);
mWD_IMG_OK.initialiserObjet();
                        super.ajouter("IMG_OK",mWD_IMG_OK);
mWD_BTN_SCAN_QR.initialiserObjet();
                        super.ajouter("BTN_SCAN_QR",mWD_BTN_SCAN_QR);
mWD_ACTB_ActionBar.initialiserObjet();
	    super.ajouterActionBar(mWD_ACTB_ActionBar);
                        mWD__Menu.initialiserObjet();
	    ajouterMenuPrincipal(mWD__Menu);
        super.terminerInitialisation();
    }

    /**
     * The project and the element set are both the GWDPPROMEG_SMS instance that also holds the
     * shared connection and globals.
     */
    public WDProjet getProjet()
    {
        return GWDPPROMEG_SMS.getInstance();
    }

    public IWDEnsembleElement getEnsemble()
    {
        return GWDPPROMEG_SMS.getInstance();
    }

    public void activerEcoute()
    {
    }
    
    /**
     * Only starts proc_CheckTable through its executor; the plan switch, database pass, sends and
     * STOP handling all follow from there.
     */
    public void runAutoProc()
    {
        fWD_proc_CheckTable();

    }

    /**
     * This and the getters below return fixed values for the window options that WDFenetre asks
     * for; none of them reads shared state.
     */
    public int getModeActionBar()
    {
        return 1;
    }

    public int getModeBarreSysteme()
    {
        return 1;
    }

    public int getModeContexteHF()
    {
        return 1;
    }

    public String getNomGabarit()
    {
        return "240 NINJA#WM";
    }

    public boolean isAvecAscenseurAuto()
    {
        return true;
    }

    public boolean isAvecBarreDeTitre()
    {
        return true;
    }

    public boolean isGabaritSombre()
    {
        return false;
    }

    public boolean isIgnoreModeNuit()
    {
        return false;
    }

    public boolean isMasquageAutomatiqueActionBar()
    {
        return false;
    }

    public boolean isMaximisee()
    {
        return true;
    }

    public boolean isUniteAffichageLogique()
    {
        return false;
    }

}
