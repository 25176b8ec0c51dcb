<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${mediaAnalysisDetailsForm}"/>
<c:set var="editMode" value="${not empty param.schedulename}"/>
<html>
<head><title>${editMode ? 'Edit Media Analysis Schedule' : 'New Media Analysis Schedule'}</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>${editMode ? 'Edit Media Analysis Schedule' : 'New Media Analysis Schedule'}</h1>
<form method="post" action="${pageContext.request.contextPath}/do/SaveMediaAnalysisSchedule">
    <c:if test="${editMode}"><input type="hidden" name="schedulename" value="<c:out value='${param.schedulename}'/>"/></c:if>
    <table class="mediaAnalysisSchedule">
        <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${form.name}'/>" <c:if test="${editMode}">readonly="readonly"</c:if>/></td></tr>
        <tr><th>Saved search</th><td><select name="savedSearch">
            <c:forEach var="search" items="${form.savedSearchList}">
                <option value="<c:out value='${search.id}'/>" <c:if test="${search.id eq form.savedSearch}">selected="selected"</c:if>><c:out value="${search.name}"/></option>
            </c:forEach></select></td></tr>
        <%@ include file="/WEB-INF/jsp/common/scheduleFields.jspf" %>
    </table>
    <p><input type="submit" value="Save"/> <a href="${pageContext.request.contextPath}/do/DisplayMediaAnalysisManager">Cancel</a></p>
</form>
</body>
</html>
