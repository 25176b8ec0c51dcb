<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Message</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<p class="message"><c:out value="${message}"/></p>
<p><a href="${pageContext.request.contextPath}/do/DisplayMetadataProfiles">Back to Metadata profiles</a></p>
</body>
</html>
