<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Metadata profiles</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Metadata profiles</h1>
<form method="post" action="${pageContext.request.contextPath}/do/DeleteMetadataProfiles">
<table class="metadataProfiles">
    <tr><th></th><th>Name</th><th>Id</th><th></th></tr>
    <c:forEach var="profile" items="${metadataProfilesForm.metadataProfiles}">
        <c:url var="editUrl" value="/do/EditMetadataProfile"><c:param name="uoi_id" value="${profile.assetId}"/></c:url>
        <c:url var="duplicateUrl" value="/do/DuplicateEditMetadataProfile"><c:param name="uoi_id" value="${profile.assetId}"/></c:url>
        <tr>
            <td><input type="checkbox" name="metadataProfileId" value="<c:out value='${profile.assetId}'/>"/></td>
            <td><a href="${editUrl}"><c:out value="${profile.name}"/></a></td>
            <td><c:out value="${profile.assetId}"/></td>
            <td><a href="${duplicateUrl}">Duplicate</a></td>
        </tr>
    </c:forEach>
</table>
<input type="submit" value="Delete"/>
</form>
</body>
</html>
