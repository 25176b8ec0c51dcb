<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="f" value="${intervalProfileConfigurationForm}"/>
<c:set var="ro" value="${type eq 'view'}"/>
<c:set var="isDate" value="${f.intervalProfileType eq 'DATE'}"/>
<c:set var="title" value="${f.isNew ? 'Create Interval profile Configuration' : (ro ? 'Interval profile Configuration' : 'Edit Interval profile Configuration')}"/>
<html>
<head><title><c:out value="${title}"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1><c:out value="${title}"/> (<c:out value="${isDate ? 'date' : 'numeric'}"/>)</h1>
<p><a href="${pageContext.request.contextPath}/do/DisplayIntervalProfileConfiguratons">Interval profile configurations</a></p>
<form method="post" action="${pageContext.request.contextPath}/do/SaveIntervalProfileConfiguraton">
<fieldset <c:if test="${ro}">disabled="disabled"</c:if>>
<input type="hidden" name="intervalProfileType" value="<c:out value='${f.intervalProfileType}'/>"/>
<input type="hidden" name="isNew" value="<c:out value='${f.isNew}'/>"/>
<table class="intervalProfile">
    <tr><th>Id</th><td><input type="text" name="id" value="<c:out value='${f.id}'/>" <c:if test="${not f.isNew}">readonly="readonly"</c:if>/></td></tr>
    <tr><th>Name</th><td><input type="text" name="name" value="<c:out value='${f.name}'/>"/></td></tr>
    <tr><th>Description</th><td><input type="text" name="description" value="<c:out value='${f.description}'/>"/></td></tr>
</table>
<c:if test="${not ro}"><p><input type="submit" value="Save"/></p></c:if>
<h2>Intervals</h2>
<table class="facetIntervals">
<c:forEach var="row" items="${sessionScope.facetIntervals}" varStatus="s">
    <tr class="facetInterval">
        <td>Label <input type="text" name="${row.id}_label" value="<c:out value='${row.label}'/>"/></td>
        <td><label><input type="checkbox" name="${row.id}_customRange" <c:if test="${row.customRange}">checked="checked"</c:if>/>
            <c:out value="${isDate ? 'Fixed dates (custom range)' : 'Custom range'}"/></label></td>
        <c:choose>
        <c:when test="${isDate}">
            <c:forTokens var="which" items="Start,End" delims=",">
            <c:set var="fixed" value="${which eq 'Start' ? row.fixedStartDate : row.fixedEndDate}"/>
            <c:set var="rel" value="${which eq 'Start' ? row.relativeStartDate : row.relativeEndDate}"/>
            <td>${which}: fixed <input type="text" size="10" placeholder="MM/dd/yyyy" name="${row.id}_fixed${which}Date" value="<c:out value='${fixed}'/>"/>
                or relative <select name="${row.id}_relative${which}DateBaseUnit"><option value="">----- NA -----</option>
                <c:forEach var="unit" items="${sessionScope.relativeDateBaseUnits}">
                    <option value="<c:out value='${unit.id}'/>" <c:if test="${rel.baseUnit.id eq unit.id}">selected="selected"</c:if>><c:out value="${unit.name}"/></option>
                </c:forEach></select>
                <input type="text" size="4" name="${row.id}_relative${which}DateAdjustment" value="<c:out value='${rel.adjustment}'/>"/>
                <select name="${row.id}_relative${which}DateAdjustmentUnit"><option value="">----- NA -----</option>
                <c:forEach var="unit" items="${sessionScope.relativeDateAdjustmentUnits}">
                    <option value="<c:out value='${unit.id}'/>" <c:if test="${rel.adjustmentUnit.id eq unit.id}">selected="selected"</c:if>><c:out value="${unit.name}"/></option>
                </c:forEach></select></td>
            </c:forTokens>
            <td><c:if test="${not ro}"><button type="submit" formaction="${pageContext.request.contextPath}/do/EvaluateDateInterval" name="evaluatedIntervalId" value="${row.id}">Evaluate</button></c:if>
                <c:if test="${f.evaluatedIntervalId eq row.id and empty errMsgs}"><span class="evaluatedDateInterval"><c:out value="${sessionScope.evaluatedDateInterval}"/></span></c:if></td>
        </c:when>
        <c:otherwise>
            <td>Start <input type="text" size="8" name="${row.id}_startValue" value="<c:out value='${row.startValue}'/>"/>
                <label><input type="checkbox" name="${row.id}_startInclusive" <c:if test="${row.startInclusive}">checked="checked"</c:if>/> inclusive</label></td>
            <td>End <input type="text" size="8" name="${row.id}_endValue" value="<c:out value='${row.endValue}'/>"/>
                <label><input type="checkbox" name="${row.id}_endInclusive" <c:if test="${row.endInclusive}">checked="checked"</c:if>/> inclusive</label></td>
        </c:otherwise>
        </c:choose>
        <td><c:if test="${not ro}"><button type="submit" formaction="${pageContext.request.contextPath}/do/DeleteFacetInterval" name="facetIntervalIndex" value="${s.index}"
            onclick="return confirm('Are you sure you want to delete this facet interval?')">Delete</button></c:if></td>
    </tr>
</c:forEach>
</table>
<c:if test="${not ro}">
<p><button type="submit" formaction="${pageContext.request.contextPath}/do/AddFacetInterval" name="addFacetInterval" value="Candidate">Add interval</button>
    <button type="submit" formaction="${pageContext.request.contextPath}/do/AddFacetInterval" name="addFacetInterval" value="Refresh">Apply changes</button></p>
</c:if>
</fieldset>
</form>
</body>
</html>
