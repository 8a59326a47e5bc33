/*
 * Holds a fixed table of radical characters with French and English meanings, and opens two packed
 * string files under data/shared on first use. WeldezoLookup is the accessor for all of it.
 * getRadicalEntry opens the kl file and returns the record for a 1-based radical number.
 * getRadicalStrokes opens the kr file and returns the record for a character in U+3400 to U+9FA5,
 * or an empty string otherwise. The three static tables share one indexing, radical number minus
 * one, and both file handles are cached in static fields once opened.
 */
package weldezo;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import packed.text.NamedPackedStrings;
import packed.text.PackedStringsB;

import net.prinoria.prinoria.shared.series.SeriesInfo;

/**
 * Static Weldezo radical tables plus two packed data files; each file is loaded on first use and
 * then kept for the process lifetime.
 */
public final class WeldezoData {
    /**
     * Stays null until getRadicalEntry first runs, and is read only through WeldezoLookup.
     */
    private static PackedStringsB dataFile;
    /**
     * Stays null until getRadicalStrokes first runs; it is loaded even for characters outside
     * the indexed range.
     */
    private static NamedPackedStrings indexFile;
    /**
     * The single WeldezoLookup instance built here; the static lookup methods below and the series
     * page both reach the tables and files through it.
     */
    public static final WeldezoData.WeldezoLookup lookup = new WeldezoData.WeldezoLookup(null);
    /**
     * Release date taken from SeriesInfo once, at class initialization, and passed to both
     * packed-file open calls.
     */
    private static Date loadDate = SeriesInfo.info.getReleaseDate();
    /**
     * Radical characters in radical-number order: index i holds radical i + 1, so index 0 is
     * radical 1 and index 213 is radical 214. The series page reads it at number - 1 for the
     * master grid and for the strip buttons.
     */
    private static char[] radicalChars = {'\u4e00', '\u4e28', '\u4e36', '\u4e3f', '\u4e59', '\u4e85', '\u4e8c', '\u4ea0', '\u4eba',
            '\u513f', '\u5165', '\u516b', '\u5182', '\u5196', '\u51ab', '\u51e0', '\u51f5', '\u5200', '\u529b',
            '\u52f9', '\u5315', '\u531a', '\u5338', '\u5341', '\u535c', '\u5369', '\u5382', '\u53b6', '\u53c8',
            '\u53e3', '\u56d7', '\u571f', '\u58eb', '\u5902', '\u590a', '\u5915', '\u5927', '\u5973', '\u5b50',
            '\u5b80', '\u5bf8', '\u5c0f', '\u5c22', '\u5c38', '\u5c6e', '\u5c71', '\u5ddb', '\u5de5', '\u5df1',
            '\u5dfe', '\u5e72', '\u5e7a', '\u5e7f', '\u5ef4', '\u5efe', '\u5f0b', '\u5f13', '\u5f50', '\u5f61',
            '\u5f73', '\u5fc3', '\u6208', '\u6236', '\u624b', '\u652f', '\u6534', '\u6587', '\u6597', '\u65a4',
            '\u65b9', '\u65e0', '\u65e5', '\u66f0', '\u6708', '\u6728', '\u6b20', '\u6b62', '\u6b79', '\u6bb3',
            '\u6bcb', '\u6bd4', '\u6bdb', '\u6c0f', '\u6c14', '\u6c34', '\u706b', '\u722a', '\u7236', '\u723b',
            '\u723f', '\u7247', '\u7259', '\u725b', '\u72ac', '\u7384', '\u7389', '\u74dc', '\u74e6', '\u7518',
            '\u751f', '\u7528', '\u7530', '\u758b', '\u7592', '\u7676', '\u767d', '\u76ae', '\u76bf', '\u76ee',
            '\u77db', '\u77e2', '\u77f3', '\u793a', '\u79b8', '\u79be', '\u7a74', '\u7acb', '\u7af9', '\u7c73',
            '\u7cf8', '\u7f36', '\u7f51', '\u7f8a', '\u7fbd', '\u8001', '\u800c', '\u8012', '\u8033', '\u8080',
            '\u8089', '\u81e3', '\u81ea', '\u81f3', '\u81fc', '\u820c', '\u821b', '\u821f', '\u826e', '\u8272',
            '\u8278', '\u864d', '\u866b', '\u8840', '\u884c', '\u8863', '\u897e', '\u898b', '\u89d2', '\u8a00',
            '\u8c37', '\u8c46', '\u8c55', '\u8c78', '\u8c9d', '\u8d64', '\u8d70', '\u8db3', '\u8eab', '\u8eca',
            '\u8f9b', '\u8fb0', '\u8fb5', '\u9091', '\u9149', '\u91c6', '\u91cc', '\u91d1', '\u9577', '\u9580',
            '\u961c', '\u96b6', '\u96b9', '\u96e8', '\u9751', '\u975e', '\u9762', '\u9769', '\u97cb', '\u97ed',
            '\u97f3', '\u9801', '\u98a8', '\u98db', '\u98df', '\u9996', '\u9999', '\u99ac', '\u9aa8', '\u9ad8',
            '\u9adf', '\u9b25', '\u9b2f', '\u9b32', '\u9b3c', '\u9b5a', '\u9ce5', '\u9e75', '\u9e7f', '\u9ea5',
            '\u9ebb', '\u9ec4', '\u9ecd', '\u9ed1', '\u9ef9', '\u9efd', '\u9f0e', '\u9f13', '\u9f20', '\u9f3b',
            '\u9f4a', '\u9f52', '\u9f8d', '\u9f9c', '\u9fa0'};
    /**
     * Same order and indexing as radicalChars, and also read at indices 0 to 213. Apostrophes are
     * written as &apos; because these strings go into single-quoted HTML title attributes, where a
     * bare quote would end the attribute.
     */
    private static String[] frenchMeanings = {"un", "trait vertical", "point", "trait oblique", "caract\u00e8re cyclique", "crochet",
            "deux", "\u00e9l\u00e9ment graphique", "l&apos;homme", "l&apos;homme", "p\u00e9n\u00e9trer", "huit",
            "confins, limites", "couvrir", "gel, glace", "table basse", "r\u00e9cipient", "couteau", "force, puissance",
            "envelopper", "cuiller", "coffre", "cache", "dix", "pr\u00e9dire", "mandat", "abri rupestre", "personnel",
            "main droite, encore", "la bouche", "une enceinte", "la terre", "lettr\u00e9", "arriver par derri\u00e8re",
            "marcher lentement", "soir", "grand", "femme", "enfant", "to\u00eet", "pouce (unit\u00e9 de mesure)",
            "petit", "bo\u00eeteux", "cadavre", "pousse", "montagne", "cours d&apos;eau", "ouvrage",
            "caract\u00e8re cyclique, soi-m\u00eame", "linge", "l\u00e9ser", "menu", "auvent", "marche allong\u00e9e",
            "les deux mains", "sorte de harpon", "l&apos;arc", "groin (t\u00eate de suid\u00e9s)",
            "d\u00e9coration, poils", "marcher \u00e0 petits pas", "c\u0153ur", "hallebarde", "porte simple", "main",
            "branche, rameau", "frapper l\u00e9g\u00e8rement", "lignes, \u00e9criture", "boisseau", "hache \u00e0 bois",
            "quadrilat\u00e8re, direction", "il n&apos;y a pas", "le soleil", "dire", "la lune", "le bois",
            "bailler, manquer de", "pied, arr\u00eater", "mauvais", "b\u00e2ton, frapper", "ne pas...", "comparable",
            "pilosit\u00e9, pelage", "famille", "vapeur", "l&apos;eau", "le feu", "ongle", "p\u00e8re", "se croiser",
            "planche, lit", "planche", "dent", "bovid\u00e9s", "chien", "sombre, cach\u00e9", "jade",
            "cucurbitac\u00e9es (courge, melon, past\u00e8ques...)", "terre cuite, tuile", "doux, savoureux",
            "donner naissance, cro\u00eetre", "utiliser", "champ", "pied et jambe", "maladie",
            "pieds \u00e9cart\u00e9s", "blanc", "la peau", "vaisselle", "\u0153il", "lance \u00e0 fer courbe",
            "fl\u00e8che", "pierre", "manifestation c\u00e9leste", "trace d&apos;animal", "c\u00e9r\u00e9ale",
            "trou, grotte", "debout", "bambou", "grain d\u00e9cortiqu\u00e9", "fil de soie", "vase", "filet",
            "ovid\u00e9s (mouton...)", "plumes", "vieux", "particule syntaxique", "houe, soc", "oreille",
            "pinceau, style", "chair", "ministre, sujet", "soi-m\u00eame, \u00e0 partir de", "arriver", "mortier",
            "langue", "oppos\u00e9", "bateau", "r\u00e9sister", "mine, air", "herbes", "t\u00eate de tigre", "insectes",
            "sang", "marcher", "v\u00eatement", "couvercle", "voir", "corne", "parole", "vall\u00e9e", "pois, haricot",
            "porc", "carnassier", "cauris", "rouge", "marcher vite", "pied", "corps", "char", "\u00e2cre",
            "caract\u00e8re cyclique", "marche", "principaut\u00e9", "caract\u00e8re cyclique", "discerner", "hameau",
            "m\u00e9tal", "long", "porte double", "plateau, tertre", "attraper", "oiseau \u00e0 queue courte", "pluie",
            "bleu-vert", "ne pas", "face (visage)", "changement", "cuir souple", "ciboule chinoise", "son, musique",
            "page, t\u00eate", "vent", "voler", "manger", "t\u00eate", "parfum", "cheval", "os", "\u00e9lev\u00e9",
            "longs cheveux", "lutter", "liqueur de millet", "marmite tripode", "revenant", "poisson",
            "oiseau \u00e0 longue queue", "salin", "cerf, cervid\u00e9s", "bl\u00e9, orge", "chanvre", "jaune",
            "millet glutineux", "noir", "broder", "batracien (grenouille, ...)", "chaudron tripode",
            "battre du tambour", "rongeur, rat", "nez", "\u00e9gal", "dent", "dragon", "tortue", "fl\u00fbte"};
    /**
     * Same order and indexing as radicalChars; none of these entries contains an apostrophe, so no
     * &apos; escaping appears here.
     */
    private static String[] englishMeanings = {"one", "line", "dot", "slash", "second", "hook", "two", "lid", "man", "son, legs",
            "enter", "eight", "down box", "cover", "ice", "table", "open box", "knife", "power", "wrap", "spoon",
            "right open box", "hiding enclosure", "ten", "divinitation", "seal", "cliff", "private", "again", "mouth",
            "enclosure", "earth", "scholar", "go", "go slowly", "eveni", "big", "woman", "chil", "roof", "inch",
            "small", "lame", "corpse", "sprout", "mountain", "river", "work", "oneself", "turban", "dry",
            "short thread", "dotted cliff", "long stride", "two hands", "shoot", "bow", "snout", "bristle", "step",
            "heart", "halberd", "door", "hand", "branch", "rap", "script", "dipper", "axe", "square", "not", "sun",
            "say", "moon", "tree", "lack", "stop", "death", "weapon", "do not", "compare", "fur", "clan", "steam",
            "water", "fire", "claw", "father", "double x", "half tree trunk", "slice", "fang", "cow", "dog", "profound",
            "jade", "melon", "tile", "sweet", "life", "use", "field", "bolt of cloth", "sickness", "dotted tent",
            "white", "skin", "dish", "eye", "spear", "arrow", "stone", "spirit", "track", "grain", "cave", "stand",
            "bamboo", "rice", "silk", "jar", "net", "sheep", "feather", "old", "and", "plow", "ear", "brush", "meat",
            "minister", "self", "arrive", "mortar", "tongue", "oppose", "boat", "stopping", "color", "grass", "tiger",
            "insect", "blood", "walk enclosure", "clothes", "west", "see", "horn", "speech", "valley", "bean", "pig",
            "badger", "shell", "red", "run", "foot", "body", "cart", "bitter", "morning", "walk", "city", "wine",
            "distinguish", "village", "gold", "long", "gate", "mound", "slave", "short-tailed bird ", "rain", "blue",
            "wrong", "face", "leather", "tanned leather", "leek", "sound", "leaf", "wind", "fly", "eat", "head",
            "fragrant", "horse", "bone", "tall", "hair", "fight", "sacrificial wine", "cauldron", "ghost", "fish",
            "bird", "salt", "deer", "wheat", "hemp", "yellow", "millet", "black", "embroidery", "frog", "tripod",
            "drum", "rat", "nose", "even", "tooth", "dragon", "turtle", "flute"};

    /**
     * Date handed to both open calls; it is fixed once the class is loaded.
     */
    public static final Date getLoadDate() {
        return loadDate;
    }

    public static final char[] getRadicalChars() {
        return radicalChars;
    }

    public static final String[] getFrenchMeanings() {
        return frenchMeanings;
    }

    /**
     * Null until getRadicalEntry has opened the file or setDataFile has been called with a handle.
     */
    public static final PackedStringsB getDataFile() {
        return dataFile;
    }

    public static final NamedPackedStrings getIndexFile() {
        return indexFile;
    }

    /**
     * A handle set here is read by later getRadicalEntry calls; setting null makes the next call
     * open data/shared again.
     */
    public static final void setDataFile(PackedStringsB file) {
        dataFile = file;
    }

    /**
     * A handle set here is read by later getRadicalStrokes calls; setting null makes the next call
     * open the kr file again.
     */
    public static final void setIndexFile(NamedPackedStrings file) {
        indexFile = file;
    }

    /**
     * Returns the index record for c, or an empty string when c is outside U+3400 to U+9FA5 or has
     * no record; the index file is opened first if needed.
     */
    public static final String lookupRadicalStrokes(char c) {
        return lookup.getRadicalStrokes(c);
    }

    /**
     * Returns the static array itself, so a write into it changes the table for every caller.
     */
    public static final char[] lookupRadicalChars() {
        return lookup.getChars();
    }

    /**
     * Returns the French meanings; getMeanings has no path to the English table.
     */
    public static final String[] lookupRadicalMeanings() {
        return lookup.getMeanings();
    }

    /**
     * Stateless accessor over the static WeldezoData tables; all state lives in the enclosing
     * class.
     */
    public static final class WeldezoLookup {
        /**
         * Private constructor; the public one below only forwards to it.
         */
        private WeldezoLookup() {
        }

        /**
         * The marker argument is ignored; the lookup field passes null.
         */
        public WeldezoLookup(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Hands out the static array, not a copy.
         */
        public final char[] getRadicalChars() {
            return WeldezoData.getRadicalChars();
        }

        /**
         * entryNum is a 1-based radical number read as record entryNum - 1, so radical 1 is record
         * 0 and radical 214 is record 213. The string is returned as readString gives it;
         * buildDetailHtml handles a null result.
         */
        public final String getRadicalEntry(int entryNum) {
            // the data file is opened on first use
            if (WeldezoData.getDataFile() == null) {
                // Opens kl with kl_x under data/shared, passing false and the load date; storing
                // the handle lets later calls skip this step.
                WeldezoData.setDataFile(PackedStringsB.open("data/shared", "kl", "kl_x", false, WeldezoData.getLoadDate()));
            }
            PackedStringsB file = WeldezoData.getDataFile();
            // Throws if the open call left the field null, instead of reading through a null
            // handle.
            Intrinsics.checkNotNull(file);
            return file.readString(entryNum - 1);
        }

        public final String[] getFrenchMeanings() {
            return WeldezoData.getFrenchMeanings();
        }

        /**
         * Returns the kr index record for c; the series page takes the radical number as the text
         * before the record's first '.'.
         */
        public final String getRadicalStrokes(char c) {
            // the index file is opened on first use
            if (WeldezoData.getIndexFile() == null) {
                // Stored in indexFile so every later call reuses the same handle.
                WeldezoData.setIndexFile(NamedPackedStrings.open("data/shared", "kr", "kr_x", false, WeldezoData.getLoadDate()));
            }
            // the index covers the characters from U+3400 to U+9FA5
            if (c >= '\u3400' && c <= '\u9fa5') {
                NamedPackedStrings file = WeldezoData.getIndexFile();
                // Throws if the open call left the field null.
                Intrinsics.checkNotNull(file);
                // U+3400 maps to record 0; for example U+4E00 (19968) maps to record 6656.
                String entry = file.readString(c - '\u3400');
                // A missing record reads as an empty string, the same result as an out-of-range
                // character, so callers only need to test for "".
                return entry == null ? "" : entry;
            }

            return "";
        }

        /**
         * Returns the same array as getRadicalChars.
         */
        public final char[] getChars() {
            return getRadicalChars();
        }

        /**
         * Always the French table, whatever the app language.
         */
        public final String[] getMeanings() {
            return getFrenchMeanings();
        }
    }
}
