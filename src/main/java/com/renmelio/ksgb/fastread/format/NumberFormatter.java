/*
 * Lazily created singleton that turns a count into units of ten thousand, shown with one decimal
 * place.
 */
package com.renmelio.ksgb.fastread.format;

/**
 * 数字格式化
 *
 */

public class NumberFormatter {
    private NumberFormatter() {

    }

    public static NumberFormatter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final NumberFormatter INSTANCE = new NumberFormatter();
    }

    /**
     * 格式化文本
     */
    public String format(Integer number) {
        // Dividing by 10000.00 forces floating-point division. For example, 12345 gives 1.2345,
        // which prints as "1.2", and 15000 gives "1.5". A null argument fails when it is unboxed.
        return String.format("%.1f", number / 10000.00);
    }
}
