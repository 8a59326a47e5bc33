/*
 * Renders the Howell detail page for the selected character. It reads the character's entry,
 * collects the numbers on its phonosemantic "p" and semantic "s" elements, and fetches each
 * element's text. That text gets link attributes and goes through the list transformer held by
 * MainActivity. Each element becomes a collapsible section, with phonosemantic sections first and
 * one running index shared by both kinds. A gray no-result message stands in when nothing is
 * found. Series numbers play no part, so refresh and setSeries do nothing.
 */
package app.series.howell

import android.view.LayoutInflater
import android.view.View
import app.binding.SeriesTabHowellBinding
import app.main.AppSettings
import app.main.LookupActivity
import java.io.ByteArrayInputStream
import java.io.StringReader
import java.io.StringWriter
import java.nio.charset.Charset
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import net.prinoria.ddbaccess.R
import net.prinoria.prinoria.shared.series.SeriesPanel
import net.prinoria.prinoria.sharedNot.application.MainActivity
import org.w3c.dom.Element
import org.xml.sax.InputSource

class HowellSeriesView(btnHeader: View): SeriesPanel(btnHeader) {
    private lateinit var binding: SeriesTabHowellBinding

    init{
        binding = SeriesTabHowellBinding.inflate(LayoutInflater.from(MainActivity.instance), this)

        super.m_webMaster = binding.howellMasterWebview
        super.setupWebView(super.m_webMaster)

        super.m_webDetail = binding.howellDetailWebview
        super.setupWebView(super.m_webDetail)
    }

    /**
     * The detail page depends only on AppSettings.seriesChar, so there is no panel state to reset.
     */
    override fun refresh(){ }
    override fun setSeries(num: Int){ } // Not applicable for Howell series

    override fun getHtmlDetail(): String {
        // Only the first character of seriesChar is looked up.
        val char = AppSettings.seriesChar[0]
        var html = "<div style='color:gray; margin: 0 0 1em 1em;'>" + MainActivity.instance.getString(R.string.No_result_for) + " $char" +
                "<div style='font-size:.75em; margin:1em 0 0 0; font-style:italic;'>Known issue: not all series are currently found.</div></div>"

        val tmp = buildCharResult(char)
        if (tmp != null) {
            html = tmp
        }
        return html
    }

    // Add link to XML entries
    private fun linkifyXml(xml: String): String {
        // If parsing or writing fails, the input goes on unchanged to decodeNumericEntities, which
        // turns non-ASCII numeric character references into the characters.
        var result = xml
        // Each direct child element of the root gets a link attribute built from its "w"
        // attribute; nested elements are untouched. A missing "w" gives "" under DOM rules, so the
        // link ends in "c=".
        try {
            val factory = DocumentBuilderFactory.newInstance()
            val builder = factory.newDocumentBuilder()
            val doc = builder.parse(InputSource(StringReader(result)))
            // Add link markup to top level elements
            val children = doc.documentElement.childNodes
            for (i in 0..<children.length) {
                val child = children.item(i)
                if (child is Element) {
                    child.setAttribute("link", "app://show_series?c=${child.getAttribute("w")}&type=howell")
                }
            }
            // Convert back to XML string
            val source = DOMSource(doc)
            val stringWriter = StringWriter()
            val strResult = StreamResult(stringWriter)
            MainActivity.instance.xmlTransformer.transform(source, strResult)
            result = stringWriter.toString()
        } catch (_: Exception) { }

        return LookupActivity.decodeNumericEntities(result)
    }

    /**
     * count runs across both loops, so the sections are numbered in order: p values 12 and 40
     * followed by s value 7 give indexes 1, 2 and 3. count also advances when an entry builder
     * returns null, which leaves a gap in the indexes.
     */
    private fun buildCharResult(char: Char): String? {
        var html = "<div style='color:gray; margin: 0 0 0 1em;'>" + MainActivity.instance.getString(R.string.No_result_for) + " $char" +
                "<div style='font-size:.75em; margin-top:1em; font-style:italic;'>Known issue: not all series are currently found.</div></div>"

        var phonosemantic: String
        var semantic: String
        val text = Dictionaries.accessor.findCharEntry(char)
        // A null or empty lookup keeps the no-result message built above.
        if (text != null && text.isNotEmpty()) {
            try {
                // Parse xml
                val factory = DocumentBuilderFactory.newInstance()
                var builder = factory.newDocumentBuilder()
                val doc = builder.parse(InputSource(StringReader(text)))
                // Phonosemantic entries
                var count = 1
                phonosemantic = ""
                // getElementsByTagName finds matching elements at any depth, in document order.
                var nodes = doc.getElementsByTagName("p")
                for (i in 0..<nodes.length) {
                    val item = nodes.item(i) as Element
                    val value = item.getAttribute("p")
                    if (!value.isNullOrEmpty()) {
                        // A non-numeric value makes toInt throw, and the catch below then returns
                        // an empty string instead of the no-result message.
                        phonosemantic += buildPhonosemanticEntry(count, value.toInt()) ?: ""
                        count++
                    }
                }
                // Semantic entries
                semantic = ""
                nodes = doc.getElementsByTagName("s")
                for (i in 0..<nodes.length) {
                    val item = nodes.item(i) as Element
                    val value = item.getAttribute("s")
                    if (!value.isNullOrEmpty()) {
                        semantic += buildSemanticEntry(count, value.toInt()) ?: ""
                        count++
                    }
                }
                // When both lists are empty, no entry matched, so the no-result message is kept.
                if ("$phonosemantic$semantic".isEmpty()){
                    return html
                }
                // Replaces the no-result message only when at least one section was built.
                html = "$phonosemantic$semantic"
            } catch (_: Exception) {
                html = ""
            }
        }
        return html
    }

    /**
     * Returns null when the number has no text, which the caller turns into nothing. Returns ""
     * when the transform fails. Otherwise returns a header labelled with the first character of
     * the entry, followed by its content div.
     */
    private fun buildPhonosemanticEntry(index: Int, number: Int): String? {
        val entry = Dictionaries.accessor.getHpText(number)
        if (entry != null && entry.isNotEmpty()) {
            // The <howell> wrapper gives the fragment a single root, so linkifyXml can parse it.
            val xml = linkifyXml("<howell>$entry</howell>")
            try {
                // xml string as utf8 stream
                val utf8 = Charset.forName("UTF-8")
                val bytes = xml.toByteArray(utf8)
                val source = StreamSource(ByteArrayInputStream(bytes))
                // output stream
                val stringWriter = StringWriter()
                val result = StreamResult(stringWriter)
                // Uses the transformer held by MainActivity. Any exception falls through to the
                // empty-string return below.
                MainActivity.instance.howellListTransformer.transform(source, result)
                return buildToggleHeader(index, MainActivity.instance.getString(R.string.Phonosemantic_element) + " " + entry.substring(0, 1)) +
                        "<div id='${index}_content' class='h2 content' style='display:block;'>$stringWriter</div>"
            } catch (_: Exception) {
            }
            return ""
        }
        return null
    }

    /**
     * Follows buildPhonosemanticEntry, but uses getHsText and the semantic label. It has the same
     * results: null for no text, "" when the transform fails, otherwise a header and a content
     * div.
     */
    private fun buildSemanticEntry(index: Int, number: Int): String? {
        val entry = Dictionaries.accessor.getHsText(number)
        if (entry != null && entry.isNotEmpty()) {
            val xml = linkifyXml("<howell>$entry</howell>")
            try {
                // xml string as utf8 stream
                val utf8 = Charset.forName("UTF-8")
                val bytes = xml.toByteArray(utf8)
                val source = StreamSource(ByteArrayInputStream(bytes))
                // output stream
                val stringWriter = StringWriter()
                val result = StreamResult(stringWriter)
                MainActivity.instance.howellListTransformer.transform(source, result)
                return buildToggleHeader(index, MainActivity.instance.getString(R.string.Semantic_element) + " " + entry.substring(0, 1)) +
                        "<div id='${index}_content' class='h2 content' style='display:block;'>$stringWriter</div>"
            } catch (_: Exception) {
            }
            return ""
        }
        return null
    }

}
