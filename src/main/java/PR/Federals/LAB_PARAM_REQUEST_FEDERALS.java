/*
 * Declares static lab-test lookup tables: five test codes, each mapped to the list of sub-names
 * under it, plus a prefix string and a test-code list. The getters return these as shared static
 * objects.
 */
package PR.Federals;

import PR.Interfaces.LabParametersRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class LAB_PARAM_REQUEST_FEDERALS implements LabParametersRequest {
    /**
     * Not final and starts as null, so getTestCodeList returns null until some other code assigns
     * a list here.
     */
    public static ArrayList<String> LAB_TEST_CODE_LIST = null;
    public static final String LAB_TEST_PREFIX = "LabTest";
    public static final HashMap<String, ArrayList> TEST_CODE_SUB_NAMES_MAP = new HashMap<>();
    public static final ArrayList<String> VUG_01_TEST_LIST = new ArrayList<>();
    public static final ArrayList<String> DAU_01_TEST_LIST = new ArrayList<>();
    public static final ArrayList<String> HAA_01_TEST_LIST = new ArrayList<>();
    public static final ArrayList<String> MOV_01_TEST_LIST = new ArrayList<>();
    public static final ArrayList<String> ZUG_02_TEST_LIST = new ArrayList<>();

    static {
        // The lists are put into the map while still empty. This works because the map holds the
        // same list objects, so the adds below show through it: VUG01 ends with four entries and
        // every other code with one.
        TEST_CODE_SUB_NAMES_MAP.put("VUG01", VUG_01_TEST_LIST);
        TEST_CODE_SUB_NAMES_MAP.put("DAU01", DAU_01_TEST_LIST);
        TEST_CODE_SUB_NAMES_MAP.put("HAA01", HAA_01_TEST_LIST);
        TEST_CODE_SUB_NAMES_MAP.put("MOV01", MOV_01_TEST_LIST);
        TEST_CODE_SUB_NAMES_MAP.put("ZUG02", ZUG_02_TEST_LIST);

        VUG_01_TEST_LIST.add("Minimum");
        VUG_01_TEST_LIST.add("Maximum");
        VUG_01_TEST_LIST.add("T10");
        VUG_01_TEST_LIST.add("T90");
        DAU_01_TEST_LIST.add("Dichte");
        HAA_01_TEST_LIST.add("Härte");
        MOV_01_TEST_LIST.add("ML");
        ZUG_02_TEST_LIST.add("RD");
    }


    public HashMap<String, ArrayList> getTestCodeSubNamesMap() {
        return this.TEST_CODE_SUB_NAMES_MAP;
    }

    public String getLabTestPrefix() {
        return this.LAB_TEST_PREFIX;
    }

    public ArrayList<String> getTestCodeList() {
        return LAB_TEST_CODE_LIST;
    }
}
