/*
 * Checks JuniperL2VPNPolicy on set and delete lines. A vpls routing instance yields an
 * HPSA_VPN_VFI policy. The unit's interface, class-of-service and policer lines yield an
 * HPSA_VPN_SERVICEID policy with VFI, INTERFACE, QOS and RATELIMIT rules; the last three hold
 * regex conditions built from JuniperConstants patterns and wrapped as in Requests.regexCondition.
 * Deletes give REMOVE_POLICY or REMOVE_RULE.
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

class JuniperL2VPNPolicyTest {

	/**
	 * This is the gap pattern that the regex conditions put between the interface name, the unit
	 * and the setting.
	 */
	private static final String ANY = JuniperConstants.GENERIC_PATTERN;

	private final ArrayList keyList = new ArrayList();

	private List<NaPolicyObject> analyse(String config) {
		return new JuniperL2VPNPolicy(config, "1000", "1", new WFContext()).getNaPoliciesRequest(keyList);
	}

	@Test
	void newVplsInstanceAndServiceGiveTwoPolicies() {
		List<NaPolicyObject> requests = analyse(config(
				"set routing-instances VPLS1 instance-type vpls route-distinguisher 100:1",
				"set routing-instances VPLS1 vrf-target target:100:1",
				"set routing-instances VPLS1 interface ge-0/0/2.200",
				"set interfaces ge-0/0/2 vlan-tagging encapsulation vlan-vpls unit 200 encapsulation vlan-vpls vlan-id 200",
				"set class-of-service interfaces ge-0/0/2 unit 200 classifiers ieee-802.1 CL1",
				"set interfaces ge-0/0/2 unit 200 family vpls policer input IN-P",
				"set interfaces ge-0/0/2 unit 200 family vpls policer output OUT-P"));

		assertEquals(List.of("ADD_POLICY HPSA_VPN_VFI_VPLS1_1", "ADD_POLICY HPSA_VPN_SERVICEID_1000_1"), summary(requests));
		assertEquals(List.of("HPSA_VPN_VFI_VPLS1_1_VFI_RULE"), ruleNames(requests.get(0)));
		// The first set line splits into instance-type and route-distinguisher, and vrf-target
		// follows as a third condition.
		assertEquals(List.of("instance-type vpls", "route-distinguisher 100:1", "vrf-target target:100:1"),
				entry(requests.get(0), 0, "conditions"));

		NaPolicyObject service = requests.get(1);
		assertEquals(List.of("HPSA_VPN_SERVICEID_1000_1_VFI_RULE", "HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE",
				"HPSA_VPN_SERVICEID_1000_1_QOS_RULE", "HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE"), ruleNames(service));
		assertEquals(List.of("interface ge-0/0/2.200"), entry(service, 0, "conditions"));
		// The unit's encapsulation and vlan-id are joined with ;\s* after the interface and unit.
		// The port-level vlan-tagging and encapsulation on the same line are not part of the
		// condition.
		assertEquals(List.of(regexCondition("ge-0/0/2" + ANY + "unit 200" + ANY + "encapsulation vlan-vpls;\\s*vlan-id 200")),
				entry(service, 1, "conditions"));
		// The interface and rate-limit rules start at the unit's block followed by its
		// description, built from the same JuniperConstants templates.
		String unitBlock = JuniperConstants.L2_INTERFACE_BLOCK.replace("<if_Name>", "ge-0/0/2")
				+ JuniperConstants.L2_UNIT_BLOCK.replace("<unit>", "unit 200") + "\\s*description";
		assertEquals(unitBlock, service.getRuleMap()[1].get("start_pattern"));
		// The classifier condition puts L2_CLASSIFIER right after the unit, with no gap pattern.
		assertEquals(List.of(regexCondition("ge-0/0/2" + ANY + "unit 200" + JuniperConstants.L2_CLASSIFIER + "ieee-802.1 CL1")),
				entry(service, 2, "conditions"));
		// The input and output policers are grouped in parentheses and joined like the unit's
		// settings.
		assertEquals(List.of(regexCondition("ge-0/0/2" + ANY + "unit 200" + ANY + "(input IN-P;\\s*output OUT-P)")),
				entry(service, 3, "conditions"));
		assertEquals(unitBlock, service.getRuleMap()[3].get("start_pattern"));
		// Only the VFI policy's key is collected.
		assertEquals(List.of("HPSA_VPN_VFI_VPLS1_1"), keyList);
	}

	/**
	 * A port-level encapsulation with no unit adds just the interface rule to the service policy.
	 * That rule starts at the interface block's description, with no unit block.
	 */
	@Test
	void untaggedPortIsMatchedAtItsDescription() {
		List<NaPolicyObject> requests = analyse(config("set interfaces ge-0/0/2 encapsulation ethernet-vpls"));

		assertEquals(List.of("ADD_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE"), summary(requests));
		assertEquals(List.of(regexCondition("ge-0/0/2" + ANY + "encapsulation ethernet-vpls")), entry(requests.get(0), 0, "conditions"));
		assertEquals(JuniperConstants.L2_INTERFACE_BLOCK.replace("<if_Name>", "ge-0/0/2") + "\\s*description",
				requests.get(0).getRuleMap()[0].get("start_pattern"));
	}

	/**
	 * With no output policer, the parenthesised group holds the input alone.
	 */
	@Test
	void inputPolicerAloneIsTheWholeRateLimitCondition() {
		List<NaPolicyObject> requests = analyse(config("set interfaces ge-0/0/2 unit 200 family vpls policer input IN-P"));

		assertEquals(List.of("ADD_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE"), summary(requests));
		assertEquals(List.of(regexCondition("ge-0/0/2" + ANY + "unit 200" + ANY + "(input IN-P)")), entry(requests.get(0), 0, "conditions"));
	}

	@Test
	void deletesRemoveTheServiceOrItsRules() {
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1", "REMOVE_POLICY HPSA_VPN_VFI_VPLS1_1"),
				summary(analyse(config("delete interfaces ge-0/0/2 unit 200", "delete routing-instances VPLS1"))));
		// Deleting the whole interface, not just its unit, also removes the service policy.
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1"), summary(analyse(config("delete interfaces ge-0/0/2"))));

		// Partial deletes remove single rules, in the order of the delete lines.
		assertEquals(List.of("REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_QOS_RULE",
				"REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_RATELIMIT_RULE",
				"REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_VFI_RULE"), summary(analyse(config(
				"delete class-of-service interfaces ge-0/0/2 unit 200 classifiers",
				"delete interfaces ge-0/0/2 unit 200 family vpls policer",
				"delete routing-instances VPLS1 interface ge-0/0/2.200"))));
	}
}
