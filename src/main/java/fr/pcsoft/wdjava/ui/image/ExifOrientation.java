/*
 * Reads the EXIF orientation tag of an image from a named resource, a file or a byte array, and
 * applies the matching flip or rotation to a bitmap. Stream input is first copied into a temporary
 * file so the tag can be read by path, and that file is deleted afterwards. A read that throws
 * IOException is logged and leaves ORIENTATION_UNDEFINED, which applyOrientation treats as "leave
 * unchanged".
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.utils.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation
{
	//region Public Methods
	public static final Bitmap applyOrientation(Bitmap source,int mode)
	{
		// Modes with no case below, such as ORIENTATION_NORMAL or UNDEFINED, return the source
		// bitmap itself.
		Bitmap altered = source;
		switch(mode)
		{
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				altered = BitmapUtils.flipHorizontal(source);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				altered = BitmapUtils.flipVertical(source);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				// Transpose and transverse both pass flip mode 1, with a 270 and a 90 degree turn
				// respectively.
				altered = BitmapUtils.flipAndRotate(source, 1, 270.0);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				altered = BitmapUtils.flipAndRotate(source, 1, 90.0);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				altered = BitmapUtils.rotate(source, 90.0,0,0,0);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				altered = BitmapUtils.rotate(source, 180.0,0,0,0);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				altered = BitmapUtils.rotate(source, 270.0,0,0,0);
				break;
		}
		return altered;
	}

	private final static int readOrientationFromStream(InputStream ins) throws IOException
	{
		int result = ExifInterface.ORIENTATION_UNDEFINED;
		// The file is created before the try, so if creation fails there is nothing to delete.
		File tmp = FileUtils.createTempFile("",STRINGS[4],null);
		try
		{
			// ExifInterface reads from a file path, so the stream is copied to a temp file first
			StreamUtils.copyToFile(ins, tmp);
			// We use ExifInterface version to extract the orientation tag
			result = readOrientation(tmp.getPath());
		}
		finally
		{
			// Runs even when the copy or the read throws, so the temporary file is removed in
			// every case.
			if( tmp != null && tmp.exists() )
			{
				tmp.delete();
			}
		}
		return result;
	}

	public static final int readOrientation(String url)
	{
		int res = ExifInterface.ORIENTATION_UNDEFINED;
		try
		{
			InputStream ins = null;
			// A name the resource manager can open is read as a stream; anything else is treated
			// as a file path.
			if( (ins = ResourceManager.openStreamByName(url)) != null )
			{
				res = readOrientationFromStream( new BufferedInputStream(ins) );
			}
			else
			{
				String mime = BitmapUtils.getImageType(url, 1);
				// Only the two accepted MIME types are opened with ExifInterface; any other type
				// keeps the undefined result.
				if( mime != null && (mime.equalsIgnoreCase(STRINGS[0]) || mime.equalsIgnoreCase(STRINGS[3])))
				{
					ExifInterface exif = new ExifInterface(FileUtils.getFile(url).getPath());
					res = exif.getAttributeInt(STRINGS[1], ExifInterface.ORIENTATION_UNDEFINED);
				}
			}
		}
		catch(IOException _e)
		{
			// Only IOException is caught, and the result then stays undefined.
			DebugLog.logError(STRINGS[2],_e);
		}
		return res;
	}
	
	public static final int readOrientation(byte[] data)
	{
		int res = ExifInterface.ORIENTATION_UNDEFINED;
		try
		{
			// Byte data always takes the temporary file route.
			res = readOrientationFromStream( new BufferedInputStream(new ByteArrayInputStream(data)) );
		}
		catch(IOException _e)
		{
			DebugLog.logError(STRINGS[2],_e);
		}
		return res;
	}

	//endregion
	
	//region Private statics
	private final static String[] STRINGS =
	{
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer(""))
	};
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
        encoded[n] = (char) (c ^ 94);
        break;
      case 1:
        encoded[n] = (char) (c ^ 96);
        break;
      case 2:
        encoded[n] = (char) (c ^ 50);
        break;
      case 3:
        encoded[n] = (char) (c ^ 52);
        break;
      default:
        encoded[n] = (char) (c ^ 51);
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
      buffer[0]^= 51;
    }
    return buffer;
  }

}
