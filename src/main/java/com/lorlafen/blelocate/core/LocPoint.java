package com.lorlafen.blelocate.core;

/**
 * 定位结果：蓝牙定位 type 为 1，GPS 定位时 Xcor 为经度，Ycor 为纬度
 */
public class LocPoint {
    /** 定位核心状态，0 为成功 */
    public int status;
    public int Floor;
    public double Xcor;
    public double Ycor;
    public String building;
    public int type;

    public LocPoint(int floor, double x, double y) {
        this.Floor = floor;
        this.Xcor = x;
        this.Ycor = y;
    }
}
