/*
 * Classifies a scanned string by testing it against a fixed list of regular expressions compiled
 * once in the static block. The first pattern found anywhere in the string wins, and its CodeModel
 * is filled with the extracted ids and the current user type and then returned. If none match,
 * text starting with http, https or www becomes a WEBSITE model; anything else becomes a model
 * with no code type. Each pattern's CodeModel instance is shared across calls, so a returned model
 * is overwritten by the next analysis that matches the same pattern.
 */
package com.torvolio.utils.codehelper;

import android.util.Log;

import com.google.gson.Gson;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeAnaliser {
	private static final String tag = CodeAnaliser.class.getSimpleName();
	/**
	 * The order of this list is the match priority, because analysis returns on the first hit.
	 */
	private static ArrayList<CodeModel> models = new ArrayList<CodeModel>();
	private static final String JOB_DETAIL_PATTERN2 = "(http://|https://)([^\\?]+)\\?jobid=([0-9]+)&companyid=([0-9]+)";
	private static final String JOB_DETAIL_PATTERN = "[0-9a-zA-Z]+(.pipapai).+(jobid=)[0-9]+";
	private static final String JOB_INVITE_PATTERN = "(token=)[0-9a-zA-Z]+";
	private static final String BIND_COMPANY_PATTERN = "(company)[0-9]+";
	private static final String ADD_FRIEND_PATTERN = "(id=)[0-9]+(hash=)[0-9a-zA-Z]+";
	private static final String WEBSITE = "(http|https|www).+" ;
	static {

		ArrayList<String> patternStrs = new ArrayList<String>();
		// JOB_DETAIL_PATTERN2 is listed first, so a URL carrying both jobid and companyid is
		// handled by that pattern even if the looser JOB_DETAIL_PATTERN also matches it.
		Collections.addAll(patternStrs, new String[] { JOB_DETAIL_PATTERN2,JOB_DETAIL_PATTERN, JOB_INVITE_PATTERN,
				BIND_COMPANY_PATTERN, ADD_FRIEND_PATTERN });

		for (String patternStr : patternStrs) {
			CodeModel model = new CodeModel();
			model.pattern = Pattern.compile(patternStr);

			if (patternStr.equals(JOB_DETAIL_PATTERN)) {
				model.code_type = CodeType.FOR_JOB_DETAIL;
			}else if (patternStr.equals(JOB_DETAIL_PATTERN2)) {
				model.code_type = CodeType.FOR_JOB_DETAIL2;
			} else if (patternStr.equals(JOB_INVITE_PATTERN)) {
				model.code_type = CodeType.FOR_JOB_INVITE;
			} else if (patternStr.equals(BIND_COMPANY_PATTERN)) {
				model.code_type = CodeType.FOR_BIND_COMPANY;
			} else if (patternStr.equals(ADD_FRIEND_PATTERN)) {
				model.code_type = CodeType.FOR_ADD_FRIEND;
			}
			models.add(model);
		}
	}

	/**
	 * Returns null only for empty input; any other input produces a model.
	 */
	public static CodeModel analysis(String or_code) {
		CodeModel none = null;
		if (EmptyUtils.isEmpty(or_code)) {
			return none;
		}

		Log.e(tag, "or_code " + or_code);
		for (CodeModel modle : models) {
			Log.e(tag, "modle " + modle.pattern);
			// or_code is written on every model tried, not only on the one that matches.
			modle.or_code = or_code;
			Pattern p = modle.pattern;
			Matcher matcher = p.matcher(or_code);
			// find() searches anywhere in the input, so surrounding text is tolerated; matched_str
			// keeps only the matched substring.
			if (matcher.find()) {
				Log.e(tag, "p " + p);
				modle.matched_str = matcher.group();
				realCode(modle);
				Log.e(tag, " " + new Gson().toJson(modle));
				return modle;
			}
		}
		// Dispatch to website
		Pattern Website = Pattern.compile(WEBSITE);
		Matcher matcher = Website.matcher(or_code);
		// lookingAt() requires the match to start at the beginning of the input but not to reach
		// its end.
		if (matcher.lookingAt()) {
			Log.e(tag, " Website ") ;
			none = new CodeModel();
			none.or_code = or_code;
			none.code_type = CodeType.WEBSITE;
		} else {
			Log.e(tag, " none ") ;
			none = new CodeModel();
			none.or_code = or_code;
			none.code_type = null;
			// Among the two fallbacks, only this one gets a user type; the WEBSITE model leaves
			// user_type null.
			setUsertype(none);
		}

		return none;
	}

	/**
	 * A missing "user_type" preference defaults to job seeker. Upper-casing makes the check
	 * case-insensitive, and any other stored value maps to HR.
	 */
	private static void setUsertype(CodeModel model) {
		String userType = SP.create().get("user_type");
		if (userType == null) {
			userType = "JOBSEEKER" ;
		} else {
			userType = userType.toUpperCase();
		}
		if (userType.equals("JOBSEEKER")) {
			model.user_type = UserType.JOBSEEKR;
		} else {
			model.user_type = UserType.HR;
		}
	}

	private static void realCode(CodeModel model) {
		String company_idPattern = "[0-9a-zA-Z]+";
		switch (model.code_type) {
		case FOR_JOB_DETAIL:
			Pattern pattern = Pattern.compile(company_idPattern);
			Matcher matcher = pattern.matcher(model.matched_str);
			// company_id is the leading alphanumeric run before ".melnofen". From
			// "abc.melnofen.com/x?jobid=5" this gives company_id "abc" and job_id "5".
			matcher.lookingAt();
			model.company_id = matcher.group();
			String jobid_pattern = "(jobid=)[0-9]+";
			pattern = Pattern.compile(jobid_pattern);
			matcher = pattern.matcher(model.matched_str);
			matcher.find();
			String orKey = matcher.group();
			// "jobid=" is six characters long, so the substring keeps only the digits after it.
			model.job_id = orKey.substring(6);
			break;
		case FOR_JOB_DETAIL2:
			// The full pattern is rerun with matches() on the matched text to read capture groups:
			// group 3 is the job id and group 4 is the company id.
			matcher = model.pattern.matcher(model.matched_str);
			boolean isMatch = matcher.matches() ;
			String detail_url = matcher.group(2) ;
			String detail_job_id = matcher.group(3) ;
			String detail_company_id = matcher.group(4) ;
			model.job_id = detail_job_id ;
			model.company_id = detail_company_id ;
			break;
		case FOR_JOB_INVITE:
			// Drops the six characters of "token=".
			model.invite_token = model.matched_str.substring(6);
			break;
		case FOR_BIND_COMPANY:
			// Drops the seven characters of "company", leaving only the digits.
			model.company_id = model.matched_str.substring(7);
			break;
		case FOR_ADD_FRIEND:
			pattern = Pattern.compile("(id=)[0-9]+");
			matcher = pattern.matcher(model.matched_str);
			matcher.find();
			String id_or = matcher.group();
			// Drops "id=" (3 characters) here and "hash=" (5 characters) below.
			model.man_id = id_or.substring(3);
			pattern = Pattern.compile("(hash=)[0-9a-zA-Z]+");
			matcher = pattern.matcher(model.matched_str);
			matcher.find();
			model.hash = matcher.group().substring(5);
			break;
		}
        setUsertype(model);

	}

	/**
	 * The private constructor means instances are created only inside CodeAnaliser. The compiled
	 * pattern stays private, so callers see only the extracted fields.
	 */
	public static class CodeModel {
		private Pattern pattern;
		public String matched_str;
		public String or_code;
		public String invite_token;
		public CodeType code_type;
		public String job_id;
		public UserType user_type;
		public String company_id;
		public String man_id;
		public String hash;

		private CodeModel() {
		}
	}

	public static enum UserType {
		JOBSEEKR, HR
	}

	public static enum CodeType {
		FOR_JOB_DETAIL,FOR_JOB_DETAIL2, FOR_JOB_INVITE, FOR_BIND_COMPANY, FOR_ADD_FRIEND,WEBSITE
	}

}
