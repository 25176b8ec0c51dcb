<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${transformerInstanceDetailsForm}"/>
<c:set var="tab" value="${param.tab eq 'usergroups' ? 'usergroups' : 'instancevalues'}"/>
<c:set var="isDT" value="${isDeliveryTemplate eq true}"/>
<html>
<head><title>Transformer instance details</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Transformer instance details</h1>
<table class="instanceDetail">
    <tr><th>Id</th><td><c:out value="${form.id}"/></td></tr>
    <tr><th>Name</th><td><c:out value="${form.name}"/></td></tr>
    <tr><th>Description</th><td><c:out value="${form.description}"/></td></tr>
    <c:if test="${showIsDownloadable eq true}"><tr><th>Downloadable</th><td><c:out value="${form.downloadable}"/></td></tr></c:if>
    <c:if test="${isDT}"><tr><th>Default file template</th><td><c:out value="${form.fileTemplate}"/></td></tr></c:if>
</table>
<c:if test="${isDT}">
    <p class="tabs">
        <c:forEach var="t" items="instancevalues,usergroups">
            <c:url var="tabUrl" value="/do/TransformerInstanceDetailView"><c:param name="transformer_id" value="${transformer_id}"/>
                <c:param name="transformer_instance_id" value="${transformer_instance_id}"/><c:param name="is_System_Transformer" value="${is_System_Transformer}"/>
                <c:param name="tab" value="${t}"/></c:url>
            <c:choose><c:when test="${t eq tab}"><strong><c:out value="${t}"/></strong></c:when><c:otherwise><a href="${tabUrl}"><c:out value="${t}"/></a></c:otherwise></c:choose>
        </c:forEach>
    </p>
</c:if>
<c:choose>
<c:when test="${isDT and tab eq 'usergroups'}">
    <p>Restriction: <span class="restriction"><c:out value="${form.restriction}"/></span></p>
    <ul class="selectedUserGroups">
        <c:forEach var="group" items="${sessionScope.selectedUserGroups}"><li>${group.value}</li></c:forEach>
    </ul>
</c:when>
<c:otherwise>
    <table class="instanceValues">
        <tr><th>Attribute</th><th>Value</th></tr>
        <c:forEach var="attribute" items="${list_of_attributes}">
            <c:set var="value" value=""/>
            <c:forEach var="v" items="${form.attributeValues}"><c:if test="${v.argumentNumber eq attribute.argumentNumber}"><c:set var="value" value="${v.value}"/></c:if></c:forEach>
            <tr><td><c:out value="${attribute.name}"/></td><td><c:out value="${value}"/></td></tr>
        </c:forEach>
    </table>
</c:otherwise>
</c:choose>
<c:if test="${not empty editLink and not (is_System_Transformer eq true)}"><p><a class="editLink" href="<c:out value='${editLink}'/>">Edit</a></p></c:if>
</body>
</html>
