/*
 * Supplies the font spinner's rows. Each row is the TextView that the base ArrayAdapter builds or
 * recycles for a Font, restyled so its text is drawn in that font's own typeface, loaded from the
 * app assets by its path. The constructor reads the padding and color resources once, and getView
 * and getDropDownView reuse them on every call.
 */
package com.briravio.poetry.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briravio.poetry.model.Font;
import com.briravio.poetry.rus.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

class FontAdapter extends ArrayAdapter<Font> {

    private final AssetManager mAssets;
    /**
     * Same list given to the base adapter, kept here so a row position can be turned into that
     * Font's asset path.
     */
    private List<Font> mFonts;

    private int mLeftPadding;
    private int mTopPadding;
    private int mWhiteColor;


    FontAdapter(Context context, int resource, List<Font> fonts) {
        super(context, resource, fonts);
        mAssets = context.getAssets();
        Resources resources = getContext().getResources();
        mFonts = fonts;
        // getDimension returns pixels as a float, and the cast truncates toward zero.
        mLeftPadding = (int) resources.getDimension(R.dimen.spinner_item_left_padding);
        mTopPadding = (int) resources.getDimension(R.dimen.spinner_item_top_padding);
        mWhiteColor = resources.getColor(R.color.colorWhite);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while the row layout resource is a single TextView.
        TextView label = (TextView) super.getView(position, convertView, parent);
        setTypeFace(label, position);
        label.setPadding(mLeftPadding, mTopPadding, mLeftPadding, mTopPadding);
        // Only the collapsed view is forced to white; drop-down rows keep the layout's text color.
        label.setTextColor(mWhiteColor);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        setTypeFace(label, position);
        label.setPadding(mLeftPadding, mTopPadding, mLeftPadding, mTopPadding);
        return label;
    }

    private void setTypeFace(TextView textView, int position) {
        // position must be a valid index into mFonts, or get throws.
        textView.setTypeface(TypefaceUtils.load(mAssets, mFonts.get(position).getPath()));
    }

}
