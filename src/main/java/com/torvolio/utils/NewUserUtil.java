/*
 * Checks which parts of a user's profile are still missing, using the user record and the profile
 * bean, so callers can prompt for basic info, work history or education.
 */
package com.torvolio.utils;

import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.userbean.UserBean;

public class NewUserUtil {

    public static boolean isNeedCompleteInfo(UserBean user, ProfileBean profile) {

        // True when any basic user field is empty, current_industry is empty, workexp is 0, or the
        // birth date is the literal "0000-00-00". user, profile and profile.profile must all be
        // non-null.
        return EmptyUtils.isEmpty(user.name) || EmptyUtils.isEmpty(user.sex) ||
                EmptyUtils.isEmpty(user.dateofbirth) || EmptyUtils.isEmpty(user.phone) ||
                EmptyUtils.isEmpty(user.city) || EmptyUtils.isEmpty(profile.profile.current_industry) ||
                profile.profile.workexp == 0 || (!EmptyUtils.isEmpty(user.dateofbirth) && user.dateofbirth.equals("0000-00-00"));

    }

    /**
     * 是否填写工作经历
     */
    public static boolean isNeedCopleteWork(ProfileBean profile) {

        // A null list and an empty list both count as missing work history.
        return profile.companylist == null || profile.companylist.size() == 0;

    }

    /**
     * 是否填写教育经历
     */
    public static boolean isNeedCopleteEdu(ProfileBean profile) {

        // A null list and an empty list both count as missing education history.
        return profile.schoollist == null || profile.schoollist.size() == 0;

    }
}
