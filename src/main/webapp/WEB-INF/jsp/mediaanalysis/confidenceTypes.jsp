<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Media Analysis Confidence Thresholds</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Media Analysis Confidence Thresholds</h1>
<p>Media Analysis Confidence threshold provides a threshold limit for the confidence attributes used during search operations on a Media Analysis analysed images.</p>
<form method="post" action="${pageContext.request.contextPath}/do/SaveNewOrUpdateMAConfidenceType">
    <table class="confidenceTypes">
        <tr><th>Confidence type</th><th>Threshold</th></tr>
        <c:forEach var="type" items="${mediaAnalysisConfidenceForm.confidenceTypes}">
            <tr><td><c:out value="${type.confidenceType}"/></td>
                <td><c:choose><c:when test="${mode eq 'edit'}"><input type="hidden" name="propertyname" value="<c:out value='${type.confidenceType}'/>"/><input
                    type="text" name="propertyvalue" value="${type.threshold}"/></c:when><c:otherwise>${type.threshold}</c:otherwise></c:choose></td></tr>
        </c:forEach>
    </table>
    <c:choose>
        <c:when test="${mode eq 'edit'}"><p><input type="submit" value="Save"/> <a href="${pageContext.request.contextPath}/do/MAConfidenceTypes">Cancel</a></p></c:when>
        <c:otherwise><p><a href="${pageContext.request.contextPath}/do/MAConfidenceTypes?mode=edit">Edit</a></p></c:otherwise>
    </c:choose>
</form>
</body>
</html>
