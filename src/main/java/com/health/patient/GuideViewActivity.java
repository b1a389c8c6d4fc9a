/*
 * Shows a full-screen, swipeable introduction of four or five pages with a row of position dots,
 * then either closes or opens the main screen. onCreate reads a config flag that sets the page
 * count, builds the page views once, picks a layout by OS version, and wires the pager to the
 * adapter and a page-change listener. The adapter serves those prebuilt views by position. The
 * listener repaints the dots from the selected index, branching on the same flag because the page
 * and dot counts change with it.
 */
package com.health.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.health.patient.main.MainActivity;
import com.health.patient.register.RegisterActivity;
import com.health.patient.util.PatientUtil;
import com.health.patient.view.ColorAnimationView;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.util.SystemFunction;

import java.util.ArrayList;

public class GuideViewActivity extends PatientBaseActivity {
    public static final String ENTRANCE_TYPE = "entrance_type"; // 进入此界面标识
    public static final String ENTRANCE_SETTING = "entrance_settings"; // 从设置界面进入

    private ViewGroup guide;  // 引导界面的布局
    private ViewPager viewPager;
    private ArrayList<View> pageViews; // 存储引导页布局的列表
    private boolean firstFlag;
    // 引导页显示的点
    private ImageView pointone;
    private ImageView pointtwo;
    private ImageView pointthree;
    private ImageView pointfour;
    private ImageView pointfif;
    private View bottom_point;
    /**
     * Static, so it is shared by all instances and holds the value read by the latest onCreate. A
     * null extra simply fails the settings check in onClickStart.
     */
    private static String entrance = "";
    /**
     * true gives five pages and five dots; false gives four of each.
     */
    boolean mEnableAppointment = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        entrance = getIntent().getStringExtra(ENTRANCE_TYPE);
        firstFlag = true;

        try {
            // Boolean.parseBoolean returns true only for the text true in any case, and false for
            // null or anything else, so a missing item turns the appointment pages off. Only an
            // exception from the config read falls back to true.
            mEnableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "enableAppointment"));
        } catch (Exception e) {
            mEnableAppointment = true;
        }

        // 此处定义引导页布局，并将其加入pageViews中
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.guide_item01, null));
        pageViews.add(inflater.inflate(R.layout.guide_item02, null));
        // With the flag on, the list holds items 01 to 05; with it off, it holds 01, 02, 04_2 and
        // 05_2, so the pager has 5 or 4 pages.
        if (mEnableAppointment) {
            pageViews.add(inflater.inflate(R.layout.guide_item03, null));
            pageViews.add(inflater.inflate(R.layout.guide_item04, null));
            pageViews.add(inflater.inflate(R.layout.guide_item05, null));
        }
        else {
            pageViews.add(inflater.inflate(R.layout.guide_item04_2, null));
            pageViews.add(inflater.inflate(R.layout.guide_item05_2, null));
        }

        if (SystemFunction.isOsLaterThanHoneyComb()) {
            guide = (ViewGroup) inflater.inflate(R.layout.guide, null);
        } else {
            guide = (ViewGroup) inflater.inflate(R.layout.guide_api10, null);

            // 低版本系统使用纯色背景
            ArrayList<Integer> colorID = new ArrayList<Integer>();
            colorID.add(R.color.guide_0_bg);
            colorID.add(R.color.guide_1_bg);
            if (mEnableAppointment) {
                colorID.add(R.color.guide_2_bg);
            }
            colorID.add(R.color.guide_3_bg);
            colorID.add(R.color.guide_4_bg);

            for (int i = 0; i < pageViews.size(); i++) {
                pageViews.get(i).setBackgroundColor(getResources().getColor(colorID.get(i).intValue()));
            }
        }

        // The pager is found inside the inflated layout before that layout becomes the content
        // view.
        viewPager = (ViewPager) guide.findViewById(R.id.guidePages);

        setContentView(guide);

        // 初始化点
        pointone = (ImageView) findViewById(R.id.iv_pointone);
        pointtwo = (ImageView) findViewById(R.id.iv_pointtwo);
        pointthree = (ImageView) findViewById(R.id.iv_pointthree);
        pointfour = (ImageView) findViewById(R.id.iv_pointfour);
        pointfif = (ImageView) findViewById(R.id.iv_pointfif);
        bottom_point = findViewById(R.id.bottom_point);

        // 绑定适配器
        viewPager.setAdapter(new GuidePageAdapter());

        // 加入颜色滑动事件
        if (SystemFunction.isOsLaterThanHoneyComb()) {
            guide = (ViewGroup) inflater.inflate(R.layout.guide, null);
            ColorAnimationView colorAnimationView = (ColorAnimationView) findViewById(R.id.ColorAnimationView);
            // The animation view receives the pager, the page count and the page-change listener;
            // on older systems the listener is set on the pager directly instead.
            colorAnimationView.setmViewPager(viewPager, pageViews.size());
            colorAnimationView.setOnPageChangeListener(new GuidePageChangeListener());
        } else {
            guide = (ViewGroup) inflater.inflate(R.layout.guide_api10, null);
            viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        }
        viewPager.setCurrentItem(0, true);

        // 给第一个点加小图标
        initFirstPageSelection();
    }

    /**
     * Paints the first dot as active and the rest as normal, and shows the fifth dot only when
     * appointment pages are on, so the row has as many dots as there are pages.
     */
    private void initFirstPageSelection() {
        bottom_point.setVisibility(View.VISIBLE);

        pointone.setBackgroundResource(R.drawable.icon_point_first);
        pointtwo.setBackgroundResource(R.drawable.icon_point_normal);
        pointthree.setBackgroundResource(R.drawable.icon_point_normal);
        pointfour.setBackgroundResource(R.drawable.icon_point_normal);
        pointfif.setBackgroundResource(R.drawable.icon_point_normal);

        if (mEnableAppointment) {
            pointfif.setVisibility(View.VISIBLE);
        }
        else {
            pointfif.setVisibility(View.GONE);
        }
    }

    /**
     * 点击Start按钮时，从设置进入则关闭，否则进入主界面
     */
    public void onClickStart(View view) {
        // entrance may be null; calling equals on the constant avoids a NullPointerException and
        // sends a null to the main-screen branch.
        if (ENTRANCE_SETTING.equals(entrance)) {
            finish();
        } else {
            Intent intent = new Intent(GuideViewActivity.this, MainActivity.class);
            startActivity(intent);
            // finish removes the guide, so Back from the main screen does not return to it.
            finish();
        }

    }

    /**
     * 点击立即注册
     */
    public void onClickRegiter(View view) {
        // The guide is not finished here, so it stays below the register screen and is shown again
        // on return.
        Intent intent = new Intent(GuideViewActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dispose relative resource.
        this.viewPager = null;
        if (pageViews != null && pageViews.size() > 0) {
            pageViews.clear();
        }
        this.pageViews = null;
        this.guide = null;
    }

    /**
     * 适配器类，用来加载各个引导页布局
     */
    class GuidePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the same prebuilt view that instantiateItem added. The views stay in pageViews
         * and are added again when a page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    /**
     * 关于viewPager的监听事件，此处的重载需要根据具体的引导页数量进行修改
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Each branch repaints the dot backgrounds for the selected index. The flag changes which
         * pages exist, so the same index can mean a different screen.
         */
        @Override
        public void onPageSelected(int selectPage) {
            // Each branch except the last shows the dot row again, because the final page hides
            // it; index 0 does this through initFirstPageSelection, which also restores the fifth
            // dot's visibility.
            if (selectPage == 0) {
                initFirstPageSelection();
            } else if (selectPage == 1) {
                // iv_pointone ~ iv_pointtwo
                bottom_point.setVisibility(View.VISIBLE);
                pointone.setBackgroundResource(R.drawable.icon_point_normal);
                pointtwo.setBackgroundResource(R.drawable.icon_point_second);
                pointthree.setBackgroundResource(R.drawable.icon_point_normal);
                pointfour.setBackgroundResource(R.drawable.icon_point_normal);
                pointfif.setBackgroundResource(R.drawable.icon_point_normal);
            } else if (selectPage == 2) {
                // iv_pointone, iv_pointtwo ~ iv_pointthree
                bottom_point.setVisibility(View.VISIBLE);
                pointone.setBackgroundResource(R.drawable.icon_point_normal);
                pointtwo.setBackgroundResource(R.drawable.icon_point_normal);

                // With the flag off, index 2 shows guide_item04_2, so it gets icon_point_four, the
                // same drawable index 3 uses for guide_item04; with the flag on, it gets
                // icon_point_third.
                if (mEnableAppointment) {
                    pointthree.setBackgroundResource(R.drawable.icon_point_third);
                }
                else {
                    pointthree.setBackgroundResource(R.drawable.icon_point_four);
                }

                pointfour.setBackgroundResource(R.drawable.icon_point_normal);
                pointfif.setBackgroundResource(R.drawable.icon_point_normal);
            } else if (selectPage == 3) {
                // iv_pointone, iv_pointtwo,iv_pointthree ~ iv_pointfour
                if (mEnableAppointment) {
                    bottom_point.setVisibility(View.VISIBLE);
                }
                else {
                    // With the flag off, index 3 is the last of four pages, so the dot row is
                    // hidden here, as index 4 hides it when there are five pages.
                    bottom_point.setVisibility(View.GONE);
                }
                pointone.setBackgroundResource(R.drawable.icon_point_normal);
                pointtwo.setBackgroundResource(R.drawable.icon_point_normal);
                pointthree.setBackgroundResource(R.drawable.icon_point_normal);
                pointfour.setBackgroundResource(R.drawable.icon_point_four);
                pointfif.setBackgroundResource(R.drawable.icon_point_normal);
            } else if (selectPage == 4) {
                // iv_pointone, iv_pointtwo, iv_pointthree, iv_pointfour
                bottom_point.setVisibility(View.GONE);
            }

        }
    }
}
