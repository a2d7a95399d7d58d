/*
 * Checks CiscoL3VPNPolicy. An ip vrf block yields an HPSA_VPN_VRF policy with one VRF_RULE, and
 * the interface blocks yield an HPSA_VPN_SERVICEID policy with VRF, INTERFACE and QOS rules. Other
 * tests cover removals, changes to an existing VRF or interface, and where a VRF block's rule
 * starts and stops.
 */
package com.hp.ov.activator.vpn.na;

import static com.hp.ov.activator.vpn.na.Requests.config;
import static com.hp.ov.activator.vpn.na.Requests.entry;
import static com.hp.ov.activator.vpn.na.Requests.ruleNames;
import static com.hp.ov.activator.vpn.na.Requests.summary;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CiscoL3VPNPolicyTest {

	/**
	 * JUnit's default lifecycle gives each test a fresh, empty list, which getNaPoliciesRequest
	 * fills.
	 */
	private final ArrayList keyList = new ArrayList();

	private List<NaPolicyObject> analyse(String config) {
		return new CiscoL3VPNPolicy(config, "1000", "1", new WFContext()).getNaPoliciesRequest(keyList);
	}

	@Test
	void newVrfAndServiceGiveTwoPolicies() {
		List<NaPolicyObject> requests = analyse(config(
				"ip vrf V1", "rd 100:1", "route-target export 100:1", "exit",
				"interface FastEthernet0/1.100", "ip vrf forwarding V1", "ip address 10.0.0.1 255.255.255.252",
				"no shutdown", "exit",
				"interface FastEthernet0/1.100", "service-policy input IN", "service-policy output OUT", "exit"));

		assertEquals(List.of("ADD_POLICY HPSA_VPN_VRF_V1_1", "ADD_POLICY HPSA_VPN_SERVICEID_1000_1"), summary(requests));
		assertEquals(List.of("HPSA_VPN_VRF_V1_1_VRF_RULE"), ruleNames(requests.get(0)));
		// The VRF conditions are the body lines, without the "ip vrf" header, and the rule ends at
		// "!".
		assertEquals(List.of("rd 100:1", "route-target export 100:1"), entry(requests.get(0), 0, "conditions"));
		assertEquals("!", requests.get(0).getRuleMap()[0].get("end_pattern"));
		NaPolicyObject service = requests.get(1);
		// The interface block splits into two rules: "ip vrf forwarding" becomes VRF_RULE and the
		// address becomes INTERFACE_RULE. "no shutdown" becomes no condition.
		assertEquals(List.of("HPSA_VPN_SERVICEID_1000_1_VRF_RULE", "HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE",
				"HPSA_VPN_SERVICEID_1000_1_QOS_RULE"), ruleNames(service));
		assertEquals(List.of("ip vrf forwarding V1"), entry(service, 0, "conditions"));
		assertEquals(List.of("ip address 10.0.0.1 255.255.255.252"), entry(service, 1, "conditions"));
		assertEquals(List.of("service-policy input IN", "service-policy output OUT"), entry(service, 2, "conditions"));
		assertEquals("interface FastEthernet0/1.100", service.getRuleMap()[1].get("start_pattern"));
		// Only the VRF policy's key is collected, not the service policy's.
		assertEquals(List.of("HPSA_VPN_VRF_V1_1"), keyList);
	}

	/**
	 * Removing a loopback interface yields no request, so the service policy stays.
	 */
	@Test
	void loopbackRemovalKeepsTheService() {
		assertEquals(List.of(), summary(analyse(config("no interface Loopback100"))));
	}

	@Test
	void vrfChangeWithoutRdModifiesTheVrfRule() {
		List<NaPolicyObject> requests = analyse(config("ip vrf V1", "route-target import 100:2", "exit"));

		// With no rd line, the block is handled as a change to an existing VRF. It gives a
		// MODIFY_CONDITION with an empty old condition, not the ADD_POLICY of the first test,
		// where rd is present.
		assertEquals(List.of("MODIFY_CONDITION HPSA_VPN_VRF_V1_1 HPSA_VPN_VRF_V1_1_VRF_RULE"), summary(requests));
		assertEquals(List.of(""), entry(requests.get(0), 0, "oldCondition"));
		assertEquals(List.of("route-target import 100:2"), entry(requests.get(0), 0, "newCondition"));
	}

	/**
	 * assertTimeoutPreemptively runs the analysis on another thread and fails after ten seconds. A
	 * search that never stops at "end" therefore fails the test instead of hanging it.
	 */
	@Test
	void vrfRuleIsCutFromItsOwnBlockUpToExit() {
		// a) the rule ends at an exit: an "end" alone gives no rule, and the search ends
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertEquals(List.of(),
				summary(analyse(config("ip vrf V1", "rd 100:1", "route-target export 100:1", "end")))));

		// b) the last definition wins, with its own block
		List<NaPolicyObject> requests = analyse(config(
				"ip vrf V1", "rd 100:1", "route-target export 100:1", "exit",
				"ip vrf V2", "rd 100:2", "route-target export 100:2", "exit"));
		// Only V2 gets a policy, although V1's block is closed by its own exit.
		assertEquals(List.of("ADD_POLICY HPSA_VPN_VRF_V2_1"), summary(requests));
		assertEquals(List.of("rd 100:2", "route-target export 100:2"), entry(requests.get(0), 0, "conditions"));

		// c) a removed interface and vrf: the removals alone, no VRF request built from "no ip vrf"
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_VRF_V1_1", "REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1"),
				summary(analyse(config("no interface FastEthernet0/1.100", "no ip vrf V1"))));
	}

	@Test
	void interfaceMovedToAnotherVrf() {
		List<NaPolicyObject> requests = analyse(config(
				"interface FastEthernet0/1.100", "no ip vrf forwarding V1", "exit",
				"interface FastEthernet0/1.100", "ip vrf forwarding V2", "ip address 10.0.0.5 255.255.255.252", "exit"));

		// Moving the interface gives three requests on the service policy. The old VRF_RULE is
		// removed and added again with the new forwarding line, and the address change modifies
		// INTERFACE_RULE; the old condition is a regex matching any ip address line.
		assertEquals(List.of(
				"REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_VRF_RULE",
				"ADD_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_VRF_RULE",
				"MODIFY_CONDITION HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE"), summary(requests));
		assertEquals(List.of("ip vrf forwarding V2"), entry(requests.get(1), 0, "conditions"));
		assertEquals(List.of("ip address.*"), entry(requests.get(2), 0, "oldCondition"));
		assertEquals(List.of("ip address 10.0.0.5 255.255.255.252"), entry(requests.get(2), 0, "newCondition"));
	}

	@Test
	void qosRemovedAndReplaced() {
		List<NaPolicyObject> requests = analyse(config(
				"interface FastEthernet0/1.100", "no service-policy output OUT", "no service-policy input IN", "exit",
				"interface FastEthernet0/1.100", "service-policy input IN2", "service-policy output OUT2", "exit"));

		// Removing both service-policy lines and adding new ones gives a REMOVE_RULE and then an
		// ADD_RULE of QOS_RULE, not a MODIFY_CONDITION.
		assertEquals(List.of("REMOVE_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_QOS_RULE",
				"ADD_RULE HPSA_VPN_SERVICEID_1000_1 HPSA_VPN_SERVICEID_1000_1_QOS_RULE"), summary(requests));
		assertEquals(List.of("service-policy input IN2", "service-policy output OUT2"), entry(requests.get(1), 0, "conditions"));
	}
}
