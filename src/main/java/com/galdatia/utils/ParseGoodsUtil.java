/*
 * Turns an XML reply describing one product into a stored row in the local bms_goods table and
 * reads such rows back. parseNoteMain first rejects empty or error replies, then exParse parses
 * the text with DOM and walks root, ListRecords, record, then header and metadata children, and
 * exParseMetadata fills a ScannerDto field by field. adjustScannerDto then deletes any row with
 * the same identifier before inserting the new one, so each identifier is stored at most once.
 * findGoodsById and findGoodsPage run SELECTs on the same table. All callers share one instance
 * from getInstance, and with it one SQL builder and one lazily created database helper that each
 * database method opens and closes itself.
 */
package com.galdatia.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galdatia.ScannerDto;
import com.galdatia.sqlite.DataBaseTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 商品信息解析保存工具类
 *
 */
public class ParseGoodsUtil {
	/**
	 * Holder for the shared instance, set on the first getInstance call and never cleared.
	 */
	private static ParseGoodsUtil parseGoodsUtil = null;
	/**
	 * One builder reused by every query and insert; each method empties it before appending, so
	 * two calls running at once would mix their SQL text.
	 */
	private StringBuilder sql=new StringBuilder();
	/**
	 * Created on first database use with the caller's context and kept for later calls; each
	 * method opens it before use and closes it afterwards.
	 */
	private DataBaseTools dao;
	/**
	 * 检查http返回的数据是否正确
	 * @param context 上下文信息
	 * @param xmlContent 返回的xml文本内容
	 * @return
	 */
	private boolean beforeParseNote(Context context,String xmlContent){
		boolean bRet = false;
		
		try {
			// A null or empty reply is rejected, and parseNoteMain then stops before any parsing.
			if(null == xmlContent || xmlContent.equalsIgnoreCase("")){
				//返回数据为空
				return bRet;
			}else{
				// The marker is matched anywhere in the raw text, including inside a field value,
				// and any match rejects the whole reply.
				if(xmlContent.indexOf("errorMessage")>=0){
					return bRet;
				}
			}
			
			bRet = true;
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeLog(PubUtil.getErrorInfoFromException(e));
		}finally{
			
		}
		
		return bRet;
	}
	/**
	 * Returns a parsed DOM or null. With iFlag 1 the argument is a file path, with iFlag 0 it is
	 * the XML text itself; with any other flag no input source is set, the parse call throws, and
	 * the error is logged and null is returned.
	 */
	private Document parseDom(String xmlFile,int iFlag){
		Document doc = null;
		InputSource is =null;
		InputStream inputstream = null;

		try {
			 // 创建一个解析器工厂对象
			 DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			 // 禁止解析外部实体
			 try {
				 // If the factory does not support these features, the exception is swallowed and
				 // parsing goes ahead with the factory's defaults.
				 domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
				 domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 } catch (Exception ignored) {
			 }
			 // 创建一个具体的解析器
			 DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			 // 使用解析器来解析指定的xml文件
			 // 此时,我们得到了一个Document对象
			 if(iFlag==1){
				 
				 inputstream = new FileInputStream(xmlFile);
				 // The file's charset is detected first so the reader decodes its bytes correctly;
				 // when nothing is detected, gb2312 is used.
				 String charSet = PubUtil.getCharSet(xmlFile);
				 if(StringUtils.isEmpty(charSet)){
					 charSet = "gb2312";
				 }
				 InputStreamReader streamReader = new InputStreamReader(inputstream, charSet);
				 is = new InputSource(streamReader);
			 }else{
				 // The exParse path uses this branch, passing the reply text straight in through a
				 // StringReader.
				 if(iFlag==0){
					 Reader rd = new StringReader(xmlFile);  
					 is = new InputSource(rd);  
				 }
			 }
			 doc = dombuilder.parse(is);
			 if(inputstream!=null){
				 inputstream.close();
			 }
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeDownLog(PubUtil.getErrorInfoFromException(e));
		}finally{
			
		}
		// Callers receive null on any failure, so a caller that reads from the result needs to
		// expect that case.
		return doc;	
	}
	/**
	 * 对xml文本进行预处理，增加替换字符，删除不需要的字符串
	 * @param filePath 文本路径
	 */
	private String beforeParse(String filePath){
		String filecontent = "";
		File xmlFile = null;
		
		try {
			xmlFile = new File(filePath);
			long ln = xmlFile.length();
			// The buffer size comes from the file length cast to int, and the whole file is taken
			// from a single read call.
			byte[] bytesfile = new byte[(int) ln];  
			FileInputStream fi = new FileInputStream(filePath);  
			fi.read(bytesfile);   
			fi.close();		
			// The bytes are decoded with the platform default charset, not with the detection that
			// parseDom uses.
			filecontent = new String(bytesfile);
			
			// The three replacements run in this order, so the ampersand escaping has already
			// happened when the later patterns are applied.
			filecontent = filecontent.replaceAll("&", "&amp;");
			//替换掉br标签，编码后不含br标签
			filecontent = filecontent.replaceAll("&lt;br&gt;", "");
			//删除字符串中的空行
			filecontent = filecontent.replaceAll("[\\n\\r]*", "");
		}catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			
		}
		return filecontent;
	}
	/**
	 * 获取当前节点的值
	 * @param rowElement
	 * @return
	 */
	private String getNodeValue(Node rowElement){
		
		// Returns "" when the element has no child element named value.
		String nodeValue = "";		
		String subNodeName = "";
		String subNodeValue  = "";
			
		try {
			NodeList nodes = rowElement.getChildNodes();
			// Each child element is checked. For <name><value>Tea</value></name> the result is
			// "Tea", and when there are several value children the last one wins.
			for (int i = 0; i < nodes.getLength(); i++) {
				//获取元始数据节点的子节点
				Node node = nodes.item(i);
				if(node.getNodeType()==Node.TEXT_NODE){
					continue;
				}
				subNodeName = node.getNodeName();
				subNodeValue = node.getTextContent();
				if(subNodeName.equalsIgnoreCase("value")){
					nodeValue = subNodeValue;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			
		}
		return nodeValue;
	}
	/**
	 * Writes the ingredient text to a file and returns true only when the directory is ready and
	 * the file was written.
	 */
	private boolean saveIngredients(Context context,String ingredients,String fileName){
		boolean bRet = false;		
		String filePath = "";
		
		try {
			// The target directory comes from a stored preference; when it is empty, a default
			// folder under the SD card path is created and used instead.
			filePath = PubSharedPreferences.getValue(context, "FDATA", "String");
			//判断字符串是否为空
			if(filePath == null || filePath.equalsIgnoreCase("")){
				//创建默认目录
				bRet = PubUtil.genFolder(PubUtil.getSDcardPath() + File.separator + "canner" + File.separator+ "fdata");
				// If the default folder cannot be created, nothing is written and false is
				// returned.
				if(!bRet){
					return bRet;
				}
				filePath = PubUtil.getSDcardPath() + File.separator + "canner" + File.separator + "fdata";
			}
			// The file name passed in is unique per call, so earlier ingredient files are not
			// overwritten.
			filePath = filePath + File.separator + fileName;
			bRet = PubUtil.genFile(filePath,ingredients,true);
			if(bRet){
				Log.e("saveIngredients","\u4fdd\u5b58\u6587\u4ef6\uff1a"+filePath);
				PubUtil.writeDownLog("\u4fdd\u5b58\u6587\u4ef6\uff1a"+filePath);
			}
		}catch (Exception e) {
			e.printStackTrace();	
		}finally{
			
		}
		return bRet;
	}
	/**
	 * Builds a ScannerDto from the children of a metadata element. Names are matched without
	 * regard to case, unknown names are ignored, a repeated name overwrites the earlier value, and
	 * fields with no matching element stay unset.
	 */
	private ScannerDto exParseMetadata(Context context,Node rowElement){
		
		ScannerDto scannerDto = new ScannerDto();
		Node node;
		NodeList nodes ;		
		String subNodeName = "";
		String subNodeValue  = "";
			
		try {
			nodes = rowElement.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				//获取元始数据节点的子节点
				node = nodes.item(i);
				if(node.getNodeType()==Node.TEXT_NODE){
					continue;
				}
				subNodeName = node.getNodeName();
				subNodeValue = node.getTextContent();
				if(subNodeName.equalsIgnoreCase("name")){
					scannerDto.setGoodsname(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("netWeight")){
					scannerDto.setNetweight(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("technology")){
					scannerDto.setTechnology(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("productionDate")){
					scannerDto.setProductiondate(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("shelfLife")){
					scannerDto.setShelflife(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("batch")){
					scannerDto.setBatch(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("productStandardCode")){
					scannerDto.setProductstandardcode(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("productCategoryAndAttribute")){
					scannerDto.setProductcate(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("provenance")){
					scannerDto.setProvenance(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("suitableAge")){
					scannerDto.setSuitableage(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("instructions")){
					scannerDto.setInstructions(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("warning")){
					scannerDto.setWarning(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("ingredients")){
					// Only the generated file name is stored in the dto, not the ingredient text,
					// and only when the file was saved.
					if(this.getNodeValue(node)!=null && !this.getNodeValue(node).equalsIgnoreCase("")){
						 //配料信息保存到文件，记录文件名称
						 subNodeValue = System.currentTimeMillis()+".txt";
						 // The name is a millisecond count followed by .txt. If saving fails, the
						 // ingredients field stays unset and the rest of the record is still
						 // filled.
						 if(this.saveIngredients(context,this.getNodeValue(node),subNodeValue)){
							 scannerDto.setIngredients(subNodeValue);	
						 }
					}
				}else if(subNodeName.equalsIgnoreCase("storagecondition")){
					scannerDto.setStoragecondition(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("mainNutritionalCompositionAndContent")){
					scannerDto.setMnc(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("otherInstructions")){
					scannerDto.setOtherinstructions(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("zyylhgzm")){
					scannerDto.setZyylhgzm(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("cpjcbg")){
					scannerDto.setCpjcbg(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("otherQualityCommitment")){
					scannerDto.setOqc(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("companyname")){
					scannerDto.setCompanyname(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("address")){
					scannerDto.setAddress(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("web")){
					scannerDto.setWeb(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("certificateURL")){
					// Several incoming fields go into generic extra columns: certificateURL into
					// EXCOLUMN04, certificateDate into EXCOLUMN02, productionLicenseDate into
					// EXCOLUMN01 and rawmaterialSource into EXCOLUMN10. adjustScannerDto writes
					// those same columns, and the find methods read them back.
					scannerDto.setExcolumn04(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("certificateNumber")){
					scannerDto.setCertificatenumber(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("certificateDate")){
					scannerDto.setExcolumn02(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("productionLicenseNumber")){
					scannerDto.setProductionlicensenumber(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("productionLicenseDate")){
					scannerDto.setExcolumn01(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("pNameAndContact")){
					scannerDto.setPnameandcontact(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("codeads")){
					scannerDto.setCodeads(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("rawmaterialSource")){
					scannerDto.setExcolumn10(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("selfinfo1")){
					scannerDto.setSelfinfo1(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("selfinfo2")){
					scannerDto.setSelfinfo2(this.getNodeValue(node));
				}else if(subNodeName.equalsIgnoreCase("selfinfo3")){
					scannerDto.setSelfinfo3(this.getNodeValue(node));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			
		}
		// When an exception occurs part way through, the fields filled so far are kept and the
		// object is still returned.
		return scannerDto;		
	}
	/**
	 * 解析http返回的xml报文，获取指标数据
	 * @param context 上下文
	 * @param xmlContent xml文本内容
	 * @return
	 */
	private boolean exParse(Context context,String xmlContent){
		boolean bRet = false;
		boolean bExit = false; //是否退出标记
		
		String identifier = "";
		String state = "";
		String messageid = "";
		Node rowElement;
		NodeList nodes ;
		NodeList subNodes ;
		//获取单个属性数据
		Node subNode;
		short subNodeType;
		String subNodeName = "";
		String subNodeValue  = "";
		//商品实体类对象
		ScannerDto scannerDto = null;
		//商品实体类集合
		List scannerDtoList = null;
		
		try {
			PubUtil.writeLog(xmlContent);
			Document doc = this.parseDom(xmlContent,0);
			//获取xml文件，(有用)文件数据的头结点
			Element root = doc.getDocumentElement();
			//获取根节点的子节点列表
			nodes = root.getChildNodes();
			// First pass over the root's children. It collects messageid and stops at ListRecords,
			// so a messageid that comes after ListRecords is never read.
			for (int i = 0; i < nodes.getLength(); i++) {
				rowElement = nodes.item(i);
				// A text node here is whitespace between elements. It is skipped so that only
				// element children are matched by name.
				subNodeType = rowElement.getNodeType();
				if(subNodeType==Node.TEXT_NODE){
					continue;
				}
				subNodeName = rowElement.getNodeName();
				
				if(subNodeName.equalsIgnoreCase("ListRecords")){
					// The loop variable's list is replaced here, and the break right after keeps
					// the loop from continuing over the new list with the old index.
					nodes = rowElement.getChildNodes();
					break;
				}else if(subNodeName.equalsIgnoreCase("messageid")){
					subNodeValue = rowElement.getTextContent();
					messageid = subNodeValue;
				}
			}
			//如果返回的数据为0条，直接返回
			if(messageid.equalsIgnoreCase("0")){
				return bRet;
			}
			// Second pass: only the first record element is used, and any further records in the
			// reply are ignored.
			for (int i = 0; i < nodes.getLength(); i++) {
				rowElement = nodes.item(i);
				subNodeType = rowElement.getNodeType();
				if(subNodeType==Node.TEXT_NODE){
					continue;
				}
				subNodeName = rowElement.getNodeName();
				
				if(subNodeName.equalsIgnoreCase("record")){
					nodes = rowElement.getChildNodes();
					break;
				}
			
			}
			// Third pass over the record's children. The header supplies identifier and state, and
			// the metadata element supplies the rest of the fields.
			for (int i = 0; i < nodes.getLength(); i++) {
				//获取记录节点的子节点,即，获取header、metadata节点
				rowElement = nodes.item(i);
				subNodeType = rowElement.getNodeType();
				if(subNodeType==Node.TEXT_NODE){
					continue;
				}
				subNodeName = rowElement.getNodeName();
				
				if(subNodeName.equalsIgnoreCase("header")){
					Log.e("",subNodeName);
					subNodes = rowElement.getChildNodes();
					for (int j = 0; j < subNodes.getLength(); j++) {
						subNode = subNodes.item(j);
						if(subNode.getNodeType()==Node.TEXT_NODE){
							continue;
						}
						subNodeName = subNode.getNodeName();
						subNodeValue = subNode.getTextContent();
						if(subNodeName.equalsIgnoreCase("identifier")){
							identifier = subNodeValue;
						}else if(subNodeName.equalsIgnoreCase("state")){
							state = subNodeValue;
						}
					}
				}else if(subNodeName.equalsIgnoreCase("metadata")){
					Log.e("",subNodeName);
					// If the record holds more than one metadata element, the last one replaces
					// the earlier objects.
					scannerDto = this.exParseMetadata(context,rowElement);
				}
			}
			// Identifier and state are set after the loop, so it does not matter whether header
			// comes before or after metadata.
			scannerDto.setIdentifier(identifier);
			scannerDto.setState(state);
			if(!bExit){
				scannerDtoList = new ArrayList();
			}
			// The list always holds exactly one object here, and the result of the database write
			// becomes the method's result.
			scannerDtoList.add(scannerDto);
			if(scannerDtoList!=null&&scannerDtoList.size()>0){
				bRet = this.adjustScannerDto(context, scannerDtoList);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeLog(PubUtil.getErrorInfoFromException(e));
		}finally{
			
		}
		return bRet;
	}
	/**
	 * Delegates to exParse and turns any escaped exception into a logged false result.
	 */
	private boolean parsing(Context context,String xmlContent,int bType){
		boolean bRet = false;
		boolean saveCurr = false;
        File[] files = null ;

		try {
			
			bRet = this.exParse(context, xmlContent);
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeLog(PubUtil.getErrorInfoFromException(e));
		}finally{
			if (saveCurr){
				if(files.length>0){
				PubUtil.resetArray(files);
				}
			}
		}
		return bRet;
	}
	/**
	 * 判断解析后操作的状态
	 */
	private boolean afterParse(){
		// Returns true without checking anything.
		boolean bRet = true;
		
		
		return bRet;
	}
	
	//转义单引号，防止SQL注入
	private static String escapeSql(Object value){
		// A missing field is stored as "", as PROVENANCE already is, not as the text "null".
		return value == null ? "" : String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Writes the list to the database in two separate batches. Deletes for every identifier run
	 * first, then inserts for every object with a non-empty identifier, so a record is replaced,
	 * not duplicated. Returns true only when both batches finish without an exception.
	 */
	private boolean adjustScannerDto(Context context,List list){
		boolean bRet = false;
		
		try {
			ScannerDto scannerDto;
			ArrayList<String> sqls = null;
			for(int i=0;i<list.size();i++){
				scannerDto = (ScannerDto)list.get(i);
				//如果存在则直接删除，然后增加
				if(sqls == null){
					sqls = new ArrayList<String>();
				}
				// A delete is queued for every object, including one whose identifier is empty,
				// while the insert loop below skips those objects.
				sqls.add("delete from bms_goods where IDENTIFIER='"+escapeSql(scannerDto.getIdentifier())+"'");
			}
			//首先执行sql集合删除，防止重复数据
			if(dao==null){
				dao = new DataBaseTools(context);	
			}
			// The connection is opened for the delete batch and closed again before the inserts
			// are built, and then reopened for the inserts.
			dao.open();
			dao.execBatchSql(sqls);
			sqls.clear();
			sqls.trimToSize();
			sqls = null;
			if(dao.dbIsOpen()){
				dao.close();
			}
			//重新生成增加商品数据的sql集合
			for(int i=0;i<list.size();i++){
				scannerDto = (ScannerDto)list.get(i);
				if(StringUtils.isNotEmpty(scannerDto.getIdentifier())){
					// The shared builder is emptied and replaced for each object, so every queued
					// statement holds exactly one insert.
					sql.delete(0, sql.length());
					sql=null;
					sql = new StringBuilder();
					// The column list and the values below must stay in the same order and count,
					// 42 each; adding a column means changing both places.
					sql.append("insert into BMS_GOODS (IDENTIFIER,STATE,GOODSNAME,NETWEIGHT,TECHNOLOGY,PRODUCTIONDATE,SHELFLIFE,");
					sql.append("BATCH,PRODUCTSTANDARDCODE,PROVENANCE,PRODUCTCATE,SUITABLEAGE,INSTRUCTIONS,CREDATE,");
					sql.append("WARNING,INGREDIENTS,STORAGECONDITION,MNC,OTHERINSTRUCTIONS,ZYYLHGZM,CPJCBG,OQC,");
					sql.append("COMPANYNAME,ADDRESS,WEB,CERTIFICATENUMBER,PRODUCTIONLICENSENUMBER,PNAMEANDCONTACT,CODEADS,SELFINFO1,SELFINFO2,SELFINFO3,");
					sql.append("EXCOLUMN01,EXCOLUMN02,EXCOLUMN03,EXCOLUMN04,EXCOLUMN05,EXCOLUMN06,EXCOLUMN07,EXCOLUMN08,EXCOLUMN09,EXCOLUMN10) ");
					sql.append("values (");
					sql.append("'"+escapeSql(scannerDto.getIdentifier())+"',");//IDENTIFIER
					sql.append("'"+escapeSql(scannerDto.getState())+"',");//STATE
					sql.append("'"+escapeSql(scannerDto.getGoodsname())+"',");//GOODSNAME
					sql.append("'"+escapeSql(scannerDto.getNetweight())+"',");//NETWEIGHT
					sql.append("'"+escapeSql(scannerDto.getTechnology())+"',");//TECHNOLOGY
					sql.append("'"+escapeSql(scannerDto.getProductiondate())+"',");//PRODUCTIONDATE
					sql.append("'"+escapeSql(scannerDto.getShelflife())+"',");//SHELFLIFE
					sql.append("'"+escapeSql(scannerDto.getBatch())+"',");//BATCH
					sql.append("'"+escapeSql(scannerDto.getProductstandardcode())+"',");//PRODUCTSTANDARDCODE
					sql.append("'"+escapeSql(scannerDto.getProvenance()==null?"":scannerDto.getProvenance())+"',");//PROVENANCE
					sql.append("'"+escapeSql(scannerDto.getProductcate())+"',");//PRODUCTCATE
					sql.append("'"+escapeSql(scannerDto.getSuitableage())+"',");//SUITABLEAGE
					sql.append("'"+escapeSql(scannerDto.getInstructions())+"',");//INSTRUCTIONS
					// The creation time is the insert time, not a value from the reply;
					// findGoodsPage sorts on this column.
					sql.append("'"+DateHelper.getCurrentTimestampForString()+"',");//CREDATE
					sql.append("'"+escapeSql(scannerDto.getWarning())+"',");//WARNING
					sql.append("'"+escapeSql(scannerDto.getIngredients())+"',");//INGREDIENTS
					sql.append("'"+escapeSql(scannerDto.getStoragecondition())+"',");//STORAGECONDITION
					sql.append("'"+escapeSql(scannerDto.getMnc())+"',");//MNC
					sql.append("'"+escapeSql(scannerDto.getOtherinstructions())+"',");//OTHERINSTRUCTIONS
					sql.append("'"+escapeSql(scannerDto.getZyylhgzm())+"',");//ZYYLHGZM
					sql.append("'"+escapeSql(scannerDto.getCpjcbg())+"',");//CPJCBG
					sql.append("'"+escapeSql(scannerDto.getOqc())+"',");//OQC
					sql.append("'"+escapeSql(scannerDto.getCompanyname())+"',");//COMPANYNAME
					sql.append("'"+escapeSql(scannerDto.getAddress())+"',");//ADDRESS
					sql.append("'"+escapeSql(scannerDto.getWeb())+"',");//WEB
					sql.append("'"+escapeSql(scannerDto.getCertificatenumber())+"',");//CERTIFICATENUMBER
					sql.append("'"+escapeSql(scannerDto.getProductionlicensenumber())+"',");//PRODUCTIONLICENSENUMBER
					sql.append("'"+escapeSql(scannerDto.getPnameandcontact())+"',");//PNAMEANDCONTACT
					sql.append("'"+escapeSql(scannerDto.getCodeads())+"',");//CODEADS
					sql.append("'"+escapeSql(scannerDto.getSelfinfo1())+"',");//SELFINFO1
					sql.append("'"+escapeSql(scannerDto.getSelfinfo2())+"',");//SELFINFO2
					sql.append("'"+escapeSql(scannerDto.getSelfinfo3())+"',");//SELFINFO3
					sql.append("'"+escapeSql(scannerDto.getExcolumn01())+"',");//EXCOLUMN01
					sql.append("'"+escapeSql(scannerDto.getExcolumn02())+"',");//EXCOLUMN02
					// EXCOLUMN03 and EXCOLUMN05 to EXCOLUMN09 are always written as empty strings
					// because nothing in the parsed record maps to them.
					sql.append("'',");//EXCOLUMN03
					sql.append("'"+escapeSql(scannerDto.getExcolumn04())+"',");//EXCOLUMN04
					sql.append("'',");//EXCOLUMN05
					sql.append("'',");//EXCOLUMN06
					sql.append("'',");//EXCOLUMN07
					sql.append("'',");//EXCOLUMN08
					sql.append("'',");//EXCOLUMN09
					sql.append("'"+escapeSql(scannerDto.getExcolumn10())+"')");//EXCOLUMN10
					if(sqls == null){
						sqls = new ArrayList<String>();
					}
					sqls.add(sql.toString());
				}
			}
			// When no object had an identifier, no insert batch exists and the database is not
			// reopened.
			if(sqls!=null){
				if(dao==null){
					dao = new DataBaseTools(context);	
				}
				dao.open();
				dao.execBatchSql(sqls);
				sqls.clear();
				sqls.trimToSize();
				sqls = null;
			}
			sql.delete(0, sql.length());
			// Success is reported only after the insert batch, or its skip, completes without an
			// exception.
			bRet = true;	
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeLog(PubUtil.getErrorInfoFromException(e));
		}finally{
			// Closes the connection on both the success and the failure path, since an exception
			// may come after open.
			if(dao.dbIsOpen()){
				dao.close();
			}
		}
		return bRet;
	}
	/**
	 * 获取指定商品数据
	 * @param context
	 * @param identifier
	 * @return
	 */
	public ScannerDto findGoodsById(Context context,String identifier){
		// Stays null when no row matches or when the query fails.
		ScannerDto scannerDto = null;
		Cursor cs = null;
		
		try {
			sql.delete(0, sql.length());
			sql.append("SELECT IDENTIFIER,STATE,GOODSNAME,NETWEIGHT,TECHNOLOGY,PRODUCTIONDATE,SHELFLIFE,");
			sql.append("BATCH,PRODUCTSTANDARDCODE,PROVENANCE,PRODUCTCATE,SUITABLEAGE,INSTRUCTIONS,CREDATE,");
			sql.append("WARNING,INGREDIENTS,STORAGECONDITION,MNC,OTHERINSTRUCTIONS,ZYYLHGZM,CPJCBG,OQC,");
			sql.append("COMPANYNAME,ADDRESS,WEB,CERTIFICATENUMBER,PRODUCTIONLICENSENUMBER,PNAMEANDCONTACT,CODEADS,SELFINFO1,SELFINFO2,SELFINFO3,");
			sql.append("EXCOLUMN01,EXCOLUMN02,EXCOLUMN03,EXCOLUMN04,EXCOLUMN05,EXCOLUMN06,EXCOLUMN07,EXCOLUMN08,EXCOLUMN09,EXCOLUMN10 ");
			sql.append("from BMS_GOODS ");
			// The identifier goes through escapeSql, so a quote inside it, as in O'Brien, becomes
			// O''Brien and stays inside the string literal.
			sql.append("where IDENTIFIER='"+escapeSql(identifier)+"'");
			//连接数据库
			if(dao==null){
				dao = new DataBaseTools(context);		
			}
			dao.open();
			Log.e("",""+sql);
			// The SQL text is taken before the builder is cleared, since the builder is shared
			// with the other methods.
			cs = dao.getNodeDataBySql(sql.toString());
			sql.delete(0, sql.length());
			if(cs.getCount()>0){
				// If several rows share the identifier, each one replaces the last, and the final
				// row read is returned.
				while (cs.moveToNext()) {
					scannerDto = new ScannerDto();
					scannerDto.setIdentifier(cs.getString(cs.getColumnIndex("IDENTIFIER")));//IDENTIFIER
					scannerDto.setState(cs.getString(cs.getColumnIndex("STATE")));//STATE
					scannerDto.setGoodsname(cs.getString(cs.getColumnIndex("GOODSNAME")));//GOODSNAME
					scannerDto.setNetweight(cs.getString(cs.getColumnIndex("NETWEIGHT")));//NETWEIGHT
					scannerDto.setTechnology(cs.getString(cs.getColumnIndex("TECHNOLOGY")));//TECHNOLOGY
					scannerDto.setProductiondate(cs.getString(cs.getColumnIndex("PRODUCTIONDATE")));//PRODUCTIONDATE
					scannerDto.setShelflife(cs.getString(cs.getColumnIndex("SHELFLIFE")));//SHELFLIFE
					scannerDto.setBatch(cs.getString(cs.getColumnIndex("BATCH")));//BATCH
					scannerDto.setProductstandardcode(cs.getString(cs.getColumnIndex("PRODUCTSTANDARDCODE")));//PRODUCTSTANDARDCODE
					scannerDto.setProvenance(cs.getString(cs.getColumnIndex("PROVENANCE")));//PROVENANCE
					scannerDto.setProductcate(cs.getString(cs.getColumnIndex("PRODUCTCATE")));//PRODUCTCATE
					scannerDto.setSuitableage(cs.getString(cs.getColumnIndex("SUITABLEAGE")));//SUITABLEAGE
					scannerDto.setInstructions(cs.getString(cs.getColumnIndex("INSTRUCTIONS")));//INSTRUCTIONS
					scannerDto.setCredate(cs.getString(cs.getColumnIndex("CREDATE")));//CREDATE
					scannerDto.setWarning(cs.getString(cs.getColumnIndex("WARNING")));//WARNING
					scannerDto.setIngredients(cs.getString(cs.getColumnIndex("INGREDIENTS")));//INGREDIENTS
					scannerDto.setStoragecondition(cs.getString(cs.getColumnIndex("STORAGECONDITION")));//STORAGECONDITION
					scannerDto.setMnc(cs.getString(cs.getColumnIndex("MNC")));//MNC
					scannerDto.setOtherinstructions(cs.getString(cs.getColumnIndex("OTHERINSTRUCTIONS")));//OTHERINSTRUCTIONS
					scannerDto.setZyylhgzm(cs.getString(cs.getColumnIndex("ZYYLHGZM")));//ZYYLHGZM
					scannerDto.setCpjcbg(cs.getString(cs.getColumnIndex("CPJCBG")));//CPJCBG
					scannerDto.setOqc(cs.getString(cs.getColumnIndex("OQC")));//OQC
					scannerDto.setCompanyname(cs.getString(cs.getColumnIndex("COMPANYNAME")));//COMPANYNAME
					scannerDto.setAddress(cs.getString(cs.getColumnIndex("ADDRESS")));//ADDRESS
					scannerDto.setWeb(cs.getString(cs.getColumnIndex("WEB")));//WEB
					scannerDto.setCertificatenumber(cs.getString(cs.getColumnIndex("CERTIFICATENUMBER")));//CERTIFICATENUMBER
					scannerDto.setProductionlicensenumber(cs.getString(cs.getColumnIndex("PRODUCTIONLICENSENUMBER")));//PRODUCTIONLICENSENUMBER
					scannerDto.setPnameandcontact(cs.getString(cs.getColumnIndex("PNAMEANDCONTACT")));//PNAMEANDCONTACT
					scannerDto.setCodeads(cs.getString(cs.getColumnIndex("CODEADS")));//CODEADS
					scannerDto.setSelfinfo1(cs.getString(cs.getColumnIndex("SELFINFO1")));//SELFINFO1
					scannerDto.setSelfinfo2(cs.getString(cs.getColumnIndex("SELFINFO2")));//SELFINFO2
					scannerDto.setSelfinfo3(cs.getString(cs.getColumnIndex("SELFINFO3")));//SELFINFO3
					scannerDto.setExcolumn01(cs.getString(cs.getColumnIndex("EXCOLUMN01")));//EXCOLUMN01
					scannerDto.setExcolumn02(cs.getString(cs.getColumnIndex("EXCOLUMN02")));//EXCOLUMN02
					scannerDto.setExcolumn03(cs.getString(cs.getColumnIndex("EXCOLUMN03")));//EXCOLUMN03
					scannerDto.setExcolumn04(cs.getString(cs.getColumnIndex("EXCOLUMN04")));//EXCOLUMN04
					scannerDto.setExcolumn05(cs.getString(cs.getColumnIndex("EXCOLUMN05")));//EXCOLUMN05
					scannerDto.setExcolumn06(cs.getString(cs.getColumnIndex("EXCOLUMN06")));//EXCOLUMN06
					scannerDto.setExcolumn07(cs.getString(cs.getColumnIndex("EXCOLUMN07")));//EXCOLUMN07
					scannerDto.setExcolumn08(cs.getString(cs.getColumnIndex("EXCOLUMN08")));//EXCOLUMN08
					scannerDto.setExcolumn09(cs.getString(cs.getColumnIndex("EXCOLUMN09")));//EXCOLUMN09
					scannerDto.setExcolumn10(cs.getString(cs.getColumnIndex("EXCOLUMN10")));//EXCOLUMN10
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeLog("\u83b7\u53d6\u6307\u5b9a\u7684\u8d27\u54c1\u6570\u636e\u6570\u636e\u5931\u8d25\uff1a"+PubUtil.getErrorInfoFromException(e));
        }finally{
        	if(cs!=null){
        		cs.close();
        	}
        	// The cursor is closed before the connection so its data is released while the
        	// database is still open.
        	if(dao.dbIsOpen()){
				dao.close();
		    }
		}
		
		return scannerDto;
	}
	/**
	 * 分页查询货品信息
	 * @param context 上下文
	 * @param iPageItems 每页记录条数
	 * @param iPage 当前页数（从1开始）
	 * @return 货品信息列表 
	 */
	public LinkedList<ScannerDto> findGoodsPage(Context context,int iPageItems,int iPage){
		LinkedList<ScannerDto> linkedlist = new LinkedList<ScannerDto>();
		Cursor cs = null;
		
		try {
			// A page size of 0 falls back to 50 rows; other values, negative ones included, are
			// used as given.
			if(iPageItems==0){
				iPageItems = 50;
			}
			// Pages count from 1, and a smaller number returns an empty list without touching the
			// database.
			if(iPage<1){
				Log.e("","\u9875\u7801\u5fc5\u987b\u5927\u4e8e0,\u7f16\u53f7\u4ece1\u5f00\u59cb");
				return linkedlist;
			}
			// Rows to skip, for example page 3 with 50 rows per page gives (3-1)*50 = 100, so rows
			// 101 to 150 are returned.
			int iOffset = (iPage-1) * iPageItems;
			sql.delete(0, sql.length());
			sql.append("SELECT IDENTIFIER,STATE,GOODSNAME,NETWEIGHT,TECHNOLOGY,PRODUCTIONDATE,SHELFLIFE,");
			sql.append("BATCH,PRODUCTSTANDARDCODE,PROVENANCE,PRODUCTCATE,SUITABLEAGE,INSTRUCTIONS,CREDATE,");
			sql.append("WARNING,INGREDIENTS,STORAGECONDITION,MNC,OTHERINSTRUCTIONS,ZYYLHGZM,CPJCBG,OQC,");
			sql.append("COMPANYNAME,ADDRESS,WEB,CERTIFICATENUMBER,PRODUCTIONLICENSENUMBER,PNAMEANDCONTACT,CODEADS,SELFINFO1,SELFINFO2,SELFINFO3,");
			sql.append("EXCOLUMN01,EXCOLUMN02,EXCOLUMN03,EXCOLUMN04,EXCOLUMN05,EXCOLUMN06,EXCOLUMN07,EXCOLUMN08,EXCOLUMN09,EXCOLUMN10 ");
			sql.append("from BMS_GOODS ");
			// Sorting on CREDATE descending puts the most recently inserted goods on the first
			// page.
			sql.append("order by CREDATE desc ");
			sql.append("limit "+iPageItems+" Offset "+iOffset);
			//连接数据库
			if(dao==null){
				dao = new DataBaseTools(context);		
			}
			dao.open();
			cs = dao.getNodeDataBySql(sql.toString());
			sql.delete(0, sql.length());
			ScannerDto scannerDto = null;
			if(cs.getCount()>0){
				while (cs.moveToNext()) {
					scannerDto = new ScannerDto();
					scannerDto.setIdentifier(cs.getString(cs.getColumnIndex("IDENTIFIER")));//IDENTIFIER
					scannerDto.setState(cs.getString(cs.getColumnIndex("STATE")));//STATE
					scannerDto.setGoodsname(cs.getString(cs.getColumnIndex("GOODSNAME")));//GOODSNAME
					scannerDto.setNetweight(cs.getString(cs.getColumnIndex("NETWEIGHT")));//NETWEIGHT
					scannerDto.setTechnology(cs.getString(cs.getColumnIndex("TECHNOLOGY")));//TECHNOLOGY
					scannerDto.setProductiondate(cs.getString(cs.getColumnIndex("PRODUCTIONDATE")));//PRODUCTIONDATE
					scannerDto.setShelflife(cs.getString(cs.getColumnIndex("SHELFLIFE")));//SHELFLIFE
					scannerDto.setBatch(cs.getString(cs.getColumnIndex("BATCH")));//BATCH
					scannerDto.setProductstandardcode(cs.getString(cs.getColumnIndex("PRODUCTSTANDARDCODE")));//PRODUCTSTANDARDCODE
					scannerDto.setProvenance(cs.getString(cs.getColumnIndex("PROVENANCE")));//PROVENANCE
					scannerDto.setProductcate(cs.getString(cs.getColumnIndex("PRODUCTCATE")));//PRODUCTCATE
					scannerDto.setSuitableage(cs.getString(cs.getColumnIndex("SUITABLEAGE")));//SUITABLEAGE
					scannerDto.setInstructions(cs.getString(cs.getColumnIndex("INSTRUCTIONS")));//INSTRUCTIONS
					scannerDto.setCredate(cs.getString(cs.getColumnIndex("CREDATE")));//CREDATE
					scannerDto.setWarning(cs.getString(cs.getColumnIndex("WARNING")));//WARNING
					scannerDto.setIngredients(cs.getString(cs.getColumnIndex("INGREDIENTS")));//INGREDIENTS
					scannerDto.setStoragecondition(cs.getString(cs.getColumnIndex("STORAGECONDITION")));//STORAGECONDITION
					scannerDto.setMnc(cs.getString(cs.getColumnIndex("MNC")));//MNC
					scannerDto.setOtherinstructions(cs.getString(cs.getColumnIndex("OTHERINSTRUCTIONS")));//OTHERINSTRUCTIONS
					scannerDto.setZyylhgzm(cs.getString(cs.getColumnIndex("ZYYLHGZM")));//ZYYLHGZM
					scannerDto.setCpjcbg(cs.getString(cs.getColumnIndex("CPJCBG")));//CPJCBG
					scannerDto.setOqc(cs.getString(cs.getColumnIndex("OQC")));//OQC
					scannerDto.setCompanyname(cs.getString(cs.getColumnIndex("COMPANYNAME")));//COMPANYNAME
					scannerDto.setAddress(cs.getString(cs.getColumnIndex("ADDRESS")));//ADDRESS
					scannerDto.setWeb(cs.getString(cs.getColumnIndex("WEB")));//WEB
					scannerDto.setCertificatenumber(cs.getString(cs.getColumnIndex("CERTIFICATENUMBER")));//CERTIFICATENUMBER
					scannerDto.setProductionlicensenumber(cs.getString(cs.getColumnIndex("PRODUCTIONLICENSENUMBER")));//PRODUCTIONLICENSENUMBER
					scannerDto.setPnameandcontact(cs.getString(cs.getColumnIndex("PNAMEANDCONTACT")));//PNAMEANDCONTACT
					scannerDto.setCodeads(cs.getString(cs.getColumnIndex("CODEADS")));//CODEADS
					scannerDto.setSelfinfo1(cs.getString(cs.getColumnIndex("SELFINFO1")));//SELFINFO1
					scannerDto.setSelfinfo2(cs.getString(cs.getColumnIndex("SELFINFO2")));//SELFINFO2
					scannerDto.setSelfinfo3(cs.getString(cs.getColumnIndex("SELFINFO3")));//SELFINFO3
					scannerDto.setExcolumn01(cs.getString(cs.getColumnIndex("EXCOLUMN01")));//EXCOLUMN01
					scannerDto.setExcolumn02(cs.getString(cs.getColumnIndex("EXCOLUMN02")));//EXCOLUMN02
					scannerDto.setExcolumn03(cs.getString(cs.getColumnIndex("EXCOLUMN03")));//EXCOLUMN03
					scannerDto.setExcolumn04(cs.getString(cs.getColumnIndex("EXCOLUMN04")));//EXCOLUMN04
					scannerDto.setExcolumn05(cs.getString(cs.getColumnIndex("EXCOLUMN05")));//EXCOLUMN05
					scannerDto.setExcolumn06(cs.getString(cs.getColumnIndex("EXCOLUMN06")));//EXCOLUMN06
					scannerDto.setExcolumn07(cs.getString(cs.getColumnIndex("EXCOLUMN07")));//EXCOLUMN07
					scannerDto.setExcolumn08(cs.getString(cs.getColumnIndex("EXCOLUMN08")));//EXCOLUMN08
					scannerDto.setExcolumn09(cs.getString(cs.getColumnIndex("EXCOLUMN09")));//EXCOLUMN09
					scannerDto.setExcolumn10(cs.getString(cs.getColumnIndex("EXCOLUMN10")));//EXCOLUMN10
					linkedlist.add(scannerDto);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeLog("\u5206\u9875\u67e5\u8be2\u8d27\u54c1\u4fe1\u606f\u5931\u8d25\uff1a"+PubUtil.getErrorInfoFromException(e));
        }finally{
        	if(cs!=null){
        		cs.close();
        	}
        	if(dao!=null && dao.dbIsOpen()){
				dao.close();
		    }
		}		
		return linkedlist;
	}
	/**
	 * 解析http返回的xml报文，获取指标数据
	 * @param context 上下文
	 * @param xmlContent xml文本内容
	 * @param bType 数据类型
	 * @return true 成功，false 失败
	 */
	public boolean parseNoteMain(Context context,String xmlContent,int bType){
		// Public entry point. The result is true only when the reply passes the pre-check and the
		// parse-and-save step also succeeds.
		boolean bRet = false;
		
		try {
			Log.e("","\u8fdb\u884c\u89e3\u6790\u4e4b\u524d\u7684\u68c0\u67e5...");
			//解析之前的检查
			bRet = this.beforeParseNote(context, xmlContent);
			if(!bRet){
				Log.e("","\u89e3\u6790\u4e4b\u524d\u7684\u68c0\u67e5\u5931\u8d25");
				return bRet;
			}else{
				Log.e("","\u8fdb\u884c\u89e3\u6790...");
				// bType is passed on to parsing, which does not use it when choosing what to do.
				bRet = this.parsing(context, xmlContent, bType);
				if(!bRet){
					Log.e("","\u89e3\u6790\u4fdd\u5b58\u5931\u8d25");
					return bRet;
				}
			}
			// Reached only when both steps returned true.
			bRet = true;
		}catch (Exception e) {
			e.printStackTrace();
			PubUtil.writeLog(PubUtil.getErrorInfoFromException(e));
		}finally{
			
		}
		
		return bRet;
	}
	/**
	 * Synchronized so that concurrent first calls create only one instance; every caller then
	 * shares its SQL builder and database helper.
	 */
	public synchronized static ParseGoodsUtil getInstance() {
		if (parseGoodsUtil == null)
			parseGoodsUtil = new ParseGoodsUtil();
		return parseGoodsUtil;
	}
}
