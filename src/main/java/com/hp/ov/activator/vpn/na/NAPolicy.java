package com.hp.ov.activator.vpn.na;

import java.util.ArrayList;

/**
 * Implemented by the device policy classes; provides
 * the policy requests that will be passed to the NA.
 *
 */

public interface NAPolicy {

	/**
	 * Returns deletes and adds together, and fills keyList with the names of added policies.
	 */
	public ArrayList<NaPolicyObject> getNaPoliciesRequest(ArrayList keyList);
	
	public ArrayList<NaPolicyObject> getAddRequests(ArrayList keyList);
	
	public ArrayList<NaPolicyObject> getDeleteRequests();
	
}
