package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the portal's game server (the real server is another program and is not part of
 * this project). A plain HTTP server on 127.0.0.1 that answers the client's ten interface ids the
 * way app/net parses them, from the request it gets and a small per-user state kept in memory:
 * POST / dispatches on header.if_id (1000 title, 2000 settle, 2002 return home, 3001 item list,
 * 3002 item reserve, 3003 item confirm, 6000 event definition, 6001 event boot, 6002 normal boot);
 * GET /resources is the 15000 resource list (plain text), GET /icon/<id>.png an item's image (run
 * from the project's root). Every JSON reply carries header{if_result, s_code}; a request with no
 * unisiteusr (102), a stale s_code (101), a reserve of an item the user does not hold (201) or an
 * unknown if_id (100) gets an error reply with error{err_title, err_msg}. The setting handed out at
 * boot is drawn from 1 to 6; the event progress sent with 2000 comes back with the next 6001; 3003
 * consumes what 3002 reserved under the same seq_code. The return home (2002) brings a message
 * from the server.
 *
 * Start: java -cp <classes>:<android-all jar (org.json)> server.GameServer [port]
 * (port 0 or none = any free port; it prints the address to give the app as the "host" extra).
 */
public final class GameServer
{
	private final HttpServer http;
	private final Random random = new Random();
	private final HashMap users = new HashMap();
	private int sessionCount = 0;

	// One user's state: the last s_code, the boot's session code and setting, items, reservations and event progress.
	private static final class User
	{
		String sCode = "";
		int sessionCode;
		int setting;
		HashMap items = new HashMap();        // item_id -> JSONObject (item_n is the quantity)
		HashMap reserved = new HashMap();     // seq_code -> JSONArray of item ids
		JSONObject progress = null;           // the last "event" node of 2000
	}

	private GameServer(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> answer(exchange, true));
		http.createContext("/resources", exchange -> answer(exchange, false));
		http.createContext("/icon/", GameServer::icon);
	}

	public static GameServer start(int port) throws IOException
	{
		GameServer server = new GameServer(port);
		server.http.start();
		return server;
	}

	public int port()
	{
		return http.getAddress().getPort();
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop()
	{
		http.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("GameServer listening on " + server.getUrl());
	}

	private void answer(HttpExchange exchange, boolean api) throws IOException
	{
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		byte[] reply;
		int status = 200;
		try
		{
			if (api)
			{
				JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
				reply = ascii(handle(request, base).toString()).getBytes("UTF-8");
			}
			else
			{
				reply = resourceList(base).getBytes("UTF-8");
			}
		}
		catch (JSONException e)
		{
			status = 400;
			reply = ("bad request: " + e.getMessage()).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	// GET /icon/<id>.png: every item's image is the same plain block, one of the app's placeholder drawables.
	private static void icon(HttpExchange exchange) throws IOException
	{
		byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/logo_icon.png"));
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.length);
		OutputStream out = exchange.getResponseBody();
		out.write(png);
		out.close();
	}

	synchronized JSONObject handle(JSONObject request, String base) throws JSONException
	{
		JSONObject header = request.getJSONObject("header");
		String ifId = header.getString("if_id");
		String userId = header.optString("unisiteusr", "");
		if (userId.equals(""))
		{
			return error("102", "認証エラー", "ユーザーが確認できません。");
		}
		User user = (User) users.get(userId);
		if (user == null)
		{
			user = newUser();
			users.put(userId, user);
		}
		if (!ifId.equals("1000") && !header.optString("s_code", "").equals(user.sCode))
		{
			return error("101", "セッションエラー", "セッションが無効です。タイトルからやり直してください。");
		}
		JSONObject reply = new JSONObject();
		switch (ifId)
		{
			case "1000":
				JSONObject url = new JSONObject();
				url.put("sys_url", base + "/");
				url.put("hall_appli_url", base + "/hall");
				url.put("resource_list_url", base + "/resources");
				url.put("sound_pack_url", base + "/sound");
				reply.put("url", url);
				reply.put("news_title", "お知らせ");
				reply.put("news_msg", userId + "さん、" + now() + " のお知らせです。");
				reply.put("server_dt", now());
				reply.put("marquee", marquee(userId));
				break;
			case "2000":
				if (request.has("event"))
				{
					user.progress = request.getJSONObject("event");
				}
				break;
			case "2002":
				reply.put("marquee", marquee(userId));
				reply.put("server_dt", now());
				reply.put("message", message("またのお越しを", userId + "さん、本日のプレイを記録しました。"));
				break;
			case "3001":
				reply.put("marquee", marquee(userId));
				reply.put("item", itemList(user, base));
				break;
			case "3002":
			{
				JSONObject sequence = request.getJSONObject("sequence");
				JSONArray ids = new JSONArray();
				String value = sequence.getString("seq_value");
				for (String id : value.equals("") ? new String[0] : value.split(","))
				{
					JSONObject item = (JSONObject) user.items.get(Integer.valueOf(id.trim()));
					if (item == null || item.getInt("item_n") <= 0)
					{
						return error("201", "アイテムエラー", "アイテム(" + id + ")を所持していません。");
					}
					ids.put(Integer.parseInt(id.trim()));
				}
				user.reserved.put(Integer.valueOf(sequence.getInt("seq_code")), ids);
				break;
			}
			case "3003":
			{
				JSONArray ids = (JSONArray) user.reserved.remove(Integer.valueOf(request.getJSONObject("sequence").getInt("seq_code")));
				for (int i = 0; ids != null && i < ids.length(); i++)
				{
					JSONObject item = (JSONObject) user.items.get(Integer.valueOf(ids.getInt(i)));
					item.put("item_n", item.getInt("item_n") - 1);
				}
				reply.put("server_dt", now());
				break;
			}
			case "6000":
				int eventId = Integer.parseInt(request.getString("event_id"));
				if (eventId > 0)
				{
					reply.put("eventdefinition", eventDefinition(eventId, header.getString("app_id")));
				}
				break;
			case "6001":
			case "6002":
				user.sessionCode = ++sessionCount;
				user.setting = 1 + random.nextInt(6);
				reply.put("play_session_code", user.sessionCode);
				reply.put("setting_n", user.setting);
				reply.put("item", itemList(user, base));
				if (ifId.equals("6001"))
				{
					reply.put("event", eventProgress(user, Integer.parseInt(request.getString("event_id"))));
				}
				break;
			default:
				return error("100", "通信エラー", "不明な要求です(" + ifId + ")。");
		}
		user.sCode = Integer.toString(100000 + random.nextInt(900000));
		reply.put("header", header("000", user.sCode));
		return reply;
	}

	private User newUser() throws JSONException
	{
		User user = new User();
		addItem(user, 101, "設定変更チケット", "設定が1段階上がります。", 16, 1210, 2);
		addItem(user, 102, "ボーナス確定チケット", "BBが確定します。", 13, 1001, 1);
		addItem(user, 103, "コイン250枚", "コインが250枚増えます。", 15, 1100, 3);
		return user;
	}

	private static void addItem(User user, int id, String name, String detail, int genre, int type, int count) throws JSONException
	{
		JSONObject item = new JSONObject();
		item.put("item_id", id);
		item.put("item_name", name);
		item.put("item_detail", detail);
		item.put("item_genre", genre);
		item.put("item_e_t", "");
		item.put("item_play_cnt", 0);
		item.put("item_e_n", 0);
		item.put("item_expire", "");
		item.put("item_n", count);
		item.put("item_setting", 0);
		item.put("item_param_s", "");
		item.put("item_view_group", user.items.size());
		item.put("item_type", new JSONArray().put(type));
		item.put("item_usable", new JSONArray().put(0));   // 0: usable on every machine
		user.items.put(Integer.valueOf(id), item);
	}

	private static JSONArray itemList(User user, String base) throws JSONException
	{
		JSONArray list = new JSONArray();
		for (Object value : user.items.values())
		{
			JSONObject item = new JSONObject(value.toString());
			if (item.getInt("item_n") > 0)
			{
				item.put("item_image_url", base + "/icon/" + item.getInt("item_id") + ".png");
				list.put(item);
			}
		}
		return list;
	}

	// The event node of 6001: the progress the last 2000 sent, or a fresh start.
	private static JSONObject eventProgress(User user, int eventId) throws JSONException
	{
		JSONObject event = new JSONObject();
		event.put("usr_event_id", eventId);
		JSONObject last = user.progress != null && user.progress.getInt("usr_event_id") == eventId ? user.progress : null;
		event.put("usr_event_data_works", last != null ? last.getJSONArray("usr_event_data_works") : new JSONArray().put(0).put(0));
		event.put("usr_event_data_achieves", last != null ? last.getJSONArray("usr_event_data_achieves") : new JSONArray());
		event.put("usr_event_data_calculates", last != null ? last.getJSONArray("usr_event_data_calculates") : new JSONArray());
		return event;
	}

	// An event for the requested id and app: games (item 1 of the game's records, a point each 5),
	// BB and RB counts (items 3 and 4) give points, ten games earn an achievement, and count's bit 11
	// (end kind 2) ends the event after 30 games.
	private static JSONObject eventDefinition(int eventId, String appId) throws JSONException
	{
		JSONObject node = new JSONObject();
		node.put("title", "イベント" + eventId);
		node.put("boot_mode", 1);
		node.put("end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).format(new Date(System.currentTimeMillis() + 7L * 24 * 3600000)));
		node.put("count", 1 << 11);
		node.put("works", new JSONArray().put("bb_seen"));
		JSONObject achieve = new JSONObject();
		achieve.put("name", "10ゲーム");
		achieve.put("target", Integer.parseInt(appId));
		achieve.put("limit", 1);
		achieve.put("message", "10ゲーム遊びました");
		node.put("achieves", new JSONArray().put(achieve));
		node.put("calcs", new JSONArray().put(calc(1, 5, 1)).put(calc(3, 1, 10)).put(calc(4, 1, 5)));
		node.put("mains", new JSONArray());
		node.put("measures", new JSONArray()
				.put(measure(1, new JSONArray(), new JSONArray(), new JSONArray().put(0).put(1).put(2)))
				.put(measure(7, new JSONArray().put(0), new JSONArray().put(1), new JSONArray())));
		JSONObject program = new JSONObject();
		program.put("id", 1);
		program.put("cond_type", 7);    // item 1 (games) >= 10
		program.put("cond_arg1", 1);
		program.put("cond_arg2", 10);
		program.put("next_true", 0);
		program.put("next_false", 0);
		program.put("event_type", 7);   // achieve 0
		program.put("arg1", 0);
		program.put("arg2", 0);
		program.put("text", "");
		node.put("programs", new JSONArray().put(program));
		return node;
	}

	private static JSONObject calc(int item, int step, int point) throws JSONException
	{
		return new JSONObject().put("id", item).put("step", step).put("point", point);
	}

	private static JSONObject measure(int type, JSONArray achieves, JSONArray programs, JSONArray calcs) throws JSONException
	{
		return new JSONObject().put("type", type).put("achieves", achieves).put("programs", programs).put("calcs", calcs);
	}

	private static JSONArray marquee(String userId) throws JSONException
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
		long time = System.currentTimeMillis();
		JSONObject entry = new JSONObject();
		entry.put("marquee_msg", userId + "さん、本日もお楽しみください。");
		entry.put("marquee_count", 3);
		entry.put("marquee_blanktime", 5);
		entry.put("marquee_start", format.format(new Date(time - 60000)));
		entry.put("marquee_end", format.format(new Date(time + 24L * 3600000)));
		return new JSONArray().put(entry);
	}

	// 15000: "1" then one line per resource, "name,version,url".
	private static String resourceList(String base)
	{
		return "1\nsound_pack,1," + base + "/sound\n";
	}

	private static JSONObject message(String title, String msg) throws JSONException
	{
		return new JSONObject().put("title", title).put("msg", msg);
	}

	private static JSONObject header(String result, String sCode) throws JSONException
	{
		return new JSONObject().put("if_result", result).put("s_code", sCode);
	}

	private static JSONObject error(String result, String title, String msg) throws JSONException
	{
		JSONObject reply = new JSONObject();
		reply.put("header", header(result, ""));
		reply.put("error", new JSONObject().put("err_title", title).put("err_msg", msg));
		return reply;
	}

	private static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).format(new Date());
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; )
		{
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	// Non-ASCII characters as \\uXXXX, so the client reads the reply whatever its default charset.
	private static String ascii(String json)
	{
		StringBuilder text = new StringBuilder();
		for (char c : json.toCharArray())
		{
			text.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return text.toString();
	}
}
