/*
 * Builds a title bar with left, center and right sections; its layout is inflated from
 * view_msg_guidebar and its child views are bound by ButterKnife. init reads styled attributes
 * once and picks a mode for each section. Each mode is a fixed set of visibility changes plus an
 * initial call to one of the public setters. After construction, callers use the same setters to
 * change text, badges, images, radio selection and click listeners, and many of them skip the
 * change when their view is null or the input is empty or not positive.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class MsgGuideBar extends RelativeLayout {
    private View view;
    @Bind(R.id.bar_container)
    ViewGroup barContainer;
    @Bind(R.id.left_layout)
    LinearLayout left_layout;
    @Bind(R.id.btn_back)
    ImageView btn_back;
    @Bind(R.id.left_msg_layout)
    RelativeLayout left_msg_layout;
    @Bind(R.id.left_tv_msg)
    TextView left_tv_msg;
    @Bind(R.id.center_layout)
    LinearLayout center_layout;
    @Bind(R.id.center_tv)
    TextView center_tv;
    @Bind(R.id.center_radio_layout)
    LinearLayout center_radio_layout;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.rbtn_left)
    RadioButton rbtn_left;
    @Bind(R.id.rbtn_right)
    RadioButton rbtn_right;
    @Bind(R.id.btn_center_search)
    RelativeLayout search_layout;
    @Bind(R.id.tv_find_hint)
    TextView tv_find_hint;
    @Bind(R.id.right_layout)
    LinearLayout right_layout;
    @Bind(R.id.third_image)
    ImageView third_image;
    @Bind(R.id.btn_right_image)
    ImageView btn_right_image;
    @Bind(R.id.right_tv)
    TextView right_texview;
    @Bind(R.id.right_msg_layout)
    RelativeLayout right_msg_layout;
    @Bind(R.id.right_tv_msg)
    TextView right_tv_msg;
    @Bind(R.id.btn_home_find)//搜索
    RelativeLayout btn_home_find;
    @Bind(R.id.tv_home_find_hint)
    TextView tv_home_find_hint;
    /**
     * Color of the right text when enabled, read from styleable index 5 with R.color.C7 as
     * fallback; setOnRightTextEnable derives the dimmed color from it.
     */
    private int rightTextColor;

    /**
     * Used for inflation from XML. inflate with this as root attaches the layout's children to
     * this bar and returns the bar itself, so view is this. Binding must come before init because
     * init writes to the bound fields.
     */
    public MsgGuideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_msg_guidebar, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    /**
     * Does not inflate the layout, bind views or run init, so each bound field stays null and
     * rightTextColor stays 0.
     */
    public MsgGuideBar(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index into the MsgGuidebar styleable, so these indices must
        // follow the order in which that styleable lists its attributes; reordering it changes
        // what each value means.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.MsgGuidebar);
        // A missing mode attribute yields -1, which lands in each switch's default branch and
        // hides that section.
        int leftMode = type.getInt(0, -1);
        int centerMode = type.getInt(1, -1);
        int rightMode = type.getInt(2, -1);
        String centerText = type.getString(3);
        String radioLeftText = type.getString(6);
        String radioRightText = type.getString(7);
        String rightText = type.getString(4);
        rightTextColor = type.getColor(5, getResources().getColor(R.color.C7));
        // A missing image yields -1, and the image setters treat any id not above 0 by making that
        // view INVISIBLE.
        int rightView = type.getResourceId(8, -1);
        int rightThirdView = type.getResourceId(9, -1);
        final int backgroundColor = type.getColor(10, getResources().getColor(R.color.C000));
        barContainer.setBackgroundColor(backgroundColor);
        // Same branches as setOnLeftMode; mode 1 starts with a count of 0, which hides the badge.
        switch (leftMode) {
            case 0:
                left_layout.setVisibility(VISIBLE);
                btn_back.setVisibility(VISIBLE);
                left_msg_layout.setVisibility(GONE);
                break;
            case 1:
                left_layout.setVisibility(VISIBLE);
                btn_back.setVisibility(GONE);
                left_msg_layout.setVisibility(VISIBLE);
                setOnLeftMessageText(0);
                break;
            default:
                left_layout.setVisibility(GONE);
                break;
        }
        // Modes 0 to 2 show center_layout with exactly one of its three children. Mode 3 hides
        // center_layout and shows the separate btn_home_find instead. centerText is the title in
        // mode 0 and the hint in modes 2 and 3.
        switch (centerMode) {
            case 0://textview
                btn_home_find.setVisibility(GONE);
                center_layout.setVisibility(VISIBLE);
                center_tv.setVisibility(VISIBLE);
                center_radio_layout.setVisibility(GONE);
                search_layout.setVisibility(GONE);
                setOnCenterText(centerText);
                break;
            case 1://radio button
                btn_home_find.setVisibility(GONE);
                center_layout.setVisibility(VISIBLE);
                center_tv.setVisibility(GONE);
                center_radio_layout.setVisibility(VISIBLE);
                search_layout.setVisibility(GONE);
                setOnRadioLeftText(radioLeftText);
                setOnRadioRightText(radioRightText);
                // Radio mode starts with the left button checked.
                setOnRadioLeftCheck(true);
                break;
            case 2:
                btn_home_find.setVisibility(GONE);
                center_layout.setVisibility(VISIBLE);
                center_tv.setVisibility(GONE);
                center_radio_layout.setVisibility(GONE);
                search_layout.setVisibility(VISIBLE);
                setOnCenterFindHintText(centerText);
                break;
            case 3://Home
                btn_home_find.setVisibility(VISIBLE);
                setOnHomeCenterFindHintText(centerText);
                center_layout.setVisibility(GONE);
                break;
            default:
                btn_home_find.setVisibility(GONE);
                center_layout.setVisibility(GONE);
                break;
        }
        // Right modes: 0 shows one image, 1 shows two images, 2 shows the text and 3 shows the
        // message badge layout; any other value hides right_layout.
        switch (rightMode) {
            case 0://只要icon
                right_layout.setVisibility(VISIBLE);
                third_image.setVisibility(GONE);
                btn_right_image.setVisibility(VISIBLE);
                right_texview.setVisibility(GONE);
                right_msg_layout.setVisibility(GONE);
                setOnRightImageView(rightView);
                break;
            case 1://两张icon
                right_layout.setVisibility(VISIBLE);
                third_image.setVisibility(VISIBLE);
                btn_right_image.setVisibility(VISIBLE);
                right_texview.setVisibility(GONE);
                right_msg_layout.setVisibility(GONE);
                setOnRightImageView(rightView);
                setOnRightThridImageView(rightThirdView);
                break;
            case 2://全都是旁边text
                right_layout.setVisibility(VISIBLE);
                third_image.setVisibility(GONE);
                btn_right_image.setVisibility(GONE);
                right_texview.setVisibility(VISIBLE);
                right_msg_layout.setVisibility(GONE);
                setOnRightText(rightText);
                // Text mode starts disabled, drawn in the dimmed color computed in
                // setOnRightTextEnable.
                setOnRightTextEnable(false);
                break;
            case 3:
                right_layout.setVisibility(VISIBLE);
                third_image.setVisibility(GONE);
                btn_right_image.setVisibility(GONE);
                right_texview.setVisibility(GONE);
                right_msg_layout.setVisibility(VISIBLE);
                setOnRightMessageText(0);
                break;
            default:
                right_layout.setVisibility(GONE);
                break;
        }
        // Recycled only after all reads, since the TypedArray must not be used once it is
        // returned.
        type.recycle();
    }

    /**
     * Repeats init's left switch so callers can change the left section at runtime; a mode other
     * than 0 or 1 hides the whole left section.
     */
    public void setOnLeftMode(int leftMode) {
        switch (leftMode) {
            case 0:
                left_layout.setVisibility(VISIBLE);
                btn_back.setVisibility(VISIBLE);
                left_msg_layout.setVisibility(GONE);
                break;
            case 1:
                left_layout.setVisibility(VISIBLE);
                btn_back.setVisibility(GONE);
                left_msg_layout.setVisibility(VISIBLE);
                setOnLeftMessageText(0);
                break;
            default:
                left_layout.setVisibility(GONE);
                break;
        }
    }

    public void setHideRight() {
        right_layout.setVisibility(View.GONE);
    }

    /**
     * The back icon and the left message layout share one listener, and a null listener clears
     * both.
     */
    public void setOnLeftListener(OnClickListener listener) {
        if (btn_back != null) {
            btn_back.setOnClickListener(listener);
        }
        if (left_msg_layout != null) {
            left_msg_layout.setOnClickListener(listener);
        }
    }

    /**
     * Only a positive count is shown, as its decimal text. A count of 0 or below clears the text
     * and makes the badge INVISIBLE, so it keeps its space, unlike the right badge.
     */
    public void setOnLeftMessageText(long unreadCount) {
        if (left_tv_msg != null && 0 < unreadCount) {
            left_tv_msg.setText("" + unreadCount);
            left_tv_msg.setVisibility(VISIBLE);
        } else {
            left_tv_msg.setText("");
            left_tv_msg.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null or empty text leaves the current title unchanged instead of clearing it; the two hint
     * setters below behave the same way.
     */
    public void setOnCenterText(String text) {
        if (center_tv != null && !TextUtils.isEmpty(text)) {
            center_tv.setText(text);
        }
    }

    public void setOnCenterFindHintText(String text) {
        if (tv_find_hint != null && !TextUtils.isEmpty(text)) {
            tv_find_hint.setText(text);
        }
    }

    public void setOnHomeCenterFindHintText(String text) {
        if (tv_home_find_hint != null && !TextUtils.isEmpty(text)) {
            tv_home_find_hint.setText(text);
        }
    }

    public TextView getCenterText() {
        return center_tv;
    }

    /**
     * Unlike the center setters, a null or empty text clears the label to an empty string.
     */
    public void setOnRadioLeftText(String text) {
        if (rbtn_left != null && !TextUtils.isEmpty(text)) {
            rbtn_left.setText(text);
        } else {
            rbtn_left.setText("");
        }
    }

    public void setOnRadioRightText(String text) {
        if (rbtn_right != null && !TextUtils.isEmpty(text)) {
            rbtn_right.setText(text);
        } else {
            rbtn_right.setText("");
        }
    }

    public void setOnRadioLeftCheck(boolean temp) {
        if (rbtn_left != null) {
            rbtn_left.setChecked(temp);
        }
    }

    public void setOnRadioRightCheck(boolean temp) {
        if (rbtn_right != null) {
            rbtn_right.setChecked(temp);
        }
    }

    /**
     * A null listener is ignored, so this method cannot remove an existing listener.
     */
    public void setOnRadioGroupChangeListener(RadioGroup.OnCheckedChangeListener check) {
        if (radioGroup != null && check != null) {
            radioGroup.setOnCheckedChangeListener(check);
        }
    }

    public void setOnCenterListener(OnClickListener listener) {
        if (search_layout != null && listener != null) {
            search_layout.setOnClickListener(listener);
        }
    }

    public void setOnHomeSearchListener(OnClickListener listener) {
        if (btn_home_find != null && listener != null) {
            btn_home_find.setOnClickListener(listener);
        }
    }

    public void setOnRightText(String text) {
        if (right_texview != null && !TextUtils.isEmpty(text)) {
            right_texview.setText(text);
        } else {
            right_texview.setText("");
        }
    }

    public void setOnRightTextVisable(int visable) {
        if (right_texview != null) {
            right_texview.setVisibility(visable);
        }
    }

    /**
     * Same rule as the left badge, except that a count of 0 or below makes the badge GONE, which
     * frees its space.
     */
    public void setOnRightMessageText(long unreadCount) {
        if (right_tv_msg != null && 0 < unreadCount) {
            right_tv_msg.setText("" + unreadCount);
            right_tv_msg.setVisibility(VISIBLE);
        } else {
            right_tv_msg.setText("");
            right_tv_msg.setVisibility(GONE);
        }
    }

    /**
     * The message layout gets the listener only when it is non-null, while the text and the image
     * always get it, so passing null clears only those two.
     */
    public void setOnRightListener(OnClickListener listener) {
        if (right_msg_layout != null && listener != null) {
            right_msg_layout.setOnClickListener(listener);
        }
        if (right_texview != null) {
            right_texview.setOnClickListener(listener);
        }
        if (btn_right_image != null) {
            btn_right_image.setOnClickListener(listener);
        }

    }

    public void setOnThirdListener(OnClickListener listener) {
        if (third_image != null && listener != null) {
            third_image.setOnClickListener(listener);
        }
    }

    /**
     * An id of 0 or below hides the image as INVISIBLE instead of setting it. A later valid id
     * sets the image but does not make the view visible again.
     */
    public void setOnRightImageView(int resid) {
        if (btn_right_image != null && 0 < resid) {
            btn_right_image.setImageResource(resid);
        } else {
            btn_right_image.setVisibility(INVISIBLE);
        }
    }

    public void setOnRightThridImageView(int resid) {
        if (third_image != null && 0 < resid) {
            third_image.setImageResource(resid);
        } else {
            third_image.setVisibility(INVISIBLE);
        }
    }

    /**
     * 当选择不用的时候，Text change color
     */
    public void setOnRightTextEnable(boolean temp) {
        if (right_texview != null) {
            // The disabled color halves the alpha and keeps the RGB: shifting right by 25 and then
            // left by 24 leaves half the alpha byte. For example, 0xFF333333 gives 0xFF >>> 1 =
            // 0x7F, so the result is 0x7F333333.
            right_texview.setTextColor(temp ? rightTextColor : (rightTextColor >>> 25 << 24) | (rightTextColor & 0x00FFFFFF));
            right_texview.setEnabled(temp);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, and is the way to show
     * the image again after a non-positive id hid it.
     */
    public void setOnRightImageViewVisible(int visible) {
        if (btn_right_image != null) {
            btn_right_image.setVisibility(visible);
        }
    }
}
