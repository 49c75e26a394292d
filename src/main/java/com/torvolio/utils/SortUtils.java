/*
 * Sorts profile sections in place with three comparators and logs each sorted list as JSON. Skills
 * are ordered by exp descending, then by month descending. Work and education entries are ordered
 * by start date, newest first, parsed as "yyyy-MM". Work entries with equal starts are then
 * ordered so that an end of "0000-00-00" comes first, followed by later end dates. Null lists are
 * left alone.
 */
package com.torvolio.utils;

import com.google.gson.Gson;
import com.torvolio.bean.profilebean.EducationExpIntro;
import com.torvolio.bean.profilebean.SkillIntro;
import com.torvolio.bean.profilebean.WorkExpIntro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SortUtils {

    /**
     * Computing rhs minus lhs gives descending order: exp 5 against exp 3 returns -2, so the exp-5
     * entry sorts first. Ties on exp fall back to month, which is also descending.
     */
    public static class SkillExpComp implements Comparator<SkillIntro> {

        @Override
        public int compare(SkillIntro lhs, SkillIntro rhs) {
            int interval = 0;
            if (lhs.exp - rhs.exp != 0) {
                interval = rhs.exp - lhs.exp;
            } else {
                interval = rhs.month - lhs.month;
            }
            return interval;
        }
    }

    public  static class WorkExpComp implements Comparator<WorkExpIntro> {

        @Override
        public int compare(WorkExpIntro lhs, WorkExpIntro rhs) {
            int interval = 0;
            try {
                // The format parses only a leading year-month, and parse(String) ignores trailing
                // text, so "2019-03-15" and "2019-03" compare as equal.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                Date lDate = format.parse(lhs.job_year_start);
                Date rDate = format.parse(rhs.job_year_start);
                // A later start date on rhs returns 1, which places rhs first, so the newest start
                // leads the list.
                if (rDate.getTime() > lDate.getTime()) {
                    interval = 1;
                } else if (rDate.getTime() < lDate.getTime()) {
                    interval = -1;
                } else {
                    lDate = format.parse(lhs.job_year_end);
                    rDate = format.parse(rhs.job_year_end);
                    // When both starts are equal, an entry whose end is "0000-00-00" sorts ahead
                    // of one with any other end. If both ends or neither end carry that value, the
                    // later end date comes first.
                    if ("0000-00-00".equals(rhs.job_year_end) && !"0000-00-00".equals(lhs.job_year_end)) {
                        interval = 1;
                        return interval;
                    } else if (!"0000-00-00".equals(rhs.job_year_end) && "0000-00-00".equals(lhs.job_year_end)) {
                        interval = -1;
                        return interval;
                    }
                    if (rDate.getTime() > lDate.getTime()) {
                        interval = 1;
                    } else if (rDate.getTime() < lDate.getTime()) {
                        interval = -1;
                    }
                }



            } catch (Exception e) {
                e.printStackTrace();
            }

            return interval;
        }
    }
    /**
     * Only school_year_start is compared. Entries with the same start month keep their relative
     * order because Collections.sort is stable.
     */
    public static class EduExpComp implements Comparator<EducationExpIntro> {

        @Override
        public int compare(EducationExpIntro lhs, EducationExpIntro rhs) {
            int interval = 0;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                Date lDate = format.parse(lhs.school_year_start);
                Date rDate = format.parse(rhs.school_year_start);
                if (rDate.getTime() > lDate.getTime()) {
                    interval = 1;
                } else if (rDate.getTime() < lDate.getTime()) {
                    interval = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return interval;
        }
    }
    public static void sortEduExps(ArrayList<EducationExpIntro> eduExps) {
        if (eduExps != null) {
            Collections.sort(eduExps, new EduExpComp());
            XLog.d("SortUtils","eduExps --> "+new Gson().toJson(eduExps));
        }
    }
   public static void sortSkillExps(ArrayList<SkillIntro> skillExps) {
        if (skillExps != null) {
            Collections.sort(skillExps, new SkillExpComp());
            XLog.d("SortUtils","skillExps --> "+new Gson().toJson(skillExps));
        }
    }

    public static void sortWorkExps(ArrayList<WorkExpIntro> workExps) {
        if (workExps != null) {
            Collections.sort(workExps, new WorkExpComp());
            XLog.d("SortUtils","workExps --> "+new Gson().toJson(workExps));
        }
    }
}
