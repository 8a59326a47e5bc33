package app.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.series.SharedData;
import app.series.howell.Dictionaries;
import net.prinoria.prinoria.shared.search.VariantConverter;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import prefs.AppPrefs;
import weldezo.WeldezoData;

/** The packed sample data (src/main/data) read back through the app's own readers. */
@RunWith(RobolectricTestRunner.class)
public class SampleDataTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String fields(Record r) {
        return r.traditional + "|" + r.simplified + "|" + r.reading + "|" + r.url + "|" + r.meaning;
    }

    /** infos, wic, wid, wie, xcl, index, xt of a local (cedict) and an online (ddb) dictionary; var table. */
    @Test
    public void dictionaries() {
        Repository cedict = activity.dictionaries.get("cedict");
        assertEquals("https://example.org/cedict-sample", cedict.getUrl());
        assertEquals(1, cedict.getCode("中"));
        assertEquals(18, cedict.getCode("中国"));
        assertEquals(18, cedict.getCode("中國"));
        assertEquals(0, cedict.getCode("山中"));
        assertArrayEquals(new int[] {2}, cedict.getCharCodes("國"));
        assertArrayEquals(new int[] {18}, cedict.getCharCodes("中國"));
        assertEquals("中国人学", VariantConverter.toVariant("中國人學"));
        assertArrayEquals(new int[] {19}, cedict.getCodesChecked(VariantConverter.toVariant("中國人"), true));
        assertNull(cedict.getCodesChecked("山中", true));
        Record r = new Record();
        cedict.getEntry(18, r);
        assertEquals("中國|中国|zhōng guó|China|China", fields(r));
        cedict.getEntry(13, r);
        assertEquals("明|明|míng|bright|bright; clear; next (day or year)", fields(r));

        Repository ddb = activity.dictionaries.get("ddb");
        assertEquals(11, ddb.getCode("明"));
        assertEquals(14, ddb.getCode("明月"));
        ddb.getEntry(11, r);
        assertEquals("明|明|míng|bright; clear; wisdom|bright; clear", fields(r));
        AppPrefs.setReading("kk");
        ddb.getEntry(11, r);
        assertEquals("メイ", r.reading);
        assertEquals("<x>http://www.buddhism-dict.net/ddb/x/4e2d-570b</x><i>中\t国</i>", ddb.getExtras(12));
        assertEquals("<s>16</s><i>明\t月</i>", ddb.getExtras(14));
        assertEquals("/dealt/x/65e5-6708", activity.dictionaries.get("cjkve").getExtras(14).replaceAll("<x>(.*)</x>.*", "$1"));
    }

    /** hc, hp, hs through PackedStrings (shift 57). */
    @Test
    public void howell() {
        assertEquals("<c w=\"仔\" py=\"zǐ\" m=\"young\"><p p=\"2\"/><s s=\"3\"/></c>", Dictionaries.getCharEntry('仔'));
        assertNull(Dictionaries.getCharEntry('一'));
        assertEquals("中<c w=\"中\" py=\"zhōng\" m=\"middle\"/><c w=\"忠\" py=\"zhōng\" m=\"loyal\"/>"
                + "<c w=\"仲\" py=\"zhòng\" m=\"second brother\"/>", Dictionaries.accessor.getHpText(1));
        assertEquals("囗<c w=\"國\" py=\"guó\" m=\"country\"/><c w=\"国\" py=\"guó\" m=\"country\"/>",
                Dictionaries.accessor.getHsText(10));
        assertNull(Dictionaries.accessor.getHpText(4));
    }

    /** kl through PackedStringsB (shift 37), kr through NamedPackedStrings. */
    @Test
    public void weldezo() {
        assertEquals("39.3", WeldezoData.lookupRadicalStrokes('字'));
        assertEquals("", WeldezoData.lookupRadicalStrokes('一'));
        assertEquals("b\n子\t39.0\tzǐ\tenfant\tchild\n字\t39.3\tzì\tcaractère\tcharacter\n学\t39.5\txué\tétudier\tto study"
                + "\na\n學\t39.13\txué\tétudier\tto study", WeldezoData.lookup.getRadicalEntry(39));
        assertNull(WeldezoData.lookup.getRadicalEntry(1));
    }

    /** we, wp through PackedStringsC (shift 89), wb through NamedPackedStrings, wq.dat, done.dat. */
    @Test
    public void wieger() {
        assertEquals("11111" + "0".repeat(171) + "1", SharedData.Companion.readDoneFile());
        assertEquals("人\t9.0\t1A\trén\tman\u0003大\t37.0\t1B\tdà\tbig\u0003太\t37.1\t1C\ttài\ttoo",
                SharedData.Companion.readEtym(1, false));
        assertTrue(SharedData.Companion.readEtym(3, true).startsWith("<p>Le soleil <c>日</c> et la lune"));
        assertEquals("h\t中\t9\t5A\t\u0003中\t2.3\tzhōng\tmilieu\tmiddle\u0003忠\t61.4\tzhōng\tloyal\tloyal"
                + "\u0003仲\t9.4\tzhòng\tsecond frère\tsecond brother", SharedData.Companion.readWp(7));
        assertNull(SharedData.Companion.readWp(2));
        // 中: lesson 5 letter A, then the same French-only with phonetic series 7
        assertEquals("\u4e02\u4faf\u4e18\u4e04\u4e02\u4faf\u4e18\u4ee7", SharedData.readChar('中'));
        String[] wq = new String[2];
        SharedData.Companion.readWqLines(wq);
        assertTrue(wq[0].startsWith("1-50 1 大 2 ? 3 ? 4 ? 5 ? 6 ? 7 中 "));
        assertTrue(wq[1].startsWith("1-50 2 ? 1 大 3 ? 4 ? 5 ? 6 ? 8 ? 9 ? 7 中 "));
    }
}
