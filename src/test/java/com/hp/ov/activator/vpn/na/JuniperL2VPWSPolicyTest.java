/*
 * Checks JuniperL2VPWSPolicy. The set lines of a ccc unit yield one HPSA_VPN_SERVICEID policy with
 * interface, QoS and rate-limit rules, whose conditions take the form of Requests.regexCondition.
 * A disabled unit or a delete narrows that policy or removes it.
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

class JuniperL2VPWSPolicyTest {

	private static final String ANY = JuniperConstants.GENERIC_PATTERN;

	private final ArrayList keyList = new ArrayList();

	private List<NaPolicyObject> analyse(String config) {
		return new JuniperL2VPWSPolicy(config, "1000", "1", new WFContext()).getNaPoliciesRequest(keyList);
	}

	@Test
	void unitWithVlanFilterAndPolicerGivesOnePolicy() {
		List<NaPolicyObject> requests = analyse(config(
				"set interfaces ge-0/0/3 vlan-tagging",
				"set interfaces ge-0/0/3 encapsulation vlan-ccc",
				"set interfaces ge-0/0/3 unit 300 encapsulation vlan-ccc",
				"set interfaces ge-0/0/3 unit 300 vlan-id 300",
				"set interfaces ge-0/0/3 unit 300 family ccc filter input F1",
				"set interfaces ge-0/0/3 unit 300 family ccc policer input P1"));

		assertEquals(List.of("ADD_POLICY HPSA_VPN_SERVICEID_1000_1"), summary(requests));
		NaPolicyObject service = requests.get(0);
		assertEquals(List.of("HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE", "HPSA_VPN_SERVICEID_1000_1_QOS_RULE",
				"HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE"), ruleNames(service));
		// Only the vlan-id, in parentheses, makes up the interface condition; the port's
		// vlan-tagging and encapsulation lines are left out. The rule starts at the VPWS interface
		// and unit blocks.
		assertEquals(List.of(regexCondition("ge-0/0/3" + ANY + "unit 300" + ANY + "(vlan-id 300)")), entry(service, 0, "conditions"));
		assertEquals(JuniperConstants.VPWS_INTERFACE_BLOCK.replace("<if_Name>", "ge-0/0/3")
				+ JuniperConstants.VPWS_UNIT_BLOCK.replace("<unit>", "unit 300"), service.getRuleMap()[0].get("start_pattern"));
		// The filter becomes the QoS condition and the policer the rate-limit condition, each
		// after its own JuniperConstants prefix.
		assertEquals(List.of(regexCondition("ge-0/0/3" + ANY + "unit 300" + ANY + JuniperConstants.FILTER_PATTERN + "input F1")),
				entry(service, 1, "conditions"));
		assertEquals(List.of(regexCondition("ge-0/0/3" + ANY + "unit 300" + ANY + JuniperConstants.POLICER_PATTERN + "input P1")),
				entry(service, 2, "conditions"));
		// The rate-limit rule ends at the VPWS service end pattern.
		assertEquals(JuniperConstants.VPWS_SERVICE_ENDPATTERN, service.getRuleMap()[2].get("end_pattern"));
		// The service key is collected, since no VRF or VFI policy is made here.
		assertEquals(List.of("HPSA_VPN_SERVICEID_1000_1"), keyList);
	}

	@Test
	void disabledUnitLeavesOnlyTheRateLimitRule() {
		List<NaPolicyObject> requests = analyse(config(
				"set interfaces ge-0/0/3 unit 300 disable",
				"set interfaces ge-0/0/3.300 family ccc policer input P1"));

		// A disabled unit adds no interface rule and no key. The policer, given in the dotted
		// ge-0/0/3.300 form, adds only the rate-limit rule, whose condition spells the unit " unit
		// 300" with a leading space.
		assertEquals(List.of("ADD_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE"), summary(requests));
		assertEquals(List.of(regexCondition("ge-0/0/3" + ANY + " unit 300" + ANY + JuniperConstants.POLICER_PATTERN + "input P1")),
				entry(requests.get(0), 0, "conditions"));
		assertEquals(List.of(), keyList);
	}

	@Test
	void deletedUnitRemovesThePolicyAndDeletedPolicerItsRule() {
		// Deleting the unit removes the policy, while deleting only its policer removes just the
		// rate-limit rule.
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1"),
				summary(analyse(config("delete interfaces ge-0/0/3 unit 300"))));
		assertEquals(List.of("REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE"),
				summary(analyse(config("delete interfaces ge-0/0/3.300 family ccc policer input"))));
	}
}
