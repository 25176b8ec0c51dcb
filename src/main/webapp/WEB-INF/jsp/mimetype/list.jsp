<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Mime types</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:choose><c:when test="${not empty Searchable}">Search results</c:when><c:otherwise>Mime types</c:otherwise></c:choose></h1>
<form method="get" action="${pageContext.request.contextPath}/do/MimeTypes">
    <input type="hidden" name="Searchable" value="true"/>
    <input type="text" name="searchValue" value="<c:out value='${searchValue}'/>" placeholder="<c:out value='${searchPlaceholder}'/>"/>
    <input type="submit" value="Search"/>
</form>
<c:url var="newUrl" value="/do/NewOrEditMimeType"><c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
<p><a href="${newUrl}">Add new mime type</a></p>
<table class="mimeTypes">
    <tr><th>Name</th><th>Description</th><th>Content type</th><th></th></tr>
    <c:forEach var="mimeType" items="${mimeTypesForm.mimeTypes}">
        <c:url var="viewUrl" value="/do/MimeTypeView"><c:param name="mimetype" value="${mimeType.mimeTypeName}"/>
            <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
        <%-- the edit action decodes the name once more, so '%' and '+' are escaped here first --%>
        <c:url var="editUrl" value="/do/NewOrEditMimeType"><c:param name="mimetype" value="${fn:replace(fn:replace(mimeType.mimeTypeName, '%', '%25'), '+', '%2B')}"/>
            <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
        <c:url var="deleteUrl" value="/do/MimeTypeDelete"><c:param name="mimetype" value="${mimeType.mimeTypeName}"/>
            <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
        <tr>
            <td><a href="${viewUrl}"><c:out value="${mimeType.mimeTypeName}"/></a></td>
            <td><c:out value="${mimeType.description}"/></td>
            <td><c:out value="${mimeType.contentType}"/></td>
            <td><a href="${editUrl}">Edit</a> <a href="${deleteUrl}">Delete</a></td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
