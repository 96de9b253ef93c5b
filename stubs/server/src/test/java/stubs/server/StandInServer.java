/*
 * Stand-in server: a small working replacement for all the servers the app talks to at its fixed
 * .example addresses, which can't be had. One JDK HttpServer on 127.0.0.1 (a free port); start()
 * points the JVM's http.proxyHost/http.proxyPort at it, so the app's own URLs reach it unchanged,
 * and it answers by host and path. It keeps its state in memory and its files in the data folder,
 * and decrypts requests with the members of core.AppUtils that the app encrypts them with.
 * Used by the tests and the start command (main); compiled as test source.
 */
package stubs.server;

import com.dortarex.MobiShield.core.AppUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public final class StandInServer {
    // The keys the app's callers encrypt with, one per endpoint group.
    private static final byte[] LOG_KEY = "<LOG_ENCRYPTION_KEY>".getBytes();
    private static final byte[] ACTIVATION_KEY = "SECRET_KEY_PLACEHOLDER".getBytes();
    private static final byte[] CLOUD_KEY = "CLOUD_KEY_PLACEHOLDER".getBytes();
    private static final byte[] BACKUP_KEY = "KEY_PLACEHOLDER".getBytes();
    private static final byte[] DELETE_KEY = "ENCRYPTION_KEY_PLACEHOLDER".getBytes();
    private static final String DOWNLOAD = "/backup/bk_download.php";

    private final HttpServer server;
    private final File dataDir, backupDir, dexDir, virusDb;
    private final Map<String, Map<String, Float>> rates = new HashMap<>();
    private final Map<String, Integer> virusReports = new HashMap<>();
    private final Map<String, Map<String, String>> usage = new HashMap<>();
    private final Map<String, Map<String, String>> activations = new HashMap<>();
    private final Map<String, Integer> badFingerprints = new HashMap<>();
    private final Map<String, Integer> badSamples = new HashMap<>();
    private final Map<String, Properties> backups = new LinkedHashMap<>();
    private String[] appUpdate;
    private int nextBackupId = 1;

    private StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        backupDir = new File(dataDir, "backups");
        dexDir = new File(dataDir, "dex");
        virusDb = new File(dataDir, "virusdb.dat");
        backupDir.mkdirs();
        dexDir.mkdirs();
        File[] saved = backupDir.listFiles((dir, name) -> name.endsWith(".properties"));
        for (File f : saved) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(f)) {
                p.load(in);
            }
            backups.put(p.getProperty("ID"), p);
            nextBackupId = Math.max(nextBackupId, Integer.parseInt(p.getProperty("ID")) + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on a free port and routes the JVM's plain HTTP through it. */
    public static StandInServer start(File dataDir) throws IOException {
        StandInServer s = new StandInServer(dataDir);
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
        System.clearProperty("http.nonProxyHosts");
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The start command: java stubs.server.StandInServer [dataDir]; runs until killed. */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(new File(args.length > 0 ? args[0] : "target/standin-server"));
        System.out.println("StandInServer on 127.0.0.1:" + s.getPort() + ", data in " + s.dataDir);
    }

    // ---- Seeding and reading the state (tests) ----

    /** The virus database served by getavdb.php (engine format); getver.php answers its CMPVERSION. */
    public synchronized void setVirusDb(String text) throws IOException {
        Files.write(virusDb.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The newest app version that getnewver.php offers to older versions. */
    public synchronized void setAppUpdate(String version, String url, String info, String description,
            boolean mustUpdate) {
        appUpdate = new String[] {version, url, info, description, mustUpdate ? "yes" : "no"};
    }

    /** An APK fingerprint (MD5, any case) that vir_cloud.php reports as the virus at this database index. */
    public synchronized void addBadFingerprint(String md5, int virusIndex) {
        badFingerprints.put(md5.toUpperCase(), virusIndex);
    }

    /** A user's rate of a package on the server's scale (0-10), as req_app_rate.php stores it. */
    public synchronized void addRate(String pkg, String userId, float rate) {
        rates.computeIfAbsent(pkg, k -> new HashMap<>()).put(userId, rate);
    }

    /** Stores a backup as bk_post.php does (pass: the hash the app sends); returns its ID. */
    public synchronized String addBackup(String email, String pass, byte[] data, int smsCount, int contactCount)
            throws IOException {
        String id = String.valueOf(nextBackupId++);
        Properties p = new Properties();
        p.setProperty("ID", id);
        p.setProperty("email", email);
        p.setProperty("pass", pass);
        p.setProperty("FileName", "backup" + id + ".dat");
        p.setProperty("Size", String.valueOf(data.length));
        p.setProperty("SMSCount", String.valueOf(smsCount));
        p.setProperty("ContactCount", String.valueOf(contactCount));
        p.setProperty("TIMESTAMP", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        p.setProperty("token", UUID.randomUUID().toString().replace("-", ""));
        Files.write(new File(backupDir, id + ".dat").toPath(), data);
        try (FileOutputStream out = new FileOutputStream(new File(backupDir, id + ".properties"))) {
            p.store(out, null);
        }
        backups.put(id, p);
        return id;
    }

    public synchronized int backupCount(String email) {
        int n = 0;
        for (Properties p : backups.values()) {
            if (p.getProperty("email").equals(email)) {
                n++;
            }
        }
        return n;
    }

    /** The total count postantilog.php received for this virus (the app sends its record id). */
    public synchronized int virusReports(String virusId) {
        return virusReports.getOrDefault(virusId, 0);
    }

    /** The last usage report (statistic.php fields) of a device, or null while it isn't registered. */
    public synchronized Map<String, String> usageReport(String imei) {
        return usage.get(imei);
    }

    /** The activation fields (calllog/post.php) of a device, or null. */
    public synchronized Map<String, String> activation(String imei) {
        return activations.get(imei);
    }

    /** The classes.dex uploaded for a package version, or null. */
    public synchronized byte[] uploadedDex(String pkg, String version) throws IOException {
        File f = dexFile(pkg, version);
        return f.exists() ? Files.readAllBytes(f.toPath()) : null;
    }

    // ---- Requests ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Object reply;
        try {
            switch (host + path) {
            case "api.vendor.example/anti_shield/get_app_info.php":
                reply = appInfo(form(text));
                break;
            case "api.vendor.example/anti_shield/req_app_rate.php":
                reply = rate(form(text));
                break;
            case "service.vendor.example/antivirus/getver.php":
                reply = !"android".equals(form(query).get("sys")) ? "error:Unknown system!"
                        : String.valueOf(dbCompareVersion());
                break;
            case "service.vendor.example/antivirus/getavdb.php":
                reply = !"android".equals(form(query).get("sys")) ? "error:Unknown system!"
                        : virusDb.exists() ? Files.readAllBytes(virusDb.toPath()) : "";
                break;
            case "s.vendor.example/sfupd/getnewver.php":
                reply = newVersion(form(query));
                break;
            case "service.vendor.example/antivirus/postantilog.php":
                reply = virusLog(string(decrypt(AppUtils.createKey(LOG_KEY), text)));
                break;
            case "service.example/statistic/statistic.php":
                reply = statistic(string(decrypt(AppUtils.createKey(LOG_KEY), text)));
                break;
            case "activation.example/calllog/post.php":
                reply = activate(string(decrypt(AppUtils.buildKey(ACTIVATION_KEY), text)));
                break;
            case "cloud.scanvendor.example/antivirus/vir_cloud.php":
                reply = cloudScan(string(decrypt(AppUtils.makeKey(CLOUD_KEY), text)));
                break;
            case "cloud.scanvendor.example/antivirus/vir_dex.php":
                reply = dexUpload(decrypt(AppUtils.makeKey(CLOUD_KEY), text));
                break;
            case "service.example/backup/bk_post.php":
                reply = backupUpload(decrypt(AppUtils.digest(BACKUP_KEY), text));
                break;
            case "backup-service.example/backup/bk_baklist.php":
                reply = backupList(fields(string(decrypt(AppUtils.digest(BACKUP_KEY), text)), ";"));
                break;
            case "backup-server.example/backup/bk_getfileurl.php":
            case "backup-service.example/backup/bk_getfileurl.php":
                reply = backupUrl(host, fields(string(decrypt(AppUtils.digest(BACKUP_KEY), text)), ";"));
                break;
            case "backup-server.example" + DOWNLOAD:
            case "backup-service.example" + DOWNLOAD:
                reply = backupFile(form(query).get("file"));
                break;
            case "backup-host.example/backup/bk_deletefile.php":
                reply = backupDelete(fields(string(decrypt(AppUtils.transform(DELETE_KEY), text)), ";"));
                break;
            default:
                reply = null;
            }
        } catch (RuntimeException e) {
            reply = "false";
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : String.valueOf(reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream"
                : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // Rating: the average on the server's scale, which the app halves.
    private String appInfo(Map<String, String> req) {
        if (req.get("package") == null) {
            return "false";
        }
        Map<String, Float> byUser = rates.getOrDefault(req.get("package"), new HashMap<>());
        float sum = 0;
        for (float r : byUser.values()) {
            sum += r;
        }
        return "rate=" + (byUser.isEmpty() ? 0f : sum / byUser.size());
    }

    private String rate(Map<String, String> req) {
        String pkg = req.get("package"), user = req.get("userid");
        float rate = Float.parseFloat(req.get("rate")); // a bad number answers false (handle)
        if (pkg == null || pkg.isEmpty() || user == null || !(rate >= 0 && rate <= 10)) {
            return "false";
        }
        Map<String, Float> byUser = rates.computeIfAbsent(pkg, k -> new HashMap<>());
        if (byUser.containsKey(user)) {
            return "duplicate";
        }
        byUser.put(user, rate);
        return "ok";
    }

    // Anti-virus
    private int dbCompareVersion() throws IOException {
        for (String[] line : dbLines()) {
            if (line[0].equals("CMPVERSION")) {
                return Integer.parseInt(line[1]);
            }
        }
        return 0;
    }

    /** The lines of the served database as {keyword, value}. */
    private List<String[]> dbLines() throws IOException {
        List<String[]> lines = new ArrayList<>();
        if (virusDb.exists()) {
            for (String line : Files.readAllLines(virusDb.toPath(), StandardCharsets.UTF_8)) {
                String[] kv = line.replace("\uFEFF", "").trim().split("\\s+", 2);
                lines.add(new String[] {kv[0], kv.length > 1 ? kv[1] : ""});
            }
        }
        return lines;
    }

    private String newVersion(Map<String, String> req) {
        if (!"MobiShield".equals(req.get("appname")) || req.get("ver") == null) {
            return "error:Unknown application!";
        }
        if (appUpdate == null || compareVersions(req.get("ver"), appUpdate[0]) >= 0) {
            return "it is new.";
        }
        String[] tags = {"lastver", "URL", "infoen", "infozh", "updescen", "updesczh", "ismustup"};
        String[] values = {appUpdate[0], appUpdate[1], appUpdate[2], appUpdate[2], appUpdate[3], appUpdate[3],
                appUpdate[4]};
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Update><Item>");
        for (int i = 0; i < tags.length; i++) {
            xml.append('<').append(tags[i]).append('>').append(escape(values[i])).append("</").append(tags[i])
                    .append('>');
        }
        return xml.append("</Item></Update>").toString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // "imei&appver&dbver&" + "virus=count#" per virus
    private String virusLog(String log) {
        String[] parts = log.split("&", 4);
        if (parts.length < 4 || parts[0].isEmpty()) {
            return "false";
        }
        Map<String, Integer> counts = new HashMap<>();
        for (String record : parts[3].split("#")) {
            int eq = record.lastIndexOf('=');
            if (!record.isEmpty()) {
                counts.merge(record.substring(0, eq), Integer.parseInt(record.substring(eq + 1)), Integer::sum);
            }
        }
        counts.forEach((name, count) -> virusReports.merge(name, count, Integer::sum));
        return "ok";
    }

    // Usage statistics; the first report of a device registers it.
    private String statistic(String report) {
        Map<String, String> f = fields(report, ";");
        if (f.get("imei") == null || f.get("os") == null) {
            return "false";
        }
        usage.put(f.get("imei"), f);
        return "ok";
    }

    private String activate(String params) {
        Map<String, String> f = fields(params, "&");
        if (f.get("IMEI") == null || f.get("SOFT") == null) {
            return "false";
        }
        activations.put(f.get("IMEI"), f);
        return "ok";
    }

    // "os=android;imei=X;" + "|"-joined "id=&proc=&name=&ver=&size=&per=&md5=" -> "&"-joined "pkg;md5;verdict[;A<n>]"
    private String cloudScan(String request) {
        if (!request.startsWith("os=android;imei=")) {
            return "false";
        }
        String apps = request.substring(request.indexOf(';', "os=android;".length()) + 1);
        StringBuilder reply = new StringBuilder();
        for (String app : apps.isEmpty() ? new String[0] : apps.split("\\|")) {
            int proc = app.indexOf("&proc="), ver = app.lastIndexOf("&ver="), size = app.lastIndexOf("&size="),
                    md5 = app.lastIndexOf("&md5=");
            if (!app.startsWith("id=") || proc < 0 || ver < 0 || size < ver || md5 < 0) {
                continue;
            }
            String pkg = app.substring(3, proc), version = app.substring(ver + 5, size),
                    fingerprint = app.substring(md5 + 5).toUpperCase();
            Integer virus = badFingerprints.containsKey(fingerprint) ? badFingerprints.get(fingerprint)
                    : badSamples.get(pkg + "/" + version);
            reply.append(reply.length() == 0 ? "" : "&").append(pkg).append(';').append(fingerprint).append(';');
            if (virus != null) {
                reply.append("v;A").append(virus + 1);
            } else {
                // Unknown apps are asked for their dex; a received sample without a signature is safe.
                reply.append(dexFile(pkg, version).exists() ? "s" : "dex");
            }
        }
        return reply.toString();
    }

    // "os=android;imei=;id=<pkg>;ver=<ver>;dex=" + the dex bytes; the sample is kept and scanned with the database.
    private String dexUpload(byte[] data) throws IOException {
        int start = indexOf(data, ";dex=".getBytes());
        Map<String, String> f = fields(new String(data, 0, Math.max(start, 0), StandardCharsets.UTF_8), ";");
        if (start < 0 || f.get("id") == null || f.get("ver") == null) {
            return "false";
        }
        byte[] dex = Arrays.copyOfRange(data, start + 5, data.length);
        Files.write(dexFile(f.get("id"), f.get("ver")).toPath(), dex);
        int index = 0;
        for (String[] line : dbLines()) {
            if (line[0].equals("FILE") && indexOf(dex, hex(line[1].split("\\|")[0].trim())) >= 0) {
                badSamples.putIfAbsent(f.get("id") + "/" + f.get("ver"), index);
            }
            index += line[0].equals("FILE") || line[0].equals("PACKAGE") ? 1 : 0;
        }
        return "ok";
    }

    private File dexFile(String pkg, String version) {
        return new File(dexDir, (pkg + "-" + version).replaceAll("[^\\w.-]", "_") + ".dex");
    }

    // Backup: "email=;pass=;size=;sms_count=;contact_count=;data=" + the file bytes
    private String backupUpload(byte[] data) throws IOException {
        int start = indexOf(data, ";data=".getBytes());
        Map<String, String> f = fields(new String(data, 0, Math.max(start, 0), StandardCharsets.UTF_8), ";");
        String email = f.get("email"), pass = f.get("pass");
        if (start < 0 || email == null || email.isEmpty() || pass == null || pass.isEmpty()
                || Long.parseLong(f.get("size")) != data.length - start - 6) {
            return "false";
        }
        addBackup(email, pass, Arrays.copyOfRange(data, start + 6, data.length),
                Integer.parseInt(f.get("sms_count")), Integer.parseInt(f.get("contact_count")));
        return "ok";
    }

    /** The backups of this e-mail whose password hash matches the request's pwd. */
    private List<Properties> ownBackups(Map<String, String> req) {
        List<Properties> own = new ArrayList<>();
        for (Properties p : backups.values()) {
            if (p.getProperty("email").equals(req.get("email")) && p.getProperty("pass").equals(req.get("pwd"))) {
                own.add(p);
            }
        }
        return own;
    }

    // No whitespace between tags: BackupXmlHandler keeps all text in its values.
    private String backupList(Map<String, String> req) {
        if (req.get("email") == null) {
            return "false";
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Backups>");
        for (Properties p : ownBackups(req)) {
            xml.append("<Item>");
            for (String tag : new String[] {"FileName", "ID", "Size", "SMSCount", "ContactCount", "TIMESTAMP"}) {
                xml.append('<').append(tag).append('>').append(escape(p.getProperty(tag))).append("</").append(tag)
                        .append('>');
            }
            xml.append("</Item>");
        }
        return xml.append("</Backups>").toString();
    }

    private String backupUrl(String host, Map<String, String> req) {
        for (Properties p : ownBackups(req)) {
            if (p.getProperty("ID").equals(req.get("fileID"))) {
                return "http://" + host + DOWNLOAD + "?file=" + p.getProperty("token");
            }
        }
        return "false";
    }

    private Object backupFile(String token) throws IOException {
        for (Properties p : backups.values()) {
            if (p.getProperty("token").equals(token)) {
                return Files.readAllBytes(new File(backupDir, p.getProperty("ID") + ".dat").toPath());
            }
        }
        return null;
    }

    private String backupDelete(Map<String, String> req) {
        for (Properties p : ownBackups(req)) {
            if (p.getProperty("ID").equals(req.get("fileID"))) {
                backups.remove(p.getProperty("ID"));
                new File(backupDir, p.getProperty("ID") + ".dat").delete();
                new File(backupDir, p.getProperty("ID") + ".properties").delete();
                return "ok";
            }
        }
        return "false";
    }

    // ---- Helpers ----

    /** Decrypts a request body that the app sent as Base64 (or hex) of AES data; null when it isn't one. */
    private static byte[] decrypt(byte[] key, String body) {
        try {
            boolean hex = body.matches("([0-9a-fA-F]{2})+");
            return AppUtils.decrypt(key, hex ? hex(body) : AppUtils.decodeBytes(body));
        } catch (Exception e) {
            return null;
        }
    }

    private static String string(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("undecryptable request");
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** "k=v" pairs split by sep, each at its first '='. */
    private static Map<String, String> fields(String text, String sep) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split(sep)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** A URL-encoded form or query. */
    private static Map<String, String> form(String text) {
        Map<String, String> map = fields(text == null ? "" : text, "&");
        map.replaceAll((k, v) -> URLDecoder.decode(v, StandardCharsets.UTF_8));
        return map;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
