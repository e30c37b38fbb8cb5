/*
 * Builds a text field inside a RelativeLayout from an inflated layout that holds a container, an
 * EditText and a right-side Button, then styles all three from the Input styleable attributes. The
 * constructor finds the views in init() before getAttrs() reads the attributes, because getAttrs()
 * writes straight into those views. A TextWatcher shows the button only while the field holds text
 * and passes each change to an optional onInputTextListener; by default a button click empties the
 * field. Setters keep the size, margin and padding values they receive in fields, so that later
 * setters that rebuild LayoutParams reuse them.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obrenia.taopengyou.common.ui.R;
import com.obrenia.taopengyou.common.ui.util.SdkCompatUtils;

/**
 * 自定义输入框，带有一个清除按钮,同时可以加入一个按钮，比如验证码按钮，搜索按钮
 */
public class ClearableEditText extends RelativeLayout implements View.OnClickListener {

    EditText        input_container;    //输入框主体
    Button          btn_right;          //输入框右侧按钮
    RelativeLayout  rl_container;       //输入框容器
    Context         context;
    AttributeSet    attrs;
    LayoutParams    lpEditText ;
    LayoutParams    lpBtn ;
    LayoutParams    lpContainer ;
    /**
     * Container size in LayoutParams units: -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Only
     * setContainerMagin reads these, when it has to build params before setContainerSize was ever
     * called.
     */
    private int     containerWidth = -1;
    private int     containerHeight = -2;
    private int     inputWidth = -1;
    /**
     * Pixel size of the EditText. getAttrs() overwrites both values, with defaults of -1
     * (MATCH_PARENT) and 100 px.
     */
    private int     inputHeight = 80;
    /**
     * Kept so that setContainerSize and setInputSize can rebuild LayoutParams without losing
     * margins set earlier. The field's right margin is not stored, so a rebuild always sets it to
     * 0.
     */
    int             containerMarginLeft  ;
    int             editMarginLeft       ;
    int             editMarginTop        ;
    int             editMarginBottom     ;
    int             editPaddingLeft      ;
    private Drawable bgInputFrame  = null;
    private int     buttonWidth  = LayoutParams.WRAP_CONTENT;      //自定义宽度
    private int     buttonHeight = 80;                              //自定义高度
    /**
     * Extra click handler that onClick calls after clearing the field; it is stored by
     * setBtnOnClickListener.
     */
    private View.OnClickListener btnListener= null;
    private int     editGravity=3;        //居左
    private int     buttonGravity = 17;   //居中

    /**
     * Button margins kept for setButtonSize. The left margin is not stored and is 0 after every
     * rebuild.
     */
    int             btnMarginRight  ;
    int             btnMarginTop    ;
    int             btnMarginBottom ;
    private int     inputType = InputType.TYPE_CLASS_TEXT;  //默认输入类型
    /**
     * Receives every text change from mTextWatcher; may be null.
     */
    private onInputTextListener inputTextListener;
    /**
     * Holds this widget so that the anonymous watcher can pass it as the event source. It is set
     * only after init() and getAttrs() have finished.
     */
    private View view;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        // init() must run first, because getAttrs() styles input_container and btn_right, and
        // those stay null until init() finds them.
        init();
        getAttrs();
        this.view = this;
    }
    @Override
    public void onClick(View v) {
        input_container.setText(null);
        if (btnListener != null){
            btnListener.onClick(v);
        }
    }

    public void init() {
        // Inflating with this as the root adds the layout's views as children, so findViewById
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.ui_input_container, this);
        rl_container = (RelativeLayout)findViewById(R.id.input_container);
        input_container = (EditText) findViewById(R.id.input_text);
        btn_right = (Button)findViewById(R.id.input_right_btn);
        btn_right.setOnClickListener(this);
        // mTextWatcher has a field initializer, which Java runs before the constructor body. So it
        // is already set when the constructor calls init(), and the check passes.
        if (mTextWatcher != null){
            input_container.addTextChangedListener(mTextWatcher);
        }
    }
    /**
     * 获取自定义属性
     * */
    @SuppressLint("NewApi")
    public void getAttrs() {
        // getDimension returns pixels as a float, so each int cast drops the fraction, e.g. 33.6
        // px becomes 33. The array is recycled only at the end of this method.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Input);

        //edittext
        int editWidth = (int) mTypedArray.getDimension(R.styleable.Input_edit_width, -1);
        // A missing width gives -1, which as a LayoutParams size means MATCH_PARENT. A missing
        // height gives 100 raw pixels, not density-scaled.
        inputWidth = editWidth;
        int editHeight = (int) mTypedArray.getDimension(R.styleable.Input_edit_height, 100);
        inputHeight = editHeight;
        // The flags are applied below in the order center, top, bottom, so when several are true
        // the last one wins, e.g. center and bottom together give BOTTOM.
        boolean editGravityCenter   = mTypedArray.getBoolean(R.styleable.Input_textGravityCenter,false);
        boolean editGravityTop      = mTypedArray.getBoolean(R.styleable.Input_textGravityTop,false);
        boolean editGravityBottom   = mTypedArray.getBoolean(R.styleable.Input_textGravityBottom,false);
        bgInputFrame = mTypedArray.getDrawable(R.styleable.Input_edit_background);
        String        editHint = mTypedArray.getString(R.styleable.Input_edit_hint);
        // The default hint colour is the app's black colour resource.
        int eidtHintTextColor = mTypedArray.getColor(R.styleable.Input_edit_colorHint,getResources().getColor(R.color.black));
        // Reads the standard android:inputType through this styleable and falls back to plain
        // text.
        inputType = mTypedArray.getInt(R.styleable.Input_android_inputType, InputType.TYPE_CLASS_TEXT);
        editMarginLeft        = (int) mTypedArray.getDimension(R.styleable.Input_edit_marginLeft, 0);
        editMarginTop         = (int) mTypedArray.getDimension(R.styleable.Input_edit_marginTop, 0);
        editMarginLeft        = (int) mTypedArray.getDimension(R.styleable.Input_edit_marginLeft, 0);
        editMarginBottom      = (int) mTypedArray.getDimension(R.styleable.Input_edit_marginButtom, 0);
        // The left padding defaults to 20 px. The other three paddings are set to 0 further down.
        editPaddingLeft       = (int) mTypedArray.getDimension(R.styleable.Input_edit_paddingLeft, 20);
        int editTextColor     = mTypedArray.getColor(R.styleable.Input_edit_textColor,getResources().getColor(R.color.black));
        // The default is 16 sp converted to pixels with the display metrics, e.g. 48 px at a text
        // scale of 3. Because the value is already in pixels, it is applied with COMPLEX_UNIT_PX
        // below.
        float editTextSize    = mTypedArray.getDimension(R.styleable.Input_edit_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));

        //clear btn
        int btnWidth = (int) mTypedArray.getDimension(R.styleable.Input_btn_width, 30);
        // Button defaults are 30 px wide and high, a 30 px right margin, no top or bottom margin
        // and 18 sp text.
        buttonWidth = btnWidth;
        int btnHeight = (int) mTypedArray.getDimension(R.styleable.Input_btn_height, 30);
        buttonHeight = btnHeight;
        Drawable btnBackGround = mTypedArray.getDrawable(R.styleable.Input_btn_background);
        btnMarginRight  = (int) mTypedArray.getDimension(R.styleable.Input_btn_marginRight, 30);
        btnMarginTop    = (int) mTypedArray.getDimension(R.styleable.Input_btn_marginTop, 0);
        btnMarginBottom = (int) mTypedArray.getDimension(R.styleable.Input_btn_marginBottom, 0);
        boolean buttonGravityCenter   = mTypedArray.getBoolean(R.styleable.Input_rightBtnGravityCenter,false);
        boolean buttonGravityTop      = mTypedArray.getBoolean(R.styleable.Input_rightBtnGravityTop,false);
        boolean buttonGravityBottom   = mTypedArray.getBoolean(R.styleable.Input_rightBtnGravityBottom,false);
        float btnTextSize     = mTypedArray.getDimension(R.styleable.Input_btn_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        int btnTextColor     = mTypedArray.getColor(R.styleable.Input_btn_textColor, getResources().getColor(R.color.black));
        String      btnText         = mTypedArray.getString(R.styleable.Input_btn_text);
        // When this is false or absent, the button starts INVISIBLE and still takes its space. The
        // first text change then sets its visibility from the field's content.
        boolean visibility =  mTypedArray.getBoolean(R.styleable.Input_btn_visibility, false);

        //edit
        lpEditText = new LayoutParams(inputWidth, inputHeight);
        // Centers the field vertically in this layout; its right margin is fixed at 0.
        lpEditText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lpEditText.setMargins(editMarginLeft, editMarginTop, 0, editMarginBottom);
        if (editGravityCenter){editGravity = Gravity.CENTER;}
        if (editGravityTop){editGravity = Gravity.TOP;}
        if (editGravityBottom){editGravity = Gravity.BOTTOM;}
        // A transparent EditText background lets the container's background, if any, show through
        // as the frame.
        input_container.setBackgroundResource(android.R.color.transparent);
        input_container.setGravity(editGravity);
        // If the chosen gravity has no vertical bits, e.g. the default left gravity, the call
        // below replaces it with vertical centering. TOP, BOTTOM and CENTER all carry vertical
        // bits and are kept.
        if ((editGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            input_container.setGravity(Gravity.CENTER_VERTICAL);
        }
        input_container.setLayoutParams(lpEditText);
        input_container.setInputType(inputType);
        // The frame drawable goes on the container rather than the EditText, so it also surrounds
        // the button.
        if (bgInputFrame != null) {
            SdkCompatUtils.setViewBackground(rl_container,bgInputFrame);
        }
        input_container.setHint(editHint);
        input_container.setHintTextColor(eidtHintTextColor);
        input_container.setPadding(editPaddingLeft, 0, 0, 0);
        input_container.setTextColor(editTextColor);
        input_container.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);

        //button
        lpBtn = new LayoutParams(buttonWidth, buttonHeight);
        // The button is pinned to the right. CENTER_IN_PARENT also centers it vertically, and its
        // left margin is 0.
        lpBtn.setMargins(0, btnMarginTop, btnMarginRight, btnMarginBottom);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        btn_right.setLayoutParams(lpBtn);
        // Same last-one-wins order as the edit gravity flags.
        if (buttonGravityCenter){buttonGravity = Gravity.CENTER;}
        if (buttonGravityTop){buttonGravity = Gravity.TOP;}
        if (buttonGravityBottom){buttonGravity = Gravity.BOTTOM;}
        btn_right.setGravity(buttonGravity);
        // Without a btn_background attribute, the button_false drawable is used.
        if (btnBackGround != null){
            SdkCompatUtils.setViewBackground(btn_right,btnBackGround) ;
        }else {
            btnBackGround = getResources().getDrawable(R.drawable.button_false);
            SdkCompatUtils.setViewBackground(btn_right,btnBackGround) ;
        }
        btn_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        btn_right.setTextColor(btnTextColor);
        btn_right.setText(btnText);
        if (visibility){
            btn_right.setVisibility(View.VISIBLE);
        }else{
            btn_right.setVisibility(View.INVISIBLE);
        }

        // Recycled only after every value has been read; the array must not be touched after this.
        mTypedArray.recycle();

    }
    /**
     * 输入框文本改变监听
     * */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Tests the field's current text, so the button appears as soon as there is text and
            // hides when the field is emptied. This overrides whatever btn_visibility or
            // setButtonVisible set before.
            if (TextUtils.isEmpty(input_container.getText())) {
                btn_right.setVisibility(View.INVISIBLE);
            } else {
                btn_right.setVisibility(View.VISIBLE);
            }
            if (inputTextListener != null){
                // The last argument is the full text length, not the number of changed characters.
                // For example, typing 'c' after "ab" gives start 2, before 0 and 3.
                inputTextListener.onTextChange(view,s.toString(),start,before,s != null ? s.toString().length() : 0 );
            }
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
     * 文本输入框内容改变回调
     */
    public interface onInputTextListener {
        /**
         * EditText 文本改变回调.
         * view   事件发生的地方
         * s      改变后的String
         * start  改变前位置
         * before 改变多少字符
         * After 当前总共多少字
         */
        void onTextChange(View view, String s, int start, int before, int After);
    }
    /**
     * 获取输入框里的值
     * */
    public String getText(){
        // Returns null only if the EditText was not found in the inflated layout; an empty field
        // gives an empty string.
        if( input_container != null ){
            return input_container.getText().toString() ;
        }
        return null ;
    }

    /**
     *  设置输入框内容
     * */
    public void setText(String text){
        if( input_container != null ){
            input_container.setText(text) ;
        }
    }

    /**
     * 设置输入类型
     * */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        if( input_container != null ){
            input_container.setInputType(inputType);
        }
    }

    public void setContainerBackGround(int resource){
        if (rl_container != null){
            rl_container.setBackgroundResource(resource);
        }
    }

    /**
     * Builds new params on every call and keeps only the stored left margin. Top, right and bottom
     * margins set by setContainerMagin go back to 0.
     */
    public void setContainerSize(int w,int h){
        containerWidth = w;
        containerHeight = h;
        lpContainer = new LayoutParams(w, h);
        lpContainer.setMargins(containerMarginLeft, 0, 0, 0);
        if (rl_container != null){
            rl_container.setLayoutParams(lpContainer);
        }
    }

    public void setContainerMagin(int left,int top,int right,int bottom){
        // Only the left margin is stored for later rebuilds by setContainerSize.
        containerMarginLeft = left ;
        // Falls back to the stored size, which is MATCH_PARENT by WRAP_CONTENT until
        // setContainerSize changes it.
        if( lpContainer == null ){
            lpContainer = new LayoutParams(containerWidth, containerHeight);
        }
        lpContainer.setMargins(left, top, right, bottom);
        if (rl_container != null){
            rl_container.setLayoutParams(lpContainer);
        }
    }
    /**
     * 设置是否显示输入框右侧按钮
     * */
    public void setButtonVisible(int visibility){
        if (btn_right != null){
            btn_right.setVisibility(visibility);
        }
    }

    /**
     * 添加输入框文本改变监听
     * */
    public void setTextWatcher(TextWatcher watcher){
        // addTextChangedListener adds rather than replaces, so the built-in watcher that toggles
        // the button keeps running alongside this one.
        mTextWatcher = watcher ;
        if (btn_right != null){
            input_container.addTextChangedListener(watcher);
        }
    }

    /**
     * 编辑框大小
     * */
    public void setInputSize( int width , int height ){
        inputWidth = width;
        inputHeight = height;
        // Rebuilds the params from the stored left, top and bottom margins. The right margin
        // becomes 0 even if setInputMagin set one.
        lpEditText = new LayoutParams(width, height);
        lpEditText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lpEditText.setMargins(editMarginLeft, editMarginTop, 0, editMarginBottom);
        if( input_container != null ){
            input_container.setLayoutParams(lpEditText);
        }
    }
    /**
     * 编辑框间隔
     * */
    public void setInputMagin( int left , int top , int right, int bottom ){
        // Stores every margin except the right one, which a later setInputSize will not keep.
        editMarginLeft = left ;
        editMarginTop = top ;
        editMarginBottom = bottom ;
        if( lpEditText == null ){
            lpEditText = new LayoutParams(inputWidth, inputHeight);
            lpEditText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        lpEditText.setMargins(left, top, right, bottom);
        if( input_container != null ){
            input_container.setLayoutParams(lpEditText);
        }
    }
    @SuppressLint("NewApi")
    public void setInputFrameBackGround(Drawable resource){
        // Compares references, so passing the same Drawable instance again does nothing. As in
        // getAttrs(), the drawable goes on the container.
        if( bgInputFrame != resource ){
            bgInputFrame = resource ;
            if( input_container != null ){
                SdkCompatUtils.setViewBackground(rl_container,resource) ;
            }
        }
    }

    public void setInputPadding(int left , int top , int right, int bottom){
        // Only the left padding is stored.
        editPaddingLeft = left ;
        if( input_container != null ){
            input_container.setPadding( left ,  top ,  right,  bottom);
        }
    }

    public void setInputTextSize(int size){
        if( input_container != null ){
            // setTextSize without a unit takes scaled pixels (sp), whereas getAttrs() set a pixel
            // size.
            input_container.setTextSize(size);
        }
    }
    public void setInputTextColor(int color){
        if( input_container != null ){
            input_container.setTextColor(color);
        }
    }

    public void setInputTextHint(int hint){
        if( input_container != null ){
            // An id of 0 counts as no hint and clears it; any other value is used as a string
            // resource id.
            if(hint == 0 ){
                input_container.setHint("");
            }else {
                input_container.setHint(hint);
            }
        }
    }
    public void setInputTextHint(int hint , int hintTextColor){
        if( input_container != null ){
            if(hint == 0 ){
                input_container.setHint("");
            }else {
                // A colour of 0 counts as no colour and leaves the current hint colour, so fully
                // transparent black cannot be set through this method.
                if(hintTextColor != 0){
                    input_container.setHint(hint);
                    input_container.setHintTextColor(hintTextColor);
                }else {
                    input_container.setHint(hint);
                }
            }
        }
    }

    /**
     * 右侧按钮大小
     * */
    public void setButtonSize( int width , int height ){
        buttonWidth = width;
        buttonHeight = height;

        // Same rebuild as in getAttrs(): stored top, right and bottom margins, a left margin of 0,
        // pinned right and centered.
        lpBtn = new LayoutParams(width, height);
        lpBtn.setMargins(0, btnMarginTop, btnMarginRight, btnMarginBottom);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (btn_right != null){
            btn_right.setLayoutParams(lpBtn);
        }
    }

    /**
     * 右侧按钮位置
     * */
    public  void setButtonGravity(int gravity){
        buttonGravity = gravity;
        if( btn_right != null ){
            btn_right.setGravity(gravity);
        }
    }
    public void setButtonMagin( int left , int top , int right, int bottom ){

        // The left margin is applied but not stored, so a later setButtonSize resets it to 0.
        btnMarginRight = right ;
        btnMarginTop = top ;
        btnMarginBottom = bottom ;

        if( lpBtn == null ){
            lpBtn = new LayoutParams(buttonWidth, buttonHeight);
            lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lpBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        lpBtn.setMargins(left, top, right, bottom);
        if( btn_right != null ){
            btn_right.setLayoutParams(lpBtn);
        }

    }
    /**
     * 设置右侧按钮的背景图片
     * */
    public void setButtonBackground(int bg){
        if( btn_right != null ){
            btn_right.setBackgroundResource(bg);
        }
    }

    /**
     * 设置右侧按钮文本的字体大小
     * */
    public void setButtonTextSize(int size){
        if( btn_right != null ){
            // As with setInputTextSize, the size is in sp.
            btn_right.setTextSize(size);
        }
    }
    /**
     * 设置右侧按钮文本的颜色
     * */
    public void setButtonTextColor(int color){
        if( btn_right != null ){
            btn_right.setTextColor(color);
        }
    }

    /**
     * 设置右侧按钮文本
     * */
    public void setButtonText(int name){
        if( btn_right != null ){
            // An id of 0 is ignored and the current text stays.
            if(name != 0){
                btn_right.setText(name);
            }
        }
    }

    /**
     * 右侧按钮事件
     * */
    public void setBtnOnClickListener(View.OnClickListener l ){
        // null is ignored. A non-null l replaces this widget as the button's click listener, so
        // later clicks go straight to l and no longer empty the field through onClick.
        if( l != null ){
            btnListener = l;
            if( btn_right != null ){
                btn_right.setOnClickListener(l);
            }
        }
    }

    /**
     * 文本输入事件监听
     * */
    public void setInputTextListener(onInputTextListener  inputTextListener){
        // Called from mTextWatcher on every change; passing null stops the callbacks.
        this.inputTextListener = inputTextListener ;
    }
}
