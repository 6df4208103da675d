/*
 * A multi-layer container that also holds a transform matrix; detach clears the matrix only after
 * the inherited layer cleanup has run.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

final class GroupElement extends MultiLayerElement implements Transformable
{
	private Matrix transform;

	@Override
	public void setTransform(Matrix iTransform)
	{
		transform = iTransform;
	}

	@Override
	public void detach()
	{
		super.detach();
		transform = null;
	}

	@Override
	public Matrix getTransform()
	{
		return transform;
	}
}
