#!/bin/sh
# Stand-in for the site script that registers the Comint ODBC data source on Windows: the DSN named by
# odbc_name in properties/sql_comint.properties, made as odbc_mixcont.cmd makes its own.
exec "$(dirname "$0")/odbc_mixcont.cmd" sql_comint
