// Stand-in for the app's backend: a small in-memory server on the JDK's HTTP server, serving the
// paths the app calls. Users are told apart by their Authorization value (header or form field).
// It also answers the app's image paths with a placeholder it makes: one solid square each.
// Start: mvn -q compile exec:java -Dexec.mainClass=backend.DakaServer -Dexec.arguments=PORT[,NOTICE[,UPDATE_URL]]
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class DakaServer {
    public static final int OK = 100;
    public static final int SIGNED = 101;
    public static final int BAD_PARAM = 102;

    /** One user's balance, streak and last sign-in day. */
    public static class User {
        public int gold;
        public int streak;
        public LocalDate signDay;
        /** Amounts withdrawn in this cycle. */
        public final Set<Integer> withdrawn = new HashSet<>();
    }

    public final HttpServer server;
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public volatile String notice = "";
    public volatile String updateUrl = "";
    public volatile String avatarUrl;
    /** The image paths it answers (the WeChat QR, the avatar) and the colour of each one's square. */
    public static final Map<String, Integer> IMAGES = Map.of("/apk/weixin.jpg", 0x2E7D32, "/head.png", 0x1565C0);
    /** Withdraw amounts in hundredths of a yuan and the streak each needs (0: daily). */
    public final int[][] withdrawItems = {{30, 0}, {100, 3}, {500, 7}};
    /** Recommended apps as the list answers them. */
    public final List<Map<String, String>> apps = new ArrayList<>(List.of(
            Map.of("name", "计步器", "content", "走路也能赚金币", "logo", "", "packageName", "com.example.steps"),
            Map.of("name", "天气", "content", "每日天气提醒", "logo", "", "packageName", "com.example.weather")));

    public DakaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        avatarUrl = url() + "/head.png";
    }

    public static DakaServer start(int port) throws IOException {
        DakaServer daka = new DakaServer(port);
        daka.server.start();
        return daka;
    }

    /** The base URL for the app's daka.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public User user(String authorization) {
        return users.computeIfAbsent(authorization, key -> new User());
    }

    /** The gold of a sign-in: 10 a day of the streak, at most 70. */
    public static int signGold(int streak) {
        return Math.min(streak, 7) * 10;
    }

    /** The placeholder picture of an image path, encoded as its ending names; null for other paths. */
    public static byte[] image(String path) throws IOException {
        Integer color = IMAGES.get(path);
        if (color == null) {
            return null;
        }
        BufferedImage square = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            square.setRGB(i % 64, i / 64, color);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(square, path.substring(path.lastIndexOf('.') + 1), out);
        return out.toByteArray();
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] picture = image(path);
        if (picture != null) {
            exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(path));
            send(exchange, 200, picture);
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            auth = form.getOrDefault("Authorization", "");
        }
        Object answer;
        synchronized (this) {
            answer = answer(path, user(auth), auth, form);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, answer == null ? 404 : 200, body);
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public Object answer(String path, User user, String auth, Map<String, String> form) {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/app":
                data.put("notice", notice);
                data.put("updateUrl", updateUrl);
                break;
            case "/user/info":
                String code = String.format("%06d", Math.floorMod(auth.hashCode(), 1000000));
                data.put("nickname", "用户" + code);
                data.put("invitationCode", code);
                data.put("headUrl", avatarUrl);
                data.put("goldNum", user.gold);
                break;
            case "/user/sign":
                LocalDate today = LocalDate.now();
                if (today.equals(user.signDay)) {
                    return refusal(SIGNED, "今日已签到");
                }
                user.streak = today.minusDays(1).equals(user.signDay) ? user.streak + 1 : 1;
                user.signDay = today;
                int gold = signGold(user.streak);
                user.gold += gold;
                data.put("gold", gold);
                break;
            case "/gold/upload":
                try {
                    user.gold += Integer.parseInt(form.get("num"));
                } catch (NumberFormatException e) {
                    return refusal(BAD_PARAM, "金币数量无效");
                }
                data.put("gold", user.gold);
                break;
            case "/tixian/list":
                List<Map<String, Object>> list = new ArrayList<>();
                for (int[] item : withdrawItems) {
                    Map<String, Object> entry = new HashMap<>();
                    entry.put("amount", item[0]);
                    entry.put("day", item[1]);
                    entry.put("already", user.withdrawn.contains(item[0]) ? 1 : 0);
                    list.add(entry);
                }
                data.put("allow", LocalDate.now().equals(user.signDay) ? 1 : 0);
                data.put("signDay", user.streak);
                data.put("list", list);
                break;
            case "/tuijian/list":
                data.put("list", apps);
                break;
            default:
                return null;
        }
        Map<String, Object> ok = new LinkedHashMap<>();
        ok.put("code", OK);
        ok.put("data", data);
        return ok;
    }

    public static Map<String, Object> refusal(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    public static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        DakaServer daka = start(Integer.parseInt(args[0]));
        daka.notice = args.length > 1 ? args[1] : "";
        daka.updateUrl = args.length > 2 ? args[2] : "";
        System.out.println("backend on " + daka.url());
    }
}
