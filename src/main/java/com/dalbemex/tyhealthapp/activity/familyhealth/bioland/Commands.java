package com.dalbemex.tyhealthapp.activity.familyhealth.bioland;

import java.util.Calendar;

/**
 * Builds the command frames of the bioland meters: start byte, length, command, then the phone's
 * date and time (year - 2000, month, day, hour, minute, second) and a checksum, the low byte of
 * the sum of all bytes before it. A length of 0x0A gives the whole ten-byte frame.
 */
public class Commands {

    public byte[] getSystemdate(byte start, byte length, byte command) {
        Calendar c = Calendar.getInstance();
        byte[] frame = new byte[length];
        byte[] body = {start, length, command, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND)};
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            frame[i] = i < body.length ? body[i] : 0;
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}
