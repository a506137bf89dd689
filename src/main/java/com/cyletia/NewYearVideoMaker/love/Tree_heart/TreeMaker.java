package com.cyletia.NewYearVideoMaker.love.Tree_heart;

import java.util.LinkedList;
import java.util.List;

class TreeMaker {
    private static float radius;
    private static float outerRadius;

    static Branch buildTree() {

        // Each row holds its id (index+1; the trunk's is 0), its parent's id, three control points,
        // width and step count; a parent row must come before its children, and -1 marks the root.
        int[][] data = new int[][] {
                new int[] { 0, -1, 217, 490, 252, 60, 182, 10, 20, 100 },// 0
                new int[] { 2, 1, 132, 245, 116, 240, 76, 205, 2, 40 },// 1
                new int[] { 3, 0, 232, 255, 282, 166, 362, 155, 12, 100 },// 2
                new int[] { 4, 3, 260, 210, 330, 219, 343, 236, 3, 80 },// 3
                new int[] { 5, 0, 221, 91, 219, 58, 216, 27, 3, 40 },// 4
                new int[] { 6, 0, 228, 207, 95, 57, 70, 54, 9, 80 },// 5
                new int[] { 7, 6, 109, 96, 65, 63, 53, 15, 2, 40 },// 6
                new int[] { 8, 6, 180, 155, 117, 125, 77, 140, 4, 60 },// 7
                new int[] { 9, 0, 228, 167, 290, 62, 360, 31, 6, 100 },// 8
                new int[] { 10, 9, 272, 103, 328, 87, 330, 81, 2, 80 }// 9
        };
        Branch[] branches = new Branch[data.length];
        for (int i = 0; i < data.length; i++) {
            branches[i] = new Branch(data[i]);
            int parentIndex = data[i][1];
            if (parentIndex != -1) {
                // This relies on the parent having been built in an earlier pass of the loop. The
                // column holds the parent's id, one more than its row (id 1 has no row: the trunk).
                Branch parent = branches[Math.max(0, parentIndex - 1)];
                Branch child = branches[i];
                if (parent.children == null) {
                    parent.children = new LinkedList<>();
                }
                parent.children.add(child);
            }
        }
        return branches[0];
    }

    static void setRadius(int radius) {
        TreeMaker.radius = ((float) radius) * 0.35f;
        // Samples are drawn from a square 1.35 times the heart scale, so the whole heart fits
        // inside it.
        outerRadius = TreeMaker.radius * 1.35f;
    }

    static void addFallingBlooms(List<FallingBloom> blooms) {
        int n = 0;
        // This is rejection sampling, so it loops until 10 points fall inside; if setRadius has
        // not been called, radius is 0 and the loop never ends.
        while (n < 10) {
            float x = CommonUtil.random(-outerRadius, outerRadius);
            float y = CommonUtil.random(-outerRadius, outerRadius);
            if (inHeart(x, y, radius)) {
                // y is negated to flip into canvas coordinates, where y points down.
                blooms.add(new FallingBloom(new Point(x, -y)));
                n++;
            }
        }
    }

    static void addBlooms(List<Bloom> blooms) {
        int n = 0;
        while (n < 200) {
            float x = CommonUtil.random(-outerRadius, outerRadius);
            float y = CommonUtil.random(-outerRadius, outerRadius);
            if (inHeart(x, y, radius)) {
                blooms.add(new Bloom(new Point(x, -y)));
                n++;
            }
        }
    }

    // Heart curve test: (x^2 + y^2 - 1)^3 - x^2 * y^3 < 0
    private static boolean inHeart(float x, float y, float size) {
        // Dividing by size brings the point to unit heart scale; with size 0 the coordinates
        // become NaN or infinite and the test is never true.
        x = x / size;
        y = y / size;
        float a = x * x;
        float b = y * y;
        float f = (a + b) - 1.0f;
        if (((f * f) * f) - ((a * b) * y) < 0.0f) {
            return true;
        }
        return false;
    }
}
