/*
 * BaseAdapter over a field's rows. Subclasses supply the count and the views, and attach swaps the
 * field and refreshes the list.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.BaseAdapter;

/**
 * Adaptateur des lignes d'un champ (liste, combo) : il lit les lignes du champ auquel il est attaché.
 */
public abstract class ChampAdapter extends BaseAdapter
{
	protected ChampBase champ;

	public ChampAdapter(ChampBase champ)
	{
		this.champ = champ;
	}

	/** (Re)lie l'adaptateur au champ et relit ses lignes. */
	public void attach(ChampBase champ)
	{
		this.champ = champ;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}
}
