// Stands in for the juhe constellation fortune web API (GET /constellation/getAll).
package fortune;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers GET /constellation/getAll?key=..&consName=..&type=today|tomorrow|week|month on
 * 127.0.0.1 with a fortune computed from the sign, the type and the date.
 */
public final class FortuneServer {

    private static final List<String> SIGNS = Arrays.asList("白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座");
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "蓝色", "紫色", "白色", "黑色"};
    private static final String[] SAYINGS = {"贵人相助，事半功倍。", "宜静不宜动，三思而行。",
            "心情愉快，好运连连。", "小有波折，耐心应对。", "机会来临，把握当下。", "注意休息，量力而行。",
            "沟通顺畅，人缘不错。", "开销偏大，理性消费。"};

    private final HttpServer server;

    private FortuneServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port, see getPort). */
    public static FortuneServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", FortuneServer::handle);
        server.start();
        return new FortuneServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on args[0] or 8080 and stays up. */
    public static void main(String[] args) throws Exception {
        FortuneServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("fortune server on http://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject body;
        if (!"/constellation/getAll".equals(exchange.getRequestURI().getPath())) {
            status = 404;
            body = error("404", "not found", 404);
        } else if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = error("405", "GET only", 405);
        } else {
            body = answer(parse(exchange.getRequestURI().getRawQuery()), LocalDate.now());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static JsonObject answer(Map<String, String> params, LocalDate today) {
        String sign = params.get("consName");
        String type = params.get("type");
        // Any non-empty key passes this check; the real juhe service checks the key against a
        // registered account and refuses keys it does not know.
        if (params.get("key") == null || params.get("key").isEmpty()) {
            return error("101", "missing key", 10001);
        }
        if (!SIGNS.contains(sign)) {
            return error("202", "unknown consName", 205901);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", sign);
        if ("today".equals(type) || "tomorrow".equals(type)) {
            LocalDate day = "today".equals(type) ? today : today.plusDays(1);
            Random r = random(sign, "day", day.toString());
            o.addProperty("date", day.toString());
            for (String key : new String[] {"all", "love", "money", "work", "health"}) {
                o.addProperty(key, 40 + r.nextInt(60) + "%");
            }
            o.addProperty("number", 1 + r.nextInt(9));
            o.addProperty("color", pick(r, COLORS));
            o.addProperty("QFriend", SIGNS.get((SIGNS.indexOf(sign) + 1 + r.nextInt(11)) % 12));
            o.addProperty("summary", pick(r, SAYINGS) + pick(r, SAYINGS));
        } else if ("week".equals(type)) {
            String week = today.get(IsoFields.WEEK_BASED_YEAR) + "年第"
                    + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "周";
            Random r = random(sign, type, week);
            o.addProperty("date", week);
            o.addProperty("health", "健康：" + pick(r, SAYINGS));
            o.addProperty("job", "求职：" + pick(r, SAYINGS));
            o.addProperty("love", "恋情：" + pick(r, SAYINGS));
            o.addProperty("money", "财运：" + pick(r, SAYINGS));
            o.addProperty("work", "工作：" + pick(r, SAYINGS));
        } else if ("month".equals(type)) {
            String month = today.getYear() + "年" + today.getMonthValue() + "月";
            Random r = random(sign, type, month);
            o.addProperty("date", month);
            o.addProperty("all", (40 + r.nextInt(60)) + "分，" + pick(r, SAYINGS) + pick(r, SAYINGS));
        } else {
            return error("203", "unknown type", 205902);
        }
        return o;
    }

    /**
     * Every figure and saying comes from a Random seeded with the hash of sign, type and date, so
     * the same sign and type give the same answer all day, week or month; the real service sends
     * its own fortune texts, not picks from these fixed lists.
     */
    private static Random random(String sign, String type, String date) {
        return new Random((sign + "|" + type + "|" + date).hashCode());
    }

    private static String pick(Random r, String[] values) {
        return values[r.nextInt(values.length)];
    }

    private static JsonObject error(String resultCode, String reason, int errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", resultCode);
        o.addProperty("reason", reason);
        o.addProperty("error_code", errorCode);
        return o;
    }
}
