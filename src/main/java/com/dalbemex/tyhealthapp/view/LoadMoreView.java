/*
 * Footer panel that slides up from the bottom of the screen while more data loads and slides back
 * down when loading ends. Callers go through load(): LOADING shows the panel via start() and runs
 * a Handler loop that cycles dots after the loading text every 400 ms; the other states set a
 * result text and call stopLoadMoreAnimator, which hides the panel through stop(). The close flag
 * is shared by load, the handler and the attach callbacks and decides whether the dot loop keeps
 * posting. Detaching removes pending ticks, and reattaching restarts the loop if close is still
 * set.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;

/**
 * 上拉加载更多控件
 */

public class LoadMoreView extends FrameLayout {

    View rootView;
    TextView loadText;

    /**
     * Index into countArr, cycled through 0 to 3 by the handler.
     */
    int loadingCount = 0;

    /**
     * True while the dot loop should keep running; the handler only posts the next tick while it
     * is set.
     */
    private boolean close;

    private final String TAG = LoadMoreView.class.getName();

    public LoadMoreView(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // With a non-null root, inflate attaches the layout and returns that root, so rootView is
        // this view and hiding it hides the whole panel.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_loadmore,this);
        rootView.setVisibility(GONE);
        loadText = rootView.findViewById(R.id.load_text);
    }

    /**
     *
     * @return return true,show loading animator
     */
    public boolean start(){

        boolean result = false;

        // Only a hidden panel slides in; a second call while it is shown returns false and leaves
        // the running animation alone.
        if(rootView.getVisibility() != View.VISIBLE){
            rootView.setVisibility(VISIBLE);
            // Starts one display height below its place, so the panel rises from off screen to its
            // laid-out position.
            float LOADING = getDaviceHeight(),end = 0;
            ObjectAnimator LOADINGObjAnimator = ObjectAnimator
                    .ofFloat(rootView, "translationY",
                            LOADING, end);
            LOADINGObjAnimator.setDuration(500);
            LOADINGObjAnimator.start();
            result = true;
        }
        return result;
    }

    public void stop(){
        // Runs the slide of start() in reverse, from 0 down by one display height.
        float end = getDaviceHeight(),LOADING = 0;
        ObjectAnimator LOADINGObjAnimator = ObjectAnimator
                .ofFloat(rootView, "translationY",
                        LOADING, end);
        LOADINGObjAnimator.setDuration(500);
        LOADINGObjAnimator.start();

        // The 500 ms delay matches the slide duration, so the panel turns GONE only after it has
        // left the screen.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(GONE);
            }
        },500);
    }

    public void stopLoadMoreAnimator(){
        // The extra 1000 ms keeps the result text readable before the slide-out; GONE follows
        // about 1.5 s after the call.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadMoreView.this.stop();
            }
        },1000);

    }

    public final static int LOADING = 1;
    public final static int SUCCESS = 2;
    public final static int FAILED = 3;
    public final static int NO_DATA = 4;

    /**
     * Suffixes of zero to three dots, indexed by loadingCount.
     */
    private String[] countArr = {"",".","..","..."};

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                case LOADING:

                    if(close) {
                        // Example: at 3 the count goes to 4, wraps to 0, and the text shows the
                        // loading word with no dots.
                        loadingCount++;
                        if (loadingCount > 3) loadingCount = 0;
                        loadText.setText("加载中" + countArr[loadingCount]);

                        // Re-posts itself every 400 ms until close is cleared or the view is detached.
                        handler.sendEmptyMessageDelayed(LOADING, 400);
                    }

                    break;
            }

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first ensures only one chain of ticks runs after a reattach.
        if (close) {
            handler.removeMessages(LOADING);
            handler.sendEmptyMessageDelayed(LOADING, 400);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped so the loop stops while off window; close stays set so
        // onAttachedToWindow can resume it.
        handler.removeMessages(LOADING);
        super.onDetachedFromWindow();
    }

    public boolean load(int statueID){
        boolean isLoad = false;

        // Any new state clears close first, which stops the dot loop. LOADING sets it again when
        // start() shows the view, and keeps a running loop when the view is already shown.
        boolean wasLoading = close;
        close = false;

        switch (statueID){

            case LOADING: {
                isLoad = start();
                if (isLoad) {

                    close = true;
                    loadText.setText("加载中");
                    // First tick of the dot loop; each tick then posts the next one while close
                    // holds.
                    handler.sendEmptyMessageDelayed(LOADING, 400);
                } else {
                    // The panel was already shown, so the earlier flag is restored and any loop
                    // already pending keeps running without a second one.
                    close = wasLoading;
                }

                break;
            }
            case SUCCESS:
                loadText.setText("加载完成");
                // close is already false here, so a pending dot tick ends the loop instead of
                // rewriting this text.
                stopLoadMoreAnimator();
                break;
            case FAILED:
                loadText.setText("加载失败");
                stopLoadMoreAnimator();
                break;
            case NO_DATA:
                loadText.setText("无更多数据");
                stopLoadMoreAnimator();
                break;

        }
        return isLoad;
    }

    private int getDaviceHeight(){
        // Height of the default display of the activity returned by CWApplication.getLastActivity,
        // used as the slide distance.
        WindowManager wm = CWApplication.getLastActivity().getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }
}
