/*
 * Serves the app's HTTP calls on a loopback port picked at start. It merges the query and body
 * form fields and answers every request with a JSON map. Logins check the seeded users and set a
 * random SID cookie; any path under /mobile/data/ without a known SID gets 401 before any other
 * branch is tried. Threshold rows live on the monitor maps: listing groups them by mtype, removal
 * clears them by id, and saving needs a known monitor and numeric infoMax, infoMin and infoE, with
 * new ids counted up from 100. handle is synchronized, so requests touch the shared maps one at a
 * time.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Stand-in for the app's back-end and config server (m.example, admin.example), which cannot be
 * had here; reached through the JVM's http.proxyHost and http.proxyPort. State is in memory.
 */
public class StandInServer {
    private static final List<String> THRESHOLD = List.of("id", "infoMax", "infoMin", "infoE", "decription");

    /** user name -> password, style, publicOrg */
    public final Map<String, String[]> users = new HashMap<>();
    /** monitorId -> its row, with the threshold where one is set; mtype is its group */
    public final Map<String, Map<String, String>> monitors = new LinkedHashMap<>();
    /** appid -> the page it shows */
    public final Map<String, String> pages = new HashMap<>();
    public String release = "1.3";
    public String imposeUpdate = "0";

    private final Set<String> sessions = new HashSet<>();
    private final HttpServer server;
    private int nextId = 100;

    public StandInServer() throws IOException {
        users.put("admin", new String[]{"123456", "1", "true"});
        users.put("zhang", new String[]{"123456", "2", "false"});
        for (String[] m : new String[][]{{"P1", "1号楼电表", "power", "kWh", "千瓦时"}, {"P2", "2号楼电表", "power", "kWh", "千瓦时"},
                {"W1", "1号楼水表", "water", "t", "吨"}, {"G1", "锅炉房气表", "gas", "m3", "立方米"}, {"S1", "换热站热表", "steam", "GJ", "吉焦"}}) {
            monitors.put(m[0], new HashMap<>(Map.of("monitorId", m[0], "monitorName", m[1], "mtype", m[2], "unit", m[3],
                    "unitName", m[4], "init", "0")));
        }
        monitors.get("P1").putAll(Map.of("init", "1", "id", "1", "infoMax", "80", "infoMin", "20", "infoE", "50",
                "decription", "工作日负荷"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String session = cookie == null ? "" : cookie.replaceAll(".*SID=([^;]*).*", "$1");
        String[] account = users.get(form.get("userName"));
        Map<String, String> monitor = monitors.get(form.get("monitorId"));
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (path.startsWith("/mobile/data/") && !sessions.contains(session)) {
            status = 401;
            answer.put("message", "请先登录");
        } else if (path.equals("/appid.php")) {
            answer.put("url", pages.getOrDefault(form.get("appid"), ""));
        } else if (path.equals("/mobile/user/login.json") && (account == null || !account[0].equals(form.get("password")))) {
            status = 401;
            answer.put("message", "用户名或密码错误");
        } else if (path.equals("/mobile/user/login.json")) {
            String token = UUID.randomUUID().toString();
            sessions.add(token);
            exchange.getResponseHeaders().add("Set-Cookie", "SID=" + token + "; Path=/");
            answer.put("userName", form.get("userName"));
            answer.put("style", account[1]);
            answer.put("publicOrg", Boolean.parseBoolean(account[2]));
        } else if (path.equals("/mobile/user/logout.json")) {
            sessions.remove(session);
        } else if (path.equals("/mobile/setting/getVersion.json")) {
            answer.put("version", release);
            answer.put("impose_update", imposeUpdate);
            answer.put("url", "http://m.example/download/app-" + release + ".apk");
        } else if (path.equals("/mobile/data/getAlarmThresholdValueList.json")) {
            for (Map<String, String> row : monitors.values()) {
                ((List<Object>) answer.computeIfAbsent(row.get("mtype"), group -> new ArrayList<>())).add(row);
            }
        } else if (path.equals("/mobile/data/removeThresholdValue.json")) {
            for (Map<String, String> row : monitors.values()) {
                if (form.get("id").equals(row.get("id"))) {
                    row.keySet().removeAll(THRESHOLD);
                    row.put("init", "0");
                }
            }
        } else if (path.equals("/mobile/data/saveThresholdValue.json") && monitor != null) {
            for (String key : THRESHOLD.subList(1, 4)) {
                if (!form.getOrDefault(key, "").matches("-?\\d+(\\.\\d+)?")) {
                    status = 400;
                    answer.put("message", "阈值必须是数字");
                }
            }
            if (status == 200) {
                for (String key : THRESHOLD) {
                    monitor.put(key, form.getOrDefault(key, ""));
                }
                monitor.put("init", "1");
                monitor.put("id", monitor.get("id").isEmpty() ? String.valueOf(nextId++) : monitor.get("id"));
                answer.putAll(monitor);
            }
        } else {
            status = 404;
            answer.put("message", "无此接口");
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return values;
    }
}
