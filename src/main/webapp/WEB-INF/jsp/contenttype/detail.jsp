<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Content type details</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Content type details</h1>
<c:if test="${not empty contenttypedetail}">
<table class="contentTypeDetail">
    <tr><th>Code</th><td><c:out value="${contentTypesForm.code}"/></td></tr>
    <tr><th>Name</th><td><c:out value="${contentTypesForm.name}"/></td></tr>
    <tr><th>Description</th><td><c:out value="${contentTypesForm.description}"/></td></tr>
</table>
<p><a href="<c:out value='${editLink}'/>">Edit</a>
    <c:url var="deleteUrl" value="/do/ContentTypeDelete"><c:param name="contenttype" value="${contentTypesForm.code}"/></c:url>
    <a href="${deleteUrl}">Delete</a></p>
</c:if>
<h2>Export transformers</h2>
<ol class="transformerMappings">
    <c:forEach var="transformer" items="${contentTypesForm.transformerMappings}" varStatus="row">
        <li><c:out value="${transformer.name}"/> (<c:out value="${transformer.id}"/>)
            <c:forEach var="other" items="${contentTypesForm.transformerMappings}">
                <c:if test="${other.id ne transformer.id}">
                    <c:url var="beforeUrl" value="/do/ExportTransformerMappingSequence"><c:param name="contenttype" value="${contentTypesForm.code}"/>
                        <c:param name="source" value="${transformer.id}"/><c:param name="target" value="${other.id}"/><c:param name="position" value="BEFORE"/></c:url>
                    <c:url var="afterUrl" value="/do/ExportTransformerMappingSequence"><c:param name="contenttype" value="${contentTypesForm.code}"/>
                        <c:param name="source" value="${transformer.id}"/><c:param name="target" value="${other.id}"/><c:param name="position" value="AFTER"/></c:url>
                    [<a href="${beforeUrl}">before</a> / <a href="${afterUrl}">after</a> <c:out value="${other.name}"/>]
                </c:if>
            </c:forEach>
        </li>
    </c:forEach>
</ol>
</body>
</html>
