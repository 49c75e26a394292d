/*
 * Lets the user pick jobs from a three-level category menu, up to a limit passed in the intent
 * (default 3), along with any earlier selection. requestData parses three JSON assets on a worker
 * thread. dataRest then groups level-two entries under their level-one id (one
 * EntrancesLableAdapter each) and level-three entries under their level-two id. A main-thread
 * handler hands these maps to the list adapter. Picks made in a child screen return through
 * onActivityResult: with a limit of 1 the result is passed straight to the caller; otherwise it
 * replaces the adapter's selection and the header chips are rebuilt. Confirm returns the adapter's
 * list under "job".
 */
package com.torvolio.ui.jobchoosor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.activity.jobchoose.bean.CategBean;
import com.torvolio.ui.activity.jobchoose.bean.CategData;
import com.torvolio.ui.activity.jobchoose.bean.SelectJobBean;
import com.torvolio.ui.activity.jobchoose.bean.Spec2Bean;
import com.torvolio.ui.activity.jobchoose.bean.Spec2Data;
import com.torvolio.ui.activity.jobchoose.bean.SpecBean;
import com.torvolio.ui.activity.jobchoose.bean.SpecData;
import com.torvolio.ui.jobchoosor.adapters.EntrancesLableAdapter;
import com.torvolio.ui.jobchoosor.adapters.JobMenuEntrancesAdapter;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.view.CustomLinesView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 职位选择菜单入口
 */

public class JobMenuEntrancesActivity extends Activity
{

    FrameLayout item_header_selected_jobs;
    JobMenuEntrancesAdapter adapter;

    SpecData jobMenuLevelThree;

    /**
     * Level-three entries grouped by their id_spec2.
     */
    HashMap<String, ArrayList<SpecBean>> levelTwoWithThreeMaps;

    Spec2Data jobMenuLevelTwo;

    /**
     * One label adapter per level-one categ_id, holding that category's level-two entries.
     */
    HashMap<String, EntrancesLableAdapter> levleOneWithTwoMaps;

    CategData jobMenuLevelOne;

    ListView lv_menus;

    View header;
    View load_view;
    View footer;
    View back_view;
    View tv_confirm;
    CustomLinesView select_job_detail;

    TextView result_title;
    /**
     * Created during construction on the main thread, so runnables posted from the worker thread
     * run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Intent extra keys: the incoming selection list and the maximum number of picks.
     */
    public final static String SelectedJobs = "selected_jobs";
    public final static String Job_Nums = "num";

    private int jobMaxNums = 3;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_jobmenu_entrances );
        initWidgets();
        addListeners();
        dataFromIntent( getIntent() );

        PipaApp.registerActivity( this );
    }

    @Override
    protected void onNewIntent( Intent intent )
    {
        // Reapplies the limit and selection from the new intent and reloads the menu.
        dataFromIntent( intent );
    }

    protected void dataFromIntent( Intent intent )
    {

        this.jobMaxNums = intent.getIntExtra( Job_Nums, 3 );

        adapter.setJobMaxNums( this.jobMaxNums );
        // With a single pick, there is no list to confirm: onActivityResult finishes as soon as a
        // choice comes back, so the confirm button and the selection header are hidden.
        if ( jobMaxNums == 1 )
        { // 若最大选择数是1
            tv_confirm.setVisibility( View.GONE );
            header.setVisibility( View.GONE );
        }
        else
        {
            tv_confirm.setVisibility( View.VISIBLE );
            header.setVisibility( View.VISIBLE );
            @SuppressWarnings("unchecked") ArrayList< SelectJobBean > jobs =
                (ArrayList< SelectJobBean >)intent.getSerializableExtra(
                    SelectedJobs );
            if ( jobs == null )
            { // 若初始化选择是0也行
                // A missing selection becomes an empty list, so the header shows "(0/n)" rather
                // than failing.
                jobs = new ArrayList< SelectJobBean >();
            }
            adapter.setSelectedJobs( jobs );
            resetSelectedJobs();
        }

        // The menu is reloaded for every intent, including those from onNewIntent.
        requestData();

    }

    protected void initWidgets()
    {
        back_view = ViewFindUtils.findViewById( R.id.tv_back, this );
        lv_menus = (ListView)ViewFindUtils.findViewById( R.id.lv_menus, this );
        load_view = ViewFindUtils.findViewById( R.id.load_view, this );
        tv_confirm = ViewFindUtils.findViewById( R.id.tv_confirm, this );
        item_header_selected_jobs = new FrameLayout( this );
        header = LayoutInflater.from( this ).inflate(
            R.layout.view_custom_lines, null );
        item_header_selected_jobs.addView( header );
        // Header and footer are added before setAdapter, which older ListView versions require.
        // They are marked not selectable, so taps on them are not item clicks.
        lv_menus.addHeaderView( item_header_selected_jobs, null, false );
        select_job_detail =
            (CustomLinesView)ViewFindUtils.findViewById( R.id.select_job_detail,
                header );
        result_title =
            (TextView)ViewFindUtils.findViewById( R.id.result_title, header );
        footer = LayoutInflater.from( this ).inflate(
            R.layout.item_footer_jobmenu, null );
        lv_menus.addFooterView( footer, null, false );
        adapter = new JobMenuEntrancesAdapter( this );
        lv_menus.setAdapter( adapter );
    }

    protected void requestData()
    {
        lv_menus.setVisibility( View.GONE );
        load_view.setVisibility( View.VISIBLE );

        // Asset parsing runs off the UI thread. The results land in fields and are only read in
        // the posted runnable after dataRest has finished.
        new Thread( new Runnable()
        {

            @Override
            public void run()
            {

                jobMenuLevelOne =
                    new Gson().fromJson(
                        PipaApp.getAssetString( "job_categ.json" ),
                        CategData.class );
                jobMenuLevelTwo =
                    new Gson().fromJson(
                        PipaApp.getAssetString( "job_spec2.json" ),
                        Spec2Data.class );
                jobMenuLevelThree =
                    new Gson().fromJson(
                        PipaApp.getAssetString( "job_spec.json" ),
                        SpecData.class );

                dataRest();

                handler.postDelayed( new Runnable()
                {

                    @Override
                    public void run()
                    {
                        lv_menus.setVisibility( View.VISIBLE );
                        load_view.setVisibility( View.GONE );

                        // The adapter gets level-one data with its label adapters, then the
                        // level-three map, before a single notifyDataSetChanged.
                        adapter.setDatas( jobMenuLevelOne.job_categ,
                            levleOneWithTwoMaps );

                        adapter.setLevelThreeDatas( levelTwoWithThreeMaps );
                        adapter.notifyDataSetChanged();

                    }

                }, 50 );

            }
        } ).start();

    }

    protected void dataRest()
    {

        // <id_category,spec2 list>
        HashMap< String, ArrayList< Spec2Bean >> maps =
            new HashMap< String, ArrayList< Spec2Bean > >();
        // Groups level-two entries by id_category; for example, two entries with the same
        // id_category end up in one list under that key.
        for ( Spec2Bean d : jobMenuLevelTwo.job_spec2 )
        {
            String key = d.id_category;
            ArrayList< Spec2Bean > datas = maps.get( key );
            if ( datas == null )
            {
                datas = new ArrayList< Spec2Bean >();
                maps.put( key, datas );
            }
            datas.add( d );
        }

        // <categ_id,label>
        levleOneWithTwoMaps = new HashMap< String, EntrancesLableAdapter >();
        for ( CategBean d : jobMenuLevelOne.job_categ )
        {
            String key = d.categ_id;
            EntrancesLableAdapter adapter = levleOneWithTwoMaps.get( key );
            if ( adapter == null )
            {
                adapter = new EntrancesLableAdapter( this );
                levleOneWithTwoMaps.put( key, adapter );
            }
            // A category with no level-two entries gets null from maps.get. A repeated categ_id
            // reuses the same adapter and sets the same list again.
            adapter.setDatas( maps.get( key ) );
        }

        // <id_spec2,label>
        levelTwoWithThreeMaps = new HashMap< String, ArrayList< SpecBean > >();
        // Same grouping for level three, keyed by id_spec2, so the adapter can look up children of
        // a tapped level-two label.
        for ( SpecBean levelThree : jobMenuLevelThree.job_spec )
        {
            String key = levelThree.id_spec2;
            ArrayList< SpecBean > datas = levelTwoWithThreeMaps.get( key );
            if ( datas == null )
            {
                datas = new ArrayList< SpecBean >();
                levelTwoWithThreeMaps.put( key, datas );
            }
            datas.add( levelThree );
        }

    }

    protected void addListeners()
    {
        back_view.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View view )
            {
                onBackPressed();
            }
        } );
        tv_confirm.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View view )
            {
                onSelectedComplete();
            }
        } );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,
        Intent data )
    {

        // Only RESULT_OK is handled; a cancelled child leaves the current selection untouched.
        if ( resultCode == RESULT_OK )
        { // 点击三级标签后
            if ( this.jobMaxNums == 1 )
            {
                // With a single pick, the child's result intent is forwarded unchanged to this
                // activity's caller.
                setResult( RESULT_OK, data );
                finish();
            }
            else
            {
                if ( data != null )
                {
                    @SuppressWarnings("unchecked") ArrayList< SelectJobBean > selectedJobs =
                        (ArrayList< SelectJobBean >)data.getSerializableExtra( "job" );

                    // The list read from the "job" extra replaces the adapter's selection
                    // wholesale.
                    adapter.setSelectedJobs( selectedJobs );

                    resetSelectedJobs();
                }
            }
        }
    }

    protected void resetSelectedJobs()
    {
        // 中部重新绘制
        ArrayList< SelectJobBean > selectedJobs = adapter.getSelectedJobs();

        // For 2 picks out of 3, the title reads "已选职位(2/3)". The chip container is then cleared
        // and one chip is inflated per selected job.
        result_title.setText( "已选职位(" + selectedJobs.size() + "/" + jobMaxNums
            + ")" );

        select_job_detail.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from( this );
        for ( int i = 0; i < selectedJobs.size(); i++ )
        {
            final SelectJobBean sjb = selectedJobs.get( i );
            final View resultChildView =
                layoutInflater.inflate( R.layout.view_item_select_result, null );
            // 已选职位名称
            TextView resultContent =
                (TextView)resultChildView.findViewById( R.id.result_tv );
            // 取消按钮
            ImageButton resultCancelButton =
                (ImageButton)resultChildView.findViewById( R.id.result_cancel_button );
            resultContent.setText( selectedJobs.get( i ).position );
            resultCancelButton.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    // Removes both the chip and the job from the adapter's list, then recomputes
                    // the count from the remaining chips so the title and the list agree.
                    select_job_detail.removeView( resultChildView );
                    select_job_detail.postInvalidate();
                    adapter.getSelectedJobs().remove( sjb );
                    result_title.setText( "已选职位("
                        + select_job_detail.getChildCount() + "/" + jobMaxNums + ")" );
                }
            } );
            select_job_detail.addView( resultChildView );
            select_job_detail.postInvalidate();
            // The container is made visible only when at least one job exists; with none, it keeps
            // its previous visibility.
            select_job_detail.setVisibility( View.VISIBLE );
        }
    }

    protected void onSelectedComplete()
    {
        ArrayList< SelectJobBean > selectJobs = adapter.getSelectedJobs();
        Intent intent = new Intent();
        // Returns the adapter's selection under "job", the same key onActivityResult reads from
        // child screens.
        intent.putExtra( "job", selectJobs );
        setResult( RESULT_OK, intent );
        finish();
    }

    @Override
    protected void onResume()
    {

        super.onResume();
        MobclickAgent.onPageStart( getResources().getString(
            R.string.name_job_menu_entrances_activity ) ); // 统计页面
        // onResume/onPause are paired with onPageStart/onPageEnd so the analytics library records
        // both page views and session time.
        MobclickAgent.onResume( this ); // 统计时长
    }

    @Override
    protected void onPause()
    {

        super.onPause();
        MobclickAgent.onPageEnd( getResources().getString(
            R.string.name_job_menu_entrances_activity ) ); // 统计页面
        MobclickAgent.onPause( this );
    }

}
