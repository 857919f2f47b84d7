// Stand-in for the vendor's native positioning engine (a JNI library that no registry serves).
// Model file: one beacon a line, "uuid major minor floor x y" (major and minor in decimal).
// Locating: an RSSI-weighted centroid of the heard model beacons on the floor most of them are on.
package com.genepoint.locatebt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocateCore {
    private static final double GRAVITY = 9.81;
    private static final double STILL_TOLERANCE = 0.3;
    /** "uuid:MAJOR:minor" -> {floor, x, y} */
    private static Map<String, double[]> model = new HashMap<String, double[]>();
    /** {floor, x, y} of the previous fix, null at the start of a navigation */
    private static double[] lastFix = null;

    /**
     * Loads the model and fills the arrays with its distinct uuid/major pairs (major as 4-digit
     * upper-case hex). Returns 0, or -1 for a missing, empty or malformed file.
     * The native library wrote the count into the caller's Integer; in Java that takes writing the
     * boxed value of that same object, done here through sun.misc.Unsafe.
     */
    public static synchronized int init(String dataFile, String[] uuidArr, String[] majorArr, Integer size) {
        Map<String, double[]> loaded = new HashMap<String, double[]>();
        Set<String> pairs = new LinkedHashSet<String>();
        try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] f = line.split("\\s+");
                if (f.length != 6) {
                    return -1;
                }
                String uuid = f[0].toLowerCase();
                String major = String.format("%04X", Integer.parseInt(f[1]));
                loaded.put(uuid + ":" + major + ":" + Integer.parseInt(f[2]),
                        new double[]{Integer.parseInt(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5])});
                pairs.add(uuid + ":" + major);
            }
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
        if (loaded.isEmpty()) {
            return -1;
        }
        model = loaded;
        int n = 0;
        for (String pair : pairs) {
            if (n == uuidArr.length || n == majorArr.length) {
                break;
            }
            uuidArr[n] = pair.substring(0, pair.indexOf(':'));
            majorArr[n] = pair.substring(pair.indexOf(':') + 1);
            n++;
        }
        writeInteger(size, pairs.size());
        return 0;
    }

    public static synchronized void initTime() {
        lastFix = null;
    }

    /**
     * Returns {status, floor, x, y}: status 0 with a position, or 5 when no beacon is in the model.
     * The heading flags are taken and not used.
     */
    public static synchronized double[] locate(String[] uuids, String[] majors, int[] minors, int[] rssis,
                                               boolean headingOptimize, boolean yAxisUpwards,
                                               boolean jumpOptimize, boolean sensorOptimize, float[] acc) {
        List<double[]> heard = new ArrayList<double[]>();
        Map<Integer, Integer> floorCount = new HashMap<Integer, Integer>();
        for (int i = 0; i < uuids.length; i++) {
            double[] place = model.get(uuids[i].toLowerCase() + ":" + majors[i] + ":" + minors[i]);
            if (place != null) {
                heard.add(new double[]{place[0], place[1], place[2], Math.pow(10, rssis[i] / 20.0)});
                floorCount.merge((int) place[0], 1, Integer::sum);
            }
        }
        if (heard.isEmpty()) {
            return new double[]{5, 0, 0, 0};
        }
        if (sensorOptimize && lastFix != null && isStill(acc)) {
            return new double[]{0, lastFix[0], lastFix[1], lastFix[2]};
        }
        int floor = 0;
        int best = -1;
        for (Map.Entry<Integer, Integer> e : floorCount.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                floor = e.getKey();
            }
        }
        double sum = 0, x = 0, y = 0;
        for (double[] h : heard) {
            if ((int) h[0] == floor) {
                x += h[1] * h[3];
                y += h[2] * h[3];
                sum += h[3];
            }
        }
        x /= sum;
        y /= sum;
        if (jumpOptimize && lastFix != null && (int) lastFix[0] == floor) {
            x = (x + lastFix[1]) / 2;
            y = (y + lastFix[2]) / 2;
        }
        lastFix = new double[]{floor, x, y};
        return new double[]{0, floor, x, y};
    }

    private static boolean isStill(float[] acc) {
        if (acc == null) {
            return false;
        }
        double g = Math.sqrt(acc[0] * acc[0] + acc[1] * acc[1] + acc[2] * acc[2]);
        return Math.abs(g - GRAVITY) < STILL_TOLERANCE;
    }

    private static void writeInteger(Integer target, int value) {
        try {
            Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            unsafe.putInt(target, unsafe.objectFieldOffset(Integer.class.getDeclaredField("value")), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
