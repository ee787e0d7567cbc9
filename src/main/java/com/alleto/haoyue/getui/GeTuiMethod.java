/*
 * Registers a list of strings as push tags for this device through the push SDK's PushManager, but
 * only once a client id exists. It returns the SDK's result code, or -1 when no client id is
 * available.
 */
package com.alleto.haoyue.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;

public class GeTuiMethod {

	public static int setTag(Context context,ArrayList<String> list){
		String cid = PushManager.getInstance().getClientid(context);  
		if (cid != null) {  
		    // 已经获得cid，可以使用该cid进行推送  
		    System.out.println("---getClientid:"+cid);  
		    Tag[] t = new Tag[list.size()];  
		    for (int i = 0; i < list.size(); i++) {  
		        Tag tag = new Tag();  
		        tag.setName(list.get(i));  
		        t[i] = tag;  
		    }  
		    // The current time in milliseconds, as a string, is the third argument, so the value
		    // differs between calls made in different milliseconds.
		    int resultCode = PushManager.getInstance().setTag(context, t, String.valueOf(System.currentTimeMillis()));  
		    switch (resultCode) {  
		        default:  
		            return resultCode;  
		    }  
		} else {  
		    // 未获得cid，不能使用cid进行推送  
		    System.out.println("---getClientid:"+cid);  
		    return -1;  
		}  
	}
}
