/*
 * Wraps a full-screen PopupWindow showing a confirmation dialog with a title, a hint and two
 * buttons separated by a divider. The constructor inflates and configures everything once; callers
 * then set texts, colours, visibility and the right-button listener before calling show. The left
 * (cancel) button dismisses the popup until setLeftBtnOnClickListener replaces that handler.
 */
package com.alleto.haoyue.uicustomviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.haoyue.R;

public class ConfirmWindow {
    private PopupWindow mPopupWindow;
    private ViewGroup mViewGroup;
    private Context mContext;
    private TextView title;
    private TextView hint;
    private Button dialogConfirm;
    private Button dialogCancel;
    private View buttonDevide;
    /**
     * Caller-defined tag, 0 until setType is called; nothing in this class reads it.
     */
    private int type = 0;

    /**
     * The context must be an Activity, because show casts it to one; any other context throws
     * ClassCastException there.
     */
    @SuppressLint("InflateParams")
    public ConfirmWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.slowInAndOutAnimation);
        // The interceptor returns false, so every touch continues to the popup's normal handling.
        mPopupWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The popup ends up with this drawable as its background, replacing the null assigned
        // above.
        mPopupWindow.setBackgroundDrawable(mContext.getApplicationContext()
                .getResources().getDrawable(R.drawable.bg_button_small));

        // Inflated without a parent; the view is attached only when it becomes the popup's content
        // below.
        mViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.dialog_confirm, null);

        hint = (TextView) mViewGroup.findViewById(R.id.hint);
        title = (TextView) mViewGroup.findViewById(R.id.title);
        dialogCancel = (Button) mViewGroup.findViewById(R.id.dialogCancel);
        // Default cancel behaviour; once setLeftBtnOnClickListener replaces it, cancel no longer
        // dismisses unless the new listener does.
        dialogCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmWindow.this.dismiss();

            }
        });
        // The confirm button gets no listener here; setRightBtnOnClickListener must be called for
        // a tap on it to do anything.
        dialogConfirm = (Button) mViewGroup.findViewById(R.id.dialogConfirm);
        // Divider between the two buttons; it is hidden whenever either button is hidden.
        buttonDevide = (View) mViewGroup.findViewById(R.id.buttonDevide);

        mPopupWindow.setContentView(mViewGroup);
    }

    /**
     * While the popup is already showing, a focus change takes effect only on the next show or
     * update.
     */
    public void setFocusable(boolean bol) {
        mPopupWindow.setFocusable(bol);
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    public void showTitle() {
        title.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * Hides the divider too, so a lone left button has no stray separator beside it.
     */
    public void hideRightBtn() {
        dialogConfirm.setVisibility(View.GONE);
        buttonDevide.setVisibility(View.GONE);
    }

    public void hideLeftBtn() {
        dialogCancel.setVisibility(View.GONE);
        buttonDevide.setVisibility(View.GONE);
    }

    public void showLeftBtn() {
        dialogCancel.setVisibility(View.VISIBLE);
        buttonDevide.setVisibility(View.VISIBLE);
    }

    public void setHintText(String text) {
        hint.setText(text);
    }

    public void setHintTextColor(int color) {
        hint.setTextColor(color);
    }

    public void setRightBtnText(String text) {
        dialogConfirm.setText(text);
    }

    public void setLeftBtnText(String text) {
        dialogCancel.setText(text);
    }

    /**
     * Expects a string that Color.parseColor accepts, such as "#RRGGBB"; an unknown value throws
     * IllegalArgumentException.
     */
    public void setRigthBtnTextColor(String color) {
        dialogConfirm.setTextColor(Color.parseColor(color));
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        dialogConfirm.setOnClickListener(listener);
    }

    public void setLeftBtnOnClickListener(OnClickListener listener) {
        dialogCancel.setOnClickListener(listener);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
    public void show() {
        // Centred on the window of the activity given as the context.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
   
}
