/*
 * A plain Button subclass. It has only the XML inflation constructor, so code cannot create it
 * from a context alone.
 */
package com.android.wz.face.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 认证结果页的按钮
 */
public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
