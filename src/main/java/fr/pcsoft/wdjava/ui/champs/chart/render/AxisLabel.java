/*
 * Places and draws a label of up to three stacked text lines around a circular axis. The
 * constructor takes the middle angle of a sector and rounds it to the nearest 45-degree octant,
 * which fixes how the text sits against an anchor point on the circle. The text setters store
 * non-empty lines and keep the widest measured width. `layoutBounds` then turns that width and the
 * line count into a rectangle past the axis radius, and `drawText` draws the lines from the
 * rectangle's corner. Texts must be set before `layoutBounds`, since both size values come from
 * them.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.CanvasTextUtils;

final class AxisLabel {

  private final ChartAxis axis;
  private       String    firstText;
  private       String    secondText;
  private       String    thirdText;
  // 0: below the anchor, 1: centered on it, 2: above it
  private       int       vAlign;
  // 0: left, 1: center, 2: right
  private       int       hAlign;

  private double angleRadians;
  private double maxWidth;

  public AxisLabel(ChartAxis p_axis,double p_angle,double p_extent) {
    axis       = p_axis;
    secondText = null;
    firstText  = null;
    thirdText  = null;
    hAlign = vAlign = 0;
    angleRadians = 0d;
    maxWidth     = 0;
    // Uses the middle of the sector. For example, start 30 and extent 40 give 50 degrees; 50/45
    // rounds to octant 1, so the text is left-aligned and sits below the anchor. A negative sum
    // keeps a negative remainder, so no case matches and both alignments stay 0.
    double l_angle = p_angle + p_extent/2d;
    double l_octant = Math.round(Math.toRadians(l_angle%360d) / (Math.PI / 4));
    switch ((int)l_octant) {
      case 0:
      case 8:// 0: 0/360
        hAlign = 0;
        vAlign = 1;
        break;
      case 1:// 1: 45
        hAlign = 0;
        vAlign = 0;
        break;
      case 2:// 2: 90
        hAlign = 1;
        vAlign = 0;
        break;
      case 3:// 3: 135
        hAlign = 2;
        vAlign = 0;
        break;
      case 4:// 4: 180
        hAlign = 2;
        vAlign = 0;
        break;
      case 5:// 5: 225
        hAlign = 2;
        vAlign = 2;
        break;
      case 6:// 6: 270
        hAlign = 1;
        vAlign = 2;
        break;
      case 7:// 7: 315
        hAlign = 0;
        vAlign = 2;
        break;
    }
    // Stored as 90 minus the angle, so `sin` gives the cosine of the angle for x and `cos` gives
    // its sine for y. With screen y pointing down, 90 degrees lands below the centre.
    angleRadians = Math.toRadians(90d - l_angle);
  }

  public final void layoutBounds(int p_textHeight,int p_offset,Bounds p_bounds) {
    int l_width = (int)Math.ceil(maxWidth);
    // The anchor lies on a circle of radius plus the label gap plus the caller's extra offset.
    int l_x = (int)Math.round(axis.centerX + (axis.radius + ChartConstants.labelGap + p_offset)*Math.sin(angleRadians));
    switch(hAlign) {
      default:
      case 0:
        p_bounds.setLeft(l_x);
        p_bounds.setRight(l_x + l_width);
        break;
      case 1:
        // Centred case: half the width goes on each side of the anchor.
        l_width/=2;
        p_bounds.setLeft(l_x - l_width);
        p_bounds.setRight(l_x + l_width);
        break;
      case 2:
        p_bounds.setLeft(l_x - l_width);
        p_bounds.setRight(l_x);
        break;
    }

    int l_y = (int)Math.round(axis.centerY + (axis.radius + ChartConstants.labelGap + p_offset)*Math.cos(angleRadians));
    // Height covers only the lines actually set, because unset lines stay null.
    int l_height = p_textHeight * countLines();
    switch (vAlign) {
      default:
      case 0:
        p_bounds.setTop(l_y);
        p_bounds.setBottom(l_y + l_height);
        break;
      case 1:
        l_height/=2;
        p_bounds.setTop(l_y - l_height);
        p_bounds.setBottom(l_y+l_height);
        break;
      case 2:
        p_bounds.setTop(l_y - l_height);
        p_bounds.setBottom(l_y);
        break;
    }

  }

  final void setThirdText(String p_text) {
    if (StringUtils.isEmpty(p_text)) {
      return;
    }
    thirdText = p_text;
    updateMaxWidth(p_text);
  }

  /**
   * `p_x` and `p_y` are the top-left of the label box. The x is moved to the box centre or right
   * edge so that it matches the `Paint` alignment chosen here.
   */
  final void drawText(Canvas p_canvas,int p_x,int p_y,int p_textHeight) {
    Paint.Align l_align = Paint.Align.LEFT;
    int l_x = p_x;
    int l_y = p_y;
    switch(hAlign) {
      case 1:
        l_x = (int)(l_x + maxWidth/2d);
        l_align = Paint.Align.CENTER;
        break;
      case 2:
        l_x = (int)(l_x + maxWidth);
        l_align = Paint.Align.RIGHT;
        break;
    }

    // Lines are drawn in first, second, third order, and an absent line leaves no gap.
    if (firstText != null) {
      CanvasTextUtils.drawText(p_canvas,firstText,l_x,l_y,l_align,axis.labelPaint);
      l_y += p_textHeight;
    }
    if (secondText != null) {
      CanvasTextUtils.drawText(p_canvas,secondText,l_x,l_y,l_align,axis.labelPaint);
      l_y += p_textHeight;
    }
    if (thirdText != null) {
      CanvasTextUtils.drawText(p_canvas,thirdText,l_x,l_y,l_align,axis.labelPaint);
    }
  }

  /**
   * Empty text is ignored, so a line that was set earlier is kept rather than cleared.
   */
  final void setSecondText(String p_text) {
    if (StringUtils.isEmpty(p_text)) {
      return;
    }
    secondText = p_text;
    updateMaxWidth(p_text);
  }

  private int countLines() {
    int l_count = 0;
    if (secondText != null) {
      l_count++;
    }
    if (firstText != null) {
      l_count++;
    }
    if (thirdText != null) {
      l_count++;
    }
    return l_count;
  }

  final void setFirstText(String p_text) {
    if (StringUtils.isEmpty(p_text)) {
      return;
    }
    firstText = p_text;
    updateMaxWidth(p_text);
  }

  /**
   * The width only grows: setting a shorter text later keeps the earlier, wider measure.
   */
  private void updateMaxWidth(String p_text) {
    double l_width = axis.labelPaint.measureText(p_text);
    if (l_width > maxWidth) {
      maxWidth = l_width;
    }
  }
}
