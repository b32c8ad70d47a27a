// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.observer;

import java.util.ArrayList;
import java.util.List;

public class PrinterObserverManager {
    private static final PrinterObserverManager INSTANCE = new PrinterObserverManager();
    private final List<PosObserver> observers = new ArrayList<>();

    public static PrinterObserverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(PosObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void clear() {
        observers.clear();
    }
}
