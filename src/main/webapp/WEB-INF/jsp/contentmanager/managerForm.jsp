<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="editMode" value="${isEdit eq 'true'}"/>
<c:set var="manager" value="${contentManagerDetailsForm.contentManagerInfo[0]}"/>
<html>
<head><title>${editMode ? 'Edit content manager' : 'New content manager'}</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>${editMode ? 'Edit content manager' : 'New content manager'}</h1>
<form method="post" action="${pageContext.request.contextPath}/do/SaveContentManager">
    <input type="hidden" name="edit" value="${editMode}"/>
    <input type="hidden" name="contentManagerId" value="<c:if test='${editMode}'><c:out value='${manager.id.asString()}'/></c:if>"/>
    <table class="contentManager">
        <tr><th>Name</th><td><input type="text" name="contentManagerName" value="<c:out value='${manager.contentManagerName}'/>"/></td></tr>
        <tr><th>Class name</th><td><input type="text" name="contentManagerClassName" value="<c:out value='${manager.contentManagerClassName}'/>"/></td></tr>
        <tr><th>Storage root</th><td><input type="text" name="storageRoot" value="<c:out value='${manager.storageRoot}'/>"/></td></tr>
        <tr><th>Storage provider</th><td><select name="storageProviderId">
            <c:forEach var="provider" items="${contentManagerDetailsForm.storageProviderList}">
                <option value="<c:out value='${provider.entityId}'/>" <c:if test="${provider.entityId eq manager.storageProvider.entityId}">selected="selected"</c:if>><c:out value="${provider.name}"/></option>
            </c:forEach></select></td></tr>
        <tr><th>Storage type</th><td><input type="text" name="storageTypeId" value="<c:out value='${manager.storageType.entityId.asString()}'/>"/></td></tr>
        <tr><th>System content manager</th><td><input type="checkbox" name="systemContentManager" value="true" <c:if test="${manager.systemContentManager}">checked="checked"</c:if>/></td></tr>
    </table>
    <h2>Attributes</h2>
    <table id="attributes">
        <tr><th>Name</th><th>Value</th></tr>
        <c:forEach var="attribute" items="${contentManagerDetailsForm.attributeMap}">
            <tr><td><input type="text" name="attributeName" value="<c:out value='${attribute.key}'/>"/></td>
                <td><input type="text" name="attributeValue" value="<c:out value='${attribute.value}'/>"/></td></tr>
        </c:forEach>
    </table>
    <p><button type="button" onclick="addAttributeRow()">Add attribute</button></p>
    <p><input type="submit" value="Test connection" formaction="${pageContext.request.contextPath}/do/${editMode ? 'EditContentManager' : 'AddContentManager'}?validate=true"/>
        <input type="submit" value="Save"/>
        <a href="${pageContext.request.contextPath}/do/DisplayContentManager">Cancel</a></p>
</form>
<script>
function addAttributeRow() {
    document.getElementById('attributes').insertRow(-1).innerHTML =
        '<td><input type="text" name="attributeName"/></td><td><input type="text" name="attributeValue"/></td>';
}
</script>
</body>
</html>
