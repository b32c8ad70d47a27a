// Stands in for the Meituan hardware service's HID scanner description.
package com.sankuai.hardware.mthwsrvmgrsdk;

public class HidposInfo {
}
