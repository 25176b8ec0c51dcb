<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${transformerAttributeDetailsForm}"/>
<c:set var="isEdit" value="${(param.page eq 'edit' or param.page eq 'EDIT') and not empty param.attribute_id}"/>
<c:set var="title" value="${isEdit ? 'Edit transformer attribute' : 'Add new attribute'}"/>
<html>
<head><title><c:out value="${title}"/></title>
<script type="text/javascript">
// Puts the values of the rows marked for removal into deletedValues, and keeps those rows from being posted.
function collectRemoved(form) {
    var removed = [];
    var boxes = form.querySelectorAll('input.remove');
    for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].checked) {
            removed.push(boxes[i].value);
            var inputs = boxes[i].parentNode.parentNode.querySelectorAll('input[name]');
            for (var j = 0; j < inputs.length; j++) { inputs[j].disabled = true; }
        }
    }
    form.deletedValues.value = removed.join('|');
    return true;
}
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:out value="${title}"/></h1>
<form method="post" action="${pageContext.request.contextPath}/do/SaveNewOrUpdateAttribute" onsubmit="return collectRemoved(this)">
    <input type="hidden" name="transformer_id" value="<c:out value='${transformer_id}'/>"/>
    <input type="hidden" name="is_System_Transformer" value="${is_System_Transformer eq true}"/>
    <input type="hidden" name="mode" value="${isEdit ? 'edit' : 'new'}"/>
    <input type="hidden" name="deletedValues" value=""/>
    <c:if test="${isEdit}"><input type="hidden" name="attribute_id" value="<c:out value='${param.attribute_id}'/>"/></c:if>
    <table class="attributeEdit">
        <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${form.name}'/>"/></td></tr>
        <tr><th>Description</th><td><input type="text" name="description" value="<c:out value='${form.description}'/>"/></td></tr>
        <tr><th>Default value</th><td><input type="text" name="defaultValue" value="<c:out value='${form.defaultValue}'/>"/></td></tr>
        <tr><th>Argument option</th><td><input type="text" name="argumentOption" value="<c:out value='${form.argumentOption}'/>"/></td></tr>
        <tr><th>Data type</th><td><select name="argumentDataType">
            <c:forEach var="e" items="${form.mapOfArgumentDataType}"><option value="${e.key}" <c:if test="${e.key eq form.argumentDataType}">selected="selected"</c:if>><c:out value="${e.value.name}"/></option></c:forEach>
        </select></td></tr>
        <tr><th>Option type</th><td><select name="argumentOptionType">
            <c:forEach var="e" items="${form.mapOfArgumentOptionType}"><option value="${e.key}" title="<c:out value='${e.value.description}'/>" <c:if test="${e.key eq form.argumentOptionType}">selected="selected"</c:if>><c:out value="${e.value.name}"/></option></c:forEach>
        </select></td></tr>
        <tr><th>Display</th><td><select name="argumentDisplay">
            <c:forEach var="e" items="${form.mapOfArgumentDisplay}"><option value="${e.key}" title="<c:out value='${e.value.description}'/>" <c:if test="${e.key eq form.argumentDisplay}">selected="selected"</c:if>><c:out value="${e.value.name}"/></option></c:forEach>
        </select></td></tr>
        <tr><th>Required</th><td><input type="checkbox" name="required" value="true" <c:if test="${form.required}">checked="checked"</c:if>/></td></tr>
    </table>
    <h2>Select-list values</h2>
    <table class="attributeValues">
        <tr><th>Name</th><th>Value</th><th></th></tr>
        <c:forEach var="value" items="${form.transformerArgumentValues}">
            <tr><td><input type="text" name="dropDownUpdateName" value="<c:out value='${value.name}'/>"/></td>
                <td><c:out value="${value.value}"/><input type="hidden" name="dropDownUpdateValues" value="<c:out value='${value.value}'/>"/></td>
                <td><label><input type="checkbox" class="remove" value="<c:out value='${value.value}'/>"/> remove</label></td></tr>
        </c:forEach>
        <c:forEach begin="1" end="3">
            <tr><td><input type="text" name="dropDownName"/></td><td><input type="text" name="dropDownValue"/></td><td></td></tr>
        </c:forEach>
    </table>
    <input type="submit" value="Save"/>
    <a class="cancelLink" href="<c:out value='${cancelLink}'/>">Cancel</a>
</form>
</body>
</html>
