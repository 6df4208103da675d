/*
 * ViewGroup base for a window's field container that also measures and places extra views marked
 * with ChampLayoutParams. Subclasses call mesurerAjouts in onMeasure after their own size is set,
 * since it reads getMeasuredWidth and getMeasuredHeight. They call placerAjouts in onLayout, which
 * uses the sizes just measured. Children with other layout params are left to the subclass.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vue qui contient les champs d'une fenêtre. Les vues ajoutées en plus des champs (icônes, indicateurs) portent
 * des {@link ChampLayoutParams} : elles sont mesurées à leur taille demandée et posées à leur position.
 */
public abstract class ChampContainer extends ViewGroup
{
	protected ChampContainer(Context contexte)
	{
		super(contexte);
	}

	/** Mesure les vues posées par ChampLayoutParams (à appeler depuis onMeasure). */
	protected final void mesurerAjouts()
	{
		for (int i = 0; i < getChildCount(); ++i)
		{
			View v = getChildAt(i);
			if (v.getLayoutParams() instanceof ChampLayoutParams)
			{
				ChampLayoutParams p = (ChampLayoutParams) v.getLayoutParams();
				v.measure(spec(p.width, getMeasuredWidth()), spec(p.height, getMeasuredHeight()));
			}
		}
	}

	/** Pose les vues placées par ChampLayoutParams (à appeler depuis onLayout). */
	protected final void placerAjouts()
	{
		for (int i = 0; i < getChildCount(); ++i)
		{
			View v = getChildAt(i);
			if (v.getLayoutParams() instanceof ChampLayoutParams)
			{
				ChampLayoutParams p = (ChampLayoutParams) v.getLayoutParams();
				// Each child is placed at its own x and y with its measured size.
				v.layout(p.x, p.y, p.x + v.getMeasuredWidth(), p.y + v.getMeasuredHeight());
			}
		}
	}

	private static int spec(int taille, int max)
	{
		// For example, a width of 40 gives exactly 40, MATCH_PARENT in a 300 px container gives
		// exactly 300, and WRAP_CONTENT gives at most 300.
		if (taille >= 0)
		{
			return MeasureSpec.makeMeasureSpec(taille, MeasureSpec.EXACTLY);
		}
		return taille == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
			: MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
	}
}
