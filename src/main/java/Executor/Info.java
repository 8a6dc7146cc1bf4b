/*
 * Looks up the help text for a button in the info properties of the current language (English or
 * German), based on which keyword the button text contains. The checks run in a fixed order and
 * the first match wins. When no keyword matches, the result is "".
 */
package Executor;

import java.util.Properties;

import supplementary.GP;

public class Info
{
    public static String getApplicationInfo(String btn_text)
    {
        String info = "";
        Properties p = null;
        if(GP.EXECUTOR_ACTUAL_LANGUAGE.equals("eng"))
        {
            p = GP.EXECUTOR_INFO_ENG_PROPERTIES;
        }
        else if(GP.EXECUTOR_ACTUAL_LANGUAGE.equals("de"))
        {
            p = GP.EXECUTOR_INFO_DE_PROPERTIES;
        }
        // "browser" counts only without "mills" or "_", so text such as "browser_mills" falls
        // through to later checks; "graph_an" also uses the browser entry.
        if(btn_text.contains("browser") && !btn_text.contains("mills") && !btn_text.contains("_"))
        {
            info = (p.getProperty("browser"));
        }
        else if(btn_text.contains("graph_an"))
        {
            info = (p.getProperty("browser"));
        }
        else if(btn_text.contains("edit"))
        {
            info = (p.getProperty("editparam"));
        }
        else if(btn_text.contains("monitor"))
        {
            info = (p.getProperty("npmc"));
        }
        else if(btn_text.contains("mills"))
        {
            info = (p.getProperty("mills"));
        }
        else if (btn_text.contains("labclient"))
        {
           info = (p.getProperty("labclient"));  
        }
        else if (btn_text.contains("labadmin"))
        {
           info = (p.getProperty("labadmin"));  
        }
        else if(btn_text.contains("mclabusers"))
        {
            info = (p.getProperty("mclabusers"));
        }
        else if (btn_text.contains("manual"))
        {
           info = (p.getProperty("info"));  
        }
        else if (btn_text.contains("materials_scan"))
        {
           info = p.getProperty("materials_scan");  
        }
       
        return info;
    }  
}
