#!/bin/sh
# Stand-in for the site script that registers the mixing lines' ODBC data source on Windows: makes
# the database of the DSN named by odbc_name in properties/sql_mixcont.properties (or in
# properties/<first argument>.properties) in the ODBC stand-in, db/ under the working folder, with the
# tables of stubs/sqlserver_schema.sql. SQL.ODBCMaker runs it from the repository root when the DSN
# is missing; stubs/odbc must be on the PATH.
dsn=$(sed -n 's/^odbc_name *= *//p' "properties/${1:-sql_mixcont}.properties")
exec java -cp "target/lib/*" org.h2.tools.RunScript -url "jdbc:h2:./db/$dsn;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;AUTO_SERVER=TRUE" -user sa -script stubs/sqlserver_schema.sql
