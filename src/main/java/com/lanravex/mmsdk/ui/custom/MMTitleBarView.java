/*
 * Builds a title bar by inflating a layout into itself and passing the title text, the two icons
 * and a divider line through SmartScaleUtils. Callers then set the title and the icons' click
 * listeners and visibility. Every child lookup happens once in the constructor, so the setters
 * work on the views found there.
 */
package com.lanravex.mmsdk.ui.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;

public class MMTitleBarView extends LinearLayout {

    private TextView    mTitleTextView;
    private ImageView   mLeftView;
    private ImageView   mRightView;

    /**
     * The one-argument form passes null attributes to the two-argument form, for creating the bar
     * in code rather than from XML.
     */
    public MMTitleBarView(Context context) {
        this(context, null);
    }

    public MMTitleBarView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children to this LinearLayout, so the
        // returned view is the bar itself and the lookups below search its new children.
        View   view = LayoutInflater.from(context).inflate(MMRes.layout("mm_title_bar"), this);
        mTitleTextView = view.findViewById(MMRes.id("tv_title"));
        SmartScaleUtils.size(mTitleTextView);          //尺寸缩放
        SmartScaleUtils.WH(mTitleTextView,true,false);
        mLeftView      = view.findViewById(MMRes.id("im_left"));
        SmartScaleUtils.WH(mLeftView);
        SmartScaleUtils.margin(mLeftView);
        SmartScaleUtils.padding(mLeftView);
        mRightView     = view.findViewById(MMRes.id("im_right"));
        SmartScaleUtils.WH(mRightView);
        SmartScaleUtils.margin(mRightView);
        SmartScaleUtils.padding(mRightView);
        TextView lineView=view.findViewById(MMRes.id("tv_line"));
        SmartScaleUtils.WH(lineView,false,true);
        SmartScaleUtils.margin(lineView);
    }

    public void setTitle(String title){
        mTitleTextView.setText(title);
    }

    public void setOnClickLeftIconListener(OnClickListener onClickListener) {
        mLeftView.setOnClickListener(onClickListener);
    }

    public void setOnClickRightIconListener(OnClickListener onClickListener) {
        mRightView.setOnClickListener(onClickListener);
    }

    /**
     * state goes straight to View.setVisibility, so it should be View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setLeftIconVisibility(int state) {
        mLeftView.setVisibility(state);
    }

    public void setRightIconVisibility(int state) {
        mRightView.setVisibility(state);
    }

}
