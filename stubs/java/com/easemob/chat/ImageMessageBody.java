// Stand-in for the Easemob chat SDK (com.easemob.chat.ImageMessageBody): an image message's
// file (kept as a local path; the in-memory store hands on the path, not the bytes).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

	private final String localUrl;

	public ImageMessageBody(File file) {
		this(file.getAbsolutePath());
	}

	ImageMessageBody(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getFileName() {
		return new File(localUrl).getName();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	@Override
	public String toString() {
		return "image:" + getFileName();
	}
}
