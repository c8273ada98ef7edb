/*
 * Stands in for the shop's HTTP API, which can't be had: www.mall-api.example and
 * www.babyshop.example (/plugins/interface/index.php?act=...), apps-host.example and api.example
 * (/api/v1/apps), the image host www.shop.example (each path gives a placeholder PNG in a colour
 * of its own), and the customs registration service i.kjb2c.com (/msg/getconsumer.do,
 * /msg/regapi.do, XML in xmlstr).
 * The hosts file stubs/hosts points those names at 127.0.0.1, where this serves on port 80.
 * State (users, carts, orders, addresses, bonuses, bindings, customs accounts) is loaded from
 * stubs/shop-data.json and changed by the requests; reset() loads it again.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ShopServer implements HttpHandler {
	static final String SHOP = "http://www.shop.example/";
	static final int PAGE_SIZE = 10;
	static ShopServer running;

	int port;
	InetAddress address;
	ServerSocket front;
	HttpServer http;
	ExecutorService pool;
	JsonObject data;
	Map<Integer, JsonObject> goods = new HashMap<Integer, JsonObject>();
	Map<String, JsonObject> regions = new HashMap<String, JsonObject>();
	JsonArray orders;
	long loadTime;
	int nextRec, nextOrder, nextLog, nextAddress, nextUser;
	Map<String, byte[]> pngs = new HashMap<String, byte[]>();

	/**
	 * Starts the server once, on port 80 of the address www.shop.example resolves to (the hosts
	 * file decides it; 127.0.0.1 without one); later calls return the running one.
	 */
	public static ShopServer start() {
		return start(80);
	}

	public static synchronized ShopServer start(int port) {
		if (running == null) {
			ShopServer s = new ShopServer();
			s.port = port;
			try {
				s.address = InetAddress.getByName("www.shop.example");
			} catch (Exception e) {
				s.address = InetAddress.getLoopbackAddress();
			}
			s.load();
			try {
				s.listen();
			} catch (BindException e) {
				try {
					s.front.close();
				} catch (Exception x) {
				}
				// Already served by a copy of this class from another class loader (each
				// Robolectric sandbox loads test classes anew); reset() then goes through HTTP.
				s.front = null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			running = s;
		}
		return running;
	}

	/** Puts every state back to what stubs/shop-data.json says. */
	public static synchronized void reset() {
		if (running == null)
			start();
		if (running.front != null) {
			running.load();
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + running.address.getHostAddress() + ":" + running.port + "/shopstub/reset").openConnection();
			c.getInputStream().readAllBytes();
			c.disconnect();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		if (running != null && running.front != null) {
			try {
				running.front.close();
			} catch (Exception e) {
			}
			running.http.stop(0);
			running.pool.shutdownNow();
		}
		running = null;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("shop server stand-in on " + running.address.getHostAddress() + ":" + running.port);
	}

	/*
	 * The app puts its values into URLs unencoded (Chinese text, spaces), which the JDK server
	 * refuses with 400. So the port is a plain socket that percent-encodes such bytes in the
	 * request line and hands each request to the HttpServer behind it.
	 */
	void listen() throws Exception {
		front = new ServerSocket();
		front.setReuseAddress(true);
		front.bind(new InetSocketAddress(address, port));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shopstub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
		pool.execute(() -> {
			while (!front.isClosed()) {
				try {
					final Socket c = front.accept();
					pool.execute(() -> relay(c));
				} catch (Exception e) {
				}
			}
		});
	}

	void relay(Socket c) {
		try (Socket client = c; Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(client.getInputStream());
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b, n = 0;
			while (n < 4 && (b = in.read()) >= 0) {
				head.write(b);
				n = (b == '\r' || b == '\n') ? n + 1 : 0;
			}
			String h = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
			int eol = h.indexOf("\r\n");
			if (eol < 0)
				return;
			String line = h.substring(0, eol), target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
			StringBuilder t = new StringBuilder();
			for (char ch : target.toCharArray())
				t.append(ch <= ' ' || ch >= 0x7f || "\"<>\\^`{|}".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
			StringBuilder out = new StringBuilder(line.substring(0, line.indexOf(' ') + 1) + t + line.substring(line.lastIndexOf(' ')) + "\r\n");
			for (String hl : h.substring(eol + 2).split("\r\n"))
				if (hl.length() > 0 && !hl.toLowerCase(Locale.ROOT).startsWith("connection:"))
					out.append(hl).append("\r\n");
			out.append("Connection: close\r\n\r\n");
			back.getOutputStream().write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
			back.getInputStream().transferTo(client.getOutputStream());
		} catch (Exception e) {
		}
	}

	public void handle(HttpExchange ex) {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "").toLowerCase(Locale.ROOT);
		String path = ex.getRequestURI().getRawPath(), q = ex.getRequestURI().getRawQuery();
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			synchronized (this) {
				if (path.startsWith("/msg/")) {
					type = "text/xml; charset=utf-8";
					body = customs(path, params(q, true)).getBytes(StandardCharsets.UTF_8);
				} else if (path.endsWith("/index.php")) {
					body = act(params(q, false)).toString().getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/api/v1/apps")) {
					body = answer(true, "", data.get("apps")).toString().getBytes(StandardCharsets.UTF_8);
				} else if (path.equals("/shopstub/reset")) {
					load();
					body = answer(true, "reset", null).toString().getBytes(StandardCharsets.UTF_8);
				} else if (host.equals("www.shop.example")) {
					type = "image/png";
					body = png(path);
				} else {
					code = 404;
					body = answer(false, "not found", null).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			code = 500;
			body = answer(false, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.getResponseHeaders().set("Connection", "close");
			if (!type.equals("image/png"))
				ex.getResponseHeaders().set("Cache-Control", "no-store");
			ex.sendResponseHeaders(code, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
		} finally {
			ex.close();
		}
	}

	/** Query parameters, the last of a repeated name winning (the app appends "page" again). */
	static Map<String, String> params(String raw, boolean plusIsSpace) {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(decode(kv.substring(0, i), plusIsSpace), decode(kv.substring(i + 1), plusIsSpace));
			}
		return m;
	}

	/** Lenient %-decoding as UTF-8: a '%' not followed by two hex digits stays as it is. */
	static String decode(String s, boolean plusIsSpace) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+' && plusIsSpace) {
				b.write(' ');
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The placeholder for an image path: one solid colour taken from the path's MD5, the same for the same path. */
	byte[] png(String path) throws Exception {
		byte[] p = pngs.get(path);
		if (p == null) {
			byte[] h = MessageDigest.getInstance("MD5").digest(path.getBytes(StandardCharsets.UTF_8));
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor((h[0] & 0xFF) / 256f, 0.45f + (h[1] & 0xFF) / 256f * 0.45f, 0.6f + (h[2] & 0xFF) / 256f * 0.35f));
			g.fillRect(0, 0, 120, 120);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			pngs.put(path, p = b.toByteArray());
		}
		return p;
	}

	synchronized void load() {
		try (Reader r = Files.newBufferedReader(new File("stubs/shop-data.json").toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		loadTime = System.currentTimeMillis();
		goods.clear();
		JsonArray fields = data.getAsJsonArray("goods_fields");
		for (JsonElement e : data.getAsJsonArray("goods")) {
			JsonObject g = new JsonObject();
			for (int i = 0; i < e.getAsJsonArray().size(); i++)
				g.add(fields.get(i).getAsString(), e.getAsJsonArray().get(i));
			g.addProperty("goods_sn", "6900000000" + intField(g, "goods_id"));
			if (g.has("promote_hours")) {
				g.addProperty("promote_start_date", loadTime / 1000 - 86400);
				g.addProperty("promote_end_date", loadTime / 1000 + intField(g, "promote_hours") * 3600L);
			}
			goods.put(intField(g, "goods_id"), g);
		}
		regions.clear();
		for (JsonElement e : data.getAsJsonArray("regions")) {
			JsonArray a = e.getAsJsonArray();
			JsonObject o = new JsonObject();
			o.addProperty("region_id", a.get(0).getAsString());
			o.addProperty("parent_id", a.get(1).getAsString());
			o.addProperty("region_name", a.get(2).getAsString());
			JsonObject p = regions.get(a.get(1).getAsString());
			o.addProperty("region_type", p == null ? "0" : String.valueOf(intField(p, "region_type") + 1));
			regions.put(a.get(0).getAsString(), o);
		}
		nextRec = nextAddress = nextLog = nextOrder = nextUser = 1;
		for (JsonElement u : data.getAsJsonArray("users")) {
			nextUser = Math.max(nextUser, intField((JsonObject) u, "user_id") + 1);
			for (JsonElement a : ((JsonObject) u).getAsJsonArray("addresses"))
				nextAddress = Math.max(nextAddress, intField((JsonObject) a, "address_id") + 1);
			for (JsonElement c : ((JsonObject) u).getAsJsonArray("cart"))
				((JsonObject) c).addProperty("rec_id", nextRec++);
			for (JsonElement b : ((JsonObject) u).getAsJsonArray("bonuses")) {
				JsonObject bo = (JsonObject) b;
				bo.addProperty("start", loadTime + intField(bo, "start_days") * 86400000L);
				bo.addProperty("end", loadTime + intField(bo, "end_days") * 86400000L);
				if (!bo.has("order_id"))
					bo.addProperty("order_id", "0");
			}
		}
		orders = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject s = (JsonObject) e;
			JsonObject u = user(s.get("user_id").getAsString());
			JsonArray lines = new JsonArray();
			for (JsonElement l : s.getAsJsonArray("goods")) {
				JsonObject c = new JsonObject();
				c.add("goods_id", l.getAsJsonArray().get(0));
				c.add("goods_number", l.getAsJsonArray().get(1));
				lines.add(c);
			}
			JsonObject o = makeOrder(u, lines, address(u, field(s, "address_id")), find("shipping", "shipping_id", field(s, "shipping_id")),
					find("payment", "pay_id", field(s, "pay_id")), loadTime - intField(s, "days_ago") * 86400000L);
			for (String k : new String[] { "order_status", "shipping_status", "pay_status", "invoice_no" })
				if (s.has(k))
					o.add(k, s.get(k));
			if (intField(o, "pay_status") == 2) {
				JsonObject bonus = s.has("bonus_id") ? bonus(u, field(s, "bonus_id")) : null;
				paid(o, bonus, num(o, "order_amount") - (bonus == null ? 0 : num(bonus, "type_money")), o.get("add_time").getAsLong() + 600000L);
			}
		}
	}

	// ---- the shop API: one answer per act ----

	JsonObject act(Map<String, String> q) {
		String a = param(q, "act");
		JsonObject u = user(param(q, "user_id"));
		JsonArray list = new JsonArray();
		if (a.equals("check_version")) {
			list.add(data.get("version"));
			return answer(true, "", list);
		} else if (a.equals("ad")) {
			return answer(true, "", data.get("ads"));
		} else if (a.equals("cat")) {
			for (JsonElement e : data.getAsJsonArray("categories")) {
				JsonObject c = new JsonObject();
				c.add("cat_id", e.getAsJsonArray().get(0));
				c.add("cat_name", e.getAsJsonArray().get(1));
				c.addProperty("cat_images", "images/category/" + e.getAsJsonArray().get(0).getAsString() + ".png");
				list.add(c);
			}
			return answer(true, "", list);
		} else if (a.equals("promote_goods") || a.equals("new_goods") || a.equals("hot_goods")) {
			for (JsonObject g : goodsList())
				if (a.equals("promote_goods") ? promoted(g) : field(g, "flags").contains(a.equals("new_goods") ? "new" : "hot"))
					list.add(card(g));
			return answer(true, "", list);
		} else if (a.equals("goods_detail")) {
			JsonObject g = goods.get(intParam(q, "goods_id"));
			if (q.containsKey("goods_sn")) {
				g = null;
				for (JsonObject x : goodsList())
					if (field(x, "goods_sn").equals(param(q, "goods_sn").trim()))
						g = x;
			}
			return g == null ? answer(false, "商品不存在", null) : answer(true, "", detail(g));
		} else if (a.equals("search")) {
			// An empty search field reaches here as keywords=0 (urlMerge sends id_value 0 for an
			// empty value): that asks for all goods.
			String kw = param(q, "keywords").trim();
			int cat = intParam(q, "category");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject g : goodsList()) {
				boolean ok = cat <= 0 || intField(g, "cat_id") == cat;
				if (!kw.equals("0"))
					for (String w : kw.split("\\s+"))
						ok &= field(g, "goods_name").toLowerCase(Locale.ROOT).contains(w.toLowerCase(Locale.ROOT)) || field(g, "goods_sn").equals(w);
				if (ok)
					found.add(g);
			}
			return page(q, found, this::card, "没有更多商品了");
		} else if (a.equals("login")) {
			for (JsonElement e : data.getAsJsonArray("users"))
				if (field((JsonObject) e, "user_name").equals(param(q, "username")) && field((JsonObject) e, "password").equals(param(q, "password")))
					return answer(true, "登录成功", loginData((JsonObject) e));
			return answer(false, "用户名或密码错误", null);
		} else if (a.equals("register")) {
			String name = param(q, "username").trim();
			if (name.length() < 3 || param(q, "password").trim().length() < 6)
				return answer(false, "用户名不可小于3位，密码不可小于6位", null);
			if (userByName(name) != null)
				return answer(false, "用户名 " + name + " 已经存在", null);
			u = new JsonObject();
			u.addProperty("user_id", nextUser++);
			u.addProperty("user_name", name);
			u.addProperty("password", param(q, "password"));
			u.addProperty("email", param(q, "email"));
			for (String k : new String[] { "sex", "birthday", "mobile_phone", "store_id" })
				u.addProperty(k, k.equals("sex") ? "0" : k.equals("mobile_phone") ? param(q, "kj_Phone") : "");
			for (String k : new String[] { "user_money", "pay_points", "user_points" })
				u.addProperty(k, k.equals("user_money") ? "0.00" : "0");
			for (String k : new String[] { "addresses", "bonuses", "cart" })
				u.add(k, new JsonArray());
			data.getAsJsonArray("users").add(u);
			// The kj_ fields are the customs registration made along with the account.
			customsRegister(name, param(q, "kj_Idnum"), param(q, "kj_Name"), param(q, "kj_Phone"), param(q, "email"));
			return answer(true, "注册成功", loginData(u));
		} else if (a.equals("region")) {
			for (JsonObject r : regions.values())
				if (field(r, "parent_id").equals(param(q, "parent_id")))
					list.add(r);
			sortBy(list, "region_id");
			return answer(true, "", list);
		} else if (a.equals("shipping") || a.equals("payment")) {
			return answer(true, "", data.get(a));
		} else if (a.equals("find_store_by_qr_id")) {
			JsonObject s = find("stores", "qr_id", param(q, "qr_id"));
			return s == null ? answer(false, "没有找到店铺", null) : answer(true, "", s);
		}
		if (u == null && !a.equals("pay"))
			return answer(false, "请先登录", null);
		if (a.equals("myinfo")) {
			JsonObject d = new JsonObject();
			for (String k : new String[] { "user_name", "sex", "birthday", "mobile_phone", "email" })
				d.add(k, u.get(k));
			return answer(true, "", d);
		} else if (a.equals("editmyinfo")) {
			JsonObject other = userByName(param(q, "user_name").trim());
			if (param(q, "user_name").trim().length() < 3 || (other != null && other != u))
				return answer(false, "用户名不可用", null);
			for (String k : new String[] { "user_name", "sex", "birthday", "mobile_phone", "email" })
				if (q.containsKey(k)) // an emptied field comes as 0 (urlMerge); sex 0 is 秘密
					u.addProperty(k, param(q, k).trim().equals("0") && !k.equals("sex") ? "" : param(q, k).trim());
			return answer(true, "修改成功", null);
		} else if (a.equals("user_bonus")) {
			for (JsonElement b : u.getAsJsonArray("bonuses"))
				list.add(bonusData((JsonObject) b));
			return answer(true, "", list);
		} else if (a.equals("address")) {
			for (JsonElement e : u.getAsJsonArray("addresses")) {
				JsonObject o = ((JsonObject) e).deepCopy();
				o.addProperty("address_id", field(o, "address_id"));
				for (String k : new String[] { "province", "city", "district" })
					o.addProperty(k + "_show", regions.containsKey(field(o, k)) ? field(regions.get(field(o, k)), "region_name") : "");
				list.add(o);
			}
			return answer(true, "", list);
		} else if (a.equals("addaddress")) {
			JsonObject ad = intParam(q, "address_id") == 0 ? new JsonObject() : address(u, param(q, "address_id"));
			if (ad == null)
				return answer(false, "地址不存在", null);
			if (param(q, "consignee").trim().isEmpty() || param(q, "address").trim().isEmpty() || param(q, "tel").trim().isEmpty() || !regions.containsKey(param(q, "province")))
				return answer(false, "请将收货信息填写完整", null);
			for (String k : new String[] { "consignee", "province", "city", "district", "address", "zipcode", "tel", "email" })
				ad.addProperty(k, param(q, k).trim());
			if (!ad.has("address_id")) {
				ad.addProperty("address_id", nextAddress++);
				u.getAsJsonArray("addresses").add(ad);
			}
			JsonObject d = new JsonObject();
			d.add("address_id", ad.get("address_id"));
			return answer(true, "保存成功", d);
		} else if (a.equals("deladdress")) {
			JsonObject ad = address(u, param(q, "address_id"));
			return ad != null && u.getAsJsonArray("addresses").remove(ad) ? answer(true, "删除成功", null) : answer(false, "地址不存在", null);
		} else if (a.equals("cart")) {
			double total = 0;
			for (JsonElement e : u.getAsJsonArray("cart")) {
				JsonObject c = (JsonObject) e, g = goods.get(intField(c, "goods_id")), o = new JsonObject();
				o.add("rec_id", c.get("rec_id"));
				o.add("goods_id", c.get("goods_id"));
				o.add("goods_name", g.get("goods_name"));
				o.addProperty("goods_price", money(price(g)));
				o.addProperty("goods_number", field(c, "goods_number"));
				o.addProperty("subtotal", money(price(g) * intField(c, "goods_number")));
				o.addProperty("goods_thumb", thumb(g));
				o.addProperty("is_zhiyou", zhiyou(g) ? "1" : "0");
				total += price(g) * intField(c, "goods_number");
				list.add(o);
			}
			JsonObject d = new JsonObject(), t = new JsonObject();
			d.add("goods_list", list);
			t.addProperty("goods_amount", money(total));
			d.add("total", t);
			return answer(true, "", d);
		} else if (a.equals("addcart")) {
			JsonObject g = goods.get(intParam(q, "goods_id"));
			int num = Math.max(1, intParam(q, "num"));
			if (g == null)
				return answer(false, "商品不存在", null);
			JsonObject c = null;
			for (JsonElement e : u.getAsJsonArray("cart")) {
				if (intField((JsonObject) e, "goods_id") == intField(g, "goods_id"))
					c = (JsonObject) e;
				else if (zhiyou(goods.get(intField((JsonObject) e, "goods_id"))) != zhiyou(g))
					return answer(false, "直邮商品需单独下单，请先结算购物车中的商品", null);
			}
			int have = c == null ? 0 : intField(c, "goods_number");
			if (have + num > intField(g, "goods_number"))
				return answer(false, "对不起，该商品库存不足", null);
			if (c == null) {
				c = new JsonObject();
				c.addProperty("rec_id", nextRec++);
				c.addProperty("goods_id", intField(g, "goods_id"));
				u.getAsJsonArray("cart").add(c);
			}
			c.addProperty("goods_number", have + num);
			return answer(true, "已加入购物车", null);
		} else if (a.equals("update_cart") || a.equals("delcart")) {
			JsonObject c = null;
			for (JsonElement e : u.getAsJsonArray("cart"))
				if (intField((JsonObject) e, "rec_id") == intParam(q, "rec_id"))
					c = (JsonObject) e;
			if (c == null)
				return answer(false, "购物车中没有该商品", null);
			if (a.equals("delcart")) {
				u.getAsJsonArray("cart").remove(c);
				return answer(true, "删除成功", null);
			}
			int num = intParam(q, "num");
			if (num < 1 || num > intField(goods.get(intField(c, "goods_id")), "goods_number"))
				return answer(false, num < 1 ? "商品数不能小于1" : "对不起，该商品库存不足", null);
			c.addProperty("goods_number", num);
			return answer(true, "修改成功", null);
		} else if (a.equals("my_bind_store")) {
			JsonObject s = find("stores", "id", field(u, "store_id"));
			return s == null ? answer(false, "尚未绑定店铺", null) : answer(true, "", s);
		} else if (a.equals("bind")) {
			JsonObject s = find("stores", "id", param(q, "store_id"));
			if (s == null || find("stores", "id", field(u, "store_id")) != null)
				return answer(false, s == null ? "店铺不存在" : "已经绑定了店铺", null);
			u.addProperty("store_id", field(s, "id"));
			return answer(true, "绑定成功", s);
		} else if (a.equals("add_order")) {
			JsonArray cart = u.getAsJsonArray("cart");
			JsonObject ad = address(u, param(q, "address_id")), sh = find("shipping", "shipping_id", param(q, "shipping")), pay = find("payment", "pay_id", param(q, "pay"));
			if (cart.size() == 0)
				return answer(false, "您的购物车中没有商品", null);
			if (ad == null || sh == null || pay == null)
				return answer(false, ad == null ? "请选择收货地址" : sh == null ? "请选择配送方式" : "请选择支付方式", null);
			if (zhiyou(goods.get(intField((JsonObject) cart.get(0), "goods_id"))) != field(sh, "shipping_code").equals("zhiyou"))
				return answer(false, "该配送方式不适用于购物车中的商品", null);
			for (JsonElement e : cart)
				if (intField((JsonObject) e, "goods_number") > intField(goods.get(intField((JsonObject) e, "goods_id")), "goods_number"))
					return answer(false, field(goods.get(intField((JsonObject) e, "goods_id")), "goods_name") + " 库存不足", null);
			JsonObject o = makeOrder(u, cart, ad, sh, pay, System.currentTimeMillis());
			for (JsonElement e : cart) {
				JsonObject g = goods.get(intField((JsonObject) e, "goods_id"));
				g.addProperty("goods_number", intField(g, "goods_number") - intField((JsonObject) e, "goods_number"));
			}
			u.add("cart", new JsonArray());
			JsonObject d = new JsonObject(), r = new JsonObject();
			for (String k : new String[] { "order_id", "order_sn", "order_amount", "log_id" })
				r.addProperty(k, field(o, k));
			d.add("order", r);
			return answer(true, "订单提交成功", d);
		}
		// the rest name one of the user's orders, by trade_id (order_id in pay, where user_id may
		// be left out)
		JsonObject o = null;
		String id = q.containsKey("trade_id") ? param(q, "trade_id") : param(q, "order_id");
		for (JsonElement e : orders)
			if ((u == null || field((JsonObject) e, "user_id").equals(field(u, "user_id")))
					&& (field((JsonObject) e, "order_id").equals(id) || (id.isEmpty() && field((JsonObject) e, "log_id").equals(param(q, "log_id")))))
				o = (JsonObject) e;
		if (a.equals("mytrades")) {
			int finished = intParam(q, "finished");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : orders) {
				JsonObject x = (JsonObject) e;
				int state = intField(x, "order_status") == 2 ? -1 : intField(x, "shipping_status") == 2 ? 1 : 0;
				if (field(x, "user_id").equals(field(u, "user_id")) && state == finished)
					found.add(0, x);
			}
			return page(q, found, this::orderData, "没有更多订单了");
		}
		if (o == null)
			return a.matches("tradedetail|canceltrade|pay") ? answer(false, "订单不存在", null) : answer(false, "未知的请求 " + a, null);
		if (a.equals("tradedetail")) {
			return answer(true, "", orderData(o));
		} else if (a.equals("canceltrade")) {
			if (intField(o, "order_status") == 2 || intField(o, "pay_status") != 0 || intField(o, "shipping_status") != 0)
				return answer(false, "该订单不能取消", null);
			o.addProperty("order_status", 2);
			for (JsonElement e : o.getAsJsonArray("goods")) {
				JsonObject g = goods.get(intField((JsonObject) e, "goods_id"));
				g.addProperty("goods_number", intField(g, "goods_number") + intField((JsonObject) e, "goods_number"));
			}
			return answer(true, "订单已取消", null);
		} else if (a.equals("pay")) {
			// parameters: order_id (or trade_id, or log_id alone), log_id, money_paid, bonus_id
			if (intParam(q, "log_id") != 0 && intParam(q, "log_id") != intField(o, "log_id"))
				return answer(false, "支付单号不符", null);
			if (intField(o, "pay_status") == 2 || intField(o, "order_status") == 2)
				return answer(false, intField(o, "pay_status") == 2 ? "该订单已经支付" : "该订单已取消", null);
			JsonObject bonus = null;
			String bid = q.containsKey("bonus_id") ? param(q, "bonus_id") : param(q, "bonus");
			if (!bid.isEmpty() && !bid.equals("0")) {
				bonus = bonus(user(field(o, "user_id")), bid);
				if (bonus == null || !field(bonusData(bonus), "status").equals("2") || num(bonus, "min_goods_amount") > num(o, "order_amount"))
					return answer(false, "该红包不能使用", null);
			}
			double due = num(o, "order_amount") - (bonus == null ? 0 : num(bonus, "type_money"));
			if (!param(q, "money_paid").isEmpty() && Math.abs(num(q.get("money_paid")) - due) > 0.005)
				return answer(false, "支付金额不符，应付 " + money(due), null);
			paid(o, bonus, due, System.currentTimeMillis());
			JsonObject d = new JsonObject();
			for (String k : new String[] { "order_id", "order_sn", "money_paid", "pay_status" })
				d.addProperty(k, field(o, k));
			return answer(true, "支付成功", d);
		}
		return answer(false, "未知的请求 " + a, null);
	}

	JsonObject makeOrder(JsonObject u, JsonArray cart, JsonObject ad, JsonObject sh, JsonObject pay, long time) {
		JsonObject o = new JsonObject();
		int id = nextOrder++;
		o.addProperty("order_id", id);
		o.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date(time)) + String.format("%05d", id));
		o.add("user_id", u.get("user_id"));
		o.addProperty("log_id", nextLog++);
		o.addProperty("order_status", 0);
		o.addProperty("shipping_status", 0);
		o.addProperty("pay_status", 0);
		o.addProperty("add_time", time);
		o.addProperty("pay_time", 0);
		o.add("consignee", ad.get("consignee"));
		String area = "";
		for (String k : new String[] { "province", "city", "district" })
			area += regions.containsKey(field(ad, k)) ? field(regions.get(field(ad, k)), "region_name") : "";
		o.addProperty("address", area + field(ad, "address"));
		for (String k : new String[] { "zipcode", "tel", "email" })
			o.add(k, ad.get(k));
		o.addProperty("mobile", field(u, "mobile_phone"));
		o.add("shipping_id", sh.get("shipping_id"));
		o.add("shipping_name", sh.get("shipping_name"));
		o.add("pay_id", pay.get("pay_id"));
		o.add("pay_name", pay.get("pay_name"));
		o.addProperty("invoice_no", "");
		JsonArray lines = new JsonArray();
		double amount = 0;
		for (JsonElement e : cart) {
			JsonObject g = goods.get(intField((JsonObject) e, "goods_id")), l = new JsonObject();
			int n = intField((JsonObject) e, "goods_number");
			l.add("goods_id", g.get("goods_id"));
			l.add("goods_name", g.get("goods_name"));
			l.addProperty("goods_number", String.valueOf(n));
			l.addProperty("goods_price", money(price(g)));
			l.addProperty("subtotal", money(price(g) * n));
			amount += price(g) * n;
			lines.add(l);
		}
		o.add("goods", lines);
		double tax = Math.round(amount * data.get("tax_rate").getAsDouble() * 100) / 100.0;
		o.addProperty("goods_amount", money(amount));
		o.addProperty("shipping_fee", field(sh, "fee"));
		o.addProperty("tax", money(tax));
		o.addProperty("total_fee", money(amount + tax + num(sh, "fee")));
		o.addProperty("bonus", "0.00");
		o.addProperty("money_paid", "0.00");
		o.addProperty("order_amount", money(amount + tax + num(sh, "fee")));
		orders.add(o);
		return o;
	}

	void paid(JsonObject o, JsonObject bonus, double paid, long time) {
		o.addProperty("pay_status", 2);
		if (intField(o, "order_status") == 0)
			o.addProperty("order_status", 1);
		o.addProperty("pay_time", time);
		o.addProperty("money_paid", money(paid));
		o.addProperty("order_amount", "0.00");
		if (bonus != null) {
			o.addProperty("bonus", field(bonus, "type_money"));
			bonus.addProperty("order_id", field(o, "order_id"));
		}
	}

	/** The asked page of found, 10 a page, each as f gives it, with last_page; past the last one refused. */
	static JsonObject page(Map<String, String> q, List<JsonObject> found, Function<JsonObject, JsonObject> f, String none) {
		int page = Math.max(1, intParam(q, "page")), last = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		if (page > last)
			return answer(false, none, null);
		JsonArray list = new JsonArray();
		for (JsonObject g : found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE)))
			list.add(f.apply(g));
		JsonObject d = new JsonObject();
		d.add("data", list);
		d.addProperty("page", page);
		d.addProperty("last_page", last);
		return answer(true, "", d);
	}

	JsonObject orderData(JsonObject o) {
		JsonObject d = o.deepCopy();
		for (String k : new String[] { "order_id", "order_status", "shipping_status", "pay_status", "log_id" })
			d.addProperty(k, field(o, k));
		for (String k : new String[] { "goods_amount", "tax", "shipping_fee", "total_fee", "bonus", "money_paid" })
			d.addProperty("formated_" + k, "￥" + field(o, k) + "元");
		d.addProperty("total_fee", "￥" + field(o, "total_fee") + "元");
		d.addProperty("formated_add_time", date("yyyy-MM-dd HH:mm:ss", o.get("add_time").getAsLong()));
		d.addProperty("pay_time", o.get("pay_time").getAsLong() == 0 ? "" : date("yyyy-MM-dd HH:mm:ss", o.get("pay_time").getAsLong()));
		return d;
	}

	JsonObject card(JsonObject g) {
		JsonObject c = new JsonObject();
		c.add("id", g.get("goods_id"));
		c.add("goods_id", g.get("goods_id"));
		c.add("name", g.get("goods_name"));
		c.add("goods_name", g.get("goods_name"));
		c.addProperty("thumb", thumb(g));
		c.addProperty("goods_thumb", thumb(g));
		c.addProperty("url", SHOP + "goods.php?id=" + intField(g, "goods_id"));
		c.add("market_price", g.get("market_price"));
		c.add("shop_price", g.get("shop_price"));
		c.addProperty("is_promote", promoted(g) ? "1" : "0");
		c.addProperty("promote_price", promoted(g) ? field(g, "promote_price") : "");
		c.addProperty("promote_start_date", promoted(g) ? field(g, "promote_start_date") : "");
		c.addProperty("promote_end_date", promoted(g) ? field(g, "promote_end_date") : "");
		return c;
	}

	JsonObject detail(JsonObject g) {
		JsonObject d = new JsonObject();
		for (String k : new String[] { "goods_id", "cat_id", "goods_sn", "goods_name", "market_price", "shop_price", "goods_weight", "goods_brand", "suppliers_name" })
			d.add(k, g.get(k));
		d.addProperty("goods_number", field(g, "goods_number"));
		d.addProperty("is_promote", promoted(g) ? "1" : "0");
		d.addProperty("promote_price", promoted(g) ? field(g, "promote_price") : "");
		int sold = intField(g, "sales");
		for (JsonElement e : orders)
			if (intField((JsonObject) e, "pay_status") == 2)
				for (JsonElement l : ((JsonObject) e).getAsJsonArray("goods"))
					if (intField((JsonObject) l, "goods_id") == intField(g, "goods_id"))
						sold += intField((JsonObject) l, "goods_number");
		d.addProperty("goods_sl", String.valueOf(sold));
		d.addProperty("goods_thumb", thumb(g));
		d.addProperty("goods_img", "images/goods/" + intField(g, "goods_id") + ".png");
		JsonArray desc = new JsonArray(), mdesc = new JsonArray();
		int n = 1;
		for (JsonElement e : data.getAsJsonArray("desc_images")) {
			String src = "images/desc/" + intField(g, "goods_id") + "_" + n++ + ".png";
			desc.add(src);
			JsonObject m = new JsonObject();
			m.addProperty("src", src);
			m.add("width", e.getAsJsonArray().get(0));
			m.add("height", e.getAsJsonArray().get(1));
			mdesc.add(m);
		}
		d.add("goods_desc", desc);
		d.add("m_goods_desc", mdesc);
		return d;
	}

	JsonObject loginData(JsonObject u) {
		JsonObject d = new JsonObject();
		d.addProperty("user_id", intField(u, "user_id"));
		for (String k : new String[] { "user_name", "email", "user_money", "pay_points", "user_points" })
			d.add(k, u.get(k));
		int usable = 0;
		for (JsonElement b : u.getAsJsonArray("bonuses"))
			if (field(bonusData((JsonObject) b), "status").equals("2"))
				usable++;
		d.addProperty("user_bonus", String.valueOf(usable));
		return d;
	}

	JsonObject bonusData(JsonObject b) {
		JsonObject d = new JsonObject();
		long now = System.currentTimeMillis(), start = b.get("start").getAsLong(), end = b.get("end").getAsLong();
		d.addProperty("bonus_id", intField(b, "bonus_id"));
		for (String k : new String[] { "type_name", "type_money", "min_goods_amount", "order_id" })
			d.add(k, b.get(k));
		d.addProperty("bonus_sn", String.valueOf(1000000000L + intField(b, "bonus_id")));
		d.addProperty("use_start_date", String.valueOf(start / 1000));
		d.addProperty("use_end_date", String.valueOf(end / 1000));
		d.addProperty("use_startdate", date("yyyy-MM-dd", start));
		d.addProperty("use_enddate", date("yyyy-MM-dd", end));
		d.addProperty("status", !field(b, "order_id").equals("0") ? "3" : now < start ? "0" : now > end ? "1" : "2");
		return d;
	}

	// ---- the customs service (i.kjb2c.com) ----

	String customs(String path, Map<String, String> q) throws Exception {
		JsonObject c = data.getAsJsonObject("customs");
		String xml = q.containsKey("xmlstr") ? q.get("xmlstr") : "";
		while (xml.startsWith("%"))
			xml = decode(xml, true);
		boolean signed = field(c, "userid").equals(q.get("userid")) && q.containsKey("timestamp")
				&& md5(field(c, "account") + field(c, "secret") + q.get("timestamp")).equalsIgnoreCase(String.valueOf(q.get("sign")));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		String account = tag(doc, "Account");
		if (path.endsWith("/getconsumer.do")) {
			JsonObject a = c.getAsJsonObject("accounts").getAsJsonObject(account);
			String head = "<Header><Result>" + (signed && a != null ? "T" : "F") + "</Result><Remark>"
					+ (!signed ? "签名错误" : a == null ? "用户未备案" : "用户已备案") + "</Remark></Header>";
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Message>" + head
					+ (signed && a != null ? "<Body><Account>" + esc(account) + "</Account><Name>" + esc(field(a, "Name")) + "</Name></Body>" : "") + "</Message>";
		}
		String msg = !signed ? "签名错误" : customsRegister(account, tag(doc, "Idnum"), tag(doc, "Name"), tag(doc, "Phone"), tag(doc, "Email"));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Message><Header><OrderFrom>" + esc(tag(doc, "OrderFrom"))
				+ "</OrderFrom></Header><Body><Result>" + (msg == null ? "T" : "F") + "</Result><Remark>" + (msg == null ? "备案成功" : esc(msg))
				+ "</Remark></Body></Message>";
	}

	/** Registers (or updates) a customs account; gives the reason when it is refused. */
	String customsRegister(String account, String idnum, String name, String phone, String email) {
		if (account.trim().isEmpty() || name.trim().isEmpty() || phone.trim().isEmpty())
			return "备案信息不完整";
		if (!idnum.trim().matches("\\d{17}[0-9Xx]"))
			return "身份证号码有误";
		JsonObject a = new JsonObject();
		a.addProperty("Idnum", idnum.trim());
		a.addProperty("Name", name.trim());
		a.addProperty("Phone", phone.trim());
		a.addProperty("Email", email.trim());
		data.getAsJsonObject("customs").getAsJsonObject("accounts").add(account.trim(), a);
		return null;
	}

	// ---- helpers ----

	static JsonObject answer(boolean result, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("message", message);
		o.add("data", data == null ? JsonNull.INSTANCE : data);
		return o;
	}

	List<JsonObject> goodsList() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("goods"))
			l.add(goods.get(e.getAsJsonArray().get(0).getAsInt()));
		return l;
	}

	boolean promoted(JsonObject g) {
		return g.has("promote_end_date") && System.currentTimeMillis() / 1000 < g.get("promote_end_date").getAsLong();
	}

	double price(JsonObject g) {
		return num(g, promoted(g) ? "promote_price" : "shop_price");
	}

	static boolean zhiyou(JsonObject g) {
		return field(g, "flags").contains("zhiyou");
	}

	static String thumb(JsonObject g) {
		return "images/goods/" + intField(g, "goods_id") + "_thumb.png";
	}

	JsonObject user(String id) {
		for (JsonElement e : data.getAsJsonArray("users"))
			if (field((JsonObject) e, "user_id").equals(id.trim()))
				return (JsonObject) e;
		return null;
	}

	JsonObject userByName(String name) {
		for (JsonElement e : data.getAsJsonArray("users"))
			if (field((JsonObject) e, "user_name").equals(name))
				return (JsonObject) e;
		return null;
	}

	static JsonObject address(JsonObject u, String id) {
		return u == null ? null : findIn(u.getAsJsonArray("addresses"), "address_id", id);
	}

	static JsonObject bonus(JsonObject u, String id) {
		return findIn(u.getAsJsonArray("bonuses"), "bonus_id", id);
	}

	JsonObject find(String list, String key, String value) {
		return findIn(data.getAsJsonArray(list), key, value);
	}

	static JsonObject findIn(JsonArray a, String key, String value) {
		for (JsonElement e : a)
			if (field((JsonObject) e, key).equals(value.trim()))
				return (JsonObject) e;
		return null;
	}

	static void sortBy(JsonArray a, String key) {
		List<JsonElement> l = a.asList();
		l.sort((x, y) -> Integer.compare(intField((JsonObject) x, key), intField((JsonObject) y, key)));
	}

	static String param(Map<String, String> q, String k) {
		return q.containsKey(k) ? q.get(k) : "";
	}

	static int intParam(Map<String, String> q, String k) {
		return (int) num(param(q, k));
	}

	static String field(JsonObject o, String k) {
		return o == null || o.get(k) == null || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	static int intField(JsonObject o, String k) {
		return (int) num(field(o, k));
	}

	static double num(JsonObject o, String k) {
		return num(field(o, k));
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static String date(String pattern, long t) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	static String tag(Document d, String name) {
		return d.getElementsByTagName(name).getLength() == 0 ? "" : d.getElementsByTagName(name).item(0).getTextContent();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			b.append(String.format("%02x", x));
		return b.toString();
	}
}
