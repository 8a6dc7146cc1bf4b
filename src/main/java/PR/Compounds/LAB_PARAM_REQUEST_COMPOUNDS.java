/*
 * Maps lab test codes to the list of result names requested for each code. The map is built once
 * in the static block and handed out unchanged through getTestCodeSubNamesMap.
 */
package PR.Compounds;

import PR.Interfaces.LabParametersRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class LAB_PARAM_REQUEST_COMPOUNDS implements LabParametersRequest {
    
    // TEST CODE 
    public static final HashMap<String, ArrayList> TEST_CODE_SUB_NAMES_MAP = new HashMap<>();
    
    // TEST CODE SUB LISTS
    public static final ArrayList<String> VUG_01_TEST_LIST           = new ArrayList<>();
    public static final ArrayList<String> DAU_01_TEST_LIST           = new ArrayList<>();
    public static final ArrayList<String> HAA_01_TEST_LIST           = new ArrayList<>();
    public static final ArrayList<String> MOV_01_TEST_LIST           = new ArrayList<>();
    public static final ArrayList<String> ZUG_02_TEST_LIST           = new ArrayList<>();
    
    static {
        
        // INIT THE MAPPING
        TEST_CODE_SUB_NAMES_MAP.put( "VUG01", VUG_01_TEST_LIST );
        TEST_CODE_SUB_NAMES_MAP.put( "DAU01", DAU_01_TEST_LIST );
        TEST_CODE_SUB_NAMES_MAP.put( "HAA01", HAA_01_TEST_LIST );
        TEST_CODE_SUB_NAMES_MAP.put( "MOV01", MOV_01_TEST_LIST );
        TEST_CODE_SUB_NAMES_MAP.put( "ZUG02", ZUG_02_TEST_LIST );
        
        // VULKAMETR
        VUG_01_TEST_LIST.add( "Minimum" );
        VUG_01_TEST_LIST.add( "Maximum" );
        VUG_01_TEST_LIST.add( "T10" );
        VUG_01_TEST_LIST.add( "T90" );
        
        // DAU
        DAU_01_TEST_LIST.add( "Dichte" );
        
        // HAA01
        HAA_01_TEST_LIST.add( "H\u00e4rte" );
        
        // MOV01
        MOV_01_TEST_LIST.add( "ML" );
        
        // ZUG02
        ZUG_02_TEST_LIST.add( "RD" );
        
    }

    @Override
    public HashMap<String, ArrayList> getTestCodeSubNamesMap() {
        return TEST_CODE_SUB_NAMES_MAP;
    }
    
}
