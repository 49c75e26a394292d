package com.torvolio.bean.profilebean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** A profile: basic information, skills, and the work and education entries keyed by id. */
public class ProfileBean implements Serializable {
	public ProfileIntro profile;
	public ArrayList<SkillIntro> skills;
	public HashMap<Long, WorkExpIntro> companylist;
	public HashMap<Long, EducationExpIntro> schoollist;
}
