/*
 * Stand-in for the workflow host's context, which is not part of this library: the host hands its
 * own context to the policy classes. This one only prints each log message with its level, errors
 * on System.err.
 */
package com.hp.ov.activator.mwfm.component;

public class WFContext {

	public void logInfo(String message) {
		System.out.println("INFO " + message);
	}

	public void logDebug(String message) {
		System.out.println("DEBUG " + message);
	}

	public void logDebug2(String message) {
		System.out.println("DEBUG2 " + message);
	}

	public void logError(String message) {
		System.err.println("ERROR " + message);
	}
}
