// Part of the backend stand-in (stubs/server): the secretary's notices, the unread counts of
// getnotification, and dotask.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static backend.StubServer.*;

class Notices {
	private static final List<String> COUNTED = Arrays.asList("boardcast", "event", "jobstats", "ad");

	/** The user's counts: the seed's, plus the notices not yet listed by kind. */
	static JsonElement getnotification(Req r) {
		JsonObject u = r.user();
		JsonObject n = u.has("notification") ? u.getAsJsonObject("notification").deepCopy() : new JsonObject();
		for (JsonElement e : arr(u, "notices")) {
			String type = str(e.getAsJsonObject(), "type");
			String kind = type.startsWith("party_") ? "partynotice" : type.startsWith("jobfair_") ? "jobfairnotice"
					: COUNTED.contains(type) ? type : null;
			if (kind != null && !e.getAsJsonObject().has("read"))
				n.addProperty(kind, (n.has(kind) ? n.get(kind).getAsInt() : 0) + 1);
		}
		return o("content", o("notification", n));
	}

	/** The user's notices, newest first; listing marks them read. */
	static JsonElement getnoticelist(Req r) {
		JsonArray all = arr(r.user(), "notices"), list = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			all.get(i).getAsJsonObject().addProperty("read", true);
			list.add(all.get(i));
		}
		return o("content", o("list", list));
	}

	/** type: a task done (e.g. up_share_melnofen); nothing here reads it back. */
	static JsonElement dotask(Req r) {
		r.user();
		r.need("type");
		return o();
	}

	/** Adds a campaign notice for the user (template extensible, data.party_id). */
	static void notice(JsonObject user, String type, String subject, String message, JsonObject party) {
		arr(user, "notices").add(o("template", "extensible", "type", type, "subject", subject, "message", message,
				"date", String.valueOf(now()), "data", o("party_id", party.get("id"))));
	}
}
