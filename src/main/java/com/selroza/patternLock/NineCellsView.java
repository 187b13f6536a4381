/*
 * Draws a 3×3 pattern-lock grid, turns a touch drag into an ordered list of cells and reports that
 * list as encrypted bytes. Touch events feed hitCell, which maps a point to an unselected cell and
 * fills in any cell skipped by a straight two-step jump. It also records the previous cell's arrow
 * angle, appends to pathCells and marks selectedCells. onDraw renders rings, the connecting line,
 * dots and arrows from those two structures and from status. On release, finishPattern chooses
 * CORRECT (four or more cells) or ERROR and calls the ActionUpCallback; an ERROR result is cleared
 * by reset after a delay.
 */
package com.selroza.patternLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selroza.dns.R;
import com.wangyin.platform.CryptoEngine;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Describe: 手势密码视图 九宫格
 */
public class NineCellsView extends View {
    /**
     * Polyline through the centres of the selected cells, rewound and rebuilt on every draw.
     */
    private Path linePath;
    /**
     * Scratch triangle for one direction arrow, rebuilt for each cell that has an angle.
     */
    private Path arrowPath;

    /**
     * Outline for all nine rings; its colour is never changed after initPaints.
     */
    private Paint cellRingPaint;
    /**
     * Ring drawn over selected cells in the CORRECT and ERROR states; its colour follows the
     * status.
     */
    private Paint selectedRingPaint;

    /**
     * Fill paint (default FILL style) shared by the white backing disc, the inner dot and the
     * arrows; its colour is switched between draw calls, so each step sets it before use.
     */
    private Paint indicatorPaint;
    /**
     * Stroke for the line linking selected cells; it becomes errorColor on a failed pattern and
     * returns to normalColor on reset or on a new start.
     */
    private Paint pathPaint;

    /**
     * 宽度等分
     */
    private int cellWidth;
    /**
     * Height of one grid row, h / 3; with the square measure it equals cellWidth.
     */
    private int cellHeight;

    /**
     * 正常状态颜色值（蓝）
     */
    private int normalColor;

    /**
     * 警告状态颜色值（红）
     */
    private int errorColor;

    /**
     * 有效区域的尺寸
     */
    private int hitSize;

    /**
     * The status values are instance fields rather than static ones, so other classes compare
     * against them through a NineCellsView reference.
     */
    protected final int STATUS_STARTED = 1;
    protected final int STATUS_CORRECT = 2;
    protected final int STATUS_ERROR = 3;
    /**
     * Only NORMAL lets ACTION_DOWN begin a pattern; ERROR is reset to NORMAL first, while STARTED
     * and CORRECT ignore the press.
     */
    protected final int STATUS_NORMAL = 0;

    /**
     * 当前状态值
     */
    private int status = STATUS_NORMAL;

    /**
     * Last ACTION_MOVE position in this view's coordinates, read by PatternLockView as the end of
     * the line to the finger; ACTION_DOWN does not update it.
     */
    private float touchX;
    private float touchY;

    /**
     * Kept as a single instance so that removeCallbacks can cancel the delayed reset posted after
     * an error.
     */
    private Runnable clearRunnable;

    /**
     * 默认大圆半径
     */
    private int outerRadius = 80;

    /**
     * 默认小圆半径
     */
    private int innerRadius = 30;

    /**
     * 方向指示箭头顶点位置偏移量
     */
    private int arrowOffset = 58;

    /**
     * 方向指示箭头宽度
     */
    private int arrowSize = 10;

    /**
     * 标记手势密码的选择状态
     */
    private boolean[][] selectedCells = new boolean[3][3];

    /**
     * finishPattern calls this directly on every ACTION_UP, so it has to be set before the first
     * touch ends.
     */
    private ActionUpCallback listener;

    /**
     * 已经选择的cell（路径）
     */
    private ArrayList<Cell> pathCells = new ArrayList<>();

    /**
     * Encrypts the pattern digits and decrypts them again in getSourceData; obtained with the
     * application context.
     */
    private CryptoEngine cryptor;

    public NineCellsView(@NonNull Context context) {
        this(context, null);
    }

    public NineCellsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so paints, colours, paths and the crypto engine exist before any
     * measure or draw.
     */
    public NineCellsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Colours come from resources and stroke widths are a fixed 2 px, while radii and arrow sizes
     * are recomputed from the size in onSizeChanged.
     */
    private void initPaints(Context context) {
        cryptor = CryptoEngine.getInstance(context.getApplicationContext());
        normalColor = context.getResources().getColor(R.color.color_4682B4);
        errorColor = context.getResources().getColor(R.color.color_8B2500);

        cellRingPaint = new Paint();
        cellRingPaint.setColor(normalColor);
        cellRingPaint.setAntiAlias(true);
        cellRingPaint.setDither(true);
        cellRingPaint.setStyle(Paint.Style.STROKE);
        cellRingPaint.setStrokeJoin(Paint.Join.ROUND);
        cellRingPaint.setStrokeCap(Paint.Cap.ROUND);
        cellRingPaint.setStrokeWidth(2);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setColor(normalColor);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(2);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setDither(true);

        selectedRingPaint = new Paint();
        selectedRingPaint.setAntiAlias(true);
        selectedRingPaint.setDither(true);
        selectedRingPaint.setStyle(Paint.Style.STROKE);
        selectedRingPaint.setStrokeJoin(Paint.Join.ROUND);
        selectedRingPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedRingPaint.setStrokeWidth(2);

        linePath = new Path();
        arrowPath = new Path();
        // The delayed clear just calls reset(), which returns the view to NORMAL and redraws it.
        clearRunnable = new Runnable() {
            @Override
            public void run() {
                reset();
            }
        };
        setAccessibilityDelegate(null);
    }

    /**
     * Returns null when the point misses every hit box or lands on an already selected cell.
     * Before appending the new cell, it gives the previous last cell its outgoing arrow angle and,
     * for straight or diagonal two-step jumps, also selects the cell in between.
     */
    private Cell hitCell(float x, float y) {
        Cell cell = cellAt(x, y);
        if (cell == null) {
            return null;
        }
        // 如果路径集合不为空
        // 先判断两个Cell之间有没有水平或垂直方向的隐形Cell（隔一格的cell）
        // 如果有，则加入集合中，如果没有，则只把当前cell加入集合即可。
        if (!pathCells.isEmpty()) {
            Cell curCell = pathCells.get(pathCells.size() - 1);
            int hiddenRow = curCell.row;
            int hiddenColumn = curCell.column;
            int dr = cell.row - curCell.row;
            int dc = cell.column - curCell.column;
            // A two-row jump with a column change of 0 or 2 passes through the middle row. A
            // knight-like move such as (2, 1) leaves hiddenRow and hiddenColumn at curCell, which
            // is already selected, so nothing extra is added. Example: (0,0) to (2,0) gives hidden
            // (1,0), and (0,0) to (2,2) gives (1,1).
            if (Math.abs(dr) == 2 && Math.abs(dc) != 1) {
                hiddenRow = curCell.row + (dr > 0 ? 1 : -1);
            }
            if (Math.abs(dc) == 2 && Math.abs(dr) != 1) {
                hiddenColumn = curCell.column + (dc > 0 ? 1 : -1);
            }
            // The angle goes on the previous cell, so every cell except the last one carries an
            // arrow direction.
            curCell.setAngle(directionAngle(dr, dc));

            // If the middle cell was picked earlier, the jump passes over it and it is not added a
            // second time.
            if (!selectedCells[hiddenRow][hiddenColumn]) {
                Cell hiddenCell = new Cell(hiddenRow, hiddenColumn);
                // The in-between cell points the same way as the jump that crosses it.
                hiddenCell.setAngle(curCell.angle);
                selectedCells[hiddenCell.row][hiddenCell.column] = true;
                pathCells.add(hiddenCell);
            }
        }
        selectedCells[cell.row][cell.column] = true;
        pathCells.add(cell);
        return cell;
    }

    /**
     * 判断点击位置是否在某个Cell范围内
     */
    private Cell cellAt(float x, float y) {
        // Row and column are tested separately, so a hit needs both coordinates inside one cell's
        // central hit box; selected cells give null, so no cell enters the path twice.
        int row = rowAt(y);
        if (row < 0) {
            return null;
        }
        int column = columnAt(x);
        if (column < 0) {
            return null;
        }
        if (selectedCells[row][column]) {
            return null;
        }
        return new Cell(row, column);
    }

    /**
     * 判断点击位置在哪一行
     * @param y 点击y坐标
     * @return -1不合法，[0,2]合法
     */
    private int rowAt(float y) {
        // The hit box is hitSize long and centred in the cell. Example: cellHeight 300 and hitSize
        // 200 give padding 50, so row 1 accepts 350 < y < 550, and the bounds themselves miss.
        int padding = (cellHeight - hitSize) / 2;
        for (int i = 0; i < 3; i++) {
            final int top = cellHeight * i + padding;
            if (y > top && y < top + hitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断点击位置在哪一列
     * @param x 点击x坐标
     * @return -1不合法，[0,2]合法
     */
    private int columnAt(float x) {
        // Same centred hit-box test as rowAt, applied along x.
        int padding = (cellWidth - hitSize) / 2;
        for (int i = 0; i < 3; i++) {
            final int left = cellWidth * i + padding;
            if (x > left && x < left + hitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * EXACTLY and unknown modes use the spec size, UNSPECIFIED uses the suggested minimum, and
     * AT_MOST takes the larger of the two.
     */
    private int measureDimension(int measureSpec, int defaultSize) {
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.AT_MOST:
                result = Math.max(specSize, defaultSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = measureDimension(widthMeasureSpec, minimumWidth);
        int viewHeight = measureDimension(heightMeasureSpec, minimumHeight);
        // The smaller side wins so the grid is square; onSizeChanged then splits it into equal
        // thirds.
        int viewSize = Math.min(viewWidth, viewHeight);
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // All geometry scales from the size. Example: w = h = 900 gives cells of 300, hitSize 200,
        // outerRadius 112, innerRadius 40, arrowOffset 80 and arrowSize 13, using integer
        // division.
        cellWidth = w / 3;
        cellHeight = h / 3;
        hitSize = cellWidth * 2 / 3;
        outerRadius = w / 8;
        innerRadius = w / 22;
        arrowOffset = innerRadius * 2;
        arrowSize = innerRadius / 3;
        Log.d("pattern_lock", "w:" + w);
        Log.d("pattern_lock", "h:" + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn in order so later ones cover earlier ones: rings, connecting line,
        // selected dots with arrows, then the status-specific rings.
        super.onDraw(canvas);
        // 1、画九个空心圆
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                canvas.save();
                canvas.drawCircle(cellWidth
                                * col + cellWidth / 2,
                        cellHeight * row
                                + cellHeight / 2, outerRadius,
                        cellRingPaint);
                canvas.restore();
            }
        }
        // 2、绘制已经选中的圆点背后的Path
        linePath.rewind();
        // The path is stroked inside the loop, so it is drawn once per selected cell, each time
        // through all points added so far.
        final int count = pathCells.size();
        for (int i = 0; i < count; i++) {
            Cell cell = pathCells.get(i);
            final int x = cell.column
                    * cellWidth + cellWidth / 2;
            final int y = cell.row * cellHeight
                    + cellHeight / 2;
            if (i == 0) {
                linePath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
            }
            canvas.drawPath(linePath, pathPaint);
        }

        // 3、绘制所有选中的点
        arrowPath.rewind();
        for (int i = 0; i < count; i++) {
            Cell cell = pathCells.get(i);
            final int x = cell.column
                    * cellWidth + cellWidth / 2;
            final int y = cell.row * cellHeight
                    + cellHeight / 2;
            // A white filled disc of the outer radius hides the line inside the circle, and the
            // inner dot is drawn on top of it.
            indicatorPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, outerRadius, indicatorPaint);
            indicatorPaint.setColor(normalColor);
            canvas.drawCircle(x, y, innerRadius, indicatorPaint);
            // Angle -1 means there is no outgoing direction, which is the case for the last cell,
            // so it gets no arrow.
            if (!(cell.angle < 0)) {
                arrowPath.rewind();
                // The triangle is built pointing up with its tip arrowOffset above the centre;
                // rotating the canvas by the cell angle around the centre turns it toward the next
                // cell (90 points right, 180 points down).
                arrowPath.moveTo(x, y - arrowOffset);
                arrowPath.lineTo(x + arrowSize, y - arrowOffset + arrowSize);
                arrowPath.lineTo(x - arrowSize, y - arrowOffset + arrowSize);
                arrowPath.close();
                canvas.save();
                canvas.rotate(cell.angle, x, y);
                canvas.drawPath(arrowPath, indicatorPaint);
                canvas.restore();
            }
        }
        // 4、绘制正确的环形大圆
        if (status == STATUS_CORRECT) {
            indicatorPaint.setColor(normalColor);
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    // Walks the grid rather than the path, so every selected cell gets the inner
                    // dot and a ring in selectedRingPaint, in any order.
                    if (selectedCells[row][col]) {
                        canvas.save();
                        canvas.drawCircle(cellWidth
                                        * col + cellWidth / 2,
                                cellHeight * row
                                        + cellHeight / 2, innerRadius,
                                indicatorPaint);
                        canvas.drawCircle(cellWidth
                                        * col + cellWidth / 2,
                                cellHeight * row
                                        + cellHeight / 2, outerRadius,
                                selectedRingPaint);
                        canvas.restore();
                    }
                }
            }
        } else if (status == STATUS_ERROR) { // 5、绘制失败的环形大圆
            indicatorPaint.setColor(errorColor);
            // Walks pathCells so that the last cell can be recognised and drawn without an arrow.
            for (int i = 0; i < count; i++) {
                Cell cell = pathCells.get(i);
                if (selectedCells[cell.row][cell.column]) {
                    final int x = cell.column * cellWidth + cellWidth / 2;
                    final int y = cell.row * cellHeight + cellHeight / 2;
                    canvas.drawCircle(x, y, innerRadius, indicatorPaint);
                    canvas.drawCircle(x, y, outerRadius, selectedRingPaint);
                    if (i != count - 1) { //如果是最后一个就不画箭头了
                        arrowPath.rewind();
                        arrowPath.moveTo(x, y - 58);
                        arrowPath.lineTo(x + 10, y - 48);
                        arrowPath.lineTo(x - 10, y - 48);
                        arrowPath.close();
                        canvas.save();
                        canvas.rotate(cell.angle, x, y);
                        canvas.drawPath(arrowPath, indicatorPaint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are in this view's own space. DOWN starts a pattern only from NORMAL,
        // MOVE extends it only while STARTED, and UP always goes to finishPattern.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果是错误状态先清空再作初次判断
                if (status == STATUS_ERROR) {
                    // The pending clear is cancelled first so it cannot wipe a pattern started by
                    // this new press.
                    removeCallbacks(clearRunnable);
                    reset();
                    status = STATUS_NORMAL;
                }
                // After a CORRECT result the drawing stays and presses are ignored until reset()
                // runs, for example on ACTION_CANCEL.
                if (status != STATUS_NORMAL) {
                    return true;
                }
                // 点击到某个圆才开始绘制线段，否则忽略该手势操作
                final Cell cell = hitCell(event.getX(), event.getY());
                if (cell != null) {
                    status = STATUS_STARTED;
                    pathPaint.setColor(normalColor);
                    indicatorPaint.setColor(normalColor);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the partial pattern without calling the listener.
                reset();
                break;
            case MotionEvent.ACTION_UP:
                // Runs whatever the status: an UP after a press that hit no cell reaches
                // finishPattern with an empty path and reports ERROR.
                finishPattern();
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_STARTED) {
                    // Recorded on every MOVE, even one that hits no cell, so the line follows the
                    // finger.
                    touchX = event.getX();
                    touchY = event.getY();
                    // 选中新的圆时重绘，调用onDraw
                    final Cell cell2 = hitCell(event.getX(), event.getY());
                    if (cell2 != null) {
                        // Only a newly added cell triggers a redraw here; the line to the finger
                        // is drawn and invalidated by PatternLockView.
                        invalidate();
                    }
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 完成手势操作，判断执行成功或失败逻辑
     */
    private void finishPattern() {
        // In-between cells count toward the minimum of four. Example: dragging from the top-left
        // cell to the top-right cell and then down to the bottom-right cell selects five cells,
        // because (0,1) and (1,2) are filled in.
        if (pathCells.size() >= 4) {
            status = STATUS_CORRECT;
            pathPaint.setColor(normalColor);
            selectedRingPaint.setColor(normalColor);
            indicatorPaint.setColor(normalColor);
            // The listener gets the live selectedCells array and the encrypted pattern, which is
            // null when the engine output lacks the expected prefix.
            listener.onActionUp(status, selectedCells, getPatternCryptoValue());
        } else {
            status = STATUS_ERROR;
            pathPaint.setColor(errorColor);
            selectedRingPaint.setColor(errorColor);
            indicatorPaint.setColor(errorColor);
            // A short pattern is also reported with its encrypted bytes, then shown in red until
            // clearRunnable runs one second later.
            listener.onActionUp(status, selectedCells, getPatternCryptoValue());
            invalidate();
            // 延时清除手势密码
            getHandler().postDelayed(clearRunnable, 1000);
        }
    }

    /**
     * 重置所有第一次选择的以及正在选择的手势密码记录（包含正确的和错误的）
     */
    protected void reset() {
        // Clears in place, so any holder of the selectedCells array, such as the preview that
        // received it through the callback, also sees every cell cleared.
        pathCells.clear();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                selectedCells[row][col] = false;
            }
        }
        pathPaint.setColor(normalColor);
        selectedRingPaint.setColor(normalColor);
        indicatorPaint.setColor(normalColor);
        status = STATUS_NORMAL;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending delayed reset so it does not run on a detached view.
        removeCallbacks(clearRunnable);
    }

    protected float getTouchX() {
        return touchX;
    }

    protected float getTouchY() {
        return touchY;
    }

    /**
     * Centre of the last selected cell in this view's coordinates, or -1 when nothing is selected;
     * PatternLockView uses the -1 to skip drawing the line.
     */
    protected float getLastCellCenterX() {
        if (!pathCells.isEmpty()) {
            return pathCells.get(pathCells.size() - 1).column
                    * cellWidth + cellWidth / 2;
        }
        return -1;
    }

    protected float getLastCellCenterY() {
        if (!pathCells.isEmpty()) {
            return pathCells.get(pathCells.size() - 1).row * cellHeight
                    + cellHeight / 2;
        }
        return -1;
    }

    /**
     * 返回当前状态值。
     */
    protected int getStatus() {
        return status;
    }

    /**
     * 获取加密后的密码值
     * @return 索引顺序组成的加密密码值
     */
    protected byte[] getPatternCryptoValue() {
        // Each cell adds its 1-9 index, so the pattern becomes a digit string. Example: the top
        // row left to right and then the centre gives 1235.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < pathCells.size(); i++) {
            Cell cell = pathCells.get(i);
            buffer.append(cell.getIndex());
        }
        //加密后数据
        byte[] cryptoValue = cryptor.encrypt(buffer.toString().getBytes(), buffer.toString().getBytes().length);
        //以前五位来验证数据可靠有效性
        byte[] before = Arrays.copyOfRange(cryptoValue, 0, 5);
        // The first five bytes of the engine output must read 00000; only the bytes after them are
        // returned, otherwise the result is null.
        if (null != before && new String(before).equals("00000")) {
            return Arrays.copyOfRange(cryptoValue, 5, cryptoValue.length);
        }
        return null;
    }

    /**
     * 获取解密后的源数据
     * @return 源数据
     */
    public byte[] getSourceData() {
        //加密后数据
        byte[] cryptoValue = getPatternCryptoValue();
        // The current pathCells are encrypted again and then decrypted, so the result depends on
        // the path held at call time; after reset it works on an empty digit string.
        if (null != cryptoValue) {
            cryptoValue = cryptor.decrypt(cryptoValue, cryptoValue.length);
            //以前五位来验证数据可靠有效性
            byte[] before = Arrays.copyOfRange(cryptoValue, 0, 5);
            // The decrypted output gets the same five-byte 00000 prefix check, and only the
            // remainder is returned.
            if (null != before && new String(before).equals("00000")) {
                return Arrays.copyOfRange(cryptoValue, 5, cryptoValue.length);
            }
        }
        return null;
    }

    protected void setActionUpCallback(ActionUpCallback listener) {
        this.listener = listener;
    }

    /**
     * @param differentX 终点相对起点的行差
     * @param differentY 终点相对起点的列差
     * @return 箭头旋转角度，无法判断方向时返回-1
     */
    private float directionAngle(int differentX, int differentY) {
        // hitCell passes the row change as the first argument and the column change as the second.
        // Angles are clockwise degrees from straight up: a row change of zero gives 90 or 270, and
        // a column change of zero gives 180 or 0.
        if (differentX == 0) {
            if (differentY > 0) {
                return 90;
            }
            if (differentY < 0) {
                return 270;
            }
        } else if (differentY == 0) {
            if (differentX > 0) {
                return 180;
            }
            if (differentX < 0) {
                return 0;
            }
        }
        // Off-axis moves use fixed angles: one-step diagonals give 45, 135, 225 or 315, and
        // knight-like moves lie 27 degrees from the nearest axis, so (1, 2) gives 117 and (2, 1)
        // gives 153.
        if (differentX == 1) {
            switch (differentY) {
                case 2:
                    return 117;
                case 1:
                    return 135;
                case -1:
                    return 225;
                case -2:
                    return 243;
            }
        }
        if (differentX == -1) {
            switch (differentY) {
                case 2:
                    return 63;
                case 1:
                    return 45;
                case -1:
                    return 315;
                case -2:
                    return 297;
            }
        }
        // Two-row moves mirror the one-row cases: (2, 2) keeps the 135 diagonal used by its
        // in-between cell.
        if (differentX == 2) {
            switch (differentY) {
                case -1:
                    return 207;
                case -2:
                    return 225;
                case 1:
                    return 153;
                case 2:
                    return 135;
            }
        }
        if (differentX == -2) {
            switch (differentY) {
                case -1:
                    return 333;
                case -2:
                    return 315;
                case 1:
                    return 27;
                case 2:
                    return 45;
            }
        }
        // Returned only for a zero move or a change beyond two, and hitCell passes neither on this
        // grid.
        return -1;
    }

    /**
     * Cell of the pattern lock view
     */
    protected class Cell {
        // The position of the cell.
        private int row;
        private int column;
        // The angle direction from this cell to the next.
        private float angle = -1;

        /**
         * @param row    The row of the cell.
         * @param column The column of the cell.
         */
        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Set the direction angle from this cell to the next one.
         *
         * @param angle The direction angle
         */
        public void setAngle(float angle) {
            this.angle = angle;
        }

        /**
         * @return The index code.
         */
        public int getIndex() {
            // Numbers cells 1 to 9 row by row: (0,0) is 1, (1,1) is 5 and (2,2) is 9; these digits
            // form the string that gets encrypted.
            return row * 3 + column + 1;
        }
    }

    /**
     * Called once per finished gesture with STATUS_CORRECT or STATUS_ERROR; the array is the
     * view's own selectedCells instance, and the bytes may be null.
     */
    interface ActionUpCallback {
        /**
         *
         * @param status 手势密码操作状态:[STATUS_CORRECT=正确|STATUS_ERROR=错误]
         * @param selectedCells 手势密码选择记录
         * @param patternValue 手势密码内容：手势密码密文
         */
        void onActionUp(int status, boolean[][] selectedCells, byte[] patternValue);
    }
}
