/*
 * Shows and edits the message do-not-disturb setting: an on/off switch plus a start and an end
 * time, all read from and written straight back to the shared DemoModel. initView reads the model
 * once to set the switch and to show or hide the time rows. Each time row opens a 24-hour
 * TimePickerDialog. The chosen time is checked against the other stored "HH:mm" string and, if
 * accepted, saved to the model, the row text and the matching field. The switch callbacks onState
 * and offState save the new state and toggle the time rows.
 */
package cn.com.talrenor.fra_mine.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.DemoModel;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.mineitem.ESRightTextItemLayout;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements OnOffListener so the switch reports toggles through onState and offState, but only
 * after initView has registered this activity as its listener.
 */
public class MineDisturbActivity extends BaseActivity implements ESSettingButtonItemLayout.OnOffListener {
    private ESMineTitleView titleBar;
    private ImageView ivBack;

    private ESSettingButtonItemLayout disturbButton;//消息免打扰开关
    private ESRightTextItemLayout startTimeLayout;//开始时间
    private ESRightTextItemLayout endTimeLayout;//结束时间

    private LinearLayout llTime;//时间选择布局

    private DemoModel settingsModel;

    /**
     * Current "HH:mm" strings, first loaded from the model and then replaced on each accepted
     * pick; each picker validates against the other field, so both must stay in step with what was
     * saved.
     */
    private String disturbStartTime;
    private String disturbEndTime;


    private int startTime = 0;//选择时间是整数值
    private int endTime = 0;//选择时间是整数值

    /**
     * Both are created in initView holding the current time; each accepted or rejected pick writes
     * its hour and minute into them before validation, and the accepted value is formatted from
     * them.
     */
    private Calendar calendarStart;//开始时间日历
    private Calendar calendarEnd;//结束时间日历


    /**
     * Opens this screen from any Context and applies the shared transition animation right after
     * startActivity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MineDisturbActivity.class);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_setting_disturb;
    }


    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        titleBar = (ESMineTitleView) findView(R.id.es_title_disturb);

        disturbButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_disturb);
        //开始时间选择
        startTimeLayout = (ESRightTextItemLayout) findView(R.id.es_start_time);
        //结束时间选择
        endTimeLayout = (ESRightTextItemLayout) findView(R.id.es_end_time);
        llTime = (LinearLayout) findView(R.id.ll_time);


        titleBar.setTextTitle(getString(R.string.mine_setting_title_disturb), 1);

        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        settingsModel = DemoHelper.getInstance().getModel();
        //开关状态
        boolean settingMsgNotification = settingsModel.getSettingMsgNotification();
        //免打扰状态
        boolean disturbStyle = settingsModel.getDisturbStyle();

        // The switch gets a listener only when message notifications are on; otherwise it is shown
        // off, the time rows are hidden and the stored disturb state is forced to false, so
        // toggling it has no effect.
        if (settingMsgNotification) {
            disturbButton.setButtonListener(this);
            disturbButton.setOnOffState(disturbStyle);
            if (disturbStyle) {
                llTime.setVisibility(View.VISIBLE);
            } else {
                llTime.setVisibility(View.GONE);
            }
        } else {
            disturbButton.setOnOffState(false);
            llTime.setVisibility(View.GONE);
            settingsModel.setDisturbStyle(false);
        }

        // The stored strings are shown unchanged; the calendars below are not set from them, so a
        // picker opens from the current clock until a start time is picked.
        disturbStartTime = settingsModel.getDisturbStartTime();
        disturbEndTime = settingsModel.getDisturbEndTime();

        startTimeLayout.setRightText(disturbStartTime);
        endTimeLayout.setRightText(disturbEndTime);
        addClick(startTimeLayout);
        addClick(endTimeLayout);
        calendarStart = Calendar.getInstance(Locale.CHINA);
        calendarEnd = Calendar.getInstance(Locale.CHINA);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(startTimeLayout)) {
            startTime();
        } else if (v.equals(endTimeLayout)) {
            endTime();
        }
    }


    /**
     * 结束时间  计算出的时间和开始时间要有区分：小于开始时间返回提示不可选
     */
    private void endTime() {
        // Formats the calendar as a 24-hour "HH:mm" string, e.g. 21:05, the same shape the hour
        // and minute substrings below expect.
        final SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        // The dialog opens at calendarStart's hour and minute, in 24-hour mode because of the
        // final true argument.
        TimePickerDialog timePickerDialog = new TimePickerDialog(esContext, new TimePickerDialog.OnTimeSetListener() {
            private String hourTime;

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                L.i("时间选择器==", "" + hourOfDay);
                calendarEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendarEnd.set(Calendar.MINUTE, minute);

                try {
                    // The start hour is taken from the first two characters of the stored start
                    // string, e.g. "22" from "22:30".
                    if (disturbStartTime.length() > 2) {
                        hourTime = disturbStartTime.substring(0, 2);
                    } else {
                        hourTime = disturbEndTime;
                    }

                    // A pick is rejected when its hour is earlier than the start hour, or equal
                    // with an earlier minute: with start "22:30", choosing 22:15 gives 15 < 30,
                    // shows the toast and returns without saving.
                    if (hourOfDay < Integer.parseInt(hourTime)) {
                        setShowToastText("结束时间不能小于开始时间，请重新选择");
                        return;
                    } else if (hourOfDay == Integer.parseInt(hourTime)) {
                        if (minute < Integer.parseInt(disturbStartTime.substring(3))) {
                            setShowToastText("结束时间不能小于开始时间，请重新选择");
                            return;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The same formatted value goes to the row, the model and the field, so the next
                // start-time check compares against it.
                endTimeLayout.setRightText(df.format(calendarEnd.getTime()));
                settingsModel.setDisturbEndTime(df.format(calendarEnd.getTime()));
                disturbEndTime = df.format(calendarEnd.getTime());
            }
        },
                calendarStart.get(Calendar.HOUR_OF_DAY),
                calendarStart.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * 开始时间
     */
    private void startTime() {
        final SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        // Opens at calendarStart, which holds the last start picked, or the current time before
        // any pick.
        TimePickerDialog timePickerDialog = new TimePickerDialog(esContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendarStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendarStart.set(Calendar.MINUTE, minute);

                // The check runs only when an end time longer than two characters is stored. With
                // end "08:00", choosing 09:10 is rejected since 9 > 8, and choosing 08:20 is
                // rejected since the hours match and 20 > 0.
                if (disturbEndTime.length() > 2) {//这里是处理小时 大于 小时的情况，如果小时等于 小时 再去判断分钟
                    if (hourOfDay >
                            Integer.parseInt(disturbEndTime.substring(0, 2))) {
                        setShowToastText("开始时间不能大于开始时间，请重新选择");
                        return;
                    } else if (hourOfDay ==
                            Integer.parseInt(disturbEndTime.substring(0, 2))) {
                        if (minute > Integer.parseInt(disturbEndTime.substring(3))) {
                            setShowToastText("开始时间不能大于开始时间，请重新选择");
                            return;
                        }
                    }
                }

                startTimeLayout.setRightText(df.format(calendarStart.getTime()));
                settingsModel.setDisturbStartTime(df.format(calendarStart.getTime()));
                disturbStartTime = df.format(calendarStart.getTime());
            }
        },
                calendarStart.get(Calendar.HOUR_OF_DAY),
                calendarStart.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    @Override
    public void onState(View view) {
        // Persists the enabled state at once and shows the start and end rows.
        settingsModel.setDisturbStyle(true);
        llTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void offState(View view) {
        // Persists the disabled state and hides the time rows; the stored times are kept.
        settingsModel.setDisturbStyle(false);
        llTime.setVisibility(View.GONE);
    }
}
