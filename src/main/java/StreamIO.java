/*
 * Writes ints as four big-endian bytes for saved records, and readInt turns those four bytes back
 * into the int. It also reads resources into byte buffers and text lines. loadResource reads a
 * whole resource in 1024-byte chunks. When a resource is missing or cannot be read, it logs the
 * problem and returns an emptied buffer instead of throwing, and readLines splits such bytes into
 * lines.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

// Reading and writing ints, loading resources
final class StreamIO
{
	private StreamIO()
	{
	}

	// 4 bytes, big-endian
	static int readInt(final ByteArrayInputStream in)
	{
		final int b0 = in.read();
		final int b1 = in.read();
		final int b2 = in.read();
		final int b3 = in.read();
		// Each byte is masked, so its sign does not matter; past the end of the stream read gives
		// -1, and masking turns that into 0xFF.
		return ((b0 & 0xFF) << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
	}

	static void writeInt(final ByteArrayOutputStream out, final int v)
	{
		out.write((v >>> 24) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write(v & 0xFF);
	}

	// The resource "/name" in a ByteBuffer (empty if it is missing)
	static ByteBuffer loadResource(final String name)
	{
		final ByteBuffer buffer = new ByteBuffer();
		InputStream in = null;
		try
		{
			in = StreamIO.class.getResourceAsStream("/" + name);
			if (in == null)
			{
				Config.logError("missing resource " + name);
				buffer.allocate(0);
				return buffer;
			}
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] chunk = new byte[1024];
			int n;
			while ((n = in.read(chunk)) > 0)
			{
				out.write(chunk, 0, n);
			}
			final byte[] bytes = out.toByteArray();
			buffer.data = bytes;
			buffer.length = bytes.length;
		}
		catch (Exception e)
		{
			Config.logError("could not read resource " + name);
			buffer.allocate(0);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return buffer;
	}

	// The lines of a UTF-8 text, without line ends; empty lines and lines starting with # are left out
	static Vector readLines(final byte[] data)
	{
		String all;
		try
		{
			all = new String(data, "UTF-8");
		}
		catch (Exception e)
		{
			// If UTF-8 is not supported, the platform's default encoding is used instead.
			all = new String(data);
		}
		final Vector lines = new Vector();
		int pos = 0;
		while (pos < all.length())
		{
			int end = all.indexOf('\n', pos);
			if (end < 0)
			{
				end = all.length();
			}
			String line = all.substring(pos, end);
			// A last line with no newline runs to the end of the text, and a trailing '\r' is cut
			// off, so CRLF text splits the same as LF text.
			pos = end + 1;
			if (line.endsWith("\r"))
			{
				line = line.substring(0, line.length() - 1);
			}
			if (line.length() > 0 && line.charAt(0) != '#')
			{
				lines.addElement(line);
			}
		}
		return lines;
	}

	static ByteBuffer open(final String name)
	{
		return loadResource(name);
	}
}
