<%@ page import="com.cj.xpath.ImportXmlTag,javax.servlet.jsp.tagext.BodyContent" %><%
// One handler used twice, as the JSP spec lets a container reuse it: with a body, then without.
ImportXmlTag t = new ImportXmlTag();
t.setPageContext(pageContext);
t.setExpr("/a");
t.doStartTag();
BodyContent bc = pageContext.pushBody();
t.setBodyContent(bc);
bc.write("<a>old</a>");
t.doAfterBody();
pageContext.popBody();
t.doEndTag();
t.setExpr("/a");
t.doStartTag();
t.doEndTag();
%>
