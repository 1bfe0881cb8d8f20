/*
 * Shows a care page that tells the user which cycle stage today falls in. For that stage it shows
 * a tip text plus three diet and three activity suggestions in two three-column grids, above a
 * fixed list of article links. The stage comes from MyUtils.getAuntState for the current time.
 * updateViews rebuilds everything from it on first view setup and whenever an EventBus MessageWrap
 * carrying "updateView" arrives on the main thread. Tapping an article opens WebviewActivity with
 * that article's URL. When MyApplication.sIsOpen is set, one video-slot express ad and one banner
 * express ad are also loaded, each rendered into its own FrameLayout and kept in a field so
 * onDestroy can release it along with the EventBus registration.
 */
package com.sq.jingqi.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sq.jingqi.MyApplication;
import com.sq.jingqi.R;
import com.sq.jingqi.activity.WebviewActivity;
import com.sq.jingqi.adapter.CareActivityListAdapter;
import com.sq.jingqi.adapter.CareDietListAdapter;
import com.sq.jingqi.adapter.WebListAdapter;
import com.sq.jingqi.base.BaseFragment;
import com.sq.jingqi.bean.MessageWrap;
import com.sq.jingqi.bean.MyAuntCalendarBean;
import com.sq.jingqi.bean.MyCareActivityBean;
import com.sq.jingqi.bean.MyCareDietBean;
import com.sq.jingqi.bean.WebBean;
import com.sq.jingqi.utils.MyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CareFragment extends BaseFragment {
    /**
     * These bound views must already be populated when initView runs, since initListView and
     * updateViews dereference them directly.
     */
    @BindView(R.id.care_container_banner)
    FrameLayout mContainerBanner;
    @BindView(R.id.care_container_video)
    FrameLayout mContainerVideo;
    @BindView(R.id.care_tv)
    TextView careTv;
    @BindView(R.id.tv_aunt_state)
    TextView tvAuntState;
    @BindView(R.id.care_listview)
    ListView listView;
    @BindView(R.id.rv_dietary_recommendations_list)
    RecyclerView rvDietaryRecommendationsList;
    @BindView(R.id.rv_activity_recommendations_list)
    RecyclerView rvActivityRecommendationsList;


    /**
     * Ad loader shared by both ad requests; showVideoAd and loadExpressAd each replace it with a
     * fresh instance, so it holds whichever was created last.
     */
    private TTAdNative mTTAdNative;

    //需要缓存ExpressAdView
    private TTNativeExpressAd mTTAd;
    /**
     * Banner ad currently shown in mContainerBanner; destroyed and replaced on each successful
     * banner load, and destroyed again in onDestroy.
     */
    private TTNativeExpressAd mTTBannerAd;
    /**
     * Stage name from the most recent updateViews call; it selects which tip and suggestion lists
     * are shown.
     */
    String nowState = "";
    /**
     * Both adapters are created in initListView and must exist before updateViews hands them
     * lists.
     */
    CareDietListAdapter careDietListAdapter;
    CareActivityListAdapter careActivityListAdapter;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_care;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the onGetMessage deliveries started in initView; the check
        // covers a fragment that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
        // Each cached ad is non-null only after a load succeeded; a failed or skipped load leaves
        // the field null and nothing is destroyed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
    }

    /**
     * Delivered on the main thread because updateViews writes to TextViews and adapters. Only a
     * message whose text equals "updateView" triggers a refresh; a null message or any other text
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message != null && "updateView".equals(message.message)) {
            updateViews();

        }
    }

    @Override
    public void initView() {
        // initListView must come first: it creates the two adapters that updateViews fills, and
        // calling updateViews earlier would dereference null adapters.
        initListView();
        updateViews();
        // Guarded so a repeated initView on the same instance does not try to register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        // Both ads are requested only while MyApplication.sIsOpen is true; the same flag also
        // decides how list clicks map back to articles.
        if(MyApplication.sIsOpen) {
            showVideoAd();
            // Requests a banner with width 600 and height 0, both passed unchanged into the slot's
            // accepted express view size.
            loadExpressAd("YOUR_BANNER_CODE_ID", 600, 0);

        }
    }

    /**
     * Recomputes the stage for the current instant and rebuilds the tip and both suggestion lists
     * from new empty lists, so repeated calls replace rather than append. Exactly one branch runs:
     * three named stages each have their own text and lists, and any other name falls to the last
     * branch. Every branch adds three items to each list.
     */
    private void updateViews() {
        // Uses the current time in milliseconds; the returned bean is dereferenced at once, so
        // getAuntState must not return null.
        MyAuntCalendarBean myAuntCalendarBean = MyUtils.getAuntState(getContext(), new Date().getTime());
        nowState = myAuntCalendarBean.getName();
        List<MyCareDietBean> myCareDietBeanList = new ArrayList<>();
        List<MyCareActivityBean> myCareActivityBeanList = new ArrayList<>();
        tvAuntState.setText("您当前正处于" + myAuntCalendarBean.getName());
        // Calling equals on the constant means a null stage name simply falls through to the last
        // branch instead of throwing.
        if ("月经期".equals(nowState)) {
            careTv.setText("经期不宜吃凉的食物，因为冰凉的食物下肚，会使得子宫内血管突然收缩，子宫肌层的收缩力度增大，就会引起绞痛。但吃冰不会让所谓污血残留在子宫内，只是会让你感觉不适。如果一时嘴馋吃了冰凉食物，感到腹部不适，可以用热敷来缓解哦。");
            myCareDietBeanList.add(new MyCareDietBean("蔬菜", R.mipmap.care_vegetable));
            myCareDietBeanList.add(new MyCareDietBean("红枣", R.mipmap.care_red_dates));
            myCareDietBeanList.add(new MyCareDietBean("喝热水", R.mipmap.care_water));

            myCareActivityBeanList.add(new MyCareActivityBean("保持清洁", R.mipmap.care_clean));
            myCareActivityBeanList.add(new MyCareActivityBean("打太极", R.mipmap.care_taji));
            myCareActivityBeanList.add(new MyCareActivityBean("适当休息", R.mipmap.care_rest));

        } else if ("安全期".equals(nowState)) {
            careTv.setText("一般来说，除去月经期和排卵期就是姑娘们的安全期了，这个时候可以燃脂瘦身，调理安神的好时刻呢!不过，安全期也不一定完全安全，做好避孕措施还是很重要的哦!");
            myCareActivityBeanList.add(new MyCareActivityBean("逛街", R.mipmap.care_shopping));
            myCareActivityBeanList.add(new MyCareActivityBean("健身", R.mipmap.care_exercise));
            myCareActivityBeanList.add(new MyCareActivityBean("约会", R.mipmap.care_date));
            myCareDietBeanList.add(new MyCareDietBean("火锅", R.mipmap.care_hotpot));
            myCareDietBeanList.add(new MyCareDietBean("烧烤", R.mipmap.care_bbq));
            myCareDietBeanList.add(new MyCareDietBean("甜品", R.mipmap.care_sweet));
        } else if ("易孕期".equals(nowState)) {
            careTv.setText("排卵日期一般在下次大姨妈驾到前的14天左右，排卵日的前5天和后4天，连同排卵日在内共10天称为排卵期（即易孕期）。这个时候你身体每个细胞都在呼喊：我要怀孕！but，如果你还没准备好做妈妈，爱爱一定要采取避孕措施哦！");
            myCareDietBeanList.add(new MyCareDietBean("黑豆", R.mipmap.icon_bean));
            myCareDietBeanList.add(new MyCareDietBean("鸡蛋", R.mipmap.icon_eggs));
            myCareDietBeanList.add(new MyCareDietBean("海鱼", R.mipmap.care_fish));
            myCareActivityBeanList.add(new MyCareActivityBean("普拉提", R.mipmap.care_pliates));
            myCareActivityBeanList.add(new MyCareActivityBean("散步", R.mipmap.care_walk));
            myCareActivityBeanList.add(new MyCareActivityBean("慢跑", R.mipmap.care_run));

        } else {

            // Fallback for any stage name not matched above, including null; its six suggestions
            // are the same as in the 易孕期 branch, only the tip text differs.
            careTv.setText("月经正常情况下，女性从下次月经第一天开始算，倒数第14天为排卵日。");
            myCareDietBeanList.add(new MyCareDietBean("黑豆", R.mipmap.icon_bean));
            myCareDietBeanList.add(new MyCareDietBean("鸡蛋", R.mipmap.icon_eggs));
            myCareDietBeanList.add(new MyCareDietBean("海鱼", R.mipmap.care_fish));
            myCareActivityBeanList.add(new MyCareActivityBean("普拉提", R.mipmap.care_pliates));
            myCareActivityBeanList.add(new MyCareActivityBean("散步", R.mipmap.care_walk));
            myCareActivityBeanList.add(new MyCareActivityBean("慢跑", R.mipmap.care_run));

        }
        // Both adapters receive fresh lists on every call; the activity adapter is fed through a
        // method with the same name as the diet adapter's.
        careDietListAdapter.setMyCareDietBeans(myCareDietBeanList);
        careActivityListAdapter.setMyCareDietBeans(myCareActivityBeanList);
    }

    /**
     * Sets up the two suggestion grids and the article list once; the article entries are fixed
     * here and not changed afterwards.
     */
    private void initListView() {

        careDietListAdapter = new CareDietListAdapter(getContext());
        // Span count 3 matches the three items each updateViews branch adds, so each grid shows
        // one full row.
        rvDietaryRecommendationsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvDietaryRecommendationsList.setAdapter(careDietListAdapter);


        careActivityListAdapter = new CareActivityListAdapter(getContext());
        rvActivityRecommendationsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvActivityRecommendationsList.setAdapter(careActivityListAdapter);
        // Each WebBean gets a title, a second text that is null for most entries, an image
        // resource id or 0, and the page URL later read through getHtml; the list is final so the
        // click listener below can index into it.
        final List<WebBean> list = new ArrayList<>();
        list.add(new WebBean("5个疫情下的爱情故事 让我看到了真实的中国男女", null, R.mipmap.img10, "http://protocol.example/infolist/articlelist/article10.html"));
        list.add(new WebBean("别轻易和穷女孩谈恋爱", "爱情对见多识广的有钱女人来说，或许是生活的调味品，诸多人生选项里的一个。对穷女孩来说，则是和命运的一场豪赌。", 0, "http://protocol.example/infolist/articlelist/article11.html"));
        list.add(new WebBean("对你朝思暮想的男人，会频繁发这些消息，平淡确真实", null, R.mipmap.img11, "http://protocol.example/infolist/articlelist/article12.html"));
        list.add(new WebBean("给女性朋友提个醒：来例假时出现这3种异常，暗示你子宫出问题了", null, R.mipmap.img12, "http://protocol.example/infolist/articlelist/article13.html"));
        list.add(new WebBean("结过婚的女生对未婚女生有什么忠告？", null, R.mipmap.img13, "http://protocol.example/infolist/articlelist/article14.html"));
        list.add(new WebBean("来月经时，月经中有像肉一样的血块，是咋回事？女性应尽早了解", null, 0, "http://protocol.example/infolist/articlelist/article15.html"));
        list.add(new WebBean("男朋友会不会出轨，看这3点就够了", "以前谈恋爱时，总是期待可以足够幸运，遇到从一而终的爱情，可大多数的时候往往失望而归。", R.mipmap.img14, "http://protocol.example/infolist/articlelist/article16.html"));
        list.add(new WebBean("12星座恋爱时的原则，你选对人了吗？", null, 0, "http://protocol.example/infolist/articlelist/article23.html"));
        list.add(new WebBean("女人爱不爱，肢体上的反应不会骗人", null, R.mipmap.img15, "http://protocol.example/infolist/articlelist/article17.html"));
        list.add(new WebBean("女生减寿的4种行为，不爱喝水排第三，排首位的劝你一定要避开！", null, R.mipmap.img16, "http://protocol.example/infolist/articlelist/article18.html"));
        list.add(new WebBean("三种女人很好“撩”，从朋友圈就能看出来", null, 0, "http://protocol.example/infolist/articlelist/article19.html"));
        list.add(new WebBean("为什么男人谈恋爱这么着急？进展太快的爱情，没那么不堪", "恋爱进展太快是好事还是坏事？", R.mipmap.img17, "http://protocol.example/infolist/articlelist/article20.html"));
        list.add(new WebBean("占比30% 无痛分娩普及率为何不高？", null, 0, "http://protocol.example/infolist/articlelist/article25.html"));


        // Besides the activity and the thirteen articles, the adapter is given three code id
        // strings.
        WebListAdapter adapter = new WebListAdapter(getActivity(), list,
                "YOUR_LIST_CODE_ID_1",
                "YOUR_LIST_CODE_ID_2",
                "YOUR_LIST_CODE_ID_3");
        listView.setAdapter(adapter);
        // Rows are mapped to list indexes differently depending on MyApplication.sIsOpen, since
        // the listener indexes straight into the article list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // with ads on, every fourth row is an ad, so map the row back to the article index
                int articleIndex;
                if(MyApplication.sIsOpen) {
                     // Worked example: positions 0 to 3 map to 0 to 3, position 5 maps to 5 - 1 =
                     // 4, position 9 maps to 9 - 2 = 7.
                     articleIndex = position - position / 4;
                }else{
                     articleIndex = position ;

                }
                // The mapped index must be below list.size(); the URL and a fixed title go to
                // WebviewActivity as the "url" and "title" extras.
                String url = list.get(articleIndex).getHtml();
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("title", "文章");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

    }

    /**
     * Requests one express ad for the video container; it is cached and rendered when loaded, and
     * its view reaches mContainerVideo only once the render-success callback set in bindAdListener
     * fires.
     */
    private void showVideoAd() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        // Asks for a single ad with an express view of 600 x 250 dp and an accepted image size of
        // 640 x 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_VIDEO_CODE_ID") //广告位id
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(600, 250) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
               // On a load failure the container is emptied so no earlier ad view stays visible.
               Log.e("error", "settings render fail:" + code + "..." + message);
                mContainerVideo.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored and leaves any ad already shown in place.
                if (ads == null || ads.size() == 0){
                    return;
                }
                // Kept in a field so onDestroy can call destroy() on it.
                // An ad from an earlier initView is destroyed before it is replaced.
                if (mTTAd != null) {
                    // Destroying the previous ad before overwriting the field means onDestroy has
                    // only one video ad left to release.
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Called before render() so the listener is in place when the render result arrives: success
     * swaps the container's content for the ad view, failure is only logged.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                //返回view的宽高 单位 dp
                mContainerVideo.removeAllViews();
                mContainerVideo.addView(view);
            }
        });
        // Dislike handling is attached for every ad, before the interaction-type check that may
        // return early.
        bindVideoDislike(ad,false);
        // only download-type ads get a download listener
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            // Per-listener flag, starting false for each bound ad and set once on the first
            // active-download callback.
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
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

    /**
     * Requests banner express ads for the given slot id and size and shows the first one in
     * mContainerBanner once it renders; like showVideoAd it creates its own loader.
     */
    private void loadExpressAd(String codeId,int width, int height) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        /* 加载前清空广告父布局，避免多个广告摞在一起 */
        mContainerBanner.removeAllViews();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("error", "load error : " + code + ", " + message);
                // Clearing on failure also covers a banner removed before the request, keeping the
                // container empty rather than partially filled.
                mContainerBanner.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Up to three ads are requested but only the first is kept; the previous banner is
                // destroyed before the field is overwritten, so onDestroy only releases the
                // current one.
                if (mTTBannerAd != null) {
                    mTTBannerAd.destroy();
                }
                mTTBannerAd = ads.get(0);
                // The slide interval is set before listeners are bound and render() is called, so
                // it is in effect from the first render.
                mTTBannerAd.setSlideIntervalTime(1000);
                bindBannerListener(mTTBannerAd);
                mTTBannerAd.render();
                Log.i("test", "Load Success");
            }
        });
    }

    /**
     * Same callback wiring as bindAdListener but targeting mContainerBanner; render success
     * replaces the banner container's content, failure is only logged.
     */
    private void bindBannerListener(TTNativeExpressAd ad) {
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
                //返回view的宽高 单位 dp
                mContainerBanner.removeAllViews();
                mContainerBanner.addView(view);
            }
        });
        // Dislike handling for the banner is bound for every ad type, ahead of the download-type
        // early return.
        bindBannerDislike(ad,false);
        // only download-type ads get a download listener
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            // Starts false for each banner bound and is set on the first active-download callback.
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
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

    /**
     * Choosing a dislike reason empties mContainerVideo, hiding the ad view; the cached mTTAd is
     * kept until a later load replaces it or onDestroy destroys it.
     */
    private void bindVideoDislike(TTNativeExpressAd ad, final boolean customStyle) {
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i("onSelected", "点击" + value);
                mContainerVideo.removeAllViews();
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
     * Choosing a dislike reason empties mContainerBanner; mTTBannerAd stays cached until replaced
     * by a new load or destroyed in onDestroy.
     */
    private void bindBannerDislike(TTNativeExpressAd ad, final boolean customStyle) {
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i("onSelected", "点击" + value);
                mContainerBanner.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }
}
