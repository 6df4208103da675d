package fr.pcsoft.wdjava.ui.activite;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fr.pcsoft.wdjava.gallery.MediaPicker;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité d'une fenêtre : une Toolbar (l'action bar, au titre de la fenêtre) puis le contenu de la fenêtre.
 */
public abstract class WDActivite extends AppCompatActivity
{
	private WDFenetre fenetre;

	protected abstract WDFenetre getFenetre();

	/** La fenêtre affichée par cette activité. */
	public final WDFenetre getWDFenetre()
	{
		return fenetre;
	}

	@Override
	protected void onCreate(Bundle etat)
	{
		super.onCreate(etat);
		fenetre = getFenetre();
		LinearLayout racine = new LinearLayout(this);
		racine.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = new Toolbar(this);
		racine.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(racine);
		setSupportActionBar(toolbar);
		racine.addView(fenetre.ouvrirDans(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (fenetre.getActionBar() != null)
		{
			fenetre.getActionBar().appliquerStyle(toolbar);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityLauncher.setCurrentActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		fenetre.onPauseActivite(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		MediaPicker.relayResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityLauncher.clearCurrentActivity(this);
		fenetre.onActiviteDetruite(this, !isChangingConfigurations());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (fenetre.getMenuPrincipal() != null)
		{
			fenetre.getMenuPrincipal().remplir(menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (fenetre.getMenuPrincipal() != null && fenetre.getMenuPrincipal().selectionner(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
