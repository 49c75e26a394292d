/*
 * Hosts the jobseeker profile edit pager and hands its behaviour to JobseekerProfileEditPresenter.
 * The back and save taps, the system back key, activity results and the resume and pause events
 * are all forwarded to it. The presenter calls back through the IJobseekerProfileEditView methods
 * to set the pager adapter and to show or hide the pager. The views are looked up before the
 * presenter is built, and setIView is called last.
 */
package com.torvolio.ui.activity.jobseeker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.presenter.jobseeker.JobseekerProfileEditPresenter;
import com.torvolio.ui.presenter.presview.IJobseekerProfileEditView;
import com.torvolio.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.Collections;

public class JobseekerProfileEditActivity extends FragmentActivity implements IJobseekerProfileEditView,
                                                                        View.OnClickListener {
    private ViewPager pager ;
    private View backView , saveView ;
    private Context context ;
    private JobseekerProfileEditPresenter presenter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jobseeker_profile_edit);
        PipaApp.registerActivity(this);
        context = this ;
        pager = (ViewPager) ViewFindUtils.findViewById(R.id.frag_pager, context) ;
        backView = ViewFindUtils.findViewById(R.id.tv_back, context) ;
        saveView = ViewFindUtils.findViewById(R.id.tv_complete, context) ;
        ArrayList<String> tags = new ArrayList<String>() ;
        Collections.addAll(tags, "我的资料", "求职意向", "我的特长" , "我的经历") ;
        // 判断是否是首次登录用户
        boolean isNewUser = Boolean.valueOf(SP.create().get("isNewUser"));
        // Boolean.valueOf gives true only for the text "true" in any letter case, so a missing
        // value counts as a returning user; new users lose the on-screen back button, but the
        // system back key still reaches the presenter.
        if (isNewUser) {
            backView.setVisibility(View.GONE) ;
        }
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        presenter = new JobseekerProfileEditPresenter(context) ;
        presenter.setIView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            presenter.onBackPressed();
            break;
        case R.id.tv_complete:
            presenter.onSavePressed() ;
            break ;
        }
    }

    /**
     * super is not called, so leaving the screen depends entirely on what the presenter does.
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPressed() ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter) ;
        
    }

    @Override
    public void setIndicator(int index) {
    }

    @Override
    public void hide() {
        pager.setVisibility(View.GONE) ;
    }

    @Override
    public void show() {
        pager.setVisibility(View.VISIBLE) ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after the framework call, so the presenter sees the activity already resumed;
        // onPause forwards in the same order.
        presenter.didonResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.didonPause();
    }

}
