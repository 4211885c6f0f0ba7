package com.dalbemex.tyhealthapp.view.dragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalbemex.tyhealthapp.adapter.AttentionFriendsAdapter;

/**
 * A grid whose items can be dragged to another place while its adapter is in edit mode: a long
 * press picks an item up (its cell shows empty), moving the finger moves it from cell to cell, and
 * lifting the finger drops it there.
 */
public class DragGridView extends GridView {
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AttentionFriendsAdapter adapter = adapter();
                if (adapter == null || !adapter.getEditMode()) {
                    return false;
                }
                dragPosition = position;
                adapter.hideView(position);
                return true;
            }
        });
    }

    private AttentionFriendsAdapter adapter() {
        return getAdapter() instanceof AttentionFriendsAdapter ? (AttentionFriendsAdapter) getAdapter() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AttentionFriendsAdapter adapter = adapter();
        if (dragPosition == INVALID_POSITION || adapter == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    adapter.swapView(dragPosition, position);
                    dragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                adapter.showHideView();
                return true;
            default:
                return true;
        }
    }
}
