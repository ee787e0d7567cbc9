// Stand-in for the Getui (igexin) push SDK's Tag: one named tag handed to PushManager.setTag.
package com.igexin.sdk;

public class Tag {

	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
