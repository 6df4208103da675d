package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.ResultTask;

public abstract class DrawableLoader extends ResultTask<Drawable>
{
	//region Public Methods
	/**
	 * Runs the loader synchronously and returns the loaded drawable, or null on error.
	 */
	public final Drawable loadSync()
	{
		Drawable d = null;
		try
		{
			this.run();
			d = this.getResult();
		}
		catch(Exception _e)
		{
			DebugLog.logError(LOG_TAG, _e);
		}
		return d;
	}

	/**
	 * Provides a cache key for the calling loader
	 * @return the key as string
	 */
	public abstract String cacheKey();
	//endregion

	//region Protected Fields
	protected DecodeOptions options = ImageLoader.newDefaultOptions();
	//endregion

	//region Protected Methods
	/**
	 * Marks the decoding options as having a target fixed by the viewer.
	 */
	@Override
	protected void prepare()
	{
		options.hasTarget = true;
		super.prepare();
	}

	//endregion

  private static String xorDecode(char[] encoded)
  {
    final int length = encoded.length;
    for( int n = 0;length > n;n++ )
    {
      final char c = encoded[n];
      switch( n % 5 )
      {
      case 0:
        encoded[n] = (char) (c ^ 41);
        break;
      case 1:
        encoded[n] = (char) (c ^ 73);
        break;
      case 2:
        encoded[n] = (char) (c ^ 79);
        break;
      case 3:
        encoded[n] = (char) (c ^ 121);
        break;
      default:
        encoded[n] = (char) (c ^ 59);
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
      buffer[0]^= 59;
    }
    return buffer;
  }

	private final static String LOG_TAG = xorDecode(toCharBuffer(""));
}
