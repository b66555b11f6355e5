/*
 * Shows a horoscope for one sign. The sign name, the query type and a sign number arrive as
 * fragment arguments, a GET request fetches the reading, and the JSON reply fills the layout.
 * onCreateView reads the arguments. onActivityCreated then binds the views, starts the request and
 * fills the sign header. The reply arrives later in showFortune, which depends on bindViews having
 * already run. The query type picks which Gson data class parses the reply and whether the four
 * score rows stay visible, and a failed request leaves a retry hint that can be tapped to send the
 * request again.
 */
package com.dalribex.x_anquanqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dalribex.x_anquanqi.tool.MonthData;
import com.dalribex.x_anquanqi.tool.TodayData;
import com.dalribex.x_anquanqi.tool.TomorrowData;
import com.dalribex.x_anquanqi.tool.WeekData;
import com.dalribex.x_anquanqi.values.MyApplication;
import com.yinpu.anquanqix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ConstellationFortuneFragment extends BaseFragment {
	/**
	 * Sign name sent as the consName parameter and shown in the header; it is set only from the
	 * arguments.
	 */
	String constellationName;
	/**
	 * Sent as the type parameter; showFortune compares it with "today", "tomorrow", "week" and
	 * "month", and any other value leaves the views unchanged.
	 */
	String queryType;

	/**
	 * Sign number that showSignInfo maps to an icon and date range for values 1 to 12; any other
	 * value leaves the header as the layout draws it.
	 */
	int currentType;
	private ProgressBar allProgress, loveProgress, moneyProgress, workProgress;
	private LinearLayout firstRow, secondRow, thirdRow, fourthRow;
	private TextView healthText, numberText, colorText, qFriendText,
			summaryText, signNameText, dateText;
	private ImageView signImage;
	private Context context;

	/**
	 * showSignInfo overwrites this with the chosen sign's date range before it is displayed.
	 */
	String dateRange = "trtrtrtrtrt";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// newInstance always stores all three keys, so fragments built through it get every field
		// set here.
		Bundle bundle = getArguments();
		if (bundle != null) {
			constellationName = bundle.getString("xingzuo");
			queryType = bundle.getString("type");
			currentType = bundle.getInt("currenttype");
		}

		// All four query types use the same layout; week and month hide its score rows afterwards.
		return inflater.inflate(R.layout.tomorrow_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The views must be bound before loadFortune and showSignInfo run, since both write to
		// them, and so does the reply callback.
		bindViews();
		loadFortune();
		showSignInfo();

		// Tapping the summary retries the request
		summaryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The placeholder text stays until the next reply or error replaces it, and every
				// tap queues another request.
				summaryText.setText("重新加载中...");
				loadFortune();
			}
		});

	}

	private void loadFortune() {
		// buildQuery encodes this map, and HashMap iteration order means the three parameters can
		// appear in any order in the URL.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("key", "YOUR_JUHE_API_KEY");
		params.put("consName", constellationName);
		params.put("type", queryType);

		// buildQuery leaves a trailing '&', so the URL ends in one, for example
		// "...getAll?type=today&consName=...&key=...&".
		String url = "http://web.juhe.cn:8080/constellation/getAll?"
				+ ConstellationFortuneFragment.buildQuery(params);

		// Volley delivers both callbacks on the main thread, so they can write to the views
		// directly.
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						showFortune(result);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the summary changes on failure; the bars and texts keep whatever
						// they showed before.
						summaryText.setText("\t数据访问失败，请检查网络...\t(点我重新加载)");
					}
				});

		// The request runs on the shared queue held by the application object.
		MyApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Gson fills only the fields present in the reply; any field the reply lacks stays null in the
	 * data object.
	 */
	private void showFortune(String result) {

		Gson gson = new Gson();

		if (queryType.equals("today")) {
			TodayData tData = gson.fromJson(result, TodayData.class);

			// Each value carries a trailing suffix character that is dropped before parsing
			try {
				// For example, "80%" keeps "80" and sets 80. A value that fails to parse, or is
				// missing as in an error reply, skips the bars after it in this block.
				allProgress.setProgress(Integer.parseInt(tData.getAll()
						.substring(0, tData.getAll().length() - 1)));
				loveProgress.setProgress(Integer.parseInt(tData.getLove()
						.substring(0, tData.getLove().length() - 1)));
				moneyProgress.setProgress(Integer.parseInt(tData.getMoney()
						.substring(0, tData.getMoney().length() - 1)));
				workProgress.setProgress(Integer.parseInt(tData.getWork()
						.substring(0, tData.getWork().length() - 1)));
			} catch (NumberFormatException | NullPointerException e) {
				e.printStackTrace();
			}

			// Appending "" turns a null field into the text "null" instead of throwing.
			healthText.setText(tData.getHealth() + "");
			numberText.setText(tData.getNumber() + "");
			colorText.setText(tData.getColor() + "");
			qFriendText.setText(tData.getQFriend() + "");
			summaryText.setText("\t\t" + tData.getSummary());

		} else if (queryType.equals("tomorrow")) {
			// Parsed and shown the same way as the today branch, but from TomorrowData.
			TomorrowData tomData = gson.fromJson(result, TomorrowData.class);
			try {
				allProgress.setProgress(Integer.parseInt(tomData.getAll()
						.substring(0, tomData.getAll().length() - 1)));
				loveProgress.setProgress(Integer.parseInt(tomData.getLove()
						.substring(0, tomData.getLove().length() - 1)));
				moneyProgress.setProgress(Integer.parseInt(tomData.getMoney()
						.substring(0, tomData.getMoney().length() - 1)));
				workProgress.setProgress(Integer.parseInt(tomData.getWork()
						.substring(0, tomData.getWork().length() - 1)));
			} catch (NumberFormatException | NullPointerException e) {
				e.printStackTrace();
			}

			healthText.setText(tomData.getHealth() + "");
			numberText.setText(tomData.getNumber() + "");
			colorText.setText(tomData.getColor() + "");
			qFriendText.setText(tomData.getQFriend() + "");
			summaryText.setText("\t\t" + tomData.getSummary());

		} else if (queryType.equals("week")) {

			// Week and month replies carry no scores, so the four rows are hidden and all the text
			// goes into the summary.
			firstRow.setVisibility(View.GONE);
			secondRow.setVisibility(View.GONE);
			thirdRow.setVisibility(View.GONE);
			fourthRow.setVisibility(View.GONE);

			WeekData wData = gson.fromJson(result, WeekData.class);

			// Five fields joined by CRLF breaks, one per line.
			summaryText.setText(wData.getHealth() + "\r\n" + wData.getJob()
					+ "\r\n" + wData.getLove() + "\r\n" + wData.getMoney()
					+ "\r\n" + wData.getWork());

		} else if (queryType.equals("month")) {
			firstRow.setVisibility(View.GONE);
			secondRow.setVisibility(View.GONE);
			thirdRow.setVisibility(View.GONE);
			fourthRow.setVisibility(View.GONE);

			MonthData mData = gson.fromJson(result, MonthData.class);

			summaryText.setText("本月运势：\t" + mData.getAll());
		}

	}

	/**
	 * Stores every view this fragment writes to; showFortune and showSignInfo read these fields.
	 */
	private void bindViews() {
		allProgress = (ProgressBar) findViewById2(R.id.tomorrow_rb_zh);
		loveProgress = (ProgressBar) findViewById2(R.id.tomorrow_rb_aq);
		moneyProgress = (ProgressBar) findViewById2(R.id.tomorrow_rb_cy);
		workProgress = (ProgressBar) findViewById2(R.id.tomorrow_rb_gz);

		healthText = (TextView) findViewById2(R.id.tomorrow_jc_tv);
		numberText = (TextView) findViewById2(R.id.tomorrow_xy_tv);
		colorText = (TextView) findViewById2(R.id.tomorrow_ys_tv);
		qFriendText = (TextView) findViewById2(R.id.tomorrow_xz_tv);

		firstRow = (LinearLayout) findViewById2(R.id.l1);
		secondRow = (LinearLayout) findViewById2(R.id.l2);
		thirdRow = (LinearLayout) findViewById2(R.id.l3);
		fourthRow = (LinearLayout) findViewById2(R.id.l4);

		signImage = (ImageView) findViewById2(R.id.image_current);
		signNameText = (TextView) findViewById2(R.id.textView_current1);
		dateText = (TextView) findViewById2(R.id.textView_current2);
		summaryText = (TextView) findViewById2(R.id.text_info);

	}

	/**
	 * The number picks only the date range and icon; the name shown comes from the separate
	 * argument, so the two must describe the same sign. For example, 1 gives "3/21--4/19".
	 */
	private void showSignInfo() {

		if (currentType == 1) {
			dateRange = "3/21--4/19";
			signImage.setImageResource(R.drawable.c_baiyang1);
			dateText.setText(dateRange);
			signNameText.setText(constellationName);
		} else if (currentType == 2) {
			dateRange = "4/20--5/20";
			signImage.setImageResource(R.drawable.c_jinniu1);
			dateText.setText(dateRange);
			signNameText.setText(constellationName);
		} else if (currentType == 3) {
			dateRange = "5/21--6/21";
			signImage.setImageResource(R.drawable.c_shuangzi1);
			dateText.setText(dateRange);
			signNameText.setText(constellationName);
		} else if (currentType == 4) {
			dateRange = "6/22--7/22";
			signImage.setImageResource(R.drawable.c_jiuxie1);
			dateText.setText(dateRange);
			signNameText.setText(constellationName);
		} else if (currentType == 5) {
			dateRange = "7/23--8/22";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_shizi1);
		} else if (currentType == 6) {
			dateRange = "8/23--9/22";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_chunv1);
		} else if (currentType == 7) {
			dateRange = "9/23--10/23";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_tianping1);
		} else if (currentType == 8) {
			dateRange = "10/24--11/22";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_tianxie1);
		} else if (currentType == 9) {
			dateRange = "11/23--12/21";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_sheshou1);
		} else if (currentType == 10) {
			// This range crosses the year end, but it is only displayed as text, never compared.
			dateRange = "12/22--01/19";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_mojie1);
		} else if (currentType == 11) {
			dateRange = "01/20--02/18";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_shuiping1);
		} else if (currentType == 12) {
			dateRange = "02/19--03/20";
			signNameText.setText(constellationName);
			dateText.setText(dateRange);
			signImage.setImageResource(R.drawable.c_shuangyu1);
		}

	}

	/**
	 * Factory for this fragment; the bundle keys must match the ones onCreateView reads back.
	 */
	public static ConstellationFortuneFragment newInstance(String constellation,
			String queryType, int currentType) {
		Bundle bundle = new Bundle();
		bundle.putString("xingzuo", constellation);
		bundle.putString("type", queryType);
		bundle.putInt("currenttype", currentType);

		ConstellationFortuneFragment fragment = new ConstellationFortuneFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	// Builds "key=value&" pairs with URL-encoded values
	public static String buildQuery(Map<String, Object> params) {
		StringBuilder builder = new StringBuilder();
		// Keys are appended as they are and only values are encoded; a null value becomes the
		// encoded word "null".
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			try {
				// For example, the value "a b" with key consName adds "consName=a+b&", because
				// URLEncoder turns a space into '+'.
				builder.append(entry.getKey())
						.append("=")
						.append(URLEncoder.encode(entry.getValue() + "",
								"UTF-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				// If encoding failed, that pair would be skipped and the remaining pairs still
				// appended.
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

}
