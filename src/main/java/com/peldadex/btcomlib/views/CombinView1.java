/*
 * A single-field input row: the constructor reads title, hint, input style and three colours from
 * XML attributes, inflates a layout holding an EditText and a line view into itself, and applies
 * those values. Callers then change the field through the setters and read its trimmed text back.
 */
package com.peldadex.btcomlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peldadex.btcomlib.R;

public class CombinView1 extends LinearLayout {

    /**
     * White unless the XML attributes set a colour.
     */
    private int lineColor = Color.WHITE;
    private int hintColor = Color.WHITE;
    private int textColor = Color.WHITE;

    private String title1;
    private String hint1;

    private EditText title1_ed;
    private int inputStyle;

    private View lineView;

    public CombinView1(Context context) {
        this(context, null);
    }

    public CombinView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes fall back to the default passed to each getter, so the colours keep
        // their field values and inputStyle becomes 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CombinView1);
        if (typedArray != null) {
            title1 = typedArray.getString(R.styleable.CombinView1_title1);
            hint1 = typedArray.getString(R.styleable.CombinView1_hint1);
            inputStyle = typedArray.getInt(R.styleable.CombinView1_inputStyle, 0);
            lineColor = typedArray.getColor(R.styleable.CombinView1_linecolor, lineColor);
            hintColor = typedArray.getColor(R.styleable.CombinView1_hintcolor, hintColor);
            textColor = typedArray.getColor(R.styleable.CombinView1_textcolor, textColor);
            typedArray.recycle();
        }
        initView(getContext());
    }


    private void initView(Context context) {
        // With this as the root, the layout's children are attached to this LinearLayout, so the
        // lookups below search its own children.
        View view = View.inflate(context, R.layout.cb1_layout, this);

        lineView = view.findViewById(R.id.cb1_line_v);

        title1_ed = view.findViewById(R.id.cb1_ed);

        title1_ed.setTextColor(textColor);
        title1_ed.setHintTextColor(hintColor);
        lineView.setBackgroundColor(lineColor);

        // These setters reach the EditText only because title1_ed was assigned above; before that
        // they would just store the value.
        setTitle1(title1);
        setHint1(hint1);
        setInputStyle();
    }

    private void setInputStyle() {
        // Only style 1 changes the type, to masked password text; any other value keeps whatever
        // the layout sets.
        if (inputStyle == 1) {
            title1_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public String getTitle1() {
        // Leading and trailing spaces are removed, so "  abc " comes back as "abc" and a blank
        // field as "".
        return title1_ed.getText().toString().trim();
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
        if (title1_ed != null) {
            title1_ed.setText(this.title1);
        }
    }

    public void setHint1(String hint1) {
        this.hint1 = hint1;
        if (title1_ed != null) {
            title1_ed.setHint(hint1);
        }
    }



    /**
     * Model 0 to 3 chooses phone, plain text, number or email; other values leave the type alone.
     * Each call replaces the whole type, so it also drops the password style from inputStyle 1.
     */
    public void setTittle1InputType(int model) {
        if (title1_ed != null) {
            if (model == 0) {
                title1_ed.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (model == 1) {
                title1_ed.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (model == 2) {
                title1_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (model == 3) {
                title1_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
        }
    }

    /**
     * The index counts characters of the current text and must not exceed its length.
     */
    public void setSelection(int index) {
        title1_ed.setSelection(index);
    }


}
