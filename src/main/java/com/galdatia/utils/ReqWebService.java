/*
 * Calls the SOAP method handleParseOne through ksoap2 and returns the response as text, with one
 * instance shared through getInstance. getWebserviceData takes the target address from its caller,
 * while the private getWebServicesURL returns a fixed address. Failures are logged through PubUtil
 * and turned into an empty string instead of an exception.
 */
package com.galdatia.utils;

import android.util.Log;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class ReqWebService {
	/**
	 * Sent as the SOAP action on each call; it is left empty.
	 */
	private static String SOAP_ACTION = "";
	private static final String NAMESPACE = "http://service.handleparse.example/";
	private static final String METHOD_NAME = "handleParseOne";
    private static ReqWebService m_req=null;
    private int iCount = 0;
    private ReqWebService()
    {
    	
    }
    
    private String getWebServicesURL(){
    	String sURL="";
    	try{
    		
    		sURL="http://handle-service.example:8080/handleSystem/service/HandleParseService";
    		
    	}catch (Exception e1)
		{
			e1.printStackTrace();
		}
    	return sURL;
    }
    
    /**
     * Sends one SOAP 1.0 call to serverUrl with the names and values paired by index. parameterValue
     * must be at least as long as parameterName. Returns "" when the first value is empty, on any
     * failure, or when there is no response body. A null Vector is caught and also yields "".
     */
    public String getWebserviceData(Vector parameterName,
            Vector parameterValue,String serverUrl)
    {
    	String strRet="";
    	try
    	{
	    	if (parameterValue.size()!=0 && parameterValue.get(0).toString().length()>=1)
	    	{
		    	SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
		    	
		        
		        int j=parameterName.size();
		        // Names drive the loop and are paired with values by index: names [a, b] with
		        // values [x, y, z] send a=x and b=y and drop z, while fewer values than names
		        // throw and the catch returns "".
		        for (int i=0;i<j;i++)
		        {
		        	rpc.addProperty(parameterName.elementAt(i).toString(), parameterValue.elementAt(i).toString());
		        }
	         
	        
	    
		        
		        PubUtil.writeLog("服务器地址：" + serverUrl);
		        AndroidHttpTransport ht =new AndroidHttpTransport(serverUrl);
	    	
			    ht.debug = false;
			    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
			    envelope.bodyOut = rpc;
			    // 设置是否调用的是.Net开发的WebService
			    envelope.dotNet = false;
			    
			    envelope.setOutputSoapObject(rpc);
			    ht.call(SOAP_ACTION, envelope);
			    if(envelope!=null && envelope.bodyIn!=null)
			    {
		    	    // The body is cast to SoapObject, so any other body type throws and the catch
		    	    // returns "". The returned text is the object's ksoap2 toString rendering, not
		    	    // the raw XML.
		    	    SoapObject result = (SoapObject)envelope.bodyIn;
			    	if(result != null)				   
				    {
			    	    strRet =result.toString();
			    	    Log.e(serverUrl, "服务器正常返回");
				     } 
				     else
				     {
				    	 PubUtil.writeLog(serverUrl+ "服务器返回空值");
				    	 Log.e(serverUrl, "服务器返回空值");
				    	 strRet ="";
				     }
			    	Log.e("服务器返回", strRet);
			    }else{
			    	strRet = "";
			    }
	    	}
    	}catch(Exception e){
    		strRet = "";
    		PubUtil.writeLog("访问服务器失败:"+PubUtil.getErrorInfoFromException(e));
		}
    	return strRet;
    }
	

    
    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls build only one.
     */
    public static synchronized ReqWebService getInstance()
    {
    	if(m_req == null)
    	{
    		m_req = new ReqWebService();
    	}
    	
    	return m_req;
    }
}
