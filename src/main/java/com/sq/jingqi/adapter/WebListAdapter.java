/*
 * Feeds a ListView with article rows and, while the ad switch is on, interleaved ad rows. Each
 * position maps to an article index or an ad slot by arithmetic, so the article list itself is
 * never changed. The two view types keep article and ad views from being recycled into each other.
 * An ad row sends its request once, when its container is first created, and fills the container
 * only after rendering succeeds.
 */
package com.sq.jingqi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sq.jingqi.MyApplication;
import com.sq.jingqi.R;
import com.sq.jingqi.bean.WebBean;

import java.util.List;

/**
 * 文章列表。广告开关打开时每第4行（3、7、11…）是广告行，依次用三个广告位id。
 */
public class WebListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<WebBean> mList;
    private final String[] mCodeIds;

    public WebListAdapter(Activity activity, List<WebBean> list, String codeId1, String codeId2, String codeId3) {
        mActivity = activity;
        mList = list;
        mCodeIds = new String[]{codeId1, codeId2, codeId3};
    }

    private boolean isAd(int position) {
        return MyApplication.sIsOpen && position % 4 == 3;
    }

    @Override
    public int getCount() {
        // One ad row per three articles: 13 articles give 13 + 4 = 17 rows, with ads at 3, 7, 11
        // and 15.
        return MyApplication.sIsOpen ? mList.size() + mList.size() / 3 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (isAd(position)) {
            return null;
        }
        // Subtracts the ad rows before this position: row 16 skips 16 / 4 = 4 ads and reads
        // article 12; row 4 reads article 3.
        return mList.get(MyApplication.sIsOpen ? position - position / 4 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate types mean ListView passes an ad container only to ad rows and an article view
        // only to article rows, so the lookups and casts below stay valid.
        return isAd(position) ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // The list treats ad rows as not clickable; getItem also returns null for them.
        return !isAd(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isAd(position)) {
            if (convertView == null) {
                convertView = new FrameLayout(mActivity);
                // The slot id cycles by ad ordinal: row 3 uses the first id, 7 the second, 11 the
                // third and 15 the first again. A recycled container is returned unchanged, with
                // no new request.
                loadAd(mCodeIds[position / 4 % 3], (FrameLayout) convertView);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_web, parent, false);
        }
        WebBean webBean = (WebBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.item_web_title)).setText(webBean.getTitle());
        TextView desc = convertView.findViewById(R.id.item_web_desc);
        // A null desc hides the line; an img of 0 means no picture and hides the ImageView.
        desc.setVisibility(webBean.getDesc() == null ? View.GONE : View.VISIBLE);
        desc.setText(webBean.getDesc());
        ImageView img = convertView.findViewById(R.id.item_web_img);
        img.setVisibility(webBean.getImg() == 0 ? View.GONE : View.VISIBLE);
        if (webBean.getImg() != 0) {
            img.setImageResource(webBean.getImg());
        }
        return convertView;
    }

    private void loadAd(String codeId, FrameLayout container) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(1)
                .setExpressViewAcceptedSize(360, 100)
                .build();
        TTAdSdk.getAdManager().createAdNative(mActivity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the container is emptied, so the ad row shows nothing.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ad returned, the container is left as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container receives the view only when rendering succeeds; clearing
                        // first keeps it at one child.
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason removes the ad from its row.
                        container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
                // Starts rendering; the outcome arrives in the interaction listener set above.
                ad.render();
            }
        });
    }
}
