/*
 * Renders Folder items as TextViews, using one layout for the main view and another for drop-down
 * rows, both filled by one helper. The helper reuses convertView only when it is a TextView and
 * otherwise inflates a new one. A null folder leaves a reused view's old text in place.
 */
package com.quabemex.questions.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.questions.R;

import java.util.List;

public class FoldersAdapter extends ArrayAdapter<Folder> {

	public FoldersAdapter(Context context, List<Folder> objects) {
		super(context, R.layout.render_folder, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent, R.layout.render_folder);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent, R.layout.render_folder_dropdown);
	}

	private View getTextView(int position, View convertView, ViewGroup parent, int layoutResId) {
		TextView textView;
		// isInstance is false for null, so a missing convertView leads to inflation.
		if (TextView.class.isInstance(convertView)) {
			textView = (TextView) convertView;
		} else {
			textView = (TextView) LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
		}

		Folder currentFolder = getItem(position);
		if (currentFolder != null) {
			textView.setText(currentFolder.getName());
		}
		return textView;
	}
}
