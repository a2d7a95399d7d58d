/*
 * Stand-in for the workflow host's properties loader, which is not part of this library: a small
 * working replacement written from its callers, CiscoConstants and JuniperConstants.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class PropertiesLoader {

	private static WFContext context = null;

	public static void setContext(WFContext wfContext) {
		context = wfContext;
	}

	/**
	 * Reads the file and, for each key "keyPrefix.NAME", sets the public field NAME of the target's
	 * class: a String field takes the value, an int field the parsed number. A missing file throws.
	 */
	public static void loadProperties(String file, Object target, String keyPrefix) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		String prefix = keyPrefix + ".";
		for (String key : properties.stringPropertyNames()) {
			if (!key.startsWith(prefix))
				continue;
			String name = key.substring(prefix.length());
			String value = properties.getProperty(key);
			Field field;
			try {
				field = target.getClass().getField(name);
			} catch (NoSuchFieldException e) {
				context.logInfo(" No field " + name + " for key " + key + ", skipped");
				continue;
			}
			if (field.getType() == int.class)
				field.setInt(target, Integer.parseInt(value.trim()));
			else
				field.set(target, value);
			context.logInfo(" " + name + " set to " + value);
		}
	}
}
