/*
 * Exposes one Metadata instance, built in the static initializer, whose methods return a fixed
 * HTML anchor citing a printed source and a Date built from fixed calendar fields.
 */
package net.prinoria.prinoria.shared.series;

import java.util.Calendar;
import java.util.Date;

public final class SeriesInfo {
    public static final SeriesInfo.Metadata info;

    static {
        info = new SeriesInfo.Metadata();
    }

    public static final class Metadata {
        private Metadata() {
        }

        public final String getCitation() {
            return "<a href='https://www.amazon.fr/Chinese-Characters-L-Wieger-ebook/dp/B00CWR4XA2/ref=sr_1_5?__mk_fr_FR=%C3%85M%C3%85%C5%BD%C3%95%C3%91&amp;crid=ZRMGWW41P433&amp;keywords=chinese+characters+wieger&amp;qid=1663233152&amp;sprefix=chinese+characters+wieger%2Caps%2C55&amp;sr=8-5'>CHINESE CHARACTERS by Dr. L. Wieger SJ</a></string>";
        }

        public final Date getReleaseDate() {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, and set(year, month, day) leaves the time-of-day
            // fields at the current time, so each call returns a new Date carrying the clock time
            // of the call.
            calendar.set(2017, 1, 15);
            return calendar.getTime();
        }
    }
}
