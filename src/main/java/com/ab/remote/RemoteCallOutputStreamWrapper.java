/*
 * Captures every byte the forwarded resource writes in dataBuffer. The separate outputData text is
 * what flush actually sends to the real stream. RemoteCallResponseWrapper reads the capture with
 * getOutputString and then fills outputData with the XML.
 */
package com.ab.remote;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;

public class RemoteCallOutputStreamWrapper extends ServletOutputStream {
	private ServletOutputStream sos = null;
	private byte[] dataBuffer = new byte[0];
	private int pointer = 0;
	private StringBuffer outputData = new StringBuffer();

	public RemoteCallOutputStreamWrapper(ServletOutputStream os) {
		sos = os;
	}

	/**
	 * Grows the array by one per byte; the inherited write(byte[]) calls this for each byte, which
	 * is how the print overloads end up here.
	 */
	public void write(int b) throws IOException {
		byte[] newBuffer = new byte[dataBuffer.length + 1];
		System.arraycopy(dataBuffer, 0, newBuffer, 0, dataBuffer.length);
		dataBuffer = newBuffer;
		dataBuffer[dataBuffer.length - 1] = (byte) b;
	}

	/**
	 * print and println alike encode as UTF-8 and append no line separator.
	 */
	public void println(String s) throws IOException {
		write(String.valueOf(s).getBytes("utf-8"));
	}

	public void print(String s) throws IOException {
		write(String.valueOf(s).getBytes("utf-8"));
	}

	public void print(char s) throws IOException {
		write(String.valueOf(s).getBytes("utf-8"));
	}

	public void println(char s) throws IOException {
		write(String.valueOf(s).getBytes("utf-8"));
	}

	private void addBufferData(byte b) {
		this.dataBuffer[this.pointer++] = b;
	}

	public void flush() throws IOException {
		sos.print(outputData.toString());
		sos.flush();
	}

	public String getOutputString() throws UnsupportedEncodingException {

		return new String(dataBuffer, "utf-8");
	}

	public void reset() {
		this.outputData = new StringBuffer();
	}

	public void appendData(String d) {
		outputData.append(d);
	}
}
