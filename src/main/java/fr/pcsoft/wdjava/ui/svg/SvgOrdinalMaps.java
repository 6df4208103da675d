/*
 * Builds two lookup tables once, at class load, from enum constant to a fixed small number, so
 * code can switch on stable case numbers whatever order the enum constants are declared in. Each
 * table is sized to the enum's constant count and indexed by ordinal; a slot left at 0 matches no
 * case.
 */
package fr.pcsoft.wdjava.ui.svg;

// Maps enum ordinals to the case indices used when switching on element types and properties.
class SvgOrdinalMaps {
 /**
  * Indexed by SvgElementType ordinal; assigned values run from 1 to 18.
  */
 static final int[] elementTypes=new int[SvgElementType.values().length];
 /**
  * Indexed by StyleProperty ordinal; assigned values run from 1 to 54. It is final but assigned
  * inside the static block, after elementTypes is filled.
  */
 static final int[] properties;

 static {
  // Each assignment sits in its own try, so a constant missing from the loaded enum raises
  // NoSuchFieldError only for that line; its slot stays 0 and the remaining entries are still
  // filled.
  try { elementTypes[SvgElementType.svg.ordinal()]=1; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.g.ordinal()]=2; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.a.ordinal()]=3; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.defs.ordinal()]=4; } catch(NoSuchFieldError e) { }
  // Example: if path has ordinal 4, elementTypes[4] becomes 5, and a switch on
  // elementTypes[SvgElementType.path.ordinal()] takes case 5.
  try { elementTypes[SvgElementType.path.ordinal()]=5; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.rect.ordinal()]=6; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.circle.ordinal()]=7; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.ellipse.ordinal()]=8; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.line.ordinal()]=9; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.polyline.ordinal()]=10; } catch(NoSuchFieldError e) { }
  // The assignments are independent, so a failure on one constant does not shift the numbers given
  // to the next.
  try { elementTypes[SvgElementType.polygon.ordinal()]=11; } catch(NoSuchFieldError e) { }
  // text and tspan take 12 and 13; the gradient elements and stop follow at 14 to 16.
  try { elementTypes[SvgElementType.text.ordinal()]=12; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.tspan.ordinal()]=13; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.linearGradient.ordinal()]=14; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.radialGradient.ordinal()]=15; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.stop.ordinal()]=16; } catch(NoSuchFieldError e) { }
  try { elementTypes[SvgElementType.image.ordinal()]=17; } catch(NoSuchFieldError e) { }
  // UNSUPPORTED gets its own case, 18, distinct from the 0 left in slots whose constant could not
  // be resolved.
  try { elementTypes[SvgElementType.UNSUPPORTED.ordinal()]=18; } catch(NoSuchFieldError e) { }
  // Sized from StyleProperty.values(), so adding a constant enlarges the table; a new constant
  // with no assignment below keeps 0.
  properties=new int[StyleProperty.values().length];
  // Same pattern as above: one guarded assignment per constant, numbered in listing order.
  try { properties[StyleProperty.id.ordinal()]=1; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.fill.ordinal()]=2; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.fill_opacity.ordinal()]=3; } catch(NoSuchFieldError e) { }
  // Fill entries take 2 and 3, then stroke entries run from 4 to 11.
  try { properties[StyleProperty.stroke.ordinal()]=4; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stroke_opacity.ordinal()]=5; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stroke_width.ordinal()]=6; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stroke_linecap.ordinal()]=7; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stroke_linejoin.ordinal()]=8; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stroke_miterlimit.ordinal()]=9; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stroke_dasharray.ordinal()]=10; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stroke_dashoffset.ordinal()]=11; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.opacity.ordinal()]=12; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.color.ordinal()]=13; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.font.ordinal()]=14; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.font_family.ordinal()]=15; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.font_size.ordinal()]=16; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.font_style.ordinal()]=17; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.font_weight.ordinal()]=18; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.text_anchor.ordinal()]=19; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.display.ordinal()]=20; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.visibility.ordinal()]=21; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stop_color.ordinal()]=22; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.stop_opacity.ordinal()]=23; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.style.ordinal()]=24; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.transform.ordinal()]=25; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.gradientTransform.ordinal()]=26; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.points.ordinal()]=27; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.href.ordinal()]=28; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.offset.ordinal()]=29; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.pathLength.ordinal()]=30; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.gradientUnits.ordinal()]=31; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.spreadMethod.ordinal()]=32; } catch(NoSuchFieldError e) { }
  // Geometry attributes start here at 33; their numbers depend only on this listing, not on the
  // enum's declaration order.
  try { properties[StyleProperty.x.ordinal()]=33; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.y.ordinal()]=34; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.dx.ordinal()]=35; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.dy.ordinal()]=36; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.x1.ordinal()]=37; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.y1.ordinal()]=38; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.x2.ordinal()]=39; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.y2.ordinal()]=40; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.fx.ordinal()]=41; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.fy.ordinal()]=42; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.rx.ordinal()]=43; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.ry.ordinal()]=44; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.cx.ordinal()]=45; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.cy.ordinal()]=46; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.r.ordinal()]=47; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.width.ordinal()]=48; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.height.ordinal()]=49; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.viewBox.ordinal()]=50; } catch(NoSuchFieldError e) { }
  // Example: properties[StyleProperty.d.ordinal()] holds 51 whatever ordinal d has.
  try { properties[StyleProperty.d.ordinal()]=51; } catch(NoSuchFieldError e) { }
  try { properties[StyleProperty.version.ordinal()]=52; } catch(NoSuchFieldError e) { }
  // claxx is used as written; its number is 53.
  try { properties[StyleProperty.claxx.ordinal()]=53; } catch(NoSuchFieldError e) { }
  // Last case, 54; StyleProperty slots never assigned here stay 0.
  try { properties[StyleProperty.UNSUPPORTED.ordinal()]=54; } catch(NoSuchFieldError e) { }
 }
}
