package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (stubs/server): upload_file (NetRequestFactory.uploadPicture and
 * uploadFile, read by entity HuaQianPicture) keeps the file in memory as a record of kind "file"
 * and answers its address under uploads/, where {@link Server} then serves it on GET.
 */
public final class FileActions {

	/** Path of the default avatar under the web root (SysInitInfo.sysDefaultAvatar). */
	static final String DEFAULT_AVATAR = "uploads/default_avatar.png";

	/** path under the web root → file */
	private static final Map<String, Request.Upload> files = new HashMap<String, Request.Upload>();

	private FileActions() {
	}

	public static void install(Actions a) {
		files.put(DEFAULT_AVATAR, new Request.Upload("", "default_avatar.png", "image/png", defaultAvatar()));
		a.on("upload_file", FileActions::upload);
	}

	static Map<String, Object> upload(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		Request.Upload f = r.files.get("temp_file");
		if (f == null && !r.files.isEmpty()) {
			f = r.files.values().iterator().next();
		}
		if (f == null || f.data.length == 0) {
			return Reply.fail("没有收到文件");
		}
		Map<String, Object> rec = Actions.fields(r);
		rec.put("owner", Store.str(user, "id"));
		rec.put("uid", Store.str(user, "id"));
		rec.put("name", f.filename);
		rec.put("size", String.valueOf(f.data.length));
		rec = Store.add("file", rec);
		String path = "uploads/" + Store.str(rec, "id") + "/" + safe(f.filename);
		files.put(path, f);
		rec.put("img_id", Store.str(rec, "id"));
		rec.put("image", r.base() + path);
		rec.put("image_large", r.base() + path);
		rec.put("path", path);
		return Reply.ok("上传成功", rec);
	}

	/** The file stored at path (under the web root), or null. */
	static Request.Upload file(String path) {
		return files.get(path);
	}

	private static String safe(String name) {
		String base = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		base = base.replaceAll("[^A-Za-z0-9._-]", "_");
		return base.isEmpty() || base.startsWith(".") ? "file" + base : base;
	}

	private static byte[] defaultAvatar() {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xDDDDDD));
		g.fillRect(0, 0, 120, 120);
		g.setColor(new Color(0x999999));
		g.fillOval(35, 15, 50, 50);
		g.fillOval(15, 70, 90, 80);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
