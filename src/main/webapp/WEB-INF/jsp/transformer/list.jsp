<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Transformers</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:choose><c:when test="${not empty Searchable}">Search results</c:when><c:otherwise>Transformers</c:otherwise></c:choose></h1>
<form method="get" action="${pageContext.request.contextPath}/do/TransformerList">
    <input type="hidden" name="Searchable" value="true"/>
    <input type="text" name="searchValue" value="<c:out value='${searchValue}'/>" placeholder="<c:out value='${searchPlaceholder}'/>"/>
    <input type="submit" value="Search"/>
</form>
<p><a href="${pageContext.request.contextPath}/do/NewOrEditTransformer?mode=new">New transformer</a></p>
<table class="transformers">
    <tr><th>Id</th><th>Name</th><th>Description</th><th>Type</th><th>Enabled</th><th>System</th><th></th></tr>
    <c:forEach var="transformer" items="${list_of_transformers}">
        <c:url var="viewUrl" value="/do/TransformerView"><c:param name="transformer_id" value="${transformer.id}"/>
            <c:param name="is_System_Transformer" value="${transformer.systemTransformer}"/>
            <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
        <c:url var="editUrl" value="/do/NewOrEditTransformer"><c:param name="mode" value="edit"/><c:param name="transformer_id" value="${transformer.id}"/>
            <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
        <c:url var="deleteUrl" value="/do/TransformerDelete"><c:param name="transformer_id" value="${transformer.id}"/></c:url>
        <tr>
            <td><a href="${viewUrl}"><c:out value="${transformer.id}"/></a></td>
            <td><c:out value="${transformer.name}"/></td>
            <td><c:out value="${transformer.description}"/></td>
            <td><c:out value="${transformer.transformerType}"/></td>
            <td><c:out value="${transformer['public'] ? 'yes' : 'no'}"/></td>
            <td><c:out value="${transformer.systemTransformer ? 'yes' : 'no'}"/></td>
            <td><c:if test="${not transformer.systemTransformer}"><a href="${editUrl}">Edit</a> <a href="${deleteUrl}">Delete</a></c:if></td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
