package com.huawei.m2m.cig.tup.modules.protocol_adapter;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the IoT platform's codec interface, which no registry serves. It holds only the
 * members that ProtocolAdapterImpl implements.
 */
public interface IProtocolAdapter {

    String getManufacturerId();

    String getModel();

    byte[] encode(ObjectNode commandDTO);

    ObjectNode decode(byte[] req);
}
