/*
 * Measures in two passes when flagged: first with no line limit to count the lines, then, if there
 * are more than eight, with the limit applied while collapsed and with the toggle shown. setText
 * and a tap on the toggle both set the relayout flag, so the next measure redoes this work. Other
 * measure passes keep whatever limit and toggle visibility were last set.
 */
package com.garritia.schoolconnect.teacher.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.R;

/**
 * Text that shows at most 8 lines with a "Read more" toggle below it when it is longer. The layout
 * may supply the text view (id expandable_text) and the toggle view (id expand_collapse);
 * whichever is missing is created here.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 8;
    private TextView textView;
    private View toggleView;
    private boolean collapsed = true;
    /**
     * Set by setText and onClick, and cleared by the next onMeasure that acts on it. The two-pass
     * measure therefore runs once per change.
     */
    private boolean relayout;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.expandable_text);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setId(R.id.expandable_text);
            // Index 0 puts a created text view above any children already present, so the toggle
            // stays below it.
            addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        toggleView = findViewById(R.id.expand_collapse);
        if (toggleView == null) {
            toggleView = new TextView(getContext());
            toggleView.setId(R.id.expand_collapse);
            addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        toggleView.setOnClickListener(this);
        // Hidden until a measure finds more than eight lines.
        toggleView.setVisibility(GONE);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, even when the previous text was expanded.
        collapsed = true;
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        // The limit is lifted before measuring so getLineCount reports the full length. Text of 12
        // lines counts 12 here, not 8.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With eight lines or fewer no toggle is needed, and the measure just done stands.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        // A toggle supplied by the layout that is not a TextView keeps its own content and is only
        // made visible.
        if (toggleView instanceof TextView) {
            ((TextView) toggleView).setText(collapsed ? "Read more" : "Read less");
        }
        toggleView.setVisibility(VISIBLE);
        // Measures again because the line limit or the toggle's visibility changed after the first
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
