/*
 * Length with a unit, converted to pixels at a given dpi.
 */
package fr.pcsoft.wdjava.ui.svg;

public final class SvgLength {
 private float      value=0.0f; private LengthUnit unit =LengthUnit.px;
 /**
  * Example at 96 dpi: 1in gives 96, 72pt gives 96, 2.54cm gives 96; px and other units return the
  * value unchanged.
  */
 public  final float       toPixels(float dpi) { switch(unit) { case in: return value*dpi; case cm: return (value*dpi)/2.54f; case mm: return (value*dpi)/25.4f;
   case pt: return (value*dpi)/72.0f; case pc: return (value*dpi)/6.0f; default: return value;/* other units are taken as pixels */ } }
 public  final LengthUnit  getUnit()  { return unit; } public final float getValue() { return value; }
 public SvgLength(float val) { super(); value=val; }
 public SvgLength(float val, LengthUnit u) { super(); value=val; unit=u; }
 public  void release() { unit=null; }
}
