package com.huawei.m2m.cig.tup.modules.protocol_adapter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanrotro.codec.lanrotro.ProtocolAdapterImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Stands in for the IoT platform that loads the codec plug-in: it creates ProtocolAdapterImpl and
 * reads standard input a line at a time. A line of hex digits is an uplink frame, decoded and
 * printed as JSON; a line that starts with '{' is a command, encoded and printed as upper-case hex
 * (or null). Blank lines are skipped; an exception from the plug-in is printed on one line.
 */
public final class PlatformStandIn {

    public static void main(String[] args) throws Exception {
        IProtocolAdapter adapter = new ProtocolAdapterImpl();
        ObjectMapper mapper = new ObjectMapper();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                if (line.startsWith("{")) {
                    byte[] frame = adapter.encode((ObjectNode) mapper.readTree(line));
                    System.out.println(frame == null ? "null" : HexFormat.of().withUpperCase().formatHex(frame));
                } else {
                    System.out.println(adapter.decode(HexFormat.of().parseHex(line)));
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }
}
