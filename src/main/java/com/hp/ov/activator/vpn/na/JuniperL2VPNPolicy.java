/*
 * Scans a device configuration text with regular expressions from JuniperConstants and turns what
 * it finds into NaPolicyObject requests that add or remove a VFI policy, a service policy and the
 * service policy's rules. getNaPoliciesRequest drives it: it collects deletions first and
 * additions second, and both are appended to the shared naList. The rule builders share mutable
 * fields. getVfiRule and getVFIServiceRule overwrite vfiName, and getInterfaceRule sets vlanid,
 * which getRateLimitRule reads later, so the interface rule must be built before the rate-limit
 * rule, as getServicePolicy does. Each rule is a map built by Utils.createRule from a rule name, a
 * start pattern, an end pattern and condition lines.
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

public class JuniperL2VPNPolicy implements NAPolicy {

	/**
	 * Raw configuration text that every matcher in the class runs against; only the constructor
	 * assigns it.
	 */
	String config = null;
	/**
	 * Starts empty and is overwritten by getVfiRule on a VFI match and by getVFIServiceRule on
	 * each VFI-interface match, so readers see whichever of them ran last.
	 */
	String vfiName = "";
	String serviceid = null;
	String neid = null;
	/**
	 * Built once in the constructor and shared as the policy name by every service-policy add or
	 * remove request and every rule name derived from it.
	 */
	String servicePolicyName = "";
	/**
	 * Set from vfiName by getVfiRule and again by getVfiPolicy; getAddRequests copies it into the
	 * caller's key list.
	 */
	String vfiPolicyName = "";
	/**
	 * Stays null until getInterfaceRule finds a VLAN id; while null, the interface and rate-limit
	 * rules anchor on the interface block alone instead of the interface plus unit block.
	 */
	String vlanid = null;
	
	/**
	 * Stores the NA policy list
	 */
	ArrayList<NaPolicyObject> naList = new ArrayList<>();
	
	/**
	 * Every method except the constructor and main logs through this context.
	 */
	public WFContext context = null;

	/**
	 * Constructor to initialize the parameter and configuration
	 */
	public JuniperL2VPNPolicy(String conf, String srid, String neid,
			WFContext context) {
		this.config = conf;
		this.serviceid = srid;
		this.neid = neid;

		this.context = context;

		// For example, serviceid "1000" and neid "1" give SERVICE_POLICY_PREFIX followed by
		// "1000_1".
		servicePolicyName = Utils.SERVICE_POLICY_PREFIX + serviceid
				+ "_" + neid;
	}

	/**
	 * Method to get the NA policy request
	 * 
	 * @returns ArrayList
	 */
	public ArrayList<NaPolicyObject> getNaPoliciesRequest(ArrayList keyList) {
		// Called only for its effect, before any pattern constant is compiled; the returned
		// instance is discarded.
		if (context != null)
			JuniperConstants.getInstance(context);
		
		// Removal requests are appended before add requests, so the returned list carries removals
		// first; calling this method twice on one object appends a second copy of everything to
		// the same naList.
		getDeleteRequests();
		getAddRequests(keyList);
		return naList;
	}

	/**
	 * Appends the VFI policy first, then the service-policy entries. The key list receives
	 * vfiPolicyName only when a VFI policy was actually built.
	 */
	public ArrayList<NaPolicyObject> getAddRequests(ArrayList keylist) {
		context
				.logDebug2(" Analysing config for the addition of vfi/service policies for L2VPN.... ");

		NaPolicyObject vfiPolicy = getVfiPolicy();
		if (vfiPolicy != null) {
			naList.add(vfiPolicy);
			keylist.add(vfiPolicyName);
		}
		// The return value is not needed here because getServicePolicy appends its own requests to
		// naList.
		getServicePolicy();

		context
				.logDebug2(" Analysis of the config for the addition of vfi/service policies for L2VPN is done....");
		return naList;
	}

	/**
	 * Method to get the Service policy for the VPn
	 * 
	 * @returns NaPolicyObject
	 */
	private NaPolicyObject getServicePolicy() {
		context.logDebug2(" Analysing config for creating Service policy ");
		NaPolicyObject servicePolicy = null;
		HashMap ifRuleMap = getInterfaceRule();
		HashMap vfiServiceRuleMap = getVFIServiceRule();
		HashMap qosRuleMap = getQoSRule();
		HashMap rateLimitRuleMap = getRateLimitRule();

		// A full policy is created only when every rule type matched; one missing rule sends the
		// method down the per-rule ADD_RULE path.
		if (vfiServiceRuleMap != null && ifRuleMap != null && qosRuleMap != null && rateLimitRuleMap != null) {
			servicePolicy = new NaPolicyObject();
			servicePolicy.setActionName(Utils.ADD_POLICY);
			servicePolicy.setPolicyName(servicePolicyName);
			// The rule name is left empty because this single request carries several rules, each
			// named in its own map.
			servicePolicy.setRuleName("");
			servicePolicy.addRuleToList(vfiServiceRuleMap);
			servicePolicy.addRuleToList(ifRuleMap);
			servicePolicy.addRuleToList(qosRuleMap);
			servicePolicy.addRuleToList(rateLimitRuleMap);
			context.logInfo(" Service Policy is " + servicePolicy.toString());
			naList.add(servicePolicy);
		} else {
			if (vfiServiceRuleMap != null) {
				NaPolicyObject vfiRulePolicy = new NaPolicyObject();
				vfiRulePolicy.setPolicyName(servicePolicyName);
				vfiRulePolicy.setActionName(Utils.ADD_RULE);
				vfiRulePolicy.setRuleName(Utils
						.getServiceVfiRuleName(servicePolicyName));
				vfiRulePolicy.addRuleToList(vfiServiceRuleMap);
				naList.add(vfiRulePolicy);
			}
			if (ifRuleMap != null) {
				NaPolicyObject intRulePolicy = new NaPolicyObject();
				intRulePolicy.setPolicyName(servicePolicyName);
				intRulePolicy.setActionName(Utils.ADD_RULE);
				intRulePolicy.setRuleName(Utils
						.getInterfaceRuleName(servicePolicyName));
				intRulePolicy.addRuleToList(ifRuleMap);
				naList.add(intRulePolicy);
			}
			if (qosRuleMap != null) {
				NaPolicyObject qosRulePolicy = new NaPolicyObject();
				qosRulePolicy.setActionName(Utils.ADD_RULE);
				qosRulePolicy.setPolicyName(servicePolicyName);
				qosRulePolicy.setRuleName(Utils
						.getQosRuleName(servicePolicyName));
				context.logInfo(" Adding Qos rule " + qosRuleMap);
				qosRulePolicy.addRuleToList(qosRuleMap);
				naList.add(qosRulePolicy);
			}
			if (rateLimitRuleMap != null) {
				NaPolicyObject rlRulePolicy = new NaPolicyObject();
				rlRulePolicy.setActionName(Utils.ADD_RULE);
				rlRulePolicy.setPolicyName(servicePolicyName);
				rlRulePolicy
						.setRuleName(Utils.getRLRuleName(servicePolicyName));
				context.logInfo(" Adding Ratelimit rule " + rateLimitRuleMap);
				rlRulePolicy.addRuleToList(rateLimitRuleMap);
				naList.add(rlRulePolicy);
			}
		}

		context.logDebug2(" Analysing config for creating Service policy is done ");
		return servicePolicy;
	}

	/**
	 * Method to get the interface Rule for the service policy
	 * 
	 * @return HashMap
	 */

	public HashMap<Object, Object> getInterfaceRule() {
		context.logDebug2(" Analysing config for creating interface rule for Service policy ");
		HashMap<Object, Object> ifRule = null;
		String encapsulation = null;
		// Default unit used when the match has no unit group; it only affects the pattern if a
		// VLAN id is also found.
		String unit = "unit 0";
		String vlantagging = null;
		String ifName = null;
		StringBuffer interfaceConf = new StringBuffer();
		String ifRuleName = Utils.getInterfaceRuleName(servicePolicyName);
		String ifStartPattern = null;
		String ruleStartPattern = null;
		String ruleEndPattern = JuniperConstants.L2_SERVICE_ENDPATTERN;
		String condition = null;

		Pattern pattern = Pattern.compile(JuniperConstants.L2_INTERFACE,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Only the first match of the interface pattern is examined; later interfaces in the text
		// are ignored.
		if (matcher.find()) {
			if (matcher.group(1) != null)
				ifName = matcher.group(JuniperConstants.L2_INTERFACE_IFNAME);

			// check for vlan tagging
			if (matcher.group(JuniperConstants.L2_INTERFACE_VLANTAGGING) != null) {
				vlantagging = matcher
						.group(JuniperConstants.L2_INTERFACE_VLANTAGGING);
			}

			// check for encapsulation
			if (matcher.group(JuniperConstants.L2_INTERFACE_ENCAPSULATION) != null) {
				encapsulation = matcher
						.group(JuniperConstants.L2_INTERFACE_ENCAPSULATION);
				// Only logging depends on this check; the encapsulation value is kept either way.
				if (vlantagging == null) {
					context
							.logDebug2(" IF Name:: "
									+ ifName
									+ " Encapsulation:: "
									+ matcher
											.group(JuniperConstants.L2_INTERFACE_ENCAPSULATION));
				}
			}
			// check for Unit
			if (matcher.group(JuniperConstants.L2_INTERFACE_UNIT) != null) {
				unit = matcher.group(JuniperConstants.L2_INTERFACE_UNIT);
				context.logDebug2(" Unit ID ::" + unit);
			}
			// check for encapsulation for unit
			if (matcher.group(JuniperConstants.L2_INTERFACE_UNIT_ENCAPSULATION) != null) {
				encapsulation = matcher
						.group(JuniperConstants.L2_INTERFACE_UNIT_ENCAPSULATION);
			}
			// check for Vlan ID
			if (matcher.group(JuniperConstants.L2_INTERFACE_VLANID) != null) {
				// Writes the shared field, which also changes how getRateLimitRule builds its
				// start pattern later.
				vlanid = matcher.group(JuniperConstants.L2_INTERFACE_VLANID);
				context.logDebug2("IF Name:: " + ifName + " Encapsulation:: "
						+ encapsulation + " and VLAN Id " + vlanid);
			}
		}

		if (ifName != null) {

			// The interface block template has its placeholder replaced with the literal interface
			// name found above.
			ifStartPattern = JuniperConstants.L2_INTERFACE_BLOCK.replace(
					"<if_Name>", ifName);

			System.out.println(" IfPattern is " + ifStartPattern);
			// Without a VLAN id, the rule starts at the interface block and the condition is the
			// interface name followed by the encapsulation. With one, the unit block is added to
			// the start pattern and the condition becomes, for example, ifName + GENERIC_PATTERN +
			// "unit 100" + GENERIC_PATTERN + encapsulation + ";\s*" + "100".
			if (vlanid == null) {
				ruleStartPattern = ifStartPattern + "\\s*description";
				condition = ifName + JuniperConstants.GENERIC_PATTERN
						+ encapsulation;

			} else {

				String unitPattern = JuniperConstants.L2_UNIT_BLOCK.replace(
						"<unit>", unit);
				ruleStartPattern = ifStartPattern + unitPattern
						+ "\\s*description";
				condition = ifName + JuniperConstants.GENERIC_PATTERN + unit
						+ JuniperConstants.GENERIC_PATTERN + encapsulation
						+ ";\\s*" + vlanid;
			}
			// The condition is split into lines on newline before being handed to
			// Utils.createRule.
			String[] ifConditions = Utils.getConditionlist(condition, "\n", true);
			ifRule = Utils.createRule(ifRuleName, ruleStartPattern, ruleEndPattern, ifConditions);
			
			context.logInfo(" Interface Rule is :: " + ifRule);
		}
		context
				.logDebug2(" Analysing config for creating interface rule for Service policy is done... ");
		return ifRule;
	}

	/**
	 * Method to get the VFI policy
	 * 
	 * @return NAPolicyObject
	 */

	public NaPolicyObject getVfiPolicy() {
		NaPolicyObject vfiPolicyObject = null;
		HashMap vfiRuleMap = getVfiRule();
		vfiPolicyName = Utils.getVfiPolicyName(vfiName, neid);
		if (vfiRuleMap != null) {
			vfiPolicyObject = new NaPolicyObject();
			vfiPolicyObject.setPolicyName(vfiPolicyName);
			vfiPolicyObject.setActionName(Utils.ADD_POLICY);
			vfiPolicyObject.addRuleToList(vfiRuleMap);
			context.logInfo(" VFi Policy is " + vfiPolicyObject.toString());
		}
		return vfiPolicyObject;
	}

	/**
	 * Method to get the VFI rule
	 * 
	 * @returns HashMap
	 */

	public HashMap<Object, Object> getVfiRule() {
		context.logDebug2(" Analysing VFI Rule....");
		HashMap<Object, Object> vfiRule = null;
		boolean newvfiFlag = false;
		String[] conditions = null;
		String ruleName = null;
		String ruleEndPattern = null;
		String ruleStartPattern = "";
		StringBuffer vfiConf = new StringBuffer();
		String instanceType = "";
		String rd = "";
		String target = "";

		Pattern pattern = Pattern.compile(JuniperConstants.L2_VFI_ADD,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Only the first VFI definition is read; with no match, instanceType and rd stay empty and
		// vfiName keeps its previous value.
		if (matcher.find()) {
			vfiName = matcher.group(JuniperConstants.L2_VFI_ADD_NAME);
			instanceType = matcher.group(JuniperConstants.L2_VFI_ADD_INSTANCETYPE);
			rd = matcher.group(JuniperConstants.L2_VFI_ADD_RD);
			context.logDebug2(" VFI name:: " + vfiName
					+ " Instance Type:: " + instanceType + " RD:: " + rd);
		}

		// check for targets

		pattern = Pattern.compile(JuniperConstants.L2_VFI_TARGET,
				Pattern.MULTILINE);
		matcher = pattern.matcher(config);

		// Each later match overwrites target, so only the last target line becomes a condition.
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				newvfiFlag = true;
				target = matcher.group(JuniperConstants.L2_VFI_TARGET_VALUE);
				context.logDebug2(" Target is "+ target);
			}
		}

		vfiPolicyName = Utils.getVfiPolicyName(vfiName, neid);
		ruleName = vfiPolicyName + Utils.VFI_RULE;
		// The VFI block is located by its name followed by an escaped opening brace, for example
		// "vpls1 \{".
		ruleStartPattern = vfiName + " \\{";
		ruleEndPattern = JuniperConstants.L2_VFI_RULE_END_PATTERN;
		if (newvfiFlag) {
			vfiConf.append(instanceType + "\n");
			vfiConf.append(rd + "\n");
			vfiConf.append(target + "\n");
			// The trim removes the trailing newline before splitting, so the conditions are the
			// instance-type, rd and target lines in that order.
			conditions = Utils.getConditionlist(vfiConf.toString().trim(), "\n");
			vfiRule = Utils.createRule(ruleName, ruleStartPattern, ruleEndPattern, conditions);
			context.logInfo(" VFI rule is :: " + vfiRule.toString());
		}

		context.logDebug2(" Analysis of VFI Rule is done....");
		return vfiRule;
	}

	/**
	 * Method to get the VFI interface assignment rule
	 * 
	 * @returns HashMap
	 */

	public HashMap<Object, Object> getVFIServiceRule() {
		context
				.logDebug2(" Analysing config for Interface assignment to VFI for Service Rule ");
		HashMap<Object, Object> vfiIntfRule = null;
		String[] conditions = null;
		String ruleName = null;
		String ruleEndPattern = null;
		String ruleStartPattern = null;
		String ifName = null;
		ruleName = Utils.getServiceVfiRuleName(servicePolicyName);

		Pattern pattern = Pattern.compile(
				JuniperConstants.L2_VFI_INTERFACE, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				vfiName = matcher.group(JuniperConstants.L2_VFI_NAME);
			}
			if (matcher.group(2) != null) {
				// The newline appended here is trimmed off again before splitting, leaving a
				// single condition line.
				ifName = matcher.group(JuniperConstants.L2_VFI_INTERFACE_NAME) + "\n";
			}
		}
		// The start pattern is built before the null check but is used only when an interface was
		// found.
		ruleStartPattern = vfiName + " \\{";
		ruleEndPattern = JuniperConstants.L2_VFI_RULE_END_PATTERN;
		if (ifName != null) {

			conditions = Utils.getConditionlist(ifName.trim(), "\n");
			vfiIntfRule = Utils.createRule(ruleName, ruleStartPattern, ruleEndPattern, conditions);
			System.out.println(" VFI Service Rule is " + vfiIntfRule);
		}

		context
				.logDebug2(" Analysing config for Interface assignment to VFI for Service Rule is done");
		return vfiIntfRule;
	}

	/**
	 * Method to get the Ratelimit rule
	 * 
	 * @return HashMap
	 */

	public HashMap<Object, Object> getRateLimitRule() {
		context.logDebug2("\n Analysing the config for the RateLimit...");
		HashMap<Object, Object> ratelimitRule = null;
		String ruleName = Utils.getRLRuleName(servicePolicyName);
		String[] conditions = null;
		String ruleStartPattern = null;
		String unit = null;
		String ifName = null;
		String ifStartPattern = null;
		String input_policer = null;
		String output_policer = null;
		String endPattern = JuniperConstants.L2_SERVICE_ENDPATTERN;
		String rlCondition = null;

		Pattern pattern = Pattern.compile(
				JuniperConstants.L2_INPUT_POLICER, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				ifName = matcher.group(JuniperConstants.L2_INPUT_POLICER_IFNAME);
				unit = matcher.group(JuniperConstants.L2_INPUT_POLICER_UNIT);
				input_policer = matcher.group(JuniperConstants.L2_INPUT_POLICER_NAME);
			}
		}

		pattern = Pattern.compile(JuniperConstants.L2_OUTPUT_POLICER,
				Pattern.MULTILINE);
		matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				output_policer = matcher.group(JuniperConstants.L2_OUTPUT_POLICER_NAME);
			}
		}

		context.logDebug2(" Interface is :: " + ifName + " Unit is :: " + unit
				+ " Input Policer :: " + input_policer + " Output_policer :: "
				+ output_policer);

		if (unit != null) {
			ifStartPattern = JuniperConstants.L2_INTERFACE_BLOCK.replace(
					"<if_Name>", ifName);
			// Mirrors the start-pattern choice in getInterfaceRule so that both rules anchor at
			// the same place in the configuration.
			if (vlanid == null) {
				ruleStartPattern = ifStartPattern + "\\s*description";
			} else {
				String unitPattern = JuniperConstants.L2_UNIT_BLOCK.replace(
						"<unit>", unit);
				ruleStartPattern = ifStartPattern + unitPattern
						+ "\\s*description";
			}
			// The input and output policer names are grouped inside parentheses and separated by
			// ";\s*"; with no output policer only the input name is grouped.
			rlCondition = ifName + JuniperConstants.GENERIC_PATTERN + unit
					+ JuniperConstants.GENERIC_PATTERN + "(" + input_policer
					+ (output_policer != null ? ";\\s*" + output_policer : "") + ")";
			conditions = Utils.getConditionlist(rlCondition, "\n", true);
			ratelimitRule = Utils.createRule(ruleName, ruleStartPattern,
					endPattern, conditions);
			// Logs the rule only when Utils.createRule returned a map.
			if (ratelimitRule != null)
				context.logInfo(" rateLimit Rule is " + ratelimitRule);
		}
		context.logDebug2("Analysis of the config for ratelimit is done");
		return ratelimitRule;
	}

	/**
	 * Method to get the QoSClassifier rule
	 * 
	 * @return HashMap
	 */

	public HashMap<Object, Object> getQoSRule() {
		context.logDebug2(" \n Analysing the config for the Qos rule..");
		HashMap<Object, Object> qosclassifierRule = null;
		String ruleName = Utils.getQosRuleName(servicePolicyName);
		String[] conditions = null;
		String qosCondition = null;
		String ruleStartPattern = null;
		String unit = null;
		String ifName = null;
		String classifier = null;
		String endPattern = "\\}";

		Pattern pattern = Pattern.compile(JuniperConstants.L2_SERVICE_QOS,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				ifName = matcher.group(JuniperConstants.L2_SERVICE_QOS_IFNAME);
				unit = matcher.group(JuniperConstants.L2_SERVICE_QOS_UNIT);
				classifier = matcher.group(JuniperConstants.L2_SERVICE_QOS_CLASSIFIER);
				System.out.println(" Unit is " + unit);
			}
		}

		if (unit != null) {
			// This template uses the lowercase "<if_name>" placeholder, unlike the interface block
			// template, which uses "<if_Name>".
			ruleStartPattern = JuniperConstants.L2_COS_START_PATTERN.replace(
					"<if_name>", ifName)
					+ JuniperConstants.GENERIC_PATTERN + unit;

			// The trailing newline ends the single condition line before it is split.
			qosCondition = ifName + JuniperConstants.GENERIC_PATTERN + unit
					+ JuniperConstants.L2_CLASSIFIER + classifier + "\n";
			conditions = Utils.getConditionlist(qosCondition, "\n", true);
			qosclassifierRule = Utils.createRule(ruleName, ruleStartPattern,
					endPattern, conditions);
			context.logInfo(" Classifier Rule is " + qosclassifierRule);
		}

		context.logDebug2("Analysis of the config for QosClassifier rule done..");
		return qosclassifierRule;
	}

	/**
	 * Method to get the delete NA policy request
	 * 
	 * @returns ArrayList
	 */
	public ArrayList<NaPolicyObject> getDeleteRequests() {
		context
				.logDebug2(" Analysing the config for the deletion of policy/rule.");
		NaPolicyObject deletevfiPolicy = null;
		NaPolicyObject deleteservicePolicy = null;
		boolean delvfi = false;
		boolean delService = false;
		if (removeServicePolicy()) {
			if (deleteservicePolicy == null)
				deleteservicePolicy = new NaPolicyObject();
			delService = true;
			deleteservicePolicy.setPolicyName(servicePolicyName);
			deleteservicePolicy.setActionName(Utils.REMOVE_POLICY);
			context.logInfo(" \n Delete servicePolicy " + deleteservicePolicy);
			naList.add(deleteservicePolicy);
		}

		// Rule removals would be redundant once the policy holding them is removed.
		if (!delService) {
			// capture QoS
			if (removeQoS()) {
				NaPolicyObject deleteQosRule = new NaPolicyObject();
				deleteQosRule.setPolicyName(servicePolicyName);
				deleteQosRule.setActionName(Utils.REMOVE_RULE);
				deleteQosRule.setRuleName(Utils
						.getQosRuleName(servicePolicyName));
				context.logInfo(" \n Delete QoS rule from Service Policy " + deleteQosRule);
				naList.add(deleteQosRule);
			}
			if (removeQoSPolicer()) {
				NaPolicyObject deleteRLRule = new NaPolicyObject();
				deleteRLRule.setPolicyName(servicePolicyName);
				deleteRLRule.setActionName(Utils.REMOVE_RULE);
				deleteRLRule.setRuleName(Utils.getRLRuleName(servicePolicyName));
				context.logInfo(" \n Delete QoS Policer rule from Service Policy " + deleteRLRule);
				naList.add(deleteRLRule);
			}

			// remove vfi
			String removeVfi = removeVFIfromService();
			if (removeVfi != null) {
				NaPolicyObject deleteVFIRule = new NaPolicyObject();
				deleteVFIRule.setPolicyName(servicePolicyName);
				deleteVFIRule.setActionName(Utils.REMOVE_RULE);
				deleteVFIRule.setRuleName(Utils
						.getServiceVfiRuleName(servicePolicyName));
				context.logInfo(" \n Delete vfi rule from Service Policy " + deleteVFIRule);
				naList.add(deleteVFIRule);
			}

		}
		// The VFI name comes from the removal pattern itself, because deletions run before
		// getVfiRule has set vfiName.
		String deletevfi = deleteVfi();
		if (deletevfi != null) {
			if (deletevfiPolicy == null)
				deletevfiPolicy = new NaPolicyObject();
			deletevfiPolicy
					.setPolicyName(Utils.getVfiPolicyName(deletevfi, neid));
			deletevfiPolicy.setActionName(Utils.REMOVE_POLICY);
			context.logInfo(" Delete vfi Policy is " + deletevfiPolicy);
			naList.add(deletevfiPolicy);
		}

		context.logDebug2(" Analysis for the deletion of policy/rule is done.");
		return naList;
	}

	/**
	 * Method to check the VLAN Service Policy need to be deleted or not
	 * 
	 * @return boolean
	 */
	private boolean removeServicePolicy() {
		Pattern pattern = Pattern
				.compile(JuniperConstants.L2_PORT_REMOVE_SERVICE,
						Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				context.logDebug2("Port " + matcher.group(1));
				return true;
			}
		}
		pattern = Pattern.compile(
				JuniperConstants.L2_PORTVLAN_REMOVE_SERVICE, Pattern.MULTILINE);
		matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				context.logDebug2(" Port Vlan" + matcher.group(1));
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to check whether the QOS can be deleted or no
	 * 
	 * @return boolean
	 */
	private boolean removeQoS() {
		Pattern pattern = Pattern.compile(
				JuniperConstants.L2_REMOVE_QOS_CLASSIFIER, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(2) != null) {
				return true;
			}
			if (matcher.group(3) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to check if Qos Policer is to be deleted or not
	 * 
	 * @return boolean
	 */
	private boolean removeQoSPolicer() {
		Pattern pattern = Pattern.compile(
				JuniperConstants.L2_REMOVE_QOS_POLICER, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(2) != null) {
				return true;
			}
			if (matcher.group(3) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to check whether the VFI has to be deleted or not
	 * 
	 * @return String
	 */

	private String deleteVfi() {
		String vfi_name = null;
		Pattern pattern = Pattern.compile(JuniperConstants.L2_VFI_REMOVE,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				vfi_name = matcher.group(1);
			}
		}
		return vfi_name;
	}

	/**
	 * Method to check whether the vfi interface removal from the service policy
	 * needs to be removed or not
	 * 
	 * @return String
	 */
	private String removeVFIfromService() {
		String oldVfiName = null;
		Pattern pattern = Pattern
				.compile(JuniperConstants.L2_INT_VFI_REMOVE, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		if (matcher.find()) {
			if (matcher.group(JuniperConstants.L2_INT_VFI_REMOVE_NAME) != null) {
				oldVfiName = matcher.group(JuniperConstants.L2_INT_VFI_REMOVE_NAME);
				context.logDebug2(" Group 1 value >>> " + matcher.group(1));
			}
		}
		return oldVfiName;
	}

	/**
	 * Test Method for Unit test
	 * 
	 * @param args[]
	 */
	public static void main(String[] args) {
		StringBuffer conf = new StringBuffer();
		try (BufferedReader conffile = new BufferedReader(new FileReader("C:/HP/OpenView/ServiceActivator/solutions/SAVPN/l2vpn/juniper_l2_vlan_create.txt"))) {
			String line = null;
			while (true) {
				try {
					line = conffile.readLine();
					if (line == null) {
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				conf.append(line.trim() + "\r\n");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		JuniperL2VPNPolicy test = new JuniperL2VPNPolicy(conf.toString(), "1000", "1", new WFContext());
		ArrayList keyList = new ArrayList();
		test.getNaPoliciesRequest(keyList);

	}
}
