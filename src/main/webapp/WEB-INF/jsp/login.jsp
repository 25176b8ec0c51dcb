<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Sign in</title></head>
<body>
<h1>Sign in</h1>
<c:if test="${not empty errMsgs}"><p class="errMsgs"><c:out value="${errMsgs}"/></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/admin">
    <input type="hidden" name="action" value="Login"/>
    <p><label>Login name <input type="text" name="loginName"/></label></p>
    <p><label>Password <input type="password" name="password"/></label></p>
    <p><input type="submit" value="Sign in"/></p>
</form>
</body>
</html>
