/*
 * Lays out and draws a time-based chart axis. `configure` picks a time unit from the data span and
 * moves to coarser units until a label fits. It then chooses a step size and a first tick aligned
 * on a calendar boundary, and computes that tick's pixel offset. `getTickLabel` and
 * `drawGridLines` read `stepMillis`, `firstTick` and `firstOffset` to label ticks and to draw
 * extra rows of coarser units. One `Calendar` and one cached value object are shared and mutated
 * by every method, and `configure` must run first because it sets the model; after `release` the
 * instance cannot be used.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.FormatUtils;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartMath;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.Orientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.TickScale;
import fr.pcsoft.wdjava.ui.utils.CanvasTextUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeAxis {

  private ChartModel model;
  /**
   * Number of label rows: the tick row plus one row for each coarser unit.
   */
  private int        tickCount     = 3;
  private Calendar   calendar      = new GregorianCalendar();
  private boolean    singleValue   = false;
  private WDObjet    cachedValue   = null;
  private TimeUnit   unit          = TimeUnit.HOUR;
  private double     stepMillis    = 0;
  private int        rowHeight     = 0;
  private Rect       bounds        = new Rect();
  /**
   * Timestamp of the first tick after the axis start; later ticks follow every `stepMillis`.
   */
  private long       firstTick     = 0;
  /**
   * Pixel distance from the axis start to `firstTick`.
   */
  private int        firstOffset   = 0;
  private TimeUnit   maxUnit       = TimeUnit.YEAR;

  /**
   * Truncates the timestamp to the unit and moves one unit forward, so 10:37:12 with `HOUR` gives
   * 11:00:00. The day case adds to `DAY_OF_YEAR`, which rolls over into the next month or year.
   */
  public long nextBoundary(long timestamp,TimeUnit p_unit) {
    calendar.setTimeInMillis(timestamp);
    switch(p_unit) {
      case MILLISECOND:
        calendar.add(Calendar.MILLISECOND,1);
        break;
      case SECOND:
        calendar.set(Calendar.MILLISECOND,0);
        calendar.add(Calendar.SECOND,1);
        break;
      case MINUTE:
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.add(Calendar.MINUTE,1);
        break;
      case HOUR:
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.add(Calendar.HOUR,1);
        break;
      case DAY_OF_MONTH:
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.add(Calendar.DAY_OF_YEAR,1);
        break;
      case MONTH:
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.add(Calendar.MONTH,1);
        break;
      case YEAR:
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.MONTH,Calendar.JANUARY);
        calendar.add(Calendar.YEAR,1);
        break;
    }
    return calendar.getTimeInMillis();
  }

  /**
   * Draws one row for each coarser unit below the tick row, grouping consecutive ticks that share
   * that unit's field value into one labelled cell.
   */
  public final void drawGridLines(Canvas p_canvas,int p_x,int p_y,int p_tickCount,int p_tickWidth,TextPaint p_paint,ChartAxisModel p_chartAxisModel,float p_progress) {
    int l_gridColor = p_chartAxisModel.getLineColor().getArgb();
    int l_gridTickColor = p_chartAxisModel.getLabelColor().getArgb();
    TickScale l_scale = model.getDataSource().getTickScale();
    long l_timestamp = p_chartAxisModel.getVisibleRange();
    // With a visible range, the window ends at the position interpolated between the last two
    // values by `p_progress` and starts that range earlier; otherwise it starts at the first
    // value.
    long l_startTime = l_timestamp > 0L ? (long)(ChartMath.interpolate(l_scale.getValue(model.getLastIndex()-1),l_scale.getValue(model.getLastIndex()),p_progress) - l_timestamp) : l_scale.getValue(model.getFirstIndex());
    // Rows start below the tick row.
    p_y+=rowHeight;
    int l_x = p_x;
    int l_endX = p_x + (p_tickCount-1)*p_tickWidth;
    int l_width;
    long l_toAdd;
    TimeUnit l_unit = unit;
    String l_key;
    int l_field;
    int l_unitIndx=1;

    // Row n uses the unit n levels above `unit`.
    while(l_unitIndx<tickCount) {
      l_unit=l_unit.next();
      l_key = labelPattern(l_unit,p_chartAxisModel);
      l_field = l_unit.getCalendarField();
      int l_fieldValue;
      int l_cellX = l_x;
      long l_mil=l_startTime;
      l_width=1;
      for(int tickIndx=1;tickIndx<=p_tickCount;tickIndx++) {
        calendar.setTimeInMillis(l_mil);
        l_fieldValue = calendar.get(l_field);
        // The first step only reaches `firstTick` from the start time; later steps are the regular
        // tick interval.
        long l_step = tickIndx==1 ? firstTick - l_mil : (long)stepMillis;
        l_toAdd = l_step;
        // Calendar.add only takes an int amount
        while(l_toAdd>Integer.MAX_VALUE) {
          calendar.add(Calendar.MILLISECOND,Integer.MAX_VALUE);
          l_toAdd-=Integer.MAX_VALUE;
        }
        calendar.add(Calendar.MILLISECOND,(int)l_toAdd);
        // A cell closes when the coarser field changes or at the last tick.
        if (l_fieldValue != calendar.get(l_field) || tickIndx==p_tickCount) {
          boolean l_firstTick = l_cellX==p_x;
          // The cell spans its tick count times the tick width, and the first cell is reduced to
          // start at the axis. For example, width 50, `firstOffset` 20 and 3 ticks give 3*50-30 =
          // 120 pixels.
          l_width = l_width*p_tickWidth - (l_firstTick ? p_tickWidth-firstOffset : 0);
          // Clipped at the last tick, and the row stops once nothing is left to draw.
          if(l_cellX + l_width>l_endX) {
            l_width=l_endX-l_cellX;
            if(l_width<=0) {
              break;
            }
          }
          p_paint.setColor(l_gridColor);
          p_canvas.drawLine(l_cellX,p_y,l_cellX+l_width,p_y,p_paint);
          if(!l_firstTick) {
            p_canvas.drawLine(l_cellX,p_y,l_cellX,rowHeight+p_y,p_paint);
          }
          bounds.set(l_cellX,p_y,l_cellX+l_width,rowHeight+p_y);
          l_cellX += l_width;
          l_width=1;
          p_paint.setColor(l_gridTickColor);
          // Formats the cell's last tick, which carries the same coarser field value as the rest
          // of the cell.
          String l_text = formatTick(l_mil,l_key);
          CanvasTextUtils.drawTextInRect(p_canvas,l_text,bounds,0,1,1,p_paint,false);
        }
        else {
          l_width++;
        }
        l_mil+=l_step;
      }
      l_unitIndx++;
      p_y+=rowHeight;
    }
  }

  /**
   * Converts a timestamp to text through a value object matching the axis type. The object is
   * created on first use and then reused. Durations take the raw milliseconds, and a null type
   * gives the plain number.
   */
  private String formatTick(long timestamp,String pattern) {
    AxisValueType type = model.getValueType();
    if(type!=null) {
      WDObjet l_dateVar = cachedValue;
      switch(type) {
        case DATE: {
          if (l_dateVar == null) {
            l_dateVar = new WDDate();
            cachedValue = l_dateVar;
          }
          calendar.setTimeInMillis(timestamp);
          ((WDDate)l_dateVar).setFromCalendar(calendar);
          return FormatUtils.format((WDDate)l_dateVar,pattern);
        }
        case TIME: {
          if (l_dateVar == null) {
            l_dateVar = new WDHeure();
            cachedValue = l_dateVar;
          }
          calendar.setTimeInMillis(timestamp);
          ((WDHeure)l_dateVar).setFromCalendar(calendar);
          return FormatUtils.format((WDHeure)l_dateVar,pattern,false);
        }
        case DURATION: {
          if (l_dateVar == null) {
            l_dateVar = new WDDuree();
            cachedValue = l_dateVar;
          }
          ((WDDuree)l_dateVar).setValeur(timestamp);
          return FormatUtils.format((WDDuree)l_dateVar, pattern);
        }
        default: {
          if (l_dateVar == null) {
            l_dateVar = new WDDateHeure();
            cachedValue = l_dateVar;
          }
          calendar.setTimeInMillis(timestamp);
          ((WDDateHeure) l_dateVar).setFromCalendar(calendar);
          return FormatUtils.format((WDDateHeure)l_dateVar,pattern);
        }
      }
    }
    return String.valueOf(timestamp);
  }

  /**
   * Must be called before drawing or labelling, because it sets the model and all tick geometry.
   * `p_pixelScale` is pixels per millisecond.
   */
  public void configure(ChartModel p_model,double p_min,double p_max,double p_pixelScale,double p_overridden,TextPaint p_paint,ChartAxisModel chartAxisModel) {
    model = p_model;
    AxisValueType l_type = model.getValueType();
    tickCount = chartAxisModel.getLevelCount();
    // Date or time axes with at most one level switch to single-value mode with one row; other
    // types default to 3 rows.
    if(l_type==AxisValueType.DATE || l_type==AxisValueType.TIME) {
      if (tickCount <= 1) {
        singleValue = true;
        tickCount = 1;
      } else {
        singleValue = false;
      }
    }
    else {
      singleValue=false;
      if(tickCount<=0) {
        tickCount = 3;
      }
    }
    maxUnit=chartAxisModel.getMaxUnit();
    // Picks the starting unit from the span. For example, 2 hours (7,200,000 ms) is at least 5
    // minutes and below 6 hours, so it gives `MINUTE`.
    long delta = (long)(p_max-p_min);
    if (delta < 1_000L) {
      unit=TimeUnit.MILLISECOND;
    } else if (delta < 5*60_000L) {
      unit=TimeUnit.SECOND;
    } else if (delta < 6*60*60_000L) {
      unit=TimeUnit.MINUTE;
    } else if (delta < 15*24*60*60_000L) {
      unit=TimeUnit.HOUR;
    } else if (delta < 330*24*60*60_000L) {
      unit=TimeUnit.DAY_OF_MONTH;
    } else if (delta < 339_450L*24*60*60_000L) {
      unit=TimeUnit.MONTH;
    } else {
      unit=TimeUnit.YEAR;
    }
    if(isSingleValue()) {
      if(l_type==AxisValueType.DATE && unit.ordinal()<TimeUnit.DAY_OF_MONTH.ordinal()) {
        unit = TimeUnit.DAY_OF_MONTH;
      }
      if(l_type==AxisValueType.TIME && unit.ordinal()<TimeUnit.SECOND.ordinal()) {
        unit = TimeUnit.SECOND;
      }
    }
    while (unit.ordinal() < TimeUnit.YEAR.ordinal()) {
      double l_w = measureUnitWidth(unit,p_paint,chartAxisModel);
      double l_scale = scaleByUnit(unit,p_pixelScale);
      // Number of units one label needs. If that exceeds the largest allowed step, labels cannot
      // fit, so a coarser unit is tried.
      l_scale = Math.abs(l_w/l_scale);
      int[] l_steps=unit.getPossibleSteps();
      if (l_scale > l_steps[l_steps.length-1]) {
        unit = unit.next();
      }
      else {
        break;
      }
    }
    // If the unit passes the configured maximum, the maximum is raised and only one row remains.
    // Otherwise the rows are limited to the units from `unit` to `maxUnit` inclusive.
    if(maxUnit.ordinal()<unit.ordinal()) {
      maxUnit = unit;
      tickCount=1;
    }
    else {
      tickCount = Math.min(tickCount,maxUnit.ordinal()-unit.ordinal()+1);
    }
    if (!isSingleValue()) {
      double l_w = measureUnitWidth(unit,p_paint,chartAxisModel);
      double l_scale = scaleByUnit(unit,p_pixelScale);
      int[] l_steps=unit.getPossibleSteps();
      int l_step = l_steps[l_steps.length-1];
      // Takes the first listed step whose pixel length exceeds the label width, falling back to
      // the largest step.
      for (int i = 0; i < l_steps.length-1; i++) {
        if (Math.abs(l_steps[i]*l_scale) > l_w) {
          l_step = l_steps[i];
          break;
        }
      }
      stepMillis = l_step * unit.getMillisPerUnit();
    }
    else {
      stepMillis=p_overridden;
      // The given step is rounded to whole units, and a step that rounds to zero becomes one unit.
      stepMillis = MathUtils.roundToMultiple(stepMillis,unit.getMillisPerUnit());
      if(stepMillis==0) {
        stepMillis=unit.getMillisPerUnit();
      }
    }
    long l_renderTimestamp = (long)p_min;
    if (!isSingleValue() && model.getValueType() != AxisValueType.DURATION && unit != TimeUnit.YEAR) {
      TimeUnit l_nextUnit=unit.next();
      if(l_nextUnit.ordinal()>maxUnit.ordinal()) {
        l_nextUnit=unit;
      }
      // Anchors the grid on the next boundary of the next coarser unit, or of the unit itself when
      // that would pass `maxUnit`. For example, start 10:07 with a 15-minute step anchors at
      // 11:00, steps back through 10:45 and 10:30, and stops at 10:15 because 10:00 is before the
      // start.
      long l_tick=nextBoundary(l_renderTimestamp,l_nextUnit);
      firstTick=l_tick;
      // step back to the earliest tick that is not before the start
      while(l_tick-l_renderTimestamp>=0L) {
        firstTick=l_tick;
        l_tick=(long)(l_tick-stepMillis);
      }
    }
    else {
      firstTick=(long)(l_renderTimestamp + stepMillis);
    }
    // Rounded up to whole pixels.
    firstOffset=(int)Math.ceil((firstTick-l_renderTimestamp)*p_pixelScale);
  }

  /**
   * In single-value mode, date and time axes use language options (0,0) and (1,0); any other type
   * logs `debugMessage` and gets an empty pattern. Otherwise each unit has its own pattern from
   * the axis model.
   */
  private String labelPattern(TimeUnit p_unit,ChartAxisModel p_chartAxisModel) {
    if(isSingleValue()) {
      AxisValueType l_type = model.getValueType();
      if (l_type == AxisValueType.DATE) {
        return WDAppelContexte.getContexte().getLanguageSettings().getOptionLinguistique(0,0).toString();
      }
      if (l_type == AxisValueType.TIME) {
        return WDAppelContexte.getContexte().getLanguageSettings().getOptionLinguistique(1,0).toString();
      }
      DebugLog.log(debugMessage);
      return "";
    }
    else {
      return p_chartAxisModel.getLabelPattern(p_unit);
    }
  }

  /**
   * Drops references; any later call that uses them fails.
   */
  public final void release() {
    model=null;
    calendar=null;
    cachedValue=null;
    unit=null;
    bounds=null;
  }

  /**
   * Index 0 is the given start time, 1 is `firstTick`, and n is `firstTick` plus n-1 steps. For
   * example, 10:15 with 15-minute steps gives 10:45 at index 3.
   */
  public final String getTickLabel(int p_tickIndx,long p_timestamp,ChartAxisModel p_chartAxisModel) {
    long l_timestamp;
    switch(p_tickIndx) {
      case 0: l_timestamp=p_timestamp; break;
      case 1: l_timestamp=firstTick; break;
      default:l_timestamp=(long)(firstTick + (p_tickIndx-1)*stepMillis);
        break;
    }
    return formatTick(l_timestamp,labelPattern(unit,p_chartAxisModel));
  }

  /**
   * Size one label takes along the axis: text height when vertical, text width when horizontal,
   * plus padding on both sides.
   */
  public final double measureUnitWidth(TimeUnit p_unit,TextPaint p_paint,ChartAxisModel p_chartAxisModel) {
    double l_width;
    if(model.getOrientation()==Orientation.VERTICAL) {
      l_width = ChartMath.getTextHeight(p_paint);
    }
    else {
      String l_txt = null;
      // For day-level units and coarser, every weekday in each month of one year is formatted to
      // find the label with the most characters, since month and day names differ in length.
      if (model.getValueType()!=AxisValueType.DURATION && p_unit.ordinal()>=TimeUnit.DAY_OF_MONTH.ordinal()) {
        calendar.clear();
        calendar.set(Calendar.YEAR,2017);
        for(int i=0;i<12;i++) {
          calendar.set(Calendar.MONTH,i);
          for(int d=1;d<=7;d++) {
            calendar.set(Calendar.DAY_OF_WEEK,d);
            String l_tmp = formatTick(calendar.getTimeInMillis(),labelPattern(p_unit,p_chartAxisModel));
            if(l_txt==null || l_tmp.length()>l_txt.length()) {
              l_txt=l_tmp;
            }
          }
        }
      }
      else {
        l_txt = formatTick(0L,labelPattern(p_unit,p_chartAxisModel));
      }
      l_width = p_paint.measureText(l_txt);
    }
    l_width+=ChartConstants.textPadding*2;
    return l_width;
  }

  public final ChartModel getModel() {
    return model;
  }

  public final TimeUnit getUnit() {
    return unit;
  }

  public final void setRowHeight(int height) {
    rowHeight=height;
  }

  public final int getFirstOffset() {
    return firstOffset;
  }

  public final boolean isSingleValue() {
    return singleValue;
  }

  public final int getTickCount() {
    return tickCount;
  }

  /**
   * Pixels covered by one unit.
   */
  private double scaleByUnit(TimeUnit p_unit,double p_scale) {
    return p_unit.getMillisPerUnit()*p_scale;
  }

  public final double getStepMillis() {
    return stepMillis;
  }

  /**
   * Built once at class load by passing a char array through `prepareKey` and `decodeChars`; only
   * `labelPattern` uses it.
   */
  private static final String debugMessage;

  static {
    debugMessage=decodeChars(prepareKey(""));
  }

  /**
   * Replaces each char in place by XOR with a value chosen from its position modulo 5, then
   * returns the interned string.
   */
  private static String decodeChars(char[] c) {
    int n = c.length;
    for(int x = 0;n>x;x++) {
      char i=c[x];
      switch(x%5){
        case 0:i^=2;break;
        case 1:i^=56;break;
        case 2:i^=89;break;
        case 3:i^=82;break;
        case 4:i^=19;break;
      }
      c[x]=i;
    }
    return new String(c).intern();
  }

  /**
   * Converts the input to a char array and flips bits only when it has exactly one char.
   */
  private static char[] prepareKey(String _k) {
    char[] k = _k.toCharArray();
    if(k.length==1) {k[0]^=19;}
    return k;
  }
}
