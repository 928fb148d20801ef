package com.briravio.poetry.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.briravio.poetry.rus.R;

/**
 * A settings section header whose end indicator shows whether its section is open.
 */
public class ExpandableHeaderView extends AppCompatTextView {

    public ExpandableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapse();
    }

    public void expand() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0);
    }

    public void collapse() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0);
    }
}
