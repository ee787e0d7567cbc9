// Stand-in for ShareSDK's OnekeyShare (the ready-made share panel): the share services are not
// rebuilt, so show() opens no panel and shares nothing; the content set is only kept here.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public void disableSSOWhenAuthorize() {
		values.put("disableSSO", true);
	}

	public void setPlatform(String platform) {
		values.put("platform", platform);
	}

	public void setTitle(String title) {
		values.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		values.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		values.put("text", text);
	}

	public void setImagePath(String imagePath) {
		values.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		values.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		values.put("url", url);
	}

	public void setComment(String comment) {
		values.put("comment", comment);
	}

	public void setSite(String site) {
		values.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		values.put("siteUrl", siteUrl);
	}

	public void show(Context context) {
	}
}
