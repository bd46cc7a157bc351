/*
 * Stores and reads typed values in two private SharedPreferences files, sunwebstar through
 * setValue and getValue and UserInfo through setUserValue and getUserValue. Each call passes the
 * value as a String plus a type word (String, int, float, long or boolean, matched
 * case-insensitively). Setters parse the text into that type before saving, and getters return the
 * stored value converted back to text.
 */
package com.galdatia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PubSharedPreferences {
    
    /**
     * Saves synchronously with commit. A number that does not parse throws NumberFormatException
     * to the caller, boolean text other than true in any case is saved as false, and an unknown
     * type word saves nothing.
     */
    public static void setValue(Context con, String key,String value,String type){
    	SharedPreferences preferences = con.getSharedPreferences("sunwebstar",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();  
        
		if(type.equalsIgnoreCase("String")){
			editor.putString(key, value);
		}else if(type.equalsIgnoreCase("int")){
			editor.putInt(key, Integer.parseInt(value));
		}else if(type.equalsIgnoreCase("float")){
			editor.putFloat(key, Float.parseFloat(value));
		}else if(type.equalsIgnoreCase("long")){
			editor.putLong(key, Long.parseLong(value));
		}else if(type.equalsIgnoreCase("boolean")){
			editor.putBoolean(key, Boolean.parseBoolean(value));
		}
		editor.commit();
    }
    
    /**
     * Missing keys give the type's default as text: "" for String, "0" for int and long, "0.0" for
     * float, "false" for boolean. An unknown type word, or a read that throws, such as a key
     * stored under another type, returns "".
     */
    public static String getValue(Context con, String key,String type){
    	String recVal="";
    	try
    	{
    	SharedPreferences preferences = con.getSharedPreferences("sunwebstar",Context.MODE_PRIVATE);
		if(type.equalsIgnoreCase("String")){
			recVal = preferences.getString(key, "");
		}else if(type.equalsIgnoreCase("int")){
			recVal= preferences.getInt(key, 0)+"";
		}else if(type.equalsIgnoreCase("float")){
			recVal = preferences.getFloat(key, 0)+"";
		}else if(type.equalsIgnoreCase("long")){
			recVal = preferences.getLong(key, 0)+"";
		}else if(type.equalsIgnoreCase("boolean")){
			recVal = preferences.getBoolean(key, false)+"";
		}
    	}catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return recVal;
    }
    
    /**
     * Same parsing and failure rules as setValue, written to the UserInfo file instead.
     */
    public static void setUserValue(Context con, String key,String value,String type){
    	SharedPreferences preferences = con.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();  
        
		if(type.equalsIgnoreCase("String")){
			editor.putString(key, value);
		}else if(type.equalsIgnoreCase("int")){
			editor.putInt(key, Integer.parseInt(value));
		}else if(type.equalsIgnoreCase("float")){
			editor.putFloat(key, Float.parseFloat(value));
		}else if(type.equalsIgnoreCase("long")){
			editor.putLong(key, Long.parseLong(value));
		}else if(type.equalsIgnoreCase("boolean")){
			editor.putBoolean(key, Boolean.parseBoolean(value));
		}
		editor.commit();
    }
    
    /**
     * Same defaults as getValue but with no catch, so a key stored under a different type throws
     * to the caller instead of returning "".
     */
    public static String getUserValue(Context con, String key,String type){
    	String recVal="";
    	SharedPreferences preferences = con.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		if(type.equalsIgnoreCase("String")){
			recVal = preferences.getString(key, "");
		}else if(type.equalsIgnoreCase("int")){
			recVal = preferences.getInt(key, 0)+"";
		}else if(type.equalsIgnoreCase("float")){
			recVal = preferences.getFloat(key, 0)+"";
		}else if(type.equalsIgnoreCase("long")){
			recVal = preferences.getLong(key, 0)+"";
		}else if(type.equalsIgnoreCase("boolean")){
			recVal = preferences.getBoolean(key, false)+"";
		}
		return recVal;
    }
}
