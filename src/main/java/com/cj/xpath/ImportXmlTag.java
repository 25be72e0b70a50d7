/*
 * Evaluates an XPath expression against XML read from a URL, a file path or the tag body, and
 * either stores the string result as a page attribute or writes it to the page output. doAfterBody
 * captures the body text. doEndTag then compiles the expression, picks the source, parses it with
 * external entities and DTD loading disabled, evaluates it, and emits the result. On that path it
 * finally calls dropData, so a reused handler starts with no attributes or body.
 */
package com.cj.xpath;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ImportXmlTag extends BodyTagSupport {

	private String	url		= null;
	private String	id		= null;
	private String	expr	= null;

	private String	sBody	= null;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setId(String str) {
		id = str;
	}

	public String getId() {
		return id;
	}

	public void setExpr(String str) {
		expr = str;
	}

	public String getExpr() {
		return expr;
	}

	
	/**
	 * Stores the evaluated body and clears it so the raw XML is not echoed into the page;
	 * returning SKIP_BODY stops any further body evaluation.
	 */
	public int doAfterBody() throws javax.servlet.jsp.JspException {
		
		BodyContent bc = getBodyContent();
		if (bc != null) {
			sBody = bc.getString();
			bc.clearBody();
		}

		return SKIP_BODY;
	}

	public int doEndTag() throws javax.servlet.jsp.JspException {

		String xpathResult = null;

    XPathFactory factory = XPathFactory.newInstance();
    XPath xpath = null;
    XPathExpression expression = null;
    
		if (sBody == null) {
			// 暫時解決沒有資料沒傳入造成 NullPointerException錯誤  
			sBody =""; 
		}
		
		xpath = factory.newXPath();
		
		// append from body
		try {
			expression = xpath.compile(expr);

			InputSource inputsource = null;
			// A non-null url takes priority over the body; for example "data/items.xml" has no
			// scheme, so the URL constructor throws and the path is resolved as a file instead.
			if (url != null) {  //取來源檔
				try {
					java.net.URL tempurl = new java.net.URL(this.url);
					inputsource = new InputSource(tempurl.openStream());
				} catch (java.net.MalformedURLException mue) {
					// Not a URL: a file path, relative to the web-app root.
					inputsource = new InputSource(lookupFile(url).toURI().toString());
				}
			} else {
				inputsource = new InputSource(new StringReader(sBody));
			}
			// Parse with external entities and external DTDs disabled
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			builderFactory.setNamespaceAware(true);
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builderFactory.setExpandEntityReferences(false);
			Document document = builderFactory.newDocumentBuilder().parse(inputsource);
			// Evaluating to a string yields the string value of the first matching node, so "/a/b"
			// on <a><b>x</b><b>y</b></a> gives "x".
			xpathResult = expression.evaluate(document);

		} catch (Exception e) {
			// Failures from compiling, opening, parsing or evaluating all surface as one
			// JspException carrying only the exception text.
			throw new JspException("Xpath: " + e.toString());
		}

		if (xpathResult == null) {
			xpathResult = "";
		}

		// When id is set, the result is stored under that name in page scope, matching the
		// scripting variable that strVariable declares.
		if (id != null) {
			pageContext.setAttribute(id, xpathResult);
		} else {
			try {
				pageContext.getOut().write(xpathResult);
			} catch (java.io.IOException ioe) {
				throw new JspException("IO Error: " + ioe.getMessage());
			}
		}
		// Exceptions above skip this reset, so in that case only release clears the fields.
		dropData();

		return EVAL_PAGE;
	}

	public void release() {
		dropData();
	}

	/**
	 * Clears the attributes and the body so a reused handler does not keep them.
	 */
	private void dropData() {
		url = null;
		expr = null;
		id = null;
		sBody = null;
	}
	/**
	 * Absolute paths are returned unchanged, and relative ones are resolved under the real path of
	 * the web-app root.
	 */
	private File lookupFile(String relativePath) {
        File file = new File(relativePath);
        if (!file.isAbsolute()) {
            // If not an absolute path, lookup the file in the Web-App root for this context.
        	file = new File(pageContext.getServletContext().getRealPath("/"), relativePath);
        }       
        
        return file;
    }
}
