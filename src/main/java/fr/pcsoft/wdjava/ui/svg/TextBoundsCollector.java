/*
 * Text visitor that grows itself, as a RectF, to enclose the glyph bounds of each visited run
 * while advancing a pen.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Rect;
import android.graphics.RectF;

class TextBoundsCollector extends RectF implements TextVisitor {
 final SvgPainter        painter;
 private Rect            bounds=new Rect();
 private RectF           glyphBounds=new RectF();
 private float           penX, penY;
 public final float getPenX() { return penX; } public TextBoundsCollector(SvgPainter pt, float penXpos, float penYpos) { super(); painter=pt; penX=penXpos; penY=penYpos; }

@Override public void visitText(String text) {
  // Glyph bounds are relative to the baseline origin, so they are offset by the pen before the
  // union; hidden text adds no area but still advances the pen.
  if(painter.textState.style.visible) { painter.textState.fillPaint.getTextBounds(text,0,text.length(),bounds);  glyphBounds.set(bounds); glyphBounds.offset(penX,penY); union(glyphBounds); }

  penX+=painter.textState.fillPaint.measureText(text);
}
}
