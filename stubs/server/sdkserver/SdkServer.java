// Stand-in for the SDK's server (HostFish / HostFenriRio hosts), which cannot be had here.
// The tests and the example start it in-process on 127.0.0.1:80 (http) and :443 (https); the JVM
// settings in the pom (jdk.net.hosts.file, javax.net.ssl.trustStore) point the SDK's host names at
// it. It answers {"code":0,"msg":"","data":{...}} (code 1 and a message on a refusal) from state it
// keeps in memory: accounts, guids and phones, orders, role reports, error logs, notices.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {

    /** One platform account per channel account. */
    public static class Account {
        public String userId;
        public String guid;
        public String phone = "";
        public int isRealname;
        public int age;
        public int vip;
        public String token = "";
    }

    private HttpServer http;
    private HttpsServer https;

    /** Downtime notice {"start_time","end_time","content"}; empty when none. */
    public volatile String downtimeNotice = "";
    /** Init notice {title, content, url_type, url, image, image_land}; null when none. */
    public volatile JSONObject initNotice;
    /** Latest game version per game_id, for ac=update. */
    public final Map<String, String> latestVersions = new HashMap<String, String>();
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    /** Each role report: its params plus "ac". */
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> errorLogs = Collections.synchronizedList(new ArrayList<String>());
    /** "host ct/ac" of each request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static SdkServer start() throws Exception {
        SdkServer server = new SdkServer();
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
        server.http = HttpServer.create(local, 0);
        server.http.createContext("/", server);
        server.http.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = System.getProperty("test.tls.password").toCharArray();
        FileInputStream in = new FileInputStream(System.getProperty("test.tls.keystore"));
        ks.load(in, pw);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // Inside Robolectric the server's TLS must come from Conscrypt, as the client's does.
        SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.https.createContext("/", server);
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The account of a channel account, made on first use (also by login). */
    public synchronized Account account(String channel, String channelUserId) {
        String key = channel + ":" + channelUserId;
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(10001 + accounts.size());
            account.guid = UUID.randomUUID().toString().replace("-", "");
            accounts.put(key, account);
        }
        return account;
    }

    private synchronized Account byGuid(String guid) {
        for (Account account : accounts.values()) {
            if (account.guid.equals(guid)) {
                return account;
            }
        }
        return null;
    }

    private synchronized Account byUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            String service = host.substring(0, host.indexOf('.'));
            requests.add(host + " " + params.get("ct") + "/" + params.get("ac"));
            if (service.equals("file")) {
                reply(exchange, "application/json", downtimeNotice);
            } else if (service.equals("user") && "bind_phone".equals(params.get("ac"))) {
                reply(exchange, "text/html", bindPhonePage(params));
            } else {
                reply(exchange, "application/json", answer(service, params).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String service, Map<String, String> p) throws Exception {
        String ct = p.get("ct");
        String ac = p.get("ac");
        JSONObject data = new JSONObject();
        if (service.equals("sdk") && "init".equals(ct)) {
            if (isEmpty(p.get("game_id"))) {
                return refuse("game_id missing");
            }
            if ("update".equals(ac)) {
                String version = latestVersions.get(p.get("game_id"));
                data.put("version", version == null ? "" : version);
            } else if ("refresh_token".equals(ac)) {
                Account account = byUserId(p.get("user_id"));
                if (account == null) {
                    return refuse("unknown user");
                }
                account.token = UUID.randomUUID().toString();
                data.put("token", account.token);
            } else if (initNotice != null) {
                data.put("init_notice", initNotice);
            }
        } else if (service.equals("user") && "login".equals(ac)) {
            if (isEmpty(p.get("user_id")) || isEmpty(p.get("channel"))) {
                return refuse("user_id or channel missing");
            }
            Account account = account(p.get("channel"), p.get("user_id"));
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("user_id", account.userId);
            data.put("guid", account.guid);
            data.put("timestamp", timestamp);
            data.put("new_sign", md5(account.userId + timestamp + p.get("game_id")));
            data.put("cp_ext", p.get("channel"));
            data.put("phone", account.phone);
            data.put("is_bind_phone", account.phone.isEmpty() ? 0 : 1);
            data.put("is_realname", account.isRealname);
            data.put("age", account.age);
            data.put("vip", account.vip);
        } else if (service.equals("user") && "check_bind_phone".equals(ac)) {
            Account account = byGuid(p.get("guid"));
            if (account == null) {
                return refuse("unknown guid");
            }
            data.put("status", account.phone.isEmpty() ? 0 : 1);
        } else if (service.equals("pay") && "make_order".equals(ac)) {
            int amount = parseInt(p.get("amount"));
            if (byUserId(p.get("user_id")) == null || amount <= 0) {
                return refuse("unknown user or bad amount");
            }
            synchronized (orders) {
                String orderId = "KO" + (100001 + orders.size());
                Map<String, String> order = new HashMap<String, String>(p);
                order.put("order_id", orderId);
                order.put("state", "created");
                orders.put(orderId, order);
                data.put("order_id", orderId);
                data.put("order_sign", md5(orderId + p.get("user_id") + amount + p.get("game_id")));
            }
        } else if (service.equals("pay") && "income_way".equals(ac)) {
            data.put("ways", new JSONArray().put("alipay").put("wechat"));
        } else if (service.equals("pay") && ("order_status".equals(ac) || "notify".equals(ac)
                || "notify".equals(ct))) {
            Map<String, String> order = orders.get(p.get("order_id"));
            if (order == null) {
                return refuse("unknown order");
            }
            if (!"order_status".equals(ac)) {
                order.put("state", "paid");
            }
            data.put("order_id", order.get("order_id"));
            data.put("state", order.get("state"));
        } else if (service.equals("role")) {
            if (byUserId(p.get("user_id")) == null) {
                return refuse("unknown user");
            }
            Map<String, String> role = new HashMap<String, String>(p);
            roles.add(role);
        } else if (service.equals("log") && "error".equals(ac)) {
            errorLogs.add(p.get("data"));
        } else {
            return refuse("unknown request " + ct + "/" + ac);
        }
        return new JSONObject().put("code", 0).put("msg", "").put("data", data);
    }

    /**
     * The bind page: p is the client's JSON, encrypted with the key derived from ts; a POST with a
     * phone binds it to the guid in p.
     */
    private String bindPhonePage(Map<String, String> p) throws Exception {
        JSONObject json = new JSONObject(decrypt(p.get("p"), p.get("ts")));
        Account account = byGuid(json.optString("guid"));
        if (account == null) {
            return "<html><body>unknown guid</body></html>";
        }
        if (!isEmpty(p.get("phone"))) {
            account.phone = p.get("phone");
            return "<html><body>bound " + account.phone + "</body></html>";
        }
        return "<html><body><form method=\"post\"><input name=\"phone\"/>"
                + "<input type=\"submit\"/></form></body></html>";
    }

    /** key = Base64(md5(ts) + md5(ts)); AES/CBC, key bytes 0-15, IV bytes 16-31; p is hex. */
    public static String decrypt(String hex, String ts) throws Exception {
        String md5 = md5(ts);
        byte[] key = Base64.getEncoder().encodeToString((md5 + md5).getBytes("UTF-8")).getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(key, 16, 16));
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher.doFinal(bytes), "UTF-8");
    }

    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static JSONObject refuse(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg).put("data", "");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws Exception {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, String type, String body) throws Exception {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
