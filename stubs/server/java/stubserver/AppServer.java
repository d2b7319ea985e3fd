/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver. It answers every form POST that the app's beans send, in the JSON shape
 * {"code", "msg", "data"} that they parse, and keeps its state in memory: users with verification
 * codes and tokens, collections, forum comments, replies and likes, mock-trade holdings, points
 * and guessing purchases, invite codes. Its starting data (quotations, news, guessing, topics) is
 * server-data.json beside it. No SMS is sent: issued codes are kept here (issuedCode) and printed.
 * The data's addresses name this server (http://localhost/ stands for it): a GET of an image it
 * names answers placeholder.png, one of a news item's url a page with its title and content.
 * Failures answer code 400 with "data": "", which the beans that expect an object or a list
 * cannot parse, so the app falls back to showing msg.
 *
 * By hand: java -cp <test class path> stubserver.AppServer [port], 8080 by default.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {
    public static final class User {
        public int id;
        public String phone;
        public String password;
        public String name;
        public String sex = "";
        public String birthday = "";
        public String token = "";
        public String inviteCode;
        public User invitedBy;
        public String addtime;
        public long points;
        public long pendingPoints;
        /** Invite income by the day it came in. */
        public final Map<LocalDate, Long> inviteIncome = new HashMap<>();
        public final List<JsonObject> collections = new ArrayList<>();
        public final List<JsonObject> holdings = new ArrayList<>();
    }

    static final class Comment {
        int id;
        User user;
        String content;
        String time;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<JsonObject> replies = new ArrayList<>();
    }

    /** A failed call: its message goes back with code 400. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Set<String> images = new HashSet<>();
    private final byte[] placeholder;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private int nextId = 1;

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (InputStream in = AppServer.class.getResourceAsStream("/server-data.json");
             InputStream png = AppServer.class.getResourceAsStream("/placeholder.png")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("http://localhost/", url());
            data = JsonParser.parseString(text).getAsJsonObject();
            Matcher image = Pattern.compile(Pattern.quote(url()) + "[^\"\\\\]+\\.png").matcher(text);
            while (image.find()) {
                images.add(image.group());
            }
            placeholder = png.readAllBytes();
        }
        http.createContext("/", this::handle);
        routes();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("server at " + server.url());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address to give the app, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The verification code last issued to the phone for the purpose ("2" register, "1" reset). */
    public synchronized String issuedCode(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            named(exchange);
            return;
        }
        JsonObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Function<Map<String, String>, JsonObject> route = routes.get(exchange.getRequestURI().getPath().substring(1));
            if (route == null) {
                send(exchange, null, null);
                return;
            }
            synchronized (this) {
                answer = route.apply(form(body));
            }
        } catch (Refusal refusal) {
            answer = new JsonObject();
            answer.addProperty("code", 400);
            answer.addProperty("msg", refusal.getMessage());
            answer.addProperty("data", "");
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** What the data names at the address: the placeholder image, or a news item's page. */
    private void named(HttpExchange exchange) throws IOException {
        String address = url() + exchange.getRequestURI().getPath().substring(1);
        byte[] bytes = images.contains(address) ? placeholder : null;
        for (JsonObject news : list(data.getAsJsonArray("news"))) {
            if (news.get("url").getAsString().equals(address)) {
                String title = news.get("title").getAsString();
                bytes = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>" + news.get("content").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        send(exchange, bytes == placeholder ? "image/png" : "text/html; charset=utf-8", bytes);
    }

    /** Answers 200 with the bytes, or 404 where there are none. */
    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject ok(String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", msg);
        answer.add("data", new Gson().toJsonTree(data));
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String param(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static int number(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(param(p, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The items of the 1-based page; size 10 where none is given. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, number(p, "size", 10));
        int from = (Math.max(1, number(p, "page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : array) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    /** The user that the token names; where an id is sent too, it must be that user's. */
    private User auth(Map<String, String> p) {
        String token = param(p, "token");
        for (User user : usersByPhone.values()) {
            if (!token.isEmpty() && token.equals(user.token)
                    && (!p.containsKey("id") || param(p, "id").equals(String.valueOf(user.id)))) {
                return user;
            }
        }
        throw new Refusal("登录已失效，请重新登录");
    }

    private User optionalUser(Map<String, String> p) {
        return param(p, "token").isEmpty() ? null : auth(p);
    }

    private String checkCode(Map<String, String> p, String type) {
        String phone = param(p, "phone");
        String code = codes.get(phone + "/" + type);
        if (code == null || !code.equals(param(p, "code"))) {
            throw new Refusal("验证码错误");
        }
        codes.remove(phone + "/" + type);
        if (param(p, "password").isEmpty()) {
            throw new Refusal("密码不能为空");
        }
        return phone;
    }

    private JsonObject account(User user) {
        JsonObject account = new JsonObject();
        account.addProperty("token", user.token);
        account.addProperty("id", user.id);
        account.addProperty("name", user.name);
        account.addProperty("phone", user.phone);
        return account;
    }

    private JsonObject quotation(String code) {
        for (JsonObject quotation : list(data.getAsJsonArray("quotations"))) {
            if (quotation.get("code").getAsString().equals(code)) {
                return quotation;
            }
        }
        throw new Refusal("没有该行情");
    }

    /** The user's invite income dated from the day on. */
    private static long inviteIncome(User user, LocalDate from) {
        return user.inviteIncome.entrySet().stream().filter(day -> !day.getKey().isBefore(from)).mapToLong(Map.Entry::getValue).sum();
    }

    private Comment comment(String id) {
        for (Comment comment : comments) {
            if (String.valueOf(comment.id).equals(id)) {
                return comment;
            }
        }
        throw new Refusal("评论不存在");
    }

    private void routes() {
        routes.put("user/code", p -> {
            String phone = param(p, "phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Refusal("手机号格式错误");
            }
            boolean register = "2".equals(param(p, "type"));
            if (register == usersByPhone.containsKey(phone)) {
                throw new Refusal(register ? "该手机号已注册" : "该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone + "/" + param(p, "type"), code);
            System.out.println("verification code for " + phone + ": " + code);
            return ok("验证码已发送", "true");
        });
        routes.put("user/register", p -> {
            User inviter = null;
            if (!param(p, "fcode").isEmpty()) {
                for (User user : usersByPhone.values()) {
                    if (user.inviteCode.equals(param(p, "fcode"))) {
                        inviter = user;
                    }
                }
                if (inviter == null) {
                    throw new Refusal("邀请码无效");
                }
            }
            String phone = checkCode(p, "2");
            User user = new User();
            user.id = nextId++;
            user.phone = phone;
            user.password = param(p, "password");
            user.name = "用户" + phone.substring(7);
            user.inviteCode = String.format("YQ%04d", user.id);
            user.addtime = now();
            user.points = data.get("signupPoints").getAsLong();
            user.invitedBy = inviter;
            if (inviter != null) {
                inviter.points += data.get("invitePoints").getAsLong();
                inviter.inviteIncome.merge(LocalDate.now(), data.get("invitePoints").getAsLong(), Long::sum);
            }
            usersByPhone.put(phone, user);
            return ok("注册成功", "true");
        });
        routes.put("user/login", p -> {
            User user = usersByPhone.get(param(p, "phone"));
            if (user == null || !user.password.equals(param(p, "password"))) {
                throw new Refusal("手机号或密码错误");
            }
            user.token = Long.toHexString(random.nextLong());
            return ok("登录成功", account(user));
        });
        routes.put("user/password/reset", p -> {
            User user = usersByPhone.get(checkCode(p, "1"));
            user.password = param(p, "password");
            return ok("密码已重置", true);
        });
        routes.put("user/info", p -> {
            User user = auth(p);
            JsonObject info = account(user);
            info.addProperty("pwd", user.password);
            info.addProperty("sex", user.sex);
            info.addProperty("birthday", user.birthday);
            return ok("", info);
        });
        routes.put("user/info/update", p -> {
            User user = auth(p);
            if (!param(p, "name").isEmpty()) {
                user.name = param(p, "name");
            }
            if (!param(p, "sex").isEmpty()) {
                user.sex = param(p, "sex");
            }
            if (!param(p, "birthday").isEmpty()) {
                user.birthday = param(p, "birthday");
            }
            return ok("修改成功", account(user));
        });
        routes.put("collection/add", p -> {
            User user = auth(p);
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId++);
            for (String key : new String[] {"title", "url", "time", "other", "other2", "other3"}) {
                item.addProperty(key, param(p, key));
            }
            user.collections.add(0, item);
            return ok("收藏成功", item);
        });
        routes.put("collection/list", p -> ok("", page(auth(p).collections, p)));
        routes.put("collection/delete", p -> {
            boolean removed = auth(p).collections.removeIf(item -> item.get("id").getAsString().equals(param(p, "collectionId")));
            return ok(removed ? "已取消收藏" : "没有该收藏", removed ? "1" : "0");
        });
        routes.put("collection/is", p -> {
            for (JsonObject item : auth(p).collections) {
                if (item.get("title").getAsString().equals(param(p, "title"))) {
                    return ok("", item.get("id").getAsString());
                }
            }
            return ok("", "0");
        });
        routes.put("quotation/list", p -> {
            List<JsonObject> quotations = new ArrayList<>();
            for (JsonObject quotation : list(data.getAsJsonArray("quotations"))) {
                JsonObject row = quotation.deepCopy();
                row.remove("kline");
                quotations.add(row);
            }
            return ok("", quotations);
        });
        routes.put("quotation/kline", p -> ok("", quotation(param(p, "code")).get("kline")));
        routes.put("quotation/buy", p -> {
            User user = auth(p);
            JsonObject quotation = quotation(param(p, "code"));
            int num = number(p, "num", 0);
            if (num <= 0) {
                throw new Refusal("请输入正确的数量");
            }
            JsonObject hold = new JsonObject();
            hold.addProperty("id", nextId++);
            hold.addProperty("name", quotation.get("name").getAsString());
            hold.addProperty("code", quotation.get("code").getAsString());
            hold.addProperty("entrust_price", quotation.get("close").getAsString());
            hold.addProperty("entrust_num", num);
            hold.addProperty("entrust_type", "1".equals(param(p, "type")) ? 1 : 0);
            user.holdings.add(hold);
            return ok("下单成功", "true");
        });
        routes.put("quotation/hold", p -> ok("", auth(p).holdings));
        routes.put("quotation/sell", p -> {
            if (!auth(p).holdings.removeIf(hold -> hold.get("id").getAsString().equals(param(p, "holdId")))) {
                throw new Refusal("持仓不存在");
            }
            return ok("平仓成功", "true");
        });
        routes.put("forum/comment/list", p -> {
            User viewer = optionalUser(p);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment comment = comments.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("id", comment.id);
                row.addProperty("user", comment.user.name);
                row.addProperty("content", comment.content);
                row.addProperty("time", comment.time);
                row.addProperty("reply_num", comment.replies.size());
                row.addProperty("laud", comment.likes.size());
                row.addProperty("islaud", viewer != null && comment.likes.contains(viewer.id) ? 1 : 0);
                rows.add(row);
            }
            return ok("", page(rows, p));
        });
        routes.put("forum/comment/add", p -> {
            User user = auth(p);
            if (param(p, "content").trim().isEmpty()) {
                throw new Refusal("内容不能为空");
            }
            Comment comment = new Comment();
            comment.id = nextId++;
            comment.user = user;
            comment.content = param(p, "content");
            comment.time = now();
            comments.add(comment);
            return ok("评论成功", "1");
        });
        routes.put("forum/comment/laud", p -> {
            User user = auth(p);
            Comment comment = comment(param(p, "commentId"));
            if (comment.likes.remove(user.id)) {
                return ok("已取消点赞", "1");
            }
            comment.likes.add(user.id);
            return ok("点赞成功", "0");
        });
        routes.put("forum/reply/list", p -> ok("", page(comment(param(p, "commentId")).replies, p)));
        routes.put("forum/reply/add", p -> {
            User user = auth(p);
            Comment comment = comment(param(p, "commentId"));
            if (param(p, "content").trim().isEmpty()) {
                throw new Refusal("内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", nextId++);
            reply.addProperty("user", user.name);
            reply.addProperty("content", param(p, "content"));
            reply.addProperty("time", now());
            comment.replies.add(reply);
            return ok("回复成功", "1");
        });
        routes.put("news/hotspot", p -> ok("", page(list(data.getAsJsonArray("news")), p)));
        routes.put("invite/friends", p -> {
            User user = auth(p);
            JsonObject answer = new JsonObject();
            JsonObject own = new JsonObject();
            own.addProperty("mycode", user.inviteCode);
            answer.add("user", own);
            JsonArray friends = new JsonArray();
            for (User friend : usersByPhone.values()) {
                if (friend.invitedBy == user) {
                    JsonObject row = new JsonObject();
                    row.addProperty("phone", friend.phone.substring(0, 3) + "****" + friend.phone.substring(7));
                    row.addProperty("addtime", friend.addtime);
                    friends.add(row);
                }
            }
            answer.add("yqr", friends);
            return ok("", answer);
        });
        routes.put("points/guessing", p -> ok("", data.get("guessing")));
        routes.put("points/purchase", p -> {
            User user = auth(p);
            long points;
            try {
                points = Long.parseLong(param(p, "points"));
            } catch (NumberFormatException e) {
                throw new Refusal("积分数量错误");
            }
            if (points <= 0 || points > user.points) {
                throw new Refusal("积分不足");
            }
            user.points -= points;
            user.pendingPoints += points;
            return ok("购买成功", "true");
        });
        routes.put("points/results", p -> ok("", page(list(data.getAsJsonArray("results")), p)));
        routes.put("points/profit", p -> {
            User user = auth(p);
            LocalDate today = LocalDate.now();
            JsonObject totals = new JsonObject();
            totals.addProperty("kyscore", String.valueOf(user.points));
            totals.addProperty("addscore", String.valueOf(inviteIncome(user, today)));
            totals.addProperty("wjsscore", String.valueOf(user.pendingPoints));
            totals.addProperty("hyscore", String.valueOf(inviteIncome(user, LocalDate.MIN)));
            totals.addProperty("pkscore", "0");
            totals.addProperty("stockscore", "0");
            totals.addProperty("weekscore", String.valueOf(inviteIncome(user, today.with(DayOfWeek.MONDAY))));
            return ok("", totals);
        });
        routes.put("topic/list", p -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject topic : list(data.getAsJsonArray("topics"))) {
                JsonObject row = topic.deepCopy();
                row.remove("items");
                topics.add(row);
            }
            return ok("", page(topics, p));
        });
        routes.put("topic/items", p -> {
            for (JsonObject topic : list(data.getAsJsonArray("topics"))) {
                if (topic.get("id").getAsString().equals(param(p, "id"))) {
                    JsonObject items = new JsonObject();
                    items.add("data", topic.get("items"));
                    JsonObject answer = new JsonObject();
                    answer.add("list", items);
                    return ok("", answer);
                }
            }
            throw new Refusal("专题不存在");
        });
        routes.put("topic/content", p -> {
            for (JsonObject topic : list(data.getAsJsonArray("topics"))) {
                for (JsonObject item : list(topic.getAsJsonArray("items"))) {
                    if (item.get("topic_url").getAsString().equals(param(p, "url"))) {
                        return ok("", item.get("content").getAsString());
                    }
                }
            }
            throw new Refusal("内容不存在");
        });
    }
}
