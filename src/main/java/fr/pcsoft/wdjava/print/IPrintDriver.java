/*
 * Contract that a print back end fulfils for the report engine. It covers opening a job and a
 * document, creating fonts, and placing text blocks, boxes, lines, tables, images and canvas
 * areas, with coordinates and sizes given in millimetres as the parameter names state. It also
 * ends pages and reports page count, size, margins, scale and zoom. Every drawing and job-control
 * call can throw WDPrintException, so callers must be ready to stop partway through a document.
 * Fonts come back as PrintFont from createFontStyle, and the same type carries the current
 * settings through setPrintSettings and getSettings.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.dessin.peintre.LinePattern;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintModel;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintStyle;

import java.io.InputStream;

/**
 * Pilote d'impression : document, pages, polices, textes et dessins (positions en millimètres).
 */
public interface IPrintDriver
{
	double getDoubleValue(String nameValue);
	double getDoubleValueAt(String nameValue, double index, PrintFont font);
	int printTextBlock(String textToPrint, double widthManagedMm, double leftMarginMm, double xMm, double yMm, int hAlignment, int printOverflow) throws WDPrintException;
	WDObjet getPropertyObject(int typeProp);
	/**
	 * The booleans come in the order italic, strike-out, bold, underline, which is the order the
	 * PrintFont constructor takes. A swapped argument changes the style without any compile error.
	 */
	PrintFont createFontStyle(String sFontName, double dSizeInPoints, boolean bItalic, boolean bStrikeOut, boolean bBold, boolean bUnderline, int iCharset);
	String getDescription(boolean bHumanReadable);
	void setScale(double scale);
	void setMargins(double x1, double y1, double x2, double y2);
	void drawBox(double x1Mm, double y1Mm, double x2Mm, double y2Mm, double thicknessMm, ColorValue fgColor, ColorValue bgColor, PaintStyle style) throws WDPrintException;
	void drawTable(double fLeftTopMarginX, double fLeftTopMarginY, double fColWidth, double fRowHeight, double fColSeparatorPenWidth, ColorValue colSeparatorColor, ColorValue rowSeparatorColor, PaintStyle fill, int colCount, double rowHeight, double boxHeight) throws WDPrintException;
	void drawLine(double x1Mm, double y1Mm, double x2Mm, double y2Mm, double thicknessMm, ColorValue fgColor, PaintStyle style, LinePattern pattern) throws WDPrintException;
	void setPrintListener(IPrintListener listener);
	/**
	 * Takes the same PrintFont type that createFontStyle returns and getSettings reads back.
	 */
	void setPrintSettings(PrintFont settings) throws WDPrintException;
	void drawCanvasArea(PaintModel model, double x1Mm, double y1Mm, double x2Mm, double y2Mm) throws WDPrintException;
	/**
	 * The image arrives as a raw stream together with its compression code, horizontal dpi and
	 * byte size. The rectangle (x1Mm,y1Mm)-(x2Mm,y2Mm) is where it is placed.
	 */
	void drawImageStream(InputStream is, int iCompression, int dpiX, long size, double x1Mm, double y1Mm, double x2Mm, double y2Mm) throws WDPrintException;
	@Deprecated
	void drawObjectLegacy(Object objectToDraw, double minXMm, double minYMm, double maxXMm, double maxYMm, double managedHeightMm, double relativeX, double relativeY, double xKeepRatioMm, int mode) throws WDPrintException;
	@Deprecated
	void drawObjectCompact(Object objectToDraw, double minXMm, double minYMm, double maxXMm, double maxYMm, int xKeepRatioMm) throws WDPrintException;
	void setPrinterProperty(String key, int value) throws WDPrintException;
	boolean isReady();
	boolean setPropertyObject(int iWLPropId, WDObjet propValue);
	double getWidth();
	void setWidth(double widthMm);
	void setCopies(int copies) throws WDPrintException;
	boolean selectOption(String driverOption) throws WDPrintException;
	void beginJob() throws WDPrintException;
	boolean openDocument(String reportName) throws WDPrintException;
	PrintFont getSettings();
	int getPageCount();
	int getCurrentPage();
	double getMarginLeft();
	void endPage() throws WDPrintException;
	String getPrinterName();
	double getScale();
	void reset();
	double getHeight();
	boolean isCancelled();
	double getZoom();
}
