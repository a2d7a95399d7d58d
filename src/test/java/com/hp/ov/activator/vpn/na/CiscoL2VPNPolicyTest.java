/*
 * Checks CiscoL2VPNPolicy against small Cisco configs built with Requests.config, comparing
 * request summaries, rule names and the String[] entries of chosen rule maps. A vfi block yields
 * an HPSA_VPN_VFI policy and the interface vlan blocks an HPSA_VPN_SERVICEID policy. Removed
 * blocks give REMOVE_POLICY or REMOVE_RULE, and neighbor edits under a VFI give MODIFY_CONDITION.
 */
package com.hp.ov.activator.vpn.na;

import static com.hp.ov.activator.vpn.na.Requests.config;
import static com.hp.ov.activator.vpn.na.Requests.entry;
import static com.hp.ov.activator.vpn.na.Requests.ruleNames;
import static com.hp.ov.activator.vpn.na.Requests.summary;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CiscoL2VPNPolicyTest {

	/**
	 * JUnit makes a new instance for each test, so the list starts empty each time. The policy
	 * appends the name of each policy it adds.
	 */
	private final ArrayList keyList = new ArrayList();

	/**
	 * "1000" shows up in every name as SERVICEID_1000, and "1" as the trailing _1 on both service
	 * and VFI names.
	 */
	private List<NaPolicyObject> analyse(String config) {
		return new CiscoL2VPNPolicy(config, "1000", "1", new WFContext()).getNaPoliciesRequest(keyList);
	}

	@Test
	void newVfiAndServiceGiveTwoPolicies() {
		List<NaPolicyObject> requests = analyse(config(
				"l2 vfi VFI1 manual", "vpn id 100", "neighbor 10.0.0.2 encapsulation mpls", "exit",
				"interface vlan 100", "xconnect vfi VFI1", "exit",
				"interface vlan 100", "service-policy input IN", "service-policy output OUT", "exit"));

		// Both vlan 100 blocks fold into one service policy, listed after the VFI policy:
		// INTERFACE_RULE comes from the xconnect line and QOS_RULE from the service-policy lines.
		assertEquals(List.of("ADD_POLICY HPSA_VPN_VFI_VFI1_1", "ADD_POLICY HPSA_VPN_SERVICEID_1000_1"), summary(requests));
		assertEquals(List.of("HPSA_VPN_VFI_VFI1_1_VFI_RULE"), ruleNames(requests.get(0)));
		assertEquals(List.of("vpn id 100", "neighbor 10.0.0.2 encapsulation mpls"), entry(requests.get(0), 0, "conditions"));
		assertEquals(List.of("HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE", "HPSA_VPN_SERVICEID_1000_1_QOS_RULE"),
				ruleNames(requests.get(1)));
		assertEquals(List.of("xconnect vfi VFI1"), entry(requests.get(1), 0, "conditions"));
		assertEquals(List.of("service-policy input IN", "service-policy output OUT"), entry(requests.get(1), 1, "conditions"));
		assertEquals(List.of("HPSA_VPN_VFI_VFI1_1", "HPSA_VPN_SERVICEID_1000_1"), keyList);
	}

	@Test
	void removedVlanAndVfiWithNoExitGiveTheRemovals() {
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1", "REMOVE_POLICY HPSA_VPN_VFI_VFI1_1"),
				summary(analyse(config("no interface vlan 100", "no l2 vfi VFI1 manual"))));
	}

	@Test
	void neighborAddedOrRemovedUnderAnExistingVfi() {
		List<NaPolicyObject> added = analyse(config("l2 vfi VFI1 manual", "neighbor 10.0.0.3 encapsulation mpls", "exit"));
		assertEquals(List.of("MODIFY_CONDITION HPSA_VPN_VFI_VFI1_1 HPSA_VPN_VFI_VFI1_1_VFI_RULE"), summary(added));
		// An added neighbor pairs an empty old condition with the new line. A removed one becomes
		// an old-condition regex matching that neighbor with any tail, with an empty new
		// condition.
		assertEquals(List.of(""), entry(added.get(0), 0, "oldCondition"));
		assertEquals(List.of("neighbor 10.0.0.3 encapsulation mpls"), entry(added.get(0), 0, "newCondition"));

		List<NaPolicyObject> removed = analyse(config("l2 vfi VFI1 manual", "no neighbor 10.0.0.2", "exit"));
		assertEquals(List.of("MODIFY_CONDITION HPSA_VPN_VFI_VFI1_1 HPSA_VPN_VFI_VFI1_1_VFI_RULE"), summary(removed));
		assertEquals(List.of("\\s*neighbor 10.0.0.2(.*)"), entry(removed.get(0), 0, "oldCondition"));
		assertEquals(List.of(""), entry(removed.get(0), 0, "newCondition"));

		List<NaPolicyObject> both = analyse(config("l2 vfi VFI1 manual", "no neighbor 10.0.0.2", "exit",
				"l2 vfi VFI1 manual", "neighbor 10.0.0.3 encapsulation mpls", "exit"));
		// Both blocks merge into one request whose old and new arrays run in parallel, one slot
		// per change in config order.
		assertEquals(List.of("\\s*neighbor 10.0.0.2(.*)", ""), entry(both.get(0), 0, "oldCondition"));
		assertEquals(List.of("", "neighbor 10.0.0.3 encapsulation mpls"), entry(both.get(0), 0, "newCondition"));
	}

	@Test
	void qosRemovedAndNoXconnectGiveNoInterfaceRule() {
		// Removing both service-policy lines drops the whole QoS rule instead of modifying it.
		assertEquals(List.of("REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_QOS_RULE"), summary(analyse(config(
				"interface vlan 100", "no service-policy output OUT", "no service-policy input IN", "exit"))));

		assertEquals(List.of(), summary(analyse(config("interface vlan 100", "no xconnect vfi VFI1", "exit"))));
	}
}
