// Stand-in for the template engine's state object (not the real library): a plain map.
package com.tuya.smart.litho.mist.template;

import java.util.HashMap;

public class TemplateObject extends HashMap<String, Object> {
}
