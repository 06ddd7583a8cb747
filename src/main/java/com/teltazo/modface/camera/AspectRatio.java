/*
 * Reduces a Size to lowest terms by dividing both sides by their greatest common divisor, found
 * with Euclid's remainder loop: 2000 and 3000 go to 3000 and 2000, then 2000 and 1000, then 1000
 * and 0, giving 1000 and 2:3.
 */
package com.teltazo.modface.camera;

/**
 * A width to height ratio in lowest terms, so 4000x3000 is 4:3.
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        return new AspectRatio(size.getWidth() / gcd, size.getHeight() / gcd);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
