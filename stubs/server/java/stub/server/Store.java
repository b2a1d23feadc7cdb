// Stand-in for the app's backend: the in-memory state of the backend stand-in (accounts, tokens,
// SMS codes, relations, moments, notifications, emotions, uploaded files) and its data files.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Store {
    static final Gson GSON = new Gson();

    private final File dataDir;
    private final Map<String, String> data = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** userId -> profile; keys starting with '_' stay on the server. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> byMobile = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Map<String, LinkedHashSet<String>>> relations = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Long> uploadTokens = new HashMap<>();
    final Map<String, JsonObject> faceTokens = new HashMap<>();
    /** Newest first. */
    final List<JsonObject> moments = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final Map<String, List<JsonObject>> emotions = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonElement> chatData = new ArrayList<>();
    private final Map<String, Long> stamps = new HashMap<>();
    private int nextUserId = 20001;
    private long sequence = 1;

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] list = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (list == null) throw new IOException("no data directory " + dataDir.getAbsolutePath());
        for (File f : list) data.put(f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        Path seed = new File(dataDir, "files").toPath();
        if (Files.isDirectory(seed)) try (Stream<Path> walk = Files.walk(seed)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator)
                files.put(seed.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
        }
        for (JsonElement e : data("users.json", "").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("userId").getAsString(), u);
        }
        for (JsonElement e : data("moments.json", "").getAsJsonArray()) moments.add(e.getAsJsonObject());
    }

    /** A data file, with "{base}" replaced by the server's address as the client sees it. */
    JsonElement data(String name, String base) {
        return GSON.fromJson(data.get(name).replace("{base}", base), JsonElement.class);
    }

    int rule(String key) {
        return data("rules.json", "").getAsJsonObject().get(key).getAsInt();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String nextId() {
        return String.valueOf(sequence++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- public API for tests and tools ----

    /** The live profile of the account signed up with this mobile (null if none); tests may change it. */
    public synchronized JsonObject account(String mobile) {
        String id = byMobile.get(mobile);
        return id == null ? null : users.get(id);
    }

    public synchronized String lastSmsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    /** Ends the review of the account's submitted profile: status 1 (passed) or 4 (refused, with a remark). */
    public synchronized void review(String mobile, boolean pass, String remark) {
        JsonObject u = account(mobile);
        u.addProperty("status", pass ? 1 : 4);
        u.addProperty("_remark", pass ? "" : remark);
        notify(u.get("userId").getAsString(), 0, 0, null, pass ? "您的资料已审核通过" : "您的资料审核未通过: " + remark);
    }

    /** Records that user `from` likes/supports/visited/unlocked chat or wechat of `to` ("like", "support", "visit", "chat", "wechat"). */
    public synchronized void relate(String relation, String from, String to) {
        LinkedHashSet<String> set = rel(relation, from);
        set.remove(to);
        set.add(to);
        stamps.put(relation + "/" + from + "/" + to, System.nanoTime());
    }

    // ---- rules ----

    synchronized void sendSms(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + rule("smsCodeSeconds") * 1000L)});
        System.out.println("[sweety-stub] SMS code for " + mobile + ": " + code);
    }

    /** True once per sent code, while it is fresh. */
    synchronized boolean useSms(String mobile, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        c[1] = "0";
        return true;
    }

    synchronized JsonObject signUp(String mobile) {
        JsonObject u = account(mobile);
        if (u != null) return u;
        u = GSON.fromJson("{\"sex\":0,\"status\":0,\"age\":0,\"height\":0,\"weight\":0,\"isVip\":0,\"integral\":0,"
                + "\"tags\":[],\"photos\":[]}", JsonObject.class);
        String id = String.valueOf(nextUserId++);
        u.addProperty("userId", id);
        u.addProperty("mobile", mobile);
        u.addProperty("createTime", now());
        users.put(id, u);
        byMobile.put(mobile, id);
        notify(id, 0, 0, null, "欢迎来到Sweety, 完善资料后即可开始交友");
        return u;
    }

    synchronized String issueToken(JsonObject u) {
        String t = randomHex(16);
        tokens.put(t, u.get("userId").getAsString());
        return t;
    }

    synchronized JsonObject byToken(String token) {
        JsonObject u = token == null ? null : users.get(tokens.get(token));
        if (u != null && u.get("status").getAsInt() == 2 && u.has("_auditAt") && rule("auditAutoPassSeconds") >= 0
                && u.get("_auditAt").getAsLong() + rule("auditAutoPassSeconds") * 1000L <= System.currentTimeMillis())
            review(u.get("mobile").getAsString(), true, null);
        return u;
    }

    synchronized void signOut(String token) {
        tokens.remove(token);
    }

    synchronized boolean online(String userId) {
        return tokens.containsValue(userId);
    }

    synchronized void destroy(JsonObject u) {
        String id = u.get("userId").getAsString();
        users.remove(id);
        byMobile.values().remove(id);
        tokens.values().removeIf(id::equals);
        relations.values().forEach(m -> {
            m.remove(id);
            m.values().forEach(s -> s.remove(id));
        });
        moments.removeIf(m -> id.equals(m.get("userId").getAsString()));
        notifications.removeIf(n -> id.equals(n.get("userId").getAsString()));
    }

    LinkedHashSet<String> rel(String relation, String from) {
        return relations.computeIfAbsent(relation, k -> new HashMap<>()).computeIfAbsent(from, k -> new LinkedHashSet<>());
    }

    /** Users with the relation to `to`, newest first. */
    List<String> inverse(String relation, String to) {
        List<String> out = new ArrayList<>();
        relations.getOrDefault(relation, new HashMap<>()).forEach((from, set) -> {
            if (set.contains(to)) out.add(from);
        });
        out.sort((a, b) -> Long.compare(stamp(relation, b, to), stamp(relation, a, to)));
        return out;
    }

    private long stamp(String relation, String from, String to) {
        return stamps.getOrDefault(relation + "/" + from + "/" + to, 0L);
    }

    void notify(String userId, int type, int action, JsonObject from, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId());
        n.addProperty("userId", userId);
        n.addProperty("type", type);
        n.addProperty("action", action);
        n.addProperty("status", 0);
        n.addProperty("content", content);
        if (from != null) {
            n.add("fromUserId", from.get("userId"));
            n.add("fromUserAvatar", from.get("avatar"));
            n.add("fromUserNickname", from.get("nickname"));
        }
        n.addProperty("createTime", now());
        notifications.add(0, n);
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
