<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Content managers</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Intelligent storage management</h1>
<p><a href="${pageContext.request.contextPath}/do/DisplayContentManager">Content Managers</a> |
    <a href="${pageContext.request.contextPath}/do/DisplayBusinessRules">Business Rules</a></p>
<h2><c:out value="${requestScope.page}"/></h2>
<p><a href="${pageContext.request.contextPath}/do/AddContentManager">New content manager</a></p>
<table class="contentManagers">
    <tr><th>Name</th><th>Class name</th><th>Storage root</th><th>Storage provider</th><th>System</th><th></th></tr>
    <c:forEach var="manager" items="${contentManagerDetailsForm.contentManagerInfo}">
        <c:url var="editUrl" value="/do/EditContentManager"><c:param name="contentManagerId" value="${manager.id}"/></c:url>
        <c:url var="duplicateUrl" value="/do/AddContentManager"><c:param name="isDuplicate" value="true"/><c:param name="contentManagerId" value="${manager.id}"/></c:url>
        <tr>
            <td><c:out value="${manager.contentManagerName}"/></td>
            <td><c:out value="${manager.contentManagerClassName}"/></td>
            <td><c:out value="${manager.storageRoot}"/></td>
            <td><c:out value="${manager.storageProvider.name}"/></td>
            <td>${manager.systemContentManager ? 'Yes' : 'No'}</td>
            <td><a href="${editUrl}">Edit</a> <a href="${duplicateUrl}">Duplicate</a>
                <form method="post" action="${pageContext.request.contextPath}/do/DeleteContentManager" style="display:inline">
                    <input type="hidden" name="contentManagerId" value="<c:out value='${manager.id}'/>"/><input type="submit" value="Delete"/></form></td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
