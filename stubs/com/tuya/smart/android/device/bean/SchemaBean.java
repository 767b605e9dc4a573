// Stand-in for the SDK's dp schema bean (not the real library): one data point of a device.
package com.tuya.smart.android.device.bean;

import java.util.List;

public class SchemaBean {
    public String id;
    public String code;
    public String name;
    /** "bool", "enum", "value" or "string". */
    public String type;
    public String mode;
    public String unit;
    public int min;
    public int max;
    public int step;
    public int scale;
    /** Values of an enum dp. */
    public List<String> range;
}
