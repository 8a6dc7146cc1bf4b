/*
 * Chooses this machine's server address from a fixed set of known server addresses and records the
 * matching site name. define_company_by_pattern compares the /24 prefix of each local IPv4 address
 * with each server address. define_company instead pings three configurable addresses in order and
 * saves the result to the io properties. The chosen address and name are kept in static fields,
 * and the FromPropertiesIfDefined getters read back what was saved.
 */
package Executor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import supplementary.GP;
import supplementary.HelpM;

public class DefineCompany
{
    
    private static final String SERVER_IP_PHOENIX = "172.18.72.72";
    private static final String SERVER_IP_WALTERSHAUSEN = "172.18.98.251";
    private static final String SERVER_IP_CONTI_HUNGARY = "172.18.118.9";
    /**
     * These three addresses can be overridden in the executor properties and fall back to the
     * given defaults; the first three are fixed.
     */
    private static final String SERVER_IP_COMPOUNDS     =   GP.EXECUTOR_PROPERTIES.getProperty("server_ip_compounds", "192.168.18.220");
    private static final String SERVER_IP_QEW = GP.EXECUTOR_PROPERTIES.getProperty("server_ip_qew", "10.57.69.133");
    private static final String SERVER_IP_FEDERALS = GP.EXECUTOR_PROPERTIES.getProperty("server_ip_federals", "203.0.113.10");
    
    
    /**
     * List order sets priority in define_company_by_pattern: the first server sharing a prefix
     * wins. If two entries hold the same address, the map keeps the name put last.
     */
    private static final ArrayList<String> SERVER_IP_LIST = new ArrayList<String>();
    private static final HashMap<String, String> SERVER_NAMES_MAP = new HashMap<>();
    
    static
    {
        SERVER_NAMES_MAP.put(SERVER_IP_PHOENIX, "phoenix");
        SERVER_NAMES_MAP.put(SERVER_IP_WALTERSHAUSEN, "walterhausen");
        SERVER_NAMES_MAP.put(SERVER_IP_CONTI_HUNGARY, "conti_hung");
        SERVER_NAMES_MAP.put(SERVER_IP_COMPOUNDS, "compounds");
        SERVER_NAMES_MAP.put(SERVER_IP_QEW, "qew");
        SERVER_NAMES_MAP.put(SERVER_IP_FEDERALS, "federalmogul");
        SERVER_IP_LIST.add(SERVER_IP_PHOENIX);
        SERVER_IP_LIST.add(SERVER_IP_WALTERSHAUSEN);
        SERVER_IP_LIST.add(SERVER_IP_CONTI_HUNGARY);
        SERVER_IP_LIST.add(SERVER_IP_COMPOUNDS);
        SERVER_IP_LIST.add(SERVER_IP_QEW);
        SERVER_IP_LIST.add(SERVER_IP_FEDERALS);
    }
    /**
     * Both stay empty until one of the define methods finds a server.
     */
    private static String COMPANY_NAME = "";
    private static String SERVER_IP_AUTO = "";

    /**
     * Returns the matched server address, or "" when no local address shares a prefix with any
     * server. It updates the static fields but, unlike define_company, does not save them.
     */
    public static String  define_company_by_pattern() {
        ArrayList<String> ip_addreses = getCurrentEnvironmentNetworkIp();
        for (String client_ip : ip_addreses)
        {
            String extract = extract_first_3_parts_of_ip(client_ip);
            for(String server_ip:SERVER_IP_LIST)
            {
                // match servers in the same /24 network as the client
                if(extract_first_3_parts_of_ip(server_ip).equals(extract))
                {
                    // For example, a local address a.b.c.5 matches a server at a.b.c.9 because
                    // both reduce to a.b.c.
                    COMPANY_NAME = SERVER_NAMES_MAP.get(server_ip);
                    SERVER_IP_AUTO = server_ip;
                    return SERVER_IP_AUTO;
                }
            }
        }
        return "";
    }
        
    
    /**
     * Each ping is given 4000 as its timeout and the checks run strictly in order, so the first
     * address that answers wins.
     */
    public static String  define_company() throws IOException {
        LoadingNotification notification = new LoadingNotification("MCLauncher", "Searching for server....");
        notification.show_();
        if(HelpM.ping(SERVER_IP_COMPOUNDS, 4000))
        {
            COMPANY_NAME    = "compounds";
            SERVER_IP_AUTO        = SERVER_IP_COMPOUNDS;
        }
        else if(HelpM.ping(SERVER_IP_FEDERALS, 4000))
        {
            COMPANY_NAME    = "federalmogul";
            SERVER_IP_AUTO        = SERVER_IP_FEDERALS;
        }
        else if(HelpM.ping(SERVER_IP_QEW, 4000))
        {
            COMPANY_NAME    = "qew";
            SERVER_IP_AUTO  = SERVER_IP_QEW;
        }

        notification.hide_();
        // When no address answers, the fields keep their earlier values (empty at start), and
        // those values are saved anyway.
        saveCompanyAndServerAdressToIOProperties();
        return COMPANY_NAME;
    }

    public static String getServerIpAuto() {
        return SERVER_IP_AUTO;
    }
          
    /*store the detected server adress and company in the io properties file*/
    private static void saveCompanyAndServerAdressToIOProperties()
    {
        
        // These keys are the ones the two FromPropertiesIfDefined getters read.
        GP.IO_PROPERTIES_EXECUTOR.put("server_ip_auto",  SERVER_IP_AUTO);
        GP.IO_PROPERTIES_EXECUTOR.put("company_auto",  COMPANY_NAME);
        HelpM.properties_save_properties(GP.IO_PROPERTIES_EXECUTOR, "executor/io.properties");
    }

    public static String getServerIpAutoFromPropertiesIfDefined()
    {
        return GP.IO_PROPERTIES_EXECUTOR.getProperty("server_ip_auto", "");
    }
    
    public static String getCompanyNameFromPropertiesIfDefined()
    {
        return GP.IO_PROPERTIES_EXECUTOR.getProperty("company_auto", "");
    }

    private static String extract_first_3_parts_of_ip(String ip)
    {
        String[] arr = ip.split("\\.");
        // "a.b.c.d" becomes "a.b.c"; any text that does not split into exactly four dot-separated
        // parts gives "".
        if(arr.length== 4){return arr[0]+"."+arr[1]+"."+arr[2];}
        return "";
    }

    /**
     * Collects every non-loopback, site-local address whose text has no colon, so only IPv4
     * addresses are kept. If enumeration fails, the list is returned empty.
     */
    private static ArrayList getCurrentEnvironmentNetworkIp()
    {
        ArrayList<String> network_interface_list = new ArrayList<>();
        String currentHostIpAddress = null;
        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                Enumeration<InetAddress> address = ni.getInetAddresses();
                while(address.hasMoreElements()) 
                {
                    InetAddress addr = address.nextElement();
                    if(!addr.isLoopbackAddress() && (addr.isSiteLocalAddress()) && ((addr.getHostAddress().indexOf(":") > -1)==false)) //Just get IPv4 here
                    {
                        currentHostIpAddress = addr.getHostAddress();
                        network_interface_list.add(currentHostIpAddress);
                    }                         
                }
            }
            if (currentHostIpAddress == null) {
                 currentHostIpAddress = "127.0.0.1";
            }    
        }
        catch (SocketException e)
        {
          currentHostIpAddress = "127.0.0.1";
        }  
        return network_interface_list;
    }
     
}
