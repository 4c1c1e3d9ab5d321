/*
 * Stand-in for the note server the app syncs with (http://memo.example/UI/Mobile/Index.php) and for
 * the folder-lock password service (http://api.example/), which cannot be had here. It serves every
 * task the app sends, from its own store kept in memory: users with their md5 passwords and main
 * ids, each user's notes by uuid with the time the server last changed them, the VIP account
 * records and VIP history exactly as the app sent them, the skin list, and the password mail.
 *
 * The app's host names stay: it reaches this server through the JVM proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), which the app uses on a mobile network.
 * The skin list names every file <packagename>-<version>.apk in the skin folder; the skin download
 * (https://download.example/UI/Mobile/DownloadSkinApk.php?filename=NAME) serves the file NAME of it.
 * Start it with: java noteserver.NoteServer PORT SKIN_FOLDER, or NoteServer.start in a test.
 */
package noteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NoteServer {

	/** The password mails sent, each as "e-mail: folder-lock password". */
	public final List<String> sentMails = new ArrayList<String>();

	private final HttpServer http;
	private final File skinDir;

	private final List<User> users = new ArrayList<User>();
	private int nextMainId = 10001;
	private final Map<Integer, Map<String, Note>> notes = new HashMap<Integer, Map<String, Note>>();
	/** VIP account records by user name: the rec element's content as the app sent it. */
	public final Map<String, String> vipAccounts = new HashMap<String, String>();
	/** VIP history records by uuid: the rec element's content as the app sent it. */
	public final Map<String, String> vipHistory = new LinkedHashMap<String, String>();

	private static final class User {
		int mainId;
		String userName;
		String password;
		String sinaUid;
	}

	private static final class Note {
		String uuid;
		String nodeType;
		String detail;
		String folder;
		String createTime;
		String lastModifyTime;
		String isLocked;
		long changeTime;
	}

	private NoteServer(int port, File skinDir) throws IOException {
		this.skinDir = skinDir;
		// Bound to the loopback address only, so unlike the public hosts it replaces, it answers
		// only on this machine, reached through the JVM proxy setting.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/UI/Mobile/Index.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				String reply;
				synchronized (NoteServer.this) {
					reply = noteTask(form);
				}
				send(exchange, "text/plain; charset=utf-8", reply);
			}
		});
		// The real services sit on separate hosts, but the request's host is never read here: the
		// password task takes any path on any host other than the skin download, and the note
		// tasks take every path under /UI/Mobile/Index.php.
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The skin download (download.example): the named file of the skin folder.
				if (exchange.getRequestURI().getPath().replaceAll("/+", "/").equals("/UI/Mobile/DownloadSkinApk.php")) {
					sendSkin(exchange, exchange.getRequestURI().getQuery());
					return;
				}
				Map<String, String> form = readForm(exchange);
				String reply;
				synchronized (NoteServer.this) {
					reply = passwordTask(form);
				}
				send(exchange, "application/json; charset=utf-8", reply);
			}
		});
		http.start();
	}

	/** Starts the server on the loopback address; port 0 takes a free port. */
	public static NoteServer start(int port, File skinDir) throws IOException {
		return new NoteServer(port, skinDir);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		NoteServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "."));
		System.out.println("note server on 127.0.0.1:" + server.getPort());
	}

	// ------------------------------------------------------------------ tasks of the note server

	private String noteTask(Map<String, String> form) {
		String task = String.valueOf(form.get("task"));
		String xml = form.get("xmlString");
		if (task.equals("user")) {
			return userTask(xml);
		} else if (task.equals("getVipAccount")) {
			String rec = vipAccounts.get(form.get("username"));
			if (rec == null) {
				return retError("没有VIP记录");
			}
			return retOk("<vipaccountinfo reccount=\"1\"><rec>" + rec + "</rec></vipaccountinfo>");
		} else if (task.equals("uploadVipAccount")) {
			int stored = 0;
			for (String rec : recs(xml)) {
				String userName = field(rec, "username");
				if (userName != null && userName.length() > 0) {
					vipAccounts.put(userName, rec);
					stored++;
				}
			}
			return stored > 0 ? "errMsg:ok;" : "errMsg:没有VIP记录;";
		} else if (task.equals("uploadVipHistory")) {
			int stored = 0;
			for (String rec : recs(xml)) {
				String uuid = field(rec, "uuid");
				// The app sends its whole history at every start: each record is kept once.
				if (uuid != null && uuid.length() > 0 && !vipHistory.containsKey(uuid)) {
					vipHistory.put(uuid, rec);
					stored++;
				}
			}
			return retOk("<historyinfo reccount=\"" + stored + "\"/>");
		} else if (task.equals("getSkinList")) {
			return retOk(skinList());
		}

		// The note tasks name their user by userid, as a field or in the noteinfo element.
		int userId = toInt(xml != null ? attribute(xml, "noteinfo", "userid") : form.get("userid"));
		Map<String, Note> own = notes.get(Integer.valueOf(userId));
		if (own == null) {
			// Also for userid -1 (nobody logged in): the app then keeps its upload queue.
			String message = "用户不存在";
			return task.equals("uploadNotes") || task.equals("deleteRecsIncludeFolder") ? "errMsg:" + message + ";" : retError(message);
		}
		if (task.equals("getDiffNotesByClientTime")) {
			long since = toLong(form.get("lastsynctime"));
			List<Note> changed = new ArrayList<Note>();
			for (Note note : own.values()) {
				if (note.changeTime >= since) {
					changed.add(note);
				}
			}
			return retOk(noteInfo(changed, userId, true));
		} else if (task.equals("getNotesDiffInfo")) {
			return retOk(noteInfo(own.values(), userId, false));
		} else if (task.equals("getAllNotes")) {
			return retOk(noteInfo(own.values(), userId, true));
		} else if (task.equals("getNoteRecs")) {
			List<Note> wanted = new ArrayList<Note>();
			for (String rec : recs(xml)) {
				Note note = own.get(field(rec, "uuid"));
				if (note != null) {
					wanted.add(note);
				}
			}
			return retOk(noteInfo(wanted, userId, true));
		} else if (task.equals("uploadNotes")) {
			long now = System.currentTimeMillis();
			for (String rec : recs(xml)) {
				String uuid = field(rec, "uuid");
				if (uuid == null || uuid.length() == 0) {
					continue;
				}
				Note note = new Note();
				note.uuid = uuid;
				note.nodeType = field(rec, "nodetype");
				note.detail = field(rec, "detail");
				note.folder = field(rec, "folder");
				note.createTime = field(rec, "createtime");
				note.lastModifyTime = field(rec, "lastmodifytime");
				note.isLocked = field(rec, "islocked");
				note.changeTime = now;
				Note stored = own.get(uuid);
				// A copy older than the stored one does not replace it.
				if (stored == null || toLong(note.lastModifyTime) >= toLong(stored.lastModifyTime)) {
					own.put(uuid, note);
				}
			}
			return "errMsg:ok;";
		} else if (task.equals("deleteRecsIncludeFolder")) {
			for (String rec : recs(xml)) {
				delete(own, field(rec, "uuid"));
			}
			return "errMsg:ok;";
		}
		return retError("未知的任务");
	}

	/** Deletes a note, or a folder with the notes in it. */
	private static void delete(Map<String, Note> own, String uuid) {
		Note note = own.remove(uuid);
		if (note != null && "folder".equals(note.nodeType)) {
			List<String> children = new ArrayList<String>();
			for (Note child : own.values()) {
				if (uuid.equals(child.folder)) {
					children.add(child.uuid);
				}
			}
			for (String child : children) {
				delete(own, child);
			}
		}
	}

	private String userTask(String xml) {
		String type = attribute(xml, "userinfo", "type");
		String id = field(xml, "id");
		String userName = field(xml, "username");
		String password = field(xml, "password");
		String relatedId = field(xml, "relatedid");
		if ("create".equals(type)) {
			if (userName == null || password == null) {
				return loginError("请填写邮箱和密码");
			}
			if (userByName(userName) != null) {
				return loginError("该邮箱已经注册");
			}
			return loginOk(newUser(userName, password));
		} else if ("reuse".equals(type)) {
			User user = id != null ? userById(toInt(id)) : userByName(userName);
			if (user == null) {
				return loginError("用户不存在");
			}
			if (user.password == null || !user.password.equals(password)) {
				return loginError("密码错误");
			}
			return loginOk(user);
		} else if ("bind".equals(type)) {
			// username is the Sina uid; the answer is the own account it is bound to.
			if (userName == null) {
				return loginError("缺少新浪账号");
			}
			User user = userBySina(userName);
			if (user == null) {
				user = relatedId != null ? userById(toInt(relatedId)) : null;
				if (user == null) {
					// A Sina account alone gets an account of its own, whose name is no e-mail.
					user = newUser("sina_" + userName, null);
				}
				user.sinaUid = userName;
			}
			return loginOk(user);
		} else if ("changerelateduser".equals(type)) {
			User user = relatedId != null ? userById(toInt(relatedId)) : null;
			if (id == null || user == null) {
				return loginError("用户不存在");
			}
			User bound = userBySina(id);
			if (bound != null) {
				bound.sinaUid = null;
			}
			user.sinaUid = id;
			return loginOk(user);
		}
		return loginError("不支持的操作");
	}

	private User newUser(String userName, String password) {
		User user = new User();
		user.mainId = nextMainId++;
		user.userName = userName;
		user.password = password;
		users.add(user);
		notes.put(Integer.valueOf(user.mainId), new LinkedHashMap<String, Note>());
		return user;
	}

	private User userByName(String userName) {
		for (User user : users) {
			if (user.userName.equalsIgnoreCase(String.valueOf(userName))) {
				return user;
			}
		}
		return null;
	}

	private User userById(int mainId) {
		for (User user : users) {
			if (user.mainId == mainId) {
				return user;
			}
		}
		return null;
	}

	private User userBySina(String uid) {
		for (User user : users) {
			if (uid.equals(user.sinaUid)) {
				return user;
			}
		}
		return null;
	}

	private String skinList() {
		StringBuilder xml = new StringBuilder();
		int count = 0;
		String[] names = skinDir == null ? null : skinDir.list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				Matcher matcher = Pattern.compile("(.+)-([^-]+)\\.apk").matcher(name);
				if (matcher.matches()) {
					xml.append("<rec><packagename>").append(escape(matcher.group(1))).append("</packagename><version>")
							.append(escape(matcher.group(2))).append("</version></rec>");
					count++;
				}
			}
		}
		return "<skininfo reccount=\"" + count + "\">" + xml + "</skininfo>";
	}

	// ------------------------------------------------------------- task of the password service

	private String passwordTask(Map<String, String> form) {
		if (!"getBackFolderLockPassword".equals(form.get("task"))) {
			return "{\"errmsg\":\"未知的任务\"}";
		}
		String email = form.get("email");
		User user = email == null ? null : userByName(email);
		if (user == null) {
			return "{\"errmsg\":\"该邮箱尚未注册\"}";
		}
		// No mail leaves this server: the address and the password the app sent are only appended
		// to sentMails.
		sentMails.add(user.userName + ": " + form.get("password"));
		return "{\"errmsg\":\"ok\"}";
	}

	// -------------------------------------------------------------------------- reply envelopes

	private static String retOk(String xml) {
		// The app reads the XML up to the last line break followed by ';'.
		return "errMsg:ok;retXml:" + xml + "\n;";
	}

	private static String retError(String message) {
		return "errMsg:" + message + ";retXml:-\n;";
	}

	private static String loginOk(User user) {
		return "errMsg:ok;mainID:" + user.mainId + ";userName:" + user.userName + ";";
	}

	private static String loginError(String message) {
		return "errMsg:" + message + ";mainID:;userName:;";
	}

	private static String noteInfo(Iterable<Note> list, int userId, boolean withDetail) {
		StringBuilder xml = new StringBuilder();
		int count = 0;
		for (Note note : list) {
			xml.append("<rec><baseinfo>");
			element(xml, "uuid", note.uuid);
			element(xml, "createtime", note.createTime);
			element(xml, "lastmodifytime", note.lastModifyTime);
			if (withDetail) {
				element(xml, "detail", note.detail);
			}
			element(xml, "nodetype", note.nodeType != null ? note.nodeType : "memo");
			element(xml, "islocked", note.isLocked);
			element(xml, "folder", note.folder);
			xml.append("</baseinfo></rec>");
			count++;
		}
		return "<noteinfo reccount=\"" + count + "\" userid=\"" + userId + "\">" + xml + "</noteinfo>";
	}

	/** Writes an element; a value the app did not send is left out. */
	private static void element(StringBuilder xml, String name, String value) {
		if (value != null && value.length() > 0) {
			xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		}
	}

	// ------------------------------------------------------------------------------ XML reading

	private static List<String> recs(String xml) {
		List<String> list = new ArrayList<String>();
		if (xml != null) {
			Matcher matcher = Pattern.compile("<rec(?:\\s[^>]*)?>(.*?)</rec>", Pattern.DOTALL).matcher(xml);
			while (matcher.find()) {
				list.add(matcher.group(1));
			}
		}
		return list;
	}

	/** The text of the first element of this name, "" for an empty one, null when absent. */
	private static String field(String xml, String name) {
		if (xml == null) {
			return null;
		}
		Matcher matcher = Pattern.compile("<" + name + "(?:\\s*/>|>([^<]*)</" + name + ">)").matcher(xml);
		if (!matcher.find()) {
			return null;
		}
		return matcher.group(1) == null ? "" : unescape(matcher.group(1));
	}

	private static String attribute(String xml, String element, String name) {
		if (xml == null) {
			return null;
		}
		Matcher matcher = Pattern.compile("<" + element + "\\s[^>]*" + name + "=[\"']([^\"']*)[\"']").matcher(xml);
		return matcher.find() ? unescape(matcher.group(1)) : null;
	}

	private static String unescape(String text) {
		Matcher matcher = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos);").matcher(text);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			String entity = matcher.group(1);
			String value;
			if (entity.startsWith("#x")) {
				value = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
			} else if (entity.startsWith("#")) {
				value = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
			} else {
				value = entity.equals("amp") ? "&" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">"
						: entity.equals("quot") ? "\"" : "'";
			}
			matcher.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static int toInt(String text) {
		try {
			return Integer.parseInt(String.valueOf(text).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static long toLong(String text) {
		try {
			return Long.parseLong(String.valueOf(text).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---------------------------------------------------------------------------------- HTTP

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return form;
	}

	private void sendSkin(HttpExchange exchange, String query) throws IOException {
		String name = query == null || !query.startsWith("filename=") ? "" : query.substring(9);
		File file = new File(skinDir, name);
		if (name.length() == 0 || name.contains("/") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, file.length());
		OutputStream out = exchange.getResponseBody();
		out.write(java.nio.file.Files.readAllBytes(file.toPath()));
		out.close();
	}

	private static void send(HttpExchange exchange, String contentType, String reply) throws IOException {
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
