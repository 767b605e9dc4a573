// Stand-in for the BLE SDK api (not the real library): marks a holder of device connections.
package com.tuya.smart.bluetooth.connect;

public interface IConnector {
}
