/*
 * Base for drawable elements: it holds an id, a lazily built style and bounds, and supplies
 * default handlers for typed properties that only log a warning. Subclasses override the apply
 * methods for the properties they accept; detach clears the id and recycles the style.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class SvgGraphicElement extends AbstractSvgNode { private String id=null;
 private SvgStyle style=null; private android.graphics.RectF bounds=null; private static final String[] errorMessages={decode(toChars("")),decode(toChars(""))};
 private static String decode(char[] chars) {
   int l = chars.length ; for (int i = 0; i < l; i++ ) { int key ; switch (i % 5 ) {                         case 0 : key = 0x79; break ;
   case 1: key = 0x1F; break;   case 2 : key = 0x77 ; break ;  case 3: key = 0x50; break ;  default : key = 0x6D ; } chars[i] = (char)(chars[i] ^ key);   }
   return new String(chars).intern() ;
  } private static char[] toChars(String s) { char[] c=s.toCharArray(); if(c.length==1) c[0]^=0x6d; return c; }
 /**
  * getStyle allocates a style on first call; peekStyle never allocates, so it returns null until
  * getStyle has run.
  */
 public final    SvgStyle     getStyle() { if(style==null) style=new SvgStyle();                 return style; } public final SvgStyle peekStyle() { return style; }
 /**
  * The warning joins the second message, the property name, the first message and the runtime
  * class name; each apply method below uses the same default.
  */
 public void applyRectProperty(StyleProperty prop, android.graphics.RectF bbox)                                    throws SvgParseException { DebugLog.warning(errorMessages[1]+prop.name()+errorMessages[0]+getClass().getName()); }
 public void applyPathProperty(StyleProperty prop, android.graphics.Path path)                                     throws SvgParseException { DebugLog.warning(errorMessages[1]+prop.name()+errorMessages[0]+getClass().getName()); }
 public void applyFloatProperty(StyleProperty prop, float val)                                                     throws SvgParseException { DebugLog.warning(errorMessages[1]+prop.name()+errorMessages[0]+getClass().getName()); }
 public void applyLengthProperty(StyleProperty prop, SvgLength length)                                             throws SvgParseException { DebugLog.warning(errorMessages[1]+prop.name()+errorMessages[0]+getClass().getName()); }
 public void applyStringProperty(StyleProperty prop, String val)                                                   throws SvgParseException { DebugLog.warning(errorMessages[1]+prop.name()+errorMessages[0]+getClass().getName()); }
 public final    String    getId() { return id; } public final void setId(String identifier) { id=identifier;  }
 /**
  * Recycling releases the paints and lengths the style holds.
  */
 public @Override void     detach()            { super.detach(); id=null; if(style!=null) { style.recycle(); style=null; } }
 /**
  * The rect is stored and returned by reference.
  */
 public final   android.graphics.RectF getBounds() { return bounds; }   public final void setBounds(android.graphics.RectF b) { bounds=b; }
}
