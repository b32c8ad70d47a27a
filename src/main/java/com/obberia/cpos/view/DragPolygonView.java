/*
 * Custom view that draws any number of polygons, each with a fill, an outline and vertex dots, and
 * lets the user reshape or move them by touch. A down event picks a target: first a vertex within
 * reach, then a polygon containing the point, searching from the last added. Moves then shift that
 * vertex or the whole polygon, clamped to the view bounds. Pressed colours show during the drag,
 * and the touched polygon keeps selected colours after release. Points are edited in place, so the
 * PointF objects given to Polygon.setPoints change as the user drags.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动的多边形：拖顶点改变形状，拖多边形内部整体移动。坐标为控件像素
 */
public class DragPolygonView extends View {
    /**
     * List order is drawing order, so later polygons are painted on top; findTarget scans
     * backwards to match.
     */
    private final List<Polygon> polygons = new ArrayList<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the drawn vertex dot, 6 dp.
     */
    private final float pointRadius;
    /**
     * Reach for grabbing a vertex, 20 dp, larger than the drawn dot.
     */
    private final float touchRadius;

    /**
     * Pressed colours apply while a finger is down on the selected polygon, selected colours after
     * release, and normal colours to every other polygon. By default points and lines use one
     * colour in all states, and the normal fill has zero alpha, so it is invisible.
     */
    private int pointNormalColor = 0xFFFF0000;
    private int pointPressedColor = 0xFFFF0000;
    private int pointSelectedColor = 0xFFFF0000;
    private int lineNormalColor = 0xFF0000FF;
    private int linePressedColor = 0xFF0000FF;
    private int lineSelectedColor = 0xFF0000FF;
    private int fillNormalColor = 0x00FFFFFF;
    private int fillPressedColor = 0x60FFFFFF;
    private int fillSelectedColor = 0x60FFFFFF;

    /**
     * Polygon last hit by a down event; nothing resets it to null, so once touched a polygon keeps
     * its selected colours until another one is touched.
     */
    private Polygon selectedPolygon;
    private boolean pressed;
    /**
     * Index of the grabbed vertex, or -1 when the whole polygon moves.
     */
    private int dragPointIndex = -1;
    private float lastX;
    private float lastY;

    public static class Polygon {
        /**
         * Starts empty, so toPath and drawing work before points are set; setPoints keeps the
         * given array itself.
         */
        private PointF[] points = new PointF[0];

        public void setPoints(PointF... points) {
            this.points = points;
        }

        public PointF[] getPoints() {
            return points;
        }

        /**
         * Closed path through the points in array order; with no points it stays empty.
         */
        Path toPath() {
            Path path = new Path();
            for (int i = 0; i < points.length; i++) {
                if (i == 0) {
                    path.moveTo(points[i].x, points[i].y);
                } else {
                    path.lineTo(points[i].x, points[i].y);
                }
            }
            path.close();
            return path;
        }

        /**
         * Hit test by filling the path into a Region clipped to its bounds grown by one pixel. The
         * bounds and the touch point are truncated to whole pixels, so a touch at (10.7, 5.2) is
         * tested as pixel (10, 5).
         */
        boolean contains(float x, float y) {
            Path path = toPath();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Region region = new Region();
            region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right + 1, (int) bounds.bottom + 1));
            return region.contains((int) x, (int) y);
        }
    }

    public DragPolygonView(Context context) {
        this(context, null);
    }

    public DragPolygonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        pointRadius = 6 * density;
        touchRadius = 20 * density;
        pointPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Each colour setter takes an ARGB int and redraws at once.
     */
    public void setPointNormalColor(int color) {
        pointNormalColor = color;
        invalidate();
    }

    public void setPointPressedColor(int color) {
        pointPressedColor = color;
        invalidate();
    }

    public void setPointSelectedColor(int color) {
        pointSelectedColor = color;
        invalidate();
    }

    public void setLineNormalColor(int color) {
        lineNormalColor = color;
        invalidate();
    }

    public void setLinePressedColor(int color) {
        linePressedColor = color;
        invalidate();
    }

    public void setLineSelectedColor(int color) {
        lineSelectedColor = color;
        invalidate();
    }

    public void setFillNormalColor(int color) {
        fillNormalColor = color;
        invalidate();
    }

    public void setFillPressedColor(int color) {
        fillPressedColor = color;
        invalidate();
    }

    public void setFillSelectedColor(int color) {
        fillSelectedColor = color;
        invalidate();
    }

    public void addPolygon(Polygon polygon) {
        polygons.add(polygon);
        invalidate();
    }

    public Polygon getPolygon(int index) {
        return polygons.get(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Polygon polygon : polygons) {
            // Only the selected polygon can show pressed colours, because pressed tracks the
            // current target alone.
            boolean selected = polygon == selectedPolygon;
            boolean isPressed = selected && pressed;
            fillPaint.setColor(isPressed ? fillPressedColor : selected ? fillSelectedColor : fillNormalColor);
            linePaint.setColor(isPressed ? linePressedColor : selected ? lineSelectedColor : lineNormalColor);
            pointPaint.setColor(isPressed ? pointPressedColor : selected ? pointSelectedColor : pointNormalColor);
            // Fill is drawn first, then the outline, then the dots, so the dots cover the line
            // joints.
            Path path = polygon.toPath();
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, linePaint);
            for (PointF point : polygon.getPoints()) {
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on empty space is not consumed, so the rest of the gesture goes
                // elsewhere and the previous selection stays as it was.
                if (!findTarget(x, y)) {
                    return false;
                }
                pressed = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pressed || selectedPolygon == null) {
                    return false;
                }
                move(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pressed is cleared but the selection is kept, so the polygon switches from
                // pressed to selected colours.
                pressed = false;
                dragPointIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Two passes, each from the last-added polygon back: vertices of all polygons first, then
     * interiors. A vertex of a lower polygon therefore beats the inside of a polygon above it, and
     * within one polygon the lowest vertex index wins.
     */
    private boolean findTarget(float x, float y) {
        for (int i = polygons.size() - 1; i >= 0; i--) {
            PointF[] points = polygons.get(i).getPoints();
            for (int j = 0; j < points.length; j++) {
                if (Math.hypot(x - points[j].x, y - points[j].y) <= touchRadius) {
                    selectedPolygon = polygons.get(i);
                    dragPointIndex = j;
                    return true;
                }
            }
        }
        for (int i = polygons.size() - 1; i >= 0; i--) {
            if (polygons.get(i).contains(x, y)) {
                selectedPolygon = polygons.get(i);
                dragPointIndex = -1;
                return true;
            }
        }
        return false;
    }

    private void move(float dx, float dy) {
        PointF[] points = selectedPolygon.getPoints();
        // A dragged vertex is clamped on its own to 0..width and 0..height. For example, in a 500
        // px wide view, a vertex at x 490 with dx 30 stops at 500.
        if (dragPointIndex >= 0) {
            PointF point = points[dragPointIndex];
            point.set(clamp(point.x + dx, getWidth()), clamp(point.y + dy, getHeight()));
            return;
        }
        // For a whole-polygon move the delta is narrowed by each vertex in turn, so the shape
        // keeps its form and stops when any vertex reaches an edge. Vertices at x 20 and 450 in a
        // 500 px view limit dx to -20..50.
        for (PointF point : points) {
            dx = Math.max(-point.x, Math.min(dx, getWidth() - point.x));
            dy = Math.max(-point.y, Math.min(dy, getHeight() - point.y));
        }
        for (PointF point : points) {
            point.offset(dx, dy);
        }
    }

    /**
     * Limits value to the range 0..max.
     */
    private float clamp(float value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
