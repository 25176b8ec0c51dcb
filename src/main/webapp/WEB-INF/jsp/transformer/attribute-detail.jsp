<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${transformerAttributeDetailsForm}"/>
<html>
<head><title>Transformer attribute details</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Transformer attribute details</h1>
<c:if test="${not empty attributeDetail}">
<table class="attributeDetail">
    <tr><th>Number</th><td><c:out value="${attributeDetail.argumentNumber}"/></td></tr>
    <tr><th>Name</th><td><c:out value="${form.name}"/></td></tr>
    <tr><th>Description</th><td><c:out value="${form.description}"/></td></tr>
    <tr><th>Default value</th><td><c:out value="${form.defaultValue}"/></td></tr>
    <tr><th>Argument option</th><td><c:out value="${form.argumentOption}"/></td></tr>
    <tr><th>Data type</th><td><c:out value="${form.mapOfArgumentDataType[form.argumentDataType].name}"/></td></tr>
    <tr><th>Option type</th><td><c:out value="${form.mapOfArgumentOptionType[form.argumentOptionType].name}"/></td></tr>
    <tr><th>Display</th><td><c:out value="${form.mapOfArgumentDisplay[form.argumentDisplay].name}"/></td></tr>
    <tr><th>Required</th><td><c:out value="${form.required}"/></td></tr>
</table>
<h2>Select-list values</h2>
<table class="attributeValues">
    <tr><th>Name</th><th>Value</th></tr>
    <c:forEach var="value" items="${form.transformerArgumentValues}">
        <tr><td><c:out value="${value.name}"/></td><td><c:out value="${value.value}"/></td></tr>
    </c:forEach>
</table>
</c:if>
<c:if test="${not empty editLink and not (is_System_Transformer eq true)}"><p><a class="editLink" href="<c:out value='${editLink}'/>">Edit</a></p></c:if>
</body>
</html>
