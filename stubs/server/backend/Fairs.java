// Part of the backend stand-in (stubs/server): job fairs (from seed.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.StubServer.*;

class Fairs {
	/** [job_id | company_id] the fairs that company (or the job's company) takes part in, [app_recommend_id] (a banner's; another is not found). */
	static JsonElement getjobfairlist(Req r) {
		String company = r.p("company_id"), rec = r.p("app_recommend_id");
		if (r.p("job_id") != null)
			company = str(need(find(r.s.db.getAsJsonArray("jobs"), "id", r.p("job_id")), "职位"), "company_id");
		boolean known = rec == null;
		for (JsonElement b : r.s.db.getAsJsonArray("banners"))
			known = known || rec.equals(str(b.getAsJsonObject().getAsJsonObject("api").getAsJsonObject("options"), "app_recommend_id"));
		if (!known)
			throw new Fail(NOT_FOUND, "推荐不存在");
		JsonArray list = new JsonArray();
		for (JsonElement e : r.s.db.getAsJsonArray("fairs")) {
			JsonObject f = e.getAsJsonObject();
			if ((company == null || arr(f, "company_ids").contains(new JsonPrimitive(company)))
					&& (rec == null || rec.equals(str(f, "recommend_id"))))
				list.add(f);
		}
		return o("content", list);
	}
}
