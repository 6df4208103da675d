/*
 * Base node that keeps one parent link and finds its render context by asking that parent, so the
 * lookup climbs toward the tree root.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class AbstractSvgNode implements SvgNode {
 private static final String errorTag=decode(toChars("")); private SvgContainer parent;

 /**
  * Asserts the node has no parent yet, so a node must be detached before it can be attached again.
  */
 @Override public void      setParent(SvgContainer parentNode) throws SvgParseException {
   DebugLog.assertNull(parent,errorTag);
   parent=parentNode;
  }

  @Override public final SvgContainer getParent()                                          { return parent; }
 @Override public void detach()                                                          { parent=null; }

 /**
  * A node with no parent yields null.
  */
 @Override public SvgDocument getRenderContext()
 {
  if(parent!=null) return parent.getRenderContext();
  return null;
 }

 /**
  * XORs each char with a key that repeats every five positions, then interns the result.
  */
 private static String decode(char[] chars) {
   int l = chars.length ; for (int i = 0; i < l; i++ ) { int key ; switch (i % 5 ) {                         case 0 : key = 0x4E; break ;
   case 1: key = 0x02; break;   case 2 : key = 0x21 ; break ;  case 3: key = 0x68; break ;  default : key = 0x6F ; } chars[i] = (char)(chars[i] ^ key);   }
   return new String(chars).intern() ;
  }

 private static char[] toChars(String s) { char[] c=s.toCharArray(); if(c.length==1) c[0]^=0x6f; return c; }

}
