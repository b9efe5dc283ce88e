/*
 * Hands the forwarded resource a capturing stream, and a UTF-8 PrintWriter over it, in place of
 * the real output; flushResponse later writes a Result's XML to the real stream.
 */
package com.ab.remote;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class RemoteCallResponseWrapper extends HttpServletResponseWrapper
{
	private RemoteCallOutputStreamWrapper outputStream = null;
	private PrintWriter outputWriter= null;

	public RemoteCallResponseWrapper(HttpServletResponse response) throws IOException
	{
		super(response);
		outputStream = new RemoteCallOutputStreamWrapper(
				this.getResponse().getOutputStream());
		// outputStream must be assigned first, because this.getOutputStream() returns that field
		// and the writer is built on it.
		outputWriter = new PrintWriter(new OutputStreamWriter(this.getOutputStream(), "utf-8"));
	}

	public PrintWriter getPrintWriter()
	{
		return outputWriter;

	}

	public PrintWriter getWriter()
	{
		return outputWriter;
	}

	public ServletOutputStream getOutputStream()
	{
		return outputStream;
	}

	public void flushBuffer() throws IOException
	{
		// Moves the writer's pending chars into the capture buffer; calling getOutputString before
		// this can miss text printed through getWriter.
		outputWriter.flush();
	}
	public void flushResponse(Result rs) throws IOException{
		outputStream.reset();
		outputStream.appendData(rs.getXMLString());
		outputStream.flush();
	}
	public String getOutputString()throws UnsupportedEncodingException
	{
		return outputStream.getOutputString();
	}
}
