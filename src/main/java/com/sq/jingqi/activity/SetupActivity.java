/*
 * Collects the cycle inputs, writes them to preferences through MySpUtils, then replaces itself
 * with MainActivity.
 */
package com.sq.jingqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sq.jingqi.R;
import com.sq.jingqi.utils.MySpUtils;
import com.sq.jingqi.utils.MyUtils;

import java.util.Calendar;

/**
 * 设置页：上次月经开始日、经期天数和周期天数。
 */
public class SetupActivity extends Activity {
    @BindView(R.id.setup_last_aunt_time)
    DatePicker dpLastAuntTime;
    @BindView(R.id.setup_mean_duration_time)
    EditText etMeanDurationTime;
    @BindView(R.id.setup_interval_between_time)
    EditText etIntervalBetweenTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.setup_save)
    public void onSaveClicked() {
        String meanDurationTime = etMeanDurationTime.getText().toString();
        String intervalBetweenTime = etIntervalBetweenTime.getText().toString();
        // Nothing is stored when either count is blank; the DatePicker always holds a value, so it
        // needs no check.
        if (meanDurationTime.isEmpty() || intervalBetweenTime.isEmpty()) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's; the current time of day stays on the
        // calendar, but the yyyy-MM-dd string drops it.
        calendar.set(dpLastAuntTime.getYear(), dpLastAuntTime.getMonth(), dpLastAuntTime.getDayOfMonth());
        MySpUtils.putString(this, "lastAuntTime", MyUtils.getLastAuntTimeStr(calendar.getTime()));
        MySpUtils.putInt(this, "meanDurationTime", Integer.parseInt(meanDurationTime));
        // Written last: MainActivity treats a nonzero interval as finished setup, so by then the
        // date and period length are already committed.
        MySpUtils.putInt(this, "intervalBetweenTime", Integer.parseInt(intervalBetweenTime));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes setup from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
