/*
 * Update settings, read once at class load from GP.UPDATE_PROPERTIES, with a default for each key
 * that is missing.
 */
package RallaTo;

import java.util.Properties;

import supplementary.GP;

public class UIS {
    
    public static final Properties p = GP.UPDATE_PROPERTIES;
    
    public static final String PROGRAM_NAME = p.getProperty("program_name", "netprocmonitor.jar");
    
    public static final String PROGRAM_LIB_PATH = p.getProperty("program_lib_path", "lib/");
    
    public static final String MC_SOFTWARE_PATH = p.getProperty("mc_software_path", "mixcont/");
    
    public static final String UPDATE_CLIENT = "update_client";
    
    public static final String UPDATE_MC_SOFTWARE = "update_mc_software";
    
    public static final String UPDATE_CLIENT_PATH = p.getProperty("update_client_path", "client_update");
    
    public static final String UPDATE_MC_SOFTWARE_PATH = p.getProperty("update_mc_software_path", "Mixcont");
    
}
