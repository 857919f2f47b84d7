/*
 * Runs BLELocateService under Robolectric against a local HTTP server that serves a three-beacon
 * model, and records every listener callback in events as text such as "ok floor x y building
 * type" or "fail code". setUp grants fine location, turns on Bluetooth LE and GPS, and starts the
 * server on a free port. Each test then starts navigation with JSON that names the model's
 * address, feeds iBeacon scan results one period at a time, and compares events. Beacon tests
 * first wait for the model download, which runs off the main thread, to start scanning; GPS tests
 * use the main looper alone.
 */
package com.lorlafen.blelocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.lorlafen.blelocate.core.LocPoint;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BLELocateServiceTest {
    /**
     * Each model line gives UUID, major, minor, floor, x and y; with all three beacons heard
     * equally, the tests expect floor 2 at x 5.0, because two floor-2 beacons outvote one and
     * their x values 0 and 10 average to 5.
     */
    static final String UUID_A = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
    // Major 10 is matched as "000A"; the third beacon sits alone on floor 3.
    static final String MODEL = UUID_A + " 10 1 2 0 0\n" + UUID_A + " 10 2 2 10 0\n" + UUID_A + " 10 3 3 0 10\n";

    Application app;
    HttpServer server;
    /**
     * Counts every request to /model, failed ones included.
     */
    AtomicInteger downloads = new AtomicInteger();
    /**
     * Response code for the next model request: 200 sends the body, and any other code sends
     * headers only.
     */
    volatile int status = 200;
    volatile boolean cut; // the body breaks off after a few bytes
    BLELocateService service;
    /**
     * Listener outcomes in arrival order, one string each.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Port 0 lets the system pick a free port, which json reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/model", exchange -> {
            downloads.incrementAndGet();
            byte[] body = MODEL.getBytes(StandardCharsets.UTF_8);
            if (cut) {
                // Length 0 starts a chunked response, so the 20 bytes go out with no declared size
                // before the thrown exception ends the exchange.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, 20);
                exchange.getResponseBody().flush();
                throw new java.io.IOException("connection lost");
            }
            // Length -1 sends no body with a non-200 code.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // The listener turns each outcome into one string so that tests compare whole sequences.
        service = BLELocateService.getInstance(app);
        service.setBleLocateListener(new BLELocateListener() {
            @Override
            public void onSuccess(LocPoint loc) {
                events.add("ok " + loc.Floor + " " + loc.Xcor + " " + loc.Ycor + " " + loc.building + " " + loc.type);
            }

            @Override
            public void onFail(LocationError error) {
                events.add("fail " + error.getErrorCode());
            }
        });
    }

    @After
    public void tearDown() {
        service.stopNavigation();
        service.destroyService();
        server.stop(0);
    }

    String json(int version, String building) {
        return "{\"version\":" + version + ",\"url\":\"http://127.0.0.1:" + server.getAddress().getPort()
                + "/model\",\"buildingCode\":\"" + building + "\"}";
    }

    static BluetoothLeScanner scanner() {
        return BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    }

    /** Waits for the download thread to start scanning. */
    static ScanCallback awaitScanning() throws InterruptedException {
        // Polls for about five seconds, up to 500 rounds of idling the main looper and sleeping 10
        // ms, and fails with AssertionError if no scan callback appears.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!shadowOf(scanner()).getScanCallbacks().isEmpty()) {
                return shadowOf(scanner()).getScanCallbacks().iterator().next();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("scanning did not start");
    }

    void awaitEvent() throws InterruptedException {
        // Polls the same way as awaitScanning but stops quietly, so the assertion that follows
        // reports a timeout.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** An iBeacon advertisement as a scan result. */
    static ScanResult iBeacon(String uuid, int major, int minor, int rssi) {
        UUID u = UUID.fromString(uuid);
        // The buffer holds 30 bytes: 9 header bytes, 16 UUID bytes, major and minor as 2 bytes
        // each, and one last byte. The short casts keep the low 16 bits, so majors up to 65535
        // fit.
        ByteBuffer b = ByteBuffer.allocate(30);
        b.put(new byte[]{2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        b.putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits());
        b.putShort((short) major).putShort((short) minor).put((byte) -59);
        // Every result shares one device address, so only UUID, major, minor and RSSI tell the
        // beacons apart.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(b.array()), rssi, 0);
    }

    /** One scan period in which the callback hears the given results. */
    static void period(ScanCallback callback, ScanResult... results) {
        for (ScanResult r : results) {
            callback.onScanResult(1, r);
        }
        // The results are delivered before the clock moves 1000 ms, so the batch that closes
        // during that advance holds all of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static void heardModelBeacons(ScanCallback callback) {
        // All three beacons are heard at RSSI -60, so none outweighs another.
        period(callback, iBeacon(UUID_A, 10, 1, -60), iBeacon(UUID_A, 10, 2, -60), iBeacon(UUID_A, 10, 3, -60));
    }

    @Test
    public void beaconNavigationDownloadsTheModelAndLocates() throws Exception {
        // Code 1 means the preconditions set up in setUp hold; the error test shows -2 once
        // Bluetooth is off.
        assertEquals(1, service.initBleScan(app).getCode());
        // Type 1 navigates by beacons, and each report echoes the type as its last field.
        service.startNavigation(json(1, "B1"), 1);
        ScanCallback callback = awaitScanning();
        heardModelBeacons(callback); // the first batch is thrown away
        assertTrue(events.isEmpty());
        heardModelBeacons(callback);
        assertEquals(List.of("ok 2 5.0 0.0 B1 1"), events);
        // The model and its version file are stored under the app's external files folder in
        // bledata, in a subfolder named after the building code.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/bledata/B1");
        assertTrue(new File(dir, "modelbt.par").exists());
        assertTrue(new File(dir, "version.json").exists());
    }

    @Test
    public void modelIsDownloadedOnlyForANewVersionAndKeptWhenTheDownloadFails() throws Exception {
        service.initBleScan(app);
        service.startNavigation(json(1, "B2"), 1);
        awaitScanning();
        service.stopNavigation();
        service.startNavigation(json(1, "B2"), 1);
        awaitScanning();
        // Starting the same version again reuses the stored model, so two starts make one
        // download.
        assertEquals(1, downloads.get());
        service.stopNavigation();
        service.startNavigation(json(2, "B2"), 1);
        awaitScanning();
        assertEquals(2, downloads.get());
        service.stopNavigation();
        // The cut connection for version 3 makes the third request. The failure leaves version 3
        // unrecorded, so the next start asks again and makes the fourth.
        cut = true;
        service.startNavigation(json(3, "B2"), 1);
        awaitScanning();
        service.stopNavigation();
        cut = false;
        status = 500;
        service.startNavigation(json(3, "B2"), 1);
        // Both version 3 attempts failed, yet scanning starts and the stored version 2 model still
        // yields the floor 2 fix.
        ScanCallback callback = awaitScanning();
        assertEquals(4, downloads.get());
        heardModelBeacons(callback);
        heardModelBeacons(callback);
        assertEquals(List.of("ok 2 5.0 0.0 B2 1"), events);
    }

    @Test
    public void gpsNavigationReportsLongitudeAndLatitude() {
        // Type 0 navigates by GPS and needs no initBleScan.
        service.startNavigation(json(1, "B3"), 0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.29);
        fix.setLatitude(39.86);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // A GPS fix is reported as floor 0, x the longitude, y the latitude, building null and
        // type 0.
        assertEquals(List.of("ok 0 116.29 39.86 null 0"), events);
        service.stopNavigation();
        // After stopNavigation, a further fix adds no event.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void intervalStopAndDestroyControlScanning() throws Exception {
        assertEquals("V1.1.20171208", BLELocateService.getSDKVersion());
        service.initBleScan(app);
        service.setLocateTimeInterval(100); // under 200: one second
        service.startNavigation(json(1, "B4"), 1);
        ScanCallback callback = awaitScanning();
        heardModelBeacons(callback);
        // Only minor 1, at x 0, is heard at the start of the next period.
        callback.onScanResult(1, iBeacon(UUID_A, 10, 1, -60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(events.isEmpty());
        // The fix lands when the full 1000 ms have passed and not at 999, so the period is one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("ok 2 0.0 0.0 B4 1"), events);
        period(callback); // an empty batch after beacons restarts scanning
        // The restart registers a new callback, which is read from the scanner; minor 2 alone
        // gives x 10.0 in the first period after the restart.
        period(shadowOf(scanner()).getScanCallbacks().iterator().next(), iBeacon(UUID_A, 10, 2, -60));
        assertEquals("ok 2 10.0 0.0 B4 1", events.get(1));
        service.stopNavigation();
        // stopNavigation unregisters the scan callback, and five more seconds bring no further
        // event.
        assertTrue(shadowOf(scanner()).getScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, events.size());
    }

    @Test
    public void errorsReachOnFailWithTheirCodes() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // A disabled adapter makes initBleScan return -2.
        assertEquals(-2, service.initBleScan(app).getCode());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service.initBleScan(app);

        // A building code that climbs out of bledata with .. ends in -9.
        service.startNavigation(json(1, "../outside"), 1);
        awaitEvent();
        assertEquals(List.of("fail -9"), events);

        events.clear();
        // A 404 for a building with no stored model ends in -3.
        status = 404;
        service.startNavigation(json(1, "B5"), 1);
        awaitEvent();
        assertEquals(List.of("fail -3"), events);

        events.clear();
        status = 200;
        service.startNavigation(json(1, "B6"), 1);
        ScanCallback callback = awaitScanning();
        // The first empty period reports nothing and the second yields -8; a batch holding only a
        // beacon whose UUID is not in the model then yields -5.
        period(callback);
        period(callback); // empty after empty
        period(callback, iBeacon("00000000-0000-0000-0000-000000000001", 10, 1, -60));
        assertEquals(List.of("fail -8", "fail -5"), events);

        events.clear();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, a GPS start fails with -7 once the main looper runs.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        service.startNavigation(json(1, "B6"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail -7"), events);
    }
}
