// Stands in for the AI scale SDK's log printer interface.
package com.minevo.wmpos.utils.log;

public interface Printer {
    void v(String msg);

    void d(String msg);

    void i(String msg);

    void e(String msg);
}
