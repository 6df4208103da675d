/*
 * An SVG node whose transform matrix can be set and read back.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

interface Transformable extends SvgNode
{
	void setTransform( Matrix transform);
	Matrix getTransform();
}
