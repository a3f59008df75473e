/*
 * Stand-in for Walle (com.meituan.android.walle:library, not on the registries here): reads the channel that
 * Walle writes into the APK Signing Block (ID 0x71777777, a JSON object with "channel" and extra key/values).
 * Returns null when the APK has none (an unsigned or unchannelled APK, or none at all as under Robolectric).
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readSigningBlockValue(apk, CHANNEL_BLOCK_ID);
            if (json == null) {
                return null;
            }
            JSONObject values = new JSONObject(json);
            Map<String, String> extras = new HashMap<>();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extras.put(key, values.getString(key));
                }
            }
            return new ChannelInfo(values.optString("channel"), extras);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readSigningBlockValue(RandomAccessFile apk, int id) throws Exception {
        // End of Central Directory: last record with its signature, holding the central directory's offset
        int tail = (int) Math.min(apk.length(), 22 + 0xffff);
        ByteBuffer end = read(apk, apk.length() - tail, tail);
        int eocd = tail - 22;
        while (eocd >= 0 && end.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        if (eocd < 0) {
            return null;
        }
        long centralDir = end.getInt(eocd + 16) & 0xffffffffL;
        // the signing block ends right before it: size (8 bytes), magic "APK Sig Block 42"
        ByteBuffer footer = read(apk, centralDir - 24, 24);
        if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long size = footer.getLong(0);
        ByteBuffer pairs = read(apk, centralDir - size, (int) (size - 24));
        while (pairs.remaining() >= 12) {
            int length = (int) pairs.getLong();
            int pairId = pairs.getInt();
            if (pairId == id) {
                return new String(pairs.array(), pairs.position(), length - 4, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + length - 4);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
