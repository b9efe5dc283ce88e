package com.ab.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class RemoteCallFilterTest {
	private final ByteArrayOutputStream wire = new ByteArrayOutputStream();
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private String forwardedTo;

	@SuppressWarnings("unchecked")
	private <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, h);
	}

	/** A page that writes its text and, like a servlet container after a forward, closes the writer. */
	private String call(final String uri, final boolean pageSetsResult) throws Exception {
		final RequestDispatcher page = fake(RequestDispatcher.class, (p, m, a) -> {
			ServletResponse resp = (ServletResponse) a[1];
			resp.getWriter().print("<p>空闲车位</p>");
			if (pageSetsResult) {
				Result result = new Result();
				result.error("E1", "lot closed");
				DataObject count = new DataObject();
				count.setName("count");
				count.setType("int");
				count.setValue("3");
				result.addData(count);
				attributes.put(Result.NAME, result);
			}
			resp.getWriter().close();
			return null;
		});
		HttpServletRequest request = fake(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getRequestURI": return uri;
			case "getContextPath": return "/app";
			case "getAttribute": return attributes.get(a[0]);
			case "getRequestDispatcher": forwardedTo = (String) a[0]; return page;
			default: return null;
			}
		});
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				wire.write(b);
			}
		};
		HttpServletResponse response = fake(HttpServletResponse.class, (p, m, a) -> m.getName().equals("getOutputStream") ? out : null);
		RemoteCallFilter filter = new RemoteCallFilter();
		filter.init(fake(FilterConfig.class, (p, m, a) -> null));
		filter.doFilter(request, response, null);
		return wire.toString("UTF-8");
	}

	@Test
	public void pageOutputComesBackInsideXmlResult() throws Exception {
		String xml = call("/app/lots/free.jsp.rca", false);
		assertEquals("/lots/free.jsp", forwardedTo);
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><success>true</success>"
				+ "<data><name>html</name><type>HTML</type><value><![CDATA[<p>空闲车位</p>]]></value></data></result>", xml);
	}

	@Test
	public void errorsAndDataAddedByThePageAreReturned() throws Exception {
		String xml = call("/app/lots/free.jsp.rca", true);
		assertTrue(xml.contains("<success>false</success><error><code>E1</code><message>lot closed</message></error>"
				+ "<data><name>count</name><type>int</type><value>3</value></data><data><name>html</name>"));
	}
}
