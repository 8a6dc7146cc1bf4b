/*
 * Loads five graph property sets once, when the class is first initialised, and keeps them in
 * public static fields that every user of the class shares.
 */
package Visualisation.Config;

import java.util.Properties;

import supplementary.HelpM;

public class VCFG
{
    //supplementary configuration properties
    public static Properties MY_RAM_PRESSURE_GRAPH_PROPERTIES = HelpM.properties_load_properties((VCFG.class).getResource("MyRamPressureGraph.properties"), false);
    /**
     * Each name resolves relative to this class's package; getResource yields null when the
     * resource is absent.
     */
    public static Properties MY_SPEED_GRAPH_PROPERTIES = HelpM.properties_load_properties((VCFG.class).getResource("MySpeedGraph.properties"), false);
    public static Properties MY_RAM_POS_GRAPH_PROPERTIES = HelpM.properties_load_properties((VCFG.class).getResource("MyRamPosGraph.properties"), false);
    public static Properties MY_GREASE_INTERN_PROPERTIES = HelpM.properties_load_properties((VCFG.class).getResource("MyGreaseIntern.properties"), false);
    public static Properties MY_GREASE_EXTERN_PROPERTIES = HelpM.properties_load_properties((VCFG.class).getResource("MyGreaseExtern.properties"), false);
}
