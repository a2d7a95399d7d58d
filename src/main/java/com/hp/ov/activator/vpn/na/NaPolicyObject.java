package com.hp.ov.activator.vpn.na;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One NA request: an action, a policy name, an optional rule name, and rule maps kept in insertion
 * order. ruleName starts as "" rather than null.
 */
public class NaPolicyObject implements Serializable{

	public String policyName;
	public String actionName;
	public String ruleName = "";
	public ArrayList<HashMap<Object, Object>> ruleList = new ArrayList<HashMap<Object, Object>>();
	/**
	 * @return the ruleName
	 */
	public String getRuleName() {
		return ruleName;
	}
	/**
	 * @param ruleName the ruleName to set
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	/**
	 * @return the policyName
	 */
	public String getPolicyName() {
		return policyName;
	}
	/**
	 * @param policyName the policyName to set
	 */
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	/**
	 * @return the actionName
	 */
	public String getActionName() {
		return actionName;
	}
	/**
	 * @param actionName the actionName to set
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	
	public ArrayList<HashMap<Object, Object>> getRuleList() {
		return ruleList;
	}
	/**
	 * Stores the given list itself, so later changes by the caller show here.
	 */
	public void setRuleList(ArrayList<HashMap<Object, Object>> ruleList) {
		this.ruleList = ruleList;
	}
	
	/**
	 * Copies the rules into a new array in list order. The runtime type is HashMap[], so an
	 * element that is not a HashMap fails to store.
	 */
	public Map[] getRuleMap() {
		Object[] ruleMapArray = ruleList.toArray();
        Map[] ruleMap= new HashMap[ruleMapArray.length];
        for(int i=0;i<ruleMapArray.length;i++)
        	ruleMap[i] = (Map) ruleMapArray[i];
		return ruleMap;
	}
	
	/**
	 * 
	 * @param rule add the rule map to the ruleList array list
	 */
	public void addRuleToList(HashMap rule) {		
		 ruleList.add(rule);
	}
	@Override
	public String toString(){
		StringBuffer na_string = new StringBuffer();
		na_string.append(" Policy Name :: "+policyName);
		na_string.append(" action Name :: "+actionName);
		na_string.append(" Rule Name :: "+ruleName);
		na_string.append(" RuleList :: "+ruleList);
		return na_string.toString();
	}
}
