/*
 * Builds a compound input row by inflating a layout that holds a container, a single-line
 * EditText, and a Button and a TextView on the right, then styling them from the Input styleable
 * attributes. The constructor runs init() before getAttrs() because getAttrs() styles the views
 * that init() looks up. The Button and TextView share one LayoutParams object and most styling
 * calls, and visibility decides which of them is shown. The setters store sizes and margins in
 * fields and rebuild LayoutParams from them, so a later size call keeps the margins set earlier.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taopengyou.common.ui.R;

public class ButtonEditText extends RelativeLayout {
    //init
    Context context;
    AttributeSet attrs;
    TextView tv_right;
    Button btn_right;
    EditText input_container;
    RelativeLayout rl_container;
    /**
     * Holds the last value given to setButtonVisible: true shows the Button and hides the
     * TextView, false does the reverse.
     */
    boolean Visibility = true;
    //LayoutParams
    RelativeLayout.LayoutParams lpContainer;
    RelativeLayout.LayoutParams lpEditText;
    RelativeLayout.LayoutParams lpBtn;
    //Margin need to store
    int containerMarginLeft;
    int editMarginLeft;
    int editMarginTop;
    int editMarginBottom;
    int editPaddingLeft;
    int btnMarginRight;
    int btnMarginTop;
    int btnMarginBottom;
    //interactive Lisenter
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * field for store xml
     */
    private int containerWidth = LayoutParams.MATCH_PARENT;
    private int containerHeight = LayoutParams.WRAP_CONTENT;

    private int bgInputFrame;
    private int inputWidth = LayoutParams.MATCH_PARENT;
    /**
     * Replaced in getAttrs, where a missing edit_height attribute gives 100 px, not 80.
     */
    private int inputHeight = 80;

    private int buttonWidth = LayoutParams.WRAP_CONTENT;
    /**
     * Replaced in getAttrs, where a missing btn_height attribute gives 32 px.
     */
    private int buttonHeight = 80;
    private View.OnClickListener btnListener = null;

    private int editGravity = Gravity.LEFT;
    private int buttonGravity = Gravity.CENTER;
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public ButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
        getAttrs();
    }

    /**
     * Looks up the inflated children by id and attaches listeners; it must run before getAttrs,
     * which dereferences these fields without null checks.
     */
    public void init() {
        LayoutInflater.from(this.context).inflate(
                R.layout.ui_input_container, this);
        rl_container = (RelativeLayout) findViewById(R.id.input_container);
        input_container = (EditText) findViewById(R.id.input_text);
        btn_right = (Button) findViewById(R.id.input_right_btn);
        tv_right = (TextView) findViewById(R.id.input_right_tv);
        input_container.setSingleLine();
        // interactive
        if (btnListener != null) {
            btn_right.setOnClickListener(btnListener);
            tv_right.setOnClickListener(btnListener);
        }
        if (mTextWatcher != null) {
            input_container.addTextChangedListener(mTextWatcher);
        }
    }

    /**
     * get userSetAttributeValue
     */
    public void getAttrs() {
        // The TypedArray is recycled at the end of this method, so every attribute read has to
        // happen before that point.
        TypedArray typedArray = context.obtainStyledAttributes(this.attrs, R.styleable.Input);

        /**Input Params**/
        int w = (int) typedArray.getDimension(R.styleable.Input_edit_width, inputWidth);
        inputWidth = w;
        // The fallback 100 is taken as raw pixels, not dp.
        int h = (int) typedArray.getDimension(R.styleable.Input_edit_height, 100);
        inputHeight = h;
        inputType = typedArray.getInt(R.styleable.Input_android_inputType, InputType.TYPE_CLASS_TEXT);
        Boolean inputTextGravityCenter = typedArray.getBoolean(R.styleable.Input_textGravityCenter, false);
        Boolean inputTextGravityTop = typedArray.getBoolean(R.styleable.Input_textGravityTop, false);
        Boolean inputTextGravityBottom = typedArray.getBoolean(R.styleable.Input_textGravityBottom, false);
        bgInputFrame = typedArray.getResourceId(R.styleable.Input_edit_background, 0);
        String inputHint = typedArray.getString(R.styleable.Input_edit_hint);
        int inputColorHint = typedArray.getColor(R.styleable.Input_edit_colorHint, context.getResources().getColor(R.color.black));
        editMarginLeft = (int) typedArray.getDimension(R.styleable.Input_edit_marginLeft, 0);
        editMarginTop = (int) typedArray.getDimension(R.styleable.Input_edit_marginTop, 0);
        editMarginLeft = (int) typedArray.getDimension(R.styleable.Input_edit_marginLeft, 0);
        editMarginBottom = (int) typedArray.getDimension(R.styleable.Input_edit_marginButtom, 0);
        // The default left padding is 20 px.
        editPaddingLeft = (int) typedArray.getDimension(R.styleable.Input_edit_paddingLeft, 20);
        int inputTextColor = typedArray.getColor(R.styleable.Input_edit_textColor, context.getResources().getColor(R.color.black));
        // The 18 sp default is converted to pixels here, and the EditText later receives it with
        // COMPLEX_UNIT_PX so it is not scaled a second time.
        float inputTextSize = typedArray.getDimension(R.styleable.Input_edit_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        //Button params
        int btn_w = (int) typedArray.getDimension(R.styleable.Input_btn_width, buttonWidth);
        this.buttonWidth = btn_w;
        int btn_h = (int) typedArray.getDimension(R.styleable.Input_btn_height, 32);
        this.buttonHeight = btn_h;
        int btn_bg = typedArray.getResourceId(R.styleable.Input_btn_background, 0);
        // The right margin defaults to 30 px; top and bottom default to 0.
        btnMarginRight = (int) typedArray.getDimension(R.styleable.Input_btn_marginRight, 30);
        btnMarginTop = (int) typedArray.getDimension(R.styleable.Input_btn_marginTop, 0);
        btnMarginBottom = (int) typedArray.getDimension(R.styleable.Input_btn_marginBottom, 0);

        Boolean btnGravityCenter = typedArray.getBoolean(R.styleable.Input_rightBtnGravityCenter, false);
        Boolean btnGravityTop = typedArray.getBoolean(R.styleable.Input_rightBtnGravityTop, false);
        Boolean btnGravityBottom = typedArray.getBoolean(R.styleable.Input_rightBtnGravityBottom, false);


        float btnTextSize = typedArray.getDimension(R.styleable.Input_btn_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        int btnTextColor = typedArray.getColor(R.styleable.Input_btn_textColor, context.getResources().getColor(R.color.black));
        String btnText = typedArray.getString(R.styleable.Input_btn_text);

        // By default the Button is shown and the TextView is hidden; the XML can also show both or
        // neither.
        Boolean btnVisibilty = typedArray.getBoolean(R.styleable.Input_btn_visibility, true);
        Boolean tvVisibilty = typedArray.getBoolean(R.styleable.Input_tv_visibility, false);

        //userSet Input Params
        lpEditText = new RelativeLayout.LayoutParams(inputWidth, inputHeight);
        lpEditText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lpEditText.setMargins(editMarginLeft, editMarginTop, 0, editMarginBottom);
        // When several gravity flags are true, the last check wins: bottom beats top, and top
        // beats center.
        if (inputTextGravityCenter) {
            editGravity = Gravity.CENTER;
        }
        if (inputTextGravityTop) {
            editGravity = Gravity.TOP;
        }
        if (inputTextGravityBottom) {
            editGravity = Gravity.BOTTOM;
        }
        input_container.setGravity(editGravity);
        //the text is always vertically centered in the end
        input_container.setGravity(Gravity.CENTER_VERTICAL);

        input_container.setLayoutParams(lpEditText);
        input_container.setInputType(inputType);
        // Making the EditText transparent lets the frame background, which is set on rl_container,
        // show through; a bgInputFrame of 0 removes that container's background.
        input_container.setBackgroundResource(android.R.color.transparent);//set transparent
        rl_container.setBackgroundResource(bgInputFrame);
        input_container.setHint(inputHint);
        input_container.setHintTextColor(inputColorHint);
        input_container.setPadding(editPaddingLeft, 0, 0, 0);
        input_container.setTextColor(inputTextColor);
        input_container.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);

        //userSet Btn Params
        lpBtn = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        lpBtn.setMargins(0, btnMarginTop, btnMarginRight, btnMarginBottom);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        btn_right.setLayoutParams(lpBtn);
        tv_right.setLayoutParams(lpBtn);
        if (btnGravityCenter) {
            buttonGravity = Gravity.CENTER;
        }
        if (btnGravityTop) {
            buttonGravity = Gravity.TOP;
        }
        if (btnGravityBottom) {
            buttonGravity = Gravity.BOTTOM;
        }
        btn_right.setGravity(buttonGravity);
        tv_right.setGravity(buttonGravity);
        // A background is applied only when btn_background was given; a value of 0 leaves the
        // background from the layout.
        if (btn_bg != 0) {
            btn_right.setBackgroundResource(btn_bg);
            tv_right.setBackgroundResource(btn_bg);
        }
        btn_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        btn_right.setTextColor(btnTextColor);
        tv_right.setTextColor(btnTextColor);
        btn_right.setText(btnText);
        tv_right.setText(btnText);
        if (btnVisibilty) {
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
        if (tvVisibilty) {
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        typedArray.recycle();
    }

    /**
     * text.
     */
    public String getText() {
        // Returns the untrimmed text, or null if the inflated layout had no view with the
        // input_text id; getEditText returns trimmed text instead.
        if (this.input_container != null) {
            return this.input_container.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * when on load the value to edit view.
     */
    public void setText(String value) {
        if (this.input_container != null) {
            this.input_container.setText(value);
        }
    }

    /*
     *<p>set what type of information to be inputted into the edit box, for example as number, text, password input type.</p>
     **/
    public void setInputType(int inputType) {
        // The value is stored even when the EditText is missing, but nothing in this class reads
        // the stored value again.
        this.inputType = inputType;
        if (this.input_container != null) {
            this.input_container.setInputType(inputType);
        }
    }

    /*
     *set container background resource
     * */
    public void setContainerBackGround(int id) {
        if (this.rl_container != null) {
            this.rl_container.setBackgroundResource(id);
        }
    }

    /**
     * parameters for setting the width and height coordinates of the container.
     *
     * @param w container width
     * @param h container height
     */
    public void setContainerSize(int w, int h) {
        // Replaces any earlier container params, so margins set through setContainerMagin are lost
        // except the stored left one.
        this.containerWidth = w;
        this.containerHeight = h;
        this.lpContainer = new RelativeLayout.LayoutParams(w, h);
        this.lpContainer.setMargins(containerMarginLeft, 0, 0, 0);
        if (this.rl_container != null) {
            this.rl_container.setLayoutParams(this.lpContainer);
        }
    }

    /**
     * Sets the magin of the input container.
     *
     * @param left   container left
     * @param top    container top
     * @param right  container right
     * @param bottom container bottom
     */
    public void setContainerMagin(int left, int top, int right, int bottom) {
        // Reuses existing params when present, so a size from setContainerSize stays; otherwise
        // the stored or default container size is used.
        this.containerMarginLeft = left;
        if (lpContainer == null) {
            lpContainer = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        }
        lpContainer.setMargins(left, top, right, bottom);
        if (this.rl_container != null) {
            this.rl_container.setLayoutParams(lpContainer);
        }
    }

    /*
    * Sets the visibility of the input view to button TextView
    * */
    public void setButtonVisible(Boolean visibility) {
        // Unlike getAttrs, this always leaves exactly one of the two right-hand views visible.
        this.Visibility = visibility;
        if (this.Visibility) {
            btn_right.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    /*
    * TextWatcher
    * */
    public void setTextWatcher(TextWatcher watch) {
        // Each call adds another listener; watchers attached earlier, including the default no-op
        // one, stay attached.
        this.mTextWatcher = watch;
        if (this.btn_right != null && this.tv_right != null) {
            input_container.addTextChangedListener(watch);
        }
    }

    /**
     * Use this method to override some parameters of width and height.
     *
     * @param w width
     * @param h height
     */
    public void setInputSize(int w, int h) {
        // The margins are rebuilt from the stored fields with the right margin forced to 0.
        this.inputWidth = w;
        this.inputHeight = h;
        lpEditText = new RelativeLayout.LayoutParams(w, h);
        lpEditText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lpEditText.setMargins(editMarginLeft, editMarginTop, 0, editMarginBottom);
        if (this.input_container != null) {
            this.input_container.setLayoutParams(lpEditText);
        }
    }

    /**
     * Sets the magin of the EditText.
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    public void setInputMagin(int left, int top, int right, int bottom) {
        // The right margin is not stored, so setInputMagin(4,2,8,2) followed by setInputSize(w,h)
        // leaves margins (4,2,0,2).
        this.editMarginLeft = left;
        this.editMarginTop = top;
        this.editMarginBottom = bottom;
        // This branch only runs if the method is called before getAttrs has created lpEditText,
        // which the constructor normally prevents.
        if (lpEditText == null) {
            lpEditText = new RelativeLayout.LayoutParams(inputWidth, inputHeight);
            lpEditText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        lpEditText.setMargins(left, top, right, bottom);
        if (this.input_container != null) {
            this.input_container.setLayoutParams(lpEditText);
        }
    }

    /*
     *set the backgroud of the input container frame
     * */
    public void setInputFrameBackGround(int id) {
        // Compares the id with bgInputFrame, which holds the XML frame resource at first, so
        // passing that same id changes nothing; a new id is applied to the EditText itself.
        if (this.bgInputFrame != id) {
            this.bgInputFrame = id;

            if (this.input_container != null) {
                this.input_container.setBackgroundResource(id);
            }
        }
    }

    /*
     *set the Padding of the input container frame
     * */
    public void setInputPadding(int left, int top, int right, int bottom) {
        // Only the left padding is stored, and the four values are applied as given.
        this.editPaddingLeft = left;
        if (this.input_container != null) {
            this.input_container.setPadding(left, top, right, bottom);
        }
    }

    /*
     *set the Text Size of the edit input
     * */
    public void setInputTextSize(int size) {
        // The one-argument setTextSize treats size as scaled sp, while getAttrs applied the XML
        // size in pixels.
        if (this.input_container != null) {
            this.input_container.setTextSize(size);
        }
    }

    /*
     *set the Text Color of the edit input
     * */
    public void setInputTextColor(int color) {
        if (this.input_container != null) {
            this.input_container.setTextColor(color);
        }
    }

    /*
     *set the hint Info of the edit input
     * */
    public void setInputTextHint(int text) {
        // A value of 0 clears the hint with an empty string, because 0 is not a usable string
        // resource id.
        if (this.input_container != null) {
            if (text == 0)
                this.input_container.setHint("");
            else
                this.input_container.setHint(text);
        }
    }

    /*
     *set the hint Info  and Text Color of the edit input
     * */
    public void setInputTextHint(int hint, int color) {
        if (this.input_container != null) {
            // In both inner branches the hint is set; a color of 0 keeps the current hint color,
            // so a fully transparent color (0) cannot be set through this method.
            if (hint == 0) {
                this.input_container.setHint("");
            }
            else{
                if (color == 0) {
                    this.input_container.setHint(hint);
                } else {
                    this.input_container.setHint(hint);
                    this.input_container.setHintTextColor(color);
                }
            }
        }
    }

    /**
     * OtherPart Params
     **/

    /**
     * set ButtonSize
     *
     * @param w width
     * @param h height
     */
    public void setButtonSize(int w, int h) {
        this.buttonWidth = w;
        this.buttonHeight = h;
        // Builds new params from the stored margins with the left margin always 0, and applies
        // them to both right-hand views.
        lpBtn = new RelativeLayout.LayoutParams(w, h);
        lpBtn.setMargins(0, this.btnMarginTop, this.btnMarginRight, this.btnMarginBottom);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (this.btn_right != null && this.tv_right != null) {
            this.btn_right.setLayoutParams(lpBtn);
            this.tv_right.setLayoutParams(lpBtn);
        }
    }

    /**
     * set ButtonGravity
     *
     * @param gravity e.g. {@link Gravity#BOTTOM} or {@link Gravity#TOP}
     */
    public void setButtonGravity(int gravity) {
        this.buttonGravity = gravity;
        if (this.btn_right != null && this.tv_right != null) {
            btn_right.setGravity(this.buttonGravity);
            tv_right.setGravity(this.buttonGravity);
        }
    }

    /**
     * set ButtonSize Margin
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setButtonMagin(int left, int top, int right, int bottom) {
        // The left margin is not stored, so a later setButtonSize rebuilds the params with a left
        // margin of 0.
        this.btnMarginRight = right;
        this.btnMarginTop = top;
        this.btnMarginBottom = bottom;
        // This branch only runs if the method is called before getAttrs has created lpBtn.
        if (lpBtn == null) {
            lpBtn = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lpBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        // Because lpBtn is shared, the new margins apply to both the Button and the TextView.
        lpBtn.setMargins(left, top, right, bottom);
        if (this.btn_right != null && this.tv_right != null) {
            this.tv_right.setLayoutParams(lpBtn);
            this.btn_right.setLayoutParams(lpBtn);
        }
    }

    /**
     * set Button Background
     *
     * @param d background
     */
    public void setButtonBackground(int d) {
        // Both views get the same resource; unlike getAttrs, a 0 here is passed on, and that
        // removes their backgrounds.
        if (this.btn_right != null && this.tv_right != null) {
            this.tv_right.setBackgroundResource(d);
            this.btn_right.setBackgroundResource(d);
        }
    }

    /**
     * set Button Text Size
     *
     * @param size
     */
    public void setButtonTextSize(int size) {
        // As with setInputTextSize, the size is read as sp rather than the pixel units used for
        // the XML value.
        if (this.btn_right != null && this.tv_right != null) {
            this.btn_right.setTextSize(size);
            this.tv_right.setTextSize(size);
        }
    }

    /**
     * set ButtonTextColor
     *
     * @param color
     */
    public void setButtonTextColor(int color) {
        if (this.btn_right != null && this.tv_right != null) {
            this.btn_right.setTextColor(color);
            this.tv_right.setTextColor(color);
        }
    }

    /**
     * setButtonText
     *
     * @param rs
     */
    public void setButtonText(int rs) {
        // A resource id of 0 is ignored, which leaves the current text in place.
        if (this.btn_right != null && rs != 0 && this.tv_right != null) {
            this.btn_right.setText(rs);
            this.tv_right.setText(rs);
        }
    }

    public void setBtnOnClickListener(OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear a listener already set; a
        // non-null one is stored in btnListener and set on both right-hand views.
        if (listener != null) {
            this.btnListener = listener;
            if (this.btn_right != null && this.tv_right != null) {
                this.btn_right.setOnClickListener(listener);
                this.tv_right.setOnClickListener(listener);
            }
        }
    }

    /*
     *default method for get edit text
     * */
    public String getEditText() {
        // The result is trimmed, so "  ab " becomes "ab"; unlike getText, this does not first
        // check input_container for null.
        if (this.input_container.getText() != null)
            return this.input_container.getText().toString().trim();
        else
            return null;
    }
}
