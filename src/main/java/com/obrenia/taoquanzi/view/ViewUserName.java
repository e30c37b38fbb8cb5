/*
 * A RelativeLayout input row that inflates view_username and shows an EditText with a hint and a
 * clear icon. It reports to an IWriteUserName whether the field holds text. A TextWatcher keeps
 * the icon visible only while the field is non-empty and calls writeUser with that state. Tapping
 * the icon empties the field. Set the listener with setWriteListener to receive these calls.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.Interface.IWriteUserName;
import com.obrenia.taoquanzi.R;

public class ViewUserName extends RelativeLayout{
    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.iv)
    ImageView iv;

    private IWriteUserName listener;
    public ViewUserName(Context context) {
        super(context);
    }

    public ViewUserName(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_username, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    /**
     * The hint falls back to the username_hint string when index 1 is absent or empty. The icon
     * falls back to the delete image when index 0 gives no resource id, since the default -1 fails
     * the greater-than-zero test. watcher and click are field initializers, which run right after
     * super returns, so they are already set when init runs from the constructor.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ViewUserName);
        String hint = type.getString(1);
        int src = type.getResourceId(0, -1);

        if(et != null) {
            et.setHint(TextUtils.isEmpty(hint) ? context.getResources().getString(R.string.username_hint) : hint);
            et.addTextChangedListener(watcher);
        }
        if(iv != null) {
            iv.setImageResource(src > 0 ? src : R.mipmap.delete);
            iv.setOnClickListener(click);
        }
        type.recycle();
    }

    public String getText() {
        return TextUtils.isEmpty(et.getText().toString()) ? "" : et.getText().toString();
    }

    public void setText(String text) {
        // This call fires the watcher, which already sets the icon and reports to the listener.
        // The branch below then repeats the same state, so the listener hears it twice.
        et.setText(text);
        if(!TextUtils.isEmpty(text)) {
            iv.setVisibility(VISIBLE);
            if(listener != null) {
                listener.writeUser(true);
            }
        }else {
            iv.setVisibility(INVISIBLE);
            if(listener != null) {
                listener.writeUser(false);
            }
        }
    }

    public void setWriteListener(IWriteUserName listener) {
        this.listener = listener;
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!TextUtils.isEmpty(et.getText())) {
                iv.setVisibility(VISIBLE);
                if(listener != null) {
                    listener.writeUser(true);
                }
            }else {
                iv.setVisibility(INVISIBLE);
                if(listener != null) {
                    listener.writeUser(false);
                }
            }
        }
    };

    View.OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            et.setText("");
            if(listener != null) {
                listener.writeUser(false);
            }
        }
    };

    public EditText getEt() {
        return et;
    }
}
