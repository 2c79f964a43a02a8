/*
 * Smooths a polyline by corner cutting: each pass replaces every interior point with two points,
 * one third and two thirds of the way along its neighbouring segments, and recursion repeats the
 * pass. interpolate also pulls both end points inward, while interpolateAll keeps the ends fixed.
 * interpolateOnePoint turns integer Points into floats, runs three interpolate passes and drops
 * the first and last results.
 */
package com.baijiayun.livecore.ppt.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class Interpolator {

    /**
     * 默认插值迭代次数
     */
    public static final int DEFAULT_INTERPOLATE_COUNT = 3;

    /**
     * 对所有点做 3 次迭代插值，并去掉首尾两个点
     *
     * @param points 要绘制的所有点
     * @return 插值后的点
     */
    public static ArrayList<PointF> interpolateOnePoint(Point... points) {
        ArrayList<PointF> sPoints = new ArrayList<>();
        for (Point point : points) {
            sPoints.add(new PointF(point.x, point.y));
        }
        // With fewer than three points there is no interior corner to cut, so the converted points
        // come back unchanged.
        if (points.length < 3) {
            return sPoints;
        }

        //迭代插值算法计算3次的点
        ArrayList<PointF> subPoints = interpolate(sPoints, DEFAULT_INTERPOLATE_COUNT);
        //去掉开头和结尾的点
        subPoints.remove(0);
        // Each pass turns n points into 2n-2, so 3 inputs become 4, then 6, then 10, and 8 remain
        // after trimming both ends.
        subPoints.remove(subPoints.size() - 1);
        return subPoints;
    }

    private static final float SUBDIVISIONS = 3.0f;

    /**
     * 线段迭代插值，每次迭代：
     * <pre>{@code
     * 每个中间点 Pi 生成 1/3 P(i-1) + 2/3 Pi 和 2/3 Pi + 1/3 P(i+1)
     * 第一个点替换为 2/3 P0 + 1/3 P1
     * 最后一个点替换为 1/3 P(n-1) + 2/3 Pn
     * }</pre>
     *
     * @param inputPoints 要绘制的所有点
     * @param subdivisions 迭代次数
     * @return 插值后的点
     */
    public static ArrayList<PointF> interpolate(ArrayList<PointF> inputPoints, int subdivisions) {
        // Each call does one pass and recurses with one fewer, so subdivisions is the number of
        // passes.
        if (subdivisions == 0)
            return inputPoints;

        ArrayList<PointF> subPoints = new ArrayList<>();
        // Example with (0,0),(3,0),(3,3): i=1 gives q0=(2,0) and q1=(3,1), and the ends below give
        // (1,0) and (3,2), so the pass yields (1,0),(2,0),(3,1),(3,2).
        for (int i = 1; i < inputPoints.size() - 1; i++) {
            PointF q0 = new PointF(inputPoints.get(i - 1).x * (1f / 3) + inputPoints.get(i).x * (2f / 3),
                    inputPoints.get(i - 1).y * (1f / 3) + inputPoints.get(i).y * (2f / 3));
            // Written as Pi plus a third of the step to P(i+1), which equals 2/3 Pi + 1/3 P(i+1).
            PointF q1 = new PointF(inputPoints.get(i).x + (inputPoints.get(i + 1).x - inputPoints.get(i).x) * (1f / 3),
                    inputPoints.get(i).y + (inputPoints.get(i + 1).y - inputPoints.get(i).y) * (1f / 3));

            subPoints.add(q0);
            subPoints.add(q1);
        }
        //第0个点更新
        PointF lp0q = new PointF(inputPoints.get(0).x * (2f / 3) + inputPoints.get(1).x * (1f / 3),
                inputPoints.get(0).y * (2f / 3) + inputPoints.get(1).y * (1f / 3));
        subPoints.add(0, lp0q);
        //第N个点更新
        PointF p1 = inputPoints.get(inputPoints.size() - 1);
        // At least two input points are required; with only one, get(1) above throws
        // IndexOutOfBoundsException.
        PointF p0 = inputPoints.get(inputPoints.size() - 2);
        PointF lpnq = new PointF(p1.x * (2f / 3) + p0.x * (1f / 3),
                p1.y * (2f / 3) + p0.y * (1f / 3));
        subPoints.add(lpnq);

        return interpolate(subPoints, subdivisions - 1);
    }

    /**
     * 线段迭代插值，每次迭代：
     * <pre>{@code
     * 首尾两个点保持不变
     * 每个中间点 Pi 生成 1/3 P(i-1) + 2/3 Pi 和 2/3 Pi + 1/3 P(i+1)
     * }</pre>
     *
     * @param inputPoints 要绘制的所有点
     * @param subdivisions 迭代次数
     * @return 插值后的点
     */
    public static ArrayList<PointF> interpolateAll(ArrayList<PointF> inputPoints, int subdivisions) {
        if (subdivisions == 0)
            return inputPoints;

        // Point count also grows from n to 2n-2 per pass, and the kept end points are the same
        // PointF objects as in the input, not new ones.
        ArrayList<PointF> subPoints = new ArrayList<>();
        //原始点保持不变
        subPoints.add(inputPoints.get(0));
        for (int i = 1; i < inputPoints.size() - 1; i++) {
            // Pi-1 plus two thirds of the step to Pi, the same point as 1/3 P(i-1) + 2/3 Pi.
            PointF q0 = new PointF(inputPoints.get(i - 1).x + (inputPoints.get(i).x - inputPoints.get(i - 1).x) * (2f / 3),
                    inputPoints.get(i - 1).y + (inputPoints.get(i).y - inputPoints.get(i - 1).y) * (2f / 3));
            PointF q1 = new PointF(inputPoints.get(i).x + (inputPoints.get(i + 1).x - inputPoints.get(i).x) * (1f / 3),
                    inputPoints.get(i).y + (inputPoints.get(i + 1).y - inputPoints.get(i).y) * (1f / 3));

            subPoints.add(q0);
            subPoints.add(q1);
        }
        subPoints.add(inputPoints.get(inputPoints.size() - 1));
        return interpolateAll(subPoints, subdivisions - 1);
    }
}
