/*
 * Does the workflow host's part for one configuration file: reads it, trims each line and joins
 * the lines with "\r\n", builds the named policy class and prints the requests it returns.
 *
 *   java -cp target/classes examples/NaPolicyRequest.java <PolicyClass> <configFile> <serviceId> <neId>
 */
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.vpn.na.NAPolicy;
import com.hp.ov.activator.vpn.na.NaPolicyObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class NaPolicyRequest {

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: NaPolicyRequest <PolicyClass> <configFile> <serviceId> <neId>");
			System.exit(2);
		}
		StringBuilder conf = new StringBuilder();
		for (String line : Files.readAllLines(Path.of(args[1])))
			conf.append(line.trim()).append("\r\n");

		NAPolicy policy = (NAPolicy) Class.forName("com.hp.ov.activator.vpn.na." + args[0])
				.getConstructor(String.class, String.class, String.class, WFContext.class)
				.newInstance(conf.toString(), args[2], args[3], new WFContext());
		ArrayList keyList = new ArrayList();
		ArrayList<NaPolicyObject> requests = policy.getNaPoliciesRequest(keyList);

		for (NaPolicyObject request : requests) {
			System.out.println("REQUEST " + request.getActionName() + " " + request.getPolicyName() + " " + request.getRuleName());
			for (Map rule : request.getRuleMap())
				for (Object entry : rule.entrySet()) {
					Map.Entry e = (Map.Entry) entry;
					Object value = e.getValue() instanceof String[] ? Arrays.toString((String[]) e.getValue()) : e.getValue();
					System.out.println("  " + e.getKey() + " = " + value);
				}
		}
		System.out.println("KEYS " + keyList);
	}
}
