/*
 * Displays one article chosen by the "index" extra. onCreate reads the index, and initViews binds
 * the views and the back button. loadContent then opens the matching raw text resource through
 * TxtReader and splits it on "%" into a subtitle and a body. The index is one-based: its value
 * minus one selects both the resource and the big-title entry.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.x_anquanqi.tool.TxtReader;
import com.yinpu.anquanqix.R;

import java.io.InputStream;

public class BeautyActivity extends BaseActivity implements View.OnClickListener
{
	// 显示大标题、标题和正文的控件
	private TextView titleText, contentText, bigTitleText;
	// 返回按钮，需要设置点击事件
	private ImageView backButton;
	// 保存content(String类型)值
	String text;
	InputStream rawStream;
	// 保存resources的id
	int[] rawResources = new int[] { R.raw.dabaidoudou, R.raw.douyinzoukai, R.raw.gaobieheitou, R.raw.hufubibei,
			R.raw.meibaimiaozhao, R.raw.meizhuangtieshi, R.raw.qubandaren, R.raw.shuichengmeiren};
	// 保存对应的标题
	String[] titles = new String[] { "", "", "", "", "", "", "", "" };

	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Defaults to 1 when the extra is absent, which after the minus-one shift opens
		// rawResources[0], dabaidoudou.
		index = this.getIntent().getIntExtra("index", 1);
		setContentView(R.layout.beauty_activity);
		initViews();

	}

	/**
	 * 初始化界面控件和对象
	 */
	private void initViews()
	{
		bigTitleText = findViewById(R.id.text_big_title);
		titleText = findViewById(R.id.text_beauty_title);
		contentText = findViewById(R.id.text_beauty_content);
		backButton = findViewById(R.id.show_fanhui);
		backButton.setOnClickListener(this);

		loadContent();
	}

	/**
	 * 加载数据
	 */
	private void loadContent()
	{
		try
		{
			Log.e("========currentindex=============", index+"this is a test"+titles.length+"==="+ rawResources.length  );
			rawStream = getResources().openRawResource(rawResources[index - 1]);
			text = TxtReader.getString(rawStream);
			// Text before the first % becomes the subtitle and text after it the body; for "a%b%c"
			// only "a" and "b" are shown.
			String[] res = text.split("%");

			bigTitleText.setText(titles[index - 1]);
			titleText.setText(res[0]);
			contentText.setText(res[1]);
		} catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.show_fanhui:
			finish();
			break;

		}
	}
}
