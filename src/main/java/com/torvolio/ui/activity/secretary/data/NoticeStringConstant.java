package com.torvolio.ui.activity.secretary.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Notice templates, the url extra key, user types, and the notice types.
 */
public class NoticeStringConstant {
	public final String templateA = "single";
	public final String templateB = "extensible";
	public final String url = "url";
	public final String hr = "hr";
	public final String jobseeker = "jobseeker";

	/** Types whose notice opens a page. */
	private static final String[] EXTENSIBLE_TYPES = {"event", "hr_event", "jobstats", "offer_notify",
			"offer_notice", "resumestats", "jobfair_follow", "jobfair_new_company", "jobfair_modify",
			"jobfair_like_company", "jobfair_enroll_jobfair", "jobfair_will_start", "jobfair_company_new_job",
			"jobfair_invite", "jobfair_company_boothinfo_update", "common", "party_signup_approved",
			"party_signin_success", "party_user_signup", "party_signup_cancelled", "party_will_start",
			"party_audit_notify", "party_edit_notify", "party_signup_succeed", "party_pay_failed",
			"party_comment", "party_comment_notify", "ad", "tutor_pay_failed"};
	/** Notice types that only show their text. */
	private static final String[] PLAIN_TYPES = {"boardcast", "interview", "jobrecommend", "bindcompany",
			"connrecommend"};

	/**
	 * true: the types whose notice opens a page; false: every secretary notice type.
	 */
	public static List<String> getArray(boolean extensible) {
		List<String> types = new ArrayList<String>(Arrays.asList(EXTENSIBLE_TYPES));
		if (!extensible) {
			Collections.addAll(types, PLAIN_TYPES);
		}
		return types;
	}
}
