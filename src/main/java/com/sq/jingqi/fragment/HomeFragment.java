/*
 * Drives the home screen of a cycle tracker: a month calendar whose selected day is classified
 * into a cycle phase, a toggle that rewrites the stored period start or period length, and a fixed
 * list of article links. When the application-wide ad switch is on, it also loops a muted asset
 * video in a SurfaceView, loads a banner and an interstitial express ad, and lets a tap on the
 * video bind a DownloadService whose finish callback installs the downloaded APK. The toggle
 * writes lastAuntTime or meanDurationTime to preferences, then redraws the calendar and posts an
 * updateView event on EventBus for other screens. isAuntYes carries the phase of the last
 * refreshed day from the selection callback to the toggle, and onDestroy releases the player and
 * unbinds the service only when they exist.
 */
package com.sq.jingqi.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.haibin.calendarview.CalendarView;
import com.sq.jingqi.MyApplication;
import com.sq.jingqi.R;
import com.sq.jingqi.activity.WebviewActivity;
import com.sq.jingqi.adapter.WebListAdapter;
import com.sq.jingqi.base.BaseFragment;
import com.sq.jingqi.bean.MessageWrap;
import com.sq.jingqi.bean.MyAuntCalendarBean;
import com.sq.jingqi.bean.WebBean;
import com.sq.jingqi.service.DownloadService;
import com.sq.jingqi.utils.MyAniUtils;
import com.sq.jingqi.utils.MySpUtils;
import com.sq.jingqi.utils.MyUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {
    /**
     * ButterKnife fills these fields from generated code, so they cannot be private and stay null
     * until binding has run; any method reading them must run after that.
     */
    @BindView(R.id.cv_aunt)
    CalendarView cvAunt;
    @BindView(R.id.tv_current_month)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_btn_last_month)
    ImageView ivBtnLastMonth;
    @BindView(R.id.iv_btn_next_month)
    ImageView ivBtnNextMonth;
    @BindView(R.id.iv_btn_floating_icon)
    ImageView ivBtnFloatingIcon;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_today_state)
    TextView tvTodayState;
    @BindView(R.id.tv_next_aunt_time_tip)
    TextView tvNextAuntTimeTip;
    @BindView(R.id.home_aunt)
    ImageView homeAunt;
    @BindView(R.id.home_rg)
    RadioGroup radioGroup;
    @BindView(R.id.home_banner)
    SurfaceView homeBanner;
    /**
     * Created only in playMedia, which runs only when the ad switch is on, so it is null
     * otherwise; onDestroy checks for that.
     */
    private MediaPlayer mMediaPlayer;
    @BindView(R.id.home_listview)
    ListView listView;
    /**
     * isAuntYes is set by initBtnAuntStateChangeView, true only for the menstrual phase, and is
     * flipped by the toggle after a successful preference write, so it picks which of the two
     * branches the next toggle takes.
     */
    private boolean isAuntYes, isLoveYes;
    /**
     * Set only when bindService returns true, so onDestroy never unbinds a connection that was
     * never made.
     */
    private boolean isServiceBound;

    @Override
    public void initView() {
        MyAniUtils.shakeAnimation(ivBtnFloatingIcon, 5);

        // nowCalendar is used only here, to fill the header from today's date before any day is
        // selected.
        nowCalendar = Calendar.getInstance();
        tvCurrentMonth.setText(MyUtils.getLastAuntTimeStr(nowCalendar.getTime()));

        // Every selection, by click or otherwise, refreshes both the header text and the phase
        // panel for the chosen day.
        cvAunt.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                tvCurrentMonth.setText(MyUtils.getLastAuntTimeStr(new Date(calendar.getTimeInMillis())));
                initBtnAuntStateChangeView(calendar);
            }
        });
        // Fills the phase panel once for the day the calendar starts on, so the panel and
        // isAuntYes are set before the user selects anything.
        com.haibin.calendarview.Calendar calendar = cvAunt.getSelectedCalendar();

        initBtnAuntStateChangeView(calendar);

        // With the switch off, the video surface is hidden and playMedia is never called, so
        // neither the player nor any ad object is created.
        if (MyApplication.sIsOpen) {//广告开关
            homeBanner.setVisibility(View.VISIBLE);
            playMedia("qwls.mp4");

            // Two separate ad loaders are kept: one for the banner, one for the interstitial
            // loaded by loadWindowAd.
            mTTBannerAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
            loadWindowAd();
            AdSlot bannerSlot = new AdSlot.Builder().setCodeId("AD_SLOT_ID_BANNER").setExpressViewAcceptedSize(360, 60).build();
            mTTBannerAdNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    Log.e("error", "load error : " + i + ", " + s);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty result leaves flContainer as it was; of a non-empty result
                    // only the first ad is used.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    // Listeners are attached before render() so that onRenderSuccess can place the
                    // rendered view into the container.
                    bindBannerAdListener(ads.get(0), flContainer);
                    ads.get(0).render();
                }
            });
        } else {
            homeBanner.setVisibility(View.GONE);
        }

        // The article list is built whether or not ads are on; only the click mapping below
        // depends on the switch.
        initListView();
    }

    private void initListView() {
        // Each entry holds title, summary, image resource id and page URL; several pass a null
        // summary or a zero image id, and WebListAdapter decides how those show.
        ArrayList<WebBean> articleList = new ArrayList<>();
        articleList.add(new WebBean("这难道就是传说中的捧杀？", null, 0, "http://articles.example/infolist/articlelist/article26.html"));
        articleList.add(new WebBean("起床后不刷牙喝水，等于喝细菌？今天告诉你答案", "“早晨一杯水，不用医生找！”喝水的好处，能排毒、降血脂、通便……", R.mipmap.img01, "http://articles.example/infolist/articlelist/article01.html"));
        articleList.add(new WebBean("30岁后，你的阴道会悄悄发生这些变化", null, R.mipmap.img02, "http://articles.example/infolist/articlelist/article02.html"));
        articleList.add(new WebBean("测哪个星座会因内在喜欢我", "遇见正桃花是一件让人开心的事情，大多数人希望自己能够尽快的遇见正桃花……", R.mipmap.img03, "http://articles.example/infolist/articlelist/article03.html"));
        articleList.add(new WebBean("夏天，最适合恋爱了", "春天应该暗恋一个人，然后夏天和他私奔。", 0, "http://articles.example/infolist/articlelist/article21.html"));
        articleList.add(new WebBean("测你的一生会以谁为中心", "生活中，虽然人们常说，生活是自己的，人都要为自己而活，但是真正能够做到位自己而活的人是很少的……", R.mipmap.img04, "http://articles.example/infolist/articlelist/article04.html"));
        articleList.add(new WebBean("女生如何追求自己喜欢的人 手把手追到男神", null, R.mipmap.img05, "http://articles.example/infolist/articlelist/article05.html"));
        articleList.add(new WebBean("夏天来了，孕妈妈需要如何防晒？", "怀孕后，孕妈妈由于体内激素的变化，会变得比孕前更容易出现色素沉着，在没做好防晒时，裸露在外的皮肤很容易就被晒黑...", R.mipmap.img06, "http://articles.example/infolist/articlelist/article06.html"));
        articleList.add(new WebBean("枕着男朋友手臂入睡很甜蜜？小心要了他的命！", "情侣们都是怎么睡觉的？", R.mipmap.img07, "http://articles.example/infolist/articlelist/article07.html"));
        articleList.add(new WebBean("结婚前必看的15个问题", "决定结婚前，请先好好问自己这15个问题！", 0, "http://articles.example/infolist/articlelist/article24.html"));
        articleList.add(new WebBean("秦海璐婚后“人设崩塌”，竟成撒娇狂魔？", null, R.mipmap.img08, "http://articles.example/infolist/articlelist/article08.html"));
        articleList.add(new WebBean("用男生思维谈恋爱，到底有多爽？", "有时候我会想，如果自己用直男的思维模式去谈一场恋爱，会怎么样？", R.mipmap.img09, "http://articles.example/infolist/articlelist/article09.html"));
        articleList.add(new WebBean("关于人生，这25件事你必须明白", null, 0, "http://articles.example/infolist/articlelist/article25.html"));

        WebListAdapter listAdapter = new WebListAdapter(getActivity(), articleList, "AD_SLOT_ID_1", "AD_SLOT_ID_2", "AD_SLOT_ID_3");
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int articleIndex;
                if (MyApplication.sIsOpen) {
                    // Subtracts one for each full group of four positions: positions 0 to 3 give 0
                    // to 3, 4 and 5 give 3 and 4, 8 gives 6, and 16 gives 12, the last article.
                    // With ads off the position is used as is.
                    articleIndex = position - position / 4;
                } else {
                    articleIndex = position;
                }
                WebBean webBean = articleList.get(articleIndex);
                String html = webBean.getHtml();
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("title", "文章");
                intent.putExtra("url", html);
                startActivity(intent);
            }
        });
    }

    private void initBtnAuntStateChangeView(com.haibin.calendarview.Calendar calendar) {
        // The phase is computed from stored settings and the selected day's millis; only its name
        // is read below.
        MyAuntCalendarBean auntState = MyUtils.getAuntState(getContext(), calendar.getTimeInMillis());

        // Names are matched as exact strings; any name other than the three tested, including an
        // unknown one, falls through to the ovulation branch, and only the menstrual branch sets
        // isAuntYes.
        if (auntState.getName().equals("月经期")) {
            tvTodayState.setText("月经期");
            tvNextAuntTimeTip.setText("月经期间不能同房");
            homeAunt.setImageResource(R.mipmap.home_aunt_yes);
            isAuntYes = true;
        } else if (auntState.getName().equals("易孕期")) {
            tvTodayState.setText("易孕期-预测");
            tvNextAuntTimeTip.setText("怀孕几率高");
            homeAunt.setImageResource(R.mipmap.home_aunt_no);
            isAuntYes = false;
        } else if (auntState.getName().equals("安全期")) {
            tvTodayState.setText("安全期");
            tvNextAuntTimeTip.setText("怀孕几率低");
            homeAunt.setImageResource(R.mipmap.home_aunt_no);
            isAuntYes = false;
        } else {
            tvTodayState.setText("排卵期");
            tvNextAuntTimeTip.setText("怀孕几率很高");
            homeAunt.setImageResource(R.mipmap.home_aunt_no);
            isAuntYes = false;
        }
    }

    @OnClick({R.id.iv_btn_last_month, R.id.iv_btn_next_month, R.id.home_aunt, R.id.iv_btn_floating_icon, R.id.home_banner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_last_month://上一个月
                cvAunt.scrollToPre();
                break;
            case R.id.iv_btn_next_month://下一个月
                cvAunt.scrollToNext();
                break;
            case R.id.home_aunt:
                // Returns early when nothing is selected or the fragment is detached, since both
                // values are needed for the preference calls.
                com.haibin.calendarview.Calendar selectedCalendar = cvAunt.getSelectedCalendar();

                if (selectedCalendar == null || getContext() == null) {
                    return;
                }

                // When the selected day shows as menstrual, that day's date string becomes the new
                // last period start; the flag, image, calendar and event update only if putString
                // reports success.
                if (isAuntYes) {
                    if (MySpUtils.putString(getContext(), "lastAuntTime", MyUtils.getLastAuntTimeStr(new Date(selectedCalendar.getTimeInMillis())))) {
                        isAuntYes = !isAuntYes;
                        homeAunt.setImageResource(R.mipmap.home_aunt_no);
                        cvAunt.update();
                        EventBus.getDefault().post(MessageWrap.getInstance("updateView"));
                    }
                } else {
                    // Zero is the default for both ints and means not set; the last start date
                    // comes back null when no string is stored.
                    int meanDurationTime = MySpUtils.getInt(getContext(), "meanDurationTime", 0);
                    int intervalBetweenTime = MySpUtils.getInt(getContext(), "intervalBetweenTime", 0);
                    String lastAuntTimeStr = MySpUtils.getString(getContext(), "lastAuntTime", "");
                    Date lastAuntTimeDate = MyUtils.getLastAuntTimeDate(lastAuntTimeStr);

                    // A zero interval would make the modulo below divide by zero, so this early
                    // return must stay ahead of it; missing settings leave everything unchanged.
                    if (lastAuntTimeDate == null||meanDurationTime==0||intervalBetweenTime==0) {
                        return;
                    }
                    // Whole days between the selected day and the last start, with any partial day
                    // cut off by integer division and the sign dropped, so days before the start
                    // count the same as days after.
                    long differenceTime=Math.abs(selectedCalendar.getTimeInMillis() - lastAuntTimeDate.getTime())/1000/60/60/24;
                    // Folds the gap into one cycle: with a 28-day interval, a gap of 35 days gives
                    // 7 and a gap of 5 stays 5.
                    differenceTime %= intervalBetweenTime;

                    // A result equal to the stored length changes nothing; 0 or 1 is refused with
                    // a toast, so any stored length is at least 2.
                    if (differenceTime==meanDurationTime){
                        return;
                    }else if (differenceTime<2){
                        Toast.makeText(getContext(), "月经最短持续2天", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The folded gap becomes the new period length; with a last start five days
                    // before the selected day and a stored length of 4, length 5 is saved and the
                    // flag flips to menstrual.
                    if (MySpUtils.putInt(getContext(), "meanDurationTime", (int) differenceTime)) {
                        isAuntYes = !isAuntYes;
                        homeAunt.setImageResource(R.mipmap.home_aunt_yes);
                        cvAunt.update();
                        EventBus.getDefault().post(MessageWrap.getInstance("updateView"));
                    }
                }


                break;
            case R.id.home_banner:

                Toast.makeText(getContext(), "开始下载", Toast.LENGTH_SHORT).show();
                // The download URL goes in the binding intent; BIND_AUTO_CREATE creates the
                // service if it is not running, and the reply arrives later through conn.
                Intent service = new Intent(getContext(), DownloadService.class);
                service.putExtra("url", "http://download.example/app-release.apk");
                if (getActivity().bindService(service, conn, Context.BIND_AUTO_CREATE)) {
                    isServiceBound = true;
                }
                break;
        }
    }

    Calendar nowCalendar;
    private TTAdNative mTTBannerAdNative;

    private TTAdNative mTTAdNative;

    /**
     * Only the banner ad gets these callbacks; rendering, removal on dislike and a download toast
     * are handled here.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad, FrameLayout container) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + code + "..." + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps the container to a single ad view, even if render succeeds
                // more than once.
                container.removeAllViews();
                container.addView(view);
            }
        });
        //dislike设置
        bindBannerDislike(ad, false, container);
        // The download listener is only attached to ads whose interaction type is download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            // Per-ad flag so the downloading toast shows once, not on every progress callback.
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Toast.makeText(getContext(), "下载应用中", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Toast.makeText(getContext(), "下载失败，点击重新下载", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onIdle() {
            }
        });
    }

    /**
     * Uses the SDK's default dislike dialog shown from the host activity.
     */
    private void bindBannerDislike(TTNativeExpressAd ad, boolean customStyle, FrameLayout container) {
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i("onSelected", "点击" + value);
                //用户选择不喜欢原因后，移除广告展示
                container.removeAllViews();
                // Hiding the container as well removes the blank space the banner took.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * Requests one interstitial express ad at an accepted size of 400 by 600.
     */
    private void loadWindowAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("AD_SLOT_ID_WINDOW") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求数量
                .setExpressViewAcceptedSize(400, 600) //期望广告view的size
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("error", "load error : " + i + ", " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                bindAdListener(ad);
                // Rendering is asynchronous; the ad is shown from onRenderSuccess in
                // bindAdListener, not here.
                ad.render();
            }
        });
    }


    private void bindAdListener(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Displays the interstitial over the host activity only once rendering has
                // finished.
                ttNativeExpressAd.showInteractionExpressAd(getActivity());
            }
        });
        if (ttNativeExpressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    DownloadService mDownloadService;
    /**
     * The same instance is used in bindService and unbindService; unbinding needs the very
     * connection object used to bind.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast works only because the bound service returns its MsgBinder, which exposes
            // the service object directly.
            mDownloadService = ((DownloadService.MsgBinder) iBinder).getService();
            DownloadService.DownloadListener progressListener = new DownloadService.DownloadListener() {
                @Override
                public void onProgressChange(int progress) {

                }

                @Override
                public void onFinish() {
                    // From Android O, installing an APK needs the install-unknown-apps permission,
                    // so without it the settings screen opens first and installation resumes in
                    // onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!getActivity().getPackageManager().canRequestPackageInstalls()) {
                            //请求安装未知应用来源的权限
                            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            // Request code 3 is the value onActivityResult checks before
                            // installing.
                            startActivityForResult(intent, 3);
                        } else {
                            installNormal(getActivity());
                        }
                    } else {
                        installNormal(getActivity());
                    }
                }

                @Override
                public void onFailed() {
                    // The toast is posted to the main thread, since the failure callback may
                    // arrive on another thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "游戏下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            };

            // Progress and result callbacks reach this fragment only after this call, so events
            // before the connection are not seen here.
            mDownloadService.setProgressListener(progressListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void installNormal(Context context) {
        /* 通过Intent安装APK文件 */
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install intent start from any Context, not just an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Expects the APK at the root of external storage under the name qwls.apk; a missing file
        // reaches the installer as is.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator
                + "qwls.apk");

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //防止Android N出现Uri 的FileUriExposedException 异常
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this file, or getUriForFile throws IllegalArgumentException; the read grant lets the
            // installer open the content URI.
            uri = FileProvider.getUriForFile(context,
                    "com.sq.dayima.FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The APK MIME type routes the view intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing the player frees its decoder; setting it to null keeps a second onDestroy from
        // touching a released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Unbinding only when bound avoids the IllegalArgumentException thrown for a connection
        // that is not registered.
        if (isServiceBound) {
            getActivity().unbindService(conn);
            isServiceBound = false;
        }
    }

    /**
     * Plays the named asset on homeBanner, muted and looping; the player is created once here but
     * loaded each time the surface is created.
     */
    private void playMedia(String assetName) {
        AssetManager assets = getActivity().getAssets();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(true);//设置循环播放
        // Both channels at zero, so the video plays with no sound.
        mMediaPlayer.setVolume(0f, 0f);
        //设置视屏输出
        homeBanner.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // openFd works only for assets stored uncompressed in the APK; otherwise it
                    // throws an IOException, caught below, and nothing plays.
                    AssetFileDescriptor afd = assets.openFd(assetName);
                    mMediaPlayer.reset();//回到前台时表面重建，播放器需回到初始状态才能再设数据源
                    mMediaPlayer.setLooping(true);//reset会清除循环设置
                    mMediaPlayer.setDataSource(afd);
                    // MediaPlayer keeps its own copy of the descriptor, so closing ours right
                    // after setDataSource does not affect playback.
                    afd.close();
                    // The listener is set before prepare so playback starts once the player is
                    // ready.
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();//准备完表示可以播放了，开始播放
                        }
                    });
                    mMediaPlayer.setDisplay(holder);//设置播放容器
                    // prepare is synchronous and runs on the thread delivering surface callbacks,
                    // blocking it until the asset is ready; on failure the stack trace is printed
                    // and the surface stays blank.
                    mMediaPlayer.prepare();//准备
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            // Nothing is released here; the player is kept and reset the next time a surface is
            // created.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only for request code 3 with RESULT_OK; any other result leaves the downloaded
        // APK where it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            installNormal(getActivity());
        }
    }

    @Override
    public int initLayoutId () {
        return R.layout.fragment_home;
    }

}
