/*
 * Turns one block of device configuration text into a list of NaPolicyObject requests for a single
 * service on a single network element. getNaPoliciesRequest runs three passes in a fixed order
 * (removals, then additions, then modifications), and each pass appends to the shared naList. Each
 * pass scans config with regex constants in MULTILINE mode and reads names and values from
 * numbered groups. The fields vrfName, vrfPolicyName and ifName are shared scratch state: later
 * methods read what earlier ones wrote, so the call order matters. Rules are maps built by
 * Utils.createRule, and modifications pair an OLD_CONDITION array with a NEW_CONDITION array.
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

/**
 * Each instance is built for one config, service and element. naList is created only in the
 * constructor and is never cleared, so calling getNaPoliciesRequest twice appends a second set of
 * requests to the same list.
 */
public class JuniperL3VPNPolicy implements NAPolicy
{
    /**
     * Starts as "". getVrfRule and the modified export/import scans overwrite it. It is read to
     * build vrfPolicyName and as the value for the <vrf_name> placeholder in the VRF-scoped
     * patterns.
     */
    String vrfName;
    /**
     * Overwritten by the interface, QoS and rate-limit scans, so the last scan to run decides
     * which interface the block start pattern names.
     */
    String ifName;
    /**
     * The text every pattern runs over. Each method creates its own Matcher from the start of this
     * string, so one scan never consumes text that another scan needs.
     */
    String config;
    String serviceid;
    String neid;

    /**
     * Derived from vrfName and neid and recomputed in several places. getVrfExportRule and
     * getVrfImportRule build rule names from it, so it must already be set when they run;
     * getVrfRule sets it first.
     */
    String vrfPolicyName;
    String servicePolicyName;

    String vlanid;
    /**
     * Shared output of all three passes. The objects appear in the order they were appended:
     * removals first, then additions, then modifications.
     */
    ArrayList<NaPolicyObject> naList;
    /**
     * Only getNaPoliciesRequest checks this for null. Every other method calls a log method on it
     * directly, so a null context throws NullPointerException on the first log call.
     */
    public WFContext context = null;

    public JuniperL3VPNPolicy(String conf, String srid, String neid, WFContext context)
    {
        vrfName = "";
        ifName = "";
        naList = new ArrayList<NaPolicyObject>();
        vrfPolicyName = "";
        servicePolicyName = "";

        config = conf;
        serviceid = srid;
        this.neid = neid;
        this.context = context;
        // Example: serviceid "1000" and neid "1" give SERVICE_POLICY_PREFIX followed by "1000_1".
        // The delete, add and modify requests all address the service policy by this one name.
        servicePolicyName = Utils.SERVICE_POLICY_PREFIX + serviceid + "_" + neid;
    }

    @Override
    public ArrayList<NaPolicyObject> getNaPoliciesRequest(ArrayList keyList)
    {
        // getInstance is called for its effect before the three passes, and its return value is
        // ignored.
        if(context != null)
            JuniperConstants.getInstance(context);
        // Removals run first, so they sit at the front of naList. The add pass then resets vrfName
        // and vrfPolicyName through getVrfRule before the modify pass reads them.
        getDeleteRequests();
        getAddRequests(keyList);
        getModifyRequest();
        return naList;
    }

    /**
     * Emits condition edits. VRF export/import edits are considered only when no new VRF
     * definition is found. QoS and rate-limit edits are always checked.
     */
    private void getModifyRequest()
    {
        NaPolicyObject modifiedVRFPolicy = null;
        HashMap vrfRuleMap = getVrfRule();
        HashMap modVrfExp;
        HashMap modVrfImp;
        // When getVrfRule finds a VRF definition, getVrfPolicy has already queued a whole new VRF
        // policy, so the export/import diffs are computed only when there is none.
        if(vrfRuleMap == null)
        {
            modVrfExp = getModifiedVrfExportRule();
            modVrfImp = getModifiedVrfImportRule();
            // Recomputed after both modified-rule scans, because each of them can reassign vrfName
            // from the names it matches.
            vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);
            if(modVrfExp != null)
            {
                modifiedVRFPolicy = new NaPolicyObject();
                modifiedVRFPolicy.addRuleToList(modVrfExp);
                modifiedVRFPolicy.setPolicyName(vrfPolicyName);
                modifiedVRFPolicy.setActionName(Utils.MODIFY_CONDITION);
                // The export and import edits target the same VRF policy and differ only in rule
                // name and condition map.
                modifiedVRFPolicy.setRuleName(Utils.getVrfExportRuleName(vrfPolicyName));
                context.logInfo(" \n Modify vrf export rule from VRF Policy " + modifiedVRFPolicy);
                naList.add(modifiedVRFPolicy);
            }
            if(modVrfImp != null)
            {
                modifiedVRFPolicy = new NaPolicyObject();
                modifiedVRFPolicy.addRuleToList(modVrfImp);
                modifiedVRFPolicy.setPolicyName(vrfPolicyName);
                modifiedVRFPolicy.setActionName(Utils.MODIFY_CONDITION);
                modifiedVRFPolicy.setRuleName(Utils.getVrfImportRuleName(vrfPolicyName));
                context.logInfo(" \n Modify vrf Import rule from VRF Policy " + modifiedVRFPolicy);
                naList.add(modifiedVRFPolicy);
            }
        }
        // These run outside the VRF branch, so a QoS or rate-limit change is reported whether or
        // not a new VRF is being added.
        getModifiedQoSRule();
        getModifiedRLRule();
    }

    /**
     * Queues the VRF policy, if any, and then lets getServicePolicy queue the service policy or
     * its separate rules. Returns the shared naList, not a new list.
     */
    @Override
    public ArrayList<NaPolicyObject> getAddRequests(ArrayList keylist)
    {
        context.logDebug2(" Analysing config for the addition of vrf/service policies.... ");
        NaPolicyObject vrfPolicy = getVrfPolicy();
        if(vrfPolicy != null)
        {
            naList.add(vrfPolicy);
            // Only the VRF policy name is reported back through keylist. Service policy names are
            // never added here.
            keylist.add(vrfPolicyName);
        }
        getServicePolicy();
        context.logDebug2(" Analysing config for the addition of vrf/service policies is done....");
        return naList;
    }

    /**
     * Builds a whole ADD_POLICY object for a new VRF, holding its base rule plus any import and
     * export rules. Returns null when getVrfRule finds no VRF definition.
     */
    public NaPolicyObject getVrfPolicy()
    {
        context.logDebug2(" Analysing config for the VRF Policy ");
        NaPolicyObject vrfPolicyObject = null;
        HashMap vrfImportRuleMap = null;
        HashMap vrfExportRuleMap = null;
        HashMap vrfRuleMap = getVrfRule();
        // Import and export rules are looked up only when a VRF rule exists, so in practice the
        // object below is non-null exactly when vrfRuleMap is, and the name and action set in the
        // next branch are always applied.
        if(vrfRuleMap != null)
        {
            vrfImportRuleMap = getVrfImportRule();
            vrfExportRuleMap = getVrfExportRule();
        }
        // Recomputed because getVrfRule may have changed vrfName. The import and export lookups
        // above already used the value getVrfRule had stored.
        vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);
        if(vrfRuleMap != null || vrfImportRuleMap != null || vrfExportRuleMap != null)
            vrfPolicyObject = new NaPolicyObject();
        if(vrfRuleMap != null)
        {
            vrfPolicyObject.setPolicyName(vrfPolicyName);
            vrfPolicyObject.setActionName(Utils.ADD_POLICY);
            vrfPolicyObject.addRuleToList(vrfRuleMap);
        }
        if(vrfImportRuleMap != null)
            vrfPolicyObject.addRuleToList(vrfImportRuleMap);
        if(vrfExportRuleMap != null)
            vrfPolicyObject.addRuleToList(vrfExportRuleMap);
        if(vrfPolicyObject != null)
            context.logInfo(" VRF Policy is " + vrfPolicyObject.toString());
        context.logDebug2("Analysing config for the VRF Policy is done..");
        return vrfPolicyObject;
    }

    /**
     * Collects the export policy statement for the VRF. The last match that carries a statement
     * name decides the rule start pattern, and every match with a community group adds one
     * condition line. Returns null when no statement name is found, even if communities matched.
     */
    private HashMap getVrfExportRule()
    {
        HashMap vrfExpRule = null;
        String conditions[] = null;
        String ruleStartPattern = "";
        // The rule is bounded from the statement header down to the accept line.
        String ruleEndPattern = "accept";
        String command = "";
        String community = "";
        boolean vrfexportdef = false;
        String rulename = "";
        StringBuffer vrfExportConf = new StringBuffer();
        // With MULTILINE, ^ and $ match at each line break of config, not only at its ends.
        Pattern pattern = Pattern.compile(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        while(matcher.find())
        {
            if(matcher.group(1) != null)
                command = matcher.group(1);
            if(matcher.group(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT_NAME) != null)
            {
                vrfexportdef = true;
                // The appended " \\{" is regex for a space followed by a literal brace. Example: a
                // name "v1-exp" becomes the start pattern "v1-exp \{".
                ruleStartPattern = matcher.group(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT_NAME) + " \\{";
                System.out.println("Rule start pattern " + ruleStartPattern);
            }
            if(matcher.group(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT_COMMUNITY) != null)
            {
                community = matcher.group(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT_COMMUNITY);
                vrfExportConf.append(community + "\n");
            }
        }

        if(vrfexportdef)
        {
            // trim drops the trailing newline left by the loop before the text is split into
            // conditions.
            conditions = Utils.getConditionlist(vrfExportConf.toString().trim(), "\n");
            rulename = Utils.getVrfExportRuleName(vrfPolicyName);
            vrfExpRule = Utils.createRule(rulename, ruleStartPattern, ruleEndPattern, conditions);
            context.logInfo(" VRF exp rule is " + vrfExpRule);
        }
        return vrfExpRule;
    }

    /**
     * Mirrors getVrfExportRule for the import statement, using the PNAME group for the start
     * pattern and the same accept end pattern.
     */
    private HashMap getVrfImportRule()
    {
        HashMap vrfImpRule = null;
        String conditions[] = null;
        String ruleStartPattern = "";
        String ruleEndPattern = "accept";
        String command = "";
        String community = "";
        boolean vrfimportdef = false;
        String rulename = "";
        StringBuffer vrfImpConf = new StringBuffer();
        Pattern pattern = Pattern.compile(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        while(matcher.find())
        {
            if(matcher.group(1) != null)
            {
                command = matcher.group(1);
                context.logDebug2("command " + command);
            }
            if(matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_PNAME) != null)
            {
                vrfimportdef = true;
                ruleStartPattern = matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_PNAME) + " \\{";
                context.logDebug2("Rule start pattern " + ruleStartPattern);
            }
            if(matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_COMMUNITY) != null)
            {
                community = matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_COMMUNITY);
                vrfImpConf.append(community + "\n");
            }
        }

        if(vrfimportdef)
        {
            conditions = Utils.getConditionlist(vrfImpConf.toString().trim(), "\n");
            rulename = Utils.getVrfImportRuleName(vrfPolicyName);
            vrfImpRule = Utils.createRule(rulename, ruleStartPattern, ruleEndPattern, conditions);
            context.logInfo(" VRF Imp Rule is " + vrfImpRule);
        }
        return vrfImpRule;
    }

    /**
     * Builds the service policy for the interface attached to the VRF. All four rules are computed
     * first, because a full policy is queued only when every one of them is found.
     */
    public void getServicePolicy()
    {
        context.logDebug2(" Analysing config for the Service policy.... ");
        NaPolicyObject servicePolicy = null;
        // getVRFServiceRule fills <vrf_name> with the vrfName set by getVrfRule earlier in the add
        // pass. getInterfaceRule, getQoSRule and getRateLimitRule then overwrite ifName in turn.
        HashMap vrfServiceRuleMap = getVRFServiceRule();
        HashMap ifRuleMap = getInterfaceRule();
        HashMap qosRuleMap = getQoSRule();
        HashMap rateLimitRuleMap = getRateLimitRule();
        // With all four parts present the service is new, so a single ADD_POLICY carrying every
        // rule is queued. The empty rule name marks it as a whole-policy request.
        if(vrfServiceRuleMap != null && ifRuleMap != null && qosRuleMap != null && rateLimitRuleMap != null)
        {
            servicePolicy = new NaPolicyObject();
            servicePolicy.setActionName(Utils.ADD_POLICY);
            servicePolicy.setPolicyName(servicePolicyName);
            servicePolicy.setRuleName("");
            servicePolicy.addRuleToList(vrfServiceRuleMap);
            servicePolicy.addRuleToList(ifRuleMap);
            servicePolicy.addRuleToList(qosRuleMap);
            servicePolicy.addRuleToList(rateLimitRuleMap);
            context.logInfo(" Service Policy is " + servicePolicy.toString());
            naList.add(servicePolicy);
        } else
        {
            if(vrfServiceRuleMap != null)
            {
                NaPolicyObject vrfRulePolicy = new NaPolicyObject();
                vrfRulePolicy.setPolicyName(servicePolicyName);
                vrfRulePolicy.setActionName(Utils.ADD_RULE);
                vrfRulePolicy.setRuleName(Utils.getServiceVrfRuleName(servicePolicyName));
                vrfRulePolicy.addRuleToList(vrfServiceRuleMap);
                naList.add(vrfRulePolicy);
            }
            if(ifRuleMap != null)
            {
                NaPolicyObject intRulePolicy = new NaPolicyObject();
                intRulePolicy.setPolicyName(servicePolicyName);
                intRulePolicy.setActionName(Utils.ADD_RULE);
                intRulePolicy.setRuleName(Utils.getInterfaceRuleName(servicePolicyName));
                intRulePolicy.addRuleToList(ifRuleMap);
                naList.add(intRulePolicy);
            }
        }
        System.out.println(" Analysing config for the Service policy is done.... ");
    }

    @Override
    public ArrayList<NaPolicyObject> getDeleteRequests()
    {
        context.logDebug2(" Analysing config for the deletion of vrf/service policies.... ");
        NaPolicyObject deletevrfPolicy = null;
        NaPolicyObject deleteservicePolicy = null;
        boolean delService = false;
        if(removeServicePolicy())
        {
            if(deleteservicePolicy == null)
                deleteservicePolicy = new NaPolicyObject();
            delService = true;
            deleteservicePolicy.setPolicyName(servicePolicyName);
            deleteservicePolicy.setActionName(Utils.REMOVE_POLICY);
            context.logInfo(" \n Delete servicePolicy " + deleteservicePolicy);
            naList.add(deleteservicePolicy);
        }
        // The VRF name comes from the removal statement itself, not from vrfName, because the VRF
        // being removed may not appear anywhere else in the config.
        String deletevrf = deleteVrf();
        if(deletevrf != null)
        {
            if(deletevrfPolicy == null)
                deletevrfPolicy = new NaPolicyObject();
            deletevrfPolicy.setPolicyName(Utils.getVrfPolicyName(deletevrf, neid));
            deletevrfPolicy.setActionName(Utils.REMOVE_POLICY);
            context.logInfo(" \n Delete vrfPolicy " + deletevrfPolicy);
            naList.add(deletevrfPolicy);
        }
        // Skipped when the whole service policy is already queued for removal, since removing one
        // of its rules would then add nothing.
        if(!delService)
        {
            String removeVrf = removeVRFfromService();
            if(removeVrf != null)
            {
                NaPolicyObject deleteVrfServicePolicy = new NaPolicyObject();
                deleteVrfServicePolicy.setPolicyName(servicePolicyName);
                deleteVrfServicePolicy.setActionName(Utils.REMOVE_RULE);
                deleteVrfServicePolicy.setRuleName(Utils.getServiceVrfRuleName(servicePolicyName));
                context.logInfo(" \n Delete vrf rule from Service Policy " + deleteVrfServicePolicy);
                naList.add(deleteVrfServicePolicy);
            }
        }
        context.logInfo(naList.toString());
        context.logDebug2(" Analysing for the deletion of vrf/service policies is done.... ");
        return naList;
    }

    /**
     * Returns the name from the last removal match whose group 1 is set, or null when no VRF
     * removal is present.
     */
    public String deleteVrf()
    {
        String vrf_name = null;
        Pattern pattern = Pattern.compile(JuniperConstants.VRF_REMOVE, Pattern.MULTILINE);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
            if(matcher.group(1) != null)
                vrf_name = matcher.group(1);

        return vrf_name;
    }

    private boolean deleteExportPolicyStatements()
    {
        Pattern pattern = Pattern.compile(JuniperConstants.DELETE_EXPORTPOLICY_STATEMENT, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        String expPolicy = null;
        while(matcher.find())
            if(matcher.group(JuniperConstants.DELETE_EXPORTPOLICY_STATEMENT_NAME) != null)
            {
                expPolicy = matcher.group(JuniperConstants.DELETE_EXPORTPOLICY_STATEMENT_NAME);
                vrfName = expPolicy.substring(0, expPolicy.indexOf("-"));
                vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);
                context.logDebug2("DELETE_EXPORTPOLICY_STATEMENT::TRUE " + vrfName + matcher.group(3));
                return true;
            }

        return false;
    }

    /**
     * Diffs the export policy communities. Each deleted statement adds its old community paired
     * with an empty marker on the new side. Each added community adds an empty marker on the old
     * side paired with the new community. Both lists therefore always have the same length.
     */
    private HashMap getModifiedVrfExportRule()
    {
        context.logDebug2(" Modified VRF Export Rule");
        String oldCondition[] = null;
        String newCondition[] = null;
        int numdel = 0;
        int numAdd = 0;
        boolean deleteFlag = false;
        boolean addFlag = false;
        StringBuffer oldConditionBuffer = new StringBuffer();
        StringBuffer newConditionBuffer = new StringBuffer();
        String command = "";
        String community = "";
        Pattern pattern = Pattern.compile(JuniperConstants.DELETE_EXPORTPOLICY_STATEMENT, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        String expPolicy = null;
        // HPSA_VPN_EMPTY placeholders keep old and new condition lists aligned; they are dropped when the counts match
        while(matcher.find())
            if(matcher.group(1) != null)
            {
                deleteFlag = true;
                expPolicy = matcher.group(1);
                // The statement name must contain "-". Otherwise indexOf returns -1 and substring
                // throws StringIndexOutOfBoundsException. Example: "cust1-exp" gives the VRF name
                // "cust1".
                vrfName = expPolicy.substring(0, expPolicy.indexOf("-"));
                vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);
                // Group 3 of the delete pattern supplies the old condition text for this entry.
                oldConditionBuffer.append(matcher.group(3) + "###");
                newConditionBuffer.append(Utils.EMPTY_CONDITION + "###");
                numdel++;
            }

        pattern = Pattern.compile(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT, Pattern.MULTILINE);
        matcher = pattern.matcher(config);
        while(matcher.find()) 
        {
            // Set on any match, even one without a community, so a removal paired with any export
            // statement match still counts as a modification.
            addFlag = true;
            if(matcher.group(1) != null)
            {
                command = matcher.group(1);
                context.logDebug2("command " + command);
            }
            if(matcher.group(2) != null)
            {
                context.logDebug2("Rule start pattern " + matcher.group(2));
            }
            if(matcher.group(3) != null)
                vrfName = matcher.group(3).substring(0, matcher.group(3).indexOf("-"));
            if(matcher.group(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT_COMMUNITY) != null)
            {
                community = matcher.group(JuniperConstants.VRF_EXPORT_POLICY_STATEMENT_COMMUNITY);
                context.logDebug2(" Community is ::: " + community);
                oldConditionBuffer.append(Utils.EMPTY_CONDITION + "###");
                newConditionBuffer.append(community + "###");
                numAdd++;
            }
        } 
        // Returns null when neither scan found anything. It also returns null when statements were
        // only deleted, which leaves pure removals to the delete pass.
        if(oldConditionBuffer.length() <= 0 && newConditionBuffer.length() <= 0)
            return null;
        if(deleteFlag && !addFlag)
            return null;
        // Example with one deletion "A" and one addition "B": old is "A###E###" and new is
        // "E###B###", where E is EMPTY_CONDITION. Because the counts match, every E is stripped.
        // With two deletions and one addition the markers stay, which keeps each old entry at the
        // same position as its new one.
        if(numdel == numAdd)
        {
            oldConditionBuffer = new StringBuffer(oldConditionBuffer.toString().replaceAll(Utils.EMPTY_CONDITION, ""));
            newConditionBuffer = new StringBuffer(newConditionBuffer.toString().replaceAll(Utils.EMPTY_CONDITION, ""));
        }
        HashMap addMap = new HashMap();
        // The "###" separator is used here instead of newlines, so condition text that holds line
        // breaks stays as one entry.
        oldCondition = Utils.getConditionlist(oldConditionBuffer.toString(), "###");
        newCondition = Utils.getConditionlist(newConditionBuffer.toString(), "###");
        addMap.put(Utils.OLD_CONDITION, oldCondition);
        addMap.put(Utils.NEW_CONDITION, newCondition);
        context.logInfo(" Modified Export map  is " + addMap);
        return addMap;
    }

    /**
     * Same scheme as getModifiedVrfExportRule for the import policy; there too an added statement
     * name resets vrfName.
     */
    private HashMap getModifiedVrfImportRule()
    {
        context.logDebug2(" Modified VRF Import Rule");
        int numdel = 0;
        int numAdd = 0;
        String oldCondition[] = null;
        String newCondition[] = null;
        StringBuffer oldConditionBuffer = new StringBuffer();
        StringBuffer newConditionBuffer = new StringBuffer();
        boolean deleteFlag = false;
        boolean addFlag = false;
        String command = "";
        String community = "";
        Pattern pattern = Pattern.compile(JuniperConstants.DELETE_IMPORTPOLICY_STATEMENT, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        String impPolicy = null;
        while(matcher.find())
            if(matcher.group(JuniperConstants.DELETE_IMPORTPOLICY_STATEMENT_NAME) != null)
            {
                deleteFlag = true;
                impPolicy = matcher.group(JuniperConstants.DELETE_IMPORTPOLICY_STATEMENT_NAME);
                vrfName = impPolicy.substring(0, impPolicy.indexOf("-"));
                vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);
                oldConditionBuffer.append(matcher.group(3) + "###");
                newConditionBuffer.append(Utils.EMPTY_CONDITION + "###");
                numdel++;
            }

        pattern = Pattern.compile(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT, Pattern.MULTILINE);
        matcher = pattern.matcher(config);
        while(matcher.find())
        {
            addFlag = true;
            if(matcher.group(1) != null)
            {
                command = matcher.group(1);
                context.logDebug2("command " + command);
            }
            if(matcher.group(2) != null)
            {
                context.logDebug2("Rule start pattern " + matcher.group(2));
            }
            if(matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_NAME) != null)
            {
                impPolicy = matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_NAME);
                vrfName = impPolicy.substring(0, impPolicy.indexOf("-"));
            }
            if(matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_COMMUNITY) != null)
            {
                community = matcher.group(JuniperConstants.VRF_IMPORT_POLICY_STATEMENT_COMMUNITY);
                oldConditionBuffer.append(Utils.EMPTY_CONDITION + "###");
                newConditionBuffer.append(community + "###");
                numAdd++;
            }
        }
        if(oldConditionBuffer.length() <= 0 && newConditionBuffer.length() <= 0)
            return null;
        if(deleteFlag && !addFlag)
            return null;
        if(numdel == numAdd)
        {
            oldConditionBuffer = new StringBuffer(oldConditionBuffer.toString().replaceAll(Utils.EMPTY_CONDITION, ""));
            newConditionBuffer = new StringBuffer(newConditionBuffer.toString().replaceAll(Utils.EMPTY_CONDITION, ""));
        }
        HashMap addMap = new HashMap();
        context.logDebug2(" old conditions ::");
        oldCondition = Utils.getConditionlist(oldConditionBuffer.toString(), "###");
        context.logDebug2(" New Conditions ::");
        newCondition = Utils.getConditionlist(newConditionBuffer.toString(), "###");
        addMap.put(Utils.OLD_CONDITION, oldCondition);
        addMap.put(Utils.NEW_CONDITION, newCondition);
        context.logInfo(" Modified Import map  is " + addMap);
        return addMap;
    }

    private boolean removeQoS()
    {
        Pattern pattern = Pattern.compile(JuniperConstants.L3_QOS_REMOVE, Pattern.MULTILINE);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
        {
            if(matcher.group(2) != null)
                return true;
            if(matcher.group(3) != null)
                return true;
        }

        return false;
    }

    private boolean addQoS()
    {
        Pattern pattern = Pattern.compile(JuniperConstants.L3_IF_INPUT_FILTER, Pattern.MULTILINE);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
        {
            if(matcher.group(2) != null)
                return true;
            if(matcher.group(3) != null)
                return true;
        }

        return false;
    }

    private boolean removeRateLimit()
    {
        Pattern pattern = Pattern.compile(JuniperConstants.L3_RATELIMIT_REMOVE, Pattern.MULTILINE);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
        {
            if(matcher.group(2) != null)
                return true;
            if(matcher.group(3) != null)
                return true;
        }

        return false;
    }

    private boolean addRateLimit()
    {
        Pattern pattern = Pattern.compile(JuniperConstants.L3_IF_INPUT_POLICIER, Pattern.MULTILINE);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
        {
            if(matcher.group(2) != null)
                return true;
            if(matcher.group(3) != null)
                return true;
        }

        return false;
    }

    /**
     * True on the first match whose group 1 is set. It only signals that the whole service policy
     * should go; no name is taken from the match.
     */
    private boolean removeServicePolicy()
    {
        Pattern pattern = Pattern.compile(JuniperConstants.L3_SERVICE_REMOVE, Pattern.MULTILINE);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
            if(matcher.group(1) != null)
                return true;

        return false;
    }

    /**
     * Finds a newly defined VRF and builds its base rule. The rule has four conditions in order:
     * instance type, route distinguisher, import policy and export policy, each ending with ";".
     * It also sets vrfName and vrfPolicyName as a side effect. Returns null when no instance type
     * is matched.
     */
    public HashMap<Object, Object> getVrfRule()
    {
        System.out.println(" Analysing config for the VRF Rule of VRF policy ");
        HashMap<Object, Object> vrfRule = null;
        boolean newvrfFlag = false;
        String conditions[] = null;
        String ruleStartPattern = "";
        StringBuffer vrfConf = new StringBuffer();
        String vrfExport = "";
        String vrfImport = "";
        String instanceType = "";
        String rd = "";
        Pattern pattern = Pattern.compile(JuniperConstants.L3_VRF, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        // Only the first VRF match is used. When there is none, vrfName keeps its earlier value
        // (initially "") and that value is put into the scoped patterns below.
        if(matcher.find())
        {
            vrfName = matcher.group(JuniperConstants.L3_VRF_NAME);
            context.logDebug2(" Vrf name is " + vrfName);
        }
        // The VRF name fills the <vrf_name> placeholder, so instance type and rd are read only
        // from that VRF's block.
        pattern = Utils.preparePattern(JuniperConstants.L3_VRF_RD, "<vrf_name>", vrfName);
        matcher = pattern.matcher(config);
        // The last match with an instance type wins. Finding an instance type is what marks the
        // VRF as new.
        while(matcher.find())	 
            if(matcher.group(JuniperConstants.L3_VRF_RD_INSTANCETYPE) != null)
            {
                newvrfFlag = true;
                instanceType = matcher.group(JuniperConstants.L3_VRF_RD_INSTANCETYPE);
                rd = matcher.group(JuniperConstants.L3_VRF_RD_VALUE);
            }

        pattern = Utils.preparePattern(JuniperConstants.L3_VRF_IMPORT_EXPORT, "<vrf_name>", vrfName);
        matcher = pattern.matcher(config);
        while(matcher.find()) 
            if(matcher.group(1) != null)
            {
                vrfExport = matcher.group(JuniperConstants.L3_VRF_EXPORT_VALUE);
                vrfImport = matcher.group(JuniperConstants.L3_VRF_IMPORT_VALUE);
            }
        // Set here even when no rule is built, because getVrfExportRule and getVrfImportRule read
        // it right after this method returns.
        vrfPolicyName = Utils.getVrfPolicyName(vrfName, neid);
        String ruleName = Utils.getVrfRuleName(vrfPolicyName);
        ruleStartPattern = vrfName + " \\{";
        // Example: instance type "vrf" and rd "65000:1" give the lines "vrf;" and "65000:1;",
        // followed by the import and export values. A missing import or export group would be
        // appended as "null;".
        if(newvrfFlag)
        {
            vrfConf.append(instanceType + ";\n");
            vrfConf.append(rd + ";\n");
            vrfConf.append(vrfImport + ";\n");
            vrfConf.append(vrfExport + ";\n");
            conditions = Utils.getConditionlist(vrfConf.toString().trim(), "\n");
            vrfRule = Utils.createRule(ruleName, ruleStartPattern, JuniperConstants.VRF_RULE_END_PATTERN, conditions);
        }
        context.logDebug2(" Analysing config for the VRF Rule of VRF policy is done ");
        return vrfRule;
    }

    /**
     * Builds the rule that binds the interface to the VRF. Only the last matched interface name is
     * kept, so the rule carries a single condition. Returns null when no interface is found.
     */
    public HashMap<Object, Object> getVRFServiceRule()
    {
        context.logDebug2(" Analysing config for Interface assignment to VRF for Service Rule ");
        HashMap<Object, Object> vrfIntfRule = null;
        String conditions[] = null;
        String ruleStartPattern = "";
        String intName = null;
        String vrfRuleName = Utils.getServiceVrfRuleName(servicePolicyName);
        boolean ifFlag = false;
        Pattern pattern = Utils.preparePattern(JuniperConstants.L3_VRF_INTERFACE, "<vrf_name>", vrfName);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
            if(matcher.group(1) != null)
            {
                intName = matcher.group(1) + "\n";
                ifFlag = true;
            }

        ruleStartPattern = vrfName + " \\{";
        if(ifFlag)
        {
            conditions = Utils.getConditionlist(intName.trim(), "\n");
            vrfIntfRule = Utils.createRule(vrfRuleName, ruleStartPattern, JuniperConstants.VRF_RULE_END_PATTERN, conditions);
            context.logInfo(" Vrf Service Rule is " + vrfIntfRule);
        }
        context.logDebug2(" Analysing config for Interface assignment to VRF for Service Rule is done");
        return vrfIntfRule;
    }

    /**
     * Only the first removal match is examined. Returns that VRF name, or null when it is absent
     * or its name group is empty.
     */
    private String removeVRFfromService()
    {
        String oldVrfName = null;
        Pattern pattern = Pattern.compile(JuniperConstants.L3_INT_VRF_REMOVE, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        if(matcher.find() && 
                matcher.group(JuniperConstants.L3_INT_VRF_REMOVE_NAME) != null)
        {
            oldVrfName = matcher.group(JuniperConstants.L3_INT_VRF_REMOVE_NAME);
            context.logDebug2(" VRF to be removed value >>> " + matcher.group(JuniperConstants.L3_INT_VRF_REMOVE_NAME));
        }
        return oldVrfName;
    }

    /**
     * Collects the interface's VLAN, encapsulation, DLCI and address lines into one condition
     * block. Parts are joined with GENERIC_PATTERN and the start pattern names the last interface
     * seen. Returns null when none of the four scans adds a line.
     */
    public HashMap<Object, Object> getInterfaceRule()
    {
        context.logDebug2(" Start analysing Interface rule for the Service Policy... ");
        HashMap<Object, Object> ifRule = null;
        String conditions[] = null;
        // Used unchanged only when ifName is null. Otherwise it is replaced by the block pattern
        // for that interface.
        String ruleStartPattern = JuniperConstants.L3_INTERFACE;
        String ifRuleName = servicePolicyName + Utils.SERVICE_RULE;
        String unitid = null;
        String vlanId = null;
        StringBuffer ifBlock = new StringBuffer();
        Pattern pattern = Pattern.compile(JuniperConstants.L3_IF_VLAN, Pattern.MULTILINE);
        for(Matcher matcher = pattern.matcher(config); matcher.find();)
        {
            if(matcher.group(JuniperConstants.L3_IF_VLAN_INTERFACE) != null)
                ifName = matcher.group(JuniperConstants.L3_IF_VLAN_INTERFACE);
            if(matcher.group(JuniperConstants.L3_IF_VLAN_UNIT) != null)
                unitid = matcher.group(JuniperConstants.L3_IF_VLAN_UNIT);
            if(matcher.group(JuniperConstants.L3_IF_VLAN_VALUE) != null)
            {
                vlanId = matcher.group(JuniperConstants.L3_IF_VLAN_VALUE);
                // Example: interface "ge-0/0/1", unit "100" and vlan "100" give "ge-0/0/1",
                // GENERIC_PATTERN, "100", GENERIC_PATTERN, "100" as one line. A VLAN match that
                // lacks an interface or unit group reuses the values from the previous match.
                ifBlock.append(ifName + JuniperConstants.GENERIC_PATTERN + unitid + JuniperConstants.GENERIC_PATTERN + vlanId + "\n");
            }
        }

        pattern = Pattern.compile(JuniperConstants.L3_IF_ENCAPSULATION, Pattern.MULTILINE);
        Matcher matcher;
        for(matcher = pattern.matcher(config); matcher.find();)
            if(matcher.group(JuniperConstants.L3_IF_ENCAPSULATION_VALUE) != null)
            {
                // From here on ifName is set from each matching line, so the last interface across
                // all four scans decides the start pattern.
                ifName = matcher.group(JuniperConstants.L3_IF_ENCAPSULATION_INTERFACE);
                String encapsulation = matcher.group(JuniperConstants.L3_IF_ENCAPSULATION_VALUE);
                ifBlock.append(ifName + JuniperConstants.GENERIC_PATTERN + encapsulation + "\n");
                context.logInfo(encapsulation);
            }

        pattern = Pattern.compile(JuniperConstants.L3_IF_DLCI, Pattern.MULTILINE);
        for(matcher = pattern.matcher(config); matcher.find();)
            if(matcher.group(JuniperConstants.L3_IF_DLCI_VALUE) != null)
            {
                ifName = matcher.group(JuniperConstants.L3_IF_DLCI_IFNAME);
                String dlci = matcher.group(JuniperConstants.L3_IF_DLCI_VALUE);
                unitid = matcher.group(JuniperConstants.L3_IF_DLCI_UNIT);
                ifBlock.append(ifName + JuniperConstants.GENERIC_PATTERN + unitid + JuniperConstants.GENERIC_PATTERN + dlci + "\n");
                context.logInfo(dlci);
            }

        pattern = Pattern.compile(JuniperConstants.L3_IF_ADDRESS, Pattern.MULTILINE);
        for(matcher = pattern.matcher(config); matcher.find();)
        {
            System.out.println(" In Address");
            if(matcher.group(JuniperConstants.L3_IF_ADDRESS_VALUE) != null)
            {
                ifName = matcher.group(JuniperConstants.L3_IF_ADDRESS_INTERFACE);
                unitid = matcher.group(JuniperConstants.L3_IF_ADDRESS_UNIT);
                String address = matcher.group(JuniperConstants.L3_IF_ADDRESS_VALUE);
                ifBlock.append(ifName + JuniperConstants.GENERIC_PATTERN + unitid + JuniperConstants.GENERIC_PATTERN + address + "\n");
                context.logInfo(address);
            }
        }

        // The block is split on newlines with the extra true argument, unlike the VRF rules, which
        // use the two-argument form.
        if(ifBlock.toString().length() > 0)
        {
            if(ifName != null)
                ruleStartPattern = JuniperConstants.L3_INTERFACE_BLOCK.replace("<if_Name>", ifName);
            conditions = Utils.getConditionlist(ifBlock.toString(), "\n", true);
            // All interface-scoped rules (interface, QoS, rate limit) share the same end pattern
            // from getAddress.
            ifRule = Utils.createRule(ifRuleName, ruleStartPattern, getAddress(), conditions);
            context.logInfo(" Interface Rule is " + ifRule.toString());
        }
        context.logDebug2(" Analysis of the Service Interface rule is done ");
        return ifRule;
    }

    /**
     * Wraps getRLCondition in a rule bounded by the interface block and the service end pattern.
     * Returns null unless both an input and an output policer are found.
     */
    public HashMap<Object, Object> getRateLimitRule()
    {
        context.logDebug2(" Start analysing RateLimit rule for the Service Policy... ");
        HashMap<Object, Object> ratelimitRule = null;
        String ruleName = Utils.getRLRuleName(servicePolicyName);
        String conditions[] = null;
        String ruleStartPattern = JuniperConstants.L3_INTERFACE;
        String rlCondition = getRLCondition();
        String endpattern = getAddress();
        if(rlCondition != null)
        {
            if(ifName != null)
                ruleStartPattern = JuniperConstants.L3_INTERFACE_BLOCK.replace("<if_Name>", ifName);
            conditions = Utils.getConditionlist(rlCondition, "\n", true);
            ratelimitRule = Utils.createRule(ruleName, ruleStartPattern, endpattern, conditions);
        }
        context.logDebug2(" Analysis of the Service RateLimit rule is done ");
        return ratelimitRule;
    }

    /**
     * Scans for input and output policers on the interface. The last match of each kind wins, the
     * unit comes only from the input match, and ifName is overwritten by both scans.
     */
    private String getRLCondition()
    {
        context.logDebug2(" Forming RateLimit condition for RateLimit rule... ");
        String rlCondition = null;
        String unit = null;
        String input_policer = null;
        String output_policer = null;
        Pattern pattern = Pattern.compile(JuniperConstants.L3_IF_INPUT_POLICIER, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        while(matcher.find()) 
            if(matcher.group(JuniperConstants.L3_IF_INPUT_POLICIER_NAME) != null)
            {
                ifName = matcher.group(JuniperConstants.L3_IF_INPUT_POLICIER_INTERFACE);
                unit = matcher.group(JuniperConstants.L3_IF_INPUT_POLICIER_UNIT);
                input_policer = matcher.group(JuniperConstants.L3_IF_INPUT_POLICIER_NAME);
                context.logDebug("input_policer " + input_policer);
            }

        pattern = Pattern.compile(JuniperConstants.L3_IF_OUTPUT_POLICIER, Pattern.MULTILINE);
        for(matcher = pattern.matcher(config); matcher.find();)
            if(matcher.group(JuniperConstants.L3_IF_OUTPUT_POLICIER_NAME) != null)
            {
                ifName = matcher.group(JuniperConstants.L3_IF_OUTPUT_POLICIER_INTERFACE);
                output_policer = matcher.group(JuniperConstants.L3_IF_OUTPUT_POLICIER_NAME);
                context.logDebug("output_filter " + output_policer);
            }

        if(input_policer != null && output_policer != null)
        {
            // Read as a pattern, ";\s*" lets any whitespace or line break sit between the input
            // and output policer names. A condition is formed only when both were found.
            rlCondition = ifName + JuniperConstants.GENERIC_PATTERN + unit + JuniperConstants.GENERIC_PATTERN + JuniperConstants.POLICER_PATTERN + input_policer + ";\\s*" + output_policer;
        }
        return rlCondition;
    }

    /**
     * Wraps getQoSCondition in a rule for the interface block. Requires both a condition and an
     * end pattern; getAddress returns a constant, so in practice only the condition can be
     * missing.
     */
    public HashMap<Object, Object> getQoSRule()
    {
        context.logDebug2(" Start analysing QoS rule for the Service Policy... ");
        HashMap<Object, Object> qosRule = null;
        String conditions[] = null;
        String ruleStartPattern = JuniperConstants.L3_INTERFACE;
        String ruleName = Utils.getQosRuleName(servicePolicyName);
        String qosCondition = getQoSCondition();
        String endpattern = getAddress();
        if(qosCondition != null && endpattern != null)
        {
            if(ifName != null)
                ruleStartPattern = JuniperConstants.L3_INTERFACE_BLOCK.replace("<if_Name>", ifName);
            conditions = Utils.getConditionlist(qosCondition, "\n", true);
            qosRule = Utils.createRule(ruleName, ruleStartPattern, endpattern, conditions);
            context.logInfo(" Qos Rule is " + qosRule);
        }
        context.logDebug2(" Analysis of the Service Qos rule is done ");
        return qosRule;
    }

    /**
     * Same scheme as getRLCondition for input and output filters, except that here the output
     * match also sets the unit, so the output filter's unit is used when both set it.
     */
    private String getQoSCondition()
    {
        context.logDebug2(" Forming QoS condition for QoS rule... ");
        String unit = null;
        String input_filter = null;
        String output_filter = null;
        String qosCondition = null;
        Pattern pattern = Pattern.compile(JuniperConstants.L3_IF_INPUT_FILTER, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        while(matcher.find()) 
            if(matcher.group(JuniperConstants.L3_IF_INPUT_FILTER_NAME) != null)
            {
                ifName = matcher.group(JuniperConstants.L3_IF_INPUT_FILTER_INTERFACE);
                unit = matcher.group(JuniperConstants.L3_IF_INPUT_FILTER_UNIT);
                input_filter = matcher.group(JuniperConstants.L3_IF_INPUT_FILTER_NAME);
                context.logDebug("input_filter " + input_filter);
            }

        pattern = Pattern.compile(JuniperConstants.L3_IF_OUTPUT_FILTER, Pattern.MULTILINE);
        for(matcher = pattern.matcher(config); matcher.find();)
            if(matcher.group(JuniperConstants.L3_IF_OUTPUT_FILTER_NAME) != null)
            {
                ifName = matcher.group(JuniperConstants.L3_IF_OUTPUT_FILTER_INTERFACE);
                unit = matcher.group(JuniperConstants.L3_IF_OUTPUT_FILTER_UNIT);
                output_filter = matcher.group(JuniperConstants.L3_IF_OUTPUT_FILTER_NAME);
                context.logDebug("output_filter " + output_filter);
            }

        if(input_filter != null && output_filter != null)
        {
            qosCondition = ifName + JuniperConstants.GENERIC_PATTERN + unit + JuniperConstants.GENERIC_PATTERN + JuniperConstants.FILTER_PATTERN + input_filter + ";\\s*" + output_filter;
        }
        return qosCondition;
    }

    /**
     * Pairs a QoS removal with the new filters. The first removal match supplies the interface and
     * unit for an old condition ending in "filter(.*)", which matches any existing filter text.
     * The edit is queued only when both an old and a new condition exist.
     */
    private void getModifiedQoSRule()
    {
        context.logDebug2(" Get Modified QoS Rule");
        String oldCondition[] = null;
        String newCondition[] = null;
        String unit = "";
        HashMap addMap = null;
        String oldQosCondition = null;
        String newQosCondition = null;
        Pattern pattern = Pattern.compile(JuniperConstants.L3_QOS_REMOVE, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        if(matcher.find())
        {
            ifName = matcher.group(JuniperConstants.L3_QOS_REMOVE_INTERFACE);
            unit = matcher.group(JuniperConstants.L3_QOS_REMOVE_UNIT);
            // Example: interface "ge-0/0/1" and unit "5" give "ge-0/0/1", GENERIC_PATTERN, "5",
            // GENERIC_PATTERN, "filter(.*)".
            oldQosCondition = ifName + JuniperConstants.GENERIC_PATTERN + unit + JuniperConstants.GENERIC_PATTERN + "filter(.*)";
        }
        // getQoSCondition may overwrite the ifName just set from the removal match.
        newQosCondition = getQoSCondition();
        if(oldQosCondition != null && newQosCondition != null)
        {
            addMap = new HashMap();
            context.logDebug(" Old Condition:: " + oldQosCondition);
            oldCondition = Utils.getConditionlist(oldQosCondition, "\n");
            context.logDebug(" New Condition:: " + newQosCondition);
            newCondition = Utils.getConditionlist(newQosCondition, "\n");
            addMap.put(Utils.OLD_CONDITION, oldCondition);
            addMap.put(Utils.NEW_CONDITION, newCondition);
            NaPolicyObject modifyQosServicePolicy = new NaPolicyObject();
            modifyQosServicePolicy.setPolicyName(servicePolicyName);
            modifyQosServicePolicy.addRuleToList(addMap);
            modifyQosServicePolicy.setActionName(Utils.MODIFY_CONDITION);
            modifyQosServicePolicy.setRuleName(Utils.getQosRuleName(servicePolicyName));
            context.logInfo("\n Modified Qos rule from Service Policy " + modifyQosServicePolicy + "\n");
            naList.add(modifyQosServicePolicy);
        }
    }

    /**
     * Rate-limit counterpart of getModifiedQoSRule. The first removal match builds an old
     * condition ending in "policer(.*)", which is paired with getRLCondition. Nothing is queued
     * unless both exist.
     */
    private void getModifiedRLRule()
    {
        context.logDebug2(" Get Modified RateLimit Rule");
        String oldConditionArray[] = null;
        String newConditionArray[] = null;
        String unit = "";
        HashMap rlMap = null;
        String oldRlCondition = null;
        String newRlCondition = null;
        Pattern pattern = Pattern.compile(JuniperConstants.L3_RATELIMIT_REMOVE, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(config);
        if(matcher.find())
        {
            ifName = matcher.group(JuniperConstants.L3_RATELIMIT_REMOVE_INTERFACE);
            unit = matcher.group(JuniperConstants.L3_RATELIMIT_REMOVE_UNIT);
            oldRlCondition = ifName + JuniperConstants.GENERIC_PATTERN + unit + JuniperConstants.GENERIC_PATTERN + "policer(.*)";
        }
        newRlCondition = getRLCondition();
        if(oldRlCondition != null && newRlCondition != null)
        {
            rlMap = new HashMap();
            context.logDebug2(" Old Condition:: " + oldRlCondition);
            oldConditionArray = Utils.getConditionlist(oldRlCondition, "\n");
            context.logDebug2(" New Condition:: " + newRlCondition);
            newConditionArray = Utils.getConditionlist(newRlCondition, "\n");
            rlMap.put(Utils.OLD_CONDITION, oldConditionArray);
            rlMap.put(Utils.NEW_CONDITION, newConditionArray);
            NaPolicyObject modifyRlServicePolicy = new NaPolicyObject();
            modifyRlServicePolicy.setPolicyName(servicePolicyName);
            modifyRlServicePolicy.addRuleToList(rlMap);
            modifyRlServicePolicy.setActionName(Utils.MODIFY_CONDITION);
            modifyRlServicePolicy.setRuleName(Utils.getRLRuleName(servicePolicyName));
            context.logInfo("\n Modified RateLimit rule from Service Policy " + modifyRlServicePolicy);
            naList.add(modifyRlServicePolicy);
        }
    }

    /**
     * Returns the fixed end pattern shared by every interface-scoped rule.
     */
    private String getAddress()
    {
        String address = JuniperConstants.L3_SERVICE_END_PATTERN;
        return address;
    }

    /**
     * Manual driver: reads a saved config, rejoins its lines with "\r\n" and runs the full
     * analysis with serviceid "1000", neid "1" and a WFContext.
     */
    public static void main(String args[])
    {
        StringBuffer conf = new StringBuffer();
        // Every line is trimmed and rejoined with "\r\n", so leading indentation is gone before
        // the patterns run.
        try (BufferedReader conffile = new BufferedReader(new FileReader("C:/HP/OpenView/ServiceActivator/solutions/SAVPN/l3vpn/leave.txt")))
        {
            String line = null;
            do
            {
                try
                {
                    line = conffile.readLine();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    // A read failure stops the loop, and the analysis runs on whatever was read so
                    // far.
                    break;
                }
                if(line == null)
                    break;
                // Because of the trim, patterns that expect indentation at line start will not
                // match this text.
                conf.append(line.trim() + "\r\n");
            } while(true);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // Runs all three passes. keyList collects the VRF policy name when a new VRF is found, and
        // the requests themselves are only logged.
        JuniperL3VPNPolicy test = new JuniperL3VPNPolicy(conf.toString(), "1000", "1", new WFContext());
        ArrayList keyList = new ArrayList();
        test.getNaPoliciesRequest(keyList);
    }
}
