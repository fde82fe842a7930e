/*
 * Builds the floating-ball popup menu. It is a horizontal row with one cell per item from
 * MMContext's menu list, thin separators between the cells, and an invisible icon cell on one
 * side. createPopupWindow puts the background together, adds the output of createMenuItems and
 * getImageView, and sizes the PopupWindow from the item count. Clicking a cell stores that item
 * and its badge view in the static fields, hides the menu on the SDK float view, then hands the
 * item to MMOpenWindow.
 */
package com.lanravex.mmsdk.ui.floatball;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravex.mmsdk.MMSDK;
import com.lanravex.mmsdk.Model.MMMenuItemModel;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MMFloatPopupWindow {
    /**
     * Each cell's click handler sets this to the clicked item, replacing the previous one.
     */
    public static MMMenuItemModel mCurrentMenuModel;
    /**
     * Badge view of the clicked cell, set together with mCurrentMenuModel.
     */
    public static TextView mCurrentItemRedView;

    /**
     * width and height are the size of one cell, and the icon cell uses the same size. isLeft puts
     * the icon cell last with left padding; otherwise the icon cell goes first.
     */
    public static PopupWindow createPopupWindow(final Context context, boolean isLeft, int width, int height) {
        LinearLayout bg = new LinearLayout(context);
        bg.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(0, WindowManager.LayoutParams.MATCH_PARENT);
        llparams.gravity = Gravity.CENTER_VERTICAL;
        llparams.weight = 1;
        bg.setLayoutParams(llparams);
        // View.setBackground needs API 16, so older devices set the same drawable by resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bg.setBackground(ContextCompat.getDrawable(context, MMRes.drawable("mm_popupwindow_bg")));
        } else {
            bg.setBackgroundResource(MMRes.drawable("mm_popupwindow_bg"));
        }
        LinearLayout menu = createMenuItems(context, width, height);
        bg.addView(menu, llparams);
        if (isLeft) {
            bg.addView(getImageView(context, width, height));
            // The padding is 20% of one cell and is counted again in the popup width below, so
            // both must change together.
            bg.setPadding((int) (0.2 * width), 0, 0, 0);
        } else {
            bg.addView(getImageView(context, width, height), 0);
        }
        // Separator thickness is the scale multiple truncated to an int and never less than 1 px,
        // the same rule createMenuItems uses for each separator.
        int line = (int) SmartScaleUtils.getMultiple();
        if (line < 1) line = 1;
        // menu items plus the float icon, the padding (left case only) and the separator lines
        int w = (MMContext.getI().getMenuItems().size() + 1) * width + (isLeft ? (int) (0.2 * width) : 0) + line * (MMContext.getI().getMenuItems().size() - 1);
        return new PopupWindow(bg, w, height);
    }

    private static View getImageView(final Context context, final int width, final int height) {
        ImageView iv = new ImageView(context);
        // The cell is invisible, so it takes up one cell of space without drawing.
        iv.setVisibility(View.INVISIBLE);
        String url = null;
        if (MMContext.getI().getInitModel() != null)
            url = MMContext.getI().getInitModel().getFloatIconUrl();
        // A literal "null" string is treated like a missing URL and falls back to the bundled
        // drawable.
        if (TextUtils.isEmpty(url) || url.equals("null")) {
            iv.setImageResource(MMRes.drawable("mm_float_loge"));
        } else {
            // An exception thrown by Picasso here is only printed, and the image stays empty.
            try {
                Picasso.with(context).load(url).into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(width, height);
        llparams.gravity = Gravity.CENTER_VERTICAL;
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setLayoutParams(llparams);
        return iv;
    }

    /**
     * Inflates one mm_float_item view per menu item in list order, sizes it to width by height,
     * and makes the icon half as wide and half as tall.
     */
    private static LinearLayout createMenuItems(final Context context, final int width, final int height) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        ll.setLayoutParams(params);
        ArrayList<MMMenuItemModel> menuItems = MMContext.getI().getMenuItems();
        for (int i = 0; i < menuItems.size(); i++) {
            final MMMenuItemModel menuItem = menuItems.get(i);

            View view = View.inflate(context, MMRes.layout("mm_float_item"), null);
            final TextView tv_temp = (TextView) view.findViewById(MMRes.id("tv_temp"));

            ViewGroup.LayoutParams cellParams = tv_temp.getLayoutParams();
            cellParams.width = width;
            cellParams.height = height;
            tv_temp.setLayoutParams(cellParams);

            final ImageView iv_icon = (ImageView) view.findViewById(MMRes.id("iv_icon"));
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
            iconParams.width = (int) (width * 0.5);
            iconParams.height = (int) (height * 0.5);
            iv_icon.setLayoutParams(iconParams);

            final TextView tv_name = (TextView) view.findViewById(MMRes.id("tv_name"));
            // Text sizes are in pixels and scaled, so a multiple of 1.5 gives a 30 px name and a
            // 16 px badge.
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * SmartScaleUtils.getMultiple()));

            final TextView tv_red = (TextView) view.findViewById(MMRes.id("tv_red"));
            tv_red.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (11 * SmartScaleUtils.getMultiple()));
            SmartScaleUtils.WH(tv_red);


            // INVISIBLE rather than GONE keeps the badge's space, so cells with and without
            // messages lay out the same way.
            if (menuItems.get(i).getMsgCount() >= 1) {
                tv_red.setVisibility(View.VISIBLE);
            } else {
                tv_red.setVisibility(View.INVISIBLE);
            }


            try {
                Picasso.with(context).load(menuItem.getItemUrl()).into(iv_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_name.setText(menuItem.getItemTitle());
            ll.addView(view);

            // Separators go only between items, so n items get n-1 lines, as the width formula in
            // createPopupWindow expects.
            if (i != menuItems.size() - 1) {
                TextView tv_line = new TextView(context);
                tv_line.setBackgroundColor(ContextCompat.getColor(context, MMRes.color("mm_menu_item_line")));
                int line = (int) SmartScaleUtils.getMultiple();
                if (line < 1) line = 1;
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(line, height / 2);
                lineParams.gravity = Gravity.CENTER_VERTICAL;
                tv_line.setLayoutParams(lineParams);
                ll.addView(tv_line);
            }

            // The static fields are set before the menu is hidden and the item is opened, so they
            // already hold this item when openFloatMenu runs.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentMenuModel = menuItem;
                    mCurrentItemRedView = tv_red;

                    MMSDK.getInstance().getMmFloatView().setMenuVisiable(false);

                    MMOpenWindow.openFloatMenu(menuItem);
                }
            });
        }

        return ll;
    }
}
