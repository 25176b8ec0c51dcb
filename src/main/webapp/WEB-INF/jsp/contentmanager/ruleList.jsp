<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>Business rules</title></head>
<body>
<fmt:setLocale value="en_US"/>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Intelligent storage management</h1>
<p><a href="${pageContext.request.contextPath}/do/DisplayContentManager">Content Managers</a> |
    <a href="${pageContext.request.contextPath}/do/DisplayBusinessRules">Business Rules</a></p>
<h2><c:out value="${requestScope.page}"/></h2>
<p><a href="${pageContext.request.contextPath}/do/AddBusinessRules">New business rule</a></p>
<table class="businessRules">
    <tr><th>Name</th><th>Content manager</th><th>Saved search</th><th>Status</th><th>Recurrence</th><th>Start</th><th>End</th><th></th></tr>
    <c:forEach var="rule" items="${businessRulesDetailsForm.schedules}">
        <c:set var="managerName" value="${rule.destinationContentManager.asString()}"/>
        <c:forEach var="manager" items="${businessRulesDetailsForm.contentManagerInfoList}">
            <c:if test="${manager.id eq rule.destinationContentManager}"><c:set var="managerName" value="${manager.contentManagerName}"/></c:if>
        </c:forEach>
        <c:set var="searchName" value="${rule.savedSearchId.asString()}"/>
        <c:forEach var="search" items="${businessRulesDetailsForm.savedSearchList}">
            <c:if test="${search.id eq rule.savedSearchId}"><c:set var="searchName" value="${search.name}"/></c:if>
        </c:forEach>
        <c:url var="editUrl" value="/do/EditBusinessRules"><c:param name="rulename" value="${rule.name}"/></c:url>
        <c:url var="deleteUrl" value="/do/DeleteBusinessRules"><c:param name="rulename" value="${rule.name}"/></c:url>
        <tr>
            <td><c:out value="${rule.name}"/></td>
            <td><c:out value="${managerName}"/></td>
            <td><c:out value="${searchName}"/></td>
            <td>${rule.disabled ? 'Disabled' : 'Active'}</td>
            <td><c:out value="${rule.jobRecurrence.recurrenceType} ${rule.jobRecurrence.scheduleString}"/></td>
            <td><fmt:formatDate value="${rule.jobRecurrence.startTime}" pattern="MM/dd/yyyy HH:mm:ss"/></td>
            <td><fmt:formatDate value="${rule.jobRecurrence.endTime}" pattern="MM/dd/yyyy"/></td>
            <td><a href="${editUrl}">Edit</a> <a href="${deleteUrl}">Delete</a></td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
