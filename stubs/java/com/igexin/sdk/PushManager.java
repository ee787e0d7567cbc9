// Stand-in for the Getui (igexin) push SDK's PushManager: Getui's push service is not rebuilt, so
// no message ever arrives. initialize gives this process a client id kept in memory (null until
// then, as the app's callers expect), and setTag keeps the tags in memory.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private String clientId;
	private Tag[] tags = new Tag[0];

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null)
			clientId = UUID.randomUUID().toString().replace("-", "");
	}

	/** The id given by initialize, or null before it. */
	public synchronized String getClientid(Context context) {
		return clientId;
	}

	/** Replaces the client's tags; 0 when they were kept, 1 without a client id. */
	public synchronized int setTag(Context context, Tag[] tags, String sn) {
		if (clientId == null)
			return 1;
		this.tags = tags.clone();
		return 0;
	}
}
