<!DOCTYPE html>
<html>
<head><title>IAM</title></head>
<body>
<!-- Main page of the local IAM server (LocalIAMServlet): IAMFilter (IAMMyAccount) and /logout send the user here. -->
<a href="/login.html">Sign in</a>
<a href="/register">Register</a>
</body>
</html>
