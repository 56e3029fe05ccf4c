/*
 * Stand-in for the SDK's account server (the util/Constant URLs) and its tracking server
 * (pointBase / pointBaseBatch, reached as an http proxy): not the real service. A loopback server
 * keeping users in memory; it logs requests and SMS codes to stdout and keeps requests for tests.
 */
package com.cs.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

public class AccountServer {

    /** PKCS#8 private key matching the public key in util/RsaTool. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAL7lNXRTbUL8vLLnJdxWeFCRx+Tcn9HrpJkxrQdFRfGXCBWxEJ2T"
            + "5KkJiqZaCvyRqKNFZHtBjJcanuRQ5e2ysMgaz1P0IEr2IyUgrjQpuIg26WNYifpkK5wYhryTSwdkJT7PTFFyL0aD4zaRhcguGzcA"
            + "zkDryo2VpOV9e+peOX0BAgMBAAECgYEAnAj8zY3X1JaDo3R/JQBlLe5LR03zMQJ9M19AgJ3mExiR2jE2VKdrk6Qh+eHF8zcYcgSp"
            + "onos8eInmJZrqwSRrESr5F4shIlhcGagza3jzeimGG0GNlsG3cQgFXd7Sl4Ek+cd6MdAtT/xlV/iXk1m7eMb1qllqJDj2pZ+uYCg"
            + "l0UCQQDtv0oo8O0VVN0swGCqdHPuZvrenFJp9die/D+fbjXecqDq2YEqtQr7ZIDYmxRC44Ojzlf4Q+VXZq2/+FJL6+MnAkEAzY0W"
            + "TLoNIT1Vc+9pSbTo3WtdLa2fQTkg/1/S/Sid9h8H6JjzF7SXAeh3C4fU47HLgYpRLD2By13Bjozq6qIXlwJAYXul9NOU4sJBTjAz"
            + "crD9OCuRgeWnBTuA7u+PRtfxzpxBzwoQJGrHbfzvt+Eela6kM25QM8PjLcs0QxqW4/p80QJBAMg6h152XhPjCzrEHGwQLkaCL2Iv"
            + "ntKKM/qP/Zdd2YHG+I07cJHG+NKDAHPa/SZQK00kz62ovKa9za5u1ud4vkECQEbk7LOjTbUn36uZ0NCG4uaQ2zLi/ktoK5b12evm"
            + "KXpBdYr/wz3XrAV2XdskoIrY3Vm8PLd9b3dojmSLbvd0l6w=";
    private static final String SIGN_SECRET = "#CLIENT_SECRET_PLACEHOLDER";

    private static class User {
        String password, mobile, realName, idCard;
        final Map<String, String> questions = new LinkedHashMap<>();

        User(String password, String mobile) {
            this.password = password;
            this.mobile = mobile;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();        // access token -> user name
    private final Map<String, String> smsCodes = new HashMap<>();      // purpose + mobile -> code
    private final Map<String, String> lastSms = new HashMap<>();       // mobile -> last code
    private final Map<String, String[]> captchas = new HashMap<>();    // token -> {type, answer}
    private final Map<String, String> oneKeyTokens = new HashMap<>();  // token -> mobile
    private final Map<String, String> wechatCodes = new HashMap<>();   // code -> openid
    private final Map<String, String> wechatUsers = new HashMap<>();   // openid -> user name
    private final Set<String> inviteCodes = new HashSet<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, List<String>> tracking = new HashMap<>();
    private int captchaType;
    private boolean limitEmulators;
    private boolean giveUniqueId = true;
    private boolean trackingFailing;
    private String[] notice;

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AccountServer start(int port) {
        try {
            return new AccountServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        AccountServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AccountServer listening on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String smsCode(String mobile) {
        return lastSms.get(mobile);
    }

    public synchronized void addUser(String username, String password, String mobile) {
        users.put(username, new User(password, mobile));
    }

    public synchronized String password(String username) {
        return users.containsKey(username) ? users.get(username).password : null;
    }

    public synchronized String mobile(String username) {
        return users.containsKey(username) ? users.get(username).mobile : null;
    }

    public synchronized String realName(String username) {
        return users.containsKey(username) ? users.get(username).realName : null;
    }

    public synchronized String idCard(String username) {
        return users.containsKey(username) ? users.get(username).idCard : null;
    }

    public synchronized void setSecurityQuestion(String username, String question, String answer) {
        users.get(username).questions.put(question, answer);
    }

    public synchronized void setCaptchaType(int type) {
        captchaType = type;
    }

    public synchronized void setLimitEmulators(boolean limit) {
        limitEmulators = limit;
    }

    public synchronized void addOneKeyToken(String token, String mobile) {
        oneKeyTokens.put(token, mobile);
    }

    public synchronized void addWechatCode(String code, String openid) {
        wechatCodes.put(code, openid);
    }

    public synchronized void addInviteCode(String code) {
        inviteCodes.add(code);
    }

    /** Title, content and link of the game notice; a null title means no notice. */
    public synchronized void setNotice(String title, String content, String link) {
        notice = title == null ? null : new String[]{title, content, link};
    }

    public synchronized void setUniqueId(boolean give) {
        giveUniqueId = give;
    }

    public synchronized void setTrackingFailing(boolean failing) {
        trackingFailing = failing;
    }

    /** Params of each request to the path (e.g. "/api/user/login"), with "Cookie" when one came. */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<Map<String, String>>()));
    }

    /** Bodies accepted at a tracking path, e.g. "/metrics-httpserver/v1/pointBase". */
    public synchronized List<String> tracking(String path) {
        return new ArrayList<>(tracking.getOrDefault(path, new ArrayList<String>()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        System.out.println("[AccountServer] " + ex.getRequestMethod() + " " + ex.getRequestURI());
        int status = 200;
        String type = "application/json";
        String out;
        synchronized (this) {
            if (path.startsWith("/metrics-httpserver/")) {
                status = trackingFailing ? 500 : 200;
                if (!trackingFailing) {
                    tracking.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                }
                out = trackingFailing ? "" : "{\"code\":0}";
            } else if (path.equals("/h5/user_protocol") || path.equals("/h5/privacy_protocol")) {
                type = "text/html";
                out = "<html><body><h3>" + (path.contains("privacy") ? "隐私协议" : "用户协议")
                        + "</h3><p>" + path + "</p></body></html>";
            } else {
                Map<String, String> p = parse(body, parse(ex.getRequestURI().getRawQuery(), new LinkedHashMap<String, String>()));
                if (ex.getRequestHeaders().containsKey("Cookie")) {
                    p.put("Cookie", ex.getRequestHeaders().getFirst("Cookie"));
                }
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
                try {
                    out = answer(path, p);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = fail("请求参数错误");
                }
                if (out == null) {
                    status = 404;
                    out = fail("接口不存在");
                }
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String answer(String path, Map<String, String> p) throws Exception {
        User u = users.get(tokens.get(p.get("access_token")));
        User known = users.get(p.get("username"));
        if (p.containsKey("access_token") && u == null) {
            return fail("登录已失效，请重新登录");
        }
        switch (path) {
            case "/api/config/get_item_by_id":
                return !"SdkInitDataConfig".equals(p.get("api_code")) ? fail("配置不存在") : json("1", null, map(
                        "userProtocol", baseUrl() + "/h5/user_protocol", "privateProtocol", baseUrl() + "/h5/privacy_protocol",
                        "protocolPop", "1", "protocolSelect", "0", "quick_mobile_close", "0", "base_host", baseUrl()));
            case "/api/user/register_limit":
                return json("1", null, map("limited", limitEmulators && "1".equals(p.get("is_emulator")) ? 1 : 0,
                        "captcha_type", captchaType));
            case "/api/captcha/get":
                return captcha(p.containsKey("captcha_type") ? Integer.parseInt(p.get("captcha_type")) : captchaType);
            case "/api/user/register":
                return register(p);
            case "/api/user/login":
                return known != null && known.password.equals(p.get("password")) ? login(p.get("username")) : fail("用户名或密码错误");
            case "/api/user/mobile_login":
                return useSms("login", p.get("mobile"), p.get("captcha_code")) ? mobileLogin(p.get("mobile")) : fail("验证码错误");
            case "/api/user/onekey_login":
                String mobile = oneKeyTokens.remove(p.get("token"));
                return mobile == null ? fail("一键登录失败，请使用其他方式登录") : mobileLogin(mobile);
            case "/api/user/wechat_login":
                String openid = wechatCodes.remove(p.get("code"));
                if (openid == null) {
                    return fail("微信授权失败");
                }
                if (!wechatUsers.containsKey(openid)) {
                    wechatUsers.put(openid, newUser("wx_" + openid, null));
                }
                return login(wechatUsers.get(openid));
            case "/api/user/bind_wechat":
                String wechatId = wechatCodes.remove(p.get("code"));
                String owner = tokens.get(p.get("access_token"));
                if (wechatId == null || owner == null) {
                    return fail(wechatId == null ? "微信授权失败" : "登录已失效，请重新登录");
                }
                if (wechatUsers.containsKey(wechatId) && !owner.equals(wechatUsers.get(wechatId))) {
                    return fail("该微信已绑定其他账号");
                }
                wechatUsers.put(wechatId, owner);
                return json("1", "绑定成功", null);
            case "/api/sms/login_code":
                return sendSms("login", p.get("mobile"));
            case "/api/sms/captcha":
                return sendSms("bind", p.get("mobile"));
            case "/api/user/bind_mobile":
                if (userByMobile(p.get("mobile")) != null) {
                    return fail("该手机号已绑定其他账号");
                }
                if (!useSms("bind", p.get("mobile"), p.get("captcha_code"))) {
                    return fail("验证码错误");
                }
                u.mobile = p.get("mobile");
                return json("1", "绑定成功", null);
            case "/api/user/check_bind_mobile":
                return known == null ? fail("用户不存在") : json("1", null, map("is_bind_mobile", known.mobile == null ? "0" : "1"));
            case "/api/user/get_user_info":
                byte[] md5 = MessageDigest.getInstance("MD5").digest((p.get("username") + p.get("time") + SIGN_SECRET).getBytes(StandardCharsets.UTF_8));
                if (!String.format("%032x", new BigInteger(1, md5)).equals(p.get("sign"))) {
                    return fail("签名错误");
                }
                return known == null ? fail("用户不存在") : json("1", null, map("mobile_raw", known.mobile == null ? "" : known.mobile));
            case "/api/sms/find_password":
                if (known == null || known.mobile == null) {
                    return json("0", known == null ? "用户不存在" : "该账号未绑定手机", map("is_send", 0));
                }
                return sendSms("find", known.mobile);
            case "/api/user/find_password":
                return findPassword(known, p);
            case "/api/user/security_questions":
                return known == null ? fail("用户不存在") : json("1", null, new ArrayList<>(known.questions.keySet()));
            case "/api/user/real_name":
                return realName(u, p);
            case "/api/user/invite_code":
                return inviteCodes.contains(p.get("invite_code")) ? json("1", "邀请码验证成功", null) : fail("邀请码无效");
            case "/api/user/game_online":
                return json("1", null, null);
            case "/api/game/notice":
                return notice == null ? fail("暂无公告") : json("1", null,
                        map("title", notice[0], "content", notice[1], "link", notice[2], "force_open", "0"));
            case "/api/device/unique_id":
                return giveUniqueId ? json("1", null, map("unique_id", UUID.randomUUID().toString())) : fail("获取设备标识失败");
            case "/users/user_info.php":
            case "/users/users_do.php":
                return json("1", null, null);
            default:
                return null;
        }
    }

    private String captcha(int type) {
        String question;
        String answer;
        if (type == 2) {
            question = answer = hex().substring(0, 4).toUpperCase();
        } else if (type == 3) {
            int a = 1 + random.nextInt(9);
            int b = 1 + random.nextInt(9);
            question = a + " + " + b + " = ?";
            answer = String.valueOf(a + b);
        } else {
            question = answer = String.valueOf(random.nextInt(101));
        }
        String token = hex();
        captchas.put(token, new String[]{String.valueOf(type), answer});
        return json("1", null, map("token", token, "question", question));
    }

    private boolean captchaPassed(String data) {
        try {
            JSONObject o = JSON.parseObject(URLDecoder.decode(data, "UTF-8"));
            String[] c = captchas.remove(o.getString("token"));
            String answer = o.getString("answer").trim();
            if ("2".equals(c[0])) {
                return c[1].equalsIgnoreCase(answer);
            }
            double diff = Math.abs(Double.parseDouble(answer) - Double.parseDouble(c[1]));
            return "3".equals(c[0]) ? diff == 0 : diff <= 3;
        } catch (Exception e) {
            return false;
        }
    }

    private String register(Map<String, String> p) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        byte[] in = Base64.getUrlDecoder().decode(p.get("data"));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += 128) {
            byte[] block = cipher.doFinal(in, i, Math.min(128, in.length - i));
            plain.write(block, 0, block.length);
        }
        Map<String, String> d = parse(new String(plain.toByteArray(), StandardCharsets.UTF_8), new LinkedHashMap<String, String>());
        p.putAll(d);
        String name = d.get("username");
        String password = d.get("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return fail("用户名或密码不能为空");
        }
        if (captchaType != 0 && !captchaPassed(d.get("captcha_data"))) {
            return fail("验证码错误");
        }
        if (users.containsKey(name)) {
            return fail("该用户名已被注册");
        }
        users.put(name, new User(password, null));
        return json("1", "注册成功", null);
    }

    private String findPassword(User u, Map<String, String> p) {
        String password = p.get("password_new");
        if (u == null) {
            return fail("用户不存在");
        }
        if (password == null || password.isEmpty()) {
            return fail("请输入新密码");
        }
        if ("1".equals(p.get("find_type"))) {
            if (u.mobile == null || !useSms("find", u.mobile, p.get("captcha_code"))) {
                return fail("验证码错误");
            }
        } else if (!"2".equals(p.get("find_type")) || p.get("answer") == null
                || !p.get("answer").equals(u.questions.get(p.get("question")))) {
            return fail("密保答案错误");
        }
        u.password = password;
        return json("1", "密码修改成功", null);
    }

    private String realName(User u, Map<String, String> p) {
        String name = p.get("real_name");
        String id = p.get("id_card");
        if (name == null || name.isEmpty() || id == null || !id.matches("\\d{17}[\\dXx]")) {
            return fail("请输入正确的姓名和身份证号码");
        }
        boolean keep = u.realName != null && !"1".equals(p.get("change"));
        int age = Period.between(LocalDate.parse((keep ? u.idCard : id).substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE),
                LocalDate.now()).getYears();
        if (!keep) {
            u.realName = name;
            u.idCard = id;
        }
        return json("1", keep ? "该账号已实名认证" : "实名认证成功", map("is_adult", age >= 18 ? 1 : 0, "age", age,
                "change_idcard", keep ? 1 : 0, "change_idcard_tips", keep ? "<p>该账号已实名认证，是否修改为新的实名认证信息？</p>" : ""));
    }

    private String mobileLogin(String mobile) {
        String name = userByMobile(mobile);
        return login(name != null ? name : newUser(mobile, mobile));
    }

    private String login(String name) {
        User u = users.get(name);
        String token = hex();
        tokens.put(token, name);
        return json("1", "登录成功", map("username", name, "access_token", token,
                "is_bind_mobile", u.mobile == null ? "0" : "1", "mobile_raw", u.mobile == null ? "" : u.mobile));
    }

    /** A user made at a first log-in by mobile or WeChat, with a random password. */
    private String newUser(String name, String mobile) {
        while (users.containsKey(name)) {
            name = "u" + name;
        }
        users.put(name, new User(hex().substring(0, 10), mobile));
        return name;
    }

    private String userByMobile(String mobile) {
        for (Map.Entry<String, User> e : users.entrySet()) {
            if (mobile != null && mobile.equals(e.getValue().mobile)) {
                return e.getKey();
            }
        }
        return null;
    }

    private String sendSms(String purpose, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return json("0", "手机号码格式不正确", map("is_send", 0));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + mobile, code);
        lastSms.put(mobile, code);
        System.out.println("[AccountServer] SMS " + purpose + " code to " + mobile + ": " + code);
        return json("1", "发送成功", map("is_send", 1));
    }

    private boolean useSms(String purpose, String mobile, String code) {
        return code != null && code.equals(smsCodes.get(purpose + mobile)) && smsCodes.remove(purpose + mobile) != null;
    }

    private String hex() {
        return new BigInteger(128, random).toString(16);
    }

    private static String json(String code, String msg, Object data) {
        return JSON.toJSONString(map("code", code, "msg", msg, "data", data));
    }

    private static String fail(String msg) {
        return json("0", msg, null);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** k=v&k=v with URL-encoded values. */
    private static Map<String, String> parse(String s, Map<String, String> into) throws IOException {
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                into.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return into;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
