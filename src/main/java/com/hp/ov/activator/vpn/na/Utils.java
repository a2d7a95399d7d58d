/*
 * Turns device configuration text into condition lists and rule maps, and builds policy and rule
 * names from fixed prefixes and suffixes. getConditionlist splits text into trimmed lines and
 * drops blank lines and some command lines, optionally wrapping each kept line in an XML Condition
 * element. createRule then packs a name, start and end patterns and those conditions into a map
 * under the RULE_ keys. getSolutionPath derives the solution directory from the MWFM_ETC system
 * property. All members are static and share no state, so no call order is needed.
 */
package com.hp.ov.activator.vpn.na;

import java.io.File;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class Utils {

  /**
   * Each path starts with a separator but has no base directory, e.g.
   * "/etc/config/na_liaison/cisco.properties" on Unix.
   */
  public final static String CISCO_PROPERTY_FILE = File.separator + "etc" + File.separator + "config" + File.separator + "na_liaison" + File.separator + "cisco.properties";
  public final static String JUNIPER_PROPERTY_FILE = File.separator + "etc" + File.separator + "config" + File.separator + "na_liaison" + File.separator + "juniper.properties";
  public static final String OLD_CONDITION = "oldCondition";
  public static final String NEW_CONDITION = "newCondition";
  /**
   * getConditionlist turns a line equal to this marker into an empty string, so the condition
   * keeps its position but has no text.
   */
  public final static String EMPTY_CONDITION = "HPSA_VPN_EMPTY"; 
  public final static String MODIFY_CONDITION = "MODIFY_CONDITION";
  public final static String REMOVE_RULE  =  "REMOVE_RULE";
  public final static String REMOVE_POLICY = "REMOVE_POLICY";
  public final static String ADD_RULE = "ADD_RULE";
  public final static String ADD_POLICY = "ADD_POLICY";
  
  // Key names for rule  HashMap
  public static final String RULE_START_PATTERN =   "start_pattern";  
  public static final String RULE_END_PATTERN =    "end_pattern";  
  public static final String RULE_NAME =            "name";  
  public static final String RULE_CONDITION_LIST =  "conditions";  
  
  public static final String SERVICE_POLICY_PREFIX = "HPSA_VPN_SERVICEID_";
  
  public static final String VRF_POLICY_PREFIX = "HPSA_VPN_VRF_";
  public static final String VRF_RULE = "_VRF_RULE";
  public static final String VRF_EXP_RULE = "_EXP_VRF_RULE";
  public static final String VRF_IMP_RULE = "_IMP_VRF_RULE";
  
  public static final String SERVICE_VRF_INTERFACE = "INTERFACE_VRF_RULE";
  public static final String SERVICE_QOS_RULE = "_QOS_RULE";
  public static final String SERVICE_QOS_CLASSIFIER_RULE = "_QOS_CLASSIFIER_RULE";
  public static final String SERVICE_RATELIMIT_RULE ="_RATELIMIT_RULE";
  
  public static final String SERVICE_RULE ="_INTERFACE_RULE";
  
  public static final String VFI_POLICY_PREFIX = "HPSA_VPN_VFI_";
  public static final String VFI_RULE = "_VFI_RULE"; 
  public static final String SERVICE_VFI_INTERFACE = "INTERFACE_VFI_RULE";
  
  /**
   * Same as the three-argument form with regex false, so the result holds plain trimmed lines.
   */
  public static String []  getConditionlist(String Conf , String seperator){
    return getConditionlist(Conf,seperator,false);
  }
  
  public static  String []  getConditionlist(String Conf , String seperator,boolean regex){
	    // StringTokenizer treats every character of the separator as a delimiter and never returns
	    // empty tokens between adjacent delimiters.
	    StringTokenizer st = new StringTokenizer(Conf,seperator);

	    String value;
	    // Sized by the total token count, an upper bound, since filtered tokens take no slot and i
	    // counts only kept ones.
	    String[] temp = new String[st.countTokens()];
	    int i = 0;
	    while (st.hasMoreTokens()) {
	      value = st.nextToken().trim();
	      // A trimmed token is dropped if it is empty or begins with vrrp, exit, description, no
	      // or shutdown; the prefix test also drops words like "normal".
	      if ((!value.startsWith("vrrp"))&&(value.length() > 0) && (!value.startsWith("exit"))&&(!value.startsWith("description"))&&(!value.startsWith("no"))&&(!value.startsWith("shutdown"))) {
	        if( ! value.contentEquals(Utils.EMPTY_CONDITION) )
	           temp[i] = value;
	        else
	           temp[i] =  "";
	        i++;
	      }
	    }

	    // Copies only the first i kept entries, so the result has no trailing nulls.
	    String[] conditions = new String[i];
	    if(!regex){
	    	for(int j =0 ; j< conditions.length ;j ++){
	    		conditions[j] = temp[j] ;
	    		System.out.println(" Condition "+j+" is :: "+ temp[j]);
	    	}
	    }else{
	    	
	    	for(int j =0 ; j< conditions.length ;j ++){
	    		StringBuffer mlBuffer = new StringBuffer();
	    		// Only reached when regex is true, so the attribute always reads useregexp="true".
	    		mlBuffer.append("<Condition useregexp=\""+regex+"\" exactorder=\"true\"> \n");
	    		mlBuffer.append("<Operand> \n");
	    		// The ampersand is replaced first so the entities added for angle brackets are not
	    		// escaped twice.
	    		mlBuffer.append("<Line>"+temp[j].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</Line>\n");
	    		mlBuffer.append("</Operand>\n");
	    		mlBuffer.append("</Condition>\n");
	    	
	    		System.out.println(" Condition "+j +" is :: \n"+mlBuffer.toString());
	    		conditions[j] = mlBuffer.toString();
	    	}
	    }
	    return conditions;
	
  }
  
  /**
   * For example, length 3 gives {"", "", ""}; a negative length throws NegativeArraySizeException.
   */
  public static String[] getEmptyConditionArray(int length) {
	  String[] emptyStringArray = new String[length];
	  for (int i = 0; i<length; i++) {
		  emptyStringArray[i] = "";
	  }
	  return emptyStringArray;
  }
  
  public static HashMap<Object, Object> createRule(String ruleName,String startPattern,String endPattern, String [] conditions){
	  
	  HashMap<Object, Object> ruleMap = new HashMap<Object, Object>();
	  ruleMap.put(RULE_START_PATTERN,  startPattern);
	  ruleMap.put(RULE_END_PATTERN , endPattern);
	  ruleMap.put(RULE_NAME, ruleName);
	  // The array reference itself is stored, so later changes to the caller's array show in the
	  // map.
	  ruleMap.put(RULE_CONDITION_LIST, conditions);

	  return ruleMap ;
  }
  
  public static Pattern preparePattern(String regex, String from, String to) {
	    
	    // from is a regular expression and to a replacement string, so "$" and "\" in to have
	    // special meaning.
	    String result = regex.replaceAll(from, to);
	    // MULTILINE lets ^ and $ match at every line start and end within the configuration text.
	    Pattern preparedPattern = Pattern.compile(result, Pattern.MULTILINE);
		    
	    return preparedPattern;
  }
  
  public static String getVrfPolicyName(String vrfName,String neid){
	  // For example, vrfName "A" and neid "7" give "HPSA_VPN_VRF_A_7".
	  String vrfPolicyName = VRF_POLICY_PREFIX +vrfName+"_"+neid;
	  return vrfPolicyName;
  }
  
  public static String getVrfRuleName(String vrfPolicyName){
	  // Continuing the example, this gives "HPSA_VPN_VRF_A_7_VRF_RULE".
	  String vrfRuleName = vrfPolicyName + VRF_RULE ;
	  return vrfRuleName;
  }
  
  public static String getVrfExportRuleName(String vrfPolicyName){
	  String vrfExpRule = vrfPolicyName + VRF_EXP_RULE ;
	  return vrfExpRule;
  }
  
  public static String getVrfImportRuleName(String vrfPolicyName){
	  String vrfImpRule = vrfPolicyName + VRF_IMP_RULE ;
	  return vrfImpRule;
  }
  
  public static String getQosRuleName(String servicePolicyName){
	  String qosRuleName = servicePolicyName + SERVICE_QOS_RULE;
	  return qosRuleName;
  }
  
  public static String getInterfaceRuleName(String servicePolicyName){
	  String ruleName = servicePolicyName + SERVICE_RULE;
	  return ruleName;
  }
  
  public static String getServiceVrfRuleName(String servicePolicyName){
	  // Uses the same suffix as getVrfRuleName, so only the passed policy name tells the two
	  // results apart.
	  String vrfRuleName = servicePolicyName + VRF_RULE ;
	  return vrfRuleName;
  }
  
  public static String getRLRuleName(String servicePolicyName){
	  String rlRuleName = servicePolicyName + SERVICE_RATELIMIT_RULE ;
	  return rlRuleName;
  }

  public static String getVfiPolicyName(String vfiName,String neid){
	  // For example, vfiName "B" and neid "7" give "HPSA_VPN_VFI_B_7".
	  String vfiPolicyName = VFI_POLICY_PREFIX +vfiName+"_"+neid;
	  return vfiPolicyName;
  }
  
  public static String getServiceVfiRuleName(String servicePolicyName){
	  String vfiRuleName = servicePolicyName + VFI_RULE ;
	  return vfiRuleName;
  }
  
  public static String getSolutionPath(){
	     // Getting the MWFM_ETC to derive the solution home directory
	      String mwfmEtc = System.getProperty ("MWFM_ETC");
	      if(mwfmEtc == null){
	    	  System.out.println(System.getProperty("os.name"));
	    	  // The check is case-insensitive, so any os.name containing "windows" picks the
	    	  // Windows default.
	    	  if(System.getProperty("os.name").toLowerCase().contains("windows") )
	    		  mwfmEtc = "C:\\HP\\OpenView\\ServiceActivator\\etc";
	    	  else
	    		  mwfmEtc = "/opt/OV/ServiceActivator/etc";
	      }
	      System.out.println(" Mwfm_etc "+ mwfmEtc);
	      //Sample MWFM_ETC=/home/activator/activator2/etc/..
	      String activatorOpt = mwfmEtc.substring(0, mwfmEtc.lastIndexOf("etc"));
	      String solutionPath = activatorOpt + "solutions"
	                          + File.separator +"SAVPN";
	      return solutionPath;
  }
    
  /**
   * Runs the regex mode on sample text; the blank, vrrp and description lines are dropped, leaving
   * four wrapped conditions.
   */
  public static void main(String [] args){

		StringBuffer test = new StringBuffer();
		test.append(" This is ia test1 \n");
		test.append(" \n");
		test.append(" vrrp \n");
		test.append(" description\n");
		test.append(" This is ia test2 \n");
		test.append(" This is ia test3 \n");
		test.append(" This is ia test4 \n");

		String [] output = Utils.getConditionlist(test.toString(),"\n",true);
		
		for(int j =0 ; j< output.length ;j ++){
			System.out.println(" Condition "+j +" ::\n"+ output[j]);
		}
  }
}
