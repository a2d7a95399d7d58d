/*
 * Scans one device configuration text for a layer-2 point-to-point service and turns what it finds
 * into policy requests. getNaPoliciesRequest first queues removals (the whole service policy, or
 * else only its rate-limit rule) and then additions. An addition is either a full policy built
 * from an interface rule, an optional QoS rule and a rate-limit rule, or, when no interface rule
 * can be built, a lone add-rule request for the rate limit. Every request is appended to the
 * shared naList, which each public method returns. The rule builders read fields out of regex
 * groups whose patterns and indexes come from JuniperConstants, then hand them to Utils to form
 * rule maps.
 */
package com.hp.ov.activator.vpn.na;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JuniperL2VPWSPolicy implements NAPolicy {

	/**
	 * Raw configuration text; every pattern in this class is run over it in MULTILINE mode, so
	 * anchors match at each line.
	 */
	String config = null;
	String serviceid = null;
	String neid = null;
	String servicePolicyName = "";
	/**
	 * Shared between the three rule builders; each one that finds a VLAN match overwrites it, so
	 * it holds the last value found.
	 */
	String vlanid = null;
	/**
	 * Accumulates requests across calls and is never cleared, so calling the request methods twice
	 * appends duplicates.
	 */
	ArrayList<NaPolicyObject> naList = new ArrayList<NaPolicyObject>();
	/* Workflow context, used for logging. */
	public WFContext context = null;
	
	public JuniperL2VPWSPolicy(String conf,String srid,String neid,WFContext context){
		config = conf;
		serviceid = srid;
		this.neid = neid;
		this.context = context;
		// Built once here and reused for every request and rule name. With service "1000" and
		// element "1" it is the prefix followed by "1000_1".
		servicePolicyName = Utils.SERVICE_POLICY_PREFIX +serviceid+"_"+neid;
		
	}
	/* (non-Javadoc)
	 * @see com.hp.ov.activator.vpn.na.NAPolicy#getNaPoliciesRequest(java.util.ArrayList)
	 * Identifies the deletes and adds and invokes the separate methods
	 * for add and delete.
	 * 
	 */
	@Override
	public ArrayList<NaPolicyObject> getNaPoliciesRequest(ArrayList keyList){
		if(context!=null){
		JuniperConstants.getInstance(context);
		}
		// Removals are queued before additions, so a removal of the policy precedes any re-add of
		// it in the returned list.
		getDeleteRequests();
		getAddRequests(keyList);
		return naList;
	}

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.vpn.na.NAPolicy#getAddRequests(java.util.ArrayList)
	 * It will get the add requests from the config and create the service policy.
	 */
	@Override
	public ArrayList<NaPolicyObject> getAddRequests(ArrayList keylist) {
		context.logDebug2(" Analysing config for the addition of service policiy for VPWS ");
		//get Service policy Object
		NaPolicyObject servicePolicy = getServicePolicy();
		if(servicePolicy!=null){
			naList.add(servicePolicy);
			// The key is recorded only for a full policy; the rate-limit-only path queues its
			// request inside getServicePolicy and adds no key.
			keylist.add(servicePolicyName);
		}	
		return naList;
	}
	/**
	 * 
	 * @return
	 * This method returns the service Policy object for the L2VPWS user request.
	 * If only a rate limit rule is found, an add-rule request for the existing
	 * service policy is queued instead and null is returned.
	 * 	 
	 */
	private NaPolicyObject getServicePolicy(){
		NaPolicyObject servicePolicy = null;
		// All three builders always run, even when an earlier one returns null, and each may
		// overwrite vlanid.
		HashMap<Object, Object> ifRuleMap = getInterfaceRule();
		HashMap<Object, Object> qosRuleMap = getQoSRule();
		HashMap<Object, Object> rateLimitRuleMap = getRatelimitRule();
		// A full policy needs both an interface rule and a rate-limit rule; its rules are listed
		// as interface, then QoS if present, then rate limit.
		if(ifRuleMap!=null&&rateLimitRuleMap!=null){
			servicePolicy = new NaPolicyObject();
			servicePolicy.setPolicyName(servicePolicyName);
			servicePolicy.addRuleToList(ifRuleMap);
			if(qosRuleMap!=null)
			servicePolicy.addRuleToList(qosRuleMap);
			servicePolicy.addRuleToList(rateLimitRuleMap);
			servicePolicy.setActionName(Utils.ADD_POLICY);
			// A whole-policy add carries an empty rule name, since it targets the policy rather
			// than one rule.
			servicePolicy.setRuleName("");
		}else{
			//if only rate limit exists, add to existing service policy.
			if(rateLimitRuleMap!=null){
				NaPolicyObject rlRulePolicy = new NaPolicyObject();
				rlRulePolicy.setActionName(Utils.ADD_RULE);
				rlRulePolicy.setPolicyName(servicePolicyName);
				// Uses the same name helper as getRatelimitRule and the removal path, so add and
				// remove refer to the same rule.
				rlRulePolicy.setRuleName(Utils.getRLRuleName(servicePolicyName));
				context.logDebug2(" Adding Ratelimit rule to queue "+rateLimitRuleMap);
				rlRulePolicy.addRuleToList(rateLimitRuleMap);
				naList.add(rlRulePolicy);
			}
		}
		if(servicePolicy != null)
		context.logInfo(" Service Policy is "+servicePolicy.toString());
		// Null whenever no full policy was built, including the rate-limit-only case whose request
		// is already in naList.
		return servicePolicy;
	}
	/**
	 * 
	 * @return
	 * returns the interface Rule for the given service policy
	 */
	public HashMap<Object, Object> getInterfaceRule(){
		HashMap<Object, Object> ifRule = null;
		String encapsulation = null;
		// Default unit used when no pattern below supplies one; units carry their keyword, as in
		// "unit 0".
		String unit="unit 0";
		String ifName = null ;
		String dlci = null;
		boolean frameRelayFlag = false;
		boolean vlanFlag = false;
		String point = null;
		String condition = null;
		String ifRuleName = Utils.getInterfaceRuleName(servicePolicyName);
		String ifStartPattern=null;
		String ruleStartPattern=null;
		String ruleEndPattern=JuniperConstants.VPWS_SERVICE_ENDPATTERN;
		//first, get interface name and unit.
		Pattern pattern = Pattern.compile(JuniperConstants.VPWS_INTERFACE,Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		if(matcher.find()){
			if(matcher.group(1)!=null)
			ifName=matcher.group(JuniperConstants.VPWS_INTERFACE_IFNAME);
			if(matcher.group(JuniperConstants.VPWS_INTERFACE_UNIT)!=null)
			unit = matcher.group(JuniperConstants.VPWS_INTERFACE_UNIT);
			//if interface disable, no need of service policy
			if(matcher.group(JuniperConstants.VPWS_INTERFACE_DISABLE)!=null){
				// A disabled interface yields no interface rule, which in turn stops
				// getServicePolicy from building a full policy.
				return null;
			}
			System.out.println(" If Name "+ifName+" unit "+unit);
		}
		//get Interface encapsulation
		pattern = Pattern.compile(JuniperConstants.VPWS_INTERFACE_ENCAPSULATION,Pattern.MULTILINE);
		matcher = pattern.matcher(config);
		if(matcher.find()){
			if(matcher.group(1)!=null)
			ifName=matcher.group(JuniperConstants.VPWS_INTERFACE_ENCAPSULATION_IFNAME);
			if(matcher.group(JuniperConstants.VPWS_INTERFACE_ENCAPSULATION_NAME)!=null)
			encapsulation = matcher.group(JuniperConstants.VPWS_INTERFACE_ENCAPSULATION_NAME);
			context.logDebug2(" If Name "+ifName+" encapsulation "+encapsulation);
		}
		//get dlci value
		pattern = Pattern.compile(JuniperConstants.VPWS_INTERFACE_DLCI,Pattern.MULTILINE);
		matcher = pattern.matcher(config);
		if(matcher.find()){
			if(matcher.group(1)!=null){
				frameRelayFlag = true;
			ifName=matcher.group(JuniperConstants.VPWS_INTERFACE_DLCI_IFNAME);
			unit=matcher.group(JuniperConstants.VPWS_INTERFACE_DLCI_UNIT);
			encapsulation=matcher.group(JuniperConstants.VPWS_INTERFACE_DLCI_ENCAPSULATION);
			point=matcher.group(JuniperConstants.VPWS_INTERFACE_DLCI_POINT);
			}
			if(matcher.group(JuniperConstants.VPWS_INTERFACE_DLCI_VALUE)!=null){
				dlci=matcher.group(JuniperConstants.VPWS_INTERFACE_DLCI_VALUE);
			}
			context.logDebug2(" If Name "+ifName+" encapsulation "+encapsulation+" dlci:: "+dlci);
		}
		//get vlan id.
		pattern = Pattern.compile(JuniperConstants.VPWS_INTERFACE_VLANID,Pattern.MULTILINE);
		matcher = pattern.matcher(config);
		if(matcher.find()){
			if(matcher.group(1)!=null){	
				vlanFlag = true;
			unit=matcher.group(JuniperConstants.VPWS_INTERFACE_VLANID_UNIT);
			vlanid =matcher.group(JuniperConstants.VPWS_INTERFACE_VLANID_VALUE);
			context.logDebug2(" Vlan id is "+vlanid);
			}
		}
		//if encapsulation exists
		if (encapsulation!=null){
			// Fills the placeholder in the block template with the interface name to form the
			// start of the rule's search region.
			ifStartPattern = JuniperConstants.VPWS_INTERFACE_BLOCK.replace("<if_Name>", ifName);
			String unitPattern = JuniperConstants.VPWS_UNIT_BLOCK.replace("<unit>", unit);
			//if vlan id or dlci is present
			if(vlanFlag||frameRelayFlag){
				ruleStartPattern = ifStartPattern+unitPattern;
				if(vlanFlag)
				condition = ifName+JuniperConstants.GENERIC_PATTERN+unit+JuniperConstants.GENERIC_PATTERN+"("+vlanid+")";
				else
					condition = ifName+JuniperConstants.GENERIC_PATTERN+unit+JuniperConstants.GENERIC_PATTERN+"("+dlci+")";
			}else{
			ruleStartPattern = ifStartPattern+unitPattern;
			condition = ifName+JuniperConstants.GENERIC_PATTERN+encapsulation;
			}
		}
		else if(ifName!=null){
			//no encapsulation, match on interface and unit only
			ifStartPattern = JuniperConstants.VPWS_INTERFACE_BLOCK.replace("<if_Name>", ifName);
			ruleStartPattern = ifStartPattern;
			condition = ifName+JuniperConstants.GENERIC_PATTERN+unit;
		}
		// Neither an encapsulation nor an interface name was found, so no rule is built and null
		// is returned.
		if(condition!=null){
		// The condition string is split on newlines into the condition array handed to createRule.
		String[] ifConditions = Utils.getConditionlist(condition,"\n",true);
		ifRule = Utils.createRule(ifRuleName,ruleStartPattern,ruleEndPattern, ifConditions);
		context.logInfo(" Interface Rule:: "+ifRule);
		}
		return ifRule;
	}
	/**
	 * Returns the QoS rule if a QoS filter exists in the config,
	 * built from the interface, unit and filter profile.
	 */
	public HashMap<Object,Object> getQoSRule(){
		HashMap<Object,Object> qosRule = null;
		String ruleName = Utils.getQosRuleName(servicePolicyName);
		String conditions[] = null;
		String ruleStartPattern = null;
		String unit = null;
		String ifName = null;
		String ifStartPattern = null;
		String qosprofile = null;
		String qosCondition =null;
		String endPattern = JuniperConstants.VPWS_SERVICE_ENDPATTERN;
		//check if a QoS filter is present
		Pattern pattern = Pattern.compile(JuniperConstants.VPWS_QOS_FILTER,Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// The VLAN search below runs only when a QoS filter line matched, so without a filter no
		// rule is built.
		if(matcher.find()){
			if(matcher.group(1)!=null){
				ifName = matcher.group(JuniperConstants.VPWS_QOS_FILTER_IFNAME);
				unit = matcher.group(JuniperConstants.VPWS_QOS_FILTER_UNIT);
				qosprofile = matcher.group(JuniperConstants.VPWS_QOS_FILTER_VALUE);
				context.logDebug2("unit "+unit+" qosprofile = "+qosprofile);	
			}			
			pattern = Pattern.compile(JuniperConstants.VPWS_INTERFACE_VLANID,Pattern.MULTILINE);
			matcher = pattern.matcher(config);
			if(matcher.find()){
				if(matcher.group(1)!=null){	
				// A VLAN match replaces the unit taken from the filter line.
				unit=matcher.group(JuniperConstants.VPWS_INTERFACE_VLANID_UNIT);
				vlanid =matcher.group(JuniperConstants.VPWS_INTERFACE_VLANID_VALUE);
				context.logDebug2(" Vlan id is "+vlanid);
				}
			}
			// Without a unit no start pattern or condition is formed and the method returns null.
			if(unit!=null){
				ifStartPattern = JuniperConstants.VPWS_INTERFACE_BLOCK.replace("<if_Name>", ifName);
				String unitPattern = JuniperConstants.VPWS_UNIT_BLOCK.replace("<unit>", unit);
				ruleStartPattern = ifStartPattern+unitPattern;
				// Condition combines interface, unit and the filter keyword followed by the
				// profile name.
				qosCondition = ifName+JuniperConstants.GENERIC_PATTERN+unit+JuniperConstants.GENERIC_PATTERN+JuniperConstants.FILTER_PATTERN+qosprofile;   				
			}
			if(qosCondition!=null){
			conditions = Utils.getConditionlist(qosCondition,"\n",true);
			qosRule = Utils.createRule(ruleName, ruleStartPattern,endPattern, conditions);
			if(qosRule!=null)
			context.logInfo(" QoS Rule is:: "+qosRule);
			}
		}
		return qosRule;
	}	
	/**
	 * @return
	 * returns the Ratelimit rule, built from the interface, unit and
	 * input policer found in the config.
	 * NOTE: L2VPWS only uses the input policer.  
	 *
	 */
	public HashMap<Object,Object> getRatelimitRule(){
		HashMap<Object,Object> rateLimitRule = null;
		String ruleName = Utils.getRLRuleName(servicePolicyName);
		String conditions[] = null;
		String ruleStartPattern = null;
		String ifStartPattern = null;
		String unit = null;
		String policer = null;
		String ifName = null;
		String rlCondition = null;
		String endPattern = JuniperConstants.VPWS_SERVICE_ENDPATTERN;
		//check if the ratelimiting is present
		Pattern pattern = Pattern.compile(JuniperConstants.VPWS_QOS_POLICER,Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		if(matcher.find()){
			// Fields are read only when the policer value group participated in the match.
			if(matcher.group(JuniperConstants.VPWS_QOS_POLICER_VALUE)!=null){	
				ifName = matcher.group(JuniperConstants.VPWS_QOS_POLICER_IFNAME);
				// A dotted name is split at its last dot: "ge-0/0/1.200" becomes interface
				// "ge-0/0/1" and unit " unit 200", with a leading space.
				if(ifName.contains(".")){
					unit = " unit "+ifName.substring(ifName.lastIndexOf(".")+1);
					ifName = ifName.substring(0,ifName.lastIndexOf("."));
				}
				// An explicit unit group overrides the unit taken from the dotted name, and a VLAN
				// match below overrides both.
				if(matcher.group(JuniperConstants.VPWS_QOS_POLICER_UNIT)!=null)
					unit = matcher.group(JuniperConstants.VPWS_QOS_POLICER_UNIT);
				policer = matcher.group(JuniperConstants.VPWS_QOS_POLICER_VALUE);
				context.logDebug2("IfName:: "+ifName+" Policer:: "+policer+" unit is "+unit);				
			}
			pattern = Pattern.compile(JuniperConstants.VPWS_INTERFACE_VLANID,Pattern.MULTILINE);
			matcher = pattern.matcher(config);
			if(matcher.find()){
				if(matcher.group(1)!=null){	
				unit=matcher.group(JuniperConstants.VPWS_INTERFACE_VLANID_UNIT);
				vlanid =matcher.group(JuniperConstants.VPWS_INTERFACE_VLANID_VALUE);
				System.out.println(" Vlan id ::"+vlanid);
				}
			}
			context.logDebug2(" Interface is :: "+ifName+" Unit is :: "+unit+" Input Policer :: "+policer);
			if(unit!=null){
				// The start pattern uses the L2 block templates, not the VPWS ones used by the
				// interface and QoS rules.
				ifStartPattern = JuniperConstants.L2_INTERFACE_BLOCK.replace("<if_Name>", ifName);
				String unitPattern = JuniperConstants.L2_UNIT_BLOCK.replace("<unit>", unit);
				ruleStartPattern = ifStartPattern+unitPattern;
				// Condition combines interface, unit and the policer keyword followed by the
				// policer name.
				rlCondition = ifName+JuniperConstants.GENERIC_PATTERN+unit+JuniperConstants.GENERIC_PATTERN+JuniperConstants.POLICER_PATTERN+policer;   				
			}			
			if(rlCondition!=null){
			conditions = Utils.getConditionlist(rlCondition,"\n",true);
			rateLimitRule = Utils.createRule(ruleName, ruleStartPattern,endPattern, conditions);
			if(rateLimitRule!=null)
			context.logInfo(" rateLimit Rule is "+rateLimitRule);
			}
		}
		return rateLimitRule;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.ov.activator.vpn.na.NAPolicy#getDeleteRequests()
	 * 
	 */
	@Override
	public ArrayList<NaPolicyObject> getDeleteRequests() {
		NaPolicyObject deleteservicePolicy = null;
		//first, check if the whole service policy has to be deleted
		boolean delService = false;
		// Removal of the whole policy supersedes removal of its rate-limit rule; at most one of
		// the two requests is queued.
		if(removeServicePolicy()){	
		if(deleteservicePolicy ==null)
		deleteservicePolicy = new NaPolicyObject();
			delService=true;
		deleteservicePolicy.setPolicyName(servicePolicyName);
		deleteservicePolicy.setActionName(Utils.REMOVE_POLICY);
		context.logInfo("Delete servicePolicy "+deleteservicePolicy);
		naList.add(deleteservicePolicy);
		}
		//if the service is not deleted, delete the QoS policer rule from service policy.
		if(!delService){
			if(removeQoSPolicer()){
				NaPolicyObject deleteRLRule = new NaPolicyObject();
				deleteRLRule.setPolicyName(servicePolicyName);
				deleteRLRule.setActionName(Utils.REMOVE_RULE);
				// Names the rule with the same helper used when adding it, so the device-side rule
				// is matched by name.
				deleteRLRule.setRuleName(Utils.getRLRuleName(servicePolicyName));
				context.logInfo("Delete QoS Policer rule from Service Policy "+deleteRLRule);
				naList.add(deleteRLRule);				
			}
		}
		return naList;
	}
	
	/**
	 * This method returns true if the config is having the removed service
	 * @return
	 */	
	private boolean removeServicePolicy(){
		//Check for the servicepolicy
		//if the service policy to be removed, eg: <if/unit><- delete ->policyName</if/unit>
		Pattern pattern = Pattern.compile(JuniperConstants.VPWS_REMOVEPOLICY,Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Any single match is enough; group 1 is only logged.
		if(matcher.find()){
			context.logDebug2("Port "+matcher.group(1));
			return true;
		}
		return false;
	}
	
	/*
	 * Check if the QoS(policer rule) to be removed
	 */
	private boolean removeQoSPolicer(){
		Pattern pattern = Pattern.compile(JuniperConstants.VPWS_RATELIMIT_REMOVE,Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Matches whose group 1 did not participate are skipped; the first match with it returns
		// true.
		while(matcher.find()){
			if(matcher.group(1)!=null)
				return true;			
		}
		return false;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Standalone run: reads a configuration file, builds the requests and discards the result.
		StringBuffer conf = new StringBuffer();
		try (BufferedReader conffile = new BufferedReader(new FileReader("C:/HP/OpenView/ServiceActivator/solutions/SAVPN/l2vpws/portvlan2.txt"))) {
			String line=null;
			try {
				line = conffile.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}			
			while(line!=null){
				// Each line is trimmed and rejoined with CRLF, so the patterns see left-aligned
				// lines.
				conf.append(line.trim()+"\r\n");
				try {
					line = conffile.readLine();
				} catch (IOException e) {
					e.printStackTrace();
					// Stops reading after a failed read, keeping the text gathered so far.
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Service id "1000" and element id "1" give the policy name suffix "1000_1".
		JuniperL2VPWSPolicy test = new JuniperL2VPWSPolicy(conf.toString(),"1000","1",new WFContext());
		ArrayList keyList = new ArrayList(); 
		test.getNaPoliciesRequest(keyList);	

	}
}
