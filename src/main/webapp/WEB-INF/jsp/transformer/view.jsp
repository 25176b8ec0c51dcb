<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="tab" value="${not empty requestScope.page ? requestScope.page : (not empty param.page ? param.page : 'details')}"/>
<c:set var="tid" value="${not empty requestScope.transformer_id ? requestScope.transformer_id : param.transformer_id}"/>
<c:set var="sys" value="${is_System_Transformer eq true}"/>
<html>
<head><title><c:out value="${empty template_title ? 'Transformer details' : template_title}"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:out value="${empty template_title ? 'Transformer details' : template_title}"/>: <c:out value="${tid}"/></h1>
<p class="tabs">
    <c:forEach var="t" items="details,attributes,configattr,instances">
        <c:url var="tabUrl" value="/do/TransformerView"><c:param name="transformer_id" value="${tid}"/><c:param name="page" value="${t}"/>
            <c:param name="is_System_Transformer" value="${sys}"/>
            <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
        <c:choose><c:when test="${t eq tab}"><strong><c:out value="${t}"/></strong></c:when><c:otherwise><a href="${tabUrl}"><c:out value="${t}"/></a></c:otherwise></c:choose>
    </c:forEach>
</p>
<c:choose>
<c:when test="${tab eq 'details'}">
    <c:set var="info" value="${not empty transformerDetail ? transformerDetail : info_after_save}"/>
    <c:if test="${not empty info}">
    <table class="transformerDetail">
        <tr><th>Id</th><td><c:out value="${info.id}"/></td></tr>
        <tr><th>Name</th><td><c:out value="${info.name}"/></td></tr>
        <tr><th>Description</th><td><c:out value="${info.description}"/></td></tr>
        <tr><th>Legacy id</th><td><c:out value="${info.legacyId}"/></td></tr>
        <tr><th>Implementation class</th><td><c:out value="${info.implementationClass}"/></td></tr>
        <tr><th>Executable</th><td><c:out value="${info.executable}"/></td></tr>
        <tr><th>Working directory</th><td><c:out value="${info.workingDir}"/></td></tr>
        <tr><th>Type</th><td><c:out value="${info.transformerType}"/></td></tr>
        <tr><th>Import</th><td><c:out value="${info.importTransformer}"/></td></tr>
        <tr><th>Export</th><td><c:out value="${info.exportTransformer}"/></td></tr>
        <tr><th>Export job</th><td><c:out value="${info.exportJobTransformer}"/></td></tr>
        <tr><th>Named location</th><td><c:out value="${info.namedLocationTransformer}"/></td></tr>
        <tr><th>Enabled</th><td><c:out value="${info['public']}"/></td></tr>
        <tr><th>System</th><td><c:out value="${info.systemTransformer}"/></td></tr>
    </table>
    <c:if test="${not sys}">
        <c:url var="editUrl" value="/do/NewOrEditTransformer"><c:param name="transformer_id" value="${tid}"/><c:param name="mode" value="edit"/><c:param name="page" value="details"/></c:url>
        <p><a href="${editUrl}">Edit</a></p>
    </c:if>
    </c:if>
</c:when>
<c:when test="${tab eq 'attributes'}">
    <c:set var="attributes" value="${not empty list_of_attributes ? list_of_attributes : info_after_save}"/>
    <table class="attributes">
        <tr><th>Number</th><th>Name</th><th>Description</th><th>Data type</th><th>Option type</th><th>Required</th><th></th></tr>
        <c:forEach var="attribute" items="${attributes}">
            <c:url var="detailUrl" value="/do/TransformerAttributeDetailView"><c:param name="attribute_id" value="${attribute.id}"/>
                <c:param name="transformer_id" value="${tid}"/><c:param name="is_System_Transformer" value="${sys}"/></c:url>
            <c:url var="deleteUrl" value="/do/TransformerAttributeDelete"><c:param name="attribute_id" value="${attribute.id}"/>
                <c:param name="transformer_id" value="${tid}"/><c:param name="is_System_Transformer" value="${sys}"/></c:url>
            <tr>
                <td><c:out value="${attribute.argumentNumber}"/></td>
                <td><a href="${detailUrl}"><c:out value="${attribute.name}"/></a></td>
                <td><c:out value="${attribute.description}"/></td>
                <td><c:out value="${attribute.dataType.name}"/></td>
                <td><c:out value="${attribute.optionType.name}"/></td>
                <td><c:out value="${attribute.required}"/></td>
                <td><c:if test="${not sys}"><a href="${deleteUrl}">Delete</a>
                    <c:forEach var="other" items="${attributes}"><c:if test="${other.id ne attribute.id}">
                        <c:url var="beforeUrl" value="/do/TransformerAttributeSequence"><c:param name="transformer_id" value="${tid}"/><c:param name="is_System_Transformer" value="${sys}"/>
                            <c:param name="attribute_id" value="${attribute.id}"/><c:param name="target_id" value="${other.id}"/><c:param name="position" value="BEFORE"/></c:url>
                        <c:url var="afterUrl" value="/do/TransformerAttributeSequence"><c:param name="transformer_id" value="${tid}"/><c:param name="is_System_Transformer" value="${sys}"/>
                            <c:param name="attribute_id" value="${attribute.id}"/><c:param name="target_id" value="${other.id}"/><c:param name="position" value="AFTER"/></c:url>
                        [<a href="${beforeUrl}">before</a> / <a href="${afterUrl}">after</a> <c:out value="${other.name}"/>]
                    </c:if></c:forEach></c:if></td>
            </tr>
        </c:forEach>
    </table>
    <c:if test="${not sys}">
        <c:url var="addUrl" value="/do/TransformerAttributeEditView"><c:param name="transformer_id" value="${tid}"/><c:param name="page" value="new"/><c:param name="is_System_Transformer" value="${sys}"/></c:url>
        <p><a href="${addUrl}">Add attribute</a></p>
    </c:if>
</c:when>
<c:when test="${tab eq 'configattr'}">
    <c:choose>
    <c:when test="${requestScope.mode eq 'edit' or requestScope.mode eq 'new'}">
        <h2><c:out value="${requestScope.mode eq 'new' ? 'Add new configuration attributes' : 'Edit transformer configuration attributes'}"/></h2>
        <form method="post" action="${pageContext.request.contextPath}/do/SaveNewOrUpdateConfigAttribute">
            <input type="hidden" name="transformer_id" value="<c:out value='${tid}'/>"/>
            <input type="hidden" name="is_System_Transformer" value="${sys}"/>
            <table class="configAttributes">
                <tr><th>Name</th><th>Value</th></tr>
                <c:forEach var="entry" items="${transformerDetail}">
                    <tr><td><c:out value="${entry.key}"/><input type="hidden" name="propertyname" value="<c:out value='${entry.key}'/>"/></td>
                        <td><input type="text" name="propertyvalue" value="<c:out value='${entry.value}'/>"/></td></tr>
                </c:forEach>
                <c:if test="${requestScope.mode eq 'new'}">
                    <tr><td><input type="text" name="propertyname"/></td><td><input type="text" name="propertyvalue"/></td></tr>
                </c:if>
            </table>
            <input type="submit" value="Save"/>
        </form>
    </c:when>
    <c:otherwise>
        <table class="configAttributes">
            <tr><th>Name</th><th>Value</th><th></th></tr>
            <c:forEach var="entry" items="${transformerDetail}">
                <c:url var="deleteUrl" value="/do/TransformerConfigAttributeDelete"><c:param name="transformer_id" value="${tid}"/>
                    <c:param name="is_System_Transformer" value="${sys}"/><c:param name="propertyname" value="${entry.key}"/></c:url>
                <tr><td><c:out value="${entry.key}"/></td><td><c:out value="${entry.value}"/></td>
                    <td><c:if test="${not sys}"><a href="${deleteUrl}">Delete</a></c:if></td></tr>
            </c:forEach>
        </table>
        <c:if test="${not sys}">
            <c:url var="editUrl" value="/do/TransformerView"><c:param name="transformer_id" value="${tid}"/><c:param name="page" value="configattr"/>
                <c:param name="is_System_Transformer" value="${sys}"/><c:param name="mode" value="edit"/></c:url>
            <c:url var="newUrl" value="/do/TransformerView"><c:param name="transformer_id" value="${tid}"/><c:param name="page" value="configattr"/>
                <c:param name="is_System_Transformer" value="${sys}"/><c:param name="mode" value="new"/></c:url>
            <p><a href="${editUrl}">Edit values</a> <a href="${newUrl}">Add configuration attribute</a></p>
        </c:if>
    </c:otherwise>
    </c:choose>
</c:when>
<c:when test="${tab eq 'instances'}">
    <c:set var="instances" value="${not empty list_of_transformer_instances ? list_of_transformer_instances : info_after_save}"/>
    <table class="instances">
        <tr><th>Id</th><th>Name</th><th>Description</th><th>Values</th><th></th></tr>
        <c:forEach var="instance" items="${instances}">
            <c:url var="detailUrl" value="/do/TransformerInstanceDetailView"><c:param name="transformer_id" value="${tid}"/>
                <c:param name="transformer_instance_id" value="${instance.id}"/><c:param name="is_System_Transformer" value="${sys}"/></c:url>
            <c:url var="deleteUrl" value="/do/TransformerInstanceDelete"><c:param name="transformer_id" value="${tid}"/>
                <c:param name="transformer_instance_id" value="${instance.id}"/><c:param name="is_System_Transformer" value="${sys}"/></c:url>
            <tr>
                <td><a href="${detailUrl}"><c:out value="${instance.id}"/></a></td>
                <td><c:out value="${instance.name}"/></td>
                <td><c:out value="${instance.description}"/></td>
                <td><c:forEach var="value" items="${instance.attributeValues}"><c:out value="${value.argumentNumber}"/>=<c:out value="${value.value}"/> </c:forEach></td>
                <td><a href="${deleteUrl}">Delete</a></td>
            </tr>
        </c:forEach>
    </table>
    <c:url var="addUrl" value="/do/TransformerInstanceEditView"><c:param name="transformer_id" value="${tid}"/><c:param name="page" value="new"/>
        <c:param name="is_System_Transformer" value="${sys}"/></c:url>
    <p><a href="${addUrl}">Add instance</a></p>
</c:when>
</c:choose>
</body>
</html>
