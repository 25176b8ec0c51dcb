<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title><c:choose><c:when test="${isEdit eq 'true'}">Edit content type</c:when><c:otherwise>Add new content type</c:otherwise></c:choose></title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:choose><c:when test="${isEdit eq 'true'}">Edit content type</c:when><c:otherwise>Add new content type</c:otherwise></c:choose></h1>
<table class="contentTypeEdit">
    <tr><th>Code</th><td><input type="text" name="code" value="<c:out value='${contentTypesForm.code}'/>" <c:if test="${isEdit eq 'true'}">readonly="readonly"</c:if>/></td></tr>
    <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${contentTypesForm.name}'/>"/></td></tr>
    <tr><th>Description</th><td><input type="text" name="description" value="<c:out value='${contentTypesForm.description}'/>"/></td></tr>
</table>
<h2>Export transformers</h2>
<ol class="transformerMappings">
    <c:forEach var="transformer" items="${contentTypesForm.transformerMappings}">
        <li><c:out value="${transformer.name}"/> (<c:out value="${transformer.id}"/>)</li>
    </c:forEach>
</ol>
<h2>Transformers</h2>
<select name="transformer" multiple="multiple" class="transformers">
    <c:forEach var="transformer" items="${list_of_transformers}">
        <option value="<c:out value='${transformer.id}'/>"><c:out value="${transformer.name}"/></option>
    </c:forEach>
</select>
<p><a class="cancelLink" href="<c:out value='${cancelLink}'/>">Cancel</a></p>
</body>
</html>
