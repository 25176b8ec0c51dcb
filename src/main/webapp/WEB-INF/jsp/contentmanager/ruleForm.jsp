<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${businessRulesDetailsForm}"/>
<c:set var="editMode" value="${not empty param.rulename}"/>
<html>
<head><title>${editMode ? 'Edit business rule' : 'New business rule'}</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>${editMode ? 'Edit business rule' : 'New business rule'}</h1>
<form method="post" action="${pageContext.request.contextPath}/do/SaveBusinessRules">
    <c:if test="${editMode}"><input type="hidden" name="rulename" value="<c:out value='${param.rulename}'/>"/></c:if>
    <table class="businessRule">
        <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${form.name}'/>" <c:if test="${editMode}">readonly="readonly"</c:if>/></td></tr>
        <tr><th>Content manager</th><td><select name="contentManager">
            <c:forEach var="manager" items="${form.contentManagerInfoList}">
                <option value="<c:out value='${manager.id}'/>" <c:if test="${manager.id eq form.contentManager}">selected="selected"</c:if>><c:out value="${manager.contentManagerName}"/></option>
            </c:forEach></select></td></tr>
        <tr><th>Saved search</th><td><select name="savedSearch">
            <c:forEach var="search" items="${form.savedSearchList}">
                <option value="<c:out value='${search.id}'/>" <c:if test="${search.id eq form.savedSearch}">selected="selected"</c:if>><c:out value="${search.name}"/></option>
            </c:forEach></select></td></tr>
        <%@ include file="/WEB-INF/jsp/common/scheduleFields.jspf" %>
    </table>
    <p><input type="submit" value="Save"/> <a href="${pageContext.request.contextPath}/do/DisplayBusinessRules">Cancel</a></p>
</form>
</body>
</html>
