/*
 * Wraps the server endpoints and the file work around skin packs. Background work runs on one
 * shared cached thread pool and reports by posting Messages, so results reach the caller on the
 * Handler's own thread. Every request goes through open for its timeouts, then get or post, then
 * read. read refuses any status other than 200 and decodes the body as UTF-8. Answers become
 * models either through the shared Gson from ObjectFactory or field by field with org.json.
 */
package com.evbevan.shenzhi.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evbevan.shenzhi.model.CheckUpdate;
import com.evbevan.shenzhi.model.FlashScreenModel;
import com.evbevan.shenzhi.model.MessageType;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.model.PushSModel;
import com.evbevan.shenzhi.model.Recommend;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.model.Update;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Talks to the flashlight's server and does the file work behind it. Asynchronous calls answer on
 * the given Handler with the codes of MessageType; the others block and are called off the UI
 * thread.
 */
public class TorchTask {
	public static final String BASE_URL = "http://app.flashlight.example/";

	private final TorchDAO torchDAO;
	/**
	 * A cached pool reuses idle threads or makes new ones, so parallel downloads and fetches do
	 * not queue behind one another.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public TorchTask(TorchDAO torchDAO) {
		this.torchDAO = torchDAO;
	}

	/** Online skin list: 15 with List&lt;Skin&gt;, 32 on IO error, 34 on bad data. */
	public void fetchSkin(final Handler handler) {
		executor.execute(new Runnable() {
			public void run() {
				// The anonymous TypeToken subclass keeps the generic List<Skin> type for Gson,
				// which a plain List.class would lose.
				Type type = new TypeToken<List<Skin>>() {}.getType();
				fetchJson(handler, MessageType.MESSAGE_TYPE_FETCH_SKIN, "skin/list", type);
			}
		});
	}

	/**
	 * Downloads url to destPath: 11 with the total length, then 12 with the bytes so far (the last
	 * equals the total); 32 on IO error, 33 when the resource is missing, 34 on an empty body.
	 * Cancelling the Future stops it and removes the partial file.
	 */
	public Future<?> downloadResource(final Handler handler, final String url, final String destPath) {
		return executor.submit(new Runnable() {
			public void run() {
				File dest = new File(destPath);
				try {
					HttpURLConnection conn = open(url);
					// Any status other than 200 is raised as FileNotFoundException, so it is
					// reported as 33 before anything is written.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new FileNotFoundException(url);
					}
					// getContentLength is -1 when the server sends no length. Then count < total
					// never holds, and the only progress is the final one, preceded by a corrected
					// total.
					int total = conn.getContentLength();
					send(handler, MessageType.MESSAGE_TYPE_DOWNLOAD_TOTAL_LENGTH, total);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(dest);
					int count = 0;
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							// Future.cancel(true) interrupts this thread. The check between reads
							// turns that into an IOException, so the catch deletes the partial
							// file and sends 32.
							if (Thread.currentThread().isInterrupted()) {
								throw new IOException("cancelled");
							}
							out.write(buf, 0, n);
							count += n;
							// A chunk that reaches the total sends nothing here. For example, with
							// a total of 20000 and full 8192-byte reads, this sends 8192 and
							// 16384, and 20000 is sent only after the streams close.
							if (count < total) {
								send(handler, MessageType.MESSAGE_TYPE_DOWNLOAD_PROGRESS, count);
							}
						}
					} finally {
						// Closed in finally, so a cancel or read error still releases the file
						// before the catch deletes it.
						out.close();
						in.close();
					}
					if (count == 0) {
						// JsonParseException is a RuntimeException, so an empty body ends in the
						// last catch and code 34.
						throw new JsonParseException("empty");
					}
					// Covers a body shorter or longer than announced, or no length at all (-1).
					// The total is re-sent as the real count, so the last progress equals it.
					if (total != count) {
						send(handler, MessageType.MESSAGE_TYPE_DOWNLOAD_TOTAL_LENGTH, count);
					}
					send(handler, MessageType.MESSAGE_TYPE_DOWNLOAD_PROGRESS, count);
				} catch (FileNotFoundException e) {
					// This catch stands before the IOException catch because FileNotFoundException
					// is a subclass of IOException. All three failure paths delete dest before
					// reporting.
					dest.delete();
					send(handler, MessageType.MESSAGE_TYPE_FILE_NOTFOUND, null);
				} catch (IOException e) {
					dest.delete();
					send(handler, MessageType.MESSAGE_TYPE_IO_EXCEPTION, null);
				} catch (RuntimeException e) {
					dest.delete();
					send(handler, MessageType.MESSAGE_TYPE_JSON_EXCEPTION, null);
				}
			}
		});
	}

	/** Unpacks the skin pack zipPath into destDir (destDir/drawable/*.png and skin.properties). */
	public void installSkin(String zipPath, String destDir) {
		// Runs on the caller's thread and returns nothing. An IOException stops unpacking at that
		// entry and is only logged, and entries already written stay in place.
		File root = new File(destDir);
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(zipPath));
			// The trailing separator makes the prefix test exact, so a sibling folder such as
			// destDir-x does not count as inside destDir.
			String rootPath = root.getCanonicalPath() + File.separator;
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File file = new File(root, entry.getName());
				// Entries whose resolved path lies outside destDir, for example through ../
				// segments, are skipped rather than written.
				if (!file.getCanonicalPath().startsWith(rootPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A zip may list files without their directory entries, so the parent folders are
				// made before each file.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					// copy reads the zip stream only to the end of the current entry, and
					// getNextEntry then moves to the next one.
					copy(zip, out);
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			L.e("TorchTask", "installSkin " + e.getMessage());
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Removes the packs and rows of the given skins, then sends 1. */
	public void deleteSkin(final Context context, final Handler handler, final List<Skin> skins) {
		// Copied first, so the caller may change its own list while the background loop runs.
		final List<Skin> list = new ArrayList<Skin>(skins);
		executor.execute(new Runnable() {
			public void run() {
				for (Skin skin : list) {
					// Deletes the pack file named by the bare id, then the DAO row. The unpacked
					// current skin in the theme folder is not touched.
					FileUtil.deleteFile(new File(StorageUtils.getThemeDownloadDirectory(context), "" + skin.id));
					torchDAO.deleteSkinFindById(skin.id);
				}
				// Message 1 is sent after every skin is handled. An empty list sends it at once.
				handler.sendEmptyMessage(1);
			}
		});
	}

	/** Newest app version: 0 with Update (null when the server has none), -1 on failure. */
	public void checkVersionUpdate(Handler handler) {
		// Unlike the executor-based methods, this blocks the calling thread, yet it still answers
		// through the handler.
		try {
			String body = get("update/version").trim();
			// An empty or literal null body means there is no update, and is sent as code 0 with
			// obj null. That is distinct from -1.
			Update update = body.length() == 0 || body.equals("null") ? null
					: ObjectFactory.getInstance().getGson().fromJson(body, Update.class);
			send(handler, 0, update);
		} catch (Exception e) {
			send(handler, -1, null);
		}
	}

	/** Recommended apps: 14 with List&lt;Recommend&gt;, sent only when they differ from the stored ones. */
	public void checkUpdateRecommend(final Handler handler) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					List<Recommend> list = ObjectFactory.getInstance().getGson().fromJson(get("recommend/list"),
							new TypeToken<List<Recommend>>() {}.getType());
					// Gson gives null for an empty body. That case and an unchanged list both send
					// nothing, and errors are only logged, so the handler may hear nothing at all.
					if (list != null && torchDAO.checkUpdate(list)) {
						send(handler, MessageType.MESSAGE_TYPE_FETCH_RECOMMEND, list);
					}
				} catch (Exception e) {
					L.e("TorchTask", "checkUpdateRecommend " + e.getMessage());
				}
			}
		});
	}

	/** Last change dates of skin, plug, recommend and lock screen: 10 with List&lt;CheckUpdate&gt;. */
	public void checkUpdates(final Handler handler) {
		executor.execute(new Runnable() {
			public void run() {
				fetchJson(handler, MessageType.MESSAGE_TYPE_CHECK_UPDATE, "check/update",
						new TypeToken<List<CheckUpdate>>() {}.getType());
			}
		});
	}

	/** Splash promo for this device: 37 with FlashScreenModel, insertTime set to now in ms. */
	public void fetchFlashScreen(final Handler handler, final String ver, final String androidVer,
			final String model, final String imei, final String imsi) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					FlashScreenModel flash = ObjectFactory.getInstance().getGson().fromJson(
							get(query("flash/screen", "ver", ver, "release", androidVer, "model", model, "imei", imei,
									"imsi", imsi)), FlashScreenModel.class);
					// A null parse sends nothing, and any exception is only logged.
					if (flash != null) {
						flash.insertTime = "" + System.currentTimeMillis();
						send(handler, MessageType.MESSAGE_TYPE_FETCH_FLASH_SCREEN, flash);
					}
				} catch (Exception e) {
					L.e("TorchTask", "fetchFlashScreen " + e.getMessage());
				}
			}
		});
	}

	/** Push items for this device (blocking); null on failure. */
	public List<PushSModel> fetchPush(String ver, String release, String model, String imei, String imsi) {
		try {
			// Parsed field by field with org.json. A missing or non-integer id throws and the
			// whole call returns null, while the optString fields fall back to empty strings.
			JSONArray array = new JSONArray(get(query("push/list", "ver", ver, "release", release, "model", model,
					"imei", imei, "imsi", imsi)));
			List<PushSModel> list = new ArrayList<PushSModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PushSModel push = new PushSModel();
				push.id = o.getInt("id");
				push.title = o.optString("title");
				push.firstTime = o.optString("firstTime");
				push.lastTime = o.optString("lastTime");
				JSONObject show = o.optJSONObject("showModel");
				// The display hours default to 0-23 both when showModel is absent and when it has
				// no t.
				push.showModel_t = show == null ? "0-23" : show.optString("t", "0-23");
				push.content = o.optString("content");
				push.jump = o.optString("jump");
				list.add(push);
			}
			return list;
		} catch (Exception e) {
			L.e("TorchTask", "fetchPush " + e.getMessage());
			return null;
		}
	}

	/** Sends feedback (blocking): Integer 0 on success, -1 otherwise. */
	public Object YiJian(String ver, String content, String contact, String osVer, String model) {
		try {
			// The trimmed body must be a plain integer and is returned as is. Any other text fails
			// parsing and gives -1, like a network error.
			return Integer.valueOf(post("feedback", "ver", ver, "content", content, "contact", contact, "release",
					osVer, "model", model).trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Plugin/ad tiles (blocking); null on failure. Server keys iconName, iconPic, iconDesc, apkName, apkDownUrl. */
	public List<PlugModel> adquery(String ver, String release, String model, String imei, String imsi,
			String appId, String adType, String platform) {
		try {
			// appId is sent under the key app, and adType under type.
			JSONArray array = new JSONArray(get(query("ad/query", "ver", ver, "release", release, "model", model,
					"imei", imei, "imsi", imsi, "app", appId, "type", adType, "platform", platform)));
			List<PlugModel> list = new ArrayList<PlugModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PlugModel plug = new PlugModel();
				// Every field uses opt*, so missing keys give empty strings and fav 0. Only
				// malformed JSON or a non-object element fails the whole call.
				plug.id = o.optString("id");
				plug.projectId = o.optString("projectId");
				plug.projectName = o.optString("projectName");
				plug.seq = o.optString("seq");
				plug.name = o.optString("iconName");
				plug.icon = o.optString("iconPic");
				plug.note = o.optString("iconDesc");
				plug.pname = o.optString("apkName");
				plug.url = o.optString("apkDownUrl");
				plug.type = o.optString("type");
				plug.side = o.optString("side");
				plug.fav = o.optInt("fav");
				list.add(plug);
			}
			return list;
		} catch (Exception e) {
			L.e("TorchTask", "adquery " + e.getMessage());
			return null;
		}
	}

	/** Casts a vote for the listed ids (blocking): the server's answer, "1" = success; "0" on failure. */
	public Object tuopiao(String ver, String release, String model, String imei, String imsi, String ids) {
		try {
			// On success the trimmed body is returned unchanged, whatever it holds. Every failure
			// returns the text "0".
			return post("vote", "ver", ver, "release", release, "model", model, "imei", imei, "imsi", imsi, "ids", ids)
					.trim();
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Shared by the background list fetches. A null from Gson for an empty body is sent as obj
	 * null under the success code.
	 */
	private void fetchJson(Handler handler, int what, String path, Type type) {
		try {
			Object list = ObjectFactory.getInstance().getGson().fromJson(get(path), type);
			send(handler, what, list);
		} catch (IOException e) {
			send(handler, MessageType.MESSAGE_TYPE_IO_EXCEPTION, null);
		} catch (JsonParseException e) {
			send(handler, MessageType.MESSAGE_TYPE_JSON_EXCEPTION, null);
		}
	}

	private static void send(Handler handler, int what, Object obj) {
		// obtainMessage takes a pooled Message with only what and obj set.
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	/**
	 * params come as key, value pairs. appendQueryParameter percent-encodes each one, so
	 * query("a", "k", "x y") gives BASE_URL + a?k=x%20y.
	 */
	private static String query(String path, String... params) {
		Uri.Builder builder = Uri.parse(BASE_URL + path).buildUpon();
		for (int i = 0; i < params.length; i += 2) {
			builder.appendQueryParameter(params[i], params[i + 1]);
		}
		return builder.build().toString();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 10 s to connect and 20 s between reads. Either timeout surfaces as an IOException
		// (SocketTimeoutException).
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static String get(String pathOrUrl) throws IOException {
		// Absolute URLs, such as those built by query, pass through unchanged. Bare paths are
		// joined to BASE_URL.
		String url = pathOrUrl.startsWith("http") ? pathOrUrl : BASE_URL + pathOrUrl;
		return read(open(url));
	}

	private static String post(String path, String... params) throws IOException {
		// Reuses query to encode the form, then sends only what follows '?'. For example, params
		// k, v build BASE_URL?k=v and send k=v.
		String form = query("", params);
		HttpURLConnection conn = open(BASE_URL + path);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.substring(form.indexOf('?') + 1).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// A status other than 200 throws, so every caller treats it as a failure. The finally
			// disconnects on every path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Copies until the end of the stream and closes neither stream; the callers close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
	}
}
