/*
 * Brackets each run of a procedure collection with a push on the current thread's call stack (the
 * init methods, which name the entry) and a pop (the static fin methods). Each init must be
 * matched by a fin on the same thread, because fin pops whatever is on top.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Collection de procédures globales. Chaque exécution (déclaration, terminaison, procédure) est
 * empilée dans le contexte d'appel au début et dépilée à la fin.
 */
public abstract class WDCollProcAndroid
{
	public abstract WDProjet getProjet();

	public abstract IWDEnsembleElement getEnsemble();

	protected abstract String getNomCollection();

	public void initDeclarationCollection()
	{
		WDAppelContexte.getContexte().debutProcedure(getNomCollection());
	}

	public void initTerminaisonCollection()
	{
		WDAppelContexte.getContexte().debutProcedure(getNomCollection());
	}

	public void initExecProcGlobale(String nomProcedure)
	{
		// Global procedures are named collection.procedure: a collection COL and a procedure Calc
		// give COL.Calc.
		WDAppelContexte.getContexte().debutProcedure(getNomCollection() + "." + nomProcedure);
	}

	public static void finDeclarationCollection()
	{
		WDAppelContexte.getContexte().finProcedure();
	}

	public static void finTerminaisonCollection()
	{
		WDAppelContexte.getContexte().finProcedure();
	}

	public static void finExecProcGlobale()
	{
		WDAppelContexte.getContexte().finProcedure();
	}
}
