/*
 * Reads lab test results for recipes from a lab SQL Server database and pairs them with production
 * batches. The constructor connects once and creates two scrollable statements.
 * getLabTestCodesRecipe lists a recipe's test codes, each expanded into code-subname entries.
 * getLabParameter fetches the newest batches of a recipe on line LINE_NR through a separate
 * SqlMixCont connection and stores each batch's id, batch, order, date and mode in fields. It then
 * calls getValue, which reads those fields to query the lab result and limits, and the rows become
 * StatsParam entries in a ParamList.
 */
package SQL;

import ForSending.ParamList;
import ForSending.StatsParam;

import Interfaces.SqlLab;
import Interfaces.SqlMixContIF;

import PR.Compounds.LAB_PARAM_REQUEST_COMPOUNDS;
import PR.Interfaces.LabParametersRequest;

import com.microsoft.sqlserver.jdbc.SQLServerException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;
import supplementary.HelpM;

public class SqlLabCompounds implements SqlLab {

    private Connection connection;

    /**
     * Statement - main one.
     */
    private Statement statement;
    /**
     * Statement - extra one.
     */
    private Statement statement_2;

    /**
     * Production line number. It filters MC_BATCHINFO rows and is passed on to SqlMixCont.
     */
    private int LINE_NR = 0;

    private Properties properties = GP.SQL_PROPERTIES;

    /**
     * Per-row state that getLabParameter writes before each getValue call; getValue takes order
     * and batch from these fields, not from parameters.
     */
    private int id;
    private String batch;
    private String order;
    private String date;
    private int mode;

    /**
     * A connection failure is shown through the server GUI and logged, not rethrown.
     */
    public SqlLabCompounds(int lineNr) {
        LINE_NR = lineNr;

        String ip = properties.getProperty("sql_ip");
        String db_name = properties.getProperty("db_name_lab");
        String user = properties.getProperty("user_mclab_db");
        String pass = properties.getProperty("pass_mclab_db");

        try {
            kopplaUpp(ip, "1433", db_name, user, pass);
        } catch (SQLException ex) {
            GP.SERVER_GUI.displayMessage("connection failed: " + db_name + "  / " + ip + " / " + "compounds");
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void kopplaUpp(String hostOrIp, String port, String sqlServerName, String userName, String password) throws SQLException {
        try {

            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            String connectionUrl = "jdbc:sqlserver://" + hostOrIp + ":" + port + ";"
                    + "databaseName=" + sqlServerName + ";user=" + userName + ";password="
                    + password;
            try {
                connection = DriverManager.getConnection(connectionUrl);
                statement = connection.createStatement(
                        ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                // A second statement lets a result set from execute_2 stay open while execute runs
                // another query, because re-executing one Statement closes its current result set.
                statement_2 = connection.createStatement(
                        ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);

            } catch (SQLServerException e) {
                Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, e);

            }
        } catch (ClassNotFoundException e1) {
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, e1);

        }

    }

    /**
     * Doubles single quotes so a value can be placed inside an SQL string
     * literal.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Retrieves all lab test names that belongs to a recipe
     *
     * @param recipe eg. 7067
     * @return Arraylist<String> or null of problem
     */
    @Override
    public Object getLabTestCodesRecipe(String recipe) {

        String testcode = "TestCode";
        String order_by = "TestCode";
        String table = "[Result Query]";
        String recipe_col = "Quality";

        // distinct returns each test code once, ordered by TestCode. For example: select distinct
        // TestCode from [Result Query] where Quality = '7067' order by TestCode.
        String q = "select distinct " + testcode + " from " + table + " where " + recipe_col + " = " + "'" + escapeSql(recipe) + "'"
                + " order by " + order_by;

        ArrayList<String> testCodeList = new ArrayList<String>();

        ResultSet rs = null;
        try {
            rs = execute(q);
            while (rs.next()) {
                String testCode = rs.getString(testcode);
                // Each code is expanded through the sub-name map rather than added directly.
                fillTestCodeList(testCodeList, testCode);
            }

        } catch (SQLException ex) {
            Logger.getLogger(SqlLabCompounds.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        // Null is returned both when the recipe has no codes and when none of its codes has
        // sub-name entries.
        if (testCodeList.isEmpty()) {
            return null;
        }

        return testCodeList;
    }

    private void fillTestCodeList(ArrayList<String> testCodeList, String testCode) {
        // A new request object is built for every test code. A code with no entry in its map adds
        // nothing; for example, code X with sub-names A and B adds X-A and X-B.
        LabParametersRequest lpr = new LAB_PARAM_REQUEST_COMPOUNDS();
        ArrayList<String> list = (ArrayList<String>) lpr.getTestCodeSubNamesMap().get(testCode);
        if (list != null) {
            for (String subTest : list) {
                testCodeList.add(testCode + "-" + subTest);
            }
        }
    }

    /**
     * Retrieves actual recipe value from compounds
     *
     * @param queryInfo. Info consists recipe;parameter;nr of values
     * @return ParamList object which contains info about recipe values.
     */
    @Override
    public Object getLabParameter(String queryInfo) {

        // queryInfo must hold at least three ;-separated parts. For example, 7067;X-A;10 gives
        // recipe 7067, parameter X-A and 10 records. Fewer parts throw
        // ArrayIndexOutOfBoundsException, which is not caught here.
        String params[] = queryInfo.split(";");
        String recipe = params[0];
        String parmeter = params[1];
        String nr_records = params[2];

        int top_records;
        try {
            // trim allows surrounding spaces. A non-numeric count is logged and returns null
            // before the mixcont connection opens.
            top_records = Integer.parseInt(nr_records.trim());
        } catch (NumberFormatException ex) {
            Logger.getLogger(SqlLabCompounds.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        ResultSet rs = null;

        //Open up connection with mixcont.
        SqlMixContIF sqlMixcont = new SqlMixCont(LINE_NR);

        // The batch list comes from the mixcont database through its own connection, which the
        // finally block closes.
        String table = "MC_BATCHINFO";
        String id = "ID";
        String batchno = "BATCHNO";
        String arbeitsref = "ARBEITSREF";
        String date_col = "PROD_DATE";
        String lengthhh = "PROD_LENGTH";
        String mode_col = "PROD_MODE";
        String recipe_col = "RECIPEID";
        String line = "LINE";

        String q = "select top " + top_records + " " + id + "," + batchno + "," + arbeitsref + "," + date_col + "," + lengthhh + ","
                + mode_col + " from " + table + " where " + recipe_col + " = "
                + "'" + escapeSql(recipe) + "'" + " and " + line + " = " + LINE_NR + " order by " + date_col + " desc";

        try {
            rs = sqlMixcont.execute(q);

            ArrayList<Object> dataSet = new ArrayList<Object>();
            while (rs.next()) {

                // These fields must be set before getValue runs, because it reads order and batch
                // from them to find the lab result. The batch number is stored as text.
                this.id = rs.getInt(id);
                this.batch = rs.getInt(batchno) + "";
                this.order = rs.getString(arbeitsref);
                this.date = HelpM.removeMillisecondsFromDate(rs.getString(date_col));
                this.mode = rs.getInt(mode_col);

                // getValue uses this object's statement, not sqlMixcont's, so the open batch
                // result set survives the lookup.
                String value = getValue(parmeter);

                StatsParam pv = new StatsParam(value, recipe, order, batch, date, mode);

                dataSet.add(pv);
            }
            rs.close();
            rs = null;

            // The ParamList carries the rows newest first, together with the full requested
            // parameter name.
            return new ParamList(dataSet, parmeter);

        } catch (SQLException ex) {
            Logger.getLogger(SqlLabCompounds.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            // Runs on both success and failure, so each call releases its mixcont connection.
            try {
                sqlMixcont.close();
            } catch (SQLException ex) {
                Logger.getLogger(SqlLabCompounds.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Method retrieves value, lower and upper limit.
     *
     * @param parameter to search for.
     * @return a string:value&low&high.
     */
    private String getValue(String parameter) {
        // HelpM helpers split the parameter into a primary name, matched as the test code, and a
        // sub name, matched as the sub-test row.
        String primary_parameter = HelpM.extractPrimaryParamName(parameter);

        String id = "ID";
        String limit_id = "LimitID";
        String result_id = "ResultID";
        String test_no = "TestNo";
        String testcode = "TestCode";
        String batch_col = "Batchno";
        String order_col = "OrderCode";
        String status = "Status";
        String table = "[Result Query]";
        String table_2 = "[ResultTest Query]";
        String test_name_col = "Name";
        String unit = "Result";
        String low_lim_col = "LSL";
        String upp_lim_col = "USL";

        // -1 and empty strings remain whenever a lookup finds nothing.
        int resultId = -1;
        int limitId = -1;
        String low_lim = "";
        String upp_lim = "";
        String result = "";
        String valureToReturn = "";

        ResultSet rs = null;

        // The batch value from HelpM.getLabStatLongBatchName goes into the SQL without quotes.
        // Rows with Status 'deleted' are skipped, and only the first matching row is read.
        String q = "select " + id + "," + limit_id + "," + test_no + " from " + table + " where " + order_col
                + " = " + "'" + escapeSql(order) + "'" + " and " + testcode + " = " + "'" + escapeSql(primary_parameter) + "'"
                + " and " + batch_col + " = " + HelpM.getLabStatLongBatchName(order, batch)
                + " and " + status + " <> " + "'deleted'";

        try {
            rs = execute(q);

            if (rs.next()) {
                resultId = rs.getInt(id);
                limitId = rs.getInt(limit_id);

            }
            rs.close();
            rs = null;

        } catch (SQLException ex) {
            // A failure here is only logged, so the second query still runs, with both ids left at
            // -1.
            Logger.getLogger(SqlLabCompounds.class.getName()).log(Level.SEVERE, null, ex);
        }

        String sub_test_name = "";
        String q2 = "";
        sub_test_name = HelpM.extractSubParamName(parameter);

        // q2 is built only when a sub name exists. It selects by LimitID, ResultID and sub-test
        // name and reads the first row in Line order.
        if (!sub_test_name.isEmpty()) {
            q2 = "select " + unit + "," + low_lim_col + "," + upp_lim_col + " from " + table_2
                    + " where " + limit_id + " = " + limitId + " and " + result_id + " = " + resultId + " and " + test_name_col + " = " + "'" + escapeSql(sub_test_name) + "'" + " order by Line";
        }

        try {
            rs = execute(q2);

            if (rs.next()) {
                low_lim = rs.getString(low_lim_col);
                upp_lim = rs.getString(upp_lim_col);
                result = rs.getString(unit);

            }
            rs.close();
            rs = null;

            valureToReturn = result + "&" + low_lim + "&" + upp_lim;
            // If no row is found, all three parts are empty and the joined string is "&&", of
            // length 2, so the marker -2&-2&-2 is returned instead. A found row gives something
            // like 55&50&60.
            if (valureToReturn.length() < 3) {
                return "-2&-2&-2";
            }

        } catch (SQLException ex) {
            Logger.getLogger(SqlLabCompounds.class.getName()).log(Level.SEVERE, null, ex);
            // The null becomes this batch's StatsParam value.
            return null;
        }
        return valureToReturn;
    }

    /**
     * Ececute-method for statement.
     *
     * @param sql query eg. select
     * @return Record set
     * @throws SQLException
     */
    public ResultSet execute(String sql) throws SQLException {
        if (statement.execute(sql)) {
            return statement.getResultSet();
        } else {
            return null;
        }
    }

    /**
     * Ececute-method for statement_2.
     *
     * @param sql query eg. select
     * @return Record set
     * @throws SQLException
     */
    public ResultSet execute_2(String sql) throws SQLException {
        if (statement_2.execute(sql)) {
            return statement_2.getResultSet();
        } else {
            return null;
        }
    }

    /**
     * Returns a query of statement
     *
     * @param sql which could be a statement.
     * @return The query
     * @throws SQLException if method fails
     */
    public ResultSet query(String sql) throws SQLException {
        return statement.executeQuery(sql);
    }

    /**
     * Returns number of update
     *
     * @param sql which could be a statement.
     * @return number of updated records.
     * @throws SQLException if method fails
     */
    public int update(String sql) throws SQLException {
        return statement.executeUpdate(sql);
    }

    /**
     * Closes connection
     *
     * @throws SQLException if method fails
     */
    public void close() throws SQLException {
        // Returns quietly when no connection was made; otherwise both statements are closed before
        // the connection.
        if (connection == null) {
            return;
        }
        statement.close();
        statement_2.close();
        connection.close();
    }

}
