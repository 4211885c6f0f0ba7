package com.dalbemex.tyhealthapp.view.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a song's lyrics with the line being sung in the middle, highlighted. Dragging the lyrics
 * up or down picks another line; letting go tells the seek listener that line and its time.
 * Without lyrics it shows its message.
 */
public class LrcView extends View implements ILrcView {
    private List<LrcRow> rows = new ArrayList<>();
    private int currentRow;
    private String message = "";
    private LrcViewSeekListener seekListener;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    /** How far the lyrics are dragged from the current line, in pixels; 0 when not dragged. */
    private float dragOffset;
    private float lastY;
    private boolean dragging;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#cccccc"));
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.WHITE);
        lineHeight = textSize * 2;
    }

    /** Shows these lyrics from their first line; isRolling also drops a drag in progress. */
    @Override
    public void setLrcData(List<LrcRow> rows, boolean isRolling) {
        this.rows = rows == null ? new ArrayList<LrcRow>() : rows;
        currentRow = 0;
        if (isRolling) {
            dragOffset = 0;
            dragging = false;
        }
        invalidate();
    }

    @Override
    public void setCurrentTime(long time) {
        seekLrcToTime(time, false);
    }

    /**
     * Moves to the last line sung at or before the time (milliseconds); while the user drags, only
     * a seek that comes from the user moves it.
     */
    public void seekLrcToTime(long time, boolean fromUser) {
        if (rows.isEmpty() || (dragging && !fromUser)) {
            return;
        }
        int row = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getTime() <= time) {
                row = i;
            } else {
                break;
            }
        }
        if (row != currentRow) {
            currentRow = row;
            invalidate();
        }
    }

    @Override
    public void setLrcViewSeekListener(LrcViewSeekListener lrcViewSeekListener) {
        this.seekListener = lrcViewSeekListener;
    }

    @Override
    public void setLrcViewMessage(String msg) {
        message = msg == null ? "" : msg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (rows.isEmpty()) {
            canvas.drawText(message, centerX, centerY, currentPaint);
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            float y = centerY + (i - currentRow) * lineHeight + dragOffset;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(rows.get(i).getContent(), centerX, y, i == rowAtCenter() ? currentPaint : normalPaint);
        }
    }

    /** The line nearest the middle while dragging, else the current one. */
    private int rowAtCenter() {
        int row = currentRow - Math.round(dragOffset / lineHeight);
        return Math.max(0, Math.min(rows.size() - 1, row));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                dragging = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    currentRow = rowAtCenter();
                    dragOffset = 0;
                    dragging = false;
                    invalidate();
                    if (seekListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        LrcRow row = rows.get(currentRow);
                        seekListener.onSeek(row, row.getTime());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
