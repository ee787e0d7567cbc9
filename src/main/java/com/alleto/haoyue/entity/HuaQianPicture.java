/*
 * Describes one user picture that can be built from JSON, from setters or from an Android Parcel,
 * and can be written back to a Parcel. The JSON constructor fills the image paths and ids; the
 * video-related fields start as empty strings and change only through their setters. Only
 * imagePath, imageLargePath and id travel through the Parcel, so every other field is lost on a
 * round trip.
 */
package com.alleto.haoyue.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户图片实体类
 *
 */
public class HuaQianPicture extends EFrameBaseEntity implements Parcelable {

	private String id;
	private String imagePath;
	private String imageLargePath;
	private String a_id;
	private String videoaddress="";
	private String imageId="";
	private String duration="";
	private String type="";
	private String videoId="";

	public HuaQianPicture() {

	}

	public HuaQianPicture(JSONObject json) {
		super();
		if (json != null) {
			try {
				setImagePath(getString(json, "image"));
				setImageLargePath(getString(json, "image_large"));
				// The img_id key feeds id, while the object's own id key feeds both a_id and
				// imageId.
				setId(getString(json, "img_id"));
				setA_id(getString(json, "id"));
				setImageId(getString(json,"id"));
			} catch (JSONException e) {
				EFrameLoggerUtil.e(getClass().getName(),
						"\t======parse RegistEntity json error!!!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the three strings in the same order writeToParcel writes them; changing one order
	 * without the other swaps values. The other fields keep their initial values: a_id null, the
	 * rest empty strings.
	 */
	public HuaQianPicture(Parcel in) {

		this.imagePath = in.readString();
		this.imageLargePath = in.readString();
		this.id = in.readString();

	}


	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets Android rebuild single instances and arrays of them from a Parcel, as the Parcelable
	 * contract requires.
	 */
	public static final Creator<HuaQianPicture> CREATOR = new Creator<HuaQianPicture>() {
		public HuaQianPicture createFromParcel(Parcel in) {
			return new HuaQianPicture(in);
		}

		public HuaQianPicture[] newArray(int size) {
			return new HuaQianPicture[size];
		}
	};
	@Override
	public void writeToParcel(Parcel out, int index) {
		out.writeString(imagePath);
		out.writeString(imageLargePath);
		out.writeString(id);

	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageLargePath() {
		return imageLargePath;
	}

	public void setImageLargePath(String imageLargePath) {
		this.imageLargePath = imageLargePath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public void setVideoAddress(String videoAddress) {
		this.videoaddress=videoAddress;
	}

	public String getVideoAddress() {
		return videoaddress;
	}

	public void setDuration(String duration) {
		this.duration=duration;
	}

	public String getDuration() {
		return duration;
	}

	public void setType(String type) {
		this.type=type;
	}

	public String getType() {
		return type;
	}

	public void setVideoId(String videoId) {
		this.videoId=videoId;
	}

	public String getVideoId() {
		return videoId;
	}
}
