/*
 * Parcelable holder for one added education record: degree name, school and certificate pictures.
 * writeToParcel writes the two strings and then the picture list, and the Parcel constructor reads
 * them back in that same order. CREATOR uses that constructor to rebuild instances, so changing
 * one order without the other scrambles the fields.
 */
package com.alleto.haoyue.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * 新增学历model类
 */
public class AddDiplomaEntity implements Parcelable{

	private String dipomaName;//学历
	
	private String diplomaFrom;//学校
	
	/**
	 * Starts empty so a no-arg instance returns a list from getPics until setPics replaces it.
	 */
	private ArrayList<HuaQianPicture> pics = new ArrayList<HuaQianPicture>();//学历证书
	
	
	public static final Parcelable.Creator<AddDiplomaEntity> CREATOR = new Creator<AddDiplomaEntity>() {
		
		public AddDiplomaEntity[] newArray(int size) {
			return new AddDiplomaEntity[size];
		}
		
		public AddDiplomaEntity createFromParcel(Parcel in) {
			return new AddDiplomaEntity(in);
		}
	};
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(dipomaName);
		out.writeString(diplomaFrom);
		out.writeList(pics);
	}
	
	
	
	public AddDiplomaEntity(Parcel in){
		dipomaName = in.readString();
		diplomaFrom = in.readString();
		// readArrayList needs HuaQianPicture's class loader to rebuild the elements, and its
		// result replaces the empty list set at declaration.
		pics = in.readArrayList(HuaQianPicture.class.getClassLoader());
	}

	
	public AddDiplomaEntity(){
		
	}
	
	public String getDipomaName() {
		return dipomaName;
	}

	public void setDipomaName(String dipomaName) {
		this.dipomaName = dipomaName;
	}

	

	public String getDiplomaFrom() {
		return diplomaFrom;
	}

	public void setDiplomaFrom(String diplomaFrom) {
		this.diplomaFrom = diplomaFrom;
	}

	public ArrayList<HuaQianPicture> getPics() {
		return pics;
	}

	public void setPics(ArrayList<HuaQianPicture> pics) {
		this.pics = pics;
	}
	
}
