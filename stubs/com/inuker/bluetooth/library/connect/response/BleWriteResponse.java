// Stand-in for the BLE client library (not the real library): the device's acknowledgement of one write.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
