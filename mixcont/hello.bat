echo hello.bat started > hello.txt
