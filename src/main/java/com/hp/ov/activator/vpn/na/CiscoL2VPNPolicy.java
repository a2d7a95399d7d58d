/*
 * Turns the Cisco L2VPN configuration text for one service and network element into a list of
 * NaPolicyObject requests for a VFI policy and a service policy. getNaPoliciesRequest runs a
 * deletion pass, an addition pass and a modification pass in that order, and each pass appends to
 * the shared naList. The passes share state. getVfiRule sets vfiName and newvfi, getVfiPolicy
 * derives vfiPolicyName, and modifyVFIPolicy looks for neighbor changes only when the add pass
 * found no new vfi, so modify must follow add. Names of added policies are also appended to the
 * caller's key list.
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

public class CiscoL2VPNPolicy implements NAPolicy {
	
	 /**
	  * Raw configuration text; every analysis method scans it from the start.
	  */
	 String config = null;
	 /**
	  * Set by getVfiRule from the first l2 vfi line and by modifyNeighborOfVFI from each neighbor
	  * match; stays empty if neither matches.
	  */
	 String vfiName = "";
	 /**
	  * Becomes true only when getVfiRule finds a vpn id in the vfi block; modifyVFIPolicy skips
	  * neighbor changes while it is true.
	  */
	 boolean newvfi = false;
	 String serviceid = null;
	 String neid = null;
	 String servicePolicyName = "";
	 /**
	  * Derived once in getVfiPolicy and reused by modifyVFIPolicy, so modifyNeighborOfVFI changing
	  * vfiName afterwards does not change this name.
	  */
	 String vfiPolicyName = "";
	 /**
	  * Shared result list that every pass appends to; it is never cleared, so a second
	  * getNaPoliciesRequest call also returns the earlier entries.
	  */
	 ArrayList <NaPolicyObject> naList = new ArrayList <NaPolicyObject>();
	 public WFContext context = null;
	
	public CiscoL2VPNPolicy(String conf,String srid, String neid,WFContext context)
	{
		this.config = conf;
		this.serviceid = srid;
		this.neid = neid;
		this.context = context;
		// For service id 1000 on element 1 this is SERVICE_POLICY_PREFIX followed by 1000_1.
		servicePolicyName = Utils.SERVICE_POLICY_PREFIX + serviceid + "_"+ neid;		
	}
	
	@Override
	public ArrayList<NaPolicyObject> getNaPoliciesRequest(ArrayList keyList) {
		
		// Only creates the CiscoConstants instance if needed; the returned value is not used.
		CiscoConstants.getInstance(context);	
		// Order matters: the add pass sets newvfi and vfiPolicyName, which the modify pass reads.
		getDeleteRequests();
		getAddRequests(keyList);
		getModifyRequest();
		return naList;
	}

	private ArrayList <NaPolicyObject> getModifyRequest()
	{
		context.logDebug2(" Analysing the config for the addition/deletion of conditions from VFI/Service policies.");
		NaPolicyObject vfiPolicy = modifyVFIPolicy();			
		if(vfiPolicy != null)
			 naList.add(vfiPolicy);
		context.logDebug2(" Analysis for the addition/deletion of conditions from VFI/Service policies is done.");
		return naList;
	}
	
	/**
	 * Builds a modify-condition request on the VFI rule from the neighbor changes, and only when
	 * the add pass found no new vfi; returns null otherwise or when no neighbor changed.
	 */
	private NaPolicyObject modifyVFIPolicy()
	{
		NaPolicyObject or = null;
		HashMap vfiRuleMap = null;
		if(newvfi == false)
		{
			vfiRuleMap = modifyNeighborOfVFI();			
			if(vfiRuleMap != null)
			{
				or = new NaPolicyObject();
				or.setPolicyName(vfiPolicyName);
				or.setRuleName(vfiPolicyName+Utils.VFI_RULE);
				or.setActionName(Utils.MODIFY_CONDITION);						
				or.addRuleToList(vfiRuleMap);
			}
		}
		if(or!=null)
		 context.logInfo(" Mofified VFi Policy is "+ or.toString());
		
		return or;
	}

	/**
	 * Checks the VFI policy before the service policy; each policy found is added to naList and
	 * its name to keylist.
	 */
	@Override
	public ArrayList<NaPolicyObject> getAddRequests(ArrayList keylist) {
		
		NaPolicyObject or = null;
		NaPolicyObject or1 = null;
		context.logDebug2(" Analysing config for the addition of vfi/service policies for L2VPN.... ");		
		or = getVfiPolicy();
		or1 = getServicePolicy();			
		if(or!=null)
		{
			 naList.add(or);
			 keylist.add(vfiPolicyName);
		}
		if(or1!=null)
		{
		  naList.add(or1);
		  keylist.add(servicePolicyName);
		 }
		context.logDebug2(" Analysis of the config for the addition of vfi/service policies for L2VPN is done....");
		return naList;
	}

	/**
	 * One rule found gives ADD_RULE, both the interface and QoS rules give ADD_POLICY carrying
	 * both, and neither gives null.
	 */
	private NaPolicyObject getServicePolicy()
	{
		context.logDebug2(" Analysing config for creating Service policy ");
		NaPolicyObject or = null;
				
		HashMap ifRuleMap = getInterfaceRule();
		HashMap qosRuleMap = getQoSRule();	
		if(ifRuleMap != null || qosRuleMap != null)
		{
		  or = new NaPolicyObject();
		  or.setPolicyName(servicePolicyName);
		}
		if(ifRuleMap!= null)
		{
			or.addRuleToList(ifRuleMap);
			or.setActionName(Utils.ADD_RULE);
		}
	    if(qosRuleMap!= null)
		{
			or.addRuleToList(qosRuleMap);
			or.setActionName(Utils.ADD_RULE);
		}
		if(ifRuleMap!= null && qosRuleMap!= null)
		  or.setActionName(Utils.ADD_POLICY);
		if(or != null)
		  System.out.println(" Service Policy is " + or.toString());		
		context.logDebug2(" Analysing config for creating Service policy is done ");
		return or;
	}
		
	/**
	 * Builds the interface rule from the first interface vlan line, whose conditions are the lines
	 * after the vlan id through the first xconnect vfi at or after it. For example, interface vlan
	 * 100, description x, xconnect vfi V1 gives start pattern interface vlan 100, and the text
	 * from description x through xconnect vfi V1 is split at newlines into conditions.
	 */
	public HashMap<Object, Object> getInterfaceRule()
	{
		context.logDebug2(" Analysing config for creating interface rule for Service policy ");
		HashMap<Object, Object> or = null;
		int startIndex = -1;
		int endIndex = -1;
		String ifName = "";
		String ifRuleName = Utils.getInterfaceRuleName(servicePolicyName);
		String ruleStartPattern = "";
		Pattern pattern = Pattern.compile(CiscoConstants.L2_INTERFACE, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);				
		if(matcher.find())
		{
			if(matcher.group(1) != null)
			{
				ifName = matcher.group(1);
				ruleStartPattern = matcher.group(1);
				System.out.println(" RuleStartPattern is :: "+matcher.group(1));
			}
			// Group 2 is not optional, so this holds on every match and startIndex lands just
			// after the vlan id.
			if(matcher.group(2) != null)
				startIndex = matcher.end(2);
			
			pattern = Pattern.compile(CiscoConstants.L2_XCONNECT, Pattern.MULTILINE);
			matcher = pattern.matcher(config);
			// find(startIndex) restarts from that index on each call; group 1 is set in every
			// match, so the first xconnect found decides.
			while(matcher.find(startIndex))
			{
				if(matcher.group(1) == null)
					continue;
				else
				{
					// a removed xconnect ("no xconnect") yields no interface rule
					if(matcher.group(2) != null)
						return null;
					endIndex = matcher.end();
					System.out.println(" Found X connect :: "+matcher.group(1));
					break;
				}
			}
			// With no xconnect, endIndex stays -1 and null is returned.
			if (endIndex > startIndex)
			{
				String[] ifConditions = Utils.getConditionlist(config.substring(startIndex, endIndex).trim(), "\n");		
				or = Utils.createRule(ifRuleName, ruleStartPattern, CiscoConstants.CISCO_SEPARATOR, ifConditions);							
			}
			context.logDebug2(" Analysing config for creating interface rule for Service policy is done... ");
			return or;
		}
		return null;					
	}
	
	/**
	 * Adds up to two requests. If a no interface vlan line exists, the whole service policy is
	 * removed; otherwise, if a QoS removal block matches, only its QoS rule is removed.
	 * Separately, the VFI policy named from the last no l2 vfi line is removed.
	 */
	@Override
	public ArrayList<NaPolicyObject> getDeleteRequests() {
		context.logDebug2(" Analysing the config for the deletion of policy/rule.");
		NaPolicyObject deletevfiPolicy = null;		
		NaPolicyObject deleteservicePolicy = null;
		boolean delvfi = false;
    	boolean delService = false;

		if(removeServicePolicy())
		{
			if (deleteservicePolicy == null)
			{
				deleteservicePolicy = new NaPolicyObject();				
			}
			delService = true;
			deleteservicePolicy.setPolicyName(servicePolicyName);
			deleteservicePolicy.setActionName(Utils.REMOVE_POLICY);
			System.out.println(" \n Delete servicePolicy "+deleteservicePolicy);
			naList.add(deleteservicePolicy);
		}		
		// Rule removal is checked only when the policy itself stays, so a policy removal is never
		// followed by a rule removal on that policy.
		if (delService == false)
		{	
			if(removeQoS())
			{
				if (deleteservicePolicy == null)
				{
					deleteservicePolicy = new NaPolicyObject();					
				}
				deleteservicePolicy.setPolicyName(servicePolicyName);
				deleteservicePolicy.setActionName(Utils.REMOVE_RULE);
				deleteservicePolicy.setRuleName(Utils.getQosRuleName(servicePolicyName));
				System.out.println(" \n Delete QoS rule from Service Policy "+deleteservicePolicy);
				naList.add(deleteservicePolicy);
			}
		}
		String deletevfi = deleteVfi();	
		if(deletevfi != null)
		{
			if (deletevfiPolicy == null)
				deletevfiPolicy = new NaPolicyObject();

			delvfi = true;
			deletevfiPolicy.setPolicyName(Utils.getVfiPolicyName(deletevfi,neid));
			deletevfiPolicy.setActionName(Utils.REMOVE_POLICY);
			System.out.println(" Delete vfi Policy is "+deletevfiPolicy);
			naList.add(deletevfiPolicy);
		}		
		System.out.println(naList.toString());	
		context.logDebug2(" Analysis for the deletion of policy/rule is done.");
		return naList;	
	}
	
	private HashMap modifyNeighborOfVFI()
	{
		System.out.println(" Analysing the config for the addition/removal of the neighbor from VPI policy..");
		boolean deleteNeighbor = false;
		boolean addNeighbor = false;		
		String[] conditions = null;
		String[] oldconditions = null;		
		HashMap vfiRule = null;
		StringBuffer vfiConfig = new StringBuffer();
		StringBuffer newVfiConfig = new StringBuffer();
		
		Pattern pattern = Pattern.compile(CiscoConstants.VFI_NEIGHBOR, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);		
		// Each match consumes its l2 vfi line, so every neighbor change needs its own l2 vfi line
		// just before it.
		while(matcher.find())
		{
			String deleteString = null;
			if(matcher.group(1) != null)
			{
				vfiName = matcher.group(2);
				if((matcher.group(CiscoConstants.VFI_NO_NEIGHBOR_GROUP) != null) && (matcher.group(CiscoConstants.VFI_NEIGHBOR_GROUP) != null))
				{
					System.out.println(" Deleting a neighbor");
					deleteNeighbor = true;
					deleteString = "\\s*" + matcher.group(5).toString() + "(.*)";
					vfiConfig.append(deleteString + "\n");
					newVfiConfig.append(Utils.EMPTY_CONDITION + "\n");
				}
				if((matcher.group(CiscoConstants.VFI_NO_NEIGHBOR_GROUP) == null) && (matcher.group(CiscoConstants.VFI_NEIGHBOR_GROUP) != null))
				{
					System.out.println(" Adding a neighbor");
					vfiConfig.append(Utils.EMPTY_CONDITION + "\n");
					newVfiConfig.append(matcher.group(5) + "\n");
					addNeighbor = true;
				}
			}
		}
		// Delete only: the new list holds as many empty conditions as there are old entries, so
		// two removals give two empty new conditions.
		if(deleteNeighbor)
		{
			vfiRule = new HashMap();
			oldconditions = Utils.getConditionlist(vfiConfig.toString(), "\n");	
			conditions = Utils.getEmptyConditionArray(oldconditions.length);
		}
		// If both kinds appear, this block runs last and stores both lists, each removed neighbor
		// facing an empty new entry and each added one an empty old entry.
		if(addNeighbor)
		{
			vfiRule = new HashMap();
			conditions = Utils.getConditionlist(newVfiConfig.toString(), "\n");			
			oldconditions = Utils.getConditionlist(vfiConfig.toString(), "\n");
		}
		// Stored under OLD_CONDITION and NEW_CONDITION, where entries at the same index pair up.
		if(vfiRule != null)
		{
				vfiRule.put(Utils.OLD_CONDITION, oldconditions);
				vfiRule.put(Utils.NEW_CONDITION, conditions);
		}
		System.out.println(" Analysing the config for the addition/removal of the neighbor from VPI policy is done..");
		return vfiRule;
	}
	/**
	 * Each match overwrites vfi_name, so the last no l2 vfi line wins; null when there is none.
	 */
	private String deleteVfi()
	{
		String vfi_name = null;
		Pattern pattern = Pattern.compile(CiscoConstants.VFI_REMOVE, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while(matcher.find())
		{
			if(matcher.group(1) != null)
			{
				vfi_name = matcher.group(1);
			}
		}
		return vfi_name;
	}
	
	/**
	 * True at the first no interface vlan line found.
	 */
	private boolean removeServicePolicy()
    {
		Pattern pattern = Pattern.compile(CiscoConstants.L2_INTERFACE_REMOVE, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while(matcher.find())
		{
			if(matcher.group(1) != null)
			{
				System.out.println(matcher.group(1));
				return true;
			}
		}
		return false;
    }
	
	/**
	 * Group 3 is set in every match and both no service-policy lines are optional in the pattern,
	 * so this is true as soon as an interface line is followed by exit with only such lines or
	 * whitespace between them.
	 */
	private boolean removeQoS()
	{
		Pattern pattern = Pattern.compile(CiscoConstants.L2_QOS_REMOVE, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while(matcher.find())
		{
			if(matcher.group(2) != null)
				return true;
			else if(matcher.group(3) != null)
				return true;
		}
		return false;
	}

	 /**
	  * Calls getVfiRule first because it sets vfiName and newvfi, which the name and action below
	  * depend on; vfiPolicyName is set even when no rule is built.
	  */
	 public NaPolicyObject getVfiPolicy()
	{
		NaPolicyObject or = null;
		HashMap vfiRuleMap = getVfiRule();
		vfiPolicyName = Utils.getVfiPolicyName(vfiName, neid);
		if(vfiRuleMap != null)
		{
			or = new NaPolicyObject();
			or.setPolicyName(vfiPolicyName);
			if(newvfi == true)
				or.setActionName(Utils.ADD_POLICY);
			else
			{
				or.setActionName(Utils.MODIFY_CONDITION);
				or.setRuleName(vfiPolicyName+Utils.VFI_RULE);
			}
			or.addRuleToList(vfiRuleMap);
		}
		if(or!=null)
		 System.out.println(" VFI Policy is "+ or.toString());
		return or;
	}

	/**
	 * The rule body is the text from the end of the first "l2 vfi" line to the start of the next
	 * exit or end. A rule is built only when that body holds a vpn id; otherwise null is returned,
	 * though vfiName is still set. Without an exit or end after the line (as after "no l2 vfi")
	 * there is no block, and null is returned.
	 */
	public HashMap<Object, Object> getVfiRule()
	{
		System.out.println("Analysing VFI Rule....");
		HashMap<Object, Object> or = null;
		int startIndex = -1;
		int endIndex = -1;
		String ruleStartPattern = "";
		Pattern pattern = Pattern.compile(CiscoConstants.VFI_ADD, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);		
		// This local shadows the field, so the field vfiPolicyName is not set here.
		String vfiPolicyName = "";
		String ruleName = "";
		String[] conditions = null;
		if(matcher.find())
		{
			if(matcher.group(1) != null)
			{
				// Start of the block body, just after the rest of the l2 vfi line.
				startIndex = matcher.end(1);
				ruleStartPattern = matcher.group(1);
				System.out.println(" RuleStartPattern is "+ruleStartPattern);
			}
			if(matcher.group(2) != null)
			{	
				System.out.println(" VFI name is "+matcher.group(2));
				vfiName = matcher.group(2);
			}
			vfiPolicyName = Utils.getVfiPolicyName(vfiName, neid);
			ruleName = vfiPolicyName +Utils.VFI_RULE;
			pattern = Pattern.compile(CiscoConstants.EXIT, Pattern.MULTILINE);
			matcher = pattern.matcher(config);
			// Finds the first exit or end at or after startIndex; endIndex is where that word
			// starts.
			while(matcher.find(startIndex))
			{						
				if((matcher.group(1) != null)|| (matcher.group(2)!= null))
				{
					endIndex = matcher.start();
					break;
				}
			}
			if (endIndex < startIndex)
				return null;
			String vfiConfig = config.substring(startIndex,endIndex).trim();
			pattern = Pattern.compile(CiscoConstants.VFI_VPNID, Pattern.MULTILINE);
			matcher = pattern.matcher(vfiConfig);
			// a vpn id inside the vfi block marks a newly created vfi
			if(matcher.find())
			{	
				newvfi = true;
				conditions = Utils.getConditionlist(config.substring(startIndex,endIndex).trim(), "\n");
				or = Utils.createRule(ruleName, ruleStartPattern, CiscoConstants.CISCO_SEPARATOR, conditions);
			}
			System.out.println(" Analysis of VFI Rule is done....");
			return or;
		}
		return null;
	}

	/**
	 * Uses the first L2_QOS match, since group 7 is set in every match, and builds the QoS rule
	 * from the start of its input service-policy line up to its exit. For example, interface vlan
	 * 100, service-policy input IN, service-policy output OUT, exit gives start pattern interface
	 * vlan 100, and the text from the input line through the output line is split at newlines into
	 * conditions.
	 */
	public HashMap<Object, Object> getQoSRule()
	{
		System.out.println(" Analysing config for the QoS rule of service policy.... ");
		HashMap<Object, Object> or = null;
		int startIndex = -1;
		int endIndex = -1;		
		String ruleStartPattern = "";
		String qosRuleName = Utils.getQosRuleName(servicePolicyName);
		Pattern pattern = Pattern.compile(CiscoConstants.L2_QOS, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(config);
		while(matcher.find())
		{
			if(matcher.group(1) != null)
			{
				ruleStartPattern = matcher.group(1);
				System.out.println(" RuleStartPattern is "+ matcher.group(1));
			}
			if(matcher.group(5) != null)
			{
				startIndex = matcher.start(5);
				System.out.println(" Servicepolicy input  "+ matcher.group(5));
			}
			if(matcher.group(3) != null)
				System.out.println(" Servicepolicy output  "+ matcher.group(6));
			if(matcher.group(7) != null)
			{
				endIndex = matcher.start(7);
				System.out.println(" exit output "+ matcher.group(7));
				break;
			}
		}
		// Both indexes stay -1 without a match, so no rule is built and null is returned.
		if (endIndex > startIndex)
		{
			String[] qosConditions = Utils.getConditionlist(config.substring(startIndex, endIndex).trim(), "\n");
			or = Utils.createRule(qosRuleName, ruleStartPattern, CiscoConstants.CISCO_SEPARATOR, qosConditions);
		}		
		System.out.println(" Analysis for the QoS rule of service policy is done.... ");
		return or;
	}
	
	/**
	 * Reads a sample configuration file line by line, trims each line, joins the lines with CRLF
	 * and runs the full analysis for service 1000 on element 1.
	 */
	public static void main(String[] args) {
		StringBuffer conf = new StringBuffer();
		try (BufferedReader conffile = new BufferedReader(new FileReader("C:/HP/OpenView/ServiceActivator/solutions/SAVPN/l2vpn/port_cisco_create.txt"))) {
			String line = null;			
			while (true) {
				try {
					line = conffile.readLine();
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				if (line == null)
					break;
				conf.append(line.trim()+"\r\n");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		CiscoL2VPNPolicy test = new CiscoL2VPNPolicy(conf.toString(),"1000","1", new WFContext());
		ArrayList keyList = new ArrayList();
		test.getNaPoliciesRequest(keyList);
	}
	
}
