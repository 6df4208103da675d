/*
 * One method that applies a font to a text Paint.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;

/**
 * Police qui s'applique à une peinture de texte.
 */
public interface FontHolder
{
	void applyTo(Paint paint);
}
