/*
 * Sends a string as a raw POST body to a URL and returns the reply decoded as UTF-8, or the
 * literal text "NULL" when any step fails.
 */
package com.zalteto.huiparking.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CallUrl {

	public String callUrl(String urlStr, String para) {
		HttpURLConnection conn = null;
		// This value is returned unchanged when the connection, the write or the read throws.
		String resultInfo = "NULL";
		try {
			System.out.println("\ufffd\ufffd\ufffd\ufffdURL:" + urlStr);
			System.out.println("\ufffd\ufffd\ufffd\ufffd:" + para);
			URL serverURL = new URL(urlStr);
			conn = (HttpURLConnection) serverURL.openConnection();
			conn.setDoOutput(true);
			// The body is written with the platform default charset and has no Content-Type
			// header.
			conn.setRequestMethod("POST");
            

			// 建立连接
			conn.connect();
			// 发送POST请求
			// 调用HttpURLConnection对象的getOutputStream()方法构建输出流对象
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 将参数输出到指定的站点
			dos.write(para.getBytes());
			dos.flush();
			dos.close();

			// 获取输入流,dataInputStream读取来自于connection的输入
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			// The reply is read in 8192-byte chunks into a growing buffer until read returns -1.
			byte data[] = new byte[8192];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			try {
				while (true) {
					int ret = dis.read(data, 0, 8192);
					if (ret == -1)
						break;
					bytes.write(data, 0, ret);
				}
				// decoded once, so a character split between two reads stays whole; a failed
				// read leaves the failure value
				resultInfo = bytes.toString("UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only when the outer steps succeed; an exception from them skips this close,
			// and the finally block disconnects either way.
			dis.close();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("URL\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3" + e.getMessage());
		} finally {
			// 关闭联接
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resultInfo;
	}
}
