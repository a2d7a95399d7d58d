package com.hp.ov.activator.vpn.na;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Test helpers: the config as the host hands it on, and the requests read back.
 */
final class Requests {

	private Requests() {
	}

	/** Each line trimmed and the lines joined with "\r\n", as the host and each main do. */
	static String config(String... lines) {
		StringBuilder conf = new StringBuilder();
		for (String line : lines)
			conf.append(line.trim()).append("\r\n");
		return conf.toString();
	}

	/** "ACTION policy" or "ACTION policy rule" for each request, in order. */
	static List<String> summary(List<NaPolicyObject> requests) {
		List<String> lines = new ArrayList<>();
		for (NaPolicyObject request : requests)
			lines.add((request.getActionName() + " " + request.getPolicyName() + " " + request.getRuleName()).trim());
		return lines;
	}

	/** The rule names of one request, in order. */
	static List<Object> ruleNames(NaPolicyObject request) {
		List<Object> names = new ArrayList<>();
		for (Map rule : request.getRuleMap())
			names.add(rule.get(Utils.RULE_NAME));
		return names;
	}

	/** A String[] entry of a rule map (conditions, oldCondition, newCondition) as a list. */
	static List<String> entry(NaPolicyObject request, int rule, String key) {
		return Arrays.asList((String[]) request.getRuleMap()[rule].get(key));
	}

	/** A condition line as getConditionlist wraps it with regex on. */
	static String regexCondition(String line) {
		return "<Condition useregexp=\"true\" exactorder=\"true\"> \n<Operand> \n<Line>" + line + "</Line>\n</Operand>\n</Condition>\n";
	}
}
