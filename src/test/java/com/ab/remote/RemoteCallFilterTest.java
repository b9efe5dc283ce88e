/*
 * Drives RemoteCallFilter with proxy fakes of the servlet request, response, dispatcher and filter
 * config, and checks the XML it writes for a .rca URI. The filter is expected to strip the context
 * path and the .rca suffix and forward to the page. It must also catch what the page prints
 * through either writer or stream and return it as an html data item, after any errors and data
 * the page left in the Result request attribute.
 */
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

	/** A page that writes its text through the writer (or, if asked, the stream), leaving it open; it may fail. */
	private String call(final String uri, final String page) throws Exception {
		// a[1] is the response handed to forward. The raw fake's getWriter returns null, so the
		// writer case works only if the filter forwards a response of its own.
		final RequestDispatcher dispatcher = fake(RequestDispatcher.class, (p, m, a) -> {
			ServletResponse resp = (ServletResponse) a[1];
			if (page.equals("stream")) resp.getOutputStream().print("<p>空闲车位</p>");
			else resp.getWriter().print("<p>空闲车位</p>");
			if (page.equals("fails")) throw new javax.servlet.ServletException("page failed");
			// The result case stores an error and a count item in the shared attributes map, which
			// the filter reads back through getAttribute.
			if (page.equals("result")) {
				Result result = new Result();
				result.error("E1", "lot closed");
				DataObject count = new DataObject();
				count.setName("count");
				count.setType("int");
				count.setValue("3");
				result.addData(count);
				attributes.put(Result.NAME, result);
			}
			return null;
		});
		HttpServletRequest request = fake(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getRequestURI": return uri;
			case "getContextPath": return "/app";
			case "getAttribute": return attributes.get(a[0]);
			// Records the forwarded path, which the test expects to be /lots/free.jsp for
			// /app/lots/free.jsp.rca.
			case "getRequestDispatcher": forwardedTo = (String) a[0]; return dispatcher;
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
		// The null chain means the filter must answer a .rca request itself without passing it on.
		filter.doFilter(request, response, null);
		// wire and attributes persist across calls within one test, so the tests reset and clear
		// them before the next call.
		return wire.toString("UTF-8");
	}

	@Test
	public void pageOutputComesBackInsideXmlResult() throws Exception {
		String expected = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><success>true</success>"
				+ "<data><name>html</name><type>HTML</type><value><![CDATA[<p>空闲车位</p>]]></value></data></result>";
		assertEquals(expected, call("/app/lots/free.jsp.rca", "writer"));
		assertEquals("/lots/free.jsp", forwardedTo);
		wire.reset();
		assertEquals("text printed on the stream", expected, call("/app/lots/free.jsp.rca", "stream"));
	}

	@Test
	public void errorsAndDataAddedByThePageAreReturned() throws Exception {
		String xml = call("/app/lots/free.jsp.rca", "result");
		assertTrue(xml.contains("<success>false</success><error><code>E1</code><message>lot closed</message></error>"
				+ "<data><name>count</name><type>int</type><value>3</value></data><data><name>html</name>"));
		wire.reset();
		attributes.clear();
		assertTrue("a failed page is no success", call("/app/lots/free.jsp.rca", "fails").contains("<success>false</success><error><code>FORWARD</code>"));
	}
}
