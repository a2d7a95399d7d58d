/*
 * Checks CiscoL2VPWSPolicy. Interface blocks with an xconnect yield one HPSA_VPN_SERVICEID policy
 * with interface and QoS rules. A shutdown, a removed frame-relay DLCI or a removed xconnect
 * decides whether the service is removed or nothing is returned.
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

class CiscoL2VPWSPolicyTest {

	private List<NaPolicyObject> analyse(String config) {
		// A fresh key list is made for each call, and these tests never read it.
		return new CiscoL2VPWSPolicy(config, "1000", "1", new WFContext()).getNaPoliciesRequest(new ArrayList());
	}

	@Test
	void interfaceWithXconnectAndServicePolicyGiveOnePolicy() {
		List<NaPolicyObject> requests = analyse(config(
				"interface FastEthernet0/0", "description port-1000", "no ip address", "duplex full",
				"xconnect 10.0.0.2 1000 encapsulation mpls", "exit",
				"interface FastEthernet0/0", "service-policy input IN-POLICY", "end"));

		assertEquals(List.of("ADD_POLICY HPSA_VPN_SERVICEID_1000_1"), summary(requests));
		assertEquals(List.of("HPSA_VPN_SERVICEID_1000_1_INTERFACE_RULE", "HPSA_VPN_SERVICEID_1000_1_QOS_RULE"),
				ruleNames(requests.get(0)));
		// Only "duplex full" and the xconnect become conditions; the description and "no ip
		// address" lines do not. The rule starts at the interface line itself.
		assertEquals(List.of("duplex full", "xconnect 10.0.0.2 1000 encapsulation mpls"), entry(requests.get(0), 0, "conditions"));
		assertEquals("interface FastEthernet0/0", requests.get(0).getRuleMap()[0].get("start_pattern"));
		assertEquals(List.of("service-policy input IN-POLICY"), entry(requests.get(0), 1, "conditions"));
	}

	@Test
	void shutdownOrFrameRelayRemovalRemovesTheServiceUnlessNoShutFollows() {
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1"),
				summary(analyse(config("interface FastEthernet0/0", "shutdown"))));
		assertEquals(List.of("REMOVE_POLICY HPSA_VPN_SERVICEID_1000_1"),
				summary(analyse(config("interface Serial0/0", "no frame-relay interface-dlci 100"))));
		// A later "no shutdown" in the same block cancels the removal, so no request remains.
		assertEquals(List.of(), summary(analyse(config("interface FastEthernet0/0", "shutdown", "no shutdown"))));
	}

	@Test
	void removedXconnectGivesNoPolicy() {
		// The removed xconnect suppresses the policy entirely, even the service-policy in the
		// second block.
		assertEquals(List.of(), summary(analyse(config(
				"interface FastEthernet0/0", "description port-1000", "no xconnect 10.0.0.2 1000", "exit",
				"interface FastEthernet0/0", "service-policy input IN-POLICY", "end"))));
	}
}
