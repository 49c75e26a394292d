package com.torvolio.bean.connbean;

/** A contact. Two contacts are the same when their memberids match. */
public class HumanResponceIntro {
	public String memberid;
	public String name;
	public String hash;
	public String avatar;
	public String company_name;
	public String position;
	/** Index key made from the pinyin of the name ("#" for none); set locally. */
	public String startsKey;

	@Override
	public boolean equals(Object o) {
		return o instanceof HumanResponceIntro && memberid != null
				&& memberid.equals(((HumanResponceIntro) o).memberid);
	}

	@Override
	public int hashCode() {
		return memberid == null ? 0 : memberid.hashCode();
	}
}
