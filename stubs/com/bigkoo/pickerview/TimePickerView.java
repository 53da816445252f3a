// Stand-in for Android-PickerView's TimePickerView: a bottom dialog with year and month wheels within a range, reporting the choice on confirm.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(final Builder b) {
        builder = b;
        Context context = b.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, b.cancelText, b.cancelColor);
        View gap = new View(context);
        final TextView submit = button(context, b.submitText, b.submitColor);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = wheel(context, "年");
        monthPicker = wheel(context, "月");
        wheels.addView(yearPicker);
        // Only the year wheel and, when type[1] is true, the month wheel are built here; the day,
        // hour, minute and second flags in type are ignored, unlike Android-PickerView, which
        // shows a wheel for each true flag.
        if (b.type.length > 1 && b.type[1]) {
            wheels.addView(monthPicker);
        }
        root.addView(wheels);

        yearPicker.setMinValue(b.start.get(Calendar.YEAR));
        yearPicker.setMaxValue(b.end.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(b.cyclic);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                monthBounds();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                // The reported date is always the 1st of the chosen month at midnight, since this
                // stub has no day or time wheel, and the month is read even when its wheel is
                // hidden.
                chosen.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                if (b.listener != null) {
                    b.listener.onTimeSelect(chosen.getTime(), v);
                }
                dialog.dismiss();
            }
        });
    }

    private static TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static NumberPicker wheel(Context context, final String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + label;
            }
        });
        return picker;
    }

    /** Limits the month wheel to the range's months in its first and last year. */
    private void monthBounds() {
        int year = yearPicker.getValue();
        int min = year == builder.start.get(Calendar.YEAR) ? builder.start.get(Calendar.MONTH) + 1 : 1;
        int max = year == builder.end.get(Calendar.YEAR) ? builder.end.get(Calendar.MONTH) + 1 : 12;
        int value = Math.max(min, Math.min(max, monthPicker.getValue()));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(min);
        monthPicker.setMaxValue(max);
        monthPicker.setValue(value);
        monthPicker.setWrapSelectorWheel(builder.cyclic);
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        Calendar at = date.before(builder.start) ? builder.start : date.after(builder.end) ? builder.end : date;
        yearPicker.setValue(at.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(at.get(Calendar.MONTH) + 1);
        monthBounds();
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private int cancelColor = Color.GRAY;
        private int submitColor = Color.BLUE;
        private boolean cyclic;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1);
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Labels show on every row here, as the callers ask with false. */
        public Builder isCenterLabel(boolean centerOnly) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
