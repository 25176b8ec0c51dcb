<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>User groups</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h2>Selected user groups</h2>
<ul class="selectedUserGroups">
    <c:forEach var="group" items="${sessionScope.selectedUserGroups}">
        <c:url var="removeUrl" value="/do/UserGroupTransformerInstance"><c:param name="type" value="delete"/><c:param name="userGroupId" value="${group.key}"/></c:url>
        <li>${group.value} <a href="${removeUrl}">remove</a></li>
    </c:forEach>
</ul>
<form method="get" action="${ctx}/do/UserGroupTransformerInstance">
    User group id <input type="number" name="userGroupId" required="required"/> <input type="submit" value="Add"/>
</form>
<form method="get" action="${ctx}/do/UserGroupTransformerInstance">
    <select name="select-all-subgroups">
        <option value="false">Add a group alone</option>
        <option value="true" <c:if test="${sessionScope['select-all-subgroups'] eq 'true'}">selected="selected"</c:if>>Add a group with all its sub-groups</option>
    </select>
    <input type="submit" value="Set"/>
</form>
</body>
</html>
