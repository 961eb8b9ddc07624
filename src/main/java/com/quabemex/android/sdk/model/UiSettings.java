/*
 * Holds the theme resource IDs for activities and dialogs. Instances come only from getBuilder(),
 * whose inner Builder writes straight into one UiSettings object.
 */
package com.quabemex.android.sdk.model;

public class UiSettings {

    private int mActivityMainTheme;
    private int mDialogMainTheme;

    private UiSettings() {
    }

    public int getActivityMainTheme() {
        return mActivityMainTheme;
    }

    public int getDialogMainTheme() {
        return mDialogMainTheme;
    }


    public class Builder {

        private Builder() {
        }

        public Builder setActivityMainTheme(int mainTheme) {
            UiSettings.this.mActivityMainTheme = mainTheme;
            return this;
        }

        public Builder setDialogMainTheme(int dialogMainTheme) {
            UiSettings.this.mDialogMainTheme = dialogMainTheme;
            return this;
        }

        /**
         * Returns the same object the setters wrote into, not a copy, so calling a setter after
         * build() still changes the built settings; a theme that was never set stays 0.
         */
        public UiSettings build() {
            return UiSettings.this;
        }
    }

    public static Builder getBuilder() {
        return new UiSettings().new Builder();
    }
}
