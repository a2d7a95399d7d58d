/*
 * Checks that properties files found through the MWFM_ETC system property replace pattern fields
 * used by the Cisco and Juniper policy classes. The test writes cisco.properties and
 * juniper.properties under a temporary folder and sets the property once before the test. It then
 * reads the changed end patterns and conditions back from real requests.
 */
package com.hp.ov.activator.vpn.na;

import static com.hp.ov.activator.vpn.na.Requests.config;
import static com.hp.ov.activator.vpn.na.Requests.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs in a JVM of its own (surefire reuseForks false): the overrides change the process-wide
 * pattern fields.
 */
class PatternOverrideTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void writeOverrides() throws Exception {
		Path folder = Files.createDirectories(dir.resolve("solutions/SAVPN/etc/config/na_liaison"));
		Files.writeString(folder.resolve("cisco.properties"), "com.hp.ov.activator.vpn.na.cisco.CISCO_SEPARATOR=#\n");
		// The doubled escape leaves protocols \\{ in the file, which Properties loading reads as
		// protocols \{, the value asserted below.
		Files.writeString(folder.resolve("juniper.properties"),
				"com.hp.ov.activator.vpn.na.juniper.VRF_RULE_END_PATTERN=protocols \\\\{\n"
						+ "com.hp.ov.activator.vpn.na.juniper.L3_VRF_RD_VALUE=4\n");
		// The property names an etc folder beside the solutions folder, not the folder the files
		// were written into.
		System.setProperty("MWFM_ETC", dir.resolve("etc").toString());
	}

	@Test
	void propertiesFilesReplaceThePatternFields() {
		List<NaPolicyObject> cisco = new CiscoL3VPNPolicy(config(
				"ip vrf V1", "rd 100:1", "exit",
				"interface FastEthernet0/1.100", "ip vrf forwarding V1", "ip address 10.0.0.1 255.255.255.252", "no shutdown", "exit"),
				"1000", "1", new WFContext()).getNaPoliciesRequest(new ArrayList());
		assertEquals(3, cisco.size());
		for (NaPolicyObject request : cisco)
			for (Map rule : request.getRuleMap())
				assertEquals("#", rule.get("end_pattern"));

		List<NaPolicyObject> juniper = new JuniperL3VPNPolicy(config(
				"set routing-instances V1 instance-type vrf route-distinguisher 100:1"),
				"1000", "1", new WFContext()).getNaPoliciesRequest(new ArrayList());
		assertEquals("protocols \\{", juniper.get(0).getRuleMap()[0].get("end_pattern"));
		// With L3_VRF_RD_VALUE overridden, the conditions come out as listed here instead of the
		// four lines JuniperL3VPNPolicyTest expects.
		assertEquals(List.of("instance-type vrf;", "100:1;", ";", ";"), entry(juniper.get(0), 0, "conditions"));
	}
}
