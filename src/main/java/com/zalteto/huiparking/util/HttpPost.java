/*
 * Runs an HTTP POST or GET on an AsyncTask worker and hands the raw reply bytes to an IHttpPostFin
 * on the UI thread. Every path returns a two-slot array: slot 0 holds the byte buffer and slot 1
 * holds the count of valid bytes. On failure slot 0 is null and slot 1 is 0. m_id travels with the
 * request so that one listener can tell several tasks apart.
 */
package com.zalteto.huiparking.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPost extends AsyncTask<String, String, Object[]>
{
	IHttpPostFin		m_interface = null;
	/**
	 * The two-argument constructor keeps POST; only passing false switches doInBackground to Get.
	 */
	boolean				    m_bPost = true;
	int                 m_id;

	public HttpPost(IHttpPostFin i, int id)
	{
		m_interface = i;
		m_id = id;
	}
	public HttpPost(IHttpPostFin i, int id, boolean b)
	{
		m_interface = i;
		m_id = id;
		m_bPost = b;
	}
	
	@Override
	protected void onPostExecute(Object[] s)
	{
		super.onPostExecute(s);
		// Only the first datalen bytes of data are valid, because the buffer is usually larger
		// than the reply.
		m_interface.OnPostFin(m_id, (s[0]==null)?null:(byte[])s[0], (Integer)s[1]);
	}
	
    /**
     * With a null encoding the platform default charset is used. Null data sends Content-Length 0
     * and no body.
     */
    public static Object[] Post(String strURL, String strPostData, String strEncoding)
    {
    	try
    	{
        	URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// Only the read is capped, at 5 seconds; no connect timeout is set.
			connection.setReadTimeout(5000);
			byte[] bytOut;
			if (strPostData == null) bytOut = null;
			else if (strEncoding == null) bytOut = strPostData.getBytes();
			else bytOut = strPostData.getBytes(strEncoding);
			if (bytOut != null)
			{
				connection.setRequestProperty("Content-Length",String.valueOf(bytOut.length));
				
				// 获得一个HTTP url连接的输出流
				DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
				// 将参数输出到连接
				writer.write(bytOut);
				// 刷新并关闭写入流
				writer.flush();
				writer.close();
			}
			else connection.setRequestProperty("Content-Length","0");
			
			DataInputStream ds = new DataInputStream(connection.getInputStream());
			return RcvData(ds);
    	}
    	catch (IOException e)
    	{
			e.printStackTrace();
			Object[] os = new Object[2];
			os[1] = 0;
			return os;
		}
    }
	/**
	 * The buffer doubles each time it fills. Example: after 1024 bytes pos equals 1024, so a
	 * 2048-byte copy is made and reading continues at offset 1024. Because the buffer always has
	 * free space, the requested length is never 0. A read of 0 or -1 therefore ends the loop.
	 */
	public static Object[] RcvData(DataInputStream dis) throws IOException
    {
		byte[] b = new byte[1024];
		int pos = 0;
		while (true)
		{
			int readLen = 0;
			Log.d("my", "begin read. len:"+pos+"buf:"+(b.length - pos));
			readLen = dis.read(b, pos, b.length - pos);
			Log.d("my", "read:"+readLen);
			if (readLen <= 0) break;
			
			pos += readLen;
			if (pos >= b.length)
			{
				Log.d("my", "double buffer");
				byte[] bNew = new byte[b.length*2];
				for (int i=0; i < b.length; i++)
					bNew[i] = b[i];
				b = bNew;
			}
		}
		dis.close();
		return new Object[]{b, pos};
    }
	

	@Override
	protected Object[] doInBackground(String... params)
	{
		// params[0] is the URL and params[1] the body; an optional params[2] gives the encoding.
		String strURL = params[0];
		String strPostData = params[1];
		String strEncoding = null;
		if (params.length>2) strEncoding = params[2];
		
    	if (m_bPost) return Post(strURL, strPostData, strEncoding);
    	else return Get(strURL);
	}


	/**
	 * Catches every Exception, while Post catches only IOException, so a runtime error in Post
	 * reaches doInBackground uncaught.
	 */
	public static Object[] Get(String strURL)
	{
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httppost = new HttpGet();
			URI u = new URI(strURL);
			httppost.setURI(u);
			HttpResponse resp = httpclient.execute(httppost);
			DataInputStream ds = new DataInputStream(resp.getEntity().getContent());
			return RcvData(ds);
		} catch (Exception e) {
			Log.e("my", "Error in http connection " + e.toString());
			Object[] os = new Object[2];
			os[1] = 0;
			return os;
		}  
	}


}
