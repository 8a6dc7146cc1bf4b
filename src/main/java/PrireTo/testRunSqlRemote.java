/*
 * Manual tests of the remote SQL client. Each test builds a message sink, a client holding the
 * database settings, and a reply protocol bound to that client. It starts the client against the
 * server, runs one select or update, and prints or shows the answer. build_table_common turns a
 * result set into a Swing table model, reading column labels through getHeaders and every row
 * through getContent. main runs only the table test.
 */
package PrireTo;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import supplementary.HelpM;

public class testRunSqlRemote 
{

	// addresses of the server and of the database it shall query
	private static final Properties p = HelpM.properties_load_properties("properties/sql_remote.properties", false);
	private static final String SERVER_HOST = p.getProperty("server_host", "203.0.113.135");
	/**
	 * A non-numeric server_port value makes parseInt throw NumberFormatException while the class
	 * loads.
	 */
	private static final int SERVER_PORT = Integer.parseInt(p.getProperty("server_port", "1111"));
	private static final String DB_HOST = p.getProperty("db_host", "203.0.113.2");
	private static final int DB_PORT = Integer.parseInt(p.getProperty("db_port", "1433"));

	public static void main(String[] args) 
	{
		
        try {
            test_2_build_table();
            
        } catch (Exception ex) {
            Logger.getLogger(testRunSqlRemote.class.getName()).log(Level.SEVERE, null, ex);
        }
		
	}
	
	
	/**
	 * Prints the batch_id column of every row of calc, one line per row.
	 */
	public static void test_1_select() throws Exception
	{

		// show message
		SM sm = new SM();
		
		// sql remote client
		PrireTo_2 sqlRemote = new PrireTo_2(sm, DB_HOST, DB_PORT, "MILLS", "db_user", "<password>", true, null);
		
		// client protocol
		ClientProtocolSR protocolSR = new ClientProtocolSR(sqlRemote, sm);
		
		// starting client
		sqlRemote.start(SERVER_HOST, SERVER_PORT, protocolSR);
		
		
		// query
		String q = "select * from calc";
		
		// execute
		ResultSet rs = sqlRemote.execute(q);
		
		
		try {
			
			while (rs.next()) 
			{
				int x = rs.getInt("batch_id");
				System.out.println(" = "+x);
				
			}
			
		} 
		catch (SQLException ex) 
		{
			Logger.getLogger(testRunSqlRemote.class.getName()).log(Level.SEVERE, null, ex);
		}
		
	}
	
    
    /**
     * Shows the result of the same select in a 400 by 400 window, with the table inside a scroll
     * pane so that long results can scroll.
     */
    public static void test_2_build_table() throws Exception
    {
        
        JFrame frame = new JFrame("test2");
        frame.setSize(400, 400);
        frame.setLayout(new BorderLayout());
        
        // show message
		SM sm = new SM();
		
		// sql remote client
		PrireTo_2 sqlRemote = new PrireTo_2(sm, DB_HOST, DB_PORT, "MILLS", "db_user", "<password>", true, null);
		
		// client protocol
		ClientProtocolSR protocolSR = new ClientProtocolSR(sqlRemote, sm);
		
		// starting client
		sqlRemote.start(SERVER_HOST, SERVER_PORT, protocolSR);

        String q = "select * from calc";
		
		// execute
		ResultSet rs = sqlRemote.execute(q);
        
		
		JTable table = build_table_common(rs, new JTable());
               
        JScrollPane jScrollPane = new JScrollPane(table);
        
        frame.add(jScrollPane);
        
        frame.setVisible(true); 
        
        
    }
    
    
    /**
     * Runs a delete and prints the count the server sends back in its update reply.
     */
    public static void test_3_update() throws Exception
    {
        // show message
		SM sm = new SM();
		
		// sql remote client
		PrireTo_2 sqlRemote = new PrireTo_2(sm, DB_HOST, DB_PORT, "MILLS", "db_user", "<password>", true, null);
		
		// client protocol
		ClientProtocolSR protocolSR = new ClientProtocolSR(sqlRemote, sm);
		
		// starting client
		sqlRemote.start(SERVER_HOST, SERVER_PORT, protocolSR);
				
		// query
		String q = "delete from calc where batch_id = 171";
		
		// execute
		int ret = sqlRemote.update(q);
        
        System.out.println("update return: "+ret);
        
    }
    
    
	public static JTable build_table_common(ResultSet rs, JTable jTable)
	{	
		// A null result set, or an SQLException while reading, gives null instead of a table.
		if (rs == null)return null;
		
		try 
		{	
			
			
			String[] headers = getHeaders(rs);
			Object[][] content = getContent(rs);
			
			
			// The passed table is reused and only its model is replaced, so any earlier rows
			// vanish.
			jTable.setModel(new DefaultTableModel(content, headers));
			
			
			return jTable;
		} 
		catch (SQLException ex) 
		{
			Logger.getLogger(testRunSqlRemote.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
		
	}
	
	/**
	 * Metadata column numbers start at 1, so header i comes from label i+1; with 3 columns, labels
	 * 1 to 3 fill headers[0] to headers[2].
	 */
	public static String[] getHeaders(ResultSet rs) throws SQLException 
	{
		ResultSetMetaData meta = rs.getMetaData();
		
		String[] headers = new String[meta.getColumnCount()];
		
		for (int i=0; i<headers.length;i++)
		{
			headers[i] = meta.getColumnLabel(i+1);
		}
		
		return headers;
	}
	
	public static Object[][] getContent(ResultSet rs) throws SQLException 
    {
        ResultSetMetaData    rsmt;
        int                  size;
        Object[][]           content;

        rsmt = rs.getMetaData();
        
        // Moving to the last row and reading its number gives the row count: 5 rows give 5, and an
        // empty set gives 0 and an empty array. This step and absolute need a scrollable result
        // set, and the cursor is left on the last row read.
        rs.last();
        int row_count = rs.getRow();
        
        size  = rsmt.getColumnCount();
        
        content = new Object[row_count][size];
        
        for (int row=0; row<row_count; row++)
        {
          // result set rows are 1-based
          rs.absolute(row + 1);
          
          for (int col=0; col<size; col++)
          {
            content[row][col] = rs.getObject(col+1);
          }
        }
        
        return content;
    }
	
}
