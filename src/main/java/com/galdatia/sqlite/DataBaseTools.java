/*
 * Wraps one SQLite database file kept under the path from PubUtil.getPHPath() plus
 * /scanner/database/scanner.db. Only open() assigns the database handle, so it must succeed before
 * any query or exec method is called. On first open it creates the BMS_GOODS table. Query methods
 * either return a live Cursor for the caller to close or read a count or boolean and close the
 * cursor themselves. close() and dbIsOpen() report on or release the shared handle.
 */
package com.galdatia.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdatia.utils.Content;
import com.galdatia.utils.PubUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 数据库的操作类
 */
public class DataBaseTools implements Content {

	/**
	 * Replaced by a new helper on every open() call.
	 */
	private DataBaseHelper2 dataBaseHelper;
	/**
	 * Shared by every query and exec method and assigned only in open(), so it stays null until
	 * open() succeeds.
	 */
	private SQLiteDatabase db;
	private Context mContext;
	
	public DataBaseTools(Context context){
		this.mContext=context;
	}
	
	


	/**
	 * 根据表名,查询所有类容
	 * @param context
	 * @param tableName
	 * @param ColumnNames 以逗号分隔的列名
	 * @return
	 */
	public Cursor GetAllData(Context context,String tableName, String ColumnNames) {
		// For example, "GOODSNAME,BATCH" becomes two column names; the returned cursor stays open
		// until the caller closes it.
		String[] arrColumnNames = ColumnNames.split(",");
		Cursor cursor= db.query(tableName, arrColumnNames, null, null, null, null, null);
		return cursor;
	}
	
	

	/**
	 * 获取指定条件的数据
	 * @param context
	 * @param sql
	 */
	public Cursor getLimitData(Context context,String sql) {
		// The cursor is returned open, and the caller must close it.
		Cursor cursor= db.rawQuery(sql, null);
		return cursor;
	}
	

	/**
	 * 根据sql语句得到查询节点数据
	 * @param sql
	 */
	public Cursor getNodeDataBySql(String sql) {
		Cursor cs = db.rawQuery(sql, null);
		return cs;
	}//end getNodeDataBySql

	/**
	 * 查询指定节点树结构数据或节点属性数据
	 * 
	 * @param sql
	 * @param id 结点id
	 * @return boolean  查询得到的数据条数大于0返回true,否则返回false
	 *         
	 */
	public boolean hasNodeData(String sql, String id) {
		// The id is bound as the only selection argument, so the sql is expected to hold one ?
		// placeholder.
		Cursor cs = db.rawQuery(sql, new String[] { id + "" });
		// The cursor is closed before returning, so only the boolean leaves this method.
		boolean hasData = cs.getCount() > 0;
		cs.close();
		return hasData;
	}

	
	
	/**
	 * 获取指定表记录数
	 * @param tableName
	 * @return
	 */
	public int getDataCount(String tableName) {
		// The alias "total" lets the count column be read by name below; tableName is joined into
		// the text unchanged.
		String sql="select count(*) total from "+tableName;
		Cursor cs = db.rawQuery(sql, null);
		int total=0;
		if(cs.getCount()>0){
			// count(*) yields one row, so the loop reads it once; an empty table gives 0.
			while(cs.moveToNext()){
				total=cs.getInt(cs.getColumnIndex("total"));
			}
		}
		cs.close();
		Log.e("sql-------------------", sql+"---"+total);
		return total;
	}//end getDataCount

	/**
	 * 判断查询语句是否有数据
	 * @param sql
	 * @return true有数据,false无数据
	 */
	public boolean ishasData(String sql){

		Cursor cs = db.rawQuery(sql, null);
		boolean hasData = cs.getCount() > 0;
		cs.close();
		return hasData;

	}

	/**
	 * 执行sql语句,返回执行结果.出现异常时返回false
	 * @param sql
	 * @return
	 */
	public boolean execSql(String sql) {
		boolean isSuccess = true;
		try {
			// A failing statement is logged and reported as false instead of being thrown.
			db.execSQL(sql);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}//end execSql

	/**
	 * 批量执行数据语句
	 * @param sqls sql语句集合
	 * @return true表示所有语句都执行成功,false表示没有都执行成功
	 */
	public boolean execBatchSql(ArrayList<String> sqls) {
		boolean isSuccess = true;
		try {			
			// If any statement throws, setTransactionSuccessful is skipped and endTransaction
			// rolls back every statement; for three statements where the second fails, none is
			// kept.
			db.beginTransaction();
			for(int i = 0; i < sqls.size(); i++){
				db.execSQL(sqls.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			isSuccess = false;
			Log.e("数据库操作","批量执行数据库sql失败,事务回滚");
			e.printStackTrace();
		}finally{			
			db.endTransaction();	
			// The caller's list is emptied whether the batch succeeded or not.
			sqls.clear();
			sqls.trimToSize();
			
		}
		return isSuccess;
	}//end execBatchSql

	/**
	 * 打开SD卡上的数据库,文件不存在时创建字段表
	 */
	public synchronized DataBaseTools open() {
		String 	DATABASE_PATH = PubUtil.getPHPath() + "/scanner/database";
		String databaseFilename = DATABASE_PATH + "/scanner.db";		
		dataBaseHelper = new DataBaseHelper2(mContext, "scanner.db", null, 1);
		boolean isCreateDB=false;
		try {				
			File dir = new File(DATABASE_PATH);
			if(!dir.exists()) dir.mkdirs();	
			// Checked before opening, so the table is created only for a file that did not exist
			// beforehand.
			if(!new File(databaseFilename).exists()) isCreateDB=true;
			
			db=dataBaseHelper.open(databaseFilename);
			if(isCreateDB)
				createDB();//创建字段表
			
		} catch (Exception ex) {
			// The exception is swallowed and this is still returned, so db may be left unset.
			Log.e("报警啦", "******************Exception数据库对象是null啦!sdcard存储问题********************");
			ex.printStackTrace();
		}
		return this;
	}
	
	//创建字段表
	private void createDB() {
		// Builds a single CREATE TABLE statement; IDENTIFIER is the unique primary key.
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE BMS_GOODS (");
		sb.append("  IDENTIFIER varchar(100) UNIQUE PRIMARY KEY,");  //唯一标识
		sb.append("  STATE varchar(2),");
		sb.append("  GOODSNAME varchar(100),");//产品名称
		sb.append("  NETWEIGHT varchar(40),");//净重
		sb.append("  TECHNOLOGY varchar(100),");//执行标准条码
		sb.append("  PRODUCTIONDATE varchar(30),");//生产日期
		sb.append("  SHELFLIFE varchar(30),");//保质期(月)
		sb.append("  BATCH varchar(50),");//生产批号
		sb.append("  PRODUCTSTANDARDCODE varchar(60),");//产品标准编码
		sb.append("  PROVENANCE varhar(100),");//产地
		sb.append("  PRODUCTCATE varchar(150),");//商品主要成份
		sb.append("  SUITABLEAGE varchar(50),");//适合人群
		sb.append("  INSTRUCTIONS varchar(500),");//说明书
		sb.append("  WARNING varchar(500)," );//注意事项
		sb.append("  INGREDIENTS varchar(60),");//配料表
		sb.append("  STORAGECONDITION varchar(500),");//贮存条件
		sb.append("  MNC varchar(500),");//配比提示
		sb.append("  OTHERINSTRUCTIONS varchar(500),");//其他说明
		sb.append("  ZYYLHGZM varchar(100),");//自愿遵守
		sb.append("  CPJCBG varchar(100),");//产品检测报告
		sb.append("  OQC varchar(100),");//OQC
		sb.append("  COMPANYNAME varchar(50),");//生产厂家
		sb.append("  ADDRESS varchar(100),");//生产地址
		sb.append("  WEB varchar(100),");
		sb.append("  CERTIFICATENUMBER varchar(50),");
		sb.append("  PRODUCTIONLICENSENUMBER varchar(50),");
		sb.append("  PNAMEANDCONTACT varchar(100),");
		sb.append("  CODEADS varchar(100),");
		sb.append("  SELFINFO1 varchar(100),");//自定义
		sb.append("  SELFINFO2 varchar(100),");
		sb.append("  SELFINFO3 varchar(100),");
		sb.append("  CREDATE varchar(40),");
		sb.append("  EXCOLUMN01 varchar(100),");
		sb.append("  EXCOLUMN02 varchar(100),");
		sb.append("  EXCOLUMN03 varchar(100),");
		sb.append("  EXCOLUMN04 varchar(100),");
		sb.append("  EXCOLUMN05 varchar(100),");
		sb.append("  EXCOLUMN06 varchar(100),");
		sb.append("  EXCOLUMN07 varchar(100),");
		sb.append("  EXCOLUMN08 varchar(100),");
		sb.append("  EXCOLUMN09 varchar(100),");
		sb.append("  EXCOLUMN10 varchar(100))");
		String sql = sb.toString();
		// Runs on the handle open() just obtained; any exception here is caught in open().
		db.execSQL(sql);
	}//end createDB
	 
	public void close() {
		try{
			// The guard makes close() harmless before open() or when called twice.
			if(db!=null&&db.isOpen()){
				db.close();		
			}
		}catch(Exception e){
		}
	}
	

	/**
	 * 判断数据库是否处于打开状态,未打开过时返回true
	 */
	public boolean dbIsOpen() {
		// Starts as true, so a never-opened instance, or one whose isOpen() throws, reports true.
		boolean isOpen = true;
		try {
			if(db!=null) 	isOpen = db.isOpen();		
		} catch (Exception e) {
			Log.e("DataBaseTools", "判断数据操作是否打出错");
			PubUtil.writeLog("<DataBaseTools>判断数据操作是否打出错");
			
		}
		return isOpen;
	}//end dbIsOpen
	
	
	
	
}
