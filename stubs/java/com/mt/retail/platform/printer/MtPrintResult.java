// Stand-in for the retail platform print/weigh SDK (com.mt.retail).
package com.mt.retail.platform.printer;

public class MtPrintResult {
}
