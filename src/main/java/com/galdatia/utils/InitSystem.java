/*
 * Rebuilds the BMS_GOODS SQLite table while keeping its rows. initDataStruct reads 28 columns of
 * every row into ScannerDto objects, drops and re-creates the table with its full column set, then
 * re-inserts the saved rows as one batch. The three steps share one lazily created DataBaseTools
 * held in dao, and each step opens it before use. Only the 28 read columns are carried over, so
 * columns such as TECHNOLOGY or INGREDIENTS exist in the new table but come back NULL. Each step
 * catches its own exceptions and reports failure through a false result or an empty list.
 */
package com.galdatia.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galdatia.ScannerDto;
import com.galdatia.sqlite.DataBaseTools;

import java.util.ArrayList;
import java.util.LinkedList;

public class InitSystem {
	/**
	 * Single shared instance, created on the first getInstance call and never reset here.
	 */
	private static InitSystem m_init=null;
	/**
	 * Database helper shared by all three steps; whichever method runs first creates it from its
	 * own Context, and Contexts passed to later calls are not used for it.
	 */
	private DataBaseTools dao=null;
	private InitSystem() {
	}
	
	/**
	 * Returns every BMS_GOODS row as a ScannerDto, in cursor order, filled from 28 named columns.
	 * The list is empty, never null, when the table has no rows or when the read throws before any
	 * row, so the caller cannot tell a failed read from an empty table.
	 */
	private LinkedList selectBmsGoods(Context con){
		Cursor cs;
		StringBuilder sql = new StringBuilder();
		LinkedList<ScannerDto> recRet = new LinkedList<ScannerDto>();
		try
		{
		sql.delete(0, sql.length());
		sql.append("SELECT IDENTIFIER,STATE,GOODSNAME,NETWEIGHT,PRODUCTIONDATE,SHELFLIFE,");
		sql.append("BATCH,PRODUCTSTANDARDCODE,PRODUCTCATE,SUITABLEAGE,INSTRUCTIONS,CREDATE,");
		sql.append("WARNING,COMPANYNAME,ADDRESS,CERTIFICATENUMBER,PRODUCTIONLICENSENUMBER,PNAMEANDCONTACT,");
		sql.append("EXCOLUMN01,EXCOLUMN02,EXCOLUMN03,EXCOLUMN04,EXCOLUMN05,EXCOLUMN06,EXCOLUMN07,EXCOLUMN08,EXCOLUMN09,EXCOLUMN10 ");
		sql.append("from BMS_GOODS ");
		if (dao==null){
			dao = new DataBaseTools(con);
		}
    	
        	dao.open();
        	
        	cs = dao.getNodeDataBySql(sql.toString());
        	
        	sql.delete(0, sql.length());
        	
        	if(cs.getCount()>0)
			{				
				while (cs.moveToNext())	
				{
					ScannerDto recData = new ScannerDto();
					// Columns are looked up by name on each row, so their order in the SELECT does
					// not matter; a name missing from the SELECT gives index -1, getString then
					// throws, and the catch returns the rows already added.
					recData.setIdentifier(cs.getString(cs
							.getColumnIndex("IDENTIFIER")));
					recData.setState(cs.getString(cs
							.getColumnIndex("STATE")));
					recData.setGoodsname(cs.getString(cs
							.getColumnIndex("GOODSNAME")));
					recData.setNetweight(cs.getString(cs
							.getColumnIndex("NETWEIGHT")));
					recData.setProductiondate(cs.getString(cs
							.getColumnIndex("PRODUCTIONDATE")));
					recData.setShelflife(cs.getString(cs
							.getColumnIndex("SHELFLIFE")));
					recData.setBatch(cs.getString(cs
							.getColumnIndex("BATCH")));
					recData.setProductstandardcode(cs.getString(cs
							.getColumnIndex("PRODUCTSTANDARDCODE")));
					recData.setProductcate(cs.getString(cs
							.getColumnIndex("PRODUCTCATE")));
					recData.setSuitableage(cs.getString(cs
							.getColumnIndex("SUITABLEAGE")));
					recData.setInstructions(cs.getString(cs
							.getColumnIndex("INSTRUCTIONS")));
					recData.setCredate(cs.getString(cs
							.getColumnIndex("CREDATE")));
					recData.setWarning(cs.getString(cs
							.getColumnIndex("WARNING")));
					recData.setCompanyname(cs.getString(cs
							.getColumnIndex("COMPANYNAME")));
					recData.setAddress(cs.getString(cs
							.getColumnIndex("ADDRESS")));
					recData.setCertificatenumber(cs.getString(cs
							.getColumnIndex("CERTIFICATENUMBER")));
					recData.setProductionlicensenumber(cs.getString(cs
							.getColumnIndex("PRODUCTIONLICENSENUMBER")));
					recData.setPnameandcontact(cs.getString(cs
							.getColumnIndex("PNAMEANDCONTACT")));
					
					recData.setExcolumn01(cs.getString(cs
							.getColumnIndex("EXCOLUMN01")));
					recData.setExcolumn02(cs.getString(cs
							.getColumnIndex("EXCOLUMN02")));
					recData.setExcolumn03(cs.getString(cs
							.getColumnIndex("EXCOLUMN03")));
					recData.setExcolumn04(cs.getString(cs
							.getColumnIndex("EXCOLUMN04")));
					recData.setExcolumn05(cs.getString(cs
							.getColumnIndex("EXCOLUMN05")));
					recData.setExcolumn06(cs.getString(cs
							.getColumnIndex("EXCOLUMN06")));
					recData.setExcolumn07(cs.getString(cs
							.getColumnIndex("EXCOLUMN07")));
					recData.setExcolumn08(cs.getString(cs
							.getColumnIndex("EXCOLUMN08")));
					recData.setExcolumn09(cs.getString(cs
							.getColumnIndex("EXCOLUMN09")));
					recData.setExcolumn10(cs.getString(cs
							.getColumnIndex("EXCOLUMN10")));
					recRet.add(recData);
			    }
		 
			}
			cs.close();
		}catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		return recRet;
	}
	
	/**
	 * Drops BMS_GOODS and creates it again with 42 columns, returning true only when both
	 * statements ran without an exception. All existing rows are gone afterwards, so a caller must
	 * read them before calling this.
	 */
	private boolean initDB(Context con){
		boolean bRet = false;
		StringBuffer sb = new StringBuffer();
		try{
			
			if (dao==null){
				dao = new DataBaseTools(con);
			}
			dao.open();
			// The drop runs first so the create does not meet an existing table; any exception
			// from the drop skips the create and the method returns false.
			sb.append("drop table BMS_GOODS");		
			dao.execSql(sb.toString());
			sb.delete(0, sb.length());
			
			sb.append("CREATE TABLE BMS_GOODS (");
			// IDENTIFIER is the primary key, so two restored rows with the same identifier violate
			// the key during the batch insert.
			sb.append("  IDENTIFIER varchar(100) UNIQUE PRIMARY KEY,");
			sb.append("  STATE varchar(2),");
			sb.append("  GOODSNAME varchar(100),");
			sb.append("  NETWEIGHT varchar(40),");
			sb.append("  TECHNOLOGY varchar(100),");
			sb.append("  PRODUCTIONDATE varchar(30),");
			sb.append("  SHELFLIFE varchar(30),");
			sb.append("  BATCH varchar(50),");
			sb.append("  PRODUCTSTANDARDCODE varchar(60),");
			sb.append("  PROVENANCE varhar(100),");
			sb.append("  PRODUCTCATE varchar(150),");
			sb.append("  SUITABLEAGE varchar(50),");
			sb.append("  INSTRUCTIONS varchar(500),");
			sb.append("  WARNING varchar(500),");
			sb.append("  INGREDIENTS varchar(60),");
			sb.append("  STORAGECONDITION varchar(500),");
			sb.append("  MNC varchar(500),");
			sb.append("  OTHERINSTRUCTIONS varchar(500),");
			sb.append("  ZYYLHGZM varchar(100),");
			sb.append("  CPJCBG varchar(100),");
			sb.append("  OQC varchar(100),");
			sb.append("  COMPANYNAME varchar(50),");
			sb.append("  ADDRESS varchar(100),");
			sb.append("  WEB varchar(100),");
			sb.append("  CERTIFICATENUMBER varchar(50),");
			sb.append("  PRODUCTIONLICENSENUMBER varchar(50),");
			sb.append("  PNAMEANDCONTACT varchar(100),");
			sb.append("  CODEADS varchar(100),");
			sb.append("  SELFINFO1 varchar(100),");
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
			
			dao.execSql(sb.toString());		
			sb.delete(0, sb.length());
			sb.trimToSize();
			bRet = true;
		}catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		return bRet;
	}
	
	// quotes a value as an SQL string literal, doubling single quotes so the value cannot end it
	private static String sqlEscape(String value){
		// A null field stays SQL NULL. Example: O'Brien becomes 'O''Brien'.
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * Builds one INSERT per saved row over the same 28 columns, in the order selectBmsGoods reads
	 * them, and runs them together through execBatchSql; true means the batch call reported
	 * success.
	 */
	private boolean recoverData(Context con,LinkedList<ScannerDto> prev){
		boolean bRet = false;
		StringBuilder sql = new StringBuilder();
		ArrayList<String> sqls = null;
		try{
			for (int i=0;i<prev.size();i++){
				ScannerDto recData = prev.get(i);
				sql.delete(0, sql.length());
				sql = new StringBuilder();					
				sql.append("insert into BMS_GOODS (IDENTIFIER,STATE,GOODSNAME,NETWEIGHT,PRODUCTIONDATE,SHELFLIFE,");
				sql.append("BATCH,PRODUCTSTANDARDCODE,PRODUCTCATE,SUITABLEAGE,INSTRUCTIONS,CREDATE,");
				sql.append("WARNING,COMPANYNAME,ADDRESS,CERTIFICATENUMBER,PRODUCTIONLICENSENUMBER,PNAMEANDCONTACT,");
				sql.append("EXCOLUMN01,EXCOLUMN02,EXCOLUMN03,EXCOLUMN04,EXCOLUMN05,EXCOLUMN06,EXCOLUMN07,EXCOLUMN08,EXCOLUMN09,EXCOLUMN10) ");
				sql.append("values (");
				// Each value goes through sqlEscape, so a quote inside a field stays data, and a
				// null getter result is stored as NULL rather than as the text null.
				sql.append(sqlEscape(recData.getIdentifier())+",");
				sql.append(sqlEscape(recData.getState())+",");
				sql.append(sqlEscape(recData.getGoodsname())+",");
				sql.append(sqlEscape(recData.getNetweight())+",");
				sql.append(sqlEscape(recData.getProductiondate())+",");
				sql.append(sqlEscape(recData.getShelflife())+",");
				sql.append(sqlEscape(recData.getBatch())+",");
				sql.append(sqlEscape(recData.getProductstandardcode())+",");
				sql.append(sqlEscape(recData.getProductcate())+",");
				sql.append(sqlEscape(recData.getSuitableage())+",");
				sql.append(sqlEscape(recData.getInstructions())+",");
				sql.append(sqlEscape(recData.getCredate())+",");
				sql.append(sqlEscape(recData.getWarning())+",");
	
				sql.append(sqlEscape(recData.getCompanyname())+",");
				sql.append(sqlEscape(recData.getAddress())+",");
				sql.append(sqlEscape(recData.getCertificatenumber())+",");
				sql.append(sqlEscape(recData.getProductionlicensenumber())+",");
				sql.append(sqlEscape(recData.getPnameandcontact())+",");
				sql.append(sqlEscape(recData.getExcolumn01())+",");
				sql.append(sqlEscape(recData.getExcolumn02())+",");
				sql.append(sqlEscape(recData.getExcolumn03())+",");
				sql.append(sqlEscape(recData.getExcolumn04())+",");
				sql.append(sqlEscape(recData.getExcolumn05())+",");
				sql.append(sqlEscape(recData.getExcolumn06())+",");
				sql.append(sqlEscape(recData.getExcolumn07())+",");
				sql.append(sqlEscape(recData.getExcolumn08())+",");
				sql.append(sqlEscape(recData.getExcolumn09())+",");
				sql.append(sqlEscape(recData.getExcolumn10())+")");
				// The list is created on the first row, so for an empty input it stays null, the
				// database block below is skipped and true is returned without touching the
				// database.
				if(sqls==null){
					sqls = new ArrayList<String>();
				}
				sqls.add(sql.toString());
			}
			
			if(sqls!=null){
				if (dao==null){
					dao = new DataBaseTools(con);
				}
				dao.open();
				// A failed batch is rolled back and reported as a failed restore.
				if(!dao.execBatchSql(sqls)){
					return bRet;
				}
				sqls.clear();
				sqls.trimToSize();
			}			
			sql.delete(0, sql.length());
			bRet = true;
		}catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		return bRet;
	}
	
	/**
	 * Backs up, rebuilds, then restores BMS_GOODS, returning true only when the rebuild and the
	 * restore both succeed. An empty table or a failed read leads to no rebuild and a false
	 * result, so false does not by itself mean any data was harmed.
	 */
	public boolean initDataStruct(Context con){
		boolean bRet = false;
		
		LinkedList<ScannerDto> list_prev = null;
		try{
			Log.e("", "先备份数据");
			list_prev = selectBmsGoods(con);
			// When a rebuild runs, the pauses total 2.7 seconds (200 + 1500 + 1000 ms), all spent
			// blocking the calling thread.
			Thread.sleep(200);
			if (list_prev!=null && list_prev.size()>0){
				Log.e("", "重新创建数据库");
				//重新建立数据库
				bRet = initDB(con);
				// If the rebuild succeeds but the restore fails, the backed-up rows exist only in
				// list_prev and are lost when this method returns; false is returned then.
				Thread.sleep(1500);
			}
			
			// bRet is still false here when no rows were read, so an empty table never reaches
			// recoverData.
			if (bRet){
				Log.e("", "恢复数据");
				bRet = recoverData(con,list_prev);
				Thread.sleep(1000);
			}
		}catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		return bRet;
	}
	
	
	 /**
	  * Lazily creates the single instance; synchronized so two threads calling at once cannot each
	  * construct one.
	  */
	 public static synchronized InitSystem getInstance(){
	 	 
	 	if(m_init == null)
	 	{
	 		m_init = new InitSystem();
	 	}
	 	
	 	return m_init;
	 }
}
