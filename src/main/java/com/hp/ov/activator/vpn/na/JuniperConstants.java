/*
 * Collects regular expressions and their capture-group numbers for reading router configuration
 * text. They cover one-line set and delete statements for interfaces, units, routing instances,
 * policy statements, policers, filters and class-of-service, plus patterns that mark where
 * brace-nested configuration blocks start and end, grouped under layer-3, layer-2 and VPWS
 * headings. The patterns and indices are public static fields with initial values, so callers read
 * them without an instance. A single instance, built lazily by the synchronized getInstance, runs
 * a properties load that is handed the instance itself and a key prefix. If that load throws, the
 * exception is only printed and the instance is still returned.
 */
package com.hp.ov.activator.vpn.na;

import com.hp.ov.activator.cr.parser.PropertiesLoader;
import com.hp.ov.activator.mwfm.component.WFContext;

public class JuniperConstants {

	/**
	 * Stays null until the first getInstance call builds the only instance.
	 */
	private static JuniperConstants instance = null;	
	private JuniperConstants(WFContext context) {
		loadProperties(context);
	}

	private void loadProperties(WFContext context) {

		// The file path is the solution path from Utils with the property file name from Utils
		// appended directly, so any separator has to come from one of those two values.
		String propertiesFile = Utils.getSolutionPath() + Utils.JUNIPER_PROPERTY_FILE;

		try{
			System.out.println(" Properties file is " + propertiesFile);
			String key_prefix = "com.hp.ov.activator.vpn.na.juniper";
			// The context goes to the loader's static setter first, then the file, this instance
			// and the key prefix go to the load call.
			PropertiesLoader.setContext(context);
			PropertiesLoader.loadProperties(propertiesFile, this, key_prefix);
		} catch (Exception e) {
			System.out.println(" No file exist " + propertiesFile);
		}
	}
	
	/**
	 * Synchronized so concurrent first calls create just one instance; the context passed on later
	 * calls is ignored because the instance already exists.
	 */
	public static synchronized JuniperConstants getInstance(WFContext context) {

		if (instance == null) {
			instance = new JuniperConstants(context);
		}

		return instance;
	}

	/**
	 * Prevent object cloning
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Clone is not allowed.");
	}
	//Common
	public static String VRF_RULE_END_PATTERN = "routing-options \\{";
	
	/**
	 * <unit_number> matches only that literal text, so it has to be replaced by a real unit number
	 * for the pattern to find a unit block; $ ties the brace to the end of the input unless
	 * MULTILINE is used.
	 */
	public static String INTERFACE_RULE_START_PATTERN = "\\s*unit\\s<unit_number>\\s\\{$";
	
	public static String POLICER_PATTERN = "policer \\{" + "\\s*";
	
	public static String FILTER_PATTERN = "filter \\{" + "\\s*";
	
	/**
	 * Lazily and optionally matches any run of whitespace, word characters and punctuation, braces
	 * included, so it can skip nested blocks while still stopping at the first place the rest of
	 * the pattern fits.
	 */
	public static String GENERIC_PATTERN = "([\\s \\w \\p{Punct}]+?)?";
	
	public static String L3_INTERFACE = "\\s*interfaces\\s\\{";

	/**
	 * Starts at "interfaces {" and lazily skips text up to the first "<if_Name> {", so the
	 * placeholder must be swapped for the interface name before use.
	 */
	public static String L3_INTERFACE_BLOCK = L3_INTERFACE +GENERIC_PATTERN + "<if_Name>\\s\\{";
	
	/**
	 * The interface-name part shared by these set-interfaces patterns fills groups 1 to 7, so the
	 * first field after the name is group 8. Example: "set interfaces ge-0/0/1 vlan-tagging unit
	 * 100 vlan-id 100" gives group 1 "ge-0/0/1", group 8 "vlan-tagging", group 9 "unit 100", group
	 * 11 "vlan-id 100"; group 10 is the optional sub-unit suffix, whose dot is unescaped and so
	 * matches any character.
	 */
	public static String L3_IF_VLAN = "\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(vlan-tagging)\\s(unit\\s[\\d]+(.[\\d]+)?)\\s(vlan-id\\s[\\d]+)";
	public static int L3_IF_VLAN_INTERFACE = 1;
	public static int L3_IF_VLAN_UNIT = 9;
	public static int L3_IF_VLAN_VALUE = 11;
	
	
	public static String L3_IF_ADDRESS = "\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+(.[\\d]+)?)\\s(family inet)\\s(address .*)";
	public static int L3_IF_ADDRESS_INTERFACE= 1;
	public static int L3_IF_ADDRESS_UNIT=8;
	public static int L3_IF_ADDRESS_VALUE=11;
	
	public static String L3_IF_ENCAPSULATION = "\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(encapsulation\\s(\\S+))";
	
	public static int L3_IF_ENCAPSULATION_INTERFACE= 1;
	/**
	 * Group 8 holds "encapsulation" plus its value; the bare value alone is group 9.
	 */
	public static int L3_IF_ENCAPSULATION_VALUE=8;
	
	public static String L3_IF_DLCI = "\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+(.[\\d]+)?)\\s(dlci\\s\\S+)";
	public static int L3_IF_DLCI_IFNAME= 1;
	public static int L3_IF_DLCI_UNIT= 8;
	public static int L3_IF_DLCI_VALUE=10;
	
	/**
	 * NAME points at group 11, which is "input " plus the filter name; the bare name is group 12.
	 * The output, policer variants below follow the same numbering.
	 */
	public static String L3_IF_INPUT_FILTER = "\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+(.[\\d]+)?)\\s(family\\sinet\\sfilter)\\s(input\\s(\\S+))";
	public static int L3_IF_INPUT_FILTER_INTERFACE=1;
	public static int L3_IF_INPUT_FILTER_UNIT=8;
	public static int L3_IF_INPUT_FILTER_NAME=11;
	
	public static String L3_IF_OUTPUT_FILTER ="\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+(.[\\d]+)?)\\s(family\\sinet\\sfilter)\\s(output\\s(\\S+))";
	public static int L3_IF_OUTPUT_FILTER_INTERFACE=1;
	public static int L3_IF_OUTPUT_FILTER_UNIT=8;
	public static int L3_IF_OUTPUT_FILTER_NAME=11;
		
	public static String L3_IF_INPUT_POLICIER ="\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+(.[\\d]+)?)\\s(family\\sinet\\spolicer)\\s(input\\s(\\S+))";
	public static int L3_IF_INPUT_POLICIER_INTERFACE=1;
	public static int L3_IF_INPUT_POLICIER_UNIT=8;
	public static int L3_IF_INPUT_POLICIER_NAME=11;
	
	public static String L3_IF_OUTPUT_POLICIER ="\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+(.[\\d]+)?)\\s(family\\sinet\\spolicer)\\s(output\\s(\\S+))";
	public static int L3_IF_OUTPUT_POLICIER_INTERFACE=1;
	public static int L3_IF_OUTPUT_POLICIER_UNIT=8;
	public static int L3_IF_OUTPUT_POLICIER_NAME=11;
	
	public static String L3_VRF = "\\s*(set routing-instances\\s(\\S+).*)";
	/**
	 * Group 1 is the whole statement and group 2 the instance name, so any set routing-instances
	 * line matches, whatever follows the name.
	 */
	public static int L3_VRF_NAME=2;
	
	/**
	 * <vrf_name> is a literal placeholder to replace. Both indices point at keyword-plus-value
	 * groups, for example "route-distinguisher 65000:1" in group 3; the bare values sit in groups
	 * 2 and 4.
	 */
	public static String L3_VRF_RD = "\\s*set\\srouting-instances\\s<vrf_name>\\s(instance-type\\s(\\S+))\\s(route-distinguisher\\s(\\S+))";
	public static int L3_VRF_RD_INSTANCETYPE=1;
	public static int L3_VRF_RD_VALUE = 3;
	
	public static String L3_VRF_IMPORT_EXPORT = "\\s*set\\srouting-instances\\s<vrf_name>\\s(vrf-export\\s\\S+)\\s(vrf-import\\s\\S+)";
	/**
	 * The line lists vrf-export before vrf-import, which is why export is group 1 and import group
	 * 2.
	 */
	public static int L3_VRF_IMPORT_VALUE=2;
	public static int L3_VRF_EXPORT_VALUE=1;
	
	public static String L3_VRF_INTERFACE = "\\s*set\\srouting-instances\\s<vrf_name>\\s(interface\\s(\\S+))";
	
	/**
	 * Group 1 wraps the statement prefix, so PNAME (2) is "policy-statement X" while NAME (3) is
	 * just X; group 5 is the community name that must end the line.
	 */
	public static String VRF_IMPORT_POLICY_STATEMENT ="\\s*(set\\spolicy-options\\s(policy-statement\\s(\\S+))\\sterm\\s(\\S+))\\sfrom\\scommunity\\s(\\S+)$";
	public static int VRF_IMPORT_POLICY_STATEMENT_PNAME = 2;	
	public static int VRF_IMPORT_POLICY_STATEMENT_NAME = 3;
	public static int VRF_IMPORT_POLICY_STATEMENT_COMMUNITY = 5;	

	
	public static String VRF_EXPORT_POLICY_STATEMENT ="\\s*(set\\spolicy-options\\s(policy-statement\\s(\\S+))\\sterm\\s(\\S+))\\sthen\\saccept\\s(community\\sadd\\s(\\S+))$";
	/**
	 * NAME here is group 2, the "policy-statement X" text, not the bare name, and COMMUNITY is
	 * "community add Y"; the bare values are groups 3 and 6.
	 */
	public static int VRF_EXPORT_POLICY_STATEMENT_NAME = 2;
	public static int VRF_EXPORT_POLICY_STATEMENT_COMMUNITY = 5;	

	/**
	 * Starts with a required single whitespace, not optional leading whitespace, so a line
	 * beginning directly with "delete" does not match from its start.
	 */
	public static String DELETE_EXPORTPOLICY_STATEMENT ="\\sdelete\\spolicy-options\\spolicy-statement\\s(\\S+)\\sterm\\s(\\S+)\\sthen\\s(community\\sadd\\s(\\S+))$";
	public static int DELETE_EXPORTPOLICY_STATEMENT_NAME = 1;
	
	public static String DELETE_IMPORTPOLICY_STATEMENT ="\\sdelete\\spolicy-options\\spolicy-statement\\s(\\S+)\\sterm\\s(\\S+)\\sfrom\\scommunity\\s(\\S+)$";
	public static int DELETE_IMPORTPOLICY_STATEMENT_NAME = 1;
	
	
	/**
	 * Anchored at the end, so it takes a unit deletion with an optional trailing "bandwidth" but
	 * not deeper statements under the unit.
	 */
	public static String L3_SERVICE_REMOVE="\\s*(delete\\sinterfaces\\s(\\S+)\\sunit\\s(\\S+)(\\sbandwidth)?$)";
	/**
	 * The end anchor limits this to deleting a whole routing instance; deleting one interface from
	 * it fails here.
	 */
	public static String VRF_REMOVE="\\s*delete\\srouting-instances\\s(\\S+)$";
	/**
	 * (\s|-) accepts both "routing-instances" and "routing instances", and the interface part is
	 * optional, so a bare instance deletion also matches; the name is group 2 because group 1 is
	 * that separator.
	 */
	public static String L3_INT_VRF_REMOVE = "\\s*delete\\srouting(\\s|-)instances\\s(\\S+)\\s(interface\\s(\\S+))?";
	public static int L3_INT_VRF_REMOVE_NAME =2;
	
	
	
	public static String L3_RATELIMIT_REMOVE = "\\sdelete\\sinterfaces\\s(\\S+)\\sunit\\s(\\S+)\\sfamily\\sinet\\spolicer$";
	public static int L3_RATELIMIT_REMOVE_INTERFACE = 1;
	public static int L3_RATELIMIT_REMOVE_UNIT = 2;
	
	/**
	 * Unlike the rate-limit pattern above, group 2 here includes the "unit " keyword.
	 */
	public static String L3_QOS_REMOVE = "\\sdelete\\sinterfaces\\s(\\S+)\\s(unit\\s\\S+)\\sfamily\\sinet\\sfilter$";
	public static int L3_QOS_REMOVE_INTERFACE = 1;
	public static int L3_QOS_REMOVE_UNIT = 2;
	
	
	
	/**
	 * Both add patterns end right after policer or filter, so a line that carries a direction and
	 * name after the keyword does not match.
	 */
	public static String L3_RATELIMIT_ADD="\\sset\\sinterfaces\\s(\\S+)\\sunit\\s(\\S+)\\sfamily\\sinet\\spolicer$";
	public static String L3_QOS_ADD="\\sset\\sinterfaces\\s(\\S+)\\sunit\\s(\\S+)\\sfamily\\sinet\\sfilter$";
	
	
	//L3 Modify
	
	public static String L3_SERVICE_END_PATTERN = "\\s*address\\s\\S+";
	
	
	
	//L2 Service
	
	public static String L2_INTERFACE = "\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(vlan-tagging)?\\s*(encapsulation\\s(\\S+))\\s((unit\\s(\\S+))\\s(encapsulation\\s(\\S+))\\s(vlan-id\\s(\\S+)))?";
		/**
		 * Group 8 is the optional vlan-tagging word and group 9 the port-level "encapsulation X".
		 * Groups 12, 14 and 16 ("unit X", the unit's encapsulation, "vlan-id X") sit inside one
		 * optional group, so they are null for a port-only line.
		 */
		public static int L2_INTERFACE_IFNAME=1;
	public static int L2_INTERFACE_VLANTAGGING=8;
	public static int L2_INTERFACE_ENCAPSULATION=9;
	public static int L2_INTERFACE_UNIT=12;
	public static int L2_INTERFACE_UNIT_ENCAPSULATION=14;
	public static int L2_INTERFACE_VLANID=16;
	
	
	/**
	 * Same text as L3_INTERFACE_BLOCK.
	 */
	public static String L2_INTERFACE_BLOCK = L3_INTERFACE +GENERIC_PATTERN +"<if_Name>\\s\\{";
	
	public static String L2_UNIT_BLOCK =GENERIC_PATTERN + "<unit>\\s\\{";
	
	public static String L2_VFI_ADD = "\\s*set\\srouting-instances\\s(\\S+)\\s(instance-type\\s(\\S+))\\s(route-distinguisher\\s(\\S+))";
	/**
	 * Group 1 is the bare instance name, while groups 2 and 4 keep their keywords.
	 */
	public static int L2_VFI_ADD_NAME=1;
	public static int L2_VFI_ADD_INSTANCETYPE=2;
	public static int L2_VFI_ADD_RD=4;
	
	public static String L2_VFI_TARGET = "\\s*set\\srouting-instances\\s(\\S+)\\s(vrf-target\\s(\\S+))";
	public static int L2_VFI_TARGET_VALUE=2;
	
	public static String L2_VFI_INTERFACE = "\\s*set\\srouting-instances\\s(\\S+)\\s(interface\\s(\\S+))";
	public static int L2_VFI_NAME=1;
	/**
	 * Group 2 is "interface X" with its keyword; the bare name is group 3.
	 */
	public static int L2_VFI_INTERFACE_NAME=2;
	
	public static String L2_INT_VFI_REMOVE = "\\s*delete\\srouting-instances\\s(\\S+)\\sinterface\\s(\\S+)$";
	public static int L2_INT_VFI_REMOVE_NAME=1;
	
	public static String L2_VFI_RULE_END_PATTERN ="protocols \\{";
	
	/**
	 * Group 1 only captures the literal class-of-service, and group 4 takes everything after
	 * "classifiers ".
	 */
	public static String L2_SERVICE_QOS = "\\s*set\\s(class-of-service)\\sinterfaces\\s(\\S+)\\s(unit\\s\\S+)\\sclassifiers\\s(.*)";
	public static int L2_SERVICE_QOS_IFNAME=2;
	public static int L2_SERVICE_QOS_UNIT=3;
	public static int L2_SERVICE_QOS_CLASSIFIER=4;
	
	/**
	 * The placeholder is spelled <if_name> here, unlike <if_Name> in the interface block patterns,
	 * so substitution must use this spelling.
	 */
	public static String L2_COS_START_PATTERN = "class-of-service" + GENERIC_PATTERN + "interfaces" + GENERIC_PATTERN + "<if_name>\\s*\\{" ;
		
	public static String L2_CLASSIFIER = "\\s\\{\\s*classifiers\\s\\{\\s*";
	
	/**
	 * The unit group has no optional sub-unit suffix here, so the policer groups sit one lower
	 * than in the layer-3 policer patterns: group 10 is "input X".
	 */
	public static String L2_INPUT_POLICER ="\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+)\\s(family\\svpls\\spolicer)\\s(input\\s(\\S+))";
	public static int L2_INPUT_POLICER_IFNAME=1;
	public static int L2_INPUT_POLICER_UNIT=8;
	public static int L2_INPUT_POLICER_NAME=10;
		
	public static String L2_OUTPUT_POLICER ="\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s[\\d]+)\\s(family\\svpls\\spolicer)\\s(output\\s(\\S+))";
	public static int L2_OUTPUT_POLICER_NAME=10;
		
	
	public static String L2_SERVICE_ENDPATTERN="\\s*output\\s(\\S+)";
	
	/**
	 * Same text as VRF_REMOVE.
	 */
	public static String L2_VFI_REMOVE="\\s*delete\\srouting-instances\\s(\\S+)$";
	
	/**
	 * End anchors separate removing a whole port from removing one unit on it.
	 */
	public static String L2_PORT_REMOVE_SERVICE="\\s*delete\\sinterfaces\\s(\\S+)$";
	
	public static String L2_PORTVLAN_REMOVE_SERVICE="\\s*delete\\sinterfaces\\s(\\S+)\\sunit\\s(\\S+)$";
	
	public static String L2_REMOVE_QOS_POLICER="\\s*delete\\sinterfaces\\s(\\S+)\\sunit\\s(\\S+)\\sfamily\\svpls\\spolicer";
	
	public static String L2_REMOVE_QOS_CLASSIFIER="\\s*delete\\sclass-of-service\\sinterfaces\\s(\\S+)\\sunit\\s(\\S+)\\sclassifiers";

	
	//VPWS Service

	public static String VPWS_INTERFACE="(\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s(unit\\s(\\S+))(\\sdisable)?)";
	public static int VPWS_INTERFACE_IFNAME= 2;
	public static int VPWS_INTERFACE_UNIT = 9;
	public static int VPWS_INTERFACE_DISABLE = 11;
	
	public static String VPWS_INTERFACE_ENCAPSULATION = "(\\s*set interfaces ((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*))\\s*(encapsulation\\s(\\S+))\\s(vlan-tagging)?)";
	public static int VPWS_INTERFACE_ENCAPSULATION_IFNAME=2;
	public static int VPWS_INTERFACE_ENCAPSULATION_NAME=9;
	
	/**
	 * No leading-whitespace allowance and a plain \S+ interface name; group 3 is the optional
	 * "unit X", null when vlan-id follows the interface directly.
	 */
	public static String VPWS_INTERFACE_VLANID = "(set interfaces\\s(\\S+)\\s(unit\\s(\\S+))?\\s(vlan-id\\s(\\S+)))";
	public static int VPWS_INTERFACE_VLANID_UNIT=3;
	public static int VPWS_INTERFACE_VLANID_VALUE=5;
	
	/**
	 * Expects a literal single space before point-to-point. For "set interfaces so-1/0/0 unit 0
	 * encapsulation frame-relay-ccc point-to-point dlci 100", group 2 is "so-1/0/0", group 3 "unit
	 * 0", group 5 "encapsulation frame-relay-ccc", group 8 "dlci 100".
	 */
	public static String VPWS_INTERFACE_DLCI="(\\s*set interfaces\\s(\\S+)\\s(unit\\s(\\S+))\\s(encapsulation\\s(\\S+)) (point-to-point)\\s(dlci\\s(\\S+)))";
	public static int VPWS_INTERFACE_DLCI_IFNAME=2;
	public static int VPWS_INTERFACE_DLCI_UNIT=3;
    public static int VPWS_INTERFACE_DLCI_ENCAPSULATION=5;
    public static int VPWS_INTERFACE_DLCI_POINT=7;
    public static int VPWS_INTERFACE_DLCI_VALUE=8;
    
    public static String VPWS_INTERFACE_BLOCK= "\\s*interfaces\\s\\{" + GENERIC_PATTERN +"<if_Name>\\s\\{";
	
	public static String VPWS_UNIT_BLOCK= GENERIC_PATTERN +"<unit>\\s\\{";
	
	/**
	 * Group 2 is the optional unit part including its leading whitespace, so it reads " unit X";
	 * group 5 is ccc or tcc, and group 6 is "input X".
	 */
	public static String VPWS_QOS_POLICER="\\s*set interfaces\\s(\\S+)(\\sunit\\s(\\S+))?\\s(family\\s(ccc|tcc)\\spolicer)\\s(input\\s(\\S+))";
	public static int VPWS_QOS_POLICER_IFNAME=1;  
	public static int VPWS_QOS_POLICER_UNIT=2; 
	public static int VPWS_QOS_POLICER_VALUE=6; 
	
	public static String VPWS_QOS_FILTER="\\s*set interfaces\\s(\\S+)(\\sunit\\s(\\S+))?\\s(family\\s(ccc|tcc)\\sfilter)\\s(input\\s(\\S+))";
	public static int VPWS_QOS_FILTER_IFNAME=1;  
	public static int VPWS_QOS_FILTER_UNIT=2; 
	public static int VPWS_QOS_FILTER_VALUE=6; 

	
	/**
	 * No leading whitespace allowed and anchored at the end, so only a deletion of the interface
	 * or of one unit matches.
	 */
	public static String VPWS_REMOVEPOLICY= "delete interfaces\\s(\\S+)(\\sunit\\s\\S+)?$";
	
	public static String VPWS_OLDCONDITIONPREFIX = "\\s(\\S+)";
	
	
	/**
	 * Allows no unit between the interface and "family", so unit-level policer deletions are not
	 * matched.
	 */
	public static String VPWS_MODIFYRATELIMIT_REMOVE_PAT = "\\s*delete interfaces\\s(\\S+)\\sfamily (ccc|tcc) policer\\s(input)";

	public static String VPWS_MODIFYRATELIMIT_ADD_PAT = "\\s*set interfaces\\s(\\S+)\\sfamily (ccc|tcc) policer (input (\\S+))";

	/**
	 * Same as the modify-remove pattern wrapped in one more group, so the interface name is group
	 * 2 here instead of 1.
	 */
	public static String VPWS_RATELIMIT_REMOVE = "(\\s*delete interfaces\\s(\\S+)\\sfamily (ccc|tcc) policer\\s(input))";
	
	public static String VPWS_SERVICE_ENDPATTERN="policer\\s\\{\\s*input\\s(\\S+)";
	
	/**
	 * Its class leaves out digits and underscore, unlike GENERIC_PATTERN's \w, and it matches
	 * greedily rather than lazily.
	 */
	public static String JUNIPER_NO_WORD_PATTERN="([\\s a-zA-Z \\p{Punct}]+)?";
	
	public static void main(String[] args) {

	}

}
