/*
 * Turns a block of Cisco configuration text into NaPolicyObject requests for one service on one
 * network element. getNaPoliciesRequest runs three passes over the same config string: delete,
 * then add, then modify. Each pass appends to the shared naList, so the returned list holds
 * requests in that order. Each pass scans the text with CiscoConstants patterns, cuts out the
 * lines between a start match and an end match, and passes them to Utils to build rule maps.
 * getVrfRule must run before the VRF policy name is built, because it sets vrfName, vrfPolicyName
 * and newvrfflag as it goes.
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

public class CiscoL3VPNPolicy implements NAPolicy {

	/**
	 * Set by getVrfRule from the last VRF_ADD match that has a name; getVrfPolicy reads it to
	 * build vrfPolicyName, so it stays empty when the config defines no VRF.
	 */
	String vrfName = "";

	String config = null;
	String serviceid = null;
	String neid = null;
	String vrfPolicyName = "";
	/**
	 * Only ever set to true, never reset, so once one call of getVrfRule sees VRF_WITH_RD, every
	 * later VRF policy from this instance is sent as ADD_POLICY.
	 */
	boolean newvrfflag = false;
	String servicePolicyName = "";
	/**
	 * Shared accumulator that every request builder appends to; calling a builder twice on the
	 * same instance adds its requests twice.
	 */
	ArrayList<NaPolicyObject> naList = new ArrayList<NaPolicyObject>();
	/**
	 * Every analysis method logs through this without a null check, so it must be non-null before
	 * any request method runs.
	 */
	public WFContext context = null;

	public CiscoL3VPNPolicy(String conf, String srid, String neid,
			WFContext context) {
		this.config = conf;
		this.serviceid = srid;
		this.neid = neid;
		this.context = context;
		// Built once per instance; for example serviceid "1000" and neid "1" give
		// SERVICE_POLICY_PREFIX followed by "1000_1". Every service-policy request and rule name
		// derives from it.
		this.servicePolicyName = Utils.SERVICE_POLICY_PREFIX + this.serviceid + "_"
				+ this.neid;

	}

	@Override
	public ArrayList<NaPolicyObject> getNaPoliciesRequest(ArrayList keyList) {
		if(context != null) {
			// Called only for its side effect, before any CiscoConstants pattern is compiled; the
			// returned instance is discarded.
			CiscoConstants.getInstance(context);
		}
		// Deletions go first so that removals precede the additions and modifications for the same
		// config in the returned list.
		getDeleteRequests();
		getAddRequests(keyList);
		getModifyRequest();

		return naList;
	}

	/**
	 * Emits an interface-rule modification only when the config both assigns the interface to a
	 * VRF and removes an old VRF from it. That is the case getServicePolicy skips when it builds
	 * the interface rule.
	 */
	private void getModifyRequest() {
		NaPolicyObject modifiedServicePolicy = null;
		HashMap modifiedInterfaceRule = null;

		HashMap vrfServiceRuleMap = getVRFServiceRule();
		String removeVrf = removeVRFfromService();
		if (vrfServiceRuleMap != null && removeVrf != null) {
			context.logDebug(" Remove VRF " + removeVrf + vrfServiceRuleMap);
			modifiedInterfaceRule = getModifiedInterfaceRule();
			if (modifiedInterfaceRule != null) {
				// modifiedServicePolicy is always null here, so one fresh object is made per call.
				if (modifiedServicePolicy == null) {
					modifiedServicePolicy = new NaPolicyObject();
				}
				modifiedServicePolicy.setPolicyName(servicePolicyName);
				modifiedServicePolicy.setActionName(Utils.MODIFY_CONDITION);
				modifiedServicePolicy
						.setRuleName(Utils.getInterfaceRuleName(servicePolicyName));
				modifiedServicePolicy.addRuleToList(modifiedInterfaceRule);
				context
						.logInfo(" \n Modified Interface rule (address) from Service Policy "
								+ modifiedServicePolicy);

				naList.add(modifiedServicePolicy);

			}

		}

	}

	@Override
	public ArrayList<NaPolicyObject> getAddRequests(ArrayList keylist) {

		context.logDebug2(" Analysing config for the addition of vrf/service policies.... ");
		// getVrfPolicy returns null when no VRF rule was found; only a built VRF policy adds its
		// name to the caller's key list.
		NaPolicyObject vrfPolicy = getVrfPolicy();
		if (vrfPolicy != null) {
			naList.add(vrfPolicy);
			keylist.add(vrfPolicyName);
		}
		// getServicePolicy appends its own requests to naList instead of returning them.
		getServicePolicy();

		context.logDebug2(" Analysing config for the addition of vrf/service policies is done....");
		return naList;
	}

	@Override
	public ArrayList<NaPolicyObject> getDeleteRequests() {
		context.logDebug2(" Analysing config for the deletion of vrf/service policies.... ");
		NaPolicyObject deletevrfPolicy = null;
		NaPolicyObject deleteservicePolicy = null;
		boolean delVrf = false;
		boolean delService = false;

		// deleteVrf gives the name of the last VRF the config removes; that name, with neid,
		// identifies the VRF policy to drop.
		String deletevrf = deleteVrf();
		if (deletevrf != null) {
			if (deletevrfPolicy == null) {
				deletevrfPolicy = new NaPolicyObject();
			}
			delVrf = true;
			deletevrfPolicy.setPolicyName(Utils.getVrfPolicyName(deletevrf, neid));
			deletevrfPolicy.setActionName(Utils.REMOVE_POLICY);
			context.logInfo(" Delete vrf Policy is " + deletevrfPolicy);
			naList.add(deletevrfPolicy);

		}

		if (removeServicePolicy()) {

			if (deleteservicePolicy == null) {
				deleteservicePolicy = new NaPolicyObject();
			}
			delService = true;
			deleteservicePolicy.setPolicyName(servicePolicyName);
			deleteservicePolicy.setActionName(Utils.REMOVE_POLICY);
			context
					.logInfo(" \n Delete servicePolicy " + deleteservicePolicy);
			naList.add(deleteservicePolicy);
		}

		// When the whole service policy is being removed, its QoS and VRF rules are not removed
		// one by one, since they go with the policy.
		if(!delService){
			if (removeQoS()) {
				NaPolicyObject qosRulePolicy = new NaPolicyObject();
				qosRulePolicy.setPolicyName(servicePolicyName);
				qosRulePolicy.setActionName(Utils.REMOVE_RULE);
				qosRulePolicy.setRuleName(Utils.getQosRuleName(servicePolicyName));

				context
						.logInfo(" \n Delete QoS rule from Service Policy " + qosRulePolicy);
				naList.add(qosRulePolicy);

			}

			String removeVrf = removeVRFfromService();
			if (removeVrf != null) {
				NaPolicyObject vrfRulePolicy = new NaPolicyObject();
				vrfRulePolicy.setPolicyName(servicePolicyName);
				vrfRulePolicy.setActionName(Utils.REMOVE_RULE);
				vrfRulePolicy.setRuleName(Utils
						.getServiceVrfRuleName(servicePolicyName));
				context
						.logInfo(" \n Delete vrf rule from Service Policy " + vrfRulePolicy);
				naList.add(vrfRulePolicy);
			}
		}
		context.logInfo(" Delete request is " + naList.toString());
		context.logDebug2(" Analysing for the deletion of vrf/service policies is done.... ");
		return naList;
	}

	/***************************************************************************
	 * This method builds the request for adding a new VRF_Policy.
	 */

	public NaPolicyObject getVrfPolicy() {

		context.logDebug2(" Analysing config for the new VRF Policy or adding a new conditions");
		NaPolicyObject vrfPolicyObject = null;
		// getVrfRule must run before the name is built below, because it sets vrfName (and
		// newvrfflag) from the config.
		HashMap vrfRuleMap = getVrfRule();

		/*
		 * VRF Policy Name Construction
		 */

		vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);

		if (vrfRuleMap != null) {

			vrfPolicyObject = new NaPolicyObject();
			vrfPolicyObject.setPolicyName(vrfPolicyName);
			// A VRF with a route distinguisher yields a whole new policy; otherwise the rule map
			// holds empty old conditions and new conditions, sent as a condition change on the
			// existing VRF rule.
			if (newvrfflag) {
				vrfPolicyObject.setActionName(Utils.ADD_POLICY);
			} else {
				vrfPolicyObject.setActionName(Utils.MODIFY_CONDITION);
				vrfPolicyObject.setRuleName(vrfPolicyName + Utils.VRF_RULE);

			}
			vrfPolicyObject.addRuleToList(vrfRuleMap);
			context.logInfo(" VRF Policy is " + vrfPolicyObject.toString());

		}
		context.logDebug2("Analysing config for the VRF Policy or adding a new conditions is done..");
		return vrfPolicyObject;
	}//END getVrfPolicy()

	/***************************************************************************
	 * This method extracts the VRF Rule.
	 */
	public HashMap<Object, Object> getVrfRule() {

		HashMap<Object, Object> vrfRule = null;
		try {

			String[] conditions = null;
			String ruleStartPattern = "";

			int startIndex = -1, endIndex = -1;

			Pattern pattern = Pattern.compile(CiscoConstants.VRF_ADD,
					Pattern.MULTILINE);
			Matcher matcher = pattern.matcher(config);

			// Every VRF_ADD match replaces vrfRule and vrfName, so the last definition decides: null
			// when no rule is built for it (no exit after it, or a skipped multicast removal). A
			// removal without multicast ends the search and returns null.
			while (matcher.find()) {
				vrfRule = null;

				// Group 1 marks the start of the VRF block; the body is taken from just after it,
				// and its text becomes the rule's start pattern.
				if (matcher.group(1) != null) {
					startIndex = matcher.end(1);
					ruleStartPattern = config.substring(matcher
							.start(1), matcher.end(1));
				}

				if (matcher.group(CiscoConstants.VRF_ADD_NAME) != null) {

					vrfName = matcher.group(CiscoConstants.VRF_ADD_NAME);

				}
				// A removal that still carries multicast skips this match without returning, so a
				// later definition can still produce a rule.
				if (matcher.group(CiscoConstants.VRF_REMOVE_CASE) != null
						&& matcher.group(CiscoConstants.VRF_ADD_MULTICAST) != null) {
					context.logDebug(" This is a multicast case ");
					continue;
				} else if (matcher.group(CiscoConstants.VRF_REMOVE_CASE) != null
						&& matcher.group(CiscoConstants.VRF_ADD_MULTICAST) == null) {
					context.logDebug(" Not adding a new vrf... ");
					return null;
				}

				/*
				 * Existing Vrfs in the device - the rule name
				 * 
				 */
				context.logDebug(" Vrf definition found ");
				vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);
				String ruleName = vrfPolicyName + Utils.VRF_RULE;

				/*
				 * End of the Rule should always be Exit and not !.
				 */
				pattern = Pattern.compile(CiscoConstants.EXIT,
						Pattern.MULTILINE);
				// The region limits the exit search to text after this VRF header, so the first
				// exit line with group 1 set closes this block rather than an earlier one.
				Matcher exitMatcher = pattern.matcher(config).region(startIndex, config.length());
				while (exitMatcher.find()) {
					if (exitMatcher.group(1) != null) {
						endIndex = exitMatcher.start();
						break;
					}
				}

				if (startIndex < endIndex) {
					String rule = config.substring(startIndex, endIndex)
							.trim();
					pattern = Pattern.compile(CiscoConstants.VRF_WITH_RD,
							Pattern.MULTILINE);
					// The RD test runs over the whole config, not just this block, so one RD line
					// anywhere marks the VRF as new.
					if (pattern.matcher(config).find()) {
						newvrfflag = true;
						conditions = Utils.getConditionlist(config
								.substring(startIndex, endIndex).trim(), "\n");

						vrfRule = Utils.createRule(ruleName, ruleStartPattern,
								CiscoConstants.CISCO_SEPARATOR, conditions);
					}

					else {

						conditions = Utils.getConditionlist(config.substring(
								startIndex, endIndex).trim(), "\n");

						// One empty old condition per new line, so the old and new arrays stay the
						// same length for a condition change.
						String[] oldCondition = Utils.getEmptyConditionArray(conditions.length);
						vrfRule = new HashMap<Object, Object>();
						vrfRule.put(Utils.OLD_CONDITION, oldCondition);
						vrfRule.put(Utils.NEW_CONDITION, conditions);
					}

				}

			}
			context.logDebug2(" Analysing config for the VRF Rule of VRF policy is done ");
		} catch (Exception e) {
			context.logError(" Exception message " + e.getMessage());

		}

		return vrfRule;

	}//END getVrfRule()

	/***************************************************************************
	 * This method extracts the Service Policy (VRF + Interface + QoS)
	 */

	public void getServicePolicy() {
		context.logDebug2(" Analysing config for the Service policy.... ");
		NaPolicyObject servicePolicy = null;
		HashMap ifRuleMap = null;
		HashMap vrfServiceRuleMap = getVRFServiceRule();
		String removeVrf = removeVRFfromService();
		// When the interface is moving from one VRF to another, its address change is sent by
		// getModifyRequest as a modification, so no interface add rule is built here.
		if (vrfServiceRuleMap == null || removeVrf == null) {
			ifRuleMap = getInterfaceRule();
		}

		HashMap qosRuleMap = getQoSRule();

		// With all three rules present, one ADD_POLICY request carries them in the order VRF,
		// interface, QoS and uses an empty rule name.
		if (vrfServiceRuleMap != null && ifRuleMap != null && qosRuleMap != null) {
			servicePolicy = new NaPolicyObject();
			servicePolicy.setPolicyName(servicePolicyName);
			servicePolicy.setActionName(Utils.ADD_POLICY);
			servicePolicy.setRuleName("");

			servicePolicy.addRuleToList(vrfServiceRuleMap);
			servicePolicy.addRuleToList(ifRuleMap);
			servicePolicy.addRuleToList(qosRuleMap);
			naList.add(servicePolicy);
			context.logInfo(" Service Policy is " + servicePolicy.toString());

		} else {
			// add each available rule separately
			if (vrfServiceRuleMap != null) {
				NaPolicyObject vrfRulePolicy = new NaPolicyObject();
				vrfRulePolicy.setPolicyName(servicePolicyName);
				vrfRulePolicy.addRuleToList(vrfServiceRuleMap);
				vrfRulePolicy.setActionName(Utils.ADD_RULE);
				vrfRulePolicy.setRuleName(Utils
						.getServiceVrfRuleName(servicePolicyName));
				context.logInfo(" Adding Qos rule " + vrfRulePolicy);
				naList.add(vrfRulePolicy);
			}

			if (ifRuleMap != null) {
				NaPolicyObject intRulePolicy = new NaPolicyObject();
				intRulePolicy.setPolicyName(servicePolicyName);
				intRulePolicy.addRuleToList(ifRuleMap);
				intRulePolicy.setActionName(Utils.ADD_RULE);
				intRulePolicy.setRuleName(Utils
						.getInterfaceRuleName(servicePolicyName));
				context.logInfo(" Adding Interface rule " + intRulePolicy);
				naList.add(intRulePolicy);
			}

			if (qosRuleMap != null) {
				NaPolicyObject qosRulePolicy = new NaPolicyObject();
				qosRulePolicy.setPolicyName(servicePolicyName);
				qosRulePolicy.addRuleToList(qosRuleMap);
				qosRulePolicy.setActionName(Utils.ADD_RULE);
				qosRulePolicy.setRuleName(Utils.getQosRuleName(servicePolicyName));
				context.logInfo(" Adding Qos rule " + qosRulePolicy);
				naList.add(qosRulePolicy);
			}

		}
		context.logDebug2(" Analysing config for the Service policy is done.... ");
	}

	/***************************************************************************
	 * This method extracts the address interface rule.
	 */

	public HashMap<Object, Object> getInterfaceRule() {
		context.logDebug2(" Analysing config for the Interface rule of service policy.... ");
		HashMap<Object, Object> ifRule = null;
		String ifName = "";
		String ifRuleName = Utils.getInterfaceRuleName(servicePolicyName);
		int startIndex = -1, endIndex = -1;
		String ruleStartPattern = "";

		Pattern pattern = Pattern.compile(CiscoConstants.INTERFACE,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Only the first INTERFACE match is used; without one the method returns null at once.
		if (matcher.find()) {
			if (matcher.group(CiscoConstants.INTERFACE_NAME) != null) {
				ifName = matcher.group(CiscoConstants.INTERFACE_NAME);
				ruleStartPattern = matcher.group(CiscoConstants.INTERFACE_NAME);
			}

			// The rule body starts right after the VRF assignment inside the interface block, so
			// lines before it are not part of the rule.
			if (matcher.group(CiscoConstants.INTERFACE_VRF) != null) {
				startIndex = matcher.end(CiscoConstants.INTERFACE_VRF);
			}
			pattern = Pattern.compile(CiscoConstants.NO_SHUTDOWN, Pattern.MULTILINE);
			matcher = pattern.matcher(config);
			// The end is the start of the first NO_SHUTDOWN match at or after the body start whose
			// group 1 is set.
			while (matcher.find(startIndex)) {
				if (matcher.group(1) != null) {
					endIndex = matcher.start();
					break;
				}
			}
			if (startIndex < endIndex) {
				String interfaceconfig = config.substring(startIndex, endIndex)
						.trim();
				// HDLC encapsulation lines are stripped out before splitting, so they never become
				// rule conditions.
				Pattern removeHDLCENC = Pattern
						.compile(CiscoConstants.HDLC_ENCAPSULATION);
				interfaceconfig = removeHDLCENC.matcher(interfaceconfig)
						.replaceAll("");

				String[] ifConditions = Utils.getConditionlist(interfaceconfig,
						"\n");
				ifRule = Utils.createRule(ifRuleName, ruleStartPattern,
						CiscoConstants.CISCO_SEPARATOR, ifConditions);
			}

			if (ifRule != null) {
				context.logInfo(" IfRule is " + ifRule);
			}
		} else {
			return null;
		}

		context.logDebug2(" Analysing config for the Interface rule of service policy.... ");
		return ifRule;

	}

	/***************************************************************************
	 * This method extracts the Qos rule.
	 */

	public HashMap<Object, Object> getQoSRule() {
		context.logDebug2(" Analysing config for the QoS rule of service policy.... ");
		HashMap<Object, Object> qosRule = null;
		String ruleStartPattern = "";
		int startIndex = -1, endIndex = -1;
		String qosRuleName = Utils.getQosRuleName(servicePolicyName);
		Pattern pattern = Pattern.compile(CiscoConstants.IF_QOS,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Each IF_QOS match replaces qosRule, so the last match decides the result. A match that
		// fits neither case below leaves an empty, non-null map.
		while (matcher.find()) {
			qosRule = new HashMap<Object, Object>();
			// Normal case
			if (matcher.group(CiscoConstants.IF_QOS_CONF) != null) {
				context.logDebug2(" In the normal loop");
				ruleStartPattern = matcher
						.group(CiscoConstants.IF_QOS_INTERFACE);
				// In the normal case the body runs from the start of the input policy line to the
				// start of the exit line, and the interface group gives the rule's start pattern.
				if (matcher.group(CiscoConstants.IF_QOS_INPUT_POLICY) != null) {
					startIndex = matcher
							.start(CiscoConstants.IF_QOS_INPUT_POLICY);
				}
				if (matcher.group(CiscoConstants.IF_QOS_EXIT) != null) {
					endIndex = matcher.start(CiscoConstants.IF_QOS_EXIT);
				}
				if (startIndex >= 0) {
					context.logDebug2(config.substring(startIndex, endIndex)
							.trim());
					String[] qosConditions = Utils
							.getConditionlist(config
									.substring(startIndex, endIndex).trim(),
									"\n");
					qosRule = Utils.createRule(qosRuleName, ruleStartPattern,
							CiscoConstants.CISCO_SEPARATOR, qosConditions);
				}
			} else {
				context.logDebug2(" In the IR loop");
				if (matcher.group(CiscoConstants.IF_QOS_IR) != null) {
					/*
					 * Rule name is the interface on which it is configured.
					 */

					Pattern ifpattern = Pattern.compile(
							CiscoConstants.INTERFACE, Pattern.MULTILINE);
					Matcher ifmatcher = ifpattern.matcher(config);
					// In the IR case the start pattern comes from the first INTERFACE match in the
					// whole config, not from this QoS match.
					if (ifmatcher.find()) {
						if (ifmatcher.group(1) != null) {
							ruleStartPattern = ifmatcher.group(1);
						}
					}

					// The IR body runs from the IR group start up to the IR end group start, both
					// taken from the same match.
					startIndex = matcher.start(CiscoConstants.IF_QOS_IR);
					endIndex = matcher.start(CiscoConstants.IF_QOS_IR_END);
					String[] qosConditions = Utils.getConditionlist(config
							.substring(startIndex, endIndex).trim(), "\n");
					qosRule = Utils.createRule(qosRuleName, ruleStartPattern,
							CiscoConstants.CISCO_SEPARATOR, qosConditions);

				}
			}

		}

		if (qosRule != null) {
			context.logInfo("Qos Rule is " + qosRule);
		}

		context.logDebug2(" Analysing config for the QoS rule of service policy.... ");
		return qosRule;
	}

	/***************************************************************************
	 * This method returns the name of the VRF to be removed from the
	 * interface, or null if there is none.
	 */

	private String removeVRFfromService() {
		String oldVrfName = null;

		Pattern pattern = Pattern.compile(CiscoConstants.INT_VRF_REMOVE,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Only the first INT_VRF_REMOVE match counts, and only when groups 1 and 6 are both set;
		// group 6 gives the old VRF name.
		if (matcher.find()) {
			if (matcher.group(1) != null && matcher.group(6) != null) {
				oldVrfName = matcher.group(6);
				context.logDebug2(" Vrf to be removed " + matcher.group(6));
			}
		}
		return oldVrfName;

	}

	/***************************************************************************
	 * This method extracts the VRF Service rule.
	 */

	private HashMap<Object, Object> getVRFServiceRule() {
		context.logDebug2(" Analysing config for Interface assignment to VRF for Service Rule ");
		HashMap<Object, Object> vrfServiceRule = null;

		String vrfName = null;
		String vrfConf = "";
		String ruleStartPattern = "";
		String conditions[] = new String[1];
		Pattern pattern = Pattern.compile(CiscoConstants.INT_VRF_ADD,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Only the first INT_VRF_ADD match is used. A match without group 1 or a name leaves an
		// empty map, which callers still treat as a rule being present.
		if (matcher.find()) {

			vrfServiceRule = new HashMap<Object, Object>();
			if (matcher.group(1) != null) {
				
				if (matcher.group(CiscoConstants.INT_VRF_ADD_IFNAME) != null) {
					ruleStartPattern = matcher
							.group(CiscoConstants.INT_VRF_ADD_IFNAME);
				}
				if (matcher.group(CiscoConstants.INT_VRF_ADD_CONDITION) != null) {
					
					vrfConf = matcher
							.group(CiscoConstants.INT_VRF_ADD_CONDITION);
				}
				if (matcher.group(CiscoConstants.INT_VRF_ADD_NAME) != null) {
					
					vrfName = matcher.group(CiscoConstants.INT_VRF_ADD_NAME);
				}
			}

		}

		if (vrfName != null) {
			context.logInfo(" Vrf Conf is " + vrfConf);
			// The single condition is the whole VRF assignment text captured by the match; the
			// interface name is the start pattern.
			conditions[0] = vrfConf;
			vrfServiceRule = Utils.createRule(Utils
					.getServiceVrfRuleName(servicePolicyName), ruleStartPattern,
					CiscoConstants.CISCO_SEPARATOR, conditions);
			context.logDebug2(" Vrf Service Rule is  " + vrfServiceRule);
		}
		context.logDebug2(" Analysing config for Interface assignment to"+
		" VRF for Service Rule is done");
		return vrfServiceRule;
	}

	/***************************************************************************
	 * Returns the name of the last vrf to be removed from the device, or null
	 * if the configuration removes none.
	 */
	public String deleteVrf() {
		String vrf_name = null;
		Pattern pattern = Pattern.compile(CiscoConstants.VRF_REMOVE,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		// Every match with group 1 overwrites the name, so when several VRFs are removed only the
		// last one is reported.
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				vrf_name = matcher.group(1);
			}

		}
		return vrf_name;
	}//END deleteVrf()

	/***************************************************************************
	 * This method checks whether the configuration removes the service
	 * policy: a removed non-loopback logical interface, or a shutdown
	 * interface that is also removed from its VRF.
	 */
	private boolean removeServicePolicy() {
		context.logDebug2(" Analysing config for removal of Service policy ");
		Pattern pattern = Pattern.compile(CiscoConstants.SERVICE_REMOVE,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		String logicalIf = null;
		String address = null;
		String vrfInterface = "";
		// The first match with group 1 decides at once: a logical interface that is not a Loopback
		// removes the policy, and a Loopback or missing name returns false without the shutdown
		// check below.
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				if (matcher.group(2) != null) {
					logicalIf = matcher.group(2);
				}
				context.logDebug2(" Logical interface is " + logicalIf);
				if (logicalIf != null
						&& !logicalIf.startsWith("Loopback")) {
					return true;
				} else {
					return false;
				}
			}
		}//End of case where logical intf

		pattern = Pattern.compile(CiscoConstants.INTERFACE_SHUTDOWN,
				Pattern.MULTILINE);
		matcher = pattern.matcher(config);
		if (matcher.find()) {
			if (matcher.group(1) != null) {
				address = matcher.group(2);
				context.logDebug2(" Address is  " + address);
				context.logDebug2("CiscoL3VPNPolicy.removeServicePolicy()"+
												" + shutdown");
			}
		}
		vrfInterface = removeVRFfromService();

		// In the shutdown case the policy is removed only when the config also takes a VRF off the
		// interface.
		if ((vrfInterface == null) || (address == null)) {
			return false;
		} else {
			return true;
		}
	}//END removeServicePolicy()

	/**
	 * Returns true at the first QOS_REMOVE match with group 2 or group 3 set; matches with neither
	 * are only logged, and no qualifying match gives false.
	 */
	public boolean removeQoS() {
		Pattern pattern = Pattern.compile(CiscoConstants.QOS_REMOVE,
				Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while (matcher.find()) {
			if (matcher.group(2) != null) {
				return true;
			} else if (matcher.group(3) != null) {
				return true;
			}
			context.logDebug2(" Remove Qos....");
		}
		return false;

	}//End removeQoS

	/**
	 * Builds a condition-change map from the first INT_ADDRESS_MODIFY match: group 2 becomes the
	 * old condition and group 1 the new one, each as one line.
	 */
	public HashMap getModifiedInterfaceRule() {
		String[] oldCondition = null;
		String[] newCondition = null;

		StringBuffer oldConditionBuffer = new StringBuffer();
		StringBuffer newConditionBuffer = new StringBuffer();

		HashMap addMap = null;

		Pattern pattern;
		Matcher matcher;
		pattern = Pattern.compile(CiscoConstants.INT_ADDRESS_MODIFY,
				Pattern.MULTILINE);
		matcher = pattern.matcher(config);

		if (matcher.find()) {

			if (matcher.group(1) != null) {

				oldConditionBuffer = new StringBuffer();
				newConditionBuffer = new StringBuffer();
				// The old condition gets ".*" appended after group 2, while the new condition is
				// group 1 as captured.
				oldConditionBuffer.append(matcher.group(2)+".*"+"\n");
				newConditionBuffer.append(matcher.group(1)+"\n");

			}

		}
		context.logDebug2(" OldConditionBuffer "+oldConditionBuffer.toString());
		context.logDebug2(" newConditionBuffer "+newConditionBuffer.toString());

		// Both buffers are created above, so a map is returned even when nothing matched; its
		// arrays then come from empty text.
		if (oldConditionBuffer != null || newConditionBuffer != null) {
			addMap = new HashMap();
			oldCondition = Utils.getConditionlist(oldConditionBuffer.toString(),
					"\n");
			newCondition = Utils.getConditionlist(newConditionBuffer.toString(),
					"\n");
			addMap.put(Utils.OLD_CONDITION, oldCondition);
			addMap.put(Utils.NEW_CONDITION, newCondition);

			context.logInfo(" Modified map  is " + addMap);
		}

		return addMap;

	}//END getModifiedInterfaceRule

	/**
	 * Manual runner: reads a config file, trims each line, rejoins the lines with CRLF, and runs
	 * the full analysis for service "1000" on element "1".
	 */
	public static void main(String[] args) {

		StringBuffer conf = new StringBuffer();
		try (BufferedReader conffile = new BufferedReader(
					new FileReader(
							"C:/HP/OpenView/ServiceActivator/solutions/SAVPN/l3vpn/test.txt"))) {

			String line = null;
			while (true) {
				try {
					line = conffile.readLine();
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				if (line == null) {
					break;
				}
				// Trimming drops leading indentation, so patterns see each command at the start of
				// its line.
				conf.append(line.trim() + "\r\n");

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		CiscoL3VPNPolicy test = new CiscoL3VPNPolicy(conf.toString(), "1000",
				"1", new WFContext());
		ArrayList keyList = new ArrayList();
		test.getNaPoliciesRequest(keyList);

	}//End main

}//END CiscoL3VPNPolicy
