<%@ taglib prefix="x" uri="http://cj.com/xpath" %>[<x:importXml expr="/r/t[2]"><r><t>first</t><t>second</t></r></x:importXml>]
