/*
 * Stand-in for a Bluetooth LE measuring device (the body scale, the bioland meters): a device is
 * not rebuilt, so this one plays it on the simulated Bluetooth of Robolectric, the app's host here.
 * It advertises under its name to the app's LE scans, takes the app's GATT connection, offers one
 * service with a characteristic that notifies and one that is written, and once the app has
 * written to it sends the frames of its data file, one notification a line.
 * The data file (stubs/devices/<device>.txt, or the file the setting qinban.device.<device> names):
 * NAME name | ADDRESS mac | a frame as hex bytes ("AC 02 FE 00 02 8A CB 55") | WAIT ms;
 * blank lines and lines starting with # are skipped.
 */
package stubdevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class BleDevice {
    private static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> frames = new ArrayList<>();
    private final BluetoothDevice device;
    private volatile boolean stopped;
    private volatile BluetoothGatt gatt;
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);

    /** Switches the device of the data file on (Bluetooth on the phone too) and returns it. */
    public static BleDevice start(String deviceFile) throws IOException {
        return new BleDevice(System.getProperty("qinban.device." + deviceFile, "stubs/devices/" + deviceFile + ".txt"));
    }

    private BleDevice(String file) throws IOException {
        String name = null, address = null;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("NAME ")) name = line.substring(5).trim();
            else if (line.startsWith("ADDRESS ")) address = line.substring(8).trim();
            else frames.add(line);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::connected);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        Thread thread = new Thread(() -> run(shadowAdapter, service), "BleDevice " + name);
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        stopped = true;
    }

    /** The app connects: the device answers once the call has returned, as over the air. */
    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    private void run(ShadowBluetoothAdapter adapter, BluetoothGattService service) {
        try {
            // Advertising until the app connects.
            while (!stopped && gatt == null) {
                main.post(() -> {
                    for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(adapter.getLeScanCallbacks())) {
                        callback.onLeScan(device, -55, new byte[0]);
                    }
                });
                Thread.sleep(100);
            }
            if (stopped) return;
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            main.post(() -> {
                shadowGatt.addDiscoverableService(service);
                shadowGatt.allowCharacteristicNotification(notify);
                shadowGatt.notifyConnection(device.getAddress());
            });
            // It measures once the app has told it whom it weighs (any write).
            while (!stopped && shadowGatt.getLatestWrittenBytes() == null) Thread.sleep(20);
            for (String frame : frames) {
                if (stopped) return;
                if (frame.startsWith("WAIT ")) {
                    Thread.sleep(Long.parseLong(frame.substring(5).trim()));
                    continue;
                }
                String[] hex = frame.split("\\s+");
                byte[] bytes = new byte[hex.length];
                for (int i = 0; i < hex.length; i++) bytes[i] = (byte) Integer.parseInt(hex[i], 16);
                main.post(() -> {
                    notify.setValue(bytes);
                    shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify);
                });
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
