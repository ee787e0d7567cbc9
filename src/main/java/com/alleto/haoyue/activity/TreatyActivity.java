/*
 * Shows one terms-and-agreement image stretched to the screen width with its aspect ratio kept,
 * under a title bar whose left item closes the screen.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alleto.haoyue.R;

import xtom.frame.net.XtomNetTask;

public class TreatyActivity extends TitleActivity {

    private ImageView imageView;
    private Bitmap treatyImage;
    private int screenWidth;
    
    public static void actionStart(Activity activity) {
    	Intent intent = new Intent(activity, TreatyActivity.class);
    	activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_treaty);
        super.onCreate(savedInstanceState);
        
        // Posted so it runs after layout, when imageView has a measured size. The new height is
        // screenWidth / width * height, so a 1080 px screen with a 720x1600 view gives 2400. The
        // 1.0f keeps the division in float; integer division would give 1 and a height of 1600.
        imageView.post(new Runnable() {
			
			@Override
			public void run() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						screenWidth,
						(int)(1.0f*screenWidth/imageView.getWidth()*imageView.getHeight()));
				imageView.setLayoutParams(lp);
				imageView.invalidate();
			}
		});
        
        textCenter.setText("使用条款和用户协议");
    }
    
    @Override
    protected void initParameter() {
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	// Pixel width of the default display, the target width for the image.
    	screenWidth = wm.getDefaultDisplay().getWidth();
    }
    
    @Override
    protected void findView() {
    	imageView = (ImageView) findViewById(R.id.imageView);
    	// textLeft and textCenter, used in this class, are inherited from TitleActivity and not
    	// assigned here.
    	super.findView();
    }
    
    @Override
    protected void setListener() {
    	textLeft.setOnClickListener(this);
    }

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			dealWithBackBtnClick();
			break;
		}
		// The superclass handler also runs after the back click is handled.
		super.onClick(v);
	}

	private void dealWithBackBtnClick() {
		finish();
	}
}
