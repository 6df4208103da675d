/*
 * A container that holds a transform matrix reference; detach runs the inherited cleanup and then
 * drops the matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

class TransformElement extends SvgContainerElement implements Transformable
{
	private Matrix transform;

	@Override
	public Matrix getTransform()
	{
		return transform;
	}

	@Override
	public void detach()
	{
		super.detach();
		transform = null;
	}

	@Override
	public void setTransform(Matrix iTransform)
	{
		transform = iTransform;
	}
}
