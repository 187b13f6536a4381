/*
 * Hosts the pattern-entry screen: it inflates a layout holding a NineCellsView, a NinePointsView
 * preview and a hint TextView. While a pattern is being drawn, it paints a line from the last
 * selected cell to the finger over its children and changes the hint text. A finished pattern of
 * at least four cells updates the preview and passes the encrypted bytes to the
 * PatternValueListener; a shorter one only shows the minimum-points hint.
 */
package com.selroza.patternLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.dns.R;

/**
 * Describe: 图案验证密码锁控件
 */

public class PatternLockView extends RelativeLayout {
    private RelativeLayout contentLayout;
    private TextView descriptionText;
    private NineCellsView cellsView;
    private NinePointsView pointsView;

    /**
     * Position of the cells view inside this layout, used to shift that view's local coordinates
     * into this view's canvas.
     */
    private int topOffset;
    private int leftOffset;

    private Paint linePaint;
    private int lineColor;
    private int cellsViewWidth;
    private float lineStartX;
    private float lineStartY;
    private float lineEndX;
    private float lineEndY;
    /**
     * True from a DOWN or MOVE seen while the cells view is STARTED until the next UP; the line to
     * the finger is drawn only while it is true.
     */
    private boolean isDrawing;

    private PatternValueListener patternListener;

    //提示
    private String hintDraw;
    private String hintDrawAgain;
    private String hintMinPoints;
    private String hintRecord;
    private String hintRelease;
    private String hintWrong;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        //提示文字与控件初始化
        hintDraw = context.getResources().getString(R.string.security_draw_pattern);
        hintDrawAgain = context.getResources().getString(R.string.security_draw_pattern_again);
        hintMinPoints = context.getResources().getString(R.string.security_at_least_4_point);
        hintRecord = context.getResources().getString(R.string.security_record_pattern);
        hintRelease = context.getResources().getString(R.string.security_release_after_complete);
        hintWrong = context.getString(R.string.security_pattern_wrong); //未使用

        // Must match the size the layout gives the cells view, because the offsets in
        // onSizeChanged are derived from it.
        cellsViewWidth = context.getResources().getDimensionPixelSize(R.dimen.nine_cells_view_width);
        lineColor = context.getResources().getColor(R.color.color_4682B4);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as the only direct child; bindContentViews
        // looks up the three children by id inside it.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.pattern_lock_view, null);
        addView(contentLayout);
        bindContentViews();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
    }

    private void bindContentViews() {
        // Called from initialize once contentLayout has been added, so the children are found
        // whether this view is inflated from XML or created in code.
        cellsView = (NineCellsView) contentLayout.findViewById(R.id.nice_cells_view);
        descriptionText = (TextView) contentLayout.findViewById(R.id.description_tv);
        pointsView = (NinePointsView) contentLayout.findViewById(R.id.nice_points_view);
        cellsView.setActionUpCallback(new NineCellsView.ActionUpCallback() {
            @Override
            public void onActionUp(int status, boolean[][] selectedCells, byte[] patternValue) {
                // On success the preview shares the same selectedCells array and the listener gets
                // the encrypted bytes, which can be null; patternListener must be set by then
                // because it is called directly.
                if (status == cellsView.STATUS_CORRECT) { //正确
                    descriptionText.setText(hintRecord);
                    pointsView.setSelectedCells(selectedCells);
                    patternListener.onPatternComplete(patternValue);
                } else if (status == cellsView.STATUS_ERROR) {
                    descriptionText.setText(hintMinPoints);
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Assumes the cells view is a cellsViewWidth square at the bottom, centred horizontally.
        // Example: w 1080, h 1500 and width 900 give topOffset 600 and leftOffset 90.
        topOffset = h - cellsViewWidth;
        leftOffset = (w - cellsViewWidth) / 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the line lies on top of the grid.
        super.dispatchDraw(canvas);
        float startLineX = cellsView.getLastCellCenterX();
        float startLineY = cellsView.getLastCellCenterY();
        // A -1 from the cells view means no cell is selected yet, so there is no start point.
        if (startLineX < 0 || startLineY < 0) {
            return;
        }
        if (!isDrawing) {
            return;
        }
        lineStartX = leftOffset + cellsView.getLastCellCenterX();
        lineStartY = topOffset + cellsView.getLastCellCenterY();
        // The end point is the cells view's last MOVE position, in that view's coordinates, so the
        // same offsets apply.
        lineEndX = leftOffset + cellsView.getTouchX();
        lineEndY = topOffset + cellsView.getTouchY();
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the event reaches the children, so on DOWN the cells view status still
        // predates this press; a new pattern turns the line on at its first MOVE.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (cellsView.getStatus() == cellsView.STATUS_STARTED) {
                    isDrawing = true;
                    descriptionText.setText(hintRelease);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Cleared before the child handles UP, so the line vanishes as finishPattern
                // reports the result.
                isDrawing = false;
                lineStartX = 0;
                lineStartY = 0;
                lineEndX = 0;
                lineEndY = 0;
                invalidate();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取当前手势密码设定的值。
     * @return 解密后的源数据
     */
    public byte[] getPatternValue() {
        // Works from whatever path the cells view holds now; after that view's reset it no longer
        // reflects the finished pattern.
        return cellsView.getSourceData();
    }

    public void setDisplayNinePointsNavigator(boolean display) {
        if (display) {
            pointsView.setVisibility(VISIBLE);
        } else {
            // GONE also removes the preview from the layout, unlike INVISIBLE.
            pointsView.setVisibility(GONE);
        }
    }

    public void setCallback(PatternValueListener listener) {
        this.patternListener = listener;
    }

    public interface PatternValueListener {
        /**
         * 监听手势密码设定完成
         * @param patternValue 手势密码值[密文]，null表示手势设定失败
         */
        void onPatternComplete(byte[] patternValue);
    }
}
