// Stand-in for the ScratchView widget (com.anupkumarpanwar.scratchview), which no registry serves,
// written from the app's calls: a plain cover over the views beneath it, scratched away where a
// finger moves. Once about half of it is uncovered it calls onRevealed, once, until mask() covers
// it again.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    // The cover is CELLS x CELLS squares; a square is scratched away when the finger passes
    // within the brush radius of its centre.
    private static final int CELLS = 20;
    private static final float REVEAL_PERCENT = 0.5f;

    private final boolean[][] scratched = new boolean[CELLS][CELLS];
    private final Paint coverPaint = new Paint();
    private final float brushRadius;
    private IRevealListener revealListener;
    private boolean revealed;
    private float lastX, lastY;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(0xFFB0B0B0);
        brushRadius = 16 * context.getResources().getDisplayMetrics().density;
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    public void mask() {
        for (boolean[] row : scratched) {
            Arrays.fill(row, false);
        }
        revealed = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Scratch along the line from the last point, in steps no longer than the brush radius.
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / brushRadius));
        for (int step = 1; step <= steps; step++) {
            scratchAt(lastX + (x - lastX) * step / steps, lastY + (y - lastY) * step / steps);
        }
        lastX = x;
        lastY = y;
        invalidate();

        float percent = scratchedPercent();
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, percent);
            if (!revealed && percent >= REVEAL_PERCENT) {
                revealed = true;
                revealListener.onRevealed(this);
            }
        }
        return true;
    }

    private void scratchAt(float x, float y) {
        float cellWidth = getWidth() / (float) CELLS;
        float cellHeight = getHeight() / (float) CELLS;
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS; column++) {
                if (Math.hypot((column + 0.5f) * cellWidth - x, (row + 0.5f) * cellHeight - y) <= brushRadius) {
                    scratched[row][column] = true;
                }
            }
        }
    }

    private float scratchedPercent() {
        int count = 0;
        for (boolean[] row : scratched) {
            for (boolean cell : row) {
                if (cell) {
                    count++;
                }
            }
        }
        return count / (float) (CELLS * CELLS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) CELLS;
        float cellHeight = getHeight() / (float) CELLS;
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS; column++) {
                if (!scratched[row][column]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight,
                            (column + 1) * cellWidth, (row + 1) * cellHeight, coverPaint);
                }
            }
        }
    }
}
