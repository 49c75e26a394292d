// Part of the backend stand-in (stubs/server): accounts — sign-in by password or SMS code,
// company-bound accounts, SMS codes, registration, password reset and change, the constant
// tables and the update check.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.StubServer.*;

class Accounts {
	private static final String[] USER_FIELDS = { "name", "avatar", "sex", "dateofbirth", "phone", "profile_email",
			"state", "city", "id_state", "id_city" };

	/** username + password, or username + vcode. A company account answers 20053 / 20052. */
	static JsonElement login(Req r) {
		String name = r.need("username");
		JsonObject company = find(r.s.db.getAsJsonArray("companies"), "account", name);
		if (company != null) {
			if (!r.need("password").equals(str(company, "password")))
				throw new Fail(WRONG_LOGIN, "账号或密码错误");
			r.session.add("company", company.get("id"));
			String phone = str(company, "phone");
			throw new Fail(phone == null ? 20053 : 20052, "企业账号请绑定个人账号", o("company_info",
					o("id", company.get("id"), "name", company.get("name"), "avatar", company.get("avatar")),
					"user_info", phone == null ? null : o("phone", phone)));
		}
		JsonObject u = r.s.account(name);
		String vcode = r.p("vcode");
		if (vcode != null) {
			if (!vcode.equals(r.s.codes.get(name)))
				throw new Fail(WRONG_CODE, "验证码错误");
			if (u == null)
				throw new Fail(NOT_FOUND, "该手机号尚未注册");
			r.s.codes.remove(name);
		} else if (u == null || !r.need("password").equals(str(u, "password"))) {
			throw new Fail(WRONG_LOGIN, "账号或密码错误");
		}
		return o("content", signIn(r, u));
	}

	/** phone [, type]: a code for the phone; needregister 1 when it has no account. */
	static JsonElement sendsmsvcode(Req r) {
		String phone = r.need("phone");
		r.s.sendCode(phone);
		return o("content", o("needregister", r.s.account(phone) == null ? 1 : 0));
	}

	static JsonElement verifysmsvcode(Req r) {
		checkCode(r, r.need("phone"), r.need("vcode"));
		return o();
	}

	/** phone, phonecode, password: a new user, bound to the company of the session if any. */
	static JsonElement register(Req r) {
		String phone = r.need("phone");
		if (r.s.account(phone) != null)
			throw new Fail(TAKEN, "该手机号已注册");
		checkCode(r, phone, r.need("phonecode"));
		long id = r.s.id();
		JsonObject u = o("id", id, "hash", "h" + id, "password", r.need("password"), "rc_token", "rc" + id,
				"profile", o("phone", phone, "workexp", 0));
		r.s.db.getAsJsonArray("users").add(u);
		r.s.codes.remove(phone);
		return o("content", o("userinfo", signIn(r, u)));
	}

	/** receiver (phone or e-mail of an account): a reset code. */
	static JsonElement getvcode(Req r) {
		String account = r.need("receiver");
		need(r.s.account(account), "账号");
		r.s.sendCode(account);
		return o();
	}

	/** account_name, phonecode (or emailcode), password. */
	static JsonElement setnewpass(Req r) {
		String account = r.need("account_name");
		JsonObject u = need(r.s.account(account), "账号");
		checkCode(r, account, r.p("phonecode") != null ? r.p("phonecode") : r.need("emailcode"));
		u.addProperty("password", r.need("password"));
		r.s.codes.remove(account);
		r.s.revokeTokens(u);
		return o();
	}

	/** currentpassword, newpassword, newpassword_verify: answers the new access_token. */
	static JsonElement setpassword(Req r) {
		JsonObject u = r.user();
		if (!r.need("currentpassword").equals(str(u, "password")))
			throw new Fail(WRONG_LOGIN, "当前密码错误");
		if (!r.need("newpassword").equals(r.p("newpassword_verify")))
			throw new Fail(BAD, "两次输入的新密码不一致");
		u.addProperty("password", r.p("newpassword"));
		r.s.revokeTokens(u);
		return o("content", o("access_token", r.s.token(u)));
	}

	static JsonElement getconstdata(Req r) {
		return r.s.db.get("const");
	}

	/** The update record; a download_url starting with "/" is served here. */
	static JsonElement getupdate(Req r) {
		JsonObject up = r.s.db.getAsJsonObject("update").deepCopy();
		if (str(up, "download_url").startsWith("/"))
			up.addProperty("download_url", "http://" + r.host + str(up, "download_url"));
		return o("content", up);
	}

	private static void checkCode(Req r, String phone, String code) {
		if (!code.equals(r.s.codes.get(phone)))
			throw new Fail(WRONG_CODE, "验证码错误");
	}

	/** Signs the user in (session, new token), binding the session's company; the UserBean reply. */
	private static JsonObject signIn(Req r, JsonObject u) {
		JsonObject p = u.getAsJsonObject("profile");
		if (r.session.has("company")) {
			p.add("bind_companyid", r.session.remove("company"));
			find(r.s.db.getAsJsonArray("companies"), "id", p.get("bind_companyid").getAsString())
					.add("phone", p.get("phone"));
		}
		r.session.add("user", u.get("id"));
		JsonArray mobiles = new JsonArray();
		mobiles.add(p.get("phone"));
		JsonObject b = o("id", u.get("id"), "hash", u.get("hash"), "access_token", r.s.token(u), "rc_token",
				u.get("rc_token"), "email", p.get("profile_email"), "mobiles", mobiles);
		for (String k : USER_FIELDS)
			if (p.has(k))
				b.add(k, p.get(k));
		return b;
	}
}
