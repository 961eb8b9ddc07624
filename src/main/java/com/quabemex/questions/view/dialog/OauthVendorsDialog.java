/*
 * Shows a list of sign-in providers given as short codes and reports the code of the one the user
 * taps. readArgs copies the codes from the argument list into mData, and onCreateView binds mData
 * to a ListView through OauthVendorsAdapter. A tap passes the tapped code to the listener and
 * closes the dialog. For each row, the adapter turns the code into a localized name and an icon.
 */
package com.quabemex.questions.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;

import java.util.ArrayList;
import java.util.List;

public class OauthVendorsDialog extends BaseDialog {

    public static final String TAG = OauthVendorsDialog.class.getSimpleName();

    public static final String ARGS_DATA_LIST = "dialog.args.message.datalist";

    /**
     * Shared with the adapter by reference, so rows and click positions index the same list.
     */
    private final List<String> mData = new ArrayList<>();

    private OnSocialNetworkClickListener mListener;

    public static OauthVendorsDialog createInstance(@NonNull Bundle args) {
        OauthVendorsDialog dialog = new OauthVendorsDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ListView listView = (ListView) mRootView.findViewById(R.id.data_list);

        // getActivity supplies the context the adapter inflates its rows with.
        ListAdapter adapter = new OauthVendorsAdapter(getActivity(), mData);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mItemClickListener);

        return mRootView;
    }

    @Override
    protected void readArgs(@NonNull Bundle args) {
        super.readArgs(args);

        List<String> dataFromArgs = args.getStringArrayList(ARGS_DATA_LIST);

        // A missing or empty argument list leaves mData as it was, which on a fresh dialog is
        // empty and shows no rows.
        if (dataFromArgs != null && !dataFromArgs.isEmpty()) {
            mData.clear();
            mData.addAll(dataFromArgs);
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.dialog_oauth_vendors;
    }

    public void setOnSocialNetworkClickListener(OnSocialNetworkClickListener listener) {
        mListener = listener;
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The code, not the displayed name, is passed on; without a listener the tap neither
            // reports nor dismisses.
            if (mListener != null) {
                mListener.onSocialNetworkClick(mData.get(position));
                dismiss();
            }
        }
    };

    private static class OauthVendorsAdapter extends ArrayAdapter<String> {

        public final String TAG = OauthVendorsAdapter.class.getSimpleName();

        private final List<String> mDataList;

        OauthVendorsAdapter(Context context, List<String> data) {
            // The resource id is -1 because getView is overridden and inflates its own row layout
            // instead of one given to ArrayAdapter.
            super(context, -1, data);

            mDataList = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when no old row is offered for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.oauth_vendor_list_renderer, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final String vendorName = mDataList.get(position);

            // An unknown code yields a null title, so the row shows empty text.
            viewHolder.title.setText(getLocalizedName(QuestionsApplication.getInstance(), vendorName));

            // -1 means no icon is known for the code; the image view is then cleared.
            int iconId = getIconResIdByName(vendorName);
            if (iconId > -1) {
                viewHolder.icon.setImageResource(iconId);
            } else {
                viewHolder.icon.setImageDrawable(null);
            }

            return convertView;
        }

        /**
         * Maps the six known codes to drawable ids and returns -1 for any other code; a null code
         * throws NullPointerException from the string switch.
         */
        private static int getIconResIdByName(String vendorName) {
            int iconId = -1;

            switch (vendorName) {
                case "facebook":
                    iconId = R.drawable.ico_fb;
                    break;

                case "vkontakte":
                    iconId = R.drawable.ico_vk;
                    break;

                case "odnoklassniki":
                    iconId = R.drawable.ico_ok;
                    break;

                case "google":
                    iconId = R.drawable.ico_google;
                    break;

                case "mailru":
                    iconId = R.drawable.ico_mail;
                    break;

                case "yandex":
                    iconId = R.drawable.ico_ya;
                    break;
            }

            return iconId;
        }

        /**
         * Uses the same six codes as getIconResIdByName, so a code added to one switch needs a
         * case in the other to get both a name and an icon.
         */
        private static String getLocalizedName(Context context, String vendorCode) {
            String vendorTitle = null;

            switch (vendorCode) {
                case "facebook":
                    vendorTitle = context.getString(R.string.social_network_name_facebook);
                    break;

                case "vkontakte":
                    vendorTitle = context.getString(R.string.social_network_name_vkontakte);
                    break;

                case "odnoklassniki":
                    vendorTitle = context.getString(R.string.social_network_name_odnoklassniki);
                    break;

                case "google":
                    vendorTitle = context.getString(R.string.social_network_name_google);
                    break;

                case "mailru":
                    vendorTitle = context.getString(R.string.social_network_name_mailru);
                    break;

                case "yandex":
                    vendorTitle = context.getString(R.string.social_network_name_yandex);
                    break;
            }

            return vendorTitle;
        }

        /**
         * Holds the row's title and icon views so recycled rows skip findViewById.
         */
        static class ViewHolder {
            TextView title;
            ImageView icon;
        }
    }

    /**
     * Receives the provider code, such as "google", of the tapped row.
     */
    public interface OnSocialNetworkClickListener {
        void onSocialNetworkClick(String socialNetworkName);
    }
}
