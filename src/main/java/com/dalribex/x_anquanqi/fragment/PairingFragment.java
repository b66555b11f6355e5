/*
 * Lets the user pick a male and a female zodiac sign from two dialogs, then opens a screen with
 * the pairing text for that couple. The picks are kept in nan and nv as indexes into the
 * twelve-name list, with -1 meaning not chosen yet. The start button passes both to
 * showMatchResult. It reads the raw text file for the male sign, splits it on "%" and sends the
 * entry at the female index to ParingInfoActivity as the "info" extra. Until both signs are
 * chosen, the button only shows a toast.
 */
package com.dalribex.x_anquanqi.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.x_anquanqi.activity.ParingInfoActivity;
import com.dalribex.x_anquanqi.tool.TxtReader;
import com.yinpu.anquanqix.R;

public class PairingFragment extends BaseFragment implements View.OnClickListener {
	private TextView femaleSignView, maleSignView;
	private Button startButton;

	private Context context;
	/**
	 * Index of the male sign in the dialog list, -1 until picked; it selects which raw file is
	 * read.
	 */
	int nan = -1;
	/**
	 * Index of the female sign, -1 until picked; it selects the entry within that file.
	 */
	int nv = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pairing_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		initViews();
	}

	private void initViews() {
		femaleSignView = (TextView) findViewById2(R.id.nv_xingzuo);
		maleSignView = (TextView) findViewById2(R.id.nan_xingzuo);

		startButton = (Button) findViewById2(R.id.pairing_kaishipeidui_bt);

		// All three views share this fragment's onClick, which tells them apart by id.
		femaleSignView.setOnClickListener(this);
		maleSignView.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}

	private void setMaleSignText(String sign) {
		maleSignView.setText(sign);
	}

	private void setFemaleSignText(String sign) {
		femaleSignView.setText(sign);
	}

	@Override
	public void onClick(View v) {

		// The dialog row order must match the file order in showMatchResult and the entry order
		// inside each file, because the same index serves all three.
		final String signString[] = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
				"天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
		switch (v.getId()) {
		case R.id.nan_xingzuo:
			new AlertDialog.Builder(context)
					.setTitle("星座选择")
					.setItems(signString, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped row, 0 to 11 for this list; each case stores it
							// and shows that row's name.
							switch (which) {
							case 0:
								nan = 0;
								setMaleSignText(signString[which]);
								break;
							case 1:
								nan = 1;
								setMaleSignText(signString[which]);
								break;
							case 2:
								nan = 2;
								setMaleSignText(signString[which]);
								break;
							case 3:
								nan = 3;
								setMaleSignText(signString[which]);
								break;
							case 4:
								nan = 4;
								setMaleSignText(signString[which]);
								break;
							case 5:
								nan = 5;
								setMaleSignText(signString[which]);
								break;
							case 6:
								nan = 6;
								setMaleSignText(signString[which]);
								break;
							case 7:
								nan = 7;
								setMaleSignText(signString[which]);
								break;
							case 8:
								nan = 8;
								setMaleSignText(signString[which]);
								break;
							case 9:
								nan = 9;
								setMaleSignText(signString[which]);
								break;
							case 10:
								nan = 10;
								setMaleSignText(signString[which]);
								break;
							case 11:
								nan = 11;
								setMaleSignText(signString[which]);
								break;
							case 12:
								nan = 12;
								setMaleSignText(signString[which]);
								break;

							default:
								break;
							}

						}
					}).show();
			break;
		case R.id.nv_xingzuo:
			new AlertDialog.Builder(context)
					.setTitle("星座选择")
					.setItems(signString, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same mapping as the male dialog, stored in nv and shown in the
							// female view.
							switch (which) {
							case 0:
								nv = 0;
								setFemaleSignText(signString[which]);
								break;
							case 1:
								nv = 1;
								setFemaleSignText(signString[which]);
								break;
							case 2:
								nv = 2;
								setFemaleSignText(signString[which]);
								break;
							case 3:
								nv = 3;
								setFemaleSignText(signString[which]);
								break;
							case 4:
								nv = 4;
								setFemaleSignText(signString[which]);
								break;
							case 5:
								nv = 5;
								setFemaleSignText(signString[which]);
								break;
							case 6:
								nv = 6;
								setFemaleSignText(signString[which]);
								break;
							case 7:
								nv = 7;
								setFemaleSignText(signString[which]);
								break;
							case 8:
								nv = 8;
								setFemaleSignText(signString[which]);
								break;
							case 9:
								nv = 9;
								setFemaleSignText(signString[which]);
								break;
							case 10:
								nv = 10;
								setFemaleSignText(signString[which]);
								break;
							case 11:
								nv = 11;
								setFemaleSignText(signString[which]);
								break;
							case 12:
								nv = 12;
								setFemaleSignText(signString[which]);
								break;

							default:
								break;
							}

						}
					}).show();

			break;
		case R.id.pairing_kaishipeidui_bt:
			// Passes the current picks, either of which may still be -1.
			showMatchResult(nan, nv);
			break;
		default:
			break;
		}

	}

	// The male sign picks the raw file, the female sign picks the "%"-separated entry in it
	private void showMatchResult(int nan, int nv) {
		// Either side at -1 means unchosen, which falls through to the toast below.
		if (nan != -1 && nv != -1) {
			String info = "";
			// For nan 0 and nv 2, the first file is read, split on "%", and its third piece is
			// shown. Each file needs at least twelve entries, or a high nv index runs past the
			// split array.
			if (nan == 0) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.baiyangnan))
						.split("%")[nv];
			} else if (nan == 1) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.jinniunan))
						.split("%")[nv];
			} else if (nan == 2) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.shuangzinan))
						.split("%")[nv];
			} else if (nan == 3) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.juxienan))
						.split("%")[nv];
			} else if (nan == 4) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.shizinan))
						.split("%")[nv];
			} else if (nan == 5) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.chunvnan))
						.split("%")[nv];
			} else if (nan == 6) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.tianpingnan))
						.split("%")[nv];
			} else if (nan == 7) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.tianxienan))
						.split("%")[nv];
			} else if (nan == 8) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.sheshounan))
						.split("%")[nv];
			} else if (nan == 9) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.mojienan))
						.split("%")[nv];
			} else if (nan == 10) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.shuipingnan))
						.split("%")[nv];
			} else if (nan == 11) {
				info = TxtReader.getString(
						getResources().openRawResource(R.raw.shuangyunan))
						.split("%")[nv];
			}

			// The chosen text goes to the next screen as the "info" string extra.
			Intent intent = new Intent(context, ParingInfoActivity.class);

			intent.putExtra("info", info);
			startActivity(intent);

		} else {
			Toast.makeText(context, "请选择双方的星座哦", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
