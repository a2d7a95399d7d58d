/*
 * Checks Utils by calling getConditionlist on sample configurations and by counting the condition
 * headers that main prints to a captured standard output.
 */
package com.hp.ov.activator.vpn.na;

import static com.hp.ov.activator.vpn.na.Requests.regexCondition;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void conditionListDropsIgnoredLinesAndKeepsTheEmptyMarker() {
		// Of these lines only the rd line, the marker, which comes back as "", and the trimmed
		// route-target line are kept.
		String conf = "rd 100:1\r\n\r\nvrrp 1 ip 10.0.0.9\r\nexit\r\ndescription link\r\nno shutdown\r\nshutdown\r\n"
				+ Utils.EMPTY_CONDITION + "\r\n  route-target export 100:1  ";

		assertArrayEquals(new String[] { "rd 100:1", "", "route-target export 100:1" }, Utils.getConditionlist(conf, "\n"));
		// Passing true wraps each kept entry with regexCondition.
		assertArrayEquals(new String[] { regexCondition("rd 100:1"), regexCondition("") },
				Utils.getConditionlist("rd 100:1###HPSA_VPN_EMPTY###", "###", true));
	}

	@Test
	void mainPrintsFourConditionsFromItsSevenLines() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Utils.main(new String[0]);
		} finally {
			// Restoring in finally keeps other tests printing to the real stream even if main
			// throws.
			System.setOut(out);
		}
		assertEquals(4, printed.toString().lines().filter(line -> line.matches(" Condition \\d+ ::")).count());
	}
}
