/*
 * Checks that an AES-encrypted alarm frame decodes to the same alarm as its plain form, and is
 * acknowledged with the plain frame's serial. Encryption uses AES/ECB/NoPadding with a fixed key.
 */
package com.lanrotro.codec.lanrotro;

import static com.lanrotro.codec.lanrotro.Frames.ADAPTER;
import static com.lanrotro.codec.lanrotro.Frames.bytes;
import static com.lanrotro.codec.lanrotro.Frames.decode;
import static com.lanrotro.codec.lanrotro.Frames.frame;
import static com.lanrotro.codec.lanrotro.Frames.header;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** Jobs 10 and 12: an AES-encrypted alarm frame is decoded and acknowledged. */
class EncryptedFrameTest {

    private static final byte[] ALARM = frame(bytes(header(0x73, 7), 0x56, 0x34, 0x12, 0x15, 0x06, 0x24, 2, 1));

    /**
     * NoPadding needs a multiple of 16 bytes, so the frame is zero-filled. The 29-byte alarm frame
     * becomes 32 bytes, two blocks.
     */
    private static byte[] encrypt(byte[] frame) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("PLACEHOLDER_KEY!".getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(Arrays.copyOf(frame, (frame.length + 15) / 16 * 16));
    }

    @Test
    void decodesEncryptedAlarm() throws Exception {
        byte[] encrypted = encrypt(ALARM);
        JsonNode alarm = decode(encrypted).get("data").get(0).get("serviceData");

        assertEquals("highFlowAlarm", alarm.get("alarmName").asText());
        // cryptographicData is the ciphertext as received, in upper-case hex.
        assertEquals(HexFormat.of().withUpperCase().formatHex(encrypted), alarm.get("cryptographicData").asText());
        // A prefix match lets originalData run past the 29 frame bytes, as the three zero fill
        // bytes would.
        assertTrue(alarm.get("originalData").asText().startsWith(HexFormat.of().withUpperCase().formatHex(ALARM)));
    }

    @Test
    void acknowledgesEncryptedAlarmWithItsSerial() throws Exception {
        ObjectNode command = new ObjectMapper().createObjectNode();
        command.put("identifier", "0112345678");
        command.put("msgType", "cloudRsp");
        command.put("hasMore", 0);
        command.put("errcode", 0);
        command.put("request", encrypt(ALARM));

        // The encrypted input gets the same reply as the plain alarm does, serial 02 01.
        assertArrayEquals(frame(bytes(0x00, 0x01, 0x51, 0x0F, 0x02, 0x00, 0x02, 0x01)), ADAPTER.encode(command));
    }
}
