package com.midadex.framework.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ConcurrentModificationException;

public class GsonHelper {

	public static String toJsonFormatted(Object obj) {
		if (obj != null) {
			// Only fields annotated with @Expose are written, indented for reading.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();
			try {
				// serialise while holding the object's own lock
				synchronized (obj) {
					return gson.toJson(obj);
				}
			} catch (ConcurrentModificationException e) {
				// serialise once more without the lock
				return gson.toJson(obj);
			}
		}
		// Null input yields null, not the JSON text "null".
		return null;
	}

	public static void showJsonFormatted(Object obj) {
	}

}
