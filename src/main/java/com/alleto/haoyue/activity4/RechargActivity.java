/*
 * Shows a recharge screen where the user picks one fixed amount from a grid and one of three
 * payment ways. Tapping a grid cell stores its position in seleP and refreshes the adapter, which
 * redraws that cell highlighted. Tapping a way row stores its key in payWay and swaps the three
 * check images so only the chosen one shows as selected. The confirm button is routed to
 * dealWithOkClick, and the title's left text closes the screen.
 */
package com.alleto.haoyue.activity4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.uicustomviews.NoScrollGridView;

import xtom.frame.net.XtomNetTask;

public class RechargActivity extends TitleActivity{

	private RelativeLayout yeLayout,wxLayout,aliLayout;
	private NoScrollGridView numGridView;
	private ImageView ye_image,wx_image,ali_image;
	private Button ok;
	private TextView yueTv;
	/**
	 * Amounts shown in the grid, in order. Each cell's position indexes this array, and its label
	 * appends 元, so position 2 shows "100元".
	 */
	private String[] nums = new String[]{"20","50","100","200","500","1000","2000","5000"};
	/**
	 * Position of the highlighted grid cell. -1 matches no position, so no cell is highlighted
	 * until the user taps one.
	 */
	private int seleP = -1;
	private NumAdatper adatper;
	/**
	 * Key of the chosen payment way. Once dealWithWayClick has run, it holds "yue", "wx" or
	 * "alipay".
	 */
	private String payWay = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge);
		super.onCreate(savedInstanceState);
		// Preselects the "wx" way so that payWay is set and one check image shows as selected when
		// the screen opens. This call needs the image views assigned in findView to already be
		// set.
		dealWithWayClick("wx");
	}
	
	@Override
	protected void initParameter() {
		
	}

	@Override
	protected void findView() {
		super.findView();
		numGridView = (NoScrollGridView) findViewById(R.id.numGridView);
		yeLayout = (RelativeLayout) findViewById(R.id.yeLayout);
		wxLayout = (RelativeLayout) findViewById(R.id.wxLayout);
		aliLayout = (RelativeLayout) findViewById(R.id.aliLayout);
		ye_image = (ImageView) findViewById(R.id.ye_image);
		wx_image = (ImageView) findViewById(R.id.wx_image);
		ali_image = (ImageView) findViewById(R.id.ali_image);
		ok = (Button) findViewById(R.id.ok);
		yueTv = (TextView) findViewById(R.id.yueTv);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		yeLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		aliLayout.setOnClickListener(this);
		ok.setOnClickListener(this);
		// The adapter is kept in a field because each cell's click listener calls
		// notifyDataSetChanged on it.
		adatper = new NumAdatper();
		numGridView.setAdapter(adatper);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.ok:
			dealWithOkClick();
			break;
		case R.id.yeLayout:
			dealWithWayClick("yue");
			break;
		case R.id.wxLayout:
			dealWithWayClick("wx");
			break;
		case R.id.aliLayout:
			dealWithWayClick("alipay");
			break;
		}
	}
	
	private void dealWithOkClick() {
		
	}

	/**
	 * Resets all three check images first and then marks only the one matching ways, so exactly
	 * one shows as selected for a known key. An unknown key is still stored but leaves all three
	 * unselected.
	 */
	private void dealWithWayClick(String ways) {
		payWay = ways;
		ye_image.setImageResource(R.drawable.sele_cancel);
		wx_image.setImageResource(R.drawable.sele_cancel);
		ali_image.setImageResource(R.drawable.sele_cancel);
		
		if(ways.equals("yue")){
			ye_image.setImageResource(R.drawable.sele_ok);
		}
		
		if(ways.equals("wx")){
			wx_image.setImageResource(R.drawable.sele_ok);
		}
		
		if(ways.equals("alipay")){
			ali_image.setImageResource(R.drawable.sele_ok);
		}
		
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	
	class  NumAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			return nums.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh cell on each call and ignores convertView, so the cell's colours
			// come from seleP alone.
			View view = View.inflate(RechargActivity.this,R.layout.item_num_recharge,null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(nums[position] + "元");
			// The selected cell gets an orange background with white text. Every other cell is
			// reset to white with grey text, so the previous selection loses its highlight on
			// redraw.
			if(seleP == position){
				tv.setBackgroundColor(Color.parseColor("#ff8a00"));
				tv.setTextColor(Color.parseColor("#ffffff"));
			}else{
				tv.setBackgroundColor(Color.parseColor("#ffffff"));
				tv.setTextColor(Color.parseColor("#424242"));
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the selection changes here. notifyDataSetChanged makes the grid call
					// getView again, which moves the highlight to this position.
					seleP = position;
					adatper.notifyDataSetChanged();
				}
			});
			return view;
		}
		
	}
}
