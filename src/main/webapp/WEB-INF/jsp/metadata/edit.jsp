<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Metadata profile</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Metadata profile</h1>
<c:if test="${param.isDuplicateMetadataProfile eq 'Y'}"><p class="duplicate">A copy of this metadata profile is to be made.</p></c:if>
<table class="metadataProfile">
    <tr><th>Id</th><td><c:out value="${metadataProfile.id}"/></td></tr>
    <tr><th>Name</th><td><c:out value="${metadataProfile.name}"/></td></tr>
</table>
<p><a href="${pageContext.request.contextPath}/do/DisplayMetadataProfiles">Back to Metadata profiles</a></p>
</body>
</html>
