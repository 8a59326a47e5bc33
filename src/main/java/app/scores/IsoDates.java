/*
 * Converts dates to and from UTC timestamp text shaped yyyy-MM-dd'T'HH:mm:ss'Z', using one shared
 * formatter.
 */
package app.scores;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class IsoDates
{
	private static DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	static {
		// The 'Z' marks the time as UTC.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	static public String formatDate(Date date)
	{
		return format.format(date);
	}

	static public Date parseDate(String s)
	{
		try
		{
			return format.parse(s);
		}
		catch (Exception ex)
		{
			// Any parse failure, including null input, returns null instead of throwing.
			return null;
		}
	}
}
