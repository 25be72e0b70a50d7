/*
 * Starts one embedded Tomcat for the whole class, serving the test webapp at the root context, and
 * each test fetches a page and compares its trimmed text. The static server must be started before
 * any get call, which reads the bound port from the connector.
 */
package com.cj.xpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the tag in an embedded Tomcat on the JSP pages of src/test/webapp, each fetched over HTTP.
 */
public class ImportXmlTagTest {

	private static Tomcat tomcat;

	@BeforeClass
	public static void start() throws Exception {
		tomcat = new Tomcat();
		tomcat.setBaseDir("target/tomcat");
		// Port 0 lets the operating system pick a free port, so get asks the connector for the
		// real one.
		tomcat.setPort(0);
		// getConnector creates the default HTTP connector, so the server listens once started.
		tomcat.getConnector();
		tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
		tomcat.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:"
				+ tomcat.getConnector().getLocalPort() + path).openConnection();
		// Responses of 400 and up are read from the error stream, so a failing page's exception
		// text can still be matched.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		try (Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter (start of input) makes next() return the whole stream as one token,
			// and an empty response makes it throw.
			return s.useDelimiter("\\A").next().trim();
		}
	}

	@Test
	public void bodyXmlIsReplacedByResult() throws Exception {
		assertEquals("[second]", get("/body.jsp"));
		// A reused handler without a body must not parse the last body again.
		assertTrue(get("/reuse.jsp").contains("JspException: Xpath:"));
	}

	@Test
	public void urlIsFetchedAndBodyIgnored() throws Exception {
		assertEquals("[Emma]", get("/url.jsp"));
	}

	@Test
	public void urlNamesFileOfWebapp() throws Exception {
		assertEquals("[Dune]", get("/file.jsp"));
	}

	@Test
	public void idStoresResultWithoutWriting() throws Exception {
		assertEquals("[v|v]", get("/id.jsp"));
	}

	@Test
	public void badExprOrBodyFailsWithXpathMessage() throws Exception {
		// The query values are URL-encoded: e is "[", an invalid expression, and x is "<a/>".
		assertTrue(get("/err.jsp?e=%5B&x=%3Ca/%3E").contains("JspException: Xpath:"));
		// Here the expression is valid but "<a>" is never closed, so parsing the body fails.
		assertTrue(get("/err.jsp?e=/a&x=%3Ca%3E").contains("JspException: Xpath:"));
	}
}
