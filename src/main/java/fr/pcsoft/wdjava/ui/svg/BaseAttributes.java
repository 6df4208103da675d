/*
 * Sends the length, path and float attribute calls of a shape through the overridable setValue,
 * setPath and setFloat. A subclass catches the attributes it stores and passes the rest on to the
 * parent handling. Also holds the element's transform matrix, which is cleared on detach.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Base des formes (rect, path, polyline, polygon, circle, ellipse, line) : leurs attributs arrivent par setValue,
 * setPath et setFloat (les apply…Property des éléments y mènent) ; reset les libère au détachement.
 */
abstract class BaseAttributes extends SvgGraphicElement implements Transformable
{
	private Matrix transform;

	public void reset()
	{
		transform = null;
	}

	public void setValue(StyleProperty propriete, SvgLength valeur) throws SvgParseException
	{
		// Calls the parent's method explicitly; calling applyLengthProperty on this object would
		// loop back into setValue without end.
		super.applyLengthProperty(propriete, valeur);
	}

	public void setPath(StyleProperty propriete, Path valeur) throws SvgParseException
	{
		super.applyPathProperty(propriete, valeur);
	}

	public void setFloat(StyleProperty propriete, float valeur) throws SvgParseException
	{
		super.applyFloatProperty(propriete, valeur);
	}

	/**
	 * Final, so subclasses override setValue instead, and both call paths always reach the same
	 * code.
	 */
	@Override
	public final void applyLengthProperty(StyleProperty propriete, SvgLength valeur) throws SvgParseException
	{
		setValue(propriete, valeur);
	}

	@Override
	public final void applyPathProperty(StyleProperty propriete, Path valeur) throws SvgParseException
	{
		setPath(propriete, valeur);
	}

	@Override
	public final void applyFloatProperty(StyleProperty propriete, float valeur) throws SvgParseException
	{
		setFloat(propriete, valeur);
	}

	@Override
	public void detach()
	{
		super.detach();
		reset();
	}

	@Override
	public void setTransform(Matrix transform)
	{
		this.transform = transform;
	}

	@Override
	public Matrix getTransform()
	{
		return transform;
	}
}
