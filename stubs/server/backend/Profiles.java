// Part of the backend stand-in (stubs/server): the signed-in user's profile (basic info,
// education, skills, avatar), labels, recent visitors, contacts and trends.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static backend.StubServer.*;

class Profiles {
	private static final String[] BASIC = { "name", "phone", "sex", "dateofbirth", "state", "city", "id_city",
			"id_state", "address", "current_id_industry" };

	/** ProfileBean: profile, skills, schoollist. */
	static JsonElement getprofile(Req r) {
		JsonObject u = r.user();
		JsonObject p = u.getAsJsonObject("profile").deepCopy();
		p.add("user_id", u.get("id"));
		p.add("userid", u.get("id"));
		p.add("hash", u.get("hash"));
		return o("content", o("profile", p, "skills", arr(u, "skills"), "schoollist", schools(u)));
	}

	/** section basic | education | skills; action save (education also delete by eid). */
	static JsonElement saveprofile(Req r) {
		JsonObject u = r.user();
		String section = r.need("section"), action = r.need("action");
		if ("basic".equals(section)) {
			JsonObject p = u.getAsJsonObject("profile");
			for (String k : BASIC)
				if (r.p(k) != null)
					p.addProperty(k, r.p(k));
			if (r.p("email") != null)
				p.addProperty("profile_email", r.p("email"));
			p.add("current_industry", r.s.constant("industry", r.p("current_id_industry")));
			int year = r.num("workexp_year", 0), month = r.num("workexp_month", 0);
			p.addProperty("workexp", year == 0 && month == -1 ? -1 : year * 12 + Math.max(month, 0));
			p.addProperty("workYear", year);
			p.addProperty("workMonth", month);
			return o();
		}
		if ("education".equals(section)) {
			String eid = r.p("eid");
			if ((eid != null || "delete".equals(action)) && !schools(u).has(r.need("eid")))
				throw new Fail(NOT_FOUND, "教育经历不存在");
			if ("delete".equals(action)) {
				schools(u).remove(eid);
				return o();
			}
			long id = eid == null ? r.s.id() : Long.parseLong(eid);
			schools(u).add(String.valueOf(id), o("eid", id, "school_name", r.need("school_name"), "major_name",
					r.p("major_name"), "id_degree_level", r.num("degree_level", 0), "degree_level",
					r.s.constant("degree_level", r.p("degree_level")), "school_year_start", r.p("school_year_start"),
					"school_year_end", r.p("school_year_end"), "currentschool", r.p("currentschool"), "school_desc",
					r.p("description")));
			return o("content", o("id", id));
		}
		if (!"skills".equals(section))
			throw new Fail(BAD, "未知的 section " + section);
		JsonArray skills = new JsonArray();
		for (JsonElement e : JsonParser.parseString(r.need("skills")).getAsJsonArray()) {
			JsonObject s = e.getAsJsonObject();
			skills.add(o("tid", s.has("skill_id") ? s.get("skill_id").getAsLong() : r.s.id(), "name", s.get("skill_name"),
					"is", s.get("skill_name"), "exp", s.get("skill_exp"), "month", s.get("skill_exp_month"), "exp_level",
					r.s.constant("skill_exp", str(s, "skill_exp"))));
		}
		u.add("skills", skills);
		return o();
	}

	/** Filedata (multipart): the new avatar path. */
	static JsonElement uploadphoto(Req r) {
		JsonObject u = r.user();
		u.getAsJsonObject("profile").addProperty("avatar", r.need("Filedata"));
		return o("content", o("avatar", r.p("Filedata")));
	}

	/** The recommended skill names the user does not have yet. */
	static JsonElement getrecommendskills(Req r) {
		JsonArray had = new JsonArray(), out = new JsonArray();
		for (JsonElement s : arr(r.user(), "skills"))
			had.add(s.getAsJsonObject().get("name"));
		for (JsonElement s : r.s.db.getAsJsonArray("recommend_skills"))
			if (!had.contains(s))
				out.add(s);
		return out;
	}

	/**
	 * memberid, tags (names joined by ","): the labels the user gives that member; the contacts
	 * page opens the label screen without a member (memberid ""): the user's own labels.
	 */
	static JsonElement savetags(Req r) {
		JsonArray tags = new JsonArray();
		for (String t : r.p("tags") == null ? new String[0] : r.p("tags").split(","))
			if (!t.isEmpty())
				tags.add(t);
		JsonObject u = r.user(), all = u.has("tags") ? u.getAsJsonObject("tags") : new JsonObject();
		all.add(r.p("memberid") == null ? "" : r.p("memberid"), tags);
		u.add("tags", all);
		return o();
	}

	static JsonElement getrecentvisitors(Req r) {
		return o("list", arr(r.user(), "visitors"));
	}

	/** The signed-in user's contacts. */
	static JsonElement getconnectionlist(Req r) {
		return o("content", arr(r.user(), "contacts"));
	}

	/** user_id, start, count: that user's trends, newest first. */
	static JsonElement gettrendlist(Req r) {
		r.user();
		return o("list", page(arr(need(r.s.user(r.need("user_id")), "用户"), "trends"), r).get("list"));
	}

	/** trend_id, content: a comment on a trend. */
	static JsonElement posttrendcomment(Req r) {
		JsonObject u = r.user(), trend = null;
		for (JsonElement e : r.s.db.getAsJsonArray("users"))
			if (trend == null)
				trend = find(arr(e.getAsJsonObject(), "trends"), "id", r.need("trend_id"));
		arr(need(trend, "动态"), "comments").add(o("user_id", u.get("id"), "content", r.need("content"), "time", now()));
		return o();
	}

	private static JsonObject schools(JsonObject u) {
		if (!u.has("schoollist"))
			u.add("schoollist", new JsonObject());
		return u.getAsJsonObject("schoollist");
	}
}
