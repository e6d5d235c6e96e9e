package com.hlab.fabrevealmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the reveal menu widget: a frame, hidden until its anchor is clicked, that holds the
 * custom menu view. It shows and hides at once, with no reveal animation.
 */
public class FABRevealMenu extends FrameLayout {

    public FABRevealMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setCustomView(View view) {
        removeAllViews();
        addView(view);
    }

    public void bindAncherView(View anchor) {
        anchor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(VISIBLE);
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void closeMenu() {
        setVisibility(GONE);
    }
}
