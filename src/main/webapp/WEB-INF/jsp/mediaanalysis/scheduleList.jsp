<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>Media Analysis Management</title></head>
<body>
<fmt:setLocale value="en_US"/>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Media Analysis Management</h1>
<c:choose>
    <c:when test="${not mediaAnalysisDetailsForm.maEnabled}"><p class="maDisabled">Media Analysis has not been enabled!</p></c:when>
    <c:otherwise>
        <p><a href="${pageContext.request.contextPath}/do/AddMediaAnalysisSchedule">New media analysis schedule</a></p>
        <table class="mediaAnalysisSchedules">
            <tr><th>Name</th><th>Saved search</th><th>Status</th><th>Start</th><th>End</th><th>Recurrence</th><th></th></tr>
            <c:forEach var="schedule" items="${mediaAnalysisDetailsForm.schedules}">
                <c:url var="editUrl" value="/do/EditMediaAnalysisSchedule"><c:param name="schedulename" value="${schedule.name}"/></c:url>
                <c:url var="deleteUrl" value="/do/DeleteMediaAnalysisSchedule"><c:param name="schedulename" value="${schedule.name}"/></c:url>
                <tr>
                    <td><c:out value="${schedule.name}"/></td>
                    <td><c:out value="${schedule.savedSearchId.asString()}"/></td>
                    <td>${schedule.disabled ? 'Inactive' : 'Active'}</td>
                    <td><fmt:formatDate value="${schedule.jobRecurrence.startTime}" pattern="MM/dd/yyyy HH:mm:ss"/></td>
                    <td><fmt:formatDate value="${schedule.jobRecurrence.endTime}" pattern="MM/dd/yyyy"/></td>
                    <td><c:out value="${schedule.jobRecurrence.recurrenceType} ${schedule.jobRecurrence.scheduleString}"/></td>
                    <td><a href="${editUrl}">Edit</a> <a href="${deleteUrl}">Delete</a></td>
                </tr>
            </c:forEach>
        </table>
    </c:otherwise>
</c:choose>
</body>
</html>
