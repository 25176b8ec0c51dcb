<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${transformerInstanceDetailsForm}"/>
<c:set var="isEdit" value="${requestScope.page eq 'edit'}"/>
<c:set var="tab" value="${param.tab eq 'usergroups' ? 'usergroups' : 'instancevalues'}"/>
<c:set var="isDT" value="${isDeliveryTemplate eq true}"/>
<c:set var="title" value="${isEdit ? 'Edit transformer instance' : 'Add new instance'}"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title><c:out value="${title}"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:out value="${title}"/></h1>
<form method="post" action="${ctx}/do/SaveNewOrUpdateInstance">
    <input type="hidden" name="transformer_id" value="<c:out value='${requestScope.transformer_id}'/>"/>
    <c:if test="${not empty requestScope.transformer_instance_id}">
        <input type="hidden" name="transformer_instance_id" value="<c:out value='${requestScope.transformer_instance_id}'/>"/></c:if>
    <input type="hidden" name="is_System_Transformer" value="${is_System_Transformer eq true}"/>
    <input type="hidden" name="page" value="<c:out value='${requestScope.page}'/>"/>
    <input type="hidden" name="tab" value="${tab}"/>
    <input type="hidden" name="isDeliveryTemplate" value="${isDT}"/>
    <table class="instanceEdit">
        <tr><th>Id</th><td><c:choose>
            <c:when test="${isEdit}"><c:out value="${form.id}"/><input type="hidden" name="id" value="<c:out value='${form.id}'/>"/></c:when>
            <c:otherwise><input type="text" name="id" value="<c:out value='${form.id}'/>"/></c:otherwise>
        </c:choose></td></tr>
        <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${form.name}'/>"/></td></tr>
        <tr><th>Description</th><td><input type="text" name="description" value="<c:out value='${form.description}'/>"/></td></tr>
        <c:if test="${showIsDownloadable eq true}">
            <tr><th>Downloadable</th><td><input type="checkbox" name="downloadable" value="true" <c:if test="${form.downloadable}">checked="checked"</c:if>/></td></tr></c:if>
        <c:if test="${isDT}">
            <tr><th>Default file template</th><td><input type="text" name="fileTemplate" value="<c:out value='${form.fileTemplate}'/>"/></td></tr></c:if>
    </table>
    <c:if test="${isDT}">
        <p class="tabs"><c:choose>
            <c:when test="${tab eq 'usergroups'}">
                <button type="submit" formaction="${ctx}/do/TransformerInstanceEditView?tabSwitch=true&amp;tab=instancevalues">Instance values</button>
                <strong>User groups</strong></c:when>
            <c:otherwise><strong>Instance values</strong>
                <button type="submit" formaction="${ctx}/do/TransformerInstanceEditView?tabSwitch=true&amp;tab=usergroups">User groups</button></c:otherwise>
        </c:choose></p>
    </c:if>
    <c:choose>
    <c:when test="${tab eq 'usergroups'}">
        <p>Restriction:
            <label><input type="radio" name="restriction" value="allow-all" <c:if test="${form.restriction ne 'deny-all'}">checked="checked"</c:if>/> allow all</label>
            <label><input type="radio" name="restriction" value="deny-all" <c:if test="${form.restriction eq 'deny-all'}">checked="checked"</c:if>/> deny all</label>
            but for the user groups below</p>
        <iframe src="${ctx}/do/UserGroupTransformerInstance" title="User groups" width="700" height="320"></iframe>
    </c:when>
    <c:otherwise>
        <table class="instanceValues">
            <tr><th>Attribute</th><th>Value</th></tr>
            <c:forEach var="attribute" items="${list_of_attributes}">
                <c:set var="value" value=""/>
                <c:forEach var="v" items="${form.attributeValues}"><c:if test="${v.argumentNumber eq attribute.argumentNumber}"><c:set var="value" value="${v.value}"/></c:if></c:forEach>
                <tr><td><c:out value="${attribute.name}"/><input type="hidden" name="argumentName" value="${attribute.argumentNumber}"/></td>
                    <td><input type="text" name="argumentValue" value="<c:out value='${value}'/>"/></td></tr>
            </c:forEach>
        </table>
    </c:otherwise>
    </c:choose>
    <input type="submit" value="Save"/>
    <a class="cancelLink" href="<c:out value='${not empty cancelLink ? cancelLink : backLink}'/>">Cancel</a>
</form>
</body>
</html>
