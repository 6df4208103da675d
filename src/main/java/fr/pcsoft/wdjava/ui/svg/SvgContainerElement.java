/*
 * Graphic element that owns an ordered child list, created lazily, and cascades detach through it
 * so a whole subtree is released from its root.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

abstract class SvgContainerElement extends SvgGraphicElement implements SvgContainer { private static final String errorTag=decode(toChars("")); private LinkedList<AbstractSvgNode> children=null;
 /**
  * Each child is detached before the list is dropped, so no child keeps a link upward.
  */
 public  @Override void        detach()     {
  super.detach();
  if(children!=null) { for(AbstractSvgNode n:children) { n.detach(); }  children.clear(); children=null; }
 }

 /**
  * Only allowed while empty; a LinkedList argument is kept as is, so the caller shares it, while
  * any other list is copied.
  */
 public final void          setChildren(List<AbstractSvgNode> nodes) {
  DebugLog.assertTrue((children==null||children.size()==0),errorTag);
  children=nodes instanceof LinkedList?(LinkedList<AbstractSvgNode>)nodes:new LinkedList<AbstractSvgNode>(nodes);
 }

 @Override public List<AbstractSvgNode>             getChildren()                                          { return children==null?Collections.emptyList():children; }
 /**
  * Null when there is no list, but a list set empty through setChildren makes getLast throw
  * NoSuchElementException.
  */
 public final AbstractSvgNode               getLastChild()                                         { return (children!=null? children.getLast():null); }
 /**
  * Only appends; the child's parent link is not set here.
  */
 @Override public void                addChild(AbstractSvgNode child) throws SvgParseException { if(children==null) { children=new LinkedList<AbstractSvgNode>(); } children.add(child); }
 public final int                     getChildCount()                                        { return (children!=null?children.size():0); }
 private static String decode(char[] chars) {
   int l = chars.length ; for (int i = 0; i < l; i++ ) { int key ; switch (i % 5 ) {                         case 0 : key = 0x61; break ;
   case 1: key = 0x36; break;   case 2 : key = 0x77 ; break ;  case 3: key = 0x23; break ;  default : key = 0x7C ; } chars[i] = (char)(chars[i] ^ key);   }
   return new String(chars).intern() ;
  } private static char[] toChars(String s) { char[] c=s.toCharArray(); if(c.length==1) c[0]^=0x7c; return c; }
}
