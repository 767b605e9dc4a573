/*
 * Plain holder for one scan hit: name, address, signal strength and raw record bytes; toString
 * prints all four, showing the bytes as a list.
 */
package unnamed;

import java.util.Arrays;

public class ScanResult {
    public String name;
    public String address;
    public int rssi;
    public byte[] scanRecord;

    public ScanResult() {
    }

    @Override
    public String toString() {
        return "ScanLeBean{name='" + name + '\'' + ", address='" + address + '\'' + ", rssi=" + rssi + ", scanRecord=" + Arrays.toString(scanRecord) + '}';
    }
}
