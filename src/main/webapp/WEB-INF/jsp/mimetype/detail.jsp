<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="name" value="${requestScope.mimetype}"/>
<html>
<head><title><c:out value="${requestScope.page}"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:out value="${requestScope.page}"/>: <c:out value="${name}"/></h1>
<c:if test="${not empty name}">
<c:url var="detailTabUrl" value="/do/MimeTypeView"><c:param name="mimetype" value="${name}"/>
    <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
<c:url var="importTabUrl" value="/do/ImportTransformerMimeTypeDetail"><c:param name="mimetype" value="${name}"/>
    <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
<p class="tabs"><a href="${detailTabUrl}">Mime Type Details</a> | <a href="${importTabUrl}">Import Transformers</a></p>
</c:if>

<c:if test="${requestScope.Tab eq 'Detail' and not empty mimeTypesForm.mimeTypes}">
<c:set var="mimeType" value="${mimeTypesForm.mimeTypes[0]}"/>
<table class="mimeTypeDetail">
    <tr><th>Name</th><td><c:out value="${mimeType.mimeTypeName}"/></td></tr>
    <tr><th>Description</th><td><c:out value="${mimeType.description}"/></td></tr>
    <tr><th>Content type</th><td><c:out value="${mimeType.contentType}"/></td></tr>
</table>
<h2>File extensions</h2>
<ul class="fileExtensions">
    <c:forEach var="fileExtension" items="${mimeTypesForm.fileExtensions}"><li><c:out value="${fileExtension.extension}"/></li></c:forEach>
</ul>
<%-- the edit action decodes the name once more, so '%' and '+' are escaped here first --%>
<c:url var="editUrl" value="/do/NewOrEditMimeType"><c:param name="mimetype" value="${fn:replace(fn:replace(mimeType.mimeTypeName, '%', '%25'), '+', '%2B')}"/><c:param name="Tab" value="Detail"/>
    <c:if test="${not empty Searchable}"><c:param name="Searchable" value="${Searchable}"/><c:param name="searchValue" value="${searchValue}"/></c:if></c:url>
<p><a href="${editUrl}">Edit</a></p>
</c:if>

<c:if test="${requestScope.Tab eq 'ImportTrans' and not empty name}">
<c:choose>
<c:when test="${requestScope.edit}">
<form method="post" action="${pageContext.request.contextPath}/do/SaveNewOrUpdateImportTransMimeType">
    <input type="hidden" name="name" value="<c:out value='${name}'/>"/>
    <table class="importTransformers">
        <tr><th>Transformer</th><th>Pre-processor class</th><th>Sequence</th><th></th></tr>
        <c:forEach var="row" items="${mimeTypesForm.importMimeTypeList}">
            <c:set var="transId" value="${row.importTransformerMimeTypeConfigurationKey.transformerId}"/>
            <c:url var="removeUrl" value="/do/SaveNewOrUpdateImportTransMimeType"><c:param name="name" value="${name}"/><c:param name="deletedNames" value="${transId}"/></c:url>
            <tr>
                <td><c:out value="${transId}"/><input type="hidden" name="edittransid" value="<c:out value='${transId}'/>"/></td>
                <td><input type="text" name="editpreprocess" value="<c:out value='${row.contentPreProcessorClassName}'/>"/></td>
                <td><input type="text" name="sequenceno" value="<c:out value='${row.sequenceNumber}'/>"/></td>
                <td><a href="${removeUrl}">Remove</a></td>
            </tr>
        </c:forEach>
        <c:if test="${requestScope['new']}">
            <tr>
                <td><select name="transformerId">
                    <c:forEach var="transformer" items="${mimeTypesForm.transformerInfoList}">
                        <option value="<c:out value='${transformer.id}'/>"><c:out value="${transformer.name}"/> (<c:out value="${transformer.id}"/>)</option>
                    </c:forEach>
                </select></td>
                <td><input type="text" name="preprocess" value=""/></td>
                <td></td><td></td>
            </tr>
        </c:if>
    </table>
    <c:url var="addUrl" value="/do/ImportTransformerMimeTypeEdit"><c:param name="mimetype" value="${name}"/><c:param name="mode" value="new"/></c:url>
    <p><input type="submit" value="Save"/> <a href="${addUrl}">Add a transformer</a>
        <a class="cancelLink" href="${importTabUrl}">Cancel</a></p>
</form>
</c:when>
<c:otherwise>
<ol class="importTransformers">
    <c:forEach var="row" items="${mimeTypesForm.importMimeTypeList}">
        <c:set var="transId" value="${row.importTransformerMimeTypeConfigurationKey.transformerId}"/>
        <li><c:out value="${transId}"/> [<c:out value="${row.sequenceNumber}"/>] <c:out value="${row.contentPreProcessorClassName}"/>
            <c:forEach var="other" items="${mimeTypesForm.importMimeTypeList}">
                <c:set var="otherId" value="${other.importTransformerMimeTypeConfigurationKey.transformerId}"/>
                <c:if test="${otherId ne transId}">
                    <c:url var="beforeUrl" value="/do/UpdateImportTransMimeTypeConfigSequence"><c:param name="mimetype" value="${name}"/>
                        <c:param name="sTransId" value="${transId}"/><c:param name="tTransId" value="${otherId}"/><c:param name="relativePosition" value="BEFORE"/></c:url>
                    <c:url var="afterUrl" value="/do/UpdateImportTransMimeTypeConfigSequence"><c:param name="mimetype" value="${name}"/>
                        <c:param name="sTransId" value="${transId}"/><c:param name="tTransId" value="${otherId}"/><c:param name="relativePosition" value="AFTER"/></c:url>
                    [<a href="${beforeUrl}">before</a> / <a href="${afterUrl}">after</a> <c:out value="${otherId}"/>]
                </c:if>
            </c:forEach>
        </li>
    </c:forEach>
</ol>
<c:url var="editImportUrl" value="/do/ImportTransformerMimeTypeEdit"><c:param name="mimetype" value="${name}"/></c:url>
<c:url var="addImportUrl" value="/do/ImportTransformerMimeTypeEdit"><c:param name="mimetype" value="${name}"/><c:param name="mode" value="new"/></c:url>
<p><a href="${editImportUrl}">Edit</a> <a href="${addImportUrl}">Add</a></p>
</c:otherwise>
</c:choose>
</c:if>
</body>
</html>
