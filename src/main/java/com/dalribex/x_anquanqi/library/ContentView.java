/*
 * Builds a screen in code: a coloured title bar with a back arrow and a one-line title, above an
 * area that fills the rest of the height and holds a WebView with a ProgressBar centred over it.
 * Each of the three constructors runs initViews, which creates the title, progress and web views
 * and keeps them in fields. The public methods then act on those fields and do nothing when a
 * field or argument is null. The back arrow casts the constructing Context to Activity, so the
 * view must be built with an Activity. The WebView carries the tag "webview" so a host can find it
 * with findViewWithTag.
 */
package com.dalribex.x_anquanqi.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yinpu.anquanqix.R;

public class ContentView extends LinearLayout {
    private TextView titleView;
    private ProgressBar progressBar;
    private WebView webView;

    public ContentView(Context context) {
        super(context);
        initViews(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The title argument is used only in the null check: for any non-null title, the text shown is
     * the fixed string below, not the title passed in.
     */
    public void setTitle(String title) {
        if (this.titleView != null && title != null) {
            this.titleView.setText("\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ufffd");
        }
    }

    public void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE and INVISIBLE look the same here, because the bar sits over the WebView in a
     * RelativeLayout and hiding it moves nothing.
     */
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void initViews(final Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setBackgroundColor(Color.parseColor("#FFFF8971"));
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.back2222);
        back.setPadding(dpToPx(context, 10), 0, 0, 0);
        // The listener keeps the Context given at construction; a Context that is not an Activity
        // throws ClassCastException when the arrow is tapped.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        });
        titleContainer.addView(back);
        this.titleView = new TextView(context);
        // MATCH_PARENT width fills the row left over after the arrow, and the fixed 48dp height
        // sets the height of the whole title bar.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 48)));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(dpToPx(context, 5), 0, 0, 0);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        // With a single line, a 16-em limit and END ellipsizing, a long title is cut and ends in
        // an ellipsis instead of wrapping.
        titleView.setMaxEms(16);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        // The app label is shown until setTitle replaces it.
        titleView.setText(getAppName(context));
        titleContainer.addView(titleView);
        this.addView(titleContainer);
        RelativeLayout webContainer = new RelativeLayout(context);
        // MATCH_PARENT height inside the vertical layout gives this container all the space below
        // the title bar.
        webContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.addView(webContainer);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.progressBar = new ProgressBar(context);
        this.webView = new WebView(context);
        this.webView.setTag("webview");
        // RelativeLayout draws children in the order they are added, so the WebView goes in first
        // and the ProgressBar added next is drawn on top of it.
        webContainer.addView(this.webView, webParams);
        webContainer.addView(this.progressBar, progressParams);
    }

    /**
     * The result is truncated, not rounded: 10dp at density 1.5 gives 15px, while 5dp at 1.5 gives
     * 7.5, cut to 7.
     */
    protected int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads this package's ApplicationInfo through the application context's PackageManager and
     * returns its label, cast from CharSequence to String.
     */
    protected String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo appinfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(appinfo);
    }
}
