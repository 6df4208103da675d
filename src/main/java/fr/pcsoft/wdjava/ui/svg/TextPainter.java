/*
 * Text visitor that draws each run at a moving position with the shared painter's canvas and text
 * paints.
 */
package fr.pcsoft.wdjava.ui.svg;

class TextPainter implements TextVisitor {
 final SvgPainter        painter;
 private float positionX, positionY;
 public TextPainter(SvgPainter pt, float x, float y) { painter=pt; positionX=x; positionY=y; }
 public final float getPositionX() { return positionX; } public final float getPositionY() { return positionY; }
 public final void setPosition(float x, float y)  { positionX=x; positionY=y; }

 /**
  * Fill is drawn before stroke, so the outline lands on top.
  */
 @Override public void visitText(String text) { if(painter.textState.style.visible) {
  if(painter.textState.fillEnabled)   { painter.canvas.drawText(text,positionX,positionY,painter.textState.fillPaint);   }
  if(painter.textState.strokeEnabled) { painter.canvas.drawText(text,positionX,positionY,painter.textState.strokePaint); }
  }
  // Advances by the fill paint's width even for hidden text.
  positionX+=painter.textState.fillPaint.measureText(text);
 }
}
