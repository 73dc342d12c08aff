/*
 * In-memory store of the backend replacement. Each table is a list of JSON records, loaded from
 * the seed files in stubs/backend-data (one file per area; each file maps table names to record
 * arrays). Endpoints read and change it; nothing is written back.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	/** Seed files, read in this order from the class path. */
	static final String[] SEEDS = { "seed-events.json", "seed-accounts.json", "seed-market.json" };

	private static final Map<String, List<JsonObject>> TABLES = new HashMap<String, List<JsonObject>>();

	static synchronized void load() throws Exception {
		TABLES.clear();
		for (String seed : SEEDS) {
			InputStream in = Store.class.getClassLoader().getResourceAsStream(seed);
			if (in == null) continue;
			JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : root.entrySet()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
			}
		}
	}

	/** The table's live list (created empty when unknown). */
	public static synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = TABLES.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			TABLES.put(name, rows);
		}
		return rows;
	}

	/** The first record of the table whose field equals the value, or null. */
	public static synchronized JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) return row;
		}
		return null;
	}

	/** Every record of the table whose field equals the value. */
	public static synchronized List<JsonObject> all(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) out.add(row);
		}
		return out;
	}

	/** Adds the record with the next free numeric "id" and returns it. */
	public static synchronized JsonObject insert(String table, JsonObject row) {
		int max = 0;
		for (JsonObject r : table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(r.get("id").getAsString()));
			} catch (Exception ignored) {
			}
		}
		row.addProperty("id", String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	/** Removes the record from the table. */
	public static synchronized void remove(String table, JsonObject row) {
		table(table).remove(row);
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) a.add(r);
		return a;
	}
}
