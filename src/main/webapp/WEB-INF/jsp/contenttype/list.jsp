<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Content types</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:choose><c:when test="${not empty Searchable}">Search results</c:when><c:otherwise>Content types</c:otherwise></c:choose></h1>
<form method="get" action="${pageContext.request.contextPath}/do/ContentTypesList">
    <input type="hidden" name="Searchable" value="true"/>
    <input type="text" name="searchValue" value="<c:out value='${searchValue}'/>" placeholder="<c:out value='${searchPlaceholder}'/>"/>
    <input type="submit" value="Search"/>
</form>
<p><a href="${pageContext.request.contextPath}/do/ContentTypeEdit">Add new content type</a></p>
<table class="contentTypes">
    <tr><th>Code</th><th>Name</th><th>Description</th><th></th></tr>
    <c:forEach var="contentType" items="${contentTypesForm.contentTypes}">
        <c:url var="viewUrl" value="/do/ContentTypeView"><c:param name="contenttype" value="${contentType.code}"/>
            <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
        <c:url var="editUrl" value="/do/ContentTypeEdit"><c:param name="contenttype" value="${contentType.code}"/></c:url>
        <c:url var="deleteUrl" value="/do/ContentTypeDelete"><c:param name="contenttype" value="${contentType.code}"/></c:url>
        <tr>
            <td><a href="${viewUrl}"><c:out value="${contentType.code}"/></a></td>
            <td><c:out value="${contentType.name}"/></td>
            <td><c:out value="${contentType.description}"/></td>
            <td><a href="${editUrl}">Edit</a> <a href="${deleteUrl}">Delete</a></td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
