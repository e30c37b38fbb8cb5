/*
 * Holds SKUType, which gives each listing kind a fixed integer code from 1 to 4, read through
 * value(); for example, TYPE_RESUME returns 3.
 */
package com.obrenia.taoquanzi.manager;

public class SKUManager {

    public enum SKUType {
        /**
         * 询盘sku
         */
        TYPE_INQUIRY(1),
        /**
         * typ产品
         */
        TYPE_PRODUCT(2),
        /**
         * 求职简历
         */
        TYPE_RESUME(3),
        /**
         * 招聘
         */
        TYPE_RECRUITMENT(4);

        private int value;

        private SKUType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
