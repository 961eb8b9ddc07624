/*
 * Draws a three-layer background of a top colour, an illustration and a bottom colour, all chosen
 * from a parent id. The id is reduced modulo six to an index into three parallel arrays of
 * drawables, top colours and bottom colours. The id comes from the subjectId XML attribute, or
 * from the field default when the view is built without attributes. setParentId redraws only when
 * the id changes, and the static getters expose the same mapping to other code.
 */
package com.quabemex.questions.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

public class IllustratedBackgroundWidget extends BaseFrameLayout{
    private static final String TAG = IllustratedBackgroundWidget.class.getSimpleName();
    private static Logger sLog = Logger.getInstance();
    /**
     * The three arrays are parallel, so entry i of each belongs together; they must keep the same
     * length because getIdIndex uses only this array's length.
     */
    private static Integer sIllustrationsArray[] = { R.drawable.ill_question_back_autumn, R.drawable.ill_question_back_boat, R.drawable.ill_question_back_bridge,
            R.drawable.ill_question_back_car, R.drawable.ill_question_back_diving, R.drawable.ill_question_back_roof
    };
    private static Integer sAboveColors[] = {
            Color.parseColor("#ff9213"),
            Color.parseColor("#e75643"),
            Color.parseColor("#856458"),
            Color.parseColor("#68a143"),
            Color.parseColor("#08c8eb"),
            Color.parseColor("#7468cb"),
    };

    private static Integer sBelowColors[] = {
            Color.parseColor("#ffb002"),
            Color.parseColor("#ba2e2d"),
            Color.parseColor("#8c6b61"),
            Color.parseColor("#578f36"),
            Color.parseColor("#047697"),
            Color.parseColor("#573db3"),
    };
    private ViewGroup mRootView;
    private ImageView mIllustrationImageView;
    private ImageView mColorImageView;
    private ImageView mBottomColorImageView;
    /**
     * Used when no attributes are given; initView draws with it right after inflating.
     */
    private int mParentId = 2;

    public IllustratedBackgroundWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public IllustratedBackgroundWidget(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IllustratedBackgroundWidget(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrst) {
        // Attributes are read before decorate so that the id from XML is the one drawn first.
        if(attrst != null) {
            readAttributes(context, attrst);
        }

        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_illustrated_background, this, true);
        mIllustrationImageView = (ImageView) mRootView.findViewById(R.id.widget_illustrated_background_middle_imageview);
        mColorImageView = (ImageView) mRootView.findViewById(R.id.widget_illustrated_background_top_imageview);
        mBottomColorImageView = (ImageView) mRootView.findViewById(R.id.widget_illustrated_background_bottom_imageview);

        decorate(mParentId);
    }

    /**
     * Set the parentId of this subject
     */
    public void setParentId(int parentId) {
        // An unchanged id skips the redraw; decorate stores the new id.
        if(parentId != mParentId) {
            decorate(parentId);
        }
    }
	/**
	 * Read attributes from XML too
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		int[] attrArr = { R.attr.subjectId };
	    TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArr);
		// Defaults to 1 when attributes exist but subjectId is absent, which differs from the
		// field default of 2 used when no attributes are passed at all.
		mParentId = typedArray.getInt(0, 1 /*defaultValue*/);
		typedArray.recycle();
	}

    /**
     * Decorate with the parentId
     */
    private void decorate(int parentId) {
        // The top view gets the above colour; the bottom view and the illustration's background get
        // the below one.
        int belowColorInt = getIllustrationBelowColor(parentId);
        int aboveColorInt = getIllustrationAboveColor(parentId);
        mColorImageView.setImageDrawable(new ColorDrawable(aboveColorInt));
        mBottomColorImageView.setImageDrawable(new ColorDrawable(belowColorInt));
        mIllustrationImageView.setImageResource(getIllustrationResource(parentId));
        // The below colour behind the illustration shows through any transparent parts of it.
        mIllustrationImageView.setBackgroundColor(belowColorInt);

        // Stored last, so setParentId compares against the id that is actually drawn.
        mParentId = parentId;
    }

    public static int getIllustrationResource(int parentId) {
        return sIllustrationsArray[getIdIndex(parentId)];
    }

    public static int getIllustrationAboveColor(int parentId) {
        return sAboveColors[getIdIndex(parentId)];
    }

    public static int getIllustrationBelowColor(int parentId) {
        return sBelowColors[getIdIndex(parentId)];
    }

    private static int getIdIndex(int parentId) {
        // For example, id 8 gives 8 % 6 = 2, the third entry of each array, and id 6 wraps back to
        // index 0.
        return parentId % sIllustrationsArray.length;
    }
}
