<%@ taglib prefix="x" uri="http://cj.com/xpath" %><x:importXml expr="${param.e}">${param.x}</x:importXml>
