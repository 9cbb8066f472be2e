/*
 * Text view that picks its font from a custom XML attribute: three names load a font file from the
 * app assets, "systemDefault" sets the default system typeface, and a missing attribute or any
 * other name keeps the normal typeface. The one- and two-argument constructors chain to the
 * three-argument one with a defStyle of 0.
 */
package com.spark.reac.timatrix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.spark.reac.timatrix.R;

public class TypefaceTextView extends AppCompatTextView {
    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads the attributes of the TypefaceTextView styleable from the XML that inflated this
        // view.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        String font = ta.getString(R.styleable.TypefaceTextView_typeface);

        if(font != null){
            switch (font) {
                case "akrobat_bold":
                    // Each view loads a fresh Typeface from the asset file; the file name must
                    // match the asset exactly, including its extension.
                    setTypeface(Typeface.createFromAsset(context.getAssets(), "akrobat_bold.otf"));
                    break;
                case "rtwsyueroudgodemo_regular":
                    setTypeface(Typeface.createFromAsset(context.getAssets(), "rtwsyueroudgodemo_regular.otf"));
                    break;
                case "Cornerstone":
                    setTypeface(Typeface.createFromAsset(context.getAssets(), "Cornerstone.ttf"));
                    break;
                case "systemDefault":
                    setTypeface(Typeface.DEFAULT);
                    break;
            }
        }

        // Returns the TypedArray for reuse, so it comes after every value has been read from it.
        ta.recycle();
    }
}
