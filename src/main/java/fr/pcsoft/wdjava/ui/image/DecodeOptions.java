package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;

import fr.pcsoft.wdjava.compat.ApiCompat;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.ContextException;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.utils.BitmapUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class DecodeOptions extends BitmapFactory.Options implements Cloneable
{
	//region Public Fields
	public static final int FLAG_BIT_1 = 1;
	public static final int FLAG_BIT_2 = 2;
	public static final int FLAG_BIT_4 = 4;
	public static final int FLAG_BIT_8 = 8;
	public static final int FLAG_BIT_16 = 16;

	/**
	 * Indicates if sampled decoding is allowed.
	 */
	public boolean sampleEnabled = true;
	/**
	 * Buffer reuse option.
	 */
	public boolean reuseBuffer = false;
	
	/**
	 * Indicates the requested output width.
	 */
	int reqWidth = -1;
	/**
	 * Indicates the requested output height.
	 */
	int reqHeight = -1;
	/**
	 * Determines if the requested target is fixed by the viewer.
	 */
	boolean hasTarget = false;
	/**
	 * Additional scale factor applied to the decoded bitmap.
	 */
	public int scaleFactor = 1;
	/**
	 * Contains the additional rotation that will be applied to the final render
	 */
	public int rotation = 0;
	/**
	 * Determines if the returned bitmap will be forced to be mutable
	 */
	private boolean forceMutable = false;
	/**
	 * Flag that indicates that the Exif meta-data should be used to correctly position the 
	 * image.
	 */
	public boolean exifCorrection = false;
	/**
	 * Exif orientation of the image
	 */
	public int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;
	/**
	 * Indicates the target density of the UI on which the image will be displayed
	 */
	public int densityTarget = -1;
	/**
	 * Split grid settings
	 */
	public int gridColumns = 1;
	public int gridRows = 1;
	/**
	 * Various binary flag for decoding
	 */
	private int flags = 0;

	//endregion
	
	//region Private Static
	private final static String LOG_TAG = xorDecode(toCharBuffer(""));
	//endregion

	/**
	 * Constructor
	 */
	public DecodeOptions()
	{
		super();
		inScaled = false;
	}
	
	/**
	 * Applies the additional transformations defined by these options to the given bitmap.
	 */
	public Bitmap applyTransforms(Bitmap input)
	{
		if( input != null && needsTransform() )
		{
			if( scaleFactor != 1 )
			{
				// This step applies the additional scale factor
				input = BitmapUtils.scaleBitmap(input, scaleFactor);
			}
			if( rotation != 0 )
			{
				// This step apply the additional rotation if needed
				input = BitmapUtils.applyRotation(input, rotation);
			}
			if( forceMutable && !input.isMutable() )
			{
				// This step allow to return a non altered bitmap as mutable 
				input = BitmapUtils.toMutable(input);
			}
			if( exifCorrection && exifOrientation > 0 )
			{
				// This step will correctly reposition the image according to EXIF meta data
				input = ExifOrientation.applyOrientation(input, exifOrientation);
			}
		}
		return input;
	}

	/**
	 * Returns a boolean that indicates if the resulting bitmap may need additional transformation.
	 */
	public final boolean needsTransform()
	{
		return( scaleFactor != 1 || rotation != 0 || hasFixedTarget() || forceMutable || exifCorrection || (inDensity != 0 && inDensity != inTargetDensity && inScaled) );
	}

	/**
	 * Sets the size of the resource to return. This option disables sampling.
	 */
	public final void setRequestedSize(int width,int height)
	{
		flags|= FLAG_BIT_16;
		// We set the requested dimension
		setTarget(width, height, false);
		// Now that the target size is known, sampling is disabled
		sampleEnabled = false;
	}
	
	/**
	 * Computes the sample size that should be used by the decode method.
	 * 
	 * @return the reduction factor to apply on the source image to decode
	 */
	public int computeSampleSize()
	{
		int inSampleSize = 1;
		if( outHeight > reqHeight || outWidth > reqWidth )
		{
			// We compute the exact downscale factor to apply
			final int hRatio = Math.round((float) outHeight / (float) reqHeight);
			final int wRatio = Math.round((float) outWidth / (float) reqWidth);
			// We used the greatest factor value
			inSampleSize = Math.max(hRatio, wRatio);
		}
		return inSampleSize;
	}

	/**
	 * Define the target dimension of the image to create
	 * @param width
	 * @param height
	 * @param hasTarget true if the dimension is fixed by the viewer
	 */
	public final void setTarget(int width, int height, boolean hasTarget)
	{
		reqWidth = width;
		reqHeight = height;
		this.hasTarget = hasTarget;
	}

	/**
	 * Definition of the existing target
	 * @param source
	 * @param hasTarget true if the dimension is fixed by the viewer
	 */
	public final void setTargetFromView(View source, boolean hasTarget) {
		reqWidth = ViewUtils.getWidth( source );
		reqHeight = ViewUtils.getHeight( source );
		this.hasTarget = hasTarget;
	}

	/**
	 * Use the following method to turned on / off binary flag
	 * @param flag
	 * @param isSet
	 */
	public final void setFlag(int flag,boolean isSet)
	{
		if( isSet )
		{
			flags|= flag;
		}
		else
		{
			flags&= ~flag;
		}
	}
	
	/**
	 * Setter for forcing the render to be mutable
	 * @param forceMutable
	 */
	public final void setForceMutable(boolean forceMutable)
	{
		this.forceMutable = forceMutable;
		try
		{
			ApiCompat.getInstance().setInMutable(this,this.forceMutable);
		}
		catch( ContextException _e )
		{
		}
	}
	
	/**
	 * Activates the EXIF correction according to OS version
	 * @param activateCorrection activate or desactivate the option
	 */
	public final void setExifCorrection(boolean activateCorrection)
	{
		if (VersionUtils.isAtLeast(AndroidVersion.ECLAIR) )
		{
			this.exifCorrection = activateCorrection;
		}
	}

	/**
	 * Sets inSampleSize from the computed sample size.
	 */
	public void applySampleSize()
	{
		inSampleSize = computeSampleSize();
	}
	
	/**
	 * Small helper for complete definition copy of this object
	 */
	public final DecodeOptions copy() {
		DecodeOptions copy = null;
		try 
		{
			copy = (DecodeOptions) this.clone();
		}
		catch(CloneNotSupportedException _e)
		{
			DebugLog.logError(LOG_TAG, _e);
		}
		return copy;
	}
	
	/**
	 * Small helper method that indicates if the final rendering size has a precise value or not
	 * according to the current options
	 * @return true if a fixed scale size value is defined for this object
	 */
	final boolean hasFixedTarget()
	{
		return( hasTarget && reqWidth > 0 && reqHeight > 0 && gridColumns == 1 && gridRows == 1);
	}
	
	/**
	 * Small function to check if a flag is set or not
	 * @param flag targeted flag to check
	 * @return the value of the specified flag
	 */
	public final boolean hasFlag(int flag)
	{
		return (flags & flag) == flag;
	}

  private static String xorDecode(char[] encoded)
  {
    final int length = encoded.length;
    for( int n = 0;length > n;n++ )
    {
      final char c = encoded[n];
      switch( n % 5 )
      {
      case 0:
        encoded[n] = (char) (c ^ 123);
        break;
      case 1:
        encoded[n] = (char) (c ^ 91);
        break;
      case 2:
        encoded[n] = (char) (c ^ 100);
        break;
      case 3:
        encoded[n] = (char) (c ^ 23);
        break;
      default:
        encoded[n] = (char) (c ^ 11);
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
      buffer[0]^= 11;
    }
    return buffer;
  }
	
}
