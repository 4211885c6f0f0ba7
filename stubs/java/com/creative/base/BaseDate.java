package com.creative.base;

/**
 * Stand-in for the Creative device SDK's data types (the SDK is not served by a registry): one
 * sample of a waveform, its value and its flag (1 marks a beat).
 */
public class BaseDate {

    public static class Wave {
        public int data;
        public int flag;

        public Wave(int data, int flag) {
            this.data = data;
            this.flag = flag;
        }
    }
}
