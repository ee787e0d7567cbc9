/*
 * Immutable description of a service type built from local values rather than JSON. It holds a
 * name, normal and gray icon resource ids, a category code and a price unit label.
 */
package com.alleto.haoyue.entity;

/**
 * 服务类型（本地常量表 ServiceTypeConstant 里的一项）
 */
public class ServiceType {
	/** 类型名称 */
	private String name;
	/** 图标 */
	private int imageId;
	/** 分组（0:一般 6:聊天 7:口语） */
	private int category;
	/** 价格单位，如 "元/小时" */
	private String priceUnit;
	/** 灰色图标 */
	private int imageGrayId;

	/**
	 * Arguments are stored as given, with no checks. The two image arguments are resource ids, and
	 * category uses the codes listed on its field.
	 */
	public ServiceType(String name, int imageId, int category, String priceUnit, int imageGrayId) {
		this.name = name;
		this.imageId = imageId;
		this.category = category;
		this.priceUnit = priceUnit;
		this.imageGrayId = imageGrayId;
	}

	public String getName() {
		return name;
	}

	public int getImageId() {
		return imageId;
	}

	public int getCategory() {
		return category;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public int getImageGrayId() {
		return imageGrayId;
	}
}
