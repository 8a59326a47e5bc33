/*
 * Builds the etymology lesson panel: a master page of numbered series links and a detail page with
 * one lesson, or with every lesson a chosen character belongs to. getHtmlDetail chooses the path.
 * With a series number set, it renders that lesson. Otherwise it decodes the character's records
 * into series numbers, makes the first one current and renders them all. Lessons starting with '<'
 * are XML, which goes through buildImagesXml and an XSL stylesheet from assets; any other lesson
 * is a tab-separated list turned into HTML rows. The language toggle, m_ctxIsLangWiegerFR and
 * getIsValidData together force a rebuild of both pages after a language change.
 */
package app.series

import android.view.LayoutInflater
import android.view.View
import app.binding.SeriesTabEtymBinding
import app.main.AppSettings
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.StringReader
import java.io.StringWriter
import java.nio.charset.Charset
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import net.prinoria.prinoria.shared.series.SeriesInfo
import net.prinoria.prinoria.shared.series.SeriesPanel
import net.prinoria.prinoria.shared.series.SeriesState
import net.prinoria.prinoria.sharedNot.application.MainActivity
import org.w3c.dom.Element
import org.xml.sax.InputSource

class EtymSeriesView(btnHeader: View): SeriesPanel(btnHeader) {
    private lateinit var binding: SeriesTabEtymBinding
    /**
     * Holds the language the pages were last checked against. getIsValidData compares it with the
     * setting and then overwrites it, so only the first check after a toggle reports the data as
     * stale.
     */
    var m_ctxIsLangWiegerFR = true

    init{
        // Inflates into this panel through MainActivity.instance, so that instance must exist
        // before the panel is constructed.
        binding = SeriesTabEtymBinding.inflate(LayoutInflater.from(MainActivity.instance), this)

        super.m_webMaster = binding.etymMasterWebview
        super.setupWebView(super.m_webMaster)

        super.m_webDetail = binding.etymDetailWebview
        super.setupWebView(super.m_webDetail)

        var button: View = binding.etym1
        // This button always opens series 1. The previous, current and next buttons get their
        // series numbers as tags in onContentReady.
        super.setOnSeriesClick(button, "type=wieger_etym&num=1")
        button = binding.etym2
        super.setOnTypeClick(button, "wieger_etym")
        button = binding.etym3
        super.setOnTypeClick(button, "wieger_etym")
        button = binding.etym4
        super.setOnTypeClick(button, "wieger_etym")
        button = binding.etym5
        // The last navigation button always opens series 177, whatever series is shown.
        super.setOnSeriesClick(button, "type=wieger_etym&num=177")
        button = binding.etym177
        // Opens the separate "etym177" type, which takes no series number.
        super.setOnSeriesClick(button, "type=etym177")
        // Flips the language, reopens this panel type and refreshes every panel. The stored
        // language now differs from the setting, which makes getIsValidData rebuild.
        binding.etymLangWieger.setOnClickListener{
            AppSettings.toggleLangWiegerFr()
            MainActivity.instance.showSeriesPanel("type=wieger_etym", true)
            MainActivity.instance.refreshAll()
        }
    }

    override fun refresh(){
        // Clearing the number makes the next getHtmlDetail fall back to the character lookup
        // instead of a numbered lesson.
        m_numSeries = 0
    }

    override fun setSeries(num: Int){
        // Both numbers start out equal. Only buildCharResult later moves m_numSeriesShow on its
        // own.
        m_numSeries = num
        m_numSeriesShow = num
    }

    // Adds full path to image names in xml
    private fun buildImagesXml(xml: String): String{
        // Any failure, whether creating the parser, parsing or writing back, returns the input
        // unchanged. Only the "s" attributes of "g" elements are rewritten, and values that
        // already contain a slash are left as paths.
        val factory: DocumentBuilderFactory
        val builder: DocumentBuilder
        try {
            factory = DocumentBuilderFactory.newInstance()
            builder = factory.newDocumentBuilder()
        }
        catch(_: Exception){
            return xml
        }
        val reader = StringReader(xml)
        val inputSource = InputSource(reader)
        try {
            val doc = builder.parse(inputSource)
            val gNodes = doc.getElementsByTagName("g")
            for (i in 0..<gNodes.length) {
                val node = gNodes.item(i) as Element
                val s = node.getAttribute("s")
                // Img name if it has no slash in name
                if (s.indexOf('/') < 0) {
                    // Img file name with extension .png
                    var img = s
                    if (img.lastIndexOf('.') < 0){
                        img += ".png"
                    }
                    // Extract numeric value
                    var value = ""
                    // Digits are read from the start up to the first non-digit. For example,
                    // s = "5a" becomes img "5a.png", value "005" and path
                    // "images/005/5a.png". A name starting with a letter yields no digits and is
                    // skipped.
                    for (ch in img) {
                        // If it is not a digit, break
                        if (ch !in '0'..'9') {
                            break
                        }
                        value += ch
                    }
                    if (value == "") {
                        continue
                    }
                    // Add formatted value to image path
                    value = String.format("%03d", value.toInt())
                    val path = "images/$value/$img"
                    node.setAttribute("s", path)
                }
            }
            // Convert back to XML string
            val source = DOMSource(doc)
            val stringWriter = StringWriter()
            val strResult = StreamResult(stringWriter)
            // Writing back uses the transformer held by MainActivity, not a new one.
            MainActivity.instance.xmlTransformer.transform(source, strResult)
            return stringWriter.toString()
        }
        catch(_:Exception){ }

        return xml
    }

    /**
     * The <etym> wrapper gives a fragment with several top-level elements a single root. The
     * stylesheet is loaded and compiled on every call. Exceptions are not caught here, so a
     * malformed lesson fails in the caller.
     */
    private fun transformLesson(lesson: String): String{
        val xml = buildImagesXml("<etym>$lesson</etym>")
        val stream: InputStream = MainActivity.instance.assets.open("shared/series/wieger_etym.xsl")
        val xsl = StreamSource(stream)
        val factory = TransformerFactory.newInstance()
        val transformer = factory.newTransformer(xsl)
        // The stream can be closed here because newTransformer has already read and compiled the
        // stylesheet.
        stream.close()
        // The result is embedded inside a div, so no XML declaration may be written.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")

        // XML as utf8 stream
        val bytes = xml.toByteArray(Charset.forName("UTF-8"))
        val source = StreamSource(ByteArrayInputStream(bytes))

        // output stream
        val stringWriter = StringWriter()
        val result = StreamResult(stringWriter)
        transformer.transform(source, result)

        // Interpolating the StringWriter inserts its accumulated text through toString.
        return "<div class='wieger_lesson'>$stringWriter</div>"
    }

    private fun buildListHtml(text: String): String{
        val sb = StringBuilder("<div>")

        sb.append("<div style='font-size:smaller; color:gray; margin-bottom:1em;'>" +
                (if (AppSettings.isLangWiegerFr) "Les textes complets (français) seront ajoutés progressivement."
                else "English content: see ${SeriesInfo.info.citation} (English edition)") +
                "</div>")

        val lines = text.split("\u0003")
        for (line in lines) {
            val columns = line.split("\t")
            // An empty first column, such as the line after a trailing separator, produces no row.
            if (columns[0] == "") {
                continue
            }
            // A record of just "-" draws a gray bar between groups instead of an entry.
            if (columns[0] == "-") {
                sb.append("<div style='display:inline-block; width:5em; margin:.2em 0 .2em 2em; height:10px; color:red; background:gray;'></div>")
                continue
            }
            var pinyin = ""
            var meaning = ""
            var weldezo = ""
            var section = ""
            // Fields past index 4 are ignored.
            for ((i, item) in columns.withIndex()) {
                when (i){
                    1 -> weldezo = item
                    2 -> section = item
                    3-> pinyin = item
                    4-> meaning = item
                }
            }

            sb.append("<div class='list_item'>")
            sb.append("<a class='list_weldezo weldezo' href='app://show_series?type=weldezo&c=${columns[0]}'>$weldezo</a>")
            sb.append("<a class='pin' href='app://pin_character?c=${columns[0]}&type=weldezo'>&#x2606;</a>")
            sb.append("<span class='list_section'>$section</span>")
            sb.append("<a class='list_chinese chinese' href='app://show_word?w=${columns[0]}'>${columns[0]}</a>")
            sb.append("<span class='list_pinyin pinyin'>$pinyin</span>")
            sb.append("<span class='list_meaning label'>$meaning</span>")
            sb.append("</div>")
        }
        sb.append("</div>")

        return sb.toString()
    }

    /**
     * Walks result as a chain of records, each led by a header character whose code minus 0x4e00,
     * modulo 128, is the record length. With i = 0 and a header code of 0x4e03, start is 1, the
     * record is result[1..3], and i moves on to 4, the next header.
     */
    private fun buildCharResult(char: Char): String{
        val result = SharedData.readChar(char)
        if (result == null || result.isEmpty()){
            return "<div class='secondary_label'>No result for '$char'</div>"
        }
        // List of series id's
        val numSeries: HashSet<Int>
        // A set, so a series that appears in several records yields only one lesson; it keeps
        // the order in which they are found.
        numSeries = LinkedHashSet()
        var i = 0
        while (i < result.length) {
            // Header character gives the length of the record that follows it
            val start = i + 1
            i = (result[i].code - 0x4e00) % 128 + start
            var record = result.substring(start, i)
            // The record's first character selects a case. A code of 0x4e01 gives 0xB4 - 1 = 0xB3
            // and skips the record; i has already moved past it. A code of 0x4e02 gives 0xB2 and
            // drops that first character.
            val lookup = 0xB4 - (record[0].code - 0x4e00) % 1024
            when (lookup) {
                0xB3 -> {
                    // Skip this record
                    continue
                }

                0xB2 -> {
                    // Drop the leading marker character
                    record = record.substring(1)
                }
            }
            // A first character with code 0x4e00 + 0xB0 yields series 0xB4 - 0xB0 = 4.
            val value = 0xB4 - (record[0].code - 0x4e00) % 1024 % 256
            numSeries.add(value)        // Add entry to list if not already there
        }

        // The first series found is the one shown
        val iterator = numSeries.iterator()
        // The navigation buttons move to the first series before the HTML is built. m_numSeries
        // stays 0, so getHtmlDetail keeps taking the character path.
        if (iterator.hasNext()) {
            m_numSeriesShow = iterator.next()
            this.onContentReady()
        }

        // Each lesson gets its own index, starting at 1, so the header and content ids differ
        // within the page.
        var ndx = 1
        var html = ""                   // Return Html
        for (series in numSeries){
            html += buildLesson(ndx++, series)
        }

        return html
    }

    /**
     * The detail view shows buttons for n - 1, n and n + 1 around the shown series. For n = 1,
     * only current (1), next (2) and last appear. For n = 0, every button is hidden.
     */
    override fun onContentReady(){
        binding.etymLangWieger.text = if (AppSettings.isLangWiegerFr)"fr" else "en"

        // Navigation buttons
        if (isMaster()) {
            binding.etymButtons.visibility = View.GONE
        }
        else{
            val firstButton = binding.etym1
            val previousButton = binding.etym2
            val currentButton = binding.etym3
            val nextButton = binding.etym4
            val lastButton = binding.etym5
            binding.etymButtons.visibility = View.VISIBLE

            val n = m_numSeriesShow
            previousButton.text = (n - 1).toString()
            previousButton.tag = m_numSeriesShow - 1
            currentButton.text = (n).toString()
            currentButton.tag = m_numSeriesShow
            nextButton.text = (n + 1).toString()
            nextButton.tag = m_numSeriesShow + 1

            // firstButton opens series 1. It is hidden below 3 because previousButton already shows
            // 1 when n is 2.
            firstButton.visibility = if (m_numSeriesShow >= 3) View.VISIBLE else View.GONE
            previousButton.visibility = if (m_numSeriesShow >= 2) View.VISIBLE else View.GONE
            currentButton.visibility = if (m_numSeriesShow > 0) View.VISIBLE else View.GONE
            // nextButton shows n + 1, so it is hidden from 177 on. lastButton is hidden from 176
            // on.
            nextButton.visibility = if (m_numSeriesShow > 0 && m_numSeriesShow <= 176) View.VISIBLE else View.GONE
            lastButton.visibility = if (m_numSeriesShow > 0 && m_numSeriesShow <= 175) View.VISIBLE else View.GONE
        }
    }

    /**
     * The content div id uses the same index as the header passed to buildToggleHeader. A lesson
     * starting with '<' is handled as XML; anything else uses the list format.
     */
    private fun buildLesson(index: Int, series: Int): String{
        var sb = StringBuilder()

        sb.append(buildToggleHeader(index, (if (AppSettings.isLangWiegerFr) "Leçon étymologique n°" else "Etym lesson #") + series))
        sb.append("<div id='${index}_content' class='content' style='display:block;'>")
        val lesson = SharedData.readEtym(series, AppSettings.isLangWiegerFr)
        sb.append(if (lesson[0] == '<') transformLesson(lesson) else buildListHtml(lesson))
        sb.append("</div>")

        return sb.toString()
    }

    /**
     * Links series 1 to 177. Character i - 1 of the done file set to '1' marks series i with class
     * 'w'; any other series is drawn gray. The file must hold at least 177 characters, or indexing
     * throws.
     */
    override fun getHtmlMaster(): String {
        val s = SharedData.readDoneFile()
        val sb = StringBuilder()

        for (i in 1..<178) {
            sb.append("<a href='app://show_series?type=wieger_etym&num=$i'>" +
                    "<div style='display:inline-block; width:3em; height:3em;'>" +
                    "<div " + (if (s[i - 1] == '1') "class='w' style='text-align:center;'" else " style='color:gray; text-align:center;'") + ">$i</div>" +
                    "</div></a>")
        }

        return sb.toString()
    }

    override fun getHtmlDetail(): String {
        // A positive series number shows that single lesson. Otherwise only the first character of
        // seriesChar is looked up.
        return if (m_numSeries > 0) buildLesson(1, m_numSeries)
            else buildCharResult(AppSettings.seriesChar[0])
    }

    override fun getIsValidData(): Boolean{
        // The current language is stored before returning. A language change also drops the
        // panel's snapshot, so both the master and the detail view are rebuilt in it.
        val isLangValid = m_ctxIsLangWiegerFR == AppSettings.isLangWiegerFr
        m_ctxIsLangWiegerFR = AppSettings.isLangWiegerFr
        if (!isLangValid) {
            m_context = SeriesState()
            return false
        }

        // With the language unchanged, validity is left to the base panel.
        return super.getIsValidData()
    }

}
