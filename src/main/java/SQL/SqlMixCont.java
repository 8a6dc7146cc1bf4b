package SQL;

import DBT.MC_BARCODES;
import DBT.MC_BATCHINFO;
import DBT.MC_MIXPARAMS;
import DBT.MC_MIXPARAMS_HIST;

import ForSending.FailureParam;
import ForSending.FailureRequest;
import ForSending.MaterialParam;
import ForSending.MaterialsRequest;
import ForSending.ParamList;
import ForSending.StatsParam;

import Interfaces.SqlMixContIF;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;
import supplementary.HelpM;

/**
 * SqlMixCont retrieves the batches of one line from the MixCont database: MC_BATCHINFO (one row a
 * batch), MC_MIXPARAMS_HIST (the batch's parameters, one row a step) and MC_BARCODES (scanned
 * materials). The database is the ODBC data source named by odbc_name in
 * properties/sql_mixcont.properties.
 */
public final class SqlMixCont implements SqlMixContIF {

    private Connection connection;
    /**
     * Statement for execute.
     */
    private Statement statement;
    private int LINE_NR;
    private Properties properties = HelpM.properties_load_properties("properties/sql_mixcont.properties", false);

    /**
     * @param line_nr the LINE of MC_BATCHINFO (main.properties line_nr_id_N)
     */
    public SqlMixCont(int line_nr) {
        LINE_NR = line_nr;
        String odbc_name = properties.getProperty("odbc_name", "MixCont");
        try {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            connection = DriverManager.getConnection("jdbc:odbc:" + odbc_name);
            statement = connection.createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);
        } catch (ClassNotFoundException | SQLException ex) {
            GP.SERVER_GUI.displayMessage("connection failed: " + odbc_name + "  / mixcont");
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     * The MC_MIXPARAMS_HIST column of each parameter and failure the clients ask for, by its name.
     * getParam and getFailures find them by reflection; an unknown name is a NoSuchMethodException.
     */
    public String cycleTime() {
        return MC_MIXPARAMS.CYCLE_TIME;
    }

    public String feedingStepsDuration() {
        return "PARAM2";
    }

    public String mixingStepsDuration() {
        return MC_MIXPARAMS.REAL_MIXING_TIME;
    }

    public String mlMooneyLike() {
        return "PARAM3";
    }

    public String dispersionPoint() {
        return "PARAM4";
    }

    public String finalRamPosition() {
        return "PARAM5";
    }

    public String testValue() {
        return MC_MIXPARAMS.TORQUE_AV;
    }

    public String testValue2() {
        return MC_MIXPARAMS.SPEED_AV;
    }

    public String ramPositionFailure() {
        return "PARAM6";
    }

    public String motorStopFailure() {
        return "PARAM10";
    }

    public String signalDistortionFailure() {
        return "PARAM11";
    }

    public String slidingFailure() {
        return "PARAM12";
    }

    private String column(String name) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return (String) getClass().getMethod(name).invoke(this);
    }

    /**
     * The last batches of a recipe on this line, newest first, with the sum over their step rows
     * of each given MC_MIXPARAMS_HIST column (as VALUE0, VALUE1 ...).
     */
    private ResultSet selectBatches(String recipe, int nr_records, ArrayList<String> columns) throws SQLException {
        String values = "";
        for (int i = 0; i < columns.size(); i++) {
            values += ", sum(h." + columns.get(i) + ") as VALUE" + i;
        }
        String batch_cols = "b." + MC_BATCHINFO.ID + ", b." + MC_BATCHINFO.BATCHNR + ", b." + MC_BATCHINFO.ORDER
                + ", b." + MC_BATCHINFO.DATE + ", b." + MC_BATCHINFO.MODE;
        PreparedStatement ps = prepare("select " + batch_cols + values
                + " from " + MC_BATCHINFO.TABLE_NAME + " b join " + MC_MIXPARAMS_HIST.TABLE_NAME + " h on h." + MC_MIXPARAMS_HIST.ID_FK + " = b." + MC_BATCHINFO.ID
                + " where b." + MC_BATCHINFO.RECIPE + " = ? and b." + MC_BATCHINFO.LINE + " = ?"
                + " group by " + batch_cols + " order by b." + MC_BATCHINFO.DATE + " desc");
        ps.setString(1, recipe);
        ps.setInt(2, LINE_NR);
        ps.setMaxRows(nr_records);
        return ps.executeQuery();
    }

    private PreparedStatement prepare(String sql) throws SQLException {
        if (connection == null) {
            throw new SQLException("Not connected to the MixCont database");
        }
        return connection.prepareStatement(sql);
    }

    /**
     * @param queryInfo "recipe;parameter;nr of batches"
     * @return ParamList of StatsParam, newest batch first; null on a database error
     */
    @Override
    public Object getParam(String queryInfo, int client_id) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        String[] params = queryInfo.split(";");
        String recipe = params[0];
        String parmeter = params[1];
        ArrayList<String> columns = new ArrayList<>();
        columns.add(column(parmeter));
        ArrayList<Object> dataSet = new ArrayList<Object>();
        try {
            ResultSet rs = selectBatches(recipe, Integer.parseInt(params[2].trim()), columns);
            while (rs.next()) {
                dataSet.add(new StatsParam("" + rs.getDouble("VALUE0"), recipe, rs.getString(MC_BATCHINFO.ORDER),
                        "" + rs.getInt(MC_BATCHINFO.BATCHNR), HelpM.removeMillisecondsFromDate(rs.getString(MC_BATCHINFO.DATE)),
                        rs.getInt(MC_BATCHINFO.MODE)));
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return new ParamList(dataSet, parmeter);
    }

    /**
     * @param failureRequest FailureRequest: failure names, nr of batches, recipe
     * @return ParamList of FailureParam, one a batch with one value a failure name; null on a
     * database error
     */
    @Override
    public Object getFailures(Object failureRequest, int client_id) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        FailureRequest fr = (FailureRequest) failureRequest;
        ArrayList<String> columns = new ArrayList<>();
        for (String name : fr.getFailuresList()) {
            columns.add(column(name));
        }
        ArrayList<Object> dataSet = new ArrayList<Object>();
        try {
            ResultSet rs = selectBatches(fr.getRecipe(), Integer.parseInt(fr.getNrRecords().trim()), columns);
            while (rs.next()) {
                FailureParam fp = new FailureParam("" + rs.getInt(MC_BATCHINFO.ID), rs.getInt(MC_BATCHINFO.MODE), fr.getRecipe(),
                        rs.getString(MC_BATCHINFO.ORDER), "" + rs.getInt(MC_BATCHINFO.BATCHNR),
                        HelpM.removeMillisecondsFromDate(rs.getString(MC_BATCHINFO.DATE)));
                for (int i = 0; i < columns.size(); i++) {
                    fp.addFailure(fr.getFailuresList().get(i), "" + rs.getDouble("VALUE" + i));
                }
                dataSet.add(fp);
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return new ParamList(dataSet);
    }

    /**
     * The materials scanned while the recipe ran on this line: the latest MC_BARCODES rows (at
     * most the requested number) scanned since the oldest of the recipe's last batches, newest
     * first. The dates go as epoch milliseconds.
     *
     * @param materialsRequest MaterialsRequest: recipe, nr of records
     * @return ParamList of MaterialParam; null on a database error
     */
    @Override
    public Object getMaterials(Object materialsRequest) {
        MaterialsRequest mr = (MaterialsRequest) materialsRequest;
        ArrayList<Object> dataSet = new ArrayList<Object>();
        try {
            PreparedStatement ps = prepare("select " + MC_BARCODES.LOT + ", " + MC_BARCODES.PART + ", " + MC_BARCODES.DATE_RECIEVE
                    + ", " + MC_BARCODES.DATE_SCAN + " from " + MC_BARCODES.TABLE_NAME + " where " + MC_BARCODES.DATE_SCAN
                    + " >= (select min(" + MC_BATCHINFO.DATE + ") from (select " + MC_BATCHINFO.DATE + " from " + MC_BATCHINFO.TABLE_NAME
                    + " where " + MC_BATCHINFO.RECIPE + " = ? and " + MC_BATCHINFO.LINE + " = ? order by " + MC_BATCHINFO.DATE
                    + " desc offset 0 rows fetch next ? rows only) last_batches) order by " + MC_BARCODES.DATE_SCAN + " desc");
            ps.setString(1, mr.getRecipe());
            ps.setInt(2, LINE_NR);
            ps.setInt(3, mr.getNrRecordsToAquire());
            ps.setMaxRows(mr.getNrRecordsToAquire());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                dataSet.add(new MaterialParam(rs.getString(MC_BARCODES.LOT), rs.getString(MC_BARCODES.PART),
                        "" + rs.getTimestamp(MC_BARCODES.DATE_RECIEVE).getTime(), "" + rs.getTimestamp(MC_BARCODES.DATE_SCAN).getTime()));
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return new ParamList(dataSet);
    }

    /**
     * ID and RECIPEID of the line's latest batch.
     */
    private ResultSet selectLastBatch() throws SQLException {
        PreparedStatement ps = prepare("select " + MC_BATCHINFO.ID + ", " + MC_BATCHINFO.RECIPE + " from " + MC_BATCHINFO.TABLE_NAME
                + " where " + MC_BATCHINFO.LINE + " = ? order by " + MC_BATCHINFO.DATE + " desc, " + MC_BATCHINFO.ID + " desc");
        ps.setInt(1, LINE_NR);
        ps.setMaxRows(1);
        return ps.executeQuery();
    }

    /**
     * @return the ID of the line's latest batch, 0 if there is none
     */
    @Override
    public int getCurrBatchID() {
        try {
            ResultSet rs = selectLastBatch();
            return rs.next() ? rs.getInt(MC_BATCHINFO.ID) : 0;
        } catch (SQLException ex) {
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, ex);
            return 0;
        }
    }

    /**
     * @return the recipe of the line's latest batch, null if there is none or on an error
     */
    @Override
    public String getCurrRecipeName() {
        try {
            ResultSet rs = selectLastBatch();
            return rs.next() ? rs.getString(MC_BATCHINFO.RECIPE).trim() : null;
        } catch (SQLException ex) {
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * @param lastRecordId ID of the line's latest batch (getCurrBatchID)
     * @param lastId ID of the batch last announced
     * @return true if the latest batch is another one; 0 (no batch) is never new
     */
    @Override
    public boolean getIfNewBatchArrived(int lastRecordId, int lastId) {
        return lastRecordId != 0 && lastRecordId != lastId;
    }

    /**
     * @param recipie the recipe last announced
     * @return true if the line's latest batch has another recipe
     */
    @Override
    public boolean getIfRecipeChanged(String recipie) {
        String recipe = getCurrRecipeName();
        return recipe != null && !recipe.equals(recipie);
    }

    /**
     * Closes connection
     *
     * @throws SQLException if method fails
     */
    @Override
    public void close() throws SQLException {
        if (connection != null) {
            statement.close();
            connection.close();
        }
    }

    /**
     * Ececute-method for statement.
     *
     * @param sql query eg. select
     * @return Record set
     * @throws SQLException
     */
    @Override
    public ResultSet execute(String sql) throws SQLException {
        if (statement == null) {
            throw new SQLException("Not connected to the MixCont database");
        }
        if (statement.execute(sql)) {
            return statement.getResultSet();
        } else {
            return null;
        }
    }
}
