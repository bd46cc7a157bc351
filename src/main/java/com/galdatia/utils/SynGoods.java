/*
 * Fetches goods data for a scanned code from a web service and hands the decoded result to
 * ParseGoodsUtil for parsing and saving. requestGoodsInfo runs on the caller's thread: it picks a
 * server address, starts a background looper thread on first use, posts the code and address to
 * that thread's handler, then polls the shared volatile strResponse once a second until the worker
 * fills it. The worker calls ReqWebService and writes the reply, or "error", into strResponse. The
 * caller then strips the envelope, Base64-decodes the reply and cleans it up, and a timeout
 * triggers one retry with iDownLoadTimes raised to 1.
 */
package com.galdatia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galdatia.utils.base64.Base64;

import java.util.Vector;

public class SynGoods {
	
	/**
	 * Parameter names sent with every request; filled once on the first call, and their order
	 * matches the values the worker adds (code, "1", "0", "0").
	 */
	private Vector parameterName = new Vector();
	
	
	/**
	 * Assigned by the worker thread inside run(); volatile so the caller's wait loop sees it once
	 * it is set.
	 */
	private volatile Handler mThreadHandler = null;
	private DownLoadThread downLoadThread = null;
	/**
	 * Number of one-second polls before an attempt counts as timed out, so each attempt waits
	 * roughly 100 s plus the initial 1 s sleep.
	 */
	private int WEBSERVICES_TIMEOUT = 100;
	
	/**
	 * Shared between caller and worker: "" means still waiting, "error" means no usable reply, and
	 * anything else is the raw service reply.
	 */
	private volatile String strResponse = "";//服务器返回形成的字符串
	
	private boolean afterDownLoad(){
		return true;
	}

    /**
     * An iDownLoadTimes of 0 selects the first address and allows one retry, while 1 selects the
     * second address and allows none. Returns true only after a reply was parsed and saved;
     * timeouts, rejected replies, parse failures and exceptions give false.
     */
    public boolean requestGoodsInfo(Context context, String code ,int iDownLoadTimes){
		
		boolean bRet = false;
		try {
			
			//每次要重定向服务器
			String serverUrl = "http://goods-server.example:8080/handleSystem/service/HandleParseService";//服务器地址
			
			if(iDownLoadTimes == 1){
				serverUrl = "http://203.0.113.10:80/handleSystem/service/HandleParseService";//服务器地址
			}
			//配置了WEBSERVICEURL时，两次都用配置的地址
			String sURL = PubSharedPreferences.getValue(context, "WEBSERVICEURL", "String").trim();
			if(sURL.length() > 0){
				serverUrl = sURL;
			}
			Log.e("本次连接服务器：", serverUrl);
			
			//参数
			if(parameterName==null || parameterName.size()==0){
				parameterName.add("handleId");
				parameterName.add("relationFlag");
				parameterName.add("levelFlag");
				parameterName.add("deepRelationFlag");
			}
			
			// The thread is started once per instance, and later calls reuse its handler.
			if(downLoadThread == null){
				 downLoadThread = new DownLoadThread();
				 downLoadThread.start();
				 Log.e("requestGoodsInfo", "线程没有启动,重新调用..");
				 // Waits until the new thread has created mThreadHandler, so the request is sent.
				 while(mThreadHandler == null){
					 Thread.sleep(100);
				 }
			}
			
			strResponse = "";
			//提交数据
			if(mThreadHandler!=null){
				// The code and the address travel as two fields, so no code can change the address.
				String[] msgObj = { code, serverUrl };
				Log.e("二维码或条形码信息" , code);

				// The worker reads only obj from the message; front of queue puts this request
				// ahead of any pending ones.
				Message msg = mThreadHandler.obtainMessage(1, 1, 1,  msgObj);
				bRet = mThreadHandler.sendMessageAtFrontOfQueue(msg);
			}
			Thread.sleep(1000);
			
			int count = 0;
			while(true){
					count++;
					// An "error" reply skips the sleep, so the count runs up to 100 at once and
					// goes straight to the retry or failure branch.
					if(strResponse==null || strResponse.equalsIgnoreCase("") || strResponse.equalsIgnoreCase("error")){
						if(count < WEBSERVICES_TIMEOUT){
							//已有结果("error")时不再等待,继续计数
							if(! (strResponse==null || strResponse.equalsIgnoreCase(""))){
								continue;
							}
							Thread.sleep(1000);
						}else{
							//超时,同时只要执行一次
							if(iDownLoadTimes < 1){
								iDownLoadTimes++;
								Log.e("requestGoodsInfo","第" + iDownLoadTimes+ "次网络数据交换超时,系统自动重复下载... ...");
								count = 0;
								Thread.sleep(2000);
								// The retry's result is this call's result.
								return requestGoodsInfo(context, code ,iDownLoadTimes);//再执行一次
							}else{
								Log.e("requestGoodsInfo","网络超时并超过重复执行的次数。停止线程,返回主程序");
							
								strResponse = "error";
								return false;
							}
						}
					}else{
						break;
					}
					
			}//线程执行超时检查
			
			//======================此处统一执行...======
			if(strResponse!=null && (!strResponse.equalsIgnoreCase("")) && (!strResponse.equalsIgnoreCase("error"))){
				//对服务器返回的结果进行解码
				strResponse = strResponse.replaceFirst("handleParseOneResponse\\{return=", "");

				// For example, "handleParseOneResponse{return=<data>; }" becomes "<data>"; without
				// a "; }" after index 0 the tail is kept.
				int idx = strResponse.lastIndexOf("; }");
				if (idx > 0) {
					strResponse = strResponse.substring(0, idx);
				}
					//处理剩下的字符串
					if(strResponse.indexOf("FAILED")<0 && strResponse.indexOf("ERROR")<0 && strResponse.indexOf("NONE")<0 && strResponse.indexOf("error") < 0 ){
						// Replies containing FAILED, ERROR, NONE or error take the else branch and
						// are never decoded.
						Log.e("requestGoodsInfo", "保存下载的数据:" + strResponse);
						
						byte[] bytesfile = Base64.decode(strResponse);
						String charSet = "UTF-8";
						// The CDATA markers are then stripped, e.g. "<![CDATA[x]]>" goes to
						// "[CDATA[x]]>", "[x]]>", "x]]>", "x]" and finally "x"; any other square
						// brackets are removed too.
						String strRet = new String(bytesfile, charSet);
						
						//在这里,前期处理一遍.
						strRet = strRet.replaceAll("<!", "");
						strRet = strRet.replaceAll("\\[CDATA", "");
						strRet = strRet.replaceAll("\\[", "");
						strRet = strRet.replaceAll("\\]>", "");
						strRet = strRet.replaceAll("\\]", "");
						
						//处理字符串
				        strRet = strRet.replaceAll("&amp;" , "&amp;amp;");
						// Each entity gets its ampersand escaped once more, e.g. "&lt;" becomes
						// "&amp;lt;". &amp; is handled first, otherwise the "&amp;" these lines
						// produce would be escaped again.
						strRet = strRet.replaceAll("&lt;" , "&amp;lt;");
						strRet = strRet.replaceAll("&gt;" , "&amp;gt;");
						strRet = strRet.replaceAll("&quot;" , "&amp;quot;");
						strRet = strRet.replaceAll("&nbsp;" , "&amp;nbsp;");
						
						Log.e("requestGoodsInfo", "保存下载的数据:" + strRet);
						
						//解析并保存数据,未保存时返回false
						if(!ParseGoodsUtil.getInstance().parseNoteMain(context, strRet, 0)){
							return false;
						}
					
						strResponse = "";
					}else{
						strResponse = "error";
						return false;
					}
				
			}
			bRet = true;
		}catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		catch(Throwable t){
			// Errors such as OutOfMemoryError also become a false result, without a stack trace.
			bRet = false;
		}
		return bRet;
	}
	
	
	//服务器与本地交换信息的线程类
	class DownLoadThread extends  Thread{

		public void run(){
			// Gives the thread its own Looper so the handler below binds to it; Looper.loop() then
			// handles posted requests one at a time.
			Looper.prepare();
			//仅有消息处理器,线程提交标识号的处理方式,提交数据,等待,分析..
			mThreadHandler = new Handler(){
			
				public void handleMessage(Message msg) {
					   
					 //这里的消息处理代码就是子线程的运行代码，一般是放在子线程中起动
					 // 是在 Looper.loop();前面
					   super.handleMessage(msg);
					
					   //提交标识号到服务器
					   Vector vc = new Vector();
					   String[] params = (String[]) msg.obj;//获取要提交的标识号和服务器地址
					   String serverUrl = params[1];
					   String code = params[0].replace("http://", "").trim();
					   vc.add(code);//和参数
					   vc.add("1");
					   vc.add("0");
					   vc.add("0");
					   
					   
					   // This blocking call runs on the worker thread, and its reply reaches the
					   // polling caller through the volatile strResponse.
					   strResponse =  ReqWebService.getInstance().getWebserviceData(parameterName, vc, serverUrl);
					   
					   if(strResponse!=null && strResponse.length()>0){
						 
						 Log.e("DownLoadThread", "提交请求WebServices服务时有的返回结果");
					   }else{
						   // A null or empty reply becomes "error" so the caller's loop treats it
						   // as failed rather than pending.
						   strResponse = "error";
					   }
					   
					   //清空本次请求的参数
					   vc.clear();
					   vc.trimToSize();
					  
					   //先挂起1秒钟
			     	   try {  
				    	 	 // The pause delays the next queued request by one second; an
				    	 	 // interrupt only restores the flag.
				    	 	 Thread.sleep(1000);  
				       }catch (InterruptedException e) {
				    	   Thread.currentThread().interrupt();
				    	   e.printStackTrace();
				       }
					 
				}
			};
			
			Looper.loop();
		}
		
	}
 }
