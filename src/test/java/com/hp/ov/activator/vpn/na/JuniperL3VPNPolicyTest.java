/*
 * Checks JuniperL3VPNPolicy. A vrf routing instance and its policy-statements yield an
 * HPSA_VPN_VRF policy with VRF, IMP_VRF and EXP_VRF rules, and the unit's set lines yield an
 * HPSA_VPN_SERVICEID policy with VRF, INTERFACE, QOS and RATELIMIT rules. Set and delete lines for
 * the same item become MODIFY_CONDITION requests with parallel old and new arrays. Deleting a unit
 * or a routing instance removes policies or rules.
 */
package com.hp.ov.activator.vpn.na;

import static com.hp.ov.activator.vpn.na.Requests.config;
import static com.hp.ov.activator.vpn.na.Requests.entry;
import static com.hp.ov.activator.vpn.na.Requests.regexCondition;
import static com.hp.ov.activator.vpn.na.Requests.ruleNames;
import static com.hp.ov.activator.vpn.na.Requests.summary;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class JuniperL3VPNPolicyTest {

	private static final String ANY = JuniperConstants.GENERIC_PATTERN;

	private final ArrayList keyList = new ArrayList();

	private List<NaPolicyObject> analyse(String config) {
		return new JuniperL3VPNPolicy(config, "1000", "1", new WFContext()).getNaPoliciesRequest(keyList);
	}

	@Test
	void newRoutingInstanceAndServiceGiveTwoPolicies() {
		List<NaPolicyObject> requests = analyse(config(
				"set routing-instances V1 instance-type vrf route-distinguisher 100:1",
				"set routing-instances V1 vrf-export V1-exp vrf-import V1-imp",
				"set routing-instances V1 interface ge-0/0/1.100",
				"set policy-options policy-statement V1-exp term t1 then accept community add V1-comm",
				"set policy-options policy-statement V1-imp term t1 from community V1-comm",
				"set interfaces ge-0/0/1 vlan-tagging unit 100 vlan-id 100",
				"set interfaces ge-0/0/1 unit 100 family inet address 10.0.0.1/30",
				"set interfaces ge-0/0/1 unit 100 family inet filter input IN-F",
				"set interfaces ge-0/0/1 unit 100 family inet filter output OUT-F",
				"set interfaces ge-0/0/1 unit 100 family inet policer input IN-P",
				"set interfaces ge-0/0/1 unit 100 family inet policer output OUT-P"));

		assertEquals(List.of("ADD_POLICY HPSA_VPN_VRF_V1_1", "ADD_POLICY HPSA_VPN_SERVICEID_1000_1"), summary(requests));
		NaPolicyObject vrf = requests.get(0);
		assertEquals(List.of("HPSA_VPN_VRF_V1_1_VRF_RULE", "HPSA_VPN_VRF_V1_1_IMP_VRF_RULE", "HPSA_VPN_VRF_V1_1_EXP_VRF_RULE"),
				ruleNames(vrf));
		// The VRF conditions end in ";" and put vrf-import before vrf-export, although the set
		// line lists export first. The rule ends at the routing-options block.
		assertEquals(List.of("instance-type vrf;", "route-distinguisher 100:1;", "vrf-import V1-imp;", "vrf-export V1-exp;"),
				entry(vrf, 0, "conditions"));
		assertEquals("routing-options \\{", vrf.getRuleMap()[0].get("end_pattern"));
		// The import rule's condition is the bare community name and the export rule's is the
		// "community add" phrase. The export rule starts at its own policy-statement.
		assertEquals(List.of("V1-comm"), entry(vrf, 1, "conditions"));
		assertEquals(List.of("community add V1-comm"), entry(vrf, 2, "conditions"));
		assertEquals("policy-statement V1-exp \\{", vrf.getRuleMap()[2].get("start_pattern"));

		NaPolicyObject service = requests.get(1);
		assertEquals(List.of("HPSA_VPN_SERVICEID_1000_1_VRF_RULE", "HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE",
				"HPSA_VPN_SERVICEID_1000_1_QOS_RULE", "HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE"), ruleNames(service));
		assertEquals(List.of("interface ge-0/0/1.100"), entry(service, 0, "conditions"));
		// The interface rule holds two regex conditions, vlan-id and address. Filters and policers
		// each join input and output with ;\s*.
		assertEquals(List.of(regexCondition("ge-0/0/1" + ANY + "unit 100" + ANY + "vlan-id 100"),
				regexCondition("ge-0/0/1" + ANY + "unit 100" + ANY + "address 10.0.0.1/30")), entry(service, 1, "conditions"));
		assertEquals(List.of(regexCondition("ge-0/0/1" + ANY + "unit 100" + ANY + JuniperConstants.FILTER_PATTERN + "input IN-F;\\s*output OUT-F")),
				entry(service, 2, "conditions"));
		assertEquals(List.of(regexCondition("ge-0/0/1" + ANY + "unit 100" + ANY + JuniperConstants.POLICER_PATTERN + "input IN-P;\\s*output OUT-P")),
				entry(service, 3, "conditions"));
		// The interface rule starts at the interface block alone, with no unit block.
		assertEquals(JuniperConstants.L3_INTERFACE_BLOCK.replace("<if_Name>", "ge-0/0/1"), service.getRuleMap()[1].get("start_pattern"));
		// Only the VRF key is collected.
		assertEquals(List.of("HPSA_VPN_VRF_V1_1"), keyList);
	}

	@Test
	void changedCommunitiesFiltersAndPolicersModifyTheirRules() {
		List<NaPolicyObject> communities = analyse(config(
				"set policy-options policy-statement V1-exp term t1 then accept community add V1-new",
				"delete policy-options policy-statement V1-exp term t1 then community add V1-old",
				"set policy-options policy-statement V1-imp term t1 from community V1-new",
				"delete policy-options policy-statement V1-imp term t1 from community V1-old"));
		assertEquals(List.of("MODIFY_CONDITION HPSA_VPN_VRF_V1_1 HPSA_VPN_VRF_V1_1_EXP_VRF_RULE",
				"MODIFY_CONDITION HPSA_VPN_VRF_V1_1 HPSA_VPN_VRF_V1_1_IMP_VRF_RULE"), summary(communities));
		// Each pair of set and delete lines fills one slot: the deleted value as old and the set
		// value as new, in the same form as that rule's conditions.
		assertEquals(List.of("community add V1-old"), entry(communities.get(0), 0, "oldCondition"));
		assertEquals(List.of("community add V1-new"), entry(communities.get(0), 0, "newCondition"));
		assertEquals(List.of("V1-old"), entry(communities.get(1), 0, "oldCondition"));
		assertEquals(List.of("V1-new"), entry(communities.get(1), 0, "newCondition"));

		// an export change alone names the VRF from its policy statement
		assertEquals(List.of("MODIFY_CONDITION HPSA_VPN_VRF_V1_1 HPSA_VPN_VRF_V1_1_EXP_VRF_RULE"), summary(analyse(config(
				"set policy-options policy-statement V1-exp term t1 then accept community add V1-new"))));

		List<NaPolicyObject> qos = analyse(config(
				"set interfaces ge-0/0/1 unit 100 family inet filter input IN-F2",
				"set interfaces ge-0/0/1 unit 100 family inet filter output OUT-F2",
				"delete interfaces ge-0/0/1 unit 100 family inet filter",
				"set interfaces ge-0/0/1 unit 100 family inet policer input IN-P2",
				"set interfaces ge-0/0/1 unit 100 family inet policer output OUT-P2",
				"delete interfaces ge-0/0/1 unit 100 family inet policer"));
		assertEquals(List.of("MODIFY_CONDITION HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_QOS_RULE",
				"MODIFY_CONDITION HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE"), summary(qos));
		// Deleting the filter becomes a broad old condition, not wrapped as a Condition, that
		// matches any filter setting on the unit. The new condition joins both new filters.
		assertEquals(List.of("ge-0/0/1" + ANY + "unit 100" + ANY + "filter(.*)"), entry(qos.get(0), 0, "oldCondition"));
		assertEquals(List.of("ge-0/0/1" + ANY + "unit 100" + ANY + JuniperConstants.FILTER_PATTERN + "input IN-F2;\\s*output OUT-F2"),
				entry(qos.get(0), 0, "newCondition"));
		// The policer's old condition matches on the bare number 100 rather than on "unit 100".
		assertEquals(List.of("ge-0/0/1" + ANY + "100" + ANY + "policer(.*)"), entry(qos.get(1), 0, "oldCondition"));
	}

	@Test
	void unequalCommunityChangesKeepTheEmptyPlaceholders() {
		List<NaPolicyObject> requests = analyse(config(
				"set policy-options policy-statement V1-exp term t1 then accept community add V1-a",
				"set policy-options policy-statement V1-exp term t2 then accept community add V1-b",
				"delete policy-options policy-statement V1-exp term t1 then community add V1-old"));
		// One delete and two sets give three slots. The removal comes first, paired with an empty
		// new entry, and then each addition, paired with an empty old entry.
		assertEquals(List.of("community add V1-old", "", ""), entry(requests.get(0), 0, "oldCondition"));
		assertEquals(List.of("", "community add V1-a", "community add V1-b"), entry(requests.get(0), 0, "newCondition"));

		// a removal with nothing added modifies nothing
		assertEquals(List.of(), summary(analyse(config("set system host-name pe1",
				"delete policy-options policy-statement V1-exp term t1 then community add V1-old"))));
	}

	@Test
	void deletedUnitAndRoutingInstanceRemoveBothPolicies() {
		// Deleting the unit removes the service policy and deleting the routing instance removes
		// the VRF policy, in the order of the delete lines.
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1", "REMOVE_POLICY HPSA_VPN_VRF_V1_1"),
				summary(analyse(config("delete interfaces ge-0/0/1 unit 100", "delete routing-instances V1"))));

		// Deleting only the interface from the routing instance removes the service policy's VRF
		// rule.
		assertEquals(List.of("REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_VRF_RULE"),
				summary(analyse(config("delete routing-instances V1 interface ge-0/0/1.100"))));
	}
}
