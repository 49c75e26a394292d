// Part of the backend stand-in (stubs/server): recommended jobs, the recommend page's banners
// and the signed-in user's applied jobs (all from seed.json; its job_series adds numbered copies
// of one job to the jobs, applied to by the user applied_by).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.StubServer.*;

class Jobs {
	static JsonElement getrecommendpagelist(Req r) {
		return o("content", o("list", o("banner", r.s.db.get("banners"))));
	}

	/** start, count: RecJobContentBean {content: {total, list}}. */
	static JsonElement getjobrecommendlist(Req r) {
		r.user();
		return o("content", page(jobs(r.s), r));
	}

	/** The seed's jobs; the first call adds job_series' count copies of its job (ids from `from`). */
	private static JsonArray jobs(StubServer s) {
		JsonObject series = (JsonObject) s.db.remove("job_series");
		for (int i = 0; series != null && i < series.get("count").getAsInt(); i++) {
			JsonObject job = series.getAsJsonObject("job").deepCopy();
			job.addProperty("id", series.get("from").getAsInt() + i);
			job.add("job_id", job.get("id"));
			job.addProperty("job_title", str(job, "job_title") + " " + (i + 1));
			s.db.getAsJsonArray("jobs").add(job);
			arr(s.user(str(series, "applied_by")), "applied").add(o("job_id", job.get("id"), "status", series.get("status")));
		}
		return s.db.getAsJsonArray("jobs");
	}

	/** [type=applied, stats, sort=time (newest first)], start, count: JobBean {total, list} of applied jobs. */
	static JsonElement getjoblist(Req r) {
		JsonObject u = r.user();
		if (r.p("type") != null && !"applied".equals(r.p("type")))
			throw new Fail(BAD, "未知的 type " + r.p("type"));
		JsonArray jobs = jobs(r.s), applied = arr(u, "applied"), list = new JsonArray();
		for (int i = 0; i < applied.size(); i++) {
			JsonObject a = applied.get("time".equals(r.p("sort")) ? applied.size() - 1 - i : i).getAsJsonObject();
			JsonObject job = need(find(jobs, "id", str(a, "job_id")), "职位").deepCopy();
			job.add("status", a.get("status"));
			job.add("jobseeker_id", u.get("id"));
			list.add(job);
		}
		return page(list, r);
	}
}
