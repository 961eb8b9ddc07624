/*
 * Lists phone dial codes from a CodesDictionary, showing "+" and the prefix, the name and a small
 * flag. One position, fixed at construction, is drawn in the accent color with its check icon
 * visible. Every other row uses the default text color and hides the icon. A row click passes its
 * Code to the optional listener. The adapter never changes the highlighted row itself, so a
 * different selection needs a new adapter.
 */
package com.quabemex.questions.view.adapters;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.PhoneField;
import com.quabemex.questions.R;

import java.util.Locale;

public class PhoneCodeAdapter extends RecyclerView.Adapter<PhoneCodeAdapter.ViewHolder> {

	private static final String TAG = PhoneCodeAdapter.class.getSimpleName();

	public static class ViewHolder extends RecyclerView.ViewHolder {

		final TextView code;
		final TextView name;
		final ImageView iconSelected;
		final ImageView flag;

		public ViewHolder(View itemView) {
			super(itemView);
			code = (TextView) itemView.findViewById(R.id.prefix_item_code);
			name = (TextView) itemView.findViewById(R.id.prefix_item_name);
			iconSelected = (ImageView) itemView.findViewById(R.id.prefix_item_check_icon);
			flag = (ImageView) itemView.findViewById(R.id.prefix_item_flag);
		}
	}

	private final PhoneField.CodesDictionary mCodesDictionary;

	@ColorInt
	private final int mDefaultColor;

	@ColorInt
	private final int mActivatedColor;

	final private int mSelectedPosition;

	final private Context mContext;

	final private OnCodeClickListener mListener;

	/**
	 * Both colors are resolved once here from the given context rather than on each bind.
	 */
	public PhoneCodeAdapter(Context context, PhoneField.CodesDictionary dictionary, int selectedPosition, OnCodeClickListener listener) {
		mContext = context;
		mCodesDictionary = dictionary;
		mSelectedPosition = selectedPosition;
		mDefaultColor = ContextCompat.getColor(context, R.color.textDarkPrimaryColor);
		mActivatedColor = ContextCompat.getColor(context, R.color.accent);
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_phone_code_list_renderer, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// position indexes directly into the dictionary's code list, which also gives
		// getItemCount.
		PhoneField.CodesDictionary.Code code = mCodesDictionary.getCodes().get(position);
		applyData(holder, code, position == mSelectedPosition);
	}

	@Override
	public int getItemCount() {
		return mCodesDictionary.getCodes().size();
	}

	private void applyData(ViewHolder vh, final PhoneField.CodesDictionary.Code code, boolean selected) {
		vh.code.setText("+" + code.prefix);
		vh.name.setText(code.name);
		vh.iconSelected.setVisibility(View.VISIBLE);
		// The flag drawable is found by name: "flags_small_" plus the code value lowercased with
		// Locale.ROOT, so a value "DE" looks up flags_small_de. getIdentifier returns 0 when there
		// is no such drawable. The flag is then cleared so a recycled row does not keep an earlier
		// flag.
		int id = mContext.getResources()
				.getIdentifier("flags_small_" + code.value.toLowerCase(Locale.ROOT), "drawable", mContext.getPackageName());
		if (id > 0) {
			vh.flag.setImageResource(id);
		} else {
			vh.flag.setImageDrawable(null);
		}

		// Both branches set colors and icon visibility because holders are recycled. This also
		// overrides the VISIBLE set above.
		if (selected) {
			vh.code.setTextColor(mActivatedColor);
			vh.name.setTextColor(mActivatedColor);
			vh.iconSelected.setVisibility(View.VISIBLE);
		} else {
			vh.code.setTextColor(mDefaultColor);
			vh.name.setTextColor(mDefaultColor);
			vh.iconSelected.setVisibility(View.INVISIBLE);
		}
		// The click listener is replaced on each bind so it captures this row's code.
		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCodeClick(code);
				}
			}
		});
	}

	public interface OnCodeClickListener {
		void onCodeClick(PhoneField.CodesDictionary.Code code);
	}
}
