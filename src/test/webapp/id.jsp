<%@ taglib prefix="x" uri="http://cj.com/xpath" %><x:importXml id="t" expr="/b/t"><b><t>v</t></b></x:importXml>[<%= t %>|${t}]
