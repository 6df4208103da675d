/*
 * Holds an immutable pixel rectangle defined by its four edges, and nothing checks that left is
 * less than right or top less than bottom.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Objets graphiques simples du runtime.
 */
public final class WDGraphicObjects
{
	private WDGraphicObjects()
	{
	}

	/** Rectangle en pixels (bords gauche, haut, droit, bas). */
	public static final class Rect
	{
		public final int left;
		public final int top;
		public final int right;
		public final int bottom;

		public Rect(int left, int top, int right, int bottom)
		{
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}
}
