package com.galdatia.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.galdatia.utils.PubUtil;

import java.io.File;

public abstract class SDSQLiteOpenHelper {
	private static final String TAG = SDSQLiteOpenHelper.class.getSimpleName();
	private final Context mContext;
	private final String mName;
	private final int mNewVersion;
	private final SQLiteDatabase.CursorFactory mFactory;

	private SQLiteDatabase mDatabase = null;
	private boolean mIsInitializing = false;
	 /**
     * 创建数据库帮助对象
     *
     * @param context to use to open or create the database
     * @param name of the database file
     * @param factory to use for creating cursor objects, or null for the default
     * @param version number of the database (starting at 1)
     */
    public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
    	  // Versions start at 1; zero or negative values are rejected at construction.
    	  if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
    	  mContext = context;
    	  mName = name;
    	  mFactory = factory;
    	  mNewVersion = version;
    }
   
    /**
     * 得到一个可读的数据库操作对象
     * @return SQLiteDatabase  返回类型
     */
    public synchronized SQLiteDatabase openSDCardReadableDatabase(){
    	// This opens the same file as openSdCardDatabase, and creates it if missing, despite the
    	// name; the connection is writable.
    	String DATABASE_PATH = PubUtil.getPHPath() + "/scanner/database";
    	return SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + "/scanner.db", null);
    }
    
    /**
     * 创建和打开新的数据库对象
     * Very Important!!!!!!!!!!!!
     */
	public synchronized SQLiteDatabase openSdCardDatabase(){
		
		SQLiteDatabase database=null;
		final String 	DATABASE_PATH= PubUtil.getPHPath() + "/scanner/database";
		String path=DATABASE_PATH + "/scanner.db";
		 // Open failures are logged and swallowed, so null is returned instead of an exception;
		 // callers must handle null.
		 try{
			 Log.e(TAG, "SDSQLiteOpenHelper--1--SQLiteDatabaseCorruptException");
			 database = SQLiteDatabase.openOrCreateDatabase(path, null);
			 Log.e(TAG, "SDSQLiteOpenHelper--2--SQLiteDatabaseCorruptException");
		 } catch (SQLiteDatabaseCorruptException  e) {
				Log.e(TAG, "SDSQLiteOpenHelper SQLiteDatabaseCorruptException");
		 }catch (SQLiteException e) {
			    Log.e(TAG, "SDSQLiteOpenHelper SQLiteException");
		}finally{
			if(database==null){
				 Log.e(TAG, "SDSQLiteOpenHelper database==null");
			}
		}
		return database;
		
	}//end openSdCardDatabase

   
    /**
     * 根据名称得到数据库文件
     * @param name
     * @return
     */
    public File getDatabasePath(String name) {      
    	String EXTERN_PATH=null;
        //在这里得到SDcard上边的dir目录
        //dir SD卡主目录
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Log.i("SDcard?","isexts");
            EXTERN_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/scanner/database/";
            File f=new File(EXTERN_PATH);
            if(!f.exists()){
                f.mkdirs();
            }                        
            Log.i("DBDIR is:", EXTERN_PATH);           
        }
        else
        {
            Log.e("SDcard?","not isexts");
        }        
        // When storage is not mounted EXTERN_PATH stays null and the result is a file named "null"
        // followed by name, a relative path.
        return new File(EXTERN_PATH+name);
        
    }
  
    /**
     * Subclasses supply schema creation and upgrade; nothing in this class calls these hooks or
     * compares versions.
     */
    public abstract void onCreate(SQLiteDatabase db);
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Called when the database has been opened.
     *
     * @param db The database.
     */
    public void onOpen(SQLiteDatabase db) {
    }
}
