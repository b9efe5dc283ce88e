/*
 * Intercepts requests whose URI ends in ".rca" and forwards the stripped URI within the same
 * request, with output captured by RemoteCallResponseWrapper. It then sends the client Result XML
 * instead of the page. The captured page becomes an "html" DataObject, and any Result the
 * forwarded code stored under "REMOTE_CALL_RESULT" adds its own data and errors. chain.doFilter is
 * never called, so other URIs also get only an XML envelope.
 */
package com.ab.remote;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class RemoteCallFilter implements Filter {
	private static Logger logger = Logger
			.getLogger(RemoteCallFilter.class);
	private String WebApp = "NOTSET";
	private String servletEncoding = "iso-8859-1";

	public RemoteCallFilter() {
	}

	public void destroy() {
		System.out.println("RemoteCallFilter.destory()");
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		RemoteCallResponseWrapper rcResponse = new RemoteCallResponseWrapper(
				(HttpServletResponse) response);
		String uri = "";
		Throwable failure = null;
		
		uri = ((HttpServletRequest) request).getRequestURI();
		if (uri.endsWith(".rca")) {
			uri = uri.substring(0, uri.length() - ".rca".length());
			// AppName from init takes precedence; otherwise the first request's context path is
			// kept. For example, "/app/user/list.do.rca" with "/app" forwards to "/user/list.do".
			if("NOTSET".equals(WebApp)){
				WebApp = ((HttpServletRequest) request).getContextPath();
			}
			if(!"".equals(WebApp)){
				uri = uri.replaceFirst(WebApp,"");
			}
			logger.debug("Foward to:"+uri);
			
			try{
			request.getRequestDispatcher(uri).forward(request, rcResponse);
			}catch(Throwable ex){
				logger.error("Get Exception when forwarding the uri:" + uri, ex);
				ex.printStackTrace();
				failure = ex;
			}
			logger.debug("End Foward - "+uri);
		}
		Result rs = (Result) request.getAttribute("REMOTE_CALL_RESULT");
		if (rs == null)
			rs = new Result();
		if (failure != null)
			rs.error("FORWARD", "Get Exception when forwarding the uri:" + uri);
		rs.setServletEncoding(servletEncoding);
		DataObject html = new DataObject();
		html.setName("html");
		html.setType("HTML");
		rcResponse.flushBuffer();
		String output = rcResponse.getOutputString();
		// Each "]]>" in the page is split across two CDATA sections so the value stays
		// well-formed, since Result inserts it unescaped.
		html.setValue("<![CDATA["+output.replace("]]>", "]]]]><![CDATA[>")+"]]>");
		rs.addData(html);
		rcResponse.flushResponse(rs);

	}

	public void init(FilterConfig config) throws ServletException {
		String sa = config.getInitParameter("AppName");
		if (sa != null)
			WebApp = sa;
		sa = config.getInitParameter("ServletEncoding");
		if (sa != null)
			servletEncoding = sa;

	}
	protected String getServletEncodng(){
		return servletEncoding;
	}
}
