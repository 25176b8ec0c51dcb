<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="isEdit" value="${requestScope.mode eq 'edit'}"/>
<c:choose>
    <c:when test="${not empty mimeTypesForm.mimeTypes}"><c:set var="shown" value="${mimeTypesForm.mimeTypes[0]}"/>
        <c:set var="shownName" value="${shown.mimeTypeName}"/><c:set var="shownDescription" value="${shown.description}"/><c:set var="shownContentType" value="${shown.contentType}"/></c:when>
    <c:otherwise><c:set var="shownName" value="${mimeTypesForm.name}"/><c:set var="shownDescription" value="${mimeTypesForm.description}"/><c:set var="shownContentType" value="${mimeTypesForm.contentType}"/></c:otherwise>
</c:choose>
<c:if test="${isEdit}"><c:set var="shownName" value="${requestScope.mimetype}"/></c:if>
<html>
<head><title><c:choose><c:when test="${isEdit}">Edit mime type</c:when><c:otherwise>Add new mime type</c:otherwise></c:choose></title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:choose><c:when test="${isEdit}">Edit mime type</c:when><c:otherwise>Add new mime type</c:otherwise></c:choose></h1>
<form method="post" action="${pageContext.request.contextPath}/do/SaveNewOrUpdateMimeType">
    <c:if test="${isEdit}"><input type="hidden" name="mimetype" value="<c:out value='${requestScope.mimetype}'/>"/></c:if>
    <c:if test="${not empty Searchable}"><input type="hidden" name="Searchable" value="<c:out value='${Searchable}'/>"/>
        <input type="hidden" name="searchValue" value="<c:out value='${searchValue}'/>"/></c:if>
    <table class="mimeTypeEdit">
        <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${shownName}'/>" <c:if test="${isEdit}">readonly="readonly"</c:if>/></td></tr>
        <tr><th>Description</th><td><input type="text" name="description" value="<c:out value='${shownDescription}'/>"/></td></tr>
        <tr><th>Content type</th><td><select name="contentType">
            <c:forEach var="contentType" items="${mimeTypesForm.contentTypes}">
                <option value="<c:out value='${contentType.code}'/>" <c:if test="${contentType.code eq shownContentType}">selected="selected"</c:if>><c:out value="${contentType.name}"/></option>
            </c:forEach>
        </select></td></tr>
    </table>
    <h2>File extensions</h2>
    <ul class="fileExtensions">
        <c:if test="${isEdit}"><c:forEach var="fileExtension" items="${mimeTypesForm.fileExtensions}">
            <li><c:out value="${fileExtension.extension}"/>
                <label><input type="checkbox" name="deletedNames" value="<c:out value='${fileExtension.extension}'/>"/> remove</label></li>
        </c:forEach></c:if>
        <c:forEach var="typed" items="${mimeTypesForm.newFileExtensionNames}">
            <li><input type="text" name="fileextensionname" value="<c:out value='${typed}'/>"/></li>
        </c:forEach>
        <c:forEach begin="1" end="3">
            <li><input type="text" name="fileextensionname" value=""/></li>
        </c:forEach>
    </ul>
    <p><input type="submit" value="Save"/>
        <c:choose><c:when test="${not empty cancelLink}"><a class="cancelLink" href="<c:out value='${cancelLink}'/>">Cancel</a></c:when>
            <c:otherwise><a class="cancelLink" href="${pageContext.request.contextPath}/do/MimeTypes">Cancel</a></c:otherwise></c:choose></p>
</form>
</body>
</html>
