package com.lanravex.mmsdk.ui.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanravex.mmsdk.MMConst;
import com.lanravex.mmsdk.Model.MMMenuItemModel;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;
import com.lanravex.mmsdk.utils.ThreadUtil;
import com.lanravex.mmsdk.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MMFloatView extends FrameLayout implements View.OnTouchListener {

    //屏幕宽高
    private static int mScreenWidth, mScreenHeight;
    // 浮标View 的宽高
    private static int mIconWidth, mIconHeight;
    //菜单是否可见
    private static boolean isMenuVisiable;
    // 浮标的位置
    public static WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private boolean isVirtualKey = false;
    // 菜单
    private static PopupWindow mPopupWindow;
    private Context context;
    private ImageView mIvFloatLogo;
    private static TextView mTv_red_dot;
    // 是否在右边
    private boolean mIsRight;
    //是否进行拖动
    private boolean mDraging;


    private Timer mTimer;
    private TimerTask mTimerTask;

    private float mTouchStartX;
    private float mTouchStartY;
    //表示是否进行拖动
    private boolean mDraged = false;


    private final int ACTION_HIDE_FLOATWINDOW = 100;
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ACTION_HIDE_FLOATWINDOW) {
                if (isMenuVisiable) {
                    return;
                }
                // Tucks the icon half off the edge it sits on. With a 1080 px screen and a 90 px
                // icon, x becomes 1035 on the right or -45 on the left.
                if (mIsRight) {
                    layoutParams.x = mScreenWidth - mIconWidth / 2;
                } else {
                    layoutParams.x = 0 - mIconWidth / 2;
                }
                upDateView();
                // The timer repeats every 6 s, but the task is cancelled after the first tuck, so
                // it hides once. While the menu is open the tuck is skipped and retried on the
                // next tick.
                removeTimerTask();
            }
            super.handleMessage(msg);
        }
    };

    public MMFloatView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MMFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public MMFloatView(@NonNull Context context, int position, double yPosition) {
        super(context);
        // This runs before initView so the saved start position is in place when initView reads it
        // back.
        setFloatViewPosition(position, yPosition);
        initView(context);
    }


    /**
     * 初次显示时浮标的位置,只对第一次有效  设置之后默认  x 为不可变的值  y 可变
     *
     * @param position  代表 左 右
     * @param yPosition 代表 高度height 的比例
     */
    public void setFloatViewPosition(int position, double yPosition) {
        Activity activity = MMContext.getGameActivity();
        SharedPreferences preferences = activity.getSharedPreferences("FLOAT_POSITION", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        boolean isInit = preferences.getBoolean("init_float_position", false);
        // The start position is written only once, guarded by a stored flag. Later calls never
        // overwrite a position saved by dragging.
        if (!isInit) {
            int x = 0;
            //左
            if (position == MMConst.FLOAT_LEFT) {
                x = 0;
                //右
            } else if (position == MMConst.FLOAT_RIGHT) {
                DeviceInfo deviceInfo = DeviceInfo.getI();
                int floatViewWidth = (int) (SmartScaleUtils.getMultiple() * 90.0F);
                // The 90-unit width matches the icon width in initView, so a right-side start puts
                // the icon flush with the right edge.
                x = deviceInfo.getScreenWidth() - floatViewWidth;
            } else {
                ToastUtils.ToastLong("浮点位置设置错误!");
                // An unknown side returns before the flag is set, so a later call can still set
                // the start position.
                return;
            }

            DeviceInfo deviceInfo = DeviceInfo.getI();
            int y = (int) (deviceInfo.getScreenHeight() * yPosition);

            editor.putBoolean("init_float_position", true);
            editor.putInt("position_x", x);
            editor.putInt("position_y", y);
            editor.commit();
        }
    }


    /**
     * 初始化
     *
     * @param context
     */
    private void initView(@NonNull Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 浮标
        if (mIconWidth == 0 || mIconHeight == 0 || mScreenWidth == 0 || mScreenHeight == 0) {
            mScreenWidth = DeviceInfo.getI().getScreenWidth();
            mScreenHeight = DeviceInfo.getI().getScreenHeight();
            mIconWidth = (int) (SmartScaleUtils.getMultiple() * 90.0F);
            mIconHeight = mIconWidth;

            //判断是否有虚拟导航栏
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            if (mScreenWidth != dm.widthPixels) {
                isVirtualKey = true;
            }
        }


        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        Activity gameActivity = MMContext.getGameActivity();
        SharedPreferences preferences = gameActivity.getSharedPreferences("FLOAT_POSITION", gameActivity.MODE_PRIVATE);
        int x = preferences.getInt("position_x", 0);
        int y = preferences.getInt("position_y", mScreenHeight / 2);
        mIsRight = preferences.getBoolean("position_isRight", false);
        //如果退出时在右侧
        if (x == mScreenWidth - mIconWidth / 2) {
            x = mScreenWidth - mIconWidth;
        }
        //如果退出时在左侧
        if (x == 0 - mIconWidth / 2) {
            x = 0;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        View bottomView = createView(context);
        this.addView(bottomView);

        try {
            windowManager.addView(this, layoutParams);
            // The side is worked out from the restored x before the first hide, because the hide
            // handler and the slide use mIsRight.
            updateRedDot();
            timerForHide();
        } catch (Exception e) {
            windowManager.addView(this, layoutParams);
        }
    }

    public void show() {
        Log.e("kk", "浮点显示");
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            timerForHide();
        }
    }

    public void hide() {
        try {
            this.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void destroy() {
        // The position is saved before the view is removed, and may be the tucked x; initView
        // undoes the tuck on restore.
        rememberFloatViewPosition(); //关闭浮点 记录位置
        setMenuVisiable(false);
        try {
            ThreadUtil.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(MMFloatView.this);
                }

            });
        } catch (Exception e) {
            MMLog.isExceptionInfo(e);
        }
        removeTimerTask();
        // Cancelling the Timer also stops any slide still re-scheduling itself.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    private View createView(@NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View bottomView = layoutInflater.inflate(MMRes.layout("mm_widget_float_view"), null);

        mIvFloatLogo = (ImageView) bottomView.findViewById(MMRes.id("pj_float_view_icon_imageView"));
        ViewGroup.LayoutParams imageViewLayoutParams = mIvFloatLogo.getLayoutParams();
        imageViewLayoutParams.width = mIconWidth;
        imageViewLayoutParams.height = mIconHeight;
        mIvFloatLogo.setLayoutParams(imageViewLayoutParams);

        String floatIconUrl = null;
        if (MMContext.getI().getInitModel() != null) {
            floatIconUrl = MMContext.getI().getInitModel().getFloatIconUrl();
        }
        // The literal text "null" is treated like a missing URL and falls back to the bundled
        // icon.
        if (TextUtils.isEmpty(floatIconUrl) || floatIconUrl.equals("null")) {
            mIvFloatLogo.setImageResource(MMRes.drawable("mm_float_loge"));
        } else {
            try {
                Picasso.with(context).load(floatIconUrl).into(mIvFloatLogo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 浮标点击监听
        bottomView.setOnTouchListener(this);
        bottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A touch that ended as a drag must not also open or close the menu.
                if (!mDraging) {
                    setMenuVisiable(!isMenuVisiable);
                }
            }
        });

        mTv_red_dot = (TextView) bottomView.findViewById(MMRes.id("tv_red_dot"));
        FrameLayout.LayoutParams redDotParams = (LayoutParams) mTv_red_dot.getLayoutParams();
        redDotParams.height = (int) (0.2 * mIconHeight);
        redDotParams.width = (int) (0.2 * mIconWidth);
        mTv_red_dot.setLayoutParams(redDotParams);

        updataBigRedDot();

        // The view is measured with no limits so it has a size before it is added to the window.
        bottomView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return bottomView;
    }

    /**
     * 更新大红点显示
     */
    public void updataBigRedDot() {
        if (mTv_red_dot == null) {
            return;
        }
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MMMenuItemModel> items = MMContext.getI().getMenuItems();
                if (items == null) {
                    return;
                }
                // The badge shows the sum of message counts over all menu items. INVISIBLE keeps
                // its layout space.
                int count = 0; //全部的 消息数总和
                for (MMMenuItemModel item : items) {
                    count += item.getMsgCount();
                }
                if (count > 0) {
                    mTv_red_dot.setVisibility(View.VISIBLE);
                    mTv_red_dot.setText(String.valueOf(count));
                } else {
                    mTv_red_dot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * 更新对应菜单下的消息红点数量
     */
    public void updataRedDot(final int readCount) {
        if (mTv_red_dot == null) {
            return;
        }
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    String countText = mTv_red_dot.getText().toString();
                    // The new total is the badge number minus readCount. For example, 5 with 2
                    // read shows 3; at 0 or below the badge is hidden instead. Empty text or
                    // readCount <= 0 changes nothing.
                    if (!TextUtils.isEmpty(countText) && readCount > 0) { //计算大红点
                        int countInt = Integer.parseInt(countText);
                        countInt = countInt - readCount;
                        countText = String.valueOf(countInt);
                        if (countInt > 0) {
                            mTv_red_dot.setText(countText);
                        } else {
                            mTv_red_dot.setVisibility(View.INVISIBLE);
                        }
                        if (MMFloatPopupWindow.mCurrentMenuModel != null && MMFloatPopupWindow.mCurrentItemRedView != null) {
                            //计算某一消息列表小红点
                            if (MMFloatPopupWindow.mCurrentMenuModel.getWebUrl().equals("messagelist.html")) {
                                int currentCount = MMFloatPopupWindow.mCurrentMenuModel.getMsgCount() - readCount;
                                MMFloatPopupWindow.mCurrentMenuModel.setMsgCount(currentCount);
                                if (currentCount <= 0) {
                                    MMFloatPopupWindow.mCurrentItemRedView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                MMFloatPopupWindow.mCurrentItemRedView.setVisibility(View.INVISIBLE);
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    //隐藏浮标定时器
    private void timerForHide() {
        removeTimerTask();
        //每隔6秒发送一次隐藏浮标的消息
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message mes = mTimerHandler.obtainMessage();
                mes.what = ACTION_HIDE_FLOATWINDOW;
                mTimerHandler.sendMessage(mes);
            }
        };
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Period and first delay are both 6 s; any earlier task is cancelled first so only one is
        // scheduled.
        mTimer.schedule(mTimerTask, 1000L * 6, 1000L * 6);
    }

    //取消定时器任务
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 是否显示菜单
     */
    public void setMenuVisiable(boolean visible) {
        // The menu opens only when there is at least one item; any other request closes it and
        // clears the state.
        if (visible && MMContext.getI().getMenuItems() != null && MMContext.getI().getMenuItems().size() >= 1) {
            showPopupWindow();
        } else {
            if (mPopupWindow != null) {
                try {
                    mPopupWindow.dismiss();
                } catch (Exception e) {
                    MMLog.isExceptionInfo(e);
                }
                mPopupWindow = null;
            }
            isMenuVisiable = false;
        }
    }


    /**
     * 显示菜单
     */
    private void showPopupWindow() {
        //是否有系统菜单 没有的话返回
        if (MMContext.getI().getMenuItems() == null) {
            return;
        }
        // Any earlier popup is dismissed first so at most one menu is shown.
        if (mPopupWindow != null) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                MMLog.isExceptionInfo(e);
            }
            mPopupWindow = null;
        }
        mPopupWindow = MMFloatPopupWindow.createPopupWindow(context, mIsRight, mIconWidth, mIconHeight);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获取焦点
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 限制浮标位置在屏幕内
        if (mIsRight) {
            // The icon may be tucked half off screen; it is pulled back fully before the menu is
            // placed beside it.
            if (layoutParams.x > mScreenWidth - mIconWidth) {
                layoutParams.x = mScreenWidth - mIconWidth;
            }
        } else {
            if (layoutParams.x < 0) {
                layoutParams.x = 0;
            }
        }
        // 显示在指定位置
        View rootview = ((Activity) context).getWindow().getDecorView();
        try {
            mPopupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY,
                    layoutParams.x + getWidth() - mPopupWindow.getWidth(), layoutParams.y);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Closing by touching outside also resets the state, so the next tap can open
                    // the menu again.
                    isMenuVisiable = false;
                    mPopupWindow = null;
                }
            });
        } catch (Exception e) {
            MMLog.isExceptionInfo(e);
        }
        // Applies the clamped x from above to the window.
        upDateView();
        isMenuVisiable = true;
    }


    /**
     * 触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the menu is showing the touch is not handled here, so dragging is off.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        }
        if (isMenuVisiable) {
            return false;
        }
        // The hide timer stops during a touch and restarts on release.
        removeTimerTask();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // 触点移动的距离小于4 任务本次触点移动也为点击，而不是应为拖拽
                //如果移动的距离大于4则说明不是点击事件，打印触点为拖拽,
                float move_distance = (float) Math.sqrt(
                        Math.abs(mTouchStartX - x) * Math.abs(mTouchStartX - x)
                                + Math.abs(mTouchStartY - y) * Math.abs(mTouchStartY - y));
                // Moves of 4 px or less still count as a click. For example, a move of 3 px on
                // each axis is about 4.24 px, which counts as a drag.
                if (move_distance > 4) {
                    mDraging = true;
                    mDraged = true;
                } else {
                    break;
                }
                // Subtracting the touch point inside the view keeps the grabbed spot under the
                // finger. The result is then clamped so the whole icon stays on screen.
                int moveX = (int) ((int) event.getRawX() - mTouchStartX);
                int moveY = (int) ((int) event.getRawY() - mTouchStartY);
                // 为了限制移动范围 在x和y轴上分别相对移动的距离
                layoutParams.x = moveX;
                layoutParams.y = moveY;
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }
                if (layoutParams.x > mScreenWidth - mIconWidth) {
                    layoutParams.x = mScreenWidth - mIconWidth;
                }
                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }
                if (layoutParams.y > mScreenHeight - mIconHeight) {
                    layoutParams.y = mScreenHeight - mIconHeight;
                }

                upDateView();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateRedDot();
                // updateRedDot must run first: it sets mIsRight, which picks the edge the icon
                // slides to.
                initMargin();
                mDraging = false;
                timerForHide();
                if (mDraged) {
                    mDraged = false;
                    // Consuming the UP after a drag stops the click listener from firing.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    //更新大红点位置
    private void updateRedDot() {
        // The side is chosen by whether the left edge is past half the screen width.
        if (MMFloatView.layoutParams.x > mScreenWidth / 2) {
            mIsRight = true;
            LayoutParams redDotParams = (LayoutParams) mTv_red_dot.getLayoutParams();
            // On the right side the dot moves to the icon's left edge. With a 90 px icon and an 18
            // px dot, the right margin is 72.
            redDotParams.setMargins(0, 0, mIconWidth - redDotParams.width, 0);
            mTv_red_dot.setLayoutParams(redDotParams);
        } else {
            mIsRight = false;
            LayoutParams redDotParams = (LayoutParams) mTv_red_dot.getLayoutParams();
            redDotParams.setMargins(0, 0, 0, 0);
            mTv_red_dot.setLayoutParams(redDotParams);
        }
    }

    // 浮标点击拖动后缓慢回退到屏幕边缘
    private void initMargin() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Each one-shot task moves the icon 18 px and schedules the next one 5 ms later. From x =
        // 500 on the left, it reaches 0 in 28 steps. x is changed on the timer thread, and the
        // window update is posted to the main thread.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                boolean keepSliding = true;
                int dinstance = 18;
                if (mIsRight) {
                    layoutParams.x += dinstance;
                    if (layoutParams.x > mScreenWidth - mIconWidth) {
                        layoutParams.x = mScreenWidth - mIconWidth;
                        keepSliding = false;
                    }
                } else {
                    layoutParams.x -= dinstance;
                    if (layoutParams.x < 0) {
                        layoutParams.x = 0;
                        keepSliding = false;
                    }
                }
                ThreadUtil.executeOnMain(new Runnable() {
                    @Override
                    public void run() {
                        upDateView();
                    }
                });
                if (keepSliding) {
                    initMargin();
                }
            }
        }, 5);
    }


    public void upDateView() {
        try {
            windowManager.updateViewLayout(MMFloatView.this, layoutParams);
        } catch (Exception e) {
            MMLog.isExceptionInfo(e);
        }
    }

    public void popupWindowDismiss(){
        try {
            mPopupWindow.dismiss();
        }catch (Exception e) {
        }
        // The state is reset even if there was no popup to dismiss.
        isMenuVisiable = false;
        mPopupWindow = null;
    }


    //记住当前浮点坐标位置
    public void rememberFloatViewPosition(){
        int x = layoutParams.x;
        int y = layoutParams.y;
        Activity gameActivity = MMContext.getGameActivity();
        SharedPreferences preferences = gameActivity.getSharedPreferences("FLOAT_POSITION",gameActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("position_x", x);
        editor.putInt("position_y", y);
        // The side is stored too, so the restored icon tucks toward the same edge.
        editor.putBoolean("position_isRight", mIsRight);
        editor.commit();
    }



}
