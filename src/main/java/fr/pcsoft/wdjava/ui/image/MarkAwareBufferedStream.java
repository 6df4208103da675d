package fr.pcsoft.wdjava.ui.image;

import java.io.BufferedInputStream;
import java.io.InputStream;

final class MarkAwareBufferedStream extends BufferedInputStream
{
	MarkAwareBufferedStream(InputStream in)
	{
		super(in);
	}

	@Override
	public synchronized  void mark(int readLimit)
	{
		// Ensures a minimal mark limit of 128 KiB
		super.mark(Math.max(readLimit,131072));
		}

}
