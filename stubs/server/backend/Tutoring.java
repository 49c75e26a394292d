// Part of the backend stand-in (stubs/server): tutors (from seed.json) and the signed-in user's
// tutoring orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.StubServer.*;

class Tutoring {
	/** start, count [, app_recommend_id] tutors; type=myorder: my orders' tutors with order_time, newest first. */
	static JsonElement gettutorlist(Req r) {
		JsonArray tutors = r.s.db.getAsJsonArray("tutors"), list = new JsonArray();
		if ("myorder".equals(r.p("type"))) {
			JsonArray orders = arr(r.user(), "orders");
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject order = orders.get(i).getAsJsonObject();
				JsonObject t = find(tutors, "id", str(order, "item_id")).deepCopy();
				t.add("order_time", order.get("create_time"));
				list.add(t);
			}
		} else {
			String rec = r.p("app_recommend_id");
			for (JsonElement t : tutors)
				if (rec == null || rec.equals(str(t.getAsJsonObject(), "recommend_id")))
					list.add(t);
		}
		return o("content", page(list, r));
	}

	/** tutor_id: a new order with its bill number. */
	static JsonElement posttutororder(Req r) {
		JsonObject u = r.user();
		JsonObject tutor = need(find(r.s.db.getAsJsonArray("tutors"), "id", r.need("tutor_id")), "导师");
		return o("content", o("order_detail", order(r.s, u, tutor)));
	}

	static JsonObject order(StubServer s, JsonObject u, JsonObject tutor) {
		JsonObject order = s.bill(tutor.get("id"));
		arr(u, "orders").add(order);
		return order;
	}
}
