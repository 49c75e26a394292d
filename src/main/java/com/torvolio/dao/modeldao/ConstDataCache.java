package com.torvolio.dao.modeldao;

import com.hs.hshttplib.HttpCallBack;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.constdatabean.StaticDataBean;
import com.torvolio.constants.Constant;
import com.torvolio.dao.db.DBAnno;
import com.torvolio.dao.db.Dao;
import com.torvolio.http.ResponseBase;

import java.util.List;

/**
 * Constant tables (cities, degrees, skills …) of "getconstdata". The copy stored in the database is
 * read when the class loads; load_data() fetches the current one and stores it.
 */
public class ConstDataCache {

	/** ALL: every table; Skill: the skill tables (skill_exp) of the same data. */
	public enum Column {
		ALL, Skill
	}

	/** The one row of the cache table. */
	public static class ConstData {
		@DBAnno(type = "json")
		private StaticDataBean data;
	}

	private static final Dao dao = Dao.create(PipaApp.getInstance());
	private static StaticDataBean data;

	static {
		List<ConstData> rows = dao.selectDatas(ConstData.class, (String) null);
		if (rows != null && rows.size() > 0)
			data = rows.get(0).data;
	}

	/** Null until the tables have been loaded once. */
	public static StaticDataBean get(Column column) {
		return data;
	}

	public static void load_data() {
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getconstdata", null, new HttpCallBack() {
			@Override
			public void onSuccess(String json) {
				ResponseBase<StaticDataBean> response = ResponseBase.fromJson(json, StaticDataBean.class);
				if (response.getError_code() != 0 || response.getData() == null)
					return;
				data = response.getData();
				ConstData row = new ConstData();
				row.data = data;
				dao.deleteData(ConstData.class, (String) null);
				dao.insertData(ConstData.class, row);
			}
		});
	}
}
