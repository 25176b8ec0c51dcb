<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Interval profile configurations</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Interval profile configurations</h1>
<p>Create: <a href="${pageContext.request.contextPath}/do/CreateIntervalProfileConfiguraton?intervalProfileType=NUMERIC">numeric profile</a> |
    <a href="${pageContext.request.contextPath}/do/CreateIntervalProfileConfiguraton?intervalProfileType=DATE">date profile</a></p>
<c:choose>
<c:when test="${empty displayIntervalProfileConfigurationsForm.intervalProfileConfigurations}"><p>No Interval profile Configuration</p></c:when>
<c:otherwise>
<table class="intervalProfiles">
    <tr><th>Id</th><th>Name</th><th>Description</th><th>Type</th><th></th></tr>
    <c:forEach var="profile" items="${displayIntervalProfileConfigurationsForm.intervalProfileConfigurations}">
        <c:url var="viewUrl" value="/do/ShowIntervalProfileConfiguraton"><c:param name="intervalProfileConfigId" value="${profile.id}"/><c:param name="type" value="view"/></c:url>
        <c:url var="editUrl" value="/do/ShowIntervalProfileConfiguraton"><c:param name="intervalProfileConfigId" value="${profile.id}"/><c:param name="type" value="edit"/></c:url>
        <c:url var="deleteUrl" value="/do/DeleteIntervalProfileConfiguraton"><c:param name="intervalProfileConfigId" value="${profile.id}"/></c:url>
        <tr>
            <td><a href="${viewUrl}"><c:out value="${profile.id}"/></a></td>
            <td><c:out value="${profile.name}"/></td>
            <td><c:out value="${profile.description}"/></td>
            <td><c:choose><c:when test="${profile['class'].simpleName eq 'DateIntervalFacetProfile'}">Date</c:when><c:otherwise>Numeric</c:otherwise></c:choose></td>
            <td><a href="${viewUrl}">Show</a> <a href="${editUrl}">Edit</a>
                <a href="${deleteUrl}" onclick="return confirm('Are you sure you want to delete this Interval Profile Configuration?')">Delete</a></td>
        </tr>
    </c:forEach>
</table>
</c:otherwise>
</c:choose>
</body>
</html>
