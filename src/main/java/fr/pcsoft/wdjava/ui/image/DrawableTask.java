package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.compat.ApiCompat;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

import java.util.concurrent.RejectedExecutionException;

public abstract class DrawableTask extends AsyncTask<Object,Void,Drawable>
{
	//region Public Methods
	public final void removeProgress()
	{
		try
		{
			if( progressBar != null && progressBar.getParent() != null )
			{
				((ViewGroup) progressBar.getParent()).removeView(progressBar);
			}
		}
		catch(RejectedExecutionException _e)
		{
			throw _e;
		}
		progressBar = null;
	}
	
	@Override
	protected Drawable doInBackground(Object... params)
	{
		if( loader == null )
		{
			return null;
		}
		loader.run();
		Drawable drawable = null;
		try
		{
			drawable = loader.getResult();
		}
		catch (Exception e)
		{
			DebugLog.logError(LOG_TAG, e);
		}
		return drawable;
	}
	//endregion
	
	//region Constructor
	public DrawableTask(DrawableLoader loader)
	{
		super();
		this.loader = loader;
	}
	//endregion
	
	//region Protected Methods
	@Override
	protected void onCancelled()
	{
		release();
	}

	protected abstract void showProgress(ProgressBar pb);
	protected abstract void attachProgress(ProgressBar pb);
	//endregion

	//region Private Methods
	private final void setupProgress()
	{
		if( progressBar != null )
		{
			if( progressBar.getParent() == null )
			{
				attachProgress(progressBar);
			}
			showProgress(progressBar);
		}
	}
	//endregion
	
	//region Public Methods
	public final String getKey()
	{
		return( (loader != null) ? loader.cacheKey() : null );
	}
	
	/**
	 * 
	 * Method to start the separate task that will load the underlying bitmap
	 * 
	 * @param doProgress indicate that the loading has to setup a progress bar
	 */
	public final void start(boolean doProgress)
	{
		if( doProgress )
		{
			if( progressBar == null )
			{
				// We create the progressbar
				progressBar = new ProgressOverlay( this , ActivityLauncher.getCurrentActivity() , null , android.R.attr.progressBarStyle );
				// We put some padding to prevent the progress to collide the border
				int padding = MathUtils.defaultSpacing;
				progressBar.setPadding(padding,padding,padding,padding);
			}
		}
		// We execute the task onto a separate thread of execution
		try
		{
			ApiCompat.getInstance().execute(this, new Object[0]);
		}
		catch ( RejectedExecutionException re )
		{
			// In case the use of the concurrent execution thread failed, we execute manually the task
			onPostExecute(doInBackground());
		}
	}
	
	public final void refreshProgress()
	{
		if( progressBar != null )
		{
			showProgress(progressBar);
		}
	}

	protected void release() {
		loader = null;
		removeProgress();
	}

	public final void cancelTask()
	{
		removeProgress();
		this.cancel(true);
	}
	
	@Override
	protected void onPostExecute(Drawable result)
	{
		release();
	}

	@Override
	protected void onPreExecute()
	{
		setupProgress();
	}
	//endregion
	
	//region Private Fields
	private DrawableLoader loader = null;
	private ProgressBar progressBar = null;
	//endregion
	
	private final static String LOG_TAG = xorDecode(toCharBuffer(""));

  private static String xorDecode(char[] encoded)
  {
    final int length = encoded.length;
    for( int n = 0;length > n;n++ )
    {
      final char c = encoded[n];
      switch( n % 5 )
      {
      case 0:
        encoded[n] = (char) (c ^ 79);
        break;
      case 1:
        encoded[n] = (char) (c ^ 89);
        break;
      case 2:
        encoded[n] = (char) (c ^ 75);
        break;
      case 3:
        encoded[n] = (char) (c ^ 76);
        break;
      default:
        encoded[n] = (char) (c ^ 53);
        break;
      }
    }
    return new String(encoded).intern();
  }

  private static char[] toCharBuffer(String source)
  {
    final char[] buffer = source.toCharArray();
    if( buffer.length == 1 )
    {
      buffer[0]^= 53;
    }
    return buffer;
  }
}
