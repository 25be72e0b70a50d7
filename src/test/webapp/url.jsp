<%@ taglib prefix="x" uri="http://cj.com/xpath" %>[<x:importXml url="http://localhost:${pageContext.request.localPort}/books.xml" expr="/books/book[2]">not <xml</x:importXml>]
