/*
 * Registers for accelerometer events and keeps the latest sample in a static field, which any code
 * can read through getLatestAcc without holding an instance. startCollectionACC subscribes at the
 * SENSOR_DELAY_GAME rate. stopCollectionACC unsubscribes and resets the sample to null.
 */
package com.lorlafen.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器采集，保存最新一次采样供定位引擎使用
 */
public class SensorServer implements SensorEventListener {
    private static SensorServer instance = null;
    /**
     * volatile so that a new array stored in onSensorChanged is seen by readers on other threads.
     */
    private static volatile float[] latestAcc = null;
    private final Context appContext;
    private final SensorManager sensorManager;

    private SensorServer(Context ctx) {
        appContext = ctx.getApplicationContext();
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized SensorServer getInstance(Context ctx) {
        // A new application (a new process) gets a new instance.
        if (instance == null || instance.appContext != ctx.getApplicationContext()) {
            instance = new SensorServer(ctx);
        }
        return instance;
    }

    /** 最新一次加速度采样 (x, y, z)，未采集时为 null */
    public static float[] getLatestAcc() {
        return latestAcc;
    }

    public void startCollectionACC() {
        Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On devices without an accelerometer nothing is registered, so getLatestAcc stays null.
        if (acc != null) {
            sensorManager.registerListener(this, acc, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopCollectionACC() {
        sensorManager.unregisterListener(this);
        latestAcc = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Cloned so the stored array does not share storage with the event object.
        latestAcc = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
