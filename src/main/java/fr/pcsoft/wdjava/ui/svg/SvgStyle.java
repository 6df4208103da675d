/*
 * Holds the paint, stroke, text and visibility settings of one element, with a bit mask recording
 * which of them were set explicitly. Each setter stores its value and sets its flag, and isSet
 * tests flags. A lazily built shared default instance has every flag set and supplies the fallback
 * values; recycle releases a style's owned handles and skips the default, and clone copies a style
 * for reuse.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.dessin.peintre.StrokeCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.StrokeJoin;
import java.util.LinkedList;
import java.util.List;

final class SvgStyle implements Cloneable { public static final int   UNSET                =  -1, VALUE_ONE = 1;
 private static final String errorTag=decode(toChars("")); public static final String tag=decode(toChars("")); private static SvgStyle defaultInstance=null;
 /**
  * One bit per setter group, from bit 0 to bit 20; the shifts are int, but every value fits and
  * widens into the long mask.
  */
 static final long FLAG_FILL_PAINT=1<<0, FLAG_FILL_OPACITY=1<<1, FLAG_STROKE_PAINT=1<<2, FLAG_STROKE_OPACITY=1<<3, FLAG_STROKE_WIDTH=1<<4, FLAG_STROKE_LINECAP=1<<5,
     FLAG_STROKE_LINEJOIN=1<<6, FLAG_MITER_LIMIT=1<<7, FLAG_DASH_ARRAY=1<<8, FLAG_DASH_OFFSET=1<<9, FLAG_OPACITY=1<<10, FLAG_TEXT_FILL=1<<11, FLAG_FONT_FAMILY=1<<12, FLAG_FONT_SIZE=1<<13,
     FLAG_FONT_WEIGHT=1<<14, FLAG_TEXT_ANCHOR=1<<15, FLAG_FONT_STYLE=1<<16, FLAG_DISPLAY=1<<17, FLAG_VISIBILITY=1<<18, FLAG_STOP_COLOR=1<<19, FLAG_SCALE=1<<20;
 public static final int   FONT_WEIGHT_NORMAL    = 400, FONT_WEIGHT_BOLD  = 700;
 StrokeCap                                    strokeLinecap;
 StrokeJoin                                   strokeLinejoin;
 float                                      miterLimit, fillOpacity,   strokeOpacity, opacity, scale;
 /**
  * Paint handles are held as Releasable and released in recycle.
  */
 Releasable                                 fillPaint,  strokePaint,   textFill, stopColor;
 SvgLength                                  fontSize,   dashOffset,    strokeWidth;
 SvgLength[]                                dashArray;
 List<String>                               fontFamily;
 int                                        textAnchor, fontWeight,    fontStyle;
 boolean                                    display,    visible;
 /**
  * Bits from the FLAG_ constants; 0 means nothing was set explicitly.
  */
 long                                       setMask=0;
 /**
  * Built once on first call and then reused. setMask is -1, all 64 bits, so isSet returns true for
  * every flag on it. Defaults include stroke width 1 px, miter limit 4, font size 12 pt and weight
  * 400; stroke paint is null.
  */
 static final SvgStyle getDefault() { if(defaultInstance==null) { defaultInstance=new SvgStyle(); SvgStyle d=defaultInstance;
    d.setMask=-1l;  d.fillPaint=ValueHandle.EMPTY; d.fillOpacity=1.0f;  d.strokePaint=null;  d.strokeOpacity=1.0f;
    d.strokeWidth=new SvgLength(1.0f); d.strokeLinecap=StrokeCap.BUTT; d.strokeLinejoin=StrokeJoin.MITER;
    d.miterLimit=4.0f; d.dashArray=null; d.dashOffset=new SvgLength(0.0f); d.opacity=1.0f; d.textFill=ValueHandle.EMPTY;  d.fontFamily=null;
    d.fontSize=new SvgLength(12,LengthUnit.pt); d.fontWeight=FONT_WEIGHT_NORMAL; d.textAnchor=0; d.fontStyle=0;
    d.display=true; d.visible=true; d.stopColor=ValueHandle.EMPTY; d.scale=1.0f;
  } return defaultInstance; }
 /**
  * Releases fill paint, stroke paint, stroke width, font size and stop color when non-null, clears
  * the font list, and nulls the enum and dash fields; floats, ints, booleans and setMask are left
  * as they are.
  */
 public void recycle() { if(isDefault()) return; // The default instance must never be recycled.
  if(fillPaint!=null) { fillPaint.release(); fillPaint=null; } if(strokePaint!=null) { strokePaint.release(); strokePaint=null; } if(strokeWidth !=null) { strokeWidth.release(); strokeWidth=null; }
  strokeLinecap=null; strokeLinejoin=null; dashArray=null; dashOffset=null; if(fontFamily!=null) { fontFamily.clear(); fontFamily=null; } if(fontSize!=null) { fontSize.release(); fontSize=null; }
  if(stopColor!=null) { stopColor.release(); stopColor=null; }
 } public final boolean isDefault() { return (this==defaultInstance); }
 @Override
 public Object clone() throws CloneNotSupportedException { SvgStyle ss;
  try { ss=(SvgStyle)super.clone(); if(dashArray!=null) ss.dashArray=dashArray.clone();
       if(fontFamily!=null) ss.fontFamily=new LinkedList<>(fontFamily);           return ss;
 } catch(CloneNotSupportedException e) { DebugLog.log(errorTag,e); return new SvgStyle(); } }
 /**
  * True when any bit of the mask is set; for example, isSet(FLAG_FILL_PAINT | FLAG_STROKE_PAINT)
  * is true if either was set.
  */
 public final boolean isSet(long mask) { return(setMask&mask)!=0l; } public final void setStopColor(Releasable color)     { stopColor=color; setMask|= FLAG_STOP_COLOR; }
 /**
  * The setters below assign without releasing the previous value and OR in their own flag; nothing
  * here clears a flag.
  */
 public final void setFillPaint(Releasable paint)     { fillPaint=paint; setMask|= FLAG_FILL_PAINT; }
 public final void setStrokePaint(Releasable paint)   { strokePaint=paint; setMask|= FLAG_STROKE_PAINT; }
 public final void setStrokeOpacity(float opac)       { strokeOpacity=opac; setMask|= FLAG_STROKE_OPACITY; }
 public final void setFillOpacity(float opac)         { fillOpacity=opac; setMask|= FLAG_FILL_OPACITY; }
 public final void setStrokeWidth(SvgLength width)    { strokeWidth=width; setMask|= FLAG_STROKE_WIDTH; }
 public final void setStrokeLinecap(StrokeCap cap) { strokeLinecap=cap; setMask|= FLAG_STROKE_LINECAP; }
 public final void setStrokeLinejoin(StrokeJoin join){strokeLinejoin=join; setMask|= FLAG_STROKE_LINEJOIN; }
 public final void setMiterLimit(float limit)         { miterLimit=limit; setMask|= FLAG_MITER_LIMIT; }
 public final void setDashArray(SvgLength[] dashes)   { dashArray=dashes; setMask|= FLAG_DASH_ARRAY; }
 public final void setDashOffset(SvgLength offset)    { dashOffset=offset; setMask|= FLAG_DASH_OFFSET; }
 public final void setOpacity(float opac)             { opacity=opac; setMask|= FLAG_OPACITY; }
 public final void setScale(float s)                  { scale=s; setMask|= FLAG_SCALE; }
 public final void setTextFill(Releasable paint)          { textFill=paint; setMask|= FLAG_TEXT_FILL; }
 public final void setFontFamily(List<String> families)  { fontFamily=families; setMask|= FLAG_FONT_FAMILY; }
 /**
  * Sets four fields in one call and marks all four flags.
  */
 public final void setFontAttributes(List<String> families, int anchor, SvgLength size, int weight) {    fontFamily=families;
     textAnchor=anchor; fontWeight=weight; fontSize=size; setMask|= FLAG_FONT_FAMILY | FLAG_TEXT_ANCHOR | FLAG_FONT_WEIGHT | FLAG_FONT_SIZE; }
 public final void setFontSize(SvgLength size)        { fontSize=size; setMask|= FLAG_FONT_SIZE; }
 public final void setFontWeight(int weight)          { fontWeight=weight; setMask|= FLAG_FONT_WEIGHT; }
 public final void setTextAnchor(int anchor)          { textAnchor=anchor; setMask|= FLAG_TEXT_ANCHOR; }
 public final void setFontStyle(int style)            { fontStyle=style; setMask|= FLAG_FONT_STYLE; }
 public final void setDisplay(boolean disp)           { display=disp; setMask|= FLAG_DISPLAY; }
 public final void setVisible(boolean vis)            { visible=vis; setMask|= FLAG_VISIBILITY; }
 /**
  * Restores display, opacity, stop color and scale to their default values but leaves setMask
  * unchanged, so isSet still reports earlier settings.
  */
 public final void resetDefaults()                    { display=true; opacity=1.0f; stopColor=ValueHandle.EMPTY; scale=1.0f;
 } static   private char[] toChars(String s) { char[] c=s.toCharArray(); if(c.length==1) c[0]^=0x14; return c; } private static String decode(char[] chars) {
   int l = chars.length ; for (int i = 0; i < l; i++ ) { int key ; switch (i % 5 ) {                         case 0 : key = 0x5D ; break ;
   case 1: key = 0x29; break;   case 2 : key = 0x02 ; break ;  case 3: key = 0x19 ; break ;  default : key = 0x14 ; } chars[i] = (char)(chars[i] ^ key);   }
   return new String(chars).intern() ;
  }
 }
