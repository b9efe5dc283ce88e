/*
 * Sends a Message to ApiService._serviceUrl as a signed form POST on an AsyncTask worker and
 * parses the reply back into a Message. The outcome reaches an IHttpPostFinished on the UI thread.
 * State flows from doInBackground to onPostExecute through the e1 and msgid fields, so each
 * instance serves one execute call.
 */
package com.zalteto.huiparking.util;

import android.os.AsyncTask;
import android.util.Log;

import com.ab.util.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteto.huiparking.apiservice.ApiService;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostUtil extends AsyncTask<Message, Integer, Message> {
	private IHttpPostFinished ihttppost;
	private static MD5 md5 = new MD5();
	private Exception e1;
	private int msgid;

	/**
	 * Lets callers supply only OnSuccess; errors passed to OnError are dropped.
	 */
	public HttpPostUtil(final ISimpleHttpPostFinished ihttppost) {
		this(new IHttpPostFinished() {

			@Override
			public void OnError(Exception error) {
				
			}

			@Override
			public void OnSuccess(Response resp) {
				if(ihttppost!=null)
				{
				ihttppost.OnSuccess(resp);
				}
				
			}
		});
	}

	public HttpPostUtil(IHttpPostFinished ihttppost) {
		this.ihttppost = ihttppost;
	}

	@Override
	protected Message doInBackground(Message... message) {
		Message respMessage = null;
		try {
			// The header's msgid is used, falling back to h.b when it is negative, and it is
			// stamped onto the reply in onPostExecute.
			msgid = message[0].h.msgid;
			if(msgid<0){
				msgid = message[0].h.b;
			}
			URL url = new URL(ApiService._serviceUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setReadTimeout(20 * 1000);

			String request = new Gson()
					.toJson(message[0], Message.class);
			// 请求签名：对数据加盐后取MD5
			String key = md5.getEncoding(request + "API_SALT_PLACEHOLDER");
			// The body is data=<json>&key=<MD5 of json plus salt>, matching the signed request the
			// server expects.
			request = "data=" + request + "&key=" + key;
			Log.i("request", "request=" + request);

			// The length is counted in UTF-8 bytes, the same encoding used for the write below, so
			// the header matches the body.
			connection.setRequestProperty("Content-Length",
					"" + request.getBytes("utf-8").length);

			// 获得一个HTTP url连接的输出流
			DataOutputStream writer = new DataOutputStream(
					connection.getOutputStream());
			// 将参数输出到连接
			writer.write(request.getBytes("utf-8"));
			// 刷新并关闭写入流
			writer.flush();
			writer.close();

			// 关闭输出流后，便可取得返回输入流
			InputStream bis = connection.getInputStream();
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while (true) {
				int len = bis.read(buffer);
				if (len == -1) {
					break;
				}
				bytes.write(buffer, 0, len);

			}
			bis.close();
			// decoded once, so a character split between two reads stays whole
			String resp = bytes.toString("utf-8");
			Log.i("resp", "resp=" + resp);
			respMessage = new Gson().fromJson(resp,
					new TypeToken<Message>() {
					}.getType());

		} catch (Exception e) {
			// Kept so that onPostExecute can report the error; respMessage stays null.
			e1 = e;
			Log.i("resp", "httpError=" + e.getMessage());
			e.printStackTrace();
		}
		return respMessage;
	}

	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		if (ihttppost != null) {
			// An exception takes priority over a null result. Only a non-null reply reaches
			// OnSuccess, carrying the request's msgid in its resp.
			if (e1 != null) {
				ihttppost.OnError(e1);
			} else if (result == null) {
				ihttppost.OnError(new Exception("Return is null."));
			}else if(ihttppost!=null){
				result.resp.msgid = msgid;
				 ihttppost.OnSuccess(result.resp);
			}
		}

	}


}
