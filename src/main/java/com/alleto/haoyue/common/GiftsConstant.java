/*
 * Looks up gift details by scanning a list of GiftType held from construction: by id it returns
 * price, name or image, and by name it returns id. The first match wins; with no match, lookups
 * return 0 or an empty string.
 */
package com.alleto.haoyue.common;

import com.alleto.haoyue.entity.GiftType;

import java.util.ArrayList;

/**
 * 按礼物id或名称查询礼物信息
 */
public class GiftsConstant {
    public ArrayList<GiftType> gifsList = new ArrayList<GiftType>();
    public GiftsConstant(Object object){
        // The argument must be an ArrayList; other objects throw ClassCastException here.
        gifsList = (ArrayList<GiftType>)object ;
    }
    public int getPrice(String id){
        int price = 0;
        for (int i = 0; i < gifsList.size(); i++) {
            if (gifsList.get(i).getId().equals(id)) {
                // Price is stored as text, so "100" yields 100, while non-numeric text throws
                // NumberFormatException.
                price = Integer.parseInt(gifsList.get(i).getPrice());
                break;
            }
        }
        return price;
    }
    public String getName(String id){
        String name = "";
        for (int i = 0; i < gifsList.size(); i++) {
            if (gifsList.get(i).getId().equals(id)) {
                name = gifsList.get(i).getName();
                break;
            }
        }
        return name;
    }

    public String getImage(String id){
        String image = "";
        for (int i = 0; i < gifsList.size(); i++) {
            if (gifsList.get(i).getId().equals(id)) {
                image = gifsList.get(i).getImage();
                break;
            }
        }
        return image;
    }
    /**
     * If names repeat, the id of the earliest entry is returned.
     */
    public String getId(String name){
        String id = "";
        for (int i = 0; i < gifsList.size(); i++) {
            if (gifsList.get(i).getName().equals(name)) {
                id = gifsList.get(i).getId();
                break;
            }
        }
        return id;
    }
}
