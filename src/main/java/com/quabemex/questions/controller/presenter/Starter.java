/*
 * Holds data back until both the data exists and the view has started, and asks a listener to load
 * or to display at the right moments.
 */
package com.quabemex.questions.controller.presenter;

public abstract class Starter<DataClass> {

    public interface Listener {
        void onLoadRequest();
        void onDisplayRequest();
    }

    private boolean mViewStarted;
    private DataClass mData;
    private Listener mListener;

    /**
     * Loading is requested at once from the constructor, so the listener must be able to load
     * before the Starter exists.
     */
    public Starter(Listener listener) {
        mListener = listener;
        mListener.onLoadRequest();
    }

    public void setData(DataClass data){
        mData = data;
        checkPopulateTime();
    }

    public abstract void appendData(DataClass data);

    /**
     * Called from both setData and onViewStart, so display fires on whichever arrives last. For
     * example, setData followed by onViewStart fires once, at onViewStart.
     */
    private void checkPopulateTime(){
        if (isReady()){
            mListener.onDisplayRequest();
        }
    }

    public void invalidate(){
        // Clearing the data makes isReady false until setData runs again.
        mData = null;
        mListener.onLoadRequest();
    }
    public void onViewStart(){
        mViewStarted = true;
        checkPopulateTime();
    }

    public void onViewStop(){
        mViewStarted = false;
    }

    public boolean isReady(){
        return mData != null && mViewStarted;
    }

    public DataClass getData(){
        return mData;
    }
}
