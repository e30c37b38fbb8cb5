/*
 * Runs a loopback HTTP server that answers JSON requests from maps and lists held in memory, so
 * nothing outlives the process. The constructor fills the route table through routes(), and
 * handle() later tries the routes in that order, so a specific path has to be registered before a
 * generic one it also fits, and the catch-all "/{name}" has to stay last. Under the one lock,
 * handle() takes the first route whose method and path pattern match, resolves the caller from the
 * Bearer token, and runs the handler. An ApiError that a handler throws becomes an error reply
 * with that status, and any other runtime failure becomes a 500. The handlers build their replies
 * through res, envelope, ok and list(): list() filters by the query keys, sorts, pages, and counts
 * how many items are new since the caller's last view of that page. The public helpers take the
 * same lock, which lets a test seed data, read records, look up SMS codes and chat tokens, or mark
 * an order paid while the server runs.
 */
package com.obrenia.taoquanzi.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend server, which can't be had. A small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver and Gson only) serving what the Retrofit interfaces in
 * com.obrenia.taoquanzi.http.service declare, over an in-memory store that starts empty:
 * <ul>
 * <li>replies in the app's envelopes: {@code Res {data}}, {@code ResList {data, meta{pagination, refresh_count, ads}}}
 * paged by {@code page}/{@code per_page}, {@code ResOk} = {@code {"data":"ok"}}; errors as
 * {@code {status_code, message, errors{field:[msg]}}} with the same HTTP status (401 unauthenticated,
 * 422 VIP needed or invalid fields, 404, 403 not the owner, 409 conflict);</li>
 * <li>OAuth2 ({@code GET /oauth/access_token} with grant password or social, {@code /oauth/refresh_token}),
 * Bearer tokens read from {@code Authorization: <token_type> <access_token>};</li>
 * <li>registration with an SMS code: there is no SMS gateway, the code it "sends" is printed to its log
 * and kept for {@link #lastVerifyCode(String)};</li>
 * <li>{@code /users/rctoken} hands out chat tokens that an IM stand-in checks with {@link #userForRcToken(String)};</li>
 * <li>multipart {@code POST /files} stores the bytes and serves them back at the returned url;</li>
 * <li>generic collections (list, get, POST create, PATCH update, DELETE) filtered by the query keys the app
 * sends and by the parent of nested paths ({@code /tags/{id}/products}, {@code /inquiries/{id}/quotations}, ...);</li>
 * <li>payments are a billing stand-in: every order and payment stays unpaid; only a test's own call to
 * {@link #markPaid(String)} pays one.</li>
 * <li>each route answers in the type its service method declares, records carry what the server fills in
 * (owners, counts, file urls, states), {@code GET /qrcode} draws the caller's card link as a JPEG QR code, and friend
 * requests and group applications are pushed to the recipient's push client id through the push stand-in.</li>
 * <li>replies carry what the screens read, filled from the store: user objects with their rating counts and company
 * ({@code is_company}, {@code my_company}), addresses with their {@code region} looked up by {@code region_code} in the
 * region tree the app ships (system property {@code backend.regions}, default {@code src/main/assets/tpy_regions}),
 * details with hits and whether the viewer collected them, counts of quotations and comments, likes and reviews with
 * their authors, bill rows as BillRecord reads them.</li>
 * </ul>
 * Port: system property {@code backend.port} (0, the default, takes any free port; {@link #getPort()} tells it).
 * A group made through {@code POST /groups} holds {@code backend.group_capacity} members (default 200).
 * Run: {@code java -cp target/classes:<gson.jar> com.obrenia.taoquanzi.backend.BackendServer [seed.json]},
 * where the optional seed file holds {@code {"collection": [items...]}} (tags, grades, splashes, units, ...).
 */
public class BackendServer {

    public static final String PORT_PROPERTY = "backend.port";
    public static final String TOKEN_TTL_PROPERTY = "backend.token_ttl";
    public static final String SIGNIN_POINTS_PROPERTY = "backend.signin_points";
    public static final String REGIONS_PROPERTY = "backend.regions";
    public static final String GROUP_CAPACITY_PROPERTY = "backend.group_capacity";
    public static final String TOKEN_TYPE = "Bearer";
    public static final String VIP_GRADE = "2";
    /** A member's card link, in the form UriManager parses (type "friends", the user's id). */
    public static final String CARD_LINK = "https://www.sample-host.example/ref/friends/";

    private static final List<BackendServer> RUNNING = new CopyOnWriteArrayList<BackendServer>();
    /** Query keys that page or sort a list rather than filter it. */
    private static final Set<String> NOT_FILTERS = new HashSet<String>(Arrays.asList(
            "page", "per_page", "sort", "start", "access_token", "client_id", "client_secret",
            "keyword", "all", "sotype", "check", "channel", "time", "code", "latest_item_id"));
    /** Keys matched as substrings rather than whole values. */
    private static final Set<String> TEXT_FILTERS = new HashSet<String>(Arrays.asList("title", "name"));
    /** Fields of a user that PATCH /users may not change. */
    private static final Set<String> USER_LOCKED = new HashSet<String>(Arrays.asList(
            "id", "grade", "points", "mobile", "created_at"));

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final long tokenTtl = Long.getLong(TOKEN_TTL_PROPERTY, 7200L);
    private final int signInPoints = Integer.getInteger(SIGNIN_POINTS_PROPERTY, 10);
    private final int groupCapacity = Integer.getInteger(GROUP_CAPACITY_PROPERTY, 200);
    private JsonObject regions;

    private final Map<String, List<JsonObject>> store = new HashMap<String, List<JsonObject>>();
    private final Map<String, Long> sequences = new HashMap<String, Long>();
    private final Map<Long, String> passwords = new HashMap<Long, String>();
    private final Set<Long> unverified = new HashSet<Long>();
    private final Map<String, Long> socialIds = new HashMap<String, Long>();
    private final Map<String, Session> accessTokens = new HashMap<String, Session>();
    private final Map<String, Long> refreshTokens = new HashMap<String, Long>();
    private final Map<String, Long> rcTokens = new LinkedHashMap<String, Long>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<Long, StoredFile> files = new HashMap<Long, StoredFile>();
    private final Map<String, Long> lastSeen = new HashMap<String, Long>();
    private final Map<String, Integer> keywordCounts = new HashMap<String, Integer>();
    private final List<Route> routes = new ArrayList<Route>();

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", ex -> handle(ex));
        routes();
    }

    /** Starts a server on the port named by {@code backend.port} (default 0: any free port). */
    public static BackendServer start() throws IOException {
        return new BackendServer(Integer.getInteger(PORT_PROPERTY, 0)).startServing();
    }

    public BackendServer startServing() {
        http.start();
        RUNNING.add(this);
        log("listening on " + getBaseUrl());
        return this;
    }

    public void stop() {
        RUNNING.remove(this);
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The last SMS code "sent" to this mobile, or null. */
    public String lastVerifyCode(String mobile) {
        synchronized (lock) {
            return smsCodes.get(mobile);
        }
    }

    /** The id of the user a chat token from /users/rctoken belongs to, on any running stand-in; null if none. */
    public static String userForRcToken(String token) {
        for (BackendServer server : RUNNING) {
            synchronized (server.lock) {
                Long id = server.rcTokens.get(token);
                if (id != null) {
                    return String.valueOf(id);
                }
            }
        }
        return null;
    }

    /** A copy of the stored user, or null. */
    public JsonObject user(String id) {
        synchronized (lock) {
            JsonObject u = find("users", id);
            return u == null ? null : u.deepCopy();
        }
    }

    /** An account as one registered, verified, completed and agreed in the app would be; returns the user. */
    public JsonObject account(String mobile, String password, String name) {
        synchronized (lock) {
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId("users"));
            user.addProperty("mobile", mobile);
            user.addProperty("name", name);
            user.addProperty("agree", "1");
            setGrade(user, "0");
            user.addProperty("points", 0);
            stamp(user, true);
            items("users").add(user);
            passwords.put(user.get("id").getAsLong(), password);
            return user.deepCopy();
        }
    }

    /** A copy of a stored item of a collection, or null. */
    public JsonObject stored(String collection, String id) {
        synchronized (lock) {
            JsonObject o = find(collection, id);
            return o == null ? null : o.deepCopy();
        }
    }

    /** Copies of the items of a collection that belong to the user. */
    public List<JsonObject> owned(String collection, String userId) {
        synchronized (lock) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : childrenOf(collection, "user_id", userId)) {
                out.add(o.deepCopy());
            }
            return out;
        }
    }

    /** Adds an item as the backend's own data (tags, grades, splashes, ...); returns it with its id. */
    public JsonObject insert(String collection, JsonObject item) {
        synchronized (lock) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("id", nextId(collection));
            stamp(copy, true);
            items(collection).add(copy);
            return copy.deepCopy();
        }
    }

    /**
     * The billing stand-in never pays by itself: this marks the order's payment paid (state "1"), the
     * order paid, and for a grade order raises its buyer to that grade. Only tests call it.
     */
    public void markPaid(String orderId) {
        synchronized (lock) {
            JsonObject order = find("orders", orderId);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            JsonObject payment = paymentOf(orderId);
            payment.addProperty("state", "1");
            payment.addProperty("paid_at", now());
            order.add("payment", payment.deepCopy());
            order.addProperty("state", "1");
            if (order.has("grade_id")) {
                JsonObject grade = find("grades", str(order, "grade_id"));
                setGrade(find("users", str(order, "user_id")), grade != null && grade.has("grade") ? str(grade, "grade") : VIP_GRADE);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.getInteger(PORT_PROPERTY, 0));
        if (args.length > 0) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(args[0]).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    server.insert(e.getKey(), item.getAsJsonObject());
                }
            }
        }
        server.startServing();
    }

    // ---------------------------------------------------------------------------------------------
    // Routes

    private void routes() {
        // OAuth, registration, SMS
        open("GET", "/oauth/access_token", c -> accessToken(c));
        open("GET", "/oauth/refresh_token", c -> refreshToken(c));
        open("POST", "/oauth/openid", c -> issue(socialUser(str(c.body(), "open_type"), str(c.body(), "uid"))));
        open("POST", "/register", c -> register(c));
        open("POST", "/register/verify", c -> verify(c));
        open("POST", "/sms/verify_code", c -> sendCode(str(c.body(), "mobile"), str(c.body(), "type")));
        open("POST", "/sms", c -> sendCode(str(c.body(), "mobile"), str(c.body(), "type")));
        open("PUT", "/password/reset", c -> resetPassword(c));
        auth("PUT", "/password", c -> changePassword(c));
        auth("POST", "/messages", c -> ok(create(c, "messages", c.body())));
        auth("GET", "/sms/invitecontent", c -> res(new JsonPrimitive(
                (str(c.me, "name") == null ? "" : str(c.me, "name")) + " " + c.baseUrl() + "/share/" + c.me.get("id") + "/user")));

        // users
        // the account's company, when it has one, travels with it as my_company (userView)
        auth("GET", "/me", c -> res(userView(c, c.me)));
        auth("PATCH", "/users", c -> updateMe(c));
        auth("GET", "/users/rctoken", c -> rcToken(c));
        auth("GET", "/users", c -> list(c, "users", all("users")));
        auth("GET", "/search/users", c -> list(c, "users", all("users")));
        auth("POST", "/recommend/users", c -> list(c, "users", others(c)));
        auth("GET", "/users/publish/{id}", c -> list(c, "publish", published(c.p(0))));
        auth("GET", "/users/{id}/publish", c -> list(c, "publish", published(c.p(0))));
        auth("GET", "/publish", c -> list(c, "publish", published(str(c.me, "id"))));
        auth("POST", "/users/{id}/avatar", c -> avatar(c));
        auth("GET", "/users/grades/{grade_id}", c -> gradeOrder(c));
        auth("GET", "/users/{id}/groups", c -> list(c, "groups", memberOf(c.p(0))));
        auth("GET", "/users/{id}", c -> res(userView(c, need("users", c.p(0)))));
        auth("GET", "/grade", c -> all("grades"));
        auth("GET", "/vipinfo", c -> res(first("vipinfo")));
        open("GET", "/identities", c -> res(names("identities")));

        // files
        auth("POST", "/files", c -> upload(c));
        open("GET", "/files/{fid}", c -> download(c.p(0)));
        auth("DELETE", "/files/{fid}", c -> deleteFile(c));

        // the service methods that declare a ResOk for an update or a create
        for (String name : new String[]{"inquiries", "products", "purchases", "recruitments", "resumes", "topics", "orders", "companies"}) {
            auth("PATCH", "/" + name + "/{id}", c -> ok(update(c, name, c.p(0))));
        }
        auth("POST", "/collections", c -> ok(collect(c)));
        for (String name : new String[]{"topics", "feedbacks", "companies"}) {
            auth("POST", "/" + name, c -> ok(create(c, name, c.body())));
        }
        auth("POST", "/company/products", c -> ok(companyProduct(c)));
        auth("POST", "/quotations", c -> res(quotation(c)));
        auth("POST", "/orders", c -> res(order(c)));
        for (String name : new String[]{"products", "recruitments", "resumes"}) {
            auth("GET", "/" + name + "/{id}", c -> res(forViewer(c, name, hit(need(name, c.p(0))))));
        }
        auth("GET", "/qrcode", c -> qrCode(c));

        // content with their own sub-resources
        auth("GET", "/inquiries/{id}/found", c -> setField(c, "inquiries", c.p(0), "state", "2"));
        auth("GET", "/inquiries/{id}/quotations", c -> list(c, "quotations", childrenOf("quotations", "inquiry_id", c.p(0))));
        auth("GET", "/users/{id}/inquiries", c -> list(c, "inquiries", childrenOf("inquiries", "user_id", c.p(0))));
        auth("GET", "/event", c -> res(latest("events")));
        open("GET", "/units", c -> res(names("units")));
        auth("POST", "/share/check", c -> ok(create(c, "shares", c.body())));
        auth("POST", "/advers", c -> ads(c));
        auth("GET", "/inquiries/{id}", c -> res(forViewer(c, "inquiries", hit(need("inquiries", c.p(0))))));
        collection("/inquiries", "inquiries");

        auth("POST", "/quotations/{id}/adopt", c -> adopt(c));
        auth("GET", "/users/{id}/quotations", c -> list(c, "quotations", childrenOf("quotations", "user_id", c.p(0))));
        collection("/quotations", "quotations");

        auth("GET", "/users/{id}/products", c -> list(c, "products", childrenOf("products", "user_id", c.p(0))));
        auth("GET", "/companies/{id}/products", c -> list(c, "products", childrenOf("products", "company_id", c.p(0))));
        nested("/products/{id}/purchases", "purchases", "product_id");
        collection("/products", "products");
        // PurchaseService.createPurchase reads a ResOk
        auth("POST", "/purchases", c -> ok(create(c, "purchases", c.body())));
        collection("/purchases", "purchases");

        auth("GET", "/mycompany", c -> mine(c, "companies"));
        auth("GET", "/mycompany/products", c -> list(c, "company_products", childrenOf("company_products", "company_id", str(mine(c, "companies"), "id"))));
        auth("GET", "/mycompany/search", c -> list(c, "company_products", matching(all("company_products"), c.q("keyword"))));
        auth("GET", "/company/productTags", c -> list(c, "product_tags", productTags(c.query.remove("company_id"), c.q("tag_id"))));
        auth("GET", "/company/products/{id}", c -> res(forViewer(c, "company_products", hit(need("company_products", c.p(0))))));
        collection("/company/products", "company_products");
        auth("GET", "/companies", c -> list(c, "companies", withProductTag(c.query.remove("product_tag_id"))));
        collection("/companies", "companies");

        auth("GET", "/recruitments_newlists", c -> list(c, "recruitments", all("recruitments")));
        auth("GET", "/users/{id}/recruitments", c -> list(c, "recruitments", childrenOf("recruitments", "user_id", c.p(0))));
        auth("GET", "/recruitments_resumes/{id}", c -> list(c, "resumes", childrenOf("resumes", "recruitment_id", c.p(0))));
        collection("/recruitments", "recruitments");
        auth("GET", "/resumes_newlists", c -> list(c, "resumes", all("resumes")));
        auth("GET", "/resumes/{id}/resumes", c -> list(c, "resumes", childrenOf("resumes", "user_id", c.p(0))));
        collection("/resumes", "resumes");

        auth("GET", "/topics/zan/{id}", c -> count(c, "topics", c.p(0), "zan"));
        auth("GET", "/topics/{id}/upvote", c -> count(c, "topics", c.p(0), "votes"));
        nested("/topics/{id}/comments", "topic_comments", "topic_id");
        // TopicService.getTopicsByUserId reads one topic (Res<Topics>): the user's newest
        auth("GET", "/users/{id}/topics", c -> {
            List<JsonObject> topics = childrenOf("topics", "user_id", c.p(0));
            return res(topics.isEmpty() ? null : view(c, "topics", topics.get(topics.size() - 1)));
        });
        collection("/topics", "topics");

        auth("GET", "/feedbacks/{id}/upvote", c -> count(c, "feedbacks", c.p(0), "votes"));
        nested("/feedbacks/{id}/comments", "feedback_comments", "feedback_id");
        auth("GET", "/feedbacks/{id}", c -> res(votes(c, need("feedbacks", c.p(0)))));
        auth("GET", "/feedbacks", c -> list(c, "feedbacks", votes(c)));
        collection("/feedbacks", "feedbacks");
        open("POST", "/statistics", c -> ok(create(c, "statistics", c.body())));
        open("POST", "/logs.php", c -> ok(create(c, "logs", c.body())));
        open("POST", "/log.php", c -> ok(create(c, "heartbeats", c.body())));

        auth("POST", "/content/zan/todo/{type}/{id}", c -> like(c));
        auth("GET", "/content/zan/lists/{type}/{id}", c -> list(c, "likes", target("likes", c.p(0), c.p(1))));
        auth("POST", "/content/comments/add/{type}/{id}", c -> ok(create(c, "reviews", target(c.body(), c.p(0), c.p(1)))));
        auth("GET", "/content/comments/lists/{type}/{id}", c -> list(c, "reviews", target("reviews", c.p(0), c.p(1))));

        for (String child : new String[]{"inquiries", "resumes", "recruitments", "products", "topics", "company_products"}) {
            final String name = child;
            auth("GET", "/tags/{id}/" + child, c -> list(c, name, tagged(name, c.p(0))));
        }
        // TagService.getSubscribeTagList (FragmentSubscriptionAddList) sends a channel's id under "tag_id": the tags
        // under that channel ("parent_id"), each with "is_subscribe" for this user
        auth("GET", "/subscribes_tags", c -> list(c, "tags", subscribable(c, c.query.remove("tag_id"))));
        auth("POST", "/subscribes_tags", c -> subscribe(c));
        auth("GET", "/subscribescontent", c -> subscriptions(c));
        // ChannelManage asks without a page for every channel of a type (TagService: "all tags matching")
        auth("GET", "/tags", c -> {
            if (c.q("page") == null) {
                c.query.put("per_page", String.valueOf(Math.max(1, items("tags").size())));
            }
            return list(c, "tags", tagsFor(c));
        });
        collection("/tags", "tags");
        auth("GET", "/papers", c -> list(c, "papers", all("papers")));
        open("GET", "/splashes", c -> list(c, "splashes", all("splashes")));
        open("GET", "/regions", c -> list(c, "regions", childrenOf("regions", "parent_code", c.q("code"))));

        auth("GET", "/search/content", c -> search(c));
        auth("GET", "/search/keywords", c -> res(hotKeywords()));

        auth("GET", "/collections", c -> list(c, "collections", collections(c)));
        collection("/collections", "collections");
        auth("GET", "/addresses", c -> list(c, "addresses", own(c, "addresses")));
        auth("POST", "/addresses", c -> res(address(c, create(c, "addresses", c.body()))));
        auth("PATCH", "/addresses/{id}", c -> res(address(c, update(c, "addresses", c.p(0)))));
        collection("/addresses", "addresses");

        // orders and the billing stand-in
        // receipt confirmed: state 3 (to be received) -> 4 (to be rated), as OrderStatus numbers them
        auth("GET", "/orders/{id}/confirm", c -> setField(c, "orders", c.p(0), "state", "4"));
        auth("GET", "/orders/{id}/payments", c -> payParams(c, need("orders", c.p(0)), c.q("channel")));
        auth("GET", "/orders", c -> list(c, "orders", ordersOf(c)));
        collection("/orders", "orders");
        auth("GET", "/payments/{order_id}", c -> res(paymentOf(need("orders", c.p(0)).get("id").getAsString())));
        auth("POST", "/payments", c -> ok(create(c, "payment_requests", c.body())));
        auth("POST", "/paymentinfos", c -> ok(create(c, "paymentinfos", c.body())));
        auth("POST", "/onetimes_quotation", c -> {
            JsonObject order = new JsonObject();
            order.addProperty("type", "onetimes_quotation");
            order.addProperty("amount", "1");
            order.addProperty("state", "0");
            return payParams(c, create(c, "orders", order), str(c.body(), "channel"));
        });
        // the ratings a user received (FragmentListUserEstimates sends the card owner's id), by level ("start")
        auth("GET", "/estimates", c -> {
            String userId = c.query.remove("user_id");
            String start = c.query.remove("start");
            List<JsonObject> out = userId == null ? all("estimates") : childrenOf("estimates", "byuser_id", userId);
            return list(c, "estimates", start == null ? out : childrenOf(out, "start", start));
        });
        auth("POST", "/estimates", c -> res(estimate(c)));
        auth("POST", "/logistics", c -> logistics(c));
        auth("GET", "/logistics/{id}", c -> res(need("logistics", c.p(0))));

        // points
        auth("GET", "/points/logs", c -> list(c, "points_logs", own(c, "points_logs")));
        auth("GET", "/calls/{user_id}", c -> call(c));
        auth("GET", "/clockin", c -> signIn(c));

        // wallet
        auth("GET", "/moneypacks", c -> res(wallet(c)));
        auth("GET", "/moneynotes", c -> list(c, "moneynotes", own(c, "moneynotes")));
        auth("POST", "/money", c -> drawing(c));
        auth("GET", "/receivables", c -> list(c, "receivables", own(c, "receivables")));
        collection("/receivables", "receivables");

        // relations
        auth("POST", "/groups/{id}/join", c -> invite(c));
        auth("DELETE", "/groups/{id}/users/{user_id}/join", c -> leave(c, c.p(0), c.p(1)));
        auth("DELETE", "/groups/{id}/users/{user_id}/quit", c -> kick(c));
        auth("DELETE", "/groups/{id}/quit", c -> leave(c, c.p(0), str(c.me, "id")));
        auth("POST", "/groups/{id}/trans", c -> transfer(c));
        auth("GET", "/groups/{id}/users/{user_id}", c -> approveGroupApply(c));
        auth("DELETE", "/groups/{id}/users/{user_id}", c -> ok(removeWhere("group_applies", "group_id", c.p(0), "user_id", c.p(1))));
        auth("GET", "/groups/{id}/users", c -> list(c, "users", members(need("groups", c.p(0)))));
        auth("POST", "/groups/{id}", c -> applyGroup(c));
        auth("POST", "/groups", c -> createGroup(c));
        collection("/groups", "groups");
        auth("POST", "/friends/mobile", c -> contacts(c));
        auth("PATCH", "/friends/approve", c -> approveFriend(c, first(str(c.body(), "user_id"), str(c.body(), "id"))));
        auth("GET", "/friends/{user_id}/apply", c -> approveFriend(c, c.p(0)));
        auth("DELETE", "/friends/{user_id}/apply", c -> ok(removeWhere("friends", "user_id", c.p(0), "friend_id", str(c.me, "id"))));
        auth("POST", "/friends/{user_id}/blacklist", c -> setFriendField(c, c.p(0), "blacklist", "1"));
        auth("DELETE", "/friends/{user_id}/blacklist", c -> setFriendField(c, c.p(0), "blacklist", "0"));
        auth("DELETE", "/friends/{user_id}", c -> ok(removeWhere("friends", "user_id", str(c.me, "id"), "friend_id", c.p(0))
                + removeWhere("friends", "user_id", c.p(0), "friend_id", str(c.me, "id"))));
        auth("POST", "/friends/{user_id}/friend_update", c -> remark(c, first(str(c.body(), "remarks"), str(c.body(), "remark"))));
        auth("GET", "/friends", c -> list(c, "friends", friendsOf(c)));
        auth("POST", "/friends", c -> addFriend(c));

        // app upkeep
        open("GET", "/version", c -> res(latest("versions")));
        open("GET", "/downapp", c -> ok(create(c, "downloads", c.queryObject())));
        open("POST", "/version_success", c -> ok(create(c, "installs", c.body())));
        open("GET", "/androidhotfix", c -> all("patches"));

        // guests
        open("GET", "/guest/index", c -> list(c, "guest", guestItems()));
        open("GET", "/guest/show/{id}", c -> res(guestItem(c.p(0))));
        open("GET", "/guest/quotation/{id}", c -> list(c, "quotations", childrenOf("quotations", "inquiry_id", c.p(0))));

        // a stored file by its name, as VersionService.getFile asks for it
        open("GET", "/{name}", c -> downloadByName(c.p(0)));
    }

    /** list, get, POST create, PATCH update (owner), DELETE (owner) at base. */
    private void collection(String base, final String name) {
        auth("GET", base, c -> list(c, name, all(name)));
        auth("POST", base, c -> res(create(c, name, c.body())));
        auth("GET", base + "/{id}", c -> res(view(c, name, need(name, c.p(0)))));
        auth("PATCH", base + "/{id}", c -> res(update(c, name, c.p(0))));
        auth("DELETE", base + "/{id}", c -> ok(delete(c, name, c.p(0))));
    }

    /** A child collection under a parent path: lists by parent, creates with the parent set. */
    private void nested(String path, final String name, final String parentKey) {
        auth("GET", path, c -> list(c, name, childrenOf(name, parentKey, c.p(0))));
        auth("POST", path, c -> {
            JsonObject body = c.body();
            body.addProperty(parentKey, c.p(0));
            return ok(create(c, name, body));
        });
    }

    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    private void auth(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    // ---------------------------------------------------------------------------------------------
    // OAuth and accounts

    private Object accessToken(Call c) {
        String grant = c.q("grant_type");
        if ("password".equals(grant)) {
            JsonObject user = findBy("users", "mobile", c.q("username"));
            if (user == null || !String.valueOf(c.q("password")).equals(passwords.get(user.get("id").getAsLong()))) {
                throw new ApiError(401, "invalid_credentials").field("password", "The phone number or password is wrong.");
            }
            if (unverified.contains(user.get("id").getAsLong())) {
                throw new ApiError(401, "手机号未验证。");
            }
            return issue(user);
        }
        if ("social".equals(grant)) {
            return issue(socialUser(c.q("open_type"), c.q("socialid")));
        }
        throw new ApiError(400, "unsupported_grant_type");
    }

    private JsonObject socialUser(String openType, String socialId) {
        Long id = socialIds.get(openType + ":" + socialId);
        if (id == null) {
            throw new ApiError(401, "No account is bound to this open id.");
        }
        return find("users", String.valueOf(id));
    }

    private Object refreshToken(Call c) {
        // a refresh token stays valid (not rotated): the app keeps it in two places and refreshes from either
        Long id = refreshTokens.get(c.q("refresh_token"));
        if (id == null) {
            throw new ApiError(401, "The refresh token is invalid.");
        }
        return issue(find("users", String.valueOf(id)), c.q("refresh_token"));
    }

    private Object issue(JsonObject user) {
        return issue(user, token());
    }

    private Object issue(JsonObject user, String refresh) {
        long id = user.get("id").getAsLong();
        String access = token();
        accessTokens.put(access, new Session(id, System.currentTimeMillis() + tokenTtl * 1000));
        refreshTokens.put(refresh, id);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", TOKEN_TYPE);
        t.addProperty("expires_in", String.valueOf(tokenTtl));
        t.addProperty("user_id", String.valueOf(id));
        t.addProperty("refresh_token", refresh);
        return res(t);
    }

    private Object register(Call c) {
        JsonObject b = c.body();
        String mobile = first(str(b, "mobile"), str(b, "username"), str(b, "phone"));
        String password = str(b, "password");
        ApiError invalid = new ApiError(422, "注册失败。");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            invalid.field("mobile", "The mobile must be an 11-digit phone number.");
        }
        if (password == null || password.length() < 6) {
            invalid.field("password", "The password must be at least 6 characters.");
        }
        if (invalid.errors.size() > 0) {
            throw invalid;
        }
        JsonObject user = findBy("users", "mobile", mobile);
        if (user != null && !unverified.contains(user.get("id").getAsLong())) {
            throw new ApiError(409, "该手机号已被注册。").field("mobile", "The mobile has already been taken.");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextId("users"));
            user.addProperty("mobile", mobile);
            user.addProperty("name", "");
            setGrade(user, "0");
            user.addProperty("points", 0);
            stamp(user, true);
            items("users").add(user);
        }
        long id = user.get("id").getAsLong();
        passwords.put(id, password);
        unverified.add(id);
        sendCode(mobile, "register");
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(id));
        return res(data);
    }

    private Object verify(Call c) {
        String mobile = str(c.body(), "mobile");
        checkCode(mobile, str(c.body(), "verify_code"));
        JsonObject user = findBy("users", "mobile", mobile);
        if (user == null) {
            throw new ApiError(404, "该手机号未注册。");
        }
        unverified.remove(user.get("id").getAsLong());
        return ok();
    }

    private Object sendCode(String mobile, String type) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(422, "验证码发送失败。").field("mobile", "The mobile must be an 11-digit phone number.");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        log("SMS to " + mobile + " (" + type + "): verify code " + code);
        return ok();
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new ApiError(422, "验证码错误。").field("verify_code", "The verify code is wrong.");
        }
        smsCodes.remove(mobile);
    }

    private Object resetPassword(Call c) {
        JsonObject b = c.body();
        String mobile = str(b, "mobile");
        checkCode(mobile, first(str(b, "verify_code"), str(b, "code")));
        JsonObject user = findBy("users", "mobile", mobile);
        if (user == null) {
            throw new ApiError(404, "该手机号未注册。");
        }
        return setPassword(user, str(b, "password"));
    }

    private Object changePassword(Call c) {
        if (!String.valueOf(str(c.body(), "old_password")).equals(passwords.get(c.me.get("id").getAsLong()))) {
            throw new ApiError(422, "当前密码错误。").field("old_password", "The old password is wrong.");
        }
        return setPassword(c.me, str(c.body(), "password"));
    }

    private Object setPassword(JsonObject user, String password) {
        if (password == null || password.length() < 6) {
            throw new ApiError(422, "修改密码失败。").field("password", "The password must be at least 6 characters.");
        }
        passwords.put(user.get("id").getAsLong(), password);
        return ok();
    }

    private Object updateMe(Call c) {
        JsonObject b = c.body();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!USER_LOCKED.contains(e.getKey()) && !e.getValue().isJsonNull()) {
                c.me.add(e.getKey(), e.getValue());
            }
        }
        // a file id sent as the avatar or as a verification attachment is kept as that file's url; an attachment
        // waits for review ("2"), as FragmentIdentifyVerify ("identity") and FragmentCardVerify ("namecard") read it
        if (str(b, "avatar") != null) {
            c.me.addProperty("avatar", fileUrl(c, str(b, "avatar")));
        }
        if (str(b, "attachment") != null) {
            boolean identity = "identity".equals(str(b, "attachment_type"));
            c.me.addProperty(identity ? "verified" : "vnamecard", "2");
            c.me.addProperty(identity ? "icard_image" : "bcard_image", fileUrl(c, str(b, "attachment")));
        }
        if (str(b, "uid") != null && str(b, "open_type") != null) {
            socialIds.put(str(b, "open_type") + ":" + str(b, "uid"), c.me.get("id").getAsLong());
        }
        stamp(c.me, false);
        return res(userView(c, c.me));
    }

    private Object rcToken(Call c) {
        String token = issueRcToken(c.me);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("user_id", str(c.me, "id"));
        return res(t);
    }

    private String issueRcToken(JsonObject user) {
        String token = token();
        rcTokens.put(token, user.get("id").getAsLong());
        return token;
    }

    /** The user's chat token as /users/rctoken last issued it; one is issued when there is none. */
    private String rcTokenOf(JsonObject user) {
        String out = null;
        for (Map.Entry<String, Long> e : rcTokens.entrySet()) {
            out = e.getValue() == user.get("id").getAsLong() ? e.getKey() : out;
        }
        return out != null ? out : issueRcToken(user);
    }

    /**
     * A user as the profile screens read one: the rating counts of the stored estimates on that user
     * (start 1 good, 2 average, 3 bad), and, for the caller's own profile, the chat token (ActivityStart connects IM with it).
     */
    private JsonObject userView(Call c, JsonObject user) {
        JsonObject u = ratedUser(user);
        if (user == c.me) {
            u.addProperty("rctoken", rcTokenOf(user));
        }
        return u;
    }

    /** A copy of a user with the rating counts of the stored estimates on that user and the account's company. */
    private JsonObject ratedUser(JsonObject user) {
        JsonObject u = user.deepCopy();
        company(user, u);
        int[] counts = new int[4];
        for (JsonObject e : childrenOf("estimates", "byuser_id", str(user, "id"))) {
            counts[Math.min(3, intOr(str(e, "start"), 0))]++;
        }
        u.addProperty("good_estimates", String.valueOf(counts[1]));
        u.addProperty("average_estimates", String.valueOf(counts[2]));
        u.addProperty("bad_estimates", String.valueOf(counts[3]));
        return u;
    }

    /** The account's company, as the User model reads it: "is_company" and, when it has one, "my_company". */
    private void company(JsonObject user, JsonObject into) {
        JsonObject company = findBy("companies", "user_id", str(user, "id"));
        into.addProperty("is_company", company != null);
        if (company != null) {
            into.add("my_company", described(company.deepCopy()));
        }
    }

    private JsonObject authenticate(Call c) {
        String header = c.header("Authorization");
        String token = null;
        if (header != null) {
            String[] parts = header.trim().split("\\s+", 2);
            if (parts.length == 2 && parts[0].equalsIgnoreCase(TOKEN_TYPE)) {
                token = parts[1];
            }
        } else {
            token = c.q("access_token");
        }
        Session s = token == null ? null : accessTokens.get(token);
        if (s == null) {
            return null;
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            accessTokens.remove(token);
            return null;
        }
        return find("users", String.valueOf(s.userId));
    }

    // ---------------------------------------------------------------------------------------------
    // Files

    private Object upload(Call c) {
        JsonArray out = new JsonArray();
        for (Part part : c.parts()) {
            if ("file[]".equals(part.name)) {
                out.add(storeFile(c, part));
            }
        }
        if (out.size() == 0) {
            throw new ApiError(422, "没有上传文件。").field("file", "The file field is required.");
        }
        return envelope(out, null);
    }

    private JsonObject storeFile(Call c, Part part) {
        long fid = nextId("files");
        files.put(fid, new StoredFile(part.fileName, part.contentType, part.data, c.me.get("id").getAsLong()));
        JsonObject f = new JsonObject();
        f.addProperty("fid", String.valueOf(fid));
        f.addProperty("url", c.baseUrl() + "/files/" + fid);
        return f;
    }

    private Object avatar(Call c) {
        if (!c.p(0).equals(str(c.me, "id"))) {
            throw new ApiError(403, "不是您的账号。");
        }
        for (Part part : c.parts()) {
            if ("file".equals(part.name)) {
                String url = str(storeFile(c, part), "url");
                c.me.addProperty("avatar", url);
                return res(new JsonPrimitive(url));
            }
        }
        throw new ApiError(422, "没有上传文件。").field("file", "The file field is required.");
    }

    /** The url of a stored file by its id; anything else (a url already) stays as it is. */
    private String fileUrl(Call c, String fid) {
        return fid.matches("\\d+") && files.containsKey(Long.parseLong(fid)) ? c.baseUrl() + "/files/" + fid : fid;
    }

    private Object download(String fid) {
        StoredFile f = fid.matches("\\d+") ? files.get(Long.parseLong(fid)) : null;
        if (f == null) {
            throw new ApiError(404, "文件不存在。");
        }
        return f;
    }

    private Object downloadByName(String name) {
        for (StoredFile f : files.values()) {
            if (name.equals(f.name)) {
                return f;
            }
        }
        throw new ApiError(404, "Not Found");
    }

    private Object deleteFile(Call c) {
        StoredFile f = (StoredFile) download(c.p(0));
        if (f.owner != c.me.get("id").getAsLong()) {
            throw new ApiError(403, "不是您的文件。");
        }
        files.remove(Long.parseLong(c.p(0)));
        return ok();
    }

    // ---------------------------------------------------------------------------------------------
    // Generic store

    private List<JsonObject> items(String name) {
        List<JsonObject> list = store.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            store.put(name, list);
        }
        return list;
    }

    private List<JsonObject> all(String name) {
        return new ArrayList<JsonObject>(items(name));
    }

    private long nextId(String name) {
        // products and company products share one id sequence: the app reads either's purchases from /products/{id}/purchases
        name = "company_products".equals(name) ? "products" : name;
        Long n = sequences.get(name);
        n = n == null ? 1 : n + 1;
        sequences.put(name, n);
        return n;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : items(name)) {
            if (o.has("id") && o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject need(String name, String id) {
        JsonObject o = find(name, id);
        if (o == null) {
            throw new ApiError(404, "内容不存在或已删除。");
        }
        return o;
    }

    private JsonObject findBy(String name, String key, String value) {
        for (JsonObject o : items(name)) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject first(String name) {
        List<JsonObject> l = items(name);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject latest(String name) {
        List<JsonObject> l = items(name);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private JsonArray names(String name) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items(name)) {
            out.add(o.get("name"));
        }
        return out;
    }

    private JsonObject create(Call c, String name, JsonObject body) {
        JsonObject item = body.deepCopy();
        // an id the app sends names the item the record is about (a share check, a report): kept as "item_id"
        if (body.has("id") && !body.has("item_id")) {
            item.add("item_id", body.get("id"));
        }
        item.addProperty("id", nextId(name));
        if (c.me != null) {
            item.addProperty("user_id", str(c.me, "id"));
            item.add("user", publicUser(c.me));
        }
        // a reference by id also carries the referred item, as the models read it (quotation.inquiry, ...)
        for (Map.Entry<String, JsonElement> e : new ArrayList<Map.Entry<String, JsonElement>>(body.entrySet())) {
            String key = e.getKey();
            if (key.endsWith("_id") && key.length() > 3 && e.getValue().isJsonPrimitive()) {
                String ref = key.substring(0, key.length() - 3);
                String collection = "seller".equals(ref) ? "users" : plural(ref);
                JsonObject target = find(collection, e.getValue().getAsString());
                if (target != null && !item.has(ref)) {
                    item.add(ref, "users".equals(collection) ? publicUser(target) : target.deepCopy());
                }
                // a reference by type and id (collectable_type "inquiry") carries the item under its type
                String type = str(body, ref + "_type");
                JsonObject typed = type == null ? null : find(plural(type), e.getValue().getAsString());
                if (typed != null && !item.has(type)) {
                    item.add(type, typed.deepCopy());
                }
            }
        }
        imageUrls(c, item);
        stamp(item, true);
        items(name).add(item);
        return item;
    }

    /** images come as file ids joined by ";" (ReqInquiry, ReqQuotation, ReqEstimate, ReqProduct); the models read a list of urls */
    private void imageUrls(Call c, JsonObject item) {
        if (item.has("images") && item.get("images").isJsonPrimitive()) {
            JsonArray images = new JsonArray();
            for (String fid : str(item, "images").split(";")) {
                if (!fid.isEmpty()) {
                    images.add(fileUrl(c, fid));
                }
            }
            item.add("images", images);
        }
    }

    private JsonObject update(Call c, String name, String id) {
        JsonObject item = need(name, id);
        owner(c, item);
        for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
            if (!"id".equals(e.getKey()) && !"user_id".equals(e.getKey()) && !e.getValue().isJsonNull()) {
                item.add(e.getKey(), e.getValue());
            }
        }
        imageUrls(c, item);
        stamp(item, false);
        return item;
    }

    private JsonObject delete(Call c, String name, String id) {
        JsonObject item = need(name, id);
        owner(c, item);
        items(name).remove(item);
        return item;
    }

    private void owner(Call c, JsonObject item) {
        if (item.has("user_id") && !str(item, "user_id").equals(str(c.me, "id"))) {
            throw new ApiError(403, "您不是所有者。");
        }
    }

    private Object setField(Call c, String name, String id, String key, String value) {
        JsonObject item = need(name, id);
        owner(c, item);
        item.addProperty(key, value);
        stamp(item, false);
        return ok();
    }

    private Object count(Call c, String name, String id, String key) {
        JsonObject item = need(name, id);
        String mark = name + ":" + id + ":" + key + ":" + str(c.me, "id");
        if (findBy("marks", "mark", mark) != null) {
            throw new ApiError(409, "已经操作过了。");
        }
        JsonObject m = new JsonObject();
        m.addProperty("mark", mark);
        items("marks").add(m);
        item.addProperty(key, (item.has(key) ? item.get(key).getAsInt() : 0) + 1);
        return ok();
    }

    private List<JsonObject> own(Call c, String name) {
        return childrenOf(name, "user_id", str(c.me, "id"));
    }

    private List<JsonObject> childrenOf(String name, String key, String value) {
        return childrenOf(items(name), key, value);
    }

    private static List<JsonObject> childrenOf(List<JsonObject> in, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : in) {
            if (value != null && matches(o, key, value)) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> matching(List<JsonObject> in, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return in;
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : in) {
            if (containsText(o, keyword)) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean containsText(JsonObject o, String keyword) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An item matches a filter key when its field of that name equals the value (or, for title and
     * name, contains it), when that field is an array holding the value or an object with that id,
     * or, for a key "x_id", when its "x" object or "xs" array has that id.
     */
    private static boolean matches(JsonObject o, String key, String value) {
        if (o.has(key)) {
            JsonElement e = o.get(key);
            // an object field of the same name, as the user's grade {"grade": "2"}, matches by that inner field
            if (e.isJsonObject() && e.getAsJsonObject().has(key)) {
                return holds(e.getAsJsonObject().get(key), value, false);
            }
            return holds(e, value, TEXT_FILTERS.contains(key));
        }
        if (key.endsWith("_id")) {
            String ref = key.substring(0, key.length() - 3);
            return (o.has(ref) && holds(o.get(ref), value, false))
                    || (o.has(plural(ref)) && holds(o.get(plural(ref)), value, false));
        }
        return false;
    }

    private static boolean holds(JsonElement e, String value, boolean text) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            return text ? s.contains(value) : s.equals(value);
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject().has("id") && holds(e.getAsJsonObject().get("id"), value, false);
        }
        for (JsonElement el : e.getAsJsonArray()) {
            if (holds(el, value, text)) {
                return true;
            }
        }
        return false;
    }

    private static String plural(String word) {
        if (word.endsWith("y")) {
            return word.substring(0, word.length() - 1) + "ies";
        }
        return word.endsWith("ss") ? word + "es" : word.endsWith("s") ? word : word + "s";
    }

    /** Filters by the query keys, sorts (newest first unless {@code sort} names a field, "-" descending) and pages. */
    private Object list(Call c, String name, List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : in) {
            boolean keep = true;
            for (Map.Entry<String, String> q : c.query.entrySet()) {
                if (!NOT_FILTERS.contains(q.getKey()) && !matches(o, q.getKey(), q.getValue())) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                out.add(o);
            }
        }
        final String sort = c.q("sort");
        if (sort != null && !sort.isEmpty()) {
            final boolean desc = sort.startsWith("-");
            final String key = sort.replaceFirst("^[-+ ]", "");
            Collections.sort(out, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int r = compareField(a.get(key), b.get(key));
                    return desc ? -r : r;
                }
            });
        } else {
            Collections.reverse(out);
        }
        int perPage = intOr(c.q("per_page"), 15);
        int page = Math.max(1, intOr(c.q("page"), 1));
        int totalPages = Math.max(1, (out.size() + perPage - 1) / perPage);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(out.size(), page * perPage); i++) {
            data.add(view(c, name, out.get(i)));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", out.size());
        pagination.addProperty("count", data.size());
        pagination.addProperty("per_page", perPage);
        pagination.addProperty("current_page", page);
        pagination.addProperty("total_pages", totalPages);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        if (c.me != null && page == 1) {
            // refresh_count: items newer than what this user saw on this list's first page last time
            String seenKey = str(c.me, "id") + " " + c.path + " " + c.rawQuery;
            Long seen = lastSeen.get(seenKey);
            long max = 0;
            int fresh = 0;
            for (JsonObject o : out) {
                long id = o.has("id") && o.get("id").getAsString().matches("\\d+") ? o.get("id").getAsLong() : 0;
                max = Math.max(max, id);
                if (seen != null && id > seen) {
                    fresh++;
                }
            }
            lastSeen.put(seenKey, max);
            meta.addProperty("refresh_count", fresh);
        }
        JsonArray ads = new JsonArray();
        for (JsonObject ad : childrenOf("advers", "target", name)) {
            ads.add(ad);
        }
        if (ads.size() > 0) {
            meta.add("ads", ads);
        }
        return envelope(data, meta);
    }

    private static int compareField(JsonElement a, JsonElement b) {
        if (a == null || !a.isJsonPrimitive()) {
            return b == null || !b.isJsonPrimitive() ? 0 : -1;
        }
        if (b == null || !b.isJsonPrimitive()) {
            return 1;
        }
        String x = a.getAsString(), y = b.getAsString();
        if (x.matches("-?\\d+(\\.\\d+)?") && y.matches("-?\\d+(\\.\\d+)?")) {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        }
        return x.compareTo(y);
    }

    private static int intOr(String s, int dflt) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints with their own rules

    /** A user carried inside another reply (a listing's poster): what a card opened with it alone shows, the mobile and rating counts included. */
    private JsonObject publicUser(JsonObject user) {
        JsonObject u = new JsonObject();
        JsonObject rated = ratedUser(user);
        for (String k : new String[]{"id", "name", "avatar", "grade", "company", "identity", "mobile", "good_estimates", "average_estimates", "bad_estimates"}) {
            if (rated.has(k)) {
                u.add(k, rated.get(k));
            }
        }
        company(user, u);
        return u;
    }

    /**
     * A listed item as the models read it (a copy): its user as the account is now; users with their rating counts;
     * content with its hits and an inquiry with its quotation count and the viewer's "quoted"; a product with its
     * purchase note count; a topic with its comment count; likes and
     * reviews with their authors flat (a like's id is the liker's); bill rows as BillRecord reads them; a company described.
     */
    private JsonObject view(Call c, String name, JsonObject o) {
        if ("users".equals(name)) {
            return ratedUser(o);
        }
        JsonObject v = o.deepCopy();
        JsonObject user = v.has("user") && v.get("user").isJsonObject() ? find("users", str(v.getAsJsonObject("user"), "id")) : null;
        if (user != null) {
            v.add("user", publicUser(user));
        }
        if ("inquiries".equals(name) || "products".equals(name) || "recruitments".equals(name)
                || "resumes".equals(name) || "topics".equals(name) || "company_products".equals(name)) {
            counts(name, v);
        }
        if ("inquiries".equals(name) && c.me != null) {
            v.addProperty("quoted", quoted(c, o));
        }
        if ("likes".equals(name) || "reviews".equals(name)) {
            JsonObject author = find("users", str(o, "user_id"));
            if ("likes".equals(name)) {
                v.addProperty("id", str(o, "user_id"));
            }
            v.addProperty("name", str(author, "name"));
            v.addProperty("avatar", str(author, "avatar"));
            JsonObject to = find("users", str(o, "by_user_id"));
            if (to != null) {
                v.addProperty("by_name", str(to, "name"));
                v.addProperty("by_avatar", str(to, "avatar"));
            }
        }
        if ("moneynotes".equals(name)) {
            v.addProperty("cash_flow_amount", str(o, "amount"));
            v.addProperty("cash_flow_time", str(o, "created_at"));
        }
        return "companies".equals(name) ? described(v) : v;
    }

    /** A company as the server fills it: with a "description", "" when none was given (the company page shows it). */
    private static JsonObject described(JsonObject company) {
        if (!company.has("description")) {
            company.addProperty("description", "");
        }
        return company;
    }

    /** The counts a content item shows: its hits (none yet: 0), an inquiry's quotations, a product's purchase notes, a topic's comments. */
    private JsonObject counts(String name, JsonObject item) {
        item.addProperty("hits", String.valueOf(intOr(str(item, "hits"), 0)));
        if ("inquiries".equals(name)) {
            item.addProperty("quotations", String.valueOf(childrenOf("quotations", "inquiry_id", str(item, "id")).size()));
        }
        if ("products".equals(name)) {
            item.addProperty("orders", String.valueOf(childrenOf("purchases", "product_id", str(item, "id")).size()));
        }
        if ("topics".equals(name)) {
            item.addProperty("comments", String.valueOf(childrenOf("topic_comments", "topic_id", str(item, "id")).size()));
        }
        return item;
    }

    private List<JsonObject> others(Call c) {
        List<JsonObject> out = all("users");
        out.remove(c.me);
        return out;
    }

    private List<JsonObject> published(String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String[][] kinds = {{"inquiries", "inquiry"}, {"products", "product"}, {"recruitments", "recruitment"}, {"resumes", "resume"}};
        for (String[] kind : kinds) {
            for (JsonObject o : childrenOf(kind[0], "user_id", userId)) {
                JsonObject p = new JsonObject();
                p.addProperty("id", str(o, "id"));
                p.addProperty("publish_type", kind[1]);
                p.add(kind[1], counts(kind[0], o.deepCopy()));
                p.add("created_at", o.get("created_at"));
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "created_at").compareTo(str(b, "created_at"));
            }
        });
        return out;
    }

    private JsonObject mine(Call c, String name) {
        JsonObject o = findBy(name, "user_id", str(c.me, "id"));
        if (o == null) {
            throw new ApiError(404, "您还没有该记录。");
        }
        return o;
    }

    private Object ads(Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ad : items("advers")) {
            boolean keep = true;
            for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
                if (e.getValue().isJsonPrimitive() && ad.has(e.getKey()) && !matches(ad, e.getKey(), e.getValue().getAsString())) {
                    keep = false;
                }
            }
            if (keep) {
                out.add(ad);
            }
        }
        return list(c, "advers", out);
    }

    /**
     * A detail as its viewer sees it: "collected" whether the viewer keeps it among the favourites; an inquiry
     * also with Inquiry.post_purchase: a VIP member may quote it ("quoted", whether the viewer already has, comes
     * with view()).
     */
    private JsonObject forViewer(Call c, String name, JsonObject item) {
        JsonObject out = view(c, name, item);
        // "collected": the viewer keeps it among the favourites
        boolean collected = false;
        for (JsonObject f : own(c, "collections")) {
            collected |= str(item, "id").equals(str(f, "collectable_id")) && name.equals(plural(String.valueOf(str(f, "collectable_type"))));
        }
        out.addProperty("collected", collected);
        if (!"inquiries".equals(name)) {
            return out;
        }
        out.addProperty("post_purchase", VIP_GRADE.equals(gradeOf(c.me)));
        // a paid one-time quotation order (¥1) not yet used lets a member who is not VIP quote
        out.addProperty("onetimesquotation", !out.get("quoted").getAsBoolean() && oneTimeOrder(c) != null);
        return out;
    }

    /** Whether the viewer has already quoted the inquiry. */
    private boolean quoted(Call c, JsonObject inquiry) {
        boolean quoted = false;
        for (JsonObject q : childrenOf("quotations", "inquiry_id", str(inquiry, "id"))) {
            quoted |= str(c.me, "id").equals(str(q, "user_id"));
        }
        return quoted;
    }

    private JsonObject oneTimeOrder(Call c) {
        for (JsonObject o : own(c, "orders")) {
            if ("onetimes_quotation".equals(str(o, "type")) && "1".equals(str(o, "state")) && str(o, "quotation_id") == null) {
                return o;
            }
        }
        return null;
    }

    /** A detail view counts as a hit (Inquiry.hits, Product.hits). */
    private JsonObject hit(JsonObject item) {
        item.addProperty("hits", String.valueOf(intOr(str(item, "hits"), 0) + 1));
        return item;
    }

    /**
     * A quotation as the Quotation model reads it: not adopted, bargainable or not; its inquiry counts its
     * quotations; a quote under a one-time order uses that order up.
     */
    private JsonObject quotation(Call c) {
        JsonObject q = create(c, "quotations", c.body());
        q.addProperty("adopt", false);
        if (!q.has("bargainable")) {
            q.addProperty("bargainable", false);
        }
        JsonObject inquiry = find("inquiries", str(q, "inquiry_id"));
        if (inquiry != null) {
            inquiry.addProperty("quotations", String.valueOf(childrenOf("quotations", "inquiry_id", str(inquiry, "id")).size()));
        }
        JsonObject oneTime = VIP_GRADE.equals(gradeOf(c.me)) ? null : oneTimeOrder(c);
        if (oneTime != null) {
            oneTime.addProperty("quotation_id", str(q, "id"));
        }
        return q;
    }

    /**
     * A new order from a quotation (FragmentOrderDetail): its seller is the quotation's, what the app left out
     * comes from the quotation and its inquiry, the address id carries the address, it starts unpaid (state "0")
     * and the quotation is adopted.
     */
    private JsonObject order(Call c) {
        JsonObject body = c.body();
        JsonObject q = find("quotations", str(body, "quotation_id"));
        JsonObject inquiry = q == null ? null : find("inquiries", str(q, "inquiry_id"));
        if (q != null) {
            body.addProperty("seller_id", str(q, "user_id"));
            body.addProperty("inquiry_id", str(q, "inquiry_id"));
        }
        // what the app left out: the quotation's terms, else the inquiry's goods
        for (String key : new String[]{"price", "amount", "freight", "name", "quantity", "images", "unit", "old_unit"}) {
            JsonObject from = q != null && q.has(key) ? q : inquiry;
            if (!body.has(key) && from != null && from.has(key)) {
                body.add(key, from.get(key));
            }
        }
        body.addProperty("state", "0");
        // the quotation ordered is adopted
        if (q != null) {
            q.addProperty("adopt", true);
            stamp(q, false);
        }
        return create(c, "orders", body);
    }

    /**
     * A rating (FragmentAddEstimate) as the Estimate model reads it: "user_id" the rater, "byuser_id" the other party of
     * the order, as users. The order moves on as OrderStatus numbers it: the buyer's rating 4 -> 5 (the seller rates
     * back), the seller's 5 -> 10 (complete).
     */
    private JsonObject estimate(Call c) {
        JsonObject e = create(c, "estimates", c.body());
        e.add("user_id", publicUser(c.me));
        JsonObject order = find("orders", str(e, "order_id"));
        if (order != null) {
            JsonObject by = find("users", str(c.me, "id").equals(str(order, "seller_id")) ? str(order, "user_id") : str(order, "seller_id"));
            if (by != null) {
                e.add("byuser_id", publicUser(by));
            }
            boolean seller = str(c.me, "id").equals(str(order, "seller_id"));
            if (!seller && "4".equals(str(order, "state")) || seller && "5".equals(str(order, "state"))) {
                order.addProperty("state", seller ? "10" : "5");
                stamp(order, false);
            }
        }
        return e;
    }

    /** A favourite: an item collected again is stored once. */
    private JsonObject collect(Call c) {
        JsonObject body = c.body();
        for (JsonObject f : own(c, "collections")) {
            if (String.valueOf(str(body, "collectable_id")).equals(str(f, "collectable_id"))
                    && String.valueOf(str(body, "collectable_type")).equals(str(f, "collectable_type"))) {
                return f;
            }
        }
        return create(c, "collections", body);
    }

    /**
     * An address as saved: "region" {code, province, city, district} looked up by its region_code in the region
     * tree the app ships; saved as the default, it clears the default of the owner's other addresses.
     */
    private JsonObject address(Call c, JsonObject a) {
        JsonObject region = region(str(a, "region_code"));
        if (region != null) {
            a.add("region", region);
        }
        if (a.has("is_default") && a.get("is_default").isJsonPrimitive() && a.get("is_default").getAsBoolean()) {
            for (JsonObject other : own(c, "addresses")) {
                if (other != a) {
                    other.addProperty("is_default", false);
                }
            }
        }
        return a;
    }

    /** A region by its code, with the names of its province, city and district, from the region tree; null if none. */
    private JsonObject region(String code) {
        if (regions == null) {
            File f = new File(System.getProperty(REGIONS_PROPERTY, "src/main/assets/tpy_regions"));
            try {
                regions = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                log("no region tree at " + f + ": " + e);
                return null;
            }
        }
        return code == null ? null : region(regions, code, new JsonObject());
    }

    private static JsonObject region(JsonObject node, String code, JsonObject path) {
        for (String k : new String[]{"province", "city", "district"}) {
            if (str(node, k) != null && !str(node, k).isEmpty()) {
                path.addProperty(k, str(node, k));
            }
        }
        if (code.equals(str(node, "code"))) {
            JsonObject r = new JsonObject();
            r.addProperty("code", code);
            for (String k : new String[]{"province", "city", "district"}) {
                r.addProperty(k, path.has(k) ? str(path, k) : "");
            }
            return r;
        }
        if (node.has("data") && node.get("data").isJsonArray()) {
            for (JsonElement child : node.getAsJsonArray("data")) {
                JsonObject found = region(child.getAsJsonObject(), code, path.deepCopy());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The caller's favourites, each with "is_delete": whether the item it keeps is gone. */
    private List<JsonObject> collections(Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : own(c, "collections")) {
            JsonObject copy = o.deepCopy();
            String type = str(o, "collectable_type");
            copy.addProperty("is_delete", type == null || find(plural(type), str(o, "collectable_id")) == null);
            out.add(copy);
        }
        return out;
    }

    /** A company product (SupplyPublishPresenter) belongs to the poster's company. */
    private JsonObject companyProduct(Call c) {
        JsonObject body = c.body();
        body.addProperty("company_id", str(mine(c, "companies"), "id"));
        return create(c, "company_products", body);
    }

    /** The supply tab's product filter: the companies whose product tags (names) hold that product tag's name. */
    private List<JsonObject> withProductTag(String productTagId) {
        return productTagId == null ? all("companies") : childrenOf("companies", "product_tags", str(find("product_tags", productTagId), "name"));
    }

    /**
     * A company's product channels (FragmentIndicatorCompanyDetail): the channels its products are posted under
     * ("type"), each with the "tag_id" FragmentListCompanyProduct keys its pages on. Asked for no company: with a
     * channel ("tag_id", the supply tab's product filter) the stored product tags, which list() keeps to that channel;
     * with nothing (the company product form's type picker) the supply types, the stored entries carrying "tags".
     */
    private List<JsonObject> productTags(String companyId, String tagId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (companyId == null) {
            for (JsonObject t : items("product_tags")) {
                if (t.has("tags") == (tagId == null)) {
                    out.add(t);
                }
            }
            return out;
        }
        List<JsonObject> products = childrenOf("company_products", "company_id", companyId);
        for (JsonObject tag : items("tags")) {
            for (JsonObject p : products) {
                if (str(tag, "name").equals(str(p, "type"))) {
                    JsonObject t = tag.deepCopy();
                    t.addProperty("tag_id", str(tag, "id"));
                    out.add(t);
                    break;
                }
            }
        }
        return out;
    }

    /** A friend's remark, answered as FragmentModifyUserInfo reads a Remark: "data" "ok" and "index" the remark's initial. */
    private Object remark(Call c, String remarks) {
        setFriendField(c, c.p(0), "remarks", remarks);
        char ch = remarks == null || remarks.isEmpty() ? '#' : remarks.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
        ch = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : ch);
        JsonObject out = new JsonObject();
        out.addProperty("index", ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#");
        out.addProperty("data", "ok");
        return res(out);
    }

    /** The caller's QR card (FragmentQrCode, access token in the query): a JPEG QR code of the card link. */
    private Object qrCode(Call c) throws IOException {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(CARD_LINK + str(c.me, "id"), BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return new StoredFile("qrcode.jpg", "image/jpeg", out.toByteArray(), c.me.get("id").getAsLong());
    }

    /**
     * As the real server does, a notice is pushed to the recipient's device, the push client id its app sent as
     * "cid" ("2#id" on Android), through the push stand-in; the payload is the Push the app's intent service reads.
     */
    private void push(String userId, JsonObject from, String childType, JsonObject extra) {
        String cid = str(find("users", userId), "cid");
        if (cid == null || cid.isEmpty()) {
            return;
        }
        JsonObject p = extra;
        p.addProperty("id", str(from, "id"));
        p.addProperty("type", "sys");
        p.addProperty("child_type", childType);
        p.addProperty("action", "apply");
        p.addProperty("name", str(from, "name"));
        p.addProperty("image", str(from, "avatar"));
        p.addProperty("created_at", now());
        PushManager.deliver(cid.substring(cid.indexOf('#') + 1), gson.toJson(p).getBytes(StandardCharsets.UTF_8));
    }

    private Object adopt(Call c) {
        JsonObject q = need("quotations", c.p(0));
        JsonObject inquiry = find("inquiries", str(q, "inquiry_id"));
        if (inquiry == null || !str(c.me, "id").equals(str(inquiry, "user_id"))) {
            throw new ApiError(403, "只有询盘发布者才能采纳报价。");
        }
        q.addProperty("adopt", true);
        stamp(q, false);
        return ok();
    }

    private Object like(Call c) {
        String mark = c.p(0) + ":" + c.p(1);
        for (JsonObject l : items("likes")) {
            if (mark.equals(str(l, "target")) && str(c.me, "id").equals(str(l, "user_id"))) {
                items("likes").remove(l);
                return ok();
            }
        }
        create(c, "likes", target(c.body(), c.p(0), c.p(1)));
        return ok();
    }

    private JsonObject target(JsonObject body, String type, String id) {
        body.addProperty("target", type + ":" + id);
        return body;
    }

    private List<JsonObject> target(String name, String type, String id) {
        return childrenOf(name, "target", type + ":" + id);
    }

    /** Subscribed content is for VIP members: 422 otherwise. */
    private Object subscriptions(Call c) {
        vip(c);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sub : own(c, "subscribes_tags")) {
            for (JsonObject inquiry : childrenOf("inquiries", "tag_id", str(sub, "tag_id"))) {
                if (!out.contains(inquiry)) {
                    out.add(inquiry);
                }
            }
        }
        return list(c, "inquiries", out);
    }

    /** The feedbacks as the caller sees them: their vote count and whether the caller voted (marked by /upvote). */
    private List<JsonObject> votes(Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject feedback : items("feedbacks")) {
            out.add(votes(c, feedback));
        }
        return out;
    }

    private JsonObject votes(Call c, JsonObject feedback) {
        JsonObject copy = feedback.deepCopy();
        if (!copy.has("votes")) {
            copy.addProperty("votes", 0);
        }
        copy.addProperty("voted", findBy("marks", "mark", "feedbacks:" + str(feedback, "id") + ":votes:" + str(c.me, "id")) != null);
        return copy;
    }

    /** Items of a channel: those carrying its tag_id, and those posted under its name (recruitment kind, resume position, the type of the others). */
    private List<JsonObject> tagged(String name, String tagId) {
        List<JsonObject> out = childrenOf(name, "tag_id", tagId);
        JsonObject tag = find("tags", tagId);
        String field = "recruitments".equals(name) ? "kind" : "resumes".equals(name) ? "position" : "type";
        if (tag != null) {
            for (JsonObject o : childrenOf(name, field, str(tag, "name"))) {
                if (!out.contains(o)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** Tags as the Tag model reads them: "is_subscibed" unless the tag's own data sets it is whether this user subscribed it. */
    private List<JsonObject> tagsFor(Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject tag : items("tags")) {
            JsonObject t = tag.deepCopy();
            if (!t.has("is_subscibed")) {
                boolean subscribed = false;
                for (JsonObject sub : own(c, "subscribes_tags")) {
                    subscribed |= str(tag, "id").equals(str(sub, "tag_id"));
                }
                t.addProperty("is_subscibed", subscribed);
            }
            out.add(t);
        }
        return out;
    }

    private List<JsonObject> subscribable(Call c, String channelId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject tag : childrenOf("tags", "parent_id", channelId)) {
            JsonObject t = tag.deepCopy();
            boolean subscribed = false;
            for (JsonObject sub : own(c, "subscribes_tags")) {
                subscribed |= str(tag, "id").equals(str(sub, "tag_id"));
            }
            t.addProperty("is_subscribe", subscribed);
            out.add(t);
        }
        return out;
    }

    private Object subscribe(Call c) {
        JsonObject body = c.body();
        String tagId = first(str(body, "tag_id"), str(body, "id"));
        need("tags", tagId);
        if (removeWhere("subscribes_tags", "user_id", str(c.me, "id"), "tag_id", tagId) == 0) {
            body.addProperty("tag_id", tagId);
            create(c, "subscribes_tags", body);
        }
        return res(ok());
    }

    private static int points(JsonObject user) {
        return user.has("points") && !user.get("points").isJsonNull() ? user.get("points").getAsInt() : 0;
    }

    /** A user's grade is an object, {"grade": "0"} ordinary, "1" certified, "2" VIP, as the User model reads it. */
    private static void setGrade(JsonObject user, String grade) {
        JsonObject g = new JsonObject();
        g.addProperty("grade", grade);
        user.add("grade", g);
    }

    private static String gradeOf(JsonObject user) {
        JsonElement g = user.get("grade");
        return g == null || g.isJsonNull() ? null : g.isJsonObject() ? str(g.getAsJsonObject(), "grade") : g.getAsString();
    }

    private void vip(Call c) {
        if (!VIP_GRADE.equals(gradeOf(c.me))) {
            throw new ApiError(422, "此功能仅对VIP会员开放。");
        }
    }

    /** Calling a member is for VIP members (422 otherwise); the call is logged in the caller's points log. */
    private Object call(Call c) {
        need("users", c.p(0));
        vip(c);
        JsonObject log = new JsonObject();
        log.addProperty("type", c.q("type"));
        log.addProperty("mobile", c.q("mobile"));
        log.addProperty("callee_id", c.p(0));
        log.addProperty("points", points(c.me));
        return res(create(c, "points_logs", log));
    }

    private Object signIn(Call c) {
        String today = now().substring(0, 10);
        JsonObject done = null;
        for (JsonObject l : own(c, "points_logs")) {
            if ("clockin".equals(str(l, "type")) && str(l, "created_at").startsWith(today)) {
                done = l;
            }
        }
        JsonObject out = new JsonObject();
        if ("true".equals(c.q("check")) || done != null) {
            out.addProperty("check", done != null);
            return res(out);
        }
        int points = points(c.me) + signInPoints;
        c.me.addProperty("points", points);
        JsonObject log = new JsonObject();
        log.addProperty("type", "clockin");
        log.addProperty("amount", signInPoints);
        log.addProperty("points", points);
        create(c, "points_logs", log);
        out.addProperty("points", points);
        out.addProperty("message", "+" + signInPoints);
        return res(out);
    }

    /**
     * My orders: the trade orders I buy or sell; a membership or one-time quotation order (no seller) only when its
     * "type" is asked for.
     */
    private List<JsonObject> ordersOf(Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : items("orders")) {
            boolean kind = str(o, "seller_id") != null || c.q("type") != null;
            if (kind && (str(c.me, "id").equals(str(o, "user_id")) || str(c.me, "id").equals(str(o, "seller_id")))) {
                out.add(o);
            }
        }
        return out;
    }

    private Object gradeOrder(Call c) {
        JsonObject grade = need("grades", c.p(0));
        JsonObject order = new JsonObject();
        order.addProperty("type", "grade");
        order.addProperty("grade_id", c.p(0));
        order.addProperty("time", c.q("time"));
        order.add("amount", grade.get("price"));
        order.addProperty("state", "0");
        order = create(c, "orders", order);
        JsonObject simple = new JsonObject();
        simple.addProperty("order_id", str(order, "id"));
        return res(simple);
    }

    private JsonObject paymentOf(String orderId) {
        JsonObject p = findBy("payments", "order_id", orderId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", nextId("payments"));
            p.addProperty("order_id", orderId);
            p.addProperty("state", "0");
            stamp(p, true);
            items("payments").add(p);
        }
        return p;
    }

    /** Payment parameters for the app's pay SDKs; the billing stand-in leaves the payment unpaid. */
    private Object payParams(Call c, JsonObject order, String channel) {
        JsonObject p = paymentOf(str(order, "id"));
        p.addProperty("channel", channel);
        // an offline transfer (channel 1) is paid by mode "2", as the order screens read it; the others online, "1"
        p.addProperty("mode", "1".equals(channel) ? "2" : "1");
        p.add("amount", order.get("amount"));
        order.add("payment", p.deepCopy());
        if ("3".equals(channel)) {
            // ReqPay's keys; the merchant's app and partner ids are this server's settings, the sign an MD5 over the rest
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", System.getProperty("backend.wechat_app_id", "stand-in"));
            wx.addProperty("partnerId", System.getProperty("backend.wechat_partner_id", "stand-in"));
            wx.addProperty("prepayId", "stand-in-" + str(p, "id"));
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("nonceStr", token().substring(0, 16));
            wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            try {
                StringBuilder sign = new StringBuilder();
                for (byte x : MessageDigest.getInstance("MD5").digest(wx.toString().getBytes(StandardCharsets.UTF_8))) {
                    sign.append(String.format(Locale.ROOT, "%02X", x));
                }
                wx.addProperty("sign", sign.toString());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            return res(wx);
        }
        return res(new JsonPrimitive("out_trade_no=" + str(order, "id") + "&payment_id=" + str(p, "id")
                + "&channel=" + channel + "&total_fee=" + (order.has("amount") ? str(order, "amount") : "")));
    }

    private Object logistics(Call c) {
        JsonObject l = create(c, "logistics", c.body());
        JsonObject order = find("orders", str(l, "order_id"));
        if (order != null) {
            order.addProperty("logistics_id", str(l, "id"));
            order.addProperty("state", "3");
        }
        return ok();
    }

    private JsonObject wallet(Call c) {
        double total = 0, available = 0;
        for (JsonObject n : own(c, "moneynotes")) {
            double amount = n.has("amount") ? n.get("amount").getAsDouble() : 0;
            total += amount;
            if (!"0".equals(str(n, "settled"))) {
                available += amount;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("total_amount", String.valueOf(total));
        w.addProperty("available_amount", String.valueOf(available));
        w.addProperty("settlement_amount", String.valueOf(total - available));
        w.addProperty("type_currency", "CNY");
        return w;
    }

    private Object drawing(Call c) {
        // Drawing sends the sum as "money" and the payout account as "card_id"
        double amount = c.body().has("money") ? c.body().get("money").getAsDouble() : 0;
        if (amount <= 0 || amount > Double.parseDouble(str(wallet(c), "available_amount"))) {
            throw new ApiError(409, "余额不足。").field("amount", "The balance is not enough.");
        }
        JsonObject note = c.body();
        note.addProperty("amount", -amount);
        note.addProperty("type", "drawing");
        // the bill row tells the payout account it went to
        JsonObject card = find("receivables", str(note, "card_id"));
        if (card != null) {
            note.addProperty("remittance_account", str(card, "card"));
            note.addProperty("description", "提现 " + first(str(card, "bank"), "") + " " + first(str(card, "card"), ""));
        }
        create(c, "moneynotes", note);
        return wallet(c);
    }

    private Object search(Call c) {
        String keyword = c.q("keyword");
        if (keyword != null && !keyword.isEmpty()) {
            Integer n = keywordCounts.get(keyword);
            keywordCounts.put(keyword, n == null ? 1 : n + 1);
        }
        String[][] kinds = {{"inquiries", "inquiry"}, {"products", "product"}, {"recruitments", "recruitment"}, {"resumes", "resume"}};
        if (c.q("sotype") != null) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String[] kind : kinds) {
                if (kind[1].equals(c.q("sotype")) || "1".equals(c.q("all"))) {
                    for (JsonObject o : matching(searched(kind[0]), keyword)) {
                        JsonObject item = o.deepCopy();
                        item.addProperty("sotype", kind[1]);
                        out.add(item);
                    }
                }
            }
            return list(c, "search", out);
        }
        JsonObject content = new JsonObject();
        for (String[] kind : kinds) {
            JsonArray a = new JsonArray();
            for (JsonObject o : matching(searched(kind[0]), keyword)) {
                a.add(o);
            }
            content.add(kind[1], a);
        }
        return res(content);
    }

    /** What a search covers: the products include the company products, marked "is_company" as SearchItem reads it. */
    private List<JsonObject> searched(String name) {
        List<JsonObject> out = all(name);
        if ("products".equals(name)) {
            for (JsonObject p : items("company_products")) {
                JsonObject item = p.deepCopy();
                item.addProperty("is_company", true);
                out.add(item);
            }
        }
        return out;
    }

    private JsonArray hotKeywords() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(keywordCounts.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(10, entries.size()); i++) {
            out.add(entries.get(i).getKey());
        }
        return out;
    }

    private List<JsonObject> memberOf(String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : items("groups")) {
            if (holds(g.get("member_ids"), userId, false)) {
                out.add(g);
            }
        }
        return out;
    }

    private List<JsonObject> members(JsonObject group) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement id : group.getAsJsonArray("member_ids")) {
            JsonObject u = find("users", id.getAsString());
            if (u != null) {
                out.add(publicUser(u));
            }
        }
        return out;
    }

    private Object createGroup(Call c) {
        JsonObject g = c.body();
        JsonArray m = new JsonArray();
        m.add(str(c.me, "id"));
        g.add("member_ids", m);
        g.addProperty("members", "1");
        g.add("owner", publicUser(c.me));
        if (!g.has("capacity")) {
            g.addProperty("capacity", String.valueOf(groupCapacity));
        }
        return res(create(c, "groups", g));
    }

    /** Group: "member_ids" holds the ids, "members" their count and "owner" the owner, as the Group model reads them. */
    private boolean addMember(JsonObject group, String userId) {
        if (find("users", userId) == null) {
            return false;
        }
        if (!holds(group.get("member_ids"), userId, false)) {
            group.getAsJsonArray("member_ids").add(userId);
        }
        group.addProperty("members", String.valueOf(group.getAsJsonArray("member_ids").size()));
        return true;
    }

    private Object invite(Call c) {
        JsonObject g = need("groups", c.p(0));
        if (!holds(g.get("member_ids"), str(c.me, "id"), false)) {
            throw new ApiError(403, "只有群成员才能邀请。");
        }
        // UserSet: the ids joined by ";" under "user_id"
        JsonArray success = new JsonArray();
        JsonArray failed = new JsonArray();
        String ids = str(c.body(), "user_id");
        for (String uid : ids == null ? new String[0] : ids.split(";")) {
            if (!uid.isEmpty()) {
                (addMember(g, uid) ? success : failed).add(uid);
            }
        }
        JsonObject out = new JsonObject();
        out.add("success", success);
        out.add("failed", failed);
        return res(out);
    }

    private Object leave(Call c, String groupId, String userId) {
        JsonObject g = need("groups", groupId);
        if (!userId.equals(str(c.me, "id")) && !str(c.me, "id").equals(str(g, "user_id"))) {
            throw new ApiError(403, "您不是所有者。");
        }
        JsonArray left = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("member_ids")) {
            if (!id.getAsString().equals(userId)) {
                left.add(id);
            }
        }
        g.add("member_ids", left);
        g.addProperty("members", String.valueOf(left.size()));
        return ok();
    }

    private Object kick(Call c) {
        owner(c, need("groups", c.p(0)));
        return leave(c, c.p(0), c.p(1));
    }

    private Object transfer(Call c) {
        JsonObject g = need("groups", c.p(0));
        owner(c, g);
        String to = str(c.body(), "id");
        if (!holds(g.get("member_ids"), to, false)) {
            throw new ApiError(422, "新群主必须是群成员。").field("id", "Not a member.");
        }
        g.addProperty("user_id", to);
        g.add("user", publicUser(need("users", to)));
        g.add("owner", publicUser(need("users", to)));
        return res(g);
    }

    private Object applyGroup(Call c) {
        JsonObject apply = c.body();
        JsonObject g = need("groups", c.p(0));
        apply.addProperty("group_id", g.get("id").getAsString());
        create(c, "group_applies", apply);
        JsonObject notice = new JsonObject();
        notice.addProperty("group_id", str(g, "id"));
        notice.addProperty("title", str(g, "name"));
        notice.addProperty("content", str(apply, "reason"));
        push(str(g, "user_id"), c.me, "group_notice", notice);
        return ok();
    }

    private Object approveGroupApply(Call c) {
        JsonObject g = need("groups", c.p(0));
        owner(c, g);
        if (removeWhere("group_applies", "group_id", c.p(0), "user_id", c.p(1)) == 0) {
            throw new ApiError(404, "申请不存在。");
        }
        addMember(g, c.p(1));
        return ok();
    }

    private int removeWhere(String name, String k1, String v1, String k2, String v2) {
        int n = 0;
        for (JsonObject o : all(name)) {
            if (matches(o, k1, v1) && matches(o, k2, v2)) {
                items(name).remove(o);
                n++;
            }
        }
        return n;
    }

    private Object addFriend(Call c) {
        String friendId = first(str(c.body(), "friend_id"), str(c.body(), "id"));
        need("users", friendId);
        JsonObject f = c.body();
        f.addProperty("friend_id", friendId);
        f.addProperty("state", "0");
        create(c, "friends", f);
        JsonObject notice = new JsonObject();
        notice.addProperty("title", str(c.me, "name"));
        notice.addProperty("content", str(f, "reason"));
        push(friendId, c.me, "friend_notice", notice);
        return ok();
    }

    /** The other user's request to me becomes a friendship both ways. */
    private Object approveFriend(Call c, String fromId) {
        JsonObject request = null;
        for (JsonObject f : childrenOf("friends", "user_id", fromId)) {
            if (str(c.me, "id").equals(str(f, "friend_id"))) {
                request = f;
            }
        }
        if (request == null) {
            throw new ApiError(404, "申请不存在。");
        }
        request.addProperty("state", "1");
        JsonObject back = new JsonObject();
        back.addProperty("friend_id", fromId);
        back.addProperty("state", "1");
        create(c, "friends", back);
        return ok();
    }

    private List<JsonObject> friendsOf(Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : own(c, "friends")) {
            if ("1".equals(str(f, "state"))) {
                // Friend: the friend's own profile fields with this user's remarks on them
                JsonObject friend = publicUser(need("users", str(f, "friend_id")));
                friend.add("remarks", f.get("remarks"));
                friend.addProperty("block", "1".equals(str(f, "blacklist")));
                out.add(friend);
            }
        }
        return out;
    }

    private Object setFriendField(Call c, String userId, String key, String value) {
        for (JsonObject f : own(c, "friends")) {
            if (userId.equals(str(f, "friend_id"))) {
                f.addProperty(key, value);
                return ok();
            }
        }
        throw new ApiError(404, "不是好友。");
    }

    private Object contacts(Call c) {
        // MobileSet: the numbers joined by ";" under "mobile"; the reply has one Contact per number, one with no
        // account just its mobile (PhoneBookAdapter offers to invite it)
        List<JsonObject> out = new ArrayList<JsonObject>();
        String mobiles = str(c.body(), "mobile");
        for (String mobile : mobiles == null ? new String[0] : mobiles.split(";")) {
            JsonObject u = findBy("users", "mobile", mobile);
            if (u != null) {
                JsonObject contact = new JsonObject();
                contact.addProperty("mobile", mobile);
                contact.add("user", publicUser(u));
                boolean friends = false;
                for (JsonObject f : own(c, "friends")) {
                    friends |= "1".equals(str(f, "state")) && str(u, "id").equals(str(f, "friend_id"));
                }
                contact.addProperty("is_friends", friends);
                out.add(contact);
            } else if (!mobile.isEmpty()) {
                JsonObject contact = new JsonObject();
                contact.addProperty("mobile", mobile);
                out.add(contact);
            }
        }
        return list(c, "contacts", out);
    }

    private List<JsonObject> guestItems() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // VistorListData: type "inquiry", "product", "recruitment" or "resume" (as FragmentVistorHome and
        // VistorHomeAdapter branch on it), the item under its own key
        String[][] kinds = {{"inquiries", "inquiry", "inquiry"}, {"products", "product", "product"},
                {"recruitments", "recruitment", "recruitment"}, {"resumes", "resume", "resume"}};
        for (String[] kind : kinds) {
            for (JsonObject o : items(kind[0])) {
                JsonObject g = new JsonObject();
                g.addProperty("id", kind[2] + "-" + str(o, "id"));
                g.addProperty("type", kind[2]);
                g.add(kind[1], o);
                g.add("created_at", o.get("created_at"));
                out.add(g);
            }
        }
        return out;
    }

    private JsonObject guestItem(String id) {
        for (JsonObject g : guestItems()) {
            if (id.equals(str(g, "id"))) {
                hit(g.getAsJsonObject(str(g, "type")));
                return g;
            }
        }
        throw new ApiError(404, "内容不存在或已删除。");
    }

    // ---------------------------------------------------------------------------------------------
    // Envelopes and HTTP

    private static JsonObject res(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject envelope(JsonArray data, JsonObject meta) {
        JsonObject o = res(data);
        if (meta != null) {
            o.add("meta", meta);
        }
        return o;
    }

    private static JsonObject ok() {
        return res(new JsonPrimitive("ok"));
    }

    private static JsonObject ok(Object ignored) {
        return ok();
    }

    private void stamp(JsonObject o, boolean created) {
        String now = now();
        if (created) {
            o.addProperty("created_at", now);
        }
        o.addProperty("updated_at", now);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private String token() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void log(String msg) {
        System.out.println("[backend stand-in] " + msg);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Call c = new Call(ex);
            Object out = null;
            boolean found = false;
            synchronized (lock) {
                for (Route r : routes) {
                    Matcher m = r.pattern.matcher(c.path);
                    if (!r.method.equals(c.method) || !m.matches()) {
                        continue;
                    }
                    for (int i = 1; i <= m.groupCount(); i++) {
                        c.params.add(URLDecoder.decode(m.group(i), "UTF-8"));
                    }
                    c.me = authenticate(c);
                    if (r.auth && c.me == null) {
                        throw new ApiError(401, "Unauthorized");
                    }
                    out = r.handler.handle(c);
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new ApiError(404, "Not Found");
            }
            if (out instanceof StoredFile) {
                StoredFile f = (StoredFile) out;
                body = f.data;
                type = f.contentType == null ? "application/octet-stream" : f.contentType;
            } else {
                body = gson.toJson(out == null ? JsonNull.INSTANCE : gson.toJsonTree(out)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("status_code", e.status);
            err.addProperty("message", e.getMessage());
            if (!e.errors.isEmpty()) {
                JsonObject errors = new JsonObject();
                for (Map.Entry<String, List<String>> f : e.errors.entrySet()) {
                    JsonArray a = new JsonArray();
                    for (String msg : f.getValue()) {
                        a.add(msg);
                    }
                    errors.add(f.getKey(), a);
                }
                err.add("errors", errors);
            }
            body = gson.toJson(err).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("status_code", 500);
            err.addProperty("message", String.valueOf(e));
            body = gson.toJson(err).getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    interface Handler {
        Object handle(Call c) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace(".", "\\.").replaceAll("\\{[^}]+}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final class Session {
        final long userId;
        final long expiresAt;

        Session(long userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class StoredFile {
        final String name;
        final String contentType;
        final byte[] data;
        final long owner;

        StoredFile(String name, String contentType, byte[] data, long owner) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
            this.owner = owner;
        }
    }

    private static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    static final class ApiError extends RuntimeException {
        final int status;
        final Map<String, List<String>> errors = new LinkedHashMap<String, List<String>>();

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }

        ApiError field(String name, String message) {
            List<String> l = errors.get(name);
            if (l == null) {
                l = new ArrayList<String>();
                errors.put(name, l);
            }
            l.add(message);
            return this;
        }
    }

    /** One request: method, path, decoded query, headers, body, path parameters and the signed-in user. */
    private final class Call {
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final List<String> params = new ArrayList<String>();
        final HttpExchange ex;
        final byte[] raw;
        JsonObject me;
        private JsonObject json;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getRawPath();
            rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            for (String pair : rawQuery.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    query.put(k, v);
                }
            }
            raw = readAll(ex.getRequestBody());
        }

        String p(int i) {
            return params.get(i);
        }

        String q(String key) {
            return query.get(key);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String baseUrl() {
            return getBaseUrl();
        }

        /** The JSON body as an object (a fresh copy each call); an empty body is an empty object. */
        JsonObject body() {
            if (json == null) {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    } catch (RuntimeException e) {
                        throw new ApiError(400, "The body is not JSON.");
                    }
                }
            }
            return json.deepCopy();
        }

        JsonObject queryObject() {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : query.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
            return o;
        }

        /** multipart/form-data parts. */
        List<Part> parts() {
            String ct = header("Content-Type");
            Matcher m = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (m == null || !m.find()) {
                throw new ApiError(400, "Not a multipart body.");
            }
            byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<Part>();
            int pos = indexOf(raw, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(raw, delimiter, start);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(raw, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                part.data = Arrays.copyOfRange(raw, headersEnd + 4, next - 2);
                parts.add(part);
                pos = next;
            }
            return parts;
        }
    }

    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
