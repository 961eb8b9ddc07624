package com.quabemex.questions.view.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to present a list of selectable {@link WrappedVariant}
 *
 */
public class VariantsAdapter extends RecyclerView.Adapter<VariantsAdapter.VariantHolder> {

    /**
     * Enum used to indicate between which kind of controls should be put next to the variants list items in order to indicate their selection state
     */
    public enum Mode {
        MODE_TICK,
        MODE_RADIO_BTN,
        MODE_CHECK_BOX
    }

    public interface OnVariantClickListener{
        void onVariantClick(WrappedVariant wrappedVariant);
    }

    /**
     * Holds its own copy of the variants, so changes to a list given to the constructor or to
     * swapData are not seen until swapData is called again.
     */
    private final List<WrappedVariant> mWrappedVariants = new ArrayList<>();
    private OnVariantClickListener mOnVariantClickListener;
    private Mode mMode = Mode.MODE_TICK;


    /**
     * Public constructor
     * @param objects An objects list, this method adds all elements present in the list to an internal list and will not automatically synchronize the internal list with the provided list
     */
    public VariantsAdapter(List<WrappedVariant> objects) {
        // Copies the elements once. Later changes to the caller's list are not reflected. A null
        // list throws a NullPointerException here.
        mWrappedVariants.addAll(objects);
    }

    /**
     * Swaps the internals list data.
     * Clears the data in the internal list and adds all the elements from the provided list to the internal list
     * @param objects A list of objects to be added to the internal list
     */
    public void swapData(List<WrappedVariant> objects){
        mWrappedVariants.clear();
        mWrappedVariants.addAll(objects);
        // Refreshes every row, because the new list is not compared with the old one.
        notifyDataSetChanged();
    }


    /**
     * Provides a mode to customize how the variants are displayed
     * @param mode the mode that will be used when displaying elements of the data set
     */
    public void setMode(Mode mode) {
        // Does not notify the adapter. Rows already created keep their old layout, and
        // RecyclerView may reuse them because every row has the same view type. Set the mode
        // before the adapter is attached.
        mMode = mode;
    }

    @Override
    public VariantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VariantHolder holder;
        // The viewType argument is ignored. The layout depends only on the mode at the time the
        // holder is created.
        switch (mMode) {
            case MODE_CHECK_BOX:
                View checkBoxView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_variant_check_box, parent, false);
                holder = new CheckBoxHolder(checkBoxView);
                break;
            case MODE_RADIO_BTN:
                View radioButtonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_variant_radio_btn, parent, false);
                holder = new RadioButtonHolder(radioButtonView);
                break;
            // Covers MODE_TICK, which is also the initial mode.
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_selector_variant_list_render, parent, false);
                holder = new TickHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VariantHolder holder, int position)
    {
        final WrappedVariant wrappedVariant = mWrappedVariants.get(position);
        holder.decorate(wrappedVariant);
        // The click listener is set again on every bind, so a recycled row reports the variant it
        // currently shows rather than the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so it can be set or replaced after
                // binding. Clicks are ignored while it is null.
                if (mOnVariantClickListener != null) {
                    mOnVariantClickListener.onVariantClick(wrappedVariant);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return mWrappedVariants.size();
    }

    public void setOnVariantClickListener(OnVariantClickListener listener){
        mOnVariantClickListener = listener;
    }


    /**
     * Abstract ViewHolder used internally to bind {@link WrappedVariant} objects to a {@link RecyclerView}
     */
    abstract static class VariantHolder extends RecyclerView.ViewHolder
    {
        public VariantHolder(View itemView) {
            super(itemView);
        }

        /**
         * Implementations must set every view that depends on the variant, because holders are
         * recycled and would otherwise keep the previous variant's state.
         */
        abstract void decorate(WrappedVariant variant);
    }


    /**
     * Private implementation used internally when using {@link Mode#MODE_TICK}
     */
    private static class TickHolder extends VariantHolder{

        private final TextView mTextView;
        private final ImageView mIconView;

        public TickHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.variant_value_textview);
            mIconView = (ImageView) itemView.findViewById(R.id.variant_icon_imageview);
        }

        @Override
        public void decorate(WrappedVariant wrappedVariant) {
            mTextView.setText(wrappedVariant.getName());
            // GONE rather than INVISIBLE, so unselected rows give up the icon's space.
            mIconView.setVisibility((wrappedVariant.isSelected() ? View.VISIBLE : View.GONE));
            // Selected rows use controlActivated and all others use controlPrimary. Both colors
            // must be set on every bind because the holder is recycled.
            mTextView.setTextColor(wrappedVariant.isSelected() ? ContextCompat.getColor(itemView.getContext(), R.color.controlActivated) : ContextCompat.getColor(itemView.getContext(), R.color.controlPrimary));
        }
    }

    /**
     * Private implementation used internally when using {@link Mode#MODE_CHECK_BOX}
     */
    private static class CheckBoxHolder extends VariantHolder{

        private final TextView mTextView;
        private final AppCompatCheckBox mCheckBox;

        public CheckBoxHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.variant_value_textview);
            mCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.variant_check_box);
        }

        @Override
        void decorate(WrappedVariant variant) {
            mTextView.setText(variant.getName());
            mCheckBox.setChecked(variant.isSelected());
        }
    }

    /**
     * Private implementation used internally when using {@link Mode#MODE_RADIO_BTN}
     */
    private static class RadioButtonHolder extends VariantHolder{

        private final TextView mTextView;
        private final AppCompatRadioButton mRadioButton;

        public RadioButtonHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.variant_value_textview);
            mRadioButton = (AppCompatRadioButton) itemView.findViewById(R.id.variant_radio_btn);
        }

        @Override
        void decorate(WrappedVariant variant) {
            mTextView.setText(variant.getName());
            mRadioButton.setChecked(variant.isSelected());
        }
    }

}
