// Stands in for the app's server (and its SMS gateway): an HTTP backend on 127.0.0.1 that keeps its state in memory.
package com.beldato.www.threechooseoneloveuser.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Every request is a POST to {@code http://127.0.0.1:PORT/app/CODE} (CODE "" is the version query), answered with
 * {"success", "errorMsg", "data"}. GET {@code /app/<page>.html} and {@code /app/files/<name>} serve the pages and
 * uploaded images. Settings: server.port / SERVER_PORT (default 8866, 0 = any free port), server.data / SERVER_DATA
 * (default stubs/data).
 */
public class AppServer {
    private static final String[] USER_FIELDS = {"coordinate", "contacts", "contactsFa", "provinceId",
            "cityId", "regionId", "streetId", "villageId", "address", "headPortrait"};
    private static final String[] PRICES = {"originalFactoryPrice", "brandPrice", "offlinePrice",
            "carDismantlingPrice", "otherPrice"};
    private static AppServer current;

    private final HttpServer server;
    private final JSONObject app, introducers;
    private final JSONArray provinces, brands, parts, singles;
    private final Map<String, JSONArray> children = new HashMap<>();
    private final Map<String, String> brandNames = new HashMap<>(), typeNames = new HashMap<>(),
            partNames = new HashMap<>(), classNames = new HashMap<>(), itemNames = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final Map<String, JSONArray> quotes = new HashMap<>();
    private final Map<String, String> sellers = new HashMap<>();
    // Login passwords by user id, never sent back; a user's "password" is the chat password issued at registration.
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(setting("server.port", "SERVER_PORT", "8866")));
        System.out.println("Server at " + baseUrl());
    }

    /** Starts the server (if not running) with the catalogues of the data dir and empty state; returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (current == null) {
            current = new AppServer(new File(setting("server.data", "SERVER_DATA", "stubs/data")), port);
        }
        return port();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
        }
    }

    public static int port() {
        return current.server.getAddress().getPort();
    }

    /** The URL the endpoint codes are appended to. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/app/";
    }

    private static String setting(String property, String env, String def) {
        String v = System.getProperty(property);
        if (v == null) v = System.getenv(env);
        return v == null ? def : v;
    }

    private AppServer(File dir, int port) throws IOException {
        app = JSON.parseObject(read(dir, "app.json"));
        introducers = JSON.parseObject(read(dir, "introducers.json"));
        provinces = JSON.parseArray(read(dir, "address.json"));
        indexAddress(provinces);
        brands = JSON.parseArray(read(dir, "cars.json"));
        sort(brands);
        for (Object b : brands) {
            JSONObject brand = (JSONObject) b;
            brandNames.put(brand.getString("id"), brand.getString("name"));
            brand.put("picUrl", "");
            for (Object t : brand.getJSONArray("carTypeDTOList")) {
                JSONObject type = (JSONObject) t;
                type.put("brandId", brand.getString("id"));
                type.put("picUrl", "");
                typeNames.put(type.getString("id"), type.getString("name"));
            }
        }
        parts = JSON.parseArray(read(dir, "parts.json"));
        for (Object g : parts) {
            JSONObject group = (JSONObject) g;
            group.put("parentId", "0");
            for (Object s : group.getJSONArray("partsTypeDTOList")) {
                JSONObject sub = (JSONObject) s;
                sub.put("parentId", group.getString("id"));
                sort(sub.getJSONArray("partsDTOList"));
                for (Object p : sub.getJSONArray("partsDTOList")) {
                    ((JSONObject) p).put("secondaryClassificationId", sub.getString("id"));
                    partNames.put(((JSONObject) p).getString("id"), ((JSONObject) p).getString("name"));
                }
            }
        }
        singles = JSON.parseArray(read(dir, "singles.json"));
        for (Object c : singles) {
            JSONObject cls = (JSONObject) c;
            classNames.put(cls.getString("id"), cls.getString("name"));
            sort(cls.getJSONArray("individualTypeDTOList"));
            for (Object i : cls.getJSONArray("individualTypeDTOList")) {
                ((JSONObject) i).put("parentId", cls.getString("id"));
                itemNames.put(((JSONObject) i).getString("id"), ((JSONObject) i).getString("name"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", this::handle);
        server.start();
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void sort(JSONArray list) {
        list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("initials")));
    }

    private void indexAddress(JSONArray level) {
        for (Object o : level) {
            JSONObject node = (JSONObject) o;
            JSONArray below = node.containsKey("children") ? (JSONArray) node.remove("children") : new JSONArray();
            for (Object c : below) ((JSONObject) c).put("parentId", node.getString("id"));
            children.put(node.getString("id"), below);
            indexAddress(below);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String code = ex.getRequestURI().getPath().substring(5);
        byte[] out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject answer;
            try {
                answer = answer(code, body);
            } catch (RuntimeException e) {
                answer = result(false, "请求内容不正确", null);
            }
            out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        } else if (files.containsKey(code)) {
            out = files.get(code);
            type = code.endsWith(".png") ? "image/png" : "image/jpeg";
        } else if (app.getJSONObject("pages").containsKey(code)) {
            out = app.getJSONObject("pages").getString(code).getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=utf-8";
        } else {
            out = "Not found".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String code, String body) {
        switch (code) {
            case "":
                JSONObject version = new JSONObject();
                version.put("version", app.getString("version"));
                version.put("url", baseUrl() + "download.html");
                return ok(version);
            case "SMVC100101":
                if (!body.matches("\\d{11}")) return fail("手机号码不正确");
                String sms = String.format("%06d", random.nextInt(1000000));
                String token = UUID.randomUUID().toString();
                tokens.put(token, new String[]{body, sms});
                // The code is only printed to standard output, not sent to the phone as a text
                // message as an SMS gateway does.
                System.out.println("the SMS to " + body + " says " + sms);
                return ok(token);
            case "CON100103":
                JSONObject j = JSON.parseObject(body);
                return j.containsKey("messageVerificationToken") ? register(j) : update(j);
            case "CON100105":
                j = JSON.parseObject(body);
                JSONObject user = userByPhone(j.getString("contactsFa"));
                return ok(user != null && passwords.get(user.getString("id")).equals(j.getString("password")) ? user : null);
            case "CON100107":
                j = JSON.parseObject(body);
                user = userByPhone(j.getString("contactsFa"));
                if (user == null) return fail("该手机号未注册");
                if (!checkCode(j)) return fail("验证码不正确");
                if (isEmpty(j.getString("password"))) return fail("请输入新密码");
                passwords.put(user.getString("id"), j.getString("password"));
                tokens.remove(j.getString("messageVerificationToken"));
                JSONObject phone = new JSONObject();
                phone.put("contactsFa", user.getString("contactsFa"));
                return ok(phone);
            case "ADD100101":
                return ok(provinces);
            case "ADD100102":
                return children.containsKey(body) ? ok(children.get(body)) : fail("没有这个地区");
            case "TYP100106":
                return ok(brands);
            case "PAR100101":
                return ok(parts);
            case "ITY100107":
                return ok(singles);
            case "INT100103":
                return introducers.containsKey(body) ? ok(introducers.get(body)) : fail("介绍人类型不正确");
            case "ORD100101":
            case "ORDI100101":
                return order(JSON.parseObject(body), code.startsWith("ORDI") ? "2" : "1");
            case "ORD100107":
            case "ORDI100107":
                if (!users.containsKey(body)) return fail("用户不存在");
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getString("plantId").equals(body) && o.getString("type").equals(code.startsWith("ORDI") ? "2" : "1")) {
                        list.add(0, o);
                    }
                }
                return ok(list);
            case "ORD100103":
                return ok(orders.get(body));
            case "ORD100108":
            case "ORDI100108":
                if (!orders.containsKey(body)) return fail("订单不存在");
                return ok(quotes.containsKey(body) ? quotes.get(body) : new JSONArray());
            case "ORD100109":
                return choose(JSON.parseArray(body));
            case "UPL100101":
                byte[] image = Base64.getMimeDecoder().decode(body);
                if (image.length == 0) return fail("图片为空");
                String name = "files/" + (++seq) + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
                files.put(name, image);
                return ok(baseUrl() + name);
            case "SELLER_QUOTE":
                return quote(JSON.parseObject(body));
            default:
                return fail("没有这个接口：" + code);
        }
    }

    private JSONObject register(JSONObject j) {
        if (!checkCode(j)) return fail("验证码不正确");
        if (userByPhone(j.getString("contactsFa")) != null) return fail("该手机号已注册");
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(++seq));
        for (String field : USER_FIELDS) user.put(field, j.containsKey(field) ? j.getString(field) : "");
        user.put("password", UUID.randomUUID().toString());
        passwords.put(user.getString("id"), j.containsKey("password") ? j.getString("password") : "");
        users.put(user.getString("id"), user);
        tokens.remove(j.getString("messageVerificationToken"));
        return ok(user);
    }

    private JSONObject update(JSONObject j) {
        JSONObject user = users.get(j.getString("id"));
        if (user == null) return fail("用户不存在");
        JSONObject other = userByPhone(j.getString("contactsFa"));
        if (other != null && other != user) return fail("该手机号已注册");
        if (j.containsKey("password")) passwords.put(user.getString("id"), j.getString("password"));
        for (String field : USER_FIELDS) {
            if (j.containsKey(field)) user.put(field, j.getString(field));
        }
        return ok(user);
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("contactsFa").equals(phone)) return u;
        }
        return null;
    }

    private boolean checkCode(JSONObject j) {
        String[] sent = tokens.get(j.getString("messageVerificationToken"));
        return sent != null && sent[0].equals(j.getString("contactsFa")) && sent[1].equals(j.getString("messageVerificationCode"));
    }

    private JSONObject order(JSONObject j, String type) {
        JSONObject user = users.get(j.getString("plantId"));
        if (user == null) return fail("用户不存在");
        JSONObject o = new JSONObject(true);
        o.put("id", null);
        o.put("type", type);
        o.put("plantId", user.getString("id"));
        o.put("status", "0");
        o.put("contactsFa", user.getString("contactsFa"));
        o.put("gmtCreateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        String[] keys = "1".equals(type)
                ? new String[]{"brandIds", "brandNames", "typeIds", "typeNames", "partsIds", "partsNames"}
                : new String[]{"topCategoryIds", "topCategoryNames", "secondaryClassificationIds", "secondaryClassificationNames"};
        List<Map<String, String>> catalogues = "1".equals(type)
                ? Arrays.asList(brandNames, typeNames, partNames) : Arrays.asList(classNames, itemNames);
        for (int i = 0; i < keys.length; i += 2) {
            String names = names(j.getString(keys[i]), catalogues.get(i / 2));
            if (names == null) return fail("没有这个分类：" + j.getString(keys[i]));
            o.put(keys[i], j.getString(keys[i]));
            o.put(keys[i + 1], names);
        }
        if ("1".equals(type)) {
            if (isEmpty(j.getString("year")) || isEmpty(j.getString("month"))) return fail("请选择出厂时间");
            o.put("year", j.getString("year"));
            o.put("month", j.getString("month"));
            o.put("vehicleIdentificationCode", j.getString("vehicleIdentificationCode"));
            o.put("introducerId", j.getString("introducerId"));
        } else {
            if (isEmpty(j.getString("individuals"))) return fail("请输入单项信息");
            o.put("individuals", j.getString("individuals"));
        }
        o.put("id", String.valueOf(++seq));
        orders.put(o.getString("id"), o);
        return ok(o);
    }

    private static String names(String ids, Map<String, String> catalogue) {
        if (isEmpty(ids)) return null;
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!catalogue.containsKey(id)) return null;
            names.add(catalogue.get(id));
        }
        return String.join(",", names);
    }

    /** The seller side: {"orderId", "sellerName", "telephone", "prices": {"<part id>": [five prices, 0 = none]}}. */
    private JSONObject quote(JSONObject j) {
        JSONObject o = orders.get(j.getString("orderId"));
        if (o == null) return fail("订单不存在");
        if ("2".equals(o.getString("status"))) return fail("订单已完成");
        String phone = j.getString("telephone");
        if (isEmpty(j.getString("sellerName")) || phone == null || !phone.matches("\\d{11}")) return fail("请填写商家名称和手机号");
        JSONObject prices = j.getJSONObject("prices");
        if (prices == null || prices.isEmpty()) return fail("请填写报价");
        boolean single = "2".equals(o.getString("type"));
        List<String> ids = Arrays.asList(o.getString(single ? "secondaryClassificationIds" : "partsIds").split(","));
        if (!sellers.containsKey(phone)) sellers.put(phone, "S" + (sellers.size() + 1));
        String sellerId = sellers.get(phone);
        JSONObject group = new JSONObject(true);
        group.put("id", String.valueOf(++seq));
        group.put("sellerId", sellerId);
        group.put("sellerName", j.getString("sellerName"));
        group.put("telephone", phone);
        JSONArray rows = new JSONArray();
        for (String partId : prices.keySet()) {
            JSONArray five = prices.getJSONArray(partId);
            if (!ids.contains(partId)) return fail("订单里没有这个配件：" + partId);
            if (five.size() != PRICES.length) return fail("每个配件要五个价格");
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(++seq));
            row.put("relationId", group.getString("id"));
            row.put("partsId", partId);
            row.put("partsName", (single ? itemNames : partNames).get(partId));
            for (int i = 0; i < PRICES.length; i++) row.put(PRICES[i], five.getDoubleValue(i));
            row.put("selection", 0);
            rows.add(row);
        }
        group.put("orderPartsQuotationDTOList", rows);
        if (!quotes.containsKey(o.getString("id"))) quotes.put(o.getString("id"), new JSONArray());
        JSONArray groups = quotes.get(o.getString("id"));
        groups.removeIf(g -> sellerId.equals(((JSONObject) g).getString("sellerId")));
        groups.add(group);
        o.put("status", "1");
        o.put("contactsFa", phone);
        return ok(group);
    }

    /** ORD100109: [{"id": quote row id, "selection": 1..5}, …]; one chosen price per part of an order. */
    private JSONObject choose(JSONArray picks) {
        if (picks == null || picks.isEmpty()) return fail("请选择报价");
        List<Object[]> found = new ArrayList<>();
        for (Object p : picks) {
            JSONObject pick = (JSONObject) p;
            int selection = pick.getIntValue("selection");
            Object[] hit = null;
            for (Map.Entry<String, JSONArray> e : quotes.entrySet()) {
                for (Object g : e.getValue()) {
                    for (Object r : ((JSONObject) g).getJSONArray("orderPartsQuotationDTOList")) {
                        if (((JSONObject) r).getString("id").equals(pick.getString("id"))) hit = new Object[]{e.getKey(), r, selection};
                    }
                }
            }
            if (hit == null) return fail("报价不存在");
            if (selection < 1 || selection > PRICES.length || ((JSONObject) hit[1]).getDoubleValue(PRICES[selection - 1]) <= 0) {
                return fail("没有这个价格");
            }
            if ("2".equals(orders.get((String) hit[0]).getString("status"))) return fail("订单已完成");
            found.add(hit);
        }
        JSONArray chosen = new JSONArray();
        for (Object[] hit : found) {
            JSONObject row = (JSONObject) hit[1];
            for (Object g : quotes.get((String) hit[0])) {
                for (Object r : ((JSONObject) g).getJSONArray("orderPartsQuotationDTOList")) {
                    if (((JSONObject) r).getString("partsId").equals(row.getString("partsId"))) ((JSONObject) r).put("selection", 0);
                }
            }
            row.put("selection", hit[2]);
            chosen.add(row);
        }
        for (Object[] hit : found) orders.get((String) hit[0]).put("status", "2");
        return ok(chosen);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject ok(Object data) {
        return result(true, null, data);
    }

    private static JSONObject fail(String errorMsg) {
        return result(false, errorMsg, null);
    }

    private static JSONObject result(boolean success, String errorMsg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("success", success);
        r.put("errorMsg", errorMsg);
        r.put("data", data);
        return r;
    }
}
