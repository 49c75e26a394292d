/*
 * Builds the display text for a job application's progress. getStatus and getStatusNoTime choose
 * one of three branches. If a status record exists, statusConvert maps its status_id to a label.
 * If there is an online interview progress whose interview is not -1, is_new picks between "HR已查看"
 * and "投递成功". If neither applies, the hr_questions string resource is used. The JobDetail
 * overloads copy fields into a fresh JobIntro, using the first entry of the status list, and
 * delegate to the JobIntro versions. getData trims server timestamps from seconds to minutes.
 */
package com.torvolio.utils;

import android.content.Context;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobDetail;
import com.torvolio.bean.jobbean.JobIntro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class   JobstatusLogic {

    /**
     * Captured once, when the class loads, from the application singleton. PipaApp.getInstance()
     * must therefore already return the instance the first time any method here runs. It is used
     * only to resolve string resources.
     */
    private static Context context = PipaApp.getInstance();

    /**
     * job localStatus逻辑
     */
    public static String getStatus(JobIntro job) {
        String localStatus = null;
        // job must be non-null. A status record wins over interview progress even when both are
        // set.
        if (job.status != null) {// 当status不为空时
            String date = job.status.event_time;
            if (!EmptyUtils.isEmpty(date)) {
                // Label and time are joined by one space here, while the interview branch below
                // uses two spaces.
                localStatus = statusConvert(job) + " " + getData(date);
            } else {
                // Falls back to the application date when the status has no event time. If
                // date_added is also empty, getData returns "", so the label ends with a trailing
                // space.
                localStatus = statusConvert(job) + " " + getData(job.date_added);
            }
        } else if (job.online_interview_progress != null && job.online_interview_progress.interview != -1) {// 在线问答
            if (job.online_interview_progress != null && job.online_interview_progress.interview != -1) {

                String date = job.date_added;
                // is_new 0 gives "HR已查看"; any other value, not only 1, gives "投递成功".
                if (job.is_new == 0) {
                    if (!EmptyUtils.isEmpty(date)) {
                        localStatus = "HR已查看" + "  " + getData(date);
                    } else {
                        localStatus = "HR已查看";
                    }
                } else {
                    if (!EmptyUtils.isEmpty(date)) {
                        localStatus = "投递成功" + "  " + getData(date);
                    } else {
                        localStatus = "投递成功";
                    }
                }
            }
        } else {// 当以上两种情况都不存在时
            // Reached when there is no status and either no interview progress or an interview
            // value of -1.
            localStatus = context.getString(R.string.hr_questions);
        }

        return localStatus;
    }

    public static String getData(String date) {
        // Returns "" for empty input. Input that does not parse as "yyyy-MM-dd HH:mm:ss" is
        // returned unchanged. Otherwise the seconds are dropped, so "yyyy-MM-dd HH:mm:ss" text
        // comes back as "yyyy-MM-dd HH:mm".
        String s = null;
        if (EmptyUtils.isEmpty(date)) {
            s = "";
        } else {
            // A new formatter is built on every call, so no SimpleDateFormat instance is shared
            // between threads. DateFormat.parse(String) only needs a matching prefix, so extra
            // text after the seconds is ignored rather than rejected.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dates = null;
            try {
                dates = formatter.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the raw server string is shown as it is, instead of null or
                // "".
                return date;
            }
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            s = formatter2.format(dates);
        }
        return s;
    }

    /**
     * job status 逻辑 ，无时间
     */
    public static String getStatusNoTime(JobIntro job) {
        String localStatus = null;
        // Makes the same branch choice as getStatus(JobIntro), but returns labels without any time
        // appended.
        if (job.status != null) {// 当status不为空时
            String date = job.status.event_time;
            if (!EmptyUtils.isEmpty(date)) {
            }
            // The label comes only from statusConvert; the event time plays no part in the result.
            localStatus = statusConvert(job);
        } else if (job.online_interview_progress != null && job.online_interview_progress.interview != -1) {// 在线问答
            if (job.online_interview_progress != null && job.online_interview_progress.interview != -1) {

                String date = job.date_added;
                // date is read, but both inner branches give the same label, so the result depends
                // only on is_new.
                if (job.is_new == 0) {
                    if (!EmptyUtils.isEmpty(date)) {
                        localStatus = "HR已查看";
                    } else {
                        localStatus = "HR已查看";
                    }
                } else {
                    if (!EmptyUtils.isEmpty(date)) {
                        localStatus = "投递成功";
                    } else {
                        localStatus = "投递成功";
                    }
                }
            }
        } else {// 当以上两种情况都不存在时
            // Same fallback resource as getStatus when neither status nor usable interview
            // progress is present.
            localStatus = context.getString(R.string.hr_questions);
        }
        return localStatus;
    }

    public static String convertCompleteStatus(JobDetail jobDetail) {
        // Applies the interview-branch rule of getStatus directly, without checking status or
        // interview progress. is_new 0 gives "HR已查看" and anything else gives "投递成功". When
        // date_added is non-empty, two spaces and the minute-precision date follow.
        String localStatus;
        String date = jobDetail.date_added;
        if (jobDetail.is_new == 0) {
            if (!EmptyUtils.isEmpty(date)) {
                localStatus = "HR已查看" + "  " + getData(date);
            } else {
                localStatus = "HR已查看";
            }
        } else {
            if (!EmptyUtils.isEmpty(date)) {
                localStatus = "投递成功" + "  " + getData(date);
            } else {
                localStatus = "投递成功";
            }
        }
        return localStatus;

    }

    public static String convertCompleteStatus(JobIntro jobIntro) {
        // Same rule as the JobDetail overload, read from a JobIntro.
        String localStatus;
        String date = jobIntro.date_added;
        if (jobIntro.is_new == 0) {
            if (!EmptyUtils.isEmpty(date)) {
                localStatus = "HR已查看" + "  " + getData(date);
            } else {
                localStatus = "HR已查看";
            }
        } else {
            if (!EmptyUtils.isEmpty(date)) {
                localStatus = "投递成功" + "  " + getData(date);
            } else {
                localStatus = "投递成功";
            }
        }
        return localStatus;

    }

    public static String getStatus(JobDetail jobDetail) {
        // Adapts a JobDetail to the JobIntro shape so the single-object branch logic can be
        // reused. The interview progress object is shared by reference with jobDetail, not copied.
        JobIntro jobIntro = new JobIntro();
        jobIntro.is_new = jobDetail.is_new;
        jobIntro.date_added = jobDetail.date_added;
        jobIntro.online_interview_progress = jobDetail.online_interview_progress;
        if (jobDetail.online_interview_progress != null) {
            jobIntro.online_interview_progress.interview = jobDetail.online_interview_progress.interview;
        }
        // Only the first entry of the status list is used. A null or empty list leaves status
        // null, so the interview or default branch decides the text.
        if (jobDetail.status != null && jobDetail.status.size() != 0) {
            jobIntro.status = jobDetail.status.get(0);
        }

        // Delegates to the JobIntro overload, which is where the time suffix is added.
        String localStatus = getStatus(jobIntro);

        return localStatus;
    }

    public static String getStatusNoTime(JobDetail jobDetail) {
        // Same adaptation as getStatus(JobDetail), feeding the no-time variant.
        JobIntro jobIntro = new JobIntro();
        jobIntro.is_new = jobDetail.is_new;
        jobIntro.date_added = jobDetail.date_added;
        jobIntro.online_interview_progress = jobDetail.online_interview_progress;
        if (jobDetail.online_interview_progress != null) {
            jobIntro.online_interview_progress.interview = jobDetail.online_interview_progress.interview;
        }
        // First status entry only; a null or empty list falls through to the interview or default
        // branch.
        if (jobDetail.status != null && jobDetail.status.size() != 0) {
            jobIntro.status = jobDetail.status.get(0);
        }

        String localStatus = getStatusNoTime(jobIntro);
        return localStatus;
    }

    private static String statusConvert(JobIntro job) {
        String status;
        // The apply_now resource survives only if job.status is null, or for code 1 when is_new is
        // neither 0 nor 1. getStatus and getStatusNoTime call this only when status is non-null.
        status = context.getString(R.string.apply_now);
        if (job.status != null) {
            // Maps server status codes to labels. Codes 10, 20 and 130 share the "HR已查看" label
            // with code 1 when is_new is 0, and 230 and 340 share the same failure label.
            switch (job.status.status_id) {
                case 1:// 投递状态
                    // Code 1 depends on is_new: 0 gives the viewed label, 1 gives the delivered
                    // label, and any other value keeps the apply_now text.
                    if (job.is_new == 0) {
                        status = "HR已查看";
                    } else if (job.is_new == 1) {
                        status = "投递成功";
                    }
                    break;
                case 10:// 投递状态
                    status = "HR已查看";
                    break;
                case 20:// 投递状态
                    status = "HR已查看";
                    break;
                case 110:// 筛选状态
                    status = "筛选合格";
                    break;
                case 120:// 筛选状态
                    status = "不合适";
                    break;
                case 130:// 筛选状态
                    status = "HR已查看";
                    break;
                case 210:// 面试状态
                    status = "面试";
                    break;
                case 215:// 面试状态
                    status = "面试";
                    break;
                case 220:// 面试状态
                    status = "面试合格";
                    break;
                case 230:// 面试失败
                    status = "面试未通过";
                    break;
                case 240:// 面试状态
                    status = "复试";
                    break;
                case 250:// 面试状态
                    status = "缺席";
                    break;
                case 260:// 面试状态
                    status = "面试取消";
                    break;
                case 310:// offer状态
                    status = "已发offer";
                    break;
                case 320:// offer状态
                    status = "接受offer";
                    break;
                case 330:// offer状态
                    status = "拒绝offer";
                    break;
                case 340:// 面试状态
                    status = "面试未通过";
                    break;
                case 420:// 入职状态
                    status = "试用期";
                    break;
                case 430:// 入职状态
                    status = "转正";
                    break;
                case 440:// 入职状态
                    status = "辞退";
                    break;
                case 450:// 入职状态
                    status = "离职";
                    break;
                default:
                    // Codes not listed above show the server-provided title as it is, which may
                    // itself be null.
                    status = job.status.title;

            }
        }
        return status;
    }

}
