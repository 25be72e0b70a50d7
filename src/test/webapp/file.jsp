<%@ taglib prefix="x" uri="http://cj.com/xpath" %>[<x:importXml url="books.xml" expr="/books/book[1]"/>]
