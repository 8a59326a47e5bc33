// Packs the plain data of src/main/data into the asset files the app reads:
//   java tools/PackAssets.java src/main/data <assetsDir>
// Packed store X = X_x.dat (header "PA080604", then per record 6 hex digits of offset and 4 of
// length) + X.dat (the UTF-8 bytes; with a shift, byte j of a record is stored as b + shift + j).
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackAssets {
    static Path src, dst;
    static Map<Character, Character> variants = new HashMap<>();
    static Map<String, String[]> chars = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        src = Paths.get(args[0]);
        dst = Paths.get(args[1]);
        byte[] var = new byte[131072];
        for (String[] r : rows("shared/var.tsv")) {
            char c = r[0].charAt(0), v = r[1].charAt(0);
            variants.put(c, v);
            var[2 * c] = (byte) (v >> 8);
            var[2 * c + 1] = (byte) v;
        }
        write("data/shared/var_acm.dat", var);
        for (String d : new String[] {"cedict", "cfdict", "handedict", "mivalin", "ddb", "cjkve"})
            dict(d);
        for (String[] r : rows("shared/chars.tsv"))
            chars.put(r[0], r);
        weldezo();
        howell();
        wieger();
        mivalinLists();
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String l : Files.readAllLines(src.resolve(file), StandardCharsets.UTF_8))
            if (!l.isEmpty() && l.charAt(0) != '#')
                rows.add(l.split("\t", -1));
        return rows;
    }

    static void write(String path, byte[] bytes) throws IOException {
        Path p = dst.resolve(path);
        Files.createDirectories(p.getParent());
        Files.write(p, bytes);
    }

    static void text(String path, String s) throws IOException {
        write(path, s.getBytes(StandardCharsets.UTF_8));
    }

    static void pack(String path, List<String> recs, int shift, String sep) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        StringBuilder tab = new StringBuilder("PA080604");
        for (String s : recs) {
            byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
            tab.append(b.length == 0 ? "0000000000" : String.format("%06x%04x", data.size(), b.length));
            for (int j = 0; j < b.length; j++)
                data.write(shift == 0 ? b[j] : b[j] + shift + j);
            if (b.length > 0)
                data.writeBytes(sep.getBytes(StandardCharsets.UTF_8));
        }
        write(path + ".dat", data.toByteArray());
        write(path + "_x.dat", tab.toString().getBytes(StandardCharsets.US_ASCII));
    }

    static void pack(String path, Map<Integer, String> recs, int shift) throws IOException {
        List<String> list = new ArrayList<>();
        int n = recs.isEmpty() ? 0 : Collections.max(recs.keySet()) + 1;
        for (int i = 0; i < n; i++)
            list.add(recs.get(i));
        pack(path, list, shift, "");
    }

    // same arithmetic as DictionaryLookup.checksum and hashIndex
    static int checksum(String c) {
        int n = 0;
        for (int i = 0; i < c.length(); i++)
            n += c.charAt(i) * ((i & 1) == 1 ? 2 : 1);
        return n % 131072;
    }

    static int hashIndex(String s) {
        int bitWidth = 23, bitMask = Integer.MAX_VALUE >> (31 - bitWidth);
        int n = s.charAt(0), shift = 11;
        for (int index = 1; index < s.length(); index++) {
            char c = s.charAt(index);
            n = (n + (c >> (bitWidth - (shift % bitWidth)) | (c << (shift % bitWidth)) & bitMask)) % bitMask;
            shift = (shift + 11) % bitWidth;
        }
        return n;
    }

    static boolean isChar(String s) {
        return s.length() == 1 && s.charAt(0) >= 0x2e80 && s.charAt(0) <= 0x9fff;
    }

    static String variant(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray())
            b.append(variants.getOrDefault(c, c));
        return b.toString();
    }

    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    // one syllable keeps its tone digit ("zhong1"), words drop tones ("zhongguo")
    static String pinyinKey(String py) {
        String[] syl = py.split(" ");
        StringBuilder k = new StringBuilder();
        for (String y : syl) {
            String d = Normalizer.normalize(y.toLowerCase(), Normalizer.Form.NFD);
            k.append(d.replaceAll("\\p{M}", ""));
            if (syl.length == 1)
                k.append(d.contains("\u0304") ? 1 : d.contains("\u0301") ? 2 : d.contains("\u030c") ? 3 : d.contains("\u0300") ? 4 : 5);
        }
        return k.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String hex(Collection<Integer> ids) {
        StringJoiner j = new StringJoiner(" ");
        for (int id : ids)
            j.add(Integer.toHexString(id));
        return j.toString();
    }

    static <K> void add(Map<K, Set<Integer>> m, K k, int id) {
        m.computeIfAbsent(k, x -> new TreeSet<>()).add(id);
    }

    static void dict(String d) throws IOException {
        List<String[]> es = rows(d + "/entries.tsv");
        String dir = "data/" + d + "/";
        boolean online = d.equals("ddb") || d.equals("cjkve");
        List<String> index = new ArrayList<>(), meaning = new ArrayList<>(), xt = new ArrayList<>();
        Map<Character, Set<Integer>> wic = new TreeMap<>();
        Map<Character, Integer> maxLen = new TreeMap<>();
        Map<String, Set<Integer>> wid = new TreeMap<>(), wie = new TreeMap<>();
        Map<String, Integer> ids = new HashMap<>();
        for (int i = 0; i < es.size(); i++) {
            ids.putIfAbsent(es.get(i)[1], i + 1);
            ids.putIfAbsent(es.get(i)[0], i + 1);
        }
        Pattern flagged = Pattern.compile("\\[(\\w+)\\] (.*)");
        for (int i = 0; i < es.size(); i++) {
            String[] e = es.get(i);
            int id = i + 1;
            String t = e[0], s = e[1], key = variant(t);
            StringBuilder xml = new StringBuilder("<e w=\"" + esc(s) + "\" t=\"" + esc(t) + "\"><py>" + esc(e[2]) + "</py>");
            List<String> senses = new ArrayList<>();
            for (String sense : e[3].split(" / ")) {
                Matcher m = flagged.matcher(sense);
                String f = m.matches() ? " f=\"" + m.group(1) + "\"" : "";
                sense = m.matches() ? m.group(2) : sense;
                senses.add(sense);
                xml.append("<s" + f + ">" + esc(sense) + "</s>");
            }
            StringBuilder line = new StringBuilder(String.join("\t", key, t, s, pinyinKey(e[2]), e[2], senses.get(0),
                    String.join("; ", senses), "", "", "/A" + fold(String.join(" / ", senses))));
            Map<String, String> tags = new LinkedHashMap<>();
            for (int k = 4; k < e.length; k++) {
                String[] tv = e[k].split(":", 2);
                tags.put(tv[0], tv[1]);
                if (tv[0].length() == 2)
                    line.append("\t/R" + tv[0] + tv[1]);
            }
            index.add(line.toString());
            meaning.add(!online ? xml + "</e>" : tags.containsKey("src") ? tags.get("src").replace(' ', '\t') : null);
            StringBuilder x = new StringBuilder();
            if (online && !tags.containsKey("src")) {
                StringJoiner h = new StringJoiner("-");
                for (char c : t.toCharArray())
                    h.add(Integer.toHexString(c));
                x.append("<x>" + (d.equals("ddb") ? "http://www.buddhism-dict.net/ddb/x/" : "/dealt/x/") + h + "</x>");
            }
            if (tags.containsKey("sim")) {
                StringJoiner sim = new StringJoiner(" ");
                for (String w : tags.get("sim").split(" "))
                    sim.add(String.valueOf(ids.get(w)));
                x.append("<s>" + sim + "</s>");
            }
            StringJoiner in = new StringJoiner(" ");
            for (int j = 0; j < es.size(); j++)
                if (es.get(j)[1].length() > s.length() && es.get(j)[1].contains(s))
                    in.add(String.valueOf(j + 1));
            if (in.length() > 0)
                x.append("<o>" + in + "</o>");
            if (s.length() > 1)
                x.append("<i>" + String.join("\t", new LinkedHashSet<>(Arrays.asList(s.split("")))) + "</i>");
            xt.add(x.toString());
            for (String f : new LinkedHashSet<>(Arrays.asList(s, t, key))) {
                if (f.charAt(0) >= 0x2e80 && f.charAt(0) <= 0x9fff)
                    maxLen.merge(f.charAt(0), f.length(), Math::max);
                if (isChar(f))
                    add(wic, f.charAt(0), id);
                else
                    add(wid, f, id);
            }
            if (!isChar(key))
                add(wie, key, id);
        }
        List<String> infos = new ArrayList<>(Files.readAllLines(src.resolve(d + "/infos.txt"), StandardCharsets.UTF_8));
        infos.add("entries=" + es.size());
        text(dir + "infos.dat", String.join("\n", infos) + "\n");
        pack(dir + "index", index, 0, "\n");
        pack(dir + "xt", xt, 0, "");
        if (!d.equals("cjkve"))
            pack(dir + "meaning_t", meaning, 0, "");
        if (!online) {
            pack(dir + "meaning_s", meaning, 0, "");
            pack(dir + "xs", new ArrayList<>(), 0, "");
        }
        Map<Integer, String> wicRecs = new HashMap<>();
        for (char c : maxLen.keySet()) {
            List<Integer> l = new ArrayList<>(wic.getOrDefault(c, new TreeSet<>()));
            int c1 = l.isEmpty() ? 0 : l.get(0), c2 = l.size() > 1 ? l.get(1) : c1;
            wicRecs.put(c - 0x2e80, String.format("%02x%x %x\t%s", maxLen.get(c), c1, c2, hex(l)));
        }
        wicRecs.put(0x7180, "00");
        pack(dir + "wic_acm", wicRecs, 0);
        pack(dir + "wid_acm", buckets(wid, " "), 0);
        pack(dir + "wie_acm", buckets(wie, ""), 0);
        byte[] xcl = new byte[1 << 20];
        for (String w : wie.keySet()) {
            int p = hashIndex(w);
            xcl[p / 8] |= 1 << (p % 8);
        }
        write(dir + "xcl_acm.dat", xcl);
    }

    // bucket record: count, then per word 4 hex byte offset + 4 hex byte length, the words each
    // followed by a tab, then the hex id lists the offsets point at
    static Map<Integer, String> buckets(Map<String, Set<Integer>> words, String end) {
        Map<Integer, List<String>> byKey = new TreeMap<>();
        for (String w : words.keySet())
            byKey.computeIfAbsent(checksum(w), k -> new ArrayList<>()).add(w);
        Map<Integer, String> recs = new HashMap<>();
        for (Map.Entry<Integer, List<String>> b : byKey.entrySet()) {
            List<String> ws = b.getValue();
            StringBuilder head = new StringBuilder(String.format("%02x", ws.size())), list = new StringBuilder(), data = new StringBuilder();
            int base = 2 + 8 * ws.size();
            for (String w : ws)
                base += w.getBytes(StandardCharsets.UTF_8).length + 1;
            for (String w : ws) {
                String ids = hex(words.get(w)) + end;
                head.append(String.format("%04x%04x", base + data.length(), ids.length()));
                list.append(w).append('\t');
                data.append(ids);
            }
            recs.put(b.getKey(), head.toString() + list + data);
        }
        return recs;
    }

    static String rs(String c) {
        return chars.containsKey(c) ? chars.get(c)[1] : "";
    }

    static void weldezo() throws IOException {
        Map<Integer, String> kr = new HashMap<>();
        Map<Integer, List<String>> main = new TreeMap<>(), rare = new TreeMap<>();
        for (String[] r : chars.values()) {
            kr.put(r[0].charAt(0) - 0x3400, r[1]);
            int rad = Integer.parseInt(r[1].substring(0, r[1].indexOf('.')));
            (r[5].equals("a") ? rare : main).computeIfAbsent(rad, k -> new ArrayList<>()).add(String.join("\t", Arrays.copyOf(r, 5)));
        }
        Map<Integer, String> kl = new HashMap<>();
        for (int rad = 1; rad <= 214; rad++) {
            if (!main.containsKey(rad) && !rare.containsKey(rad))
                continue;
            List<String> l = new ArrayList<>(List.of("b"));
            l.addAll(main.getOrDefault(rad, List.of()));
            if (rare.containsKey(rad)) {
                l.add("a");
                l.addAll(rare.get(rad));
            }
            kl.put(rad - 1, String.join("\n", l));
        }
        pack("data/shared/kl", kl, 37);
        pack("data/shared/kr", kr, 0);
    }

    static void howell() throws IOException {
        Map<Integer, String> hp = new HashMap<>(), hs = new HashMap<>(), hc = new HashMap<>();
        Map<String, StringBuilder> refs = new LinkedHashMap<>();
        for (String[] r : rows("shared/howell.tsv")) {
            StringBuilder b = new StringBuilder(r[2]);
            for (String m : r[3].split(" ")) {
                b.append(charXml(m, "/>"));
                refs.computeIfAbsent(m, k -> new StringBuilder()).append("<" + r[0] + " " + r[0] + "=\"" + r[1] + "\"/>");
            }
            (r[0].equals("p") ? hp : hs).put(Integer.parseInt(r[1]) - 1, b.toString());
        }
        for (Map.Entry<String, StringBuilder> e : refs.entrySet())
            hc.put(e.getKey().charAt(0) - 0x3400, charXml(e.getKey(), ">") + e.getValue() + "</c>");
        pack("data/shared/hp", hp, 57);
        pack("data/shared/hs", hs, 57);
        pack("data/shared/hc", hc, 57);
    }

    static String charXml(String c, String end) {
        String[] r = chars.get(c);
        return "<c w=\"" + c + "\" py=\"" + r[2] + "\" m=\"" + esc(r[4]) + "\"" + end;
    }

    static void wieger() throws IOException {
        Map<String, List<String>> lessons = new LinkedHashMap<>();
        Map<String, Set<String>> etym = new LinkedHashMap<>();
        for (String[] r : rows("shared/wieger_lessons.tsv")) {
            String c = r[2];
            String line = c.startsWith("<") || c.equals("-") ? c
                    : String.join("\t", c, rs(c), r[0] + r[3], chars.get(c)[2], chars.get(c)[r[1].equals("fr") ? 3 : 4]);
            lessons.computeIfAbsent(r[0] + "\t" + r[1], k -> new ArrayList<>()).add(line);
            if (r.length > 3)
                etym.computeIfAbsent(c, k -> new LinkedHashSet<>()).add(r[0] + "\t" + r[3]);
        }
        Map<Integer, String> we = new HashMap<>();
        char[] done = "0".repeat(177).toCharArray();
        for (Map.Entry<String, List<String>> e : lessons.entrySet()) {
            String[] k = e.getKey().split("\t");
            int lesson = Integer.parseInt(k[0]);
            we.put((lesson * 74 + (k[1].equals("fr") ? 42 : 3)) % 354, String.join("\u0003", e.getValue()));
            done[lesson - 1] = '1';
        }
        // The app links every lesson: those the sample lacks get an empty one (a separator).
        for (int lesson = 1; lesson <= 177; lesson++)
            for (int lang : new int[] {42, 3})
                we.putIfAbsent((lesson * 74 + lang) % 354, "-");
        pack("data/shared/we", we, 89);
        text("data/shared/done.dat", new String(done) + "\n");

        Map<Integer, String> wp = new HashMap<>();
        Map<String, Integer> phon = new HashMap<>();
        Map<Integer, Integer> en2fr = new HashMap<>();
        String[] fr2char = new String[859];
        for (String[] r : rows("shared/wieger_phon.tsv")) {
            int fr = Integer.parseInt(r[0]);
            String[] first = etym.get(r[2]).iterator().next().split("\t");
            List<String> l = new ArrayList<>(List.of(String.join("\t", "h", r[2], r[1], first[0] + first[1], "")));
            for (String m : r[3].split(" ")) {
                l.add(m.equals("-") ? m : String.join("\t", m, rs(m), chars.get(m)[2], chars.get(m)[3], chars.get(m)[4]));
                if (!m.equals("-"))
                    phon.putIfAbsent(m, fr);
            }
            wp.put((fr * 359 + 452) % 858, String.join("\u0003", l));
            en2fr.put(Integer.parseInt(r[1]), fr);
            fr2char[fr] = r[2];
        }
        pack("data/shared/wp", wp, 89);

        StringBuilder frMap = new StringBuilder(), enMap = new StringBuilder();
        int nextFr = 1;
        for (int n = 1; n <= 858; n++) {
            while (en2fr.get(n) == null && fr2char[nextFr] != null)
                nextFr++;
            int fr = en2fr.containsKey(n) ? en2fr.get(n) : nextFr++;
            for (StringBuilder b : List.of(frMap, enMap))
                if (n % 50 == 1)
                    b.append(n == 1 ? "" : "\t").append(n + "-" + Math.min(n + 49, 858));
            frMap.append(" " + n + " " + (fr2char[n] == null ? "?" : fr2char[n]));
            enMap.append(" " + fr + " " + (fr2char[fr] == null ? "?" : fr2char[fr]));
        }
        text("data/shared/wq.dat", frMap + "\n" + enMap + "\n");

        Map<Integer, String> wb = new HashMap<>();
        for (Map.Entry<String, Set<String>> e : etym.entrySet()) {
            StringBuilder b = new StringBuilder();
            for (String le : e.getValue())
                b.append(wbRecord(false, le, 0));
            if (phon.containsKey(e.getKey()))
                b.append(wbRecord(true, e.getValue().iterator().next(), phon.get(e.getKey())));
            wb.put((e.getKey().charAt(0) * 12853) % 27779, b.toString());
        }
        pack("data/shared/wb", wb, 0);
    }

    // length char, [French-only marker], lesson and letter count, letters, [French phonetic series]
    static String wbRecord(boolean fr, String lessonLetters, int phon) {
        String[] k = lessonLetters.split("\t");
        StringBuilder r = new StringBuilder(fr ? "\u4e02" : "");
        r.append((char) (0x4e00 + k[1].length() * 256 + 180 - Integer.parseInt(k[0])));
        for (char l : k[1].toCharArray())
            r.append((char) (0x4e00 + (l - 'A' + 24) % 26));
        if (phon > 0)
            r.append((char) (0x4e00 + (phon - 634 + 858) % 858));
        return (char) (0x4e00 + r.length()) + r.toString();
    }

    static void mivalinLists() throws IOException {
        Map<String, StringBuilder> out = new LinkedHashMap<>();
        for (String f : List.of("ca", "cf", "cr"))
            out.put(f, new StringBuilder());
        List<String[]> rows = rows("mivalin/chars.tsv");
        rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(rs(r[0]).split("\\.")[0])));
        for (String[] r : rows) {
            String line = rs(r[0]).split("\\.")[0] + "\t" + r[0] + "\t" + chars.get(r[0])[2] + "\n";
            out.get("ca").append(line);
            out.get("c" + r[1]).append(line);
        }
        for (Map.Entry<String, StringBuilder> e : out.entrySet())
            text("data/mivalin/" + e.getKey() + ".dat", e.getValue().toString());
    }
}
