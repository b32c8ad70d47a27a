// Stands in for the Alipay IoT BPaaS SDK's app description passed to startService.
package com.alipay.iot.bpaas.api.app;

public class AppInfo {
}
