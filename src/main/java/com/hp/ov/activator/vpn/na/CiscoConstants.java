/*
 * Collects the regular expressions used to find Cisco configuration commands in configuration
 * text, plus int constants giving the capture-group numbers that callers read from some of them.
 * Callers such as CiscoL2VPNPolicy read the patterns directly as public static fields. getInstance
 * lazily builds one shared instance. Its constructor passes that instance, the context and a fixed
 * key prefix to PropertiesLoader together with a properties file under the solution path, so the
 * load is attempted once.
 */
package com.hp.ov.activator.vpn.na;

import com.hp.ov.activator.cr.parser.PropertiesLoader;
import com.hp.ov.activator.mwfm.component.WFContext;

public class CiscoConstants {
	
	/**
	 * Null until the first getInstance call and never reset afterwards.
	 */
	private static CiscoConstants instance = null;
	private CiscoConstants(WFContext context)
	{
		loadProperties(context);
	}
	
	/**
	 * Any exception from building the path or loading is only printed to standard error, so
	 * construction and getInstance still succeed.
	 */
	private void loadProperties(WFContext context) {
		try
		{
			String propertiesFile = Utils.getSolutionPath() + Utils.CISCO_PROPERTY_FILE;
			context.logInfo(" Loading Properties file is "+ propertiesFile);
			String key_prefix = "com.hp.ov.activator.vpn.na.cisco";
			PropertiesLoader.setContext(context); 
			PropertiesLoader.loadProperties(propertiesFile, this, key_prefix);
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls build just one instance; only the call that
	 * creates it uses the context.
	 */
	public static synchronized CiscoConstants getInstance(WFContext context)
	{
		if(instance == null)
		{
			context.logInfo(" Instance does not exist. Creating new Instance");
			instance = new CiscoConstants(context);
		}
		return instance;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
	    // Refusing to clone keeps the instance held by getInstance the only one.
	    throw new CloneNotSupportedException("Clone is not allowed.");
	}
	
	public static String HDLC_ENCAPSULATION = "\\s*encapsulation\\shdlc";
	/**
	 * Group 1 is the interface line with an optional second token, group 3 the whole ip vrf
	 * forwarding clause and group 4 the vrf name.
	 */
	public static String INTERFACE = "\\s*(interface\\s\\S+(\\s\\S+)?)\\s*(ip\\svrf\\sforwarding\\s(\\S+))";
	public static int INTERFACE_NAME = 1;
	public static int INTERFACE_VRF = 3;
	public static String NO_SHUTDOWN = "\\s*(no\\sshutdown)";
	/**
	 * Group 1 is set for an exit match and group 2 for an end match; getVfiRule accepts either
	 * one.
	 */
	public static String EXIT = "\\s*(exit)|\\s*(end)";
	public static String VRF_ADD = "\\s*(ip\\svrf\\s(\\S+)$\\s*([no]+)?(\\smdt)?)";
	public static int VRF_ADD_NAME = 2;
	public static int VRF_REMOVE_CASE = 3;
	public static int VRF_ADD_MULTICAST = 4;
	public static String VRF_WITH_RD = "\\s*(rd\\s(\\S+))";
	public static int VRF_WITH_RD_NAME = 2;
	
	/**
	 * Two alternatives: groups 1 to 6 cover an interface line with input and output service-policy
	 * lines closed by exit, and groups 7 to 10 cover the same two lines closed by end.
	 */
	public static String IF_QOS = "\\s*((interface\\s\\S+(\\s\\S+)?)\\s*(service-policy input .*)\\s*(service-policy output .*)\\s*(exit))|\\s*((service-policy input .*)\\s*(service-policy output .*)\\s*(end))";		
	public static int IF_QOS_CONF = 1;
	public static int IF_QOS_INTERFACE = 2;
	public static int IF_QOS_INPUT_POLICY = 4;
	public static int IF_QOS_OUTPUT_POLICY = 5;
	public static int IF_QOS_EXIT = 6;
	public static int IF_QOS_IR = 7;
	public static int IF_QOS_IR_END = 10; 
	
	public static String VRF_REMOVE = "\\s*no ip vrf (\\S+)$";
	public static String QOS_REMOVE = "\\s*(interface\\s\\S+(.*))\\s*(no service-policy output .*)?\\s*(no service-policy input .*)?\\s*(exit)";
	public static String SERVICE_REMOVE = "\\s*(no\\sinterface\\s(\\S+)$)";
	public static String INTERFACE_SHUTDOWN = "\\s(no\\sip\\saddress\\s(\\S+)\\s(\\S+)\\s*shutdown)";	
	public static String INT_VRF_REMOVE = "\\s*(interface\\s(\\S+(\\s\\S+)?)(\\s*no ip vrf sitemap \\S+)?\\s*(no\\sip\\svrf\\sforwarding\\s(\\S+)))";	
	public static String INT_VRF_ADD = "\\s*((interface\\s(\\S+)(\\s\\S+)?)\\s*(ip\\svrf\\sforwarding\\s(\\S+)))";
	public static int INT_VRF_ADD_IFNAME = 2;
	public static int INT_VRF_ADD_CONDITION = 5;
	public static int INT_VRF_ADD_NAME = 6;
	
	public static String INT_ADDRESS_MODIFY = "((\\s*ip\\saddress)\\s(\\S+)\\s(\\S+))";
	
	public static String VFI_ADD = "\\s*(l2\\svfi\\s(\\S+)(.*))";
	public static String VFI_VPNID = "\\s*(vpn\\sid\\s(\\S+))";
	public static String VFI_REMOVE = "\\s*no\\sl2\\svfi\\s(\\S+)(.*)?$";	
	/**
	 * Group 2 is the vfi name, 4 an optional no and 5 the neighbor clause, which must follow the
	 * rest of the l2 vfi line after only whitespace.
	 */
	public static String VFI_NEIGHBOR = "\\s*(l2\\svfi\\s(\\S+)\\s(.*)\\s*(no)?\\s(neighbor\\s(\\S+)(.*)))";
	public static int VFI_NEIGHBOR_GROUP = 5;
	public static int VFI_NO_NEIGHBOR_GROUP = 4;	
	
	public static String L2_INTERFACE = "\\s*(interface\\svlan\\s(\\S+))";
	public static String L2_XCONNECT = "\\s*((no)?\\sxconnect\\svfi\\s(\\S+))";
	/**
	 * Group 1 is the interface line, 5 and 6 the input and output service-policy lines and 7 the
	 * closing exit; getQoSRule takes the text from group 5 up to group 7.
	 */
	public static String L2_QOS = "\\s*(interface\\s(vlan)?(\\S+)(.*)?)\\s*(service-policy\\sinput\\s\\S+)\\s*(service-policy\\soutput\\s\\S+)\\s*(exit)";
	
	public static String L2_INTERFACE_REMOVE = "\\s*(no\\sinterface\\svlan\\s(\\S+))";
	public static String L2_QOS_REMOVE = "\\s*(interface\\s(vlan)?(\\S+)(.*)?)\\s*(no service-policy output .*)?\\s*(no service-policy input .*)?\\s*(exit)";
	
	public static String VPWS_XCONNECT = "\\s*((no)?\\sxconnect\\s(\\S+)(.*))";
	public static int VPWS_XCONNECT_GROUP = 1;
	public static int VPWS_XCONNECT_IPGROUP = 2;
	
	public static String VPWS_NOSHUT = "\\s*(no shut)";
	public static int VPWS_NOSHUT_GROUP = 1;
	
	public static String VPWS_INTERFACE = "\\s*(interface\\s(\\S+))\\s*description";
	public static int VPWS_INTERFACE_GROUP = 1;
	public static int VPWS_INTERFACE_IGROUP = 2;
	
	public static String VPWS_ENCAPSULATION = "\\s*((no)?\\sencapsulation\\sdot1q\\s(\\S+))";
	
	public static String VPWS_REMOVEPOLICY = "\\s*(interface\\s(\\S+)\\s*(shutdown)(\\s*(no shut))?)";
	public static int VPWS_REMOVEPOLICY_INTERFACEGROUP = 1;
	public static int VPWS_REMOVEPOLICY_NOSHUTGROUP = 4;
		
	public static String VPWS_REMOVEPOLICY_FM = "\\s*(interface\\s(\\S+)\\s*(no frame-relay))";
	public static int VPWS_REMOVEPOLICY_FMGROUP = 1;
	
	public static String VPWS_QOS = "\\s*(interface\\s(\\S+))\\s*service-policy\\s(\\S+)(.*)\\s*(end)";
	
	/**
	 * Passed to Utils.createRule as the separator of each rule built from these patterns.
	 */
	public static String CISCO_SEPARATOR = "!";
	
	public static void main(String[] args) {
	}

}
