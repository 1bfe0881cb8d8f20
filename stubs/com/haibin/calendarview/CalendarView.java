/*
 * A small working replacement for the calendar library com.haibin.calendarview, which no registry
 * here serves. Written from HomeFragment's calls only; it is not the library.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

/**
 * The selected day's month: a row of weekday names over six rows of seven day cells, Sunday
 * first, the selected day marked. At start the selected day is today.
 */
public class CalendarView extends View {
    private static final String WEEK = "日一二三四五六";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cellHeight;
    private Calendar selected;
    private OnCalendarSelectListener listener;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cellHeight = 28 * density;
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        java.util.Calendar today = java.util.Calendar.getInstance();
        selected = new Calendar(today.get(YEAR), today.get(MONTH), today.get(DAY_OF_MONTH));
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void update() {
        invalidate();
    }

    public void scrollToPre() {
        selectFirstDayOfMonth(-1);
    }

    public void scrollToNext() {
        selectFirstDayOfMonth(1);
    }

    private void selectFirstDayOfMonth(int monthOffset) {
        java.util.Calendar first = firstDayOfMonth();
        first.add(MONTH, monthOffset);
        select(new Calendar(first.get(YEAR), first.get(MONTH), 1), false);
    }

    private java.util.Calendar firstDayOfMonth() {
        java.util.Calendar first = (java.util.Calendar) selected.day.clone();
        first.set(DAY_OF_MONTH, 1);
        return first;
    }

    /** The cell of the month's first day, counted after the weekday row: 7 for a Sunday. */
    private int firstDayCell() {
        return 6 + firstDayOfMonth().get(DAY_OF_WEEK);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        invalidate();
        if (listener != null) {
            listener.onCalendarSelect(calendar, isClick);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (cellHeight * 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        int firstDayCell = firstDayCell();
        int selectedDay = selected.day.get(DAY_OF_MONTH);
        int days = selected.day.getActualMaximum(DAY_OF_MONTH);
        for (int cell = 0; cell < firstDayCell + days; cell++) {
            int day = cell - firstDayCell + 1;
            if (cell >= 7 && day < 1) {
                continue;
            }
            float x = (cell % 7 + 0.5f) * cellWidth;
            float y = (cell / 7 + 0.5f) * cellHeight;
            if (day == selectedDay) {
                paint.setColor(0xFFE91E63);
                canvas.drawCircle(x, y, cellHeight / 2, paint);
            }
            paint.setColor(day == selectedDay ? Color.WHITE : cell < 7 ? Color.GRAY : Color.BLACK);
            canvas.drawText(cell < 7 ? WEEK.substring(cell, cell + 1) : String.valueOf(day), x, y + textOffset, paint);
        }
    }

    /** Tapping a day cell selects that day. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger over a day cell is read, so months change only through scrollToPre
        // and scrollToNext, while the library's pager also swipes between months.
        // onCalendarOutOfRange is never called in this stub, though the library calls it for a day
        // outside its set range.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int cell = (int) (event.getY() / cellHeight) * 7 + (int) (event.getX() * 7 / getWidth());
            int day = cell - firstDayCell() + 1;
            if (cell >= 7 && day >= 1 && day <= selected.day.getActualMaximum(DAY_OF_MONTH)) {
                select(new Calendar(selected.day.get(YEAR), selected.day.get(MONTH), day), true);
            }
        }
        return true;
    }
}
