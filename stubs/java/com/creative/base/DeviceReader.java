package com.creative.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Creative device SDK's reader, which decodes a meter's frames from the Bluetooth
 * socket into IDeviceCallBack calls. No meter is here, so the frames come from a text file: the
 * system property {@code qinban.device.pc300} names it (default stubs/devices/pc300.txt). One frame
 * a line, read in order on the reader's thread:
 * <pre>
 * SPO2 spo2 pr pi probe(0/1) mode | SPOWAVE v[:flag] ... | PULSE | TMP value status | GLU value status
 * NIBP_START | NIBP_STOP | NIBP_CUFF pressure beat(0/1) | NIBP sys dia pulse map grade err hr(0/1)
 * ECG_START | ECG_STOP | ECGWAVE leadon(0/1) v[:flag] ... | ECG_RESULT heartRate | WAIT ms | LOST
 * </pre>
 * REPEAT starts the file over, as a meter keeps sending while it measures. Blank lines and lines
 * starting with # are skipped. The socket streams are kept only to be closed.
 */
public class DeviceReader {
    public static final String SETTING = "qinban.device.pc300";

    private final InputStream in;
    private final OutputStream out;
    private final IDeviceCallBack callBack;
    private volatile boolean stopped;
    private Thread thread;

    public DeviceReader(InputStream in, OutputStream out, IDeviceCallBack callBack) {
        this.in = in;
        this.out = out;
        this.callBack = callBack;
    }

    public void Start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "DeviceReader");
        thread.setDaemon(true);
        thread.start();
    }

    public void Stop() {
        stopped = true;
        if (thread != null) thread.interrupt();
    }

    public boolean isStop() {
        return stopped;
    }

    private void read() {
        File file = new File(System.getProperty(SETTING, "stubs/devices/pc300.txt"));
        try {
            boolean again = true;
            while (again && !stopped) {
                again = false;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                    String line;
                    while (!stopped && (line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#")) continue;
                        if (line.equals("REPEAT")) {
                            again = true;
                            break;
                        }
                        frame(line.split("\\s+"));
                    }
                }
            }
        } catch (IOException e) {
            if (!stopped) callBack.onConnectLose();
        } catch (InterruptedException e) {
            // stopped
        }
    }

    private void frame(String[] f) throws InterruptedException {
        switch (f[0]) {
            case "SPO2":
                callBack.onGetSpO2Param(i(f[1]), i(f[2]), i(f[3]), i(f[4]) == 1, i(f[5]));
                break;
            case "SPOWAVE":
                callBack.onGetSpO2Wave(waves(f, 1));
                break;
            case "PULSE":
                callBack.onGetPulse();
                break;
            case "TMP":
                callBack.onGetTmp(Float.parseFloat(f[1]), i(f[2]));
                break;
            case "GLU":
                callBack.onGetGlu(i(f[1]), i(f[2]));
                break;
            case "NIBP_START":
                callBack.onGetNIBPAction(1);
                break;
            case "NIBP_STOP":
                callBack.onGetNIBPAction(2);
                break;
            case "NIBP_CUFF":
                callBack.onGetNIBPRealTime(i(f[2]) == 1, i(f[1]));
                break;
            case "NIBP":
                callBack.onGetNIBPResult(i(f[7]) == 1, i(f[3]), i(f[4]), i(f[1]), i(f[2]), i(f[5]), i(f[6]));
                break;
            case "ECG_START":
                callBack.onGetECGAction(0);
                break;
            case "ECG_STOP":
                callBack.onGetECGAction(1);
                break;
            case "ECGWAVE":
                callBack.onGetECGRealTime(waves(f, 2), i(f[1]) == 1);
                break;
            case "ECG_RESULT":
                callBack.onGetECGResult(i(f[1]));
                break;
            case "WAIT":
                Thread.sleep(Long.parseLong(f[1]));
                break;
            case "LOST":
                stopped = true;
                callBack.onConnectLose();
                break;
            default:
                break;
        }
    }

    private static List<BaseDate.Wave> waves(String[] f, int from) {
        List<BaseDate.Wave> list = new ArrayList<>();
        for (int k = from; k < f.length; k++) {
            String[] p = f[k].split(":");
            list.add(new BaseDate.Wave(i(p[0]), p.length > 1 ? i(p[1]) : 0));
        }
        return list;
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    /** Closes the socket's streams. */
    public void close() {
        Stop();
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
    }
}
