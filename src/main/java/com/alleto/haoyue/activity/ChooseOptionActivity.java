/*
 * Presents a titled list of strings and returns the one the user taps. A caller opens it with
 * actionStartForResult, passing the title and options. initParameter reads both back from the
 * intent before onCreate shows them, and a tap sends the chosen string back under "option".
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.OptionAdapter;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class ChooseOptionActivity extends TitleActivity implements View.OnClickListener {
	public static void actionStartForResult(Activity inputActivity,String name,ArrayList<String> options,int requestCode) {
		Intent intent = new Intent(inputActivity, ChooseOptionActivity.class);
		intent.putExtra("title", name);
		Bundle bul = new Bundle();
		bul.putStringArrayList("options", options);
		// putExtras merges the bundle into the intent's extras, so "title" and "options" both
		// arrive in the same extras set read in initParameter.
		intent.putExtras(bul);
		inputActivity.startActivityForResult(intent, requestCode);
	}
	private ListView listView;
	private String titleName;
	private Bundle bundle;
	private ArrayList<String>options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choose_option);
		super.onCreate(savedInstanceState);
		textCenter.setText(titleName);
		OptionAdapter optionAdapter = new OptionAdapter(this, R.layout.item_text,options);
		listView.setAdapter(optionAdapter);
	}
	@Override
	protected void initParameter() {
		titleName = inIntent.getStringExtra("title");
		bundle = inIntent.getExtras();
		// options is read from the extras rather than copied, and it is the same list the adapter
		// and the click handler index. It must be non-null, because the adapter is built over it.
		options = bundle.getStringArrayList("options");
	}
	@Override
	protected void findView() {
		listView = (ListView)findViewById(R.id.listView);
		super.findView();
	}
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String option = options.get(position);
				Intent intent = new Intent();
				intent.putExtra("option", option);
				// -1 is Activity.RESULT_OK. Leaving through the back button finishes without
				// setting a result, so the caller sees RESULT_CANCELED.
				setResult(-1, intent);
				finish();
			}
		});
	}
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object base) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textLeft:
			finish();
			break;
		}
	}
}
