/*
 * Stand-in for the online dictionary server of DDB and CJKV-E (www.buddhism-dict.net and its
 * Japan mirror www.buddhism-dict2.net), not reachable here. The app reaches it as its HTTP proxy
 * (http.proxyHost/http.proxyPort), so its addresses stay as written. It answers
 * <dict>/x/<hex>-<hex>+format=xml from its own small data, checks HTTP Basic logins against its
 * accounts (401 otherwise) and allows guests 20 queries a day.
 * Run: java -cp target/classes dictserver.DictServer [port]
 */
package dictserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

public class DictServer {
    static final List<String> ACCOUNTS = Arrays.asList("reader:lotus", "scholar:sutra");
    static final String[] SYSTEMS = {"py", "kk", "hg", "qn"};
    // dictionary, word, readings (SYSTEMS), senses separated by "/", references separated by ","
    static final String[] DATA = {
        "ddb|中|zhōng|チュウ|중|trung|middle; centre/the middle way|fgd 1001",
        "ddb|人|rén|ジン|인|nhân|person; human being|fgd 1002",
        "ddb|大|dà|ダイ|대|đại|great; large|dfb 21",
        "ddb|文|wén|ブン|문|văn|writing; letters; pattern|dfb 22",
        "ddb|字|zì|ジ|자|tự|written character; word|dfb 23",
        "ddb|山|shān|サン|산|sơn|mountain; monastery|fgd 1003",
        "ddb|水|shuǐ|スイ|수|thủy|water (one of the elements)|fgd 1004",
        "ddb|火|huǒ|カ|화|hỏa|fire (one of the elements)|fgd 1005",
        "ddb|日|rì|ニチ|일|nhật|sun; day|dfb 24",
        "ddb|月|yuè|ゲツ|월|nguyệt|moon; month|dfb 25",
        "ddb|明|míng|メイ|명|minh|bright; clear/wisdom|fgd 1006",
        "ddb|中國|zhōng guó|チュウゴク|중국|trung quốc|China; the central land|fgd 1007",
        "ddb|文字|wén zì|モジ|문자|văn tự|letters; written words|fgd 1008,dfb 26",
        "ddb|山水|shān shuǐ|サンスイ|산수|sơn thủy|mountains and waters; landscape|fgd 1009",
        "ddb|日月|rì yuè||일월|nhật nguyệt|sun and moon|dfb 27",
        "ddb|大人|dà rén||대인|đại nhân|great person; adult|dfb 28",
        "dealt|中|zhōng|チュウ|중|trung|centre; mean/to hit the mark|Mencius 1",
        "dealt|國|guó|コク|국|quốc|state; country; domain|Mencius 2",
        "dealt|人|rén|ジン|인|nhân|human being; person|Analects 1",
        "dealt|大|dà|ダイ|대|đại|great|Analects 2",
        "dealt|學|xué|ガク|학|học|learning; to study|Analects 3",
        "dealt|文|wén|ブン|문|văn|pattern; culture/literary refinement|Analects 4",
        "dealt|字|zì|ジ|자|tự|character/style name|Shuowen 1",
        "dealt|日|rì|ニチ|일|nhật|sun; day|Shuowen 2",
        "dealt|月|yuè|ゲツ|월|nguyệt|moon; month|Shuowen 3",
        "dealt|明|míng|メイ|명|minh|bright/enlightened|Great Learning 1",
        "dealt|中國|zhōng guó|チュウゴク|중국|trung quốc|the central states; China|Mencius 3",
        "dealt|大學|dà xué|ダイガク|대학|đại học|the Great Learning/higher learning|Great Learning 2",
        "dealt|文字|wén zì|モジ|문자|văn tự|written characters|Shuowen 4",
        "dealt|日月|rì yuè||일월|nhật nguyệt|sun and moon|Analects 5",
        "dealt|明月|míng yuè|メイゲツ|명월|minh nguyệt|bright moon|Great Learning 3"};

    final HttpServer server;
    /** Each request as "host/path user" (no user for a guest). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    LocalDate day = LocalDate.now();
    int guests;

    public DictServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    void answer(HttpExchange x) throws IOException {
        URI uri = x.getRequestURI();
        String auth = x.getRequestHeaders().getFirst("Authorization");
        String login = auth == null ? "" : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
        String request = uri.getHost() + uri.getPath() + " " + login.replaceAll(":.*", "");
        requests.add(request);
        System.out.println(request);
        if (!day.equals(LocalDate.now())) {
            day = LocalDate.now();
            guests = 0;
        }
        String body = entry(uri.getPath());
        int status = body == null ? 404 : 200;
        if (!login.isEmpty() && !ACCOUNTS.contains(login)) {
            x.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"DDB\"");
            status = 401;
        } else if (login.isEmpty() && ++guests > 20) {
            body = "Sorry, the guest query quota of 20 a day is exceeded. Please sign in or come back tomorrow.";
            status = 200;
        }
        byte[] bytes = (status == 200 ? body : "").getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        x.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        x.getResponseBody().write(bytes);
        x.close();
    }

    static String entry(String path) {
        for (String line : DATA) {
            String[] f = line.split("\\|");
            StringJoiner hex = new StringJoiner("-");
            for (char c : f[1].toCharArray())
                hex.add(Integer.toHexString(c));
            if (!path.equals("/" + f[0] + "/x/" + hex + "+format=xml"))
                continue;
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><entry><hdwd>" + f[1] + "</hdwd><pron_list>");
            for (int i = 0; i < SYSTEMS.length; i++)
                if (!f[2 + i].isEmpty())
                    xml.append("<pron system=\"" + SYSTEMS[i] + "\">" + f[2 + i] + "</pron>");
            xml.append("</pron_list><sense_area>");
            for (String sense : f[6].split("/"))
                xml.append("<sense><trans>" + sense + "</trans></sense>");
            xml.append("</sense_area><dictref>");
            for (String ref : f[7].split(","))
                xml.append("<ref>" + ref + "</ref>");
            return xml.append("</dictref></entry>").toString();
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        DictServer s = new DictServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in dictionary server: use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
    }
}
