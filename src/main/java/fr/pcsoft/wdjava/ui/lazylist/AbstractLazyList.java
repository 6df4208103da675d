package fr.pcsoft.wdjava.ui.lazylist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.storage.StorageMode;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.ui.champs.DisplayList;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.ComponentBase;

public abstract class AbstractLazyList extends BaseListControl {

	protected int pageSize = 0;

	protected int timeThresholdMs = 50;

	public AbstractLazyList(ListField controle) {
		super(controle);
	}

	@Override
	public void handleAction(String action) {
		if (action.equalsIgnoreCase("")) {
			onRowsRemoved(getPendingRowCount());
			return;
		} else if (action.equalsIgnoreCase("")) {
			selectItem(true, true);
			return;
		}
		super.handleAction(action);
	}

	protected void refreshSelection() {
		if (!isBound()) {
			return;
		}
		fr.pcsoft.wdjava.database.hf.MemoryPage memorypage = source
			.getMemoryPage();
		boolean bMemPage = memorypage != null;
		if (!bMemPage) {
			query.moveTo(source, this.ascending,
				true, 16384L);
		}
		int iFocusedRow = getSelection()
			.findFocusedRow(source, 0);
		int i = control.getModelItemCount() - 1;
		while (i >= 0) {
			int pos = getRecordPosition(i);
			if (pos >= 0 && getSelection().setRowState(
				pos, 2)) {
				break;
			}
			i--;
		}
		if (i < 0) {
			if (bMemPage) {
				query.moveTo(source, ascending,
					true, 16384L);
			}
		} else {
			query.moveBy(source, ascending,
				true, 1L, 0L);
		}
		loadRows(true,true);
		if (iFocusedRow >= 0) {
			getSelection().setRowState(
				iFocusedRow, 0);
		}
	}

	@Override
	public boolean setFilter(String valeur) throws WDException {
		try {
			if (!super.setFilter(valeur)) {
				updateRows(control.getModelItemCount(), true);
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw e;
		}
	}
	
	
	@Override
	public boolean setSearch(String valeur) {
		try {
			if (!super.setSearch(valeur)) {
				updateRows(control.getModelItemCount(), true);
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw e;
		}		
	}
	
	@Override
	public int selectItem(boolean bAvecDefilement,boolean bForceScroll) {
		control.invalidateDrawCache();
		int posRef = findReferenceRow(bAvecDefilement);
		if (posRef < 0) {
			try {
				((DisplayList) control)
					.listeAffiche(1);
			} catch (RuntimeException e1) {
				throw e1;
			}
		} else {
			onRowsRemoved(posRef);
		}
		return posRef;
	}

	@Override
	public void reset() {
		cancelLoad();
		recordCount = 0;
	}

	@Override
	public StorageMode getStorageMode() {
		return StorageMode.MEMORY;
	}

	@Override
	public boolean acceptsDrop(WDObjet obj) {
		return false;
	}

	@Override
	public boolean isSortable() {
		return true;
	}

	@Override
	public void onRowsRemoved(int iNbNewLigne) {
		try {
			if (query != null && source != null) {
				control.invalidateDrawCache();
				cancelLoad();
				clearRows();
				if (iNbNewLigne >= 0) {
					updateRows(control.getModelItemCount() - iNbNewLigne, false);
					refresh();
					if (iNbNewLigne >= 0 && iNbNewLigne < control.getItemCount()) {
						((DisplayList) control)
							.getPosition(iNbNewLigne + 1);
					}
				}
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	public void refresh() {
		createLoader();
		onLoad();
	}

	@Override
	public void onSelectionChanged(int row, boolean bIsSelected,boolean select) {
	}

	@Override
	public void onScroll(int firstVisibleIndex, int lastVisibleIndex) {
	}

	@Override
	public int search(WDHF_Connexion serveur, String requete,
			int position, int sens) {
		return 0;
	}

	@Override
	public void onClose() {
	}

	@Override
	protected void onDetach() {
	}

	@Override
	public Object getItem(int idx) {
		int modelSize = control.getModelItemCount();
		if (idx < 0 || idx >= modelSize) {
			try {
				if (control.getModelItemCount() == 0) {
					WDErreurManager
						.raiseError(
							ResourceLoader.getDefaultMessage(
								MESSAGES[2])
								+ "\n"
								+ ResourceLoader.getDefaultMessage(
									MESSAGES[3], control.getName(),
									String.valueOf(NameUtils.toDisplayIndex(idx))));
				}
			} catch (RuntimeException e) {
				throw e;
			}
			WDErreurManager
				.raiseError(ResourceLoader.getDefaultMessage(
					MESSAGES[0], control.getName())
					+ "\n"
					+ ResourceLoader.getDefaultMessage(
						MESSAGES[1], NameUtils.toDisplayIndex(idx)
							+ "", control.getName(), "", modelSize
							+ ""));
			return null;
		}
		try {
			return control.getItemAt(idx);
		} catch (RuntimeException e1) {
			throw e1;
		}
	}

	@Override
	protected void loadRows(boolean bPremLoad,boolean bIsRefresh) {
		WDContexte contexte = WDAppelContexte.getContexte();
		contexte.pushCall(1159, (ComponentBase) control);
		try {
			boolean cancel = false;
			if (!(cancel = query.isOut())) {
				int pageNb = 0;
				long start = System.currentTimeMillis();
				try {
					while (!cancel && (pageNb <= pageSize || pageSize==-1)) {
						if (cancel = query.isOut()) {
							break;
						}
						insertRows(control.getModelItemCount(), getCurrentPosition());
						pageNb++;
						query.moveBy(source, ascending, true,
							1L,
							0L);
					}
					// Chargement rapide : on double le nombre de pages lues au prochain passage (-1 : sans limite)
					if (pageSize != -1 && System.currentTimeMillis() - start < timeThresholdMs / 2) {
						pageSize = Math.max(1, pageSize * 2);
					}
				} catch (RuntimeException e) {
					throw e;
				}
			}
			if (cancel) {
				try {
					cancelLoad();
					onLoadCancelled();
				} catch (RuntimeException e2) {
					throw e2;
				}
			}
		} finally {
			contexte.popCall();
		}

	}

	protected void onLoadCancelled() {
	}

	protected abstract void createLoader();

	protected abstract void onLoad();

	protected abstract void cancelLoad();

	private static String decode(char[] strCrypte) {
		char key;
		char[] recupIn = strCrypte;
		int iNbIter = strCrypte.length;
		for (int i = 0; iNbIter > i; i++) {
			switch (i % 5) {
				case 0:
					key = '=';
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = '\u007f';
					break;
				case 3:
					key = 'Y';
					break;
				default:
					key = 1;
					break;
			}
			recupIn[i] ^= key;
		}
		return new String(recupIn).intern();
	}

	private static char[] prepare(String str_crypte) {
		char[] crypte = str_crypte.toCharArray();
		if (crypte.length == 1) {
			crypte[0] ^= '\u0001';
		}
		return crypte;
	}

	private static final String[] MESSAGES = new String[]{
		decode(
			prepare("")),
		decode(
			prepare("")),
		decode(
			prepare("")),
		decode(
			prepare(""))};

	protected static final boolean debugMode = false;
}
