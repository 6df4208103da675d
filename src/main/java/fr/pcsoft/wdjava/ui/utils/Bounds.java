/*
 * Wraps one android Rect whose sides are set one at a time. getRect returns that same instance, so
 * later setter calls change it.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Rect;

/**
 * Rectangle modifiable côté par côté.
 */
public final class Bounds
{
	private final Rect rect = new Rect();

	public void setLeft(int gauche)
	{
		rect.left = gauche;
	}

	public void setRight(int droite)
	{
		rect.right = droite;
	}

	public void setTop(int haut)
	{
		rect.top = haut;
	}

	public void setBottom(int bas)
	{
		rect.bottom = bas;
	}

	public Rect getRect()
	{
		return rect;
	}
}
