/*
 * Reads entries from packed string tables and two small text assets under data/shared. Each table
 * reader opens its table on first call, caches it in a companion field reused by later calls, and
 * maps the caller's key to a slot with fixed modular arithmetic. Asset reads go through
 * MainActivity.instance, which must be set before any call.
 */
package app.series

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import net.prinoria.prinoria.shared.series.SeriesInfo
import net.prinoria.prinoria.sharedNot.application.MainActivity
import packed.text.NamedPackedStrings
import packed.text.PackedStringsC

class SharedData {

    companion object {
        /**
         * Passed to every table open call.
         */
        private val buildDate: Date = SeriesInfo.info.releaseDate

        private var etymIndex : PackedStringsC? = null
        private var wpIndex : PackedStringsC? = null
        private var charIndex : NamedPackedStrings? = null

        /**
         * Joins all lines of done.dat with no separator, so line breaks are dropped; on an
         * IOException the text read so far is returned.
         */
        fun readDoneFile(): String {
            val sb = StringBuilder()
            try {
                val input = MainActivity.instance.assets.open("data/shared/done.dat")
                val buff = BufferedReader(InputStreamReader(input, "UTF-8"))
                var line: String?
                do {
                    line = buff.readLine()
                    if (line != null) sb.append(line)
                } while (line != null)
                buff.close()
            } catch (e: IOException) {
            }

            return sb.toString()
        }

        fun readEtym(index: Int, isFr: Boolean): String {
            if (etymIndex == null) etymIndex = PackedStringsC.open(
                "data/shared", "we", "we_x", false,
                    buildDate
                )
            // slot of the entry in the packed table
            val k = ( index * 74 + (if (isFr) 42 else 3) ) % 354
            // Example: index 1 with isFr true gives (74 + 42) % 354 = 116; with isFr false, 77.
            return (etymIndex as PackedStringsC).readString(k)
        }

        @JvmStatic
        fun readChar(ch: Char) : String? {
            if (charIndex == null) charIndex = NamedPackedStrings.open(
                "data/shared", "wb", "wb_x", false,
                buildDate
            )
            // slot of the character in the packed table
            val k = (ch.code* 12853) % 27779
            // ch.code is at most 65535, so the product fits in an Int; 'A' (65) gives 835445 %
            // 27779 = 2075.
            return charIndex?.readString(k)
        }

        fun readWp(index: Int): String? {
            if (wpIndex == null) wpIndex = PackedStringsC.open(
                "data/shared", "wp", "wp_x", false,
                    buildDate
                )
            // slot of the entry in the packed table
            val n = index*359+452
            // Index 0 maps to slot 452 and index 1 to 811 % 858 = 811; any exception leaves null.
            var result: String? = null
            try {
                val k = n % 858
                result = wpIndex?.readString(k)
            } catch(e: Exception) {}
            return result
        }

        /**
         * Sets only lines[0] and lines[1], so the array needs at least two slots; a missing line
         * stores null.
         */
        fun readWqLines(lines: Array<String?>) {
            try {
                val input = MainActivity.instance.assets.open("data/shared/wq.dat")
                val buffer = BufferedReader(InputStreamReader(input, "UTF-8"))

                lines[0] = buffer.readLine()
                lines[1] = buffer.readLine()
                buffer.close()
            } catch (e: IOException) {
            }
        }
    }

}
