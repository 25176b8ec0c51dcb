<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty sessionScope.securitySession}"><c:redirect url="/admin?action=ShowLogin"/></c:if>
<html>
<head><title>Admin pages</title></head>
<body>
<h1>Admin pages</h1>
<p>Signed in as <c:out value="${sessionScope.securitySession.loginName}"/>.
    <a href="${pageContext.request.contextPath}/admin?action=Logout">Sign out</a></p>
<ul>
    <li><a href="${pageContext.request.contextPath}/do/ContentTypesList">Content types</a></li>
    <li><a href="${pageContext.request.contextPath}/do/MimeTypes">MIME types</a></li>
    <li><a href="${pageContext.request.contextPath}/do/TransformerList">Transformers</a></li>
    <li><a href="${pageContext.request.contextPath}/do/DisplayContentManager">Content managers</a></li>
    <li><a href="${pageContext.request.contextPath}/do/DisplayBusinessRules">Business rules</a></li>
    <li><a href="${pageContext.request.contextPath}/do/DisplayIntervalProfileConfiguratons">Interval facet profiles</a></li>
    <li><a href="${pageContext.request.contextPath}/do/DisplayMediaAnalysisManager">Media analysis schedules</a></li>
    <li><a href="${pageContext.request.contextPath}/do/MAConfidenceTypes">Media analysis confidence thresholds</a></li>
    <li><a href="${pageContext.request.contextPath}/do/DisplayMetadataProfiles">Metadata profiles</a></li>
</ul>
</body>
</html>
