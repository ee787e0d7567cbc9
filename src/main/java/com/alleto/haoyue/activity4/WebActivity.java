/*
 * Shows the web page named by the "url" intent extra with JavaScript enabled, and mirrors each
 * page's title into the title bar. The back key steps back through page history first and leaves
 * the screen only when no history remains. The title bar's left button always closes the screen.
 */
package com.alleto.haoyue.activity4;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;

import xtom.frame.net.XtomNetTask;

public class WebActivity extends TitleActivity{
	
	private String url ;
	private WebView webView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
		super.onCreate(savedInstanceState);
		
		webView.loadUrl(url);
	}
	
	@Override
	protected void initParameter() {
		url = getIntent().getStringExtra("url");
	}
	
	@Override
	protected void findView() {
		super.findView();
		webView = (WebView) findViewById(R.id.webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back is consumed while history exists, e.g. after following two links it goes back twice
        // before the activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {   
            webView.goBack();   
            return true;   
        }   
        return super.onKeyDown(keyCode, event);  
    }  

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		WebChromeClient wvcc = new WebChromeClient() {  
	        @Override  
	        public void onReceivedTitle(WebView view, String title) {  
	            super.onReceivedTitle(view, title);  
	            
	            // Runs for each loaded page, replacing the title bar text with that page's title.
	            textCenter.setText(title);
	        }  
	    };  
	    webView.setWebChromeClient(wvcc);  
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

}
