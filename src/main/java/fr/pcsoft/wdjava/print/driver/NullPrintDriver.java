/*
 * Implements the print driver interface without doing any printing. Every void method returns at
 * once, and every query returns a fixed neutral value: zero, false or null. No state is kept, so
 * calls may come in any order and repeat freely. Callers must be ready for null from
 * getPropertyObject, createFontStyle, getDescription, getSettings and getPrinterName, and must not
 * divide by the zero sizes or scale it reports.
 */
package fr.pcsoft.wdjava.print.driver;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.print.IPrintDriver;
import fr.pcsoft.wdjava.print.IPrintListener;
import fr.pcsoft.wdjava.print.PrintFont;
import fr.pcsoft.wdjava.print.WDPrintException;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.dessin.peintre.LinePattern;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintModel;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintStyle;

import java.io.InputStream;

/**
 * Classe qui émule un pilote d'impression par défaut : aucune opération n'est effectuée.
 */
public class NullPrintDriver implements IPrintDriver
{

	@Override
	public double getDoubleValue(String nameValue)
	{
		return 0.0;
	}

	@Override
	public double getDoubleValueAt(String nameValue, double index, PrintFont font)
	{
		return 0.0;
	}

	@Override
	public int printTextBlock(String textToPrint, double widthManagedMm, double leftMarginMm, double xMm, double yMm, int hAlignment, int printOverflow) throws WDPrintException
	{
		// Reports zero for the printed block whatever text or overflow mode is given, since
		// nothing is laid out.
		return 0;
	}

	@Override
	public WDObjet getPropertyObject(int typeProp)
	{
		return null;
	}

	@Override
	public PrintFont createFontStyle(String sFontName, double dSizeInPoints, boolean bItalic, boolean bStrikeOut, boolean bBold, boolean bUnderline, int iCharset)
	{
		return null;
	}

	@Override
	public String getDescription(boolean bHumanReadable)
	{
		return null;
	}

	@Override
	public void setScale(double scale)
	{
	}

	@Override
	public void setMargins(double x1, double y1, double x2, double y2)
	{
	}

	@Override
	public void drawBox(double x1Mm, double y1Mm, double x2Mm, double y2Mm, double thicknessMm, ColorValue fgColor, ColorValue bgColor, PaintStyle style) throws WDPrintException
	{
	}

	@Override
	public void drawTable(double fLeftTopMarginX, double fLeftTopMarginY, double fColWidth, double fRowHeight, double fColSeparatorPenWidth, ColorValue colSeparatorColor, ColorValue rowSeparatorColor, PaintStyle fill, int colCount, double rowHeight, double boxHeight) throws WDPrintException
	{
	}

	@Override
	public void drawLine(double x1Mm, double y1Mm, double x2Mm, double y2Mm, double thicknessMm, ColorValue fgColor, PaintStyle style, LinePattern pattern) throws WDPrintException
	{
	}

	@Override
	public void setPrintListener(IPrintListener listener)
	{
	}

	@Override
	public void setPrintSettings(PrintFont settings) throws WDPrintException
	{
	}

	@Override
	public void drawCanvasArea(PaintModel model, double x1Mm, double y1Mm, double x2Mm, double y2Mm) throws WDPrintException
	{
	}

	@Override
	public void drawImageStream(InputStream is, int iCompression, int dpiX, long size, double x1Mm, double y1Mm, double x2Mm, double y2Mm) throws WDPrintException
	{
	}

	@Override
	@Deprecated
	public void drawObjectLegacy(Object objectToDraw, double minXMm, double minYMm, double maxXMm, double maxYMm, double managedHeightMm, double relativeX, double relativeY, double xKeepRatioMm, int mode) throws WDPrintException
	{
	}

	@Override
	@Deprecated
	public void drawObjectCompact(Object objectToDraw, double minXMm, double minYMm, double maxXMm, double maxYMm, int xKeepRatioMm) throws WDPrintException
	{
	}

	@Override
	public void setPrinterProperty(String key, int value) throws WDPrintException
	{
	}

	@Override
	public boolean isReady()
	{
		// The driver never reports itself ready, so code that waits for readiness before printing
		// skips its work here.
		return false;
	}

	@Override
	public boolean setPropertyObject(int iWLPropId, WDObjet propValue)
	{
		// Refusing every property keeps setPropertyObject consistent with getPropertyObject, which
		// returns null for any type.
		return false;
	}

	@Override
	public double getWidth()
	{
		// A zero width means any ratio computed against the page size gives infinity or NaN rather
		// than a usable scale.
		return 0.0;
	}

	@Override
	public void setWidth(double widthMm)
	{
	}

	@Override
	public void setCopies(int copies) throws WDPrintException
	{
	}

	@Override
	public boolean selectOption(String driverOption) throws WDPrintException
	{
		// No option is ever accepted, whatever name is passed.
		return false;
	}

	@Override
	public void beginJob() throws WDPrintException
	{
	}

	@Override
	public boolean openDocument(String reportName) throws WDPrintException
	{
		// A false result tells the caller that no document was opened for the given report name.
		return false;
	}

	@Override
	public PrintFont getSettings()
	{
		return null;
	}

	@Override
	public int getPageCount()
	{
		// Both page counters stay at zero because endPage does not advance anything.
		return 0;
	}

	@Override
	public int getCurrentPage()
	{
		return 0;
	}

	@Override
	public double getMarginLeft()
	{
		return 0;
	}

	@Override
	public void endPage() throws WDPrintException
	{
	}

	@Override
	public String getPrinterName()
	{
		return null;
	}

	@Override
	public double getScale()
	{
		// Like getZoom below, a zero scale would make any division by it yield infinity or NaN.
		return 0.0;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public double getHeight()
	{
		return 0.0;
	}

	@Override
	public boolean isCancelled()
	{
		// Printing is never reported as cancelled, so a loop that polls this flag does not stop
		// because of this driver.
		return false;
	}

	@Override
	public double getZoom()
	{
		return 0.0;
	}

}
