package com.hp.ov.activator.vpn.na;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CiscoL2VPWSPolicy  implements NAPolicy {

    /*
     *This is used for extracting service policy and corresponding interface and qos rules
     *1) Interface rule
     *interface FastEthernet0/0
  		description vlan30
 		no ip address
 		duplex full
 		speed 100
 		xconnect 10.48.51.126 1000 encapsulation mpls

       .....
       or

     *interface FastEthernet0/0
    ...
    ...
    ...
 */

    String config= null;
    String serviceid = null;
    String neid=null;
    String servicePolicyName = "";
    /**
     * Requests pile up across calls, because nothing here clears this list.
     */
    ArrayList<NaPolicyObject> naList = new ArrayList<NaPolicyObject>();

    public WFContext context=null;

    /*This is analogous to config command*/
    public CiscoL2VPWSPolicy (String conf,String srid, String neid, WFContext context){
        this.config = conf;
        this.serviceid = srid;
        this.neid = neid;
        this.context=context;
        // The policy name ties the service to one element; for service id "1000" and element "1"
        // it is "HPSA_VPN_SERVICEID_1000_1".
        servicePolicyName = Utils.SERVICE_POLICY_PREFIX + serviceid +"_"+ neid;
    }


    public ArrayList<NaPolicyObject> getNaPoliciesRequest(ArrayList keyList){
        // This is called only for its effect, and the return value is dropped. It runs before any
        // pattern below is compiled from CiscoConstants.
        CiscoConstants.getInstance(context);


        //Determine delete first then consider addition
        getDeleteRequests();
        // Deletion is decided first, so a REMOVE_POLICY entry always comes before any ADD_POLICY
        // entry in the shared list.
        getAddRequests(keyList);
        return naList;
    }


    public ArrayList<NaPolicyObject> getAddRequests(ArrayList klist){
        context.logDebug2(" Analysing config for the addition of service policies for VPWS ");
        NaPolicyObject servicePolicy = getServicePolicy();
        if (servicePolicy != null) naList.add(servicePolicy);
        return naList;
    }


    private NaPolicyObject getServicePolicy(){

        NaPolicyObject servicePolicy = null;

        HashMap<Object, Object> ifRuleMap = getInterfaceRule();
        HashMap<Object, Object> qosRuleMap = getQoSRule();

        // An add request is made only when both the interface rule and the QoS rule were found. If
        // either is missing, no add policy is produced.
        if (ifRuleMap != null && qosRuleMap != null) {
            servicePolicy = new NaPolicyObject();
            servicePolicy.addRuleToList(ifRuleMap);
            servicePolicy.addRuleToList(qosRuleMap);

            servicePolicy.setPolicyName(servicePolicyName);
            servicePolicy.setActionName(Utils.ADD_POLICY);
        }


        if (servicePolicy != null){
            context.logInfo(" Service Policy is " + servicePolicy.toString());
        }

        return servicePolicy;
    }


    /*
        * Sample
        * interface FastEthernet0/0
            description port-1000
            no ip address
            duplex auto
            speed auto
            xconnect 10.48.50.123 2000001002 encapsulation mpls

     * Cut the interface rule from start to "xconnect 192.168.0.6" string. Then split the config into different equipments
     */

    public HashMap<Object,Object> getInterfaceRule(){
        HashMap<Object,Object> ifRule = null;
        String [] ifConditions = null;

        String ifRuleName=Utils.getInterfaceRuleName(servicePolicyName);

        int startIndex=-1, endIndex=-1;
        String ruleStartPattern="";

        Pattern pattern=Pattern.compile(CiscoConstants.VPWS_INTERFACE,Pattern.MULTILINE);
        Matcher matcher=pattern.matcher(config);

        if(matcher.find()){

            if(matcher.group(CiscoConstants.VPWS_INTERFACE_GROUP)!=null) {
                ruleStartPattern=matcher.group(CiscoConstants.VPWS_INTERFACE_GROUP);
                context.logDebug2(" RuleStartPattern is :: "+matcher.group(CiscoConstants.VPWS_INTERFACE_GROUP));

            }
            if(matcher.group(CiscoConstants.VPWS_INTERFACE_IGROUP)!=null)
                startIndex=matcher.end(CiscoConstants.VPWS_INTERFACE_IGROUP);

            pattern=Pattern.compile(CiscoConstants.VPWS_XCONNECT,Pattern.MULTILINE);
            matcher=pattern.matcher(config);

            // The search starts where the interface header ends, so an xconnect line before the
            // interface is not picked up.
            if(matcher.find(startIndex)){
                if (matcher.group(CiscoConstants.VPWS_XCONNECT_GROUP)!=null){
                    // If the xconnect match carries the IP group, the interface rule is dropped,
                    // and with it the whole add request.
                    if (matcher.group(CiscoConstants.VPWS_XCONNECT_IPGROUP)!=null) {
                        return null;
                    }else{
                        endIndex=matcher.end();
                    }
                }
            }else{
                // With no xconnect after the interface, the "no shutdown" line marks the end of
                // the rule.
                pattern=Pattern.compile(CiscoConstants.VPWS_NOSHUT,Pattern.MULTILINE);
                matcher=pattern.matcher(config);
                if(matcher.find(startIndex) && matcher.group(CiscoConstants.VPWS_NOSHUT_GROUP)!=null){
                    endIndex=matcher.end();
                }
            }
            // If no end marker was found, endIndex stays -1 and no rule is built. Otherwise the
            // trimmed block is split on newlines, one condition per line.
            if(endIndex>startIndex){
                ifConditions= Utils.getConditionlist(config.substring(startIndex,endIndex).trim(),"\n");
                ifRule=Utils.createRule(ifRuleName, ruleStartPattern, CiscoConstants.CISCO_SEPARATOR, ifConditions);
            }

        }

        return ifRule;
    }


    /* QoS rule is skeletal,.. since there is no clear way to identify input service-name by a single Policy-map
    match the string service-Policy input/output Policy name and get start and end indexes of matches pattern
    policy-map pol-Spine-VLAN10
      class class-default
        police cir 104857500 conform-action transmit exceed-action drop
        conform-color gigabitethernet1/1/1 prec 7 80
       !
      !
     */
    public HashMap<Object,Object> getQoSRule(){
        HashMap<Object,Object> qosRule = null;
        String ruleStartPattern="";
        int startIndex=-1, endIndex=-1;
        String[] qosConditions = null;
        String qosRuleName = Utils.getQosRuleName(servicePolicyName);
        Pattern pattern=Pattern.compile(CiscoConstants.VPWS_QOS,Pattern.MULTILINE);
        Matcher matcher=pattern.matcher(config);

        // Each match with group 1 moves the start forward. The loop stops at the first match that
        // has group 5, so the rule spans from the latest start up to that group.
        while(matcher.find()){

            if(matcher.group(1)!=null) {
                ruleStartPattern=matcher.group(1);
                startIndex=matcher.end(1);
            }

            if (matcher.group(5)!=null){
                endIndex=matcher.start(5);
                break;
            }
        }

        // If group 5 never matched, endIndex stays -1 and the QoS rule is null.
        if(endIndex>startIndex){
            qosConditions=Utils.getConditionlist(config.substring(startIndex,endIndex).trim(),"\n");
            qosRule = Utils.createRule(qosRuleName,ruleStartPattern,CiscoConstants.CISCO_SEPARATOR,qosConditions);
        }

        return qosRule;
    }



    /*
     * The case is to verify whether there is one more interface associated with this service-Policy name
     * It is sufficient to find out whether any interface has this service Policy.
     * If present Check the "no shutdown" on all serviceps or service instances. If present invalidated
     */
    public ArrayList<NaPolicyObject> getDeleteRequests(){
        NaPolicyObject deleteservicePolicy=null;
        // A remove request carries only the policy name and the action, with no rules.
        if(removeServicePolicy()==true){
            if(deleteservicePolicy==null){
                deleteservicePolicy = new NaPolicyObject();
            }
            deleteservicePolicy.setPolicyName(servicePolicyName);
            deleteservicePolicy.setActionName(Utils.REMOVE_POLICY);
            naList.add(deleteservicePolicy);
        }
        context.logInfo(" delete "+naList.toString());
        return naList;
    }

    /*
     * Lets consider two scenarios .
     * 1) Single service policy can be attached on multiple interfaces
     *      -)Now if this same service policy is activated on one port and any other port , the former needs to be shutdown immediately
     * 2) If the service policy onto the interface is removed but source point/destination point list is present, reapply this top priority policy
     *Deactivation of one service policy is fine no worries and check for multiple activation
     *
     */
    private boolean removeServicePolicy(){

        Pattern pattern=Pattern.compile(CiscoConstants.VPWS_REMOVEPOLICY,Pattern.MULTILINE);
        Matcher matcher=pattern.matcher(config);

        // First check: any interface match that lacks the "no shutdown" group means the policy
        // must be removed.
        while(matcher.find()){
            context.logDebug2("matcher.group(4)" +matcher.group(4));
            if(matcher.group(CiscoConstants.VPWS_REMOVEPOLICY_INTERFACEGROUP)!=null && matcher.group(CiscoConstants.VPWS_REMOVEPOLICY_NOSHUTGROUP)==null){
                context.logDebug2(matcher.group(1));
                return true;
            }

        }
        //Now decide by looking for the deactivate command - "service-policy in policy-xxx" or service-policy out policy-xxx
        pattern=Pattern.compile(CiscoConstants.VPWS_REMOVEPOLICY_FM,Pattern.MULTILINE);
        matcher=pattern.matcher(config);
        while(matcher.find()){
            if(matcher.group(CiscoConstants.VPWS_REMOVEPOLICY_FMGROUP)!=null){//Means Matched the condition we set
                context.logDebug2(matcher.group(1));
                return true;
            }
        }
        return false;
    }




    public static void main(String args[]){


        StringBuffer conf= new StringBuffer();
        try (BufferedReader conffile= new BufferedReader(new FileReader("C:/cisco_port_modify.txt"))){
            String line = null;

            while (true){
                try {
                    line=conffile.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                if(line==null) break;
                // Each line is trimmed and joined with CRLF, so the multiline patterns see the
                // lines without indentation.
                conf.append(line.trim()+"\r\n");
            }
        }catch(IOException e){
            e.printStackTrace();
        }

        CiscoL2VPWSPolicy test= new CiscoL2VPWSPolicy(conf.toString(),"1000","1",new WFContext());
        ArrayList keyList = new ArrayList();
        test.getNaPoliciesRequest(keyList);
    }
}
