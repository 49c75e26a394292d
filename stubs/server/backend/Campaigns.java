// Part of the backend stand-in (stubs/server): campaigns (parties) — browse, my sign-ups and
// publications, detail, comments, publish and edit, logo upload, sign-up and its review
// (approve, reject, check-in), cancel, and the city list.
// A sign-up's status: 1 waiting for review, 2 approved, 3 rejected, 4 cancelled, 6 checked in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static backend.StubServer.*;

class Campaigns {
	private static final String[] FIELDS = { "title", "start_date", "start_time", "end_date", "end_time", "people_num",
			"latitude", "longitude", "location", "address", "description", "logo", "deadline_date", "deadline_time",
			"payment", "is_refundable", "refund_notice" };

	/** [type=mysignup|mypublish | id_city (0 = all)], start, count: {content: {total, list}}, newest first. */
	static JsonElement getpartylist(Req r) {
		String me = r.uid(), type = r.p("type"), city = r.p("id_city");
		JsonArray all = parties(r), list = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject p = all.get(i).getAsJsonObject(), s = signup(p, me);
			if ("mysignup".equals(type) ? s != null && status(s) != 4
					: "mypublish".equals(type) ? me.equals(str(p, "user_id"))
							: city == null || "0".equals(city) || city.equals(str(p, "id_city")))
				list.add(view(r, p, me));
		}
		return o("content", page(list, r));
	}

	/** party_id [, push_id]: the detail with sign-up avatars and comments. */
	static JsonElement getpartydetail(Req r) {
		String me = r.uid();
		JsonObject p = party(r), v = view(r, p, me);
		JsonArray users = new JsonArray();
		for (JsonElement s : arr(p, "signups"))
			if (active(s.getAsJsonObject()))
				users.add(o("avatar", profile(r, str(s.getAsJsonObject(), "user_id")).get("avatar")));
		v.add("signup_users", o("total", users.size(), "list", users));
		v.add("comments", o("total", arr(p, "comments").size(), "list", arr(p, "comments")));
		return o("content", v);
	}

	/** comment, party_id [, reply_userid, reply_commentid]: the new comment. */
	static JsonElement postpartycomment(Req r) {
		JsonObject me = r.user(), p = party(r), mp = me.getAsJsonObject("profile");
		String uid = me.get("id").getAsString(), reply = r.p("reply_userid");
		if (r.p("reply_commentid") != null)
			need(find(arr(p, "comments"), "comment_id", r.p("reply_commentid")), "评论");
		JsonObject c = o("comment_id", String.valueOf(r.s.id()), "party_id", p.get("id"), "party_userid", p.get("user_id"),
				"comment", r.need("comment"), "comment_date", format("yyyy-MM-dd HH:mm", new Date()), "user_id", uid,
				"is_publisher", uid.equals(str(p, "user_id")) ? "1" : "0", "name", mp.get("name"), "userhash",
				me.get("hash"), "avatar", mp.get("avatar"));
		if (reply != null && !reply.isEmpty()) {
			JsonObject ru = need(r.s.user(reply), "用户");
			c.add("reply_userid", ru.get("id"));
			c.add("reply_name", ru.getAsJsonObject("profile").get("name"));
			c.add("reply_userhash", ru.get("hash"));
			c.add("reply_avatar", ru.getAsJsonObject("profile").get("avatar"));
		}
		arr(p, "comments").add(c);
		return o("content", c);
	}

	/** comment_id: by its writer or the campaign's publisher. */
	static JsonElement deletepartycomment(Req r) {
		String me = r.uid();
		for (JsonElement e : parties(r)) {
			JsonObject p = e.getAsJsonObject(), c = find(arr(p, "comments"), "comment_id", r.need("comment_id"));
			if (c != null) {
				if (!me.equals(str(c, "user_id")) && !me.equals(str(p, "user_id")))
					throw new Fail(BAD, "只能删除自己的评论");
				arr(p, "comments").remove(c);
				return o();
			}
		}
		throw new Fail(NOT_FOUND, "评论不存在");
	}

	/**
	 * party_id, name, phone [, ticket_id]: a sign-up waiting for review; the publisher gets a notice. A priced ticket
	 * answers its bill as posttutororder does (content.order_detail: bill_no, confirmed_fee in fen); the payment service
	 * can't tell this stand-in that it was paid, so a sign-up with a bill may be made again (a new bill).
	 */
	static JsonElement partysignup(Req r) {
		String me = r.uid();
		JsonObject p = party(r), v = view(r, p, me), old = signup(p, me), ticket = null;
		if (me.equals(str(p, "user_id")))
			throw new Fail(BAD, "不能报名自己发布的活动");
		if (old != null && active(old) && !old.has("bill_no"))
			throw new Fail(BAD, "您已报名该活动");
		if ("1".equals(str(v, "signup_ended")))
			throw new Fail(BAD, "报名已截止");
		if (v.get("signup_num").getAsInt() >= p.get("people_num").getAsInt())
			throw new Fail(BAD, "名额已满");
		if (r.p("ticket_id") != null)
			ticket = need(find(arr(p, "tickets"), "id", r.p("ticket_id")), "门票");
		int fee = ticket == null ? 0 : (int) Double.parseDouble(str(ticket, "price"));
		JsonObject bill = fee == 0 ? null : r.s.bill(p.get("id"));
		if (bill != null)
			bill.addProperty("confirmed_fee", String.valueOf(fee));
		arr(p, "signups").remove(old);
		arr(p, "signups").add(o("user_id", me, "name", r.need("name"), "phone", r.need("phone"), "ticket_id",
				r.p("ticket_id"), "status", 1, "bill_no", bill == null ? null : bill.get("bill_no")));
		Notices.notice(r.s.user(str(p, "user_id")), "party_user_signup", "活动报名", r.p("name") + " 报名了 " + str(p, "title"), p);
		return bill == null ? o() : o("content", o("order_detail", bill));
	}

	static JsonElement cancelpartysignup(Req r) {
		JsonObject s = signup(party(r), r.uid());
		if (s == null || !active(s))
			throw new Fail(NOT_FOUND, "报名不存在");
		s.addProperty("status", 4);
		return o();
	}

	static JsonElement cancelparty(Req r) {
		parties(r).remove(mine(r));
		return o();
	}

	/** New (the publish form's fields, tickets as a JSON array) or, with party_id, an edit of logo, people_num, description. */
	static JsonElement publishparty(Req r) {
		String me = r.uid();
		if (r.p("party_id") != null) {
			JsonObject p = mine(r);
			for (String k : new String[] { "logo", "people_num", "description" })
				if (r.p(k) != null)
					p.addProperty(k, "logo".equals(k) ? logo(r.p(k), str(p, k)) : r.p(k));
			return o("content", o("id", p.get("id")));
		}
		for (String k : new String[] { "title", "start_date", "start_time", "end_date", "end_time", "people_num" })
			r.need(k);
		JsonObject city = need((JsonObject) r.s.constant("city", r.need("id_city")), "城市");
		JsonObject p = o("id", String.valueOf(r.s.id()), "user_id", me, "status", "2", "payment", "0", "id_city",
				r.p("id_city"), "city", city.get("city"), "state",
				city.get("provincename"));
		for (String k : FIELDS)
			if (r.p(k) != null)
				p.addProperty(k, "logo".equals(k) ? logo(r.p(k), null) : r.p(k));
		if (r.p("tickets") != null) {
			JsonArray tickets = JsonParser.parseString(r.p("tickets")).getAsJsonArray();
			for (JsonElement t : tickets)
				t.getAsJsonObject().addProperty("id", String.valueOf(r.s.id()));
			p.add("tickets", tickets);
		}
		parties(r).add(p);
		return o("content", o("id", p.get("id")));
	}

	/** The app sends an upload's path, a preset's name (served under /img/) or, on edit, the basename of the logo it has. */
	private static String logo(String sent, String old) {
		return sent.startsWith("/") ? sent : old != null && old.endsWith("/" + sent) ? old : "/img/" + sent;
	}

	/** Filedata (multipart): {content: {url}}. */
	static JsonElement partyuploadlogo(Req r) {
		r.user();
		return o("content", o("url", r.need("Filedata")));
	}

	/** party_id, signup_status (1 2 6 3 4; 5 = everyone taking part), [keyword], start, count; with the counts per status. */
	static JsonElement getpartysignupusers(Req r) {
		String me = r.uid(), want = r.need("signup_status"), key = r.p("keyword");
		JsonObject p = party(r);
		if (!"5".equals(want) && !me.equals(str(p, "user_id")))
			throw new Fail(BAD, "只有发布者可以审核报名");
		int[] n = new int[7];
		JsonArray list = new JsonArray();
		for (JsonElement e : arr(p, "signups")) {
			JsonObject s = e.getAsJsonObject();
			n[status(s)]++;
			if (("5".equals(want) ? active(s) : want.equals(str(s, "status")))
					&& (key == null || str(s, "name").contains(key) || str(s, "phone").contains(key)))
				list.add(man(r, p, s));
		}
		JsonObject c = page(list, r);
		c.add("statistics", o("signup_num", n[1], "approved_num", n[2], "signin_num", n[6], "reject_num", n[3],
				"cancelled_num", n[4]));
		return o("content", c);
	}

	/** party_id, member_id, action_type approved | reject. */
	static JsonElement approvepartysignup(Req r) {
		JsonObject p = mine(r), s = need(signup(p, r.need("member_id")), "报名");
		String action = r.need("action_type");
		if (!"approved".equals(action) && !"reject".equals(action))
			throw new Fail(BAD, "未知的 action_type " + action);
		s.addProperty("status", "approved".equals(action) ? 2 : 3);
		if (status(s) == 2)
			Notices.notice(r.s.user(str(s, "user_id")), "party_signup_approved", "报名已通过", "您报名的 " + str(p, "title") + " 已通过审核", p);
		return o();
	}

	/** party_id, member_id: checks in an approved sign-up; the member gets a notice. */
	static JsonElement partysignin(Req r) {
		JsonObject p = mine(r), s = need(signup(p, r.need("member_id")), "报名");
		if (status(s) != 2)
			throw new Fail(BAD, "该报名尚未通过审核");
		s.addProperty("status", 6);
		Notices.notice(r.s.user(str(s, "user_id")), "party_signin_success", "签到成功", "您已在 " + str(p, "title") + " 签到", p);
		return o();
	}

	/** The cities of the constant table: {content: {list: [{city, id_city}]}}. */
	static JsonElement getpartycitylist(Req r) {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonElement> e : r.s.db.getAsJsonObject("const").getAsJsonObject("city").entrySet())
			list.add(o("city", e.getValue().getAsJsonObject().get("city"), "id_city", e.getKey()));
		return o("content", o("list", list));
	}

	/** The seed's campaigns; the first call adds campaign_series' count numbered copies of its campaign (ids from `from`). */
	private static JsonArray parties(Req r) {
		JsonObject series = (JsonObject) r.s.db.remove("campaign_series");
		for (int i = 0; series != null && i < series.get("count").getAsInt(); i++) {
			JsonObject p = series.getAsJsonObject("campaign").deepCopy();
			p.addProperty("id", String.valueOf(series.get("from").getAsInt() + i));
			p.addProperty("title", str(p, "title") + " " + (i + 1));
			r.s.db.getAsJsonArray("campaigns").add(p);
		}
		return r.s.db.getAsJsonArray("campaigns");
	}

	private static JsonObject party(Req r) {
		return need(find(parties(r), "id", r.need("party_id")), "活动");
	}

	/** The campaign of party_id, which must be the signed-in user's. */
	private static JsonObject mine(Req r) {
		JsonObject p = party(r);
		if (!r.uid().equals(str(p, "user_id")))
			throw new Fail(BAD, "只能管理自己发布的活动");
		return p;
	}

	private static JsonObject signup(JsonObject p, String uid) {
		return find(arr(p, "signups"), "user_id", uid);
	}

	private static int status(JsonObject s) {
		return s.get("status").getAsInt();
	}

	private static boolean active(JsonObject s) {
		return status(s) == 1 || status(s) == 2 || status(s) == 6;
	}

	private static JsonObject profile(Req r, String uid) {
		return r.s.user(uid).getAsJsonObject("profile");
	}

	/** The campaign as the lists and the detail read it, seen by the user me. */
	private static JsonObject view(Req r, JsonObject p, String me) {
		JsonObject v = p.deepCopy(), pub = r.s.user(str(p, "user_id")), s = signup(p, me);
		v.remove("signups");
		v.remove("comments");
		if (!v.has("tickets"))
			v.add("tickets", new JsonArray());
		v.add("publisher", pub.getAsJsonObject("profile").get("name"));
		v.add("avatar", pub.getAsJsonObject("profile").get("avatar"));
		v.add("hash", pub.get("hash"));
		if (str(p, "deadline_date") == null) {
			v.add("deadline_date", p.get("start_date"));
			v.add("deadline_time", p.get("start_time"));
		}
		long now = System.currentTimeMillis(), start = time(p, "start"), end = time(p, "end"), deadline = time(v, "deadline");
		v.addProperty("progress_status", now < start ? "1" : now < end ? "2" : "3");
		v.addProperty("signup_ended", now >= deadline ? "1" : "0");
		v.addProperty("is_same_day", str(p, "start_date").equals(str(p, "end_date")));
		v.addProperty("is_mypub", me.equals(str(p, "user_id")));
		int[] n = new int[7];
		for (JsonElement e : arr(p, "signups"))
			n[status(e.getAsJsonObject())]++;
		v.addProperty("signup_num", n[1] + n[2] + n[6]);
		v.addProperty("approved_num", n[2] + n[6]);
		v.addProperty("signin_num", n[6]);
		v.addProperty("cancelled_num", n[4]);
		v.addProperty("signup_status", s == null ? 0 : status(s) == 6 ? 2 : status(s));
		v.addProperty("is_signin", s != null && status(s) == 6);
		return v;
	}

	/** A sign-up as the review and sign-up lists read it (CampaignMans). */
	private static JsonObject man(Req r, JsonObject p, JsonObject s) {
		JsonObject u = r.s.user(str(s, "user_id")), up = u.getAsJsonObject("profile");
		return o("user_id", s.get("user_id"), "hash", u.get("hash"), "name", s.get("name"), "phone", s.get("phone"),
				"avatar", up.get("avatar"), "sex", up.get("sex"), "dateofbirth", up.get("dateofbirth"), "state",
				up.get("state"), "city", up.get("city"), "comp_school_name", up.get("company_name"), "job_major_title",
				up.get("position"), "is_signin", status(s) == 6 ? "1" : "0", "ticket_detail",
				find(arr(p, "tickets"), "id", str(s, "ticket_id")));
	}

	private static long time(JsonObject p, String prefix) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(p, prefix + "_date") + " " + str(p, prefix + "_time"))
					.getTime();
		} catch (ParseException e) {
			throw new Fail(BAD, "时间格式错误");
		}
	}

	private static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}
}
