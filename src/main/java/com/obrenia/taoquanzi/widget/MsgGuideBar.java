/*
 * Custom title bar that inflates a fixed layout into itself, binds the child views through
 * ButterKnife and arranges left, center and right sections from XML attributes. The
 * attribute-taking constructor inflates, binds and then runs init. init reads three mode integers
 * and uses one switch per section to show or hide child views, filling text and images from
 * further attributes. After that, callers adjust the bar through the public setters, which set
 * text, badges, checked state, images and click listeners on the bound views. The setters only
 * work once binding has run, because every view field is null before it.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
    @Bind(R.id.btn_back)
    ImageView btn_back;
    @Bind(R.id.left_tv_msg)
    TextView left_tv_msg;
    @Bind(R.id.left_msg_layout)
    RelativeLayout left_msg_layout;
    @Bind(R.id.right_layout)
    LinearLayout right_layout;
    @Bind(R.id.third_image)
    ImageView third_image;
    @Bind(R.id.btn_right_image)
    ImageView btn_right_image;
    @Bind(R.id.right_tv)
    TextView right_texview;
    @Bind(R.id.center_tv)
    TextView center_tv;
    @Bind(R.id.right_tv_msg)
    TextView right_tv_msg;
    @Bind(R.id.right_msg_layout)
    RelativeLayout right_msg_layout;
    @Bind(R.id.left_layout)
    LinearLayout left_layout;
    @Bind(R.id.center_layout)
    LinearLayout center_layout;
    @Bind(R.id.center_radio_layout)
    LinearLayout center_radio_layout;
    @Bind(R.id.btn_center_search)
    RelativeLayout search_layout;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.rbtn_left)
    RadioButton rbtn_left;
    @Bind(R.id.rbtn_right)
    RadioButton rbtn_right;


    /**
     * Unlike the other two constructors, this one skips inflation and binding, so a bar built with
     * it has no children and null view fields.
     */
    public MsgGuideBar(Context context) {
        super(context);
    }

    public MsgGuideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: inflation must come before binding, and binding before init, because init
     * changes visibility on the bound fields.
     */
    public MsgGuideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as root attaches the inflated children to the bar itself, and inflate then
        // returns the bar, so view and this are the same object.
        View view = LayoutInflater.from(context).inflate(R.layout.view_msg_guidebar, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    /**
     * Each mode defaults to -1 when its attribute is absent. That value lands in the switch
     * default and hides the whole section.
     */
    private void init(Context context, AttributeSet attrs) {

        // attribute indices within R.styleable.MsgGuidebar
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.MsgGuidebar);
        int leftMode = type.getInt(0, -1);
        int centerMode = type.getInt(1, -1);
        int rightMode = type.getInt(2, -1);
        String centerText = type.getString(3);
        String radioLeftText = type.getString(6);
        String radioRightText = type.getString(7);
        String rightText = type.getString(4);
        // Missing drawables default to -1. setOnRightImageView and setOnRightThridImageView treat
        // that as "no image" and make the view INVISIBLE.
        int rightView = type.getResourceId(8, -1);
        int rightThirdView = type.getResourceId(9, -1);

        // Left mode 0 shows the back arrow, and mode 1 replaces it with the message badge layout.
        // The badge starts empty because setOnLeftMessageText(0) hides the count.
        switch (leftMode) {
            case 0:
                this.left_layout.setVisibility(View.VISIBLE);
                this.btn_back.setVisibility(View.VISIBLE);
                this.left_msg_layout.setVisibility(View.GONE);
                break;
            case 1:
                this.left_layout.setVisibility(View.VISIBLE);
                this.btn_back.setVisibility(View.GONE);
                this.left_msg_layout.setVisibility(View.VISIBLE);
                setOnLeftMessageText(0);
                break;
            default:
                this.left_layout.setVisibility(View.GONE);
        }
        // Center mode 0 shows a plain title, mode 1 a two-button radio switch with the left button
        // checked, and mode 2 the search box. Each case leaves exactly one center child visible.
        switch (centerMode) {
            case 0:
                this.center_layout.setVisibility(View.VISIBLE);
                this.center_tv.setVisibility(View.VISIBLE);
                this.center_radio_layout.setVisibility(View.GONE);
                this.search_layout.setVisibility(View.GONE);
                setOnCenterText(centerText);
                break;
            case 1:
                this.center_layout.setVisibility(View.VISIBLE);
                this.center_tv.setVisibility(View.GONE);
                this.center_radio_layout.setVisibility(View.VISIBLE);
                this.search_layout.setVisibility(View.GONE);
                setOnRadioLeftText(radioLeftText);
                setOnRadioRightText(radioRightText);
                setOnRadioLeftCheck(true);
                break;
            case 2:
                this.center_layout.setVisibility(View.VISIBLE);
                this.center_tv.setVisibility(View.GONE);
                this.center_radio_layout.setVisibility(View.GONE);
                this.search_layout.setVisibility(View.VISIBLE);
                break;
            default:
                this.center_layout.setVisibility(View.GONE);
        }
        // Right mode 0 shows one image, mode 1 adds a second image beside it, mode 2 shows a text
        // button and mode 3 a message badge. Each case hides the right-side views it does not use.
        switch (rightMode) {
            case 0:
                this.right_layout.setVisibility(View.VISIBLE);
                this.third_image.setVisibility(View.GONE);
                this.btn_right_image.setVisibility(View.VISIBLE);
                this.right_texview.setVisibility(View.GONE);
                this.right_msg_layout.setVisibility(View.GONE);
                setOnRightImageView(rightView);
                break;
            case 1:
                this.right_layout.setVisibility(View.VISIBLE);
                this.third_image.setVisibility(View.VISIBLE);
                this.btn_right_image.setVisibility(View.VISIBLE);
                this.right_texview.setVisibility(View.GONE);
                this.right_msg_layout.setVisibility(View.GONE);
                setOnRightImageView(rightView);
                setOnRightThridImageView(rightThirdView);
                break;
            case 2:
                this.right_layout.setVisibility(View.VISIBLE);
                this.third_image.setVisibility(View.GONE);
                this.btn_right_image.setVisibility(View.GONE);
                this.right_texview.setVisibility(View.VISIBLE);
                this.right_msg_layout.setVisibility(View.GONE);
                setOnRightText(rightText);
                // Mode 2 starts the text button disabled and in the half colour, so a disabled
                // view ignores clicks until a caller calls setOnRightTextEnable(true).
                setOnRightTextEnable(false);
                break;
            case 3:
                this.right_layout.setVisibility(View.VISIBLE);
                this.third_image.setVisibility(View.GONE);
                this.btn_right_image.setVisibility(View.GONE);
                this.right_texview.setVisibility(View.GONE);
                this.right_msg_layout.setVisibility(View.VISIBLE);
                setOnRightMessageText(0);
                break;
            default:
                this.right_layout.setVisibility(View.GONE);
                break;
        }
        // Recycling returns the TypedArray to the shared pool, so nothing may be read from type
        // after this line.
        type.recycle();
    }

    /**
     * The listener goes on both left targets, because the mode decides which one is visible.
     * Passing null clears both.
     */
    public void setOnLeftListener(View.OnClickListener listener) {
        if (btn_back != null) {
            btn_back.setOnClickListener(listener);
        }
        if (this.left_msg_layout != null) {
            this.left_msg_layout.setOnClickListener(listener);
        }
    }

    /**
     * A positive count is shown as decimal text, so 12 becomes "12". Zero or a negative count
     * empties the count view and makes it INVISIBLE, which keeps its space in the layout.
     */
    public void setOnLeftMessageText(long unreadCont) {
        if (this.left_tv_msg != null && 0 < unreadCont) {
            this.left_tv_msg.setText(unreadCont + "");
            this.left_tv_msg.setVisibility(View.VISIBLE);
        } else {
            this.left_tv_msg.setText("");
            this.left_tv_msg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null or empty text blanks the title rather than keeping the previous one. The two radio
     * label setters below follow the same rule.
     */
    public void setOnCenterText(String text) {
        if (this.center_tv != null && !TextUtils.isEmpty(text)) {
            this.center_tv.setText(text);
        } else
            this.center_tv.setText("");
    }

    public void setOnRadioLeftText(String text) {
        if (this.rbtn_left != null && !TextUtils.isEmpty(text)) {
            this.rbtn_left.setText(text);
        } else
            this.rbtn_left.setText("");
    }

    public void setOnRadioRightText(String text) {
        if (this.rbtn_right != null && !TextUtils.isEmpty(text)) {
            this.rbtn_right.setText(text);
        } else
            this.rbtn_right.setText("");
    }

    /**
     * Checking a RadioButton inside the RadioGroup lets the group uncheck its sibling and notify
     * any listener set through setOnRadioGroupChangeListener.
     */
    public void setOnRadioLeftCheck(boolean temp) {
        if (this.rbtn_left != null) {
            this.rbtn_left.setChecked(temp);
        }
    }

    public void setOnRadioRightCheck(boolean temp) {
        if (this.rbtn_right != null) {
            this.rbtn_right.setChecked(temp);
        }
    }

    /**
     * A null listener is ignored, so this cannot clear a listener set earlier. setOnCenterListener
     * and setOnThirdListener behave the same way.
     */
    public void setOnRadioGroupChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        if (this.radioGroup != null && listener != null) {
            this.radioGroup.setOnCheckedChangeListener(listener);
        }
    }

    public void setOnCenterListener(OnClickListener listener) {
        if (search_layout != null && listener != null) {
            search_layout.setOnClickListener(listener);
        }
    }

    public void setOnRightText(String text) {
        if (this.right_texview != null && !TextUtils.isEmpty(text)) {
            this.right_texview.setText(text);
        } else
            this.right_texview.setText("");
    }

    /**
     * Same rule as setOnLeftMessageText, except that a count of zero or less makes the badge GONE,
     * so it no longer takes space.
     */
    public void setOnRightMessageText(long cont) {
        if (this.right_tv_msg != null && 0 < cont) {
            this.right_tv_msg.setText(cont + "");
            this.right_tv_msg.setVisibility(View.VISIBLE);
        } else {
            this.right_tv_msg.setText("");
            this.right_tv_msg.setVisibility(View.GONE);
        }
    }

    /**
     * All three right targets share the listener, because the mode decides which is visible. A
     * null listener clears the text and image listeners but leaves the message layout's earlier
     * listener in place.
     */
    public void setOnRightListener(OnClickListener listener) {
        if (this.right_msg_layout != null && listener != null) {
            this.right_msg_layout.setOnClickListener(listener);
        }
        if (this.right_texview != null) {
            this.right_texview.setOnClickListener(listener);
        }
        if (this.btn_right_image != null) {
            this.btn_right_image.setOnClickListener(listener);
        }
    }

    public void setOnThirdListener(OnClickListener listener) {
        if (this.third_image != null && listener != null) {
            this.third_image.setOnClickListener(listener);
        }
    }

    /**
     * A resid of zero or less, such as the -1 default from init, hides the image as INVISIBLE. A
     * later valid resid sets the drawable but does not make the view visible again.
     */
    public void setOnRightImageView(int resid) {

        if (this.btn_right_image != null && resid > 0) {
            this.btn_right_image.setImageResource(resid);
        } else {
            this.btn_right_image.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Same rule for the extra image beside the right button.
     */
    public void setOnRightThridImageView(int resid) {
        if (this.third_image != null && resid > 0) {
            this.third_image.setImageResource(resid);
        } else {
            this.third_image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Enabled text uses colour C7 and disabled text uses C7_half, so the colour stays in step with
     * the enabled state set here.
     */
    public void setOnRightTextEnable(boolean temp) {
        if (this.right_texview != null) {
            this.right_texview.setEnabled(temp);
            if (temp) {
                this.right_texview.setTextColor(getResources().getColor(R.color.C7));
            } else {
                this.right_texview.setTextColor(getResources().getColor(R.color.C7_half));
            }
        }
    }

}
