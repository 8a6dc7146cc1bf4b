/*
 * Serves process statistics and failure records from two XML files instead of a database, through
 * the SqlMixContIF methods. The constructor reads "line_nr" from GP.SQL_PROPERTIES, then initDOM
 * parses xml/stats.xml and xml/failures.xml into lists of parameter-set elements. getParam and
 * getFailures walk those lists and hand each set to a client once, recording delivered sets in
 * per-client maps. Both also consult KordinatorS's last counters and append set IDs to its queues.
 * The execute, close and getMaterials methods do no work, and the remaining interface methods
 * throw UnsupportedOperationException.
 */
package DEMO;

import ForSending.FailureParam;
import ForSending.FailureRequest;
import ForSending.ParamList;
import ForSending.StatsParam;

import Interfaces.SqlMixContIF;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import supplementary.GP;

public final class SqlMixContDemoS implements SqlMixContIF
{
    /**
     * Taken from the "line_nr" property, defaulting to 1 when it is absent.
     */
    private int LINE_NR = 0;
    private Properties properties;
    /**
     * Scratch fields that each matched element overwrites, so after a call they hold the last
     * element's values.
     */
    private int id, value;
    private String batch, order, date;
    private int mode;
    
    private SAXBuilder builder;
    
    /**
     * Raw lists of the root's children, where each element is a parameter set carrying an "id"
     * attribute.
     */
    private List SIGNAL_SET_LIST_STATS;
    private List SIGNAL_SET_LIST_FAILURES;
    
    /**
     * Keys have the form client$setId, so client 5 and set 7 give "5$7"; a present key means that
     * set was already delivered to that client.
     */
    private HashMap<String, Integer> CHECK_LIST_STATS = new HashMap<String, Integer>();
    private HashMap<String, Integer> CHECK_LIST_FAILURES = new HashMap<String, Integer>();
    
    /**
     * Reset at the start of each getParam call and set once a child with the requested recipe is
     * found.
     */
    private boolean OK = false;
    
    public SqlMixContDemoS()
    {
        // GP.SQL_PROPERTIES must already be loaded when this object is constructed.
        this.properties = GP.SQL_PROPERTIES;
        LINE_NR = Integer.parseInt(properties.getProperty("line_nr", "1"));
        initDOM();
    }
    
    @Override
    public ResultSet execute(String sql) throws SQLException
    {
        return null;
    }
    
    @Override
    public void close()  throws SQLException { }
    
    @Override
    public Object getParam(String queryInfo, int client_id) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        // queryInfo is "recipe;parameter", so "R1;temp" gives recipe R1 and parameter temp; input
        // with fewer than two parts throws ArrayIndexOutOfBoundsException.
        String[] params = queryInfo.split(";");
        String recipe = params[0];
        String parmeter = params[1];
        
        OK = false;
        
        ArrayList<Object> dataSet = new ArrayList<Object>();
        
        for(Object obj: SIGNAL_SET_LIST_STATS)
        {
            Element paramSetElem = (Element) obj;
            
            String param_set_elem_name = paramSetElem.getAttributeValue("name");
            
            int PARAM_SET_ID = Integer.parseInt(paramSetElem.getAttributeValue("id").trim());
            
            String key = "" + client_id + "$" + PARAM_SET_ID;
            
            // sets before the coordinator's last one count as already delivered to this client
            if(KordinatorS.getLastStats() > PARAM_SET_ID)
            {
                // With a last counter of 5, this marks c$1 through c$4 as delivered for client c.
                for(int i = 1; i < KordinatorS.getLastStats(); ++i)
                {
                    String temp_key = "" + client_id + "$" + i;
                    this.CHECK_LIST_STATS.put(temp_key, i);
                }
            }
            
            if(param_set_elem_name.equals(parmeter) && !this.CHECK_LIST_STATS.containsKey(key))
            {
                // Only IDs 4, 7, 10 and so on are queued: 4 passes (4 > 2 and 4 % 3 == 1), while 1
                // fails the first test.
                if(PARAM_SET_ID > 2 && PARAM_SET_ID % 3 == 1) KordinatorS.PARAM_SET_ID_LIST_STATS.addLast(PARAM_SET_ID);
                
                List<Element> temp_list = paramSetElem.getChildren();
                for(Element elem : temp_list)
                {
                    String RECIPE = elem.getAttributeValue("recipe").trim();
                    // Children are scanned in order, and the first child with another recipe ends
                    // the scan, so only the leading run of matching children is collected.
                    if(!RECIPE.equals(recipe)) break;
                    OK = true;
                    this.batch = elem.getAttributeValue("batch");
                    this.order = elem.getAttributeValue("order");
                    this.date = elem.getAttributeValue("date");
                    try
                    {
                        this.value = Integer.parseInt(elem.getTextTrim());
                    }
                    catch (Exception ex)
                    {
                        // Decimal text is truncated toward zero, so "12.7" becomes 12.
                        this.value = (int) Double.parseDouble(elem.getTextTrim());
                    }
                    this.mode = Integer.parseInt(elem.getAttributeValue("mode"));
                    StatsParam pv = new StatsParam("" + value, recipe, order, batch, date, mode);
                    dataSet.add(pv);
                    this.CHECK_LIST_STATS.put(key, PARAM_SET_ID);
                }
                // Returns the first matching set that yielded data; when nothing matched, dataSet
                // stays empty and the final return gives an empty list.
                if(OK) return new ParamList(dataSet, parmeter);
            }
        }
        return new ParamList(dataSet, parmeter);
    }
    
    @Override
    public Object getMaterials(Object obj) { return null; }
    
    @Override
    public String getCurrRecipeName() { throw new UnsupportedOperationException("Not supported yet."); }
    
    @Override
    public int getCurrBatchID() { throw new UnsupportedOperationException("Not supported yet."); }
    
    @Override
    public boolean getIfNewBatchArrived(int batchId, int last_recalculated_batch_id) { throw new UnsupportedOperationException("Not supported yet."); }
    
    @Override
    public boolean getIfRecipeChanged(String prev_recipe_name) { throw new UnsupportedOperationException("Not supported yet."); }
    
    @Override
    public Object getFailures(Object obj, int client_id) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        // The argument must be a FailureRequest, or the cast throws ClassCastException.
        FailureRequest fr = (FailureRequest) obj;
        String recipe = fr.getRecipe();
        
        FailureParam failure_param = null;
        
        ArrayList<Object> dataSet = new ArrayList<Object>();
        
        for(Object o : SIGNAL_SET_LIST_FAILURES)
        {
            Element paramSetElem = (Element) o;
            
            int PARAM_SET_ID = Integer.parseInt(paramSetElem.getAttributeValue("id").trim());
            
            // With a last counter of 3, keys c$1 and c$2 are marked as delivered.
            if(PARAM_SET_ID < KordinatorS.getLastFailures())
            {
                for(int i = 1; i < KordinatorS.getLastFailures(); ++i)
                {
                    String temp_key = "" + client_id + "$" + i;
                    this.CHECK_LIST_FAILURES.put(temp_key, i);
                }
            }
            
            String key = "" + client_id + "$" + PARAM_SET_ID;
            
            // The first undelivered set is queued, marked and returned even when none of its
            // children match the recipe, so a call can consume a set and return an empty list.
            if(!this.CHECK_LIST_FAILURES.containsKey(key))
            {
                KordinatorS.PARAM_SET_ID_LIST_FAILURES.addLast(PARAM_SET_ID);
                
                List<Element> temp_list = paramSetElem.getChildren();
                for(Element elem : temp_list)
                {
                    String RECIPE = elem.getAttributeValue("recipe").trim();
                    // As in getParam, only the leading run of children with the requested recipe
                    // is used.
                    if(!recipe.equals(RECIPE)) break;

                    String date = elem.getAttributeValue("date");
                    String order = elem.getAttributeValue("order");
                    int batch = Integer.parseInt(elem.getAttributeValue("batch").trim());
                    this.id = Integer.parseInt(elem.getAttributeValue("id").trim());
                    this.mode = Integer.parseInt(elem.getAttributeValue("mode").trim());
                    
                    failure_param = new FailureParam("" + id, mode, recipe, order, "" + batch, date);

                    List<Element> temp_list_2 = elem.getChildren();
                    // Each grandchild adds its name attribute and its untrimmed text as one
                    // failure entry.
                    for(Element elem_2 : temp_list_2)
                    {
                        String failure_name = elem_2.getAttributeValue("name");
                        String failure_value = elem_2.getText();
                        failure_param.addFailure(failure_name, failure_value);
                    }
                    dataSet.add(failure_param);
                }
                this.CHECK_LIST_FAILURES.put(key, PARAM_SET_ID);        
                return new ParamList(dataSet);
            }
        }
        return new ParamList(dataSet);
    }
    
    private void initDOM()
    {
        Document document_stats = null;
        Document document_failures = null;
        Element root_stats = null;
        Element root_failures = null;
        
        this.builder = new SAXBuilder();
        try
        {
            // Relative paths, resolved against the process working directory.
            document_stats = builder.build("xml/stats.xml");
            document_failures = builder.build("xml/failures.xml");
        }
        catch (JDOMException ex)
        {
            Logger.getLogger(SqlMixContDemoS.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(SqlMixContDemoS.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        root_stats = document_stats.getRootElement();
        root_failures = document_failures.getRootElement();
        
        SIGNAL_SET_LIST_STATS = root_stats.getChildren();
        SIGNAL_SET_LIST_FAILURES = root_failures.getChildren();
    }
    
}
