package siau.android.base;

import java.util.UUID;

/**
 * The byte format the family's devices (weight scale, height ruler, toothbrush) speak over
 * Bluetooth LE, in one place. The commands the machine screens send are built in this format.
 *
 * <p>Advertising: manufacturer-specific data under {@link #COMPANY_ID} whose first byte is the
 * device type (1 scale, 2 ruler, 3 toothbrush). The bluetooth code of a device is its address.
 *
 * <p>GATT: service {@link #SERVICE}; the app writes frames to {@link #WRITE} and the device
 * notifies frames on {@link #NOTIFY} once the app has enabled notifications on its
 * {@link #CCC} descriptor.
 *
 * <p>Frame: {@code A7 00 dev len cmd payload… sum 7A}. dev is {@link #DEV_SCALE},
 * {@link #DEV_RULER} or {@link #DEV_BRUSH}; len counts cmd and payload; sum is the low byte of
 * the sum of dev, len, cmd and payload. Example: the scale's "voice on" is
 * {@code A7 00 04 02 85 00 8B 7A}.
 *
 * <p>Commands from the app, which the device confirms by notifying the same frame back:
 * <ul>
 * <li>{@link #CMD_WEIGHT_UNIT} {@code 00 u}: scale unit, u 00 kg, 06 lb.</li>
 * <li>{@link #CMD_SHOE_SIZE} {@code s 1E}: shoe-size prompts, s 00 on, 01 off.</li>
 * <li>{@link #CMD_VOICE} {@code s}: voice prompts, s 00 on, 01 off.</li>
 * <li>{@link #CMD_SIMPLE_VOICE} {@code s}: short voice prompts, s 00 on, 01 off.</li>
 * <li>{@link #CMD_HEIGHT_UNIT} {@code u}: ruler unit, u 00 cm, 01 ft.</li>
 * <li>{@link #CMD_RESULT} {@code p1 p0 n1 n0}: the child's previous value and the new one (scale
 * in 10 g, ruler in mm, big-endian), for the device to announce; not confirmed.</li>
 * </ul>
 * Readings from the device, sent once a measurement is steady:
 * <ul>
 * <li>{@link #CMD_WEIGHT} {@code u v1 v0}: weight in 10 g steps (big-endian), u the unit the
 * scale shows (00 kg, 01 斤, 06 lb).</li>
 * <li>{@link #CMD_HEIGHT} {@code u v1 v0}: height in mm, u the unit the ruler shows (00 cm,
 * 01 ft).</li>
 * </ul>
 */
public final class BlueToothFrame {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int COMPANY_ID = 0x5342;

    public static final int DEV_SCALE = 0x04, DEV_RULER = 0x05, DEV_BRUSH = 0x06;
    public static final int CMD_WEIGHT = 0x01, CMD_HEIGHT = 0x02;
    public static final int CMD_WEIGHT_UNIT = 0x81, CMD_SHOE_SIZE = 0x83, CMD_VOICE = 0x85,
            CMD_SIMPLE_VOICE = 0x89, CMD_HEIGHT_UNIT = 0x8A, CMD_RESULT = 0x91;
    public static final int UNIT_KG = 0x00, UNIT_JIN = 0x01, UNIT_LB = 0x06, UNIT_CM = 0x00, UNIT_FT = 0x01;

    private BlueToothFrame() {
    }

    /** The frame device byte for an app device type (1 scale, 2 ruler, 3 toothbrush). */
    public static int dev(int deviceType) {
        return deviceType == 1 ? DEV_SCALE : deviceType == 2 ? DEV_RULER : DEV_BRUSH;
    }

    public static byte[] frame(int dev, int cmd, int... payload) {
        byte[] f = new byte[payload.length + 7];
        f[0] = (byte) 0xA7;
        f[2] = (byte) dev;
        f[3] = (byte) (payload.length + 1);
        f[4] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) f[5 + i] = (byte) payload[i];
        int sum = 0;
        for (int i = 2; i < f.length - 2; i++) sum += f[i] & 0xFF;
        f[f.length - 2] = (byte) sum;
        f[f.length - 1] = 0x7A;
        return f;
    }

    /**
     * The unsigned bytes dev, cmd, payload… of a well-formed frame, or null for anything else
     * (wrong head, tail, length or sum).
     */
    public static int[] parse(byte[] f) {
        if (f == null || f.length < 7 || (f[0] & 0xFF) != 0xA7 || f[f.length - 1] != 0x7A
                || (f[3] & 0xFF) != f.length - 6) return null;
        int sum = 0;
        for (int i = 2; i < f.length - 2; i++) sum += f[i] & 0xFF;
        if ((byte) sum != f[f.length - 2]) return null;
        int[] body = new int[f.length - 5];
        body[0] = f[2] & 0xFF;
        for (int i = 1; i < body.length; i++) body[i] = f[3 + i] & 0xFF;
        return body;
    }
}
