<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Transformers</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/header.jspf" %>
<h1>Transformers</h1>
<p><a href="${pageContext.request.contextPath}/do/TransformerList">Back to Transformers</a></p>
</body>
</html>
