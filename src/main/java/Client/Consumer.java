/*
 * Builds the monitoring display and feeds it with data. At construction it picks graph sets from
 * the company_name property, creates the panel-one, statistical, failures and info components
 * inside DisplayM, and starts a GraphValidator thread. start() then runs a loop that pulls one
 * signal map per cycle from the client and hands it to every panel-one component, switching the
 * head's message type when maps stop arriving. The send_ methods queue CSMessage requests on the
 * client, and the recieved_ methods take the replies and fill the statistical and special graphs.
 * statistical_graph_arr is shared between threads and is locked wherever it is walked or changed,
 * while recipeTemp and ammountOfRecords carry the last request's values into follow-up calls.
 */
package Client;

import ForSending.CSMessage;
import ForSending.FailureParam;
import ForSending.FailureRequest;
import ForSending.MaterialsRequest;
import ForSending.ParamList;

import Interfaces.PanelOneComponent;

import Loggers.FileLogger;

import PR.Compounds.FAILURES_PARAM_REQUEST_COMPOUNDS;
import PR.Compounds.PANEL_ONE_GRAPH_SET_COMPOUNDS;
import PR.Compounds.SPECIAL_GRAPH_SET_COMPOUNDS;
import PR.Compounds.STATS_PARAM_REQUEST_COMPOUNDS;
import PR.Federals.FAILURES_PARAM_REQUEST_FEDERALS;
import PR.Federals.PANEL_ONE_GRAPH_SET_FEDERALS;
import PR.Federals.SPECIAL_GRAPH_SET_FEDERALS;
import PR.Federals.STATS_PARAM_REQUEST_FEDERALS;
import PR.Interfaces.FailuresParamRequest;
import PR.Interfaces.PanelOneGraphSet;
import PR.Interfaces.SpecialGraphSet;
import PR.Interfaces.StatsParamRequest;

import Visualisation.ComponentsA.DisplayM;
import Visualisation.ComponentsA.MyButtonPanel;
import Visualisation.ComponentsA.MyHead;
import Visualisation.ComponentsA.MyMessagePanel;
import Visualisation.ComponentsB.MyGraphB;
import Visualisation.ComponentsB.MyGraphC;
import Visualisation.ComponentsB.MyGreaseExternGraph;
import Visualisation.ComponentsB.MyGreaseInternGraph;
import Visualisation.ComponentsB.MyRamPosGraph;
import Visualisation.ComponentsB.MyRamPressureGraph;
import Visualisation.ComponentsB.MySpeedGraph;
import Visualisation.ComponentsB.MyStepGraph;
import Visualisation.ComponentsB.MyThermoGraph;
import Visualisation.ComponentsC.MyInfoPanelXYG;

import XYG.Interfaces.MyLabStatsXYG;
import XYG.Interfaces.MySpecialXYG;
import XYG.Interfaces.MyXYG;
import XYG.MyFailuresXYG;
import XYG.MyLabXYG;
import XYG.MyMaterialsXYG;
import XYG.MyStatisticalXYG;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;
import supplementary.GraphValidator;
import supplementary.MyInfoPanelEntry;
import supplementary.MyMsgPanelEntry;

/**
 * Extends FileLogger for loggEventUserMessage, and is the Runnable behind the Consumer-Thr thread
 * that start() creates.
 */
public class Consumer extends FileLogger
        implements Runnable
{

    private Client_2 client;
    private DisplayM dispM; // GUI
    private MyInfoPanelXYG[] info_panel_arr = new MyInfoPanelXYG[2];
    private MyHead myHead;
    private MyMessagePanel message_panel_1;
    private MyButtonPanel button_panel;
    /**
     * Keeps run() looping: start() sets it and stop() clears it, so the loop ends at its next
     * check.
     */
    private boolean aquire;
    /**
     * Holds both statistical and lab graphs, and is guarded by its own monitor because one thread
     * iterates it while others add, replace or remove entries.
     */
    private final ArrayList<MyLabStatsXYG> statistical_graph_arr = new ArrayList<>();
    private final ArrayList<PanelOneComponent> panel_one_graph_arr = new ArrayList<>();
    private MySpecialXYG my_special_g;
    /**
     * Set only by recieved_processRecipeChanged, so it stays empty until the first recipe change.
     */
    private String ACTUAL_RECIPE = "";
    /**
     * Record count for the automatic refreshes on a new batch or a recipe change, and for failure
     * requests from send_updateSpecialGraphs; setDefaultAmmountOfBatches overrides the 50.
     */
    private int DEFAULT_NR_OF_RECORDS = 50;
    /**
     * Counts consecutive cycles with no signal map and is reset to 0 whenever a map arrives.
     */
    private int OPC_NOT_RESPONDING = 0;
    private GraphValidator graphValidator;
    /**
     * Lets button_panel.build() run only once, on the first creation of lab graphs.
     */
    private boolean FIRST_TIME_1 = true;
    /**
     * Recipe of the last send_GetParam or manual request, reused by later follow-up requests; it
     * is empty until one of those runs.
     */
    private String recipeTemp = "";
    /**
     * Record count of the last send_GetParam or manual request; it is 0 until one of those runs.
     */
    private int ammountOfRecords = 0;
    private String IP = GP.MAIN_PROPERTIES.getProperty("netprocmonitor_server_ip", "");
    private FailuresParamRequest failuresParamRequest;
    /**
     * Lab test codes from the server; while this is null, createGraphsForLabStatsResults builds
     * nothing.
     */
    private ArrayList<String> LAB_TEST_CODE_LIST = null;
    private PanelOneGraphSet panelOneGraphSet;
    private StatsParamRequest statParamRequest;
    private SpecialGraphSet specialGraphSet;
    /**
     * Handed from getPanelOneComponentByName to the factory method it invokes, and set just before
     * the reflective call.
     */
    private String actTitle;
    /**
     * Holds the last received parameter set, whichever graph it was meant for.
     */
    private ArrayList<Object> dataset_for_meaterials_xyg;
    // true from Client_2.reconnect's message until it puts the time back
    private boolean reconnecting;

    /**
     * The GUI and the validator thread are built here through initialize(), but the signal loop
     * only starts once start() is called.
     */
    public Consumer(Client_2 client) {
        super("Consumer");
        this.client = client;
        initialize();
    }


    public ArrayList<Object> getDatasetForMyMaterialsXYG() {
        return dataset_for_meaterials_xyg;
    }

    public PanelOneGraphSet getPanelOneGraphSet(){
        return panelOneGraphSet;
    }

    public StatsParamRequest getStatsParamRequest(){
        return statParamRequest;
    }

    public SpecialGraphSet getSpecialGraphSet(){
        return specialGraphSet;
    }


    public String getActualRecipe() {
        return ACTUAL_RECIPE;
    }


    /**
     * Affects only requests made after the call, not ones already queued.
     */
    public void setDefaultAmmountOfBatches(int nrRecords) {
        DEFAULT_NR_OF_RECORDS = nrRecords;
    }


    /**
     * The type of the graph set here decides which of send_getFailures and send_getMaterials
     * sends; the other one returns without sending.
     */
    public void setMySpecialGraph(MySpecialXYG spxyg) {
        this.my_special_g = spxyg;
    }


    public void send_sendRestartToServer() {
        this.client.queMessageSend(new CSMessage("do_server_restart", null));
    }


    /**
     * Type 2 marks reconnecting, which holds off the signal loop's types 1 and 3 until another
     * type is set through this method and clears the flag.
     */
    public synchronized void setMessageTypeForMyHeadInfoLabel(int messageType) {
        reconnecting = messageType == 2;
        myHead.setOtherInfoLabelMessageType(messageType);
    }


    // the signal loop's message, which leaves the reconnect message in place
    private synchronized void setMessageTypeUnlessReconnecting(int messageType) {
        // The check and the update run under the same monitor as setMessageTypeForMyHeadInfoLabel,
        // so a reconnect message set in between cannot be overwritten.
        if (!reconnecting) {
            setMessageTypeForMyHeadInfoLabel(messageType);
        }
    }


    /**
     * Each entry is id, name and address joined by ';'. The entry whose id equals the client's own
     * ID is marked with setYou. The panel is cleared first, so the list is replaced rather than
     * merged.
     */
    public void recieved_updateClientsList(String[] client_names, String your_name) {
        message_panel_1.clearList();
        for (String string : client_names) {
            String id = string.split(";")[0];
            String name = string.split(";")[1];
            String ip_addr = string.split(";")[2];
            if (id.equals(client.getID())) {
                MyMsgPanelEntry user = new MyMsgPanelEntry(id, name, ip_addr);
                user.setYou();
                message_panel_1.addUser(user);
            } else {
                message_panel_1.addUser(new MyMsgPanelEntry(id, name, ip_addr));
            }
            message_panel_1.validate();
        }
    }


    /**
     * The payload joins the values with ';': for example, recipe R1, release 2 and mc_mode false
     * give "R1;2;false".
     */
    public void send_GetStepNames(String recipe, String release, boolean mc_mode) {
        client.queMessageSend(new CSMessage("get_step_names", recipe + ";" + release + ";" + mc_mode));
    }


    /**
     * Stores the recipe and count so that a replaced stats graph can later re-request with the
     * same values.
     */
    public void send_GetParam(String recipe, String param, int nr_records) {
        ammountOfRecords = nr_records;
        recipeTemp = recipe;
        client.queMessageSend(new CSMessage("get_stats_param_x", recipe + ";" + param + ";" + nr_records));
    }


    public void send_updateAfterStatsGraphReplaced(String parameter) {
        client.queMessageSend(new CSMessage("get_stats_param_x", recipeTemp + ";" + parameter + ";" + ammountOfRecords));
    }


    /**
     * param is read only for a materials graph, where it must be an Integer record count; null
     * falls back to the graph set's default. Failure requests use DEFAULT_NR_OF_RECORDS instead.
     */
    public void send_updateSpecialGraphs(Object param) {
        if ((my_special_g instanceof MyFailuresXYG)) {
            send_getFailures(new FailureRequest(failuresParamRequest.getSet(), DEFAULT_NR_OF_RECORDS + "", recipeTemp));
        } else if ((my_special_g instanceof MyMaterialsXYG)) {
            if (param != null) {
                Integer nr_records = (Integer) param;
                send_getMaterials(new MaterialsRequest(recipeTemp, nr_records));
            } else {
                send_getMaterials(new MaterialsRequest(recipeTemp, this.specialGraphSet.getDefaultAmmountOfRecords()));
            }
        }
    }


    /**
     * Every stats graph whose parameter equals the reply's parameter name gets the data and is
     * queued for validation, so duplicates with the same parameter all receive it.
     */
    public void recieved_processSetParamForGraph(Object obj) {
        ParamList param = (ParamList) obj;
        dataset_for_meaterials_xyg = param.getParameterSet();
        // the validator's lock before the list's, the order GraphValidator.check takes them in;
        // the other order could leave both threads waiting for each other
        synchronized (graphValidator) {
            synchronized (statistical_graph_arr) {
                for (MyLabStatsXYG statsGraph : statistical_graph_arr) {
                    if (param.getParamName().equals(statsGraph.getParameter())) {
                        statsGraph.setDataSet(param.getParameterSet());
                        graphValidator.addForValidating(statsGraph);
                    }
                }
            }
        }
    }


    /**
     * Only MyStepGraph entries take the names; the other panel-one components are skipped.
     */
    public void recieved_setStepNamesForStepGraph(ArrayList<String> step_names) {
        for (PanelOneComponent gr : panel_one_graph_arr) {
            if ((gr instanceof MyStepGraph)) {
                MyStepGraph stepGraph = (MyStepGraph) gr;
                stepGraph.setStepNames(step_names);
            }
        }
    }


    /**
     * Only stores the codes; the graphs for them are built later, on a recipe change or a manual
     * request.
     */
    public void recieved_processTakeRecipeTestCodes(Object obj) {
        @SuppressWarnings("unchecked")
        ArrayList<String> test_code_list = (ArrayList<String>) obj;
        LAB_TEST_CODE_LIST = test_code_list;
    }


    /**
     * Builds lab graphs for the new codes, then reruns every stats graph with the stored recipe
     * and count. It then requests failures with the stored count and materials with the set's
     * default count, but only the request matching the current special graph is sent.
     */
    public void recieved_takeRecipeTestCodesManualRequest(Object obj) {
        @SuppressWarnings("unchecked")
        ArrayList<String> test_code_list = (ArrayList<String>) obj;
        LAB_TEST_CODE_LIST = test_code_list;
        createGraphsForLabStatsResults();
        synchronized (statistical_graph_arr) {
            for (MyLabStatsXYG stg : statistical_graph_arr) {
                stg.go(recipeTemp, ammountOfRecords);
            }
        }
        send_getFailures(new FailureRequest(failuresParamRequest.getSet(), ammountOfRecords + "", recipeTemp));
        send_getMaterials(new MaterialsRequest(recipeTemp, this.specialGraphSet.getDefaultAmmountOfRecords()));
    }


    /**
     * Refreshes using the recipe carried in the message and the default count; ACTUAL_RECIPE is
     * left unchanged.
     */
    public void recieved_newBatchArrived(Object obj) {
        CSMessage msg = (CSMessage) obj;
        String recipe = (String) msg.getObject();
        synchronized (statistical_graph_arr) {
            for (MyLabStatsXYG stg : statistical_graph_arr) {
                stg.go(recipe, DEFAULT_NR_OF_RECORDS);
            }
        }
        send_getFailures(new FailureRequest(failuresParamRequest.getSet(), DEFAULT_NR_OF_RECORDS + "", recipe));
        send_getMaterials(new MaterialsRequest(recipe, this.specialGraphSet.getDefaultAmmountOfRecords()));
    }


    /**
     * Lab graphs are built before the loop, so the new lab graphs are run in the same pass as the
     * existing ones.
     */
    public void recieved_processRecipeChanged(Object obj) {
        CSMessage msg = (CSMessage) obj;
        String recipe = (String) msg.getObject();
        createGraphsForLabStatsResults();
        ACTUAL_RECIPE = recipe;
        synchronized (statistical_graph_arr) {
            for (MyLabStatsXYG stg : statistical_graph_arr) {
                stg.go(recipe, DEFAULT_NR_OF_RECORDS);
            }
        }
        send_getFailures(new FailureRequest(failuresParamRequest.getSet(), DEFAULT_NR_OF_RECORDS + "", recipe));
        send_getMaterials(new MaterialsRequest(recipe, this.specialGraphSet.getDefaultAmmountOfRecords()));
    }


    /**
     * Only asks the server for test codes and stores the recipe and count for the handlers that
     * read recipeTemp and ammountOfRecords.
     */
    public void send_getStatsFailuresLabManualRequest(String recipe, int ammountOfRecords) {
        this.client.queMessageSend(new CSMessage("get_recipe_test_codes", recipe));
        recipeTemp = recipe;
        this.ammountOfRecords = ammountOfRecords;
    }


    /**
     * Sends only while the special graph is a MyFailuresXYG; with no special graph or a materials
     * graph, the request is dropped.
     */
    public synchronized void send_getFailures(FailureRequest failure_request) {

        if ((my_special_g == null) || (!(my_special_g instanceof MyFailuresXYG))) {
            return;
        } else {
            CSMessage msg = new CSMessage("get_failures_batch_x", failure_request);
            this.client.queMessageSend(msg);
        }

    }


    public synchronized void send_getMaterials(MaterialsRequest mr) {
        if ((my_special_g == null) || (!(my_special_g instanceof MyMaterialsXYG))) {
            return;
        } else {
            CSMessage msg = new CSMessage("get_materials", mr);
            this.client.queMessageSend(msg);
        }
    }


    public void send_processSendUserMessage(String talk_to_client_id, String talk_to_client_name) {
        this.client.processSendUserMessage(talk_to_client_id, talk_to_client_name);
    }


    /**
     * The data goes to whichever special graph is current, and a list whose first element is a
     * FailureParam is also shown in the info panels. An empty list still reaches the graph.
     */
    public void recieved_Failures_Materials_Data(Object obj) {
        ParamList p_m = (ParamList) obj;
        @SuppressWarnings("unchecked")
        ArrayList<Object> dataSet = p_m.getParameterSet();
        my_special_g.setDataSet(dataSet);
        if (!dataSet.isEmpty() && dataSet.get(0) instanceof FailureParam) {
            showFailuresInInfoPanel(dataSet);
        }
    }


    /**
     * Builds one line per batch, such as "O: 12 | B: 3 | Leak | ", listing only failures with a
     * value above zero. The count is reset for each batch, so a batch with no such failure adds no
     * message.
     */
    private void showFailuresInInfoPanel(ArrayList<Object> dataSet) {
        int failures = 0;
        for (Object object : dataSet) {
            FailureParam fp = (FailureParam) object;
            failures = 0;
            String failure_str = "";
            failure_str += "O: " + fp.getOrder() + " | ";
            failure_str += "B: " + fp.getBatch() + " | ";
            for (FailureParam.Failure f : fp.getFailures()) {
                if (f.getValue_() > 0.0D) {
                    failure_str += f.getFailureName() + " | ";
                    failures++;
                }
            }
            if (failures > 0) {
                addNotificationMessage(failure_str);
            }
        }
    }


    /**
     * Goes to each info panel slot that is filled; in this class only slot 0 is ever set.
     */
    public void addNotificationMessage(String msg) {
        MyInfoPanelEntry mipe = new MyInfoPanelEntry(msg, "images/1.png");
        for (int i = 0; i < info_panel_arr.length; i++) {
            if (info_panel_arr[i] != null) info_panel_arr[i].addMessage(mipe);
        }
    }


    /**
     * Each call starts another thread on this same runnable.
     */
    public void start() {
        aquire = true;
        Thread tr = new Thread(this);
        tr.setName("Consumer-Thr");
        tr.start();
    }


    public void stop() {
        aquire = false;
    }


    /**
     * Order matters: the panel-one graphs need dispM and panelOneGraphSet, and the failures graph
     * needs failuresParamRequest. createStandardElements runs last, so myHead goes into
     * panel_one_graph_arr after the configured graphs.
     */
    private void initialize() {
        dispM = new DisplayM(this);
        graphValidator = new GraphValidator(this);
        Thread thr = new Thread(graphValidator);
        thr.setName("GraphValidator-Thread");
        thr.start();
        Properties p = GP.MAIN_PROPERTIES;
        // Only these two company_name values choose a set; any other value leaves all four set
        // fields null.
        if (p.getProperty("company_name", "n/a").equals("compounds")) {
            this.panelOneGraphSet = new PANEL_ONE_GRAPH_SET_COMPOUNDS();
            this.statParamRequest = new STATS_PARAM_REQUEST_COMPOUNDS();
            this.failuresParamRequest = new FAILURES_PARAM_REQUEST_COMPOUNDS();
            this.specialGraphSet = new SPECIAL_GRAPH_SET_COMPOUNDS();
        } else if (p.getProperty("company_name", "n/a").equals("federalmogul")) {
            this.panelOneGraphSet = new PANEL_ONE_GRAPH_SET_FEDERALS();
            this.statParamRequest = new STATS_PARAM_REQUEST_FEDERALS();

            this.failuresParamRequest = new FAILURES_PARAM_REQUEST_FEDERALS();
            this.specialGraphSet = new SPECIAL_GRAPH_SET_FEDERALS();
        }
        // Reflection failures are logged and construction carries on with whatever graphs were
        // added before the failure.
        try {
            createFirstPanelGraphs(panelOneGraphSet);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(Consumer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Consumer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(Consumer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(Consumer.class.getName()).log(Level.SEVERE, null, ex);
        }
        createStatisticalGraphs(statParamRequest);
        createFailuresGraph();
        // createMyEventsXYG returns this slot, so it returns null if called before this line runs.
        info_panel_arr[0] = new MyInfoPanelXYG(this);
        createStandardElements();
    }


    /**
     * The replacement goes to the end of the list, not into the old position. The body runs at
     * most once, because afterwards the replacement is contained and the condition fails. If the
     * old graph is absent or the new one is already present, nothing changes.
     */
    public void replacePanelOneGraphs(PanelOneComponent com_to_replace, PanelOneComponent com_to_replace_with) {
        while ((panel_one_graph_arr.contains(com_to_replace)) && (!panel_one_graph_arr.contains(com_to_replace_with))) {
            panel_one_graph_arr.remove(com_to_replace);
            panel_one_graph_arr.add(com_to_replace_with);
            System.out.println("graph_arr_size = " + panel_one_graph_arr.size());
        }
    }


    /**
     * Each name in the default set must be the name of a factory method of this class and is
     * resolved by reflection. The graph is added to the display and then to the list that the
     * signal loop feeds.
     */
    private void createFirstPanelGraphs(PanelOneGraphSet panelOneGSet) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PanelOneComponent p1g;
        for (String methodName : panelOneGSet.getDefaultSet()) {
            p1g = getPanelOneComponentByName(methodName);
            dispM.addToBody(p1g.getGraph());
            panel_one_graph_arr.add(p1g);
        }
    }


    public void replaceStatisticalGraph(MyStatisticalXYG com_to_replace,
                                        MyStatisticalXYG com_to_replace_with) {
        // under the lock of the loops over this list, which run on the network thread
        synchronized (statistical_graph_arr) {
            while ((statistical_graph_arr.contains(com_to_replace))
                    && (!statistical_graph_arr.contains(com_to_replace_with))) {
                statistical_graph_arr.remove(com_to_replace);
                statistical_graph_arr.add(com_to_replace_with);
                System.out.println("graph_arr_size = " + statistical_graph_arr.size());
            }
        }
    }


    /**
     * Each default parameter gets a graph titled from the titles map and placed in the body number
     * given by the body map.
     */
    private void createStatisticalGraphs(StatsParamRequest spr) {
        MyStatisticalXYG sg;
        for (String str : spr.getDefaultSet()) {
            sg = new MyStatisticalXYG(this, str, spr.getTitlesMap().getProperty(str));
            dispM.addToBodyN(sg.getGraph(), spr.getBodyDefMap().get(str));
            statistical_graph_arr.add(sg);
        }
    }


    /**
     * Starts with a failures graph in body 2; setMySpecialGraph can swap in another special graph
     * later.
     */
    private void createFailuresGraph() {
        my_special_g = createMyFailuresXYG();
        MyXYG mg = (MyXYG) my_special_g;
        dispM.addToBodyN(mg.getGraph(), 2);
    }


    /**
     * myHead is appended to panel_one_graph_arr, so the signal loop calls go on it too.
     */
    private void createStandardElements() {
        button_panel = new MyButtonPanel(this, dispM);
        dispM.addToFoot(button_panel);
        message_panel_1 = new MyMessagePanel(this);
        dispM.addToFoot(message_panel_1.getMessagePanel());
        myHead = new MyHead();
        dispM.addToHead((myHead.getGraph()));
        panel_one_graph_arr.add(myHead);
    }


    /**
     * Each code becomes a graph in body 3 whose parameter is the code plus "&LabTest": for
     * example, V12 gives "V12&LabTest". Earlier lab graphs are first removed from the validator.
     */
    private void createGraphsForLabStatsResults() {
        if (LAB_TEST_CODE_LIST == null) {
            return;
        }
        graphValidator.removeAllLabGraphs();
        MyLabXYG sg;
        synchronized (statistical_graph_arr) {
            for (String str : LAB_TEST_CODE_LIST) {
                sg = new MyLabXYG(this, (str + "&" + "LabTest"), str);
                dispM.addToBodyN(sg.getGraph(), 3);
                statistical_graph_arr.add(sg);
            }
        }
        if (FIRST_TIME_1) {
            button_panel.build();
            FIRST_TIME_1 = false;
        }
    }


    /**
     * Any exception is printed instead of being thrown.
     */
    public void removeGraphFromStatsGraphsArray(MyLabStatsXYG sg) {
        try {
            synchronized (statistical_graph_arr) {
                statistical_graph_arr.remove(sg);
            }
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }


    public void removeFromBodyN(Component comp, int bodyNr) {
        dispM.removeFromBodyN(comp, bodyNr);
    }


    /**
     * Returns after one second unless this object is notified; an interrupt is logged and the loop
     * continues.
     */
    private void wait_() {
        synchronized (this) {
            try {
                wait(1000L);
            } catch (InterruptedException ex) {
                Logger.getLogger(Consumer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void run() {
        while (aquire) {
            Properties signal_map = client.getOneSecSignalsMap();
            if (signal_map != null) {
                // The miss counter restarts and the head shows the time again whenever a map
                // arrives, unless the client is reconnecting with the server.
                OPC_NOT_RESPONDING = 0;
                setMessageTypeUnlessReconnecting(1);
                try {
                    wait_();
                    for (PanelOneComponent gr : panel_one_graph_arr) {
                        gr.go(signal_map);
                    }
                } catch (Exception ex) {
                    Logger.getLogger(Consumer.class.getName()).log(Level.SEVERE, null, ex);
                }
                signal_map = null;
            } else {
                // Example: 19 misses keep the current message and the 20th sets type 3. Any
                // arriving map resets the count, so the next outage needs 20 misses again.
                OPC_NOT_RESPONDING++;
                // The head message changes only when exactly 20 consecutive misses are reached.
                // Further misses are logged each time but do not repeat it, and while the client
                // reconnects the reconnect message stays.
                if (OPC_NOT_RESPONDING == 20) {
                    setMessageTypeUnlessReconnecting(3);
                }
                loggEventUserMessage("run()", "", "OneSecSignalMap = NULL");
                wait_();
            }
        }
    }


    public MySpecialXYG createMyMaterialsXYG() {
        return new MyMaterialsXYG(this, "Materials");
    }


    public MySpecialXYG createMyFailuresXYG() {
        return new MyFailuresXYG(this, failuresParamRequest, "Failures");
    }


    /**
     * Returns the existing info panel rather than a new graph, and returns null before initialize
     * fills slot 0.
     */
    public MySpecialXYG createMyEventsXYG() {
        return info_panel_arr[0];
    }


    // calls the public factory method of this class whose name is given by the graph set
    public PanelOneComponent getPanelOneComponentByName(String methodName) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // actTitle is set before the invoke because every factory method below reads it for the
        // new component's title.
        actTitle = panelOneGraphSet.getTitlesMap().getProperty(methodName);
        // getMethod finds only public methods, and no arguments are given here, so each name must
        // exactly match one of the create methods; otherwise NoSuchMethodException is thrown.
        Method m = getClass().getMethod(methodName);
        PanelOneComponent p1g = (PanelOneComponent) m.invoke(this);
        return p1g;
    }


    /**
     * Like the factories after it, this takes its title from actTitle, which only
     * getPanelOneComponentByName sets for the call.
     */
    public PanelOneComponent createTempGraph() {
        return new MyThermoGraph(actTitle, dispM, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createCurvesGraph() {
        return new MyGraphB(actTitle, dispM, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createStepGraph() {
        return new MyStepGraph(actTitle, dispM, this, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createPressureGraph() {
        return new MyRamPressureGraph(actTitle, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createSpeedGraph() {
        return new MySpeedGraph(actTitle, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createRamPosGraph() {
        return new MyRamPosGraph(actTitle, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createGreaseInternGraph() {
        return new MyGreaseInternGraph(actTitle, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createGreaseExternGraph() {
        return new MyGreaseExternGraph(actTitle, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


    public PanelOneComponent createTestGraph() {
        return new MyGraphC(actTitle, dispM, DisplayM.COMPONENT_COLOR, DisplayM.COMPONENT_TITLE_FONT);
    }


}
