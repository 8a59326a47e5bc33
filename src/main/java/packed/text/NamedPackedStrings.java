package packed.text;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

// an archive of many small text strings, read through an index file of offsets and lengths; the data is stored as plain UTF-8
public class NamedPackedStrings
{
	FileChannel indexChannel;
	FileChannel valueChannel;

	byte[] data;
	private boolean fromAssets;
	private int[] offsets;
	private int[] lengths;
	public int count;
	int headerSize;
	int offsetWidth;
	int lengthWidth;
	private String name;
	
	private NamedPackedStrings(boolean fromAssets, String name)
	{
		this.fromAssets = fromAssets;
		this.name = name;
	}

	/**
	 * The record file is dir/indexKey.dat and the string file is dir/valueKey.dat. Never returns
	 * null; a failed load only shows as readString returning null.
	 */
	public static NamedPackedStrings open(String dir, String valueKey, String indexKey, boolean fromAssets, Date date)
	{
		NamedPackedStrings obj = new NamedPackedStrings(fromAssets, valueKey);
		obj.load(MainActivity.instance, dir + "/" + valueKey + ".dat", dir + "/" + indexKey + ".dat", date);
		return obj;
	}

	/**
	 * Records come from name_x.dat and strings from name.dat.
	 */
	public static NamedPackedStrings openSingle(String name, boolean fromAssets, Date date)
	{
		NamedPackedStrings obj = new NamedPackedStrings(fromAssets, name);
		obj.load(MainActivity.instance, name + ".dat", name + "_x.dat", date);
		return obj;
	}

	// copies the asset into the cache dir unless the flags file shows it is already there for this date
	private FileChannel openCachedFile(String path, Date date) throws IOException
	{
		File cached = new File(MainActivity.instance.getCacheDir(), path);
		String flagsPath = "flags_" + path;
		File cachedFlags = new File(MainActivity.instance.getCacheDir(), flagsPath);
		String flagsStr = "22:" + date;
		if (cachedFlags.exists())
		{
			FileInputStream stream = new FileInputStream(cachedFlags);
			byte[] buffer = new byte[100];
			int len = stream.read(buffer, 0, 100);
			stream.close();
			// An empty flags file, left by a copy cut short, reads -1 and does not match.
			String flags = new String(buffer, 0, Math.max(len, 0), "UTF-8");
			if (flags.equals(flagsStr))
				return new FileInputStream(cached).getChannel();
		}
		cached.getParentFile().mkdirs();
		cachedFlags.getParentFile().mkdirs();
		InputStream source = MainActivity.instance.getAssets().open(path, AssetManager.ACCESS_BUFFER);
		try
		{
			FileOutputStream destination = new FileOutputStream(cached, false);
			FileOutputStream destinationFlags = new FileOutputStream(cachedFlags, false);
			try
			{
				byte[] buffer = new byte[1024*1024];
				while (true)
				{
					int len = source.read(buffer);
					if (len == -1)
						break;
					destination.write(buffer, 0, len);
				}
				FileChannel result = new FileInputStream(cached).getChannel();
				// Written after the copy completes, so a copy cut short never leaves matching
				// flags behind.
				destinationFlags.write(flagsStr.getBytes(StandardCharsets.UTF_8));
				return result;
			}
			finally
			{
				destination.close();
				destinationFlags.close();
			}
		}
		finally
		{
			source.close();
		}
		
	}

	// the index file starts with hex fields for header size, offset width and length width,
	// followed by fixed-width hex records of offset and length into the data file
	private void load(Context context, String valuePath, String indexPath, Date date)
	{
		try
		{
			// From assets, all records are parsed now and the string file is held in memory;
			// otherwise both files are copied to the cache dir and records are read per call.
			if (fromAssets)
			{
				AssetManager assets = context.getAssets(); 
				InputStream indexStream = assets.open(indexPath);
				byte[] indexBytes = new byte[indexStream.available()];
				indexStream.read(indexBytes);
				indexStream.close();
				// Bytes 2-7 are three two-digit hex fields: "100804" gives headerSize 16,
				// offsetWidth 8, lengthWidth 4.
				headerSize = Integer.parseInt(new String(indexBytes, 2, 2, "UTF-8"), 16);
				offsetWidth = Integer.parseInt(new String(indexBytes, 4, 2, "UTF-8"), 16);
				lengthWidth = Integer.parseInt(new String(indexBytes, 6, 2, "UTF-8"), 16);
				
				// A trailing partial record is dropped: with that header, 134 bytes give (134 -
				// 16) / 12 = 9 records.
				count = (indexBytes.length - headerSize) / (offsetWidth + lengthWidth);
				
				offsets = new int[count];
				lengths = new int[count];
				for (int i = 0; i < count; i++)
				{
					int recordPos = headerSize + (offsetWidth + lengthWidth) * i;
					offsets[i] = Integer.parseInt(new String(indexBytes, recordPos, offsetWidth, "UTF-8"), 16);
					lengths[i] = Integer.parseInt(new String(indexBytes, recordPos + offsetWidth, lengthWidth, "UTF-8"), 16);
				}
				InputStream stream = assets.open(valuePath);
				data = new byte[stream.available()];
				stream.read(data);				
				stream.close();
			}
			else
			{
				indexChannel = openCachedFile(indexPath, date);
				
				byte[] temp = new byte[8];
				ByteBuffer buffer = ByteBuffer.allocate(8); 
				indexChannel.read(buffer);
				((Buffer) buffer).flip();
				buffer.get(temp, 0, 8);
				
				headerSize = Integer.parseInt(new String(temp, 2, 2, "UTF-8"), 16);
				offsetWidth = Integer.parseInt(new String(temp, 4, 2, "UTF-8"), 16);
				lengthWidth = Integer.parseInt(new String(temp, 6, 2, "UTF-8"), 16);

				valueChannel = openCachedFile(valuePath, date);

				long channelSize = indexChannel.size();
				count = ((int) channelSize - headerSize) / (offsetWidth + lengthWidth);
			}
			
		}
		catch (Exception e)
		{
			// a failed load leaves the archive empty
		}
	}

	/**
	 * Returns null for a zero length or any failure, such as an out-of-range index or a non-hex
	 * field.
	 */
	public String readString(int index)
	{
		try
		{
			if (fromAssets)
			{
				int len = lengths[index];
				if (len == 0)
					return null;
				int start = offsets[index];
				byte[] temp2 = new byte[len];
				for (int i = 0; i < len; i++)
					temp2[i] = data[start + i];
				return new String(temp2, "UTF-8");
			}
			else
			{
				// Both channels keep one shared position, so calls on one instance must not
				// overlap.
				int pos = headerSize + index * (offsetWidth + lengthWidth);
				indexChannel.position(pos);
				ByteBuffer buffer = ByteBuffer.allocate(offsetWidth + lengthWidth); 
				indexChannel.read(buffer);
				((Buffer) buffer).flip();
				byte[] temp = new byte[offsetWidth + lengthWidth];
				buffer.get(temp, 0, offsetWidth + lengthWidth);
				// Parsed before the offset, so an empty entry returns null without reading the
				// string file.
				int valueAddrLen = Integer.parseInt(new String(temp, offsetWidth, lengthWidth, "UTF-8"), 16);
				if (valueAddrLen == 0)
					return null;
				int valueAddr = Integer.parseInt(new String(temp, 0, offsetWidth, "UTF-8"), 16);
				valueChannel.position(valueAddr);
				ByteBuffer buffer2 = ByteBuffer.allocate(valueAddrLen); 
				valueChannel.read(buffer2);
				((Buffer) buffer2).flip();
				byte[] temp2 = new byte[valueAddrLen];
				buffer2.get(temp2, 0, valueAddrLen);
				// Both paths return the bytes as stored, with no position shift.
				return new String(temp2, "UTF-8");
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

}
