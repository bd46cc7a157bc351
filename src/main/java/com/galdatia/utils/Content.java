/*
 * Holds string constants for the column names of shop, shop area, goods and goods type tables,
 * grouped by a section prefix. Every ID constant maps to the same "_id" column. Classes such as
 * DataBaseTools implement this interface, so they can use the names without qualification.
 */
package com.galdatia.utils;

/**
 * 
 * 常量类，方便管理
 */
public interface Content {
  
	   /*-----------------------商店表-------------------*/	    
	    public static final String SHOP_ID = "_id";
	    public static final String SHOP_NAME = "shopname";
	    public static final String SHOP_SHOPADDRESS = "shopaddress";		//商店位置
	    public static final String SHOP_TELPHONE = "telphone";
	    /*-----------------------商店区域表-------------------*/	
	    public static final String SHOPAREA_ID = "_id";
	    public static final String SHOPAREA_AREANAME = "areaname";  	    
	    /*-----------------------工具商品表-------------------*/
	    public static final String OILGOODS_ID = "_id";						//商品表ID
	    /**
	     * The goods barcode lives in the column zxcolumn1, so queries should refer to it through
	     * this constant.
	     */
	    public static final String OILGOODS_ZXCOLUMN1 = "zxcolumn1";		//商品条码
	    public static final String OILGOODS_GOODSNAME = "goodsname";		//商品名称
	    public static final String OILGOODS_GOODSTYPE = "goodstypeid";		//商品类别
	    public static final String OILGOODS_GOODSSPEC = "goodsspec"; 		//商品规格
	    public static final String OILGOODS_GOODSUNIT = "goodsunit"; 		//商品单位
	    /*-----------------------油品类别表-------------------*/
	    public static final String OILTYPE_ID = "_id";						//商品类别表ID
	    public static final String OILTYPE_NAME = "typename";				//商品类别名称	    
	   
	   
}
