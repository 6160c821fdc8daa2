/*
 * Runs an in-memory HTTP API on a loopback port, built from a JSON seed whose day offsets the
 * constructor turns into dates relative to the current time. Each request passes through the
 * synchronized serve method, which merges the query string and the form body into one parameter
 * map. Photo paths get a generated PNG, and personLogin checks the seeded credentials and stores a
 * random UUID token in sessions. Any other path needs a loginToken header that maps to a signed-in
 * engineer, otherwise it returns 401. Replies are JSON envelopes built by ok or fail, and the
 * workflow paths change an order's status through move, which appends a process step to the
 * order's history.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the operations server, which can't be had here: a small stateful HTTP server on
 * this machine. It keeps engineers, orders, devices and messages in memory, seeded from
 * stubs/seed.json (dates given as days before today), and computes every reply from that state.
 * It serves the paths the app's requests name, whatever host they were written for, and the
 * photos the orders' annexes point at.
 */
public class OpsServer {
    static final String TOKEN_INVALID = "登录已失效，请重新登录";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final List<String> TODO = Arrays.asList("08", "04");
    private static final List<String> ING = Arrays.asList("05", "06");
    private static final List<String> END = Arrays.asList("03", "07", "09");

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Seed state;
    private final Map<String, Engineer> sessions = new HashMap<>();
    private int nextId = 1;

    public OpsServer(int port, Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            state = gson.fromJson(reader, Seed.class);
        }
        // Seeded times lie an hour before now, so whatever the app adds is newer.
        LocalDateTime earlier = LocalDateTime.now().minusHours(1);
        for (Order order : state.orders) {
            order.inspectionDate = LocalDate.now().minusDays(order.daysAgo).format(DAY);
            for (Process step : order.process) {
                step.pdate = earlier.minusDays(step.daysAgo).format(MINUTE);
            }
            for (Record record : order.records) {
                record.when = earlier.minusDays(record.daysAgo).format(MINUTE);
            }
        }
        for (Message message : state.messages) {
            message.mdate = earlier.minusDays(message.daysAgo).format(MINUTE);
            Order order = find(state.orders, o -> o.id.equals(message.orderId));
            message.orderCode = order == null ? null : order.code;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in alone: OpsServer PORT [SEED], by default on 8080 with stubs/seed.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        OpsServer server = new OpsServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/seed.json"));
        System.out.println("Operations stand-in on " + server.url());
    }

    /** The setting DataServer reads (opera.server) takes this value. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
        p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (path.startsWith("photos/")) {
            photo(exchange, path.substring("photos/".length()));
            return;
        }
        if (path.equals("personLogin")) {
            send(exchange, 200, login(p));
            return;
        }
        Engineer me = sessions.get(exchange.getRequestHeaders().getFirst("loginToken"));
        if (me == null) {
            send(exchange, 401, fail(TOKEN_INVALID));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Object reply;
        switch (path) {
            case "current":
                reply = ok(me.profile());
                break;
            case "personindex/data":
                reply = ok(statistics(me));
                break;
            case "personindex/data2":
                reply = ok(dashboard(me, base));
                break;
            case "message/page":
                reply = ok(page(mine(state.messages, me), p));
                break;
            case "order/page":
                reply = ok(page(orders(me, o -> true, base), p));
                break;
            case "order/queryPersonTodo":
                reply = ok(page(orders(me, o -> TODO.contains(o.status), base), p));
                break;
            case "order/queryPersonIng":
                reply = ok(page(orders(me, o -> ING.contains(o.status), base), p));
                break;
            case "order/queryPersonEnd":
                reply = ok(page(orders(me, o -> END.contains(o.status), base), p));
                break;
            case "order/query":
                reply = withOrder(me, p, o -> ok(orderView(o, base)));
                break;
            case "workflow/receiving":
                reply = withOrder(me, p, o -> o.status.equals("06")
                        ? move(me, o, "06", "05", "恢复工单", null)
                        : move(me, o, "08", "04", "接单", null));
                break;
            case "workflow/refuse":
                reply = withOrder(me, p, o -> move(me, o, "08", "03", "拒绝接单", null));
                break;
            case "workflow/arrive":
                reply = withOrder(me, p, o -> move(me, o, "04", "05", "到达现场", null));
                break;
            case "workflow/stop":
                reply = withOrder(me, p, o -> move(me, o, "05", "06", "工单终止", p.get("result")));
                break;
            case "workflow/complete":
                reply = withOrder(me, p, o -> move(me, o, "05", "07", "维修完成", p.get("result")));
                break;
            case "order/addDevice":
                reply = withOrder(me, p, o -> addDevice(o, p.get("deviceId")));
                break;
            case "order/removeDevice":
                reply = withOrder(me, p, o -> o.devices.remove(p.get("deviceId")) ? ok(null) : fail("设备不在此工单上"));
                break;
            case "device/page":
                reply = ok(page(customerDevices(p.get("customerId")), p));
                break;
            case "device/detailAndRecords":
                Device device = device(p.get("deviceId"));
                reply = device == null ? fail("设备不存在") : ok(deviceView(device, null));
                break;
            case "device/addLog":
                reply = withOrder(me, p, o -> addLog(o, p.get("deviceId"), p.get("log")));
                break;
            default:
                send(exchange, 404, fail("no such path: " + path));
                return;
        }
        send(exchange, 200, reply);
    }

    private Object login(Map<String, String> p) {
        for (Engineer engineer : state.engineers) {
            if (engineer.username.equals(p.get("username")) && engineer.password.equals(p.get("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, engineer);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                return ok(data);
            }
        }
        return fail("用户名或密码错误");
    }

    /** Month figures: m1 this calendar month, m3 the last three months, m99 every order. */
    private Map<String, Object> statistics(Engineer me) {
        LocalDate today = LocalDate.now();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("m1", figures(me, today.withDayOfMonth(1)));
        data.put("m3", figures(me, today.minusMonths(3)));
        data.put("m99", figures(me, LocalDate.MIN));
        return data;
    }

    private Map<String, String> figures(Engineer me, LocalDate from) {
        int all = 0, todo = 0, ing = 0, done = 0, rated = 0, praise = 0;
        for (Order o : state.orders) {
            if (!o.person.equals(me.id) || LocalDate.parse(o.inspectionDate, DAY).isBefore(from)) {
                continue;
            }
            all++;
            todo += TODO.contains(o.status) ? 1 : 0;
            ing += ING.contains(o.status) ? 1 : 0;
            done += o.status.equals("07") || o.status.equals("09") ? 1 : 0;
            if (o.evaluation != null) {
                rated++;
                praise += (o.evaluation.speed + o.evaluation.professional + o.evaluation.service) / 3 >= 4 ? 1 : 0;
            }
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("all", "" + all);
        f.put("todo", "" + todo);
        f.put("ing", "" + ing);
        f.put("done", "" + done);
        f.put("completion_rate", percent(done, all));
        f.put("praise", "" + praise);
        f.put("praise_rate", percent(praise, rated));
        return f;
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : Math.round(100.0 * part / whole) + "%";
    }

    /** To-do and in-progress counts, those orders, and the five newest messages. */
    private Map<String, Object> dashboard(Engineer me, String base) {
        List<Map<String, Object>> todo = orders(me, o -> TODO.contains(o.status), base);
        List<Map<String, Object>> ing = orders(me, o -> ING.contains(o.status), base);
        List<Map<String, Object>> active = new ArrayList<>(todo);
        active.addAll(ing);
        List<Message> messages = mine(state.messages, me);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("todoCnt", "" + todo.size());
        data.put("ingCnt", "" + ing.size());
        data.put("orders", active);
        data.put("messages", messages.subList(0, Math.min(5, messages.size())));
        return data;
    }

    private List<Message> mine(List<Message> messages, Engineer me) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.person.equals(me.id)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt(m -> m.daysAgo));
        return list;
    }

    /** The engineer's orders that pass the filter, newest first. */
    private List<Map<String, Object>> orders(Engineer me, Predicate<Order> filter, String base) {
        List<Order> list = new ArrayList<>();
        for (Order o : state.orders) {
            if (o.person.equals(me.id) && filter.test(o)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingInt(o -> o.daysAgo));
        List<Map<String, Object>> views = new ArrayList<>();
        for (Order o : list) {
            views.add(orderView(o, base));
        }
        return views;
    }

    /** One page of the list: current counts from 1, size defaults to 10. */
    private Map<String, Object> page(List<?> all, Map<String, String> p) {
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "10")));
        int current = Math.max(1, Integer.parseInt(p.getOrDefault("current", "1")));
        int from = Math.min(all.size(), (current - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("records", all.subList(from, Math.min(all.size(), from + size)));
        data.put("current", current);
        data.put("pages", (all.size() + size - 1) / size);
        data.put("size", size);
        data.put("total", all.size());
        return data;
    }

    private Object withOrder(Engineer me, Map<String, String> p, Function<Order, Object> action) {
        Order order = find(state.orders, o -> o.id.equals(p.get("orderId")) && o.person.equals(me.id));
        return order == null ? fail("工单不存在") : action.apply(order);
    }

    /** Moves the order from one status to the next, adding a process step, or refuses. */
    private Object move(Engineer me, Order o, String from, String to, String action, String result) {
        if (!o.status.equals(from)) {
            return fail("工单当前状态不能" + action);
        }
        o.status = to;
        if (result != null) {
            o.result = result;
        }
        Process step = new Process();
        step.id = "s" + nextId++;
        step.orderId = o.id;
        step.status = to;
        step.operator = me.fullName;
        step.remarks = result == null ? action : action + "：" + result;
        step.pdate = LocalDateTime.now().format(MINUTE);
        o.process.add(step);
        return ok(null);
    }

    private Object addDevice(Order o, String deviceId) {
        Device device = device(deviceId);
        if (device == null || !device.customerId.equals(o.customerId)) {
            return fail("设备不属于此客户");
        }
        if (o.devices.contains(deviceId)) {
            return fail("设备已在此工单上");
        }
        o.devices.add(deviceId);
        return ok(null);
    }

    private Object addLog(Order o, String deviceId, String log) {
        if (!o.devices.contains(deviceId)) {
            return fail("设备不在此工单上");
        }
        Record record = new Record();
        record.deviceId = deviceId;
        record.desc = log;
        record.when = LocalDateTime.now().format(MINUTE);
        o.records.add(record);
        return ok(null);
    }

    private List<Map<String, Object>> customerDevices(String customerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device d : state.devices) {
            if (d.customerId.equals(customerId)) {
                list.add(deviceView(d, null));
            }
        }
        return list;
    }

    private Device device(String id) {
        return find(state.devices, d -> d.id.equals(id));
    }

    /** The first item that passes the test, or null. */
    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T item : list) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    private Map<String, Object> orderView(Order o, String base) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", o.id);
        view.put("code", o.code);
        view.put("customerId", o.customerId);
        view.put("customerName", o.customerName);
        view.put("address", o.address);
        view.put("content", o.content);
        view.put("contacts", o.contacts);
        view.put("phone", o.phone);
        view.put("person", o.person);
        view.put("status", o.status);
        view.put("type", o.type);
        view.put("inspectionDate", o.inspectionDate);
        view.put("result", o.result);
        view.put("process", o.process);
        view.put("evaluation", o.evaluation);
        List<Map<String, Object>> devices = new ArrayList<>();
        for (String id : o.devices) {
            devices.add(deviceView(device(id), o));
        }
        view.put("devices", devices);
        List<Map<String, String>> annexs = new ArrayList<>();
        for (String name : o.annexs) {
            Map<String, String> annex = new LinkedHashMap<>();
            annex.put("id", name);
            annex.put("name", name + ".png");
            annex.put("url", base + "/photos/" + name + ".png");
            annexs.add(annex);
        }
        view.put("annexs", annexs);
        return view;
    }

    /** A device with its records, newest first: those of one order, or of every order. */
    private Map<String, Object> deviceView(Device d, Order only) {
        Map<String, Object> view = gson.fromJson(gson.toJson(d), Map.class);
        List<Map<String, String>> records = new ArrayList<>();
        for (Order o : state.orders) {
            if (only != null && o != only) {
                continue;
            }
            for (int i = o.records.size() - 1; i >= 0; i--) {
                Record r = o.records.get(i);
                if (r.deviceId.equals(d.id)) {
                    Map<String, String> record = new LinkedHashMap<>();
                    record.put("orderId", o.id);
                    record.put("orderCode", o.code);
                    record.put("personId", o.person);
                    record.put("personName", find(state.engineers, e -> e.id.equals(o.person)).fullName);
                    record.put("desc", r.desc);
                    record.put("startTime", r.when);
                    record.put("endTime", r.when);
                    records.add(record);
                }
            }
        }
        // Latest written first: the sort is stable, so records of the same minute stay newest first.
        records.sort(Comparator.comparing((Map<String, String> r) -> r.get("startTime")).reversed());
        view.put("records", records);
        return view;
    }

    /** A small solid picture whose colour follows the photo's name. */
    private void photo(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Math.abs(name.hashCode()) % 0xFFFFFF);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        reply.put("msg", "成功");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0);
        reply.put("msg", msg);
        return reply;
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static class Seed {
        List<Engineer> engineers;
        List<Device> devices;
        List<Order> orders;
        List<Message> messages;
    }

    static class Engineer {
        String id, username, password, fullName, tel;

        Map<String, String> profile() {
            Map<String, String> profile = new LinkedHashMap<>();
            profile.put("fullName", fullName);
            profile.put("tel", tel);
            return profile;
        }
    }

    static class Device {
        String id, name, customerId, type, supplier, brand, ofSystem, guarantee, installDate, code, sn;
        List<Map<String, String>> property;
    }

    static class Order {
        String id, code, person, customerId, customerName, address, content, contacts, phone, status, type, result;
        transient String inspectionDate;
        int daysAgo;
        List<String> devices = new ArrayList<>();
        List<String> annexs = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<Process> process = new ArrayList<>();
        Evaluation evaluation;
    }

    static class Evaluation {
        float speed, professional, service;
        String content;
    }

    static class Process {
        String id, pdate, operator, status, orderId, remarks;
        int daysAgo;
    }

    static class Record {
        String deviceId, desc;
        transient String when;
        int daysAgo;
    }

    static class Message {
        String id, person, orderId, orderCode, type, message, mdate;
        int daysAgo;
    }
}
