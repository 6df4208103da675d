/*
 * Keeps a chart's points and series in memory and serves as its own data source for renderers.
 * setPoints replaces labels and abscissas, either ranks 0..n-1 or given instants with formatted
 * labels, and leaves the series untouched. ajouterSerie marks the model not loaded until load is
 * called. Renderers read the index range, labels and values; a series shorter than the point list
 * reads as 0 past its end.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.FormatUtils;
import fr.pcsoft.wdjava.ui.champs.chart.render.AxisValueType;

/**
 * Données d'un graphe : des séries de valeurs sur des points communs, chaque point ayant un libellé et une abscisse
 * (TickScale : instants d'un axe de temps, du type donné, sinon le rang des points) ; ses réglages et ses axes.
 * Le modèle est sa propre source de données.
 */
public class ChartModel
{
	private final ChartConfig config;
	private final ChartAxisModel axeX = new ChartAxisModel();
	private final ChartAxisModel axeY = new ChartAxisModel();
	private final List<String> libelles = new ArrayList<>();
	private final List<String> nomsSeries = new ArrayList<>();
	private final List<double[]> series = new ArrayList<>();
	private TickScale abscisses;
	private AxisValueType typeAbscisses;
	private Orientation orientation = Orientation.HORIZONTAL;
	private boolean charge;

	public ChartModel(ChartConfig config)
	{
		this.config = config;
	}

	public ChartConfig getConfig()
	{
		return config;
	}

	/** Les points : leur libellé ; les abscisses sont leur rang. */
	public void setPoints(String... libelles)
	{
		this.libelles.clear();
		// Example: setPoints("A", "B", "C") gives abscissas 0, 1, 2 and getLastIndex 2, and the
		// value type becomes null.
		long[] rangs = new long[libelles.length];
		for (int i = 0; i < libelles.length; i++)
		{
			this.libelles.add(libelles[i]);
			rangs[i] = i;
		}
		abscisses = new TickScale(rangs);
		typeAbscisses = null;
	}

	/** Les points d'un axe de temps : leur instant (ms), du type donné ; leur libellé est leur date-heure. */
	public void setPoints(AxisValueType type, long... instants)
	{
		libelles.clear();
		for (long instant : instants)
		{
			// Every instant gets a label with the same fixed mask, whatever the axis type.
			libelles.add(FormatUtils.format(new WDDateHeure(new Date(instant)), "JJ/MM HH:mm"));
		}
		abscisses = new TickScale(instants);
		typeAbscisses = type;
	}

	public void ajouterSerie(String nom, double... valeurs)
	{
		nomsSeries.add(nom);
		// The array is kept as given, not copied.
		series.add(valeurs);
		charge = false;
	}

	public boolean isLoaded()
	{
		return charge;
	}

	/** Les séries ajoutées sont prises en compte au prochain dessin. */
	public void load()
	{
		charge = true;
	}

	public ChartModel getDataSource()
	{
		return this;
	}

	public TickScale getTickScale()
	{
		return abscisses;
	}

	public int getFirstIndex()
	{
		return 0;
	}

	public int getLastIndex()
	{
		// With no points this gives -1, so a renderer's point count comes out 0.
		return libelles.size() - 1;
	}

	/** Type des abscisses d'un axe de temps ; null pour des points simplement rangés. */
	public AxisValueType getValueType()
	{
		return typeAbscisses;
	}

	public Orientation getOrientation()
	{
		return orientation;
	}

	public ChartAxisModel getXAxis()
	{
		return axeX;
	}

	public ChartAxisModel getYAxis()
	{
		return axeY;
	}

	public String getLabel(int indice)
	{
		return libelles.get(indice);
	}

	public int getSeriesCount()
	{
		return series.size();
	}

	public String getSeriesName(int serie)
	{
		return nomsSeries.get(serie);
	}

	public double getValue(int serie, int indice)
	{
		double[] valeurs = series.get(serie);
		// Example: a series of two values read at index 3 gives 0.
		return indice < valeurs.length ? valeurs[indice] : 0;
	}
}
