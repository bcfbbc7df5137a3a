/*
 * Direction and stop codes for pan-tilt control; STOP equals the 4 PreviewModel sends on stop.
 */
package com.taltalia.qvfun.preview.model;

public class PreviewConst {
    public static final int DEVICE_PTZ_UP = 0;//上
    public static final int DEVICE_PTZ_DOWN = 1;//下
    public static final int DEVICE_PTZ_LEFT = 2;//左
    public static final int DEVICE_PTZ_RIGHT = 3;//右
    public static final int DEVICE_PTZ_STOP = 4;//停止
}
