<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The content manager form in edit mode --%>
<c:set var="isEdit" value="true" scope="request"/>
<jsp:include page="managerForm.jsp"/>
