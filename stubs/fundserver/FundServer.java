/*
 * Stand-in for the housing provident fund centre's server, which can't be had here. A small
 * HTTP server on 127.0.0.1 that the app reaches through the JVM's proxy setting, so its URLs
 * stay as written; it routes on the last path segment, whatever the host, keeps a session per
 * cookie with its own captcha and logged-in member, and answers from its data file (data.json)
 * by doing the work: checking credentials and captchas, filtering, summing and storing.
 */
package fundserver;

import com.renvirel.gjjclient.util.Des3;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundServer {
    private static final String MOBILE = "^1[3458][0-9]{9}$";
    private static final String[] DIGITS = { "1111110", "0110000", "1101101", "1111001", "0110011",
            "1011011", "1011111", "1110000", "1111111", "1111011" };
    // 七段数码管各段的位置：x, y, 宽, 高（数字格 12 x 20）
    private static final int[][] SEGMENTS = { { 0, 0, 12, 2 }, { 10, 0, 2, 10 }, { 10, 10, 2, 10 },
            { 0, 18, 12, 2 }, { 0, 10, 2, 10 }, { 0, 0, 2, 10 }, { 0, 9, 12, 2 } };

    /** Everything the server holds; tests may change it. */
    public final JSONObject data;
    /** The captcha code drawn last, for tests. */
    public volatile String lastCaptcha;

    private final HttpServer server;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Random random = new Random();

    private static class Session {
        String captcha;
        JSONObject member;
    }

    public FundServer() throws Exception {
        System.setProperty("java.awt.headless", "true");
        InputStream in = FundServer.class.getResourceAsStream("data.json");
        data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Sends every http request of this JVM to this server. */
    public void proxyThisJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = new HashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), p);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Object answer;
            synchronized (this) {
                answer = answer(name, p, session(exchange));
            }
            byte[] body;
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void parse(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Session session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String id = cookie != null && cookie.startsWith("SID=") ? cookie.substring(4) : null;
        Session session = id == null ? null : sessions.get(id);
        if (session == null) {
            id = UUID.randomUUID().toString();
            session = new Session();
            sessions.put(id, session);
            exchange.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
        }
        return session;
    }

    private Object answer(String name, Map<String, String> p, Session s) throws Exception {
        switch (name) {
        case "vercode.app":
            return captcha(s);
        case "getIconOrder.app":
            return data.has("iconOrder") ? ok(data.getString("iconOrder")) : message(1, "未设置菜单顺序");
        case "getPublicContent.app":
            return ok(data.getJSONObject("notice"));
        case "getVersion.do":
            return new JSONObject().put("message", 0).put("appVersion", data.getString("version"));
        case "GJJClient.apk":
            return data.getString("package").getBytes(StandardCharsets.UTF_8);
        case "getContentList.app":
            return contentList(p);
        case "getContent.app":
            JSONObject item = find(data.getJSONArray("contents"), "id", p.get("id"));
            return item != null && item.getString("formName").equals(p.get("formName")) ? ok(item)
                    : message(1, "该内容不存在或已删除");
        case "getCode.app":
            return ok(filter(data.getJSONArray("codes"), "codeDefineId", p.get("codeDefineId")));
        case "getPage.app":
            JSONObject pages = data.getJSONObject("pages");
            return pages.has(p.get("name")) ? ok(new JSONObject().put("APP_CONTENT", pages.getString(p.get("name"))))
                    : message(1, "页面不存在");
        case "login.app":
            return login(p, s);
        case "register.app":
            return register(p, s);
        case "feedback.app":
            return feedback(p, s);
        default:
            return s.member == null ? message(-98, "您还未登录，请先登录！") : memberAnswer(name, p, s);
        }
    }

    private Object memberAnswer(String name, Map<String, String> p, Session s) throws Exception {
        JSONObject m = s.member;
        switch (name) {
        case "getPersonalAccount.app":
            return ok(person(m).put("detail", without(m.getJSONArray("accounts"), "transactions")));
        case "getPersonalAccountDetail.app":
            JSONArray detail = new JSONArray();
            JSONObject account = find(m.getJSONArray("accounts"), "zjlx", p.get("type"));
            JSONArray transactions = account == null ? new JSONArray() : account.getJSONArray("transactions");
            for (int i = 0; i < transactions.length(); i++) {
                String jzrq = transactions.getJSONObject(i).getString("jzrq");
                if (jzrq.compareTo(p.get("qsrq")) >= 0 && jzrq.compareTo(p.get("zzrq")) <= 0) {
                    detail.put(transactions.getJSONObject(i));
                }
            }
            return ok(new JSONObject().put("detail", detail));
        case "getPersonalLoan.app":
            return ok(person(m).put("detail", pick(m.getJSONArray("loans"), "sqbh", "dkzh", "dkyhmc", "dbfs", "sfzh")));
        case "getPersonalRepayment.app":
            return repayment(m, p);
        case "getPersonalProcess.app":
            JSONObject application = find(m.getJSONArray("loans"), "sqbh", p.get("sqbh"));
            return application == null ? message(1, "没有该贷款申请")
                    : ok(new JSONObject().put("dbfs", application.getString("dbfs")).put("jdmx", application.getJSONArray("steps")));
        case "modifypwd.app":
            if (!captchaOk(s, p)) {
                return message(2, "验证码错误！");
            }
            if (!p.get("oldPwd").equals(m.optString("cxmm"))) {
                return message(1, "原查询密码错误！");
            }
            m.put("cxmm", p.get("newPwd"));
            return message(0, "查询密码修改成功！");
        case "newapplyLoan.app":
            String lxdh = String.valueOf(p.get("lxdh"));
            String dkje = String.valueOf(p.get("dkje"));
            if (!lxdh.matches(MOBILE) || !dkje.matches("^[0-9]+(\\.[0-9]+)?$") || new BigDecimal(dkje).signum() <= 0) {
                return message(1, "联系电话或申请金额不正确");
            }
            data.getJSONArray("applications").put(new JSONObject().put("grdm", m.getString("grdm")).put("lxdh", lxdh).put("dkje", dkje));
            return message(0, "申请已提交");
        case "getMessage.app":
            return new JSONObject().put("code", 0)
                    .put("details", pick(m.getJSONArray("loans"), "dkzh", "sjhm").toString())
                    .put("ywlbs", data.getJSONArray("messageKinds").toString());
        case "setMessage.app":
            return subscribe(m, p);
        default:
            return null;
        }
    }

    private JSONObject contentList(Map<String, String> p) throws Exception {
        JSONArray items = filter(data.getJSONArray("contents"), "formName", p.get("formName"));
        String level = p.get("level");
        if (level != null) {
            // level 是整个分类代码，如 formName=zcfg|gjj，取 | 之后的部分
            items = filter(items, "level", level.substring(level.lastIndexOf('|') + 1));
        }
        return ok(without(items, "appContent"));
    }

    private JSONObject login(Map<String, String> p, Session s) throws Exception {
        if (!captchaOk(s, p)) {
            return message(2, "验证码错误！");
        }
        JSONObject m = find(data.getJSONArray("members"), "grdm", p.get("user"));
        if (m == null || !m.optString("cxmm").equals(p.get("pass"))) {
            return message(1, "个人代码或查询密码错误！");
        }
        s.member = m;
        return new JSONObject().put("code", 0).put("zgxm", m.getString("zgxm"));
    }

    private JSONObject register(Map<String, String> p, Session s) throws Exception {
        if (!captchaOk(s, p)) {
            return message(2, "验证码错误！");
        }
        JSONObject m = find(data.getJSONArray("members"), "grdm", p.get("grdm"));
        if (m == null || !m.getString("sfzh").equalsIgnoreCase(p.get("sfzh"))
                || !Des3.encodeLk(m.getString("ywmm")).equals(p.get("jymm"))) {
            return message(1, "个人代码、身份证号或业务密码不符");
        }
        if (m.optBoolean("initialPwd")) {
            return message(4, "未修改初始密码");
        }
        m.put("cxmm", p.get("cxmm"));
        return message(0, "注册成功");
    }

    private JSONObject feedback(Map<String, String> p, Session s) throws Exception {
        if (!captchaOk(s, p)) {
            return message(2, "验证码错误！");
        }
        String content = String.valueOf(p.get("content")).trim();
        String tel = String.valueOf(p.get("tel"));
        if (content.isEmpty() || !tel.matches(MOBILE)) {
            return message(1, "反馈内容或手机号码不正确");
        }
        data.getJSONArray("feedbacks").put(new JSONObject().put("content", content).put("tel", tel));
        return message(0, "反馈信息提交成功");
    }

    private JSONObject repayment(JSONObject m, Map<String, String> p) throws Exception {
        JSONObject loan = find(m.getJSONArray("loans"), "dkzh", p.get("dkzh"));
        if (loan == null) {
            return message(1, "没有该贷款账号");
        }
        JSONArray shmx = loan.getJSONArray("repayments");
        BigDecimal yhbj = BigDecimal.ZERO;
        BigDecimal yhlx = BigDecimal.ZERO;
        for (int i = 0; i < shmx.length(); i++) {
            yhbj = yhbj.add(new BigDecimal(shmx.getJSONObject(i).getString("shbj")));
            yhlx = yhlx.add(new BigDecimal(shmx.getJSONObject(i).getString("shlx")));
        }
        BigDecimal dkje = new BigDecimal(loan.getString("dkje"));
        return ok(new JSONObject().put("dkje", dkje.toPlainString()).put("yhbj", yhbj.toPlainString())
                .put("yhlx", yhlx.toPlainString()).put("dkye", dkje.subtract(yhbj).toPlainString())
                .put("dkqxr", loan.getString("dkqxr")).put("dkdqr", loan.getString("dkdqr")).put("shmx", shmx));
    }

    private JSONObject subscribe(JSONObject m, Map<String, String> p) throws Exception {
        JSONObject loan = find(m.getJSONArray("loans"), "dkzh", p.get("dkzh"));
        if (loan == null || loan.getString("sjhm").isEmpty() || find(data.getJSONArray("messageKinds"), "CODE", p.get("tslb")) == null) {
            return message(1, "没有该贷款账号或短信业务");
        }
        JSONArray held = data.getJSONArray("subscriptions");
        int index = -1;
        for (int i = 0; i < held.length(); i++) {
            JSONObject sub = held.getJSONObject(i);
            if (sub.getString("dkzh").equals(p.get("dkzh")) && sub.getString("tslb").equals(p.get("tslb"))) {
                index = i;
            }
        }
        if ("1".equals(p.get("dyqx"))) {
            if (index >= 0) {
                return message(1, "已订阅该业务，无需重复订阅");
            }
            held.put(new JSONObject().put("grdm", m.getString("grdm")).put("dkzh", p.get("dkzh"))
                    .put("tslb", p.get("tslb")).put("sjhm", loan.getString("sjhm")));
            return message(0, "订阅成功");
        }
        if (index < 0) {
            return message(1, "未订阅该业务，无法取消");
        }
        held.remove(index);
        return message(0, "取消订阅成功");
    }

    private boolean captchaOk(Session s, Map<String, String> p) {
        return s.captcha != null && s.captcha.equalsIgnoreCase(p.get("vercode"));
    }

    private byte[] captcha(Session s) throws IOException {
        StringBuilder code = new StringBuilder();
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x256cb0));
        for (int i = 0; i < 4; i++) {
            int digit = random.nextInt(10);
            code.append(digit);
            for (int seg = 0; seg < 7; seg++) {
                if (DIGITS[digit].charAt(seg) == '1') {
                    int[] r = SEGMENTS[seg];
                    g.fillRect(6 + i * 18 + r[0], 5 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        s.captcha = code.toString();
        lastCaptcha = s.captcha;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JSONObject person(JSONObject m) throws Exception {
        return new JSONObject().put("zgxm", m.getString("zgxm")).put("dwmc", m.getString("dwmc"))
                .put("dwdm", m.getString("dwdm")).put("grdm", m.getString("grdm"));
    }

    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        JSONArray found = filter(array, key, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONArray filter(JSONArray array, String key, String value) throws Exception {
        JSONArray found = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                found.put(array.getJSONObject(i));
            }
        }
        return found;
    }

    // 复制数组中的对象并去掉指定的字段
    private static JSONArray without(JSONArray array, String... keys) throws Exception {
        JSONArray copy = new JSONArray(array.toString());
        for (int i = 0; i < copy.length(); i++) {
            for (String key : keys) {
                copy.getJSONObject(i).remove(key);
            }
        }
        return copy;
    }

    // 复制数组中的对象，只保留指定的字段
    private static JSONArray pick(JSONArray array, String... keys) throws Exception {
        JSONArray copy = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = new JSONObject();
            for (String key : keys) {
                item.put(key, array.getJSONObject(i).get(key));
            }
            copy.put(item);
        }
        return copy;
    }

    private static JSONObject ok(Object result) throws Exception {
        return new JSONObject().put("code", 0).put("result", result);
    }

    private static JSONObject message(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }
}
