// Stand-in for the retail platform print/weigh SDK (com.mt.retail).
package com.mt.retail.printapi;

import java.util.ArrayList;

public interface IMtPrintView {

    void onMtPrintServiceConnected();

    void onMtPrintServiceDisconnected();

    void onPrinterListChanged(ArrayList<String> printers);

    void onPlugEvent(String printerId, int event);

    void onPrintFinished(int result);

    void onFeedPaperFinished(int result);
}
