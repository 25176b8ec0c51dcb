<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${transformerDetailsForm}"/>
<c:set var="isEdit" value="${param.mode eq 'edit' or (empty addfailed and not empty requestScope.transformer_id)}"/>
<c:set var="title" value="${isEdit ? 'Edit transformer details' : 'New transformer'}"/>
<html>
<head><title><c:out value="${title}"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:out value="${title}"/></h1>
<c:choose>
<c:when test="${isEdit and empty form.transformerId}"><p><a href="${pageContext.request.contextPath}/do/TransformerList">Back to Transformers</a></p></c:when>
<c:otherwise>
<form method="post" action="${pageContext.request.contextPath}/do/SaveNewOrUpdateTransformer">
    <input type="hidden" name="mode" value="${isEdit ? 'edit' : 'new'}"/>
    <table class="transformerEdit">
        <tr><th>Id</th><td><c:choose>
            <c:when test="${isEdit}"><c:out value="${form.transformerId}"/>
                <input type="hidden" name="transformer_id" value="<c:out value='${form.transformerId}'/>"/>
                <input type="hidden" name="transformerId" value="<c:out value='${form.transformerId}'/>"/></c:when>
            <c:otherwise><input type="text" name="transformerId" value="<c:out value='${form.transformerId}'/>"/></c:otherwise>
        </c:choose></td></tr>
        <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${form.name}'/>"/></td></tr>
        <tr><th>Description</th><td><input type="text" name="description" value="<c:out value='${form.description}'/>"/></td></tr>
        <tr><th>Implementation class</th><td><input type="text" name="implementationClass" value="<c:out value='${form.implementationClass}'/>"/></td></tr>
        <tr><th>Executable</th><td><input type="text" name="executable" value="<c:out value='${form.executable}'/>"/></td></tr>
        <tr><th>Working directory</th><td><input type="text" name="workingDir" value="<c:out value='${form.workingDir}'/>"/></td></tr>
        <tr><th>Type</th><td><input type="text" name="transformerType" value="<c:out value='${form.transformerType}'/>"/></td></tr>
        <tr><th>Import</th><td><input type="checkbox" name="isImport" value="true" <c:if test="${form.isImport}">checked="checked"</c:if>/></td></tr>
        <tr><th>Export</th><td><input type="checkbox" name="isExport" value="true" <c:if test="${form.isExport}">checked="checked"</c:if>/></td></tr>
        <tr><th>Export job</th><td><input type="checkbox" name="isExportJobTransformer" value="true" <c:if test="${form.isExportJobTransformer}">checked="checked"</c:if>/></td></tr>
        <tr><th>Named location</th><td><input type="checkbox" name="namedLocationTransformer" value="true" <c:if test="${form.namedLocationTransformer}">checked="checked"</c:if>/></td></tr>
        <tr><th>Enabled</th><td><input type="checkbox" name="isEnabled" value="true" <c:if test="${form.isEnabled}">checked="checked"</c:if>/></td></tr>
    </table>
    <input type="submit" value="Save"/>
    <c:set var="cancel" value="${not empty cancelLink ? cancelLink : backLink}"/>
    <c:if test="${empty cancel}"><c:set var="cancel" value="${pageContext.request.contextPath}/do/TransformerList"/></c:if>
    <a class="cancelLink" href="<c:out value='${cancel}'/>">Cancel</a>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
