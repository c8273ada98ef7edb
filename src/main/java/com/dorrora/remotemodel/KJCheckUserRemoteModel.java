/*
 * Calls a remote XML service over HTTP GET to check whether an account is on record and to submit
 * a person's ID number, name, account, phone and email. getParams builds the XML message with user
 * fields escaped and URL-encodes it, and systemParams appends the user id, a timestamp and an MD5
 * signature. Each answer is parsed for its Result node. Content "T" becomes result true, and it
 * reaches the LocalModelParser callback as a BaseModel typed "CheckUser" or "CommitHaiGuan".
 * Network or parse failures produce result false. XmlAsyncTask runs the same check on a background
 * thread.
 */
package com.dorrora.remotemodel;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dorrora.http.HttpBase;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.utils.Md5;
import com.dorrora.utils.NetWorkHelper;
import com.dorrora.xmlparser.XmlObject;
import com.dorrora.xmlparser.XmlParseObject;
import com.dorrora.xmlparser.XmlParserHelper;
import com.koushikdutta.async.future.FutureCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 科捷物流操作
 * */
public class KJCheckUserRemoteModel {
	public static String CUSTOM_BASE_URL="http://i.kjb2c.com/msg/getconsumer.do?xmlstr=";
	public static String CUSTOM_Register_BASE_URL="http://i.kjb2c.com/msg/regapi.do?xmlstr=";
	public static String CUSTOM_ACCOUNT="YOUR_ACCOUNT";
	public static String CUSTOM_SECRET="YOUR_SECRET";
	public static String CUSTOM_USERID="YOUR_USER_ID";
	public static String WEB_CODE="YOUR_WEB_CODE";//网站在科捷的备案码
	
	// 转义 XML 特殊字符，防止拼接的报文被改写
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Only the account goes into the message, inside a Header element; the callers read the
	 * answer's Result under Header to match.
	 */
	public static String getParams(String idcard) throws UnsupportedEncodingException {
		String params="<Message>";
		params+="<Header>";
		params+="<OrderFrom>";
		params+=WEB_CODE;
		params+="</OrderFrom>";
		params+="<Account>";
		params+=escapeXml(idcard);
		params+="</Account>";
		params+="</Header>";
		params+="</Message>";
		return URLEncoder.encode(params,"utf-8");//utf-8编码
	}
	/**
	 * Every user field is escaped before it is placed in the Body element, so a name such as "A&B"
	 * becomes "A&amp;B" rather than breaking the XML.
	 */
	public static String getParams(String idnum,String name,String userid,String phone,String email) throws UnsupportedEncodingException {
		String params="<Message>";
		params+="<Body>";
		params+="<OrderFrom>";
		params+=WEB_CODE;
		params+="</OrderFrom>";
		params+="<Idnum>";
		params+=escapeXml(idnum);
		params+="</Idnum>";
		params+="<Name>";
		params+=escapeXml(name);
		params+="</Name>";
		params+="<Account>";
		params+=escapeXml(userid);
		params+="</Account>";
		params+="<Phone>";
		params+=escapeXml(phone);
		params+="</Phone>";
		params+="<Email>";
		params+=escapeXml(email);
		params+="</Email>";
		params+="</Body>";
		params+="</Message>";
		return URLEncoder.encode(params,"utf-8");//utf-8编码
	}
	
	
	private static String systemParams()
	{
		String params="";
		// The same formatted string is both signed and sent, so the server can rebuild the
		// signature from its own account and secret; the time is in the device's default time
		// zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		String dateTime=df.format(new Date());
		String sign=Md5.getMD5Str(CUSTOM_ACCOUNT+CUSTOM_SECRET+dateTime);
		params += "&userid="+CUSTOM_USERID;
		// The one-argument URLEncoder.encode uses the platform default charset; it turns the space
		// into "+" and each colon into "%3A".
		params += "&timestamp=" + URLEncoder.encode(dateTime);
		params += "&sign=" +sign;
		return params;
	}
	public static InputStream String2InputStream(String str) {
		// getBytes() uses the platform default charset, which has to match the encoding the answer
		// declares for the parser to read it.
		return new ByteArrayInputStream(str.getBytes());
	}
	public static void LoadHaiGuanData()
	{
		// The empty argument is ignored: doInBackground builds its own URL.
		XmlAsyncTask task=new XmlAsyncTask();
		task.execute("");
	}
	public static void LoadHaiGuanData(final Context context,String idcard,final LocalModelParser callback) throws UnsupportedEncodingException{
		
		// The URL-encoded message is the value of the query parameter the base URL ends with, and
		// systemParams starts with "&", so the signature fields follow it as separate parameters.
		HttpBase.httpGetXml(CUSTOM_BASE_URL+getParams(idcard)+systemParams(), context, new FutureCallback< String>(){

			@Override
			public void onCompleted(Exception e, String result) {
				// A transport error shows a toast and still calls back with result false, so the
				// caller always hears back.
				if(e!=null){
					Toast.makeText(context, "海关检查用户备案", Toast.LENGTH_LONG).show();
					callback.parseJsonToModel( new BaseModel(false,"","CheckUser"));
					return ;
				}
				
				InputStream inputStream=String2InputStream(result);
				XmlParserHelper parserHelper=new XmlParserHelper(inputStream, "Message");
				//创建一个父结点对象，该节点是我们想要解析的结点
				XmlParseObject object=parserHelper.createObject("Result", "//Header//Result");
				//设置相关属性
				object.setParseAttributes();
				//设置该结点的文本内容
				object.setParseContent();
				Map<String, List<XmlObject>> map=null;
				try {
					map = parserHelper.parse();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				List<XmlObject> xmlObjects=map==null?null:map.get("Result");
				// an answer that can't be read, or has no Result, counts as not registered
				if(xmlObjects==null||xmlObjects.isEmpty()){
					callback.parseJsonToModel( new BaseModel(false,"","CheckUser"));
					return ;
				}
				XmlObject xmlObject=xmlObjects.get(0);
				BaseModel baseModel=new BaseModel(null);
				baseModel.type="CheckUser";
				// Only the exact text "T" counts as success; any other content, including
				// lowercase or padded text, gives false.
				if(xmlObject.getContent().equals("T")){
					baseModel.result=true;
				}
				else
					baseModel.result=false;
				callback.parseJsonToModel(baseModel);
			}
			
			
		});
	
		
	}
	public static void CommitHaiGuanData(final Context context,String idnum,String name,String userid,String phone,String email,final LocalModelParser callback) throws UnsupportedEncodingException{
		
		// Same request and parse flow as the check, but sent to the second endpoint and reading
		// Result under Body instead of Header.
		HttpBase.httpGetXml(CUSTOM_Register_BASE_URL+getParams(idnum,name,userid,phone,email)+systemParams(), context, new FutureCallback< String>(){

			@Override
			public void onCompleted(Exception e, String result) {
				if(e!=null){
					Toast.makeText(context, "海关检查用户备案", Toast.LENGTH_LONG).show();
					callback.parseJsonToModel( new BaseModel(false,"","CommitHaiGuan"));
					return ;
				}
				
				InputStream inputStream=String2InputStream(result);
				XmlParserHelper parserHelper=new XmlParserHelper(inputStream, "Message");
				//创建一个父结点对象，该节点是我们想要解析的结点
				XmlParseObject object=parserHelper.createObject("Result", "//Body//Result");
				//设置相关属性
				object.setParseAttributes();
				//设置该结点的文本内容
				object.setParseContent();
				Map<String, List<XmlObject>> map=null;
				try {
					map = parserHelper.parse();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				List<XmlObject> xmlObjects=map==null?null:map.get("Result");
				// an answer that can't be read, or has no Result, counts as a failed registration
				if(xmlObjects==null||xmlObjects.isEmpty()){
					callback.parseJsonToModel( new BaseModel(false,"","CommitHaiGuan"));
					return ;
				}
				XmlObject xmlObject=xmlObjects.get(0);
				BaseModel baseModel=new BaseModel(null);
				baseModel.type="CommitHaiGuan";
				if(xmlObject.getContent().equals("T")){
					baseModel.result=true;
				}
				else
					baseModel.result=false;
				callback.parseJsonToModel(baseModel);;
				
			}
			
			
		});
	
	}
	/**
	 * doInBackground runs off the main thread and onPostExecute runs on it. getParams throws
	 * UnsupportedEncodingException, a subclass of IOException, so the single catch covers both
	 * encoding and network failures, and either one leaves result null.
	 */
	public static class XmlAsyncTask extends AsyncTask<String, Integer, String>
	{

		@Override
		protected String doInBackground(String... params) {
				String result=null;
			try {
				result = NetWorkHelper.getStringFromUrl(CUSTOM_BASE_URL+getParams("sample_user")+systemParams());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// the request failed: nothing to read
			if (result == null) {
				return;
			}
			InputStream inputStream=String2InputStream(result);
			XmlParserHelper parserHelper=new XmlParserHelper(inputStream, "Message");
			//创建一个父结点对象，该节点是我们想要解析的结点
			XmlParseObject object=parserHelper.createObject("Result", "//Header//Result");
			//设置相关属性
			object.setParseAttributes();
			//设置该结点的文本内容
			object.setParseContent();
			Map<String, List<XmlObject>> map=null;
			try {
				map = parserHelper.parse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// map is null when parse threw, and a missing Result key also gives null; both end the
			// task here.
			List<XmlObject> xmlObjects=map==null?null:map.get("Result");
			if (xmlObjects == null || xmlObjects.isEmpty()) {
				return;
			}
			XmlObject xmlObject=xmlObjects.get(0);

		}
	}
	
}
