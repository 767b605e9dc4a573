/*
 * Describes a BLE scan: its timeout, its type, an optional name and the callback for scan events.
 * Instances come from the nested Builder, which starts from a 10 * 1000 timeout and the ADD type.
 * build copies the builder's current values into a new request.
 */
package unnamed;

import com.tuya.smart.bluetooth.api.BleScanResponse;
import com.tuya.smart.bluetooth.bean.BleDeviceBean;

public class ScanRequest {
    private long timeout;
    private ScanType type;
    private BleScanResponse scanResponse;
    private String name;

    public long getTimeout() {
        return timeout;
    }

    public ScanType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public BleScanResponse getScanResponse() {
        // If no callback was set, a do-nothing callback is created on the first call and kept, so
        // callers never get null.
        if (null == scanResponse) {
            scanResponse = new BleScanResponse() {
                @Override
                public void onScanStart() {

                }

                @Override
                public void onLeScan(BleDeviceBean bean) {

                }

                @Override
                public void onScanStop() {

                }
            };
        }
        return scanResponse;
    }

    public static class Builder {
        /**
         * 10 * 1000 = 10000, used whenever setTimeout is not called.
         */
        private long timeout = 10 * 1000L;
        private ScanType type = ScanType.ADD;
        private BleScanResponse scanResponse;
        private String name;

        public Builder setTimeout(long value) {
            this.timeout = value;
            return this;
        }

        public Builder setType(ScanType value) {
            this.type = value;
            return this;
        }

        public Builder setName(String value) {
            this.name = value;
            return this;
        }

        public Builder setScanResponse(BleScanResponse bleScanResponse) {
            this.scanResponse = bleScanResponse;
            return this;
        }

        /**
         * Each call creates a new request, so one builder can produce several requests with the
         * same values.
         */
        public ScanRequest build() {
            ScanRequest request = new ScanRequest();
            request.timeout = timeout;
            request.type = type;
            request.name = name;
            request.scanResponse = scanResponse;
            return request;
        }
    }
}
